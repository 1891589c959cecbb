/*
 * Applies one BasicStatus to every record whose id is in the given list.
 */
package com.renrelin.mp.bc.commom.code.api;

import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import java.util.List;

public interface CommonStatusApi {

    /**
     * 状态
     *
     * @param ids
     * @param status
     */
    void status(List<Long> ids, BasicStatus status);
}
