/*
 * Holds one app instance id as the criterion for a dynamic query, set either through the
 * constructor or through the setter.
 */
package com.renrelin.mp.user.domain.appinstance.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;

@Predicate(dynamic = true)
public class ResourceIdAndSourceIdQuery {

    private Long appInstanceId;

    public ResourceIdAndSourceIdQuery() {
    }

    public ResourceIdAndSourceIdQuery(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
