<#import "/templates/common.ftl" as c>
package ${package.FeignService};

<#list feignServiceImport as pkg>
import ${pkg};
</#list>

import java.util.List;

<@c.classDoc title="${entity.apiName} 的远程实现"/>
public class ${entity.feignServiceName} implements ${entity.apiName} {

    private final ${entity.clientName} ${ordinaryClientName};

    public ${entity.feignServiceName}(${entity.clientName} ${ordinaryClientName}) {
        this.${ordinaryClientName} = ${ordinaryClientName};
    }

    @Override
    public Long create(${entity.createDtoName} dto) {
        return ${ordinaryClientName}.create(dto);
    }

    @Override
    public void modify(Long id, ${entity.modifyDtoName} dto) {
        ${ordinaryClientName}.modify(id, dto);
    }

    @Override
    public void delete(Long id) {
        ${ordinaryClientName}.delete(id);
    }

    @Override
    public ${entity.voName} get(Long id) {
        return ${ordinaryClientName}.get(id);
    }

    @Override
    public List<${entity.listVoName}> list(${entity.pageDtoName} dto) {
        return ${ordinaryClientName}.list(dto);
    }
}
