/*
 * Holds, for one app instance resource, its id, code name, the id it was sourced from and its
 * resource type. It is a bare result holder whose fields all start null and are set without
 * checks.
 */
package com.renrelin.mp.user.domain.appinstance.repository.result;

import com.renrelin.mp.user.api.resource.enums.ResourceType;

/**
 * 应用实例资源的 id 与其来源资源 id
 */
public class AppInstanceResourceIdAndSourceId {

    private Long id;
    private String codeName;
    private Long sourceId;
    private ResourceType type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }
}
