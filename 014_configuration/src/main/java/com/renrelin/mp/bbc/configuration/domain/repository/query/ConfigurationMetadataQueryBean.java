/*
 * Query bean for configuration metadata searches on bd_configuration_metadata. Its fields become
 * conditions through the dal annotations: @Contains marks substring matches on name and key, @In
 * with @Alias marks set membership on a named column, and @OrderByField supplies the sort.
 * Unannotated fields are exact filters. The bean is either built empty and filled by setters, or
 * copied from a ConfigurationMetadataQueryDto. The methods of ConfigurationMetadataRepository that
 * take a query bean consume it.
 */
package com.renrelin.mp.bbc.configuration.domain.repository.query;

import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataQueryDto;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.Collection;

/**
 * The predicate names the target table and sets dynamic to true.
 */
@Predicate(tableName = "bd_configuration_metadata",dynamic = true)
public class ConfigurationMetadataQueryBean {

    /**
     * 配置项名称 模糊匹配
     */
    @Contains
    private String name;

    /**
     * 配置项key 模糊匹配
     */
    @Contains
    private String configurationKey;

    /**
     * 数据类型
     */
    private ConfigurationValueType valueType;

    /**
     * 功能分组id 精确查询
     */
    private Long functionGroupId;

    @In
    @Alias(name = "function_group_id")
    private Collection<Long> functionGroupIdIn;

    /**
     * Exact membership on configuration_key, unlike the fuzzy configurationKey field above. The
     * DTO constructor fills it from getConfigurationKeys.
     */
    @In
    @Alias(name = "configuration_key")
    private Collection<String> configurationKeyIn;

    /**
     * 功能分组编码 精确查询
     */
    private String functionGroupCode;

    /**
     * Carries no dal annotation and is not copied from the DTO; only setSpiType assigns it.
     */
    private String spiType;
    /**
     * 配置项录入方式 精确查询
     */
    private ConfigurationValueInsertType configurationValueInsertType;

    /**
     * 排序字段
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time","DESC");

    /**
     * 分组id 精确查询
     */
    private Long groupId;

    /**
     * Empty bean for callers that set conditions one by one. The sort still defaults to
     * last_modified_time descending, because orderFragment is initialised at declaration.
     */
    public ConfigurationMetadataQueryBean() {
    }

    /**
     * Copies the DTO's filters field for field. functionGroupIdIn and spiType stay null, and the
     * sort keeps its default, so a DTO cannot change the order. A null DTO fails with
     * NullPointerException at the first getter.
     */
    public ConfigurationMetadataQueryBean(ConfigurationMetadataQueryDto configurationMetadataQueryDto) {
        this.name = configurationMetadataQueryDto.getName();
        this.configurationKey = configurationMetadataQueryDto.getConfigurationKey();
        this.valueType = configurationMetadataQueryDto.getValueType();
        this.functionGroupId = configurationMetadataQueryDto.getFunctionGroupId();
        this.functionGroupCode = configurationMetadataQueryDto.getFunctionGroupCode();
        this.configurationValueInsertType = configurationMetadataQueryDto.getConfigurationValueInsertType();
        this.groupId = configurationMetadataQueryDto.getGroupId();
        // The DTO's key collection feeds the exact In field, not the fuzzy configurationKey.
        this.configurationKeyIn = configurationMetadataQueryDto.getConfigurationKeys();
    }

    public String getSpiType() {return spiType;}

    public void setSpiType(String spiType) {this.spiType = spiType;}
    public Collection<Long> getFunctionGroupIdIn() {return functionGroupIdIn;}

    public void setFunctionGroupIdIn(Collection<Long> functionGroupIdIn) {this.functionGroupIdIn = functionGroupIdIn;}

    public Collection<String> getConfigurationKeyIn() {return configurationKeyIn;}

    public void setConfigurationKeyIn(Collection<String> configurationKeyIn) {this.configurationKeyIn = configurationKeyIn;}



    public Long getGroupId() {return groupId;}

    public void setGroupId(Long groupId) {this.groupId = groupId;}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfigurationKey() {
        return configurationKey;
    }

    public void setConfigurationKey(String configurationKey) {
        this.configurationKey = configurationKey;
    }

    public ConfigurationValueType getValueType() {
        return valueType;
    }

    public void setValueType(ConfigurationValueType valueType) {
        this.valueType = valueType;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public String getFunctionGroupCode() {return functionGroupCode;}

    public void setFunctionGroupCode(String functionGroupCode) {this.functionGroupCode = functionGroupCode;}

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    /**
     * Returns last_modified_time DESC unless setOrderFragment has replaced it.
     */
    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
