/*
 * Builds the Service Bus topic or queue name for an event class from a configured prefix plus
 * either the class's TopicName annotation value or its simple class name, and holds the route
 * filter property key and rule names as constants.
 */
package com.renrelin.mp.bc.event.service.servicebus;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.anotation.TopicName;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 获取Topic/Queue名称
 *
 */
public class ServiceBusDestinationStrategy {

	/**
	 * SERVICE_BUS_ROUTE_KEY
	 */
	public static final String ROUTE_FILTER_PROPERTY_KEY = "cby_mp_service_bus_route_key";
	
	/**
	 * SERVICE_BUS_ROUTE_RULE_NAME
	 */
	public static final String ROUTE_FILTER_RULE_NAME = "cbyMpServiceBusRouteRule";
	
	/**
	 * SERVICE_BUS_ROUTE_DEFAULT_RULE_NAME
	 */
	public static final String DEFAULT_RULE_NAME = "$Default";
	
	/**
	 * private constructor
	 */
	private ServiceBusDestinationStrategy(){
		// Blocks instantiation, including through reflection, since only static members are meant
		// to be used.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * 获取Topic/Queue名称
	 * @param event event class
	 * @param frameworkEventConfigProperties config
	 * @return topic/Queue
	 */
	public static String findTopicOrQueueName(Class<? extends FrameworkEvent> event, FrameworkEventConfigProperties frameworkEventConfigProperties) {
		// A null prefix becomes an empty string, so with no prefix configured the name is just the
		// annotation value or class name.
		String destinationPrefix = StringUtils.defaultString(frameworkEventConfigProperties.getServiceBus().getTopicOrQueuePrefix());
		TopicName topicName = event.getAnnotation(TopicName.class);
		if (topicName != null) {
			return destinationPrefix + topicName.value();
		} else {
			// With prefix "dev-" and an unannotated class OrderEvent, this gives "dev-OrderEvent".
			return destinationPrefix + event.getSimpleName();
		}
	}
}
