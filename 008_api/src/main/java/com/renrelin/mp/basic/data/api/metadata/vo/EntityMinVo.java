/*
 * Carries the minimal identity of an entity: id, code, name and the tenant it belongs to. Every
 * field is a mutable property that starts out null, and none is validated.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "实体简要信息")
public class EntityMinVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * The tenant is given by id alone; this view carries no tenant name.
     */
    @Schema(title = "租户id")
    private Long tenantId;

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

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
