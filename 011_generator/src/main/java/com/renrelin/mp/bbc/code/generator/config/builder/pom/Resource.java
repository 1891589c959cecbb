/*
 * Holds a resource directory and its include patterns.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><resource> 元素</p>
 */
public class Resource {

    private String directory;
    /**
     * Starts as an empty list and has no setter, so callers add patterns by changing the list that
     * getIncludes returns.
     */
    private List<String> includes = new ArrayList<>();

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public List<String> getIncludes() {
        return includes;
    }
}
