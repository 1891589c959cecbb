/*
 * Names database tables under a required center id and domain id, with two flags. One flag chooses
 * whether the tables are turned into low-code entities, and the other whether versioning support
 * is enabled for them.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class TableInfoDto {
    @NotNull
    @Schema(title = "中心ID")
    private Long centerId;

    @NotNull
    @Schema(title = "领域ID")
    private Long domainId;

    /**
     * NotEmpty alone already rejects null. Together the two constraints reject a null or empty
     * list, but not blank names inside it.
     */
    @NotNull
    @NotEmpty
    @Schema(title = "表名")
    private List<String> tableNames;

    /**
     * Defaults to false when the request omits it. An explicit null replaces that default.
     */
    @Schema(title = "是否转为低代码实体")
    private Boolean toSystem = false;

    /**
     * Its schema title says this flag takes effect only when toSystem is true. The class itself
     * does not enforce that link.
     */
    @Schema(title = "是否启用版本化支持（仅当toSystem为true时生效）")
    private Boolean enableSupportVersion = false;

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    public void setTableNames(List<String> tableNames) {
        this.tableNames = tableNames;
    }

    public Boolean getToSystem() {
        return toSystem;
    }

    public void setToSystem(Boolean toSystem) {
        this.toSystem = toSystem;
    }

    public Boolean getEnableSupportVersion() {
        return enableSupportVersion;
    }

    public void setEnableSupportVersion(Boolean enableSupportVersion) {
        this.enableSupportVersion = enableSupportVersion;
    }
}
