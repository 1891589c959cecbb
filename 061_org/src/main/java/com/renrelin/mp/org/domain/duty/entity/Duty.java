package com.renrelin.mp.org.domain.duty.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyImportDto;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyVo;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.infra.sync.duty.DutySyncDto;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @Description: 职务实体类
 */
@Table(name = "org_duty")
@LogicDelete
public class Duty extends BaseExternalEntity {


    /**
     * 职务代码
     */
    private String code;

    /**
     * 职务名称
     */
    private String name;

    /**
     * 状态
     */
    private BasicStatus status;

    /**
     * 标记
     */
    private String mark;

    /**
     * 系统默认
     */
    private Boolean systemDefault;

    public Duty() {
    }

    /**
     * 由新增DTO转换为实体类
     * @param tenantId
     * @param dto
     */
    public Duty(Long tenantId, DutyCreateDto dto){
        setTenantId(tenantId);
        setCode(dto.getCode());
        setMark(dto.getMark());
        setName(dto.getName());
        setStatus(dto.getStatus() == null ? BasicStatus.ENABLED : dto.getStatus());
    }

    /**
     * 外部源数据同步dto转换为实体对象
     * @param tenantId
     * @param dutySyncDto
     * @return
     */
    public static Duty fromDutySyncDto(Long tenantId, DutySyncDto dutySyncDto) {
        Duty duty = new Duty();
        duty.setCode(dutySyncDto.getCode());
        duty.setName(dutySyncDto.getName());
        duty.setStatus(dutySyncDto.getStatus());
        duty.setMark(dutySyncDto.getMark());
        duty.setSystemDefault(false);
        duty.setExternalSourceType(dutySyncDto.getExternalSourceType());
        duty.setExternalId(dutySyncDto.getExternalId());
        duty.setExternalAppId(dutySyncDto.getExternalAppId());
        duty.setTenantId(tenantId);
        return duty;
    }

    /**
     * 由修改dto转换为实体类
     * @param dto
     */
    public void modify(DutyModifyDto dto){
        setMark(dto.getMark());
        setName(dto.getName());
    }

    /**
     * 由领域对象转换为VO
     * @param unitSimpleInfoDtoList
     * @return
     */
    public DutyVo toVo(List<UnitSimpleInfoDto> unitSimpleInfoDtoList) {
        DutyVo dutyVo = new DutyVo();
        dutyVo.setCode(this.getCode());
        dutyVo.setName(this.getName());
        dutyVo.setUnitList(unitSimpleInfoDtoList);
        dutyVo.setStatus(this.getStatus());
        dutyVo.setMark(this.getMark());
        dutyVo.setId((Long)this.getId());
        dutyVo.setCreatedTime(this.getCreatedTime());
        setExternalInfo(dutyVo);
        // For an empty or null list, the joined strings are never set.
        if (CollectionUtils.isNotEmpty(unitSimpleInfoDtoList)) {
            dutyVo.setUnitNameListStr(unitSimpleInfoDtoList.stream().map(UnitSimpleInfoDto::getName).collect(Collectors.joining(",")));
            dutyVo.setUnitCodeListStr(unitSimpleInfoDtoList.stream().map(UnitSimpleInfoDto::getCode).collect(Collectors.joining(",")));
        }
        return dutyVo;
    }

    public DutySimpleVo toSimpleVo() {
        DutySimpleVo dutySimpleVo = new DutySimpleVo();
        dutySimpleVo.setId((Long) this.getId());
        dutySimpleVo.setCode(this.getCode());
        dutySimpleVo.setName(this.getName());
        dutySimpleVo.setStatus(this.getStatus());
        setExternalInfo(dutySimpleVo);
        return dutySimpleVo;
    }

    /**
     * Gets get code
     *
     * @return Value of get code
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets set code
     *
     * @param code Value of set code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Gets get name
     *
     * @return Value of get name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets set name
     *
     * @param name Value of set name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets get status
     *
     * @return Value of get status
     */
    public BasicStatus getStatus() {
        return status;
    }

    /**
     * Sets set status
     *
     * @param status Value of set status
     */
    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    /**
     * Gets get mark
     *
     * @return Value of get mark
     */
    public String getMark() {
        return mark;
    }

    /**
     * Sets set mark
     *
     * @param mark Value of set mark
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Gets get system default
     *
     * @return Value of get system default
     */
    public Boolean getSystemDefault() {
        return systemDefault;
    }

    /**
     * Sets set system default
     *
     * @param systemDefault Value of set system default
     */
    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    /**
     * Import changes name and status only, unlike modify, which changes mark and name. A null
     * status in the import dto overwrites the current one.
     */
    public void modifyByImportDto(DutyImportDto importDto) {
        setName(importDto.getName());
        setStatus(importDto.getStatus());
    }
}
