/*
 * Plain mutable holder for one target-tenant record shared by several record kinds (its id, code
 * name and name), with accessors only, no validation and every field null until set.
 */
package com.renrelin.mp.bbc.remotejob.dto;

/**
 * 租户复制中目标租户的一条数据（权限身份、业务区域、角色），以源数据id为键放入复制map。
 */
public class TenantCopyItemDto {

    /**
     * 目标租户中的id
     */
    private Long id;

    /**
     * 编码
     */
    private String codeName;

    /**
     * 名称
     */
    private String name;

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
}
