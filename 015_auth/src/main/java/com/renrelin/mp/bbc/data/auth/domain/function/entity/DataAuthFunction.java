/*
 * Persistent data-permission function in table bbc_data_auth_function, with a code, name and
 * description. It extends BusinessEntity rather than the tenant variant that the role entities
 * use.
 */
package com.renrelin.mp.bbc.data.auth.domain.function.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

/**
 * 数据权限函数（系统内置，不分租户）
 */
@Table(name = "bbc_data_auth_function")
public class DataAuthFunction extends BusinessEntity {

    /**
     * 函数编码
     */
    private String code;

    /**
     * 函数名称
     */
    private String name;

    /**
     * 描述
     */
    private String description;

    /**
     * Code is the default sort key of DataAuthFunctionQueryBean.
     */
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
