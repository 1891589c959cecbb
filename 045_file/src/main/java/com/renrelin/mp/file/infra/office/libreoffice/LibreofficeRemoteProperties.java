/*
 * Settings for a remote LibreOffice conversion service, bound from mp.office.libreoffice.remote.
 * Values are only stored here and never checked, and all timeouts are in milliseconds.
 */
package com.renrelin.mp.file.infra.office.libreoffice;

/**
 * libre office 远程服务配置(mp.office.libreoffice.remote), type=remote 时使用
 */
public class LibreofficeRemoteProperties {

    /**
     * 远程 libre office 转换服务地址
     */
    private String url;

    /**
     * 连接超时时间(毫秒)
     */
    private Long connectTimeout = 60_000L;

    /**
     * 读取超时时间(毫秒)
     */
    private Long socketTimeout = 120_000L;

    /**
     * 连接池大小
     */
    private Integer poolSize = 1;

    /**
     * 临时文件工作目录, 为空时使用系统临时目录
     */
    private String workingDir;

    /**
     * 任务排队最长等待时间(毫秒)
     */
    private Long taskQueueTimeout = 30_000L;

    /**
     * 任务执行最长时间(毫秒)
     */
    private Long taskExecutionTimeout = 120_000L;

    /**
     * Has no default, so it stays null until configured; nothing in this class requires it to be
     * set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(Long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Long getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(Long socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /**
     * The default 1 allows a single pooled connection; a boxed Integer, so it can also be bound to
     * null.
     */
    public Integer getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(Integer poolSize) {
        this.poolSize = poolSize;
    }

    public String getWorkingDir() {
        return workingDir;
    }

    public void setWorkingDir(String workingDir) {
        this.workingDir = workingDir;
    }

    public Long getTaskQueueTimeout() {
        return taskQueueTimeout;
    }

    public void setTaskQueueTimeout(Long taskQueueTimeout) {
        this.taskQueueTimeout = taskQueueTimeout;
    }

    public Long getTaskExecutionTimeout() {
        return taskExecutionTimeout;
    }

    public void setTaskExecutionTimeout(Long taskExecutionTimeout) {
        this.taskExecutionTimeout = taskExecutionTimeout;
    }
}
