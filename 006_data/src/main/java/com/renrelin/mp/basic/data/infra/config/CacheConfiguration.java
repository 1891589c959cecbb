/*
 * Turns on annotation-driven caching backed by the multi-level cache, except under the unittest
 * profile.
 */
package com.renrelin.mp.basic.data.infra.config;

import com.renrelin.mp.bc.cache.config.EnableMultiCaching;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Profile;

@Profile("!unittest")
@EnableCaching
@EnableMultiCaching
public class CacheConfiguration {

}
