/*
 * Describes one configuration metadata entry and turns a flat list of entries into a tree. Each
 * entry points to its parent through parentId. buildTree copies an entry into a
 * ConfigurationMetadataTreeVo, then recursively attaches, as children, every list entry whose
 * parentId equals its id, passing the same full list down each level. Apart from buildTree, the
 * class is a mutable bean documented by Swagger Schema annotations.
 */
package com.renrelin.mp.bbc.configuration.api.vo;

import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.LevelType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;

@Schema(title = "配置元数据")
public class ConfigurationMetadataVo {
    @Schema(title = "主键")
    private Long id;
    @Schema(title = "名称")
    private String name;
    @Schema(title = "编码")
    private String configurationKey;
    @Schema(title = "值类型")
    private ConfigurationValueType valueType;
    @Schema(title = "功能ID")
    private Long functionGroupId;
    @Schema(title = "功能编码")
    private String functionGroupCode;
    @Schema(title = "默认值")
    private String defaultValue;
    @Schema(title = "分组ID")
    private Long groupId;
    @Schema(title = "值编辑方式")
    private ConfigurationValueInsertType configurationValueInsertType;
    @Schema(title = "描述")
    private String description;
    @Schema(title = "配置项选项")
    private List<ConfigurationItem> configurationItemList;
    /**
     * buildTree matches children on this field alone, so allParentId plays no part in building the
     * tree.
     */
    @Schema(title = "父级id")
    private Long parentId;
    @Schema(title = "全父级id")
    private String allParentId;
    @Schema(title = "关联的配置选项值")
    private String relateConfigurationItemValue;
    /**
     * Starts as true, in line with the defaultValue declared in the Schema annotation.
     */
    @Schema(title = "是否脱敏查询", defaultValue = "true")
    private Boolean desensitizeFlag = true;
    @Schema(title = "最低生效层级")
    private LevelType minLevelType = LevelType.INSTANCE;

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

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ConfigurationItem> getConfigurationItemList() {
        return configurationItemList;
    }

    public void setConfigurationItemList(List<ConfigurationItem> configurationItemList) {
        this.configurationItemList = configurationItemList;
    }

    /**
     * Rescans the whole flatList at every node, so the cost grows with nodes times list size.
     * Example: with A(id 1), B(id 2, parent 1) and C(id 3, parent 2), A.buildTree(list) gives A
     * with child B, and B with child C. C gets an empty children list because no entry names 3 as
     * its parent. The parent links must form no cycle, since an entry whose parentId equals its
     * own id would recurse without end.
     */
    public ConfigurationMetadataTreeVo buildTree(List<ConfigurationMetadataVo> flatList) {
        ConfigurationMetadataTreeVo treeVo = new ConfigurationMetadataTreeVo();
        // Spring's copyProperties matches getters to setters by name and copies references, so the
        // option list and other objects are shared with this entry, not cloned.
        BeanUtils.copyProperties(this, treeVo);
        if (CollectionUtils.isNotEmpty(flatList)) {
            // Calls equals on this entry's id, so with a non-empty list that id must be non-null
            // or NullPointerException is thrown; entries with a null parentId never match.
            treeVo.setChildren(flatList.stream().filter(item -> this.getId().equals(item.getParentId()))
                    .map(item -> item.buildTree(flatList))
                    .collect(Collectors.toList()));
        } else {
            // A null or empty list still yields an empty children list rather than null, and
            // leaves built from a non-empty list also get an empty list from the collector.
            treeVo.setChildren(Collections.emptyList());
        }
        return treeVo;
    }

}
