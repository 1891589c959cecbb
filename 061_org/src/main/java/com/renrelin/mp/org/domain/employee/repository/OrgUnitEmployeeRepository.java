package com.renrelin.mp.org.domain.employee.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.org.api.employee.vo.HandoverOrgUnitVo;
import com.renrelin.mp.org.domain.employee.entity.OrgUnitEmployee;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  组织与人员 repository
 * </p>
 *
 */
public interface OrgUnitEmployeeRepository extends GenericMapper<OrgUnitEmployee, Long> {

    /**
     * 删除组织与人员的关联关系
     *
     * @param unitIds 组织id列表 不可为空哦
     */
    @IgnoreMethod
    void deleteByUnitIdIn(@Param("unitIds") Collection<Long> unitIds);

    /**
     * 根据人员id删除组织与人员的关联关系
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
    List<OrgUnitEmployee> findByEmployeeIdIn(@Param("employeeId") Collection<Long> employeeId);

    /**
     * 根据人员 id 获取相关交接组织列表
     * @param employeeId 人员 id
     * @return 交接组织列表
     */
    @IgnoreMethod
    List<HandoverOrgUnitVo> listHandoverOrgUnitByEmployeeId(@Param("employeeId") Long employeeId);

    /**
     * 根据人员 id 获取组织 id 列表
     * @param employeeId 人员 id
     * @return 组织 id 列表
     */
    @IgnoreMethod
    List<Long> listOrgUnitIdByEmployeeId(@Param("employeeId") Long employeeId);

    /**
     * 根据人员id，主岗标致获取业务实体
     * @param employeeId 人员 id
     * @param primaryFlag 是否主岗
     * @return 人员主副岗关系列表
     */
    List<OrgUnitEmployee> findByEmployeeIdAndPrimaryFlag(@Param("employeeId") Long employeeId,@Param("primaryFlag")Boolean primaryFlag);

}
