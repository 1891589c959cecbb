/*
 * Carries the parent project's group, artifact and version coordinates as three independent
 * settable strings, each null until set.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

/**
 * <p><parent> 元素：父工程坐标</p>
 */
public class Parent {

    private String groupId;
    private String artifactId;
    private String version;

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
}
