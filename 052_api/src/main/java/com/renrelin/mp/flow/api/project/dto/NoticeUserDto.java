/*
 * Holds a target's ID, code and name as a Serializable bean. Unlike NoticeTargetDto it has no type
 * field, so the kind of target is not recorded in it.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 指定对象: 按所在配置的处理人类型, 为用户、角色、岗位或组织单元.
 */
public class NoticeUserDto implements Serializable {

    /**
     * ID and code are both optional here, and either may be null.
     */
    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
