/*
 * Holds shared constants: two internal bean names for event listener infrastructure, and the
 * property keys that the Kafka, RocketMQ and Spring configurations test to decide whether they
 * activate.
 */
package com.renrelin.mp.bc.event.config;

public abstract class FrameworkEventListenerConfigUtils {

	/**
	 * The private constructor, together with the abstract modifier, prevents instances.
	 */
	private FrameworkEventListenerConfigUtils() {
	}

	public static final String FRAMEWORK_EVENT_LISTENER_ANNOTATION_PROCESSOR_BEAN_NAME = "com.renrelin.framework.event.config.internalFrameworkEventListenerAnnotationProcessor";

	public static final String FRAMEWORK_EVENT_LISTENER_ENDPOINT_REGISTRY_BEAN_NAME = "com.renrelin.framework.event.config.internalFrameworkEventListenerEndpointRegistry";

	public static final String PROP_EVENT_TYPE = "framework.event.type";

	/**
	 * The plural key is checked alongside framework.event.type in each
	 * ConditionalOnMutilPropertyValue condition.
	 */
	public static final String PROP_EVENT_TYPES = "framework.event.types";

}
