/*
 * Holds a whole project descriptor as the data a pom.xml template reads. The scalar coordinates
 * and the parent, dependencyManagement and build sections are null until a setter supplies them.
 * Modules, properties, repositories and dependencies start empty. None of these collections has a
 * setter, so they are filled only through the collections their getters return.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.pom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Maven 项目 pom.xml 的模型，由模板 pom.xml 渲染</p>
 */
public class PomXml {

    private String groupId;
    private String artifactId;
    private String version;
    private String name;
    private String description;
    private String packaging;
    private Parent parent;
    private List<String> modules = new ArrayList<>();
    /**
     * LinkedHashMap keeps properties in the order they were first put. Putting a key again
     * overwrites its value in place without moving it.
     */
    private Map<String, String> properties = new LinkedHashMap<>();
    private List<Repository> repositories = new ArrayList<>();
    /**
     * Unlike the dependency list, this section stays null until setDependencyManagement is called,
     * so readers must handle its absence.
     */
    private DependencyManagement dependencyManagement;
    private List<Dependency> dependencies = new ArrayList<>();
    /**
     * Also null by default, so a descriptor without setBuild has no build section at all.
     */
    private Build build;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public List<String> getModules() {
        return modules;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public List<Repository> getRepositories() {
        return repositories;
    }

    public DependencyManagement getDependencyManagement() {
        return dependencyManagement;
    }

    public void setDependencyManagement(DependencyManagement dependencyManagement) {
        this.dependencyManagement = dependencyManagement;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public Build getBuild() {
        return build;
    }

    public void setBuild(Build build) {
        this.build = build;
    }
}
