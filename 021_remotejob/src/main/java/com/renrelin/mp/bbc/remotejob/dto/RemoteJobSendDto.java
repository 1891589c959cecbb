/*
 * Carries one job to send: its type, a string parameter, and handler ids to skip either globally
 * or per service key. Only plain getters and setters exist, and no field is checked or given a
 * default.
 */
package com.renrelin.mp.bbc.remotejob.dto;

import java.util.Map;
import java.util.Set;

public class RemoteJobSendDto {

    /**
     * 任务类型
     */
    private String jobType;

    /**
     * 任务参数
     */
    private String param;

    /**
     * 全局，忽略处理该任务的的处理器id
     */
    private Set<String> skipHandlerIds;

    /**
     * 服务级别，忽略处理该任务的的处理器id
     */
    private Map<String, Set<String>> serviceSkipHandlerIds;

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Returns null when unset; the class does not turn a missing set into an empty one.
     */
    public Set<String> getSkipHandlerIds() {
        return skipHandlerIds;
    }

    public void setSkipHandlerIds(Set<String> skipHandlerIds) {
        this.skipHandlerIds = skipHandlerIds;
    }

    /**
     * Returns the stored map itself, and the nested sets are shared as well rather than copied.
     */
    public Map<String, Set<String>> getServiceSkipHandlerIds() {
        return serviceSkipHandlerIds;
    }

    public void setServiceSkipHandlerIds(Map<String, Set<String>> serviceSkipHandlerIds) {
        this.serviceSkipHandlerIds = serviceSkipHandlerIds;
    }
}
