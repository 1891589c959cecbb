/*
 * Stores one tenant-initialisation job in user_tenant_init_job. Each job records its handler id,
 * its service id, a success flag and any exception message. It maps to a view object that adds a
 * readable handler name.
 */
package com.renrelin.mp.user.domain.tenant.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.tenant.vo.TenantInitJobVo;

import java.util.Map;

/**
 * 租户初始化任务entity
 */
@Table(name = "user_tenant_init_job")
public class TenantInitJob extends BusinessEntityWithTenant {

    /**
     * 任务处理器ID
     */
    private String handlerId;

    /**
     * 任务所属服务ID
     */
    private String serviceId;

    /**
     * 任务完成标识
     */
    private Boolean successJob;

    /**
     * 异常信息
     */
    private String exceptionMsg;

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * successJob is a boxed Boolean, so null is possible alongside true and false, and it is
     * copied to the view unchanged.
     */
    public Boolean getSuccessJob() {
        return successJob;
    }

    public void setSuccessJob(Boolean successJob) {
        this.successJob = successJob;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }


    /**
     * 转为TenantInitJobVo
     *
     * @param handlerNameMap 租户初始化处理器ID-显示名称 映射信息
     * @return
     */
    public TenantInitJobVo toTenantInitJobVo(Map<String, String> handlerNameMap) {
        TenantInitJobVo vo = new TenantInitJobVo();
        vo.setId(this.getId());
        vo.setSuccessJob(this.getSuccessJob());
        vo.setExceptionMsg(this.getExceptionMsg());
        vo.setHandlerId(this.getHandlerId());
        vo.setServiceId(this.getServiceId());
        // The display name comes from handlerNameMap and falls back to the raw handler id, so an
        // id "h1" missing from the map is shown as "h1". A null map makes this line throw.
        vo.setHandlerName(handlerNameMap.getOrDefault(this.getHandlerId(), this.getHandlerId()));
        return vo;
    }
}
