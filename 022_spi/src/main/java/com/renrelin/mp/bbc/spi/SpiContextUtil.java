/*
 * Runs as a Spring Boot run listener. Once the application is ready, it saves the context in a
 * static field and has the helper bean push SPI configuration. The static accessors then let
 * loaders fetch beans and the bean factory from that saved context.
 */
package com.renrelin.mp.bbc.spi;

import java.time.Duration;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringApplicationRunListener;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Spi上下文
 */
public class SpiContextUtil implements SpringApplicationRunListener {

	private static ConfigurableApplicationContext applicationContext;

	public static final String SPI_HELPER_BEAN_NAME = "spiHelper";

	private final SpringApplication application;

	private final String[] args;

	public SpiContextUtil(SpringApplication springApplication, String[] args) {
		this.application = springApplication;
		this.args = args;
	}

	/**
	 * 应用就绪后保存上下文并推送SPI配置
	 */
	@Override
	public void ready(ConfigurableApplicationContext context, Duration timeTaken) {
		// Without a bean named spiHelper, the context is not saved, and the static accessors have
		// no context to use.
		if (context.containsBean(SPI_HELPER_BEAN_NAME)) {
			synchronized (SpiContextUtil.class) {
				applicationContext = context;
				// The helper is looked up by type, not by the name checked above.
				ISpiHelper spiHelper = context.getBean(ISpiHelper.class);
				spiHelper.postToBasicDataCenter();
			}
		}
	}

	public static <T> T getBean(Class<T> beanClass) {
		return applicationContext.getBean(beanClass);
	}

	public static BeanFactory getBeanFactory() {
		return applicationContext.getBeanFactory();
	}
}
