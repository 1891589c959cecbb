/*
 * Entity base class that adds a nullable business zone id and an application instance id, both
 * Long wrappers, to the fields inherited from BusinessEntityWithTenant, with plain getters and
 * setters.
 */
package com.renrelin.mp.bc.dal.model;

/**
 * 提供租户控制的对象, 每一个出处的的表都因该继承此类
 *
 */
public class BusinessEntityWithAppInstance extends BusinessEntityWithTenant {

    private static final long serialVersionUID = 112994873601174333L;

    /**
     * 业务域id
     */
    private Long businessZoneId;

    /**
     * 应用实例id
     */
    private Long appInstanceId;

    public Long getBusinessZoneId() {
        return businessZoneId;
    }

    public void setBusinessZoneId(Long businessZoneId) {
        this.businessZoneId = businessZoneId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
