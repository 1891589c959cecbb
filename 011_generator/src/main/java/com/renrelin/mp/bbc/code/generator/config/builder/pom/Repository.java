/*
 * Mutable holder for one dependency repository: an id, a URL and a nested snapshot policy. All
 * three start null, setSnapshots stores the given policy object itself, and nothing validates the
 * URL.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

/**
 * <p><repository> 元素：依赖仓库</p>
 */
public class Repository {

    private String id;
    private String url;
    private RepositoryPolicy snapshots;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RepositoryPolicy getSnapshots() {
        return snapshots;
    }

    public void setSnapshots(RepositoryPolicy snapshots) {
        this.snapshots = snapshots;
    }
}
