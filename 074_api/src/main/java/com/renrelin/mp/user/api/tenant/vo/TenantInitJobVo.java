/*
 * Reports one tenant initialization job run by a single handler. It records which handler and
 * registered service ran the job, whether it succeeded, and the exception message when it did not.
 * The class has plain fields with getters and setters, and nothing is computed.
 */
package com.renrelin.mp.user.api.tenant.vo;

import io.swagger.v3.oas.annotations.media.Schema;

public class TenantInitJobVo {
    /**
     * 记录ID
     */
    @Schema(title = "记录ID")
    private Long id;
    /**
     * 处理器ID
     */
    @Schema(title = "处理器ID")
    private String handlerId;
    /**
     * 处理器名称
     */
    @Schema(title = "处理器名称")
    private String handlerName;
    /**
     * 服务注册ID
     */
    @Schema(title = "服务注册ID")
    private String serviceId;
    /**
     * 任务是否成功
     */
    @Schema(title = "是否成功")
    private Boolean successJob;
    /**
     * 异常信息
     */
    @Schema(title = "异常信息")
    private String exceptionMsg;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * handlerId and serviceId are strings, not numeric ids like the record id.
     */
    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Reads as null until set, which is different from an explicit false.
     */
    public Boolean getSuccessJob() {
        return successJob;
    }

    public void setSuccessJob(Boolean successJob) {
        this.successJob = successJob;
    }

    /**
     * Holds the exception text recorded for the job, which is meaningful when successJob is false.
     */
    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }
}
