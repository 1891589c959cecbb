/*
 * Reads spreadsheet rows that add, rename or delete administrative areas and applies them to the
 * area repository. handleRow checks each row's code, name and operation. Renames go straight to
 * the repository, while adds are queued by parent code and deletes by code. afterBatch then
 * inserts the queued adds, finding each parent in an in-memory cache or the repository, and after
 * that deletes the queued codes along with every code that starts with them. flushResultCache
 * saves one import log on its first call and updates it afterwards, and doAfterHandleRow runs
 * afterBatch once more and empties the caches.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 行政区域批量更新
 */
public class AreaUpdateImportService extends AbstractAsyncImportExcelHandler {

    /**
     * These three literal values are the only ones the operation column accepts; checkOperatorType
     * rejects anything else, so the switch in handleRow never reaches its default.
     */
    private static final String CREATE_TYPE_NAME = "新增";
    private static final String UPDATE_NAME_TYPE_NAME = "改名";
    private static final String DELETE_TYPE_NAME = "撤销";

    /**
     * Id of the import log saved by the first flushResultCache call; later calls update that row,
     * and the id is reset to null once the result reports finished.
     */
    private Long logId;
    /**
     * Running sort number given to inserted areas; it keeps counting across batches and only
     * clearCache resets it to 1.
     */
    private Integer sortNum = 1;

    /**
     * First result passed to afterBatch, kept so handleRow can stop the import once failures reach
     * getBatchSize; it is cleared when flushResultCache sees the finish flag.
     */
    private ImportResult importResult;

    /**
     * Pending adds keyed by parent code, in the order each parent first appears, so an area added
     * under an earlier key is already in areaCache when a later key names it as parent.
     */
    private final Map<String, List<AreaCreateReqDto>> createAreaDtoCache = new LinkedHashMap<>();
    /**
     * Known areas by code: parents loaded from the repository, the root put by getParentCode and
     * every area inserted here, so later groups and batches can find them as parents.
     */
    private final Map<String, Area> areaCache = new LinkedHashMap<>();
    private final List<String> deleteCodeList = new ArrayList<>();

    private final AreaRepository areaRepository;
    private final AreaImportLogRepository areaImportLogRepository;
    private final IdWorker idWorker;

    public AreaUpdateImportService(AreaRepository areaRepository,
                                   AreaImportLogRepository areaImportLogRepository,
                                   IdWorker idWorker) {
        this.areaRepository = areaRepository;
        this.areaImportLogRepository = areaImportLogRepository;
        this.idWorker = idWorker;
    }

    /**
     * Returns the joined error text for an invalid row, or null when the row is accepted; a row
     * with no code gets both the empty message and the length message.
     */
    public String handleRow(WrapRow rowData) {
        // 错误数达到批次大小，终止迭代
        if (null != importResult && importResult.getFailRowCount() >= getBatchSize()) {
            // importResult is set only by afterBatch, so no row of the first batch can trigger
            // this stop.
            throw new BaseI18nException(BasicDataApiResultCode.AREA_IMPORT_DATA_ERROR);
        }

        StringBuilder error = new StringBuilder();
        String code = rowData.readString(0);
        error.append(checkEmpty("编码", code));
        error.append(checkCodeLength(code));
        String name = rowData.readString(1);
        error.append(checkEmpty("名称", name));
        String operator = rowData.readString(2);
        error.append(checkEmpty("操作类型", operator));
        error.append(checkOperatorType(operator));

        String errorMsg = error.toString();
        if (StringUtils.hasText(errorMsg)) {
            return errorMsg;
        }

        // Reached only with one of the three valid operation values, because any other value
        // already returned an error above.
        switch (operator) {
            case CREATE_TYPE_NAME:
                String parentCode = getParentCode(code);
                // Groups the add under its parent's code; for a province-level code getParentCode
                // also puts the root area into areaCache.
                List<AreaCreateReqDto> list = createAreaDtoCache.getOrDefault(parentCode, new ArrayList<>());
                AreaCreateReqDto dto = new AreaCreateReqDto();
                dto.setCode(code);
                dto.setName(name);
                list.add(dto);
                createAreaDtoCache.put(parentCode, list);
                break;
            case UPDATE_NAME_TYPE_NAME:
                // Pending adds of the same code take the new name before they are inserted.
                createAreaDtoCache.values().forEach(dtoList -> dtoList.stream().filter(d -> code.equals(d.getCode())).forEach(d -> d.setName(name)));
                // Renames are written to the repository at once, unlike adds and deletes, which
                // wait for afterBatch.
                areaRepository.updateNameByCode(name, code);
                break;
            case DELETE_TYPE_NAME:
                deleteCodeList.add(code);
                break;
            default:
        }

        return null;
    }

    private String checkOperatorType(String operatorType) {
        if (StringUtils.hasText(operatorType)
                && (CREATE_TYPE_NAME.equals(operatorType)
                    || UPDATE_NAME_TYPE_NAME.equals(operatorType)
                    || DELETE_TYPE_NAME.equals(operatorType))) {
            return "";
        }
        return "不合法的操作类型";
    }

    private String checkEmpty(String prefix, String value) {
        if (!StringUtils.hasText(value)) {
            return prefix + "不能为空。";
        }
        return "";
    }

    /**
     * Accepts the code only when its length equals the length of some AreaTypeEnum level; an empty
     * code fails here as well as in checkEmpty.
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
     * Also the failure limit that handleRow checks before each row.
     */
    public Integer getBatchSize() {
        return 500;
    }

    public int getMaxHandleRowNum() {
        return 100000;
    }

    @Override
    public void afterBatch(ImportResult importResult) {
        if (null == this.importResult) {
            this.importResult = importResult;
        }

        // Inserts run before deletes, so a code added and deleted in the same batch is first
        // inserted and then removed.
        handleInsert(importResult);
        handleDelete();
    }

    private void handleDelete() {
        if (CollectionUtils.isEmpty(deleteCodeList)) {
            return;
        }

        areaRepository.deleteByCodeIn(deleteCodeList);
        // children
        deleteCodeList.forEach(areaRepository::deleteByCodeStartsWith);
        // Drops cached areas at or below a deleted code so that later batches can't use them as
        // parents.
        areaCache.keySet().removeIf(cached -> deleteCodeList.stream().anyMatch(cached::startsWith));

        deleteCodeList.clear();
    }

    private void handleInsert(ImportResult importResult) {
        if (CollectionUtils.isEmpty(createAreaDtoCache)) {
            return;
        }

        // 找出需要查询的上级区域
        Set<String> needSearchParentCode = createAreaDtoCache.keySet().stream()
                .filter(code -> !areaCache.containsKey(code))
                .collect(Collectors.toSet());
        // Only parents missing from the cache are queried; a parent inserted in an earlier batch
        // is still in areaCache and needs no lookup.
        if (!CollectionUtils.isEmpty(needSearchParentCode)) {
            List<Area> searchParentAreaList = areaRepository.findByCodeIn(needSearchParentCode);
            searchParentAreaList.forEach(area -> areaCache.put(area.getCode(), area));
        }

        Set<String> needInsertAreaCode = new HashSet<>();
        for (List<AreaCreateReqDto> value : createAreaDtoCache.values()) {
            if (!CollectionUtils.isEmpty(value)) {
                needInsertAreaCode.addAll(value.stream().map(AreaCreateReqDto::getCode).collect(Collectors.toList()));
            }
        }
        // Codes already in the repository, plus those inserted below, count as existing.
        Map<String, Area> alreadyInsertAreaMap = areaRepository.findByCodeIn(needInsertAreaCode).stream()
                .collect(Collectors.toMap(Area::getCode, a -> a));
        List<Area> needInsertArea = new ArrayList<>();
        // Each failed row adds its own message, so the count below matches the failed rows.
        List<String> errorMsg = new ArrayList<>();


        // Groups run in first-seen parent order; a child whose group comes before its parent's add
        // finds no parent and fails with the missing-parent message.
        createAreaDtoCache.forEach((parentCode, needInsertList) -> {
            for (AreaCreateReqDto dto : needInsertList) {
                // 判断上级是否存在
                Area parentArea = areaCache.get(parentCode);
                if (null == parentArea) {
                    errorMsg.add(dto.getCode() + "找不到上级编码。");
                    continue;
                }
                // 判断是否已经存在
                if (alreadyInsertAreaMap.containsKey(dto.getCode())) {
                    errorMsg.add(dto.getCode() + "已存在。");
                    continue;
                }
                Area insertArea = Area.fromCreateReqDto(dto, parentArea);
                insertArea.setId(idWorker.nextId());
                insertArea.setSortNum(this.sortNum++);
                areaCache.put(insertArea.getCode(), insertArea);
                // Recording the new code makes a second add of the same code in this batch fail as
                // already existing.
                alreadyInsertAreaMap.put(insertArea.getCode(), insertArea);
                needInsertArea.add(insertArea);
            }
        });

        if (!CollectionUtils.isEmpty(needInsertArea)) {
            areaRepository.batchInsert(needInsertArea);
        }

        if (!CollectionUtils.isEmpty(errorMsg)) {
            // handleRow counted these rows as accepted, so each error moves one row from success
            // to failure; for example 3 errors against 10 successes leave 7 successes and add 3
            // failures.
            importResult.setFailRowCount(importResult.getFailRowCount() + errorMsg.size());
            importResult.setSuccessRowCount(importResult.getSuccessRowCount() - errorMsg.size());
            importResult.getFailRowMsgs().addAll(errorMsg);
        }

        // Cleared whatever the outcome, so adds that failed here are not tried again in the next
        // batch.
        createAreaDtoCache.clear();
    }

    /**
     * The first call saves a new log and keeps its id; later calls overwrite that log with the
     * current result.
     */
    public void flushResultCache(ImportResult importResult) {
        if (null == logId) {
            AreaImportLog log = new AreaImportLog(importResult, ImportType.UPDATE, ImportSource.AREA);
            areaImportLogRepository.save(log);
            logId = (Long) log.getId();
        } else {
            AreaImportLog log = new AreaImportLog(importResult, ImportType.UPDATE, ImportSource.AREA);
            areaImportLogRepository.updateById(log, logId);
        }

        // A finished import resets logId and importResult, so the next import starts a new log and
        // a fresh failure check.
        if (Boolean.TRUE.equals(importResult.getFinishFlag())) {
            logId = null;
            this.importResult = null;
        }
    }

    /**
     * Runs afterBatch for whatever is still queued, then empties all caches and resets sortNum.
     */
    public void doAfterHandleRow(ImportResult importResult) {
        afterBatch(importResult);
        clearCache();
    }

    protected boolean isNeedLock() {
        return false;
    }

    private void clearCache() {
        createAreaDtoCache.clear();
        areaCache.clear();
        deleteCodeList.clear();
        sortNum = 1;
    }

    /**
     * Derives the parent by cutting the code to the next level's length: a town code gives its
     * county prefix, a county its city prefix, a city its province prefix. A province maps to the
     * root area's code, which is cached as well. A code whose length matches no other level gives
     * null.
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
                case TOWN:
                    return code.substring(0, AreaTypeEnum.COUNTY.getLength());
                case COUNTY:
                    return code.substring(0, AreaTypeEnum.CITY.getLength());
                case CITY:
                    return code.substring(0, AreaTypeEnum.PROVINCE.getLength());
                case PROVINCE:
                    Area root = Area.initChinaRoot();
                    areaCache.put(root.getCode(), root);
                    return root.getCode();
                default: return null;
            }
        }
        return null;
    }
}
