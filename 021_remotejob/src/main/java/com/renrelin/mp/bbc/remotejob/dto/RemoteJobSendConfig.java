/*
 * Holds the options for sending one remote job: whether every instance receives it, which service
 * ids are in scope, whether a missing service still leads to a callback, and the connection, read
 * and write timeouts. Instances are filled through the setters or through the nested builder,
 * whose build() copies its six fields into a new object. No field gets a default beyond false for
 * the booleans and null for the list and the durations.
 */
package com.renrelin.mp.bbc.remotejob.dto;

import java.time.Duration;
import java.util.List;

public class RemoteJobSendConfig {

    /**
     * 是否发送给所有实例
     */
    private boolean sendToAllInstance;

    /**
     * 本次需要处理的服务列表
     */
    private List<String> allowServiceIds;

    /**
     * 服务没找到 是否回调
     */
    private boolean callbackWhenServiceNotFound;

    /**
     * 连接超时
     */
    private Duration connectionTimeout;

    /**
     * 读超时
     */
    private Duration readTimeout;

    /**
     * 写超时
     */
    private Duration writeTimeout;

    public boolean isSendToAllInstance() {
        return sendToAllInstance;
    }

    public void setSendToAllInstance(boolean sendToAllInstance) {
        this.sendToAllInstance = sendToAllInstance;
    }

    /**
     * Returns the stored list itself, not a copy, so later changes made through either reference
     * are visible to both.
     */
    public List<String> getAllowServiceIds() {
        return allowServiceIds;
    }

    /**
     * Keeps the caller's list reference as given; null is accepted and not replaced by an empty
     * list.
     */
    public void setAllowServiceIds(List<String> allowServiceIds) {
        this.allowServiceIds = allowServiceIds;
    }

    public boolean isCallbackWhenServiceNotFound() {
        return callbackWhenServiceNotFound;
    }

    public void setCallbackWhenServiceNotFound(boolean callbackWhenServiceNotFound) {
        this.callbackWhenServiceNotFound = callbackWhenServiceNotFound;
    }

    /**
     * Returns null when never set; this class applies no fallback duration for any of the three
     * timeouts.
     */
    public Duration getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(Duration connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public Duration getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(Duration readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Duration getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(Duration writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * Each call returns a fresh builder, the same as calling
     * RemoteJobSendConfigBuilder.aRemoteJobSendConfig().
     */
    public static RemoteJobSendConfigBuilder builder() {
        return new RemoteJobSendConfigBuilder();
    }

    /**
     * Mutable and reusable: calling build() several times yields separate configs that still share
     * the same allowServiceIds list reference.
     */
    public static final class RemoteJobSendConfigBuilder {
        private boolean sendToAllInstance;
        private List<String> allowServiceIds;
        private boolean callbackWhenServiceNotFound;
        private Duration connectionTimeout;
        private Duration readTimeout;
        private Duration writeTimeout;

        private RemoteJobSendConfigBuilder() {
        }

        /**
         * Second entry point with the same result as RemoteJobSendConfig.builder(); the
         * constructor is private, so these are the only ways to get a builder.
         */
        public static RemoteJobSendConfigBuilder aRemoteJobSendConfig() {
            return new RemoteJobSendConfigBuilder();
        }

        public RemoteJobSendConfigBuilder sendToAllInstance(boolean sendToAllInstance) {
            this.sendToAllInstance = sendToAllInstance;
            return this;
        }

        /**
         * Stores the reference only; neither this method nor build() copies the list.
         */
        public RemoteJobSendConfigBuilder allowServiceIds(List<String> allowServiceIds) {
            this.allowServiceIds = allowServiceIds;
            return this;
        }

        public RemoteJobSendConfigBuilder callbackWhenServiceNotFound(boolean callbackWhenServiceNotFound) {
            this.callbackWhenServiceNotFound = callbackWhenServiceNotFound;
            return this;
        }

        public RemoteJobSendConfigBuilder connectionTimeout(Duration connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public RemoteJobSendConfigBuilder readTimeout(Duration readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public RemoteJobSendConfigBuilder writeTimeout(Duration writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * Copies all six fields through the setters, so a builder used with no calls yields false,
         * false and four nulls.
         */
        public RemoteJobSendConfig build() {
            RemoteJobSendConfig remoteJobSendConfig = new RemoteJobSendConfig();
            remoteJobSendConfig.setSendToAllInstance(sendToAllInstance);
            remoteJobSendConfig.setAllowServiceIds(allowServiceIds);
            remoteJobSendConfig.setCallbackWhenServiceNotFound(callbackWhenServiceNotFound);
            remoteJobSendConfig.setConnectionTimeout(connectionTimeout);
            remoteJobSendConfig.setReadTimeout(readTimeout);
            remoteJobSendConfig.setWriteTimeout(writeTimeout);
            return remoteJobSendConfig;
        }
    }
}
