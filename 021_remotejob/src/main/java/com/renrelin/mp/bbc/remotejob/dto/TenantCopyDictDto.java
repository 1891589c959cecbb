/*
 * Plain mutable holder for one dictionary entry of the target tenant (id, code and item value),
 * read and written through accessors, with no logic or validation and every field null until set.
 */
package com.renrelin.mp.bbc.remotejob.dto;

/**
 * 租户复制中目标租户的一条数据字典，以源字典id为键放入复制map。
 */
public class TenantCopyDictDto {

    /**
     * 目标租户中的字典id
     */
    private Long id;

    /**
     * 字典编码
     */
    private String code;

    /**
     * 字典项值
     */
    private String itemValue;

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

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
