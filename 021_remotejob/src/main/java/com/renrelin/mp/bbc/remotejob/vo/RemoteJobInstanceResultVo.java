/*
 * Groups the outcome of a remote job on one service instance. The service and instance ids
 * identify the instance, success and exceptionMsg describe the instance as a whole, and results
 * holds the entries reported by its handlers. It is an accessor-only bean with no logic.
 */
package com.renrelin.mp.bbc.remotejob.vo;

import java.util.List;

/**
 * 一个服务实例处理远程任务的结果，含该实例上各处理器的结果
 */
public class RemoteJobInstanceResultVo {

    /**
     * 服务id
     */
    private String serviceId;

    /**
     * 实例id
     */
    private String instanceId;

    /**
     * 实例是否处理成功（请求失败、服务未找到时为 false）
     */
    private boolean success;

    /**
     * 异常信息
     */
    private String exceptionMsg;

    /**
     * 各处理器的结果
     */
    private List<RemoteJobResultVo> results;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * The field is a primitive boolean, so a result whose setSuccess was never called reads as
     * failed.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public List<RemoteJobResultVo> getResults() {
        return results;
    }

    public void setResults(List<RemoteJobResultVo> results) {
        this.results = results;
    }
}
