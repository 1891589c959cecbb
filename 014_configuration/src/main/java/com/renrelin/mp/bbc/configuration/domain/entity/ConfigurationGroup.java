/*
 * Entity for the bd_configuration_group table that holds a named, ordered group tied to a function
 * id. Instances come from a create DTO or from export data. They can be updated by a modify DTO or
 * by export data, and are turned into a ConfigurationGroupVo for output. Both creation paths set
 * systemFlag to false, so groups made here are never marked as built in.
 */
package com.renrelin.mp.bbc.configuration.domain.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupCreateDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupModifyDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationGroupVo;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

@Table(name = "bd_configuration_group")
public class ConfigurationGroup extends BusinessEntity {

    /**
     * 分组名称
     */
    private String name;

    /**
     * 是否系统内置,默认false
     */
    private Boolean systemFlag;
    /**
     * 功能id
     */
    private Long functionId;
    /**
     * 顺序
     */
    private Integer orderNum;

    public ConfigurationGroup(){}

    /**
     * Takes functionId, name and orderNum from the DTO. This constructor sets no id, unlike the
     * export path.
     */
    public ConfigurationGroup(ConfigurationGroupCreateDto createDto) {
        this.functionId = createDto.getFunctionId();
        this.name = createDto.getName();
        this.orderNum = createDto.getOrderNum();
        /**
         * 默认自定义
         */
        this.systemFlag = false;
    }


    /**
     * Rebuilds a group from one export row, reusing the row's group id as this entity's id. The
     * row's function group id becomes functionId.
     */
    public static ConfigurationGroup fromConfigurationExportData(
        ConfigurationExportData configurationExportData){
        ConfigurationGroup configurationGroup = new ConfigurationGroup();
        configurationGroup.setName(configurationExportData.getConfigurationGroupName());
        configurationGroup.setSystemFlag(false);
        configurationGroup.setFunctionId(configurationExportData.getFunctionGroupId());
        configurationGroup.setOrderNum(configurationExportData.getConfigurationGroupOrderNum());
        configurationGroup.setId(configurationExportData.getConfigurationGroupId());
        return configurationGroup;
    }

    public ConfigurationGroupVo toVo() {
        ConfigurationGroupVo configurationGroupVo = new ConfigurationGroupVo();
        // The id from BusinessEntity is cast to Long, so an id of any other type fails here with
        // ClassCastException.
        configurationGroupVo.setId((Long) getId());
        configurationGroupVo.setName(this.getName());
        configurationGroupVo.setSystemFlag(getSystemFlag());
        configurationGroupVo.setFunctionId(getFunctionId());
        configurationGroupVo.setOrderNum(getOrderNum());
        return configurationGroupVo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSystemFlag() {
        return this.systemFlag;
    }

    public void setSystemFlag(Boolean systemFlag) {
        this.systemFlag = systemFlag;
    }

    public Long getFunctionId() {
        return this.functionId;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public Integer getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Only the name changes; functionId, orderNum and systemFlag keep their current values.
     */
    public void modify(ConfigurationGroupModifyDto modifyDto) {
        this.setName(modifyDto.getName());
    }

    /**
     * Applies function id, name and order from an export row but keeps the current id and
     * systemFlag.
     */
    public void modifyByConfigurationExportData(
        ConfigurationExportData configurationExportData) {
        this.setFunctionId(configurationExportData.getFunctionGroupId());
        this.setName(configurationExportData.getConfigurationGroupName());
        this.setOrderNum(configurationExportData.getConfigurationGroupOrderNum());
    }
}
