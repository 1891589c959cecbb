/*
 * Spring configuration that wires the data permission module: it scans the domain package for
 * MyBatis mappers, turns on the data access layer and user session support, imports the Liquibase
 * setup, and builds the four application services from those mappers. The template application
 * service is shared: the role data permission service receives it as a dependency. Both role
 * services also receive the template repository and the UserSessionRepository.
 */
package com.renrelin.mp.bbc.data.auth.infra.config;

import com.renrelin.mp.bbc.data.auth.api.DataAuthFunctionApi;
import com.renrelin.mp.bbc.data.auth.api.DataAuthTemplateApi;
import com.renrelin.mp.bbc.data.auth.api.RoleDataAuthApi;
import com.renrelin.mp.bbc.data.auth.api.RoleFieldAuthApi;
import com.renrelin.mp.bbc.data.auth.application.service.DataAuthFunctionApplicationService;
import com.renrelin.mp.bbc.data.auth.application.service.DataAuthTemplateApplicationService;
import com.renrelin.mp.bbc.data.auth.application.service.RoleDataAuthApplicationService;
import com.renrelin.mp.bbc.data.auth.application.service.RoleFieldAuthApplicationService;
import com.renrelin.mp.bbc.data.auth.domain.function.repository.DataAuthFunctionRepository;
import com.renrelin.mp.bbc.data.auth.domain.role.repository.RoleDataAuthConditionGroupRepository;
import com.renrelin.mp.bbc.data.auth.domain.role.repository.RoleDataAuthConditionRepository;
import com.renrelin.mp.bbc.data.auth.domain.role.repository.RoleFieldAuthRepository;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.DataAuthTemplateDetailRepository;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.DataAuthTemplateRepository;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.infra.annotation.EnableUserSession;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * 数据权限：函数、模板、角色数据权限与角色字段权限的应用服务与仓库；角色规则激活时写入用户会话
 */
@MapperScan("com.renrelin.mp.bbc.data.auth.domain")
@EnableDAL
@EnableUserSession
@Import(DataAuthLiquibaseConfiguration.class)
public class DataAuthContextConfiguration {

    /**
     * Registered under the DataAuthFunctionApi type, so callers inject the interface rather than
     * the implementation.
     */
    @Bean
    public DataAuthFunctionApi dataAuthFunctionApplicationService(DataAuthFunctionRepository dataAuthFunctionRepository) {
        return new DataAuthFunctionApplicationService(dataAuthFunctionRepository);
    }

    /**
     * Declared with the concrete return type, which is the type roleDataAuthApplicationService
     * asks for as a parameter.
     */
    @Bean
    public DataAuthTemplateApplicationService dataAuthTemplateApplicationService(DataAuthTemplateRepository dataAuthTemplateRepository,
                                                                                 DataAuthTemplateDetailRepository dataAuthTemplateDetailRepository) {
        // Both template mappers go to one service, so template rows and their detail rows are
        // handled in the same place.
        return new DataAuthTemplateApplicationService(dataAuthTemplateRepository, dataAuthTemplateDetailRepository);
    }

    /**
     * Gets the two role condition mappers, the template mapper, the template service and the user
     * session repository, the last being where active role rules are written.
     */
    @Bean
    public RoleDataAuthApi roleDataAuthApplicationService(RoleDataAuthConditionGroupRepository roleDataAuthConditionGroupRepository,
                                                          RoleDataAuthConditionRepository roleDataAuthConditionRepository,
                                                          DataAuthTemplateRepository dataAuthTemplateRepository,
                                                          DataAuthTemplateApplicationService dataAuthTemplateApplicationService,
                                                          UserSessionRepository userSessionRepository) {
        return new RoleDataAuthApplicationService(roleDataAuthConditionGroupRepository, roleDataAuthConditionRepository,
                dataAuthTemplateRepository, dataAuthTemplateApplicationService, userSessionRepository);
    }

    /**
     * ObjectProvider defers the lookup, so the context starts even without an
     * EntityDataCacheService bean, and the provider is passed on unresolved.
     */
    @Bean
    public RoleFieldAuthApi roleFieldAuthApplicationService(RoleFieldAuthRepository roleFieldAuthRepository,
                                                            DataAuthTemplateRepository dataAuthTemplateRepository,
                                                            UserSessionRepository userSessionRepository,
                                                            ObjectProvider<EntityDataCacheService> entityDataCacheService) {
        return new RoleFieldAuthApplicationService(roleFieldAuthRepository, dataAuthTemplateRepository,
                userSessionRepository, entityDataCacheService);
    }
}
