package com.renrelin.mp.org.domain.employee.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.org.api.employee.vo.HandoverDutyVo;
import com.renrelin.mp.org.domain.employee.entity.DutyEmployee;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 岗位与人员 repository
 * </p>
 *
 */
public interface DutyEmployeeRepository extends GenericMapper<DutyEmployee, Long> {

    /**
     * 删除岗位与人员的关联关系
     *
     * @param dutyIds 岗位id列表 不可为空哦
     */
    @IgnoreMethod
    void deleteByDutyIdIn(@Param("dutyIds") Collection<Long> dutyIds);

    /**
     * 删除某些岗位下不合法的人岗关系
     *
     * @param dutyIds 岗位id列表 不可为空哦
     */
    @IgnoreMethod
    void deleteIllegalDutyEmployeeByDutyIds(@Param("dutyIds") Collection<Long> dutyIds);

    /**
     * 根据人员id 删除岗位与人员的关联关系
     *
     * @param employeeIds 人员id列表
     */
    @IgnoreMethod
    void deleteByEmployeeIdIn(@Param("employeeIds") Collection<Long> employeeIds);

    /**
     * 根据人员列表查询列表
     *
     * @param employeeId 人员id列表
     * @return 实体列表
     */
    List<DutyEmployee> findByEmployeeIdIn(@Param("employeeId") Collection<Long> employeeId);

    /**
     * 根据人员 id 获取相关交接岗位列表
     * @param employeeId 人员 id
     * @return 交接岗位列表
     */
    @IgnoreMethod
    List<HandoverDutyVo> listHandoverDutyByEmployeeId(@Param("employeeId") Long employeeId);

    /**
     * 根据人员 id 获取岗位 id 列表
     * @param employeeId 人员 id
     * @return 岗位 id 列表
     */
    @IgnoreMethod
    List<Long> listDutyIdByEmployeeId(@Param("employeeId") Long employeeId);
}
