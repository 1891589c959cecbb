package com.renrelin.mp.bc.daltest;

import com.renrelin.mp.bc.dal.config.EnableDAL;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * The Spring configuration every DAL test shares: a server part's configuration in small.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableDAL
@MapperScan("com.renrelin.mp.bc.daltest.repository")
public class DalTestConfig {
}
