/*
 * Filter and sort model for paging bc_import_log, read by the data layer through annotations.
 * createdTimeGe and createdTimeLe are aliased to created_time with greater-or-equal and
 * less-or-equal comparisons, createdUserName carries @Contains and orderFragment is marked as the
 * order-by field, while id, entityCode, businessType and importStatus carry no comparison
 * annotation. A bean is normally built from ImportLogPageQueryReqDto by the copying constructor;
 * the no-arg constructor and the setters leave each filter null and the order at the shared
 * default.
 */
package com.renrelin.mp.bc.poi.importer.domain.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.poi.importer.ImportStatus;
import com.renrelin.mp.bc.poi.importer.dto.ImportLogPageQueryReqDto;

import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 导入日志分页查询参数模型
 */
@Predicate(dynamic = true)
public class ImportLogQueryBean {
    /**
     * Default sort is oldest first by created_time; shared by every instance.
     */
    private final static OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");

    /**
     * 导入id
     */
    private Long id;
    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 导入状态
     */
    private ImportStatus importStatus;

    /**
     * 创建时间-从
     */
    @Alias(name = "created_time")
    @GreaterThanEqual
    private Date createdTimeGe;

    /**
     * 创建时间-到
     */
    @Alias(name = "created_time")
    @LessThanEqual
    private Date createdTimeLe;

    /**
     * 创建人名称
     */
    @Contains
    private String createdUserName;

    /**
     * Every bean holding the default references the same static OrderFragment object rather than
     * one of its own.
     */
    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER_FRAGMENT;

    /**
     * Keeps the default created_time ascending order.
     */
    public ImportLogQueryBean() {
    }

    /**
     * Copies every filter from the request; adding a filter to the dto needs a field and a copy
     * here. createdTimeGe and createdTimeLe both target created_time and form an inclusive range.
     */
    public ImportLogQueryBean(ImportLogPageQueryReqDto importLogPageQueryReqDto) {
        // Request values are copied unchanged, nulls included, with no trimming or validation.
        this.id = importLogPageQueryReqDto.getId();
        this.businessType = importLogPageQueryReqDto.getBusinessType();
        this.entityCode = importLogPageQueryReqDto.getEntityCode();
        this.importStatus = importLogPageQueryReqDto.getImportStatus();
        this.createdTimeGe = importLogPageQueryReqDto.getCreatedTimeGe();
        this.createdTimeLe = importLogPageQueryReqDto.getCreatedTimeLe();
        // Copied as given and untrimmed; this is the one text filter marked @Contains, the others
        // carry no comparison annotation.
        this.createdUserName = importLogPageQueryReqDto.getCreatedUserName();
        // When fromOrderPageParam returns null, the created_time ascending order is used instead.
        this.orderFragment = ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(importLogPageQueryReqDto), DEFAULT_ORDER_FRAGMENT);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public ImportStatus getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(ImportStatus importStatus) {
        this.importStatus = importStatus;
    }

    /**
     * Lower bound on created_time; with createdTimeLe it forms an inclusive window, so Ge at day 1
     * 00:00 and Le at day 2 00:00 keep rows created exactly at either instant.
     */
    public Date getCreatedTimeGe() {
        return createdTimeGe;
    }

    public void setCreatedTimeGe(Date createdTimeGe) {
        this.createdTimeGe = createdTimeGe;
    }

    public Date getCreatedTimeLe() {
        return createdTimeLe;
    }

    public void setCreatedTimeLe(Date createdTimeLe) {
        this.createdTimeLe = createdTimeLe;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Passing null here does replace the default order; the null fallback exists only in the
     * copying constructor.
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
