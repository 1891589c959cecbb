package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.renrelin.mp.basic.data.api.metadata.dto.EnableRelateQueryDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityRelateQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.RelateTableNameQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.result.RelateTableNameResult;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface EntityRelateRepository extends GenericMapper<EntityRelate, Long> {

    /**
     * 根据查询条件查询列表
     *
     * @param bean 查询参数
     * @return 列表数据
     */
    List<EntityRelate> searchByQueryBean(EntityRelateQueryBean bean);

    @IgnoreTenantFilter
    List<EntityRelate> searchByQueryBeanIgnoreTenant(EntityRelateQueryBean bean);

    /**
     * 根据sourceId和sourceType删除
     *
     * @param sourceId   关联表的ID
     * @param sourceType 关联关系类型
     */
    @Delete("delete from bd_entity_relate where source_id = #{sourceId} and source_type = #{sourceType} ")
    void deleteEntityRelate(@Param("sourceId") Long sourceId, @Param("sourceType") String sourceType);

    /**
     * 根据主实体code删除
     *
     * @param entityCode 主实体code
     */
    @Delete("delete from bd_entity_relate where main_entity_code = #{entityCode}")
    void deleteByMainEntityCode(@Param("entityCode") String entityCode);

    /**
     * 根据实体code获取关联关系
     *
     * @param code 实体code
     * @return 关联关系列表
     */
    @IgnoreMethod
    List<EntityRelate> listRelatesByEntityCode(@Param("code") String code, @Param("tenantId") Long tenantId);

    /**
     * 查询数量
     *
     * @param bean 查询参数
     * @return 数量
     */
    long countByQueryBean(EntityRelateQueryBean bean);

    /**
     * Returns table-name rows for the relates matching the bean.
     */
    List<RelateTableNameResult> searchRelateTableName(RelateTableNameQueryBean queryBean);

    /**
     * The arguments are bound by name ("dto", "reverseType", "tenantId"), so the mapped SQL must
     * refer to them with those prefixes.
     */
    @IgnoreMethod
    List<EntityRelate> queryEnableRelateList(@Param("dto") EnableRelateQueryDto relateQueryDto, @Param
            ("reverseType") RelateType reverseType, @Param("tenantId") Long tenantId);

    /**
     * A Set drops duplicate ids before the query. The ids are bound as "id" for the IN list.
     */
    List<EntityRelate> findByIdIn(@Param("id") Set<Long> relateSourceIds);
}
