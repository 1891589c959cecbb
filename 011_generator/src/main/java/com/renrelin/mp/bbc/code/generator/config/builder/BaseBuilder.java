/*
 * Gives one entry point to the per-file strategy builders by forwarding each accessor to the
 * StrategyConfig passed in at construction, and hands that same StrategyConfig back from build
 * after validating it. It keeps no state beyond that reference, so whether an accessor yields a
 * shared or a fresh builder is decided by StrategyConfig. Configuration made through the accessors
 * is seen by the validation only if it happens before build is called.
 */
package com.renrelin.mp.bbc.code.generator.config.builder;

import com.renrelin.mp.bbc.code.generator.config.IConfigBuilder;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.api.Api;
import com.renrelin.mp.bbc.code.generator.config.builder.api.ApiTest;
import com.renrelin.mp.bbc.code.generator.config.builder.api.CreateDto;
import com.renrelin.mp.bbc.code.generator.config.builder.api.ListVo;
import com.renrelin.mp.bbc.code.generator.config.builder.api.ModifyDto;
import com.renrelin.mp.bbc.code.generator.config.builder.api.PageDto;
import com.renrelin.mp.bbc.code.generator.config.builder.api.Vo;
import com.renrelin.mp.bbc.code.generator.config.builder.context.ApplicationService;
import com.renrelin.mp.bbc.code.generator.config.builder.context.ApplicationServiceTest;
import com.renrelin.mp.bbc.code.generator.config.builder.context.ContextBeanConfiguration;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Entity;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Liquibase;
import com.renrelin.mp.bbc.code.generator.config.builder.context.LiquibaseMaster;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Mapper;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Query;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Service;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.Client;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.FeignAutoConfiguration;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.FeignService;
import com.renrelin.mp.bbc.code.generator.config.builder.feignstarter.FeignServiceTest;
import com.renrelin.mp.bbc.code.generator.config.builder.server.Application;
import com.renrelin.mp.bbc.code.generator.config.builder.server.BootstrapYml;
import com.renrelin.mp.bbc.code.generator.config.builder.server.LogbackSpringXml;
import com.renrelin.mp.bbc.code.generator.config.builder.starter.Controller;
import com.renrelin.mp.bbc.code.generator.config.builder.starter.ControllerTest;
import com.renrelin.mp.bbc.code.generator.config.builder.starter.StarterAutoConfiguration;

import org.jetbrains.annotations.NotNull;

/**
 * Implements IConfigBuilder with build returning the wrapped StrategyConfig itself.
 */
public class BaseBuilder implements IConfigBuilder<StrategyConfig> {

    /**
     * 策略配置
     */
    private final StrategyConfig strategyConfig;

    /**
     * The reference is stored as given and never replaced, so every accessor and build act on the
     * same StrategyConfig.
     */
    public BaseBuilder(@NotNull StrategyConfig strategyConfig) {
        this.strategyConfig = strategyConfig;
    }

    /**
     * 实体策略配置
     *
     * @return Entity.Builder
     */
    @NotNull
    public Entity.Builder entityBuilder() {
        // Each builder accessor below is a plain forward like this one, with no checks or state of
        // its own.
        return strategyConfig.entityBuilder();
    }

    /**
     * 控制器策略配置
     *
     * @return Controller.Builder
     */
    @NotNull
    public Controller.Builder controllerBuilder() {
        return strategyConfig.controllerBuilder();
    }

    @NotNull
    public ControllerTest.Builder controllerTestBuilder() {
        return strategyConfig.controllerTestBuilder();
    }

    @NotNull
    public StarterAutoConfiguration.Builder starterAutoConfigurationBuilder() {
        return strategyConfig.starterAutoConfigurationBuilder();
    }

    @NotNull
    public Mapper.Builder mapperBuilder() {
        return strategyConfig.mapperBuilder();
    }

    @NotNull
    public Service.Builder serviceBuilder() {
        return strategyConfig.serviceBuilder();
    }

    /**
     * The DTO, query and VO accessors from here on forward in the same way to the matching
     * StrategyConfig method.
     */
    @NotNull
    public CreateDto.Builder createDtoBuilder() {
        return strategyConfig.createDtoBuilder();
    }

    @NotNull
    public ModifyDto.Builder modifyDtoBuilder() {
        return strategyConfig.modifyDtoBuilder();
    }

    @NotNull
    public PageDto.Builder pageDtoBuilder() {
        return strategyConfig.pageDtoBuilder();
    }

    @NotNull
    public Query.Builder queryBuilder() {
        return strategyConfig.queryBuilder();
    }

    @NotNull
    public Vo.Builder voBuilder() {
        return strategyConfig.voBuilder();
    }

    @NotNull
    public ListVo.Builder listVoBuilder() {
        return strategyConfig.listVoBuilder();
    }

    @NotNull
    public Api.Builder apiBuilder() {
        return strategyConfig.apiBuilder();
    }

    @NotNull
    public ApiTest.Builder apiTestBuilder() {
        return strategyConfig.apiTestBuilder();
    }

    /**
     * Feign, client and context-bean builders follow the same direct forwarding.
     */
    @NotNull
    public FeignService.Builder feignServiceBuilder() {
        return strategyConfig.feignServiceBuilder();
    }

    @NotNull
    public FeignServiceTest.Builder feignServiceTestBuilder() {
        return strategyConfig.feignServiceTestBuilder();
    }

    @NotNull
    public Client.Builder clientBuilder() {
        return strategyConfig.clientBuilder();
    }

    @NotNull
    public ApplicationService.Builder applicationServiceBuilder() {
        return strategyConfig.applicationServiceBuilder();
    }

    @NotNull
    public ApplicationServiceTest.Builder applicationServiceTestBuilder() {
        return strategyConfig.applicationServiceTestBuilder();
    }

    @NotNull
    public ContextBeanConfiguration.Builder contextBeanConfigurationBuilder() {
        return strategyConfig.contextBeanConfigurationBuilder();
    }

    @NotNull
    public FeignAutoConfiguration.Builder feignAutoConfigurationBuilder() {
        return strategyConfig.feignAutoConfigurationBuilder();
    }

    @NotNull
    public FeignAutoConfiguration.Builder schemaSqlBuilder() {
        // Unlike its neighbours this does not call StrategyConfig for the builder itself: it asks
        // the Client builder for its schemaSqlBuilder, whose declared type is
        // FeignAutoConfiguration.Builder, and returns that.
        return strategyConfig.clientBuilder().schemaSqlBuilder();
    }

    /**
     * Builders for the server files, the application class, bootstrap YAML and logback config,
     * again come straight from StrategyConfig.
     */
    @NotNull
    public Application.Builder applicationBuilder() {
        return strategyConfig.applicationBuilder();
    }

    @NotNull
    public BootstrapYml.Builder bootstrapYmlBuilder() {
        return strategyConfig.bootstrapYmlBuilder();
    }

    @NotNull
    public LogbackSpringXml.Builder logbackSpringXmlBuilder() {
        return strategyConfig.logbackSpringXmlBuilder();
    }

    @NotNull
    public LiquibaseMaster.Builder liquibaseMasterBuilder() {
        // The two Liquibase builders close the list and are reached the same way.
        return strategyConfig.liquibaseMasterBuilder();
    }

    @NotNull
    public Liquibase.Builder liquibaseBuilder() {
        return strategyConfig.liquibaseBuilder();
    }

    @Override
    @NotNull
    public StrategyConfig build() {
        // 配置参数校验
        this.strategyConfig.validate();
        // validate runs on every build, before the return, so its checks see all changes made
        // through the accessors up to that call; if it throws, build returns nothing.
        return this.strategyConfig;
    }

}
