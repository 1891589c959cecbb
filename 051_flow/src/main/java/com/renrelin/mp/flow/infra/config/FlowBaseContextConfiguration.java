/*
 * Wires the flow module's Spring context. It registers MyBatis mappers found under the domain
 * package and runs the module's Liquibase changelogs. It then builds each domain service from its
 * repositories and each *Api bean from those services. FlowBaseContextProperties,
 * FlowProjectConfigCacheRepository, UserHelperService and the lazily resolved FlowEngineService
 * are single instances handed to many of these beans. Beans guarded by @ConditionalOnMissingBean
 * are defaults that the context can replace with its own, and the two interceptors exist only when
 * mp.flow.multi-save is set.
 */
package com.renrelin.mp.flow.infra.config;

import com.renrelin.mp.basic.data.api.calendar.CalendarApi;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.bc.lock.config.EnableLock;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;
import com.renrelin.mp.flow.api.category.FlowCategoryApi;
import com.renrelin.mp.flow.api.communicate.FlowCommunicateApi;
import com.renrelin.mp.flow.api.condition.ConditionMatrixApi;
import com.renrelin.mp.flow.api.customapi.FlowCustomApiApi;
import com.renrelin.mp.flow.api.delegation.DelegationApi;
import com.renrelin.mp.flow.api.function.FlowFunctionApi;
import com.renrelin.mp.flow.api.instance.FlowInstanceApi;
import com.renrelin.mp.flow.api.log.FlowLogApi;
import com.renrelin.mp.flow.api.model.FlowModelApi;
import com.renrelin.mp.flow.api.node.FlowNodeApi;
import com.renrelin.mp.flow.api.opinion.OpinionPoolApi;
import com.renrelin.mp.flow.api.project.FlowProjectApi;
import com.renrelin.mp.flow.api.script.FlowScriptApi;
import com.renrelin.mp.flow.api.task.FlowTaskApi;
import com.renrelin.mp.flow.application.service.ConditionMatrixApplicationService;
import com.renrelin.mp.flow.application.service.DelegationApplicationService;
import com.renrelin.mp.flow.application.service.FlowCategoryApplicationService;
import com.renrelin.mp.flow.application.service.FlowCommunicateApplicationService;
import com.renrelin.mp.flow.application.service.FlowCustomApiApplicationService;
import com.renrelin.mp.flow.application.service.FlowFunctionApplicationService;
import com.renrelin.mp.flow.application.service.FlowInstanceApplicationService;
import com.renrelin.mp.flow.application.service.FlowLogApplicationService;
import com.renrelin.mp.flow.application.service.FlowModelApplicationService;
import com.renrelin.mp.flow.application.service.FlowNodeApplicationService;
import com.renrelin.mp.flow.application.service.FlowProjectApplicationService;
import com.renrelin.mp.flow.application.service.FlowScriptApplicationService;
import com.renrelin.mp.flow.application.service.FlowTaskApplicationService;
import com.renrelin.mp.flow.application.service.OpinionPoolApplicationService;
import com.renrelin.mp.flow.domain.category.repository.FlowCategoryRepository;
import com.renrelin.mp.flow.domain.category.service.FlowCategoryService;
import com.renrelin.mp.flow.domain.communicate.repository.FlowCommunicateRepository;
import com.renrelin.mp.flow.domain.communicate.service.FlowCommunicateService;
import com.renrelin.mp.flow.domain.condition.repository.ConditionMatrixRepository;
import com.renrelin.mp.flow.domain.condition.repository.ConditionMatrixRuleRepository;
import com.renrelin.mp.flow.domain.condition.repository.ConditionMatrixValueRepository;
import com.renrelin.mp.flow.domain.condition.service.ConditionMatrixService;
import com.renrelin.mp.flow.domain.customapi.repository.FlowCustomApiRepository;
import com.renrelin.mp.flow.domain.customapi.service.FlowCustomApiService;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleItemRepository;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;
import com.renrelin.mp.flow.domain.delegation.service.DelegationRuleService;
import com.renrelin.mp.flow.domain.delegation.service.DelegationScheduleService;
import com.renrelin.mp.flow.domain.his.repository.FlowHisActivityRepository;
import com.renrelin.mp.flow.domain.his.repository.FlowHisVariableRepository;
import com.renrelin.mp.flow.domain.his.service.FlowHisService;
import com.renrelin.mp.flow.domain.instance.repository.FlowCcRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceAddNodeRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceExtArrayRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceExtRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceRepository;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.log.repository.FlowLogRepository;
import com.renrelin.mp.flow.domain.log.repository.FlowUrgeLogRepository;
import com.renrelin.mp.flow.domain.log.service.FlowLogService;
import com.renrelin.mp.flow.domain.model.repository.FlowModelRepository;
import com.renrelin.mp.flow.domain.model.service.FlowModelService;
import com.renrelin.mp.flow.domain.node.repository.FlowNodeRepository;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.opinion.repository.OpinionAssociationRepository;
import com.renrelin.mp.flow.domain.opinion.repository.OpinionPoolRepository;
import com.renrelin.mp.flow.domain.opinion.service.OpinionAssociationService;
import com.renrelin.mp.flow.domain.opinion.service.OpinionPoolService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectRepository;
import com.renrelin.mp.flow.domain.project.service.FlowProjectService;
import com.renrelin.mp.flow.domain.script.repository.FlowScriptRepository;
import com.renrelin.mp.flow.domain.script.service.FlowScriptService;
import com.renrelin.mp.flow.domain.task.repository.FlowTaskRepository;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.infra.interceptor.MultiSaveInterceptor;
import com.renrelin.mp.flow.infra.interceptor.ReplaceQueryTableInterceptor;
import com.renrelin.mp.flow.infra.listener.MessagePullNoticeListener;
import com.renrelin.mp.flow.infra.scheduler.DueHandleScheduler;
import com.renrelin.mp.flow.infra.service.DefaultFlowViewPermissionValidator;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;
import com.renrelin.mp.flow.infra.service.FlowDefinitionGenerateService;
import com.renrelin.mp.flow.infra.service.FlowEngineService;
import com.renrelin.mp.flow.infra.service.FlowViewPermissionValidator;
import com.renrelin.mp.flow.infra.service.MailHelperService;
import com.renrelin.mp.flow.infra.service.RoleFieldAuthHelperService;
import com.renrelin.mp.flow.infra.service.TimeHelperService;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.flow.infra.service.mp.MpMailHelperServiceImpl;
import com.renrelin.mp.flow.infra.service.mp.MpRoleFieldAuthHelperServiceImpl;
import com.renrelin.mp.flow.infra.service.mp.MpUserHelperServiceImpl;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.user.api.businessline.BusinessLineApi;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.user.UserApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.core.annotation.Order;
import org.springframework.core.io.ResourceLoader;
import org.springframework.scheduling.annotation.EnableScheduling;

@MapperScan(value = {"com.renrelin.mp.flow.domain"})
@EnableDAL
@EnableLock
@EnableScheduling
public class FlowBaseContextConfiguration {

    // @ConfigurationProperties binds mp.flow.* onto the instance this method returns, after the
    // defaults below are set. The defaults therefore hold only where configuration gives no value
    // of its own for the same property.
    @Bean
    @ConfigurationProperties(prefix = "mp.flow")
    public FlowBaseContextProperties flowBaseContextProperties() {
        FlowBaseContextProperties flowBaseContextProperties = new FlowBaseContextProperties();
        // 多表同步默认值
        HashMap<String, String[]> multiSaveTables = new HashMap<>(16);
        // Each key is a table name and each value an array of table names paired with it; here
        // fc_flow_task pairs with the single table fc_sd_flow_task_iid. MultiSaveInterceptor
        // receives this map through getMultiSaveTables, but only when that interceptor bean is
        // created; otherwise the map is only a property value.
        multiSaveTables.put("fc_flow_task", new String[]{"fc_sd_flow_task_iid"});
        multiSaveTables.put("fc_flow_instance", new String[]{"fc_sd_flow_instance_start"});
        multiSaveTables.put("fc_flow_instance_ext", new String[]{"fc_sd_flow_instance_ext_start"});
        multiSaveTables.put("fc_flow_instance_ext_array", new String[]{"fc_sd_flow_instance_ext_array_start"});
        flowBaseContextProperties.setMultiSaveTables(multiSaveTables);
        return flowBaseContextProperties;
    }

    // Runs the module's master changelog on the shared DataSource when spring.liquibase.enabled is
    // true. Because matchIfMissing is true, it also runs when the property is absent; setting it
    // to false skips this bean.
    @ConditionalOnProperty(
            prefix = "spring.liquibase",
            name = {"enabled"},
            havingValue = "true",
            matchIfMissing = true
    )
    @Bean(
            name = {"flowLiquibase"}
    )
    public SpringLiquibase flowLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:flow-liquibase-master.xml");
        // The custom changelog and lock table names keep this changelog's history and locking
        // apart from any other SpringLiquibase on the same DataSource, including one that uses the
        // default names. Renaming them makes Liquibase see an empty history and treat every
        // changeset as not yet applied.
        liquibase.setDatabaseChangeLogTable("flow_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("flow_database_change_log_lock");
        return liquibase;
    }

    // Unlike flowLiquibase, this bean exists only when mp.flow.sharding-liquibase equals true; an
    // absent property means no bean. Both beans can exist together, and each runs its own
    // changelog file.
    @ConditionalOnProperty(
            prefix = "mp.flow",
            name = {"sharding-liquibase"},
            havingValue = "true"
    )
    @Bean(
            name = {"flowShardingLiquibase"}
    )
    public SpringLiquibase flowShardingLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:flow-sharding-liquibase-master.xml");
        // These table names differ from the ones flowLiquibase uses, so the two changelogs never
        // share history rows or a lock.
        liquibase.setDatabaseChangeLogTable("flow_db_sharding_change_log");
        liquibase.setDatabaseChangeLogLockTable("flow_db_sharding_change_log_lock");
        return liquibase;
    }

    // A single instance is built from the project, add-node and model repositories. That same
    // object goes to the instance and task application services, DueHandleScheduler and the
    // default mail helper.
    @Bean
    public FlowProjectConfigCacheRepository flowProjectConfigCacheRepository(FlowProjectRepository flowProjectRepository
            , FlowInstanceAddNodeRepository flowInstanceAddNodeRepository, FlowModelRepository flowModelRepository) {
        return new FlowProjectConfigCacheRepository(flowProjectRepository, flowInstanceAddNodeRepository, flowModelRepository);
    }

    // Default user helper, skipped when the context already holds a UserHelperService. The
    // condition only sees bean definitions registered before it is evaluated, so a replacement
    // must be defined earlier. Each org and user API is @Lazy: Spring injects a proxy and looks up
    // the real bean on the first call. Startup therefore does not need those beans, but the first
    // call fails if none exists by then.
    @ConditionalOnMissingBean(UserHelperService.class)
    @Bean
    public UserHelperService userHelperService(@Lazy UserApi userApi, @Lazy RoleApi roleApi, @Lazy OrgUnitApi orgUnitApi, @Lazy DutyApi dutyApi,
                                               @Lazy EmployeeApi employeeApi, @Lazy BusinessLineApi businessLineApi) {
        return new MpUserHelperServiceImpl(userApi, roleApi, orgUnitApi, dutyApi, employeeApi, businessLineApi);
    }

    // One instance is shared by the opinion-pool, instance and task application services.
    @Bean
    public OpinionAssociationService opinionAssociationService(OpinionAssociationRepository opinionAssociationRepo) {
        return new OpinionAssociationService(opinionAssociationRepo);
    }

    // Combines the opinion-pool and association services with FlowCategoryService, so creating
    // this bean also pulls in the category repository.
    @Bean
    public OpinionPoolApi opinionPoolApplicationService(OpinionPoolService opinionPoolService, OpinionAssociationService opinionAssociationService,
                                                        FlowCategoryService flowCategoryService) {
        return new OpinionPoolApplicationService(opinionPoolService, opinionAssociationService, flowCategoryService);
    }

    @Bean
    public OpinionPoolService opinionPoolService(OpinionPoolRepository opinionPoolRepository) {
        return new OpinionPoolService(opinionPoolRepository);
    }

    // Registered under the name workdayHelperService while its type is TimeHelperService.
    // Injection in this class is by type, but a lookup by name must use workdayHelperService.
    // CalendarApi is @Lazy, so it is resolved on first use.
    @Bean
    public TimeHelperService workdayHelperService(@Lazy CalendarApi calendarApi) {
        return new TimeHelperService(calendarApi);
    }

    @Bean
    public FlowCategoryService flowCategoryService(FlowCategoryRepository flowCategoryRepository) {
        return new FlowCategoryService(flowCategoryRepository);
    }

    // The model service is reused by the category and project services and by the model, category
    // and project application services.
    @Bean
    public FlowModelService flowModelService(FlowModelRepository flowModelRepository) {
        return new FlowModelService(flowModelRepository);
    }

    // FlowDefinitionGenerateService and FlowEngineService are not created in this class (the engine
    // binding provides them). They are injected lazily: the context starts without them, and the
    // first call that reaches the engine fails until exactly one bean of each exists.
    @Bean
    public FlowProjectService flowProjectService(FlowProjectRepository flowProjectRepository, FlowModelService flowModelService,
                                                 @Lazy FlowDefinitionGenerateService flowDefinitionGenerateService, @Lazy FlowEngineService flowEngineService,
                                                 ConditionMatrixService conditionMatrixService) {
        // ConditionMatrixService is injected eagerly, unlike the two @Lazy engine services. The
        // condition-matrix service and its three repositories must therefore exist when this bean
        // is created.
        return new FlowProjectService(flowProjectRepository, flowModelService, flowDefinitionGenerateService, flowEngineService, conditionMatrixService);
    }

    // FlowCcRepository is passed here and to FlowTaskService, so the instance and task services
    // share the same cc repository bean.
    @Bean
    public FlowInstanceService flowInstanceService(FlowInstanceRepository flowInstanceRepository, FlowInstanceAddNodeRepository flowInstanceAddNodeRepository,
                                                   FlowInstanceExtRepository flowInstanceExtRepository, FlowInstanceExtArrayRepository flowInstanceExtArrayRepository,
                                                   @Lazy FlowEngineService flowEngineService, FlowCcRepository flowCcRepository) {
        return new FlowInstanceService(flowInstanceRepository, flowInstanceAddNodeRepository, flowInstanceExtRepository, flowInstanceExtArrayRepository,
                flowEngineService, flowCcRepository);
    }

    @Bean
    public FlowNodeService flowNodeService(FlowNodeRepository flowNodeRepository) {
        return new FlowNodeService(flowNodeRepository);
    }

    @Bean
    public FlowTaskService flowTaskService(FlowTaskRepository flowTaskRepository, FlowCcRepository flowCcRepository) {
        return new FlowTaskService(flowTaskRepository, flowCcRepository);
    }

    // The log and urge-log repositories back one service, which the instance, task and log
    // application services and DueHandleScheduler all receive.
    @Bean
    public FlowLogService flowLogService(FlowLogRepository flowLogRepository, FlowUrgeLogRepository flowUrgeLogRepository) {
        return new FlowLogService(flowLogRepository, flowUrgeLogRepository);
    }

    @Bean
    public FlowCustomApiService flowCustomApiService(FlowCustomApiRepository flowCustomApiRepository) {
        return new FlowCustomApiService(flowCustomApiRepository);
    }

    @Bean
    public FlowScriptService flowScriptService(FlowScriptRepository flowScriptRepository) {
        return new FlowScriptService(flowScriptRepository);
    }

    // DelegationRuleService below takes this schedule service as a constructor argument, so this
    // bean is created first. Both receive the same delegation repositories, task repository and
    // LockService.
    @Bean
    public DelegationScheduleService delegationScheduleService(DelegationRuleRepository delegationRuleRepository, DelegationRuleItemRepository delegationRuleItemRepository,
                                                               FlowTaskRepository flowTaskRepository, @Lazy FlowEngineService flowEngineService,
                                                               LockService lockService) {
        return new DelegationScheduleService(delegationRuleRepository, delegationRuleItemRepository, flowTaskRepository, flowEngineService, lockService);
    }

    // Needs FlowProjectRepository in addition to what the schedule service uses. Like every
    // FlowEngineService injection in this class, the engine is @Lazy and is only looked up on
    // first call.
    @Bean
    public DelegationRuleService delegationRuleService(DelegationRuleRepository delegationRuleRepository, DelegationRuleItemRepository delegationRuleItemRepository,
                                                       FlowProjectRepository flowProjectRepository, FlowTaskRepository flowTaskRepository, @Lazy FlowEngineService flowEngineService,
                                                       LockService lockService, DelegationScheduleService delegationScheduleService) {
        return new DelegationRuleService(delegationRuleRepository, delegationRuleItemRepository, flowProjectRepository, flowTaskRepository,
                flowEngineService, lockService, delegationScheduleService);
    }

    @Bean
    public FlowCommunicateService flowCommunicateService(FlowCommunicateRepository flowCommunicateRepository) {
        return new FlowCommunicateService(flowCommunicateRepository);
    }

    // Receives the same FlowBaseContextProperties instance as the instance and task APIs and the
    // view-permission validator. Binding runs before the bean is handed out, so it already carries
    // the mp.flow values.
    @Bean
    public FlowCategoryApi flowCategoryApplicationService(FlowCategoryService flowCategoryService,
                                                          FlowModelService flowModelService,
                                                          FlowBaseContextProperties flowBaseContextProperties) {
        return new FlowCategoryApplicationService(flowCategoryService, flowModelService, flowBaseContextProperties);
    }

    // Because this bean needs FlowProjectService, building it also brings in
    // ConditionMatrixService and its three repositories.
    @Bean
    public FlowModelApi flowModelApplicationService(FlowModelService flowModelService,
                                                    FlowProjectService flowProjectService) {
        return new FlowModelApplicationService(flowModelService, flowProjectService);
    }

    // Receives whichever RoleFieldAuthHelperService and UserHelperService won their
    // @ConditionalOnMissingBean checks, plus the context's ObjectMapper. Both FlowEngineService
    // and FlowDefinitionGenerateService arrive as @Lazy proxies.
    @Bean
    public FlowProjectApi flowProjectApplicationService(FlowProjectService flowProjectService,
                                                        FlowModelService flowModelService,
                                                        FlowCategoryService flowCategoryService,
                                                        FlowInstanceService flowInstanceService,
                                                        @Lazy FlowEngineService flowEngineService,
                                                        ConditionMatrixService conditionMatrixService,
                                                        RoleFieldAuthHelperService roleFieldAuthHelperService,
                                                        UserHelperService userHelperService, ObjectMapper objectMapper,
                                                        @Lazy FlowDefinitionGenerateService flowDefinitionGenerateService) {
        return new FlowProjectApplicationService(flowProjectService, flowModelService, flowCategoryService, flowInstanceService,
                flowEngineService, conditionMatrixService, roleFieldAuthHelperService, userHelperService, objectMapper, flowDefinitionGenerateService);
    }

    // Takes fifteen collaborators, covering the instance, project, node, task, log and history
    // services and FrameworkEventService. It also gets the shared config-cache repository, the
    // bound properties and the opinion association service. The engine and definition-generation
    // services are resolved lazily on their first call.
    @Bean
    public FlowInstanceApi flowInstanceApplicationService(FlowInstanceService flowInstanceService,
                                                          FlowProjectService flowProjectService,
                                                          @Lazy FlowEngineService flowEngineService,
                                                          FlowNodeService flowNodeService,
                                                          FlowTaskService flowTaskService,
                                                          FlowLogService flowLogService,
                                                          FlowHisService flowHisService,
                                                          FlowDataHelperService flowDataHelperService,
                                                          FrameworkEventService frameworkEventService,
                                                          FlowBaseContextProperties flowBaseContextProperties,
                                                          FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                                          ObjectMapper objectMapper, UserHelperService userHelperService,
                                                          @Lazy FlowDefinitionGenerateService flowDefinitionGenerateService,
                                                          OpinionAssociationService opinionAssociationService) {
        return new FlowInstanceApplicationService(flowInstanceService, flowProjectService, flowEngineService,
                flowNodeService, flowTaskService, flowLogService, flowHisService, flowDataHelperService, frameworkEventService,
                flowBaseContextProperties, flowProjectConfigCacheRepository, objectMapper, userHelperService,
                flowDefinitionGenerateService, opinionAssociationService);
    }

    // The FlowTaskApi built here is also injected into the default MailHelperService, so this bean
    // is created before that mail helper. A replacement MailHelperService does not trigger that
    // dependency.
    @Bean
    public FlowTaskApi flowTaskApplicationService(FlowInstanceService flowInstanceService,
                                                  FlowTaskService flowTaskService,
                                                  FlowLogService flowLogService,
                                                  FlowHisService flowHisService,
                                                  FlowDataHelperService flowDataHelperService,
                                                  @Lazy FlowEngineService flowEngineService,
                                                  FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                                  FrameworkEventService frameworkEventService,
                                                  FlowBaseContextProperties flowBaseContextProperties,
                                                  UserHelperService userHelperService,
                                                  RoleFieldAuthHelperService roleFieldAuthHelperService,
                                                  OpinionAssociationService opinionAssociationService) {
        return new FlowTaskApplicationService(flowInstanceService, flowTaskService, flowLogService, flowHisService,
                flowDataHelperService, flowEngineService, flowProjectConfigCacheRepository, frameworkEventService,
                flowBaseContextProperties, userHelperService, roleFieldAuthHelperService, opinionAssociationService);
    }

    // This and the next four API beans each wrap a single domain service.
    @Bean
    public FlowCustomApiApi flowCustomApiApplicationService(FlowCustomApiService flowCustomApiService) {
        return new FlowCustomApiApplicationService(flowCustomApiService);
    }

    @Bean
    public FlowLogApi flowLogApplicationService(FlowLogService flowLogService) {
        return new FlowLogApplicationService(flowLogService);
    }

    @Bean
    public FlowScriptApi flowScriptApplicationService(FlowScriptService flowScriptService) {
        return new FlowScriptApplicationService(flowScriptService);
    }

    @Bean
    public DelegationApi delegationApplicationService(DelegationRuleService delegationRuleService) {
        return new DelegationApplicationService(delegationRuleService);
    }

    @Bean
    public FlowNodeApi flowNodeApplicationService(FlowNodeService flowNodeService) {
        return new FlowNodeApplicationService(flowNodeService);
    }

    // Reads across the instance, node and task services as well as its own, so it depends on beans
    // from four domains.
    @Bean
    public FlowCommunicateApi flowCommunicateApplicationService(FlowCommunicateService flowCommunicateService,
                                                                FlowInstanceService flowInstanceService,
                                                                FlowNodeService flowNodeService,
                                                                FlowTaskService flowTaskService) {
        return new FlowCommunicateApplicationService(flowCommunicateService, flowInstanceService, flowNodeService,
                flowTaskService);
    }

    // Created under any set of active profiles that does not include unittest, including when no
    // profile is active. It gets LockService along with the instance, task and log services, the
    // shared config cache and the lazily resolved engine.
    @Profile("!unittest")
    @Bean
    public DueHandleScheduler dueHandleScheduler(FlowInstanceService flowInstanceService,
                                                 FlowTaskService flowTaskService, FlowLogService flowLogService,
                                                 LockService lockService, FrameworkEventService frameworkEventService,
                                                 FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                                 @Lazy FlowEngineService flowEngineService, TimeHelperService timeHelperService) {
        return new DueHandleScheduler(flowInstanceService, flowTaskService, flowLogService, lockService,
                frameworkEventService, flowProjectConfigCacheRepository, flowEngineService, timeHelperService);
    }

    // Default mail helper, skipped when a MailHelperService is already registered.
    // MessagePullNoticeListener below gets whichever implementation is present.
    @ConditionalOnMissingBean(MailHelperService.class)
    @Bean
    public MailHelperService mailHelperService(FrameworkEventService frameworkEventService,
                                               FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                               FlowTaskService flowTaskService,
                                               FlowInstanceService flowInstanceService,
                                               UserHelperService userHelperService,
                                               FlowTaskApi flowTaskApi,
                                               @Lazy FlowEngineService flowEngineService) {
        return new MpMailHelperServiceImpl(frameworkEventService, flowProjectConfigCacheRepository,
                flowTaskService, flowInstanceService, userHelperService, flowTaskApi, flowEngineService);
    }

    // Always created and always needs a MailHelperService. If the default is skipped and no other
    // implementation is registered, context startup fails on this bean.
    @Bean
    public MessagePullNoticeListener messagePullNoticeListener(MailHelperService mailHelperService) {
        return new MessagePullNoticeListener(mailHelperService);
    }

    // Default implementation backed by EntityDataCacheService. The project and task API beans
    // receive whichever RoleFieldAuthHelperService ends up registered.
    @ConditionalOnMissingBean(RoleFieldAuthHelperService.class)
    @Bean
    public RoleFieldAuthHelperService roleFieldAuthHelperService(EntityDataCacheService entityDataCacheService) {
        return new MpRoleFieldAuthHelperServiceImpl(entityDataCacheService);
    }

    // Three repositories (matrix, rule, value) back one service, which FlowProjectService, the
    // project API and the condition-matrix API all share.
    @Bean
    public ConditionMatrixService conditionMatrixService(ConditionMatrixRepository conditionMatrixRepository,
                                                         ConditionMatrixRuleRepository conditionMatrixRuleRepository,
                                                         ConditionMatrixValueRepository conditionMatrixValueRepository) {
        return new ConditionMatrixService(conditionMatrixRepository, conditionMatrixRuleRepository, conditionMatrixValueRepository);
    }

    // IdWorker is taken from the context, and this is the only bean in this class that receives
    // it.
    @Bean
    public ConditionMatrixApi conditionMatrixApplicationService(ConditionMatrixService conditionMatrixService,
                                                                IdWorker idWorker) {
        return new ConditionMatrixApplicationService(conditionMatrixService, idWorker);
    }

    // The history service built from the activity and variable repositories is injected into both
    // the instance and the task application services.
    @Bean
    public FlowHisService flowHisService(FlowHisActivityRepository flowHisActivityRepository, FlowHisVariableRepository flowHisVariableRepository) {
        return new FlowHisService(flowHisActivityRepository, flowHisVariableRepository);
    }

    // Created only when mp.flow.multi-save is present and not set to false; with no havingValue,
    // any other value such as true enables it. It is handed the map as bound, which holds the four
    // defaults unless configuration changed them.
    @Order(1)
    @ConditionalOnProperty(prefix = "mp.flow", name = "multi-save")
    @Bean
    public MultiSaveInterceptor multiSaveInterceptor(FlowBaseContextProperties flowBaseContextProperties) {
        return new MultiSaveInterceptor(flowBaseContextProperties.getMultiSaveTables());
    }

    // Uses the same condition as the interceptor above, so the two are created together or not at
    // all; both carry @Order(1).
    @Order(1)
    @ConditionalOnProperty(prefix = "mp.flow", name = "multi-save")
    @Bean
    public ReplaceQueryTableInterceptor replaceQueryTableInterceptor() {
        return new ReplaceQueryTableInterceptor();
    }

    // Has no dependencies and is shared by the instance and task APIs and the default
    // view-permission validator.
    @Bean
    public FlowDataHelperService flowDataHelperService() {
        return new FlowDataHelperService();
    }

    // Its only dependency is the @Lazy engine proxy, so this bean can be built before any
    // FlowEngineService bean exists.
    @Bean
    public FlowFunctionApi flowFunctionApplicationService(@Lazy FlowEngineService flowEngineService) {
        return new FlowFunctionApplicationService(flowEngineService);
    }

    // Default validator, skipped when a FlowViewPermissionValidator is already registered. It is
    // given the shared data helper and the bound properties.
    @ConditionalOnMissingBean(FlowViewPermissionValidator.class)
    @Bean
    public FlowViewPermissionValidator flowViewPermissionValidator(FlowDataHelperService flowDataHelperService,
                                                                   FlowBaseContextProperties flowBaseContextProperties) {
        return new DefaultFlowViewPermissionValidator(flowDataHelperService, flowBaseContextProperties);
    }
}
