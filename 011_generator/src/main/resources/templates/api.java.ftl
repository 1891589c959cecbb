<#import "/templates/common.ftl" as c>
package ${package.Api};

<#list apiImport as pkg>
import ${pkg};
</#list>

import java.util.List;

<@c.classDoc title="${c.text(entity.comment, entityName)} 接口"/>
public interface ${entity.apiName} {

    /**
     * 新增
     *
     * @param dto 创建参数
     * @return 主键
     */
    Long create(${entity.createDtoName} dto);

    /**
     * 修改
     *
     * @param id  主键
     * @param dto 修改参数
     */
    void modify(Long id, ${entity.modifyDtoName} dto);

    /**
     * 删除
     *
     * @param id 主键
     */
    void delete(Long id);

    /**
     * 按主键查询，不存在时返回 null
     *
     * @param id 主键
     * @return 详情
     */
    ${entity.voName} get(Long id);

    /**
     * 按条件查询
     *
     * @param dto 查询参数
     * @return 列表
     */
    List<${entity.listVoName}> list(${entity.pageDtoName} dto);
}
