package com.renrelin.mp.org.domain.employee.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.domain.employee.entity.Employee;
import com.renrelin.mp.org.domain.employee.repository.query.DutyEmployeeQueryBean;
import com.renrelin.mp.org.domain.employee.repository.query.EmployeeQueryBean;
import com.renrelin.mp.org.domain.employee.repository.query.OrgUnitDutyEmployeeQueryBean;
import com.renrelin.mp.org.domain.employee.repository.query.OrgUnitEmployeeQueryBean;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 人员 repository
 * </p>
 *
 */
@IgnoreTenantFilter
public interface EmployeeRepository extends GenericMapper<Employee, Long> {

    /**
     * 根据租户id和code计数
     *
     * @param tenantId 租户id
     * @param code     人员编码
     * @return 数量
     */
    long countByTenantIdAndCode(@Param("tenantId") Long tenantId, @Param("code") String code);

    /**
     * 根据用户id和租户id计数
     *
     * @param userId   用户id
     * @param tenantId 租户id
     * @return 数量
     */
    long countByUserIdAndTenantId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    /**
     * 根据编码和id不等值查询数量
     *
     * @param tenantId 租户id
     * @param code     人员编码
     * @param id       需排除的人员id
     * @return 数量
     */
    long countByTenantIdAndCodeAndIdNot(@Param("tenantId") Long tenantId, @Param("code") String code, @Param("id") Long id);

    /**
     * 根据用户id和id不等值，租户查询数量
     *
     * @param userId   用户id
     * @param tenantId 租户id
     * @param id       需排除的人员id
     * @return 数量
     */
    long countByUserIdAndTenantIdAndIdNot(@Param("userId") Long userId, @Param("tenantId") Long tenantId, @Param("id") Long id);

    /**
     * 根据查询条件查询数量
     *
     * @param queryBean 查询条件
     * @return 数量
     */
    long countByQueryBean(EmployeeQueryBean queryBean);

    /**
     * 根据查询条件分页查询列表
     *
     * @param queryBean 查询条件
     * @param pageParam 分页参数
     * @return 列表
     */
    List<Employee> searchPageByQueryBean(EmployeeQueryBean queryBean, PageParam pageParam);

    /**
     * 根据查询条件查询列表
     *
     * @param queryBean 查询条件
     * @return 列表
     */
    List<Employee> searchByQueryBean(EmployeeQueryBean queryBean);

    /**
     * 根据人员id列表查询列表
     *
     * @param id 人员id列表
     * @return 人员列表
     */
    List<Employee> findByIdIn(@Param("id") Collection<Long> id);

    /**
     * 根据人员id列表和状态批量更新状态
     *
     * @param ids         人员id列表
     * @param status      人员的状态
     */
    @IgnoreMethod
    void batchUpdateStatus(@Param("ids") Collection<Long> ids, @Param("status") BasicStatus status);

    /**
     * 根据人员id列表禁用人员
     *
     * @param ids               人员id列表
     * @param lastDisableTime   最后禁用时间
     * @param lastDisableReason 最后禁用原因
     */
    @IgnoreMethod
    void batchDisable(@Param("ids") Collection<Long> ids, @Param("lastDisableTime") Date lastDisableTime, @Param("lastDisableReason") String lastDisableReason);

    /**
     * 根据组织列表查询人员
     *
     * @param unitIds 组织列表
     * @return 人员列表
     */
    @IgnoreMethod
    List<Employee> listByOrgUnitIds(@Param("unitIds") Collection<Long> unitIds);

    /**
     * 根据岗位列表查询人员
     *
     * @param dutyIds 岗位列表
     * @return 人员列表
     */
    @IgnoreMethod
    List<Employee> listByDutyIds(@Param("dutyIds") Collection<Long> dutyIds);

    /**
     * 查询数量
     *
     * @param queryBean 查询条件
     * @return 数量
     */
    long countByOrgUnitEmployeeQueryBean(OrgUnitEmployeeQueryBean queryBean);

    /**
     * 分页查询人员列表
     *
     * @param queryBean 查询条件
     * @param pageParam 分页参数
     * @return 人员列表
     */
    @ResultBeanAlias("e")
    List<Employee> searchPageByOrgUnitEmployeeQueryBean(OrgUnitEmployeeQueryBean queryBean, PageParam pageParam);

    /**
     * 查询数量
     *
     * @param queryBean 查询条件
     * @return 数量
     */
    long countByDutyEmployeeQueryBean(DutyEmployeeQueryBean queryBean);

    /**
     * 分页查询人员列表
     *
     * @param queryBean 查询条件
     * @param pageParam 分页参数
     * @return 人员列表
     */
    @ResultBeanAlias("e")
    List<Employee> searchPageByDutyEmployeeQueryBean(DutyEmployeeQueryBean queryBean, PageParam pageParam);

    /**
     * 查询数量
     *
     * @param queryBean 查询条件
     * @return 数量
     */
    long countByOrgUnitDutyEmployeeQueryBean(OrgUnitDutyEmployeeQueryBean queryBean);

    /**
     * 分页查询人员列表
     *
     * @param queryBean 查询条件
     * @param pageParam 分页参数
     * @return 人员列表
     */
    @ResultBeanAlias("e")
    List<Employee> searchPageByOrgUnitDutyEmployeeQueryBean(OrgUnitDutyEmployeeQueryBean queryBean, PageParam pageParam);

    /**
     * 根据用户id和租户id获取人员信息
     *
     * @param userId   用户id
     * @param tenantId 租户id
     * @return 人员信息
     */
    Employee findByUserIdAndTenantId(@Param("userId") Long userId,@Param("tenantId") Long tenantId);

    /**
     * 修改人员状态
     *
     * @param employeeId 人员id
     * @param employeeStatus 人员状态
     */
    @IgnoreMethod
    void changeEmployeeStatus(@Param("employeeId") Long employeeId,@Param("employeeStatus") EmployeeStatus employeeStatus);

    /**
     * 修改人员为已交接
     *
     * @param employeeId 人员id
     * @param employeeStatus 人员状态
     */
    @IgnoreMethod
    void markAlreadyHandover(@Param("employeeId") Long employeeId, @Param("employeeStatus") EmployeeStatus employeeStatus);

    /**
     * 根据用户id批量解绑用户
     *
     * @param userIds 用户id列表
     */
    @IgnoreMethod
    void unbindUserByUserIds(@Param("userIds") Collection<Long> userIds);

    /**
     * 根据用户id获取相关人员列表
     *
     * @param userId 用户id
     * @return 人员列表
     */
    List<Employee> findByUserId(@Param("userId") Long userId);

    /**
     * 根据人员编码列表和租户id查询人员
     *
     * @param code   人员编码列表
     * @param tenantId 租户id
     * @return 人员列表
     */
    List<Employee> findByCodeInAndTenantId(@Param("code") Collection<String> code, @Param("tenantId") Long tenantId);
}
