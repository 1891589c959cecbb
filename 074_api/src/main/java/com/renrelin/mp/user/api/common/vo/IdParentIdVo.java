/*
 * Minimal id and parentId pair, enough to rebuild a hierarchy from flat rows by matching each
 * parentId to another row's id.
 */
package com.renrelin.mp.user.api.common.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * ID和父级ID
 */
public class IdParentIdVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "父级ID")
    private Long parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
