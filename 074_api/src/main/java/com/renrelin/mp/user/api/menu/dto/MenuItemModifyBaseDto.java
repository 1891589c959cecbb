/*
 * Editable menu fields without an id, shared with MenuItemModifyDto, which adds the id and copies
 * these fields over in fromMenuItemModifyBaseDto. It inherits the resource bindings from
 * MenuItemResourceCreateDto and has no codeName or appInstanceId, so an edit cannot carry those.
 * Only name is required, at most 100 characters; icon is capped at 500 and remark at 100.
 */
package com.renrelin.mp.user.api.menu.dto;

import com.renrelin.mp.user.api.menu.enums.MenuStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.Size;

import java.util.List;

public class MenuItemModifyBaseDto extends MenuItemResourceCreateDto {

    @NotEmpty
    @Size(max = 100)
    @Schema(title = "名称")
    private String name;

    @Size(max = 500)
    @Schema(title = "图标")
    private String icon;

    /**
     * Per its schema title, a null status leaves the current status as is, which is why no default
     * is set here.
     */
    @Schema(title = "菜单状态, 空代表不修改")
    private MenuStatus status;

    @Size(max = 100)
    @Schema(title = "备注")
    private String remark;

    /**
     * The parent may be changed through an edit, and validation allows null.
     */
    @Schema(title = "父级菜单Id")
    private Long parentId;

    @Schema(title = "指引文本")
    private String helpText;

    @Schema(title = "通知文本")
    private String noticeText;

    @Schema(title = "缩略图")
    private String thumbnail;

    @Schema(title = "标签集")
    private List<String> menuTags;

    /**
     * Defaults to true, so an edit that omits visibility still carries true, unlike status, where
     * null means unchanged.
     */
    @Schema(title = "是否可见，默认true")
    private Boolean visibleFlag = true;

    public Boolean getVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getMenuTags() {
        return menuTags;
    }

    public void setMenuTags(List<String> menuTags) {
        this.menuTags = menuTags;
    }
}
