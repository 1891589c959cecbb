/*
 * Wires the MyBatis layer. A configuration customizer picks type handlers by the configured SQL
 * dialect. The class also declares the tenant/logic-delete and generic-mapper interceptors, an ID
 * worker, a vendor database-id provider, a batch-operation aspect and a logic-deletion metadata
 * holder. Each bean that needs settings takes the DALProperties instance enabled here. Importing
 * MultiDatSourceConfig brings in the routing data source, which only takes effect when the
 * multi-datasource property is true.
 */
package com.renrelin.mp.bc.dal.config;

import com.renrelin.mp.bc.dal.DbBatchOperatorAspect;
import com.renrelin.mp.bc.dal.GenericMapperInterceptor;
import com.renrelin.mp.bc.dal.TenantAndLogicDeleteFilterInterceptor;
import com.renrelin.mp.bc.dal.config.multi.MultiDatSourceConfig;
import com.renrelin.mp.bc.dal.generate.SqlGeneratorFactory;
import com.renrelin.mp.bc.dal.handler.ChangeBooleanValueTypeHandler;
import com.renrelin.mp.bc.dal.handler.MssqlGeometryTypeHandler;
import com.renrelin.mp.bc.dal.handler.MysqlGeometryTypeHandler;
import com.renrelin.mp.bc.dal.handler.PgsqlGeometryTypeHandler;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.dal.util.RedisWorkId;

import org.apache.ibatis.mapping.DatabaseIdProvider;
import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.locationtech.jts.geom.Geometry;
import org.mybatis.spring.boot.autoconfigure.ConfigurationCustomizer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.annotation.Order;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Scans the whole dal package, so components there are registered alongside the beans declared
 * below.
 */
@ComponentScan(basePackages = {"com.renrelin.mp.bc.dal"})
@Configuration
@EnableConfigurationProperties({DALProperties.class})
@Import(MultiDatSourceConfig.class)
public class MybatisConfig {
    // Order values for the beans below: the customizer and the tenant interceptor share 1000,
    // while the generic interceptor uses 2000 so it sorts after the tenant one.
    public static final int ORDER_MP_DAL_MYBATIS_CONFIG_CUSTOMIZER = 1000;
    public static final int ORDER_MP_DAL_MYBATIS_TENANT_INTERCEPTOR = 1000;
    public static final int ORDER_MP_DAL_MYBATIS_GENERIC_INTERCEPTOR = 2000;

    @Bean
    @Order(ORDER_MP_DAL_MYBATIS_CONFIG_CUSTOMIZER)
    public ConfigurationCustomizer mybatisConfigurationCustomizer(DALProperties dalProperties) {
        return configuration -> {
            // Maps snake_case columns such as user_name onto camelCase properties such as
            // userName.
            configuration.setMapUnderscoreToCamelCase(true);
            // Whether inserts read back database-generated keys is taken from the properties
            // rather than fixed here.
            configuration.setUseGeneratedKeys(dalProperties.isUseGeneratedKeys());
            // At most one dialect branch applies; if none matches, none of the Boolean or Geometry
            // handlers below is registered and MyBatis keeps its own lookup.
            if (dalProperties.currentDialectIsPostgresql()) {
                // PostgreSQL gets the custom boolean handler for both the boxed and the primitive
                // type, since MyBatis looks up handlers per Java class.
                configuration.getTypeHandlerRegistry().register(Boolean.class, new ChangeBooleanValueTypeHandler());
                configuration.getTypeHandlerRegistry().register(boolean.class, new ChangeBooleanValueTypeHandler());
                configuration.getTypeHandlerRegistry().register(Geometry.class, new PgsqlGeometryTypeHandler());
            } else if (dalProperties.currentDialectIsMysql()) {
                configuration.getTypeHandlerRegistry().register(Geometry.class, new MysqlGeometryTypeHandler());
            } else if (dalProperties.currentDialectIsSqlServer()) {
                configuration.getTypeHandlerRegistry().register(Geometry.class, new MssqlGeometryTypeHandler());
            }
        };
    }

    @Bean
    @Order(ORDER_MP_DAL_MYBATIS_TENANT_INTERCEPTOR)
    public TenantAndLogicDeleteFilterInterceptor tenantFilterInterceptor(DALProperties dalProperties) {
        return new TenantAndLogicDeleteFilterInterceptor(dalProperties);
    }

    // Builds the ID worker in one of two ways. With Redis worker IDs enabled, the worker id is
    // resolved through RedisWorkId from the datacenter id. Otherwise both ids come straight from
    // the properties.
    @Bean
    public IdWorker idWorker(DALProperties dalProperties,
                             @Autowired(required = false) RedisTemplate<Object, Object> redisTemplate) {
        if (dalProperties.isUseRedisWorkerId()) {
            RedisWorkId redisWorkId = new RedisWorkId(dalProperties.getDatacenterId(), redisTemplate);
            // Argument order differs from the branch below: the datacenter id comes first here,
            // followed by 0L and the Redis helper.
            return new IdWorker(dalProperties.getDatacenterId(), 0L, redisWorkId);
        } else {
            return new IdWorker(dalProperties.getWorkerId(), dalProperties.getDatacenterId(), 0L);
        }
    }

    @Bean
    public DatabaseIdProvider databaseIdProvider() {
        // Resolves a database id from the JDBC product name, so mapper statements can be chosen
        // per vendor.
        return new VendorDatabaseIdProvider();
    }

    /**
     * 通用Dao接口，MP mapper接口，此值应该大于ORDER_MP_DAL_MYBATIS_TENANT_INTERCEPTOR
     */
    @Bean
    @Order(ORDER_MP_DAL_MYBATIS_GENERIC_INTERCEPTOR)
    public GenericMapperInterceptor genericDaoInterceptor(SqlGeneratorFactory sqlGeneratorFactory, IdWorker idWorker) {
        // Receives the IdWorker bean declared above, so generated ids come from that same worker.
        return new GenericMapperInterceptor(sqlGeneratorFactory, idWorker);
    }

    @Bean
    public DbBatchOperatorAspect dbBatchOperatorAspect(DALProperties dalProperties) {
        return new DbBatchOperatorAspect(dalProperties);
    }

    @Bean
    public LogicDeletedMetaHolder logicDeletedMetaHolder() {
        return new LogicDeletedMetaHolder();
    }
}
