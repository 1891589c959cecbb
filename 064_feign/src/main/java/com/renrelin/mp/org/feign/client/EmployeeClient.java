/*
 * Declares the HTTP calls to /api/employee on the configured organization service, uc-server by
 * default. The calls cover employee lookups by id, user, tenant, org unit, duty or code; create,
 * modify and batch delete; binding users to an employee and unbinding them; enabling and
 * disabling; resignation and handover. Each method produces exactly one request, and its
 * annotations decide which values travel as path variables, query parameters or a JSON body. Every
 * reply comes back inside ResponseResult.
 */
package com.renrelin.mp.org.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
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

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * All clients here point at the same service name, so this distinct contextId keeps their Feign
 * bean registrations from colliding.
 */
@FeignClient(contextId = "EmployeeClient", value = "${mp.org-feign.server-name:uc-server}", path = "/api/employee")
public interface EmployeeClient {

    /**
     * 微服务URI：获取员工信息
     *
     * @param id 员工id
     * @return 员工信息
     */
    @GetMapping("/{id}")
    ResponseResult<EmployeeVo> get(@PathVariable(value = "id") Long id);

    /**
     * 根据用户ID和租户ID，获取员工的简要信息
     *
     * @param userId   用户ID
     * @param tenantId 租户ID
     * @return 员工简要信息
     */
    @GetMapping("/getByUserIdAndTenantId")
    ResponseResult<EmployeeSimpleVo> getByUserIdAndTenantId(@RequestParam("userId") Long userId,
                                                            @RequestParam("tenantId") Long tenantId);

    /**
     * 根据用户ID，获取员工的简要信息
     *
     * @param userId 用户ID
     * @return 员工简要信息
     */
    @GetMapping("/getByUserIdIgnoreTenantId")
    ResponseResult<List<EmployeeListVo>> getByUserIdIgnoreTenantId(@RequestParam("userId") Long userId);

    /**
     * Uses the same id path variable as get, but the /fullVo suffix returns EmployeeFullVo rather
     * than EmployeeVo.
     */
    @GetMapping("/{id}/fullVo")
    ResponseResult<EmployeeFullVo> getFullVo(@PathVariable(value = "id") Long id);

    /**
     * 根据用户ID和租户ID，获取员工的完整信息
     *
     * @param userId   用户ID
     * @param tenantId 租户ID
     * @return 员工完整信息
     */
    @GetMapping("/getFullVoByUserIdAndTenantId")
    ResponseResult<EmployeeFullVo> getFullVoByUserIdAndTenantId(@RequestParam("userId") Long userId,
                                                                @RequestParam("tenantId") Long tenantId);

    /**
     * 微服务URI：创建员工
     *
     * @param tenantId          租户ID
     * @param employeeCreateDto 创建数据
     * @return 员工id
     */
    @PostMapping
    ResponseResult<Long> create(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                @RequestBody EmployeeCreateDto employeeCreateDto);

    /**
     * 微服务URI：修改员工
     *
     * @param id                员工id
     * @param employeeModifyDto 修改数据
     */
    @PutMapping("/{id}")
    ResponseResult<Void> modify(@PathVariable(value = "id") Long id,
                                @RequestBody EmployeeModifyDto employeeModifyDto);

    /**
     * 微服务URI：批量删除员工
     *
     * @param ids 员工id
     */
    @DeleteMapping("/batchDelete")
    ResponseResult<Void> batchDelete(@RequestBody List<Long> ids,
                                     @RequestParam(name = "autoDeleteBindUsers", required = false, defaultValue = "false")
                                     Boolean autoDeleteBindUsers);

    /**
     * 微服务URI：分页查询
     *
     * @param tenantId         租户ID
     * @param employeeQueryDto 查询数据
     * @return 分页数据
     */
    @PostMapping("page")
    ResponseResult<Page<EmployeeListVo>> page(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                              @RequestBody EmployeeQueryDto employeeQueryDto);

    /**
     * 微服务URI：根据组织ID查询员工集合
     *
     * @param unitIds 组织ID集合
     * @return 员工集合
     */
    @PostMapping("/listByOrgUnitIds")
    ResponseResult<List<EmployeeListVo>> listByUnitIds(@RequestBody List<Long> unitIds);

    /**
     * 微服务URI：根据职务ID查询员工数据
     *
     * @param dutyIds 职务ID集合
     * @return 员工集合
     */
    @PostMapping("/listByDutyIds")
    ResponseResult<List<EmployeeListVo>> listByDutyIds(@RequestBody List<Long> dutyIds);

    /**
     * 微服务URI：绑定用户
     *
     * @param id          员工id
     * @param userBindDto 绑定数据
     */
    @PostMapping("/bindUser/{id}")
    ResponseResult<Void> bindUser(@PathVariable("id") Long id,
                                  @RequestBody EmployeeUserBindDto userBindDto);

    /**
     * 微服务URI：解绑用户
     *
     * @param id 员工id
     */
    @PostMapping("/unbindUser/{id}")
    ResponseResult<Void> unbindUser(@PathVariable("id") Long id);

    /**
     * The ids go as a JSON array in the body. Because the parameter is a Set, duplicate ids have
     * already collapsed before sending. No data comes back.
     */
    @PostMapping("/cleanDeletedBindUsers")
    ResponseResult<Void> cleanDeletedBindUsers(@RequestBody Set<Long> deletedBindUserIds);

    /**
     * 微服务URI：启用员工
     *
     * @param employeeStatusChangeDto 员工ID集合
     */
    @PostMapping("/enableEmployee")
    ResponseResult<Void> enableEmployee(@RequestBody EmployeeStatusChangeDto employeeStatusChangeDto);

    /**
     * 微服务URI：停用员工
     *
     * @param employeeStatusChangeDto 员工ID集合
     */
    @PostMapping("/disableEmployee")
    ResponseResult<Void> disableEmployee(@RequestBody EmployeeStatusChangeDto employeeStatusChangeDto);

    /**
     * Resigns a single employee, identified by the id in the path. Use batchResign below when
     * several ids are involved.
     */
    @PostMapping("{id}/resign")
    ResponseResult<Void> resign(@PathVariable(value = "id") Long id);

    /**
     * The batch form of resign, with the employee ids as a JSON array in the body instead of a
     * path variable.
     */
    @PostMapping("/batchResign")
    ResponseResult<Void> batchResign(@RequestBody List<Long> ids);

    /**
     * The Java parameter is named employeeId, but it binds to the {id} template through the
     * annotation value. Renaming the parameter leaves the request unchanged, while changing "id"
     * in only one of the two places breaks the path.
     */
    @GetMapping("{id}/handoverItem")
    ResponseResult<HandoverItemVo> getHandoverItem(@PathVariable("id") Long employeeId);

    /**
     * Sends the whole HandoverDto as the JSON request body.
     */
    @PostMapping("handover")
    ResponseResult<Void> handover(@RequestBody HandoverDto handoverDto);

    @PostMapping("handoverBiz")
    ResponseResult<Void> handoverBiz(@Valid HandoverBizDto handoverBizDto);

    /**
     * curEmployeeId is a primitive long, so a caller holding a null Long fails with a
     * NullPointerException while unboxing, before any request is sent.
     */
    @GetMapping("{id}/listHandoverBizLog")
    ResponseResult<List<HandoverBizLogVo>> listHandoverBizLog(@PathVariable(value = "id") long curEmployeeId);

    /**
     * Same path variable and unboxing rule as listHandoverBizLog, but returns only one
     * HandoverBizLogVo instead of a list.
     */
    @GetMapping("{id}/getLastHandoverBizLog")
    ResponseResult<HandoverBizLogVo> getLastHandoverBizLog(@PathVariable(value = "id") long curEmployeeId);

    /**
     * Takes any Collection of ids as the JSON body and returns full EmployeeVo objects.
     * batchGetSimpleVo instead takes a List and returns EmployeeSimpleVo.
     */
    @PostMapping("batchGet")
    ResponseResult<List<EmployeeVo>> batchGet(@RequestBody Collection<Long> ids);

    /**
     * userId goes as a required query parameter, and the reply carries a single Long.
     */
    @GetMapping("/getLeaderUserIdByUserId")
    ResponseResult<Long> getLeaderUserIdByUserId(@RequestParam("userId") Long userId);

    /**
     * 根据员工编号批量查找员工
     *
     * @param codes 员工编号集合
     * @return 员工简要信息
     */
    @PostMapping("/listByCodes")
    ResponseResult<List<EmployeeSimpleVo>> listByCodes(@RequestBody List<String> codes);

    /**
     * 获取登录用户信息
     *
     * @return 登录用户信息
     */
    @GetMapping("/getLoginEmployeeInfo")
    ResponseResult<EmployeeLoginVo> getLoginEmployeeInfo();

    /**
     * 根据员工主键ID集合批量获取员工信息
     *
     * @param ids 员工主键ID集合
     * @return 员工信息
     */
    @PostMapping("/batchGetSimple")
    ResponseResult<List<EmployeeSimpleVo>> batchGetSimpleVo(@RequestBody List<Long> ids);

    /**
     * 移动员工的职务和部门
     *
     * @param moveEmployeeDto 移动员工参数
     */
    @PostMapping("/moveEmployeeOrganizationAndDuty")
    ResponseResult<Object> moveEmployeeOrganizationAndDuty(@RequestBody MoveEmployeeDto moveEmployeeDto);
}
