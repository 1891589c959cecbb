/*
 * Query for an instance's approval detail, naming the instance and which of its variables to load.
 */
package com.renrelin.mp.flow.api.instance.dto;

import java.util.Set;

public class FlowInstanceApproveDetailDto {
    /**
     * Primitive long, so an omitted id reads as 0, not null.
     */
    private long id;
    /**
     * Defaults to false; loadVariables is a Set, so a name listed twice counts once.
     */
    private boolean loadAllVariables = false;
    private Set<String> loadVariables;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isLoadAllVariables() {
        return loadAllVariables;
    }

    public void setLoadAllVariables(boolean loadAllVariables) {
        this.loadAllVariables = loadAllVariables;
    }

    public Set<String> getLoadVariables() {
        return loadVariables;
    }

    public void setLoadVariables(Set<String> loadVariables) {
        this.loadVariables = loadVariables;
    }
}
