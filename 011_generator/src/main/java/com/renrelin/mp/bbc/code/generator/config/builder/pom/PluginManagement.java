/*
 * Wraps a plugin list that starts empty and is filled by adding to the list its getter returns.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><pluginManagement> 元素</p>
 */
public class PluginManagement {

    private List<Plugin> plugins = new ArrayList<>();

    public List<Plugin> getPlugins() {
        return plugins;
    }
}
