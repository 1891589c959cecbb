/*
 * Turns a push task into an enterprise WeChat single-message request and sends it through a
 * channel service chosen by configuration. packageMessageHandle works out the receiver's target
 * ids, either from an explicit receiver object or from the user's bindings filtered by the channel
 * account, and builds the request on top of the shared base handle. doExecute renders the title
 * and content through packageBasePushResult and writes them back onto the request. It then parses
 * the config JSON to pick a named channel service and sends the message. Any failure is caught and
 * returned as an unsuccessful PushResultDto instead of being thrown.
 */
package com.renrelin.mp.mc.application.channel.service.impl;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.utils.VariableUtils;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.WechatMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatCpMessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.application.channel.service.IWechatCpChannelTypeApplicationService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.UserAntiHarassmentService;
import com.renrelin.mp.mc.infra.channel.ChannelBean;
import com.renrelin.mp.mc.infra.channel.wechatCp.WechatCpChannelHolder;
import com.renrelin.mp.mc.infra.channel.wechatCp.service.IWechatCpChannelService;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Binds the abstract channel template to the enterprise WeChat single-request type, the
 * batch-request type and UserWithBindingVo as the user type.
 */
public class WechatCpChannelTypeApplicationServiceImpl extends AbstractChannelTypeApplicationServiceImpl<WechatCpMessageSingleHandleReqDto, WechatMessageBatchHandleReqDto, UserWithBindingVo> implements IWechatCpChannelTypeApplicationService {

    /**
     * Looks up the IWechatCpChannelService to use by the bean name found in each request's channel
     * config.
     */
    private final WechatCpChannelHolder wechatCpChannelHolder;

    public WechatCpChannelTypeApplicationServiceImpl(MessageTemplateQueryService messageTemplateService, IChannelExternalApi channelExternalApi, UserAntiHarassmentService userAntiHarassmentService, WechatCpChannelHolder wechatCpChannelHolder) {
        super(messageTemplateService, channelExternalApi, userAntiHarassmentService);
        this.wechatCpChannelHolder = wechatCpChannelHolder;
    }

    @Override
    public PushResultDto doExecute(WechatCpMessageSingleHandleReqDto wechatCpMessageSingleHandleReqDto) {

        // 推送模板信息对象.
        MessageTemplateRespDto messageTemplate = wechatCpMessageSingleHandleReqDto.getMessageTemplate();
        // 接收人信息对象.
        ThirdBindingReceiveReqDto receiver = (ThirdBindingReceiveReqDto) wechatCpMessageSingleHandleReqDto.getReceiver();

        // 获取推送渠道的基本返回值对象, 将消息标题及内容回填, 以便后面使用.
        PushResultDto pushResultDto = packageBasePushResult(wechatCpMessageSingleHandleReqDto);
        // The rendered title and content are written back before sending, so the request passed to
        // sendMessage carries the final text.
        wechatCpMessageSingleHandleReqDto.setTitle(pushResultDto.getTitle());
        wechatCpMessageSingleHandleReqDto.setContent(pushResultDto.getContent());

        try {
            // Boolean.TRUE.equals treats a null flag as false, so only an explicit true rejects
            // the request; the exception is caught below and becomes the fail reason.
            if (Boolean.TRUE.equals(receiver.getUseSupplierTemplate())) {
                throw new UnsupportedOperationException("不支持模板发送方式");
            }
            // 发送企业微信消息.
            ChannelBean channelBean = JSON.parseObject(wechatCpMessageSingleHandleReqDto.getConfigInfo(), ChannelBean.class);
            IWechatCpChannelService channelService = wechatCpChannelHolder.getChannelService(channelBean.getBeanName());
            channelService.sendMessage(wechatCpMessageSingleHandleReqDto);

            // 推送成功时, 将发送状态设置为成功状态
            pushResultDto.setSuccess(true);
        } catch (Exception e) {
            // Catching Exception means every failure, including the unsupported-template case, is
            // logged with the template code and receiver and turned into success=false carrying
            // the exception message.
            logger.error("发送微信公众号消息失败, messageTemplateCode={}, messageContent={}, openId={}, message={}", messageTemplate.getCode(), pushResultDto.getContent(), receiver.getReceiverObject(), e.getMessage(), e);

            // 推送失败时, 将消息推送状态设置为失败, 并记录失败原因.
            pushResultDto.setSuccess(false);
            pushResultDto.setFailReason(e.getMessage());
        }

        return pushResultDto;
    }

    @Override
    public List<PushResultDto> doBatchExecute(WechatMessageBatchHandleReqDto batchHandleReqDto) {
        return Collections.emptyList();
    }

    /**
     * Fills the template title and content by replacing variables with the receiver's params map
     * and copies the receiver object. Success is left unset, because doExecute decides it after
     * sending.
     */
    @Override
    protected PushResultDto packageBasePushResult(WechatCpMessageSingleHandleReqDto wechatCpMessageSingleHandleReqDto) {

        // 推送模板信息对象.
        MessageTemplateRespDto messageTemplate = wechatCpMessageSingleHandleReqDto.getMessageTemplate();
        // 接收人信息对象.
        ThirdBindingReceiveReqDto receiver = (ThirdBindingReceiveReqDto) wechatCpMessageSingleHandleReqDto.getReceiver();

        PushResultDto pushResultDto = new PushResultDto();
        pushResultDto.setTitle(VariableUtils.replaceVariable(messageTemplate.getTitle(), receiver.getParamsMap()));
        pushResultDto.setContent(VariableUtils.replaceVariable(messageTemplate.getContent(), receiver.getParamsMap()));
        pushResultDto.setReceiverObject(receiver.getReceiverObject());

        return pushResultDto;
    }

    @Override
    public WechatCpMessageSingleHandleReqDto packageMessageHandle(BusinessEntity push, String harassmentEnable, MessageHandleReceiveReqDto messageHandleReceiveReqDto, MessageTemplateRespDto messageTemplate, UserWithBindingVo userWithBinding, ChannelExternalRespDto channelExternalRespDto, AntiHarassmentRespDto antiHarassmentRespDto, Long instanceId) {

        // Fails fast without channel configuration, because its account is needed below to filter
        // the user's bindings.
        AssertUtil.notNull(channelExternalRespDto, McErrorCode.BASE, "找不到企业微信渠道开发配置");
        // 根据任务配置消息的接收人信息.
        String wechatCpUserId = messageHandleReceiveReqDto.getReceiverObject();
        Map<String, String> bindTargetMap;
        // An explicit receiver object takes priority: it is used as the WeChat work user id under
        // the WX_CP_USER_ID type, and the user's bindings are not read at all.
        if (StringUtils.isNotBlank(wechatCpUserId)) {
            bindTargetMap = Map.of(UserBindingTypeEnum.WX_CP_USER_ID.getType(), wechatCpUserId);
        } else {
            List<UserBindingVo> userBindings = userWithBinding.getUserBindings();
            if (CollectionUtils.isEmpty(userBindings)) {
                throw new BaseI18nException(McErrorCode.WECHAT_CP_USER_BINDING_IS_EMPTY);
            }
            // Keeps only bindings whose appId equals the channel account, so bindings made under
            // other apps are ignored; an empty result means the user is not bound under this
            // account.
            List<UserBindingVo> userBindingVos = userBindings.stream().filter(userBindingVo -> channelExternalRespDto.getAccount().equals(userBindingVo.getAppId())).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(userBindingVos)) {
                // 用户没有该渠道账号下的绑定信息
                throw new BaseI18nException(McErrorCode.WECHAT_CP_USER_BINDING_OPENID_NULL);
            }
            // Bindings of the same type are joined with "|" instead of causing a duplicate-key
            // error; for example, two bindings of one type with targets u1 and u2 give one entry
            // with value "u1|u2".
            bindTargetMap = userBindingVos.stream().collect(Collectors.toMap(UserBindingVo::getType, UserBindingVo::getTargetId, (a, b) -> a + "|" + b));
        }
        Map<String, Object> paramsMap = messageHandleReceiveReqDto.getParamsMap();
        // The new receiver carries the id, the name, the resolved target map and the params later
        // used to render the title and content.
        ThirdBindingReceiveReqDto wechatMessageHandleReceiveReqDto = new ThirdBindingReceiveReqDto(messageHandleReceiveReqDto.getId(), messageHandleReceiveReqDto.getName(), bindTargetMap, paramsMap);

        WechatCpMessageSingleHandleReqDto wechatCpMessageSingleHandleReqDto = new WechatCpMessageSingleHandleReqDto();
        // The parent fills the shared fields (push, harassment flag, template, channel config,
        // anti-harassment result, instance id) first, and the fields specific to this channel are
        // set on top.
        super.packageBaseMessageHandle(wechatCpMessageSingleHandleReqDto, push, harassmentEnable, messageTemplate, channelExternalRespDto, antiHarassmentRespDto, instanceId);
        wechatCpMessageSingleHandleReqDto.setActionUrl(messageTemplate.getActionUrls());
        wechatCpMessageSingleHandleReqDto.setReceiver(wechatMessageHandleReceiveReqDto);
        // 消息类型取自参数中的 wechatCpMessageType
        wechatCpMessageSingleHandleReqDto.setMessageType((String) paramsMap.get("wechatCpMessageType"));
        return wechatCpMessageSingleHandleReqDto;
    }

    @Override
    public ChannelTypeEnum channelType() {
        // Reports CORP_WECHAT as the channel type this implementation handles.
        return ChannelTypeEnum.CORP_WECHAT;
    }
}
