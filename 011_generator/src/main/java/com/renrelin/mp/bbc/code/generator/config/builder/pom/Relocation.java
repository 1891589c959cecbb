/*
 * Plain mutable holder for the new coordinates of a moved artifact: group, artifact and version,
 * plus a free-text message. Each field starts null and only changes through its setter, and no
 * value is checked.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

/**
 * <p><relocation> 元素：构件迁移后的新坐标</p>
 */
public class Relocation {

    private String groupId;
    private String artifactId;
    private String version;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
