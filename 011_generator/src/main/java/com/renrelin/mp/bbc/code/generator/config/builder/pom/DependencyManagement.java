/*
 * Wraps the managed dependency list, which starts empty and is filled by adding to the list the
 * getter returns.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><dependencyManagement> 元素</p>
 */
public class DependencyManagement {

    private List<Dependency> dependencies = new ArrayList<>();

    public List<Dependency> getDependencies() {
        return dependencies;
    }
}
