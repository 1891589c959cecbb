/*
 * Delivers an event to the listener beans registered in SpringEventConfig.frameworkEventBeanMap.
 * For each bean, the first event type in its FrameworkEventListener annotation and its
 * FrameworkEventHandler method are looked up reflectively on every call. The method is invoked
 * when the event is an instance of that type and the route matches the listener's route.
 */
package com.renrelin.mp.bc.event.service.spring;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.config.SpringEventConfig;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 用于接收SpringEvent
 *
 */
public class SpringEventConsumerService {

	private Logger logger;

	public SpringEventConsumerService() {
        logger = LoggerFactory.getLogger(getClass());
    }

    /**
	 * 用于接收SpringEvent
	 * @param object object
	 * @param route 推送时的路由：只交给 route 相同的监听，无路由时交给未配置 route 的监听
	 */
	public void consumer(Object object, String route) {
		if(SpringEventConfig.frameworkEventBeanMap != null && SpringEventConfig.frameworkEventBeanMap.size() > 0) {
			SpringEventConfig.frameworkEventBeanMap.forEach((beanName, bean) -> {
				// A registered bean without the annotation throws, which stops delivery to every
				// bean after it.
				final FrameworkEventListener frameworkEventListener = bean.getClass().getAnnotation(FrameworkEventListener.class);
				if(frameworkEventListener == null) {
					throw new IllegalArgumentException("事件处理需要使用@FrameworkEventListener");
				}
				// Only the first listed event type is considered; any others in value() are
				// ignored.
				Class<? extends FrameworkEvent> event = frameworkEventListener.value()[0];
				final Method targetMethod = findTargetMethod(bean, event);
				// A null route becomes "" before the comparison, so it matches listeners whose
				// route is empty, while route "a" reaches only listeners that declare "a".
				if (targetMethod != null && event.isAssignableFrom(object.getClass())
						&& StringUtils.defaultString(route).equals(frameworkEventListener.route())){
					try {
						targetMethod.invoke(bean, object);
					} catch (Exception e) {
						// A failing handler is only logged, and the remaining beans still receive
						// the event.
						logger.error("spring 事件消费error, message={}", e.getMessage(), e);
					}
				}
			});
		}
	}

	private Method findTargetMethod(Object bean, Type messageType) {
		AtomicReference<Method> targetMethodRef = new AtomicReference<>();
		//枚举类的所有方法
		ReflectionUtils.doWithMethods(bean.getClass(), method1 -> {
			//查找@FrameworkEventHandler注解的方法
			FrameworkEventHandler eventHandler = AnnotationUtils.findAnnotation(method1, FrameworkEventHandler.class);
			if (eventHandler != null) {
				// Each annotated method overwrites the previous one, so when there are several,
				// the last one visited wins.
				targetMethodRef.set(method1);
			}
		}, ReflectionUtils.USER_DECLARED_METHODS);
		Method method = targetMethodRef.get();
		if(method == null) {
			logger.warn("listener 未找到@FrameworkEventHandler方法, bean={}", bean.getClass().getName());
			return null;
		}
		if(method.getParameters().length <= 0) {
			throw new IllegalArgumentException("listener 必要有事件参数");
		}
		// The first parameter type must equal the declared event type exactly; a supertype is
		// rejected.
		if(!messageType.equals(method.getParameters()[0].getType())) {
			throw new IllegalArgumentException("listener事件参数类型必要和@FrameworkEventListener的value类型相同");
		}
		return method;
	}
}
