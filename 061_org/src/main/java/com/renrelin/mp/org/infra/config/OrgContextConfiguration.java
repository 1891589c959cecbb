/*
 * Builds the org module's object graph as Spring beans, layer on layer: mapper-backed repositories
 * feed domain services, and domain services feed application services that are exposed under their
 * API interfaces. Sync services sit on top of those and share one DataSyncHandlerProvider. That
 * provider itself depends on the data-sync log API and an optional executor. The three import
 * services share the import log repository, the file manager API and a thread pool named
 * "importThreadPoolExecutor". Spring works out the construction order from the method parameters,
 * so no bean method calls another directly, and each shared service is created once and passed
 * around by the container.
 */
package com.renrelin.mp.org.infra.config;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.ca.infra.annotation.EnableUserSession;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.org.api.company.CompanyApi;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.organization.OrgFunctionTypeMetaApi;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.OrganizationApi;
import com.renrelin.mp.org.application.service.CompanyApplicationService;
import com.renrelin.mp.org.application.service.DataSyncLogApplicationService;
import com.renrelin.mp.org.application.service.DutyApplicationService;
import com.renrelin.mp.org.application.service.DutyImportApplicationService;
import com.renrelin.mp.org.application.service.DutySyncApplicationService;
import com.renrelin.mp.org.application.service.EmployeeApplicationService;
import com.renrelin.mp.org.application.service.EmployeeImportApplicationService;
import com.renrelin.mp.org.application.service.EmployeeSyncApplicationService;
import com.renrelin.mp.org.application.service.OrgFunctionTypeMetaApplicationService;
import com.renrelin.mp.org.application.service.OrgUnitApplicationService;
import com.renrelin.mp.org.application.service.OrgUnitImportApplicationService;
import com.renrelin.mp.org.application.service.OrgUnitSyncApplicationService;
import com.renrelin.mp.org.application.service.OrganizationApplicationService;
import com.renrelin.mp.org.domain.company.repository.CompanyRepository;
import com.renrelin.mp.org.domain.company.service.CompanyService;
import com.renrelin.mp.org.domain.datasync.repository.DataSyncConfigRepository;
import com.renrelin.mp.org.domain.datasync.repository.DataSyncLogRepository;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncLogService;
import com.renrelin.mp.org.domain.duty.repository.DutyRepository;
import com.renrelin.mp.org.domain.duty.repository.OrgUnitDutyRepository;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.repository.DutyEmployeeRepository;
import com.renrelin.mp.org.domain.employee.repository.EmployeeRepository;
import com.renrelin.mp.org.domain.employee.repository.EmployeeStatusChangeLogRepository;
import com.renrelin.mp.org.domain.employee.repository.HandoverBizLogRepository;
import com.renrelin.mp.org.domain.employee.repository.HandoverItemLogRepository;
import com.renrelin.mp.org.domain.employee.repository.OrgUnitEmployeeRepository;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.org.repository.FunctionOrgTreeRepository;
import com.renrelin.mp.org.domain.org.repository.FunctionPropertyRepository;
import com.renrelin.mp.org.domain.org.repository.FunctionTypeMetaRepository;
import com.renrelin.mp.org.domain.org.repository.OrgRepository;
import com.renrelin.mp.org.domain.org.repository.OrgUnitRepository;
import com.renrelin.mp.org.domain.org.service.FunctionOrgTreeService;
import com.renrelin.mp.org.domain.org.service.FunctionPropertyService;
import com.renrelin.mp.org.domain.org.service.FunctionTypeMetaService;
import com.renrelin.mp.org.domain.org.service.OrgService;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.sync.DataSyncHandlerProvider;
import com.renrelin.mp.org.infra.sync.DataSyncProperties;
import com.renrelin.mp.user.api.user.UserApi;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * Mapper interfaces anywhere under com.renrelin.mp.org.domain are registered as beans, and the
 * repository parameters of the bean methods below are resolved from the context by type. The
 * Liquibase setup is imported here but still applies its own property condition.
 */
@MapperScan("com.renrelin.mp.org.domain")
@EnableUserSession
@EnableDAL
@Import(OrgLiquibaseConfiguration.class)
public class OrgContextConfiguration {
    /**
     * Qualifier the data-sync provider looks up for its executor; a bean of type ExecutorService
     * registered under exactly this name is the one that gets injected, so renaming either side
     * silently drops the executor.
     */
    public static final String DATA_SYNC_HANDLER_EXECUTOR_BEAN_NAME = "DataSyncHandlerExecutorService";

    /**
     * Registered under the OrganizationApi interface type, so consumers inject the interface while
     * the implementation can change without touching them.
     */
    @Bean
    public OrganizationApi organizationApplicationService(OrgService orgService, OrgUnitService orgUnitService,
                                                          FunctionOrgTreeService functionOrgTreeService, EmployeeService employeeService,
                                                          DutyService dutyService, ConfigurationApi configurationApi) {
        return new OrganizationApplicationService(orgService, orgUnitService, functionOrgTreeService, employeeService,
                dutyService, configurationApi);
    }

    /**
     * IdWorker comes from the DAL setup enabled on this class and is shared by every bean here
     * that generates ids.
     */
    @Bean
    public FunctionOrgTreeService functionOrgTreeService(FunctionOrgTreeRepository functionOrgTreeRepository, IdWorker idWorker) {
        return new FunctionOrgTreeService(functionOrgTreeRepository, idWorker);
    }

    @Bean
    public OrgUnitService orgUnitService(OrgUnitRepository orgUnitRepository, IdWorker idWorker) {
        return new OrgUnitService(orgUnitRepository, idWorker);
    }

    /**
     * Takes the OrgUnitService bean from the context rather than building its own, so org and
     * org-unit operations work on the same service instance.
     */
    @Bean
    public OrgService orgService(OrgRepository orgRepository, OrgUnitService orgUnitService) {
        return new OrgService(orgRepository, orgUnitService);
    }

    /**
     * Besides the domain services, this bean depends on the DataSyncHandlerProvider, so it can
     * only be created once the data-sync log API and provider below exist.
     */
    @Bean
    public OrgUnitApi orgUnitApplicationService(OrgService orgService, OrgUnitService orgUnitService,
                                                FunctionOrgTreeService functionOrgTreeService, DutyService dutyService,
                                                EmployeeService employeeService, DictApi dictApi,
                                                FunctionPropertyService functionPropertyService, DataSyncHandlerProvider dataSyncHandlerProvider) {
        return new OrgUnitApplicationService(orgUnitService, orgService, functionOrgTreeService, dutyService,
                employeeService, dictApi, functionPropertyService, dataSyncHandlerProvider);
    }

    @Bean
    public CompanyService companyService(CompanyRepository companyRepository) {
        return new CompanyService(companyRepository);
    }

    /**
     * Employee data spans six repositories: the employee itself, its duty and org-unit links,
     * status change logs and handover item and business logs, all handed to one domain service.
     */
    @Bean
    public EmployeeService employeeService(EmployeeRepository employeeRepository, DutyEmployeeRepository dutyEmployeeRepository,
                                           OrgUnitEmployeeRepository orgUnitEmployeeRepository, EmployeeStatusChangeLogRepository employeeStatusChangeLogRepository,
                                           HandoverItemLogRepository handoverItemLogRepository, HandoverBizLogRepository handoverBizLogRepository) {
        return new EmployeeService(employeeRepository, dutyEmployeeRepository, orgUnitEmployeeRepository,
                employeeStatusChangeLogRepository, handoverItemLogRepository, handoverBizLogRepository);
    }

    /**
     * Reads OrgUnitRepository directly, the same mapper OrgUnitService uses, instead of going
     * through that service.
     */
    @Bean
    public DutyService dutyService(DutyRepository dutyRepository, OrgUnitDutyRepository orgUnitDutyRepository,
                                   OrgUnitRepository orgUnitRepository) {
        return new DutyService(dutyRepository, orgUnitDutyRepository, orgUnitRepository);
    }

    @Bean
    public CompanyApi companyApplicationService(CompanyService companyService) {
        return new CompanyApplicationService(companyService);
    }

    /**
     * FrameworkEventService is not declared here and must come from the event framework's own
     * configuration, or context startup fails.
     */
    @Bean
    public EmployeeApi employeeApplicationService(EmployeeService employeeService, DutyService dutyService, FrameworkEventService frameworkEventService) {
        return new EmployeeApplicationService(employeeService, dutyService, frameworkEventService);
    }

    @Bean
    public DutyApi dutyApplicationService(DutyService dutyService, EmployeeService employeeService,
                                          OrgUnitService orgUnitService) {
        return new DutyApplicationService(dutyService, employeeService, orgUnitService);
    }

    @Bean
    public FunctionTypeMetaService functionTypeMetaService(FunctionTypeMetaRepository functionTypeMetaRepository) {
        return new FunctionTypeMetaService(functionTypeMetaRepository);
    }

    /**
     * Property handling needs the function type metadata service, so that bean is resolved first
     * and the same instance is shared with the API bean below.
     */
    @Bean
    public FunctionPropertyService functionPropertyService(FunctionPropertyRepository functionPropertyRepository,
                                                           FunctionTypeMetaService functionTypeMetaService) {
        return new FunctionPropertyService(functionPropertyRepository, functionTypeMetaService);
    }

    @Bean
    public OrgFunctionTypeMetaApi orgFunctionTypeMetaApplicationService(FunctionTypeMetaService functionTypeMetaService,
                                                                        FunctionPropertyService functionPropertyService) {
        return new OrgFunctionTypeMetaApplicationService(functionTypeMetaService, functionPropertyService);
    }

    @Bean
    public DataSyncLogService dataSyncLogService(DataSyncLogRepository dataSyncLogRepository) {
        return new DataSyncLogService(dataSyncLogRepository);
    }

    /**
     * This DataSyncLogApi bean is what dataSyncHandlerProvider receives, so sync handlers write
     * their logs through this application service.
     */
    @Bean
    public DataSyncLogApi dataSyncLogApplicationService(DataSyncLogService dataSyncLogService) {
        return new DataSyncLogApplicationService(dataSyncLogService);
    }

    @Bean
    public DataSyncConfigService dataSyncConfigService(DataSyncConfigRepository dataSyncConfigRepository) {
        return new DataSyncConfigService(dataSyncConfigRepository);
    }

    /**
     * The executor is optional: with no ExecutorService bean under
     * DATA_SYNC_HANDLER_EXECUTOR_BEAN_NAME, Spring passes null instead of failing, and the
     * provider is built with a null executor.
     */
    @Bean
    public DataSyncHandlerProvider dataSyncHandlerProvider(@Autowired(required = false) @Qualifier(DATA_SYNC_HANDLER_EXECUTOR_BEAN_NAME) ExecutorService executorService,
                                                           DataSyncLogApi dataSyncLogApi) {
        return new DataSyncHandlerProvider(executorService, dataSyncLogApi);
    }

    /**
     * Org-unit sync combines id generation, the org and org-unit services, stored sync
     * configuration and the shared handler provider.
     */
    @Bean
    public OrgUnitSyncApplicationService orgUnitSyncApplicationService(IdWorker idWorker, OrgUnitService orgUnitService, OrgService orgService,
                                                                       DataSyncConfigService dataSyncConfigService, DataSyncHandlerProvider dataSyncHandlerProvider) {
        return new OrgUnitSyncApplicationService(idWorker, orgUnitService, orgService, dataSyncConfigService, dataSyncHandlerProvider);
    }

    /**
     * Takes DutyApi, the dutyApplicationService bean defined above, alongside the raw DutyService,
     * so sync can go through either layer.
     */
    @Bean
    public DutySyncApplicationService dutySyncApplicationService(DutyApi dutyApi, DutyService dutyService, EmployeeService employeeService,
                                                                 DataSyncHandlerProvider dataSyncHandlerProvider) {
        return new DutySyncApplicationService(dutyApi, dutyService, employeeService, dataSyncHandlerProvider);
    }

    /**
     * Unlike the other sync services, this one does not take the DataSyncHandlerProvider; it works
     * through EmployeeApi, UserApi and EmployeeService.
     */
    @Bean
    public EmployeeSyncApplicationService employeeSyncApplicationService(IdWorker idWorker, EmployeeApi employeeApi, UserApi userApi,
                                                                         EmployeeService employeeService) {
        return new EmployeeSyncApplicationService(idWorker, employeeApi, userApi, employeeService);
    }

    /**
     * The "importThreadPoolExecutor" qualifier is required here (no required=false), so a context
     * without that Executor bean fails to start; the same pool is shared by all three import
     * services.
     */
    @Bean
    public OrgUnitImportApplicationService orgUnitImportApplicationService(
            ImportLogRepository importLogRepository, @Qualifier(value = "importThreadPoolExecutor") Executor threadPoolExecutor,
            FileMangerApi fileMangerApi, DictApi dictApi, IdWorker idWorker, CompanyService companyService,
            OrgUnitService orgUnitService, FunctionOrgTreeService functionOrgTreeService, OrgService orgService) {
        return new OrgUnitImportApplicationService(importLogRepository, threadPoolExecutor, fileMangerApi, dictApi, idWorker,
                companyService, orgUnitService, functionOrgTreeService, orgService);
    }

    /**
     * Same import infrastructure as the org-unit import, but with duty and employee services
     * instead of the company, dictionary and function-tree ones.
     */
    @Bean
    public DutyImportApplicationService dutyImportApplicationService(
            ImportLogRepository importLogRepository, @Qualifier(value = "importThreadPoolExecutor") Executor threadPoolExecutor,
            FileMangerApi fileMangerApi, OrgUnitService orgUnitService, DutyService dutyService, EmployeeService employeeService) {
        return new DutyImportApplicationService(importLogRepository, threadPoolExecutor, fileMangerApi, orgUnitService, dutyService,
                employeeService);
    }

    /**
     * Takes exactly the same parameter types as the duty import bean; only the service class built
     * from them differs.
     */
    @Bean
    public EmployeeImportApplicationService employeeImportApplicationService(
            ImportLogRepository importLogRepository, @Qualifier(value = "importThreadPoolExecutor") Executor threadPoolExecutor,
            FileMangerApi fileMangerApi, OrgUnitService orgUnitService, DutyService dutyService, EmployeeService employeeService) {
        return new EmployeeImportApplicationService(importLogRepository, threadPoolExecutor, fileMangerApi, orgUnitService, dutyService,
                employeeService);
    }


    /**
     * Created with its no-arg constructor; any values it carries must be set or bound outside this
     * method.
     */
    @Bean
    public DataSyncProperties dataSyncProperties() {
        return new DataSyncProperties();
    }

}
