/*
 * Models one stored configuration value (table bd_configuration, logically deleted) at a level of
 * global, tenant, zone or instance, identified by function group code and configuration key. An
 * instance is built in one of three ways: from metadata as a global default, from export data
 * during import, or copied from an existing configuration plus a ConfigurationModifyDto to create
 * a lower-level override. modify and initFromModifyDto both run validateEnableModify, which uses
 * the repository to refuse turning enableModify from true to false while lower-level rows for the
 * same key exist. buildFullVoList, toFullVo and buildItem call each other recursively to turn a
 * metadata tree and a key-to-Configuration map into nested view objects, blanking sensitive values
 * on the way. getObjectVal converts the stored string value according to valueType.
 */
package com.renrelin.mp.bbc.configuration.domain.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationModifyDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationItemVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataTreeVo;
import com.renrelin.mp.bbc.configuration.domain.repository.ConfigurationRepository;
import com.renrelin.mp.bbc.configuration.domain.repository.query.ConfigurationQueryBean;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 配置项实体
 */
@Table(name = "bd_configuration")
@LogicDelete
public class Configuration extends BusinessEntityWithAppInstance {

    /**
     * 具体层级id，global为0
     */
    private Long levelId;

    /**
     * 层级枚举 global tenant zone instance
     */
    private LevelType levelType;

    /**
     * 配置项名称
     */
    private String name;

    /**
     * 配置项的键
     */
    private String configurationKey;

    /**
     * 配置项值的类型
     */
    private ConfigurationValueType valueType;

    /**
     * 配置值
     */
    private String configurationValue;

    /**
     * 配置项的描述
     */
    private String description;

    /**
     * 所属配置项功能组id
     */
    private Long functionGroupId;

    /**
     * 所属功能分组名称code
     */
    private String functionGroupCode;

    /**
     * 配置值来源id
     */
    private Long sourceId;

    /**
     * 来源类型
     */
    private String sourceType;

    /**
     * 是否允许修改
     */
    private Boolean enableModify;

    /**
     * 配置分组id
     */
    private Long groupId;

    /**
     * 脱敏标示 true、false
     */
    private Boolean desensitizeFlag = false;

    /**
     * 最小控制粒度 global tenant zone instance
     */
    private LevelType minLevelType = LevelType.INSTANCE;

    /**
     * 构造函数
     *
     * @param metadata 配置项元数据
     */
    public Configuration(final ConfigurationMetadata metadata) {
        // Builds the global default row from metadata: level GLOBAL, levelId 0 and the metadata
        // default value, while enableModify, sourceId and sourceType stay null.
        setDesensitizeFlag(metadata.getDesensitizeFlag());
        setMinLevelType(metadata.getMinLevelType());
        setFunctionGroupId(metadata.getFunctionGroupId());
        setFunctionGroupCode(metadata.getFunctionGroupCode());
        setLevelType(LevelType.GLOBAL);
        setName(metadata.getName());
        setConfigurationKey(metadata.getConfigurationKey());
        setValueType(metadata.getValueType());
        // The metadata default value becomes the actual configuration value of the new global row.
        setConfigurationValue(metadata.getDefaultValue());
        setDescription(metadata.getDescription());
        setGroupId(metadata.getGroupId());
        // Global rows always use levelId 0, matching the field rule that global is 0.
        setLevelId(0L);
    }

    /**
     * fromConfigurationExportData
     *
     * @param configurationExportData configurationExportData
     * @return com.renrelin.mp.bbc.configuration.domain.entity.Configuration
     */
    public static Configuration fromConfigurationExportData(ConfigurationExportData configurationExportData) {
        // Starts from the no-arg constructor, so desensitizeFlag is false and minLevelType
        // INSTANCE only until they are overwritten near the end.
        Configuration configuration = new Configuration();

        configuration.setEnableModify(configurationExportData.getEnableModify());
        configuration.setLevelId(configurationExportData.getLevelId());
        // The export's configurationGroupId maps to groupId, and its functionGroupName is stored
        // as functionGroupCode on the next lines.
        configuration.setGroupId(configurationExportData.getConfigurationGroupId());
        configuration.setFunctionGroupId(configurationExportData.getFunctionGroupId());
        configuration.setFunctionGroupCode(configurationExportData.getFunctionGroupName());
        // levelType goes through LevelType.forType and valueType through
        // ConfigurationValueType.forName, both parsing the export's string fields.
        configuration.setLevelType(LevelType.forType(configurationExportData.getLevelType()));
        configuration.setName(configurationExportData.getConfigurationName());
        configuration.setConfigurationKey(configurationExportData.getConfigurationKey());
        configuration.setValueType(ConfigurationValueType.forName(configurationExportData.getValueType()));
        configuration.setConfigurationValue(configurationExportData.getConfigurationValue());
        configuration.setDescription(configurationExportData.getDescription());
        // Imported rows always get sourceId 0 and an empty sourceType, whatever the export
        // contained.
        configuration.setSourceId(0L);
        configuration.setSourceType("");
        // 租户业务域实例信息
        configuration.setBusinessZoneId(configurationExportData.getBusinessZoneId());
        configuration.setAppInstanceId(configurationExportData.getAppInstanceId());
        configuration.setTenantId(configurationExportData.getTenantId());
        // The id is taken from the export, so the built entity carries the exported configuration
        // id rather than being left without one.
        configuration.setId(configurationExportData.getConfigurationId());
        configuration.setDesensitizeFlag(configurationExportData.getDesensitizeFlag());
        // Enum valueOf needs an exact constant name such as "INSTANCE": any other string throws
        // IllegalArgumentException and null throws NullPointerException.
        configuration.setMinLevelType(LevelType.valueOf(configurationExportData.getMinLevelType()));
        return configuration;
    }

    public LevelType getMinLevelType() {
        return minLevelType;
    }

    public void setMinLevelType(final LevelType minLevelType) {
        this.minLevelType = minLevelType;
    }

    public Boolean getDesensitizeFlag() {
        return desensitizeFlag;
    }

    /**
     * Accepts null, replacing the default false; the tree-building code tests it with
     * Boolean.TRUE.equals, so null behaves like false there.
     */
    public void setDesensitizeFlag(final Boolean desensitizeFlag) {
        this.desensitizeFlag = desensitizeFlag;
    }

    public Boolean getEnableModify() {
        return enableModify;
    }

    public void setEnableModify(final Boolean enableModify) {
        this.enableModify = enableModify;
    }

    public Long getLevelId() {
        return levelId;
    }

    public void setLevelId(final Long levelId) {
        this.levelId = levelId;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(final Long groupId) {
        this.groupId = groupId;
    }

    public void setFunctionGroupId(final Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(final String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(final LevelType levelType) {
        this.levelType = levelType;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getConfigurationKey() {
        return configurationKey;
    }

    public void setConfigurationKey(final String configurationKey) {
        this.configurationKey = configurationKey;
    }

    public ConfigurationValueType getValueType() {
        return valueType;
    }

    public void setValueType(final ConfigurationValueType valueType) {
        this.valueType = valueType;
    }

    public String getConfigurationValue() {
        return configurationValue;
    }

    public void setConfigurationValue(final String configurationValue) {
        this.configurationValue = configurationValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(final Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(final String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 默认构造函数
     */
    public Configuration() {
    }

    /**
     * modify
     *
     * @param configurationModifyDto   configurationModifyDto
     * @param configurationRepository configurationRepository
     */
    public void modify(final ConfigurationModifyDto configurationModifyDto, final ConfigurationRepository configurationRepository) {
        // Validation runs before any field changes, so a rejected change leaves this entity
        // untouched.
        validateEnableModify(configurationModifyDto, configurationRepository);
        // Only the value and the enableModify flag are replaced; the level type and scope ids in
        // the DTO are not applied to this entity.
        setConfigurationValue(configurationModifyDto.getConfigurationValue());
        setEnableModify(configurationModifyDto.getEnableModify());
    }

    /**
     * 修改开关校验：非实例层级由允许修改改为不允许修改时，若下层已存在配置则不允许修改
     *
     * @param configurationModifyDto   configurationModifyDto
     * @param configurationRepository configurationRepository
     */
    private void validateEnableModify(final ConfigurationModifyDto configurationModifyDto,
                                      final ConfigurationRepository configurationRepository) {
        // The DTO's level type decides the check; instance rows have no lower level to conflict
        // with, so the method returns at once.
        if (LevelType.INSTANCE == configurationModifyDto.getLevelType()) {
            // 实例层级没有下层，无需校验
            return;
        }
        // Only a true-to-false change is checked, comparing this entity's current flag with the
        // DTO; a null current flag counts as not true and skips the check. A null DTO level type
        // would throw NullPointerException at the switch below.
        if (Boolean.TRUE.equals(getEnableModify())
                && Boolean.FALSE.equals(configurationModifyDto.getEnableModify())) {
            // Counts rows with the same function group code and key, restricted to the levels
            // below the DTO's level.
            ConfigurationQueryBean queryBean = new ConfigurationQueryBean();
            queryBean.setFunctionGroupCode(getFunctionGroupCode());
            queryBean.setConfigurationKey(getConfigurationKey());
            switch (configurationModifyDto.getLevelType()) {
                case GLOBAL:
                    // GLOBAL: any tenant, zone or instance row for this key blocks the change,
                    // across all tenants.
                    queryBean.setLevelType(Arrays.asList(LevelType.TENANT, LevelType.ZONE, LevelType.INSTANCE));
                    break;
                case TENANT:
                    // TENANT: the search is narrowed to the DTO's tenant and covers zone and
                    // instance rows.
                    queryBean.setTenantId(configurationModifyDto.getTenantId());
                    queryBean.setLevelType(Arrays.asList(LevelType.ZONE, LevelType.INSTANCE));
                    break;
                case ZONE:
                    // ZONE: the search is narrowed to the DTO's business zone and covers only
                    // instance rows.
                    queryBean.setBusinessZoneId(configurationModifyDto.getBusinessZoneId());
                    queryBean.setLevelType(Arrays.asList(LevelType.INSTANCE));
                    break;
                default:
                    // Any other level type leaves no query, and the null check below then skips
                    // the count.
                    queryBean = null;
            }
            if (null != queryBean) {
                // Example: disabling modify at TENANT level when that tenant already has two ZONE
                // rows for the key gives count 2, so the exception is thrown.
                long count = configurationRepository.countByQueryBean(queryBean);
                if (count > 0) {
                    // Throws NOT_ALLOW_MODIFY_ERROR with the configuration key as its argument.
                    throw new BaseException(ConfigurationApiResultCode.NOT_ALLOW_MODIFY_ERROR, getConfigurationKey());
                }
            }
        }
    }

    /**
     * 根据修改的dto新生成一个实例
     *
     * @param configurationModifyDto   configurationModifyDto
     * @param configurationRepository configurationRepository
     * @return 基于当前配置参数和修改后的dto新生成的一个配置项
     */
    public Configuration initFromModifyDto(final ConfigurationModifyDto configurationModifyDto, final ConfigurationRepository configurationRepository) {
        // Produces a new row, with no id copied, for a lower level. Descriptive fields come from
        // this entity, and value, level and scope ids come from the DTO.
        final Configuration configuration = new Configuration();
        configuration.setFunctionGroupId(getFunctionGroupId());
        configuration.setFunctionGroupCode(getFunctionGroupCode());
        configuration.setName(getName());
        configuration.setConfigurationKey(getConfigurationKey());
        configuration.setValueType(getValueType());
        configuration.setDescription(getDescription());
        configuration.setSourceId(getSourceId());
        configuration.setSourceType(getSourceType());
        configuration.setGroupId(getGroupId());

        configuration.setConfigurationValue(configurationModifyDto.getConfigurationValue());
        configuration.setLevelType(configurationModifyDto.getLevelType());
        configuration.setEnableModify(configurationModifyDto.getEnableModify());
        configuration.setAppInstanceId(configurationModifyDto.getAppInstanceId());
        configuration.setBusinessZoneId(configurationModifyDto.getBusinessZoneId());
        configuration.setTenantId(configurationModifyDto.getTenantId());
        configuration.setLevelId(configurationModifyDto.getLevelId());
        // Validation runs against this entity's current enableModify, not the copy's, after the
        // copy is filled but before it is returned, so a failure returns nothing.
        validateEnableModify(configurationModifyDto, configurationRepository);
        // Desensitize flag and minimum level type are inherited from this entity, not taken from
        // the DTO.
        configuration.setDesensitizeFlag(getDesensitizeFlag());
        configuration.setMinLevelType(getMinLevelType());
        return configuration;
    }

    /**
     * 构建树状返回结果
     *
     * @param relateConfigurationItemValue 关联配置项值
     * @param metadataTreeList             元数据关系树形结构
     * @param configurationMap             配置项map
     * @param desensitizeFlag              脱敏标示
     * @return 树状返回
     */
    public static List<ConfigurationFullVo> buildFullVoList(String relateConfigurationItemValue, List<ConfigurationMetadataTreeVo> metadataTreeList, Map<String, Configuration> configurationMap, final Boolean desensitizeFlag) {
        // A null tree yields an empty list, which also ends the recursion from buildItem when a
        // node has no children.
        if (null == metadataTreeList) {
            return Collections.emptyList();
        }
        return metadataTreeList.stream()
                .filter(treeVo -> {
                    // With a non-blank value only nodes whose relateConfigurationItemValue equals
                    // it are kept: for value "1", a child marked "1" stays and one marked "2" is
                    // dropped. A blank or null value keeps every node.
                    if (StringUtils.isNotBlank(relateConfigurationItemValue)) {
                        return relateConfigurationItemValue.equals(treeVo.getRelateConfigurationItemValue());
                    } else {
                        return true;
                    }
                })
                .map(treeVo -> {
                    // configurationMap must hold an entry for every kept node's key; a missing key
                    // gives null here and getDesensitizeFlag then throws NullPointerException.
                    Configuration root = configurationMap.get(treeVo.getConfigurationKey());
                    // The blanking happens only when both the entry and the caller request
                    // desensitizing, and it changes the Configuration object inside the map
                    // itself, so later readers of that map entry also see the empty value.
                    if (Boolean.TRUE.equals(root.getDesensitizeFlag()) && Boolean.TRUE.equals(desensitizeFlag)) {
                        root.setConfigurationValue("");
                    }
                    // Recursion: toFullVo calls buildItem, which calls this method again on the
                    // node's children.
                    return root.toFullVo(treeVo, configurationMap, desensitizeFlag);
                })
                .collect(Collectors.toList());
    }

    /**
     * toFullVo
     *
     * @param metadataTreeVo metadataTreeVo
     * @param configurationMap         configurationMap
     * @param desensitizeFlag          desensitizeFlag
     * @return com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo
     */
    public ConfigurationFullVo toFullVo(ConfigurationMetadataTreeVo metadataTreeVo, Map<String, Configuration> configurationMap, final Boolean desensitizeFlag) {

        // A null tree node is reported as an EMPTY_VALUE business error naming metadataTreeVo.
        if (null == metadataTreeVo) {
            throw new BaseException(ConfigurationApiResultCode.EMPTY_VALUE, "metadataTreeVo");
        }
        final ConfigurationFullVo configurationFullVo = new ConfigurationFullVo();

        configurationFullVo.setId(getId());
        configurationFullVo.setEnableModify(getEnableModify());
        configurationFullVo.setLevelType(getLevelType());
        configurationFullVo.setName(getName());
        configurationFullVo.setConfigurationKey(getConfigurationKey());
        configurationFullVo.setValueType(getValueType());
        // The value is copied as it is; blanking is done only by buildFullVoList, so a direct call
        // to toFullVo does not hide sensitive values.
        configurationFullVo.setConfigurationValue(getConfigurationValue());
        configurationFullVo.setDescription(getDescription());
        // Insert type and default value come from the metadata node, not from this entity.
        configurationFullVo.setConfigurationValueInsertType(metadataTreeVo.getConfigurationValueInsertType());
        configurationFullVo.setDefaultValue(metadataTreeVo.getDefaultValue());
        // 脱敏标识 和最小控制粒度
        configurationFullVo.setDesensitizeFlag(getDesensitizeFlag());
        configurationFullVo.setMinLevelType(getMinLevelType());

        // Child items, and through them the related configurations, are built with the same map
        // and desensitize flag.
        configurationFullVo.setConfigurationItemList(buildItem(metadataTreeVo, configurationMap, desensitizeFlag));
        return configurationFullVo;
    }

    /**
     * Turns each option item of a tree node into a view object and attaches the node's children
     * whose related item value matches that option.
     */
    private List<ConfigurationItemVo> buildItem(ConfigurationMetadataTreeVo metadataTreeVo, Map<String, Configuration> configurationMap, final Boolean desensitizeFlag) {
        // A node with a null item list gets an empty list, so its children are not reached through
        // this path.
        if (null == metadataTreeVo.getConfigurationItemList()) {
            return Collections.emptyList();
        }
        return metadataTreeVo.getConfigurationItemList().stream()
                .map(item -> {
                    final ConfigurationItemVo itemVo = new ConfigurationItemVo();
                    // BeanUtils.copyProperties copies the readable properties of the item into
                    // writable properties of the same name on the view object.
                    BeanUtils.copyProperties(item, itemVo);

                    // The full children list is passed for every item and filtered by the item's
                    // value; an item with a blank value therefore receives all children.
                    itemVo.setRelateConfigurationList(buildFullVoList(item.getValue(), metadataTreeVo.getChildren(), configurationMap, desensitizeFlag));
                    return itemVo;
                })
                .collect(Collectors.toList());
    }

    /**
     * 获取对象值
     *
     * @return 对象值
     */
    public Object getObjectVal() {
        // A null valueType makes this switch throw NullPointerException.
        switch (getValueType()) {
            case INT:
                // Non-numeric text throws NumberFormatException, and so does a null value.
                return Integer.parseInt(getConfigurationValue());
            case BOOL:
                // Boolean.valueOf is true only for "true" in any letter case; anything else, null
                // included, gives false.
                return Boolean.valueOf(getConfigurationValue());
            case DOUBLE:
                // Non-numeric text throws NumberFormatException, while a null value throws
                // NullPointerException.
                return Double.parseDouble(getConfigurationValue());
            default:
                // Any other value type returns the stored string unchanged.
                return getConfigurationValue();
        }
    }

    /**
     * 根据导出的数据进行更新
     *
     * @param configurationExportData 配置导出信息
     * @param needUpdateValue         是否需要更新值
     */
    public void modifyByByConfigurationExportData(final ConfigurationExportData configurationExportData, boolean needUpdateValue) {
        // Applies the same field mapping as fromConfigurationExportData to an existing row, but
        // leaves id, sourceId and sourceType as they are.
        setEnableModify(configurationExportData.getEnableModify());
        setLevelId(configurationExportData.getLevelId());
        setGroupId(configurationExportData.getConfigurationGroupId());
        setFunctionGroupId(configurationExportData.getFunctionGroupId());
        setFunctionGroupCode(configurationExportData.getFunctionGroupName());
        setLevelType(LevelType.forType(configurationExportData.getLevelType()));
        setName(configurationExportData.getConfigurationName());
        setConfigurationKey(configurationExportData.getConfigurationKey());
        setValueType(ConfigurationValueType.forName(configurationExportData.getValueType()));
        // With needUpdateValue false the current value is kept while every other exported field is
        // still overwritten.
        if (needUpdateValue) {
            setConfigurationValue(configurationExportData.getConfigurationValue());
        }
        setDescription(configurationExportData.getDescription());
        setBusinessZoneId(configurationExportData.getBusinessZoneId());
        setAppInstanceId(configurationExportData.getAppInstanceId());
        setTenantId(configurationExportData.getTenantId());
        // 脱敏标识 和最小控制粒度
        setDesensitizeFlag(configurationExportData.getDesensitizeFlag());
        // Same valueOf rule as the factory: the exported string must name a LevelType constant
        // exactly.
        setMinLevelType(LevelType.valueOf(configurationExportData.getMinLevelType()));
    }

}
