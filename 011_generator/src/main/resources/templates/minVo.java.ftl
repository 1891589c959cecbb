<#import "/templates/common.ftl" as c>
package ${package.MinVo};

<#list entity.importPackages as pkg>
import ${pkg};
</#list>
<#if springdoc>
import io.swagger.v3.oas.annotations.media.Schema;
</#if>

import java.io.Serializable;

<@c.classDoc title="${c.text(entity.comment, entityName)} 精简信息"/>
<#if springdoc>
@Schema(title = "${c.text(entity.comment, entityName)?j_string} 精简信息")
</#if>
public class ${entity.minVoName} implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
<#if springdoc>
    @Schema(title = "主键")
</#if>
    private Long id;
<@c.properties fields=entity.fields/>

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
<@c.accessors fields=entity.fields/>
}
