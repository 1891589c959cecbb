/*
 * Mapper for function property rows, marked @IgnoreTenantFilter, with generic CRUD and a
 * multi-valued lookup within one unit. It also has two SQL deletes, one keyed by code plus tenant
 * and one by unit.
 */
package com.renrelin.mp.org.domain.org.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.domain.org.entity.FunctionProperty;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface FunctionPropertyRepository extends GenericMapper<FunctionProperty, Long> {

    /**
     * Both code and tenant_id must match, so rows with the same code in another tenant stay in
     * place.
     */
    @Delete("delete from org_function_property where code = #{code} and tenant_id = #{tenantId} ")
    void deleteByCodeAndTenantId(@Param("code") String code, @Param("tenantId") Long tenantId);

    List<FunctionProperty> findByFunctionTypeInAndCodeInAndOrgUnitId(@Param("functionType") List<String> functionType,
                                                                     @Param("code") List<String> code,
                                                                     @Param("orgUnitId") Long orgUnitId);


    /**
     * Filters only on org_unit_id, so every property row of that unit is removed regardless of
     * code, function type or tenant.
     */
    @Delete("delete from org_function_property where org_unit_id = #{orgUnitId} ")
    void deleteByOrgUnitId(@Param("orgUnitId") Long orgUnitId);

}
