package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;

/**
 * 配置导入Data
 */
public class ConfigurationImportData extends ConfigurationExportData {
}
