package com.renrelin.mp.bbc.remotejob.handler;

import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;

/**
 * 一般用于处理  不耗时的 / 内存密集型的的job
 *
 */
public interface RemoteJobHandler {
    /**
     * 支持的 jobType
     *
     * @param jobType type
     * @return boolean
     */
    boolean supportHandler(String jobType);

    /**
     * 处理job
     *
     * @param param param
     * @return 处理结果
     */
    RemoteJobResultVo handle(String param);

    /**
     * handler id
     *
     * @return 返回 handler id
     */
    String getHandlerId();
}
