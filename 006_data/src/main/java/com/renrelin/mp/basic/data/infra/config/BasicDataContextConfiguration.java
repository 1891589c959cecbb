/*
 * Assembles the basic-data module's Spring context. The class imports the module's properties,
 * metadata, cache and Liquibase configurations, scans the package for components and MyBatis
 * mappers, and enables DAL and lock support. Each @Bean method builds one object by constructor
 * injection, usually a domain service over its repository and then an application service or API
 * facade over those services. Spring resolves method parameters by type and creates beans in
 * dependency order, so the order of the methods here has no effect, but a dependency cycle would
 * stop startup. Optional collaborators arrive as null (required = false) or as lazy proxies
 * (@Lazy).
 */
package com.renrelin.mp.basic.data.infra.config;

import com.renrelin.dp.gov.api.datasource.DsDatasourceApi;
import com.renrelin.mp.basic.data.api.app.ApplicationApi;
import com.renrelin.mp.basic.data.api.area.AreaApi;
import com.renrelin.mp.basic.data.api.center.CenterApi;
import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.form.FormJsApi;
import com.renrelin.mp.basic.data.api.form.FormLanguageApi;
import com.renrelin.mp.basic.data.api.frontendcomponent.FrontendComponentApi;
import com.renrelin.mp.basic.data.api.metadata.EntityEventApi;
import com.renrelin.mp.basic.data.api.metadata.EntityExcelApi;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.basic.data.api.metadata.MetaVariableApi;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.usersetting.UserSettingApi;
import com.renrelin.mp.basic.data.application.service.ApplicationApplicationService;
import com.renrelin.mp.basic.data.application.service.AreaApplicationService;
import com.renrelin.mp.basic.data.application.service.CenterApplicationService;
import com.renrelin.mp.basic.data.application.service.ChannelAreaApplicationService;
import com.renrelin.mp.basic.data.application.service.ChannelExternalApplicationService;
import com.renrelin.mp.basic.data.application.service.ChannelTypeApplicationService;
import com.renrelin.mp.basic.data.application.service.CustomListFormApplicationService;
import com.renrelin.mp.basic.data.application.service.DictionaryApplicationService;
import com.renrelin.mp.basic.data.application.service.DictionaryImportApplicationService;
import com.renrelin.mp.basic.data.application.service.EntityEventApplicationService;
import com.renrelin.mp.basic.data.application.service.EntityExcelApplicationService;
import com.renrelin.mp.basic.data.application.service.EntityMetadataApplicationService;
import com.renrelin.mp.basic.data.application.service.EntityMetadataImportApplicationService;
import com.renrelin.mp.basic.data.application.service.FormJsApplicationService;
import com.renrelin.mp.basic.data.application.service.FormLanguageApplicationService;
import com.renrelin.mp.basic.data.application.service.FormModelApplicationService;
import com.renrelin.mp.basic.data.application.service.FormPageApplicationService;
import com.renrelin.mp.basic.data.application.service.FormPageGroupApplicationService;
import com.renrelin.mp.basic.data.application.service.FrontendComponentApplicationService;
import com.renrelin.mp.basic.data.application.service.FunctionProviderDefinitionApplicationService;
import com.renrelin.mp.basic.data.application.service.MetaVariableApplicationService;
import com.renrelin.mp.basic.data.application.service.RuleExpressionApplicationService;
import com.renrelin.mp.basic.data.application.service.RuleFunctionApplicationService;
import com.renrelin.mp.basic.data.application.service.SystemSettingApplicationService;
import com.renrelin.mp.basic.data.application.service.UserSettingApplicationService;
import com.renrelin.mp.basic.data.domain.app.repository.ApplicationRepository;
import com.renrelin.mp.basic.data.domain.app.service.ApplicationService;
import com.renrelin.mp.basic.data.domain.area.repository.AreaImportLogRepository;
import com.renrelin.mp.basic.data.domain.area.repository.AreaRepository;
import com.renrelin.mp.basic.data.domain.area.service.AreaAllImportService;
import com.renrelin.mp.basic.data.domain.area.service.AreaQueryService;
import com.renrelin.mp.basic.data.domain.area.service.AreaService;
import com.renrelin.mp.basic.data.domain.area.service.AreaUpdateImportService;
import com.renrelin.mp.basic.data.domain.center.repository.CenterDomainRepository;
import com.renrelin.mp.basic.data.domain.center.repository.CenterRepository;
import com.renrelin.mp.basic.data.domain.center.service.CenterDomainService;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelAreaRepository;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelExternalRepository;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelTypeRepository;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaAllImportService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaQueryService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaUpdateImportService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelExternalQueryService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelExternalService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelTypeService;
import com.renrelin.mp.basic.data.domain.custom.repository.CustomListFormRepository;
import com.renrelin.mp.basic.data.domain.custom.service.CustomListFormService;
import com.renrelin.mp.basic.data.domain.dict.repository.DictionaryRepository;
import com.renrelin.mp.basic.data.domain.dict.service.DictionaryService;
import com.renrelin.mp.basic.data.domain.form.repository.FormCssRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormJsFunctionRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormLanguageRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormModelRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageGroupRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageHisRepository;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageRepository;
import com.renrelin.mp.basic.data.domain.form.service.FormCssService;
import com.renrelin.mp.basic.data.domain.form.service.FormJsFunctionService;
import com.renrelin.mp.basic.data.domain.form.service.FormLanguageService;
import com.renrelin.mp.basic.data.domain.form.service.FormModelQueryService;
import com.renrelin.mp.basic.data.domain.form.service.FormModelService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageGroupQueryService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageGroupService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageQueryService;
import com.renrelin.mp.basic.data.domain.form.service.FormPageService;
import com.renrelin.mp.basic.data.domain.form.service.query.FormLanguageQueryService;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.FrontendComponentCategoryRepository;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.FrontendComponentRepository;
import com.renrelin.mp.basic.data.domain.frontendcomponent.service.FrontendComponentService;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityEventRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityExcelColumnRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityExcelRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.FunctionProviderDefinitionRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.MetaVariableRepository;
import com.renrelin.mp.basic.data.domain.metadata.service.DbSupportService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityBomConfigService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityEventService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityExcelColumnService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityExcelService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityFieldService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityMetaImportExcelHandler;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityMetadataHandleService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityRelateService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityReleaseService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntitySelectConfigService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntitySupportService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntitySyncConfigService;
import com.renrelin.mp.basic.data.domain.metadata.service.FunctionProviderDefinitionService;
import com.renrelin.mp.basic.data.domain.metadata.service.MetaVariableService;
import com.renrelin.mp.basic.data.domain.metadata.service.ToolSupportService;
import com.renrelin.mp.basic.data.domain.metadata.service.query.EntityExcelColumnQueryService;
import com.renrelin.mp.basic.data.domain.metadata.service.query.EntityExcelQueryService;
import com.renrelin.mp.basic.data.domain.rule.repository.RuleExpressionRepository;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionQueryService;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionService;
import com.renrelin.mp.basic.data.domain.rule.service.SimilarityRuleService;
import com.renrelin.mp.basic.data.domain.systemsetting.repository.PasswordSettingRepository;
import com.renrelin.mp.basic.data.domain.systemsetting.repository.SystemSettingRepository;
import com.renrelin.mp.basic.data.domain.systemsetting.service.PasswordSettingService;
import com.renrelin.mp.basic.data.domain.systemsetting.service.SystemSettingService;
import com.renrelin.mp.basic.data.domain.usersetting.repository.UserSettingRepository;
import com.renrelin.mp.basic.data.domain.usersetting.service.UserSettingService;
import com.renrelin.mp.basic.data.infra.handler.TenantCopyAfterDictHandler;
import com.renrelin.mp.basic.data.infra.handler.TenantCopyBdcHandler;
import com.renrelin.mp.basic.data.infra.support.dictionary.DictionaryCacheService;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.bc.lock.config.EnableLock;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;
import com.renrelin.mp.basic.data.infra.support.BasicDataEntityFileStoreService;
import com.renrelin.mp.entity.common.service.EntityFileStoreService;
import com.renrelin.mp.entity.common.function.ExtFunctionProviderLoader;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.flow.api.project.FlowProjectApi;
import com.renrelin.mp.user.api.menu.MenuApi;

import java.util.concurrent.Executor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;

/**
 * 公共配置
 */
@Import({BasicDataContextProperties.class, MetadataConfiguration.class, CacheConfiguration.class, BasicDataLiquibaseConfiguration.class})
@ComponentScan(basePackages = "com.renrelin.mp.basic.data")
@MapperScan("com.renrelin.mp.basic.data.domain")
@EnableDAL
@EnableLock
public class BasicDataContextConfiguration
{

    /**
     * 自定义列表服务
     * @param customListFormRepository
     * @param idWorker
     * @return
     */
    @Bean
    public CustomListFormService customListFormService(CustomListFormRepository customListFormRepository, IdWorker idWorker)
    {
        // Custom list forms need the IdWorker in addition to their repository. Nothing else in
        // this class consumes this service except the application service defined next.
        return new CustomListFormService(customListFormRepository, idWorker);
    }

    /**
     * 自定义列表应用服务
     * @param customListFormService
     * @return
     */
    @Bean
    public CustomListFormApplicationService customListFormApplicationService(CustomListFormService customListFormService)
    {
        // The application service receives no repository, only the domain service built above, so
        // its data access goes through that service.
        return new CustomListFormApplicationService(customListFormService);
    }

    /**
     * 数据中心服务
     * @param centerRepository
     * @return
     */
    @Bean
    public CenterService centerService(CenterRepository centerRepository,
                                       BasicDataContextProperties basicDataContextProperties)
    {
        // BasicDataContextProperties is registered by the @Import on this class. CenterService is
        // one of the most reused beans here: it is injected into the tool, entity support, db
        // support, form page, metadata import, Excel import handler and application API beans
        // below.
        return new CenterService(centerRepository,basicDataContextProperties);
    }

    // Center domains have their own repository and service. CenterService and CenterDomainService
    // are passed together to the center API, to entityMetadataImportApplicationService and to
    // entityMetaImportExcelHandler.
    @Bean
    public CenterDomainService centerDomainService(CenterDomainRepository centerDomainRepository)
    {
        return new CenterDomainService(centerDomainRepository);
    }

    /**
     * 数据中心应用服务
     * @param centerService
     * @return
     */
    @Bean
    public CenterApi centerFunctionApplicationService(CenterService centerService, CenterDomainService centerDomainService,
                                                      @Autowired(required = false) DsDatasourceApi datasourceApi)
    {
        // DsDatasourceApi is optional. When no such bean exists, Spring passes null instead of
        // failing startup, so the constructor can receive null here. The bean is exposed as
        // CenterApi, and its bean name is the method name, centerFunctionApplicationService, not
        // the class name.
        return new CenterApplicationService(centerService,centerDomainService,datasourceApi);
    }

    // System settings and password settings are kept in separate repositories and services, then
    // joined under the single SystemSettingApi bean below.
    @Bean
    public SystemSettingService systemSettingService(SystemSettingRepository systemSettingRepository)
    {
        return new SystemSettingService(systemSettingRepository);
    }

    @Bean
    public PasswordSettingService passwordSettingService(PasswordSettingRepository passwordSettingRepository) {
        // PasswordSettingService is also handed to tenantCopyBdcHandler near the end of this
        // class, so the settings API and the tenant copy handler share this one instance.
        return new PasswordSettingService(passwordSettingRepository);
    }

    /**
     * 系统设置服务
     * @param systemSettingService
     * @return
     */
    @Bean
    public SystemSettingApi systemSettingApplicationService(SystemSettingService systemSettingService, PasswordSettingService passwordSettingService)
    {
        // Published under the SystemSettingApi type. Spring instantiates the concrete
        // SystemSettingApplicationService with the two setting services from the beans above, and
        // callers inject it through the interface.
        return new SystemSettingApplicationService(systemSettingService, passwordSettingService);
    }

    /**
     * 业务字典服务
     */
    @Bean
    public DictionaryService dictionaryService(DictionaryRepository dictionaryRepository, IdWorker idWorker)
    {
        // DictionaryService is shared by the dictionary API, the dictionary import service and
        // both tenant copy handlers at the end of this class.
        return new DictionaryService(dictionaryRepository, idWorker);
    }

    @Bean
    public DictionaryCacheService dictionaryCacheService(@Autowired(required = false) CacheService cacheService){
        // CacheService is optional here, so with no cache bean DictionaryCacheService is built
        // with null. toolSupportService and entityReleaseHandleService declare CacheService as
        // required, however, so an absent cache bean only passes this bean and not the whole
        // context.
        return new DictionaryCacheService(cacheService);
    }

    /**
     * 业务字典应用服务
     */
    @Bean
    public DictApi dictionaryApplicationService(DictionaryService dictionaryService, DictionaryCacheService dictionaryCacheService)
    {
        // The dictionary API pairs the domain service with the cache wrapper. Other beans that
        // need dictionaries, entityReleaseHandleService and entityExcelApplicationService, receive
        // this object through the DictApi type.
        return new DictionaryApplicationService(dictionaryService, dictionaryCacheService);
    }

    /**
     * 业务字典服务
     */
    @Bean
    public DictionaryImportApplicationService dictionaryImportApplicationService(ImportLogRepository importLogRepository,
                                                                                @Qualifier("importThreadPoolExecutor") Executor threadPoolExecutor,
                                                                                @Autowired(required = false) FileMangerApi fileMangerApi,
                                                                                DictionaryService dictionaryService,
                                                                                IdWorker idWorker,
                                                                                DictionaryCacheService dictionaryCacheService)
    {
        // The executor is chosen by the bean name importThreadPoolExecutor rather than by type, so
        // this service receives that named pool even when other Executor beans exist. If no bean
        // carries that name, startup fails. FileMangerApi is optional and may be null. The import
        // service shares DictionaryService and DictionaryCacheService with the dictionary API.
        return new DictionaryImportApplicationService(importLogRepository, threadPoolExecutor,
                fileMangerApi, dictionaryService, idWorker, dictionaryCacheService);
    }

    /**
     * 全球国家地区
     * @param areaRepository
     * @return
     */
    @Bean
    public AreaService areaService(AreaRepository areaRepository)
    {
        // The same AreaRepository bean is injected into this service, into the area query service
        // and into both area import services below.
        return new AreaService(areaRepository);
    }

    @Bean
    public AreaQueryService areaQueryService(AreaRepository areaRepository)
    {
        // The query service is built from the repository alone and is consumed only by the area
        // API in this class.
        return new AreaQueryService(areaRepository);
    }

    @Bean
    public AreaApi areaApplicationService(AreaService areaService, AreaQueryService areaQueryService, ChannelAreaService channelAreaService)
    {
        // The area API also depends on ChannelAreaService, which is declared further down. Spring
        // creates that bean first because it resolves parameters by type, not by method position.
        return new AreaApplicationService(areaService, areaQueryService, channelAreaService);
    }

    //全量导入
    @Bean
    public AreaAllImportService areaImportService(AreaRepository areaRepository,
                                                  AreaImportLogRepository areaImportLogRepository, IdWorker idWorker){

        // The bean is named areaImportService after this method, not after its class
        // AreaAllImportService, which matters for any lookup or qualifier by name.
        return new AreaAllImportService(areaRepository,areaImportLogRepository,idWorker);
    }

    //更新导入
    @Bean
    public AreaUpdateImportService areaUpdateImportService(AreaRepository areaRepository,
                                                  AreaImportLogRepository areaImportLogRepository, IdWorker idWorker){

        // Built from the same three collaborators as the full import: the area repository, the
        // area import log repository and IdWorker. Here the two import beans differ only in which
        // class is instantiated.
        return new AreaUpdateImportService(areaRepository,areaImportLogRepository,idWorker);
    }

    @Bean
    @ConditionalOnMissingBean(MethodValidationPostProcessor.class)
    public MethodValidationPostProcessor methodValidationPostProcessor(){
        // @ConditionalOnMissingBean skips this bean when a MethodValidationPostProcessor is
        // already registered at the time this configuration is processed. Otherwise a default
        // instance is created, which drives validation of constraint-annotated method parameters
        // and return values on @Validated beans.
        return new MethodValidationPostProcessor();
    }

    @Bean
    public ToolSupportService toolSupportService(CenterService centerService, CacheService cacheService,
                                                 @Autowired(required = false) DiscoveryClient discoveryClient,
                                                 BasicDataContextProperties basicDataContextProperties){
        // The constructor takes its arguments in a different order from this method's parameters:
        // centerService, discoveryClient, properties, then cacheService. Keep that order when
        // adding arguments. DiscoveryClient is optional and may be null, while CacheService must
        // exist.
        return new ToolSupportService(centerService, discoveryClient, basicDataContextProperties, cacheService);
    }

    @Bean
    public EntitySupportService entitySupportService(EntityService entityService, EntityFieldService entityFieldService,
                                                     EntityRelateService entityRelateService, EntityReleaseService entityReleaseService,
                                                     RuleExpressionQueryService ruleExpressionQueryService, RuleExpressionService ruleExpressionService,
                                                     EntityEventService entityEventService, CenterService centerService,
                                                     BasicDataContextProperties basicDataContextProperties, EntityBomConfigService entityBomConfigService,
                                                     EntitySelectConfigService entitySelectConfigService, SimilarityRuleService similarityRuleService,
                                                     EntitySyncConfigService entitySyncConfigService){
        // EntitySupportService gathers thirteen collaborators into one object. The db support,
        // metadata handle and form page beans take this single object instead of each entity
        // service. Most inputs are not defined in this class and are resolved from the context by
        // type. The rule services, the event service and CenterService come from beans here.
        return new EntitySupportService(entityService, entityFieldService, entityRelateService, entityReleaseService,
                ruleExpressionQueryService, ruleExpressionService, entityEventService, centerService,
                basicDataContextProperties, entityBomConfigService, entitySelectConfigService, similarityRuleService,
                entitySyncConfigService);
    }

    @Bean
    public DbSupportService dbSupportService(CenterService centerService, EntitySupportService entitySupportService,
                                             BasicDataContextProperties basicDataContextProperties){
        // Because this bean depends on EntitySupportService, Spring first completes the chain
        // CenterService, ToolSupportService, RuleExpressionService and EntitySupportService. The
        // application API and the metadata handle service then take the result.
        return new DbSupportService(centerService, entitySupportService, basicDataContextProperties);
    }

    @Bean
    public EntityMetadataHandleService entityReleaseHandleService(LockService lockService, CacheService cacheService,
                                                                  EntitySupportService entitySupportService,
                                                                  ToolSupportService toolSupportService,
                                                                  DbSupportService dbSupportService, DictApi dictApi,
                                                                  EntityBomConfigService entityBomConfigService){
        // The bean name is entityReleaseHandleService although its type is
        // EntityMetadataHandleService. It combines LockService and CacheService with the support,
        // tool and db services, the DictApi bean and the BOM config service. In this class it is
        // consumed by the entity event API.
        return new EntityMetadataHandleService(lockService, cacheService, entitySupportService,
                                               toolSupportService, dbSupportService, dictApi, entityBomConfigService);
    }

    //表达式规则
    @Bean
    public RuleExpressionService ruleExpressionService(RuleExpressionRepository ruleExpressionRepository,
                                                       EntityRepository entityRepository,
                                                       EntityReleaseService entityReleaseService,
                                                       ToolSupportService toolSupportService) {
        // Besides its own rule repository, the rule service reads through EntityRepository
        // directly and takes EntityReleaseService and ToolSupportService. It is shared by
        // EntitySupportService, the rule API and the Excel metadata import handler.
        return new RuleExpressionService(ruleExpressionRepository, entityRepository, entityReleaseService, toolSupportService);
    }


    @Bean
    public FormPageService formPageService(FormPageRepository formPageRepository, FormPageHisRepository formPageHisRepository){
        // Form pages keep a history repository beside the main one. This write service and
        // formPageQueryService receive the same pair of repository beans.
        return new FormPageService(formPageRepository, formPageHisRepository);
    }

    @Bean
    public RuleExpressionQueryService ruleExpressionQueryService(RuleExpressionRepository ruleExpressionRepository) {
        // The rule query service needs only the rule repository, so unlike RuleExpressionService
        // it pulls in no entity or tool services.
        return new RuleExpressionQueryService(ruleExpressionRepository);
    }

    @Bean
    public ChannelAreaService channelAreaService(ChannelAreaRepository channelAreaRepository){
        // ChannelAreaService is shared by the area API and the channel area API.
        return new ChannelAreaService(channelAreaRepository);
    }

    @Bean
    public ChannelAreaQueryService channelAreaQueryService(ChannelAreaRepository channelAreaRepository){
        // The query service shares the channel area repository with the write service and both
        // channel area import services.
        return new ChannelAreaQueryService(channelAreaRepository);
    }

    @Bean
    public ChannelAreaAllImportService channelAreaAllImportService(ChannelAreaRepository channelAreaRepository,
                                                                   ChannelExternalRepository channelExternalRepository,
                                                                   AreaImportLogRepository areaImportLogRepository,
                                                                   IdWorker idWorker){
        // Both channel area import services also take the channel external repository. They log
        // into the same AreaImportLogRepository bean as the area imports, so area and channel area
        // import logs go through one repository.
        return new ChannelAreaAllImportService(channelAreaRepository,channelExternalRepository,areaImportLogRepository, idWorker);
    }

    @Bean
    public ChannelAreaApplicationService channelAreaApplicationService(ChannelAreaService channelAreaService, ChannelAreaQueryService channelAreaQueryService){
        // This application service is exposed under its concrete type, unlike the area API, which
        // is exposed as AreaApi. Callers must inject it by class.
        return new ChannelAreaApplicationService(channelAreaService,channelAreaQueryService);
    }

    @Bean
    public ChannelExternalApplicationService channelExternalApplicationService(ChannelExternalService channelExternalService,
                                                                               ChannelExternalQueryService channelExternalQueryService){
        // ChannelExternalService and ChannelExternalQueryService are declared after this method,
        // which has no effect on creation order.
        return new ChannelExternalApplicationService(channelExternalService,channelExternalQueryService);
    }

    @Bean
    public ChannelAreaUpdateImportService channelAreaUpdateImportService(ChannelAreaRepository channelAreaRepository,
                                                                         ChannelExternalRepository channelExternalRepository,
                                                                         AreaImportLogRepository areaImportLogRepository, IdWorker idWorker){
        // This is the update counterpart of channelAreaAllImportService, wired with the same four
        // collaborators.
        return new ChannelAreaUpdateImportService(channelAreaRepository, channelExternalRepository, areaImportLogRepository, idWorker);
    }

    @Bean
    public ChannelExternalQueryService channelExternalQueryService(ChannelExternalRepository channelExternalRepository){
        // Built from the channel external repository alone. It is consumed only by
        // channelExternalApplicationService.
        return new ChannelExternalQueryService(channelExternalRepository);
    }

    @Bean
    public ChannelExternalService channelExternalService(ChannelExternalRepository channelExternalRepository){
        // Shares the channel external repository with the query service and both channel area
        // import services.
        return new ChannelExternalService(channelExternalRepository);
    }

    @Bean
    public ChannelTypeService channelTypeService(ChannelTypeRepository channelTypeRepository){
        // Channel types have just one domain service. There is no separate query service, unlike
        // the channel area and channel external pairs.
        return new ChannelTypeService(channelTypeRepository);
    }

    @Bean
    public ChannelTypeApplicationService channelTypeApplicationService(ChannelTypeService channelTypeService){
        // Exposed by concrete class, like the other channel application services.
        return new ChannelTypeApplicationService(channelTypeService);
    }

    @Bean
    public FormModelQueryService formModelQueryService(FormModelRepository formModelRepository){
        // Form models follow the same split as areas and channels: a query service and a write
        // service over one repository, combined in formModelApplicationService.
        return new FormModelQueryService(formModelRepository);
    }

    @Bean
    public FormModelService formModelService(FormModelRepository formModelRepository){
        // Shares FormModelRepository with the query service above.
        return new FormModelService(formModelRepository);
    }

    @Bean
    public FormPageGroupQueryService formPageGroupQueryService(FormPageGroupRepository formPageGroupRepository){
        // Page groups use the same query and write split over FormPageGroupRepository.
        return new FormPageGroupQueryService(formPageGroupRepository);
    }

    @Bean
    public FormPageGroupService formPageGroupService(FormPageGroupRepository formPageGroupRepository){
        // Consumed only by formPageGroupApplicationService in this class.
        return new FormPageGroupService(formPageGroupRepository);
    }

    @Bean
    public FormPageQueryService formPageQueryService(FormPageRepository formPageRepository, FormPageHisRepository formPageHisRepository){
        // The query service also receives the history repository. It is injected into the page
        // group API, the page API and the language API, so all three read pages through this one
        // bean.
        return new FormPageQueryService(formPageRepository, formPageHisRepository);
    }

    @Bean
    public FormModelApplicationService formModelApplicationService(FormModelService formModelService, FormModelQueryService formModelQueryService){
        // Exposed by concrete class and built only from the two form model services.
        return new FormModelApplicationService(formModelService, formModelQueryService);
    }

    @Bean
    public FormPageGroupApplicationService formPageGroupApplicationService(FormPageGroupService formPageGroupService,
                                                                           FormPageGroupQueryService formPageGroupQueryService,
                                                                           FormPageQueryService formPageQueryService,
                                                                           FormLanguageQueryService formLanguageQueryService){
        // The page group API reads pages and form languages as well as groups.
        // FormLanguageQueryService comes from formLanguageQueryService near the end of this class.
        return new FormPageGroupApplicationService(formPageGroupService, formPageGroupQueryService,formPageQueryService,formLanguageQueryService);
    }

    // With thirteen constructor arguments, this bean draws on form pages, groups, entity release
    // and support, center, properties, ids, languages and CSS. formLanguageApi itself depends on
    // formPageQueryService, so this bean and the language API share that one query service
    // instance.
    @Bean
    public FormPageApplicationService formPageApplicationService(FormPageService formPageService,
                                                                 FormPageQueryService formPageQueryService,
                                                                 FormPageGroupQueryService formPageGroupQueryService,
                                                                 CenterService centerService,
                                                                 EntityReleaseService entityReleaseService,
                                                                 EntitySupportService entitySupportService,
                                                                 BasicDataContextProperties basicDataContextProperties,
                                                                 @Lazy FlowProjectApi flowProjectApi,
                                                                 ApiDatasourceApi apiDatasourceApi,
                                                                 @Lazy MenuApi menuApi,
                                                                 IdWorker idWorker,
                                                                 FormLanguageApi formLanguageApi,
                                                                 FormCssService formCssService){
        // ApiDatasourceApi is required here. FlowProjectApi and MenuApi belong to the flow and user
        // centres and are looked up on first use, so they need not exist at startup. FormLanguageApi
        // is the bean built by formLanguageApplicationService, and FormCssService is the one from
        // formCssService.
        return new FormPageApplicationService(formPageService, formPageQueryService,formPageGroupQueryService,
                                              centerService, entityReleaseService, entitySupportService, basicDataContextProperties,
                                              flowProjectApi, apiDatasourceApi,menuApi,idWorker,formLanguageApi,formCssService);
    }

    //表达式规则
    @Bean
    public RuleExpressionApplicationService ruleExpressionApplicationService(RuleExpressionService ruleExpressionService,
                                                                             RuleExpressionQueryService ruleExpressionQueryService,
                                                                             EntityMetadataApi entityMetadataApi) {
        // EntityMetadataApi is not defined in this class and is resolved from the context. The
        // metadata import service and the application API take it as well.
        return new RuleExpressionApplicationService(ruleExpressionService, ruleExpressionQueryService, entityMetadataApi);
    }

    //表达式规则
    @Bean
    public RuleFunctionApplicationService ruleFunctionApplicationService() {
        // RuleFunctionApplicationService takes no constructor arguments, so it has no repository
        // or service wired here.
        return new RuleFunctionApplicationService();
    }

    @Bean
    public EntityMetadataImportApplicationService entityMetadataImportApplicationService(CenterService centerService,
                                                                                        CenterDomainService centerDomainService,
                                                                                        BasicDataContextProperties basicDataContextProperties,
                                                                                        EntityMetadataApi entityMetadataApi){
        // Metadata import is wired to the EntityMetadataApi interface plus the center and center
        // domain services, not to the entity domain services.
        return new EntityMetadataImportApplicationService(centerService, centerDomainService, basicDataContextProperties, entityMetadataApi);
    }

    @Bean
    public EntityExcelService entityExcelService(EntityExcelRepository entityExcelRepository){
        // Excel templates and their columns each get a write service and a query service over
        // their own repository. All four meet in the EntityExcelApi bean.
        return new EntityExcelService(entityExcelRepository);
    }

    @Bean
    public EntityExcelQueryService entityExcelQueryService(EntityExcelRepository entityExcelRepository){
        // Shares EntityExcelRepository with entityExcelService.
        return new EntityExcelQueryService(entityExcelRepository);
    }

    @Bean
    public EntityExcelColumnService entityExcelColumnService(EntityExcelColumnRepository entityExcelColumnRepository){
        // Column write service over its own repository.
        return new EntityExcelColumnService(entityExcelColumnRepository);
    }

    @Bean
    public EntityExcelColumnQueryService entityExcelColumnQueryService(EntityExcelColumnRepository entityExcelColumnRepository){
        // Shares EntityExcelColumnRepository with the column write service.
        return new EntityExcelColumnQueryService(entityExcelColumnRepository);
    }

    @Bean
    public EntityExcelApi entityExcelApplicationService(EntityExcelService entityExcelService, EntityExcelQueryService entityExcelQueryService,
                                                        EntityExcelColumnService entityExcelColumnService,
                                                        EntityExcelColumnQueryService entityExcelColumnQueryService,
                                                        EntityDataCacheService entityDataCacheService,
                                                        FileMangerApi fileMangerApi, DictApi dictApi){
        // Unlike dictionaryImportApplicationService, this bean requires FileMangerApi, so the
        // context needs a file manager bean for it. EntityDataCacheService is also resolved from
        // the context by type.
        return new EntityExcelApplicationService(entityExcelService, entityExcelQueryService, entityExcelColumnService,
                entityExcelColumnQueryService, entityDataCacheService, fileMangerApi, dictApi);
    }

    @Bean
    public FunctionProviderDefinitionService functionProviderDefinitionService(FunctionProviderDefinitionRepository functionProviderDefinitionRepository,
                                                                               ToolSupportService toolSupportService){
        // Provider definitions use ToolSupportService. This service is shared by the provider API
        // and the entity event API.
        return new FunctionProviderDefinitionService(functionProviderDefinitionRepository, toolSupportService);
    }

    @Bean
    @ConditionalOnMissingBean
    public FunctionProviderDefinitionApi functionProviderDefinitionApplicationService(FunctionProviderDefinitionService functionProviderDefinitionService, @Lazy ExtFunctionProviderLoader functionProviderLoader){
        // @ConditionalOnMissingBean without attributes checks the method's return type,
        // FunctionProviderDefinitionApi, so an implementation already registered elsewhere
        // replaces this one. ExtFunctionProviderLoader is injected as a lazy proxy and is only
        // resolved when it is first called.
        return new FunctionProviderDefinitionApplicationService(functionProviderDefinitionService, functionProviderLoader);
    }

    @Bean
    public EntityEventService entityEventService(EntityEventRepository entityEventRepository){
        // The event service is shared between EntitySupportService and the event API.
        return new EntityEventService(entityEventRepository);
    }

    @Bean
    public EntityEventApi entityEventApplicationService(EntityEventService entityEventService,
                                                        EntityReleaseService entityReleaseService,
                                                        EntityMetadataHandleService entityMetadataHandleService,
                                                        FunctionProviderDefinitionService functionProviderDefinitionService,
                                                        IdWorker idWorker){
        // Through the metadata handle service, this bean sits at the end of the chain that passes
        // through EntitySupportService and DbSupportService. It is among the last beans of this
        // class to be created.
        return new EntityEventApplicationService(entityEventService, entityReleaseService, entityMetadataHandleService,
                functionProviderDefinitionService, idWorker);
    }

    /**
     * 实体导入结果文件存储（文件管理）; primary, so it is the one the import handler takes where other
     * services register their own
     */
    @Bean
    @Primary
    public EntityFileStoreService basicDataEntityFileStoreService(FileMangerApi fileMangerApi) {
        // Requires FileMangerApi, so this file store cannot be built when no file manager bean
        // exists.
        return new BasicDataEntityFileStoreService(fileMangerApi);
    }

    @Bean
    public EntityMetaImportExcelHandler entityMetaImportExcelHandler(EntityFileStoreService entityFileStoreService,
                                                                     EntityService entityService,
                                                                     EntityMetadataApplicationService entityMetadataApplicationService,
                                                                     CenterService centerService,
                                                                     CenterDomainService centerDomainService,
                                                                     IdWorker idWorker,
                                                                     RuleExpressionService ruleExpressionService){
        // EntityMetadataApplicationService is requested by its concrete class, not through
        // EntityMetadataApi, so a bean of that class must be in the context.
        // EntityFileStoreService resolves to the @Primary store above whenever several candidates
        // exist.
        return new EntityMetaImportExcelHandler(entityFileStoreService, entityService, entityMetadataApplicationService,
                centerService, centerDomainService, idWorker, ruleExpressionService);
    }

    @Bean
    public FormLanguageService formLanguageService(FormLanguageRepository formLanguageRepository){
        // Form languages use a write service and a query service over one repository.
        return new FormLanguageService(formLanguageRepository);
    }

    @Bean
    public FormLanguageQueryService formLanguageQueryService(FormLanguageRepository formLanguageRepository){
        // The query service is injected on its own into the page group API as well as into the
        // language API.
        return new FormLanguageQueryService(formLanguageRepository);
    }

    @Bean
    public FormLanguageApi formLanguageApplicationService(FormLanguageService formLanguageService,
                                                          FormLanguageQueryService formLanguageQueryService,
                                                          BusinessI18nQueryService businessI18nQueryService,
                                                          FormPageQueryService formPageQueryService){
        // BusinessI18nQueryService is required and is resolved from the context. The resulting
        // FormLanguageApi is the object formPageApplicationService receives.
        return new FormLanguageApplicationService(formLanguageService, formLanguageQueryService,
                businessI18nQueryService,formPageQueryService);
    }

    @Bean
    public UserSettingService userSettingService(UserSettingRepository userSettingRepository){
        // User settings have one domain service over their repository.
        return new UserSettingService(userSettingRepository);
    }

    @Bean
    public UserSettingApi userSettingApplicationService(UserSettingService userSettingService){
        // Exposed as UserSettingApi and built only from the user setting service.
        return new UserSettingApplicationService(userSettingService);
    }

    /**
     * 低代码应用
     */
    @Bean
    public ApplicationService applicationService(ApplicationRepository applicationRepository) {
        // The application service holds only the repository. The cross-module work is in the API
        // bean below.
        return new ApplicationService(applicationRepository);
    }

    @Bean
    public ApplicationApi applicationApplicationService(ApplicationService applicationService,
                                                        EntityMetadataApi entityMetadataApi, EntityService entityService,
                                                        CenterService centerService, DbSupportService dbSupportService) {
        // The application API combines its own service with EntityMetadataApi, EntityService,
        // CenterService and DbSupportService. Creating it therefore forces the whole entity
        // support chain to be built first.
        return new ApplicationApplicationService(applicationService, entityMetadataApi, entityService, centerService,
                dbSupportService);
    }

    @Bean
    public FrontendComponentService frontendComponentService(FrontendComponentCategoryRepository categoryRepository,
                                                             FrontendComponentRepository repository){
        // The constructor takes the category repository first, then the component repository.
        return new FrontendComponentService(categoryRepository,repository);
    }

    @Bean
    public FrontendComponentApi frontendComponentApplicationService(FrontendComponentService frontendComponentService){
        // Exposed as FrontendComponentApi and built only from the component service.
        return new FrontendComponentApplicationService(frontendComponentService);
    }

    @Order(Ordered.HIGHEST_PRECEDENCE)
    @Bean
    public TenantCopyBdcHandler tenantCopyBdcHandler(PasswordSettingService passwordSettingService, DictionaryService dictionaryService, IdWorker idWorker) {
        // Ordered.HIGHEST_PRECEDENCE puts this handler first wherever Spring sorts beans by
        // @Order, such as an injected List of a common handler type. It receives the password
        // setting service, the dictionary service and IdWorker.
        return new TenantCopyBdcHandler(passwordSettingService, dictionaryService, idWorker);
    }

    @Order
    @Bean
    public TenantCopyAfterDictHandler tenantCopyAfterDictHandler(DictionaryService dictionaryService) {
        // A bare @Order defaults to Ordered.LOWEST_PRECEDENCE. If both tenant copy handlers are
        // sorted together, this one comes after tenantCopyBdcHandler. It receives only
        // DictionaryService.
        return new TenantCopyAfterDictHandler(dictionaryService);
    }

    @Bean
    public MetaVariableService metaVariableService(MetaVariableRepository metaVariableRepository) {
        // Meta variables have one domain service over their repository.
        return new MetaVariableService(metaVariableRepository);
    }

    @Bean
    public MetaVariableApi metaVariableApplicationService(MetaVariableService metaVariableService) {
        // Exposed as MetaVariableApi and built only from the meta variable service.
        return new MetaVariableApplicationService(metaVariableService);
    }

    @Bean
    public FormJsFunctionService formJsFunctionService(FormJsFunctionRepository formJsFunctionRepository) {
        // Form JS functions have one domain service over their repository.
        return new FormJsFunctionService(formJsFunctionRepository);
    }

    @Bean
    public FormJsApi formJsApplicationService(FormJsFunctionService formJsFunctionService) {
        // Exposed as FormJsApi and built only from the JS function service.
        return new FormJsApplicationService(formJsFunctionService);
    }

    @Bean
    public FormCssService formCssService(FormCssRepository formCssRepository) {
        // FormCssService has no application API of its own in this class. Its consumer here is
        // formPageApplicationService, which requires it.
        return new FormCssService(formCssRepository);
    }

}
