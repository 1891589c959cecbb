/*
 * Wires the code-maker module into a Spring context: it scans mappers under the domain package,
 * components under the whole module and Feign clients under the feign package, imports the
 * center-tree properties and the Liquibase setup, and then builds the services by hand. Each code
 * type (date, date-serial, fixed, reference, serial) gets a command service and a query service
 * over one repository bean. The code-rule services sit on top of the per-type services, and the
 * application-layer API beans and EntityPullTask are assembled from all of them. Every dependency
 * arrives as a method parameter, never through a call to another bean method, so Spring derives
 * the creation order from this graph and each consumer receives the same singleton.
 */
package com.renrelin.mp.bbc.code.maker.infra.config;

import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.bbc.code.maker.EntityPullTask;
import com.renrelin.mp.bbc.code.maker.api.CenterApi;
import com.renrelin.mp.bbc.code.maker.api.CodeRuleApi;
import com.renrelin.mp.bbc.code.maker.api.DateCodeApi;
import com.renrelin.mp.bbc.code.maker.api.DateSerialCodeApi;
import com.renrelin.mp.bbc.code.maker.api.FixedCodeApi;
import com.renrelin.mp.bbc.code.maker.api.ReferenceCodeApi;
import com.renrelin.mp.bbc.code.maker.api.SerialCodeApi;
import com.renrelin.mp.bbc.code.maker.api.constant.repository.CodeMakerRuleRepository;
import com.renrelin.mp.bbc.code.maker.api.infra.redis.RedisCodeMakerRuleRepository;
import com.renrelin.mp.bbc.code.maker.application.CenterApplication;
import com.renrelin.mp.bbc.code.maker.application.CodeRuleApplicationService;
import com.renrelin.mp.bbc.code.maker.application.DateCodeApplicationService;
import com.renrelin.mp.bbc.code.maker.application.DateSerialCodeApplicationService;
import com.renrelin.mp.bbc.code.maker.application.FixedCodeApplicationService;
import com.renrelin.mp.bbc.code.maker.application.ReferenceCodeApplicationService;
import com.renrelin.mp.bbc.code.maker.application.SerialCodeApplicationService;
import com.renrelin.mp.bbc.code.maker.domain.repository.CodeEntityRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.CodeRuleRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.DateCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.DateSerialCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.FixedCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.ReferenceCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.SerialCodeRepository;
import com.renrelin.mp.bbc.code.maker.domain.service.CodeRuleService;
import com.renrelin.mp.bbc.code.maker.domain.service.DateCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.DateSerialCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.FixedCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.ReferenceCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.SerialCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.CodeRuleQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.DateCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.DateSerialCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.FixedCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.ReferenceCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.SerialCodeQueryService;
import com.renrelin.mp.bbc.code.maker.feign.CodeMakerEntityDataFeignClient;
import com.renrelin.mp.bc.dal.config.EnableDAL;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * @ClassName : CodeMakerContextConfiguration.java
 * @Description:编码生成器上下文配置类
 */
@MapperScan(basePackages = "com.renrelin.mp.bbc.code.maker.domain")
@EnableDAL
@ComponentScan(basePackages = "com.renrelin.mp.bbc.code.maker")
@EnableFeignClients(basePackages = "com.renrelin.mp.bbc.code.maker.feign")
@Import({CenterTreeProperties.class, CodeLiquibaseConfiguration.class})
public class CodeMakerContextConfiguration {


    // Created with no arguments; this one instance is shared by entityPullTask and
    // codeRuleApplicationService, which both take a CodeMakerRuleRepository.
    @Bean
    public CodeMakerRuleRepository codeMakerRuleRepository() {
        return new RedisCodeMakerRuleRepository();
    }


    // The rule and entity repositories are not built in this class, so they must come from the
    // scans declared above, or the context fails to start.
    @Bean
    public CodeRuleService codeRuleService(CodeRuleRepository codeRuleRepository, CodeEntityRepository codeEntityRepository) {
        return new CodeRuleService(codeRuleRepository, codeEntityRepository);
    }

    // The rule query service depends on all five per-type query services, so Spring creates those
    // first; a dependency from any of them back to this bean would form a cycle and stop startup.
    @Bean
    public CodeRuleQueryService codeRuleQueryService(CodeRuleRepository codeRuleRepository, CodeEntityRepository codeEntityRepository,
                                                     DateSerialCodeQueryService dateSerialCodeQueryService,
                                                     DateCodeQueryService dateCodeQueryService,
                                                     FixedCodeQueryService fixedCodeQueryService,
                                                     SerialCodeQueryService serialCodeQueryService,
                                                     ReferenceCodeQueryService referenceCodeQueryService
    ) {
        return new CodeRuleQueryService(codeRuleRepository, codeEntityRepository, dateSerialCodeQueryService, dateCodeQueryService, fixedCodeQueryService, serialCodeQueryService, referenceCodeQueryService);
    }

    // From here each code type gets a command service and a query service, and both receive the
    // same singleton repository bean.
    @Bean
    public DateCodeService dateCodeService(DateCodeRepository dateCodeRepository) {
        return new DateCodeService(dateCodeRepository);
    }

    @Bean
    public DateCodeQueryService dateCodeQueryService(DateCodeRepository dateCodeRepository) {
        return new DateCodeQueryService(dateCodeRepository);
    }

    // dateSerialCodeQueryService is injected both into codeRuleQueryService and into
    // codeRuleApplicationService, and both hold the same instance.
    @Bean
    public DateSerialCodeService dateSerialCodeService(DateSerialCodeRepository dateSerialCodeRepository) {
        return new DateSerialCodeService(dateSerialCodeRepository);
    }

    @Bean
    public DateSerialCodeQueryService dateSerialCodeQueryService(DateSerialCodeRepository dateSerialCodeRepository) {
        return new DateSerialCodeQueryService(dateSerialCodeRepository);
    }

    // The fixed-code pair follows the same pattern and shares one FixedCodeRepository between the
    // command and query service.
    @Bean
    public FixedCodeService fixedCodeService(FixedCodeRepository fixedCodeRepository) {
        return new FixedCodeService(fixedCodeRepository);
    }

    @Bean
    public FixedCodeQueryService fixedCodeQueryService(FixedCodeRepository fixedCodeRepository) {
        return new FixedCodeQueryService(fixedCodeRepository);
    }

    // referenceCodeService has three consumers, entityPullTask, codeRuleApplicationService and
    // referenceCodeApplicationService, and all three get this one instance.
    @Bean
    public ReferenceCodeService referenceCodeService(ReferenceCodeRepository referenceCodeRepository) {
        return new ReferenceCodeService(referenceCodeRepository);
    }

    @Bean
    public ReferenceCodeQueryService referenceCodeQueryService(ReferenceCodeRepository referenceCodeRepository) {
        return new ReferenceCodeQueryService(referenceCodeRepository);
    }

    // serialCodeService and serialCodeQueryService are shared by codeRuleApplicationService and
    // serialCodeApplicationService.
    @Bean
    public SerialCodeService serialCodeService(SerialCodeRepository serialCodeRepository) {
        return new SerialCodeService(serialCodeRepository);
    }

    @Bean
    public SerialCodeQueryService serialCodeQueryService(SerialCodeRepository serialCodeRepository) {
        return new SerialCodeQueryService(serialCodeRepository);
    }

    // EntityPullTask combines the entity-metadata Feign client, a proxy created by
    // @EnableFeignClients, with the rule command and query services, the reference command service
    // and the shared rule repository.
    @Bean
    public EntityPullTask entityPullTask(CodeMakerEntityDataFeignClient codeMakerEntityDataFeignClient,
                                         CodeRuleQueryService codeRuleQueryService,
                                         CodeRuleService codeRuleService,
                                         ReferenceCodeService referenceCodeService,
                                         CodeMakerRuleRepository codeMakerRuleRepository) {
        return new EntityPullTask(codeMakerEntityDataFeignClient, codeRuleQueryService, codeRuleService, referenceCodeService, codeMakerRuleRepository);
    }

    // Registered under the name codeRuleApplicationService but typed as CodeRuleApi, so callers
    // inject it by the interface. EntityMetadataApi is not declared in this configuration; it is
    // resolved lazily, on the first call that uses it (listing code entities), so the context starts
    // without basic data and such a call fails until a bean of that type exists.
    @Bean
    public CodeRuleApi codeRuleApplicationService(CodeRuleService codeRuleService,
                                                  CodeRuleQueryService codeRuleQueryService,
                                                  DateSerialCodeQueryService dateSerialCodeQueryService,
                                                  DateCodeQueryService dateCodeQueryService,
                                                  FixedCodeQueryService fixedCodeQueryService,
                                                  SerialCodeQueryService serialCodeQueryService,
                                                  ReferenceCodeQueryService referenceCodeQueryService,
                                                  DateCodeService dateCodeService,
                                                  DateSerialCodeService dateSerialCodeService,
                                                  FixedCodeService fixedCodeService,
                                                  SerialCodeService serialCodeService,
                                                  ReferenceCodeService referenceCodeService,
                                                  CodeMakerRuleRepository codeMakerRuleRepository,
                                                  @Lazy EntityMetadataApi entityMetadataApi,
                                                  CodeRuleRepository codeRuleRepository) {
        // entityMetadataApi is passed on as a lazy proxy, so any use of it during construction
        // would force the lookup early and fail when no bean of that type exists.
        return new CodeRuleApplicationService(codeRuleService, codeRuleQueryService, dateSerialCodeQueryService, dateCodeQueryService, fixedCodeQueryService, serialCodeQueryService, referenceCodeQueryService, dateCodeService, dateSerialCodeService, fixedCodeService, serialCodeService, referenceCodeService, codeMakerRuleRepository, entityMetadataApi, codeRuleRepository);
    }

    // The remaining API beans are registered under application-service names but typed by their
    // interfaces; each one pairs the command service and the query service of a single code type.
    @Bean
    public DateCodeApi dateCodeApplicationService(DateCodeService dateCodeService, DateCodeQueryService dateCodeQueryService) {
        return new DateCodeApplicationService(dateCodeService, dateCodeQueryService);
    }


    // Like the date pair above, the date-serial API takes only its own two services, with no link
    // to the rule services.
    @Bean
    public DateSerialCodeApi dateSerialCodeApplicationService(DateSerialCodeService dateSerialCodeService, DateSerialCodeQueryService dateSerialCodeQueryService) {
        return new DateSerialCodeApplicationService(dateSerialCodeService, dateSerialCodeQueryService);
    }

    @Bean
    public FixedCodeApi fixedCodeApplicationService(FixedCodeService fixedCodeService, FixedCodeQueryService fixedCodeQueryService) {
        return new FixedCodeApplicationService(fixedCodeService, fixedCodeQueryService);
    }

    // The reference API receives the same referenceCodeService that entityPullTask and the rule
    // API use.
    @Bean
    public ReferenceCodeApi referenceCodeApplicationService(ReferenceCodeService referenceCodeService, ReferenceCodeQueryService referenceCodeQueryService) {
        return new ReferenceCodeApplicationService(referenceCodeService, referenceCodeQueryService);
    }

    // The RedisTemplate<String, String> is optional: when no matching bean exists, Spring passes
    // null here and SerialCodeApplicationService is constructed with a null template.
    @Bean
    public SerialCodeApi serialCodeApplicationService(SerialCodeService serialCodeService,
                                                      SerialCodeQueryService serialCodeQueryService,
                                                      @Autowired(required = false) RedisTemplate<String, String> redisTemplate) {
        return new SerialCodeApplicationService(serialCodeService, serialCodeQueryService, redisTemplate);
    }

    // CenterApi gets only the bound center-tree properties; with no code-rule-center-tree.nodes
    // configured, it receives a properties object whose node list is null.
    @Bean
    public CenterApi centerApplication(CenterTreeProperties centerTreeProperties) {
        return new CenterApplication(centerTreeProperties);
    }

}
