/*
 * Represents one page element inside a menu tree response and is nested in
 * MenuTreeResourceVo.elements.
 */
package com.renrelin.mp.user.api.menu.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 菜单树中的页面元素
 */
public class MenuTreeElementVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * actionable is a primitive boolean, so it reads false when never set, unlike id, which stays
     * null.
     */
    @Schema(title = "是否可操作")
    private boolean actionable;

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

    /**
     * The is-prefixed getter follows JavaBeans naming for primitive booleans, so bean-based
     * serializers expose the property as actionable.
     */
    public boolean isActionable() {
        return actionable;
    }

    public void setActionable(boolean actionable) {
        this.actionable = actionable;
    }
}
