/*
 * Attaches a Byte Buddy agent to the running JVM once and registers bytecode transformers on
 * RabbitMQ, Spring AMQP, RocketMQ and Qpid JMS classes. Classes are matched either by exact name
 * or by implementing a listed interface. Callers go through getInstance().install(), and the lock
 * plus the hasInit flag turn every call after the first success into a no-op. The Spring AMQP
 * listener-container transformer is added only when a SkyWalking tracing class is on the
 * classpath. The nested listener logs each rewritten type at debug level and logs errors only for
 * type names in AGENT_CLASS_LIST.
 */
package com.renrelin.mp.bc.context.agent;

import com.renrelin.mp.bc.context.agent.mq.rabbitmq.transformer.RabbitmqConsumerTransformer;
import com.renrelin.mp.bc.context.agent.mq.rabbitmq.transformer.RabbitmqProducerTransformer;
import com.renrelin.mp.bc.context.agent.mq.rabbitmq.transformer.SpringRabbitmqListenerContainerTransformer;
import com.renrelin.mp.bc.context.agent.mq.rabbitmq.transformer.SpringRabbitmqListenerTransformer;
import com.renrelin.mp.bc.context.agent.mq.rocketmq.transformer.RocketmqConsumerTransformer;
import com.renrelin.mp.bc.context.agent.mq.rocketmq.transformer.RocketmqProducerTransformer;
import com.renrelin.mp.bc.context.agent.mq.servicebus.transformer.JmsServiceBusConsumerTransformer;
import com.renrelin.mp.bc.context.agent.mq.servicebus.transformer.JmsServiceBusProducerTransformer;

import java.util.Arrays;
import java.util.List;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.utility.JavaModule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

import static net.bytebuddy.matcher.ElementMatchers.hasSuperType;
import static net.bytebuddy.matcher.ElementMatchers.isInterface;
import static net.bytebuddy.matcher.ElementMatchers.named;
import static net.bytebuddy.matcher.ElementMatchers.not;

public class ContextAgent {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Eagerly created sole instance; install also locks on it.
     */
    private static final ContextAgent INSTANCE = new ContextAgent();

    private static final String RABBITMQ_PRODUCER_CLASS = "com.rabbitmq.client.impl.ChannelN";

    private static final String RABBITMQ_CONSUMER_CLASS = "com.rabbitmq.client.Consumer";

    private static final String RABBITMQ_LISTENER_CLASS = "org.springframework.amqp.core.MessageListener";

    private static final String ROCKETMQ_PRODUCER_CLASS = "org.apache.rocketmq.client.impl.MQClientAPIImpl";

    private static final String ROCKETMQ_CONSUMER_CLASS = "org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently";

    private static final String JMS_SERVICE_BUS_SENDER_CLASS = "org.apache.qpid.jms.JmsSession";

    private static final String JMS_SERVICE_BUS_LISTENER_CLASS = "org.springframework.jms.listener.adapter.MessagingMessageListenerAdapter";

    /**
     * Read only by the nested listener's onError, which compares the failing type's name exactly
     * against these strings.
     */
    private static final List<String> AGENT_CLASS_LIST = Arrays.asList(
            RABBITMQ_PRODUCER_CLASS,
            RABBITMQ_CONSUMER_CLASS,
            RABBITMQ_LISTENER_CLASS,
            ROCKETMQ_PRODUCER_CLASS,
            ROCKETMQ_CONSUMER_CLASS,
            JMS_SERVICE_BUS_SENDER_CLASS,
            JMS_SERVICE_BUS_LISTENER_CLASS
    );
    /**
     * Set only after installOnByteBuddyAgent returns, so if installation throws, the flag stays
     * false and a later install call tries again.
     */
    private volatile boolean hasInit = false;

    private ContextAgent() {

    }

    public static ContextAgent getInstance() {
        return INSTANCE;
    }

    public void install() {
        // The constructor is private, so INSTANCE is this same object; locking on it serializes
        // concurrent install calls so the transformers are registered at most once.
        synchronized (INSTANCE) {
            if (!hasInit) {
                logger.info("初始化上下文agent插件");
                // Self-attaches to obtain an Instrumentation for the current JVM;
                // installOnByteBuddyAgent below relies on this having run first.
                ByteBuddyAgent.install();

                // Each type matcher is paired with the transform that follows it. Exact names
                // target specific client classes, while hasSuperType(...).and(not(isInterface()))
                // selects classes implementing the RabbitMQ Consumer or Spring MessageListener
                // interfaces and skips interfaces.
                AgentBuilder.Identified.Extendable agentBuilder = new AgentBuilder.Default()
                        .type(named(RABBITMQ_PRODUCER_CLASS))
                        .transform(new RabbitmqProducerTransformer())
                        .type(named(JMS_SERVICE_BUS_SENDER_CLASS))
                        .transform(new JmsServiceBusProducerTransformer())
                        .type(named(JMS_SERVICE_BUS_LISTENER_CLASS))
                        .transform(new JmsServiceBusConsumerTransformer())
                        .type(hasSuperType(named(RABBITMQ_CONSUMER_CLASS)).and(not(isInterface())))
                        .transform(new RabbitmqConsumerTransformer())
                        .type(hasSuperType(named(RABBITMQ_LISTENER_CLASS)).and(not(isInterface())))
                        .transform(new SpringRabbitmqListenerTransformer());
                // A null class loader makes ClassUtils use its default loader. The builder is
                // reassigned because each type/transform call returns a new builder.
                if (ClassUtils.isPresent("org.apache.skywalking.apm.agent.core.context.trace.SpanLayer", null)) {
                    agentBuilder = agentBuilder.type(named("org.springframework.amqp.rabbit.listener.AbstractMessageListenerContainer"))
                            .transform(new SpringRabbitmqListenerContainerTransformer());
                }
                // REDEFINITION lets the agent rewrite matching classes that were already loaded
                // before install, not only classes loaded later.
                agentBuilder.type(named(ROCKETMQ_PRODUCER_CLASS))
                        .transform(new RocketmqProducerTransformer())
                        .type(hasSuperType(named(ROCKETMQ_CONSUMER_CLASS)).and(not(isInterface())))
                        .transform(new RocketmqConsumerTransformer())
                        .with(AgentBuilder.RedefinitionStrategy.REDEFINITION)
                        .with(new ContextAgentListener(AGENT_CLASS_LIST))
                        .installOnByteBuddyAgent();
                hasInit = true;
            }
        }

    }

    /**
     * A Byte Buddy AgentBuilder.Listener, distinct from the top-level ContextAgentListener in this
     * package. Being non-static, it writes through the outer logger; the callbacks it does not
     * need are left empty.
     */
    public class ContextAgentListener implements AgentBuilder.Listener {

        public final List<String> classList;

        public ContextAgentListener(List<String> classList) {
            this.classList = classList;
        }

        @Override
        public void onDiscovery(String s, ClassLoader classLoader, JavaModule module, boolean b) {
        }

        @Override
        public void onTransformation(TypeDescription typeDescription, ClassLoader classLoader, JavaModule module, boolean b, DynamicType dynamicType) {
            logger.debug("上下文agent插件-onTransformation-className={}", typeDescription.getName());
        }

        @Override
        public void onIgnored(TypeDescription typeDescription, ClassLoader classLoader, JavaModule module, boolean b) {
        }

        @Override
        public void onError(String typeName, ClassLoader classLoader, JavaModule module, boolean loaded, Throwable throwable) {
            // 仅记录目标class的错误日志
            if (classList.contains(typeName)) {
                // The Throwable is passed after the placeholder argument, so SLF4J prints its
                // stack trace along with the message.
                logger.error("上下文agent插件 error, message={}", throwable.getMessage(), throwable);
            }
        }

        @Override
        public void onComplete(String s, ClassLoader classLoader, JavaModule module, boolean b) {
        }
    }
}
