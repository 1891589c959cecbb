package com.renrelin.mp.bc.dal.config;

import com.renrelin.mp.bc.dal.datasource.DruidDataSourceConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({MybatisConfig.class, DruidDataSourceConfig.class})
public @interface EnableDAL {
}
