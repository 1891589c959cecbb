package com.renrelin.mp.bbc.api.domain.entity;

import com.renrelin.mp.bbc.api.api.vo.AuthConfigVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

/**
 * Entity for the bbc_api_auth_config table: the auth configs an api call can choose from, shared by
 * all tenants. authParams holds the JSON list of the params the auth method needs.
 */
@Table(name = "bbc_api_auth_config")
public class AuthConfig extends BusinessEntity {

    private String code;

    private String name;

    private String authMethod;

    private String authParams;

    private String description;

    /**
     * 转VO
     */
    public AuthConfigVo toVo() {
        AuthConfigVo vo = BeanUtils.copyProperties(new AuthConfigVo(), this);
        vo.setId(getId());
        return vo;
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

    public String getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public String getAuthParams() {
        return authParams;
    }

    public void setAuthParams(String authParams) {
        this.authParams = authParams;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
