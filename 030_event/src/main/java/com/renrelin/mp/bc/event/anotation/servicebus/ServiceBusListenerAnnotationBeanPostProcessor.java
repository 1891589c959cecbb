/*
 * Turns beans whose class carries @FrameworkEventListener and exactly one @FrameworkEventHandler
 * method into JMS listener endpoints. When auto-declare is enabled, it also creates or updates the
 * matching Service Bus queue, or the topic, subscription and optional SQL route rule, through the
 * administration client. Endpoints are collected in a registrar during
 * postProcessAfterInitialization. They are handed to the endpoint registry only in
 * afterSingletonsInstantiated, after any JmsListenerConfigurer beans have run. Existing queues,
 * topics and subscriptions are read from Service Bus into in-memory maps the first time a
 * declaration is needed; those maps grow as entities are created and are cleared once all
 * singletons exist.
 */
package com.renrelin.mp.bc.event.anotation.servicebus;

import com.azure.core.http.rest.PagedIterable;
import com.azure.messaging.servicebus.administration.ServiceBusAdministrationClient;
import com.azure.messaging.servicebus.administration.ServiceBusAdministrationClientBuilder;
import com.azure.messaging.servicebus.administration.models.CreateRuleOptions;
import com.azure.messaging.servicebus.administration.models.QueueProperties;
import com.azure.messaging.servicebus.administration.models.RuleProperties;
import com.azure.messaging.servicebus.administration.models.SqlRuleFilter;
import com.azure.messaging.servicebus.administration.models.SubscriptionProperties;
import com.azure.messaging.servicebus.administration.models.TopicProperties;
import com.azure.spring.cloud.autoconfigure.implementation.jms.properties.AzureServiceBusJmsProperties;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.service.servicebus.ServiceBusDestinationStrategy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopInfrastructureBean;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.config.EmbeddedValueResolver;
import org.springframework.beans.factory.support.MergedBeanDefinitionPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.jms.annotation.JmsListenerConfigurer;
import org.springframework.jms.config.JmsListenerConfigUtils;
import org.springframework.jms.config.JmsListenerContainerFactory;
import org.springframework.jms.config.JmsListenerEndpointRegistrar;
import org.springframework.jms.config.JmsListenerEndpointRegistry;
import org.springframework.jms.config.MethodJmsListenerEndpoint;
import org.springframework.lang.Nullable;
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory;
import org.springframework.messaging.handler.annotation.support.MessageHandlerMethodFactory;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.util.StringValueResolver;

/**
 * Registers JMS listener endpoints for beans annotated with @FrameworkEventListener
 * and optionally declares the matching Service Bus queues, topics and subscriptions.
 */
public class ServiceBusListenerAnnotationBeanPostProcessor
        implements MergedBeanDefinitionPostProcessor, Ordered, BeanFactoryAware, SmartInitializingSingleton {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final FrameworkEventConfigProperties frameworkEventConfigProperties;

    private final AzureServiceBusJmsProperties azureServiceBusJmsProperties;

    private BeanFactory beanFactory;

    private StringValueResolver embeddedValueResolver;

    private JmsListenerEndpointRegistry endpointRegistry;

    /**
     * Source of the numeric suffix in endpoint ids; it starts at 0 and grows by one for each
     * registered handler.
     */
    private final AtomicInteger counter = new AtomicInteger();

    /**
     * Given to every endpoint when it is created, before the registrar's own handler method
     * factory is known; the real factory is set or built lazily later.
     */
    private final ServiceBusListenerAnnotationBeanPostProcessor.MessageHandlerMethodFactoryAdapter messageHandlerMethodFactory =
            new ServiceBusListenerAnnotationBeanPostProcessor.MessageHandlerMethodFactoryAdapter();

    /**
     * Classes already found to have no handler method, so later beans of the same class skip the
     * reflective method scan.
     */
    private final Set<Class<?>> nonAnnotatedClasses =
            Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>(64));

    /**
     * Collects endpoints as beans are processed; nothing is started until afterPropertiesSet is
     * called on it in afterSingletonsInstantiated.
     */
    private final JmsListenerEndpointRegistrar registrar = new JmsListenerEndpointRegistrar();

    /**
     * Maps each topic name in lower case to the names of its known subscriptions; filled by
     * checkCache and by each topic or subscription this class creates.
     */
    private final Map<String , Set<String>> alreadyExistedTopicSubscription = new ConcurrentHashMap<>(64);

    /**
     * Holds the same topics keyed by their properties object, with subscription properties as
     * values, which are the objects passed back to the update calls.
     */
    private final Map<TopicProperties , Set<SubscriptionProperties>> alreadyExistedTopicSubscriptionProperties = new ConcurrentHashMap<>(64);

    /**
     * Maps each queue name in lower case to the properties returned by Service Bus, used both to
     * test existence and as the object to update.
     */
    private final Map<String , QueueProperties> alreadyExistedQueue = new ConcurrentHashMap<>(64);

    /**
     * True once the three maps above hold the state read from Service Bus; reset to false when the
     * maps are cleared.
     */
    private final AtomicBoolean initCache = new AtomicBoolean(false);

    private final ServiceBusAdministrationClient administrationClient;

    public ServiceBusListenerAnnotationBeanPostProcessor(FrameworkEventConfigProperties frameworkEventConfigProperties,
                                                         AzureServiceBusJmsProperties azureServiceBusJmsProperties) {
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;
        this.azureServiceBusJmsProperties = azureServiceBusJmsProperties;
        // The administration client is built eagerly from the JMS connection string, so that
        // string must be set even when auto-declare is off.
        this.administrationClient = new ServiceBusAdministrationClientBuilder()
                .connectionString(azureServiceBusJmsProperties.getConnectionString()).buildClient();
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
        // Without a configurable factory no resolver is created, and resolve then returns
        // annotation values unchanged.
        if (beanFactory instanceof ConfigurableBeanFactory) {
            this.embeddedValueResolver = new EmbeddedValueResolver((ConfigurableBeanFactory) beanFactory);
        }
        // The registrar needs the factory to look up container factories by bean name when
        // endpoints are registered.
        this.registrar.setBeanFactory(beanFactory);
    }

    /**
     * Nothing is prepared from merged definitions; all work happens after initialization.
     */
    @Override
    public void postProcessMergedBeanDefinition(RootBeanDefinition beanDefinition, Class<?> beanType,
                                                String beanName) {

    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Infrastructure beans and the JMS container factory and registry cannot carry listener
        // handlers, so they are passed through untouched.
        if (bean instanceof AopInfrastructureBean || bean instanceof JmsListenerContainerFactory
                || bean instanceof JmsListenerEndpointRegistry) {
            return bean;
        }

        // The bean may already be a proxy, so annotations are read from the class behind it.
        Class<?> targetClass = AopProxyUtils.ultimateTargetClass(bean);
        // isCandidateClass is a cheap pre-check that rules out classes which cannot carry the
        // annotation before any reflection on methods.
        if (!this.nonAnnotatedClasses.contains(targetClass) &&
                AnnotationUtils.isCandidateClass(targetClass, FrameworkEventListener.class)) {
            FrameworkEventListener frameworkEventListener = AnnotationUtils.getAnnotation(targetClass, FrameworkEventListener.class);
            // Maps every method, including inherited and interface methods, to its merged
            // @FrameworkEventHandler; methods without that annotation are left out.
            Map<Method, FrameworkEventHandler> annotatedMethods = MethodIntrospector.selectMethods(targetClass,
                    (MethodIntrospector.MetadataLookup<FrameworkEventHandler>) method -> AnnotatedElementUtils.getMergedAnnotation(method,
                            FrameworkEventHandler.class));
            if (annotatedMethods.isEmpty()) {
                this.nonAnnotatedClasses.add(targetClass);
                if (this.logger.isTraceEnabled()) {
                    this.logger.trace("No @FrameworkEventHandler annotations found on bean type: {}", targetClass);
                }
            } else {
                // A listener class may declare only one handler method; two or more make the
                // bean's creation fail.
                if (annotatedMethods.size() > 1) {
                    throw new IllegalArgumentException("find more than one @FrameworkEventHandler annotation on method for class: " +
                            targetClass);
                }
                // A handler method on a class without @FrameworkEventListener is rejected rather
                // than registered with no destination.
                if (null == frameworkEventListener) {
                    throw new IllegalArgumentException("no @FrameworkEventListener annotation on class " + targetClass);
                }
                // At most one entry remains here, so processListener runs once.
                annotatedMethods.forEach((method, frameworkEventHandler) ->
                        processListener(frameworkEventListener, frameworkEventHandler, method, bean));
            }
        }
        return bean;
    }

    protected void processListener(FrameworkEventListener frameworkEventListener,
                                   FrameworkEventHandler frameworkEventHandler, Method mostSpecificMethod,
                                   Object bean) {
        // Picks the method that can actually be called on the bean's runtime class, which matters
        // when the bean is a proxy.
        Method invocableMethod = AopUtils.selectInvocableMethod(mostSpecificMethod, bean.getClass());
        MethodJmsListenerEndpoint endpoint = new MethodJmsListenerEndpoint();

        endpoint.setBean(bean);
        endpoint.setMethod(invocableMethod);
        endpoint.setMostSpecificMethod(mostSpecificMethod);
        endpoint.setMessageHandlerMethodFactory(this.messageHandlerMethodFactory);
        endpoint.setEmbeddedValueResolver(this.embeddedValueResolver);
        endpoint.setBeanFactory(this.beanFactory);
        // Ids come out as the fixed prefix followed by 0, 1, 2 and so on, one per endpoint, so
        // they stay unique within this post-processor.
        endpoint.setId(getEndpointId());
        // Only the first entry of value() is used, and it must exist; the strategy maps it to a
        // destination name using the configuration properties, and placeholders in the result are
        // then resolved.
        String topicOrQueueName = resolve(ServiceBusDestinationStrategy
                .findTopicOrQueueName(frameworkEventListener.value()[0],
                frameworkEventConfigProperties));
        endpoint.setDestination(topicOrQueueName);

        String subscriptionName = null;
        String route = null;
        // queue() names a subscription, not a queue; a subscription name makes autoDeclare and the
        // factory choice below treat the destination as a topic.
        if (StringUtils.hasText(frameworkEventListener.queue())) {
            subscriptionName = resolve(frameworkEventListener.queue());
            endpoint.setSubscription(subscriptionName);
        }
        // With route filtering on, route keeps queue()'s subscription and becomes a filter value;
        // with it off, route replaces the subscription. For example, queue "a" and route "b" give
        // subscription "a" with filter value "b" in the first case, and subscription "b" with no
        // filter in the second.
        if (StringUtils.hasText(frameworkEventListener.route())) {
            if (Boolean.TRUE.equals(this.frameworkEventConfigProperties.getServiceBus().getEnableRouteFilter())) {
                route = resolve(frameworkEventListener.route());
            } else {
                subscriptionName = resolve(frameworkEventListener.route());
                endpoint.setSubscription(subscriptionName);
            }
        }

        // Stays null when no bean name applies, in which case the registrar falls back to the bean
        // named jmsListenerContainerFactory, which is set in afterSingletonsInstantiated.
        JmsListenerContainerFactory<?> factory = null;
        String containerFactoryBeanName = resolve(frameworkEventListener.containerFactory());
        // A subscription, given through queue or through route, defaults to the topic container
        // factory.
        if (!StringUtils.hasText(containerFactoryBeanName) && StringUtils.hasText(subscriptionName)) {
            containerFactoryBeanName = "topicJmsListenerContainerFactory";
        }
        // Naming a factory that does not exist fails startup, with the method and the bean name in
        // the message.
        if (StringUtils.hasText(containerFactoryBeanName)) {
            Assert.state(this.beanFactory != null, "BeanFactory must be set to obtain container factory by bean name");
            try {
                factory = this.beanFactory.getBean(containerFactoryBeanName, JmsListenerContainerFactory.class);
            } catch (NoSuchBeanDefinitionException ex) {
                throw new BeanInitializationException("Could not register FrameworkEventListener endpoint on [" +
                        mostSpecificMethod + "], no " + JmsListenerContainerFactory.class.getSimpleName() +
                        " with id '" + containerFactoryBeanName + "' was found in the application context", ex);
            }
        }

        // Declaration happens during bean creation, before the endpoint is queued, so a failing
        // administration call stops this bean's creation.
        if (Boolean.TRUE.equals(this.frameworkEventConfigProperties.getEnableAutoDeclare())) {
            autoDeclare(frameworkEventListener, topicOrQueueName, subscriptionName, route);
        }

        // The endpoint is only queued here; its container is built when the registrar is
        // initialized.
        this.registrar.registerEndpoint(endpoint, factory);
    }

    /**
     * A non-empty subscription name selects the topic path; otherwise the destination is treated
     * as a queue.
     */
    private void autoDeclare(FrameworkEventListener frameworkEventListener, String topicOrQueueName,
                             String subscriptionName, String route) {
        //init cache
        checkCache();

        if (StringUtils.hasText(subscriptionName)) {
            //subscription
            ServiceBusTopicSubscriptionDeclareConfig declareConfig =
                    new ServiceBusTopicSubscriptionDeclareConfig(frameworkEventListener);

            // Every listener bean may change the config before it is used; the bean factory must
            // be a ListableBeanFactory for this cast.
            Collection<ServiceBusTopicSubscriptionAutoDeclareListener> autoDeclareListeners =
                    ((ListableBeanFactory) this.beanFactory).getBeansOfType(ServiceBusTopicSubscriptionAutoDeclareListener.class).values();
            for (ServiceBusTopicSubscriptionAutoDeclareListener autoDeclareListener : autoDeclareListeners) {
                autoDeclareListener.customConfigure(declareConfig);
            }

            //auto declare
            createOrUpdateTopicSubscription(topicOrQueueName, subscriptionName,
                    declareConfig.isUpdateIfExisted(), declareConfig.getTopicConfig(), declareConfig.getSubscriptionConfig());

            //route
            createOrUpdateRouteRule(topicOrQueueName, subscriptionName, route);
        } else {
            //queue
            ServiceBusQueueDeclareConfig declareConfig =
                    new ServiceBusQueueDeclareConfig(frameworkEventListener);

            // Applies the same customization step as the subscription path, here to the queue
            // config.
            Collection<ServiceBusQueueAutoDeclareListener> autoDeclareListeners =
                    ((ListableBeanFactory) this.beanFactory).getBeansOfType(ServiceBusQueueAutoDeclareListener.class).values();
            for (ServiceBusQueueAutoDeclareListener autoDeclareListener : autoDeclareListeners) {
                autoDeclareListener.customConfigure(declareConfig);
            }

            //auto declare
            createOrUpdateQueue(topicOrQueueName, declareConfig.isUpdateIfExisted(),
                    declareConfig.getQueueConfig());
        }
    }

    /**
     * The name is lowered first so it matches the keys checkCache stored; the service is called to
     * create a queue that is unknown, or to update a known one only when updateIfExisted is set.
     */
    private void createOrUpdateQueue(String queueName, boolean updateIfExisted,
                                     ServiceBusQueueDeclareConfig.QueueConfig queueConfig) {
        queueName = queueName.toLowerCase();
        if (this.alreadyExistedQueue.containsKey(queueName)) {
            if (updateIfExisted) {
                QueueProperties queueProperties = this.alreadyExistedQueue.get(queueName);
                // The cached properties object is changed in place and sent back, so the cache
                // keeps the updated values.
                queueConfig.updateQueueProperties(queueProperties);
                this.administrationClient.updateQueue(queueProperties);
            }
        } else {
            QueueProperties queueProperties = this.administrationClient.createQueue(queueName,
                    queueConfig.toCreateQueueOptions());
            // Caching the created queue makes a second listener on the same queue take the update
            // branch instead of creating it again.
            this.alreadyExistedQueue.put(queueName, queueProperties);
        }
    }

    /**
     * Covers three cases: if the topic is unknown, it creates the topic and subscription; if the
     * topic is known but the subscription is not, it creates the subscription; if both are known,
     * it updates them when updateIfExisted is set.
     */
    private void createOrUpdateTopicSubscription(String topicName, String subscriptionName,
                                                 boolean updateIfExisted, ServiceBusTopicSubscriptionDeclareConfig.TopicConfig topicConfig,
                                                 ServiceBusTopicSubscriptionDeclareConfig.SubscriptionConfig subscriptionConfig) {
        String lowerCaseTopicName = topicName.toLowerCase();
        if (this.alreadyExistedTopicSubscription.containsKey(lowerCaseTopicName)) {
            // The properties map is keyed by object, so the topic is found by scanning for a name
            // that is equal ignoring case.
            TopicProperties topicProperties = this.alreadyExistedTopicSubscriptionProperties.keySet().stream()
                    .filter(t -> t.getName().equalsIgnoreCase(lowerCaseTopicName)).findFirst().orElse(null);
            if (updateIfExisted && null != topicProperties) {
                topicConfig.updateTopicProperties(topicProperties);
                this.administrationClient.updateTopic(topicProperties);
            }

            // Subscription names are compared ignoring case, because cached names are lower case
            // while annotation values may not be.
            String existedSubscriptionName = this.alreadyExistedTopicSubscription.get(lowerCaseTopicName).stream()
                    .filter(s -> s.equalsIgnoreCase(subscriptionName)).findFirst().orElse(null);
            if (StringUtils.hasText(existedSubscriptionName)) {
                if (updateIfExisted) {
                    SubscriptionProperties subscriptionProperties = this.alreadyExistedTopicSubscriptionProperties
                            .get(topicProperties).stream()
                            .filter(s -> s.getSubscriptionName().equalsIgnoreCase(subscriptionName))
                            .findFirst().orElse(null);
                    if (null != subscriptionProperties) {
                        subscriptionConfig.updateSubscriptionProperties(subscriptionProperties);
                        this.administrationClient.updateSubscription(subscriptionProperties);
                    }
                }
            } else {
                // The subscription is created under the lower-case topic name and recorded in both
                // maps, so later handlers on the same subscription find it.
                SubscriptionProperties subscriptionProperties =
                        this.administrationClient.createSubscription(lowerCaseTopicName, subscriptionName,
                                subscriptionConfig.toCreateSubscriptionOptions());
                this.alreadyExistedTopicSubscription.get(lowerCaseTopicName).add(subscriptionName);
                this.alreadyExistedTopicSubscriptionProperties.get(topicProperties).add(subscriptionProperties);
            }
        } else {
            // The topic and its first subscription are created together, and each map gets a new
            // set holding that one subscription.
            TopicProperties topicProperties = this.administrationClient.createTopic(lowerCaseTopicName,
                    topicConfig.toCreateTopicOptions());
            SubscriptionProperties subscriptionProperties =
                    this.administrationClient.createSubscription(lowerCaseTopicName, subscriptionName,
                    subscriptionConfig.toCreateSubscriptionOptions());
            Set<String> subscriptionNames = new HashSet<>(16);
            subscriptionNames.add(subscriptionName);
            Set<SubscriptionProperties> subscriptions = new HashSet<>(16);
            subscriptions.add(subscriptionProperties);
            this.alreadyExistedTopicSubscription.put(lowerCaseTopicName, subscriptionNames);
            this.alreadyExistedTopicSubscriptionProperties.put(topicProperties, subscriptions);
        }
    }

    /**
     * Acts only when a route is given and route filtering is on; processListener passes a route
     * only in that case.
     */
    private void createOrUpdateRouteRule(String topicName, String subscriptionName, String route) {
        if (!StringUtils.hasText(route)) {
            return;
        }
        if (Boolean.TRUE.equals(this.frameworkEventConfigProperties.getServiceBus().getEnableRouteFilter())) {
            RuleProperties targetRouteRule = null;

            PagedIterable<RuleProperties> ruleProperties = this.administrationClient.listRules(topicName,
                    subscriptionName);
            // The $Default rule accepts every message, so it is removed to leave the route filter
            // as the only rule; the loop also picks up an existing rule named
            // cbyMpServiceBusRouteRule.
            for (RuleProperties ruleProperty : ruleProperties) {
                if ("$Default".equals(ruleProperty.getName())) {
                    this.administrationClient.deleteRule(topicName, subscriptionName,
                            "$Default");
                    continue;
                }
                if ("cbyMpServiceBusRouteRule".equals(ruleProperty.getName())) {
                    targetRouteRule = ruleProperty;
                }
            }

            // For route "orders" the filter becomes cby_mp_service_bus_route_key='orders', so only
            // messages whose property of that name equals the route reach this subscription.
            String filterExpression = String.format("%s='%s'", "cby_mp_service_bus_route_key", route);
            SqlRuleFilter sqlRuleFilter = new SqlRuleFilter(filterExpression);
            // An existing rule keeps its name and gets the new filter; otherwise a new rule named
            // cbyMpServiceBusRouteRule is created.
            if (null != targetRouteRule) {
                targetRouteRule.setFilter(sqlRuleFilter);
                this.administrationClient.updateRule(topicName, subscriptionName, targetRouteRule);
            } else {
                this.administrationClient.createRule(topicName, "cbyMpServiceBusRouteRule",
                        subscriptionName, new CreateRuleOptions(sqlRuleFilter));
            }
        }
    }

    /**
     * Reads every topic with its subscriptions, and every queue, once, storing names in lower
     * case; later calls do nothing until the flag is reset.
     */
    private void checkCache() {
        if (!this.initCache.get()) {
            this.administrationClient.listTopics().stream().forEach(topicProperties -> {
                String topicName = topicProperties.getName().toLowerCase();
                Set<String> subscriptions = new HashSet<>(16);
                Set<SubscriptionProperties> subscriptionProperties = new HashSet<>(16);
                this.alreadyExistedTopicSubscription.put(topicName, subscriptions);
                this.alreadyExistedTopicSubscriptionProperties.put(topicProperties, subscriptionProperties);
                this.administrationClient.listSubscriptions(topicName).stream().forEach(subscription -> {
                    subscriptions.add(subscription.getSubscriptionName().toLowerCase());
                    subscriptionProperties.add(subscription);
                });
            });
            this.administrationClient.listQueues().stream()
                    .forEach(queue -> this.alreadyExistedQueue.put(queue.getName().toLowerCase(), queue));
            this.initCache.set(true);
        }
    }

    private String getEndpointId() {
        return "com.renrelin.mp.bc.event.ServiceBusListenerEndpointContainer#" +
                this.counter.getAndIncrement();
    }

    /**
     * Returns the value unchanged when no resolver exists; otherwise placeholders in it are
     * expanded.
     */
    private String resolve(String value) {
        return (this.embeddedValueResolver != null ? this.embeddedValueResolver.resolveStringValue(value) : value);
    }

    /**
     * Runs once, after all singletons, and so all listener beans, have been created and processed.
     */
    @Override
    public void afterSingletonsInstantiated() {
        // release caches that are only needed while the singletons are created
        this.nonAnnotatedClasses.clear();
        // The Service Bus snapshot is dropped, so a later declaration would read it again through
        // checkCache.
        this.alreadyExistedTopicSubscription.clear();
        this.alreadyExistedTopicSubscriptionProperties.clear();
        this.alreadyExistedQueue.clear();
        this.initCache.set(false);

        if (this.beanFactory instanceof  ListableBeanFactory) {
            Map<String, JmsListenerConfigurer> instances = ((ListableBeanFactory) this.beanFactory)
                    .getBeansOfType(JmsListenerConfigurer.class);

            List<JmsListenerConfigurer> configurers = new ArrayList<>(instances.values());

            // Sorting by @Order or Ordered makes the configurers act on the registrar in a defined
            // order.
            AnnotationAwareOrderComparator.sort(configurers);

            for (JmsListenerConfigurer configurer : configurers) {
                configurer.configureJmsListeners(this.registrar);
            }
        }

        // Set after the configurers run, so this default name for endpoints registered with a null
        // factory overrides any name a configurer set.
        this.registrar.setContainerFactoryBeanName("jmsListenerContainerFactory");

        // A configurer may have supplied its own registry; only when none was supplied is the
        // standard registry bean looked up and used.
        if (this.registrar.getEndpointRegistry() == null) {
            if (this.endpointRegistry == null) {
                Assert.state(this.beanFactory != null,
                        "BeanFactory must be set to find endpoint registry by bean name");
                this.endpointRegistry = this.beanFactory.getBean(
                        JmsListenerConfigUtils.JMS_LISTENER_ENDPOINT_REGISTRY_BEAN_NAME,
                        JmsListenerEndpointRegistry.class);
            }
            this.registrar.setEndpointRegistry(this.endpointRegistry);
        }

        // A handler method factory supplied by a configurer is passed to the adapter that all
        // endpoints already hold.
        MessageHandlerMethodFactory handlerMethodFactory =
                this.registrar.getMessageHandlerMethodFactory();
        if (handlerMethodFactory != null) {
            this.messageHandlerMethodFactory.setMessageHandlerMethodFactory(handlerMethodFactory);
        }

        // Registers every collected endpoint with the registry, which creates their containers.
        this.registrar.afterPropertiesSet();
    }

    @Override
    public int getOrder() {
        // Runs after ordered post-processors, so beans seen here may already be proxied.
        return Ordered.LOWEST_PRECEDENCE;
    }

    /**
     * Endpoints keep this delegating object, and the real factory is chosen the first time a
     * handler method is created.
     */
    private class MessageHandlerMethodFactoryAdapter implements MessageHandlerMethodFactory {

        @Nullable
        private MessageHandlerMethodFactory messageHandlerMethodFactory;

        public void setMessageHandlerMethodFactory(MessageHandlerMethodFactory messageHandlerMethodFactory) {
            this.messageHandlerMethodFactory = messageHandlerMethodFactory;
        }

        @Override
        public InvocableHandlerMethod createInvocableHandlerMethod(Object bean, Method method) {
            return getMessageHandlerMethodFactory().createInvocableHandlerMethod(bean, method);
        }

        private MessageHandlerMethodFactory getMessageHandlerMethodFactory() {
            // Without a factory from a configurer, a default one is built on first use and kept.
            if (this.messageHandlerMethodFactory == null) {
                this.messageHandlerMethodFactory = createDefaultJmsHandlerMethodFactory();
            }
            return this.messageHandlerMethodFactory;
        }

        private MessageHandlerMethodFactory createDefaultJmsHandlerMethodFactory() {
            DefaultMessageHandlerMethodFactory defaultFactory = new DefaultMessageHandlerMethodFactory();
            // The default factory gets the bean factory when one is set, and afterPropertiesSet
            // then prepares its argument resolvers.
            if (ServiceBusListenerAnnotationBeanPostProcessor.this.beanFactory != null) {
                defaultFactory.setBeanFactory(ServiceBusListenerAnnotationBeanPostProcessor.this.beanFactory);
            }
            defaultFactory.afterPropertiesSet();
            return defaultFactory;
        }
    }

}
