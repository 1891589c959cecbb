/*
 * Declares the Spring beans for metadata management: each @Bean method builds one domain service
 * around its repositories, or an application service around those domain services, and Spring
 * supplies every parameter by looking up a bean of that type. Beans are created by following this
 * dependency graph, not in the order the methods are written, so entityReleaseService exists
 * before entityRelateService, formMetadataApplicationService and the other beans that take it.
 * Script generation is wired in two steps: each DbScriptBuilder bean, such as the Liquibase one,
 * is collected into the list given to DbScriptBuilderFactory, and the entity metadata application
 * service then receives that factory.
 */
package com.renrelin.mp.basic.data.infra.config;

import com.renrelin.mp.basic.data.api.metadata.BusinessObjectMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.FormMetadataApi;
import com.renrelin.mp.basic.data.application.service.BusinessObjectMetadataApplicationService;
import com.renrelin.mp.basic.data.application.service.EntityMetadataApplicationService;
import com.renrelin.mp.basic.data.application.service.FormMetadataApplicationService;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.metadata.repository.BusinessObjectEntityRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.BusinessObjectRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityBomConfigRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityChangeLogRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityFieldGroupRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityFieldRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityFlowConfigRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityRelateRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityReleaseRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntitySelectConfigRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntitySyncConfigRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.FormRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.GenerateScriptLogRepository;
import com.renrelin.mp.basic.data.domain.metadata.service.BusinessObjectService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityBomConfigService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityChangeLogService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityFieldService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityFlowConfigService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityMetadataHandleService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityRelateService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityReleaseService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntitySelectConfigService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntitySupportService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntitySyncConfigService;
import com.renrelin.mp.basic.data.domain.metadata.service.FormService;
import com.renrelin.mp.basic.data.domain.metadata.service.GenerateScriptLogService;
import com.renrelin.mp.basic.data.domain.rule.repository.SimilarityRuleRepository;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionQueryService;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionService;
import com.renrelin.mp.basic.data.domain.rule.service.SimilarityRuleService;
import com.renrelin.mp.basic.data.infra.script.DbScriptBuilder;
import com.renrelin.mp.basic.data.infra.script.DbScriptBuilderFactory;
import com.renrelin.mp.basic.data.infra.script.liquibase.LiquibaseScriptBuilder;
import com.renrelin.mp.bc.dal.util.IdWorker;

import java.util.List;

import org.springframework.context.annotation.Bean;

/**
 * Holds no state; its methods are only factories, and each bean takes its method's name, so
 * renaming a method also renames the bean that other code may look up by name.
 */
public class MetadataConfiguration {

    /**
     * Exposes the entity metadata operations under the EntityMetadataApi type as the bean named
     * metadataApplicationService. Several parameters, such as CenterService, the rule expression
     * services, EntitySupportService and EntityMetadataHandleService, are not created in this
     * class and are resolved by type from the rest of the context; if one of them has no bean, the
     * context fails to start.
     */
    @Bean
    public EntityMetadataApi metadataApplicationService(
            EntityService entityService, EntityReleaseService entityReleaseService,
            EntityFieldService entityFieldService, EntityRelateService entityRelateService,
            BusinessObjectService businessObjectService, DbScriptBuilderFactory dbScriptBuilderFactory,
            GenerateScriptLogService generateScriptLogService,
            EntityMetadataHandleService entityMetadataHandleService,
            BasicDataContextProperties basicDataContextProperties,
            RuleExpressionService ruleExpressionService,
            RuleExpressionQueryService ruleExpressionQueryService,
            EntityChangeLogService entityChangeLogService,
            EntitySupportService entitySupportService,
            CenterService centerService, EntityBomConfigService entityBomConfigService,
            EntitySelectConfigService entitySelectConfigService,
            EntityFlowConfigService entityFlowConfigService,
            SimilarityRuleService similarityRuleService,
            EntitySyncConfigService entitySyncConfigService
    ) {
        // Arguments are passed by position and must follow the order of the
        // EntityMetadataApplicationService constructor, so adding a dependency means adding it to
        // this method's parameters and at the matching place in this list.
        return new EntityMetadataApplicationService(
                entityService, entityReleaseService,
                entityFieldService, entityRelateService,
                businessObjectService, dbScriptBuilderFactory,
                generateScriptLogService, entityMetadataHandleService,
                basicDataContextProperties, ruleExpressionService,
                ruleExpressionQueryService, entityChangeLogService, entitySupportService,
                centerService, entityBomConfigService, entitySelectConfigService, entityFlowConfigService,
                similarityRuleService, entitySyncConfigService
        );
    }


    @Bean
    public EntitySelectConfigService entitySelectConfigService(EntitySelectConfigRepository entitySelectConfigRepository) {
        return new EntitySelectConfigService(entitySelectConfigRepository);
    }

    @Bean
    public EntityFlowConfigService entityFlowConfigService(EntityFlowConfigRepository entityFlowConfigRepository) {
        return new EntityFlowConfigService(entityFlowConfigRepository);
    }

    @Bean
    public EntityBomConfigService entityBomConfigService(EntityBomConfigRepository entityBomConfigRepository) {
        return new EntityBomConfigService(entityBomConfigRepository);
    }

    /**
     * Built from both the field repository and the field-group repository, so both must be
     * available as beans.
     */
    @Bean
    public EntityFieldService entityFieldService(EntityFieldRepository entityFieldRepository,
                                                 EntityFieldGroupRepository groupRepository) {
        return new EntityFieldService(entityFieldRepository, groupRepository);
    }

    /**
     * Takes the EntityReleaseService bean as well as the release repository itself, plus the
     * shared IdWorker; Spring creates entityReleaseService first, wherever it is declared in this
     * class.
     */
    @Bean
    public EntityRelateService entityRelateService(EntityRelateRepository entityRelateRepository,
                                                   EntityReleaseRepository entityReleaseRepository,
                                                   EntityReleaseService entityReleaseService, IdWorker idWorker) {
        return new EntityRelateService(entityRelateRepository, entityReleaseRepository, entityReleaseService, idWorker);
    }

    /**
     * Wraps only the release repository and is shared as one instance by the relate, form and
     * business object beans and by the entity metadata API.
     */
    @Bean
    public EntityReleaseService entityReleaseService(EntityReleaseRepository entityReleaseRepository) {
        return new EntityReleaseService(entityReleaseRepository);
    }

    @Bean
    public EntityService entityService(EntityRepository entityRepository) {
        return new EntityService(entityRepository);
    }

    @Bean
    public EntityChangeLogService entityChangeLogService(EntityChangeLogRepository entityChangeLogRepository) {
        return new EntityChangeLogService(entityChangeLogRepository);
    }

    /**
     * This single instance is shared by the form and business object application services declared
     * below.
     */
    @Bean
    public FormService formService(FormRepository formRepository) {
        return new FormService(formRepository);
    }

    @Bean
    public FormMetadataApi formMetadataApplicationService(FormService formService,
                                                          EntityFieldService entityFieldService,
                                                          EntityReleaseService entityReleaseService) {
        return new FormMetadataApplicationService(formService, entityFieldService, entityReleaseService);
    }

    @Bean
    public BusinessObjectService businessObjectService(BusinessObjectRepository businessObjectRepository,
                                                       BusinessObjectEntityRepository businessObjectEntityRepository) {
        return new BusinessObjectService(businessObjectRepository, businessObjectEntityRepository);
    }

    /**
     * Combines business objects with entity releases and forms, reusing the EntityReleaseService
     * and FormService singletons declared in this class.
     */
    @Bean
    public BusinessObjectMetadataApi businessObjectMetadataApplicationService(BusinessObjectService businessObjectService,
                                                                              EntityReleaseService entityReleaseService,
                                                                              FormService formService) {
        return new BusinessObjectMetadataApplicationService(businessObjectService, entityReleaseService, formService);
    }



    /**
     * Registered under the DbScriptBuilder interface so that it is included in the builders list
     * that dbScriptBuilderFactory receives; it gets the shared IdWorker for generating ids.
     */
    @Bean
    public DbScriptBuilder liquibaseScriptBuilder(IdWorker idWorker){
        return new LiquibaseScriptBuilder(idWorker);
    }

    /**
     * Spring fills this list with every DbScriptBuilder bean in the context, so another builder
     * reaches the factory simply by being declared as a bean.
     */
    @Bean
    public DbScriptBuilderFactory dbScriptBuilderFactory(List<DbScriptBuilder> builders){
        return new DbScriptBuilderFactory(builders);
    }

    @Bean
    public GenerateScriptLogService generateScriptLogService(GenerateScriptLogRepository generateScriptLogRepository){
        return new GenerateScriptLogService(generateScriptLogRepository);
    }

    @Bean
    public SimilarityRuleService similarityRuleService(SimilarityRuleRepository similarityRuleRepository) {
        return new SimilarityRuleService(similarityRuleRepository);
    }


    @Bean
    public EntitySyncConfigService entitySyncConfigService(EntitySyncConfigRepository entitySyncConfigRepository) {
        return new EntitySyncConfigService(entitySyncConfigRepository);
    }

}
