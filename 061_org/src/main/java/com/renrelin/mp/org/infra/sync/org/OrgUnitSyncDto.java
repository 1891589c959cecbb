/*
 * Carries one external department into the org business unit create flow. It adds the department's
 * external id, its external parent id, the source system type and the external app id to the
 * inherited create fields.
 */
package com.renrelin.mp.org.infra.sync.org;

import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;

public class OrgUnitSyncDto extends OrgBusinessUnitCreateDto {

    private String externalId;
    /**
     * The DingTalk handler sets this to "0" when a department has no parent id.
     */
    private String externalParentId;
    private ExternalSourceType externalSourceType;
    private String externalAppId;

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public String getExternalParentId() {
        return externalParentId;
    }

    public void setExternalParentId(String externalParentId) {
        this.externalParentId = externalParentId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }
}
