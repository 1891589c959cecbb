/*
 * Reports a batch update of serial positions as a count plus a list of detail strings, with no
 * validation.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 流水码段位置批量更新结果
 */
public class SerialCodePositionUpdateResultDto {

    /**
     * 更新条数
     */
    @Schema(title = "更新条数")
    private Long updateCount;

    /**
     * 更新明细
     */
    @Schema(title = "更新明细")
    private List<String> details;

    public Long getUpdateCount() {
        return updateCount;
    }

    /**
     * The count is set independently of the details list and is not derived from it.
     */
    public void setUpdateCount(Long updateCount) {
        this.updateCount = updateCount;
    }

    public List<String> getDetails() {
        return details;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }
}
