/*
 * MyBatis mapper for entity fields, which belong to a source type and source id and also carry an
 * entity code and version. Lookups return fields ordered by sortNo ascending, either by source or
 * by entity code and version. It also runs a release-query search, a column-name search returning
 * FieldColNameResult, and deletes by source or by entity code and tenant.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityFieldReleaseQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.FieldColNameQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.repository.result.FieldColNameResult;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface EntityFieldRepository extends GenericMapper<EntityField, Long> {

    List<EntityField> findBySourceTypeAndSourceIdOrderBySortNoAsc(@Param("sourceType") String sourceType, @Param("sourceId") Long sourceId);

    List<EntityField> findByEntityCodeAndEntityVersionAndSourceTypeOrderBySortNoAsc(@Param("entityCode") String entityCode, @Param("entityVersion") String entityVersion, @Param("sourceType") String sourceType);

    @ResultBeanAlias("field")
    List<EntityField> searchByEntityFieldReleaseQueryBean(EntityFieldReleaseQueryBean entityFieldReleaseQueryBean);

    /**
     * Takes sourceId before sourceType, the reverse of the finders here, so callers must not swap
     * the arguments. Deletes every field of that source.
     */
    @Delete("delete from bd_entity_field where source_id = #{sourceId} and source_type = #{sourceType} ")
    void deleteEntityField(@Param("sourceId") Long sourceId, @Param("sourceType") String sourceType);

    void deleteByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);

    /**
     * The list of source ids is bound under the singular name "sourceId".
     */
    @IgnoreTenantFilter
    List<EntityField> findBySourceTypeAndSourceIdInOrderBySortNoAsc(@Param("sourceType") String sourceType, @Param("sourceId") List<Long> sourceIds);

    /**
     * Narrows the lookup to one field code within an entity version and tenant, but still returns
     * a list.
     */
    List<EntityField> findByEntityCodeAndEntityVersionAndSourceTypeAndCodeAndTenantIdOrderBySortNoAsc(@Param("entityCode") String entityCode, @Param("entityVersion") String entityVersion, @Param("sourceType") String sourceType
            , @Param("code") String code, @Param("tenantId") Long tenantId);

    List<FieldColNameResult> searchFieldColName(FieldColNameQueryBean fieldColNameQueryBean);
}
