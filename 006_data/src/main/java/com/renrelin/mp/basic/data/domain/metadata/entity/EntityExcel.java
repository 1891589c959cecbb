/*
 * Maps one tenant-scoped row of table bd_entity_excel. Each row describes an Excel template tied
 * to an entity by entityCode, with a template type, a header remark, a file url and a status. The
 * @LogicDelete annotation marks the row for the persistence layer's logical deletion. Besides
 * plain accessors, toDetail and toList build response DTOs from the current field values without
 * changing the entity.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelDetailRespDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelListRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

@Table(name = "bd_entity_excel")
@LogicDelete
public class EntityExcel extends BusinessEntityWithTenant {

    private String name;

    private EntityExcelTemplateTypeEnum type;

    private String entityCode;

    private String headerRemark;

    private String url;

    private BasicStatus status;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityExcelTemplateTypeEnum getType() {
        return type;
    }

    public void setType(EntityExcelTemplateTypeEnum type) {
        this.type = type;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getHeaderRemark() {
        return headerRemark;
    }

    public void setHeaderRemark(String headerRemark) {
        this.headerRemark = headerRemark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    /**
     * Builds a new detail DTO through the project's BeanUtils.copyProperties, passing the new
     * target first and this entity second. It then sets the id from getId() explicitly, so the
     * returned DTO always carries this record's id.
     */
    public EntityExcelDetailRespDto toDetail() {
        EntityExcelDetailRespDto vo = BeanUtils.copyProperties(new EntityExcelDetailRespDto(), this);
        vo.setId(getId());
        return vo;
    }

    /**
     * Takes the same two steps as toDetail but targets the list DTO.
     */
    public EntityExcelListRespDto toList() {
        EntityExcelListRespDto vo = BeanUtils.copyProperties(new EntityExcelListRespDto(), this);
        vo.setId(getId());
        return vo;
    }
}
