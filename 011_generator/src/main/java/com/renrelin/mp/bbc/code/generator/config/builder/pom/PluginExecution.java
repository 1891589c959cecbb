/*
 * Holds one execution's id and phase, both null until set, and a goal list that starts empty and
 * grows through the list its getter returns.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><execution> 元素</p>
 */
public class PluginExecution {

    private String id;
    private String phase;
    private List<String> goals = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public List<String> getGoals() {
        return goals;
    }
}
