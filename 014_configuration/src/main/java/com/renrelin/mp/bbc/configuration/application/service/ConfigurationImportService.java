/*
 * Turns each row of an import sheet into a ConfigurationExportData by fixed column position (0 to
 * 25) and keeps it in an in-memory list. Rows are never rejected and nothing runs after them, so
 * callers read the parsed rows through getDataList.
 */
package com.renrelin.mp.bbc.configuration.application.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bc.poi.importer.AbstractImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置项导入
 *
 */
public class ConfigurationImportService extends AbstractImportExcelHandler {

    /**
     * Grows across handleRow calls and is never cleared, so an instance should parse only one
     * import.
     */
    private final List<ConfigurationExportData> dataList = new ArrayList<>();

    @Override
    public String handleRow(final WrapRow row) {
        // Column order is positional; inserting or moving a spreadsheet column shifts every later
        // field.
        final ConfigurationExportData d = new ConfigurationExportData();
        d.setFunctionGroupId(row.readLong(0));
        d.setFunctionGroupName(row.readString(1));
        d.setConfigurationGroupId(row.readLong(2));
        d.setConfigurationGroupName(row.readString(3));
        d.setConfigurationGroupOrderNum(row.readInt(4));
        d.setConfigurationMetadataId(row.readLong(5));
        d.setConfigurationName(row.readString(6));
        d.setConfigurationKey(row.readString(7));
        d.setValueType(row.readString(8));
        d.setDescription(row.readString(9));
        d.setDefaultValue(row.readString(10));
        d.setConfigurationItems(row.readString(11));
        d.setInsertType(row.readString(12));
        d.setSpiType(row.readString(13));
        d.setParentId(row.readLong(14));
        d.setAllParentId(row.readString(15));
        d.setRelateConfigurationItemValue(row.readString(16));
        d.setConfigurationId(row.readLong(17));
        d.setTenantId(row.readLong(18));
        d.setBusinessZoneId(row.readLong(19));
        d.setAppInstanceId(row.readLong(20));
        d.setLevelType(row.readString(21));
        d.setLevelId(row.readLong(22));
        d.setConfigurationValue(row.readString(23));
        d.setEnableModify(row.readBoolean(24));
        d.setDesensitizeFlag(row.readBoolean(25));
        dataList.add(d);
        return null;
    }

    /**
     * No post-processing; the parsed rows stay in dataList for the caller.
     */
    @Override
    public void doAfterHandleRow(final ImportResult importResult) {
    }

    public List<ConfigurationExportData> getDataList() {
        return dataList;
    }
}
