package com.renrelin.mp.mc.api.message;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.message.dto.req.MessageQueryReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MessageSingleHandleReqDto;

import java.util.List;

/**
 * 消息中心:消息远程api
 *
 */
public interface IMessageApi {

    /**
     * 单消息推送
     *
     * @param eventTypeCode 事件类型编码
     * @param reqDto        单消息推送dto
     * @return 推送结果
     */
    @Deprecated(since="0.8.0")
    PushResultDto sendMessage(String eventTypeCode, MessageSingleHandleReqDto reqDto);

    /**
     * 批量消息推送
     *
     * @param eventTypeCode 事件类型编码
     * @param reqDto        批量消息推送dto
     * @return 推送结果
     */
    @Deprecated(since="0.8.0")
    List<PushResultDto> batchSendMessage(String eventTypeCode, MessageBatchHandleReqDto reqDto);

    /**
     * 当前用户消息查询
     *
     * @return 消息查询结果
     */
    Page<MessageRespDto> page(MessageQueryReqDto queryReqDto);

    /**
     * 消息详情
     *
     * @param id 消息记录主键
     * @return 消息详情结果
     */
    MessageRespDto detail(Long id);

    /**
     * 设置消息读取状态
     *
     * @param id     消息主键
     * @param status read：已读，unread：未读
     */
    void setReadStatus(Long id, String status);

    /**
     * 删除消息
     *
     * @param id 消息主键
     */
    void delete(Long id);

    /**
     * 用户未读消息数
     */
    long currentUserUnReadNums();

    /**
     * 用户消息-全部已读状态
     * @return id
     */
    Long userReadAllInternal();
}
