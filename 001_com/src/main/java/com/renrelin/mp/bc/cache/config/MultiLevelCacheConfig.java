/*
 * Wires the multi-level cache: a local Caffeine manager, a Redis manager that stores values as
 * typed JSON, the resolver the caching annotations name, the key generator, a CacheService over
 * both managers, and one Redis listener container shared by two listeners that also hold the local
 * manager. As a CachingConfigurer it makes the multi-level resolver the default for annotations
 * that name none. The bean-name constants must match the strings written in annotations and
 * keyGenerator attributes, or the lookup by name fails.
 */
package com.renrelin.mp.bc.cache.config;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.ObjectKeyGenerator;
import com.renrelin.mp.bc.cache.caffeine.CaffeineMultiCacheManager;
import com.renrelin.mp.bc.cache.interceptor.MultiLevelCacheResolver;
import com.renrelin.mp.bc.cache.listener.DelLocalCacheClear;
import com.renrelin.mp.bc.cache.listener.ExpirationLocalCacheClear;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.annotation.CachingConfigurer;
import org.springframework.cache.interceptor.CacheResolver;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisMultiCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializationContext;

/**
 * 多级缓存设置：本地 Caffeine、远程 Redis 两个缓存管理器，存储介质解析器，缓存服务，
 * 以及 Redis 键删除/过期时清除本地缓存的监听
 */
@Configuration
@EnableConfigurationProperties(MultiLevelCacheProperties.class)
public class MultiLevelCacheConfig implements CachingConfigurer {

    /**
     * 多级缓存注解使用的解析器名称
     */
    public static final String CACHE_RESOLVER_BEAN_NAME = "multiLevelCacheResolver";

    /**
     * ObjectKeyGenerator 的名称，注解中以 keyGenerator = "cacheObjectKeyGenerator" 引用
     */
    public static final String KEY_GENERATOR_BEAN_NAME = "cacheObjectKeyGenerator";

    /**
     * Created with no cache names, so local caches are made on demand by name.
     */
    @Bean
    public CaffeineMultiCacheManager caffeineMultiCacheManager() {
        return new CaffeineMultiCacheManager();
    }

    /**
     * 值以带类型信息的 JSON 存入 Redis，缓存的对象无需实现 Serializable
     */
    @Bean
    public RedisMultiCacheManager redisMultiCacheManager(RedisConnectionFactory redisConnectionFactory) {
        ObjectMapper objectMapper = new ObjectMapper();
        // findAndRegisterModules loads Jackson modules found on the classpath through
        // ServiceLoader, such as java.time support when present.
        objectMapper.findAndRegisterModules();
        // Extra properties in stored JSON, for example after a field is removed from a class, are
        // ignored instead of failing the read.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // 所有类型（含 List.of 等 JDK final 集合）都写入类型信息，读回原类型
        objectMapper.activateDefaultTyping(objectMapper.getPolymorphicTypeValidator(),
                ObjectMapper.DefaultTyping.EVERYTHING, JsonTypeInfo.As.PROPERTY);
        // With EVERYTHING typing, types Jackson cannot infer from JSON, such as Long, carry type
        // information, so a Long comes back as a Long and not an Integer.
        GenericJackson2JsonRedisSerializer serializer = GenericJackson2JsonRedisSerializer.builder()
                .objectMapper(objectMapper).build();
        // Only value serialization changes; the defaults keep string keys prefixed with the cache
        // name and "::", allow null values and set no time to live.
        RedisCacheConfiguration configuration = RedisCacheConfiguration.defaultCacheConfig()
                .serializeValuesWith(RedisSerializationContext.SerializationPair.fromSerializer(serializer));
        return RedisMultiCacheManager.create(redisConnectionFactory, configuration);
    }

    /**
     * Registered under the name the annotations' cacheResolver attribute refers to.
     */
    @Bean(name = CACHE_RESOLVER_BEAN_NAME)
    public MultiLevelCacheResolver multiLevelCacheResolver() {
        return new MultiLevelCacheResolver();
    }

    /**
     * 两个缓存管理器并存，@EnableCaching 的默认解析器也用多级解析器
     */
    @Override
    public CacheResolver cacheResolver() {
        // In a full @Configuration class this call is intercepted and returns the singleton bean,
        // so annotations with and without an explicit resolver share one instance.
        return multiLevelCacheResolver();
    }

    /**
     * Registered under the name used in keyGenerator attributes.
     */
    @Bean(name = KEY_GENERATOR_BEAN_NAME)
    public ObjectKeyGenerator cacheObjectKeyGenerator() {
        return new ObjectKeyGenerator();
    }

    @Bean
    public CacheService cacheService(CaffeineMultiCacheManager caffeineMultiCacheManager,
                                     RedisMultiCacheManager redisMultiCacheManager) {
        return new CacheService(caffeineMultiCacheManager, redisMultiCacheManager);
    }

    @Bean
    public RedisMessageListenerContainer multiLevelCacheListenerContainer(RedisConnectionFactory redisConnectionFactory) {
        // Set only with the connection factory; both listener beans below receive this same
        // instance.
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(redisConnectionFactory);
        return container;
    }

    /**
     * 监听开始时，若 Redis 未开启键空间通知，会设置 notify-keyspace-events 为 EA
     */
    @Bean
    public DelLocalCacheClear delLocalCacheClear(RedisMessageListenerContainer multiLevelCacheListenerContainer,
                                                 CaffeineMultiCacheManager caffeineMultiCacheManager) {
        // Shares the container and local cache manager with the expiration listener below.
        return new DelLocalCacheClear(multiLevelCacheListenerContainer, caffeineMultiCacheManager);
    }

    @Bean
    public ExpirationLocalCacheClear expirationLocalCacheClear(RedisMessageListenerContainer multiLevelCacheListenerContainer,
                                                               CaffeineMultiCacheManager caffeineMultiCacheManager) {
        return new ExpirationLocalCacheClear(multiLevelCacheListenerContainer, caffeineMultiCacheManager);
    }
}
