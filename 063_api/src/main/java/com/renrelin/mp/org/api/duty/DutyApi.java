package com.renrelin.mp.org.api.duty;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.dto.DutyQueryDto;
import com.renrelin.mp.org.api.duty.dto.UserDutyIdsListDto;
import com.renrelin.mp.org.api.duty.vo.DutyByOrgVo;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyVo;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 岗位服务接口定义
 */
public interface DutyApi {

    /**
     * 创建岗位
     *
     * @param tenantId 租户ID
     * @param param    岗位信息
     */
    Long create(Long tenantId, @Valid DutyCreateDto param);

    /**
     * 修改岗位
     *
     * @param param 岗位信息
     */
    void modify(@Valid DutyModifyDto param);


    /**
     * 获取岗位信息
     *
     * @param id 主键ID
     * @return 岗位信息
     */
    DutyVo get(Long id);

    /**
     * 岗位信息查询
     *
     * @param tenantId 租户ID
     * @param param    查询参数： 名称/简称，岗位编码，所属单元
     * @return 岗位信息
     */
    Page<DutyVo> page(Long tenantId, DutyQueryDto param);

    /**
     * 根据组织单元查询岗位信息
     *
     * @param unitIds 组织单元Ids
     * @return 岗位信息列表
     */
    List<DutySimpleVo> listByUnitIds(Collection<Long> unitIds);

    /**
     * 根据岗位Ids查询岗位信息
     *
     * @param dutyIds 岗位主键Ids
     * @return 岗位信息列表
     */
    List<DutySimpleVo> listByDutyIds(Collection<Long> dutyIds);

    /**
     * 根据岗位编码查询岗位信息
     * 带状态条件的，启用状态
     *
     * @param dutyCodes 岗位编码列表
     * @return 岗位信息列表
     */
    List<DutySimpleVo> listByDutyCodes(Collection<String> dutyCodes);

    /**
     * 根据用户查询人员岗位信息
     *
     * @param userId 人员ID
     * @param unitId 人员所在部门（工作单元）ID
     * @return 岗位信息列表
     */
    List<DutySimpleVo> listEnabledDutyByUserId(Long userId, Long unitId);


    /**
     * 查询人员身上的岗位ID列表
     *
     * @param employeeIds 用户在部门中的身份ID列表
     * @return 岗位ID列表
     */
    List<Long> listEnabledDutyByEmployeeIds(Collection<Long> employeeIds);

    /**
     * 根据用户查询人员岗位信息
     *
     * @param userId 人员ID
     * @return 岗位信息列表
     */
    List<DutySimpleVo> listEnabledDutyByUserId(Long userId);

    /**
     * 启用岗位
     *
     * @param dutyIds 岗位Ids
     */
    void enableDuty(Collection<Long> dutyIds);

    /**
     * 停用岗位
     *
     * @param dutyIds 岗位Ids
     */
    void disableDuty(Collection<Long> dutyIds);


    /**
     * 批量逻辑删除
     *
     * @param dutyIds 岗位Ids
     */
    void batchDelete(Collection<Long> dutyIds);

    /**
     * 查询启用状态岗位ID,通过人员Id
     *
     * @param dto 查询参数
     * @return 岗位Ids
     */
    Map<Long, Set<Long>> listEnabledUserDutyIds(UserDutyIdsListDto dto);

    /**
     * 根据岗位查询人员
     *
     * @param dutyIds 岗位Ids
     * @return 人员Ids
     */
    List<Long> listUserIdInEnabledDuties(Collection<Long> dutyIds);

    /**
     * 根据岗位查询启用状态的人员
     *
     * @param dutyIds 岗位Ids
     * @return 人员Ids
     */
    List<Long> listEnabledUserIdInEnabledDuties(Collection<Long> dutyIds);

    /**
     * 导出岗位
     *
     * @return 导出数据行
     */
    List<List<Object>> queryExportData();

    /**
     * 根据[组织单元/平台组织]分组Ids列表，返回所有岗位
     *
     * @param orgUnitOrTenantIds 组织单元/平台组织Ids
     * @return 岗位信息VO
     */
    List<DutyByOrgVo> listGroupByUnitIds(Collection<Long> orgUnitOrTenantIds);
}
