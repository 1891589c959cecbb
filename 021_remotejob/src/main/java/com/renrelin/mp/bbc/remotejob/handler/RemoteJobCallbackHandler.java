/*
 * Callback that receives one instance's job result; being functional, a lambda can implement it.
 */
package com.renrelin.mp.bbc.remotejob.handler;

import com.renrelin.mp.bbc.remotejob.vo.RemoteJobInstanceResultVo;

/**
 * 远程job 回调处理
 *
 */
@FunctionalInterface
public interface RemoteJobCallbackHandler {

    void handle(RemoteJobInstanceResultVo instanceResult);
}
