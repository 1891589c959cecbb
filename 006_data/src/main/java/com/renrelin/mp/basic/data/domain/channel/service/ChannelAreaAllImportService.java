/*
 * Imports a whole channel's area tree from a spreadsheet, replacing what the channel held before.
 * The base handler feeds rows to handleRow one at a time. The first row gives the channel code.
 * The second gives the channel name, which triggers deletion of the channel's old areas and saving
 * of a new root. The third row is skipped, and each later row becomes a ChannelArea whose parent
 * is found by code prefix in an in-memory cache. New areas wait in a buffer written by afterBatch,
 * flushResultCache records progress in an import log, and doAfterHandleRow flushes the rest and
 * resets all per-import state held on the instance.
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class ChannelAreaAllImportService extends AbstractAsyncImportExcelHandler {
    /**
     * Root area saved at row 2; getParentArea returns it as the parent of every province-length
     * code.
     */
    private ChannelArea chinaRootArea;

    /**
     * Id of the import log row; null until the first flushResultCache call, and reset once the
     * result reports finish.
     */
    private Long logId;

    /**
     * First ImportResult seen in afterBatch, kept so handleRow can stop the import once failures
     * reach the batch size.
     */
    private ImportResult importResult;

    /**
     * Areas created so far, keyed by code, serving as parents for later rows; towns are left out
     * because getParentArea never looks one up as a parent.
     */
    private final Map<String, ChannelArea> areaCache = new ConcurrentHashMap<>();
    /**
     * Next sort number, rising across all data rows of one import in reading order.
     */
    private final AtomicInteger sortNum = new AtomicInteger(1);
    /**
     * Rows seen in the current import; values 1, 2 and 3 select the channel code row, the channel
     * name row and the skipped row.
     */
    private final AtomicInteger rowNum = new AtomicInteger(1);
    private final List<ChannelArea> batchInsertBuffer = new CopyOnWriteArrayList<>();
    private static final Integer START_ROW = 3;
    /**
     * Channel code read from the first row and set on every area of the import.
     */
    private String channelCode = "";

    private final ChannelAreaRepository channelAreaRepository;
    private final ChannelExternalRepository channelExternalRepository;
    private final AreaImportLogRepository areaImportLogRepository;
    private final IdWorker idWorker;


    public ChannelAreaAllImportService(ChannelAreaRepository channelAreaRepository, ChannelExternalRepository channelExternalRepository, AreaImportLogRepository areaImportLogRepository, IdWorker idWorker) {
        this.channelAreaRepository = channelAreaRepository;
        this.channelExternalRepository = channelExternalRepository;
        this.areaImportLogRepository = areaImportLogRepository;
        this.idWorker = idWorker;
    }


    @Override
    public int getHeaderRowNum() {
        return 0;
    }

    @Override
    public String handleRow(WrapRow wrapRow) {
        // Once the stored result counts 500 or more failed rows, the whole import is aborted with
        // an exception instead of returning per-row messages.
        if (null != importResult && importResult.getFailRowCount() >= getBatchSize()) {
            throw new BaseI18nException(BasicDataApiResultCode.AREA_IMPORT_DATA_ERROR);
        }
        StringBuilder error = new StringBuilder();
        int currentRowNum = rowNum.getAndIncrement();
        if (currentRowNum==1){
            channelCode = wrapRow.readString(0);
            error.append(checkEmpty("渠道编码", channelCode));
            String errString = error.toString();
            if (StringUtils.hasText(errString)) {
                return errString;
            }
            return null;
        }
        String channelName = "";
        if (currentRowNum == 2){
            channelName = wrapRow.readString(0);
            error.append(checkEmpty("渠道名称", channelName));
            String errString = error.toString();
            if (StringUtils.hasText(errString)) {
                return errString;
            }
            // Deleting the channel's existing areas before saving the new root means a reimport
            // rebuilds the tree rather than merging with it.
            clearChannelArea(channelCode);
            chinaRootArea = ChannelArea.initChinaRoot(channelCode);
            chinaRootArea.setChannelName(channelName);
            channelAreaRepository.save(chinaRootArea);
            return null;
        }else if (currentRowNum == START_ROW) {
            // Advances the counter a second time, so later values run one ahead of the actual row
            // count; only 1 to 3 are compared.
            rowNum.getAndIncrement();
            return null;
        }
        // Columns 0 to 3 hold the channel area code and name and the national area code and name;
        // each check appends its message, so one row reports all its problems together.
        String channelAreaCode = wrapRow.readString(0);
        error.append(checkEmpty("渠道行政区域编码", channelAreaCode));
        error.append(checkCodeLength(channelAreaCode));
        String channelAreaName = wrapRow.readString(1);
        error.append(checkEmpty("渠道行政区域名称", channelAreaName));
        String areaCode = wrapRow.readString(2);
        error.append(checkEmpty("国标行政区域编码", areaCode));
        error.append(checkCodeLength(areaCode));
        String areaName = wrapRow.readString(3);
        error.append(checkEmpty("国标行政区域名称", areaName));
        // The parent must come from an earlier row of this import, since only areas already added
        // to the cache can be found.
        ChannelArea parentArea = getParentArea(channelAreaCode);
        if (null == parentArea) {
            error.append("找不到上级区域");
        }

        String errorMsg = error.toString();
        if (StringUtils.hasText(errorMsg)) {
            return errorMsg;
        }

        ChannelAreaCreateReqDto dto = new ChannelAreaCreateReqDto();
        dto.setChannelCode(channelCode);
        dto.setName(channelAreaName);
        dto.setCode(channelAreaCode);
        dto.setAreaName(areaName);
        dto.setAreaCode(areaCode);
        ChannelArea area = ChannelArea.fromCreateReqDto(dto,parentArea);
        // Ids come from idWorker before the buffered insert, so each area has its id while it sits
        // in the cache.
        area.setId(idWorker.nextId());
        area.setSortNum(sortNum.getAndIncrement());
        addCache(area);
        return null;
    }

    private void clearChannelArea(String channelCode) {
        channelAreaRepository.deleteByChannelCode(channelCode);
    }

    private String checkEmpty(String fieldName, String code) {
        if (!StringUtils.hasText(code)) {
            return fieldName + "不能为空。";
        }
        return "";
    }

    /**
     * Accepts a code only if its length equals the length of some AreaTypeEnum constant; an empty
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

    @Override
    public Integer getBatchSize() {
        return 500;
    }

    @Override
    public int getMaxHandleRowNum() {
        return 100_000;
    }

    @Override
    public void afterBatch(ImportResult importResult) {
        super.afterBatch(importResult);
        if (null==this.importResult){
            this.importResult = importResult;
        }
        if (!CollectionUtils.isEmpty(batchInsertBuffer)) {
            channelAreaRepository.batchInsert(batchInsertBuffer);
            batchInsertBuffer.clear();
        }
    }

    @Override
    public void flushResultCache(ImportResult importResult) {
        if (null == logId) {
            AreaImportLog log = new AreaImportLog(importResult,ImportType.ALL,ImportSource.CHANNEL_AREA);
            areaImportLogRepository.save(log);
            logId = log.getId();
        } else {
            AreaImportLog log = new AreaImportLog(importResult,ImportType.ALL,ImportSource.CHANNEL_AREA);
            areaImportLogRepository.updateById(log,logId);
        }
        if (Boolean.TRUE.equals(importResult.getFinishFlag())) {
            logId = null;
            this.importResult = null;
        }
    }

    @Override
    public void doAfterHandleRow(ImportResult importResult) {
        afterBatch(importResult);
        chinaRootArea = null;
        clearCache();
    }
    @Override
    protected boolean isNeedLock() {
        return false;
    }

    private void addCache(ChannelArea area) {
        batchInsertBuffer.add(area);
        if (!AreaTypeEnum.TOWN.equals(area.getType())) {
            areaCache.put(area.getCode(), area);
        }
    }

    private void clearCache() {
        batchInsertBuffer.clear();
        areaCache.clear();
        sortNum.set(1);
        rowNum.set(1);
        channelCode = "";
    }

    /**
     * Finds the parent by code length. A PROVINCE-length code gets the root, and CITY, COUNTY and
     * TOWN codes are cut to the length of the next level up and looked up in the cache. A code of
     * any other length yields null, and handleRow then reports a missing parent.
     */
    private ChannelArea getParentArea(String code) {
        if (StringUtils.hasText(code)) {
            AreaTypeEnum type = AreaTypeEnum.COUNTRY;
            for (AreaTypeEnum value : AreaTypeEnum.values()) {
                if (value.getLength() == code.length()) {
                    type = value;
                    break;
                }
            }

            switch (type) {
                case PROVINCE:
                    return chinaRootArea;
                case CITY:
                    return areaCache.get(code.substring(0, AreaTypeEnum.PROVINCE.getLength()));
                case COUNTY:
                    return areaCache.get(code.substring(0, AreaTypeEnum.CITY.getLength()));
                case TOWN:
                    return areaCache.get(code.substring(0, AreaTypeEnum.COUNTY.getLength()));
                default:
                    return null;
            }
        }

        return null;
    }
}
