package com.renrelin.mp.bc.retry.dto;

/**
 * @Description 响应
 */
public class ResponseRetryDto<T> {

    /**
     * The retry listener sets this on every attempt, so it holds the number of the latest attempt.
     * result stays null until an attempt returns a value.
     */
    private long attemptNumber;
    private Object result;

    /**
     * 获取 attemptNumber
     *
     * @return attemptNumber attemptNumber
     */
    public long getAttemptNumber() {
        return attemptNumber;
    }

    /**
     * 设置 attemptNumber
     *
     * @param attemptNumber attemptNumber
     */
    public void setAttemptNumber(long attemptNumber) {
        this.attemptNumber = attemptNumber;
    }

    /**
     * 获取 result
     *
     * @return result result
     */
    public Object getResult() {
        return result;
    }

    /**
     * 设置 result
     *
     * @param result result
     */
    public void setResult(Object result) {
        this.result = result;
    }
}
