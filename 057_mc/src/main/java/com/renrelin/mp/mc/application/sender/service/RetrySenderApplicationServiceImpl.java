/*
 * Retrying SPI implementation that repeats the base class's full template pass until one pass
 * succeeds or RETRY_NUM passes are used up. It waits 5000 ms after each failed pass and logs the
 * sender's login name with the attempt number. The result of the last pass is returned.
 */
package com.renrelin.mp.mc.application.sender.service;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.spi.annotation.SPIImpl;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.application.channel.service.ChannelTypeHolder;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.List;
import java.util.Map;

@SPIImpl(name = "发送消息，SPI重试机制实现",
        defaultFlag = false,
        description = "发送消息，SPI重试机制实现，重试3次，每次间隔5\u4eef")
public class RetrySenderApplicationServiceImpl extends AbstractSenderApplicationService implements ISenderApplicationService<UserInfoVo> {

    public RetrySenderApplicationServiceImpl(ChannelTypeHolder channelTypeHolder) {
        super(channelTypeHolder);
    }

    /**
     * Counts total passes, so 4 means one first attempt plus three retries.
     */
    private static final int RETRY_NUM = 4;

    @Override
    public PushResultDto send(
            BusinessEntity push,
            String harassmentEnable,
            MessageHandleReceiveReqDto messageHandleReceiveDto,
            List<MessageTemplate> messageTemplateList,
            Map<Long, List<MessageTemplateVariableMapping>> variableMappingMap,
            Map<Long, ChannelExternalRespDto> channelMap,
            List<AntiHarassment> antiHarassments,
            UserInfoVo userInfoVo,
            Long appInstanceId) {
        PushResultDto pushResultDto = null;
        // A failed fourth pass still sleeps before the loop ends. Four failures therefore add
        // about 20 seconds of waiting on top of the send time.
        for (int i = 1; i <= RETRY_NUM; i++) {
            pushResultDto = super.send(push, harassmentEnable, messageHandleReceiveDto, messageTemplateList,
                    variableMappingMap, channelMap, antiHarassments, userInfoVo, appInstanceId);
            logger.info("发送消息，SPI重试机制实现, userName={}, 第{}次, ", userInfoVo.getLoginName(), i);
            if (pushResultDto != null && pushResultDto.isSuccess())
                break;
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping; with the flag set, later sleeps
                // throw at once, so the remaining passes run without delay.
                Thread.currentThread().interrupt();
            }
        }
        // Null only when every pass returned null, as with an empty template list.
        return pushResultDto;
    }
}
