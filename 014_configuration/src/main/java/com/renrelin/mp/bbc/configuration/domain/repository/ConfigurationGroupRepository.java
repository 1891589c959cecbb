/*
 * Data access for configuration groups. The generic mapper supplies basic persistence, and two
 * added methods serve ConfigurationGroupService's listing and reordering.
 */
package com.renrelin.mp.bbc.configuration.domain.repository;

import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationGroup;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

@IgnoreTenantFilter
public interface ConfigurationGroupRepository extends GenericMapper<ConfigurationGroup, Long> {

    /**
     * Named to select groups of the given function or with the given system flag, sorted by order
     * number ascending. The service passes true, so system groups are listed alongside the
     * function's own groups.
     */
    List<ConfigurationGroup> findByFunctionIdOrSystemFlagOrderByOrderNumAsc(@Param("functionId") Long functionId, @Param("systemFlag") Boolean systemFlag);

    /**
     * Writes order_num for one row only. A full reorder is one call per id, not a single
     * statement.
     */
    @Update({"update bd_configuration_group set order_num = #{orderNum} where id = #{id}"})
    void updateOrderNumById(@Param("orderNum") Integer orderNum, @Param("id") Long id);
}
