/*
 * Input for MenuApi.createMenuItem. It adds to the inherited resource-binding fields the menu's
 * own code, name, icon, owning app instance, parent, status, display texts, tags, visibility and
 * source. Validation requires codeName and name, each at most 100 characters, and the app instance
 * id; it caps remark at 100 and icon at 500, and every other field is optional. codeName and
 * appInstanceId are absent from MenuItemModifyBaseDto, so they are set only through this creation
 * DTO.
 */
package com.renrelin.mp.user.api.menu.dto;

import com.renrelin.mp.user.api.menu.enums.MenuSource;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

public class MenuItemCreateDto extends MenuItemResourceCreateDto {

    @NotEmpty
    @Size(max = 100)
    @Schema(title = "编号")
    private String codeName;

    @NotEmpty
    @Size(max = 100)
    @Schema(title = "名称")
    private String name;

    @Size(max = 500)
    @Schema(title = "图标")
    private String icon;

    /**
     * Required: a menu is always created under a given app instance id.
     */
    @NotNull
    @Schema(title = "所属应用实例ID")
    private Long appInstanceId;

    @Schema(title = "上级菜单节点ID")
    private Long parentId;

    /**
     * Left null when omitted, since the DTO sets no default for it.
     */
    @Schema(title = "菜单状态, 默认为启用")
    private MenuStatus status;

    @Size(max = 100)
    @Schema(title = "备注")
    private String remark;

    @Schema(title = "指引文本")
    private String helpText;

    @Schema(title = "通知文本")
    private String noticeText;

    @Schema(title = "缩略图")
    private String thumbnail;

    /**
     * Tags are a free list, and nothing here rejects duplicates or null entries.
     */
    @Schema(title = "标签集")
    private List<String> menuTags;

    /**
     * Defaults to true, so a new menu is visible unless the client sends false.
     */
    @Schema(title = "是否可见，默认true")
    private Boolean visibleFlag = true;

    /**
     * menuSource and menuSourceId are both optional and not checked against each other, so either
     * may be set alone.
     */
    @Schema(title = "菜单来源")
    private MenuSource menuSource;

    @Schema(title = "菜单来源ID")
    private String menuSourceId;

    public MenuSource getMenuSource() {
        return menuSource;
    }

    public void setMenuSource(MenuSource menuSource) {
        this.menuSource = menuSource;
    }

    public String getMenuSourceId() {
        return menuSourceId;
    }

    public void setMenuSourceId(String menuSourceId) {
        this.menuSourceId = menuSourceId;
    }

    public Boolean getVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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
