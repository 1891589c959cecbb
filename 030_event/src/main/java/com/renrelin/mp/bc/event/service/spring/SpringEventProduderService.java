/*
 * Publishes framework events either to remote services over HTTP or inside the local
 * ApplicationContext. When consumerServices is configured, each event is serialized with fastjson
 * including class names, wrapped in a SpringFrameworkEvent with its class name and route, and sent
 * through SpringEventFeignClient to each service in turn. Otherwise it is published as a
 * PayloadApplicationEvent. All push methods funnel into pushSpringEvent, and callbacks and
 * timeouts go unused. Spring injects the ApplicationContext through setApplicationContext, and it
 * must be set before any local publish.
 */
package com.renrelin.mp.bc.event.service.spring;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.ttl.threadpool.TtlExecutors;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.event.BaseFrameworkEventService;
import com.renrelin.mp.bc.event.ConfirmListener;
import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.SpringEventConfigProperties;
import com.renrelin.mp.bc.event.SpringFrameworkEvent;
import com.renrelin.mp.bc.event.client.SpringEventFeignClient;
import com.renrelin.mp.bc.retry.annotation.EnableRetry;

import java.net.URI;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.PayloadApplicationEvent;

/**
 * ApplicationContext消息队列事件
 *
 */
public class SpringEventProduderService extends BaseFrameworkEventService implements FrameworkEventService, ApplicationContextAware {

	/**
	 * Shared by all instances; TtlExecutors copies TransmittableThreadLocal values from the
	 * submitting thread into each task, and because the queue is unbounded, the pool never grows
	 * past its 5 core threads.
	 */
	private static final ExecutorService EXECUTOR_SERVICE = TtlExecutors.getTtlExecutorService(
			new ThreadPoolExecutor(5, 100, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()));

	private ApplicationContext applicationContext;
	private final SpringEventConfigProperties springEventConfigProperties;
	private SpringEventFeignClient springEventFeignClient;
	
	public SpringEventProduderService(SpringEventConfigProperties springEventConfigProperties, 
			SpringEventFeignClient springEventFeignClient,
			FrameworkEventConfigProperties frameworkEventConfigProperties) {
		super(frameworkEventConfigProperties);
		this.springEventConfigProperties = springEventConfigProperties;
		this.springEventFeignClient = springEventFeignClient;
	}

	@Override
	@EnableRetry(retryThrowable = {Exception.class}, maxAttempt = 3)
	public void pushEvent(FrameworkEvent event) {
		this.pushSpringEvent(event, null);
	}

	@Override
	@EnableRetry(retryThrowable = {Exception.class}, maxAttempt = 3)
	public void pushEvent(FrameworkEvent event, String route) {
		// Callback and timeout are ignored; the route picks the listeners, as a routing key does.
		this.pushSpringEvent(event, route);
	}

	@Override
	@EnableRetry( retryThrowable = {Exception.class}, maxAttempt = 3)
	public void pushEvent(FrameworkEvent event, String route, ConfirmListener callback) {
		this.pushSpringEvent(event, route);
	}

	/**
	 * The body is the same as pushEvent; only the retry settings differ, asking for async retry.
	 */
	@Override
	@EnableRetry(async = true, retryThrowable = {Exception.class}, maxAttempt = 3)
	public void syncPushEvent(FrameworkEvent event, String route, long timeout) {
		this.pushSpringEvent(event, route);
	}

	@Override
	@EnableRetry(async = true, retryThrowable = {Exception.class}, maxAttempt = 3)
	public void syncPushEvent(FrameworkEvent event, String route) {
		this.pushSpringEvent(event, route);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;		
	}
	
	private void pushSpringEvent(FrameworkEvent event, String route) {
		if (isExcludeEvent(event)) {
			return;
		}
		List<String> consumerServices = springEventConfigProperties.getConsumerServices();
		// Without configured services, the event is published locally with the route as its
		// source, or "" when the route is null.
		if(consumerServices != null && !consumerServices.isEmpty()) {
			//在配置文件中指定了消费服务，将事件发布到对应服务中
			//将事件对象转换为json发给服务
			for (String serviceName : consumerServices) {
				try {
					// get() waits for each task before the next submit, so services are called one
					// at a time in config order, and the first failure ends the loop for the rest.
					EXECUTOR_SERVICE.submit(()-> {
						try {
							SpringFrameworkEvent springFrameworkEvent = new SpringFrameworkEvent(event.getClass().getName(), 
									JSON.toJSONString(event, SerializerFeature.WriteClassName));
							springFrameworkEvent.setRoute(route);
							return springEventFeignClient.consumer(new URI("http://" + serviceName), springFrameworkEvent);
						} catch (Exception e) {
							throw new BaseException(e);
						}
					}).get();
				} catch (ExecutionException e) {
					// Failures thrown inside the task arrive here wrapped in ExecutionException
					// and are wrapped again as BaseException.
					throw new BaseException(e);
				} catch (InterruptedException e) {
					// Restores the calling thread's interrupt flag.
					Thread.currentThread().interrupt();
					throw new BaseException(e);
				}
			}
		}else {
			//否则，将事件发给本身；路由作为事件源（无路由时为空串）
			this.applicationContext.publishEvent(new PayloadApplicationEvent<>(route == null ? "" : route, event));
		}
		
	}

}
