package com.renrelin.mp.mc.domain.message.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.api.enums.AuditSuccessEnableEnum;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.repository.MessageTemplateRepository;

import java.util.Objects;

public class MessageTemplateService {

    private final MessageTemplateRepository repository;

    public MessageTemplateService(MessageTemplateRepository repository) {
        this.repository = repository;
    }

    /**
     * Clears every remote MessageTemplate cache entry, because one call may insert a template or
     * edit one.
     */
    @MultiLevelEvict(value = "MessageTemplate", posType = PosType.REMOTE, allEntries = true)
    public Long create(MessageTemplate messageTemplate) {
        if (null == messageTemplate) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, new Object[]{"messageTemplate"});
        }
        //无需审核的模板，自动生效
        if (AuditSuccessEnableEnum.AUTO.getStatus().equals(messageTemplate.getAuditSuccessEnable())) {
            messageTemplate.setStatus(AbleStatusEnum.ENABLE.getStatus());
        }
        // A null id means insert, and the code must not already exist for the request tenant.
        // Otherwise the existing row is updated, but code, channel type, event type and channel
        // may not change.
        if(messageTemplate.getId() == null){
            MessageTemplate query = repository.findByCodeAndTenantId(messageTemplate.getCode(), ServiceContext.getContext().getRequestTenantId());
            if (query != null) {
                throw new BaseI18nException(McErrorCode.CODE_REPEATED, new Object[]{query.getCode()});
            }
            this.repository.save(messageTemplate);
        }else {
            MessageTemplate query = this.getNotNull((Long) messageTemplate.getId());
            // Stored values are the receivers, so a null on the incoming template counts as a
            // change and is rejected.
            if (!query.getCode().equals(messageTemplate.getCode())) {
                throw new BaseI18nException(McErrorCode.BASE, new Object[]{":编码不允许编辑"});
            }
            if (!query.getChannelType().equals(messageTemplate.getChannelType())) {
                throw new BaseI18nException(McErrorCode.BASE, new Object[]{":渠道类型不允许编辑"});
            }
            if (!query.getEventTypeId().equals(messageTemplate.getEventTypeId())) {
                throw new BaseI18nException(McErrorCode.BASE, new Object[]{":事件类型不允许编辑"});
            }
            if (!Objects.equals(query.getChannelId(), messageTemplate.getChannelId())) {
                throw new BaseI18nException(McErrorCode.BASE, new Object[]{":渠道不允许编辑"});
            }
            this.repository.updateById(messageTemplate, (Long) messageTemplate.getId());
        }
        return (Long) messageTemplate.getId();
    }

    @MultiLevelEvict(value = "MessageTemplate", posType = PosType.REMOTE, allEntries = true)
    public void setAbleStatus(Long id, String ableStatus) {
        MessageTemplate messageTemplate = this.getNotNull(id);
        AbleStatusEnum ableStatusEnum = AbleStatusEnum.getEnum(ableStatus);
        // Setting the status a template already has is rejected, not treated as a no-op.
        if(messageTemplate.getStatus().equals(ableStatusEnum.getStatus())){
            throw new BaseI18nException(McErrorCode.BASE, new Object[]{"：当前消息模板已经是" + ableStatusEnum.getDescribe() + "状态，不能重复操作"});
        }
        // Only status is set, so updateById carries no other template field.
        MessageTemplate update = new MessageTemplate();
        update.setStatus(ableStatus);
        this.repository.updateById(update, id);
    }

    /**
     * Never returns null. A missing id throws OBJECT_NOT_FOUND with that id.
     */
    public MessageTemplate getNotNull(Long id) {
        MessageTemplate messageTemplate = this.repository.findOne(id);
        if (null == messageTemplate) {
            throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, new Object[]{id});
        }
        return messageTemplate;
    }

    /**
     * Deleting also clears the whole remote template cache.
     */
    @MultiLevelEvict(value = "MessageTemplate", posType = PosType.REMOTE, allEntries = true)
    public void delete(Long id) {
        this.repository.delete(id);
    }

}
