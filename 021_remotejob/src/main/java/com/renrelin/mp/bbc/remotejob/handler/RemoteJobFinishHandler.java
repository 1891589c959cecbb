/*
 * Callback that receives the list of per-instance results in one call; being functional, a lambda
 * can implement it.
 */
package com.renrelin.mp.bbc.remotejob.handler;

import com.renrelin.mp.bbc.remotejob.vo.RemoteJobInstanceResultVo;

import java.util.List;

/**
 * 远程job 所有服务处理完后 回调处理
 *
 */
@FunctionalInterface
public interface RemoteJobFinishHandler {

    void handle(List<RemoteJobInstanceResultVo> instanceResults);
}
