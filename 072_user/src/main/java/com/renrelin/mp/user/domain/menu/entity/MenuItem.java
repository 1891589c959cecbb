/*
 * Menu entity stored in the user_menu_item table and scoped to an app instance and tenant. It has
 * factories that build it from a launch-time menu tree node or from a create request, mutators for
 * edits and moves, and converters that copy subsets of fields into view objects. Tree position is
 * kept twice: parentId names the direct parent, while allParentId holds the pipe-delimited
 * ancestor chain. updateFromMenuTreeNode, updateParent and updateAllParentId derive that chain
 * from the parent's own chain. Menu tags are kept as a JSON array string, and many optional text
 * fields are turned from null into empty strings.
 */
package com.renrelin.mp.user.domain.menu.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.launch.MenuTreeNode;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemModifyBaseDto;
import com.renrelin.mp.user.api.menu.enums.MenuSource;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.util.CodeUtils;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@Table(name = "user_menu_item")
public class MenuItem extends BusinessEntityWithAppInstance {
    private String codeName;
    private String name;
    /**
     * Id of the direct parent; root items built from a tree node get 0.
     */
    private Long parentId;
    /**
     * Ancestor ids from the root down to the direct parent, each followed by a pipe and led by
     * one, e.g. "|5|9|" for an item under 9, which is under root item 5; roots have an empty
     * chain.
     */
    private String allParentId;
    private String icon;
    private Integer sortNo;
    private MenuStatus status;
    private String remark;
    private String helpText;
    private String noticeText;
    /**
     * Zero when created; update sets it to the current epoch milliseconds whenever the trimmed
     * notice text changes, so it records the last notice change.
     */
    private Long noticeModifyFlag;
    private String thumbnail;
    /**
     * JSON array of tag strings, or an empty string when there are no tags.
     */
    private String menuTags;
    private MenuSource menuSource;
    private String menuSourceId;
    private Boolean visibleFlag;

    public Boolean getVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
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

    public String getMenuTags() {
        return menuTags;
    }

    public void setMenuTags(String menuTags) {
        this.menuTags = menuTags;
    }

    /**
     * Placeholder with only the id set to UserConstant.EMPTY_ID_VALUE; every other field stays
     * null.
     */
    public static MenuItem buildEmptyMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setId(UserConstant.EMPTY_ID_VALUE);
        return menuItem;
    }

    /**
     * Builds a new item from a tree node with the given id and sort number; status defaults to
     * ENABLED and icon and remark to empty. App instance, tenant, help, notice, thumbnail, source
     * and visibility stay null; createFromMenuTreeNode fills most of these for new rows.
     */
    public static MenuItem updateFromMenuTreeNode(MenuTreeNode menuTreeNode, MenuItem parentMenuItem, Long id, int sortNo) {
        MenuItem menuItem = new MenuItem();
        menuItem.setCodeName(menuTreeNode.getCode());
        menuItem.setName(menuTreeNode.getName());
        menuItem.setIcon(StringUtils.defaultString(menuTreeNode.getIcon()));
        menuItem.setSortNo(sortNo);
        menuItem.setRemark(StringUtils.defaultString(menuTreeNode.getRemark()));
        menuItem.setStatus(ObjectUtils.defaultIfNull(menuTreeNode.getStatus(), MenuStatus.ENABLED));
        if (menuTreeNode.getMenuTags() != null && !menuTreeNode.getMenuTags().isEmpty()) {
            menuItem.setMenuTags(JSON.toJSONString(menuTreeNode.getMenuTags()));
        } else {
            menuItem.setMenuTags("");
        }

        menuItem.setId(id);
        // A missing parent makes this a root, with parentId 0 and an empty chain.
        if (null == parentMenuItem) {
            menuItem.setParentId(0L);
            menuItem.setAllParentId("");
        } else {
            menuItem.setParentId(parentMenuItem.getId());
            // defaultIfBlank supplies the leading pipe when the parent is a root with an empty
            // chain, so root parent 5 gives "|5|".
            menuItem.setAllParentId(StringUtils.defaultIfBlank(parentMenuItem.getAllParentId(), "|") + parentMenuItem.getId() + "|");
        }

        return menuItem;
    }

    /**
     * Same mapping as updateFromMenuTreeNode, plus the app instance and tenant ids, empty help,
     * notice and thumbnail text, and a notice flag of 0.
     */
    public static MenuItem createFromMenuTreeNode(AppInstance appInstance, MenuTreeNode menuTreeNode, MenuItem parentMenuItem, Long id, int sortNo) {
        MenuItem menuItem = updateFromMenuTreeNode(menuTreeNode, parentMenuItem, id, sortNo);
        menuItem.setAppInstanceId(appInstance.getId());
        menuItem.setTenantId(appInstance.getTenantId());
        menuItem.setHelpText("");
        menuItem.setNoticeText("");
        menuItem.setNoticeModifyFlag(0L);
        menuItem.setThumbnail("");
        return menuItem;
    }

    /**
     * Maps a create request. parentId is copied as given, while allParentId, id and sortNo are
     * left null. The notice text is trimmed, matching the trimming done in update.
     */
    public static MenuItem fromMenuItemCreateDto(MenuItemCreateDto dto, AppInstance appInstance){
        MenuItem menuItem = new MenuItem();
        menuItem.setCodeName(dto.getCodeName());
        menuItem.setName(dto.getName());
        menuItem.setParentId(dto.getParentId());

        menuItem.setIcon(StringUtils.defaultString(dto.getIcon()));
        menuItem.setAppInstanceId(appInstance.getId());
        menuItem.setTenantId(appInstance.getTenantId());

        menuItem.setStatus(ObjectUtils.defaultIfNull(dto.getStatus(), MenuStatus.ENABLED));
        menuItem.setRemark(StringUtils.defaultString(dto.getRemark()));

        if (dto.getMenuTags() != null && !dto.getMenuTags().isEmpty()) {
            menuItem.setMenuTags(JSON.toJSONString(dto.getMenuTags()));
        } else {
            menuItem.setMenuTags("");
        }

        menuItem.setHelpText(StringUtils.defaultString(dto.getHelpText()));
        menuItem.setNoticeText(StringUtils.defaultString(dto.getNoticeText()).trim());
        menuItem.setNoticeModifyFlag(0L);
        menuItem.setThumbnail(StringUtils.defaultString(dto.getThumbnail()));
        menuItem.setMenuSource(dto.getMenuSource());
        menuItem.setMenuSourceId(dto.getMenuSourceId());
        menuItem.setVisibleFlag(dto.getVisibleFlag());
        return menuItem;
    }

    public MenuItemTreeNodeVo toMenuItemTreeNodeVo() {
        MenuItemTreeNodeVo vo = new MenuItemTreeNodeVo();
        vo.setId(this.getId());
        vo.setName(this.getName());
        return vo;
    }

    public MenuResourceTreeVo toMenuResourceTreeVo() {
        MenuResourceTreeVo vo = new MenuResourceTreeVo();
        vo.setId(this.getId());
        vo.setCodeName(this.getCodeName());
        vo.setName(this.getName());
        vo.setIcon(this.getIcon());
        vo.setVisibleFlag(this.getVisibleFlag());
        return vo;
    }

    /**
     * Overwrites fields from an edit request. Status is kept when the request has none. An absent
     * icon, remark, help text or thumbnail clears the stored value to empty, and name and
     * visibility take the request's value even when it is null. Parent, sort number and code name
     * are not touched here.
     */
    public void update(MenuItemModifyBaseDto dto) {
        this.setName(dto.getName());
        this.setIcon(StringUtils.defaultString(dto.getIcon()));
        this.setRemark(StringUtils.defaultString(dto.getRemark()));
        if (dto.getStatus() != null) {
            this.setStatus(dto.getStatus());
        }

        if (dto.getMenuTags() != null && !dto.getMenuTags().isEmpty()) {
            this.setMenuTags(JSON.toJSONString(dto.getMenuTags()));
        } else {
            this.setMenuTags("");
        }

        this.setHelpText(StringUtils.defaultString(dto.getHelpText()));

        String newNoticeText = StringUtils.defaultString(dto.getNoticeText()).trim();
        // Compared before the assignment below; a stored null notice also counts as a change, so
        // going from null to "" sets the flag.
        if (!newNoticeText.equals(this.getNoticeText())) {
            //如果公告有改变，则做一个标记
            this.setNoticeModifyFlag(System.currentTimeMillis());
        }
        this.setNoticeText(newNoticeText);
        this.setThumbnail(StringUtils.defaultString(dto.getThumbnail()));
        this.setVisibleFlag(dto.getVisibleFlag());
    }

    /**
     * Moves the item under newParent, recomputing both parentId and the ancestor chain; a null
     * argument leaves the item unchanged.
     */
    public void updateParent(MenuItem newParent) {
        if (null == newParent) {
            return;
        }
        setParentId(newParent.getId());

        // When CodeUtils.isEmptyId accepts the parent's id, the item becomes a root with an empty
        // chain.
        if (CodeUtils.isEmptyId(newParent.getId())) {
            setAllParentId("");
        }  else {
            setAllParentId(StringUtils.defaultIfBlank(newParent.getAllParentId(), "|") + newParent.getId() + "|");
        }
        // Puts the moved item at Integer.MAX_VALUE - 1, so under an ascending sortNo order it
        // follows siblings that have ordinary numbers.
        setSortNo(Integer.MAX_VALUE - 1);
    }

    /**
     * Rewrites this item's chain after its ancestor changeParent has moved. changeParent must
     * already carry its new allParentId, which replaces everything in front of its id. Items whose
     * chain lacks that id are left alone.
     */
    public void updateAllParentId(MenuItem changeParent) {
        if (null == changeParent) {
            return;
        }

        String changeParentId = String.valueOf(changeParent.getId());
        String currentAllParentId = getAllParentId();
        if (!currentAllParentId.contains(changeParentId)) {
            return;
        }

        // Example: with chain "|5|9|" and changeParent 9 now holding chain "|3|", the prefix "|5|"
        // is replaced, giving "|3|9|".
        String needUpdatePrefix = currentAllParentId.substring(0, currentAllParentId.indexOf(changeParentId));
        setAllParentId(currentAllParentId.replace(needUpdatePrefix, changeParent.getAllParentId()));
    }
}
