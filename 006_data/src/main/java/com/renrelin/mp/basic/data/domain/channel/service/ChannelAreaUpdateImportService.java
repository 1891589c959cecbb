/*
 * Imports a spreadsheet that edits the area tree of one channel. The first row gives the channel
 * code, the second row gives the channel name, and the third row is skipped. Each later row adds,
 * renames or revokes one channel area that maps to a national area. handleRow validates a row,
 * then either renames at once or queues the change: adds are grouped by parent code and revokes go
 * into a list. afterBatch inserts the queued adds and then runs the queued deletes. Instance
 * fields carry the channel code, row counter, sort number, cached areas and first ImportResult
 * across the batches of one import, until doAfterHandleRow clears them, while flushResultCache
 * keeps a single import log row up to date.
 */
package com.renrelin.mp.basic.data.domain.channel.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.basic.data.api.area.enums.ImportSource;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaCreateReqDto;
import com.renrelin.mp.basic.data.domain.area.entity.AreaImportLog;
import com.renrelin.mp.basic.data.domain.area.repository.AreaImportLogRepository;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelArea;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelAreaRepository;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelExternalRepository;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.importer.AbstractAsyncImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class ChannelAreaUpdateImportService extends AbstractAsyncImportExcelHandler {

    private final Logger logger;

    private static final String CREATE_TYPE_NAME = "新增";
    private static final String UPDATE_NAME_TYPE_NAME = "改名";
    private static final String DELETE_TYPE_NAME = "撤销";

    /**
     * Id of the import log that the first flushResultCache call of an import writes; later calls
     * update that row, and a finished result sets it back to null.
     */
    private Long logId;
    /**
     * Sort order given to inserted areas; it starts at 1, counts up across all batches of one
     * import, and only clearCache resets it.
     */
    private Integer sortNum;
    /**
     * First ImportResult passed to afterBatch, kept so handleRow can stop the import once its fail
     * count reaches the batch size; a finished flush sets it back to null.
     */
    private ImportResult importResult;

    public ChannelAreaUpdateImportService(ChannelAreaRepository channelAreaRepository,
                                          ChannelExternalRepository channelExternalRepository,
                                          AreaImportLogRepository areaImportLogRepository,
                                          IdWorker idWorker) {
        this.sortNum = 1;
        this.logger = LoggerFactory.getLogger(this.getClass());
        this.createAreaDtoCache = new LinkedHashMap<>();
        this.areaCache = new LinkedHashMap<>();
        this.deleteCodeList = new ArrayList<>();

        this.channelCode = "";
        this.rowNum = new AtomicInteger(1);
        this.channelAreaRepository = channelAreaRepository;
        this.channelExternalRepository = channelExternalRepository;
        this.areaImportLogRepository = areaImportLogRepository;
        this.idWorker = idWorker;
    }

    public int getHeaderRowNum() {
        return 0;
    }

    /**
     * Pending adds grouped by parent area code; the LinkedHashMap keeps groups in the order their
     * parent code first appeared, and handleInsert depends on that order.
     */
    private final Map<String, List<ChannelAreaCreateReqDto>> createAreaDtoCache;
    /**
     * Channel areas by code, filled from database lookups, the country root and areas inserted
     * during this import, and used to find each new area's parent.
     */
    private final Map<String, ChannelArea> areaCache;
    /**
     * Codes to revoke, applied and emptied by handleDelete.
     */
    private final List<String> deleteCodeList;

    /**
     * Third sheet row, treated as a header and skipped.
     */
    private static final Integer START_ROW = 3;
    /**
     * Channel code read from the first sheet row; every query, rename, insert and delete for later
     * rows is scoped to it.
     */
    private String channelCode;
    /**
     * One-based count of rows seen in the current import; clearCache resets it to 1.
     */
    private final AtomicInteger rowNum;

    private final ChannelAreaRepository channelAreaRepository;
    private final ChannelExternalRepository channelExternalRepository;
    private final AreaImportLogRepository areaImportLogRepository;
    private final IdWorker idWorker;

    @Override
    public String handleRow(WrapRow row) {
        // Once the stored result's failed-row count reaches getBatchSize (500), the whole import
        // is stopped by throwing instead of collecting more row errors.
        if (null != importResult && importResult.getFailRowCount() >= getBatchSize()) {
            throw new BaseI18nException(BasicDataApiResultCode.AREA_IMPORT_DATA_ERROR);
        }
        StringBuilder error = new StringBuilder();
        // getAndIncrement returns the old value, so the first row seen is numbered 1.
        int currentRowNum = rowNum.getAndIncrement();
        if (currentRowNum == 1) {
            channelCode = row.readString(0);
            error.append(checkEmpty("渠道编码", channelCode));
            String errString = error.toString();
            if (StringUtils.hasText(errString)) {
                return errString;
            } else {
                return null;
            }
        } else if (currentRowNum == 2) {
            // The channel name is only checked for presence and is not kept.
            String channelName = row.readString(0);
            error.append(checkEmpty("渠道名称", channelName));
            String errString = error.toString();
            if (StringUtils.hasText(errString)) {
                return errString;
            } else {
                return null;
            }
        } else if (currentRowNum == START_ROW) {
            // The extra increment only moves the counter past 4; data rows are simply the rows
            // numbered other than 1, 2 or 3.
            rowNum.getAndIncrement();
            return null;
        }
        String channelAreaCode = row.readString(0);
        error.append(checkEmpty("渠道行政区域编码", channelAreaCode));
        // A code must have the length of some AreaTypeEnum level, so an empty code gets both the
        // empty and the length message.
        error.append(checkCodeLength(channelAreaCode));
        String channelAreaName = row.readString(1);
        error.append(checkEmpty("渠道行政区域名称", channelAreaName));
        String areaCode = row.readString(2);
        error.append(checkEmpty("国标行政区域编码", areaCode));
        error.append(checkCodeLength(areaCode));
        String areaName = row.readString(3);
        error.append(checkEmpty("国标行政区域名称", areaName));
        String operator = row.readString(4);
        error.append(checkEmpty("操作类型", operator));
        error.append(checkOperatorType(operator));
        // All messages for the row are joined into one string, so a single return can report
        // several faults, and nothing is queued or written for that row.
        String errorMsg = error.toString();
        if (StringUtils.hasText(errorMsg)) {
            return errorMsg;
        }
        switch (operator) {
            case CREATE_TYPE_NAME: {
                // The parent code is derived from the code's length, so a town code maps to its
                // county-length prefix; a province gets the country root, which getParentCode also
                // caches.
                String parentCode = getParentCode(channelAreaCode);
                List<ChannelAreaCreateReqDto> list = createAreaDtoCache.getOrDefault(parentCode, new ArrayList<>());
                ChannelAreaCreateReqDto dto = new ChannelAreaCreateReqDto();
                dto.setChannelCode(channelCode);
                dto.setCode(channelAreaCode);
                dto.setName(channelAreaName);
                dto.setAreaCode(areaCode);
                dto.setAreaName(areaName);
                list.add(dto);
                // Putting the list back stores a new list from getOrDefault; an existing list is
                // the same object, and putting it back keeps its position in the map.
                createAreaDtoCache.put(parentCode, list);
                break;
            }
            case UPDATE_NAME_TYPE_NAME: {
                // A rename is written at once, while adds and deletes wait for afterBatch. Pending
                // adds of the same code take the new name before they are inserted.
                createAreaDtoCache.values().forEach(list -> list.stream().filter(d -> channelAreaCode.equals(d.getCode())).forEach(d -> d.setName(channelAreaName)));
                channelAreaRepository.updateNameByChannelCodeAndCode(channelAreaName, channelCode, channelAreaCode);
                break;
            }
            case DELETE_TYPE_NAME: {
                // The delete waits for afterBatch, which runs it after the inserts of the same
                // batch.
                deleteCodeList.add(channelAreaCode);
                break;
            }
        }
        return null;
    }

    private String checkOperatorType(String operator) {
        boolean checkPass = StringUtils.hasText(operator) && (CREATE_TYPE_NAME.equals(operator) || UPDATE_NAME_TYPE_NAME.equals(operator) || DELETE_TYPE_NAME.equals(operator));
        if (checkPass) {
            return "";
        } else {
            return "不合法的操作类型";
        }
    }

    private String checkEmpty(String fieldName, String code) {
        if (!StringUtils.hasText(code)) {
            return fieldName + "不能为空。";
        } else {
            return "";
        }
    }

    /**
     * A code passes only if its length equals the length of some AreaTypeEnum value; null or blank
     * input fails.
     */
    private String checkCodeLength(String code) {
        boolean availableFlag = false;
        if (StringUtils.hasText(code)) {
            for (AreaTypeEnum value : AreaTypeEnum.values()) {
                if (value.getLength() == code.length()) {
                    availableFlag = true;
                    break;
                }
            }
        }
        return availableFlag ? "" : "编码长度不合法。";
    }

    /**
     * Rows per batch, which handleRow also uses as the failed-row limit that aborts the import.
     */
    public Integer getBatchSize() {
        return 500;
    }

    public int getMaxHandleRowNum() {
        return 100000;
    }

    @Override
    public void afterBatch(ImportResult importResult) {
        // Only the first result object is kept, for the fail limit in handleRow.
        if (null == this.importResult) {
            this.importResult = importResult;
        }
        // Inserts run before deletes, so a code that is added and revoked in the same batch ends
        // up removed.
        handleInsert(importResult);
        handleDelete();
    }

    private void handleDelete() {
        if (CollectionUtils.isEmpty(deleteCodeList)) {
            return;
        }
        channelAreaRepository.deleteByChannelCodeAndCodeIn(channelCode, deleteCodeList);
        // Also removes every area of the channel whose code starts with a deleted code, i.e. its descendants.
        deleteCodeList.forEach(code -> channelAreaRepository.deleteByChannelCodeAndCodeStartsWith(channelCode, code));
        // Drops deleted areas and their descendants from the cache so that later batches cannot
        // pick them as parents.
        areaCache.keySet().removeIf(cached -> deleteCodeList.stream().anyMatch(cached::startsWith));
        deleteCodeList.clear();
    }

    private void handleInsert(ImportResult importResult) {
        if (CollectionUtils.isEmpty(createAreaDtoCache)) {
            return;
        }
        // Only parent codes that are not cached yet are looked up, in one query per batch.
        Set<String> needSearchParentCode = createAreaDtoCache.keySet().stream().filter(code -> !areaCache.containsKey(code)).collect(Collectors.toSet());
        if (!CollectionUtils.isEmpty(needSearchParentCode)) {
            List<ChannelArea> searchParentAreaList = channelAreaRepository.findByChannelCodeAndCodeIn(channelCode, needSearchParentCode);
            searchParentAreaList.forEach(area -> areaCache.put(area.getCode(), area));
        }
        List<ChannelArea> needInsertArea = new ArrayList<>();
        List<String> errorMsg = new ArrayList<>();
        // Groups run in the order their parent codes were first queued, and each inserted area is
        // cached at once. An area added in an earlier group of the same batch can therefore be the
        // parent of a later group, but a child whose group comes first gets a missing-parent
        // message.
        createAreaDtoCache.forEach((parentCode, needInsertList) -> {
            for (ChannelAreaCreateReqDto dto : needInsertList) {
                ChannelArea parentArea = areaCache.get(parentCode);
                if (null == parentArea) {
                    errorMsg.add(dto.getCode() + "找不到上级编码。");
                    continue;
                }
                ChannelArea insertArea = ChannelArea.fromCreateReqDto(dto, parentArea);
                // Ids and sort numbers are assigned here, before the single batchInsert below.
                insertArea.setId(idWorker.nextId());
                insertArea.setSortNum(sortNum++);
                areaCache.put(insertArea.getCode(), insertArea);
                needInsertArea.add(insertArea);
            }
        });
        if (!CollectionUtils.isEmpty(needInsertArea)) {
            channelAreaRepository.batchInsert(needInsertArea);
        }
        if (!CollectionUtils.isEmpty(errorMsg)) {
            // Rows that failed here had counted as successes, so they are moved to the failures.
            // Each failed row adds its own message, so the count matches the failed rows.
            importResult.setFailRowCount(importResult.getFailRowCount() + errorMsg.size());
            importResult.setSuccessRowCount(importResult.getSuccessRowCount() - errorMsg.size());
            importResult.getFailRowMsgs().addAll(errorMsg);
        }
        // The queue is cleared even when some rows failed, so failed adds are not retried in a
        // later batch.
        createAreaDtoCache.clear();
    }

    /**
     * The first call saves a new log and keeps its id; each later call in the same import
     * overwrites that log with the current result.
     */
    public void flushResultCache(ImportResult importResult) {
        if (null == logId) {
            AreaImportLog log = new AreaImportLog(importResult, ImportType.UPDATE, ImportSource.CHANNEL_AREA);
            areaImportLogRepository.save(log);
            logId = log.getId();
        } else {
            AreaImportLog log = new AreaImportLog(importResult, ImportType.UPDATE, ImportSource.CHANNEL_AREA);
            areaImportLogRepository.updateById(log, logId);
        }
        // Resets the import-wide state so the next import starts a new log and a fresh fail limit.
        if (Boolean.TRUE.equals(importResult.getFinishFlag())) {
            logId = null;
            this.importResult = null;
        }
    }

    @Override
    public void doAfterHandleRow(ImportResult importResult) {
        // Applies any adds and deletes still queued from the last batch, then resets the state
        // kept for this import.
        afterBatch(importResult);
        clearCache();
    }

    @Override
    protected boolean isNeedLock() {
        return false;
    }

    /**
     * Leaves logId and importResult alone, because flushResultCache resets those when the result
     * is finished.
     */
    private void clearCache() {
        createAreaDtoCache.clear();
        areaCache.clear();
        deleteCodeList.clear();
        sortNum = 1;
        rowNum.set(1);
        channelCode = "";
    }

    /**
     * Finds the level whose length equals the code's length, falling back to COUNTRY, and cuts the
     * code to the length of the level above; COUNTRY, or no text, returns null.
     */
    private String getParentCode(String code) {
        if (StringUtils.hasText(code)) {
            AreaTypeEnum type = AreaTypeEnum.COUNTRY;
            for (AreaTypeEnum value : AreaTypeEnum.values()) {
                if (value.getLength() == code.length()) {
                    type = value;
                    break;
                }
            }
            switch (type) {
                case TOWN: {
                    return code.substring(0, AreaTypeEnum.COUNTY.getLength());
                }
                case COUNTY: {
                    return code.substring(0, AreaTypeEnum.CITY.getLength());
                }
                case CITY: {
                    return code.substring(0, AreaTypeEnum.PROVINCE.getLength());
                }
                case PROVINCE: {
                    // Each province row rebuilds the country root and copies its id from the
                    // database; the root is cached even when the database has no such row, which
                    // is logged rather than treated as an error.
                    ChannelArea root = ChannelArea.initChinaRoot(channelCode);
                    ChannelArea channelCodeAndCode = channelAreaRepository.findByChannelCodeAndCode(channelCode, root.getCode());
                    if (null != channelCodeAndCode) {
                        root.setId(channelCodeAndCode.getId());
                    } else {
                        logger.info("channelCode:{},rootCode:{}的渠道区域为空", channelCode, root.getCode());
                    }
                    areaCache.put(root.getCode(), root);
                    return root.getCode();
                }
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

}
