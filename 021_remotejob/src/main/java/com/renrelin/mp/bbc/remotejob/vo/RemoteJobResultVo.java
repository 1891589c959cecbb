/*
 * Holds the outcome of one handler: its id, whether it succeeded, its textual result and, on
 * failure, an exception message. It is a plain bean that does not check whether these fields
 * agree.
 */
package com.renrelin.mp.bbc.remotejob.vo;

/**
 * 单个处理器处理远程任务的结果
 */
public class RemoteJobResultVo {

    /**
     * 处理器id
     */
    private String handlerId;

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 处理结果
     */
    private String result;

    /**
     * 异常信息
     */
    private String exceptionMsg;

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    /**
     * Defaults to false, because the field is a primitive boolean.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }
}
