/*
 * Builds configuration export rows. The distinct, non-blank service names found on the configured
 * function tree nodes are passed, along with the query dto, to ConfigurationAggregationService.
 * Each returned ConfigurationExportData record is then flattened into a list of 26 values in a
 * fixed column order. The result is one row per record, in the order the aggregation service
 * returns them.
 */
package com.renrelin.mp.bbc.configuration.application.service;

import com.renrelin.mp.bbc.configuration.api.CenterFunctionTree;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.infra.config.FunctionTreeProperties;
import com.renrelin.mp.bbc.configuration.infra.facade.aggregation.ConfigurationAggregationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * 配置项导出服务
 */
public class ConfigurationExportService {

    private final FunctionTreeProperties functionTreeProperties;
    private final ConfigurationAggregationService configurationAggregationService;

    public ConfigurationExportService(FunctionTreeProperties functionTreeProperties,
        ConfigurationAggregationService configurationAggregationService) {
        this.functionTreeProperties = functionTreeProperties;
        this.configurationAggregationService = configurationAggregationService;
    }

    /**
     * 查询所有配置项数据
     */
    public List<List<Object>> queryAllExportData(ConfigurationExportQueryDto queryDto) {
        // Nodes without a usable service name (null, empty or whitespace) are dropped, and a name
        // repeated across nodes is queried only once.
        Set<String> targetServiceNames = functionTreeProperties.getNodes().stream()
            .map(CenterFunctionTree::getServiceName)
            .filter(StringUtils::isNotBlank)
            .collect(Collectors.toSet());
        // Filtering by query fields is left to the aggregation service. This class only reshapes
        // what comes back.
        List<ConfigurationExportData> configurationExportDataList = configurationAggregationService.queryExportData(targetServiceNames, queryDto);
        return configurationExportDataList.stream().map(d -> {
            // Each row keeps a fixed column order: function group, configuration group, metadata,
            // value settings, hierarchy, then the stored value and its levels and flags. Any
            // consumer that reads by position must follow changes to this order.
            List<Object> object = new ArrayList<>();
            object.add(d.getFunctionGroupId());
            object.add(d.getFunctionGroupName());
            object.add(d.getConfigurationGroupId());
            object.add(d.getConfigurationGroupName());
            object.add(d.getConfigurationGroupOrderNum());
            object.add(d.getConfigurationMetadataId());
            object.add(d.getConfigurationName());
            object.add(d.getConfigurationKey());
            object.add(d.getValueType());
            object.add(d.getDescription());
            object.add(d.getDefaultValue());
            object.add(d.getConfigurationItems());
            object.add(d.getInsertType());
            object.add(d.getSpiType());
            object.add(d.getParentId());
            object.add(d.getAllParentId());
            object.add(d.getRelateConfigurationItemValue());
            object.add(d.getConfigurationId());
            object.add(d.getTenantId());
            object.add(d.getBusinessZoneId());
            object.add(d.getAppInstanceId());
            object.add(d.getLevelType());
            object.add(d.getLevelId());
            object.add(d.getConfigurationValue());
            object.add(d.getEnableModify());
            object.add(d.getDesensitizeFlag());
            return object;
        }).collect(Collectors.toList());
    }
}
