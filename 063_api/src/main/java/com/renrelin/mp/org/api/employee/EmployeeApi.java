package com.renrelin.mp.org.api.employee;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeModifyDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeQueryDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeStatusChangeDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUserBindDto;
import com.renrelin.mp.org.api.employee.dto.HandoverBizDto;
import com.renrelin.mp.org.api.employee.dto.HandoverDto;
import com.renrelin.mp.org.api.employee.dto.MoveEmployeeDto;
import com.renrelin.mp.org.api.employee.vo.EmployeeFullVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeLoginVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeVo;
import com.renrelin.mp.org.api.employee.vo.HandoverBizLogVo;
import com.renrelin.mp.org.api.employee.vo.HandoverItemVo;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 员工API
 */
public interface EmployeeApi {

    /**
     * 员工创建
     * @param orgUnitId 组织单元ID
     * @param createDto 员工创建数据
     * @return 员工ID
     */
    Long create(Long orgUnitId, @Valid EmployeeCreateDto createDto);

    /**
     * 员工修改
     * @param modifyDto 员工修改
     */
    void modify(@Valid EmployeeModifyDto modifyDto);

    /**
     * 查询员工
     * @param id 员工ID
     * @return 员工
     */
    EmployeeVo get(Long id);

    /**
     * 批量查询员工
     * @param ids 员工ID列表
     * @return 员工列表
     */
    List<EmployeeVo> batchGet(Collection<Long> ids);

    /**
     * 根据用户ID和租户ID获取员工
     * @param userId 用户ID
     * @param tenantId 租户ID
     * @return 员工简要信息
     */
    EmployeeSimpleVo getByUserIdAndTenantId(Long userId, Long tenantId);

    /**
     * 根据用户ID获取员工（不区分租户）
     * @param userId 用户ID
     * @return 员工简要信息列表
     */
    List<EmployeeListVo> getByUserIdIgnoreTenantId(Long userId);

    /**
     * 查询员工完整信息
     * @param id 员工ID
     * @return 员工完整信息
     */
    EmployeeFullVo getFullVo(Long id);

    /**
     * 查询员工完整信息
     * @param userId 用户ID
     * @param tenantId 租户ID
     * @return 员工完整信息
     */
    EmployeeFullVo getFullVoByUserIdAndTenantId(Long userId, Long tenantId);

    /**
     * 分页查询员工
     * @param orgUnitId 组织单元ID
     * @param queryDto 查询参数
     * @return 员工分页列表
     */
    Page<EmployeeListVo> page(Long orgUnitId, EmployeeQueryDto queryDto);

    /**
     * 根据组织单元查询员工
     * @param orgUnitIds 组织单元ID
     * @return 员工列表
     */
    List<EmployeeListVo> listByOrgUnitIds(Collection<Long> orgUnitIds);

    /**
     * 根据岗位查询员工
     * @param dutyIds 岗位ID
     * @return 员工列表
     */
    List<EmployeeListVo> listByDutyIds(Collection<Long> dutyIds);

    /**
     * 员工绑定用户
     * @param id 员工ID
     * @param userBindDto 用户绑定数据传输对象
     */
    void bindUser(Long id, @Valid EmployeeUserBindDto userBindDto);

    /**
     * 员工取消绑定用户
     * @param employeeId 员工ID
     */
    void unbindUser(Long employeeId);

    /**
     * 系统账号删除后，清除员工绑定的userId信息
     * @param userIds 已删除的用户ID
     */
    void cleanDeletedBindUsers(Set<Long> userIds);

    /**
     * 批量启用员工
     */
    void enableEmployee(EmployeeStatusChangeDto changeDto);

    /**
     * 批量禁用员工
     */
    void disableEmployee(EmployeeStatusChangeDto changeDto);

    /**
     * 批量删除员工
     * 单个删除和批量删除都用这接口
     * @param employeeIds 员工ID列表
     */
    void batchDelete(Collection<Long> employeeIds);

    /**
     * 批量删除员工
     * @param employeeIds 员工ID列表
     * @param isOccupiedByOrgUnit 是否是删除标识。true：组织管理占用删除员工；false：组织管理删除员工
     */
    void batchDelete(Collection<Long> employeeIds, Boolean isOccupiedByOrgUnit);

    /**
     * 单个离职
     * @param employeeId 员工ID
     */
    void resign(long employeeId);

    /**
     * 批量离职
     * @param employeeIds 员工ID列表
     */
    void batchResign(Collection<Long> employeeIds);

    /**
     * 查询员工离职交接部分的信息（查询待我审批使用）
     * @param processId 流程Id
     */
    HandoverItemVo getHandoverItem(long processId);

    /**
     * 单个（审批通过）离职
     * @param handoverDto 离职交接dto
     */
    void handover(@Valid HandoverDto handoverDto);

    /**
     * 离职交接业务数据操作记录
     * @param handoverBizDto 离职交接业务数据
     */
    void handoverBiz(@Valid HandoverBizDto handoverBizDto);

    /**
     * 查询员工离职交接业务数据操作记录列表（查询详情使用）
     * @param id 离职员工id
     */
    List<HandoverBizLogVo> listHandoverBizLog(long id);

    /**
     * 查询员工离职交接业务数据操作记录（最后一条）
     * @param id 离职员工id
     */
    HandoverBizLogVo getLastHandoverBizLog(long id);

    /**
     * 通过userId获取离职交接人id
     * @param userId 被交接人id
     */
    Long getLeaderUserIdByUserId(long userId);

    /**
     * 通过员工编码查询员工信息
     * @param codes 员工编码列表
     */
    List<EmployeeSimpleVo> listByCodes(Collection<String> codes);

    /**
     * 得到下载模板数据
     */
    List<List<Object>> queryExportData();


    /**
     * 获取当前登录人的员工信息，包含汇报关系和主岗位名称
     */
    EmployeeLoginVo getLoginEmployeeInfo();

    /**
     * 批量获取员工简要信息
     * @param employeeIds 员工id列表
     */
    List<EmployeeSimpleVo> batchGetSimpleVo(List<Long> employeeIds);

    /**
     * 员工批量移除组织和岗位
     */
    void moveEmployeeOrganizationAndDuty(MoveEmployeeDto moveEmployeeDto);
}
