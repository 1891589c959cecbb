/*
 * Mapper for template-to-resource link rows. It deletes and lists them by template, joins them to
 * user_resource to fetch resources by type or in sort order, and pages through resources with a
 * query object.
 */
package com.renrelin.mp.user.domain.apptemplate.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.api.common.vo.IdParentIdVo;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplateResource;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateResourceQuery;
import com.renrelin.mp.user.domain.resource.entity.Resource;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
public interface AppTemplateResourceRepository extends GenericMapper<AppTemplateResource, Long> {

    /**
     * Removes every link row of the template; the user_resource rows themselves are untouched.
     */
    @Delete("delete from user_app_template_resource where app_template_id=#{appTemplateId}")
    void cleanResourcesForAppTemplate(@Param("appTemplateId") Long appTemplateId);

    /**
     * Has no order by clause, so the id order is whatever the database returns.
     */
    @Select("select resource_id from user_app_template_resource where app_template_id=#{appTemplateId}")
    List<Long> listResourceIds(@Param("appTemplateId") Long appTemplateId);

    /**
     * The foreach turns the collection into an IN list, so two types give in (?,?). An empty
     * collection would produce in (), so callers pass at least one type.
     */
    @Select("<script>" +
            "select r.* from user_app_template_resource tr join user_resource r on tr.resource_id=r.id " +
            "where r.type in <foreach item='resourceType' collection='resourceTypes' open='(' separator=',' close=')'>#{resourceType}</foreach> " +
            "and tr.app_template_id=#{appTemplateId}" +
            "</script>")
    List<Resource> listResourcesByResourceTypes(@Param("appTemplateId") Long appTemplateId,
                                                @Param("resourceTypes") Collection<ResourceType> resourceTypes);

    /**
     * The column aliases match the id and parentId properties of IdParentIdVo.
     */
    @Select("select r.id as id, r.parent_id as parentId " +
            "from user_app_template_resource tr " +
            "join user_resource r on tr.resource_id=r.id " +
            "where r.type=#{resourceType} and tr.app_template_id=#{appTemplateId}")
    List<IdParentIdVo> listResourceIdsWithParentIdByResourceType(@Param("appTemplateId") Long appTemplateId,
                                                                 @Param("resourceType") ResourceType resourceType);

    /**
     * Orders by sort_no ascending; the primitive long parameter cannot carry a null template id.
     */
    @Select("select r.* from user_resource r join user_app_template_resource tr on r.id=tr.resource_id where tr.app_template_id=#{appTemplateId} order by r.sort_no asc")
    List<Resource> getAllResourcesSorted(@Param("appTemplateId") long appTemplateId);

    /**
     * Pairs with countResource on the same query to give a page and its total.
     */
    @ResultBeanAlias("r")
    List<Resource> searchResource(AppTemplateResourceQuery query, PageParam pageParam);

    long countResource(AppTemplateResourceQuery query);

    /**
     * 通过 资源 id 删除中间表 中的 数据
     *
     * @param resourceIds
     */
    void deleteByResourceIdIn(@Param("resourceId") List<Long> resourceIds);

}
