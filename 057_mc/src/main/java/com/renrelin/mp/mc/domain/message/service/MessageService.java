package com.renrelin.mp.mc.domain.message.service;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.MessageReadStatusEnum;
import com.renrelin.mp.mc.api.enums.MessageStatusEnum;
import com.renrelin.mp.mc.api.message.dto.req.MessageAddReqDto;
import com.renrelin.mp.mc.api.message.dto.req.MessageQueryReqDto;
import com.renrelin.mp.mc.domain.message.entity.Message;
import com.renrelin.mp.mc.domain.message.repository.MessageRepository;
import com.renrelin.mp.mc.domain.message.repository.query.MessageQueryBean;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MessageService {

    private final MessageRepository repository;

    public MessageService(MessageRepository repository) {
        this.repository = repository;
    }

    /**
     * Rejects a null DTO with EMPTY_VALUE before copying.
     */
    public Long save(MessageAddReqDto messageAddReqDto) {
        if (null == messageAddReqDto) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, new Object[]{"messageAddReqDto"});
        }
        Message message = new Message();
        BeanUtils.copyProperties(message, messageAddReqDto);
        this.repository.save(message);
        // Reads back the id set on the entity during save.
        return (Long) message.getId();
    }
    /**
     * tenantId is set after copying, so it overrides any tenant value the copy may have set.
     */
    public Long saveToTenant(MessageAddReqDto messageAddReqDto,Long tenantId) {
        Message message = new Message();
        BeanUtils.copyProperties(message, messageAddReqDto);
        message.setTenantId(tenantId);
        this.repository.save(message);
        return (Long) message.getId();
    }
    public void batchSave(List<MessageAddReqDto> messageAddReqDtoList) {
        // A null or empty list returns here, so batchInsert never gets an empty list.
        if (CollectionUtils.isEmpty(messageAddReqDtoList)) {
            return;
        }
        List<Message> messageList = BeanUtils.copyList(messageAddReqDtoList, Message.class);
        this.repository.batchInsert(messageList);
    }

    /**
     * 批量设置读取状态
     *
     * @param idList     消息主键集合
     * @param readStatus 读取状态
     */
    public void setReadStatus(List<Long> idList, String readStatus) {
        if (CollectionUtils.isEmpty(idList)) {
            return;
        }
        this.repository.updateIsReadByIdIn(idList, readStatus);
    }

    /**
     * Throws if the message is missing or already in the requested state. The returned message is
     * the one loaded before the update, so its isRead still holds the old value.
     */
    public Message setReadStatus(Long id, String readStatus) {
        Message message = this.repository.findOne(id);
        if (message == null) {
            throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, new Object[]{id});
        }
        MessageReadStatusEnum readStatusEnum = MessageReadStatusEnum.getEnum(readStatus);
        if (readStatusEnum.getStatus().equals(message.getIsRead())) {
            throw new BaseI18nException(McErrorCode.BASE, new Object[]{":当前消息已经是" + readStatusEnum.getDescribe() + "状态，不能重复操作"});
        }
        // A fresh Message carrying only isRead is passed to updateById, so no other loaded field
        // is written back.
        Message update = new Message();
        update.setIsRead(readStatus);
        this.repository.updateById(update, id);
        return message;
    }

    public void delete(Long id) {
        this.repository.delete(id);
    }

    /**
     * Counts only messages that are unread, sent on the internal channel and in SUCCESS status for
     * this user.
     */
    public long countUnReadNumsByUser(long userId) {
        MessageQueryReqDto queryReqDto = new MessageQueryReqDto();
        queryReqDto.setReceiverId(userId);
        queryReqDto.setIsRead(MessageReadStatusEnum.UN_READ.getStatus());
        queryReqDto.setChannelType(ChannelTypeEnum.INTERNAL.getType());
        queryReqDto.setStatus(MessageStatusEnum.SUCCESS.getStatus());
        MessageQueryBean queryBean = new MessageQueryBean(queryReqDto);
        return this.repository.countByQueryBean(queryBean);
    }

}
