/*
 * Describes a copy from a source tenant to a target tenant: the two tenant ids, the target's code
 * and name, and three maps keyed by Long id that pick the app instances, business zones and roles
 * to copy, each mapped to a TenantCopyItemDto. AbstractTenantCopyJobHandler parses a job parameter
 * string into this class. Every field may be null, and none is validated here.
 */
package com.renrelin.mp.bbc.remotejob.dto;

import java.util.Map;

/**
 * Not final; TenantCopyJobByDictDto adds the dictionary map on top of these fields.
 */
public class TenantCopyJobDto {
    /**
     * 源租户id
     */
    private Long sourceTenantId;

    /**
     * 目标租户id
     */
    private Long targetTenantId;

    /**
     * 目标租户代码
     */
    private String targetTenantCode;

    /**
     * 目标租户名称
     */
    private String targetTenantName;

    /**
     * 要复制的权限身份
     */
    private Map<Long, TenantCopyItemDto> copyAppInstances;

    /**
     * 要复制的业务区域
     */
    private Map<Long, TenantCopyItemDto> copyBusinessZones;

    /**
     * 要复制的角色
     */
    private Map<Long, TenantCopyItemDto> copyRoles;


    public Long getSourceTenantId() {
        return sourceTenantId;
    }

    /**
     * Accepts null, since the id is a boxed Long and nothing here checks it.
     */
    public void setSourceTenantId(Long sourceTenantId) {
        this.sourceTenantId = sourceTenantId;
    }

    public Long getTargetTenantId() {
        return targetTenantId;
    }

    public void setTargetTenantId(Long targetTenantId) {
        this.targetTenantId = targetTenantId;
    }

    public String getTargetTenantCode() {
        return targetTenantCode;
    }

    public void setTargetTenantCode(String targetTenantCode) {
        this.targetTenantCode = targetTenantCode;
    }

    public String getTargetTenantName() {
        return targetTenantName;
    }

    public void setTargetTenantName(String targetTenantName) {
        this.targetTenantName = targetTenantName;
    }

    /**
     * Returns the stored map itself, so edits made by the caller change this object's contents
     * too.
     */
    public Map<Long, TenantCopyItemDto> getCopyAppInstances() {
        return copyAppInstances;
    }

    public void setCopyAppInstances(Map<Long, TenantCopyItemDto> copyAppInstances) {
        this.copyAppInstances = copyAppInstances;
    }

    /**
     * Returns null when the field was never set, not an empty map.
     */
    public Map<Long, TenantCopyItemDto> getCopyBusinessZones() {
        return copyBusinessZones;
    }

    public void setCopyBusinessZones(Map<Long, TenantCopyItemDto> copyBusinessZones) {
        this.copyBusinessZones = copyBusinessZones;
    }

    public Map<Long, TenantCopyItemDto> getCopyRoles() {
        return copyRoles;
    }

    public void setCopyRoles(Map<Long, TenantCopyItemDto> copyRoles) {
        this.copyRoles = copyRoles;
    }
}
