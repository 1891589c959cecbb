/*
 * Sends mail messages, one per receiver. packageMessageHandle takes the address from an explicit
 * receiver object or from the user's email, while the batch path fills a blank address by looking
 * the user up through UserApi. Both paths resolve the template and substitute the receiver's
 * parameters into its title and content, or into the request's own when there is no template. They
 * then call send, which parses the channel config JSON, selects the mail service by its beanName
 * and records success or the failure reason on the result. Errors in send never escape, and each
 * receiver gets its own result.
 */
package com.renrelin.mp.mc.application.channel.service.impl;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.utils.VariableUtils;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MailMessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MailMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MailMessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.application.channel.service.IMailChannelTypeApplicationService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.UserAntiHarassmentService;
import com.renrelin.mp.mc.infra.channel.ChannelBean;
import com.renrelin.mp.mc.infra.channel.mail.IMailChannelService;
import com.renrelin.mp.mc.infra.channel.mail.MailChannelHolder;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 邮件渠道: 渠道配置的 beanName 选择邮件发送实现(smtpMailService, pgMailService)
 */
public class MailChannelTypeApplicationServiceImpl extends AbstractChannelTypeApplicationServiceImpl<MailMessageSingleHandleReqDto, MailMessageBatchHandleReqDto, UserInfoVo> implements IMailChannelTypeApplicationService {

    /**
     * Maps the beanName from the channel config to a mail sending service.
     */
    private final MailChannelHolder mailChannelHolder;

    /**
     * Used only by the batch path, to find email addresses for receivers given by user id.
     */
    private final UserApi userApi;

    public MailChannelTypeApplicationServiceImpl(MessageTemplateQueryService messageTemplateService, IChannelExternalApi channelExternalApi,
                                                 UserAntiHarassmentService userAntiHarassmentService, MailChannelHolder mailChannelHolder, UserApi userApi) {
        super(messageTemplateService, channelExternalApi, userAntiHarassmentService);
        this.mailChannelHolder = mailChannelHolder;
        this.userApi = userApi;
    }

    @Override
    public PushResultDto doExecute(MailMessageSingleHandleReqDto singleHandleReqDto) {
        // Title and content are resolved before send, which reads them from the result.
        PushResultDto pushResultDto = packageBasePushResult(singleHandleReqDto);
        send(singleHandleReqDto.getConfigInfo(), singleHandleReqDto.getReceiver(), pushResultDto);
        return pushResultDto;
    }

    @Override
    public List<PushResultDto> doBatchExecute(MailMessageBatchHandleReqDto batchHandleReqDto) {
        // Resolved once before the receivers are mapped, so every receiver shares the same
        // template.
        resolveMessageTemplate(batchHandleReqDto, ":找不到邮件渠道配置");
        MessageTemplateRespDto messageTemplate = batchHandleReqDto.getMessageTemplate();
        return batchHandleReqDto.getReceiveList().stream().map(receiver -> {
            // 没有邮箱的接收人按用户id查询邮箱
            if (StringUtils.isBlank(receiver.getReceiverObject()) && receiver.getId() != null) {
                // One user lookup per receiver without an address; the receiver object is updated
                // so that send and the result use the found address.
                UserInfoVo userInfo = userApi.getUser(receiver.getId());
                // A missing user leaves the address null, which send then reports as a failure for
                // this receiver only.
                receiver.setReceiverObject(userInfo == null ? null : userInfo.getEmail());
            }
            PushResultDto pushResultDto = new PushResultDto();
            pushResultDto.setTitle(VariableUtils.replaceVariable(messageTemplate != null ? messageTemplate.getTitle() : batchHandleReqDto.getTitle(), receiver.getParamsMap()));
            pushResultDto.setContent(VariableUtils.replaceVariable(messageTemplate != null ? messageTemplate.getContent() : batchHandleReqDto.getContent(), receiver.getParamsMap()));
            pushResultDto.setReceiverObject(receiver.getReceiverObject());
            pushResultDto.setUserId(receiver.getId());
            pushResultDto.setUserName(receiver.getName());
            // Ties each result back to its batch request and user.
            pushResultDto.setBatchHandleReqDto(batchHandleReqDto);
            send(batchHandleReqDto.getConfigInfo(), receiver, pushResultDto);
            return pushResultDto;
        }).collect(Collectors.toList());
    }

    /**
     * 发送一封邮件, 结果写入 pushResultDto
     */
    private void send(String configInfo, MailMessageHandleReceiveReqDto receiver, PushResultDto pushResultDto) {
        try {
            // Inside the try, so a blank address becomes a failed result with the EMPTY_VALUE
            // message instead of an exception.
            AssertUtil.isTrue(StringUtils.isNotBlank(receiver.getReceiverObject()), McErrorCode.EMPTY_VALUE, "mail");
            ChannelBean channelBean = JSON.parseObject(configInfo, ChannelBean.class);
            IMailChannelService channelService = mailChannelHolder.getChannelService(channelBean.getBeanName());
            // The full config JSON is passed on too, so the chosen service can read its own
            // settings from it.
            channelService.sendMail(configInfo, receiver, pushResultDto.getTitle(), pushResultDto.getContent());
            pushResultDto.setSuccess(true);
        } catch (Exception e) {
            logger.error("发送邮件失败, mail={}, message={}", receiver.getReceiverObject(), e.getMessage(), e);
            pushResultDto.setSuccess(false);
            pushResultDto.setFailReason(e.getMessage());
        }
    }

    @Override
    protected PushResultDto packageBasePushResult(MailMessageSingleHandleReqDto singleHandleReqDto) {
        // Runs before the result is built, so a template given only by its code is used.
        resolveMessageTemplate(singleHandleReqDto, ":找不到邮件渠道配置");
        MessageTemplateRespDto messageTemplate = singleHandleReqDto.getMessageTemplate();
        MailMessageHandleReceiveReqDto receiver = singleHandleReqDto.getReceiver();
        PushResultDto pushResultDto = new PushResultDto();
        pushResultDto.setTitle(VariableUtils.replaceVariable(messageTemplate != null ? messageTemplate.getTitle() : singleHandleReqDto.getTitle(), receiver.getParamsMap()));
        pushResultDto.setContent(VariableUtils.replaceVariable(messageTemplate != null ? messageTemplate.getContent() : singleHandleReqDto.getContent(), receiver.getParamsMap()));
        pushResultDto.setReceiverObject(receiver.getReceiverObject());
        return pushResultDto;
    }

    @Override
    public MailMessageSingleHandleReqDto packageMessageHandle(BusinessEntity push, String harassmentEnable, MessageHandleReceiveReqDto receiver,
                                                              MessageTemplateRespDto messageTemplate, UserInfoVo userInfo,
                                                              ChannelExternalRespDto channelExternalRespDto, AntiHarassmentRespDto antiHarassmentRespDto, Long instanceId) {
        // Without a mail channel configuration the request is not built at all.
        AssertUtil.notNull(channelExternalRespDto, McErrorCode.BASE, ":找不到邮件渠道配置");
        // 指定了接收对象时用它作邮箱, 否则用用户的邮箱
        String mail = StringUtils.isNotBlank(receiver.getReceiverObject()) ? receiver.getReceiverObject() : (userInfo == null ? null : userInfo.getEmail());
        MailMessageSingleHandleReqDto singleHandleReqDto = new MailMessageSingleHandleReqDto();
        super.packageBaseMessageHandle(singleHandleReqDto, push, harassmentEnable, messageTemplate, channelExternalRespDto, antiHarassmentRespDto, instanceId);
        // messageTemplate must not be null here, since its action urls are read without a check.
        singleHandleReqDto.setActionUrl(messageTemplate.getActionUrls());
        singleHandleReqDto.setReceiver(new MailMessageHandleReceiveReqDto(receiver.getId(), receiver.getName(), mail, receiver.getParamsMap()));
        return singleHandleReqDto;
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.MAIL;
    }
}
