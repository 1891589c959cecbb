<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<mapper namespace="${package.Repository}.${entity.mapperName}">

    <select id="findByQuery" resultType="${package.Entity}.${entityName}">
        select * from ${schemaName}${entity.name}
        <where>
<#list entity.fields as field>
            <if test="query.${field.propertyName} != null">and ${field.columnName} = ${r"#{"}query.${field.propertyName}${r"}"}</if>
</#list>
<#if logicDeleted>
            and deleted = 0
</#if>
        </where>
        order by id
    </select>
</mapper>
