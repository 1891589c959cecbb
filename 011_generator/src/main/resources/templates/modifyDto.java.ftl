<#import "/templates/common.ftl" as c>
package ${package.ModifyDto};

<#list createDtoImport as pkg>
import ${pkg};
</#list>
<#if springdoc>
import io.swagger.v3.oas.annotations.media.Schema;
</#if>

import java.io.Serializable;

<@c.classDoc title="${c.text(entity.comment, entityName)} 修改参数"/>
<#if springdoc>
@Schema(title = "${c.text(entity.comment, entityName)?j_string} 修改参数")
</#if>
public class ${entity.modifyDtoName} implements Serializable {

    private static final long serialVersionUID = 1L;
<@c.properties fields=entity.fields/>
<@c.accessors fields=entity.fields/>
}
