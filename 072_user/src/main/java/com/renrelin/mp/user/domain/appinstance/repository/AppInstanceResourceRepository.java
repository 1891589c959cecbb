/*
 * Declares MyBatis mapper operations on app instance resources. Methods carrying @Select, @Update
 * or @Delete run the SQL written on them against user_app_instance_resource, and the rest bind
 * their arguments by @Param names. In the SQL shown, rows belong to an instance through
 * app_instance_id, hierarchy is matched through all_parent_id, order comes from sort_no, and a
 * non-zero, non-null source_id marks rows synced from global resources.
 */
package com.renrelin.mp.user.domain.appinstance.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.repository.query.ResourceIdAndSourceIdQuery;
import com.renrelin.mp.user.domain.appinstance.repository.result.AppInstanceResourceIdAndSourceId;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 应用实例页面资源Repository对象
 *
 */
@IgnoreTenantFilter // 不做租户过滤
@Repository
public interface AppInstanceResourceRepository extends GenericMapper<AppInstanceResource, Long> {

    List<AppInstanceResourceIdAndSourceId> searchResourceIdAndSourceId(ResourceIdAndSourceIdQuery query);
    /**
     * Takes a boxed Long, unlike many finders here, so a null id reaches the statement instead of
     * failing at unboxing.
     */
    void deleteByAppInstanceId(@Param("appInstanceId") Long appInstanceId);
    void deleteByAppInstanceIdAndTypeNotIn(@Param("appInstanceId") Long appInstanceId, @Param("type") Collection<ResourceType> type);

    /**
     * 删除从全局资源同步进来的资源
     * @param appInstanceId 工作台ID
     */
    @Delete("delete from user_app_instance_resource where app_instance_id = #{appInstanceId} and (source_id != 0 and source_id is not null)")
    void deleteAppInstanceResourceSyncFromGlobal(@Param("appInstanceId") Long appInstanceId);

    /**
     * Here #{id} is the app instance id, matched against app_instance_id, not a resource id; rows
     * come back in ascending sort_no.
     */
    @Select("select * from user_app_instance_resource where app_instance_id=#{id} order by sort_no asc")
    List<AppInstanceResource> getAllResourcesSorted(@Param("id") long id);

    /**
     * The argument is the whole LIKE pattern on all_parent_id, and the SQL adds no wildcards, so
     * the caller must include any % it needs; results are ordered by sort_no.
     */
    @Select("select * from user_app_instance_resource where all_parent_id like #{parentId} order by sort_no asc")
    List<AppInstanceResource> findAllResourceByParentId(String parent);

    List<AppInstanceResource> findByAppInstanceIdAndTypeInOrderBySortNoAsc(@Param("appInstanceId") long appInstanceId, @Param("type") List<ResourceType> type);

    @IgnoreMethod
    List<AppInstanceResource> listElementTreeResources(@Param("appInstanceId") long appInstanceId);

    List<AppInstanceResource> findByIdIn(@Param("id") Collection<Long> id);

    List<AppInstanceResource> findByAppInstanceIdAndCodeNameInAndTypeIn(@Param("appInstanceId") long appInstanceId, @Param("codeName") Collection<String> codeName, @Param("type") Collection<ResourceType> type);

    List<AppInstanceResource> findByAppInstanceIdInAndCodeName(@Param("appInstanceId") Collection<Long> appInstanceId, @Param("codeName") String codeName);

    List<AppInstanceResource> findByAppInstanceIdInAndTypeAndPageTypeAndReportPageId(@Param("appInstanceId") Collection<Long> appInstanceId, @Param("type") ResourceType type, @Param("pageType") PageType pageType, @Param("reportPageId") String reportPageId);

    /**
     * formPageId is a collection while the other filters are single values, so one call covers
     * several form pages of one instance.
     */
    List<AppInstanceResource> findByAppInstanceIdAndTypeAndPageTypeAndFormPageIdIn(@Param("appInstanceId") Long appInstanceId, @Param("type") ResourceType type, @Param("pageType") PageType pageType, @Param("formPageId") Collection<Long> formPageId);

    List<AppInstanceResource> findByAppInstanceIdAndTypeAndPageTypeAndFormPageGroupId(@Param("appInstanceId") Long appInstanceId, @Param("type") ResourceType type, @Param("pageType") PageType pageType, @Param("formPageGroupId") Long formPageGroupId);

    List<AppInstanceResource> findByParentIdInAndType(@Param("parentId") Collection<Long> parentId, @Param("type") ResourceType type);

    List<AppInstanceResource> findByParentIdInAndTypeIn(@Param("parentId") Collection<Long> parentId, @Param("type") Collection<ResourceType> types);

    /**
     * Takes primitive longs, so neither argument can be null; the delete statement in this
     * interface does not count source_id 0 as synced from global resources.
     */
    List<AppInstanceResource> findByAppInstanceIdAndSourceId(@Param("appInstanceId") long appInstanceId, @Param("sourceId") long sourceId);

    List<AppInstanceResource> findByAppInstanceId(@Param("appInstanceId") long appInstanceId);

    List<AppInstanceResource> findBySourceIdNotIn(@Param("sourceId") Collection<Long> sourceId);

    void deleteByAppInstanceIdAndTypeIn(@Param("appInstanceId") long appInstanceId, @Param("type") List<ResourceType> resourceTypes);

    List<AppInstanceResource> findByCodeNameNotIn(@Param("codeName") Collection<String> appCodeNames);

    List<AppInstanceResource> findByAppInstanceIdAndCodeName(@Param("appInstanceId") long appInstanceId, @Param("codeName") String codeName);

    List<AppInstanceResource> findByAppInstanceIdAndCodeNameIn(@Param("appInstanceId") long appInstanceId, @Param("codeName") Collection<String> codeName);

    /**
     * Changes only access_path for one resource id; sort order, parents and other columns stay as
     * they are.
     */
    @Update("update user_app_instance_resource set access_path=#{accessPath} where id=#{id}")
    void updateResourceAccessPath(@Param("id") long id, @Param("accessPath") String accessPath);
}
