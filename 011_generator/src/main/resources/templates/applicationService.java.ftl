<#import "/templates/common.ftl" as c>
package ${package.ApplicationService};

<#list applicationServiceImport as pkg>
import ${pkg};
</#list>

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

<@c.classDoc title="${c.text(entity.comment, entityName)} 应用服务"/>
public class ${entity.applicationServiceName} implements ${entity.apiName} {

    private final ${entity.serviceName} ${ordinaryServiceName};

    public ${entity.applicationServiceName}(${entity.serviceName} ${ordinaryServiceName}) {
        this.${ordinaryServiceName} = ${ordinaryServiceName};
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long create(${entity.createDtoName} dto) {
        ${entityName} ${ordinaryEntityName} = ${entityName}.of(dto);
        ${ordinaryServiceName}.save(${ordinaryEntityName});
        return ${ordinaryEntityName}.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modify(Long id, ${entity.modifyDtoName} dto) {
        ${entityName} ${ordinaryEntityName} = ${ordinaryServiceName}.findOne(id);
        if (${ordinaryEntityName} == null) {
            throw new IllegalArgumentException("${entityName} not found: " + id);
        }
        ${ordinaryEntityName}.modify(dto);
        ${ordinaryServiceName}.updateById(${ordinaryEntityName}, id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Long id) {
        ${ordinaryServiceName}.delete(id);
    }

    @Override
    public ${entity.voName} get(Long id) {
        ${entityName} ${ordinaryEntityName} = ${ordinaryServiceName}.findOne(id);
        return ${ordinaryEntityName} == null ? null : ${ordinaryEntityName}.toVo();
    }

    @Override
    public List<${entity.listVoName}> list(${entity.pageDtoName} dto) {
        return ${ordinaryServiceName}.findByQuery(new ${entity.queryName}(dto)).stream()
                .map(${entityName}::toListVo).collect(Collectors.toList());
    }
}
