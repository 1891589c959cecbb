/*
 * Copies the headers of each consumed Kafka record into ServiceContext before the listener runs,
 * and removes that context once the record has been handled. Headers named in
 * KafkaInterceptorConst's ignore set are skipped.
 */
package com.renrelin.mp.bc.event.service.kafka;

import com.renrelin.mp.bc.common.context.ServiceContext;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;
import org.springframework.kafka.listener.RecordInterceptor;

/**
 * @ClassName KafkaConsumerInterceptor
 * @Description kafka消费者拦截器
 */
public class KafkaConsumerInterceptor implements RecordInterceptor<Object, Object> {

    @Override
    public ConsumerRecord<Object, Object> intercept(ConsumerRecord<Object, Object> record, Consumer<Object, Object> consumer) {
        // The context is removed before getContext so that entries set before this record are not
        // mixed with the headers copied below.
        ServiceContext.removeContext();
        ServiceContext sc = ServiceContext.getContext();
        Headers headers = record.headers();
        for(Header header:headers){
            if (KafkaInterceptorConst.getIgnoreHeaderSet().contains(header.key())) {
                continue;
            }
            // Header bytes are decoded with the platform default charset, so the producer side
            // must encode with the same one for values to round-trip.
            sc.set(header.key(),new String(header.value()));
        }
        return record;
    }

    @Override
    public void afterRecord(ConsumerRecord<Object, Object> record, Consumer<Object, Object> consumer) {
        // Runs after the listener has processed the record, so copied header values do not stay in
        // the context for later work.
        ServiceContext.removeContext();
    }
}
