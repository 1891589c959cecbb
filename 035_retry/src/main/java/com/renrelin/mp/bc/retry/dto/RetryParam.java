package com.renrelin.mp.bc.retry.dto;

/**
 * @Description 重试参数
 */
public class RetryParam {

    /** 每次重试间隔时间(单位：毫秒) */
    private long waitMsec;
    /** 最大重试次数 */
    private int maxAttempt;

    /**
     * Both values are stored as given, with no range check. waitMsec is in milliseconds, e.g. 500
     * means half a second between attempts.
     */
    public RetryParam(long waitMsec, int maxAttempt) {
        this.waitMsec = waitMsec;
        this.maxAttempt = maxAttempt;
    }

    /**
     * 获取 每次重试间隔时间(单位：毫秒)
     *
     * @return waitMsec 每次重试间隔时间(单位：毫秒)
     */
    public long getWaitMsec() {
        return waitMsec;
    }

    /**
     * 设置 每次重试间隔时间(单位：毫秒)
     *
     * @param waitMsec 每次重试间隔时间(单位：毫秒)
     */
    public void setWaitMsec(long waitMsec) {
        this.waitMsec = waitMsec;
    }

    /**
     * 获取 最大重试次数
     *
     * @return maxAttempt 最大重试次数
     */
    public int getMaxAttempt() {
        return maxAttempt;
    }

    /**
     * 设置 最大重试次数
     *
     * @param maxAttempt 最大重试次数
     */
    public void setMaxAttempt(int maxAttempt) {
        this.maxAttempt = maxAttempt;
    }
}
