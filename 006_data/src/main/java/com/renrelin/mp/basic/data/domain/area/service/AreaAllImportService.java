/*
 * Performs a full, replacing import of the area tree from spreadsheet rows. doBeforeImportExcel
 * wipes bd_area and saves the China root. handleRow then checks each row, finds its parent by code
 * prefix among areas read earlier, and buffers the new area. afterBatch batch-inserts the buffer,
 * flushResultCache writes or updates one log row per run, and doAfterHandleRow flushes the rest
 * and resets. All state lives in instance fields, so a parent's row must come before its children.
 */
package com.renrelin.mp.basic.data.domain.area.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.area.dto.AreaCreateReqDto;
import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.basic.data.api.area.enums.ImportSource;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.domain.area.entity.Area;
import com.renrelin.mp.basic.data.domain.area.entity.AreaImportLog;
import com.renrelin.mp.basic.data.domain.area.repository.AreaImportLogRepository;
import com.renrelin.mp.basic.data.domain.area.repository.AreaRepository;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.importer.AbstractAsyncImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class AreaAllImportService extends AbstractAsyncImportExcelHandler {

    /**
     * The parent of every province-level row. It is set before import and cleared after.
     */
    private Area chinaRootArea;

    /**
     * Id of this run's log row. It is null until the first flush and reset once the run finishes.
     */
    private Long logId;
    private ImportResult importResult;
    /**
     * Maps a code to the area already read, for parent lookup. Town-level areas are left out
     * because nothing is looked up beneath them.
     */
    private final Map<String,Area> areaCache = new ConcurrentHashMap<>();
    /**
     * Sort numbers follow file order across the whole import, starting at 1.
     */
    private final AtomicInteger sortNum = new AtomicInteger(1);
    /**
     * 待批量插入的区域
     */
    private final List<Area> batchInsertBuffer = new CopyOnWriteArrayList<>();
    
    private final AreaRepository areaRepository;
    
    private final AreaImportLogRepository areaImportLogRepository;

    private final IdWorker idWorker;

    public AreaAllImportService(AreaRepository areaRepository, AreaImportLogRepository areaImportLogRepository, IdWorker idWorker) {
        this.areaRepository = areaRepository;
        this.areaImportLogRepository = areaImportLogRepository;
        this.idWorker = idWorker;
    }

    /**
     * 在导入前执行
     * 1、删除所有现有数据
     * 2、初始化根节点信息-中国，简化以后级联的逻辑
     */
    public void doBeforeImportExcel() {
        // Deletes every area before the root is saved, so the import replaces the table rather
        // than merging into it.
        this.areaRepository.deleteAll();
        this.chinaRootArea = Area.initChinaRoot();
        this.areaRepository.save(this.chinaRootArea);
    }

    /**
     * 处理行数据
     */
    public String handleRow(WrapRow row) {
        // Stops the whole import once failed rows reach the batch size of 500. This can only
        // happen after the first batch has stored a result.
        if(null != importResult && importResult.getFailRowCount() >= getBatchSize()) {
            throw new BaseI18nException(BasicDataApiResultCode.AREA_IMPORT_DATA_ERROR);
        }
        StringBuilder error = new StringBuilder();
        // 校验字段合法性
        String code = row.readString(0);
        // Errors from all checks are joined into one message, so a row reports every problem at
        // once.
        error.append(this.checkEmpty("编码",code));
        error.append(this.checkCodeLength(code));
        String name = row.readString(1);
        error.append(this.checkEmpty("名称",name));

        // 找父节点
        Area parentArea = this.getParentArea(code);
        // A missing parent also happens when the parent's row failed or has not appeared yet.
        if(null == parentArea) {
            error.append("找不到上级区域");
        }

        String errorMsg = error.toString();
        // A non-empty message marks the row as failed, and nothing is buffered for it.
        if (StringUtils.hasText(errorMsg)) {
            return errorMsg;
        }
        AreaCreateReqDto dto = new AreaCreateReqDto();
        dto.setName(name);
        dto.setCode(code);
        Area area = Area.fromCreateReqDto(dto, parentArea);
        // The id is assigned here, before the batch insert, so children cached later can reference
        // it as their parent id.
        area.setId(idWorker.nextId());
        area.setSortNum(sortNum.getAndIncrement());

        //添加到缓存中改为批处理
        this.addCache(area);
        return null;
    }

    private String checkEmpty(String fieldName,String code) {
        if (!StringUtils.hasText(code)) {
            return fieldName + "不能为空。";
        }
        return "";
    }

    private String checkCodeLength(String code) {
        // A code is valid only if its length equals the code length of some area level. An empty
        // code gets this message as well as the empty-field one.
        boolean availableFlag = false;
        if (StringUtils.hasText(code)) {
            for (AreaTypeEnum value : AreaTypeEnum.values()) {
                // 以某一级的编码长度校验
                if (value.getLength() == code.length()) {
                    availableFlag = true;
                    break;
                }
            }
        }
        return availableFlag ? "":"编码长度不合法。";
    }


    /**
     * 设置批处理大小
     */
    public Integer getBatchSize() {
        // This is both the insert batch size and the failed-row limit checked in handleRow.
        return 500;
    }

    public int getMaxHandleRowNum() {
        // The largest number of rows one import handles.
        return 100000;
    }

    @Override
    public void afterBatch(ImportResult importResult) {
        super.afterBatch(importResult);
        // Keeps the first result object so that handleRow can read its running failure count.
        if (null == this.importResult) {
            this.importResult = importResult;
        }
        // Writes the rows buffered since the last batch in one insert, then clears them.
        if(!CollectionUtils.isEmpty(this.batchInsertBuffer)) {
            this.areaRepository.batchInsert(this.batchInsertBuffer);
            this.batchInsertBuffer.clear();
        }
    }

    public void flushResultCache(ImportResult importResult) {
        // The first flush of a run inserts the log row, and later flushes update that same row by
        // its id.
        if (null == logId) {
            AreaImportLog log = new AreaImportLog(importResult, ImportType.ALL, ImportSource.AREA);
            this.areaImportLogRepository.save(log);
            this.logId = log.getId();
        } else {
            AreaImportLog log = new AreaImportLog(importResult, ImportType.ALL, ImportSource.AREA);
            this.areaImportLogRepository.updateById(log, logId);
        }
        // Once the result is marked finished, the run's state is dropped so the next import starts
        // a new log row.
        if (Boolean.TRUE.equals(importResult.getFinishFlag())) {
            this.logId = null;
            this.importResult = null;
        }

    }

    /**
     * 所有行处理完成后执行
     */
    public void doAfterHandleRow(ImportResult importResult) {
        // Flushes the last partial batch before the cache is cleared, because clearing would
        // otherwise drop those rows.
        this.afterBatch(importResult);
        this.chinaRootArea = null;
        this.clearCache();
    }

    protected boolean isNeedLock() {
        return false;
    }

    private void addCache(Area area) {
        this.batchInsertBuffer.add(area);
        if(!AreaTypeEnum.TOWN.equals(area.getType())) {
            this.areaCache.put(area.getCode(), area);
        }
    }

    private void clearCache() {
        this.batchInsertBuffer.clear();
        this.areaCache.clear();
        this.sortNum.set(1);
    }

    /**
     * The level is the first one whose code length equals the code's length. The parent key is the
     * code cut to the parent level's length. A code with no matching length, or one that matches
     * the country level, yields null.
     */
    private Area getParentArea(String code) {
        if (StringUtils.hasText(code)) {
            AreaTypeEnum type = AreaTypeEnum.COUNTRY;
            for (AreaTypeEnum value : AreaTypeEnum.values()) {
                if (value.getLength() == code.length()) {
                    type = value;
                    break;
                }
            }

            // 倒过来找上级
            switch (type) {
                case PROVINCE:
                    return this.chinaRootArea;
                case CITY:
                    return this.areaCache.get(code.substring(0,AreaTypeEnum.PROVINCE.getLength()));
                case COUNTY:
                    return this.areaCache.get(code.substring(0,AreaTypeEnum.CITY.getLength()));
                case TOWN:
                    return this.areaCache.get(code.substring(0,AreaTypeEnum.COUNTY.getLength()));
                default:
                    return null;
            }
        }
        return null;
    }

}
