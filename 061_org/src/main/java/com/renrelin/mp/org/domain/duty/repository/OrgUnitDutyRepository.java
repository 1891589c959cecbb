package com.renrelin.mp.org.domain.duty.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrgUnitDutyRepository extends GenericMapper<OrgUnitDuty, Long> {

    /**
     * 通过岗位ID查找
     *
     * @param dutyId 岗位ID
     * @return OrgUnitDuty
     */
    List<OrgUnitDuty> findByDutyIdIn(@Param("dutyId") Collection<Long> dutyId);

    /**
     * 通过单位id查询
     *
     * @param unitId 单位ID
     * @return OrgUnitDuty
     */
    List<OrgUnitDuty> findByUnitIdIn(@Param("unitId") Collection<Long> unitId);

    /**
     * 通过岗位ID删除
     *
     * @param dutyIds 岗位ID
     */
    @IgnoreMethod
    void deleteByDutyIdIn(@Param("dutyIds") Collection<Long> dutyIds);

    /**
     * 通过单位id删除
     *
     * @param orgUnitIds 单位ID
     */
    @IgnoreMethod
    void deleteByOrgUnitIdIn(@Param("orgUnitIds") Collection<Long> orgUnitIds);

    /**
     * 通过单位id查询岗位
     *
     * @param orgUnitIds 单位ID
     * @return 岗位ID
     */
    @IgnoreMethod
    List<Long> listDutyIdByOrgUnitIdIn(@Param("orgUnitIds") Collection<Long> orgUnitIds);
}
