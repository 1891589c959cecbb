<#import "/templates/common.ftl" as c>
package ${package.Query};

<#list queryImport as pkg>
import ${pkg};
</#list>
<#list entity.importPackages as pkg>
import ${pkg};
</#list>

<@c.classDoc title="${c.text(entity.comment, entityName)} 查询条件"/>
public class ${entity.queryName} {
<@c.properties fields=entity.fields schema=false/>

    public ${entity.queryName}() {
    }

    public ${entity.queryName}(${entity.pageDtoName} dto) {
<#list entity.fields as field>
        this.${field.propertyName} = dto.get${field.capitalName}();
</#list>
    }
<@c.accessors fields=entity.fields/>
}
