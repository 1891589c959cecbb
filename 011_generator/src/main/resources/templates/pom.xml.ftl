<#macro dependency d indent>
${indent}<dependency>
${indent}    <groupId>${d.groupId}</groupId>
${indent}    <artifactId>${d.artifactId}</artifactId>
<#if d.version??>
${indent}    <version>${d.version}</version>
</#if>
<#if d.type??>
${indent}    <type>${d.type}</type>
</#if>
<#if d.scope??>
${indent}    <scope>${d.scope}</scope>
</#if>
<#if d.optional??>
${indent}    <optional>${d.optional?c}</optional>
</#if>
${indent}</dependency>
</#macro>
<#macro plugin p indent>
${indent}<plugin>
${indent}    <groupId>${p.groupId}</groupId>
${indent}    <artifactId>${p.artifactId}</artifactId>
<#if p.version??>
${indent}    <version>${p.version}</version>
</#if>
<#if p.configuration?has_content>
${indent}    <configuration>
<#list p.configuration as name, value>
${indent}        <${name}>${value}</${name}>
</#list>
${indent}    </configuration>
</#if>
<#if p.executions?has_content>
${indent}    <executions>
<#list p.executions as e>
${indent}        <execution>
<#if e.id??>
${indent}            <id>${e.id}</id>
</#if>
<#if e.phase??>
${indent}            <phase>${e.phase}</phase>
</#if>
${indent}            <goals>
<#list e.goals as goal>
${indent}                <goal>${goal}</goal>
</#list>
${indent}            </goals>
${indent}        </execution>
</#list>
${indent}    </executions>
</#if>
${indent}</plugin>
</#macro>
<?xml version="1.0" encoding="UTF-8"?>
<project xmlns="http://maven.apache.org/POM/4.0.0" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
         xsi:schemaLocation="http://maven.apache.org/POM/4.0.0 https://maven.apache.org/xsd/maven-4.0.0.xsd">
    <modelVersion>4.0.0</modelVersion>
<#if pomXml.parent??>
    <parent>
        <groupId>${pomXml.parent.groupId}</groupId>
        <artifactId>${pomXml.parent.artifactId}</artifactId>
        <version>${pomXml.parent.version}</version>
    </parent>
</#if>
<#if pomXml.groupId??>
    <groupId>${pomXml.groupId}</groupId>
</#if>
    <artifactId>${pomXml.artifactId}</artifactId>
<#if pomXml.version??>
    <version>${pomXml.version}</version>
</#if>
<#if pomXml.packaging??>
    <packaging>${pomXml.packaging}</packaging>
</#if>
<#if pomXml.name??>
    <name>${pomXml.name}</name>
</#if>
<#if pomXml.description??>
    <description>${pomXml.description}</description>
</#if>
<#if pomXml.modules?has_content>

    <modules>
<#list pomXml.modules as module>
        <module>${module}</module>
</#list>
    </modules>
</#if>
<#if pomXml.properties?has_content>

    <properties>
<#list pomXml.properties as name, value>
        <${name}>${value}</${name}>
</#list>
    </properties>
</#if>
<#if pomXml.repositories?has_content>

    <repositories>
<#list pomXml.repositories as repository>
        <repository>
            <id>${repository.id}</id>
            <url>${repository.url}</url>
<#if repository.snapshots?? && repository.snapshots.enabled??>
            <snapshots>
                <enabled>${repository.snapshots.enabled?c}</enabled>
            </snapshots>
</#if>
        </repository>
</#list>
    </repositories>
</#if>
<#if pomXml.dependencyManagement??>

    <dependencyManagement>
        <dependencies>
<#list pomXml.dependencyManagement.dependencies as d>
<@dependency d=d indent="            "/>
</#list>
        </dependencies>
    </dependencyManagement>
</#if>
<#if pomXml.dependencies?has_content>

    <dependencies>
<#list pomXml.dependencies as d>
<@dependency d=d indent="        "/>
</#list>
    </dependencies>
</#if>
<#if pomXml.build??>

    <build>
<#if pomXml.build.resources?has_content>
        <resources>
<#list pomXml.build.resources as resource>
            <resource>
                <directory>${resource.directory}</directory>
<#if resource.includes?has_content>
                <includes>
<#list resource.includes as include>
                    <include>${include}</include>
</#list>
                </includes>
</#if>
            </resource>
</#list>
        </resources>
</#if>
<#if pomXml.build.pluginManagement??>
        <pluginManagement>
            <plugins>
<#list pomXml.build.pluginManagement.plugins as p>
<@plugin p=p indent="                "/>
</#list>
            </plugins>
        </pluginManagement>
</#if>
<#if pomXml.build.plugins?has_content>
        <plugins>
<#list pomXml.build.plugins as p>
<@plugin p=p indent="            "/>
</#list>
        </plugins>
</#if>
    </build>
</#if>
</project>
