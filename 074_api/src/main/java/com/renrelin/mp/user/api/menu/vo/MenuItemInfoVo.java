/*
 * Returns the full details of one menu item: its identity, its place in the tree along with the
 * parent's name, status and visibility, display texts, and the resources it links to. Resource
 * links are described twice. resourceIds and resourceNames cover every linked resource, while the
 * default-prefixed fields describe the single default one with its own link type and access path.
 * It holds data only, and nothing is computed here.
 */
package com.renrelin.mp.user.api.menu.vo;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 菜单项信息
 */
public class MenuItemInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "图标")
    private String icon;

    /**
     * parentId and parentName are set independently; nothing here keeps the name in step with the
     * ID.
     */
    @Schema(title = "父级ID")
    private Long parentId;

    @Schema(title = "父级名称")
    private String parentName;

    @Schema(title = "状态")
    private MenuStatus status;

    @Schema(title = "备注")
    private String remark;

    /**
     * visibleFlag is a Boolean object, so it can be null as well as true or false. Unboxing a null
     * value in a condition throws NullPointerException.
     */
    @Schema(title = "菜单是否可见")
    private Boolean visibleFlag;

    @Schema(title = "标签集")
    private List<String> menuTags;

    @Schema(title = "指引文本")
    private String helpText;

    @Schema(title = "通知文本")
    private String noticeText;

    /**
     * Though named a flag, it is held as a Long, so it can carry any numeric value rather than
     * just two states.
     */
    @Schema(title = "通知修改标识")
    private Long noticeModifyFlag;

    @Schema(title = "缩略图")
    private String thumbnail;

    /**
     * resourceIds and resourceNames are separate lists with no link in this class. A caller that
     * pairs them by index relies on the producer filling both in the same order and to the same
     * length.
     */
    @Schema(title = "关联的资源ID")
    private List<Long> resourceIds;

    @Schema(title = "关联的资源名称")
    private List<String> resourceNames;

    /**
     * The default resource is described by its own ID, name, link type and access path. Nothing
     * here checks that defaultResourceId also appears in resourceIds.
     */
    @Schema(title = "默认资源ID")
    private Long defaultResourceId;

    @Schema(title = "默认资源名称")
    private String defaultResourceName;

    @Schema(title = "默认资源关联类型")
    private AppInstanceResourceLinkType defaultResourceLinkType;

    @Schema(title = "默认资源访问路径")
    private String defaultResourceAccessPath;

    /**
     * resourceLinkType and resourceAccessPath describe the item's own link, while
     * defaultResourceLinkType and defaultResourceAccessPath describe the default resource's link.
     * Both pairs use AppInstanceResourceLinkType, so they can be compared directly.
     */
    @Schema(title = "资源关联类型")
    private AppInstanceResourceLinkType resourceLinkType;

    @Schema(title = "第三方链接地址")
    private String resourceAccessPath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public MenuStatus getStatus() {
        return status;
    }

    public void setStatus(MenuStatus status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the wrapper as stored, which may be null, so check for null before treating it as
     * true or false.
     */
    public Boolean getVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public List<String> getMenuTags() {
        return menuTags;
    }

    public void setMenuTags(List<String> menuTags) {
        this.menuTags = menuTags;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public Long getNoticeModifyFlag() {
        return noticeModifyFlag;
    }

    public void setNoticeModifyFlag(Long noticeModifyFlag) {
        this.noticeModifyFlag = noticeModifyFlag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<Long> getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(List<Long> resourceIds) {
        this.resourceIds = resourceIds;
    }

    public List<String> getResourceNames() {
        return resourceNames;
    }

    public void setResourceNames(List<String> resourceNames) {
        this.resourceNames = resourceNames;
    }

    public Long getDefaultResourceId() {
        return defaultResourceId;
    }

    public void setDefaultResourceId(Long defaultResourceId) {
        this.defaultResourceId = defaultResourceId;
    }

    public String getDefaultResourceName() {
        return defaultResourceName;
    }

    public void setDefaultResourceName(String defaultResourceName) {
        this.defaultResourceName = defaultResourceName;
    }

    public AppInstanceResourceLinkType getDefaultResourceLinkType() {
        return defaultResourceLinkType;
    }

    public void setDefaultResourceLinkType(AppInstanceResourceLinkType defaultResourceLinkType) {
        this.defaultResourceLinkType = defaultResourceLinkType;
    }

    public String getDefaultResourceAccessPath() {
        return defaultResourceAccessPath;
    }

    public void setDefaultResourceAccessPath(String defaultResourceAccessPath) {
        this.defaultResourceAccessPath = defaultResourceAccessPath;
    }

    public AppInstanceResourceLinkType getResourceLinkType() {
        return resourceLinkType;
    }

    public void setResourceLinkType(AppInstanceResourceLinkType resourceLinkType) {
        this.resourceLinkType = resourceLinkType;
    }

    public String getResourceAccessPath() {
        return resourceAccessPath;
    }

    public void setResourceAccessPath(String resourceAccessPath) {
        this.resourceAccessPath = resourceAccessPath;
    }
}
