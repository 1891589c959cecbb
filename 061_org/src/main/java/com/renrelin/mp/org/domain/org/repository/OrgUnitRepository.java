/*
 * Mapper for org units. Query beans drive the search, the paged search and the count, and the code
 * counts check uniqueness within a tenant, with IdNot excluding one row. Several @IgnoreMethod
 * queries resolve enabled units for users or employees. Two writes change the status of a batch of
 * ids or one row's sort_no.
 */
package com.renrelin.mp.org.domain.org.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.repository.query.OrgUnitQueryBean;
import com.renrelin.mp.org.domain.org.repository.result.UserOrgUnit;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

@IgnoreTenantFilter
public interface OrgUnitRepository extends GenericMapper<OrgUnit, Long> {

    List<OrgUnit> search(OrgUnitQueryBean queryBean);

    List<OrgUnit> searchByQueryBean(OrgUnitQueryBean queryBean, PageParam pageParam);

    long countByQueryBean(OrgUnitQueryBean queryBean);

    long countByTenantIdAndCode(@Param("tenantId") Long tenantId, @Param("code") String code);

    /**
     * Excluding id lets an update check its code against every unit except the one being edited.
     */
    long countByTenantIdAndCodeAndIdNot(@Param("tenantId") Long tenantId, @Param("code") String code, @Param("id") Long id);

    @IgnoreMethod
    void batchUpdateStatus(@Param("ids") Collection<Long> ids, @Param("status") BasicStatus status);

    List<OrgUnit> findByIdIn(@Param("id") Collection<Long> id);

    @IgnoreMethod
    List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    /**
     * Receives no tenant id, unlike listEnabledOrgUnitByUserId, so nothing passed here limits the
     * result to one tenant.
     */
    @IgnoreMethod
    List<OrgUnitSimpleVo> listEnabledOrgUnitOnlyByUserId(@Param("userId") Long userId);

    /**
     * Writes only sort_no for one row; OrgUnitQueryBean sorts by this column, ascending, by
     * default.
     */
    @Update("update org_org_unit set sort_no = #{sortNo} where id = #{id}")
    void updateSortNoById(@Param("sortNo") int sortNo, @Param("id") Long id);

    @IgnoreMethod
    List<UserOrgUnit> listEnabledOrgUnitIdsByUserId(@Param("userIds") Collection<Long> userIds, @Param("tenantId") Long tenantId);


    /**
     * 获取拥有启用机构的用户
     */
    @IgnoreMethod
    List<Long> listUserIdInEnabledOrgUnits(@Param("ids") Collection<Long> userIds);

    /**
     * Returns a flat List<Long> for a batch of employee ids and takes no tenant parameter.
     */
    @IgnoreMethod
    List<Long> listEnabledOrgUnitByEmployeeIds(@Param("employeeIds") Collection<Long> employeeIds);

    void deleteByAllParentIdContains(@Param("allParentId") String allParentId);

    List<OrgUnit> findByCodeInAndTenantId(@Param("code") Collection<String> code, @Param("tenantId") Long tenantId);

    @IgnoreMethod
    List<Long> listChildrenIds(@Param("allParentIdLike") String allParentIdLike);

    List<OrgUnit> findByCodeAndTenantId(@Param("code") String code, @Param("tenantId") Long tenantId);
}
