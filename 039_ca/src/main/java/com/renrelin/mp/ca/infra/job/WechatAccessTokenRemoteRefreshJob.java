package com.renrelin.mp.ca.infra.job;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.ca.wechat.WeChatMpApi;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Performs the same WeChat access token refresh as the local timer job, but is triggered by an
 * XXL-JOB scheduler through the handler name wechatAccessTokenRefreshHandler. execute queries one
 * page of WeChat channels, parses each config into WechatMpProperties and calls
 * getGlobalAccessToken with true. It then reports SUCCESS or FAIL back to the scheduler.
 */
public class WechatAccessTokenRemoteRefreshJob {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private final IChannelExternalApi channelExternalApi;
    private final WeChatMpApi weChatMpApi;

    public WechatAccessTokenRemoteRefreshJob(IChannelExternalApi channelExternalApi, WeChatMpApi weChatMpApi) {
        this.channelExternalApi = channelExternalApi;
        this.weChatMpApi = weChatMpApi;
    }

    /**
     * 渠道配置的access_token定时刷新<br/>
     *
     * @param param 调度参数
     * @return 执行结果
     */
    @XxlJob(value = "wechatAccessTokenRefreshHandler")
    public ReturnT<String> execute(String param) {

        // param is only logged; it does not change the query or the refresh.
        logger.info("微信公众号accessToken，调度中心定时刷新begin, param={}", param);

        try {

            ChannelExternalQueryReqDto channelExternalQueryReqDto = new ChannelExternalQueryReqDto();
            channelExternalQueryReqDto.setChannelType(ChannelTypeEnum.WECHAT.getType());
            Page<ChannelExternalRespDto> page = channelExternalApi.page(channelExternalQueryReqDto);
            // Channels are refreshed in page order. An exception from any one leaves the loop, so
            // the channels after it are skipped until the next trigger.
            page.getDatas().forEach(channelExternalRespDto -> {
                WechatMpProperties wechatMpProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(), WechatMpProperties.class);
                weChatMpApi.getGlobalAccessToken(wechatMpProperties,true);
                logger.info("微信公众号accessToken，调度中心定时刷新 success, channelCode={}, appId={}",
                        channelExternalRespDto.getCode(), wechatMpProperties.getAppId());
            });

            logger.info("微信公众号accessToken，调度中心定时刷新end, param={}", param);
        } catch (Exception e) {
            logger.error("微信公众号accessToken，调度中心定时刷新error, message={}", e.getMessage(), e);
            // Any exception becomes FAIL so the scheduler records the run as failed; the cause is
            // kept only in this service's log.
            return ReturnT.FAIL;
        }
        return ReturnT.SUCCESS;
    }
}
