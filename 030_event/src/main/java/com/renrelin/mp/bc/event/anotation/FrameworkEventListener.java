package com.renrelin.mp.bc.event.anotation;

import com.renrelin.mp.bc.event.FrameworkEvent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件监听类注解，类中使用 {@link FrameworkEventHandler} 标注唯一的事件处理方法，
 * 处理方法的第一个参数类型必须与 value 中的事件类型相同
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface FrameworkEventListener {

    /**
     * 监听的事件类型（使用第一个）
     */
    Class<? extends FrameworkEvent>[] value();

    /**
     * 队列名称（rabbitmq 队列、rocketmq 消费组、service bus 订阅）
     */
    String queue() default "";

    /**
     * 路由（rabbitmq routing key、rocketmq tag、service bus 路由过滤）
     */
    String route() default "";

    /**
     * 同时配置多种消息中间件（framework.event.types）时，此监听使用的中间件类型
     */
    String type() default "";

    /**
     * 监听容器工厂 bean 名称
     */
    String containerFactory() default "";
}
