/*
 * Holds one dependency's coordinates and attributes as plain settable values. Every field starts
 * null, and nothing checks or defaults them.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

/**
 * <p><dependency> 元素，未设置（null）的子元素不输出</p>
 */
public class Dependency {

    private String groupId;
    private String artifactId;
    private String version;
    private String type;
    private String scope;
    /**
     * A boxed Boolean, so null stands for "not set" and stays distinct from an explicit false.
     */
    private Boolean optional;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }
}
