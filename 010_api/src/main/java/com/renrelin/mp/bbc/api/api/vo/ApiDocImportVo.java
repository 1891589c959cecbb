/*
 * Tallies an API doc import: how many entries were added, updated or failed, plus a failure reason
 * per selected entry.
 */
package com.renrelin.mp.bbc.api.api.vo;

import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceSelectDto;

import java.util.HashMap;
import java.util.Map;

public class ApiDocImportVo {

    private int addNum;
    private int updateNum;
    private int failNum;

    /**
     * Starts as an empty map so callers can put into getFailReason() directly; the counts are
     * separate ints starting at 0, not derived from this map.
     */
    private Map<ApiDatasourceSelectDto, String> failReason = new HashMap<>(16);

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public Map<ApiDatasourceSelectDto, String> getFailReason() {
        return failReason;
    }

    public void setFailReason(Map<ApiDatasourceSelectDto, String> failReason) {
        this.failReason = failReason;
    }
}
