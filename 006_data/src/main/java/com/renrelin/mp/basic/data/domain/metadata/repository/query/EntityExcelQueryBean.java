/*
 * Carries filter values for querying bd_entity_excel through the data-access layer's @Predicate
 * support, with name marked @Contains and results ordered by an OrderFragment that defaults to id
 * descending. The request-DTO constructor fills the four filters from an EntityExcelQueryReqDto.
 * The no-arg constructor leaves them null for callers to set one by one.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelQueryReqDto;
import com.renrelin.mp.bc.commom.code.domain.repository.query.CommonQueryBean;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 元数据Excel模板查询
 */
@Predicate(tableName = "bd_entity_excel", dynamic = true)
public class EntityExcelQueryBean extends CommonQueryBean {

    /**
     * 名称（模糊）
     */
    @Contains
    private String name;

    /**
     * 模板类型
     */
    private EntityExcelTemplateTypeEnum type;

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 状态
     */
    private BasicStatus status;

    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id", "DESC");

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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Replacing the fragment overrides the id DESC default; setting it to null drops that default
     * entirely.
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }


    public EntityExcelQueryBean() {
    }

    /**
     * Copies only name, type, entityCode and status, so orderFragment keeps its id DESC default; a
     * null queryReqDto throws NullPointerException on the first getter call.
     */
    public EntityExcelQueryBean(EntityExcelQueryReqDto queryReqDto) {
        this.name = queryReqDto.getName();
        this.type = queryReqDto.getType();
        this.entityCode = queryReqDto.getEntityCode();
        this.status = queryReqDto.getStatus();
    }

}
