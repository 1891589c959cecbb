package com.renrelin.mp.user.infra.config;

import com.renrelin.mp.bc.lock.config.EnableLock;

import org.springframework.context.annotation.Profile;

/**
 * user引入分布式锁
 */
@Profile("!unittest")
@EnableLock
public class LockConfiguration {


}
