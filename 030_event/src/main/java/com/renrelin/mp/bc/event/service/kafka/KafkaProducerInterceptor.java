/*
 * Before each Kafka record is sent, copies every ServiceContext entry into the record's headers,
 * skipping names in KafkaInterceptorConst's ignore set. KafkaConsumerInterceptor reads them back
 * on the receiving side. The acknowledgement, close and configure callbacks do nothing.
 */
package com.renrelin.mp.bc.event.service.kafka;

import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.Map;

import org.apache.kafka.clients.producer.ProducerInterceptor;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;

/**
 * @ClassName KafkaProducerInterceptor
 * @Description kafka生产者拦截器
 */
public class KafkaProducerInterceptor implements ProducerInterceptor<Object, Object> {

    @Override
    public ProducerRecord<Object, Object> onSend(ProducerRecord<Object, Object> record) {
        Headers headers = record.headers();
        ServiceContext sc = ServiceContext.getContext();
        Map<String, Object> context = sc.getKeys();
        for (Map.Entry<String, Object> entry : context.entrySet()) {
            if (KafkaInterceptorConst.getIgnoreHeaderSet().contains(entry.getKey())) {
                continue;
            }
            // Headers.add appends, so a header already on the record with the same key stays next
            // to the new one. value() sends the entry's toString text encoded with the default
            // charset, so the consumer receives every value as a string.
            headers.add(new Header() {
                @Override
                public String key() {
                    return entry.getKey();
                }

                @Override
                public byte[] value() {
                    return entry.getValue().toString().getBytes();
                }
            });
        }
        return record;
    }

    @Override
    public void onAcknowledgement(RecordMetadata metadata, Exception exception) {

    }

    @Override
    public void close() {

    }

    @Override
    public void configure(Map<String, ?> configs) {

    }
}
