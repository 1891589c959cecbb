/*
 * Request body for a test push: the id of a push, the users to send to, and one or more template
 * settings. Each template setting pairs a channel id and a message template id with its own
 * parameters and desensitize keys. Bean Validation constraints require the id and both lists to be
 * non-empty, and Swagger schema titles describe the fields. The nested User and PushTemplate types
 * declare no constraints.
 */
package com.renrelin.mp.mc.api.push.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestPushDto {

    /**
     * NotNull only rejects a missing id; whether the id points to an existing push is not checked
     * here.
     */
    @NotNull
    @Schema(title = "推送ID")
    private Long pushId;

    /**
     * NotEmpty rejects both null and an empty list. The elements are not validated in turn, since
     * the list has no Valid annotation.
     */
    @NotEmpty
    @Schema(title = "接收用户列表")
    private List<User> sendToUsers;

    @NotEmpty
    @Schema(title = "推送模板配置")
    private List<PushTemplate> pushTemplateList;


    /**
     * Per-template counterpart of the paramsMap and desensitizeParamKeys kept on
     * EventPushExtInfoDto; both start null.
     */
    public static class PushTemplate {
        @Schema(title = "渠道Id")
        private Long channel;

        @Schema(title = "模板Id")
        private Long messageTemplateId;

        private Map<String, Object> paramsMap;

        @Schema(title = "写入数据库时需要脱敏的参数key")
        private Set<String> desensitizeParamKeys;

        public PushTemplate() {
        }

        /**
         * Leaves desensitizeParamKeys null; set it separately when parameters must be masked
         * before storage.
         */
        public PushTemplate(Long channel, Long messageTemplateId, Map<String, Object> paramsMap) {
            this.channel = channel;
            this.messageTemplateId = messageTemplateId;
            this.paramsMap = paramsMap;
        }

        public Set<String> getDesensitizeParamKeys() {
            return desensitizeParamKeys;
        }

        public void setDesensitizeParamKeys(Set<String> desensitizeParamKeys) {
            this.desensitizeParamKeys = desensitizeParamKeys;
        }

        public Long getChannel() {
            return channel;
        }

        public void setChannel(Long channel) {
            this.channel = channel;
        }

        public Long getMessageTemplateId() {
            return messageTemplateId;
        }

        public void setMessageTemplateId(Long messageTemplateId) {
            this.messageTemplateId = messageTemplateId;
        }

        public Map<String, Object> getParamsMap() {
            return paramsMap;
        }

        public void setParamsMap(Map<String, Object> paramsMap) {
            this.paramsMap = paramsMap;
        }
    }


    /**
     * Receiver that pairs a user id with a user name; no constraint requires either.
     */
    public static class User {
        private Long userId;
        private String username;

        public User() {
        }

        public User(Long userId, String username) {
            this.userId = userId;
            this.username = username;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }


    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public List<User> getSendToUsers() {
        return sendToUsers;
    }

    public void setSendToUsers(List<User> sendToUsers) {
        this.sendToUsers = sendToUsers;
    }

    public List<PushTemplate> getPushTemplateList() {
        return pushTemplateList;
    }

    public void setPushTemplateList(List<PushTemplate> pushTemplateList) {
        this.pushTemplateList = pushTemplateList;
    }
}
