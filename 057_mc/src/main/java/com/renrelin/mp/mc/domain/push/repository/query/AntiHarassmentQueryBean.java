/*
 * Holds the filters for searching the mc_anti_harassment table. Instance id, type and push
 * component id come from an AntiHarassmentQueryReqDto, while the tenant id comes from the current
 * request's ServiceContext. It is the argument type of AntiHarassmentRepository.searchByQueryBean,
 * which takes no PageParam and so returns every matching rule, newest first by default.
 */
package com.renrelin.mp.mc.domain.push.repository.query;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentQueryReqDto;
import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;

@Predicate(tableName = "mc_anti_harassment", dynamic = true)
public class AntiHarassmentQueryBean {

    /**
     * 实例id
     */
    private Long instanceId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 防骚扰类型
     */
    private AntiHarassmentTypeEnum type;

    /**
     * 推送组件id
     */
    private Long pushId;

    /**
     * Defaults to last_modified_time descending; the constructor never sets it, so only
     * setOrderFragment changes the order.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    /**
     * Takes the tenant from ServiceContext for the current request rather than from the DTO, so
     * results are scoped to whichever tenant the context holds when the bean is built; a null DTO
     * throws NullPointerException on the first getter.
     */
    public AntiHarassmentQueryBean(AntiHarassmentQueryReqDto queryReqDto) {
        this.instanceId = queryReqDto.getInstanceId();
        this.tenantId = ServiceContext.getContext().getRequestTenantId();
        this.type = queryReqDto.getType();
        this.pushId = queryReqDto.getPushId();
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    /**
     * Overwrites the tenant read from ServiceContext at construction.
     */
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public AntiHarassmentTypeEnum getType() {
        return type;
    }

    public void setType(AntiHarassmentTypeEnum type) {
        this.type = type;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
