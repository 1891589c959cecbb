/*
 * Maps a domain row of bd_center_domain that belongs to a data center. When the domain is created
 * it stores a copy of the center's id, code and name. The factory defaults a missing status to
 * ENABLED. modify, enable and disable change name, description and status only in memory, so the
 * caller persists them. Both converters copy the fields out by name and then set the id
 * explicitly.
 */
package com.renrelin.mp.basic.data.domain.center.entity;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDomainVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

/**
 * 数据中心下的领域
 */
@Table(name = "bd_center_domain")
public class CenterDomain extends BusinessEntity {

    /**
     * 数据中心ID
     */
    private Long centerId;

    /**
     * 数据中心编码
     */
    private String centerCode;

    /**
     * 数据中心名称
     */
    private String centerName;

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 描述
     */
    private String description;

    /**
     * 状态
     */
    private BasicStatus status;

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }


    /**
     * A new domain of the center; it starts enabled unless the dto gives a status.
     */
    public static CenterDomain fromDto(Center center, CenterDomainDto dto) {
        CenterDomain centerDomain = new CenterDomain();
        // The center's id, code and name are copied at creation only. Nothing here updates them
        // afterwards, and modify leaves them alone.
        centerDomain.setCenterId(center.getId());
        centerDomain.setCenterCode(center.getCode());
        centerDomain.setCenterName(center.getName());
        centerDomain.setCode(dto.getCode());
        centerDomain.setName(dto.getName());
        centerDomain.setDescription(dto.getDescription());
        // A null dto status gives ENABLED, and any given status is kept; for example, DISABLED
        // stays DISABLED.
        centerDomain.setStatus(null == dto.getStatus() ? BasicStatus.ENABLED : dto.getStatus());
        return centerDomain;
    }

    /**
     * Sets only the changeable fields: name, description and status (the code is fixed).
     */
    public void modify(CenterDomainDto dto) {
        this.setName(dto.getName());
        this.setDescription(dto.getDescription());
        // Unlike fromDto there is no default here, so a dto with a null status sets the status to
        // null.
        this.setStatus(dto.getStatus());
    }

    /**
     * Changes only the in-memory status; the caller must update the row.
     */
    public void enable() {
        this.setStatus(BasicStatus.ENABLED);
    }

    public void disable() {
        this.setStatus(BasicStatus.DISABLED);
    }

    public CenterDomainVo toVo() {
        CenterDomainVo vo = BeanUtils.copyProperties(new CenterDomainVo(), this);
        // The id is set after the copy, so the view carries the row id whatever the property copy
        // did with it.
        vo.setId(this.getId());
        return vo;
    }

    public CenterDomainDto toCenterDomainDto() {
        CenterDomainDto dto = BeanUtils.copyProperties(new CenterDomainDto(), this);
        // The id is set explicitly, as in toVo, so the dto can identify this row.
        dto.setId(this.getId());
        return dto;
    }

}
