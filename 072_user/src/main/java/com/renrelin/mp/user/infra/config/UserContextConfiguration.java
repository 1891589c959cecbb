/*
 * Spring configuration that builds the user centre's beans in layers. MyBatis mapper interfaces
 * under the domain package are registered by the mapper scan, and repository beans are injected
 * into plain domain services. Those services are wrapped by application services that are exposed
 * under their Api interfaces. APIs of other centres arrive as method parameters, and the imported
 * configurations supply properties, cache, schema migration, menu launch and locking. A property
 * chooses the password encoder, every user-binding channel bean is gathered into one holder, and
 * three task listeners are wired to the same task API.
 */
package com.renrelin.mp.user.infra.config;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.form.FormPageApi;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.data.auth.api.RoleDataAuthApi;
import com.renrelin.mp.bbc.data.auth.api.RoleFieldAuthApi;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bbc.remotejob.service.RemoteJobService;
import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.common.crypto.CryptoConfig;
import com.renrelin.mp.bc.common.crypto.CryptoProvider;
import com.renrelin.mp.bc.common.crypto.CryptoProviderFactory;
import com.renrelin.mp.bc.common.crypto.digest.DigestAlgorithmType;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.infra.annotation.EnableUserSession;
import com.renrelin.mp.ca.infra.config.MpLoginConfig;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.flow.api.instance.FlowInstanceApi;
import com.renrelin.mp.flow.api.task.FlowTaskApi;
import com.renrelin.mp.lc.api.log.LogApi;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.report.api.panel.RcPanelApi;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.apptemplate.AppTemplateApi;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.menu.MenuApi;
import com.renrelin.mp.user.api.mutexgroup.MutexGroupApi;
import com.renrelin.mp.user.api.permission.PermissionApplyApi;
import com.renrelin.mp.user.api.resource.ResourceApi;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.tenant.TenantApi;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.application.service.AppInstanceApplicationService;
import com.renrelin.mp.user.application.service.AppTemplateApplicationService;
import com.renrelin.mp.user.application.service.BusinessZoneApplicationService;
import com.renrelin.mp.user.application.service.HierarchicalApplicationService;
import com.renrelin.mp.user.application.service.IUserBindingChannelApplicationService;
import com.renrelin.mp.user.application.service.MenuApplicationService;
import com.renrelin.mp.user.application.service.MutexGroupApplicationService;
import com.renrelin.mp.user.application.service.PermissionApplyApplicationService;
import com.renrelin.mp.user.application.service.ResourceApplicationService;
import com.renrelin.mp.user.application.service.RoleApplicationService;
import com.renrelin.mp.user.application.service.TenantApplicationService;
import com.renrelin.mp.user.application.service.UserApplicationService;
import com.renrelin.mp.user.application.service.UserBindingApplicationService;
import com.renrelin.mp.user.application.service.UserBindingAzureAdApplicationServiceImpl;
import com.renrelin.mp.user.application.service.UserBindingAzureAdB2CApplicationServiceImpl;
import com.renrelin.mp.user.application.service.UserBindingChannelHolder;
import com.renrelin.mp.user.application.service.UserBindingDingTalkApplicationServiceImpl;
import com.renrelin.mp.user.application.service.UserBindingDingTalkMaApplicationServiceImpl;
import com.renrelin.mp.user.application.service.UserBindingLdapApplicationServiceImpl;
import com.renrelin.mp.user.application.service.UserBindingWeChatCpApplicationServiceImpl;
import com.renrelin.mp.user.application.service.UserBindingWechatApplicationServiceImpl;
import com.renrelin.mp.user.application.service.UserTaskApplicationService;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceCacheRepository;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceRepository;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceResourceRepository;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.apptemplate.repository.AppTemplateInitLogRepository;
import com.renrelin.mp.user.domain.apptemplate.repository.AppTemplateRepository;
import com.renrelin.mp.user.domain.apptemplate.repository.AppTemplateResourceRepository;
import com.renrelin.mp.user.domain.apptemplate.service.AppTemplateService;
import com.renrelin.mp.user.domain.businesszone.repository.BusinessZoneRepository;
import com.renrelin.mp.user.domain.businesszone.service.BusinessZoneService;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalAdminRepository;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalAppInstanceRepository;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalMenuResourceRepository;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalOrgRepository;
import com.renrelin.mp.user.domain.hierarchical.service.HierarchicalService;
import com.renrelin.mp.user.domain.menu.repository.MenuItemRepository;
import com.renrelin.mp.user.domain.menu.repository.MenuItemResourceRepository;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.mutexgroup.repository.MutexGroupItemRepository;
import com.renrelin.mp.user.domain.mutexgroup.repository.MutexGroupRepository;
import com.renrelin.mp.user.domain.mutexgroup.service.MutexGroupService;
import com.renrelin.mp.user.domain.permission.repository.PermissionApplyDetailRepository;
import com.renrelin.mp.user.domain.permission.repository.PermissionApplyRepository;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyDetailService;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyService;
import com.renrelin.mp.user.domain.resource.repository.ResourceRepository;
import com.renrelin.mp.user.domain.resource.service.PageResourceImportService;
import com.renrelin.mp.user.domain.resource.service.ResourceService;
import com.renrelin.mp.user.domain.role.repository.RoleAppInstanceRepository;
import com.renrelin.mp.user.domain.role.repository.RoleMemberRepository;
import com.renrelin.mp.user.domain.role.repository.RoleMenuResourceRepository;
import com.renrelin.mp.user.domain.role.repository.RoleRepository;
import com.renrelin.mp.user.domain.role.service.RoleMemberService;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.tenant.repository.TenantAppTemplateRepository;
import com.renrelin.mp.user.domain.tenant.repository.TenantInitJobRepository;
import com.renrelin.mp.user.domain.tenant.repository.TenantRepository;
import com.renrelin.mp.user.domain.tenant.repository.TenantUserMemberRepository;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.domain.user.repository.UserBindingRepository;
import com.renrelin.mp.user.domain.user.repository.UserExtendInfoRepository;
import com.renrelin.mp.user.domain.user.repository.UserRepository;
import com.renrelin.mp.user.domain.user.repository.UserRoleHistoryRepository;
import com.renrelin.mp.user.domain.user.repository.UserRoleRepository;
import com.renrelin.mp.user.domain.user.repository.UserStatusChangeLogRepository;
import com.renrelin.mp.user.domain.user.repository.UserTaskRepository;
import com.renrelin.mp.user.domain.user.service.UserBindingService;
import com.renrelin.mp.user.domain.user.service.UserEntityFileStoreService;
import com.renrelin.mp.user.domain.user.service.UserExtendInfoService;
import com.renrelin.mp.user.domain.user.service.UserImportExcelHandler;
import com.renrelin.mp.user.domain.user.service.UserRoleHistoryService;
import com.renrelin.mp.user.domain.user.service.UserRoleService;
import com.renrelin.mp.user.domain.user.service.UserService;
import com.renrelin.mp.user.domain.user.service.UserTaskService;
import com.renrelin.mp.user.infra.handler.TenantCopyOrgInitHandler;
import com.renrelin.mp.user.interfaces.event.UserTaskCompleteListener;
import com.renrelin.mp.user.interfaces.event.UserTaskCreateListener;
import com.renrelin.mp.user.interfaces.event.UserTaskDeleteListener;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.EnableAsync;

// The other centres' APIs (org, basic data, flow, auth, data permissions, report) are injected
// lazily, so the user centre starts without them and needs them only when a job calls them.
@MapperScan("com.renrelin.mp.user.domain")
@EnableAsync
@EnableDAL
@EnableUserSession
@Import(value = {UserContextProperties.class, CacheConfiguration.class, UserLiquibaseConfiguration.class,
        ResourceMenuLaunchConfiguration.class, LockConfiguration.class})
@ComponentScan("com.renrelin.mp.user.interfaces.event")
public class UserContextConfiguration {

    // Both conditional encoder beans register under this name, and userService selects its encoder
    // by the same name through @Qualifier. At most one encoder exists under the name at a time,
    // and that one bean is what every password operation in UserService receives.
    public static final String USER_PASSWORD_ENCODER_BEAN_NAME = "ucUserPasswordEncoder";

    // @ConditionalOnMissingBean makes this a fallback. If any other configuration already defines
    // an MpLoginConfig, this method is skipped, and userApplicationService receives that other
    // instance instead of a default one.
    @Bean
    @ConditionalOnMissingBean
    public MpLoginConfig mpLoginConfig() {
        return new MpLoginConfig();
    }

    // The condition matches when mp.user.password-encoder-type is absent or equals BCrypt, and the
    // SM3 method below matches only on SM3. Any other value registers neither bean, so the
    // qualified parameter of userService has nothing to inject and the context fails to start.
    @Bean(name = USER_PASSWORD_ENCODER_BEAN_NAME)
    @ConditionalOnProperty(prefix = "mp.user", name = "password-encoder-type", havingValue = "BCrypt", matchIfMissing = true)
    public CryptoProvider bCryptPasswordEncoder(UserContextProperties userContextProperties) {
        // BCrypt treats the salt rounds as a base-2 exponent of its work factor. A configured
        // value of 10 means 2^10 = 1024 key-expansion rounds, and raising it to 12 makes each hash
        // about four times slower. The value is read from UserContextProperties when the bean is
        // built, so changing it later has no effect until restart.
        CryptoConfig cryptoConfig = CryptoConfig.digest()
                .digestAlgorithm(DigestAlgorithmType.BCRYPT.name())
                .bcryptSaltRounds(userContextProperties.getPasswordEncodeSaltLogRounds())
                .build();
        return CryptoProviderFactory.build(cryptoConfig);
    }

    @Bean(name = USER_PASSWORD_ENCODER_BEAN_NAME)
    @ConditionalOnProperty(prefix = "mp.user", name = "password-encoder-type", havingValue = "SM3")
    public CryptoProvider sm3PasswordEncoder(UserContextProperties userContextProperties) {
        // Unlike the BCrypt branch, no cost factor is set here. The only extra input is the salt
        // string taken from UserContextProperties, and it is fixed for the whole application
        // rather than chosen per call by this configuration.
        CryptoConfig cryptoConfig = CryptoConfig.digest()
                .digestAlgorithm(DigestAlgorithmType.SM3.name())
                .salt(userContextProperties.getDigestSalt())
                .build();
        return CryptoProviderFactory.build(cryptoConfig);
    }

    // Singleton bean, so AppInstanceService, MenuItemService, RoleService and MutexGroupService
    // all receive this same instance. All four therefore reach the cache through one wrapper
    // around the shared CacheService.
    @Bean
    public AppInstanceCacheRepository appInstanceCacheRepository(CacheService cacheService) {
        return new AppInstanceCacheRepository(cacheService);
    }

    // Built only from the four tenant repositories, with no dependency on other services. This
    // lets the many application services that take a TenantService (app instance, role, user,
    // hierarchical, import) be created without ordering problems.
    @Bean
    public TenantService tenantService(TenantRepository tenantRepository,
                                       TenantUserMemberRepository tenantUserMemberRepository,
                                       TenantAppTemplateRepository tenantAppTemplateRepository,
                                       TenantInitJobRepository tenantInitJobRepository) {
        return new TenantService(tenantRepository, tenantUserMemberRepository, tenantAppTemplateRepository,tenantInitJobRepository);
    }

    @Bean
    public ResourceService resourceService(ResourceRepository resourceRepository) {
        return new ResourceService(resourceRepository);
    }

    @Bean
    public AppTemplateService appTemplateService(AppTemplateRepository appTemplateRepository, AppTemplateResourceRepository appTemplateResourceRepository,
                                                 AppTemplateInitLogRepository appTemplateInitLogRepository) {
        return new AppTemplateService(appTemplateRepository, appTemplateResourceRepository, appTemplateInitLogRepository);
    }

    @Bean
    public BusinessZoneService businessZoneService(BusinessZoneRepository businessZoneRepository) {
        return new BusinessZoneService(businessZoneRepository);
    }

    // The widest domain service. It needs ResourceService, MenuItemService, RoleService and
    // AppTemplateService, so Spring creates those first, and MutexGroupService before them because
    // RoleService depends on it. Adding a parameter here that depends back on AppInstanceService
    // would form a constructor cycle that Spring cannot resolve.
    @Bean
    public AppInstanceService appInstanceService(AppInstanceRepository appInstanceRepository,
                                                 AppInstanceResourceRepository appInstanceResourceRepository,
                                                 AppInstanceCacheRepository appInstanceCacheRepository,
                                                 ResourceService resourceService, MenuItemService menuItemService,
                                                 RoleService roleService, IdWorker idWorker,
                                                 UserContextProperties userContextProperties, AppTemplateService appTemplateService) {
        return new AppInstanceService(appInstanceRepository, appInstanceResourceRepository, appInstanceCacheRepository,
                resourceService, menuItemService, roleService, idWorker, userContextProperties, appTemplateService);
    }

    // Shares the app-instance cache repository with RoleService and MutexGroupService, so menu
    // changes and role or mutex changes act on the same cache wrapper.
    @Bean
    public MenuItemService menuItemService(MenuItemRepository menuItemRepository,
                                           MenuItemResourceRepository menuItemResourceRepository,
                                           AppInstanceCacheRepository appInstanceCacheRepository) {
        return new MenuItemService(menuItemRepository, menuItemResourceRepository, appInstanceCacheRepository);
    }

    // Takes MenuItemRepository and AppInstanceResourceRepository directly rather than their
    // services. It also takes MutexGroupService, which is the only service it depends on, so that
    // bean must be creatable without RoleService.
    @Bean
    public RoleService roleService(RoleRepository roleRepository,
                                   RoleMemberRepository roleMemberRepository,
                                   RoleMenuResourceRepository roleMenuResourceRepository,
                                   RoleAppInstanceRepository roleAppInstanceRepository,
                                   MenuItemRepository menuItemRepository,
                                   AppInstanceResourceRepository appInstanceResourceRepository,
                                   AppInstanceCacheRepository appInstanceCacheRepository, MutexGroupService mutexGroupService) {
        return new RoleService(roleRepository, roleMemberRepository,
                               roleMenuResourceRepository, roleAppInstanceRepository,
                               menuItemRepository, appInstanceResourceRepository, appInstanceCacheRepository, mutexGroupService);
    }

    // Receives whichever encoder the mp.user.password-encoder-type property selected, plus
    // ConfigurationApi, which is injected eagerly. A missing ConfigurationApi bean therefore stops
    // startup here, unlike the @Lazy APIs used elsewhere.
    @Bean
    public UserService userService(UserRepository userRepository,
                                   UserExtendInfoRepository userExtendInfoRepository,
                                   UserStatusChangeLogRepository userStatusChangeLogRepository,
                                   @Qualifier(USER_PASSWORD_ENCODER_BEAN_NAME) CryptoProvider passwordEncoder,
                                   ConfigurationApi configurationApi,
                                   UserContextProperties userContextProperties) {
        return new UserService(userRepository, userExtendInfoRepository, userStatusChangeLogRepository, passwordEncoder, configurationApi, userContextProperties);
    }

    // DutyApi and OrgUnitApi are proxies that look up their targets on first method call. A
    // missing org centre therefore surfaces as an error inside a UserRoleService call, not while
    // this bean is created.
    @Bean
    public UserRoleService userRoleService(UserRoleRepository userRoleRepository, UserRoleHistoryService userRoleHistoryService,
                                           @Lazy DutyApi dutyApi, @Lazy OrgUnitApi orgUnitApi, RoleMemberRepository roleMemberRepository, RoleService roleService) {
        return new UserRoleService(userRoleRepository, userRoleHistoryService, dutyApi, orgUnitApi, roleMemberRepository, roleService);
    }

    // Created before userRoleService because that bean takes it as a parameter; it needs only its
    // own repository.
    @Bean
    public UserRoleHistoryService userRoleHistoryService(UserRoleHistoryRepository userRoleHistoryRepository) {
        return new UserRoleHistoryService(userRoleHistoryRepository);
    }

    // Depends only on repositories and the shared cache repository, which is what allows
    // RoleService to depend on it without a cycle.
    @Bean
    public MutexGroupService mutexGroupService(MutexGroupRepository mutexGroupRepository,
                                               MutexGroupItemRepository mutexGroupItemRepository,
                                               AppInstanceCacheRepository appInstanceCacheRepository) {
        return new MutexGroupService(mutexGroupRepository, mutexGroupItemRepository, appInstanceCacheRepository);
    }

    // Registered under the TenantApi interface, so other beans inject it by that type, not by the
    // implementation class. FrameworkEventService and RemoteJobService are injected eagerly and
    // must exist at startup. PasswordPolicyApi, DictApi and OrgUnitApi are resolved only on first
    // use.
    @Bean
    public TenantApi tenantApplicationService(TenantService tenantService, RoleService roleService,
                                              UserService userService, UserRoleService userRoleService,
                                              AppTemplateService appTemplateService, AppInstanceService appInstanceService,
                                              BusinessZoneService businessZoneService, MenuItemService menuItemService,
                                              UserContextProperties userContextProperties, IdWorker idWorker,
                                              @Lazy PasswordPolicyApi passwordPolicyApi, @Lazy DictApi dictApi, @Lazy OrgUnitApi orgUnitApi,
                                              FrameworkEventService frameworkEventService, RemoteJobService remoteJobService) {
        return new TenantApplicationService(tenantService, roleService, userService, userRoleService,
                                            appTemplateService, appInstanceService, businessZoneService, menuItemService,
                                            userContextProperties, idWorker, passwordPolicyApi, dictApi, orgUnitApi,
                                            frameworkEventService, remoteJobService);
    }

    // ApiDatasourceApi is injected eagerly while FormPageApi and RcPanelApi are lazy proxies. The
    // data-source API must therefore be present at startup, but form and report panel lookups fail
    // only when first called.
    @Bean
    public ResourceApi resourceApplicationService(ResourceService resourceService,
                                                  AppTemplateService appTemplateService,
                                                  ApiDatasourceApi api,
                                                  @Lazy FormPageApi formPageApi,
                                                  @Lazy RcPanelApi rcPanelApi) {
        return new ResourceApplicationService(resourceService, appTemplateService, api, formPageApi, rcPanelApi);
    }

    // Gets both ResourceRepository and ResourceService, plus IdWorker, so imported page resources
    // can be written directly and also go through service logic. Identifiers come from the shared
    // IdWorker.
    @Bean
    public PageResourceImportService pageResourceImportService(ResourceRepository resourceRepository,
                                                               IdWorker idWorker,
                                                               ResourceService resourceService) {
        return new PageResourceImportService(resourceRepository, idWorker, resourceService);
    }

    // Depends on the ResourceApi and AppInstanceApi beans, that is, on the results of
    // resourceApplicationService and appInstanceApplicationService. Both of those are built before
    // this one.
    @Bean
    public AppTemplateApi appTemplateApplicationService(AppTemplateService appTemplateService,
                                                        ResourceApi resourceApi, AppInstanceApi appInstanceApi) {
        return new AppTemplateApplicationService(appTemplateService, resourceApi, appInstanceApi);
    }

    @Bean
    public BusinessZoneApi businessZoneApplicationService(BusinessZoneService businessZoneService) {
        return new BusinessZoneApplicationService(businessZoneService);
    }

    // LockService is optional. When no LockService bean exists, Spring passes null here and the
    // constructor receives null for it. BusinessI18nQueryService, by contrast, is required and
    // injected eagerly.
    @Bean
    public AppInstanceApi appInstanceApplicationService(AppInstanceService appInstanceService, UserRoleService userRoleService,
                                                        TenantService tenantService,
                                                        UserContextProperties userContextProperties, IdWorker idWorker,
                                                        @Autowired(required = false) LockService lockService,
                                                        MenuItemService menuItemService,
                                                        BusinessI18nQueryService businessI18nQueryService) {
        return new AppInstanceApplicationService(appInstanceService, userRoleService, tenantService,
                                                 userContextProperties, idWorker, lockService,
                                                 menuItemService, businessI18nQueryService);
    }

    // Combines the menu, app-instance, role and resource domain services, with IdWorker for new
    // identifiers. It has no dependency on other centres.
    @Bean
    public MenuApi menuApplicationService(MenuItemService menuItemService,
                                          AppInstanceService appInstanceService, RoleService roleService,
                                          ResourceService resourceService,
                                          IdWorker idWorker) {
        return new MenuApplicationService(menuItemService, appInstanceService, roleService, resourceService, idWorker);
    }

    // Fifteen collaborators, passed to the constructor in the same order as declared. It takes the
    // UserApi bean, so userApplicationService must be creatable without RoleApi, or a cycle would
    // arise. LogApi is eager; OrgUnitApi, DutyApi and DictApi are lazy proxies.
    @Bean
    public RoleApi roleApplicationService(RoleService roleService,
                                          RoleMemberService roleMemberService,
                                          UserService userService,
                                          AppInstanceService appInstanceService,
                                          MutexGroupService mutexGroupService,
                                          MenuItemService menuItemService,
                                          UserRoleService userRoleService,
                                          UserContextProperties userContextProperties,
                                          TenantService tenantService,
                                          HierarchicalService hierarchicalService,
                                          @Lazy OrgUnitApi orgUnitApi,
                                          @Lazy DutyApi dutyApi,
                                          @Lazy DictApi dictApi,
                                          UserApi userApi,
                                          LogApi logApi) {
        return new RoleApplicationService(roleService, roleMemberService, userService,
                                          appInstanceService, mutexGroupService, menuItemService,
                                          userRoleService, userContextProperties, tenantService, hierarchicalService,
                                          orgUnitApi, dutyApi, dictApi, userApi, logApi);
    }

    // Needed both by roleApplicationService and userApplicationService, which share this one
    // instance.
    @Bean
    public RoleMemberService roleMemberService(RoleMemberRepository roleMemberRepository) {
        return new RoleMemberService(roleMemberRepository);
    }

    // Seven of its parameters are @Lazy proxies: duty, org unit, employee, password policy, dict,
    // role data auth and role field auth. It receives the MpLoginConfig chosen by the fallback
    // above and the binding channel holder with every registered channel. RoleApi,
    // PermissionApplyApi, HierarchicalApi and the Excel import handler all depend on this bean.
    @Bean
    public UserApi userApplicationService(UserService userService, UserRoleService userRoleService,
                                          UserRoleHistoryService userRoleHistoryService,
                                          TenantService tenantService, AppInstanceService appInstanceService,
                                          RoleService roleService, UserSessionRepository userSessionRepository,
                                          MutexGroupService mutexGroupService,
                                          @Lazy DutyApi dutyApi, @Lazy OrgUnitApi orgUnitApi,
                                          @Lazy EmployeeApi employeeApi,
                                          @Lazy PasswordPolicyApi passwordPolicyApi,
                                          @Lazy DictApi dictApi,
                                          UserContextProperties userContextProperties,
                                          UserExtendInfoService userExtendInfoService,
                                          @Lazy RoleDataAuthApi roleDataAuthApi,
                                          RoleMemberService roleMemberService,
                                          @Lazy RoleFieldAuthApi roleFieldAuthApi,
                                          UserBindingService userBindingService,
                                          MpLoginConfig mpLoginConfig,
                                          UserBindingChannelHolder userBindingChannelHolder) {
        return new UserApplicationService(userService, userRoleService, userRoleHistoryService,
                                          tenantService, appInstanceService, roleService,
                                          userSessionRepository, mutexGroupService, dutyApi, orgUnitApi,
                                          employeeApi, passwordPolicyApi, dictApi, userContextProperties,
                                          userExtendInfoService, roleDataAuthApi, roleMemberService,
                                          roleFieldAuthApi, userBindingService, mpLoginConfig,
                                          userBindingChannelHolder);
    }

    // FileMangerApi is injected eagerly, so the file centre's API must be available at startup for
    // this bean and for the Excel import handler that uses it.
    @Bean
    public UserEntityFileStoreService userEntityFileStoreService(FileMangerApi fileMangerApi) {
        return new UserEntityFileStoreService(fileMangerApi);
    }

    // DictApi is resolved lazily here as well. Apart from the properties, the other inputs are
    // domain services already built above.
    @Bean
    public MutexGroupApi mutexGroupApplicationService(MutexGroupService mutexGroupService,
                                                      AppInstanceService appInstanceService, RoleService roleService,
                                                      @Lazy DictApi dictApi, UserContextProperties userContextProperties) {
        return new MutexGroupApplicationService(mutexGroupService, appInstanceService, roleService,
                                                dictApi, userContextProperties);
    }

    // Shared by userApplicationService, while UserService itself takes the extend-info repository
    // directly rather than this service.
    @Bean
    public UserExtendInfoService userExtendInfoService(UserExtendInfoRepository userExtendInfoRepository) {
        return new UserExtendInfoService(userExtendInfoRepository);
    }

    // Together with the detail service below, it supplies the permission application service. Both
    // beans are created even when that service is disabled by property.
    @Bean
    public PermissionApplyService permissionApplyService(PermissionApplyRepository permissionApplyRepository) {
        return new PermissionApplyService(permissionApplyRepository);
    }

    // Holds only its repository. The header-and-detail split of a permission request is joined in
    // PermissionApplyApplicationService, which takes both services.
    @Bean
    public PermissionApplyDetailService permissionApplyDetailService(
            PermissionApplyDetailRepository permissionApplyDetailRepository) {
        return new PermissionApplyDetailService(permissionApplyDetailRepository);
    }

    // Created unconditionally, so the flow settings bean exists even when
    // mp.user.permission.enabled turns the permission application service off.
    @Bean
    public PermissionFlowProperties permissionFlowProperties() {
        return new PermissionFlowProperties();
    }

    // Registered when mp.user.permission.enabled is missing or equals true; setting it to false
    // leaves no PermissionApplyApi bean at all. FlowInstanceApi and FlowTaskApi are lazy, so the
    // flow centre is contacted only when a permission request actually uses it.
    @Bean
    @ConditionalOnProperty(prefix = "mp.user.permission", name = "enabled", havingValue = "true", matchIfMissing = true)
    public PermissionApplyApi permissionApplyApplicationService(PermissionApplyService permissionApplyService,
            PermissionApplyDetailService permissionApplyDetailService, RoleService roleService,
            MutexGroupService mutexGroupService,
            UserService userService, UserApi userApi,
            @Lazy FlowInstanceApi flowInstanceApi, @Lazy FlowTaskApi flowTaskApi, PermissionFlowProperties permissionFlowProperties) {
        return new PermissionApplyApplicationService(permissionApplyService, permissionApplyDetailService, roleService,
                mutexGroupService, userService, userApi, flowInstanceApi, flowTaskApi, permissionFlowProperties);
    }

    // Singleton shared by the binding application service and all seven channel implementations
    // below, so every channel reads and writes bindings through one service and one pair of
    // repositories.
    @Bean
    public UserBindingService userBindingService(UserBindingRepository userBindingRepository, UserRepository userRepository) {
        return new UserBindingService(userBindingRepository, userRepository);
    }

    // Pairs binding storage with UserService so binding operations can reach user records.
    @Bean
    public UserBindingApi userBindingApplicationService(UserBindingService userBindingService, UserService userService) {
        return new UserBindingApplicationService(userBindingService, userService);
    }

    // Spring fills this list with every IUserBindingChannelApplicationService bean in the context,
    // the seven defined below plus any declared elsewhere. A new channel becomes visible to the
    // holder just by registering another bean of that interface type.
    @Bean
    public UserBindingChannelHolder userBindingChannelHolder(List<IUserBindingChannelApplicationService> userBindingChannelApplicationServices) {
        return new UserBindingChannelHolder(userBindingChannelApplicationServices);
    }

    // All seven channel beans share the interface type and differ only by bean name, the method
    // name. Injecting a single IUserBindingChannelApplicationService anywhere would be ambiguous,
    // so they are consumed only through the holder's list.
    @Bean
    public IUserBindingChannelApplicationService userBindingWechatApplicationService(UserBindingService userBindingService) {
        return new UserBindingWechatApplicationServiceImpl(userBindingService);
    }

    // Each channel implementation takes the same UserBindingService; only the implementation class
    // differs between these beans.
    @Bean
    public IUserBindingChannelApplicationService userBindingWeChatCpApplicationService(UserBindingService userBindingService) {
        return new UserBindingWeChatCpApplicationServiceImpl(userBindingService);
    }

    @Bean
    public IUserBindingChannelApplicationService userBindingDingTalkApplicationService(UserBindingService userBindingService) {
        return new UserBindingDingTalkApplicationServiceImpl(userBindingService);
    }

    // The bean name here ends in Impl unlike the earlier channel beans; any lookup by bean name
    // must use the method name exactly as written.
    @Bean
    public IUserBindingChannelApplicationService userBindingDingTalkMaApplicationServiceImpl(UserBindingService userBindingService) {
        return new UserBindingDingTalkMaApplicationServiceImpl(userBindingService);
    }

    @Bean
    public IUserBindingChannelApplicationService userBindingAzureAdApplicationServiceImpl(UserBindingService userBindingService) {
        return new UserBindingAzureAdApplicationServiceImpl(userBindingService);
    }

    @Bean
    public IUserBindingChannelApplicationService userBindingAzureAdB2CApplicationServiceImpl(UserBindingService userBindingService) {
        return new UserBindingAzureAdB2CApplicationServiceImpl(userBindingService);
    }

    // Last channel registered here; together with the six above it makes seven entries contributed
    // by this configuration to the holder's list.
    @Bean
    public IUserBindingChannelApplicationService userBindingLdapApplicationServiceImpl(UserBindingService userBindingService) {
        return new UserBindingLdapApplicationServiceImpl(userBindingService);
    }

    // Needs the UserApi bean and the file store service, so both the user application service and
    // the file centre API must be ready before the import handler can be created. IdWorker
    // supplies identifiers for imported records.
    @Bean
    public UserImportExcelHandler userImportExcelHandler(UserEntityFileStoreService fileStoreService, IdWorker idWorker,
                                                         UserService userService, RoleService roleService, UserApi userApi,
                                                         MutexGroupService mutexGroupService, TenantService tenantService,
                                                         UserRoleService userRoleService) {
        return new UserImportExcelHandler(fileStoreService, idWorker, userService, roleService,
                                          userApi, mutexGroupService, tenantService, userRoleService);
    }

    // Only the task repository is needed; the task API below adds the app-instance lookup on top
    // of it.
    @Bean
    public UserTaskService userTaskService(UserTaskRepository userTaskRepository) {
        return new UserTaskService(userTaskRepository);
    }

    // Depends on the AppInstanceApi bean, which ties task handling to app instances and requires
    // appInstanceApplicationService to be built first.
    @Bean
    public UserTaskApi userTaskApplicationService(UserTaskService userTaskService, AppInstanceApi appInstanceApi) {
        return new UserTaskApplicationService(userTaskService, appInstanceApi);
    }

    // The create, complete and delete listeners all wrap this same UserTaskApi singleton, so task
    // events of every kind go through one application service.
    @Bean
    public UserTaskCreateListener userTaskCreateListener(UserTaskApi userTaskApi) {
        return new UserTaskCreateListener(userTaskApi);
    }

    // Built the same way as the create listener, with the shared UserTaskApi as its only
    // dependency.
    @Bean
    public UserTaskCompleteListener userTaskCompleteListener(UserTaskApi userTaskApi) {
        return new UserTaskCompleteListener(userTaskApi);
    }

    // Built the same way, with the same UserTaskApi as its only dependency.
    @Bean
    public UserTaskDeleteListener userTaskDeleteListener(UserTaskApi userTaskApi) {
        return new UserTaskDeleteListener(userTaskApi);
    }

    // OrgUnitApi is a lazy proxy here too. Creating the handler does not require the org centre;
    // only its use during tenant initialisation does.
    @Bean
    public TenantCopyOrgInitHandler tenantCopyOrgInitHandler(UserContextProperties userContextProperties, @Lazy OrgUnitApi orgUnitApi) {
        return new TenantCopyOrgInitHandler(userContextProperties, orgUnitApi);
    }

    // Built only from its four repositories, so RoleApi, which depends on it, faces no ordering
    // constraint beyond these repositories.
    @Bean
    public HierarchicalService hierarchicalService(HierarchicalAdminRepository hierarchicalAdminRepository,
                                                   HierarchicalOrgRepository hierarchicalOrgRepository, HierarchicalAppInstanceRepository hierarchicalAppInstanceRepository,
                                                   HierarchicalMenuResourceRepository hierarchicalMenuResourceRepository) {
        return new HierarchicalService(hierarchicalAdminRepository, hierarchicalOrgRepository, hierarchicalAppInstanceRepository, hierarchicalMenuResourceRepository);
    }

    // Takes the UserApi bean and a lazy OrgUnitApi. Like RoleApi, it is built after
    // userApplicationService and would form a cycle if UserApi ever came to depend on
    // HierarchicalApi.
    @Bean
    public HierarchicalApi hierarchicalApplicationService(HierarchicalService hierarchicalService, MenuItemService menuItemService,
                                                          AppInstanceService appInstanceService, TenantService tenantService,
                                                          UserApi userApi, @Lazy OrgUnitApi orgUnitApi) {
        return new HierarchicalApplicationService(hierarchicalService, menuItemService, appInstanceService,
                                                  tenantService, userApi, orgUnitApi);
    }
}
