/*
 * Holds the outcome of a batch action as a failure count and a map of error details, exposed
 * through plain getters and setters.
 */
package com.renrelin.mp.flow.api.common.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

public class BatchActionResultVo {

    /**
     * A boxed Integer, so it reads null rather than zero until it is set.
     */
    @Schema(title = "失败数")
    private Integer failCount;

    /**
     * Maps a Long key to the ErrorInfoVo for that entry; the field is null until it is set.
     */
    @Schema(title = "错误信息")
    private Map<Long, ErrorInfoVo> errorInfoMap;

    public Integer getFailCount() {
        return failCount;
    }

    public void setFailCount(Integer failCount) {
        this.failCount = failCount;
    }

    public Map<Long, ErrorInfoVo> getErrorInfoMap() {
        return errorInfoMap;
    }

    public void setErrorInfoMap(Map<Long, ErrorInfoVo> errorInfoMap) {
        this.errorInfoMap = errorInfoMap;
    }
}
