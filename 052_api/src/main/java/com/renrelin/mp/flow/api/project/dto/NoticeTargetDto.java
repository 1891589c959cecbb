/*
 * Describes one notice target as a Serializable bean holding a type plus an ID, a code and a name.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.NoticeTargetType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 通知的指定对象: 用户按ID, 角色按编码.
 */
public class NoticeTargetDto implements Serializable {

    /**
     * The type is stored apart from id and code. Nothing here checks that the field a type needs
     * is the one filled, so both may be set or both may be null.
     */
    @Schema(title = "对象类型")
    private NoticeTargetType type;

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    public NoticeTargetType getType() {
        return type;
    }

    public void setType(NoticeTargetType type) {
        this.type = type;
    }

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
