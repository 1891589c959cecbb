<#import "/templates/common.ftl" as c>
package ${package.Entity};

import com.renrelin.mp.bc.dal.annotation.Table;
<#list entityImport as pkg>
import ${pkg};
</#list>
<#list entity.importPackages as pkg>
import ${pkg};
</#list>

<@c.classDoc title="${c.text(entity.comment, entityName)}"/>
@Table(name = "${schemaName}${entity.name}")
public class ${entityName} extends ${superEntityClass} {

    private static final long serialVersionUID = 1L;
<#list entity.fields as field>

    /**
     * ${c.text(field.comment, field.propertyName)}
     */
    private ${field.propertyType} ${field.propertyName};
</#list>

    /**
     * 由创建参数构建实体
     */
    public static ${entityName} of(${entity.createDtoName} dto) {
        ${entityName} ${entityName?uncap_first} = new ${entityName}();
<#list entity.fields as field>
        ${entityName?uncap_first}.set${field.capitalName}(dto.get${field.capitalName}());
</#list>
        return ${entityName?uncap_first};
    }

    /**
     * 按修改参数更新
     */
    public void modify(${entity.modifyDtoName} dto) {
<#list entity.fields as field>
        this.${field.propertyName} = dto.get${field.capitalName}();
</#list>
    }

    public ${entity.voName} toVo() {
        ${entity.voName} vo = new ${entity.voName}();
        vo.setId(getId());
<#list entity.fields as field>
        vo.set${field.capitalName}(${field.propertyName});
</#list>
        return vo;
    }

    public ${entity.listVoName} toListVo() {
        ${entity.listVoName} vo = new ${entity.listVoName}();
        vo.setId(getId());
<#list entity.fields as field>
        vo.set${field.capitalName}(${field.propertyName});
</#list>
        return vo;
    }
<@c.accessors fields=entity.fields/>
}
