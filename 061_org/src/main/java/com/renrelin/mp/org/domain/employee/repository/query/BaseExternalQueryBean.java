/*
 * Holds three optional filters for external source type, external id and external app id, with
 * plain getters and setters for the query beans that extend it.
 */
package com.renrelin.mp.org.domain.employee.repository.query;

import com.renrelin.mp.org.api.datasync.ExternalSourceType;

public class BaseExternalQueryBean {

    private ExternalSourceType externalSourceType;

    /**
     * EmployeeQueryBean overrides the accessors of the other two fields, so for that subclass only
     * externalId is read and written here.
     */
    private String externalId;

    private String externalAppId;

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }
}
