/*
 * Spring configuration, active when commons.lock.type is REDISSON or unset, that turns Spring's
 * Redis properties plus RedissonProperties into a Redisson Config, builds a RedissonClient from
 * it, and registers the lock service and LockAspect beans. config() sets shared options, picks
 * cluster, sentinel or single-server mode, applies optional custom SSL and then every
 * RedissonConfigCustomizer. The Config and RedissonClient beans are skipped when the application
 * already defines them. The ResourceLoader that Spring passes through setResourceLoader is used to
 * locate the trust store.
 */
package com.renrelin.mp.bc.lock.redisson;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.bc.lock.annotation.LockAspect;
import com.renrelin.mp.bc.lock.constant.LockErrorCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.Codec;
import org.redisson.config.BaseConfig;
import org.redisson.config.Config;
import org.redisson.config.SslProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.lang.NonNull;

@Configuration
@ConditionalOnProperty(value = "commons.lock.type", havingValue = "REDISSON", matchIfMissing = true)
@EnableConfigurationProperties(value = {RedissonProperties.class, RedisProperties.class})
public class RedissonConfig implements ResourceLoaderAware {

    private static final String REDIS_PROTOCOL_PREFIX = "redis://";
    private static final String REDISS_PROTOCOL_PREFIX = "rediss://";

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    // Set through ResourceLoaderAware while this configuration bean initializes, before config()
    // runs; used only to locate the custom trust store.
    private ResourceLoader resourceLoader;

    @Autowired
    private RedissonProperties redissonProperties;

    @Autowired
    private RedisProperties redisProperties;

    // Optional: stays null when no customizer bean exists, which config() checks before looping.
    @Autowired(required = false)
    private List<RedissonConfigCustomizer> redissonConfigCustomizers;

    // The custom-ssl settings default to off, a blank path, a blank password and peer verification
    // left on.
    @Value("${spring.redis.custom-ssl.enabled:false}")
    private boolean enableCustomSsl;

    @Value("${spring.redis.custom-ssl.trust-store-resource-path:}")
    private String customSslTrustStoreResourcePath;
    @Value("${spring.redis.custom-ssl.trust-store-password:}")
    private String customSslTrustStorePassword;
    @Value("${spring.redis.custom-ssl.disable-peer-verification:false}")
    private boolean customSslDisablePeerVerification;

    /**
     * 创建 Config 会有 IOException
     */
    @Bean
    @ConditionalOnMissingBean
    public Config config() throws IOException {
        Config config = new Config();
        try {
            int timeout;
            // Without spring.redis.timeout the connect timeout is 10000 ms; otherwise the Duration
            // is narrowed to int milliseconds, so 3s becomes 3000.
            if (null == redisProperties.getTimeout()) {
                timeout = 10000;
            } else {
                timeout = (int) redisProperties.getTimeout().toMillis();
            }
            config.setThreads(redissonProperties.getThreads());
            config.setNettyThreads(redissonProperties.getNettyThreads());
            // The codec is loaded by fully qualified class name and needs an accessible
            // no-argument constructor; a bad name ends in the IllegalStateException below.
            config.setCodec((Codec) Class.forName(redissonProperties.getCodec()).getDeclaredConstructor().newInstance());

            BaseConfig<?> baseConfig;
            // Cluster mode takes precedence over sentinel, and sentinel over single server; the
            // cluster branch sets no database index.
            if (null != redisProperties.getCluster()) {
                RedisProperties.Cluster cluster = redisProperties.getCluster();
                String[] nodes = convert(cluster.getNodes());
                baseConfig = config.useClusterServers().addNodeAddress(nodes).setConnectTimeout(timeout)
                        .setUsername(redisProperties.getUsername()).setPassword(redisProperties.getPassword());
            } else if (null != redisProperties.getSentinel()) {
                RedisProperties.Sentinel sentinel = redisProperties.getSentinel();
                String[] nodes = convert(sentinel.getNodes());

                baseConfig = config.useSentinelServers().setMasterName(sentinel.getMaster())
                        .addSentinelAddress(nodes).setDatabase(redisProperties.getDatabase()).setConnectTimeout(timeout)
                        .setUsername(redisProperties.getUsername()).setPassword(redisProperties.getPassword());
            } else {
                String prefix = REDIS_PROTOCOL_PREFIX;
                if (redisProperties.getSsl().isEnabled()) {
                    prefix = REDISS_PROTOCOL_PREFIX;
                }
                baseConfig = config.useSingleServer()
                        .setAddress(prefix + redisProperties.getHost() + ":" + redisProperties.getPort())
                        .setConnectTimeout(timeout).setDatabase(redisProperties.getDatabase())
                        .setUsername(redisProperties.getUsername()).setPassword(redisProperties.getPassword());
            }

            // Runs after the mode is chosen because the SSL options live on the mode-specific
            // BaseConfig.
            initCustomSslConfig(baseConfig);

            // Customizers run last and can override anything set above; Spring sorts the injected
            // list by Ordered.
            if (redissonConfigCustomizers != null) {
                for (RedissonConfigCustomizer customizer : redissonConfigCustomizers) {
                    customizer.customize(config);
                }
            }

        } catch (Exception e) {
            // Every failure here, including the trust-store BaseException, is rethrown as
            // IllegalStateException, which fails creation of the Config bean.
            logger.warn("Configuration of Redisson is not correctly", e);
            throw new IllegalStateException("Configuration of Redisson is not correctly", e);
        }
        return config;
    }

    private void initCustomSslConfig(BaseConfig<?> baseConfig) {
        if (!enableCustomSsl) {
            return;
        }
        baseConfig.setSslProvider(SslProvider.JDK);
        // Hostname checking is turned off only when disable-peer-verification is true.
        baseConfig.setSslEnableEndpointIdentification(!customSslDisablePeerVerification);
        if (StringUtils.isNotBlank(customSslTrustStoreResourcePath)) {
            try {
                // 加载CA证书
                Resource resource = resourceLoader.getResource(customSslTrustStoreResourcePath);
                // The path is resolved by Spring's ResourceLoader, so classpath: and file:
                // locations both work; any failure surfaces as READ_TRUST_STORE_FILE_FAILED.
                baseConfig.setSslTruststore(resource.getURL());
                if (StringUtils.isNotBlank(customSslTrustStorePassword)) {
                    baseConfig.setSslTruststorePassword(customSslTrustStorePassword);
                }
            } catch (Exception e) {
                throw new BaseException(LockErrorCode.READ_TRUST_STORE_FILE_FAILED, e);
            }
        }
    }

    // Uses either the Config bean above or the application's own; shutdown is called when the
    // context closes.
    @Bean(destroyMethod = "shutdown")
    @ConditionalOnMissingBean
    public RedissonClient redissonClient(Config config) throws IOException {
        logger.debug("create RedissonClient, config is : {}", config.toYAML());
        return Redisson.create(config);
    }

    // Carries no ConditionalOnMissingBean, unlike Config and RedissonClient.
    @Bean
    public RedissonService lockService(RedissonClient redissonClient) {
        return new RedissonService(redissonClient);
    }


    private String[] convert(List<String> nodesObject) {
        List<String> nodes = new ArrayList<>(nodesObject.size());
        String prefix = redisProperties.getSsl().isEnabled() ? REDISS_PROTOCOL_PREFIX : REDIS_PROTOCOL_PREFIX;
        for (String node : nodesObject) {
            if (!node.startsWith(REDIS_PROTOCOL_PREFIX) && !node.startsWith(REDISS_PROTOCOL_PREFIX)) {
                nodes.add(prefix + node);
            } else {
                nodes.add(node);
            }
        }
        return nodes.toArray(new String[0]);
    }

    @Override
    public void setResourceLoader(@NonNull ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    // Receives whichever LockService bean the context holds and wires it into the annotation
    // aspect.
    @Bean
    public LockAspect lockAspect(LockService lockService) {
        return new LockAspect(lockService);
    }

}
