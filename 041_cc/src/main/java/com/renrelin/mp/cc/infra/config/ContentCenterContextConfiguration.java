/*
 * Wires up the content center: mapper scanning over the domain package, async support, the DAL,
 * the Liquibase migration bean, and the optional search layer brought in through @Import. The
 * category service takes the ContentApi bean as a constructor argument, so category operations
 * reach contents only through that interface. The search beans exist only when the nested
 * configuration's property condition holds. The content service gets them lazily through an
 * ObjectProvider, so it is still created when search is switched off.
 */
package com.renrelin.mp.cc.infra.config;

import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.es.dal.EnableElasticSearchDal;
import com.renrelin.mp.cc.api.category.CategoryApi;
import com.renrelin.mp.cc.api.content.ContentApi;
import com.renrelin.mp.cc.application.service.CategoryApplicationService;
import com.renrelin.mp.cc.application.service.ContentApplicationService;
import com.renrelin.mp.cc.application.service.ContentSearchApplicationService;
import com.renrelin.mp.cc.domain.category.repository.CategoryRepository;
import com.renrelin.mp.cc.domain.content.repository.ContentGroupRepository;
import com.renrelin.mp.cc.domain.content.repository.ContentOperationLogRepository;
import com.renrelin.mp.cc.infra.es.ContentDocumentRepository;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 内容中心：分类、内容的应用服务与仓库；搜索（ElasticSearch 仓库与搜索应用服务）随
 * mp.cc.elasticSearch.enabled 开关，缺省开启，与 ContentSearchController 一致
 */
@MapperScan("com.renrelin.mp.cc.domain")
@EnableAsync
@EnableDAL
@Import({CcLiquibaseConfiguration.class, ContentCenterContextConfiguration.ContentSearchConfiguration.class})
public class ContentCenterContextConfiguration {

    // ObjectProvider instead of a plain parameter: with search disabled there is no
    // ContentSearchApplicationService bean, and a required injection would fail the context at
    // start-up.
    @Bean
    public ContentApi contentApplicationService(ContentGroupRepository contentGroupRepository,
                                                ContentOperationLogRepository contentOperationLogRepository,
                                                CategoryRepository categoryRepository,
                                                ObjectProvider<ContentSearchApplicationService> contentSearchApplicationService) {
        return new ContentApplicationService(contentGroupRepository, contentOperationLogRepository, categoryRepository,
                contentSearchApplicationService);
    }

    // Receives the ContentApi bean defined above, which is the ContentApplicationService instance
    // itself, not a second one.
    @Bean
    public CategoryApi categoryApplicationService(CategoryRepository categoryRepository, ContentApi contentApi) {
        return new CategoryApplicationService(categoryRepository, contentApi);
    }

    /**
     * The repositories only talk to ElasticSearch when called, so start-up does not need a
     * running server.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnProperty(prefix = "mp.cc.elasticSearch", name = "enabled", havingValue = "true", matchIfMissing = true)
    @EnableElasticSearchDal(basePackages = "com.renrelin.mp.cc.infra.es")
    static class ContentSearchConfiguration {

        /**
         * Created only when mp.cc.elasticSearch.enabled is "true" or absent; any other value
         * leaves it out. It also needs a StringRedisTemplate bean, which nothing here defines, so
         * the context must provide one elsewhere.
         */
        @Bean
        public ContentSearchApplicationService contentSearchApplicationService(ContentDocumentRepository contentDocumentRepository,
                                                                               ContentGroupRepository contentGroupRepository,
                                                                               CategoryRepository categoryRepository,
                                                                               StringRedisTemplate redisTemplate) {
            return new ContentSearchApplicationService(contentDocumentRepository, contentGroupRepository, categoryRepository, redisTemplate);
        }
    }
}
