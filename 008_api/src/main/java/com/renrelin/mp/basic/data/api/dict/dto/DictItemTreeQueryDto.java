/*
 * Holds the options for DictApi.dictItemTree, and for dictItemTrees, which takes one of these per
 * tree in a list. They choose the tenant and dictionary code, whether only enabled entries and
 * only dictionary items are kept, which node becomes the root, and which levels come back. The
 * tenant id travels inside this object because dictItemTree takes no separate tenant argument. The
 * four Boolean options start as true. rootItemValue, rootItemId and onlyLevel start as null.
 */
package com.renrelin.mp.basic.data.api.dict.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class DictItemTreeQueryDto {

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "编码")
    private String code;

    /**
     * This is a Boolean wrapper rather than a primitive, so a setter or the five-argument
     * constructor can replace the true default with null.
     */
    @Schema(title = "只查询启用字典项")
    private Boolean onlyEnabledFlag = true;

    @Schema(title = "只查询字典项")
    private Boolean onlyDictItem = true;

    @Schema(title = "以字典项为树根节点")
    private String rootItemValue;

    @Schema(title = "如果同字典不同层级下存在重复的ItemValue，则rootItemValue需要同时配合rootItemId一起使用")
    private Long rootItemId;

    @Schema(title = "返回数据包含根节点", description = "若设置为false, 指定了根节点时不返回根节点, 未指定根节点且根节点为分类时不返回该分类(不是分类则正常返回)")
    private Boolean includeRootItem = true;

    @Schema(title = "返回时包含孙节点", description = "若设置为false, 仅返回根分类或指定根节点下的一级数据, 若未指定根节点也没有根分类则返回第一级数据")
    private Boolean returnAllLevel = true;

    /**
     * While this is null, includeRootItem and returnAllLevel decide the result. Once it holds a
     * level, such as 0 for the root, those two options are ignored.
     */
    @Schema(title = "仅返回指定层级的数据", description = "根层级为0, 若本参数有值, 将忽略includeRootItem和returnAllLevel参数")
    private Integer onlyLevel;

    public DictItemTreeQueryDto() {
    }

    /**
     * Sets only these five fields. rootItemId and onlyLevel stay null, and includeRootItem and
     * returnAllLevel keep true. Passing null for either flag overwrites its true default.
     */
    public DictItemTreeQueryDto(Long tenantId, String code, Boolean onlyEnabledFlag, Boolean onlyDictItem, String rootItemValue) {
        this.tenantId = tenantId;
        this.code = code;
        this.onlyEnabledFlag = onlyEnabledFlag;
        this.onlyDictItem = onlyDictItem;
        this.rootItemValue = rootItemValue;
    }

    public Long getRootItemId() {
        return rootItemId;
    }

    public void setRootItemId(Long rootItemId) {
        this.rootItemId = rootItemId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getOnlyEnabledFlag() {
        return onlyEnabledFlag;
    }

    public void setOnlyEnabledFlag(Boolean onlyEnabledFlag) {
        this.onlyEnabledFlag = onlyEnabledFlag;
    }

    public Boolean getOnlyDictItem() {
        return onlyDictItem;
    }

    public void setOnlyDictItem(Boolean onlyDictItem) {
        this.onlyDictItem = onlyDictItem;
    }

    public String getRootItemValue() {
        return rootItemValue;
    }

    public void setRootItemValue(String rootItemValue) {
        this.rootItemValue = rootItemValue;
    }

    public Boolean getIncludeRootItem() {
        return includeRootItem;
    }

    public void setIncludeRootItem(Boolean includeRootItem) {
        this.includeRootItem = includeRootItem;
    }

    public Boolean getReturnAllLevel() {
        return returnAllLevel;
    }

    public void setReturnAllLevel(Boolean returnAllLevel) {
        this.returnAllLevel = returnAllLevel;
    }

    public Integer getOnlyLevel() {
        return onlyLevel;
    }

    public void setOnlyLevel(Integer onlyLevel) {
        this.onlyLevel = onlyLevel;
    }
}
