package com.renrelin.mp.user.domain.resource.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.domain.resource.entity.ResourceWithParentName;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceQuery;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceWithParentNameQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * In this table all_parent_id holds each ancestor id wrapped in bars, from the root down, e.g.
 * "|5||9|" for a node under 9, which is under root 5. A prefix such as "|5|" therefore matches
 * every descendant of 5 in listAllChildrenId. Status and sort number updates change only the one
 * row with that id, never its children.
 */
@Repository
public interface ResourceRepository extends GenericMapper<Resource, Long> {

    /*=========================资源状态===================*/

    /**
     * 根据id更新状态
     *
     * @param id
     * @param status
     */
    @Update("update user_resource set status=#{status} where id=#{id}")
    void updateResourceStatus(@Param("id") long id, @Param("status") ResourceStatus status);

    /**
     * 根据id更新排序号
     *
     * @param id
     * @param sortNo
     */
    @Update("update user_resource set sort_no=#{sortNo} where id=#{id}")
    void updateResourceSortNo(@Param("id") long id, @Param("sortNo") Integer sortNo);


    /**
     * 根据 allParentIdPrefix 为前缀 匹配出所有子节点id
     * @param allParentIdPrefix allParentId前缀
     */
    @Select("select id from user_resource where all_parent_id like CONCAT(#{allParentIdPrefix}, '%')")
    List<Long> listAllChildrenId(@Param("allParentIdPrefix") String allParentIdPrefix);

    /**
     * 查询子节点数量
     * @param parentId 父节点ID
     * @return 子节点数量
     */
    int countByParentId(@Param("parentId") long parentId);


    /*=========================查询===================*/


    /**
     * 根据id查询
     *
     * @param ids
     * @return
     */
    List<Resource> findByIdIn(@Param("id") List<Long> ids);

    /**
     * 根据codeName查询
     *
     * @param codeNames
     * @return
     */
    List<Resource> findByCodeNameIn(@Param("codeName") List<String> codeNames);


    /**
     * 查询指定父节点下的某类资源类型的资源
     *
     * @param types    类型
     * @param parentId 父节点id
     * @return 资源
     */
    List<Resource> findByTypeInAndParentIdOrderBySortNoAsc(@Param("type") List<ResourceType> types, @Param("parentId") long parentId);

    /**
     * Same as the method above but takes no parent id, so it covers every parent.
     */
    List<Resource> findByTypeInOrderBySortNoAsc(@Param("type") List<ResourceType> types);


    /**
     * 查询指定父节点下的某类资源类型的资源
     *
     * @param types     类型
     * @param parentIds 父节点id
     * @return 资源
     */
    List<Resource> findByTypeInAndParentIdIn(@Param("type") List<ResourceType> types, @Param("parentId") Collection<Long> parentIds);


    /**
     * 获取所有资源，按sortNo排序
     *
     * @return
     */
    @Select("select * from user_resource order by sort_no asc")
    List<Resource> getAllResourcesSorted();


    /**
     * 查询资源
     */
    @ResultBeanAlias("r")
    List<ResourceWithParentName> searchWithParentName(ResourceWithParentNameQuery query);

    /**
     * Paged search over the same ResourceQuery filters as searchResourceNoPage and countResource.
     * Keep the three consistent when adding filter fields, or page totals stop matching the rows
     * returned.
     */
    List<Resource> searchResource(ResourceQuery query, PageParam pageParam);


    /**
     * Returns every match with no page limit, so a broad query can return the whole table.
     */
    List<Resource> searchResourceNoPage(ResourceQuery query);

    /**
     * Counts rows for the query, without paging, to give the total for searchResource.
     */
    long countResource(ResourceQuery query);

    /**
     * 根据 codeName 查重
     *
     * @param codeName
     * @return 存在记录数
     */
    long countByCodeName(@Param("codeName") String codeName);


    /**
     * 根据 codeName 查重(in)
     *
     * @param codeName
     * @return 存在记录数
     */
    long countByCodeNameIn(@Param("codeName") List<String> codeName);

    /**
     * 根据 codeName 查重
     *
     * @param codeName
     * @param id       剔除id
     * @return 存在记录数
     */
    long countByCodeNameAndIdNot(@Param("codeName") String codeName, @Param("id") Long id);


    /**
     * 列出所有bindEntityId 按parentId和type做过滤
     *
     * @param parentId parentId
     * @param type     type
     * @return
     */
    @IgnoreMethod
    List<Long> listBindEntityId(@Param("parentId") Long parentId, @Param("type") ResourceType type);


    /**
     * 清空指定资源
     *
     * @param parentId     父节点id
     * @param type         类別
     * @param bindEntityId 资源绑定id
     */
    void deleteByParentIdAndTypeAndBindEntityId(@Param("parentId") Long parentId, @Param("type") ResourceType type, @Param("bindEntityId") Long bindEntityId);

    /**
     * 清空指定资源
     *
     */
    void deleteByParentIdInAndTypeIn(@Param("parentId") Collection<Long> parentIds, @Param("type") Collection<ResourceType> type);


    /**
     * 获取最大节点排序
     *
     * @param parentId 父节点id
     * @param type     资源类型
     * @return 最大排序号
     */
    @IgnoreMethod
    Integer getMaxChildSortNo(@Param("parentId") Long parentId, @Param("type") ResourceType type);

    List<Resource> findByTypeIn(@Param("type") Collection<ResourceType> types);
}
