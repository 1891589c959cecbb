/*
 * Activates when framework.event.type or framework.event.types has the value kafka, and wires the
 * Kafka transport. It builds the FrameworkEventService on the shared KafkaTemplate after appending
 * KafkaProducerInterceptor to that template's producer factory configuration. It also switches
 * Boot's producer value serializer to JSON and supplies a JSON record converter and a consumer
 * record interceptor. KafkaEventBootstrapConfiguration is imported with it.
 */
package com.renrelin.mp.bc.event.config;

import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPE;
import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPES;

import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.anotation.kafka.KafkaEventBootstrapConfiguration;
import com.renrelin.mp.bc.event.service.kafka.KafkaConsumerInterceptor;
import com.renrelin.mp.bc.event.service.kafka.KafkaFrameworkEventServiceImpl;
import com.renrelin.mp.bc.event.service.kafka.KafkaProducerInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.kafka.listener.RecordInterceptor;
import org.springframework.kafka.support.converter.RecordMessageConverter;
import org.springframework.kafka.support.converter.StringJsonMessageConverter;
import org.springframework.kafka.support.serializer.JsonSerializer;

/**
 * 当配置文件中，framework.event.type:kafka 参数值为kafka时初始化KafkaEventService
 *
 */
@Configuration
@ConditionalOnMutilPropertyValue(name = {PROP_EVENT_TYPE,PROP_EVENT_TYPES},havingValue = "kafka")
@Import(KafkaEventBootstrapConfiguration.class)
public class KafkaEventConfig implements InitializingBean {

    // Bean name under which the Kafka FrameworkEventService is registered.
    public static final String EVENT_SERVICE_NAME = "kafkaEventService";

    // Kafka producer configuration key that lists interceptor class names.
    private static final String INTERCEPTOR_CLASSES = "interceptor.classes";

    @Autowired
    private KafkaProperties kafkaProperties;

    @Bean(EVENT_SERVICE_NAME)
    public FrameworkEventService kafkaFrameworkEventService(FrameworkEventConfigProperties frameworkEventConfigProperties, KafkaTemplate<Object,Object> template) {

        ProducerFactory producerFactory = template.getProducerFactory();
        // Only a DefaultKafkaProducerFactory is adjusted; with any other factory the service is
        // still built, but KafkaProducerInterceptor is not added.
        if (producerFactory instanceof DefaultKafkaProducerFactory) {
            Map<String, Object> configMap = producerFactory.getConfigurationProperties();
            // When the key is missing it defaults to an empty list, so the list branch below
            // yields just [KafkaProducerInterceptor].
            Object obj = configMap.getOrDefault(INTERCEPTOR_CLASSES,new ArrayList<String>());

            Map<String, Object> interceptorMap = new HashMap<>();
            // An existing list is extended in place; for example, [A] becomes [A,
            // KafkaProducerInterceptor].
            if(obj instanceof List<?> list) {
                List<String> interceptorList = (List<String>) list;
                interceptorList.add(KafkaProducerInterceptor.class.getName());
                interceptorMap.put(INTERCEPTOR_CLASSES,interceptorList);
            } else {
                // Any non-list value, such as a single class-name string, is put into a
                // two-element list with KafkaProducerInterceptor first.
                interceptorMap.put(INTERCEPTOR_CLASSES, List.of(KafkaProducerInterceptor.class.getName(), obj));
            }
            // Merges the interceptor entry into the factory's configuration, leaving its other
            // settings as they were.
            producerFactory.updateConfigs(interceptorMap);
        }
        return new KafkaFrameworkEventServiceImpl(frameworkEventConfigProperties, template);
    }

    @Override
    public void afterPropertiesSet() {
        kafkaProperties.getProducer().setValueSerializer(JsonSerializer.class);
    }

    @Bean
    public RecordMessageConverter converter() {
        return new StringJsonMessageConverter();
    }

    @Bean
    public RecordInterceptor kafkaConsumerInterceptor(){
        return new KafkaConsumerInterceptor();
    }
}
