/*
 * Exposes one GET endpoint that lists the private message templates of the WeChat official account
 * linked to a channel id. The channel's stored config JSON is parsed into WechatMpProperties,
 * which WechatMpContext turns into a WxMpService whose template message service fetches the list.
 * A missing channel and WeChat API errors both surface as BaseI18nException with McErrorCode
 * codes. The controller is registered when the wechat.enabled property is absent or equals true.
 */
package com.renrelin.mp.mc.controller;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;
import com.renrelin.mp.mc.api.McErrorCode;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.api.WxMpTemplateMsgService;
import me.chanjar.weixin.mp.bean.template.WxMpTemplate;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信公众号网页
 */
@RestController("mcWechatMpController")
@RequestMapping("/api/wechat")
@ConditionalOnProperty(prefix = "wechat", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "wechat", description = "微信")
public class WechatMpController {

    private final WechatMpContext wechatMpContext;
    private final IChannelExternalApi channelExternalApi;

    /**
     * Both collaborators come in through the constructor and are held in final fields.
     */
    public WechatMpController(WechatMpContext wechatMpContext, IChannelExternalApi channelExternalApi) {
        this.wechatMpContext=wechatMpContext;
        this.channelExternalApi=channelExternalApi;
    }


    /**
     * 获取公众号模板列表
     */
    @GetMapping("mp/allPriviteTemplate")
    @Operation(summary = "获取公众号模板列表",description = "获取公众号模板列表")
    public ResponseResult<List<WxMpTemplate>> allPriviteTemplate(@RequestParam("channelId") Long channelId) {
        //通过渠道id查询微信公众号配置
        ChannelExternalRespDto channelExternalRespDto = channelExternalApi.detail(channelId);
        // A null detail means the channel id is unknown, so the id is passed along as the error
        // argument.
        if(null == channelExternalRespDto){
            throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND,channelId);
        }
        // Fastjson maps the channel's config text onto the properties object; JSON keys with no
        // matching property are ignored.
        WechatMpProperties wechatMpProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(), WechatMpProperties.class);

        // The service is requested per call from the parsed properties, so each channel uses its
        // own account settings.
        WxMpService wxMpService = wechatMpContext.getWxMpService(wechatMpProperties);
        WxMpTemplateMsgService templateMsgService = wxMpService.getTemplateMsgService();
        List<WxMpTemplate> allPrivateTemplate = null;
        try {
            allPrivateTemplate = templateMsgService.getAllPrivateTemplate();
            return ResponseResult.successResult(allPrivateTemplate);
        } catch (WxErrorException e) {
            // Only the WeChat error message text is forwarded into the exception; the error code
            // is not.
            throw new BaseI18nException(McErrorCode.WECHAT_ERROR,e.getError().getErrorMsg());
        }

    }


}
