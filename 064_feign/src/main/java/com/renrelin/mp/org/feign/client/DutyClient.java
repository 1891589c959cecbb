package com.renrelin.mp.org.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.dto.DutyQueryDto;
import com.renrelin.mp.org.api.duty.dto.UserDutyIdsListDto;
import com.renrelin.mp.org.api.duty.vo.DutyByOrgVo;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyVo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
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
 * 职务信息OpenFeign接口
 */
@FeignClient(contextId = "DutyClient", value = "${mp.org-feign.server-name:uc-server}", path = "/api/duty")
public interface DutyClient {

    /**
     * 微服务URI：获取职务数据
     *
     * @param id 职务id
     * @return 职务数据
     */
    @GetMapping("/{id}")
    ResponseResult<DutyVo> get(@PathVariable(value = "id") Long id);

    /**
     * 微服务URI：创建职务
     *
     * @param tenantId      租户ID
     * @param dutyCreateDto 创建数据
     * @return 职务id
     */
    @PostMapping
    ResponseResult<Long> create(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                @RequestBody DutyCreateDto dutyCreateDto);

    /**
     * 微服务URI：修改职务
     *
     * @param id            职务id
     * @param dutyModifyDto 修改数据
     */
    @PutMapping("/{id}")
    ResponseResult<Void> modify(@PathVariable(value = "id") Long id,
                                @RequestBody DutyModifyDto dutyModifyDto);

    /**
     * 微服务URI：批量删除职务数据
     *
     * @param ids 职务id集合
     */
    @DeleteMapping("/batchDelete")
    ResponseResult<Void> batchDelete(@RequestBody List<Long> ids);

    /**
     * 微服务URI：分页查询
     *
     * @param tenantId     租户ID
     * @param dutyQueryDto 查询数据
     * @return 分页数据
     */
    @PostMapping("page")
    ResponseResult<Page<DutyVo>> page(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                      @RequestBody DutyQueryDto dutyQueryDto);

    /**
     * 微服务URI：根据组织查询职务简要数据（id、编码、名称）
     *
     * @param unitIds 组织单元ID集合
     * @return 职务简要数据
     */
    @PostMapping("/listByUnitIds")
    ResponseResult<List<DutySimpleVo>> listByUnitIds(@RequestBody List<Long> unitIds);

    /**
     * 微服务URI：根据职务ID查询职务简要数据
     *
     * @param dutyIds 职务ID
     * @return 职务简要数据
     */
    @PostMapping("/listByDutyIds")
    ResponseResult<List<DutySimpleVo>> listByDutyIds(@RequestBody List<Long> dutyIds);

    /**
     * 微服务URI：根据职务code查询职务简要数据
     *
     * @param dutyCodes 职务编码
     * @return 职务简要数据
     */
    @PostMapping("/listByDutyCodes")
    ResponseResult<List<DutySimpleVo>> listByDutyCodes(@RequestBody List<String> dutyCodes);


    /**
     * 微服务URI：根据用户ID查询启用的职务数据
     *
     * @param userId   用户ID
     * @param tenantId 租户ID
     * @return 职务简要数据
     */
    @GetMapping("/listEnabledDutyByUserId")
    ResponseResult<List<DutySimpleVo>> listEnabledDutyByUserId(@RequestParam("userId") Long userId,
                                                               @RequestParam("tenantId") Long tenantId);

    /**
     * 微服务URI：根据用户ID查询启用的职务数据
     *
     * @param userId 用户ID
     * @return 职务简要数据
     */
    @GetMapping("/listEnabledDutyOnlyByUserId")
    ResponseResult<List<DutySimpleVo>> listEnabledDutyByUserId(@RequestParam("userId") Long userId);

    /**
     * 微服务URI：启用职务数据
     *
     * @param ids 职务ID集合
     */
    @PostMapping("/enableDuty")
    ResponseResult<Void> enableDuty(@RequestBody List<Long> ids);

    /**
     * 微服务URI：停用职务数据
     *
     * @param ids 职务ID集合
     */
    @PostMapping("/disableDuty")
    ResponseResult<Void> disableDuty(@RequestBody List<Long> ids);

    /**
     * 微服务URI：根据用户ID，查询其启用的职务ID
     *
     * @param userIdsListDto 查询项
     * @return 用户ID: 职务ID集合
     */
    @PostMapping("/listEnabledUserDutyIds")
    ResponseResult<Map<Long, Set<Long>>> listEnabledUserDutyIds(
            @RequestBody UserDutyIdsListDto userIdsListDto);

    /**
     * 微服务URI：根据启用的职务ID，查询启用用户
     *
     * @param enabledDutyIds 职务ID
     * @return 用户ID
     */
    @PostMapping("/listUserIdInEnabledDuties")
    ResponseResult<List<Long>> listUserIdInEnabledDuties(
            @RequestBody List<Long> enabledDutyIds);

    /**
     * 微服务URI：根据启用的职务ID，查询绑定了启用用户的启用员工
     *
     * @param enabledDutyIds 职务ID
     * @return 用户ID
     */
    @PostMapping("/listEnabledUserIdInEnabledDuties")
    ResponseResult<List<Long>> listEnabledUserIdInEnabledDuties(
            @RequestBody List<Long> enabledDutyIds);

    /**
     * 根据员工查询所属启用职务ID
     *
     * @param employeeIds 员工ID
     * @return 职务ID
     */
    @PostMapping("/listEnabledDutyByEmployeeIds")
    ResponseResult<List<Long>> listEnabledDutyByEmployeeIds(@RequestBody Collection<Long> employeeIds);

    /**
     * 根据单元id集合分组查询职务
     *
     * @param unitIds 单元id集合
     * @return 按单元分组的职务
     */
    @PostMapping("/listGroupByUnitIds")
    ResponseResult<List<DutyByOrgVo>> listGroupByUnitIds(@RequestBody List<Long> unitIds);
}
