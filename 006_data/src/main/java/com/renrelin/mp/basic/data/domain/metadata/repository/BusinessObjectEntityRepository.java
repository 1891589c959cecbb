/*
 * MyBatis mapper for bd_business_object_entity rows, which pair a business object id with entity
 * codes. It finds rows by business object, counts them by entity code, and deletes them with
 * inline SQL.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.BusinessObjectEntity;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface BusinessObjectEntityRepository extends GenericMapper<BusinessObjectEntity, Long> {

    List<BusinessObjectEntity> findByBusinessObjectId(@Param("businessObjectId") long businessObjectId);

    long countByEntityCode(@Param("entityCode") String entityCode);

    /**
     * Removes only the rows pairing this business object with this entity code; both values are
     * bound as statement parameters.
     */
    @Delete("delete from bd_business_object_entity where business_object_id = #{businessObjectId} and entity_code = #{entityCode} ")
    void deleteByBusinessIdAndEntityCode(@Param("businessObjectId") long businessObjectId, @Param("entityCode") String entityCode);

    /**
     * Removes every entity row of the business object in one statement.
     */
    @Delete("delete from bd_business_object_entity where business_object_id = #{businessObjectId} ")
    void deleteByBusinessId(@Param("businessObjectId") long businessObjectId);
}
