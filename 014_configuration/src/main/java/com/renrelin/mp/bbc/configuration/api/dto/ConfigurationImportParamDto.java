/*
 * Carries configuration records to import, together with an int mode that starts at 0.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;

import java.util.List;

/**
 * 配置导入参数Dto
 */
public class ConfigurationImportParamDto {

    /**
     * 配置项数据
     */
    List<ConfigurationExportData> exportDataList;

    /**
     * 导入模式
     */
    private int mode = 0;

    /**
     * The list is typed to ConfigurationExportData, so it can also hold ConfigurationImportData
     * instances, which extend that type. The getter returns the list as stored, and it may be
     * null.
     */
    public List<ConfigurationExportData> getExportDataList() {
        return exportDataList;
    }

    public void setExportDataList(
        List<ConfigurationExportData> exportDataList) {
        this.exportDataList = exportDataList;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
