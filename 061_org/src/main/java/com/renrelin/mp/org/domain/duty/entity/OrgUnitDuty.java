package com.renrelin.mp.org.domain.duty.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;

/**
 * @Description: 组织和职务关系 Entity类
 */
@Table(name = "org_org_unit_duty")
public class OrgUnitDuty extends BusinessEntity {

    /**
     * 组织id
     */
    private Long unitId;

    /**
     * 职务id
     */
    private Long dutyId;

    /**
     * 组织名称
     */
    private String unitName;

    /**
     * 职务名称
     */
    private String dutyName;

    public OrgUnitDuty() {
    }

    /**
     * Stores the names next to the ids. These are plain strings taken at construction time, so
     * they keep their values if the duty or unit is later renamed. unitDto must not be null.
     */
    public OrgUnitDuty(Long dutyId, String dutyName, UnitSimpleInfoDto unitDto){
        setDutyId(dutyId);
        setDutyName(dutyName);
        // Unit id and unit name come from the same dto, so they always describe the same unit.
        setUnitId(unitDto.getId());
        setUnitName(unitDto.getName());
    }
    /**
     * Gets get unit id
     *
     * @return Value of get unit id
     */
    public Long getUnitId() {
        return unitId;
    }

    /**
     * Sets set unit id
     *
     * @param unitId Value of set unit id
     */
    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    /**
     * Gets get duty id
     *
     * @return Value of get duty id
     */
    public Long getDutyId() {
        return dutyId;
    }

    /**
     * Sets set duty id
     *
     * @param dutyId Value of set duty id
     */
    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    /**
     * Gets get unit name
     *
     * @return Value of get unit name
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * Sets set unit name
     *
     * @param unitName Value of set unit name
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Gets get duty name
     *
     * @return Value of get duty name
     */
    public String getDutyName() {
        return dutyName;
    }

    /**
     * Sets set duty name
     *
     * @param dutyName Value of set duty name
     */
    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }
}
