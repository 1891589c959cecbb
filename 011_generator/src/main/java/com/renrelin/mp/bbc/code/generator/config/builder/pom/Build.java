/*
 * Holds a <build> section. Its pluginManagement stays null until set. The plugin and resource
 * lists start empty and have no setters, so they are filled by adding to the lists the getters
 * return.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><build> 元素</p>
 */
public class Build {

    private PluginManagement pluginManagement;
    private List<Plugin> plugins = new ArrayList<>();
    private List<Resource> resources = new ArrayList<>();

    public PluginManagement getPluginManagement() {
        return pluginManagement;
    }

    public void setPluginManagement(PluginManagement pluginManagement) {
        this.pluginManagement = pluginManagement;
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    public List<Resource> getResources() {
        return resources;
    }
}
