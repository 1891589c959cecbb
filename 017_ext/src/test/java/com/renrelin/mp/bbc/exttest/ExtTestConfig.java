package com.renrelin.mp.bbc.exttest;

import com.renrelin.mp.bc.dal.config.EnableDAL;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * A server part in small: the DAL, its repositories, and the ext part switched on by mp.ext.enabled.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableDAL
@MapperScan("com.renrelin.mp.bbc.exttest")
public class ExtTestConfig {
}
