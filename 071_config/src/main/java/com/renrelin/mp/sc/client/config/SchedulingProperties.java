/*
 * Binds the xxl.job configuration properties into an admin address string and a nested Executor
 * holder. The holder carries the executor's name, ip, port, access token, log path, log retention
 * days and start delay. Spring Boot's relaxed binding maps dashed keys onto these names, so
 * xxl.job.executor.access-token, as used in SchedulingConfigTest, fills accessToken.
 */
package com.renrelin.mp.sc.client.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 调度客户端配置（前缀 xxl.job），SchedulingConfig 用它构建 xxl-job 执行器
 */
@ConfigurationProperties(prefix = "xxl.job")
public class SchedulingProperties {

    /**
     * 调度中心地址，多个以逗号分隔
     */
    private String adminAddresses;

    /**
     * 执行器配置
     */
    private Executor executor = new Executor();

    public String getAdminAddresses() {
        return adminAddresses;
    }

    public void setAdminAddresses(String adminAddresses) {
        this.adminAddresses = adminAddresses;
    }

    /**
     * executor starts as a new Executor, so nested xxl.job.executor.* keys bind into it.
     * getExecutor() does not return null unless setExecutor(null) has been called.
     */
    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * port and logretentiondays are boxed and stay null when their keys are absent, while
     * startDelaySeconds is an int and defaults to 0.
     */
    public static class Executor {

        private String appname;

        private String ip;

        private Integer port;

        private String accessToken;

        private String logpath;

        private Integer logretentiondays;

        /**
         * 执行器在容器启动后延迟启动的秒数
         */
        private int startDelaySeconds;

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public Integer getPort() {
            return port;
        }

        public void setPort(Integer port) {
            this.port = port;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getLogpath() {
            return logpath;
        }

        public void setLogpath(String logpath) {
            this.logpath = logpath;
        }

        public Integer getLogretentiondays() {
            return logretentiondays;
        }

        public void setLogretentiondays(Integer logretentiondays) {
            this.logretentiondays = logretentiondays;
        }

        /**
         * A value of 0, which is the default, or any negative value makes
         * StartDelayXxlJobSpringExecutor start at once when it is given this number.
         */
        public int getStartDelaySeconds() {
            return startDelaySeconds;
        }

        public void setStartDelaySeconds(int startDelaySeconds) {
            this.startDelaySeconds = startDelaySeconds;
        }
    }
}
