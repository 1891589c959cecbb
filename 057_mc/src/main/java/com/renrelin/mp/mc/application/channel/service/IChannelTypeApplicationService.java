/*
 * Declares the contract that every channel sender meets. packageMessageHandle builds a typed
 * single request from a push entity, a receiver, a template, the sending user, channel settings
 * and anti-harassment settings. execute sends that request and returns one result, while
 * batchExecute sends a batch request and returns a list of results. channelType identifies the
 * service, so a lookup by type string can select it. The three type parameters tie each channel to
 * its own single request, batch request and user-info types.
 */
package com.renrelin.mp.mc.application.channel.service;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.List;

/**
 * S, B and UserInfo are fixed per channel by the sub-interfaces, so each implementation receives
 * its own request and user types without casting.
 */
public interface IChannelTypeApplicationService<S extends MessageSingleHandleReqDto, B extends MessageBatchHandleReqDto, UserInfo extends UserInfoVo> {

    /**
     * 执行单个消息发送
     *
     * @param singleHandleReqDto
     * @return
     */
    PushResultDto execute(S singleHandleReqDto);

    /**
     * 执行批量消息发送
     *
     * @param batchHandleReqDto
     * @return
     */
    List<PushResultDto> batchExecute(B batchHandleReqDto);

    /**
     * 渠道类型
     *
     * @return
     */
    ChannelTypeEnum channelType();

    /**
     * 包装单个消息处理数据
     *
     * @param push
     * @param harassmentEnable
     * @param receiver
     * @param messageTemplate
     * @param messageManageUserDto
     * @param channelExternalRespDto
     * @param antiHarassmentRespDto
     * @param instanceId
     * @return
     */
    S packageMessageHandle(BusinessEntity push, String harassmentEnable, MessageHandleReceiveReqDto receiver,
                           MessageTemplateRespDto messageTemplate, UserInfo messageManageUserDto,
                           ChannelExternalRespDto channelExternalRespDto, AntiHarassmentRespDto antiHarassmentRespDto, Long instanceId);
}
