/*
 * Link row in user_app_template_resource that pairs an app template id with a resource id, read
 * and removed by template id in the resource repository.
 */
package com.renrelin.mp.user.domain.apptemplate.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

@Table(name = "user_app_template_resource")
public class AppTemplateResource extends BusinessEntity {

    private Long appTemplateId;

    private Long resourceId;

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }
}
