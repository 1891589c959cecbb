/*
 * Wires the MyBatis side of extension fields when mp.ext.enabled is "true". It creates one
 * EntityMetaFacadeService and hands that same instance, together with an SqlEscape bean from the
 * context, to a save/update interceptor and a query interceptor.
 */
package com.renrelin.mp.bbc.ext.configure;

import com.renrelin.mp.bbc.ext.facade.EntityMetaFacadeService;
import com.renrelin.mp.bbc.ext.intercept.ExtFieldQueryInterceptor;
import com.renrelin.mp.bbc.ext.intercept.ExtFieldSaveOrUpdateInterceptor;
import com.renrelin.mp.bc.dal.util.SqlEscape;

import org.apache.ibatis.plugin.Interceptor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

@Configuration
@ConditionalOnProperty(prefix = "mp.ext", name = "enabled", havingValue = "true")
public class ExtFieldMyBatisConfiguration {

    /**
     * The instance is built with no arguments. It gets its ApplicationContext through
     * ApplicationContextAware, which Spring sets before the bean is handed out.
     */
    @Bean
    public EntityMetaFacadeService entityMetaFacadeService() {
        return new EntityMetaFacadeService();
    }

    /**
     * Both interceptors carry the same order value 1900, so this value does not decide which of
     * the two runs first.
     */
    @Bean
    @Order(value = 1900)
    public Interceptor extFieldSaveOrUpdateInterceptor(EntityMetaFacadeService entityMetaFacadeService, SqlEscape sqlEscape) {
        return new ExtFieldSaveOrUpdateInterceptor(entityMetaFacadeService, sqlEscape);
    }

    @Bean
    @Order(value = 1900)
    public Interceptor extFieldQueryInterceptor(EntityMetaFacadeService entityMetaFacadeService, SqlEscape sqlEscape) {
        return new ExtFieldQueryInterceptor(entityMetaFacadeService, sqlEscape);
    }

}
