/*
 * Starts the whole platform as a single Spring Boot application. The two enable annotations add
 * the common controller setup and the sc client scheduling.
 */
package com.renrelin.mp.app;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.sc.client.config.EnableScheduling;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 平台启动类：各部分由其自动配置接入，这里只扫描本包；错误统一以 ResponseResult 应答
 */
@SpringBootApplication
@EnableCommonControllerConfig
@EnableScheduling
public class MpApplication {

    public static void main(String[] args) {
        SpringApplication.run(MpApplication.class, args);
    }
}
