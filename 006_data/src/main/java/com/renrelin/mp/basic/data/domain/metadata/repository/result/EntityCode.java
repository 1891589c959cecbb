/*
 * Plain result holder pairing an entity code with its tenant id, with only getters and setters and
 * no behavior; both fields start null.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.result;


/**
 * 实体编码与租户
 */
public class EntityCode {

    /**
     * 实体编码
     */
    private String code;

    /**
     * 租户
     */
    private Long tenantId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }


}
