/*
 * Settings for a locally started LibreOffice managed through jodconverter, bound from
 * mp.office.libreoffice.local. The class only holds values and checks none of them, so validating
 * and applying them is left to whatever builds the office manager from it. Time values are
 * milliseconds kept in boxed Long fields, which can be bound to null, while the flags are
 * primitive booleans and cannot be null.
 */
package com.renrelin.mp.file.infra.office.libreoffice;

/**
 * 本机 libre office 配置(mp.office.libreoffice.local), type=local 时使用; 为空的项使用 jodconverter 的默认值
 */
public class LibreofficeLocalProperties {

    /**
     * libre office 安装目录, 为空时自动查找
     */
    private String officeHome;

    /**
     * office 进程监听的主机名
     */
    private String hostName;

    /**
     * office 进程监听的端口, 每个端口启动一个进程
     */
    private int[] portNumbers = {2002};

    /**
     * 临时文件工作目录, 为空时使用系统临时目录
     */
    private String workingDir;

    /**
     * office 用户配置模板目录
     */
    private String templateProfileDir;

    /**
     * 端口上已有 office 进程时的处理方式: fail/kill/connect/connect_or_fail
     */
    private String existingProcessAction = "kill";

    /**
     * 启动、停止 office 进程的超时时间(毫秒)
     */
    private Long processTimeout = 120_000L;

    /**
     * 检查 office 进程状态的间隔(毫秒)
     */
    private Long processRetryInterval = 250L;

    /**
     * 启动 office 进程后等待的时间(毫秒)
     */
    private Long afterStartProcessDelay = 0L;

    /**
     * 是否禁用 OpenGL
     */
    private boolean disableOpengl = false;

    /**
     * 启动时是否立即检查进程可用
     */
    private boolean startFailFast = false;

    /**
     * 应用关闭时是否保留 office 进程
     */
    private boolean keepAliveOnShutdown = false;

    /**
     * 任务排队最长等待时间(毫秒)
     */
    private Long taskQueueTimeout = 30_000L;

    /**
     * 任务执行最长时间(毫秒)
     */
    private Long taskExecutionTimeout = 120_000L;

    /**
     * 每个进程执行多少个任务后重启
     */
    private Integer maxTasksPerProcess = 200;

    /**
     * 自定义进程管理类的全类名, 为空时自动选择
     */
    private String processManagerClass;

    /**
     * 是否使用默认的文档加载属性
     */
    private boolean applyDefaultLoadProperties = true;

    /**
     * 加载文档时是否静默更新链接(不弹框)
     */
    private boolean useUnsafeQuietUpdate = false;

    public String getOfficeHome() {
        return officeHome;
    }

    public void setOfficeHome(String officeHome) {
        this.officeHome = officeHome;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Returns the field's own array rather than a copy, so changing an element changes the
     * setting; the default holds one port, 2002.
     */
    public int[] getPortNumbers() {
        return portNumbers;
    }

    public void setPortNumbers(int[] portNumbers) {
        this.portNumbers = portNumbers;
    }

    public String getWorkingDir() {
        return workingDir;
    }

    public void setWorkingDir(String workingDir) {
        this.workingDir = workingDir;
    }

    public String getTemplateProfileDir() {
        return templateProfileDir;
    }

    public void setTemplateProfileDir(String templateProfileDir) {
        this.templateProfileDir = templateProfileDir;
    }

    public String getExistingProcessAction() {
        return existingProcessAction;
    }

    /**
     * Kept as a free string; nothing here checks it against the four listed actions, so any text
     * passes through unchanged.
     */
    public void setExistingProcessAction(String existingProcessAction) {
        this.existingProcessAction = existingProcessAction;
    }

    /**
     * The default 120_000 ms allows two minutes for starting or stopping a process.
     */
    public Long getProcessTimeout() {
        return processTimeout;
    }

    public void setProcessTimeout(Long processTimeout) {
        this.processTimeout = processTimeout;
    }

    /**
     * With the defaults, 120000 / 250 = 480 status checks fit within one process timeout.
     */
    public Long getProcessRetryInterval() {
        return processRetryInterval;
    }

    public void setProcessRetryInterval(Long processRetryInterval) {
        this.processRetryInterval = processRetryInterval;
    }

    public Long getAfterStartProcessDelay() {
        return afterStartProcessDelay;
    }

    public void setAfterStartProcessDelay(Long afterStartProcessDelay) {
        this.afterStartProcessDelay = afterStartProcessDelay;
    }

    public boolean isDisableOpengl() {
        return disableOpengl;
    }

    public void setDisableOpengl(boolean disableOpengl) {
        this.disableOpengl = disableOpengl;
    }

    public boolean isStartFailFast() {
        return startFailFast;
    }

    public void setStartFailFast(boolean startFailFast) {
        this.startFailFast = startFailFast;
    }

    public boolean isKeepAliveOnShutdown() {
        return keepAliveOnShutdown;
    }

    public void setKeepAliveOnShutdown(boolean keepAliveOnShutdown) {
        this.keepAliveOnShutdown = keepAliveOnShutdown;
    }

    /**
     * The default 30_000 ms gives a task half a minute in the queue, a quarter of the default
     * 120_000 ms execution limit.
     */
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

    /**
     * A boxed Integer, so this count can be bound to null, unlike the int values in the port
     * array.
     */
    public Integer getMaxTasksPerProcess() {
        return maxTasksPerProcess;
    }

    public void setMaxTasksPerProcess(Integer maxTasksPerProcess) {
        this.maxTasksPerProcess = maxTasksPerProcess;
    }

    public String getProcessManagerClass() {
        return processManagerClass;
    }

    /**
     * Holds only the class name as text; no class is loaded or checked here.
     */
    public void setProcessManagerClass(String processManagerClass) {
        this.processManagerClass = processManagerClass;
    }

    public boolean isApplyDefaultLoadProperties() {
        return applyDefaultLoadProperties;
    }

    public void setApplyDefaultLoadProperties(boolean applyDefaultLoadProperties) {
        this.applyDefaultLoadProperties = applyDefaultLoadProperties;
    }

    public boolean isUseUnsafeQuietUpdate() {
        return useUnsafeQuietUpdate;
    }

    public void setUseUnsafeQuietUpdate(boolean useUnsafeQuietUpdate) {
        this.useUnsafeQuietUpdate = useUnsafeQuietUpdate;
    }
}
