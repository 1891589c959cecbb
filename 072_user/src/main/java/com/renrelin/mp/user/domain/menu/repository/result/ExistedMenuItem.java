/*
 * Read-only projection of the menu items already present in an app instance. It carries only the
 * fields needed to match items by code and to place them in the tree, and it has no table mapping.
 */
package com.renrelin.mp.user.domain.menu.repository.result;

/**
 * 应用实例下已存在的菜单项(仅 id、编码、上级及排序信息)
 */
public class ExistedMenuItem {

    private Long id;
    private String codeName;
    private Long parentId;
    /**
     * Ancestor ids are held as a single String rather than a list, so callers parse or compare it
     * as text.
     */
    private String allParentId;
    private Integer sortNo;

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

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
