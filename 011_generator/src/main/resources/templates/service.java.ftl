<#import "/templates/common.ftl" as c>
package ${package.Service};

import com.renrelin.mp.bc.dal.CrudService;
<#list serviceImport as pkg>
import ${pkg};
</#list>

import java.util.List;

<@c.classDoc title="${c.text(entity.comment, entityName)} 领域服务"/>
public class ${entity.serviceName} extends CrudService<${entityName}, Long> {

    private final ${entity.mapperName} ${ordinaryMapperName};

    public ${entity.serviceName}(${entity.mapperName} ${ordinaryMapperName}) {
        this.${ordinaryMapperName} = ${ordinaryMapperName};
        this.genericMapper = ${ordinaryMapperName};
    }

    public List<${entityName}> findByQuery(${entity.queryName} ${ordinaryQueryName}) {
        return ${ordinaryMapperName}.findByQuery(${ordinaryQueryName});
    }
}
