/*
 * Checks every initialized bean for the listener annotation and turns its single handler method
 * into a Kafka listener endpoint held by a registrar. The topic and consumer group come from the
 * annotation and the shared event properties. When auto-declare is on, a NewTopic singleton is
 * also registered per topic. Endpoints are only collected during post-processing.
 * afterSingletonsInstantiated then wires the registrar to the framework's endpoint registry and
 * default container factory and hands the endpoints over. setBeanFactory has to run before any
 * bean is processed, because every later step reads the factory it stores.
 */
package com.renrelin.mp.bc.event.anotation.kafka;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.MiddlewareType;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils;
import com.renrelin.mp.bc.event.service.kafka.KafkaTopicNameStrategy;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.admin.NewTopic;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.config.EmbeddedValueResolver;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.kafka.config.KafkaListenerContainerFactory;
import org.springframework.kafka.config.KafkaListenerEndpointRegistrar;
import org.springframework.kafka.config.KafkaListenerEndpointRegistry;
import org.springframework.kafka.config.MethodKafkaListenerEndpoint;
import org.springframework.kafka.config.TopicBuilder;
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory;
import org.springframework.util.StringValueResolver;

/**
 * 为 {@link FrameworkEventListener} 标注的 bean 注册 Kafka 监听，topic 与 KafkaFrameworkEventServiceImpl 发送时一致：
 * 配置了 eventTopic 时所有事件共用该 topic，按消息 key（keyPrefix + 事件类名 + keySuffix）过滤；
 * 否则使用 {@link KafkaTopicNameStrategy} 生成的 topic。注解 queue 为消费组
 */
public class KafkaEventAnnotationBeanPostProcessor
        implements BeanPostProcessor, Ordered, BeanFactoryAware, SmartInitializingSingleton {

    /**
     * Container factory bean name used for every endpoint whose annotation leaves containerFactory
     * blank.
     */
    private static final String DEFAULT_CONTAINER_FACTORY = "kafkaListenerContainerFactory";

    private BeanFactory beanFactory;

    private StringValueResolver embeddedValueResolver;

    /**
     * One registrar gathers the endpoints of all listener beans until afterSingletonsInstantiated
     * passes them on.
     */
    private final KafkaListenerEndpointRegistrar registrar = new KafkaListenerEndpointRegistrar();

    /**
     * Shared factory that builds the invocable handler for each endpoint. It is initialized once
     * in setBeanFactory.
     */
    private final DefaultMessageHandlerMethodFactory messageHandlerMethodFactory = new DefaultMessageHandlerMethodFactory();

    /**
     * Supplies the numeric suffix that keeps endpoint ids unique, e.g. #0 for the first registered
     * listener and #1 for the next.
     */
    private final AtomicInteger counter = new AtomicInteger();

    /**
     * Cache of target classes already found without the listener annotation, so later beans of the
     * same class skip the lookup. It is cleared once all singletons exist.
     */
    private final Set<Class<?>> nonAnnotatedClasses = ConcurrentHashMap.newKeySet();

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
        // Placeholder resolution is only available with a configurable factory. Otherwise resolve
        // returns annotation text unchanged.
        if (beanFactory instanceof ConfigurableBeanFactory configurableBeanFactory) {
            this.embeddedValueResolver = new EmbeddedValueResolver(configurableBeanFactory);
        }
        this.registrar.setBeanFactory(beanFactory);
        this.messageHandlerMethodFactory.setBeanFactory(beanFactory);
        // Initializes the handler factory before any endpoint receives it in processListener.
        this.messageHandlerMethodFactory.afterPropertiesSet();
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Unwraps AOP proxies so the annotation on the real class is found even when the bean is
        // proxied.
        Class<?> targetClass = AopProxyUtils.ultimateTargetClass(bean);
        if (this.nonAnnotatedClasses.contains(targetClass)) {
            return bean;
        }
        FrameworkEventListener frameworkEventListener = AnnotationUtils.findAnnotation(targetClass, FrameworkEventListener.class);
        if (frameworkEventListener == null) {
            this.nonAnnotatedClasses.add(targetClass);
            return bean;
        }
        // Looked up for each annotated bean, so getBean fails startup if the properties bean does
        // not exist.
        FrameworkEventConfigProperties properties = this.beanFactory.getBean(FrameworkEventConfigProperties.class);
        // 配置了多种中间件时，只注册 kafka 类型的 listener
        if (!properties.getTypes().isEmpty() && !MiddlewareType.KAFKA.name().equalsIgnoreCase(frameworkEventListener.type())) {
            // The bean is returned untouched so another middleware's post-processor can take it.
            // When types is empty, the type attribute is ignored and every annotated listener is
            // registered here. When types is set, only type "kafka" in any letter case passes.
            return bean;
        }
        Map<Method, FrameworkEventHandler> annotatedMethods = MethodIntrospector.selectMethods(targetClass,
                (MethodIntrospector.MetadataLookup<FrameworkEventHandler>) method ->
                        AnnotatedElementUtils.findMergedAnnotation(method, FrameworkEventHandler.class));
        // Zero or several handler methods abort startup with IllegalArgumentException, because one
        // endpoint binds exactly one method.
        if (annotatedMethods.size() != 1) {
            throw new IllegalArgumentException("@FrameworkEventListener 类需要且只能有一个 @FrameworkEventHandler 方法: " + targetClass);
        }
        processListener(frameworkEventListener, annotatedMethods.keySet().iterator().next(), bean, properties);
        return bean;
    }

    private void processListener(FrameworkEventListener frameworkEventListener, Method method, Object bean,
                                 FrameworkEventConfigProperties properties) {
        // Only the first listed event type is used. An empty value array throws
        // ArrayIndexOutOfBoundsException.
        Class<? extends FrameworkEvent> event = frameworkEventListener.value()[0];
        FrameworkEventConfigProperties.Kafka kafka = properties.getKafka();

        MethodKafkaListenerEndpoint<Object, Object> endpoint = new MethodKafkaListenerEndpoint<>();
        endpoint.setBean(bean);
        // Maps the handler onto the bean's runtime class, so a proxied bean is invoked through its
        // proxy.
        endpoint.setMethod(AopUtils.selectInvocableMethod(method, bean.getClass()));
        endpoint.setMessageHandlerMethodFactory(this.messageHandlerMethodFactory);
        endpoint.setId("com.renrelin.mp.bc.event.KafkaListenerEndpointContainer#" + this.counter.getAndIncrement());
        endpoint.setBeanFactory(this.beanFactory);
        // With no queue text, no group id is set here and the container factory or consumer
        // settings supply it.
        if (org.springframework.util.StringUtils.hasText(frameworkEventListener.queue())) {
            endpoint.setGroupId(resolve(frameworkEventListener.queue()));
        }

        String topic;
        // A blank eventTopic gives each event its own strategy-built topic. Otherwise all events
        // share one topic and are told apart by record key.
        if (StringUtils.isBlank(kafka.getEventTopic())) {
            topic = KafkaTopicNameStrategy.buildTopic(event, properties);
        } else {
            topic = kafka.getEventTopic();
            // Example: prefix "app.", event class OrderCreated and no suffix give the key
            // "app.OrderCreated", since null prefix or suffix count as empty. The filter compares
            // String.valueOf of the record key, so a record with a null key becomes "null" and is
            // discarded.
            String key = StringUtils.defaultString(kafka.getKeyPrefix()) + event.getSimpleName()
                    + StringUtils.defaultString(kafka.getKeySuffix());
            // 共用 topic 时丢弃其他事件的消息
            endpoint.setRecordFilterStrategy(consumerRecord -> !key.equals(String.valueOf(consumerRecord.key())));
        }
        endpoint.setTopics(topic);

        // A null enableAutoDeclare counts as off.
        if (Boolean.TRUE.equals(properties.getEnableAutoDeclare())) {
            declare(frameworkEventListener, topic);
        }

        // A null factory makes the registrar fall back to the default factory name set in
        // afterSingletonsInstantiated.
        KafkaListenerContainerFactory<?> factory = null;
        if (org.springframework.util.StringUtils.hasText(frameworkEventListener.containerFactory())) {
            factory = this.beanFactory.getBean(resolve(frameworkEventListener.containerFactory()),
                    KafkaListenerContainerFactory.class);
        }
        this.registrar.registerEndpoint(endpoint, factory);
    }

    /**
     * 以 NewTopic bean 的形式注册 topic，由 KafkaAdmin 启动时创建
     */
    private void declare(FrameworkEventListener frameworkEventListener, String topic) {
        // Each listener gets a fresh config that every customizer bean then changes in turn, so
        // for any value the last customizer to set it wins.
        KafkaDeclareConfig declareConfig = new KafkaDeclareConfig(frameworkEventListener);
        for (KafkaTopicAutoDeclareListener autoDeclareListener : ((ListableBeanFactory) this.beanFactory)
                .getBeansOfType(KafkaTopicAutoDeclareListener.class).values()) {
            autoDeclareListener.customConfigure(declareConfig);
        }
        String name = "frameworkEvent.topic." + topic;
        ConfigurableBeanFactory configurableBeanFactory = (ConfigurableBeanFactory) this.beanFactory;
        // Only the first listener on a topic registers its NewTopic. Partitions or replicas
        // customized for later listeners on the same topic are not applied. Both casts require the
        // factory to be listable and configurable.
        if (!configurableBeanFactory.containsBean(name)) {
            NewTopic newTopic = TopicBuilder.name(topic).partitions(declareConfig.getNumPartitions())
                    .replicas(declareConfig.getReplicationFactor()).build();
            configurableBeanFactory.registerSingleton(name, newTopic);
        }
    }

    /**
     * Resolves placeholders and expressions in annotation strings when a resolver exists.
     */
    private String resolve(String value) {
        return this.embeddedValueResolver != null ? this.embeddedValueResolver.resolveStringValue(value) : value;
    }

    @Override
    public void afterSingletonsInstantiated() {
        // Every singleton has been processed by now, so the class cache is dropped.
        this.nonAnnotatedClasses.clear();
        this.registrar.setContainerFactoryBeanName(DEFAULT_CONTAINER_FACTORY);
        // Requires a KafkaListenerEndpointRegistry bean under the framework's fixed name,
        // otherwise getBean fails startup.
        this.registrar.setEndpointRegistry(this.beanFactory.getBean(
                FrameworkEventListenerConfigUtils.FRAMEWORK_EVENT_LISTENER_ENDPOINT_REGISTRY_BEAN_NAME,
                KafkaListenerEndpointRegistry.class));
        // Passes every endpoint collected so far to the registry.
        this.registrar.afterPropertiesSet();
    }

    @Override
    public int getOrder() {
        // Runs after higher-priority post-processors, so the bean it sees may already be a proxy.
        // That is why the target class is unwrapped.
        return Ordered.LOWEST_PRECEDENCE;
    }
}
