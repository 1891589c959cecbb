<?xml version="1.0" encoding="UTF-8"?>
<databaseChangeLog
        xmlns="http://www.liquibase.org/xml/ns/dbchangelog"
        xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
        xsi:schemaLocation="http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-4.9.xsd">
<#list tables as table>

    <changeSet id="00001-create-${table.name}" author="generator">
        <preConditions onFail="MARK_RAN">
            <not><tableExists tableName="${table.name}"/></not>
        </preConditions>
        <createTable tableName="${table.name}"<#if table.comment?has_content> remarks="${table.comment?xml}"</#if>>
<#list table.allFields as field>
<#assign typeName = field.metaInfo.typeName?upper_case>
<#if typeName?contains("CHAR")>
<#assign columnType = typeName + "(" + field.metaInfo.length?c + ")">
<#elseif typeName == "DECIMAL" || typeName == "NUMERIC">
<#assign columnType = typeName + "(" + field.metaInfo.length?c + "," + field.metaInfo.scale?c + ")">
<#else>
<#assign columnType = typeName>
</#if>
            <column name="${field.columnName}" type="${columnType}"<#if field.metaInfo.defaultValue??> defaultValue="${field.metaInfo.defaultValue?xml}"</#if><#if field.comment?has_content> remarks="${field.comment?xml}"</#if>>
<#if field.keyFlag>
                <constraints primaryKey="true" nullable="false"/>
<#elseif !field.metaInfo.nullable>
                <constraints nullable="false"/>
</#if>
            </column>
</#list>
        </createTable>
    </changeSet>
</#list>
</databaseChangeLog>
