package com.renrelin.mp.bc.common.config;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.constant.CommonErrorCode;

import io.lettuce.core.ClientOptions;
import io.lettuce.core.SocketOptions;
import io.lettuce.core.SslOptions;

import java.time.Duration;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.data.redis.LettuceClientConfigurationBuilderCustomizer;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.data.redis.connection.lettuce.LettuceClientConfiguration;
import org.springframework.lang.NonNull;

/**
 * Customizes the Lettuce Redis client when a RedisProperties bean exists: TCP keep-alive and
 * user-timeout socket options, automatic reconnect, and optionally SSL with a truststore loaded
 * through Spring's ResourceLoader. The customizer lambda reads resourceLoader, so it relies on
 * setResourceLoader having been called, which Spring does while initializing this bean. The
 * customizer bean is skipped if another LettuceClientConfigurationBuilderCustomizer is already
 * defined.
 */
@Configuration
@AutoConfigureAfter(RedisAutoConfiguration.class)
@ConditionalOnBean({RedisProperties.class})
@SuppressWarnings("all")
public class LettuceDefaultConfiguration implements ResourceLoaderAware {

    private ResourceLoader resourceLoader;

    // Passed as the TCP user timeout: how long sent data may stay unacknowledged before the
    // connection is dropped.
    @Value("${spring.redis.tcp-user-timeout-seconds:30}")
    private int tcpUserTimeoutSeconds;

    // Idle time before the first keep-alive probe; the probe interval is derived as a third of it.
    @Value("${spring.redis.keepalive.idle-seconds:30}")
    private int keepAliveIdleSeconds;

    @Value("${spring.redis.custom-ssl.enabled:false}")
    private boolean enableCustomSsl;

    // Empty by default; a blank path means no custom SslOptions are set.
    @Value("${spring.redis.custom-ssl.trust-store-resource-path:}")
    private String customSslTrustStoreResourcePath;

    @Value("${spring.redis.custom-ssl.trust-store-password:}")
    private String customSslTrustStorePassword;

    @Value("${spring.redis.custom-ssl.disable-peer-verification:false}")
    private boolean customSslDisablePeerVerification;

    @Bean
    @ConditionalOnMissingBean
    public LettuceClientConfigurationBuilderCustomizer clientConfigurationBuilderCustomizer() {
        return clientConfigurationBuilder -> {
            final SocketOptions socketOptions = SocketOptions.builder()
                    .keepAlive(SocketOptions.KeepAliveOptions.builder()
                            .enable()
                            .idle(Duration.ofSeconds(keepAliveIdleSeconds))
                            .interval(Duration.ofSeconds(keepAliveIdleSeconds / 3))
                            .build())
                    .tcpUserTimeout(SocketOptions.TcpUserTimeoutOptions.builder()
                            .enable()
                            .tcpUserTimeout(Duration.ofSeconds(tcpUserTimeoutSeconds))
                            .build())
                    .build();

            final ClientOptions.Builder clientOptionsBuilder = ClientOptions.builder()
                    .socketOptions(socketOptions)
                    .autoReconnect(true)
                    .disconnectedBehavior(ClientOptions.DisconnectedBehavior.DEFAULT);

            // SSL setup must run before clientOptions is built on the next line, because it may
            // add SslOptions to clientOptionsBuilder.
            initCustomSslConfig(clientConfigurationBuilder, clientOptionsBuilder);
            clientConfigurationBuilder.clientOptions(clientOptionsBuilder.build());
        };

    }

    private void initCustomSslConfig(LettuceClientConfiguration.LettuceClientConfigurationBuilder clientConfigurationBuilder,
                                     ClientOptions.Builder clientOptionsBuilder) {
        // With custom SSL disabled the builder keeps whatever SSL setting it already had.
        if (!enableCustomSsl) {
            return;
        }
        // This turns off verification of the server's certificate for the connection.
        if (customSslDisablePeerVerification) {
            clientConfigurationBuilder.useSsl()
                    .disablePeerVerification();
        } else {
            clientConfigurationBuilder.useSsl();
        }
        if (StringUtils.isNotBlank(customSslTrustStoreResourcePath)) {
            try {
                Resource resource = resourceLoader.getResource(customSslTrustStoreResourcePath);
                // The JDK SSL provider is chosen explicitly, and Lettuce receives the resource's
                // URL, so the path must resolve to a location that has a URL.
                SslOptions.Builder sslOptionsBuilder = SslOptions.builder().jdkSslProvider();
                if (StringUtils.isNotBlank(customSslTrustStorePassword)) {
                    sslOptionsBuilder.truststore(resource.getURL(), customSslTrustStorePassword);
                } else {
                    sslOptionsBuilder.truststore(resource.getURL());
                }
                clientOptionsBuilder.sslOptions(sslOptionsBuilder.build());
            } catch (Exception e) {
                // Any exception thrown while resolving the resource or building the SSL options is
                // wrapped as READ_TRUST_STORE_FILE_FAILED, which stops the client configuration.
                throw new BaseException(CommonErrorCode.READ_TRUST_STORE_FILE_FAILED, e);
            }
        }
    }

    @Override
    public void setResourceLoader(@NonNull ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }
}
