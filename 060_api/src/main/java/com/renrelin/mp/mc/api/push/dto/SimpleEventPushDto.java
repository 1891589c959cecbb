/*
 * Push request that is sent without any stored configuration, annotated with the topic name
 * SIMPLE_EVENT_PUSH_TOPIC. The caller gives the channel code, the receiver, and either its own
 * subject and content or a supplier template code with parameters. Instances are built through
 * builder(), which sets useSupplierTemplateCode to false and requires content, or through
 * useSupplierTemplateCode(code), which sets it to true and requires the code and a non-null
 * paramsMap. Both builders copy their fields straight into a new instance, run their mode check
 * and then call valid(). The class itself exposes only getters.
 */
package com.renrelin.mp.mc.api.push.dto;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.event.anotation.TopicName;
import com.renrelin.mp.mc.api.McErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 简单的推送dto
 * 不依赖任何配置，直接进行消息的发送等操作
 */
@TopicName("SIMPLE_EVENT_PUSH_TOPIC")
public class SimpleEventPushDto extends EventPushExtInfoDto {

    /**
     * Required by valid(), as are instanceId and channelCode.
     */
    private Long tenantId;

    private Long instanceId;

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 接收人用户id
     */
    private Long userId;

    /**
     * 接收人用户名
     */
    private String userName;

    /**
     * 接收对象
     */
    private String receiverObject;

    /**
     * 是否使用第三方模板编码
     */
    private Boolean useSupplierTemplateCode = Boolean.FALSE;

    /**
     * 第三方模板编码
     */
    private String supplierTemplateCode;

    /**
     * 主题
     */
    private String subject;

    /**
     * 内容
     */
    private String content;

    /**
     * action地址
     */
    private String actionUrls;

    /**
     * 使用supplier模板code进行消息推送，必须要提供supplierCode和paramsMap
     * @param supplierTemplateCode 第三方模板编码
     * @return 构建者
     */
    public static UseSupplierTemplateBuilder useSupplierTemplateCode(String supplierTemplateCode) {
        // The code given here can still be replaced through supplierTemplateCode(...) before
        // build().
        return new UseSupplierTemplateBuilder(supplierTemplateCode);
    }

    /**
     * 不使用第三方模板编码的推送构建器
     * @return 构建者
     */
    public static SimpleBuilder builder() {
        return new SimpleBuilder();
    }

    /**
     * The checks run in order and go through AssertUtil with an error code. tenantId and
     * instanceId must be non-null, channelCode must be non-blank, and at least one receiver must
     * be present. For example, userId 5 with a null receiverObject passes, while a null userId
     * with receiverObject "  " fails the last check under McErrorCode.BASE.
     */
    public void valid(){
        AssertUtil.notNull(tenantId, McErrorCode.EMPTY_VALUE, "tenantId");
        AssertUtil.notNull(instanceId, McErrorCode.EMPTY_VALUE, "instanceId");
        AssertUtil.notBlank(channelCode, McErrorCode.EMPTY_VALUE, "channelCode");
        AssertUtil.isFalse((null == userId && StringUtils.isBlank(receiverObject)), McErrorCode.BASE,
                ":通过userId或者receiverObject不能同时为空") ;
    }

    /**
     * 不使用第三发模板编码进行发送的构造器
     */
    public static final class SimpleBuilder {
        /**
         * Starts as an empty map, so build() gets a non-null map unless paramsMap(null) is called;
         * this builder does not check for null.
         */
        private Map<String, Object> paramsMap = new HashMap<>(16);
        private Long tenantId;
        private Long instanceId;
        private String channelCode;
        private Long userId;
        private String userName;
        private String receiverObject;
        private String subject;
        private String content;
        private String actionUrls;

        public SimpleBuilder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public SimpleBuilder actionUrls(String actionUrls) {
            this.actionUrls = actionUrls;
            return this;
        }

        public SimpleBuilder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * The map is kept by reference and handed to the built DTO through setParamsMap, so later
         * changes to it are seen by that DTO.
         */
        public SimpleBuilder paramsMap(Map<String, Object> paramsMap) {
            this.paramsMap = paramsMap;
            return this;
        }

        public SimpleBuilder tenantId(Long tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public SimpleBuilder instanceId(Long instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public SimpleBuilder channelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public SimpleBuilder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public SimpleBuilder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public SimpleBuilder receiverObject(String receiverObject) {
            this.receiverObject = receiverObject;
            return this;
        }

        /**
         * Sets the fields of the new instance directly, which a nested class may do with the outer
         * class's private fields. supplierTemplateCode is left null, and subject and actionUrls
         * may be null.
         */
        public SimpleEventPushDto build() {
            SimpleEventPushDto simpleEventPushDto = new SimpleEventPushDto();
            simpleEventPushDto.setParamsMap(paramsMap);
            simpleEventPushDto.userName = this.userName;
            simpleEventPushDto.instanceId = this.instanceId;
            simpleEventPushDto.channelCode = this.channelCode;
            simpleEventPushDto.receiverObject = this.receiverObject;
            simpleEventPushDto.tenantId = this.tenantId;
            simpleEventPushDto.useSupplierTemplateCode = false;

            simpleEventPushDto.subject = this.subject;
            simpleEventPushDto.content = this.content;
            simpleEventPushDto.userId = this.userId;
            simpleEventPushDto.actionUrls = this.actionUrls;
            // Content is checked before valid(), so a request missing both content and tenantId
            // reports the missing content.
            AssertUtil.notBlank(simpleEventPushDto.content, McErrorCode.EMPTY_VALUE, "content");
            simpleEventPushDto.valid();
            return simpleEventPushDto;
        }
    }

    /**
     * 使用第三方模板编码进行发送的构建器
     */
    public static final class UseSupplierTemplateBuilder {
        /**
         * Starts with the same default map as SimpleBuilder, but here build() rejects a null map;
         * an empty map passes.
         */
        private Map<String, Object> paramsMap = new HashMap<>(16);
        private Long tenantId;
        private Long instanceId;
        private String channelCode;
        private Long userId;
        private String userName;
        private String receiverObject;
        private String supplierTemplateCode;
        private String actionUrls;

        /**
         * Public, so the builder can be created directly as well as through
         * useSupplierTemplateCode.
         */
        public UseSupplierTemplateBuilder(String supplierTemplateCode) {
            this.supplierTemplateCode = supplierTemplateCode;
        }

        public UseSupplierTemplateBuilder supplierTemplateCode(String supplierTemplateCode) {
            this.supplierTemplateCode = supplierTemplateCode;
            return this;
        }

        public UseSupplierTemplateBuilder paramsMap(Map<String, Object> paramsMap) {
            this.paramsMap = paramsMap;
            return this;
        }

        public UseSupplierTemplateBuilder actionUrls(String actionUrls) {
            this.actionUrls = actionUrls;
            return this;
        }

        public UseSupplierTemplateBuilder tenantId(Long tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public UseSupplierTemplateBuilder instanceId(Long instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public UseSupplierTemplateBuilder channelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public UseSupplierTemplateBuilder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public UseSupplierTemplateBuilder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public UseSupplierTemplateBuilder receiverObject(String receiverObject) {
            this.receiverObject = receiverObject;
            return this;
        }

        /**
         * This builder has no subject or content setters, so the built DTO has both null and
         * carries only the template code and paramsMap as its message source.
         */
        public SimpleEventPushDto build() {
            SimpleEventPushDto simpleEventPushDto = new SimpleEventPushDto();
            simpleEventPushDto.setParamsMap(paramsMap);
            simpleEventPushDto.userName = this.userName;
            simpleEventPushDto.instanceId = this.instanceId;
            simpleEventPushDto.channelCode = this.channelCode;
            simpleEventPushDto.receiverObject = this.receiverObject;
            simpleEventPushDto.tenantId = this.tenantId;
            simpleEventPushDto.useSupplierTemplateCode = true;
            simpleEventPushDto.supplierTemplateCode = this.supplierTemplateCode;
            simpleEventPushDto.userId = this.userId;
            simpleEventPushDto.actionUrls = this.actionUrls;
            // Both mode checks run before valid(), so a blank template code is reported before any
            // missing tenant, instance or channel.
            AssertUtil.notBlank(simpleEventPushDto.supplierTemplateCode, McErrorCode.EMPTY_VALUE, "supplierTemplateCode");
            AssertUtil.notNull(simpleEventPushDto.paramsMap, McErrorCode.EMPTY_VALUE, "paramsMap");
            simpleEventPushDto.valid();
            return simpleEventPushDto;
        }
    }

    public String getActionUrls() {
        return actionUrls;
    }

    public Long getTenantId() {
        return tenantId;
    }


    public Long getInstanceId() {
        return instanceId;
    }


    public String getChannelCode() {
        return channelCode;
    }


    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }


    public String getReceiverObject() {
        return receiverObject;
    }


    /**
     * The field starts as FALSE and each builder sets it explicitly, so it is non-null for built
     * instances.
     */
    public Boolean getUseSupplierTemplateCode() {
        return useSupplierTemplateCode;
    }


    /**
     * Null for instances built by SimpleBuilder.
     */
    public String getSupplierTemplateCode() {
        return supplierTemplateCode;
    }


    /**
     * Always null for instances built by UseSupplierTemplateBuilder, as is content.
     */
    public String getSubject() {
        return subject;
    }


    public String getContent() {
        return content;
    }
}
