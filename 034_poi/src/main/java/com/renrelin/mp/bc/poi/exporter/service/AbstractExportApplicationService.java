/*
 * Base class for asynchronous exports that records each run as an export log row. exportData saves
 * a log in EXPORTING state on the caller's thread, hands doExportData to the injected executor and
 * returns at once. The pool thread then calls the subclass's exportExcel and marks that same log
 * object SUCCESS or FAILED. Subclasses supply the entity code, business type, result file name and
 * export body, and may override the init and doFinally hooks.
 */
package com.renrelin.mp.bc.poi.exporter.service;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.poi.exporter.ExportStatus;
import com.renrelin.mp.bc.poi.exporter.domain.ExportLog;
import com.renrelin.mp.bc.poi.exporter.domain.query.ExportLogQueryBean;
import com.renrelin.mp.bc.poi.exporter.dto.ExportLogPageQueryReqDto;
import com.renrelin.mp.bc.poi.exporter.repository.ExportLogRepository;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * excel导出业务处理类
 *
 * @param <T> 业务查询对象类型
 */
public abstract class AbstractExportApplicationService<T> {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 业务方扩展时，可用此变量来存储需要导出的list
     * 由{@link AbstractExportApplicationService#doExportData(ExportLog, Object)}自动删除，无需关注
     */
    private final ThreadLocal<List<T>> threadLocalList = new TransmittableThreadLocal<>();

    private final ExportLogRepository exportLogRepository;
    private final Executor threadPoolExecutor;
    private final FileMangerApi fileMangerApi;

    protected AbstractExportApplicationService(
            ExportLogRepository exportLogRepository,
            Executor threadPoolExecutor,
            @Autowired(required = false) FileMangerApi fileMangerApi) {
        this.exportLogRepository = exportLogRepository;
        this.threadPoolExecutor = threadPoolExecutor;
        this.fileMangerApi = fileMangerApi;
    }


    /**
     * 查询日志
     *
     * @param id 日志ID
     * @return
     */
    public ExportLog getLog(long id) {
        return exportLogRepository.findOne(id);
    }

    /**
     * 分页查询导出日志
     *
     * @param dto
     * @return
     */
    public Page<ExportLog> pageQueryExportLogs(ExportLogPageQueryReqDto dto) {
        ExportLogQueryBean queryBean = new ExportLogQueryBean(dto);

        // Counting first lets an empty result return without running the paged search; that empty
        // page reports current page 0 rather than the requested one.
        long count = exportLogRepository.countLog(queryBean);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        // The request DTO itself serves as the PageParam, so its current page and size drive the
        // search, and the returned page echoes them with the full count.
        List<ExportLog> list = exportLogRepository.searchLog(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, list);
    }

    /**
     * 导出文件，最终导出文件名，请实现 getExportResultFileName
     * 本方法为异步方法，初始化文件后返回，然后异步执行 exportExcel 方法
     *
     * @return 异步方法成功提交执行后返回 执行日志的id
     */
    public long exportData(T queryDto) {
        // init runs on the caller's thread before the log is built, ahead of the asynchronous
        // part.
        init();

        ExportLog log = new ExportLog();
        // 设置log
        log.setExportStatus(ExportStatus.EXPORTING);
        log.setEntityCode(getEntityCode());
        log.setBusinessType(getBusinessType());
        log.setSourceFileName(getExportResultFileName());
        // Progress starts at 0 and is set to 100 by both end-of-run updates; totalNum stays 0
        // unless exportExcel changes it on the log.
        log.setProcessNum(0);
        log.setTotalNum(0);
        // A null query leaves queryParams unset.
        if (queryDto != null) {
            log.setQueryParams(JsonUtils.toJson(queryDto));
        }
        // 保存记录
        exportLogRepository.save(log);

        // 执行线程内容
        threadPoolExecutor.execute(() -> doExportData(log, queryDto));
        // The id returned is whatever save left on the log object; the task may still be queued or
        // running, so the final status must be read later through getLog.
        return log.getId();
    }

    /**
     * 实际处理导出业务
     *
     * @param log      导出日志对象
     * @param queryDto 导出业务查询对象
     */
    private void doExportData(ExportLog log, T queryDto) {
        // An exception from exportExcel, or from writing the success status, is logged and marks
        // the log FAILED instead of escaping to the executor.
        try {
            exportExcel(log, queryDto);
            updateFinishLog(log);
        } catch (Exception e) {
            logger.error(getEntityCode() + "emport error", e);
            updateErrorLog(log);
        } finally {
            // Clearing the thread-local here matters because pool threads are reused, and a list
            // left behind would carry into the next export on that thread; doFinally runs after
            // every outcome.
            threadLocalList.remove();
            doFinally();
        }
    }

    /**
     * 执行导出内容的具体实现
     *
     * @param log      导出日志对象
     * @param queryDto 导出业务查询对象
     */
    public abstract void exportExcel(ExportLog log, T queryDto);

    /**
     * 执行导出内容之前，初始化一些系统级数据
     */
    protected void init() {

    }

    protected abstract String getExportResultFileName();

    protected abstract String getEntityCode();

    /**
     * Both end states write processNum 100 and a finish time and update by the id assigned at
     * save; only the status differs.
     */
    private void updateErrorLog(ExportLog log) {
        log.setExportStatus(ExportStatus.FAILED);
        log.setProcessNum(100);
        log.setFinishTime(new Date());

        exportLogRepository.updateById(log, log.getId());
    }

    private void updateFinishLog(ExportLog log) throws IOException {
        ExportStatus exportStatus = ExportStatus.SUCCESS;
        log.setExportStatus(exportStatus);
        log.setProcessNum(100);
        log.setFinishTime(new Date());

        exportLogRepository.updateById(log, log.getId());
    }

    /**
     * 获取业务类型，一般为业务的英文名称简写
     *
     * @return
     */
    protected abstract String getBusinessType();


    /**
     * 最终执行方法
     */
    protected void doFinally() {

    }


    /**
     * 获取登录租户ID
     *
     * @return
     */
    protected long getLoginTenantId() {
        // The tenant id comes from the request context; a missing tenant throws, so the unboxing
        // below never sees null.
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (tenantId == null) {
            throw new UnsupportedOperationException("用户未选择登录租户");
        }
        return tenantId;
    }
}
