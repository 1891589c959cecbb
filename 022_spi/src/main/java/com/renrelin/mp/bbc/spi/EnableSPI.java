package com.renrelin.mp.bbc.spi;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 在使用者的启动类上加{@code @EnableSPI}注解，已启用对@{@link com.renrelin.mp.bbc.spi.annotation.SPIPoint}的自动配置
 * <p>
 * <strong>自动配置的功能说明：</strong>
 * <pre>
 * 1、自动扫描所有@{@link com.renrelin.mp.bbc.spi.annotation.SPIPoint}并创建对应的{@link com.renrelin.mp.bbc.spi.bean.SpiPointDefinition}
 * 2、自动扫描所有@{@link com.renrelin.mp.bbc.spi.annotation.SPIImpl}并创建对应的{@link com.renrelin.mp.bbc.spi.bean.SpiImplDefinition}
 * 3、应用程序在启动准备好后,自动向配置中心推送 {@link com.renrelin.mp.bbc.spi.bean.SpiPointDefinition}和{@link com.renrelin.mp.bbc.spi.bean.SpiImplDefinition}
 * </pre>
 *
 * <p>
 * <strong>配置参数说明：</strong>
 * <pre>
 * {@code basePackages}[可选] - 定义需要扫描@{@link com.renrelin.mp.bbc.spi.annotation.SPIPoint}和@{@link com.renrelin.mp.bbc.spi.annotation.SPIImpl}的包
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import(SpiScannerRegistrar.class)
public @interface EnableSPI {
	// Packages scanned for @SPIPoint and @SPIImpl. The getConfig error message refers here when a
	// point type is not found.
	String[] basePackages() default {};
}
