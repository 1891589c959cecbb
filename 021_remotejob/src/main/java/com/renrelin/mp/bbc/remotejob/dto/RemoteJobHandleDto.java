/*
 * Turns send content into a request for one target instance. fromRemoteJobSendDto builds a new
 * object each call, copying the job type, param and both skip-handler settings through the setters
 * and adding the target service and instance ids. Nothing is set on the source object.
 */
package com.renrelin.mp.bbc.remotejob.dto;

/**
 * 远程任务处理请求：发送内容加上目标实例的服务id与实例id，
 * POST 到 /api/remoteJob/handle。
 */
public class RemoteJobHandleDto extends RemoteJobSendDto {

    /**
     * 目标服务id
     */
    private String serviceId;

    /**
     * 目标实例id
     */
    private String instanceId;

    /**
     * 由发送内容生成某一实例的处理请求
     *
     * @param dto        发送内容
     * @param serviceId  目标服务id
     * @param instanceId 目标实例id
     * @return 处理请求
     */
    public static RemoteJobHandleDto fromRemoteJobSendDto(RemoteJobSendDto dto, String serviceId, String instanceId) {
        RemoteJobHandleDto handleDto = new RemoteJobHandleDto();
        handleDto.setJobType(dto.getJobType());
        handleDto.setParam(dto.getParam());
        handleDto.setSkipHandlerIds(dto.getSkipHandlerIds());
        handleDto.setServiceSkipHandlerIds(dto.getServiceSkipHandlerIds());
        // The target ids are the only fields not taken from the send content, so one send content
        // can yield several requests that differ only in these two ids.
        handleDto.setServiceId(serviceId);
        handleDto.setInstanceId(instanceId);
        return handleDto;
    }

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
}
