/*
 * Entity for the bd_configuration_metadata table describing one configuration key: its value type,
 * insert type, default, optional choice items, group, minimum level and position in a parent tree.
 * The choice items are held twice, as a JSON string in configurationItems and as a parsed list in
 * configurationItemList, and each item setter rewrites the other form so they stay in step.
 * Entities are built from a register DTO or export data, and updated by a modify DTO or export
 * data. The DTO paths check items through setConfigurationItemList and validateConfigurationItems,
 * while the export paths parse the JSON without those checks. Tree position is kept as parentId
 * plus allParentId, a chain of ancestor ids each followed by '|'.
 */
package com.renrelin.mp.bbc.configuration.domain.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationRegisterDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataVo;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Table(name = "bd_configuration_metadata")
public class ConfigurationMetadata extends BusinessEntity {
    /**
     * 名称
     */
    private String name;
    /**
     * 配置key
     */
    private String configurationKey;
    /**
     * 配置类型
     * @see ConfigurationValueType
     */
    private ConfigurationValueType valueType;
    /**
     * 功能id
     */
    private Long functionGroupId;

    /**
     * 功能code
     */
    private String functionGroupCode;
    /**
     * 缺省值
     */
    private String defaultValue;
    /**
     * 配置项
     */
    private String configurationItems;
    /**
     * 插入类型
     */
    private ConfigurationValueInsertType configurationValueInsertType;

    /**
     * 描述
     */
    private String description;

    /**
     * spi标识
     */
    private String spiType;

    /**
     * 配置 脱敏标志 默认为false
     */
    private Boolean desensitizeFlag = false;

    /**
     * 配置分组 id
     */
    private Long groupId;


    /**
     * 层级父级id
     */
    private Long parentId;

    /**
     * 全部层级父级id,以|分隔
     */
    private String allParentId;

    /**
     * 当前层级使用父级配置的配置项
     */
    private String relateConfigurationItemValue;



    /**
     * Parsed form of configurationItems, assigned together with it by both item setters.
     */
    @IgnoreField
    private List<ConfigurationItem> configurationItemList;

    /**
     * 最小 取值范围
     */
    private LevelType minLevelType = LevelType.INSTANCE;

    public ConfigurationMetadata() {
    }

    /**
     * Builds new metadata from a register request. Because the object is fresh,
     * configurationItemList is still null when setConfigurationItemList runs, so only the
     * duplicate-value check applies, not the check that existing values survive. A null
     * minLevelType becomes INSTANCE and a null groupId becomes 0. parentId 0 and allParentId '|'
     * mark it as a top-level node.
     */
    public ConfigurationMetadata(ConfigurationRegisterDto registerDto) {
        this.setDesensitizeFlag(registerDto.getDesensitizeFlag());
        this.setName(registerDto.getName());
        this.setConfigurationKey(registerDto.getConfigurationKey());
        this.setValueType(registerDto.getValueType());
        this.setDescription(registerDto.getDescription());
        this.setFunctionGroupId(registerDto.getFunctionGroupId());
        this.setFunctionGroupCode(registerDto.getFunctionGroupCode());
        this.setDefaultValue(registerDto.getDefaultValue());
        this.setConfigurationItemList(registerDto.getConfigurationItemList());
        this.setConfigurationValueInsertType(registerDto.getConfigurationValueInsertType());
        this.setGroupId(registerDto.getGroupId());
        this.setMinLevelType(registerDto.getMinLevelType()==null?LevelType.INSTANCE:registerDto.getMinLevelType());
        if(this.groupId==null){
            this.setGroupId(0L);
        }
        this.setParentId(0L);
        this.setAllParentId("|");
        // Runs last because it reads configurationValueInsertType, which is set only after the
        // item list.
        validateConfigurationItems();
    }

    /**
     * Creates metadata from one export row, with parentMeta as its tree parent or null for top
     * level. The row's metadata id becomes this entity's id. Items go through
     * setConfigurationItems, which parses the JSON without the duplicate or existing-value checks.
     */
    public static ConfigurationMetadata fromConfigurationExportData(
         ConfigurationMetadata parentMeta,  ConfigurationExportData exportData){

        ConfigurationMetadata configurationMetadata = new ConfigurationMetadata();
        configurationMetadata.updateParentMsg(parentMeta, exportData.getRelateConfigurationItemValue());
        configurationMetadata.setSpiType(exportData.getSpiType());
        configurationMetadata.setGroupId(exportData.getConfigurationGroupId());
        configurationMetadata.setFunctionGroupCode(exportData.getFunctionGroupName());
        configurationMetadata.setName(exportData.getConfigurationName());
        configurationMetadata.setConfigurationKey(exportData.getConfigurationKey());
        configurationMetadata.setValueType(ConfigurationValueType.forName(exportData.getValueType()));
        configurationMetadata.setDescription(exportData.getDescription());
        configurationMetadata.setFunctionGroupId(exportData.getFunctionGroupId());
        configurationMetadata.setDefaultValue(exportData.getDefaultValue());
        configurationMetadata.setConfigurationItems(exportData.getConfigurationItems());
        configurationMetadata.setConfigurationItems(exportData.getConfigurationItems());
        configurationMetadata.setConfigurationValueInsertType(ConfigurationValueInsertType.forName(exportData.getInsertType()));
        configurationMetadata.setId(exportData.getConfigurationMetadataId());
        configurationMetadata.setDesensitizeFlag(exportData.getDesensitizeFlag());
        // LevelType.valueOf needs the exact constant name: an unknown name throws
        // IllegalArgumentException and a null one NullPointerException.
        configurationMetadata.setMinLevelType(LevelType.valueOf(exportData.getMinLevelType()));
        return configurationMetadata;
    }

    /**
     * Checks items only when the insert type is RADIO or SELECT. The list must then be non-empty,
     * and every item needs a non-empty displayName and value, otherwise a BaseException with
     * EMPTY_VALUE names the missing field. Other insert types, including null, pass without any
     * check.
     */
    private void validateConfigurationItems() {
        if (this.configurationValueInsertType ==
                ConfigurationValueInsertType.RADIO || this.configurationValueInsertType ==
                ConfigurationValueInsertType.SELECT) {
            if (CollectionUtils.isEmpty(configurationItemList)) {
                throw new BaseException(ConfigurationApiResultCode.EMPTY_VALUE, new Object[]{"configurationItemList"});
            }

            this.configurationItemList.forEach(configurationItem -> {
                if (!StringUtils.hasLength(configurationItem.getDisplayName())) {
                    throw new BaseException(ConfigurationApiResultCode.EMPTY_VALUE, new Object[]{"configurationItem.displayName"});
                }
                if (!StringUtils.hasLength( configurationItem.getValue())) {
                    throw new BaseException(ConfigurationApiResultCode.EMPTY_VALUE, new Object[]{"configurationItem.value"});
                }
            });
        }
    }

    public LevelType getMinLevelType() {
        return minLevelType;
    }

    public void setMinLevelType(LevelType minLevelType) {
        this.minLevelType = minLevelType;
    }

    public Boolean getDesensitizeFlag() {
        return desensitizeFlag;
    }

    public void setDesensitizeFlag(Boolean desensitizeFlag) {
        this.desensitizeFlag = desensitizeFlag;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getAllParentId() {
        return allParentId;
    }

    public void setAllParentId(String allParentId) {
        this.allParentId = allParentId;
    }

    public String getRelateConfigurationItemValue() {
        return relateConfigurationItemValue;
    }

    public void setRelateConfigurationItemValue(String relateConfigurationItemValue) {
        this.relateConfigurationItemValue = relateConfigurationItemValue;
    }

    public String getSpiType() {
        return spiType;
    }

    public void setSpiType(String spiType) {
        this.spiType = spiType;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfigurationKey() {
        return this.configurationKey;
    }

    public void setConfigurationKey(String configurationKey) {
        this.configurationKey = configurationKey;
    }

    public ConfigurationValueType getValueType() {
        return this.valueType;
    }

    public void setValueType(ConfigurationValueType valueType) {
        this.valueType = valueType;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getFunctionGroupId() {
        return this.functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getConfigurationItems() {
        return this.configurationItems;
    }

    /**
     * Stores the JSON and parses it into configurationItemList; a null or empty string sets the
     * list to null. No validation runs on this path.
     */
    public void setConfigurationItems(String configurationItems) {
        this.configurationItems = configurationItems;
        if(StringUtils.hasLength(configurationItems)) {
            this.configurationItemList = JsonUtils.toListObject(configurationItems, ConfigurationItem.class);
        }else {
            this.configurationItemList = null;
        }
    }

    public List<ConfigurationItem> getConfigurationItemList() {
        return configurationItemList;
    }

    /**
     * Replaces the items after two checks, then serializes them into configurationItems, or sets
     * that to null when the input is null or empty.
     */
    public void setConfigurationItemList(List<ConfigurationItem> configurationItemList) {

        // When items already exist and the value type is not SPI, each existing value must
        // reappear in the input. Inside the lambda, configurationItemList is the parameter, which
        // shadows the field. Example: existing values A and B with input A, C throws
        // CONFIG_ITEM_NOT_ALLOW_MODIFY for B, while input A, B, C passes.
        if(!CollectionUtils.isEmpty(this.configurationItemList)&&
            ConfigurationValueType.SPI!= this.getValueType()) {
            //校验原有的元数据是不是在输入配置项中存在
            this.configurationItemList.forEach(configurationItem -> {
                ConfigurationItem inputConfigurationItem = configurationItemList.stream()
                    .filter(item -> configurationItem.getValue().equals(item.getValue())).findFirst()
                    .orElse(null);
                if(null==inputConfigurationItem){
                    throw new BaseException(ConfigurationApiResultCode.CONFIG_ITEM_NOT_ALLOW_MODIFY,new Object[]{configurationItem.getValue()});
                }
            });
        }
        /**
         * 根据value分组校验重复
         */
        if(!CollectionUtils.isEmpty(configurationItemList)) {
            // Groups the input by value; any value seen more than once throws CONFIG_ITEM_REPEAT
            // with that value, so input A, A, B fails on A.
            Map<String, List<ConfigurationItem>> groupMap = configurationItemList.stream()
                .collect(Collectors.groupingBy(ConfigurationItem::getValue));
            groupMap.forEach((key,value)->{
                if(value.size()>1){
                    throw new BaseException(ConfigurationApiResultCode.CONFIG_ITEM_REPEAT,new Object[]{key});
                }
            });
        }


        // Assigned only after both checks pass, so a rejected input leaves the previous list and
        // JSON unchanged.
        this.configurationItemList = configurationItemList;
        if (CollectionUtils.isEmpty(configurationItemList)) {
            this.configurationItems = null;
        } else {
            this.configurationItems = JsonUtils.toJson(configurationItemList);
        }
    }

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return this.configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    /**
     * Copies the fields into a view object. spiType and the JSON string are not set on the view;
     * the parsed list is passed instead.
     */
    public ConfigurationMetadataVo toVo() {
        ConfigurationMetadataVo configurationMetadataVo = new ConfigurationMetadataVo();
        configurationMetadataVo.setId((Long) getId());
        configurationMetadataVo.setName(this.name);
        configurationMetadataVo.setConfigurationKey(getConfigurationKey());
        configurationMetadataVo.setValueType(this.valueType);
        configurationMetadataVo.setFunctionGroupId(getFunctionGroupId());
        configurationMetadataVo.setFunctionGroupCode(this.functionGroupCode);
        configurationMetadataVo.setDefaultValue(this.defaultValue);
        configurationMetadataVo.setConfigurationValueInsertType(this.configurationValueInsertType);
        configurationMetadataVo.setDescription(this.description);
        configurationMetadataVo.setConfigurationItemList(configurationItemList);
        configurationMetadataVo.setGroupId(this.groupId);
        configurationMetadataVo.setParentId(getParentId());
        configurationMetadataVo.setAllParentId(getAllParentId());
        configurationMetadataVo.setRelateConfigurationItemValue(getRelateConfigurationItemValue());
        configurationMetadataVo.setDesensitizeFlag(this.desensitizeFlag);
        configurationMetadataVo.setMinLevelType(this.minLevelType);
        return configurationMetadataVo;
    }


    /**
     * Applies a modify request. Name, description and desensitizeFlag are overwritten even when
     * null, and the items go through setConfigurationItemList so existing values cannot be
     * dropped. minLevelType changes only when given. Validation then uses the insert type already
     * stored, since the request does not change it.
     */
    public void updateByMetadataModifyDto(ConfigurationMetadataModifyDto dto) {
        this.setName(dto.getName());
        this.setDescription(dto.getDescription());
        this.setDesensitizeFlag(dto.getDesensitizeFlag());
        this.setConfigurationItemList(dto.getConfigurationItemList());
        if(dto.getMinLevelType()!=null) {
            this.setMinLevelType(dto.getMinLevelType());
        }
        validateConfigurationItems();
    }

    /**
     * Links this node under parent by extending the parent's chain with the parent id. Example: a
     * parent with id 5 and chain '|' gives '|5|', and a child of parent 7 whose chain is '|5|'
     * gets '|5|7|'. A null parent resets to parentId 0 and chain '|'. relateConfigurationItemValue
     * is set in both cases, null included.
     */
    public void updateParentMsg(ConfigurationMetadata parent, String relateConfigurationItemValue) {
        if(null!=parent){
            this.setParentId((Long) parent.getId());
            this.setAllParentId(parent.getAllParentId()+parent.getId()+"|");
        }else{
            this.setParentId(0L);
            this.setAllParentId("|");
        }
        this.setRelateConfigurationItemValue(relateConfigurationItemValue);
    }

    /**
     * Rewrites the ancestor chain after an ancestor has moved: everything above parent is replaced
     * by parent's current chain, and the part from parent downward is kept. parentId is not
     * touched, and parent must already hold its new chain.
     */
    public void updateTopParentMsg( ConfigurationMetadata parent) {
        // Example: old chain '|5|7|' with parent 7, whose chain is now '|9|'. indexOf('|7|') is 2,
        // so parentStart is 3, and '|9|' plus '7|' gives '|9|7|'. If the id is absent, indexOf
        // gives -1, parentStart is 0 and the whole old chain is appended.
        String oldAllParent = this.getAllParentId();
        // 以分隔符界定完整id,避免匹配到其他id的后缀
        int parentStart = oldAllParent.indexOf("|" + parent.getId() + "|") + 1;
        /**
         * 构建新的全部上级列表
         */
        this.setAllParentId(parent.getAllParentId()
            +oldAllParent.substring(parentStart));
    }

    /**
     * Refreshes this entity from an export row the same way fromConfigurationExportData builds
     * one, but keeps the current id. The parent link, items and enum fields are all replaced from
     * the row.
     */
    public void modifyByConfigurationExportData( ConfigurationMetadata parentMeta,
         ConfigurationExportData exportData) {
        this.updateParentMsg( parentMeta,exportData.getRelateConfigurationItemValue());
        this.setSpiType(exportData.getSpiType());
        this.setGroupId(exportData.getConfigurationGroupId());
        this.setFunctionGroupCode(exportData.getFunctionGroupName());
        this.setName(exportData.getConfigurationName());
        this.setConfigurationKey(exportData.getConfigurationKey());
        this.setValueType(ConfigurationValueType.forName(exportData.getValueType()));
        this.setDescription(exportData.getDescription());
        this.setFunctionGroupId(exportData.getFunctionGroupId());
        this.setDefaultValue(exportData.getDefaultValue());
        this.setConfigurationItems(exportData.getConfigurationItems());
        this.setConfigurationItems(exportData.getConfigurationItems());
        this.setConfigurationValueInsertType(ConfigurationValueInsertType.forName(exportData.getInsertType()));
        this.setDesensitizeFlag(exportData.getDesensitizeFlag());
        this.setMinLevelType(LevelType.valueOf(exportData.getMinLevelType()));
    }
}
