/*
 * Mutable holder for site deployment data: id, name and URL, each null until set. No method checks
 * or derives anything, so callers must fill every value they need.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

/**
 * <p><site> 元素：站点部署信息</p>
 */
public class Site {

    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
