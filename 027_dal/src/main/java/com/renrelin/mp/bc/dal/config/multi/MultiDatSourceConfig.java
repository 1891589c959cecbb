/*
 * Registers the multi-datasource stack only when spring.dal.use-multi-datasource is true. The
 * stack is two pool creators, a factory that finds creators by type, the routing DataSource built
 * from the configured entries, a thread-local holder for the current name, and an AOP advisor for
 * the MultiDataSource annotation. The factory discovers creators as beans of type
 * DataSourceCreator. Another pool type can therefore be supported by adding one more such bean,
 * without touching the factory.
 */
package com.renrelin.mp.bc.dal.config.multi;

import com.renrelin.mp.bc.dal.MultiDataSourceHolder;
import com.renrelin.mp.bc.dal.annotation.MultiDataSource;
import com.renrelin.mp.bc.dal.config.DALProperties;
import com.renrelin.mp.bc.dal.config.DialectBeanFactoryPostProcessor;
import com.renrelin.mp.bc.dal.datasource.multi.DataSourceCreator;
import com.renrelin.mp.bc.dal.datasource.multi.DataSourceCreatorFactory;
import com.renrelin.mp.bc.dal.datasource.multi.MultiDataSourceContextHolder;
import com.renrelin.mp.bc.dal.datasource.multi.RoutingDataSource;
import com.renrelin.mp.bc.dal.datasource.multi.aop.MultiDataSourceAnnotationInterceptor;
import com.renrelin.mp.bc.dal.datasource.multi.creator.DruidDataSourceCreator;
import com.renrelin.mp.bc.dal.datasource.multi.creator.HikariDataSourceCreator;

import javax.sql.DataSource;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.ComposablePointcut;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({DALProperties.class})
@ConditionalOnProperty(prefix = "spring.dal", name = "use-multi-datasource", havingValue = "true")
public class MultiDatSourceConfig {

    // Both creators are exposed as DataSourceCreator beans, and the factory keys them by
    // supportType() when a pool is requested.
    @Bean
    public DataSourceCreator hikariDataSourceCreator() {
        return new HikariDataSourceCreator();
    }

    @Bean
    public DataSourceCreator druidDataSourceCreator(DALProperties dalProperties) {
        return new DruidDataSourceCreator(dalProperties);
    }

    @Bean
    public DataSourceCreatorFactory dataSourceCreatorFactory(DALProperties dALProperties) {
        return new DataSourceCreatorFactory(dALProperties);
    }

    // Attaches the MultiDataSource interceptor to calls on annotated classes or annotated methods.
    @Bean
    public Advisor datasourceAnnotationAdvisor() {
        MultiDataSourceAnnotationInterceptor interceptor
                = new MultiDataSourceAnnotationInterceptor();
        DefaultPointcutAdvisor advisor = new DefaultPointcutAdvisor();
        AnnotationMatchingPointcut classPointcut =
                new AnnotationMatchingPointcut(MultiDataSource.class, true);
        AnnotationMatchingPointcut pointcut =
                AnnotationMatchingPointcut.forMethodAnnotation(MultiDataSource.class);
        ComposablePointcut composablePointcut = new ComposablePointcut(classPointcut);
        // union widens the match: a call qualifies if either pointcut accepts it, so annotating a
        // single method is enough.
        composablePointcut.union(pointcut);
        advisor.setPointcut(composablePointcut);
        advisor.setAdvice(interceptor);
        return advisor;
    }

    @Bean
    public DataSource dataSource(DALProperties dALProperties, DataSourceCreatorFactory dataSourceCreatorFactory) {
        // Serves as the application's DataSource bean; its pools are created in afterPropertiesSet
        // from the configured entries.
        return new RoutingDataSource(dALProperties, dataSourceCreatorFactory);
    }

    @Bean
    public MultiDataSourceHolder multiDataSourceHolder() {
        // Exposes the static thread-local holder through the MultiDataSourceHolder interface so
        // other beans can inject it.
        return new MultiDataSourceContextHolder();
    }

    @Bean
    public DialectBeanFactoryPostProcessor dialectBeanFactoryPostProcessor() {
        return new DialectBeanFactoryPostProcessor();
    }

}
