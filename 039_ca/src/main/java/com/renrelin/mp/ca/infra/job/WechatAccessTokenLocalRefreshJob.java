package com.renrelin.mp.ca.infra.job;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.ca.wechat.WeChatMpApi;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Refreshes WeChat official-account access tokens on a local single-thread timer, without an
 * external scheduler. init runs after construction and schedules a task. The task pages WeChat
 * channels through IChannelExternalApi, parses each channel's config JSON into WechatMpProperties,
 * and calls WeChatMpApi.getGlobalAccessToken with true. destroy stops the timer when the bean is
 * torn down.
 */
public class WechatAccessTokenLocalRefreshJob {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private final IChannelExternalApi channelExternalApi;
    private final WeChatMpApi weChatMpApi;
    private ScheduledExecutorService service;

    public WechatAccessTokenLocalRefreshJob(IChannelExternalApi channelExternalApi, WeChatMpApi weChatMpApi) {
        this.channelExternalApi = channelExternalApi;
        this.weChatMpApi = weChatMpApi;
    }

    @PostConstruct
    public void init() {
        // The whole run sits in try/catch because scheduleAtFixedRate suppresses all later runs
        // once a task throws. An error in one channel still ends that run early, skipping the
        // channels after it until the next run.
        Runnable runnable = () -> {
            try {
                logger.info("微信公众号accessToken，本地定时刷新begin");
                ChannelExternalQueryReqDto channelExternalQueryReqDto = new ChannelExternalQueryReqDto();
                channelExternalQueryReqDto.setChannelType(ChannelTypeEnum.WECHAT.getType());
                // Only the single page returned here is processed; no page number or size is set
                // on the request.
                Page<ChannelExternalRespDto> page = channelExternalApi.page(channelExternalQueryReqDto);
                page.getDatas().forEach(channelExternalRespDto -> {
                    WechatMpProperties wechatMpProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(), WechatMpProperties.class);
                    weChatMpApi.getGlobalAccessToken(wechatMpProperties,true);
                    logger.info("微信公众号accessToken，本地定时刷新success, channelCode={}, appId={}",
                            channelExternalRespDto.getCode(), wechatMpProperties.getAppId());
                });
                logger.info("微信公众号accessToken，本地定时刷新end");
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error("微信公众号accessToken，本地定时刷新error, message={}", e.getMessage(), e);
                }
            }
        };

        // First run 3 s after init, then every 6000 s (100 minutes) measured from each start. A
        // run that overruns delays the next one rather than overlapping it.
        service = Executors.newSingleThreadScheduledExecutor();
        // 启动3秒后首次刷新，之后每6000秒刷新一次
        service.scheduleAtFixedRate(runnable, 3, 6000, TimeUnit.SECONDS);
    }

    @PreDestroy
    public void destroy() {
        if (service != null) {
            // shutdownNow interrupts a run in progress and drops pending ones, so no refresh
            // outlives the bean.
            service.shutdownNow();
        }
    }
}
