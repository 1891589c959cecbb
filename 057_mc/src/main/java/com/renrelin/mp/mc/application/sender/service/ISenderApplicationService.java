package com.renrelin.mp.mc.application.sender.service;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.spi.annotation.SPIPoint;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.List;
import java.util.Map;

/**
 * @Description args: push：推送信息  messageHandleReceiveDto：推送参数
 */
@SPIPoint(name = "发送消息SPI扩展",
        code = "push-application",
        functionCode = "push-application",
        singleChoice = true,
        description = "发送消息SPI扩展")
public interface ISenderApplicationService<U extends UserInfoVo> {

    /**
     * 发送消息
     *
     * @param push                    实体
     * @param messageHandleReceiveDto 推送VO
     * @param messageTemplateList list
     * @param channelMap
     * @param userInfoVo
     * @param appInstanceId
     * @return pushResult
     */
    PushResultDto send(
            BusinessEntity push,
            String harassmentEnable,
            MessageHandleReceiveReqDto messageHandleReceiveDto,
            List<MessageTemplate> messageTemplateList,
            Map<Long, List<MessageTemplateVariableMapping>> variableMappingMap,
            Map<Long, ChannelExternalRespDto> channelMap,
            List<AntiHarassment> antiHarassments,
            UserInfoVo userInfoVo,
            Long appInstanceId) throws InterruptedException;
}
