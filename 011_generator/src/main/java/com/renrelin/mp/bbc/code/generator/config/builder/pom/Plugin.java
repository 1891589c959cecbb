/*
 * Describes one build plugin: three coordinate strings set through setters, plus a configuration
 * map and an execution list. The map and list start empty and are filled through their getters.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p><plugin> 元素，configuration 为简单的 名称-值 子元素</p>
 */
public class Plugin {

    private String groupId;
    private String artifactId;
    private String version;
    /**
     * LinkedHashMap keeps configuration entries in insertion order. Putting an existing name
     * replaces its value rather than adding a second entry.
     */
    private Map<String, String> configuration = new LinkedHashMap<>();
    private List<PluginExecution> executions = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getConfiguration() {
        return configuration;
    }

    public List<PluginExecution> getExecutions() {
        return executions;
    }
}
