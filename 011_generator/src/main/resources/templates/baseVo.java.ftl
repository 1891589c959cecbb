<#import "/templates/common.ftl" as c>
package ${package.BaseVo};

<#list baseVoImport as pkg>
import ${pkg};
</#list>
<#if springdoc>
import io.swagger.v3.oas.annotations.media.Schema;
</#if>

import java.io.Serializable;

<@c.classDoc title="${c.text(entity.comment, entityName)} 基础信息"/>
<#if springdoc>
@Schema(title = "${c.text(entity.comment, entityName)?j_string} 基础信息")
</#if>
public class ${entity.baseVoName} implements Serializable {

    private static final long serialVersionUID = 1L;
<@c.properties fields=entity.fields/>
<@c.accessors fields=entity.fields/>
}
