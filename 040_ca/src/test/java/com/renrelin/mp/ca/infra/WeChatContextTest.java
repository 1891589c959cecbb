/*
 * Tests that the WeChat contexts registered by EnableWeChat stay off until their enabled
 * properties are set. When enabled, each context must build a client service whose config holds
 * the values of a channel's settings parsed from JSON. The tests only read that config back, so
 * nothing is sent to WeChat. The mini-program context is also checked for reusing its service by
 * app id. The enterprise context is checked for filling the OAuth2 redirect URI from a login URL
 * template.
 */
package com.renrelin.mp.ca.infra;

import com.renrelin.mp.ca.infra.annotation.EnableWeChat;
import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.ca.wechat.WeChatMaContext;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.ca.wechat.WechatOpenContext;
import com.renrelin.mp.ca.wechat.dto.WeChatCpProperties;
import com.renrelin.mp.ca.wechat.dto.WeChatMaProperties;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;
import com.renrelin.mp.ca.wechat.dto.WechatOpenProperties;

import com.alibaba.fastjson.JSON;

import cn.binarywang.wx.miniapp.config.WxMaConfig;
import me.chanjar.weixin.cp.config.WxCpConfigStorage;
import me.chanjar.weixin.mp.config.WxMpConfigStorage;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The WeChat contexts that {@link EnableWeChat} registers, built from a channel's settings for an appId.
 * No call reaches WeChat.
 */
class WeChatContextTest {

    /**
     * Redis auto-configuration is loaded next to WeChatApp. Each test adds its own properties on
     * top of this runner, and without them no wechat enabled flag is set.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(RedisAutoConfiguration.class))
            .withUserConfiguration(WeChatApp.class);

    @Configuration
    @EnableWeChat
    static class WeChatApp {
    }

    /**
     * With no enabled property set, none of the four context beans exists.
     */
    @Test
    void contextsAreOffUnlessEnabled() {
        runner.run(ctx -> assertThat(ctx).doesNotHaveBean(WechatMpContext.class).doesNotHaveBean(WeChatMaContext.class)
                .doesNotHaveBean(WeChatCpContext.class).doesNotHaveBean(WechatOpenContext.class));
    }

    @Test
    void contextsBuildServicesFromSettingsPerAppId() {
        // Turns on all four contexts and gives the enterprise OAuth2 login URL a template with two
        // placeholders, {0} and {1}.
        runner.withPropertyValues("wechat.mp.enabled=true", "wechat.ma.enabled=true", "wechat.cp.enabled=true",
                        "wechat.open.enabled=true", "wechat.cp.oauth2.loginUrl=https://sso.example.com/login/{0}/{1}")
                .run(ctx -> {
                    // settings arrive as the channel's config JSON
                    WechatMpProperties mp = JSON.parseObject(
                            "{\"appId\":\"wx-mp-1\",\"secret\":\"s1\",\"token\":\"t1\",\"encodingAESKey\":\"k1\"}", WechatMpProperties.class);
                    // getWxMpService builds a service from the properties. Its config storage
                    // returns the app id, the secret, and the AES key through getAesKey.
                    WxMpConfigStorage mpConfig = ctx.getBean(WechatMpContext.class).getWxMpService(mp).getWxMpConfigStorage();
                    assertThat(mpConfig.getAppId()).isEqualTo("wx-mp-1");
                    assertThat(mpConfig.getSecret()).isEqualTo("s1");
                    assertThat(mpConfig.getAesKey()).isEqualTo("k1");

                    WeChatMaContext maContext = ctx.getBean(WeChatMaContext.class);
                    // This JSON uses encodingAesKey to match WeChatMaProperties; the other two
                    // classes spell it encodingAESKey.
                    WeChatMaProperties ma = JSON.parseObject(
                            "{\"appId\":\"wx-ma-1\",\"secret\":\"s2\",\"token\":\"t2\",\"encodingAesKey\":\"k2\"}", WeChatMaProperties.class);
                    WxMaConfig maConfig = maContext.getWxMaService(ma).getWxMaConfig();
                    assertThat(maConfig.getAppid()).isEqualTo("wx-ma-1");
                    assertThat(maConfig.getAesKey()).isEqualTo("k2");
                    // Once a service has been built from properties, looking it up by its app id
                    // string returns the same instance. An app id that was never built returns
                    // null rather than a new service.
                    assertThat(maContext.getWxMaService("wx-ma-1")).isSameAs(maContext.getWxMaService(ma));
                    assertThat(maContext.getWxMaService("wx-ma-unknown")).isNull();

                    WeChatCpProperties cp = JSON.parseObject(
                            "{\"corpId\":\"corp-1\",\"corpSecret\":\"s3\",\"agentId\":1000002}", WeChatCpProperties.class);
                    // The template gets WECHAT_CP for {0} and the corp id for {1}, so
                    // login/{0}/{1} becomes login/WECHAT_CP/corp-1.
                    WxCpConfigStorage cpConfig = ctx.getBean(WeChatCpContext.class).initWxCpService(cp).getWxCpConfigStorage();
                    assertThat(cpConfig.getCorpId()).isEqualTo("corp-1");
                    assertThat(cpConfig.getCorpSecret()).isEqualTo("s3");
                    assertThat(cpConfig.getAgentId()).isEqualTo(1000002);
                    assertThat(cpConfig.getOauth2redirectUri()).isEqualTo("https://sso.example.com/login/WECHAT_CP/corp-1");

                    WechatOpenProperties open = JSON.parseObject(
                            "{\"appId\":\"wx-open-1\",\"secret\":\"s4\",\"token\":\"t4\",\"encodingAESKey\":\"k4\"}", WechatOpenProperties.class);
                    // For the open platform, the app id ends up as the component app id in the
                    // config storage.
                    assertThat(ctx.getBean(WechatOpenContext.class).getWxOpenService(open).getWxOpenConfigStorage().getComponentAppId())
                            .isEqualTo("wx-open-1");
                });
    }
}
