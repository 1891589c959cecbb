/*
 * Holds one nullable enabled flag for a snapshots or releases block; it stays null until
 * setEnabled is called.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

/**
 * <p><snapshots>/<releases> 元素：仓库策略</p>
 */
public class RepositoryPolicy {

    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
