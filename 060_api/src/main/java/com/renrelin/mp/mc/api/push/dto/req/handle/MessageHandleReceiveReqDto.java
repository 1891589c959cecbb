/*
 * Holds one message recipient: an id and name, the address the message goes to (a phone number or
 * mail address, per the field comment), a map of per-recipient parameters, and a flag that starts
 * as FALSE. Each constructor fills a different subset of these fields and leaves the rest null, so
 * callers pick the one that matches what they know. The getters and setters read and store each
 * field directly, with no checks and no copying.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle;

import java.util.Map;

/**
 * @desc : 消息接收对象
 */
public class MessageHandleReceiveReqDto {
    /**
     * 接受对象标识id<br>
     */
    private Long                id;
    /**
     * 接受对象标识名称<br>
     */
    private String              name;
    /**
     * 接受对象标识（手机号/邮箱地址）
     */
    private String              receiverObject;
    /**
     * 接受者自定义参数<br>
     */
    private Map<String, Object> paramsMap;
    /**
     * 发送短信使用供应商模板标示
     */
    private Boolean             useSupplierTemplate = Boolean.FALSE;

    /**
     * Every field stays null except useSupplierTemplate, which keeps its FALSE default from the
     * field initializer.
     */
    public MessageHandleReceiveReqDto() {
    }

    /**
     * Sets only the id and name; receiverObject and paramsMap stay null.
     */
    public MessageHandleReceiveReqDto(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public MessageHandleReceiveReqDto(Long id, String name, String receiverObject) {
        this.id = id;
        this.name = name;
        this.receiverObject = receiverObject;
    }

    /**
     * Sets the per-recipient parameters but no address, so receiverObject stays null.
     */
    public MessageHandleReceiveReqDto(Long id, String name, Map<String, Object> paramsMap) {
        this.id = id;
        this.name = name;
        this.paramsMap = paramsMap;
    }

    /**
     * ThirdBindingReceiveReqDto calls this constructor with a null receiverObject.
     */
    public MessageHandleReceiveReqDto(Long id, String name, String receiverObject, Map<String, Object> paramsMap) {
        this.id = id;
        this.name = name;
        this.receiverObject = receiverObject;
        this.paramsMap = paramsMap;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReceiverObject() {
        return receiverObject;
    }

    public void setReceiverObject(String receiverObject) {
        this.receiverObject = receiverObject;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
    }

    /**
     * The value is a Boolean object, so if null was set through the setter, null comes back rather
     * than false, and a caller that unboxes it must check first.
     */
    public Boolean getUseSupplierTemplate() {
        return useSupplierTemplate;
    }

    public void setUseSupplierTemplate(Boolean useSupplierTemplate) {
        this.useSupplierTemplate = useSupplierTemplate;
    }
}
