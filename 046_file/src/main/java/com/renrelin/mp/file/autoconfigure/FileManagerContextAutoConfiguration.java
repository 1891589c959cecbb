package com.renrelin.mp.file.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.file.infra.config.FileManagerContextConfiguration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * file 模块上下文自动加载
 *
 */
@ConditionalOnProperty(prefix = "mp.file", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@ComponentScan(basePackages = "com.renrelin.mp.file.controller")
@Import(FileManagerContextConfiguration.class)
@EnableCommonControllerConfig
public class FileManagerContextAutoConfiguration {

}
