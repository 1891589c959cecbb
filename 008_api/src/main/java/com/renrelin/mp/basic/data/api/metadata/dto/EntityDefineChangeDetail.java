/*
 * Collects entity definition changes in seventeen lists, one per configuration area. Five of them
 * hold value-level records (EntityDefineValueChangeDetail), and the other twelve hold item-level
 * records (EntityDefineItemChangeDetail). Every list starts as an empty ArrayList, so a caller can
 * append without a null check. However, each setter stores whatever reference it is given, so a
 * null passed in replaces that default.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists form families: a value-change list for a settings block, followed by item-change lists
 * for that block's child rows. For example, changeSelectConfigs is followed by selectQueryFields,
 * selectDisplayFields and selectNaviConfigs, and changeSimilarity by selectSimilarityFields.
 */
public class EntityDefineChangeDetail {

    /**
     * Entity-level settings are recorded as value changes. The field, field group, relation and
     * rule lists that follow hold per-item changes instead.
     */
    @Schema(title = "实体信息变动")
    private List<EntityDefineValueChangeDetail> changeConfigs = new ArrayList<>();

    @Schema(title = "属性信息变动")
    private List<EntityDefineItemChangeDetail> changeFields = new ArrayList<>();

    @Schema(title = "属性组信息变动")
    private List<EntityDefineItemChangeDetail> changeFieldGroups = new ArrayList<>();

    @Schema(title = "关联关系变动")
    private List<EntityDefineItemChangeDetail> changeRelates = new ArrayList<>();

    @Schema(title = "校验规则变动")
    private List<EntityDefineItemChangeDetail> changeRules = new ArrayList<>();

    /**
     * Heads the list-settings family. The three child lists after it use a select prefix rather
     * than change, yet they also hold item-level changes.
     */
    @Schema(title = "列表配置变动")
    private List<EntityDefineValueChangeDetail> changeSelectConfigs = new ArrayList<>();

    @Schema(title = "列表设置-条件字段")
    private List<EntityDefineItemChangeDetail> selectQueryFields = new ArrayList<>();

    @Schema(title = "列表设置-列表字段")
    private List<EntityDefineItemChangeDetail> selectDisplayFields = new ArrayList<>();

    @Schema(title = "列表设置-导航树层级")
    private List<EntityDefineItemChangeDetail> selectNaviConfigs = new ArrayList<>();

    /**
     * Import/export template settings are kept as value changes, while changes to individual
     * template columns go to changeExcelColumns.
     */
    @Schema(title = "导入导出模板变动")
    private List<EntityDefineValueChangeDetail> changeExcelConfigs = new ArrayList<>();

    @Schema(title = "导入导出模板-模板列")
    private List<EntityDefineItemChangeDetail> changeExcelColumns = new ArrayList<>();

    /**
     * API import and flow configuration changes are item-level lists with no matching value-level
     * list in this class.
     */
    @Schema(title = "通用API导入变动")
    private List<EntityDefineItemChangeDetail> changeSyncConfigs = new ArrayList<>();

    @Schema(title = "流程配置变动")
    private List<EntityDefineItemChangeDetail> changeFlowConfigs = new ArrayList<>();

    /**
     * Similarity settings follow the list-settings layout: value changes here, per-attribute item
     * changes in selectSimilarityFields.
     */
    @Schema(title = "相似度配置变动")
    private List<EntityDefineValueChangeDetail> changeSimilarity = new ArrayList<>();

    @Schema(title = "相似度配置-相似度属性")
    private List<EntityDefineItemChangeDetail> selectSimilarityFields = new ArrayList<>();

    /**
     * Action events have only this value-change list; this class has no item-level list for
     * events.
     */
    @Schema(title = "动作事件变动")
    private List<EntityDefineValueChangeDetail> changeEvent = new ArrayList<>();

    /**
     * Cascaded update configuration changes are kept only at item level.
     */
    @Schema(title = "级联更新配置变动")
    private List<EntityDefineItemChangeDetail> changeCascadedUpdateConfigs = new ArrayList<>();

    /**
     * Getters return the list object itself, not a copy, so adding to the returned list changes
     * this object directly.
     */
    public List<EntityDefineValueChangeDetail> getChangeConfigs() {
        return changeConfigs;
    }

    /**
     * Setters keep the given reference as is. Passing null here makes later getter calls return
     * null instead of an empty list.
     */
    public void setChangeConfigs(List<EntityDefineValueChangeDetail> changeConfigs) {
        this.changeConfigs = changeConfigs;
    }

    public List<EntityDefineItemChangeDetail> getChangeFields() {
        return changeFields;
    }

    public void setChangeFields(List<EntityDefineItemChangeDetail> changeFields) {
        this.changeFields = changeFields;
    }

    public List<EntityDefineItemChangeDetail> getChangeFieldGroups() {
        return changeFieldGroups;
    }

    public void setChangeFieldGroups(List<EntityDefineItemChangeDetail> changeFieldGroups) {
        this.changeFieldGroups = changeFieldGroups;
    }

    public List<EntityDefineItemChangeDetail> getChangeRelates() {
        return changeRelates;
    }

    public void setChangeRelates(List<EntityDefineItemChangeDetail> changeRelates) {
        this.changeRelates = changeRelates;
    }

    public List<EntityDefineItemChangeDetail> getChangeRules() {
        return changeRules;
    }

    public void setChangeRules(List<EntityDefineItemChangeDetail> changeRules) {
        this.changeRules = changeRules;
    }

    public List<EntityDefineValueChangeDetail> getChangeSelectConfigs() {
        return changeSelectConfigs;
    }

    public void setChangeSelectConfigs(List<EntityDefineValueChangeDetail> changeSelectConfigs) {
        this.changeSelectConfigs = changeSelectConfigs;
    }

    public List<EntityDefineItemChangeDetail> getSelectQueryFields() {
        return selectQueryFields;
    }

    public void setSelectQueryFields(List<EntityDefineItemChangeDetail> selectQueryFields) {
        this.selectQueryFields = selectQueryFields;
    }

    public List<EntityDefineItemChangeDetail> getSelectDisplayFields() {
        return selectDisplayFields;
    }

    public void setSelectDisplayFields(List<EntityDefineItemChangeDetail> selectDisplayFields) {
        this.selectDisplayFields = selectDisplayFields;
    }

    public List<EntityDefineItemChangeDetail> getSelectNaviConfigs() {
        return selectNaviConfigs;
    }

    public void setSelectNaviConfigs(List<EntityDefineItemChangeDetail> selectNaviConfigs) {
        this.selectNaviConfigs = selectNaviConfigs;
    }

    public List<EntityDefineValueChangeDetail> getChangeExcelConfigs() {
        return changeExcelConfigs;
    }

    public void setChangeExcelConfigs(List<EntityDefineValueChangeDetail> changeExcelConfigs) {
        this.changeExcelConfigs = changeExcelConfigs;
    }

    public List<EntityDefineItemChangeDetail> getChangeExcelColumns() {
        return changeExcelColumns;
    }

    public void setChangeExcelColumns(List<EntityDefineItemChangeDetail> changeExcelColumns) {
        this.changeExcelColumns = changeExcelColumns;
    }

    public List<EntityDefineItemChangeDetail> getChangeSyncConfigs() {
        return changeSyncConfigs;
    }

    public void setChangeSyncConfigs(List<EntityDefineItemChangeDetail> changeSyncConfigs) {
        this.changeSyncConfigs = changeSyncConfigs;
    }

    public List<EntityDefineItemChangeDetail> getChangeFlowConfigs() {
        return changeFlowConfigs;
    }

    public void setChangeFlowConfigs(List<EntityDefineItemChangeDetail> changeFlowConfigs) {
        this.changeFlowConfigs = changeFlowConfigs;
    }

    public List<EntityDefineValueChangeDetail> getChangeSimilarity() {
        return changeSimilarity;
    }

    public void setChangeSimilarity(List<EntityDefineValueChangeDetail> changeSimilarity) {
        this.changeSimilarity = changeSimilarity;
    }

    public List<EntityDefineItemChangeDetail> getSelectSimilarityFields() {
        return selectSimilarityFields;
    }

    public void setSelectSimilarityFields(List<EntityDefineItemChangeDetail> selectSimilarityFields) {
        this.selectSimilarityFields = selectSimilarityFields;
    }

    public List<EntityDefineValueChangeDetail> getChangeEvent() {
        return changeEvent;
    }

    public void setChangeEvent(List<EntityDefineValueChangeDetail> changeEvent) {
        this.changeEvent = changeEvent;
    }

    public List<EntityDefineItemChangeDetail> getChangeCascadedUpdateConfigs() {
        return changeCascadedUpdateConfigs;
    }

    public void setChangeCascadedUpdateConfigs(List<EntityDefineItemChangeDetail> changeCascadedUpdateConfigs) {
        this.changeCascadedUpdateConfigs = changeCascadedUpdateConfigs;
    }
}
