/*
 * MyBatis mapper for entity release rows, built on GenericMapper with Long keys and marked
 * @IgnoreTenantFilter at type level. Reads go through query beans, id lists, a register name, or
 * an entity code with a tenant. The two writes are a bulk version update for a list of entity ids,
 * and a soft delete that sets deleted to 1 and keeps the rows.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityReleaseQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.result.EntityCode;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * <p>
 * 实体发布表 仓储类
 * </p>
 */
@IgnoreTenantFilter
public interface EntityReleaseRepository extends GenericMapper<EntityRelease, Long> {

    /**
     * Takes the same bean type as both search methods, so one bean can give a total and its
     * matching rows.
     */
    long countByQueryBean(EntityReleaseQueryBean bean);

    List<EntityRelease> searchPageByQueryBean(EntityReleaseQueryBean queryBean, PageParam pageParam);

    List<EntityRelease> searchByQueryBean(EntityReleaseQueryBean queryBean);

    /**
     * 根据实体ID，逻辑删除实体全部发布版本
     *
     * @param entityId 实体ID
     */
    @Update("update bd_entity_release set deleted = 1 where entity_id = #{entityId} ")
    void deleteByEntityId(@Param("entityId") Long entityId);

    /**
     * 需要发布的实体，更新版本到目标版本。
     *
     * @param entityIds   需要发布的实体ID列表
     * @param nextVersion 下一个目标版本
     */
    @IgnoreMethod
    void updateCurrentReleaseByEntityIdIn(@Param("entityIds") List<Long> entityIds, @Param("nextVersion") String nextVersion);

    /**
     * Returns only EntityCode results, not whole release rows.
     */
    @IgnoreMethod
    List<EntityCode> listCodesByCenterRegisterName(@Param("registerName") String registerName);

    List<EntityRelease> findByIdIn(@Param("id") List<Long> entityReleaseIds);

    /**
     * Returns a list rather than a single Boolean, so an entity code and tenant with no matching
     * rows give an empty list.
     */
    @IgnoreMethod
    List<Boolean> checkSupportVersion(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);
}
