<#import "/templates/common.ftl" as c>
package ${package.Repository};

import ${superMapperClass};
<#list mapperImport as pkg>
import ${pkg};
</#list>

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

<@c.classDoc title="${c.text(entity.comment, entityName)} 仓库"/>
@Repository
public interface ${entity.mapperName} extends ${superMapperClass?keep_after_last(".")}<${entityName}, Long> {

    /**
     * 按查询条件查询，条件为 null 的字段不参与过滤
     *
     * @param query 查询条件
     * @return 实体列表
     */
    List<${entityName}> findByQuery(@Param("query") ${entity.queryName} query);
}
