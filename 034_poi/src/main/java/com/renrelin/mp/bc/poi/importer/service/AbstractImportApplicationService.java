/*
 * Runs a spreadsheet import as a tracked batch. importData saves an ImportLog as IMPORTING, copies
 * the upload to a temp file and passes it to doImportData, by default on the executor.
 * doImportData sets up a per-thread DTO list, which handleRow fills and doAfterHandleRow tallies.
 * updateFinishLog then derives the final status, optionally uploads a result workbook from
 * getResultDataMap, and saves the log; any failure marks the log FAILED instead.
 */
package com.renrelin.mp.bc.poi.importer.service;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.dto.ImportCommonDto;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.bc.poi.importer.AbstractImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.ImportStatus;
import com.renrelin.mp.bc.poi.importer.domain.ImportLog;
import com.renrelin.mp.bc.poi.importer.domain.query.ImportLogQueryBean;
import com.renrelin.mp.bc.poi.importer.dto.ImportLogPageQueryReqDto;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.MockMultipartFile;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.web.multipart.MultipartFile;

public abstract class AbstractImportApplicationService<T extends ImportCommonDto> extends AbstractImportExcelHandler {
    /**
     * 当前导入的 dto 列表，导入结束后在 doImportData 中清除
     */
    private final ThreadLocal<List<T>> threadLocalList = new TransmittableThreadLocal<>();
    private final ImportLogRepository importLogRepository;
    private final Executor threadPoolExecutor;
    private final FileMangerApi fileMangerApi;


    /**
     * fileMangerApi may be null because its injection is optional; updateFinishLog then skips the
     * result workbook.
     */
    protected AbstractImportApplicationService(ImportLogRepository importLogRepository, Executor threadPoolExecutor, @Autowired(required = false) FileMangerApi fileMangerApi) {
        this.importLogRepository = importLogRepository;
        this.threadPoolExecutor = threadPoolExecutor;
        this.fileMangerApi = fileMangerApi;
    }

    public ImportLog getLog(long id) {
        return importLogRepository.findOne(id);
    }

    public Page<ImportLog> pageQueryImportLogs(ImportLogPageQueryReqDto dto) {
        ImportLogQueryBean queryBean = new ImportLogQueryBean(dto);
        long count = importLogRepository.countLog(queryBean);
        // With no matching logs, page 0 with an empty list is returned and searchLog is not run;
        // otherwise the request DTO also serves as the PageParam.
        if (count < 1) {
            return new Page(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<ImportLog> list = importLogRepository.searchLog(queryBean, dto);
        return new Page(dto.getCurrent(), dto.getPageSize(), count, list);
    }


    /**
     * 子类可从此方法进入调用导入 excel
     */
    public long importData(MultipartFile file) {
        ImportLog log = new ImportLog();
        log.setImportStatus(ImportStatus.IMPORTING);
        log.setEntityCode(getEntityCode());
        log.setBusinessType(getBusinessType());
        log.setSourceFileName(getImportResultFileName());
        log.setFailedNum(0);
        log.setImportNum(0);
        log.setTotalNum(0);
        // The log is saved before any file handling, so it has an id to return and to update even
        // if the copy below fails.
        importLogRepository.save(log);
        File excelFile;
        try {
            // The import reads its own temp .xlsx copy, which doImportData deletes; a copy failure
            // marks the log FAILED and is rethrown as IllegalArgumentException.
            excelFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".xlsx", new File(System.getProperty("java.io.tmpdir")));
            file.transferTo(excelFile);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            updateErrorLog(log);
            throw new IllegalArgumentException("\u4e0d\u5408\u6cd5\u7684\u6587\u4ef6");
        }
        // By default (isAsync true) the id is returned while the status is still IMPORTING, and
        // callers follow progress through getLog.
        if (isAsync()) {
            threadPoolExecutor.execute(() -> doImportData(log, excelFile));
        } else {
            doImportData(log, excelFile);
        }
        return log.getId();
    }

    /**
     * 导入 excel
     */
    private void doImportData(ImportLog log, File excelFile) {
        // 初始化数据
        try (InputStream is = new FileInputStream(excelFile)) {
            // Because the list setup and init() sit inside the try, an exception from init is
            // logged and marks the log FAILED like any import error.
            threadLocalList.set(new ArrayList<>());
            init();
            ImportResult importResult = importExcel(is);
            updateFinishLog(log, importResult);
        } catch (Exception e) {
            logger.error(getEntityCode() + "import error", e);
            // This also catches failures in updateFinishLog, such as an upload error; the counts
            // already set on the log object are then saved together with status FAILED.
            updateErrorLog(log);
        } finally {
            // The temp file is removed at the end of this method, after the stream is closed.
            excelFile.delete();
            threadLocalList.remove();
            // doFinally runs after both success and failure, once the DTO list has been removed.
            doFinally();
        }
    }

    /**
     * excel 处理前操作（子类重载）
     */
    protected void init() {
    }

    /**
     * 导入结果文件名称
     *
     * @return 文件名
     */
    protected abstract String getImportResultFileName();

    /**
     * 是否异步执行
     */
    protected boolean isAsync() {
        return true;
    }

    /**
     * 获取实体 code
     */
    protected abstract String getEntityCode();

    /**
     * 更新失败日志
     */
    private void updateErrorLog(ImportLog log) {
        log.setImportStatus(ImportStatus.FAILED);
        importLogRepository.updateById(log, log.getId());
    }

    /**
     * 更新完成日志
     */
    private void updateFinishLog(ImportLog log, ImportResult importResult) throws IOException {
        log.setFailedNum(importResult.getFailRowCount());
        log.setImportNum(importResult.getSuccessRowCount());
        log.setTotalNum(importResult.getTotalRowCount());
        // No successful rows gives FAILED, even 0 of 0 for an empty sheet; some failed rows give
        // PART_SUCCESS; otherwise SUCCESS. Example: 10 rows, 7 ok and 3 with errors give
        // PART_SUCCESS.
        ImportStatus importStatus = ImportStatus.SUCCESS;
        if (0 == importResult.getSuccessRowCount()) {
            importStatus = ImportStatus.FAILED;
        } else if (0 != importResult.getFailRowCount()) {
            importStatus = ImportStatus.PART_SUCCESS;
        }
        log.setImportStatus(importStatus);
        // Without the file service no result workbook is built and an empty URL is stored.
        if (null == fileMangerApi) {
            logger.warn("\u6587\u4ef6\u670d\u52a1\u672a\u542f\u7528\uff0c\u4e0d\u751f\u6210\u5bfc\u5165\u62a5\u544a");
            log.setResultFileUrl("");
        } else {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                EasyExcelExport.ExcelDataAppender exporter = EasyExcelExportBuilder.anEasyExcelExport().withTemplate(getResultTemplateResource()).withExportName(log.getSourceFileName()).build().appendExport(out);
                // The result data comes from the same DTO list, so it includes error messages
                // added in doAfterHandleAllRow.
                Map<Object, List<List<Object>>> resultDataMap = getResultDataMap(threadLocalList.get());
                resultDataMap.forEach((key, dataList) -> {
                    // String keys use the String overload of appendList and Integer keys the index
                    // overload; keys of any other type are ignored.
                    if (key instanceof String) {
                        exporter.appendList((String) key, dataList);
                    } else if (key instanceof Integer) {
                        exporter.appendList(((Integer) key).intValue(), dataList);
                    }
                });
                exporter.finish();
                UploadDto uploadDto = new UploadDto();
                uploadDto.setBusinessType(getBusinessType());
                uploadDto.setDisplayName(log.getSourceFileName());
                FileMetadataVo fileMetadataVo = fileMangerApi.upload(new MockMultipartFile(log.getSourceFileName(), log.getSourceFileName(), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new ByteArrayInputStream(out.toByteArray())), uploadDto);
                log.setResultFileUrl(fileMetadataVo.getAccessUrl());
            }
        }
        importLogRepository.updateById(log, log.getId());
    }

    /**
     * 导入结果模板（子类返回 Excel 模板名称）
     *
     * @return 模板文件名
     */
    protected abstract String getResultTemplateResourceName();

    /**
     * 导入结果模板（子类可自行转为其他类型 Resource）
     *
     * @return
     */
    protected Resource getResultTemplateResource() {
        return new ClassPathResource(this.getResultTemplateResourceName());
    }

    /**
     * 导入结果数据（子类重载）
     *
     * @return 待输出数据列表
     */
    protected abstract List<List<Object>> getResultData(List<T> sourceList);

    /**
     * 导入时，返回结果数据 map，默认使用索引 0
     *
     * @param sourceList
     * @return
     */
    protected Map<Object, List<List<Object>>> getResultDataMap(List<T> sourceList) {
        // The default puts all rows under integer key 0, which takes the index overload of
        // appendList. Map.of rejects null values, so getResultData must not return null.
        return Map.of(0, this.getResultData(sourceList));
    }

    /**
     * 获取业务类型
     */
    protected abstract String getBusinessType();

    @Override
    public String handleRow(WrapRow row) {
        T importDto = buildImportDto(row);
        // Only collects the DTO and returns null for every row; validation and counting wait for
        // doAfterHandleRow.
        threadLocalList.get().add(importDto);
        return null;
    }

    /**
     * 构建导入对象
     *
     * @param row
     * @return
     */
    protected abstract T buildImportDto(WrapRow row);

    @Override
    public void doAfterHandleRow(ImportResult importResult) {
        // Counts are reset and recomputed from the list after the subclass hook has had its chance
        // to add error messages. Example: 5 DTOs, 2 with a non-blank errorMsg, give 3 successes, 2
        // failures and a total of 5.
        importResult.setSuccessRowCount(0);
        importResult.setFailRowCount(0);
        doAfterHandleAllRow(importResult, threadLocalList.get());
        for (T t : threadLocalList.get()) {
            // A whitespace-only error message counts as no error, since isBlank is true for it.
            if (StringUtils.isBlank(t.getErrorMsg())) {
                importResult.setSuccessRowCount(importResult.getSuccessRowCount() + 1);
            } else {
                importResult.setFailRowCount(importResult.getFailRowCount() + 1);
            }
        }
        importResult.setTotalRowCount(threadLocalList.get().size());
    }

    /**
     * excel 内容处理后执行
     *
     * @param importResult 导入结果
     * @param dtoList      转换后的 dto 列表
     */
    protected abstract void doAfterHandleAllRow(ImportResult importResult, List<T> dtoList);

    /**
     * excel 处理结束后可进行清理工作
     */
    protected void doFinally() {
    }

    /**
     * 检验值不能为空
     *
     * @param importDto 对象
     * @param valueMap  需要检查的值
     *
     */
    protected void validateNotEmpty(ImportCommonDto importDto, Map<String, ?> valueMap) {
        // Each field that is null or an empty string adds its own message; whitespace-only strings
        // and non-null values of other types pass, and an empty map adds nothing.
        valueMap.forEach((fieldName, v) -> {
            if (null == v) {
                importDto.appendErrorMsg("[" + fieldName + "]\u4e0d\u80fd\u4e3a\u7a7a\u503c");
            } else if (v instanceof String && StringUtils.isEmpty((String) v)) {
                importDto.appendErrorMsg("[" + fieldName + "]\u4e0d\u80fd\u4e3a\u7a7a\u503c");
            }
        });
    }

    /**
     * 获取登陆租户 id，为空抛出异常
     *
     * @return
     */
    protected long getLoginTenantId() {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        // A missing tenant throws here instead of failing when null is unboxed to long.
        if (tenantId == null) {
            throw new UnsupportedOperationException("\u7528\u6237\u672a\u9009\u62e9\u767b\u5f55\u79df\u6237");
        }
        return tenantId;
    }
}
