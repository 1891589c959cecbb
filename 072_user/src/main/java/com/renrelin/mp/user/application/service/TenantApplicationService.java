/*
 * Manages tenants end to end: creating a tenant with its first app instance, admin role, menus,
 * dictionaries and root org units; copying an existing tenant; re-running the remote
 * initialization that follows a copy; and the create, read, update and paging calls for tenants,
 * tenant admins, tenant app instances and tenant app templates. The creation paths each run in one
 * transaction and share private builders such as buildTenantAdminRole, createTenantAdmin and
 * initTenantOrg, which take their defaults from the tenant-init settings. Copying runs in two
 * stages. copyTenantInTransaction writes the new tenant's rows and records old-to-new id maps in a
 * TenantCopyJobDto. A remote job is then sent with those maps, and its per-handler results set the
 * tenant's final init status. reInitTenant rebuilds the same maps by matching code names and sends
 * the job again, skipping handlers that already succeeded.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendConfig;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendDto;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyItemDto;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bbc.remotejob.service.RemoteJobService;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobInstanceResultVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.DateUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminAddDto;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminRoleInfoVo;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;
import com.renrelin.mp.user.api.appinstance.enums.MenuInitType;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.role.dto.RoleCreateDto;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.tenant.TenantApi;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppInstancePageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateAddDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateDisableDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateEnableDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoManagerPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantCopyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantHierarchicalAuthCloseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantHierarchicalAuthOpenDto;
import com.renrelin.mp.user.api.tenant.dto.TenantManageModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantPageDto;
import com.renrelin.mp.user.api.tenant.enums.TenantAppTemplateStatus;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAppTemplateFullInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantCreatedVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInitJobVo;
import com.renrelin.mp.user.api.tenant.vo.TenantShortNameVo;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceWithTemplateName;
import com.renrelin.mp.user.domain.appinstance.repository.query.AppInstanceWithTemplateNameQuery;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplate;
import com.renrelin.mp.user.domain.apptemplate.service.AppTemplateService;
import com.renrelin.mp.user.domain.businesszone.entity.BusinessZone;
import com.renrelin.mp.user.domain.businesszone.service.BusinessZoneService;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResource;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleAppInstance;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.entity.RoleMenuResource;
import com.renrelin.mp.user.domain.role.repository.query.ForRoleTypeMemberUserQuery;
import com.renrelin.mp.user.domain.role.repository.query.RoleQuery;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.entity.TenantAppTemplate;
import com.renrelin.mp.user.domain.tenant.entity.TenantAppTemplateFullInfo;
import com.renrelin.mp.user.domain.tenant.entity.TenantInitJob;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantAppTemplateFullInfoQuery;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantQuery;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserRole;
import com.renrelin.mp.user.domain.user.service.UserRoleService;
import com.renrelin.mp.user.domain.user.service.UserService;
import com.renrelin.mp.user.infra.config.TenantInitProperties;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.support.AbstractLoginInfoSupportService;
import com.renrelin.mp.user.infra.util.CodeUtils;
import com.renrelin.mp.user.infra.util.ModelUtils;

import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.annotation.Async;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 租户应用服务
 */
@Validated
public class TenantApplicationService extends AbstractLoginInfoSupportService implements TenantApi, ApplicationContextAware {

    /**
     * 大写字符集合
     */
    private static final String UPPER_WORDS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 小写字符集合
     */
    private static final String LOWER_WORDS = "abcdefghijklmnopqrstuvwxyz";

    /**
     * 数字字符集合
     */
    private static final String NUMS = "0123456789";

    /**
     * 特殊字符集合
     */
    private static final String SPECIAL = "!@#$%^&*()";

    /**
     * 初始密码生成使用的安全随机数
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Logger keyed to the runtime class; it records failures that are caught and not rethrown, in
     * admin creation and mail pushes.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Collaborators injected through the constructor. The domain services own persistence, while
     * the APIs reach password policy, dictionary, organization, event push and remote job
     * features.
     */
    private final TenantService tenantService;
    private final RoleService roleService;
    private final UserService userService;
    private final UserRoleService userRoleService;
    private final AppTemplateService appTemplateService;
    private final AppInstanceService appInstanceService;
    private final BusinessZoneService businessZoneService;
    private final MenuItemService menuItemService;
    private final UserContextProperties userContextProperties;
    private final IdWorker idWorker;
    private final PasswordPolicyApi passwordPolicyApi;
    private final DictApi dictApi;
    private final OrgUnitApi orgUnitApi;
    private final FrameworkEventService frameworkEventService;
    private final RemoteJobService remoteJobService;

    /**
     * Set by Spring through setApplicationContext. copyTenant uses it to fetch this bean's own
     * proxy so the transactional and async annotations take effect on calls back into this class.
     */
    private ApplicationContext applicationContext;

    /**
     * Constructor injection of every collaborator. The application context is the only dependency
     * supplied afterwards, through the ApplicationContextAware callback.
     */
    public TenantApplicationService(TenantService tenantService, RoleService roleService,
                                    UserService userService, UserRoleService userRoleService,
                                    AppTemplateService appTemplateService, AppInstanceService appInstanceService,
                                    BusinessZoneService businessZoneService, MenuItemService menuItemService,
                                    UserContextProperties userContextProperties, IdWorker idWorker,
                                    PasswordPolicyApi passwordPolicyApi, DictApi dictApi, OrgUnitApi orgUnitApi,
                                    FrameworkEventService frameworkEventService, RemoteJobService remoteJobService) {
        this.tenantService = tenantService;
        this.roleService = roleService;
        this.userService = userService;
        this.userRoleService = userRoleService;
        this.appTemplateService = appTemplateService;
        this.appInstanceService = appInstanceService;
        this.businessZoneService = businessZoneService;
        this.menuItemService = menuItemService;
        this.userContextProperties = userContextProperties;
        this.idWorker = idWorker;
        this.passwordPolicyApi = passwordPolicyApi;
        this.dictApi = dictApi;
        this.orgUnitApi = orgUnitApi;
        this.frameworkEventService = frameworkEventService;
        this.remoteJobService = remoteJobService;
    }

    /**
     * Creates a tenant with one default app instance built from the configured template, in one
     * transaction that rolls back on any exception, checked ones included. The order matters: the
     * tenant must exist to get its id, the instance must exist before its resources and menus, the
     * admin role must exist before the menus grant it access, and admins come last so they join a
     * role that already has menus. Admin users are only created when at least one user is
     * supplied.
     */
    @SuppressWarnings("java:S3776")
    @Transactional(rollbackFor = Exception.class)
    @Override
    public TenantCreatedVo createTenant(@Valid TenantCreateDto dto) {
        TenantCreatedVo vo = new TenantCreatedVo();

        TenantCreateDto.AdminCreateDto adminCreateDto = dto.getAdminCreateDto();
        // Admin validation runs before anything is written, so a bad login name, email, mobile or
        // password fails the call without leaving a partial tenant.
        boolean hasUser = adminCreateDto != null && !adminCreateDto.getUsers().isEmpty();
        if (hasUser) {
            this.validateUserBeforeCreateTenant(adminCreateDto);
        }
        // 创建租户
        Tenant tenant = Tenant.fromTenantCreateDto(dto);
        // After this call the tenant carries its generated id, and every later step keys its rows
        // on that id.
        tenantService.createTenant(tenant);
        vo.setId(tenant.getId());
        vo.setCodeName(tenant.getCodeName());
        vo.setName(tenant.getName());

        // 添加可用的应用模板
        if (!dto.getSelectedAppTemplateIds().isEmpty()) {
            // Registers the templates the caller picked as usable by the tenant; templates already
            // registered are left alone.
            tenantService.addTemplatesToTenantIfNotExisted(tenant.getId(), dto.getSelectedAppTemplateIds());
        }
        // 创建初始化应用实例
        AppInstance appInstance = buildInitAppInstance(tenant);
        // 创建应用实例时如果选择的应用模板不在指定列表中, 说明该模板不可用, 需要将其加入, 并标识为不可用状态
        if (!dto.getSelectedAppTemplateIds().contains(appInstance.getAppTemplateId())) {
            // The default instance always uses the configured template. If the caller did not pick
            // that template, it is still registered for the tenant but in a disabled state with
            // the given reason, so the instance has a template record while the template does not
            // become selectable.
            tenantService.addDisabledTenantAppTemplate(tenant.getId(), appInstance.getAppTemplateId(),
                    "创建租户时未选择初始化使用的模板");
        }
        // buildInitAppInstance already set the id and an access URL that embeds that id, so both
        // are saved together here.
        appInstanceService.createAppInstance(appInstance);
        // Recomputed after the insert so the tenant-template row counts the new instance.
        tenantService.refreshAppTemplateInstanceNum(appInstance.getTenantId(), appInstance.getAppTemplateId());
        // 初始化应用实例资源
        this.initAppInstance(appInstance);
        // Returned so the caller learns where the default instance can be reached.
        vo.setDefaultInstanceAccessUrl(appInstance.getAccessUrl());

        // 创建租户默认系统管理员角色
        Role tenantAdminRole = this.buildTenantAdminRole(tenant);
        // Saved before initTenantMenus, which needs the role id for the role-to-instance link and
        // the role-menu grants.
        roleService.createRole(tenantAdminRole);
        // 租户菜单创建
        this.initTenantMenus(tenantAdminRole, appInstance);
        // 租户初始化字典组
        TenantInitProperties tenantInit = userContextProperties.getTenantInit();
        // Dictionary groups are set up for the tenant only when the setting lists at least one
        // group code.
        if (tenantInit.getDictGroupCodes() != null && !tenantInit.getDictGroupCodes().isEmpty()) {
            dictApi.initDict(tenant.getId(), tenantInit.getDictGroupCodes());
        }

        // Root org units come from the settings; see initTenantOrg.
        this.initTenantOrg(tenant);

        // 创建租户默认应用实例信息
        tenant.setDefaultAppInstanceId(appInstance.getId());
        // The tenant is saved a second time because the default instance id only exists after the
        // instance was built.
        tenantService.modifyTenant(tenant);

        // Admins are created last so they join the finished admin role; a failure for one user is
        // recorded in the result, not thrown.
        if (hasUser) {
            this.createTenantAdmin(
                    vo, adminCreateDto, tenant, tenantAdminRole, Collections.singletonList(appInstance)
            );
        }

        return vo;
    }

    /**
     * Creates the configured root organization units for the tenant in one batch call, each
     * enabled and with an empty mark. Sort numbers come from a counter in stream order, so three
     * configured units get 1, 2 and 3. Nothing is sent when the setting is null or empty.
     */
    private void initTenantOrg(Tenant tenant) {
        // 租户创建默认根节点
        TenantInitProperties tenantInit = userContextProperties.getTenantInit();
        if (tenantInit.getOrgUnits() != null && !tenantInit.getOrgUnits().isEmpty()) {
            // The AtomicInteger gives the lambda a counter it can change; incrementAndGet makes
            // the first unit 1, not 0.
            AtomicInteger sortNo = new AtomicInteger();
            orgUnitApi.batchCreateRootUnit(tenant.getId(), tenantInit.getOrgUnits().stream()
                    .map(orgUnitInitProperties -> {
                        OrgRootUnitCreateDto orgRootUnitCreateDto = new OrgRootUnitCreateDto();
                        orgRootUnitCreateDto.setCode(orgUnitInitProperties.getCode());
                        orgRootUnitCreateDto.setName(orgUnitInitProperties.getName());
                        orgRootUnitCreateDto.setSortNo(sortNo.incrementAndGet());
                        orgRootUnitCreateDto.setStatus(BasicStatus.ENABLED);
                        orgRootUnitCreateDto.setMark("");
                        return orgRootUnitCreateDto;
                    }).collect(Collectors.toList()));
        }
    }

    /**
     * Creates each requested admin in turn and adds every outcome, success or failure, to the
     * result's admin list, then mails the successful ones if asked. The instance list is only used
     * to fill the mail's table of instance names and URLs.
     */
    private void createTenantAdmin(TenantCreatedVo vo, TenantCreateDto.AdminCreateDto adminCreateDto,
                                   Tenant tenant, Role tenantAdminRole, List<AppInstance> appInstances) {
        // 创建租户管理员
        for (TenantCreateDto.AdminUserDto userDto : adminCreateDto.getUsers()) {
            TenantCreatedVo.TenantCreatedAdminVo createdAdminVo = this.createAdminUser(
                    adminCreateDto.getCustomPassword(), tenant, tenantAdminRole, userDto
            );
            vo.getCreatedAdmins().add(createdAdminVo);
        }
        // Boolean.TRUE.equals treats a null send-mail flag as false.
        if (Boolean.TRUE.equals(adminCreateDto.getSendMail())) {
            // 发送管理员创建通知
            this.sendAdminCreatedMail(tenant, appInstances, vo.getCreatedAdmins());
        }
    }

    /**
     * Creates a tenant from instance definitions supplied by the caller instead of the configured
     * default instance, in one transaction. Unlike createTenant, it builds no resources or menus
     * for the instances. It creates the admin role once, at the first instance, makes the first
     * instance the default, and then registers each distinct template and refreshes its instance
     * count.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public TenantCreatedVo createTenantWithAppInstance(TenantCreateDto dto) {
        TenantCreatedVo vo = new TenantCreatedVo();
        TenantCreateDto.AdminCreateDto adminCreateDto = dto.getAdminCreateDto();
        boolean hasUser = adminCreateDto != null && !adminCreateDto.getUsers().isEmpty();
        if (hasUser) {
            this.validateUserBeforeCreateTenant(adminCreateDto);
        }
        //创建租户
        Tenant tenant = Tenant.fromTenantCreateDto(dto);
        tenantService.createTenant(tenant);
        vo.setId(tenant.getId());
        vo.setCodeName(tenant.getCodeName());
        vo.setName(tenant.getName());
        //创建应用实例
        Set<Long> selectedAppTemplateIds = new HashSet<>(16);
        Role tenantAdminRole = null;
        // Each definition yields one instance. Template ids are gathered in a set, so a template
        // used by several instances is registered and counted once.
        List<AppInstanceCreateDto> appInstanceCreateDtoList = dto.getInstanceCreateDtoList();
        List<AppInstance> createdAppInstanceList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(appInstanceCreateDtoList)) {
            for (AppInstanceCreateDto appInstanceCreateDto : appInstanceCreateDtoList) {
                selectedAppTemplateIds.add(appInstanceCreateDto.getAppTemplateId());
                // The menu-init flag is forced off before conversion, so instances created here
                // never carry it.
                appInstanceCreateDto.setInitMenuFlag(false);
                AppInstance appInstance = AppInstance.fromAppInstanceCreateDto(appInstanceCreateDto, tenant.getId());
                // An id is generated only when no URL was given, because the generated URL embeds
                // the instance id; with a caller-supplied URL the id stays as the conversion set
                // it.
                if (StringUtils.isBlank(appInstance.getAccessUrl())) {
                    TenantInitProperties tenantInit = userContextProperties.getTenantInit();
                    String host = StringUtils.defaultIfBlank(tenant.getHostname(), tenantInit.getDefaultHost());
                    appInstance.setId(idWorker.nextId());
                    appInstance.setAccessUrl(CodeUtils.buildAppInstanceAccessUrl(host,
                            tenantInit.getDefaultInstancePath(), appInstance.getId()));
                }
                appInstanceService.createAppInstance(appInstance);
                createdAppInstanceList.add(appInstance);
                //创建租户默认系统管理员角色
                if (null == tenantAdminRole) {
                    // The role is built inside the loop, so it exists only when at least one
                    // instance is created, and the null check makes sure it is created once.
                    tenantAdminRole = this.buildTenantAdminRole(tenant);
                    roleService.createRole(tenantAdminRole);
                }
                //创建租户默认应用实例信息
                if (null == tenant.getDefaultAppInstanceId()) {
                    // Only the first instance in the list becomes the default; later ones leave it
                    // unchanged.
                    tenant.setDefaultAppInstanceId(appInstance.getId());
                }
                vo.getCreatedAppInstances().add(appInstance.toSimpleInfoVo());
            }
        }
        // Counts are refreshed after all instances are saved, so a template shared by two
        // instances ends with a count that covers both.
        if (CollectionUtils.isNotEmpty(selectedAppTemplateIds)) {
            tenantService.addTemplatesToTenantIfNotExisted(tenant.getId(), selectedAppTemplateIds);
            for (Long selectedAppTemplateId : selectedAppTemplateIds) {
                tenantService.refreshAppTemplateInstanceNum(tenant.getId(), selectedAppTemplateId);
            }
        }
        // 租户初始化字典组
        TenantInitProperties tenantInit = userContextProperties.getTenantInit();
        if (tenantInit.getDictGroupCodes() != null && !tenantInit.getDictGroupCodes().isEmpty()) {
            dictApi.initDict(tenant.getId(), tenantInit.getDictGroupCodes());
        }

        this.initTenantOrg(tenant);

        // 更新租户默认应用实例信息
        tenantService.modifyTenant(tenant);

        // The admin mail lists every instance created above.
        if (hasUser) {
            this.createTenantAdmin(
                    vo, adminCreateDto, tenant, tenantAdminRole, createdAppInstanceList
            );
        }

        return vo;
    }

    /**
     * Copies a tenant in two stages through this bean's Spring proxy. copyTenantInTransaction
     * commits the new tenant's rows in its own transaction, and only then is the remote copy job
     * sent. Calling through the proxy instead of on this is what lets the transactional and async
     * annotations apply, since a plain self-call bypasses both. The result is returned before the
     * remote job reports back, so the new tenant starts in INIT status.
     */
    @Override
    public TenantCreatedVo copyTenant(TenantCopyDto dto) {
        //上传远程任务模式
        TenantApplicationService selfBean = applicationContext.getBean(this.getClass());
        // The pair's key is the result for the caller; its value carries the old-to-new id maps
        // the remote job needs.
        Pair<TenantCreatedVo, TenantCopyJobDto> pair = selfBean.copyTenantInTransaction(dto);
        // When async execution is enabled this returns at once, and the job outcome later updates
        // the tenant's init status.
        selfBean.sendCopyTenantRemoteJob(pair.getValue());
        return pair.getKey();
    }

    /**
     * Lists the recorded remote init results for a tenant; each record is given the configured
     * handler-name map so it can carry a display name.
     */
    @Override
    public List<TenantInitJobVo> listTenantInitJob(long tenantId) {
        Map<String, String> initHandlerNames = userContextProperties.getTenantInit().getInitHandlerNames();
        return tenantService.listTenantInitJob(tenantId).stream()
                .map(j -> j.toTenantInitJobVo(initHandlerNames))
                .collect(Collectors.toList());
    }

    /**
     * Reruns, or skips, the remote copy job for a tenant made by copying. It is allowed when the
     * status is INIT_FAILED, or INIT with initNotFailed set; any other status throws. With
     * skipInit the tenant simply takes the source tenant's current status. Otherwise the status is
     * set to INIT, the source-to-target id maps are rebuilt by matching code names, and the job is
     * sent again, telling each service to skip handlers that already succeeded.
     */
    @SuppressWarnings("java:S3776")
    @Override
    public void reInitTenant(long tenantId, boolean skipInit, boolean initNotFailed) {
        Tenant tenant = tenantService.getTenant(tenantId);

        // && binds tighter than ||. Traces: ENABLED passes the first clause, so it throws; INIT
        // with initNotFailed false throws through the second clause; INIT_FAILED passes neither
        // clause, so it is allowed whatever the flag.
        boolean notAllow = !TenantStatus.INIT.equals(tenant.getStatus())
                && !TenantStatus.INIT_FAILED.equals(tenant.getStatus())
                || TenantStatus.INIT.equals(tenant.getStatus()) && !initNotFailed;
        if (notAllow) {
            throw new BaseI18nException(UserErrorCode.TENANT_NOT_INITIALIZING);
        }

        // Marks initialization as done without running the job, copying the source tenant's
        // status, for example ENABLED, to this tenant.
        if (skipInit) {
            tenantService.changeInitStatus(tenantId, tenantService.getTenant(tenant.getSourceTenantId()).getStatus());
            return;
        }

        // A failed tenant goes back to INIT while the job runs again; the job callback later sets
        // the final status.
        if (!TenantStatus.INIT.equals(tenant.getStatus())) {
            tenantService.changeInitStatus(tenantId, TenantStatus.INIT);
        }

        // The job parameters mirror those built in copyTenantInTransaction, except that here the
        // maps are rebuilt from stored rows instead of from rows just inserted.
        TenantCopyJobDto dto = new TenantCopyJobDto();
        dto.setSourceTenantId(tenant.getSourceTenantId());
        dto.setTargetTenantId(tenant.getId());
        dto.setTargetTenantCode(tenant.getCodeName());
        dto.setTargetTenantName(tenant.getName());

        // 应用实例
        Map<String, AppInstance> sourceAppInstanceMap = appInstanceService
                .listAppInstanceInTenant(tenant.getSourceTenantId()).stream()
                .collect(Collectors.toMap(AppInstance::getCodeName, Function.identity(), (a, b) -> a));
        // Both maps are keyed by code name. The merge function keeps the first instance when two
        // share a code name, so toMap does not throw on duplicates.
        Map<String, AppInstance> targetAppInstanceMap = appInstanceService
                .listAppInstanceInTenant(tenant.getId()).stream()
                .collect(Collectors.toMap(AppInstance::getCodeName, Function.identity(), (a, b) -> a));
        // Maps each source instance id to the target instance with the same code name; source
        // instances without a matching target are left out, so the job never sees them.
        Map<Long, TenantCopyItemDto> copyAppInstances = MapUtil.newHashMap(sourceAppInstanceMap.size());
        // Example: source instance 11 coded "crm" and target instance 21 coded "crm" give the
        // entry 11 -> {id 21, code "crm", name of 21}.
        sourceAppInstanceMap.forEach((k, v) -> {
            if (targetAppInstanceMap.containsKey(k)) {
                AppInstance targetAppInstance = targetAppInstanceMap.get(k);
                TenantCopyItemDto itemDto = new TenantCopyItemDto();
                itemDto.setId(targetAppInstance.getId());
                itemDto.setCodeName(targetAppInstance.getCodeName());
                itemDto.setName(targetAppInstance.getName());
                copyAppInstances.put(v.getId(), itemDto);
            }
        });
        dto.setCopyAppInstances(copyAppInstances);

        // 业务域
        Map<String, BusinessZone> sourceBusinessZoneMap = businessZoneService
                .listAllInTenant(tenant.getSourceTenantId()).stream()
                .collect(Collectors.toMap(BusinessZone::getCodeName, Function.identity(), (a, b) -> a));
        Map<String, BusinessZone> targetBusinessZoneMap = businessZoneService
                .listAllInTenant(tenant.getId()).stream()
                .collect(Collectors.toMap(BusinessZone::getCodeName, Function.identity(), (a, b) -> a));
        // The same code-name matching, applied to business zones.
        Map<Long, TenantCopyItemDto> copyBusinessZones = MapUtil.newHashMap(sourceBusinessZoneMap.size());
        sourceBusinessZoneMap.forEach((k, v) -> {
            if (targetBusinessZoneMap.containsKey(k)) {
                BusinessZone targetBusinessZone = targetBusinessZoneMap.get(k);
                TenantCopyItemDto itemDto = new TenantCopyItemDto();
                itemDto.setId(targetBusinessZone.getId());
                itemDto.setCodeName(targetBusinessZone.getCodeName());
                itemDto.setName(targetBusinessZone.getName());
                copyBusinessZones.put(v.getId(), itemDto);
            }
        });
        dto.setCopyBusinessZones(copyBusinessZones);

        //角色
        RoleQuery roleQuery = new RoleQuery();
        roleQuery.setTenantId(tenant.getSourceTenantId());
        // The source and target role maps reuse one query object; only its tenant id is switched
        // between the two calls.
        Map<String, Role> sourceRoleMap = roleService.queryRole(roleQuery)
                .stream().collect(Collectors.toMap(Role::getCodeName, Function.identity(), (a, b) -> a));
        roleQuery.setTenantId(tenant.getId());
        Map<String, Role> targetRoleMap = roleService.queryRole(roleQuery)
                .stream().collect(Collectors.toMap(Role::getCodeName, Function.identity(), (a, b) -> a));
        // The same code-name matching, applied to roles.
        Map<Long, TenantCopyItemDto> copyRoles = MapUtil.newHashMap(sourceRoleMap.size());
        sourceRoleMap.forEach((k, v) -> {
            if (targetRoleMap.containsKey(k)) {
                Role targetRole = targetRoleMap.get(k);
                TenantCopyItemDto itemDto = new TenantCopyItemDto();
                itemDto.setId(targetRole.getId());
                itemDto.setCodeName(targetRole.getCodeName());
                itemDto.setName(targetRole.getName());
                copyRoles.put(v.getId(), itemDto);
            }
        });
        dto.setCopyRoles(copyRoles);

        // The job type names the copy job for the receiving services, and the whole copy DTO
        // travels as a JSON string.
        RemoteJobSendDto sendDto = new RemoteJobSendDto();
        sendDto.setJobType("_TENANT_COPY");
        sendDto.setParam(JSON.toJSONString(dto));
        // Only successful records with a non-blank handler id count. They are grouped as service
        // id -> set of handler ids; for example, service A with handlers h1 and h2 done gives {A:
        // [h1, h2]}, and the rerun skips those handlers.
        Map<String, Set<String>> handlerIdMap = tenantService.listTenantInitJob(tenantId).stream()
                .filter(j -> StringUtils.isNotBlank(j.getHandlerId()) && Boolean.TRUE.equals(j.getSuccessJob()))
                .collect(Collectors.groupingBy(TenantInitJob::getServiceId,
                        Collectors.mapping(TenantInitJob::getHandlerId, Collectors.toSet())));
        sendDto.setServiceSkipHandlerIds(handlerIdMap);

        // Called on this, not on the proxy, and this overload carries no @Async, so the job is
        // sent from the calling thread.
        this.sendCopyTenantRemoteJob(sendDto, dto.getSourceTenantId(), dto.getTargetTenantId());
    }

    @Async
    public void sendCopyTenantRemoteJob(TenantCopyJobDto dto) {
        RemoteJobSendDto sendDto = new RemoteJobSendDto();
        sendDto.setJobType("_TENANT_COPY");
        sendDto.setParam(JSON.toJSONString(dto));

        this.sendCopyTenantRemoteJob(sendDto, dto.getSourceTenantId(), dto.getTargetTenantId());
    }

    /**
     * Sends the job with fixed timeouts and handles its results in a callback. The callback turns
     * each service's result into init-job records, deletes the tenant's earlier failed records and
     * saves the new ones. It then sets the target tenant to INIT_FAILED if any record failed, or
     * else to the source tenant's current status. The source tenant is read when the callback
     * runs, so any status change made in the meantime is what gets copied.
     */
    public void sendCopyTenantRemoteJob(RemoteJobSendDto sendDto, long sourceTenantId, long targetTenantId) {
        // The connection must open within 5 seconds and writes must finish within 30 seconds;
        // reading the results may take up to 5 minutes.
        remoteJobService.sendJob(sendDto, RemoteJobSendConfig.builder()
                .connectionTimeout(Duration.ofSeconds(5))
                .writeTimeout(Duration.ofSeconds(30))
                .readTimeout(Duration.ofMinutes(5))
                .build(), res -> {
            // One record per handler result, or one per service when that service returned no
            // handler results.
            List<TenantInitJob> jobs = new ArrayList<>();
            for (RemoteJobInstanceResultVo instanceResultVo : res) {
                // A service without per-handler results is recorded once, with its own success
                // flag and message and an empty handler id, so reInitTenant never treats it as a
                // handler it can skip.
                if (instanceResultVo.getResults() == null || instanceResultVo.getResults().isEmpty()) {
                    TenantInitJob job = new TenantInitJob();
                    job.setServiceId(instanceResultVo.getServiceId());
                    job.setExceptionMsg(StringUtils.defaultString(instanceResultVo.getExceptionMsg()));
                    job.setSuccessJob(instanceResultVo.isSuccess());
                    job.setHandlerId("");
                    job.setTenantId(targetTenantId);
                    jobs.add(job);
                } else {
                    // Each handler result becomes its own record under the service id, and a null
                    // message is stored as an empty string.
                    jobs.addAll(instanceResultVo.getResults().stream()
                            .map(vo -> {
                                TenantInitJob job = new TenantInitJob();
                                job.setServiceId(instanceResultVo.getServiceId());
                                job.setExceptionMsg(StringUtils.defaultString(vo.getExceptionMsg()));
                                job.setSuccessJob(vo.isSuccess());
                                job.setHandlerId(vo.getHandlerId());
                                job.setTenantId(targetTenantId);
                                return job;
                            })
                            .collect(Collectors.toList()));
                }
            }
            // Failed records are cleared before saving, so after a rerun only earlier successes
            // and the new results remain.
            tenantService.cleanFailTenantInitJob(targetTenantId);
            tenantService.batchSaveTenantInitJob(jobs);
            // Because Boolean.FALSE.equals is used, a record with a null success flag does not
            // count as failed.
            boolean hasFail = jobs.stream().anyMatch(j -> Boolean.FALSE.equals(j.getSuccessJob()));
            if (hasFail) {
                tenantService.changeInitStatus(targetTenantId, TenantStatus.INIT_FAILED);
            } else {
                Tenant sourceTenant = tenantService.getTenant(sourceTenantId);
                tenantService.changeInitStatus(targetTenantId, sourceTenant.getStatus());
            }
        });

    }

    /**
     * Creates the target tenant and copies the source tenant's rows into it inside one
     * transaction, returning the caller's result and the job DTO filled with old-to-new id maps.
     * The copy steps must keep their order. Roles come before instances, because the role-menu
     * grants copied with each instance look up the role map. Instances come before role-instance
     * links, which need both maps. A missing source tenant throws before anything is written.
     */
    @SuppressWarnings("java:S3776")
    @Transactional(rollbackFor = Exception.class)
    public Pair<TenantCreatedVo, TenantCopyJobDto> copyTenantInTransaction(TenantCopyDto dto) {
        TenantCreatedVo vo = new TenantCreatedVo();
        TenantCopyJobDto jobDto = new TenantCopyJobDto();

        Tenant sourceTenant = tenantService.getTenant(dto.getSourceTenantId());
        if (sourceTenant == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }

        // Admin data is checked up front, as in createTenant.
        TenantCreateDto.AdminCreateDto adminCreateDto = dto.getAdminCreateDto();
        boolean hasUser = adminCreateDto != null && !adminCreateDto.getUsers().isEmpty();
        if (hasUser) {
            this.validateUserBeforeCreateTenant(adminCreateDto);
        }

        // 创建复制租户
        Tenant tenant = new Tenant();
        // Only the code and name come from the request; the descriptive fields are taken from the
        // source tenant.
        tenant.setCodeName(dto.getCodeName());
        tenant.setName(dto.getName());
        tenant.setShortName(sourceTenant.getShortName());
        tenant.setHostname(sourceTenant.getHostname());
        tenant.setEmail(sourceTenant.getEmail());
        tenant.setAddress(sourceTenant.getAddress());
        tenant.setCompanyName(sourceTenant.getCompanyName());
        tenant.setContacts(sourceTenant.getContacts());
        tenant.setDataSwitch(sourceTenant.getDataSwitch());
        tenant.setIndustryCode(sourceTenant.getIndustryCode());
        tenant.setMobile(sourceTenant.getMobile());
        // The copy is never system-protected, even when the source is.
        tenant.setSystemProtected(false);
        // The status stays INIT until the remote job callback sets the final one.
        tenant.setStatus(TenantStatus.INIT);
        // The default instance id is reserved before any instance exists. copyAppInstance gives
        // exactly this id to the copy of the source's default instance, so the tenant points at it
        // without being saved again.
        tenant.setDefaultAppInstanceId(idWorker.nextId());
        tenant.setSourceTenantId(sourceTenant.getId());
        tenantService.createTenant(tenant);

        vo.setId(tenant.getId());
        vo.setCodeName(tenant.getCodeName());
        vo.setName(tenant.getName());

        // Filled here and by the copy steps below, each of which puts its id map into the DTO.
        jobDto.setSourceTenantId(sourceTenant.getId());
        jobDto.setTargetTenantId(tenant.getId());
        jobDto.setTargetTenantCode(tenant.getCodeName());
        jobDto.setTargetTenantName(tenant.getName());

        // 复制租户可用模板
        this.copyTenantAppTemplate(sourceTenant, tenant);

        // 复制角色
        Role tenantAdminRole = this.copyTenantRole(jobDto, sourceTenant, tenant);

        // 复制应用实例
        List<AppInstance> copyAppInstances = this.copyTenantAppInstance(vo, jobDto, sourceTenant, tenant);

        // 复制角色与应用实例关联
        this.copyTenantRoleAppInstance(jobDto, sourceTenant, tenant);

        // 复制业务域
        this.copyTenantBusinessZone(jobDto, sourceTenant, tenant);

        // When the source had no role of type tenant_admin, a default admin role is built from the
        // settings so the new admins still receive one.
        if (hasUser) {
            if (tenantAdminRole == null) {
                tenantAdminRole = this.buildTenantAdminRole(tenant);
                roleService.createRole(tenantAdminRole);
            }
            // 创建租户管理员
            this.createTenantAdmin(vo, adminCreateDto, tenant, tenantAdminRole, copyAppInstances);
        }

        return Pair.of(vo, jobDto);
    }

    /**
     * Copies each business zone's code and name into the new tenant and records source id -> new
     * zone in the job DTO. The map is attached to the DTO before the loop and filled in place.
     */
    private void copyTenantBusinessZone(TenantCopyJobDto jobDto, Tenant sourceTenant, Tenant tenant) {
        // 复制业务域
        List<BusinessZone> businessZones = businessZoneService.listAllInTenant(sourceTenant.getId());
        Map<Long, TenantCopyItemDto> copyBusinessZones = MapUtil.newHashMap(businessZones.size());
        jobDto.setCopyBusinessZones(copyBusinessZones);
        for (BusinessZone businessZone : businessZones) {
            BusinessZone copyBusinessZone = new BusinessZone();
            copyBusinessZone.setCodeName(businessZone.getCodeName());
            copyBusinessZone.setName(businessZone.getName());
            copyBusinessZone.setTenantId(tenant.getId());
            businessZoneService.createBusinessZone(copyBusinessZone);
            TenantCopyItemDto copyBusinessZoneDto = new TenantCopyItemDto();
            copyBusinessZoneDto.setId(copyBusinessZone.getId());
            copyBusinessZoneDto.setCodeName(copyBusinessZone.getCodeName());
            copyBusinessZoneDto.setName(copyBusinessZone.getName());
            copyBusinessZones.put(businessZone.getId(), copyBusinessZoneDto);
        }
        // Clearing the loaded list after use releases the source rows early; the copies are
        // already recorded in the map.
        businessZones.clear();
    }

    /**
     * Copies the role-to-instance links whose role and instance were both copied; a link that
     * refers to anything missing from either map is dropped. The role and instance names stored on
     * each new link are the copies' names.
     */
    private void copyTenantRoleAppInstance(TenantCopyJobDto jobDto, Tenant sourceTenant, Tenant tenant) {
        List<RoleAppInstance> copyRoleAppInstances = roleService.listRoleAppInstanceInTenant(sourceTenant.getId())
                .stream().filter(ra -> jobDto.getCopyAppInstances().containsKey(ra.getAppInstanceId())
                        && jobDto.getCopyRoles().containsKey(ra.getRoleId()))
                .map(ra -> {
                    TenantCopyItemDto copyRole = jobDto.getCopyRoles().get(ra.getRoleId());
                    TenantCopyItemDto copyAppInst = jobDto.getCopyAppInstances().get(ra.getAppInstanceId());
                    RoleAppInstance copy = new RoleAppInstance();
                    copy.setRoleId(copyRole.getId());
                    copy.setRoleName(copyRole.getName());
                    copy.setAppInstanceId(copyAppInst.getId());
                    copy.setAppInstanceName(copyAppInst.getName());
                    copy.setTenantId(tenant.getId());
                    return copy;
                })
                .collect(Collectors.toList());
        // Nothing is written when no link survived.
        if (!copyRoleAppInstances.isEmpty()) {
            roleService.batchCreateRoleAppInstance(copyRoleAppInstances);
            copyRoleAppInstances.clear();
        }
    }

    /**
     * Copies every app instance of the source tenant, together with its resources, menus,
     * menu-resource links and role grants, and returns the new instances. For each instance the
     * order is fixed: resources first, then menus, then the links that need both id maps, then the
     * role grants that also need the role map. The resource and menu id maps are created per
     * instance, so ids from one instance are never reused for another.
     */
    @SuppressWarnings("java:S3776")
    private List<AppInstance> copyTenantAppInstance(TenantCreatedVo vo, TenantCopyJobDto jobDto, Tenant sourceTenant, Tenant tenant) {
        List<AppInstance> appInstances = appInstanceService.listAppInstanceInTenant(sourceTenant.getId());
        List<AppInstance> copyAppInstances = new ArrayList<>(appInstances.size());
        Map<Long, TenantCopyItemDto> copyAppInstanceDtoList = MapUtil.newHashMap(appInstances.size());
        // The map is attached before the loop and filled as each instance is copied;
        // copyTenantRoleAppInstance reads it later.
        jobDto.setCopyAppInstances(copyAppInstanceDtoList);
        for (AppInstance appInstance : appInstances) {
            // Passing the source's default instance id lets copyAppInstance reuse the reserved
            // default id for that one instance.
            AppInstance copyAppInstance = this.copyAppInstance(
                    appInstance, tenant, sourceTenant.getDefaultAppInstanceId()
            );
            copyAppInstances.add(copyAppInstance);
            TenantCopyItemDto copyAppInstanceDto = new TenantCopyItemDto();
            copyAppInstanceDto.setId(copyAppInstance.getId());
            copyAppInstanceDto.setCodeName(copyAppInstance.getCodeName());
            copyAppInstanceDto.setName(copyAppInstance.getName());
            copyAppInstanceDtoList.put(appInstance.getId(), copyAppInstanceDto);
            vo.getCreatedAppInstances().add(copyAppInstance.toSimpleInfoVo());

            // 复制应用实例资源
            List<AppInstanceResource> sourceAppInstanceResources =
                    appInstanceService.listResourceByAppInstanceId(appInstance.getId());
            // copyAppInstanceResource fills this map with source resource id -> new id, and later
            // steps translate references through it.
            Map<Long, Long> resourceIdMap = MapUtil.newHashMap(sourceAppInstanceResources.size());
            // The map is created outside the lambda, so an id assigned in one call of the lambda
            // is seen by every later call, and a parent referenced before it is copied keeps a
            // single new id.
            CodeUtils.pageDoAction(sourceAppInstanceResources, resources ->
                    this.copyAppInstanceResource(tenant, copyAppInstance, resourceIdMap, resources));
            sourceAppInstanceResources.clear();

            // 复制菜单
            List<MenuItem> sourceMenuItems =
                    menuItemService.listOrderBySortNo(appInstance.getId());
            // The same pattern for menus: menuIdMap holds source menu id -> new id.
            Map<Long, Long> menuIdMap = MapUtil.newHashMap(sourceMenuItems.size());
            CodeUtils.pageDoAction(sourceMenuItems, menus ->
                    this.copyMenuItem(tenant, copyAppInstance, menuIdMap, menus));
            sourceMenuItems.clear();

            // 复制应用实例资源与菜单关联
            List<MenuItemResource> sourceMenuItemResources =
                    menuItemService.listMenuItemResourceForAppInstance(appInstance.getId());
            // Runs after both maps are complete, since each link refers to one menu and one
            // resource.
            CodeUtils.pageDoAction(sourceMenuItemResources, resources ->
                    this.copyMenuItemResource(tenant, copyAppInstance, resourceIdMap, menuIdMap, resources));
            sourceMenuItemResources.clear();

            // 复制应用实例角色菜单与资源权限关联
            List<RoleMenuResource> sourceRoleMenuResources =
                    roleService.listMenuResourcesInAppInst(appInstance.getId());
            // Role grants use the role map already filled by copyTenantRole, which is why roles
            // are copied before instances.
            CodeUtils.pageDoAction(sourceRoleMenuResources, resources ->
                    this.copyRoleMenuResource(
                            tenant, copyAppInstance, jobDto.getCopyRoles(), resourceIdMap, menuIdMap, resources
                    ));
        }
        appInstances.clear();

        return copyAppInstances;
    }

    /**
     * Copies every role of the source tenant into the new one and records source role id -> new
     * role in the job DTO. It returns the copy to use as the admin role: among roles whose type
     * equals tenant_admin, ignoring case, the last enabled one, or the first such role when none
     * is enabled, or null when there is none.
     */
    private Role copyTenantRole(TenantCopyJobDto jobDto, Tenant sourceTenant, Tenant tenant) {
        RoleQuery roleQuery = new RoleQuery();
        roleQuery.setTenantId(sourceTenant.getId());
        List<Role> roles = roleService.queryRole(roleQuery);
        Map<Long, TenantCopyItemDto> roleMap = MapUtil.newHashMap(roles.size());
        jobDto.setCopyRoles(roleMap);
        Role tenantAdminRole = null;
        for (Role role : roles) {
            Role copyRole = new Role();
            copyRole.setCodeName(role.getCodeName());
            copyRole.setName(role.getName());
            copyRole.setRoleType(role.getRoleType());
            copyRole.setStatus(role.getStatus());
            copyRole.setSystemProtected(role.getSystemProtected());
            copyRole.setDescription(role.getDescription());
            copyRole.setTenantId(tenant.getId());
            roleService.createRole(copyRole);
            TenantCopyItemDto copyRoleDto = new TenantCopyItemDto();
            copyRoleDto.setId(copyRole.getId());
            copyRoleDto.setCodeName(copyRole.getCodeName());
            copyRoleDto.setName(copyRole.getName());
            roleMap.put(role.getId(), copyRoleDto);
            // Trace: role A (tenant_admin, disabled) then role B (tenant_admin, enabled) give A
            // first, and B replaces it because it is enabled; a later disabled role C would not
            // replace B.
            if ("tenant_admin".equalsIgnoreCase(role.getRoleType())
                    && (tenantAdminRole == null || RoleStatus.ENABLED.equals(role.getStatus()))) {
                tenantAdminRole = copyRole;
            }
        }
        roles.clear();
        return tenantAdminRole;
    }

    /**
     * Copies the tenant-template rows with their status and instance count, resetting the
     * last-disabled user id, name, time and reason to empty values.
     */
    private void copyTenantAppTemplate(Tenant sourceTenant, Tenant tenant) {
        List<TenantAppTemplate> copyTenantAppTemplates = tenantService.listTenantAppTemplate(sourceTenant.getId())
                .stream().map(t -> {
                    TenantAppTemplate copy = new TenantAppTemplate();
                    copy.setInstanceNum(t.getInstanceNum());
                    copy.setAppTemplateId(t.getAppTemplateId());
                    copy.setStatus(t.getStatus());
                    copy.setTenantId(tenant.getId());
                    // The disabled-by fields get empty constants rather than null.
                    copy.setLastDisabledUserId(UserConstant.EMPTY_ID_VALUE);
                    copy.setLastDisabledUserName("");
                    copy.setLastDisabledTime(UserConstant.EMPTY_MAX_TIME);
                    copy.setLastDisabledReason("");
                    return copy;
                }).collect(Collectors.toList());
        if (!copyTenantAppTemplates.isEmpty()) {
            tenantService.batchCreateTenantAppTemplate(copyTenantAppTemplates);
        }
        copyTenantAppTemplates.clear();
    }

    /**
     * Translates one portion of source role-menu grants to the copied instance. A grant is kept
     * only if its menu and role were copied and its resource is either empty or was copied; the
     * others are dropped. Names are carried over, except the role name, which comes from the
     * copied role.
     */
    private void copyRoleMenuResource(
            Tenant tenant, AppInstance copyAppInstance, Map<Long, TenantCopyItemDto> roleMap,
            Map<Long, Long> resourceIdMap, Map<Long, Long> menuIdMap,
            Collection<RoleMenuResource> resources) {
        List<RoleMenuResource> list = resources.stream()
                .filter(r -> menuIdMap.containsKey(r.getMenuItemId())
                        && roleMap.containsKey(r.getRoleId())
                        && (CodeUtils.isEmptyId(r.getResourceId()) || resourceIdMap.containsKey(r.getResourceId())))
                .map(r -> {
                    TenantCopyItemDto role = roleMap.get(r.getRoleId());
                    RoleMenuResource copy = new RoleMenuResource();
                    copy.setMenuItemId(menuIdMap.get(r.getMenuItemId()));
                    copy.setRoleId(role.getId());
                    // An empty resource id marks a grant on the menu itself, so it stays empty
                    // instead of being looked up.
                    if (CodeUtils.isEmptyId(r.getResourceId())) {
                        copy.setResourceId(UserConstant.EMPTY_ID_VALUE);
                    } else {
                        copy.setResourceId(resourceIdMap.get(r.getResourceId()));
                    }
                    copy.setActionable(r.getActionable());

                    copy.setResourceName(r.getResourceName());
                    copy.setMenuItemName(r.getMenuItemName());
                    copy.setRoleName(role.getName());

                    copy.setAppInstanceId(copyAppInstance.getId());
                    // The business zone is set to the empty id on every copied grant, not taken
                    // from the source.
                    copy.setBusinessZoneId(UserConstant.EMPTY_ID_VALUE);
                    copy.setTenantId(tenant.getId());

                    return copy;
                }).collect(Collectors.toList());
        // The batch insert runs only when some grant survived the filter.
        if (!list.isEmpty()) {
            roleService.batchCreateRoleMenuResources(
                    copyAppInstance.getId(), list
            );
        }
    }

    /**
     * Translates one portion of menu-resource links, keeping only links whose menu and resource
     * both have new ids, and carries over the default-resource flag.
     */
    private void copyMenuItemResource(
            Tenant tenant, AppInstance copyAppInstance,
            Map<Long, Long> resourceIdMap, Map<Long, Long> menuIdMap,
            Collection<MenuItemResource> resources) {
        List<MenuItemResource> list = resources.stream()
                .filter(r -> menuIdMap.containsKey(r.getMenuItemId()) && resourceIdMap.containsKey(r.getResourceId()))
                .map(r -> {
                    MenuItemResource copy = new MenuItemResource();
                    copy.setMenuItemId(menuIdMap.get(r.getMenuItemId()));
                    copy.setResourceId(resourceIdMap.get(r.getResourceId()));
                    copy.setDefaultResource(r.getDefaultResource());

                    copy.setAppInstanceId(copyAppInstance.getId());
                    copy.setBusinessZoneId(UserConstant.EMPTY_ID_VALUE);
                    copy.setTenantId(tenant.getId());

                    return copy;
                }).collect(Collectors.toList());
        if (!list.isEmpty()) {
            menuItemService.batchCreateMenuItemResource(
                    copyAppInstance.getId(), list
            );
        }
    }

    /**
     * Copies one portion of menus and assigns new ids through the shared menuIdMap.
     * computeIfAbsent keeps the mapping stable: a menu, its parent and every entry of its ancestor
     * path get the same new id whichever of them is reached first, so a child may be handled
     * before its parent. Parent ids come from the map rather than from saved rows, and the batch
     * insert used is the variant that ignores parents.
     */
    @SuppressWarnings("java:S3776")
    private void copyMenuItem(
            Tenant tenant, AppInstance copyAppInstance,
            Map<Long, Long> menuIdMap, Collection<MenuItem> menus) {
        List<MenuItem> copyMenus = new ArrayList<>();
        for (MenuItem menu : menus) {
            MenuItem copyMenu = new MenuItem();

            // Reuses the id already reserved if a child was processed first and referred to this
            // menu as its parent.
            copyMenu.setId(menuIdMap.computeIfAbsent(menu.getId(), k -> idWorker.nextId()));
            copyMenu.setCodeName(menu.getCodeName());
            copyMenu.setName(menu.getName());
            copyMenu.setHelpText(menu.getHelpText());
            copyMenu.setIcon(menu.getIcon());
            copyMenu.setSortNo(menu.getSortNo());
            copyMenu.setMenuTags(menu.getMenuTags());
            copyMenu.setStatus(menu.getStatus());
            copyMenu.setNoticeText(menu.getNoticeText());
            copyMenu.setNoticeModifyFlag(menu.getNoticeModifyFlag());
            copyMenu.setRemark(menu.getRemark());
            copyMenu.setThumbnail(menu.getThumbnail());

            copyMenu.setAppInstanceId(copyAppInstance.getId());
            copyMenu.setBusinessZoneId(UserConstant.EMPTY_ID_VALUE);
            copyMenu.setTenantId(tenant.getId());

            // Top-level menus get the empty parent id and an empty ancestor path.
            if (CodeUtils.isEmptyId(menu.getParentId())) {
                copyMenu.setParentId(UserConstant.EMPTY_ID_VALUE);
                copyMenu.setAllParentId("");
            } else {
                copyMenu.setParentId(menuIdMap.computeIfAbsent(menu.getParentId(), k -> idWorker.nextId()));
                // Rewrites the ancestor path one id at a time. Example: source "|10|20|" splits
                // into "", "10" and "20"; the blank part is skipped, and with 10 -> 110 and 20 ->
                // 120 the result is "|110|120|". Each non-blank part must parse as a long, or
                // parseLong throws.
                String[] allParentIdParts = menu.getAllParentId().split("\\|");
                StringBuilder allParentIdBuilder = new StringBuilder("|");
                for (String idPart : allParentIdParts) {
                    if (StringUtils.isNotBlank(idPart)) {
                        allParentIdBuilder.append(menuIdMap.computeIfAbsent(
                                Long.parseLong(idPart), k -> idWorker.nextId()));
                        allParentIdBuilder.append("|");
                    }
                }
                copyMenu.setAllParentId(allParentIdBuilder.toString());
            }

            copyMenus.add(copyMenu);
        }
        if (!copyMenus.isEmpty()) {
            // The copies are inserted in one batch for the copied instance.
            menuItemService.batchCreateMenuItemIgnoreParent(copyAppInstance.getId(), copyMenus);
        }
    }

    /**
     * Copies one portion of instance resources and assigns new ids through the shared
     * resourceIdMap. The parent id and ancestor path are rewritten the same way as for menus in
     * copyMenuItem, so the order within or across portions does not matter. All descriptive
     * fields, including the source id and bound entity id, are kept as they are in the source.
     */
    @SuppressWarnings("java:S3776")
    private void copyAppInstanceResource(
            Tenant tenant, AppInstance copyAppInstance,
            Map<Long, Long> resourceIdMap,
            Collection<AppInstanceResource> resources) {
        List<AppInstanceResource> copyResources = new ArrayList<>();
        for (AppInstanceResource resource : resources) {
            AppInstanceResource copyResource = new AppInstanceResource();

            // A resource may already have an id here if one of its children was copied earlier.
            copyResource.setId(resourceIdMap.computeIfAbsent(
                    resource.getId(), k -> idWorker.nextId()));
            copyResource.setCodeName(resource.getCodeName());
            copyResource.setName(resource.getName());
            copyResource.setDescription(resource.getDescription());
            copyResource.setStatus(resource.getStatus());
            copyResource.setSourceId(resource.getSourceId());
            copyResource.setAccessPath(resource.getAccessPath());
            copyResource.setResourcePath(resource.getResourcePath());
            copyResource.setBindEntityId(resource.getBindEntityId());
            copyResource.setPageType(resource.getPageType());
            copyResource.setFormPageId(resource.getFormPageId());
            copyResource.setSortNo(resource.getSortNo());
            copyResource.setType(resource.getType());
            copyResource.setLinkType(resource.getLinkType());

            copyResource.setAppInstanceId(copyAppInstance.getId());
            copyResource.setBusinessZoneId(UserConstant.EMPTY_ID_VALUE);
            copyResource.setTenantId(tenant.getId());

            // Root resources keep the empty parent id and an empty path.
            if (CodeUtils.isEmptyId(resource.getParentId())) {
                copyResource.setParentId(UserConstant.EMPTY_ID_VALUE);
                copyResource.setAllParentId("");
            } else {
                // For example, a path of "|5|" with 5 -> 105 becomes "|105|".
                copyResource.setParentId(resourceIdMap.computeIfAbsent(
                        resource.getParentId(), k -> idWorker.nextId()));
                String[] allParentIdParts = resource.getAllParentId().split("\\|");
                StringBuilder allParentIdBuilder = new StringBuilder("|");
                for (String idPart : allParentIdParts) {
                    if (StringUtils.isNotBlank(idPart)) {
                        allParentIdBuilder.append(resourceIdMap.computeIfAbsent(
                                Long.parseLong(idPart), k -> idWorker.nextId())
                        );
                        allParentIdBuilder.append("|");
                    }
                }
                copyResource.setAllParentId(allParentIdBuilder.toString());
            }

            copyResources.add(copyResource);
        }
        if (!copyResources.isEmpty()) {
            appInstanceService.batchCreateResources(copyResources);
        }
    }

    /**
     * Builds and saves a copy of one instance in the target tenant. The copy of the source
     * tenant's default instance takes the id reserved on the target tenant, and every other copy
     * gets a fresh id. The access URL keeps the source URL with the id swapped when the URL
     * contains the source id; otherwise it is rebuilt from the host and the default path.
     */
    private AppInstance copyAppInstance(AppInstance sourceAppInstance, Tenant targetTenant, Long oldDefaultAppInstId) {
        AppInstance appInstance = new AppInstance();
        // Long.equals is used, so a null default id never matches.
        if (sourceAppInstance.getId().equals(oldDefaultAppInstId)) {
            appInstance.setId(targetTenant.getDefaultAppInstanceId());
        } else {
            appInstance.setId(idWorker.nextId());
        }
        appInstance.setCodeName(sourceAppInstance.getCodeName());
        appInstance.setName(sourceAppInstance.getName());
        appInstance.setStatus(sourceAppInstance.getStatus());
        appInstance.setAppTemplateId(sourceAppInstance.getAppTemplateId());

        appInstance.setAppType(sourceAppInstance.getAppType());
        appInstance.setLogo(sourceAppInstance.getLogo());
        appInstance.setMaximumLogo(sourceAppInstance.getMaximumLogo());
        appInstance.setMinimumLogo(sourceAppInstance.getMinimumLogo());
        appInstance.setRemark(sourceAppInstance.getRemark());
        appInstance.setQrCode(sourceAppInstance.getQrCode());
        appInstance.setInitMenuFlag(sourceAppInstance.getInitMenuFlag());

        appInstance.setTenantId(targetTenant.getId());
        String sourceAccessUrl = sourceAppInstance.getAccessUrl();
        // Example: source id 123 with URL ".../app/123" and new id 456 gives ".../app/456".
        // String.replace swaps every occurrence of the id's text, not only a trailing one.
        if (sourceAccessUrl.contains(sourceAppInstance.getId().toString())) {
            appInstance.setAccessUrl(sourceAccessUrl.replace(
                    sourceAppInstance.getId().toString(), appInstance.getId().toString()
            ));
        } else {
            // The fallback host is the target tenant's hostname, or the configured default when
            // the hostname is blank.
            TenantInitProperties tenantInit = userContextProperties.getTenantInit();
            appInstance.setAccessUrl(CodeUtils.buildAppInstanceAccessUrl(
                    StringUtils.defaultIfBlank(targetTenant.getHostname(), tenantInit.getDefaultHost()),
                    tenantInit.getDefaultInstancePath(), appInstance.getId()
            ));
        }
        appInstanceService.createAppInstance(appInstance);
        return appInstance;
    }

    /**
     * Pushes one email event per successfully created admin. The event's tenant and instance ids
     * come from the current request context, not from the new tenant. A single event object and a
     * single parameter map are reused, and the user fields and the map's content entry are
     * overwritten before each push. Push failures are logged and swallowed, so one failed mail
     * does not stop the others.
     */
    private void sendAdminCreatedMail(
            Tenant tenant, List<AppInstance> appInstances, List<TenantCreatedVo.TenantCreatedAdminVo> createdAdmins) {
        EventPushDto eventPushDto = new EventPushDto();
        eventPushDto.setTenantId(ServiceContext.getContext().getRequestTenantId());
        eventPushDto.setInstanceId(ServiceContext.getContext().getRequestAppInstanceId());
        eventPushDto.setEventCode("commonEmailEvent");
        Map<String, Object> paramsMap = MapUtil.newHashMap(2);
        paramsMap.put("subject", "租户[" + tenant.getName() + "]管理员账号创建提醒");
        eventPushDto.setParamsMap(paramsMap);
        // Only admins whose creation succeeded get a mail.
        createdAdmins.stream()
                .filter(TenantCreatedVo.TenantCreatedAdminVo::isSuccess)
                .forEach(createdAdmin -> {
                    eventPushDto.setUserId(createdAdmin.getId());
                    eventPushDto.setUserName(createdAdmin.getLoginName());
                    StringBuilder content = new StringBuilder();
                    content.append("您好, 您的租户管理员账号已经建立, 租户与账号信息如下, 请尽快登录并修改密码:")
                            .append("\r\n租户编码: ").append(tenant.getCodeName())
                            .append("\r\n租户名称: ").append(tenant.getName())
                            .append("\r\n租户管理员登录名: ").append(createdAdmin.getLoginName())
                            .append("\r\n初始密码: ").append(createdAdmin.getPassword())
                            .append("\r\n应用实例信息如下：")
                            .append("\r\n<table border=\"1\" bordercolor=\"#000000\" cellpadding=\"2\" " +
                                    "cellspacing=\"0\" style=\"font-size: 10pt; border-collapse:collapse;\" " +
                                    "width=\"50%\">\n" +
                                    "<tbody><tr>\n" +
                                    "\t<td width=\"50%\" nowrap=\"\"><font size=\"2\" face=\"Verdana\">" +
                                    "<div style=\"text-align: center;\">&nbsp;实例名称</div></font></td>\n" +
                                    "\t<td width=\"50%\" nowrap=\"\"><font size=\"2\" face=\"Verdana\">" +
                                    "<div style=\"text-align: center;\">&nbsp;实例地址</div></font></td>\n" +
                                    "</tr>");
                    // One table row per instance, holding its name and access URL.
                    for (AppInstance appInstance : appInstances) {
                        content.append("<tr>\n" +
                                "\t<td width=\"50%\" nowrap=\"\"><font size=\"2\" face=\"Verdana\">" +
                                "<div style=\"text-align: center;\">&nbsp;")
                                .append(appInstance.getName())
                                .append("</div></font></td>\n")
                                .append("\t<td width=\"50%\" nowrap=\"\"><font size=\"2\" face=\"Verdana\">" +
                                        "<div style=\"text-align: center;\">&nbsp;")
                                .append(appInstance.getAccessUrl())
                                .append("</div></font></td>\n")
                                .append("</tr>");
                    }
                    content.append("</tbody></table>");
                    // Overwrites the previous admin's content entry in the map before pushing.
                    paramsMap.put("content", content.toString());
                    try {
                        frameworkEventService.pushEvent(eventPushDto);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                });
    }

    /**
     * Creates one admin user, adds the user to the tenant, makes it a member of the admin role,
     * grants that role and returns a result item. Any exception along the way is logged and
     * reported as success false with its message, so the caller still tries the remaining admins.
     */
    private TenantCreatedVo.TenantCreatedAdminVo createAdminUser(
            String customPassword, Tenant tenant, Role tenantAdminRole, TenantCreateDto.AdminUserDto userDto) {
        TenantCreatedVo.TenantCreatedAdminVo createdAdminVo = new TenantCreatedVo.TenantCreatedAdminVo();
        createdAdminVo.setLoginName(userDto.getLoginName());
        createdAdminVo.setEmail(userDto.getEmail());
        createdAdminVo.setMobile(userDto.getMobile());
        try {
            User user = new User();
            user.setLoginName(userDto.getLoginName());
            user.setMobile(userDto.getMobile());
            user.setEmail(userDto.getEmail());
            // A blank custom password means a random one is generated; a non-blank custom password
            // was already checked against the policy in validateUserBeforeCreateTenant.
            if (StringUtils.isBlank(customPassword)) {
                // 8 lowercase letters, 2 uppercase letters, 2 special characters and 4 digits, 16
                // characters in all, always in that class order.
                String password = secureRandomString(LOWER_WORDS, 8)
                        + secureRandomString(UPPER_WORDS, 2)
                        + secureRandomString(SPECIAL, 2) + secureRandomString(NUMS, 4);
                user.setPassword(password);
            } else {
                user.setPassword(customPassword);
            }
            // The plain password is kept in the result so it can be returned and mailed.
            createdAdminVo.setPassword(user.getPassword());
            userService.createUser(user);
            // After createUser the user has its id, which the membership and role steps need.
            tenantService.addTenantUserMember(tenant.getId(), user.getId());
            // The membership's start and end times are reused, formatted, as the period of the
            // role grant.
            RoleMember roleMember = RoleMember.build(
                    tenantAdminRole, RoleMemberType.USER, new IdNameVo(user.getId(), user.getLoginName())
            );
            // 添加租户管理员成员
            roleService.addRoleMember(roleMember);
            // 管理员角色授权
            userRoleService.addUserRole(UserRole.build(
                    tenantAdminRole, user.getId(), null, List.of(List.of(
                            DateUtils.formatYYYMMDDHHmmss(roleMember.getStartTime()),
                            DateUtils.formatYYYMMDDHHmmss(roleMember.getEndTime())))
            ));
            createdAdminVo.setSuccess(true);
            createdAdminVo.setId(user.getId());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            createdAdminVo.setSuccess(false);
            createdAdminVo.setErrorMsg(e.getMessage());
        }
        return createdAdminVo;
    }

    /**
     * 从给定字符集合中安全随机选取指定长度的字符串
     */
    private static String secureRandomString(String baseString, int length) {
        // Each character is drawn independently, using a uniform index from SecureRandom, so
        // characters may repeat; a length of 0 yields an empty string.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(baseString.charAt(SECURE_RANDOM.nextInt(baseString.length())));
        }
        return builder.toString();
    }

    /**
     * Checks the admin request before any tenant row is written and throws on the first problem. A
     * custom password is checked against the password policy with a null tenant. Within the
     * request, login names must be non-blank and distinct, and emails and mobiles must be
     * distinct, with null values skipped. Then each of the three sets is checked against existing
     * users, login names first, and the error lists every clash, joined by ", ".
     */
    private void validateUserBeforeCreateTenant(TenantCreateDto.AdminCreateDto adminCreateDto) {
        if (StringUtils.isNotBlank(adminCreateDto.getCustomPassword())) {
            // 校验
            adminCreateDto.setCustomPassword(adminCreateDto.getCustomPassword());
            passwordPolicyApi.validatorPassword(ModelUtils.buildPasswordValidatorDto(
                    adminCreateDto.getCustomPassword(), null));
        }

        // The sets collect the values seen so far and later feed the existence lookups.
        Set<String> loginNames = new HashSet<>();
        Set<String> emails = new HashSet<>();
        Set<String> mobiles = new HashSet<>();
        for (TenantCreateDto.AdminUserDto user : adminCreateDto.getUsers()) {
            // 登录名
            this.validateValueEmptyOrDuplicate(user.getLoginName(), loginNames,
                    UserErrorCode.TENANT_ADMIN_LOGIN_NAME_EMPTY,
                    UserErrorCode.TENANT_ADMIN_LOGIN_NAME_DUPLICATE
            );
            // 邮箱
            this.validateValueDuplicate(user.getEmail(), emails,
                    UserErrorCode.TENANT_ADMIN_EMAIL_DUPLICATE);
            // 手机号
            this.validateValueDuplicate(user.getMobile(), mobiles,
                    UserErrorCode.TENANT_ADMIN_MOBILE_DUPLICATE);
        }

        // Example: if "alice" and "bob" already exist, the error carries "alice, bob".
        List<String> existedLoginNames = userService.findExistedLoginNames(loginNames);
        if (!existedLoginNames.isEmpty()) {
            throw new BaseI18nException(
                    UserErrorCode.TENANT_ADMIN_LOGIN_NAME_ALREADY_EXISTED,
                    String.join(", ", existedLoginNames)
            );
        }
        List<String> existedEmails = userService.findExistedEmails(emails);
        if (!existedEmails.isEmpty()) {
            throw new BaseI18nException(
                    UserErrorCode.TENANT_ADMIN_EMAIL_ALREADY_EXISTED,
                    String.join(", ", existedEmails)
            );
        }
        List<String> existedMobiles = userService.findExistedMobiles(mobiles);
        if (!existedMobiles.isEmpty()) {
            throw new BaseI18nException(
                    UserErrorCode.TENANT_ADMIN_MOBILE_ALREADY_EXISTED,
                    String.join(", ", existedMobiles)
            );
        }
    }

    /**
     * Rejects a blank value, then a value already in the set, and otherwise adds it. The set is
     * changed by the call, so checks on the same field must share one set.
     */
    private void validateValueEmptyOrDuplicate(
            String value, Set<String> existedValues, UserErrorCode emptyErrorCode, UserErrorCode duplicateErrorCode) {
        if (StringUtils.isBlank(value)) {
            throw new BaseI18nException(emptyErrorCode);
        }
        if (existedValues.contains(value)) {
            throw new BaseI18nException(duplicateErrorCode, value);
        }
        existedValues.add(value);
    }

    /**
     * Works like validateValueEmptyOrDuplicate, but only null is skipped; an empty string still
     * takes part in the duplicate check.
     */
    private void validateValueDuplicate(String value, Set<String> existedValues, UserErrorCode duplicateErrorCode) {
        if (null == value) {
            return;
        }
        if (existedValues.contains(value)) {
            throw new BaseI18nException(duplicateErrorCode, value);
        }
        existedValues.add(value);
    }

    /**
     * Builds the default instance from the template code and the instance settings, without saving
     * it. The id is generated first because the access URL embeds it. An unknown template code
     * throws BaseException.
     */
    private AppInstance buildInitAppInstance(Tenant tenant) {
        TenantInitProperties tenantInit = userContextProperties.getTenantInit();
        AppTemplate appTemplate = appTemplateService.getAppTemplateByCode(tenantInit.getAppTemplateCode());
        if (appTemplate == null) {
            throw new BaseException(UserErrorCode.APP_TEMPLATE_CODE_NOT_EXISTED);
        }

        AppInstance appInstance = new AppInstance();
        appInstance.setId(idWorker.nextId());
        appInstance.setTenantId(tenant.getId());
        appInstance.setAppTemplateId(appTemplate.getId());
        appInstance.setCodeName(tenantInit.getAppInstanceCode());
        appInstance.setName(tenantInit.getAppInstanceName());
        appInstance.setStatus(AppInstanceStatus.ENABLED);
        appInstance.setAccessUrl(CodeUtils.buildAppInstanceAccessUrl(
                StringUtils.defaultIfBlank(tenant.getHostname(), tenantInit.getDefaultHost()),
                tenantInit.getDefaultInstancePath(), appInstance.getId()
        ));
        appInstance.setLogo(tenantInit.getAppInstanceLogo());
        appInstance.setMaximumLogo(tenantInit.getAppInstanceMaximumLogo());
        appInstance.setMinimumLogo(tenantInit.getAppInstanceMinimumLogo());
        appInstance.setRemark(tenantInit.getAppInstanceRemark());
        return appInstance;
    }

    /**
     * Selects every selectable page of the instance's template, with its selectable page elements,
     * and initializes the instance's resources with them, without creating menus (NOT_INIT).
     */
    private void initAppInstance(AppInstance appInstance) {
        List<SelectTreeNodeVo> tree = appTemplateService.getSelectResourceTree(
                appInstance.getAppTemplateId(), Arrays.asList(ResourceType.PAGE, ResourceType.PAGE_ELEMENT));
        // Maps each page-level node id to the ids of its element children.
        Map<Long, List<Long>> selectedResources = new HashMap<>(16);
        for (SelectTreeNodeVo vo : tree) {
            this.buildInitAppInstanceResources(selectedResources, vo, null);
        }
        appInstanceService.initAppInstance(appInstance, MenuInitType.NOT_INIT, selectedResources, null);
    }

    /**
     * Walks the template resource tree depth first. A node marked not selectable is skipped along
     * with its whole subtree, while a null flag counts as selectable. A non-element node gets an
     * entry with an empty list and is descended into; an element node is added to its parent's
     * list and not descended into. An element at the root is ignored.
     */
    private void buildInitAppInstanceResources(
            Map<Long, List<Long>> selectedResources, SelectTreeNodeVo vo, Long parentId) {
        if (Boolean.FALSE.equals(vo.getSelectable())) {
            return;
        }
        if (ResourceType.PAGE_ELEMENT.equals(vo.getType())) {
            if (parentId != null) {
                // The parent always has an entry: elements are only reached as children of a
                // non-element node, which adds its own entry before recursing.
                selectedResources.get(parentId).add(vo.getId());
            }
        } else {
            selectedResources.put(vo.getId(), new ArrayList<>());
            if (vo.getChildren() != null) {
                for (SelectTreeNodeVo child : vo.getChildren()) {
                    this.buildInitAppInstanceResources(selectedResources, child, vo.getId());
                }
            }
        }
    }

    /**
     * Builds the protected admin role from the configured code, type and name, enabled; the caller
     * saves it.
     */
    private Role buildTenantAdminRole(Tenant tenant) {
        TenantInitProperties tenantInit = userContextProperties.getTenantInit();
        RoleCreateDto dto = new RoleCreateDto();
        dto.setCodeName(tenantInit.getTenantAdminRoleCode());
        dto.setRoleType(tenantInit.getTenantAdminRoleType());
        dto.setName(tenantInit.getTenantAdminRoleName());
        Role role = Role.protectedRoleFromRoleCreateDto(dto, tenant.getId());
        role.setStatus(RoleStatus.ENABLED);
        return role;
    }

    /**
     * Links the admin role to the instance, then builds menus from the configured menu tree. Each
     * menu gets a grant for the role; a menu that names a known page also gets a menu-page link
     * and grants for every element of that page. Pages and elements are fetched once in bulk, and
     * rows are gathered in lists and then written in three batches.
     */
    private void initTenantMenus(Role tenantAdminRole, AppInstance appInstance) {
        TenantInitProperties tenantInit = userContextProperties.getTenantInit();

        RoleAppInstance roleAppInstance = new RoleAppInstance();
        roleAppInstance.setRoleId(tenantAdminRole.getId());
        roleAppInstance.setRoleName(tenantAdminRole.getName());
        roleAppInstance.setAppInstanceId(appInstance.getId());
        roleAppInstance.setAppInstanceName(appInstance.getName());
        roleAppInstance.setTenantId(appInstance.getTenantId());
        // 租户管理员角色与应用实例关系
        roleService.createRoleAppInstance(roleAppInstance);

        // The role-instance link is created even when no menus are configured.
        if (tenantInit.getMenus() == null || tenantInit.getMenus().isEmpty()) {
            return;
        }

        // Codes are gathered from the whole menu tree, children included, so one query fetches all
        // pages.
        Set<String> resourceCodes = new HashSet<>();
        for (TenantInitProperties.MenuInitProperties menuInit : tenantInit.getMenus()) {
            this.appendResourceCodes(resourceCodes, menuInit);
        }

        List<AppInstanceResource> pages = appInstanceService.batchGetPageResourceByCodes(
                appInstance.getId(), resourceCodes);

        // The page ids become the parents whose elements are fetched.
        Set<Long> parentIds = pages.stream().map(AppInstanceResource::getId).collect(Collectors.toSet());
        Map<String, AppInstanceResource> pageMap = pages.stream()
                .collect(Collectors.toMap(AppInstanceResource::getCodeName, r -> r));
        // The empty id is removed so no element lookup is made for it.
        parentIds.remove(UserConstant.EMPTY_ID_VALUE);
        // Elements are grouped by parent page id, so each page's elements are found by its id.
        Map<Long, List<AppInstanceResource>> elementMap = appInstanceService
                .batchGetElementResourceByParents(parentIds).stream()
                .collect(Collectors.groupingBy(AppInstanceResource::getParentId));

        List<MenuItem> menuItems = new ArrayList<>();
        List<MenuItemResource> menuResources = new ArrayList<>();
        List<RoleMenuResource> roleResources = new ArrayList<>();
        // The index in the configured list becomes the sort number, starting at 0.
        for (int i = 0; i < tenantInit.getMenus().size(); i++) {
            this.initTenantMenu(
                    appInstance, menuItems, menuResources, roleResources, pageMap,
                    elementMap, tenantAdminRole, tenantInit.getMenus().get(i), null, i
            );
        }
        // Links and grants refer to menus, so menus are inserted first.
        if (!menuItems.isEmpty()) {
            menuItemService.batchCreateMenuItemIgnoreParent(appInstance.getId(), menuItems);
            if (!menuResources.isEmpty()) {
                menuItemService.batchCreateMenuItemResource(appInstance.getId(), menuResources);
            }
            if (!roleResources.isEmpty()) {
                roleService.batchCreateRoleMenuResources(appInstance.getId(), roleResources);
            }
        }
    }

    /**
     * Collects the non-blank page codes of a menu and all its descendants, depth first.
     */
    private void appendResourceCodes(Set<String> resourceCodes, TenantInitProperties.MenuInitProperties menuInit) {
        if (StringUtils.isNotBlank(menuInit.getPageCode())) {
            resourceCodes.add(menuInit.getPageCode());
        }
        if (menuInit.getChildren() != null) {
            for (TenantInitProperties.MenuInitProperties child : menuInit.getChildren()) {
                this.appendResourceCodes(resourceCodes, child);
            }
        }
    }

    /**
     * Adds one menu, its grants and its page link to the running lists, then recurses into its
     * children with this menu as the parent. Every menu gets a grant for the admin role; the grant
     * points at the page when the page code is found, or at the empty id otherwise. Ids are
     * assigned here so children can refer to their parent before anything is saved.
     */
    private void initTenantMenu(
            AppInstance appInstance, List<MenuItem> menuItems, List<MenuItemResource> menuResources,
            List<RoleMenuResource> roleResources, Map<String, AppInstanceResource> pageMap,
            Map<Long, List<AppInstanceResource>> elementMap, Role tenantAdminRole,
            TenantInitProperties.MenuInitProperties menuInit, MenuItem parent, int sortNo) {
        // The business zone is read from the request context once per call and used on every row
        // that call adds.
        Long businessZoneId = CodeUtils.nullableIdValue(ServiceContext.getContext().getRequestBusinessZoneId());

        MenuItem menuItem = new MenuItem();
        menuItem.setCodeName(menuInit.getMenuCode());
        menuItem.setName(menuInit.getMenuName());

        if (parent != null) {
            menuItem.setParentId(parent.getId());
            // A root's path is "", so its child gets "|" + rootId + "|", for example "|100|"; a
            // grandchild under menu 200 then gets "|100|" + 200 + "|" = "|100|200|".
            menuItem.setAllParentId(StringUtils.defaultIfBlank(parent.getAllParentId(), "|")
                    + parent.getId() + "|");
        } else {
            menuItem.setParentId(UserConstant.EMPTY_ID_VALUE);
            menuItem.setAllParentId("");
        }

        menuItem.setIcon(StringUtils.defaultString(menuInit.getMenuIcon()));

        menuItem.setAppInstanceId(appInstance.getId());
        menuItem.setBusinessZoneId(businessZoneId);
        menuItem.setTenantId(tenantAdminRole.getTenantId());

        menuItem.setStatus(MenuStatus.ENABLED);
        menuItem.setRemark("");

        // The sort number is the menu's position among its siblings in the configured list, from
        // 0.
        menuItem.setSortNo(sortNo);
        menuItem.setId(idWorker.nextId());
        menuItems.add(menuItem);

        RoleMenuResource roleResource = new RoleMenuResource();
        roleResource.setId(idWorker.nextId());
        roleResource.setAppInstanceId(appInstance.getId());
        roleResource.setBusinessZoneId(businessZoneId);
        roleResource.setTenantId(tenantAdminRole.getTenantId());
        roleResource.setActionable(true);
        roleResource.setMenuItemId(menuItem.getId());
        roleResource.setRoleId(tenantAdminRole.getId());
        roleResources.add(roleResource);

        // A missing or unknown page code leaves the menu without a page link.
        if (StringUtils.isNotBlank(menuInit.getPageCode()) && pageMap.containsKey(menuInit.getPageCode())) {
            roleResource.setResourceId(pageMap.get(menuInit.getPageCode()).getId());

            MenuItemResource menuResource = new MenuItemResource();
            menuResource.setId(idWorker.nextId());
            menuResource.setAppInstanceId(appInstance.getId());
            menuResource.setBusinessZoneId(businessZoneId);
            menuResource.setTenantId(tenantAdminRole.getTenantId());
            menuResource.setResourceId(roleResource.getResourceId());
            menuResource.setMenuItemId(menuItem.getId());
            menuResource.setDefaultResource(true);
            menuResources.add(menuResource);

            // Each element of the page gets its own actionable grant on the same menu.
            if (elementMap.containsKey(roleResource.getResourceId())) {
                for (AppInstanceResource element : elementMap.get(roleResource.getResourceId())) {
                    RoleMenuResource elementResource = new RoleMenuResource();
                    elementResource.setId(idWorker.nextId());
                    elementResource.setAppInstanceId(appInstance.getId());
                    elementResource.setBusinessZoneId(businessZoneId);
                    elementResource.setTenantId(tenantAdminRole.getTenantId());
                    elementResource.setResourceId(element.getId());
                    elementResource.setActionable(true);
                    elementResource.setMenuItemId(menuItem.getId());
                    elementResource.setRoleId(tenantAdminRole.getId());
                    roleResources.add(elementResource);
                }
            }
        } else {
            roleResource.setResourceId(UserConstant.EMPTY_ID_VALUE);
        }

        if (menuInit.getChildren() != null) {
            for (int i = 0; i < menuInit.getChildren().size(); i++) {
                this.initTenantMenu(
                        appInstance, menuItems, menuResources, roleResources, pageMap,
                        elementMap, tenantAdminRole, menuInit.getChildren().get(i), menuItem, i
                );
            }
        }
    }

    /**
     * Loads, updates and saves the tenant; an unknown id throws TENANT_ID_NOT_EXISTED.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyTenant(@Valid TenantModifyDto dto) {
        Tenant tenant = tenantService.getTenant(dto.getId());
        if (tenant == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }
        tenant.update(dto);
        tenantService.modifyTenant(tenant);
    }

    @Override
    public TenantInfoVo getTenant(long id) {
        Tenant tenant = tenantService.getTenant(id);
        if (tenant == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }
        return this.toTenantInfoVo(tenant);
    }

    @Override
    public TenantInfoVo getLoginTenant() {
        Tenant tenant = tenantService.getTenant(this.getLoginTenantId());
        return this.toTenantInfoVo(tenant);
    }

    /**
     * Builds the info view with the default instance's access URL, when that instance is set and
     * still exists, and with industry names from the dictionary.
     */
    private TenantInfoVo toTenantInfoVo(Tenant tenant) {
        Map<Long, String> urlMap = new HashMap<>(16);
        if (!CodeUtils.isEmptyId(tenant.getDefaultAppInstanceId())) {
            AppInstance appInstance = appInstanceService.getAppInstance(tenant.getDefaultAppInstanceId());
            if (appInstance != null) {
                urlMap.put(appInstance.getId(), appInstance.getAccessUrl());
            }
        }
        return tenant.toTenantInfoVo(urlMap, this.getTenantIndustryNameMap());
    }

    /**
     * Counts first and returns an empty page with current 0 when nothing matches, skipping the
     * page query. Otherwise it loads the page and fetches every tenant's default instance URL in
     * one batch.
     */
    @Override
    public Page<TenantInfoVo> queryTenant(@Valid TenantPageDto dto) {
        TenantQuery tenantQuery = TenantQuery.fromTenantPageDto(dto);
        long count = tenantService.countTenant(tenantQuery);
        if (count < 1L) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<Tenant> tenants = tenantService.pageQueryTenant(dto);
        // A set, so tenants that share a default id cause only one lookup.
        Set<Long> appInstanceIds = tenants.stream()
                .map(Tenant::getDefaultAppInstanceId)
                .collect(Collectors.toSet());
        Map<Long, String> urlMap = appInstanceService.listByIds(appInstanceIds)
                .stream().collect(Collectors.toMap(Entity::getId, AppInstance::getAccessUrl));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, tenants.stream()
                .map(t -> t.toTenantInfoVo(urlMap))
                .collect(Collectors.toList())
        );
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void enableTenant(long id) {
        tenantService.enableTenant(id);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void disableTenant(long id) {
        tenantService.disableTenant(id);
    }

    /**
     * Creates a user as admin of an existing tenant, checking the password against that tenant's
     * policy first. The tenant must already have the configured admin role; otherwise the call
     * throws inside the transaction and the user inserted before it is rolled back. Returns the
     * new user id.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createTenantAdmin(@Valid TenantAdminCreateDto dto) {
        passwordPolicyApi.validatorPassword(ModelUtils.buildPasswordValidatorDto(dto.getPassword(), dto.getTenantId()));
        User user = User.fromTenantAdminCreateDto(dto);
        userService.createUser(user);
        tenantService.addTenantUserMember(dto.getTenantId(), user.getId());
        Role tenantAdminRole = roleService.findByCodeName(
                userContextProperties.getTenantInit().getTenantAdminRoleCode(), dto.getTenantId()
        );
        if (tenantAdminRole == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ADMIN_ROLE_NOT_EXISTED);
        }
        RoleMember roleMember = RoleMember.build(
                tenantAdminRole, RoleMemberType.USER, new IdNameVo(user.getId(), user.getLoginName())
        );
        // 添加租户管理员成员
        roleService.addRoleMember(roleMember);
        // 管理员角色授权
        userRoleService.addUserRole(UserRole.build(
                tenantAdminRole, user.getId(), null, List.of(List.of(
                        DateUtils.formatYYYMMDDHHmmss(roleMember.getStartTime()),
                        DateUtils.formatYYYMMDDHHmmss(roleMember.getEndTime())))
        ));
        return user.getId();
    }

    /**
     * Updates an existing user only when the user holds a role of the configured admin type.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyTenantAdmin(@Valid TenantAdminModifyDto dto) {
        User user = userService.getUser(dto.getId());
        if (user == null) {
            throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
        }
        if (!roleService.isUserHasRoleType(user, userContextProperties.getTenantInit().getTenantAdminRoleType())) {
            throw new BaseI18nException(UserErrorCode.NOT_TENANT_ADMIN);
        }
        user.update(dto);
        userService.modifyUser(user);
    }

    /**
     * Both enabling and disabling check the admin role type first, so plain users cannot be
     * changed through these calls.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void enableTenantAdmin(long adminId, String reason) {
        if (!roleService.isUserHasRoleType(adminId, userContextProperties.getTenantInit().getTenantAdminRoleType())) {
            throw new BaseI18nException(UserErrorCode.NOT_TENANT_ADMIN);
        }
        userService.enableUser(adminId, reason);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void disableTenantAdmin(long adminId, String reason) {
        if (!roleService.isUserHasRoleType(adminId, userContextProperties.getTenantInit().getTenantAdminRoleType())) {
            throw new BaseI18nException(UserErrorCode.NOT_TENANT_ADMIN);
        }
        userService.disableUser(adminId, reason);
    }

    /**
     * Throws when the user is missing or is not an admin.
     */
    @Override
    public TenantAdminInfoVo getTenantAdmin(long adminId) {
        User user = userService.getUser(adminId);
        if (user == null) {
            throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
        }
        if (!roleService.isUserHasRoleType(user, userContextProperties.getTenantInit().getTenantAdminRoleType())) {
            throw new BaseI18nException(UserErrorCode.NOT_TENANT_ADMIN);
        }
        return user.toTenantAdminInfoVo();
    }

    /**
     * The same count-first paging: a count of zero gives an empty page with current 0.
     */
    @Override
    public Page<TenantAdminInfoVo> queryTenantAdmin(@Valid TenantAdminPageDto dto) {
        ForRoleTypeMemberUserQuery query = ForRoleTypeMemberUserQuery.fromTenantAdminPageDto(dto);
        long count = roleService.countMemberUserForRoleType(query);
        if (count < 1L) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<User> users = roleService.pageQueryUserForRoleType(query, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, users.stream()
                .map(User::toTenantAdminInfoVo)
                .collect(Collectors.toList())
        );
    }

    /**
     * The user is deleted only when it holds the admin role type.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteTenantAdmin(long adminId) {
        if (!roleService.isUserHasRoleType(adminId, userContextProperties.getTenantInit().getTenantAdminRoleType())) {
            throw new BaseI18nException(UserErrorCode.NOT_TENANT_ADMIN);
        }
        userService.deleteUser(adminId);
    }

    /**
     * Count-first paging over the tenant's instances together with their template names.
     */
    @Override
    public Page<AppInstanceListInfoVo> queryTenantAppInstance(@Valid TenantAppInstancePageDto dto) {
        AppInstanceWithTemplateNameQuery query = AppInstanceWithTemplateNameQuery.fromTenantAppInstancePageDto(dto);
        long count = appInstanceService.countAppInstance(query);
        if (count < 1L) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<AppInstanceWithTemplateName> appInstances = appInstanceService.pageQueryAppInstance(dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, appInstances.stream()
                .map(AppInstanceWithTemplateName::toAppInstanceListInfoVo)
                .collect(Collectors.toList())
        );
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void enableTenantAppInstance(long appInstanceId) {
        appInstanceService.enableAppInstance(appInstanceId);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void disableTenantAppInstance(long appInstanceId) {
        appInstanceService.disableAppInstance(appInstanceId);
    }

    /**
     * Applies the manage-only fields to an existing tenant.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyManageTenant(@Valid TenantManageModifyDto dto) {
        Tenant tenant = tenantService.getTenant(dto.getId());
        if (tenant == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }
        tenant.updateManageColumn(dto);
        tenantService.modifyTenant(tenant);
    }

    @Override
    public List<IdNameVo> listEnabledTenant() {
        return tenantService.listEnabledTenant().stream()
                .map(tenant -> new IdNameVo(tenant.getId(), tenant.getName()))
                .collect(Collectors.toList());
    }

    /**
     * The tenants enabled for the logged-in user, as short-name views.
     */
    @Override
    public List<TenantShortNameVo> listMyTenant() {
        return tenantService.listEnabledTenantForUser(this.getLoginUserId())
                .stream().map(Tenant::toTenantShortNameVo).collect(Collectors.toList());
    }

    /**
     * Item value -> display name, which toTenantInfoVo uses to show industry names.
     */
    private Map<String, String> getTenantIndustryNameMap() {
        return dictApi.getByCode(1L, "industry", false).stream()
                .collect(Collectors.toMap(DictItemMinVo::getItemValue, DictItemMinVo::getDisplayName));
    }

    /**
     * Templates the tenant already has are left untouched.
     */
    @Override
    public void addAppTemplateToTenant(@Valid TenantAppTemplateAddDto dto) {
        tenantService.addTemplatesToTenantIfNotExisted(dto.getTenantId(), dto.getAppTemplateIds());
    }

    @Override
    public Page<TenantAppTemplateFullInfoVo> queryAppTemplateFullInfo(@Valid TenantAppTemplateFullInfoPageDto dto) {
        TenantAppTemplateFullInfoQuery query = TenantAppTemplateFullInfoQuery
                .fromTenantAppTemplateFullInfoPageDto(dto);
        return this.pageQueryAppTemplateFullInfo(query, dto);
    }

    @Override
    public Page<TenantAppTemplateFullInfoVo> managerQueryAppTemplateFullInfo(
            @Valid TenantAppTemplateFullInfoManagerPageDto dto) {
        TenantAppTemplateFullInfoQuery query = TenantAppTemplateFullInfoQuery
                .fromTenantAppTemplateFullInfoManagerPageDto(dto);
        return this.pageQueryAppTemplateFullInfo(query, dto);
    }

    /**
     * Count-first paging shared by both template queries; the two entry points differ only in how
     * they build the query.
     */
    private Page<TenantAppTemplateFullInfoVo> pageQueryAppTemplateFullInfo(
            TenantAppTemplateFullInfoQuery query, PageParam pageParam) {
        long count = tenantService.countAppTemplateFullInfo(query);
        if (count < 1L) {
            return new Page<>(0, pageParam.getPageSize(), 0, Collections.emptyList());
        }
        List<TenantAppTemplateFullInfo> appInstances = tenantService.pageQueryAppTemplateFullInfo(query, pageParam);
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), count, appInstances.stream()
                .map(TenantAppTemplateFullInfo::toTenantAppTemplateFullInfoVo)
                .collect(Collectors.toList()));
    }

    @Override
    public void disableTenantAppTemplate(@Valid TenantAppTemplateDisableDto dto) {
        tenantService.disableAppTemplate(dto.getId(), dto.getReason());
    }

    @Override
    public void enableTenantAppTemplate(@Valid TenantAppTemplateEnableDto dto) {
        tenantService.enableAppTemplate(dto.getId());
    }

    /**
     * Templates that can be selected in the current request's tenant: those enabled globally and
     * also enabled for that tenant.
     */
    @Override
    public List<IdNameVo> listSelectableAppTemplate() {
        TenantAppTemplateFullInfoQuery query = new TenantAppTemplateFullInfoQuery();
        query.setTenantId(ServiceContext.getContext().getRequestTenantId());
        query.setAppTemplateStatus(AppTemplateStatus.ENABLED);
        // 可用租户应用模板
        query.setStatus(TenantAppTemplateStatus.ENABLED);
        return tenantService.queryAppTemplateFullInfo(query)
                .stream().map(TenantAppTemplateFullInfo::toTemplateIdNameVo)
                .collect(Collectors.toList());
    }

    /**
     * Does nothing when the flag is already on; otherwise it saves the flag and the default org on
     * the tenant before the role update.
     */
    @Override
    public void openHierarchicalAuth(TenantHierarchicalAuthOpenDto dto) {
        Tenant tenant = tenantService.getTenant(dto.getTenantId());
        if (Boolean.TRUE.equals(tenant.getHierarchicalAuth())) {
            return;
        }
        tenant.setHierarchicalAuth(true);
        tenant.setDefaultHierarchicalOrgId(dto.getDefaultRoleOrgId());
        tenantService.modifyTenant(tenant);
        roleService.updateEmptyHierarchicalOrg(dto.getTenantId(), dto.getDefaultRoleOrgId());
    }

    /**
     * Returns early only when the flag is explicitly false; a null flag is still saved as false.
     */
    @Override
    public void closeHierarchicalAuth(TenantHierarchicalAuthCloseDto dto) {
        Tenant tenant = tenantService.getTenant(dto.getTenantId());
        if (Boolean.FALSE.equals(tenant.getHierarchicalAuth())) {
            return;
        }
        tenant.setHierarchicalAuth(false);
        tenantService.modifyTenant(tenant);
    }

    /**
     * Spring callback that stores the context for copyTenant's lookup of its own proxy.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * 租户的管理员角色及其授权的应用实例
     *
     * @param id 租户id
     */
    @Override
    public TenantAdminRoleInfoVo getTenantAdminRole(long id) {
        // The role is looked up by the configured code within the given tenant and is required.
        // Its role info is copied into the admin-role view, and then the role's linked instances
        // are added.
        Role tenantAdminRole = roleService.findByCodeName(userContextProperties.getTenantInit().getTenantAdminRoleCode(), id);
        if (tenantAdminRole == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ADMIN_ROLE_NOT_EXISTED);
        }
        TenantAdminRoleInfoVo vo = BeanUtils.copyProperties(new TenantAdminRoleInfoVo(), tenantAdminRole.toRoleInfoVo(null));
        vo.setBindAppInstanceList(roleService.listRoleAppInstance(tenantAdminRole.getId()).stream()
                .map(RoleAppInstance::toRoleAppInstanceListVo).collect(Collectors.toList()));
        return vo;
    }

    /**
     * 把已有用户设为租户管理员: 加入租户并成为租户管理员角色的成员, 与 createTenantAdmin 相同
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void addTenantAdmin(TenantAdminAddDto dto) {
        // The role must exist before any user is touched.
        Role tenantAdminRole = roleService.findByCodeName(
                userContextProperties.getTenantInit().getTenantAdminRoleCode(), dto.getTenantId());
        if (tenantAdminRole == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ADMIN_ROLE_NOT_EXISTED);
        }
        // Each user is added to the tenant if not already in it, even when already an admin; users
        // that already hold the admin role type are then skipped, so no duplicate membership is
        // made.
        for (User user : userService.batchGetUser(dto.getUserIds())) {
            tenantService.addUserToTenantIfNotExisted(user.getId(), dto.getTenantId());
            if (roleService.isUserHasRoleType(user, userContextProperties.getTenantInit().getTenantAdminRoleType())) {
                continue;
            }
            RoleMember roleMember = RoleMember.build(
                    tenantAdminRole, RoleMemberType.USER, new IdNameVo(user.getId(), user.getLoginName()));
            roleService.addRoleMember(roleMember);
            userRoleService.addUserRoleByRoleMembers(List.of(roleMember));
        }
    }

    /**
     * 为租户新建一个应用实例, 按其模板初始化资源, 并登记租户模板
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void addAppInstanceToTenant(long tenantId, AppInstanceCreateDto dto) {
        // A missing tenant throws before anything is written.
        Tenant tenant = tenantService.getTenant(tenantId);
        if (tenant == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }
        AppInstance appInstance = AppInstance.fromAppInstanceCreateDto(dto, tenantId);
        // As in createTenantWithAppInstance, an id is generated only when the URL has to be built,
        // because the URL embeds it.
        if (StringUtils.isBlank(appInstance.getAccessUrl())) {
            TenantInitProperties tenantInit = userContextProperties.getTenantInit();
            String host = StringUtils.defaultIfBlank(tenant.getHostname(), tenantInit.getDefaultHost());
            appInstance.setId(idWorker.nextId());
            appInstance.setAccessUrl(CodeUtils.buildAppInstanceAccessUrl(host,
                    tenantInit.getDefaultInstancePath(), appInstance.getId()));
        }
        appInstanceService.createAppInstance(appInstance);
        // The template is registered only if the tenant does not have it yet, and then its
        // instance count is refreshed to include this instance.
        tenantService.addTemplatesToTenantIfNotExisted(tenantId, Collections.singleton(appInstance.getAppTemplateId()));
        tenantService.refreshAppTemplateInstanceNum(tenantId, appInstance.getAppTemplateId());
        // Resources come from the template's selectable pages and elements, with no menus, as in
        // createTenant.
        initAppInstance(appInstance);
    }
}
