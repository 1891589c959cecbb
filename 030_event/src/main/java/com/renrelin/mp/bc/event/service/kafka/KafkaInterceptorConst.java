/*
 * Holds the header names that the Kafka producer and consumer interceptors must not copy between
 * record headers and ServiceContext. The set is filled once in a static initializer with Spring
 * Kafka's kafka_-prefixed names for received metadata, replies, retries and dead-letter details.
 * Both interceptors check each header or context key against it and skip matches. This keeps these
 * framework headers out of the context and off outgoing records.
 */
package com.renrelin.mp.bc.event.service.kafka;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName KafkaInterceptorConst
 * @Description 拦截器常量
 */
public class KafkaInterceptorConst {

    /**
     * Private so the class is used only through its static getter.
     */
    private KafkaInterceptorConst() {
    }

    /**
     * One mutable HashSet shared by both interceptors; lookups are plain contains calls.
     */
    private static Set<String> ignoreHeaderSet = new HashSet<>();

    static {
        // Matching is exact and case-sensitive, so a name spelled differently is still copied.
        ignoreHeaderSet.addAll(List.of("kafka_received"
                , "kafka_topic"
                , "kafka_messageKey"
                , "kafka_partitionId"
                , "kafka_offset"
                , "kafka_data"
                , "kafka_recordMetadata"
                , "kafka_acknowledgment"
                , "kafka_consumer"
                , "kafka_receivedTopic"
                , "kafka_receivedMessageKey"
                , "kafka_receivedPartitionId"
                , "kafka_timestampType"
                , "kafka_timestamp"
                , "kafka_receivedTimestamp"
                , "kafka_nativeHeaders"
                , "kafka_batchConvertedHeaders"
                , "kafka_correlationId"
                , "kafka_replyTopic"
                , "kafka_replyPartition"
                , "kafka_dlt-exception-fqcn"
                , "kafka_dlt-exception-cause-fqcn"
                , "kafka_dlt-exception-stacktrace"
                , "kafka_dlt-exception-message"
                , "kafka_dlt-key-exception-stacktrace"
                , "kafka_dlt-key-exception-message"
                , "kafka_dlt-key-exception-fqcn"
                , "kafka_dlt-original-topic"
                , "kafka_dlt-original-partition"
                , "kafka_dlt-original-offset"
                , "kafka_dlt-original-consumer-group"
                , "kafka_dlt-original-timestamp"
                , "kafka_dlt-original-timestamp-type"
                , "kafka_groupId"
                , "kafka_deliveryAttempt"
                , "kafka_exception-fqcn"
                , "kafka_exception-cause-fqcn"
                , "kafka_exception-stacktrace"
                , "kafka_exception-message"
                , "kafka_key-exception-stacktrace"
                , "kafka_key-exception-message"
                , "kafka_key-exception-fqcn"
                , "kafka_original-topic"
                , "kafka_original-partition"
                , "kafka_original-offset"
                , "kafka_original-consumer-group"
                , "kafka_original-timestamp"
                , "kafka_original-timestamp-type"
                , "kafka_conversionFailures"
                , "kafka_listenerInfo"
        ));
    }

    /**
     * Returns the live set rather than a copy, so anything added through it affects both
     * interceptors.
     */
    public static Set<String> getIgnoreHeaderSet() {
        return ignoreHeaderSet;
    }
}
