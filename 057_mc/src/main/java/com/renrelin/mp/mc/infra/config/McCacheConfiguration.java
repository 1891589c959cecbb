package com.renrelin.mp.mc.infra.config;

import com.renrelin.mp.bc.cache.config.EnableMultiCaching;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Profile;

/**
 * cache配置
 */
@Profile("!unittest")
@EnableCaching
@EnableMultiCaching
public class McCacheConfiguration {

}
