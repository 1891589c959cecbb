<#-- 各模板共用：说明文字、类注释，以及按字段输出属性、getter 与 setter -->
<#function text value fallback>
<#return (value?? && value?has_content)?then(value, fallback)>
</#function>
<#macro properties fields schema=springdoc>
<#list fields as field>

    /**
     * ${text(field.comment, field.propertyName)}
     */
<#if schema>
    @Schema(title = "${text(field.comment, field.propertyName)?j_string}")
</#if>
    private ${field.propertyType} ${field.propertyName};
</#list>
</#macro>
<#macro accessors fields>
<#list fields as field>

    public ${field.propertyType} get${field.capitalName}() {
        return ${field.propertyName};
    }

    public void set${field.capitalName}(${field.propertyType} ${field.propertyName}) {
        this.${field.propertyName} = ${field.propertyName};
    }
</#list>
</#macro>
<#macro classDoc title>
/**
 * ${title}
 *
 * @author ${author!}
 * @since ${date}
 */
</#macro>
