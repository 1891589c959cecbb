/*
 * Describes one flow event: its name, type and description, a call type, the chosen handling type,
 * and one nullable configuration slot for each handling style (framework event, internal, external
 * and custom interfaces, local method callback, automatic carbon copy). The bean only stores these
 * values; it does not check that the slot matching actionType is filled or that the others are
 * empty, so any pairing between actionType and a slot is kept by the code that reads it. All
 * nested configurations are held by reference and returned as set.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.ActionCallType;
import com.renrelin.mp.flow.api.project.enums.EventActionType;
import com.renrelin.mp.flow.api.project.enums.EventType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

public class EventConfigDto implements Serializable {

    /**
     * Pinned at 1 for Java serialization; each non-null nested configuration must also be
     * serializable, or writing this object fails at runtime with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    @Schema(title = "事件名称")
    private String name;

    @Schema(title = "事件类型")
    private EventType type;

    @Schema(title = "事件描述")
    private String description;

    /**
     * Separate from the call type inside CustomHttpActionConfigDto; this class does not say which
     * one applies when both are set.
     */
    @Schema(title = "调用方式")
    private ActionCallType callType;

    /**
     * Names the handling style, but setting it neither clears nor creates any of the configuration
     * slots below.
     */
    @Schema(title = "事件处理类型")
    private EventActionType actionType;

    /**
     * Each of the six slots from here on is independent and may be null; more than one can be set
     * at once.
     */
    @Schema(title = "框架事件方式事件处理配置")
    private FrameworkEventActionConfigDto frameworkEventActionConfig;

    @Schema(title = "内部接口方式事件处理配置")
    private InternalHttpActionConfigDto internalHttpActionConfig;

    @Schema(title = "外部接口方式事件处理配置")
    private ExternalHttpActionConfigDto externalHttpActionConfig;

    @Schema(title = "自定义接口方式事件处理配置")
    private CustomHttpActionConfigDto customHttpActionConfig;

    @Schema(title = "本地方法回调方式事件处理配置")
    private LocalMethodActionConfigDto localMethodActionConfig;

    @Schema(title = "自动抄送事件处理配置")
    private AutoCcActionConfig autoCcActionConfig;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ActionCallType getCallType() {
        return callType;
    }

    public void setCallType(ActionCallType callType) {
        this.callType = callType;
    }

    public EventActionType getActionType() {
        return actionType;
    }

    public void setActionType(EventActionType actionType) {
        this.actionType = actionType;
    }

    public FrameworkEventActionConfigDto getFrameworkEventActionConfig() {
        return frameworkEventActionConfig;
    }

    public void setFrameworkEventActionConfig(FrameworkEventActionConfigDto frameworkEventActionConfig) {
        this.frameworkEventActionConfig = frameworkEventActionConfig;
    }

    public InternalHttpActionConfigDto getInternalHttpActionConfig() {
        return internalHttpActionConfig;
    }

    public void setInternalHttpActionConfig(InternalHttpActionConfigDto internalHttpActionConfig) {
        this.internalHttpActionConfig = internalHttpActionConfig;
    }

    public ExternalHttpActionConfigDto getExternalHttpActionConfig() {
        return externalHttpActionConfig;
    }

    public void setExternalHttpActionConfig(ExternalHttpActionConfigDto externalHttpActionConfig) {
        this.externalHttpActionConfig = externalHttpActionConfig;
    }

    public CustomHttpActionConfigDto getCustomHttpActionConfig() {
        return customHttpActionConfig;
    }

    public void setCustomHttpActionConfig(CustomHttpActionConfigDto customHttpActionConfig) {
        this.customHttpActionConfig = customHttpActionConfig;
    }

    public LocalMethodActionConfigDto getLocalMethodActionConfig() {
        return localMethodActionConfig;
    }

    public void setLocalMethodActionConfig(LocalMethodActionConfigDto localMethodActionConfig) {
        this.localMethodActionConfig = localMethodActionConfig;
    }

    public AutoCcActionConfig getAutoCcActionConfig() {
        return autoCcActionConfig;
    }

    public void setAutoCcActionConfig(AutoCcActionConfig autoCcActionConfig) {
        this.autoCcActionConfig = autoCcActionConfig;
    }
}
