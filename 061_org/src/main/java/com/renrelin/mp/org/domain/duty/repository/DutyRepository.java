package com.renrelin.mp.org.domain.duty.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.domain.duty.entity.Duty;
import com.renrelin.mp.org.domain.duty.repository.query.DutyQueryBean;
import com.renrelin.mp.org.domain.duty.repository.query.OrgUnitDutyQueryBean;
import com.renrelin.mp.org.domain.duty.repository.result.UserDuty;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper for Duty rows keyed by Long id. Tenant narrowing here comes from explicit tenantId
 * arguments or query bean fields. Methods without one take no tenant from their arguments.
 */
@IgnoreTenantFilter
public interface DutyRepository extends GenericMapper<Duty, Long> {

    /**
     * 查询在租户下的岗位编码的数量
     *
     * @param tenantId 租户ID
     * @param code     岗位编码
     * @return 岗位数量
     */
    long countByTenantIdAndCode(@Param("tenantId") Long tenantId, @Param("code") String code);

    /**
     * 检查租户下岗位编码是否重复，排除自身
     *
     * @param tenantId 租户ID
     * @param code     岗位编码
     * @param id       岗位ID
     * @return 数量
     */
    long countByTenantIdAndCodeAndIdNot(@Param("tenantId") Long tenantId, @Param("code") String code, @Param("id") Long id);

    /**
     * 分页搜索岗位数据
     *
     * @param queryBean 查询条件
     * @param pageParam 分页相关
     * @return 岗位数据
     */
    List<Duty> searchPageByQueryBean(DutyQueryBean queryBean, PageParam pageParam);

    /**
     * 搜索岗位数据
     *
     * @param queryBean 查询条件
     * @return 岗位数据
     */
    List<Duty> searchByQueryBean(DutyQueryBean queryBean);

    /**
     * 查询组织下的岗位数据
     *
     * @param queryBean 查询条件
     * @return 岗位数据
     */
    @ResultBeanAlias("d")
    List<Duty> searchByOrgUnitDutyQueryBean(OrgUnitDutyQueryBean queryBean);

    /**
     * 分页查询组织下的岗位数据
     *
     * @param queryBean 查询条件
     * @param pageParam 分页相关
     * @return 岗位数据
     */
    @ResultBeanAlias("d")
    List<Duty> searchByOrgUnitDutyQueryBeanPage(OrgUnitDutyQueryBean queryBean, PageParam pageParam);

    /**
     * 统计岗位数据
     *
     * @param queryBean 查询条件
     * @return 岗位数量
     */
    long countByQueryBean(DutyQueryBean queryBean);

    /**
     * 统计组织下的岗位数量
     *
     * @param queryBean 查询条件
     * @return 岗位数量
     */
    long countByOrgUnitDutyQueryBean(OrgUnitDutyQueryBean queryBean);

    /**
     * 批量更新岗位状态
     *
     * @param ids    岗位ID
     * @param status 岗位状态
     */
    @IgnoreMethod
    void batchUpdateStatus(@Param("ids") Collection<Long> ids, @Param("status") BasicStatus status);

    /**
     * 根据组织ID查询岗位
     *
     * @param unitIds 组织ID
     * @return 岗位信息
     */
    @IgnoreMethod
    List<Duty> listByUnitIds(@Param("unitIds") Collection<Long> unitIds);

    /**
     * 根据ID查找岗位
     *
     * @param ids 岗位ID
     * @return 岗位
     */
    List<Duty> findByIdIn(@Param("id") Collection<Long> ids);

    /**
     * 查询用户的启用岗位
     *
     * @param userId   用户ID
     * @param tenantId 租户ID
     * @return 岗位
     */
    @IgnoreMethod
    List<Duty> listEnabledDutyByUserId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    /**
     * Unlike listEnabledDutyByUserId, no tenantId is passed, so no argument narrows the result by
     * tenant.
     */
    @IgnoreMethod
    List<Duty> listEnabledDutyOnlyByUserId(@Param("userId") Long userId);

    @IgnoreMethod
    List<UserDuty> listEnabledDutyIdsByUserId(@Param("userIds") Collection<Long> userId, @Param("tenantId") Long tenantId);

    /**
     * This runs the other way from the lookups above. It takes duty ids, bound as "ids", and
     * returns the ids of users holding those enabled duties.
     */
    @IgnoreMethod
    List<Long> listUserIdInEnabledDuties(@Param("ids") Collection<Long> dutyIds);

    /**
     * Returns Long values rather than Duty entities, and takes no tenantId.
     */
    @IgnoreMethod
    List<Long> listEnabledDutyByEmployeeIds(@Param("employeeIds") Collection<Long> employeeIds);

    /**
     * 根据岗位编码精准查询岗位
     *
     * @param code 岗位编码
     * @param tenantId 租户ID
     * @return 岗位
     */
    List<Duty> findByCodeInAndTenantId(@Param("code") Collection<String> code, @Param("tenantId") Long tenantId);
}
