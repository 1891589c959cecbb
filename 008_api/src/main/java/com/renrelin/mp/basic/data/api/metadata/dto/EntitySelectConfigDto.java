/*
 * Holds the configuration of an entity selector: its code and name, list view type, a fixed
 * filter, quick-search settings with their query fields, the displayed columns and optional
 * navigation. It nests lists of EntitySelectConfigQueryFieldDto, EntitySelectConfigDisplayFieldDto
 * and EntitySelectNavi, and does no work of its own beyond getters and setters.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EntityListViewType;
import com.renrelin.mp.basic.data.api.metadata.EntitySelectNavi;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * @Description
 * 实体选择器配置
 *
 */
public class EntitySelectConfigDto {

    /**
     * 选择器编码
     */
    private String code;

    /**
     * 视图类型
     */
    @NotNull
    private EntityListViewType viewType = EntityListViewType.SIMPLE;

    /**
     * 名称
     */
    @NotBlank
    private String name;

    /**
     * 固定值
     */
    private String fixedFilter;

    /**
     * 允许快速搜索
     */
    private Boolean allowQuickQuery;

    /**
     * 快速搜索工具条标签
     */
    private String quickQueryLabel;
    private List<EntitySelectConfigQueryFieldDto> quickQueryFields;

    /**
     * 显示字段配置
     */
    private List<EntitySelectConfigDisplayFieldDto> displayFields;

    /**
     * 启用导航
     */
    private Boolean enableNavi;

    /**
     * 导航标题
     */
    private String naviTitle;

    @Valid
    private List<EntitySelectNavi> naviConfig;

    public EntityListViewType getViewType() {
        return viewType;
    }

    public void setViewType(EntityListViewType viewType) {
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getEnableNavi() {
        return enableNavi;
    }

    public void setEnableNavi(Boolean enableNavi) {
        this.enableNavi = enableNavi;
    }

    public String getNaviTitle() {
        return naviTitle;
    }

    public void setNaviTitle(String naviTitle) {
        this.naviTitle = naviTitle;
    }

    public List<EntitySelectNavi> getNaviConfig() {
        return naviConfig;
    }

    public void setNaviConfig(List<EntitySelectNavi> naviConfig) {
        this.naviConfig = naviConfig;
    }

    public String getFixedFilter() {
        return fixedFilter;
    }

    public void setFixedFilter(String fixedFilter) {
        this.fixedFilter = fixedFilter;
    }

    /**
     * allowQuickQuery and enableNavi are nullable Booleans with no default, so a selector built
     * without setting them reports null, not false.
     */
    public Boolean getAllowQuickQuery() {
        return allowQuickQuery;
    }

    public void setAllowQuickQuery(Boolean allowQuickQuery) {
        this.allowQuickQuery = allowQuickQuery;
    }

    public String getQuickQueryLabel() {
        return quickQueryLabel;
    }

    public void setQuickQueryLabel(String quickQueryLabel) {
        this.quickQueryLabel = quickQueryLabel;
    }

    public List<EntitySelectConfigQueryFieldDto> getQuickQueryFields() {
        return quickQueryFields;
    }

    public void setQuickQueryFields(List<EntitySelectConfigQueryFieldDto> quickQueryFields) {
        this.quickQueryFields = quickQueryFields;
    }

    public List<EntitySelectConfigDisplayFieldDto> getDisplayFields() {
        return displayFields;
    }

    public void setDisplayFields(List<EntitySelectConfigDisplayFieldDto> displayFields) {
        this.displayFields = displayFields;
    }
}
