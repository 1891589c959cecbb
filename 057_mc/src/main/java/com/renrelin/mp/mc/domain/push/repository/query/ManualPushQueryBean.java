/*
 * Carries filters for searching the single mc_manual_push table, built from a
 * ManualPushQueryReqDto plus the tenant of the current request.
 * ManualPushRepository.searchPageByQueryBean and countByQueryBean both take it, so a page and its
 * total use the same filters. Code and name are matched with @Contains; time filters are Dates
 * compared against last_modified_time and push_time. The deleted flag and sort order are preset
 * and left untouched by the constructor.
 */
package com.renrelin.mp.mc.domain.push.repository.query;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushQueryReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 手动消息推送组件查询Bean
 */
@Predicate(tableName = "mc_manual_push", dynamic = true)
public class ManualPushQueryBean {

    /**
     * 组件code
     */
    @Contains
    private String code;

    /**
     * 组件名称
     */
    @Contains
    private String name;

    /**
     * 是否启用触达防骚扰
     */
    private String harassmentEnable;

    /**
     * 状态
     */
    private String status;

    /**
     * 修改时间 大于等于开始时间
     */
    @GreaterThanEqual
    @Alias(name = "last_modified_time")
    private Date lastModifiedTimeStart;

    /**
     * 修改时间 小于等于结束时间
     */
    @LessThanEqual
    @Alias(name = "last_modified_time")
    private Date lastModifiedTimeEnd;

    /**
     * 推送结果
     */
    private String pushResult;

    /**
     * 推送时间 小于等于该时间
     */
    @Schema(title = "\u5927\u4e8e\u63a8\u9001\u65f6\u95f4")
    @LessThanEqual
    @Alias(name = "push_time")
    private Date pushTimeLessThan;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * Kept at 0 by default and never set by the constructor, so the search filters on deleted = 0
     * unless setDeleted is called.
     */
    private Integer deleted = 0;

    /**
     * An unqualified column suffices since no join is declared; sorts newest modification first by
     * default.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    /**
     * Tenant id comes from ServiceContext, not the DTO, so results are scoped to the tenant of the
     * request that builds the bean; deleted and orderFragment keep their defaults, and a null DTO
     * throws NullPointerException.
     */
    public ManualPushQueryBean(ManualPushQueryReqDto queryReqDto) {
        this.code = queryReqDto.getCode();
        this.name = queryReqDto.getName();
        this.harassmentEnable = queryReqDto.getHarassmentEnable();
        this.status = queryReqDto.getStatus();
        this.lastModifiedTimeStart = queryReqDto.getLastModifiedTimeStart();
        this.lastModifiedTimeEnd = queryReqDto.getLastModifiedTimeEnd();
        this.pushResult = queryReqDto.getPushResult();
        this.pushTimeLessThan = queryReqDto.getPushTimeLessThan();
        this.tenantId = ServiceContext.getContext().getRequestTenantId();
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

    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * lastModifiedTimeStart and lastModifiedTimeEnd both alias last_modified_time, bounding it
     * inclusively from below and above.
     */
    public Date getLastModifiedTimeStart() {
        return lastModifiedTimeStart;
    }

    public void setLastModifiedTimeStart(Date lastModifiedTimeStart) {
        this.lastModifiedTimeStart = lastModifiedTimeStart;
    }

    public Date getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(Date lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }

    public String getPushResult() {
        return pushResult;
    }

    public void setPushResult(String pushResult) {
        this.pushResult = pushResult;
    }

    public Date getPushTimeLessThan() {
        return pushTimeLessThan;
    }

    public void setPushTimeLessThan(Date pushTimeLessThan) {
        this.pushTimeLessThan = pushTimeLessThan;
    }

    public Long getTenantId() {
        return tenantId;
    }

    /**
     * Overrides the tenant read from ServiceContext at construction.
     */
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Replaces the default last_modified_time DESC ordering.
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
