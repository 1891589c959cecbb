package com.renrelin.mp.mc.domain.message.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateVariableMappingRespDto;
import lombok.Getter;
import lombok.Setter;

@Table(name = "mc_message_template_variable_mapping")
@LogicDelete
@Getter
@Setter
public class MessageTemplateVariableMapping extends BusinessEntityWithAppInstance {
    /**
     * 消息模板id
     */
    private Long messageTemplateId;
    /**
     * 外部自定义的变量标识
     */
    private String outerVariableCode;
    /**
     * 变量的内容
     */
    private String content;

    /**
     * Builds a response DTO from this mapping's fields. A new DTO comes back on each call, and
     * this entity is not changed.
     */
    public MessageTemplateVariableMappingRespDto toRespDto(){
        MessageTemplateVariableMappingRespDto messageTemplateVariableMappingRespDto = new MessageTemplateVariableMappingRespDto();
        // The target comes first and the source second, as in every copy call here. Swapped, the
        // empty DTO's values would be copied onto this entity.
        BeanUtils.copyProperties(messageTemplateVariableMappingRespDto, this);
        return messageTemplateVariableMappingRespDto;
    }
}
