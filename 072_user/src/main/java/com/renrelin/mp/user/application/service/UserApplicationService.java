/*
 * Implements the user API: creating and editing accounts, the login flows, user lookups and
 * paging, role views by source, recomputing roles, per-session permission caches, workbench counts
 * and spreadsheet export. Most methods read the current user and tenant from the login context,
 * hand persistence to the domain services and turn entities into view objects. Every login path
 * resolves a User, applies an optional external binding, activates the desensitization whitelist
 * when that bean exists, and then picks the tenant. Per-session results such as roles, menu tree,
 * API ids and API codes are cached as JSON in the session repository, keyed by user, tenant and a
 * key. listLoginUserRoles(null) runs before any app-level role lookup so that platform data and
 * field authorization is activated first.
 */
package com.renrelin.mp.user.application.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.excel.write.metadata.WriteSheet;
import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceVo;
import com.renrelin.mp.bbc.data.auth.annotation.EnableFieldAuth;
import com.renrelin.mp.bbc.data.auth.api.RoleDataAuthApi;
import com.renrelin.mp.bbc.data.auth.api.RoleFieldAuthApi;
import com.renrelin.mp.bbc.desensitization.api.DesensitizationApi;
import com.renrelin.mp.bbc.desensitization.api.dto.ActiveUserDesensitizationWhitelistParam;
import com.renrelin.mp.bbc.ext.importer.ExtImportHelper;
import com.renrelin.mp.bc.auditlog.annotation.EnableAuditLog;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.auth.vo.CertificateVo;
import com.renrelin.mp.ca.infra.config.MpLoginConfig;
import com.renrelin.mp.ca.infra.enums.LoginSelectTenantMode;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.dto.UserDutyIdsListDto;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeVo;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.dto.UserOrgUnitIdsListDto;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.constants.UserCacheKey;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.api.role.dto.AllRoleQueryDto;
import com.renrelin.mp.user.api.role.enums.RoleActiveStatus;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.role.vo.AllRoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.BaseLoginDto;
import com.renrelin.mp.user.api.user.dto.HistoryMonthRespDto;
import com.renrelin.mp.user.api.user.dto.HistoryVersionRespDto;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.api.user.dto.MyUserInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserBaseInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserBindingLoginDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.dto.UserCreateDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;
import com.renrelin.mp.user.api.user.dto.UserEmailLoginDto;
import com.renrelin.mp.user.api.user.dto.UserExportDto;
import com.renrelin.mp.user.api.user.dto.UserExtPageDto;
import com.renrelin.mp.user.api.user.dto.UserIdLoginDto;
import com.renrelin.mp.user.api.user.dto.UserLoginDto;
import com.renrelin.mp.user.api.user.dto.UserMobileLoginDto;
import com.renrelin.mp.user.api.user.dto.UserModifyDto;
import com.renrelin.mp.user.api.user.dto.UserPageDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordCheckDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyDto;
import com.renrelin.mp.user.api.user.dto.UserRegisterDto;
import com.renrelin.mp.user.api.user.dto.UserRoleDto;
import com.renrelin.mp.user.api.user.dto.UserRoleHistoryYearRespDto;
import com.renrelin.mp.user.api.user.dto.UserSyncDto;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;
import com.renrelin.mp.user.api.user.enums.UserStatus;
import com.renrelin.mp.user.api.user.vo.LoginMenuResourceTreeVo;
import com.renrelin.mp.user.api.user.vo.MyUserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.api.user.vo.UserDutyRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserListInfoVo;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;
import com.renrelin.mp.user.api.user.vo.UserOrgUnitRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserRoleExportVo;
import com.renrelin.mp.user.api.user.vo.UserRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserRoleSimpleVo;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;
import com.renrelin.mp.user.api.user.vo.UserWithExtendInfoVo;
import com.renrelin.mp.user.api.user.vo.UserWithRoleAndEmployeeVo;
import com.renrelin.mp.user.api.user.vo.UserWithRoleVo;
import com.renrelin.mp.user.api.user.vo.UserWithUserRoleVo;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.repository.query.AppInstanceWithTemplateNameQuery;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.mutexgroup.service.MutexGroupService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.entity.RoleMenuResource;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.api.user.dto.UserIdsDto;
import com.renrelin.mp.user.domain.role.entity.RoleMemberWithRoleInfo;
import com.renrelin.mp.user.domain.role.repository.query.RoleQuery;
import com.renrelin.mp.user.domain.role.service.RoleMemberService;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantQuery;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.domain.user.entity.EnabledUserRole;
import com.renrelin.mp.user.domain.user.entity.SimpleUser;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserExtendInfo;
import com.renrelin.mp.user.domain.user.entity.UserRole;
import com.renrelin.mp.user.domain.user.entity.UserRoleHistory;
import com.renrelin.mp.user.domain.user.entity.UserRoleWithRoleInfo;
import com.renrelin.mp.user.domain.user.repository.query.UserQuery;
import com.renrelin.mp.user.domain.user.service.UserBindingService;
import com.renrelin.mp.user.domain.user.service.UserExtendInfoService;
import com.renrelin.mp.user.domain.user.service.UserRoleHistoryService;
import com.renrelin.mp.user.domain.user.service.UserRoleService;
import com.renrelin.mp.user.domain.user.service.UserService;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.support.AbstractLoginInfoSupportService;
import com.renrelin.mp.user.infra.util.CodeUtils;
import com.renrelin.mp.user.infra.util.ModelUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 用户服务
 */
@Validated
public class UserApplicationService extends AbstractLoginInfoSupportService implements UserApi,
    ApplicationContextAware {
  private final Logger logger = LoggerFactory.getLogger(getClass());
  private final UserService userService;
  private final TenantService tenantService;
  private final AppInstanceService appInstanceService;
  private final RoleService roleService;
  private final UserRoleService userRoleService;
  private final UserRoleHistoryService userRoleHistoryService;
  private final MutexGroupService mutexGroupService;
  private final DutyApi dutyApi;
  private final OrgUnitApi orgUnitApi;
  private final EmployeeApi employeeApi;
  private final PasswordPolicyApi passwordPolicyApi;
  private final DictApi dictApi;
  private final UserContextProperties userContextProperties;
  private final UserExtendInfoService userExtendInfoService;
  private final RoleMemberService roleMemberService;
  private final RoleDataAuthApi roleDataAuthApi;
  private final RoleFieldAuthApi roleFieldAuthApi;
  private final UserSessionRepository userSessionRepository;
  private final UserBindingService userBindingService;
  private final MpLoginConfig mpLoginConfig;
  private final UserBindingChannelHolder userBindingChannelHolder;

  /**
   * Looked up from the application context only when getCeritificateApi is first called, so only
   * the paging queries depend on the bean.
   */
  private CeritificateApi ceritificateApi;
  /**
   * Resolved lazily by getExtImportHelper; only the export path needs it, for extension headers,
   * extension cell values and the dictionary sheet.
   */
  private ExtImportHelper extImportHelper;
  /**
   * Set by Spring through ApplicationContextAware; the lazy getters and the per-call lookups of
   * DesensitizationApi and ApiDatasourceApi depend on it being present.
   */
  private ApplicationContext applicationContext;

  public UserApplicationService(
      UserService userService,
      UserRoleService userRoleService,
      UserRoleHistoryService userRoleHistoryService,
      TenantService tenantService,
      AppInstanceService appInstanceService,
      RoleService roleService,
      UserSessionRepository userSessionRepository,
      MutexGroupService mutexGroupService,
      DutyApi dutyApi,
      OrgUnitApi orgUnitApi,
      EmployeeApi employeeApi,
      PasswordPolicyApi passwordPolicyApi,
      DictApi dictApi,
      UserContextProperties userContextProperties,
      UserExtendInfoService userExtendInfoService,
      RoleDataAuthApi roleDataAuthApi,
      RoleMemberService roleMemberService,
      RoleFieldAuthApi roleFieldAuthApi,
      UserBindingService userBindingService,
      MpLoginConfig mpLoginConfig,
      UserBindingChannelHolder userBindingChannelHolder) {
    // Required collaborators arrive through the constructor, while the certificate, ext-import,
    // desensitization and API-datasource beans are fetched from the application context later.
    this.userService = userService;
    this.userRoleService = userRoleService;
    this.userRoleHistoryService = userRoleHistoryService;
    this.tenantService = tenantService;
    this.appInstanceService = appInstanceService;
    this.roleService = roleService;
    this.mutexGroupService = mutexGroupService;
    this.dutyApi = dutyApi;
    this.orgUnitApi = orgUnitApi;
    this.employeeApi = employeeApi;
    this.passwordPolicyApi = passwordPolicyApi;
    this.dictApi = dictApi;
    this.userContextProperties = userContextProperties;
    this.userExtendInfoService = userExtendInfoService;
    this.roleMemberService = roleMemberService;
    this.roleDataAuthApi = roleDataAuthApi;
    this.roleFieldAuthApi = roleFieldAuthApi;
    this.userSessionRepository = userSessionRepository;
    this.userBindingService = userBindingService;
    this.mpLoginConfig = mpLoginConfig;
    this.userBindingChannelHolder = userBindingChannelHolder;
  }

  /**
   * 创建用户
   *
   * @param dto 创建用户参数
   * @return id
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public long createUser(@Valid UserCreateDto dto) {
    // The new user always joins the tenant of the caller's login; the id read back here is the one
    // the shared create path leaves on the entity.
    long loginTenantId = getLoginTenantId();
    User user = User.fromUserCreateDto(dto);
    createUser(user, loginTenantId);
    return user.getId();
  }

  private void createUser(User user, long tenantId) {
    // The order matters: mobile and email uniqueness is checked first, then the password against
    // the tenant's policy, and only then is the row written and tenant membership added, so
    // rejected input never reaches the store. A blank password skips the policy check.
    userService.validateMobileAndEmail(user.getMobile(), user.getEmail());
    // 存在密码时,判断密码策略
    if (StringUtils.isNotBlank(user.getPassword())) {
      // 按租户id确定密码规则
      passwordPolicyApi.validatorPassword(ModelUtils.buildPasswordValidatorDto(user.getPassword(), tenantId));
    }
    // addUserToTenantIfNotExisted makes the membership step idempotent, so running it for a user
    // who is already a member adds no second membership.
    userService.createUser(user);
    tenantService.addUserToTenantIfNotExisted(user.getId(), tenantId);
  }

  /**
   * 修改用户信息
   *
   * @param dto 修改参数
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public void modifyUser(UserModifyDto dto) {
    // Uniqueness is checked before the user is loaded, so an unknown id sent with a conflicting
    // email reports the conflict rather than USER_ID_NOT_EXISTED.
    userService.validateMobileAndEmail(dto.getMobile(), dto.getEmail());

    User user = userService.getUser(dto.getId());
    if (user == null) {
      throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
    }
    user.update(dto);
    userService.modifyUser(user);

    // A status change goes through enableUser or disableUser with an empty reason rather than
    // through modifyUser alone, so whatever those domain operations do on a switch also happens
    // here. A null status in the dto leaves the status untouched.
    if (dto.getStatus() != null && !dto.getStatus().equals(user.getStatus())) {
      // 需要切换状态
      if (UserStatus.ENABLED.equals(dto.getStatus())) {
        enableUser(user.getId(), "");
      } else {
        disableUser(user.getId(), "");
      }
    }
  }

  /**
   * 修改用户基础信息
   *
   * @param dto 用户基础信息修改传输对象
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public void modifyBaseUserInfo(@Valid UserBaseInfoModifyDto dto) {
    userService.validateMobileAndEmail(dto.getMobile(), dto.getEmail());

    User user = userService.getUser(dto.getId());
    if (user == null) {
      throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
    }

    // A fresh User holding only the id and base fields is written, not the loaded entity; the load
    // above serves only as the existence check.
    User updateUser = new User();
    updateUser.setId(dto.getId());
    updateUser.updateBaseInfo(dto);
    userService.modifyUser(updateUser);
  }

  /**
   * 修改用户基础信息
   *
   * @param dto 我的个人资料参数对象
   */
  @Override
  public void modifyMyUserInfo(@Valid MyUserInfoModifyDto dto) {
    // The target is always the caller: the id comes from the request context and never from the
    // dto, so this path edits only the caller's own profile.
    Long userId = ServiceContext.getContext().getRequestUserId();
    if (null == userId) {
      throw new BaseI18nException(UserErrorCode.USER_NOT_LOGIN);
    }
    UserBaseInfoModifyDto baseInfoModifyDto = new UserBaseInfoModifyDto();
    // The project BeanUtils takes the target first and copies the personal-profile fields into a
    // base-info dto, so the admin path's updateBaseInfo can be reused. The id is set after
    // updateBaseInfo, so the request user id wins over whatever that call sets.
    BeanUtils.copyProperties(baseInfoModifyDto, dto);

    User updateUser = new User();
    updateUser.updateBaseInfo(baseInfoModifyDto);
    updateUser.setId(userId);

    userService.modifyUser(updateUser);
  }

  /**
   * 用户登录,之后获取用户主租户，用户姓名，用户角色
   *
   * @param userLoginDto 登录参数
   * @return 用户登录信息
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public UserLoginInfoVo login(@Valid UserLoginDto userLoginDto) {
    // Binding and whitelist activation run after authentication succeeds and before tenant
    // selection; if tenant selection throws, the surrounding transaction rolls back.
    User user = userService.login(userLoginDto);
    processUserBinding(user, userLoginDto.getLoginBindingDto());
    activeUserDesensitizationWhitelist(user);
    return handleLoginTenantAndRole(user, userLoginDto);
  }

  private void activeUserDesensitizationWhitelist(User user) {
    // DesensitizationApi is optional. Any failure to obtain the bean, its absence included, is
    // swallowed and the method returns without effect, as it also does for a null user.
    DesensitizationApi desensitizationApi = null;
    try {
      desensitizationApi = applicationContext.getBean(DesensitizationApi.class);
    } catch (Exception ignored) {
    }
    if (null == desensitizationApi || null == user) {
      return;
    }
    // Role ids are gathered across all tenants, and org units and duties across all of the user's
    // employee records, because no tenant has been chosen yet; every login flow selects the tenant
    // only after this call.
    Set<Long> roleIds =
        userRoleService.getByUserIdsIgnoreTenant(List.of(user.getId())).stream()
            .map(UserRole::getRoleId)
            .collect(Collectors.toSet());
    List<EmployeeListVo> employeeList = employeeApi.getByUserIdIgnoreTenantId(user.getId());
    Set<Long> orgUnitIds = new HashSet<>();
    Set<Long> dutyIds = new HashSet<>();
    // Sets remove ids shared by several employee records, and a record whose org-unit or duty list
    // is null simply contributes nothing.
    for (EmployeeListVo employeeListVo : employeeList) {
      if (null != employeeListVo.getOrgUnits()) {
        orgUnitIds.addAll(
            employeeListVo.getOrgUnits().stream()
                .map(EmployeeUnitSimpleInfoDto::getId)
                .collect(Collectors.toSet()));
      }
      if (null != employeeListVo.getDuties()) {
        dutyIds.addAll(
            employeeListVo.getDuties().stream()
                .map(EmployeeDutySimpleInfoDto::getId)
                .collect(Collectors.toSet()));
      }
    }
    ActiveUserDesensitizationWhitelistParam param = new ActiveUserDesensitizationWhitelistParam();
    param.setUserId(user.getId());
    param.setRoleIds(new ArrayList<>(roleIds));
    param.setOrgUnitIds(new ArrayList<>(orgUnitIds));
    param.setDutyIds(new ArrayList<>(dutyIds));
    desensitizationApi.activeUserDesensitizationWhitelist(param);
  }

  /**
   * 用户登录
   *
   * @param userMobileLoginDto 登录参数
   * @return 用户登录信息
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public UserLoginInfoVo mobileLogin(@Valid UserMobileLoginDto userMobileLoginDto) {
    // Uses the same four-step pipeline as login, differing only in how userService authenticates
    // the mobile credentials.
    User user = userService.mobileLogin(userMobileLoginDto);
    processUserBinding(user, userMobileLoginDto.getLoginBindingDto());
    activeUserDesensitizationWhitelist(user);
    return handleLoginTenantAndRole(user, userMobileLoginDto);
  }

  /**
   * 使用邮箱登录
   *
   * @param userEmailLoginDto 登录参数
   * @return 用户登录信息
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public UserLoginInfoVo emailLogin(UserEmailLoginDto userEmailLoginDto) {
    // Follows the same pipeline as login: authenticate by email, apply the optional binding,
    // activate the whitelist, then resolve the tenant.
    User user = userService.emailLogin(userEmailLoginDto);
    processUserBinding(user, userEmailLoginDto.getLoginBindingDto());
    activeUserDesensitizationWhitelist(user);
    return handleLoginTenantAndRole(user, userEmailLoginDto);
  }

  /**
   * 用户绑定登录
   *
   * @param dto 用户绑定登录信息
   * @return 用户登录信息
   */
  @Override
  public UserLoginInfoVo userBindingLogin(@Valid UserBindingLoginDto dto) {
    // This copy uses Spring's BeanUtils, which takes the source first and the target second, the
    // reverse of the project BeanUtils used elsewhere in this class.
    UserBindingQueryDto queryDto = new UserBindingQueryDto();
    org.springframework.beans.BeanUtils.copyProperties(dto, queryDto);

    // Only bindings whose user is enabled count, and exactly one must remain. None raises
    // BINDING_NOT_FOUND and two or more raise MULTI_BINDING_ERROR, so one external account bound
    // to two enabled users is refused rather than guessed.
    List<UserBindingVo> voList =
        userBindingService.query(queryDto).stream()
            .filter(u -> UserStatus.ENABLED.equals(u.getUserStatus()))
            .collect(Collectors.toList());
    if (CollectionUtils.isEmpty(voList)) {
      throw new BaseI18nException(UserErrorCode.BINDING_NOT_FOUND);
    } else if (voList.size() > 1) {
      throw new BaseI18nException(UserErrorCode.MULTI_BINDING_ERROR);
    }
    User user = userService.bindingLogin(voList.get(0));
    // The request's own binding dto still goes through processUserBinding, which returns at once
    // when no channel type is given.
    processUserBinding(user, dto.getLoginBindingDto());
    activeUserDesensitizationWhitelist(user);
    return handleLoginTenantAndRole(user, dto);
  }

  /**
   * 用户ID登录
   *
   * @param dto 用户ID登录信息
   * @return 用户登录信息
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public UserLoginInfoVo userIdLogin(UserIdLoginDto dto) {
    // There is no binding step here; an id login goes straight from authentication to the
    // whitelist and tenant selection.
    User user = userService.idLogin(dto.getUserId());
    activeUserDesensitizationWhitelist(user);
    return handleLoginTenantAndRole(user, dto);
  }

  /**
   * 处理用户绑定外部系统
   *
   * @param user 用户
   * @param loginBindingDto 外部系统信息
   */
  private void processUserBinding(User user, LoginBindingDto loginBindingDto) {
    // A missing dto or a blank channel type means no external system is involved. Otherwise the
    // holder supplies the channel-specific service for that channel type.
    if (null == loginBindingDto || StringUtils.isBlank(loginBindingDto.getChannelType())) {
      return;
    }
    IUserBindingChannelApplicationService userBindingChannelApplicationService =
        userBindingChannelHolder.getUserBindingChannelApplicationService(
            loginBindingDto.getChannelType());
    userBindingChannelApplicationService.processUserBinding(user, loginBindingDto);
  }

  /**
   * 处理登录租户
   *
   * @param user 用户
   * @param loginDto 登录信息
   */
  private UserLoginInfoVo handleLoginTenantAndRole(User user, BaseLoginDto loginDto) {
    // 获取所有的租户信息
    List<Tenant> tenants =
        tenantService.getUserEnableTenants(
            user.getId(), loginDto.getTenantId(), loginDto.getTenantCode());

    // The dto's tenant id and tenant code narrow the user's enabled tenants. An empty result is an
    // error under every selection mode.
    if (CollectionUtils.isEmpty(tenants)) {
      throw new BaseI18nException(UserErrorCode.USER_ENABLE_TENANT_NOT_FOUND);
    }

    UserLoginInfoVo vo;
    // With exactly one tenant the login proceeds in it. Only in single-role mode are the user's
    // platform roles (no app instance, no preselected role) computed now so the client can pick
    // one; calLoginUserRoles has already removed conflicting roles.
    if (tenants.size() == 1) {
      Tenant tenant = tenants.get(0);
      vo = user.toUserLoginInfoDto(tenant);
      if (Boolean.TRUE.equals(loginDto.getSingleRoleMode())) {
        List<RoleSimpleInfoVo> roles =
            calLoginUserRoles(user.getId(), null, tenant.getId(), null);
        vo.setRoles(
            roles.stream()
                .map(r -> new IdNameVo(r.getId(), r.getName()))
                .collect(Collectors.toList()));
      }
    } else if (LoginSelectTenantMode.AFTER_LOGIN.equals(mpLoginConfig.getSelectTenantMode())) {
      // 开启登录后选择租户、当前配置为登录后选择租户、则无需请求端必须提供租户code/租户id参数
      vo = user.toUserLoginInfoDto(tenants);
    } else {
      // Several tenants under any other selection mode are rejected. For example, a user in
      // tenants A and B who sends neither a tenant id nor a code gets USER_ENABLE_TENANT_MULTIPLE.
      throw new BaseI18nException(UserErrorCode.USER_ENABLE_TENANT_MULTIPLE);
    }
    return vo;
  }

  /**
   * 用户注册
   *
   * @param userRegisterDto 注册对象
   * @return 注册用户信息
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public UserInfoVo registerUser(@Valid UserRegisterDto userRegisterDto) {
    // A tenant id takes precedence, and the tenant code is consulted only when no id is given.
    // Whichever is used must name an enabled tenant, or the matching not-existed error is raised.
    // With neither, the user is created with no tenant membership.
    Tenant tenant = null;
    if (null != userRegisterDto.getTenantId()) {
      tenant = tenantService.getTenant(userRegisterDto.getTenantId());
      if (tenant == null || !TenantStatus.ENABLED.equals(tenant.getStatus())) {
        throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
      }
    } else if (StringUtils.isNotBlank(userRegisterDto.getTenantCode())) {
      tenant = tenantService.getTenantByCode(userRegisterDto.getTenantCode());
      if (tenant == null || !TenantStatus.ENABLED.equals(tenant.getStatus())) {
        throw new BaseI18nException(UserErrorCode.TENANT_CODE_NOT_EXISTED);
      }
    }

    User user = User.fromUserRegisterDto(userRegisterDto);
    userService.createUser(user);
    // addTenantUserMember takes the tenant entity itself; it runs only when a tenant was resolved
    // above.
    if (tenant != null) {
      // 如果已经存在租户信息，则加入租户
      tenantService.addTenantUserMember(tenant, user);
    }
    return user.toUserInfoVo();
  }

  /**
   * 根据用户登录名获取用户信息
   *
   * @param loginName 用户登录名
   * @return 用户信息
   */
  @Override
  public UserInfoVo getUserByLoginName(String loginName) {
    // Returns null instead of throwing when no user matches, unlike getUser(long).
    User user = userService.getByLoginName(loginName);
    return null == user ? null : user.toUserInfoVo();
  }

  /**
   * 根据用户手机获取用户信息
   *
   * @param mobile 用户手机
   * @return 用户信息
   */
  @Override
  public UserInfoVo getUserByMobile(String mobile) {
    User user = userService.getByMobile(mobile);
    return null == user ? null : user.toUserInfoVo();
  }

  /**
   * The list has one entry per user found, so mobiles with no user simply do not appear.
   */
  @Override
  public List<UserInfoVo> getUserByMobiles(List<String> mobiles) {
    return userService.queryByMobiles(mobiles).stream()
        .map(User::toUserInfoVo)
        .collect(Collectors.toList());
  }

  /**
   * 根据用户邮箱获取用户信息
   *
   * @param email 用户邮箱
   * @return 用户信息
   */
  @Override
  public UserInfoVo getUserByEmail(String email) {
    User user = userService.getByEmail(email);
    return null == user ? null : user.toUserInfoVo();
  }

  @Override
  public List<UserInfoVo> getUserByEmails(List<String> emails) {
    // As with the mobile variant, emails with no user are absent from the result rather than
    // mapped to null.
    return userService.queryByEmails(emails).stream()
        .map(User::toUserInfoVo)
        .collect(Collectors.toList());
  }

  /**
   * 修改用户密码(系统管理端操作)
   *
   * @param dto 用户密码信息
   */
  @EnableAuditLog(
      type = LogTypeEnum.UPDATE,
      domainName = "用户中心",
      content = "更新用户密码",
      contentSuffix = "{login_name}")
  @Transactional(rollbackFor = Exception.class)
  @Override
  public void updatePassword(@Valid UserPasswordModifyDto dto) {
    // The audit annotation logs an UPDATE whose content ends with the login-name placeholder; all
    // password handling is delegated to userService.updatePassword.
    userService.updatePassword(dto);
  }

  /**
   * 用户查询
   *
   * @param id 用户ID
   * @return 用户详细信息
   */
  @Override
  public UserInfoVo getUser(long id) {
    // Throws USER_ID_NOT_EXISTED for an unknown id, so callers such as getUserWithBinding never
    // receive null.
    User user = userService.getUser(id);
    if (user == null) {
      throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
    }
    return user.toUserInfoVo();
  }

  /**
   * 查询用户，包括角色信息
   *
   * @param id 用户ID
   * @return 用户详细信息
   */
  @Override
  public UserWithRoleAndEmployeeVo getUserWithRoleAndEmployee(long id) {
    User user = userService.getUser(id);
    if (user == null) {
      throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
    }
    // The user record is tenant-independent, but role memberships are limited to the login tenant.
    // Each member is converted with that tenant's role-type dictionary and one shared timestamp,
    // so every entry is judged against the same instant.
    long tenantId = getLoginTenantId();
    List<RoleMemberWithRoleInfo> roles =
        roleService.listRoleMemberWithRole(
            RoleMemberType.USER, Collections.singletonList(id), tenantId);
    EmployeeSimpleVo employee = employeeApi.getByUserIdAndTenantId(id, tenantId);
    Date now = new Date();
    return user.toUserWithRoleAndEmployeeVo(
        roles.stream()
            .map(info -> info.toUserRoleMemberVo(getRoleTypeNameMap(tenantId), now))
            .collect(Collectors.toList()),
        employee);
  }

  /**
   * 查询用户，包括用户角色信息
   *
   * @param userId 用户ID
   * @return 用户详细信息
   */
  @Override
  public UserWithUserRoleVo getUserWithUserRole(Long userId) {
    // Collects memberships from two sources, direct USER members and those inherited through the
    // user's org units and duties, then lets mergeRoleMember combine them for the user before
    // copying them to UserRoleSimpleVo. resetUserRole rebuilds the user's roles from exactly this
    // combined result.
    UserWithUserRoleVo userWithUserRoleVo = new UserWithUserRoleVo();
    userWithUserRoleVo.setUserId(userId);
    List<RoleMember> all = new ArrayList<>();
    // 1、查询用户来源于用户所拥有的角色情况
    List<RoleMember> userRoleMembers =
        roleService.listMembersByMemberEntityIdsAndType(
            RoleMemberType.USER, Collections.singletonList(userId));
    if (CollectionUtils.isNotEmpty(userRoleMembers)) {
      all.addAll(userRoleMembers);
    }

    // 2、查询用户来源于机构和任职所拥有的角色情况
    List<RoleMember> roleMemberFromOrgUnitAndDuty =
        userRoleService.getRoleMemberFromOrgUnitAndDuty(userId);
    all.addAll(roleMemberFromOrgUnitAndDuty);
    userWithUserRoleVo.addRoles(
        BeanUtils.copyList(
            null, userRoleService.mergeRoleMember(userId, all), UserRoleSimpleVo.class));
    return userWithUserRoleVo;
  }

  /**
   * 按用户ID查询用户详情，包括扩展信息
   *
   * @param id 用户ID
   * @return 用户详细信息
   */
  @Override
  public UserWithExtendInfoVo getUserWithExtendInfo(long id) {
    User user = userService.getUser(id);
    if (user == null) {
      throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
    }
    return user.toUserWithExtendInfoVo(userService.getUserExtendInfo(id));
  }

  /**
   * 用户查询
   *
   * @param dto 查询参数
   * @return 用户分页列表
   */
  @EnableFieldAuth
  @Override
  public Page<UserListInfoVo> queryUser(UserPageDto dto) {
    // An explicitly empty id filter means no users, so an empty page is returned without touching
    // the store. A null filter is passed on to UserQuery unchanged.
    if (dto.getUserIds() != null && dto.getUserIds().isEmpty()) {
      return new Page<>(dto.getCurrent(), dto.getPageSize(), Collections.emptyList());
    }

    UserQuery userQuery = UserQuery.fromUserPageDto(dto, getLoginTenantId());
    return doQuery(dto, userQuery);
  }

  @Override
  public Page<UserListInfoVo> queryUserByExtCondition(UserExtPageDto dto) {
    // The tenant given in the dto overrides the login tenant, which lets a caller page another
    // tenant's users by extension conditions.
    long tenantId = dto.getTenantId() == null ? getLoginTenantId() : dto.getTenantId();
    UserQuery userQuery = UserQuery.fromUserPageDto(dto, tenantId);
    return doQuery(dto, userQuery);
  }

  @Override
  public long countAllUser() {
    return userService.countAllUser();
  }

  private Page<UserListInfoVo> doQuery(UserPageDto dto, UserQuery userQuery) {
    // Counting first lets an empty result skip both the page query and the certificate lookup.
    // That empty page reports current 0 rather than the requested page number.
    long count = userService.countUser(userQuery);
    if (count < 1) {
      return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
    }
    List<User> users = userService.pageQueryUser(userQuery, dto);
    Map<Long, CertificateVo> certificateVoMap;
    // Certificates for the whole page are fetched in one call and matched by user id; a user
    // without one gets null passed to toUserListInfoVo.
    if (CollectionUtils.isNotEmpty(users)) {
      certificateVoMap =
              getCeritificateApi()
                      .getByUserIds(users.stream().map(Entity::getId).collect(Collectors.toList()));
    } else {
      certificateVoMap = Collections.emptyMap();
    }
    return new Page(
            dto.getCurrent(),
            dto.getPageSize(),
            count,
            users.stream()
                    .map(u -> u.toUserListInfoVo(certificateVoMap.get(u.getId())))
                    .collect(Collectors.toList()));
  }

  /**
   * 查询没有绑定员工信息的用户
   *
   * @param dto 查询参数
   * @return 用户分页列表
   */
  @Override
  public Page<UserListInfoVo> queryUserWithoutBindingEmployee(@Valid UserPageDto dto) {
    UserQuery userQuery = UserQuery.fromUserPageDto(dto, getLoginTenantId());
    // Follows the same count-then-page pattern as doQuery, but against the configured employee
    // table and without certificate data.
    long count = userService.countUserWithoutBindingEmployee(userQuery, userContextProperties.getEmployeeTable());
    if (count < 1) {
      return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
    }
    List<User> users = userService.pageQueryUserWithoutBindingEmployee(userQuery, userContextProperties.getEmployeeTable(), dto);
    return new Page(dto.getCurrent(), dto.getPageSize(), count, users.stream()
            .map(User::toUserListInfoVo).collect(Collectors.toList()));
  }

  /**
   * 启用用户
   *
   * @param id 用户ID
   @param reason 启用原因
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public void enableUser(long id, String reason) {
    // Delegates entirely to the domain service; modifyUser also reaches this method, with an empty
    // reason, when the status switches to enabled.
    userService.enableUser(id, reason);
  }

  /**
   * 禁用用户
   *
   * @param id 用户ID
   @param reason 禁用原因
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public void disableUser(long id, String reason) {
    userService.disableUser(id, reason);
  }

  /**
   * 删除用户
   *
   * @param id 用户ID
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public void deleteUser(long id) {
    // All four cleanups share one transaction: the user, its direct USER role memberships,
    // employee bindings to it, and its user-role rows. If any step throws, the whole deletion is
    // rolled back.
    userService.deleteUser(id);
    roleService.cleanRoleMemberForEntityIds(RoleMemberType.USER, Collections.singletonList(id));
    employeeApi.cleanDeletedBindUsers(Collections.singleton(id));
    // 清理用户角色表数据
    userRoleService.removeByUserIds(Collections.singleton(id));
  }

  /**
   * 批量删除用户
   *
   * @param ids 列表
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public void batchDeleteUser(Set<Long> ids) {
    // The batch form of deleteUser, with the same cleanup sequence applied to the whole id set
    // inside one transaction.
    userService.batchDeleteUser(ids);
    roleService.cleanRoleMemberForEntityIds(RoleMemberType.USER, ids);
    employeeApi.cleanDeletedBindUsers(ids);
    // 清理用户角色表数据
    userRoleService.removeByUserIds(ids);
  }

  /**
   * 用户登录名是否存在
   *
   * @param loginName 用户登录名
   * @return true 存在 false不存在
   */
  @Override
  public boolean checkLoginNameExisted(String loginName) {
    return userService.checkLoginNameExisted(loginName);
  }

  /**
   * 用户邮箱是否已经存在
   *
   * @param email 邮箱
   * @return true 已经存在 false不存在
   */
  @Override
  public boolean checkEmailExisted(String email) {
    return userService.checkEmailExisted(email);
  }

  /**
   * 用户手机是否存在
   *
   * @param mobile 手机
   * @return true 存在 false不存在
   */
  @Override
  public boolean checkMobileExisted(String mobile) {
    return userService.checkMobileExisted(mobile);
  }

  /**
   * 获取当前登录的用户信息
   *
   * @return 当前用户信息
   */
  @Override
  public MyUserInfoVo getMyUserInfo() {
    // Builds the profile of the current login from the user fields, the login tenant's code and
    // names, the language and previous login time from the extend info when present, and today's
    // date. A missing user or tenant raises an error rather than returning a partial profile.
    MyUserInfoVo vo = new MyUserInfoVo();

    vo.setUserId(getLoginUserId());
    User user = userService.getUser(vo.getUserId());
    if (user == null) {
      throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
    }
    // displayName carries the login name; the person's name is set separately in name.
    vo.setDisplayName(user.getLoginName());

    vo.setTenantId(getLoginTenantId());

    vo.setAvatarUrl(user.getAvatarUrl());
    vo.setSexual(user.getSexual());
    vo.setSexualDisplayName(user.getSexualDisplayName());
    vo.setName(user.getName());
    vo.setExtendProperties(user.getExtendProperties());

    Tenant tenant = tenantService.getTenant(vo.getTenantId());
    if (tenant == null) {
      throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
    }
    vo.setTenantCode(tenant.getCodeName());
    vo.setTenantName(tenant.getName());
    vo.setTenantShortName(tenant.getShortName());

    UserExtendInfo userExtendInfo = userExtendInfoService.queryById(vo.getUserId());
    if (null != userExtendInfo) {
      vo.setLang(userExtendInfo.getLang());
      vo.setPrevLoginTime(CodeUtils.formatNullableMinTime(userExtendInfo.getPrevLoginTime()));
    }

    // day is today's date as an eight-digit yyyyMMdd string, formatted in the server's default
    // time zone.
    vo.setDay(new SimpleDateFormat("yyyyMMdd").format(new Date()));

    return vo;
  }

  /**
   * 账号关联角色
   *
   * @param id 用户id
   * @return 用户角色
   */
  @Override
  public List<UserRoleMemberVo> listUserRole(long id) {
    // Lists only direct USER memberships in the login tenant; the org-unit and duty sources are
    // listed by listOrgUnitRole and listDutyRole.
    Date now = new Date();
    long loginTenantId = getLoginTenantId();
    return roleService
        .listRoleMemberWithRole(RoleMemberType.USER, Collections.singletonList(id), loginTenantId)
        .stream()
        .map(info -> info.toUserRoleMemberVo(getRoleTypeNameMap(loginTenantId), now))
        .collect(Collectors.toList());
  }

  /**
   * 账号任职关联角色
   *
   * @param id 用户id
   * @return 任职角色
   */
  @Override
  public List<UserDutyRoleMemberVo> listDutyRole(long id) {
    List<UserDutyRoleMemberVo> result = new ArrayList<>();
    long loginTenantId = getLoginTenantId();
    // Only the user's enabled duties in the login tenant count; with none, no role query is made
    // and an empty list is returned.
    List<DutySimpleVo> dutyList = dutyApi.listEnabledDutyByUserId(id, loginTenantId);
    if (dutyList.isEmpty()) {
      return result;
    }
    List<RoleMemberWithRoleInfo> members;
    members =
        roleService.listRoleMemberWithRole(
            RoleMemberType.DUTY,
            dutyList.stream().map(DutySimpleVo::getId).collect(Collectors.toList()),
            loginTenantId);

    // Collectors.toMap requires the duty ids to be unique. Each member's memberEntityId is a duty
    // id, because the role query was limited to DUTY members of exactly these duties.
    Map<Long, DutySimpleVo> dutyMap =
        dutyList.stream().collect(Collectors.toMap(DutySimpleVo::getId, v -> v));
    Date now = new Date();
    for (RoleMemberWithRoleInfo member : members) {
      DutySimpleVo duty = dutyMap.get(member.getMemberEntityId());
      result.add(
          member.toUserDutyRoleMemberVo(
              duty.getCode(), duty.getName(), getRoleTypeNameMap(loginTenantId), now));
    }
    return result;
  }

  /**
   * 所属机构关联角色
   *
   * @param id 用户id
   * @return 机构角色
   */
  @Override
  public List<UserOrgUnitRoleMemberVo> listOrgUnitRole(long id) {
    List<UserOrgUnitRoleMemberVo> result = new ArrayList<>();
    long loginTenantId = getLoginTenantId();
    // Only enabled org units of the user in the login tenant count; an empty list short-circuits
    // before any role query.
    List<OrgUnitSimpleVo> orgUnitList = orgUnitApi.listEnabledOrgUnitByUserId(id, loginTenantId);

    if (orgUnitList.isEmpty()) {
      return result;
    }
    List<RoleMemberWithRoleInfo> members;
    members =
        roleService.listRoleMemberWithRole(
            RoleMemberType.ORG_UNIT,
            orgUnitList.stream().map(OrgUnitSimpleVo::getId).collect(Collectors.toList()),
            loginTenantId);

    // As with duties, toMap needs unique unit ids, and every member's memberEntityId belongs to
    // one of the queried units.
    Map<Long, OrgUnitSimpleVo> orgUnitMap =
        orgUnitList.stream().collect(Collectors.toMap(OrgUnitSimpleVo::getId, v -> v));
    Date now = new Date();
    for (RoleMemberWithRoleInfo member : members) {
      OrgUnitSimpleVo orgUnit = orgUnitMap.get(member.getMemberEntityId());
      result.add(
          member.toUserOrgUnitRoleMemberVo(
              orgUnit.getCode(), orgUnit.getName(), getRoleTypeNameMap(loginTenantId), now));
    }
    return result;
  }

  /**
   * 校验密码
   *
   * @param dto 参数
   * @return 是否通过
   */
  @Override
  public boolean checkPassword(UserPasswordCheckDto dto) {
    return userService.checkPassword(dto.getUserId(), dto.getPassword());
  }

  /**
   * 导出用户角色数据
   *
   * @param dto 参数对象
   * @return 查询到的数据
   */
  @Override
  public List<UserRoleExportVo> listUserRoleExportData(UserPageDto dto) {
    // The export uses the same filter and paging as the user list. It then gathers role ids from
    // three sources so that all roles can be fetched in one batchGetRole call.
    long loginTenantId = getLoginTenantId();
    List<User> users =
        userService.pageQueryUser(UserQuery.fromUserPageDto(dto, loginTenantId), dto);
    if (users.isEmpty()) {
      return Collections.emptyList();
    }
    Set<Long> roleIds = new HashSet<>();

    // 账号绑定的角色
    List<Long> userIds = users.stream().map(Entity::getId).collect(Collectors.toList());
    // userRoleMap maps each user id to the ids of enabled roles that user holds directly in the
    // login tenant.
    Map<Long, Set<Long>> userRoleMap =
        roleService.listEnabledRoleMember(RoleMemberType.USER, userIds, loginTenantId).stream()
            .collect(
                Collectors.groupingBy(
                    RoleMember::getMemberEntityId,
                    Collectors.mapping(RoleMember::getRoleId, Collectors.toSet())));
    userRoleMap.values().forEach(roleIds::addAll);

    // 账号关联机构绑定的角色
    Map<Long, Set<Long>> unitMap =
        orgUnitApi.listEnabledUserOrgUnitIds(new UserOrgUnitIdsListDto(userIds, loginTenantId));
    // unitMap maps user id to enabled org-unit ids. When no user belongs to any unit, the role
    // query is skipped and unitRoleMap stays empty.
    Set<Long> unitIds = new HashSet<>();
    unitMap.values().forEach(unitIds::addAll);
    Map<Long, Set<Long>> unitRoleMap = Collections.emptyMap();
    if (!unitIds.isEmpty()) {
      unitRoleMap =
          roleService.listEnabledRoleMember(RoleMemberType.ORG_UNIT, unitIds, loginTenantId)
              .stream()
              .collect(
                  Collectors.groupingBy(
                      RoleMember::getMemberEntityId,
                      Collectors.mapping(RoleMember::getRoleId, Collectors.toSet())));
    }
    unitRoleMap.values().forEach(roleIds::addAll);

    // 账号关联任职绑定的角色
    Map<Long, Set<Long>> dutyMap =
        dutyApi.listEnabledUserDutyIds(new UserDutyIdsListDto(userIds, loginTenantId));
    // dutyMap maps user id to enabled duty ids; as with units, no duties means no role query and
    // an empty dutyRoleMap.
    Set<Long> dutyIds = new HashSet<>();
    dutyMap.values().forEach(dutyIds::addAll);
    Map<Long, Set<Long>> dutyRoleMap = Collections.emptyMap();
    if (!dutyIds.isEmpty()) {
      dutyRoleMap =
          roleService.listEnabledRoleMember(RoleMemberType.DUTY, dutyIds, loginTenantId).stream()
              .collect(
                  Collectors.groupingBy(
                      RoleMember::getMemberEntityId,
                      Collectors.mapping(RoleMember::getRoleId, Collectors.toSet())));
    }
    // Any role id missing from batchGetRole's result is silently dropped later, because each
    // builder skips ids absent from roleMap.
    dutyRoleMap.values().forEach(roleIds::addAll);

    // 所有的角色
    Map<Long, Role> roleMap =
        roleService.batchGetRole(roleIds).stream()
            .collect(Collectors.toMap(Entity::getId, r -> r));

    // 构建导出对象
    return buildExportResult(
        users, userRoleMap, unitMap, unitRoleMap, dutyMap, dutyRoleMap, roleMap);
  }

  /**
   * 根据用户id集合获取用户信息
   *
   * @param ids 用户id集合
   * @return 用户信息
   */
  @Override
  public List<UserInfoVo> listByIds(List<Long> ids) {
    // Copies every property of each entity into a fresh UserInfoVo and then sets the id
    // explicitly. Ids with no user are simply absent from the result.
    List<User> users = userService.batchGetUser(ids);
    return users.stream()
        .map(
            user -> {
              UserInfoVo userInfoVo = new UserInfoVo();
              BeanUtils.copyProperties(userInfoVo, user);
              userInfoVo.setId(user.getId());
              return userInfoVo;
            })
        .collect(Collectors.toList());
  }

  @Override
  public List<UserInfoVo> listByLoginNames(Collection<String> loginNames) {
    List<User> users = userService.queryByLoginNames(loginNames);
    return users.stream().map(User::toUserInfoVo).collect(Collectors.toList());
  }

  /**
   * 设置语言偏好
   *
   * @param lang 语言偏好
   */
  @Override
  public void updateLang(String lang) {
    // The user id comes from the request context, so only the caller's own language preference
    // changes.
    userExtendInfoService.updateLang(ServiceContext.getContext().getRequestUserId(), lang);
  }

  /**
   * 获取用户ID对应的登录名映射
   *
   * @param ids 用户ID集合
   * @return 用户ID 登录名映射
   */
  @Override
  public Map<Long, String> getLoginNameMap(Collection<Long> ids) {
    // Collectors.toMap rejects null values, so every returned user needs a non-null login name.
    // Ids with no user are absent from the map.
    return userService.batchGetSimpleUser(ids).stream()
        .collect(Collectors.toMap(SimpleUser::getId, SimpleUser::getLoginName));
  }

  /**
   * 获取用户ID对应的姓名映射
   *
   * @param ids 用户ID集合
   * @return 用户ID 姓名映射
   */
  @Override
  public Map<Long, String> getNameMap(Collection<Long> ids) {
    // Ids with no user are absent here as well; getNameOrLoginNameMap is the variant that falls
    // back when a name may be blank.
    return userService.batchGetSimpleUser(ids).stream()
        .collect(Collectors.toMap(SimpleUser::getId, SimpleUser::getName));
  }

  /**
   * 获取用户ID对应的姓名/登录名映射, 优先取姓名, 姓名为空时取登录名
   *
   * @param ids 用户ID集合
   * @return 用户ID 姓名/登录名映射
   */
  @Override
  public Map<Long, String> getNameOrLoginNameMap(Collection<Long> ids) {
    // A null or blank name falls back to the login name; for example, name "  " with login name
    // "u001" maps to "u001".
    return userService.batchGetSimpleUser(ids).stream()
        .collect(
            Collectors.toMap(
                SimpleUser::getId, u -> StringUtils.defaultIfBlank(u.getName(), u.getLoginName())));
  }

  /**
   * 过滤出启用的用户ID
   *
   * @param ids 用户ID集合
   * @return 启用的用户ID集合
   */
  @Override
  public List<Long> filterEnabled(Collection<Long> ids) {
    return userService.filterEnabledUserIds(ids);
  }

  /**
   * 查询用户对应租户下在应用实例中的所有角色
   *
   * @param userId 用户id
   * @return 角色对象
   */
  @Override
  public List<AllRoleInfoVo> allRoleList(Long userId, AllRoleQueryDto allRoleQueryDto) {
    // 通过用户id和租户id获取用户角色关系列表
    List<UserRole> userRoles =
        userRoleService.getByUserIdAndTenantId(
            userId, ServiceContext.getContext().getRequestTenantId());

    // 将用户角色按照角色id分组
    Map<Long, List<UserRole>> roleId2UserRoles =
        userRoles.stream().collect(Collectors.groupingBy(UserRole::getRoleId));

    // 通过用户角色关系列表获取角色id列表
    List<Long> roleIds =
        userRoles.stream().map(UserRole::getRoleId).distinct().collect(Collectors.toList());

    // 将角色id列表转为角色对象列表
    List<Role> roles = roleService.batchGetRole(roleIds);

    // 根据应用实例id 在全局配额中查询互斥组中的所有角色id
    List<Set<Long>> mutexEntityIdSets =
        mutexGroupService.getMutexEntityIdSets(
            ServiceContext.getContext().getRequestAppInstanceId(), MutexLevel.ROLE);
    // 判断角色是否存在互斥关系
    Set<Long> mutexRoleIds = mutexGroupService.findAllMutex(roleIds, mutexEntityIdSets);

    // 将角色列表按照条件输出
    return roles.stream()
        .filter(
            role -> {
              // Each non-blank filter in the query dto must match exactly, and blank filters are
              // ignored. Mutex sets are read for the request's app instance, while the user roles
              // come from the request tenant.
              if (StringUtils.isNotBlank(allRoleQueryDto.getCodeName())
                  && !role.getCodeName().equals(allRoleQueryDto.getCodeName())) {
                return false;
              }
              if (StringUtils.isNotBlank(allRoleQueryDto.getName())
                  && !role.getName().equals(allRoleQueryDto.getName())) {
                return false;
              }
              if (StringUtils.isNotBlank(allRoleQueryDto.getRoleType())
                  && !role.getRoleType().equals(allRoleQueryDto.getRoleType())) {
                return false;
              }
              return true;
            })
        .map(
            role -> {
              // When the user holds a role through several UserRole rows, only the first row
              // supplies the effective time.
              List<UserRole> userRoleByRoleId = roleId2UserRoles.get(role.getId());
              if (CollectionUtils.isNotEmpty(userRoleByRoleId)) {
                UserRole userRole = userRoleByRoleId.get(0);
                AllRoleInfoVo myRoleInfoVo = new AllRoleInfoVo();
                myRoleInfoVo.setId(role.getId());
                myRoleInfoVo.setCodeName(role.getCodeName());
                myRoleInfoVo.setName(role.getName());
                myRoleInfoVo.setRoleType(role.getRoleType());

                // 非生效原因：角色为禁用，互斥组内有多个互斥角色
                if (RoleStatus.DISABLED.equals(role.getStatus())) {
                  // A disabled role always wins over a mutex conflict, so it is reported only as
                  // disabled.
                  myRoleInfoVo.setActiveStatus(RoleActiveStatus.INACTIVE);
                  myRoleInfoVo.setInactiveReason("角色已禁用");
                } else if (mutexRoleIds.size() > 1 && mutexRoleIds.contains(role.getId())) {
                  // mutexRoleIds must hold at least two ids for any of them to count as a
                  // conflict. For example, if findAllMutex returns {5, 7}, both roles become
                  // INACTIVE with the mutex reason.
                  myRoleInfoVo.setActiveStatus(RoleActiveStatus.INACTIVE);
                  myRoleInfoVo.setInactiveReason("角色存在互斥关系");
                } else {
                  myRoleInfoVo.setActiveStatus(RoleActiveStatus.ACTIVE);
                }

                myRoleInfoVo.setEffectiveTime(userRole.getEffectiveTime());
                return myRoleInfoVo;
              } else {
                return null;
              }
            })
        .filter(Objects::nonNull)
        .filter(
            role -> {
              // The active-status filter runs last, because a role's status is only known after
              // the mapping above.
              if (allRoleQueryDto.getActiveStatus() != null) {
                return allRoleQueryDto.getActiveStatus().equals(role.getActiveStatus());
              }
              return true;
            })
        .collect(Collectors.toList());
  }

  /**
   * 批量添加用户与角色的关系
   *
   * @param userId 用户id
   * @param memberEntityIds 添加信息
   */
  @Override
  public void addUserRoleByMemberEntityIds(Long userId, List<Long> memberEntityIds) {
    userRoleService.addUserRoleByMemberEntityIds(userId, memberEntityIds);
  }

  /**
   * 获取年份列表
   *
   * @param userId 用户id
   * @return 年份列表
   */
  @Override
  public List<UserRoleHistoryYearRespDto> queryYear(Long userId) {
    // The user's history rows are kept only for the request tenant, then organised year, month and
    // version, each level newest first.
    List<UserRoleHistory> userRoleHistories = userRoleHistoryService.getByUserId(userId);
    // 只保留当前租户下的数据
    userRoleHistories =
        userRoleHistories.stream()
            .filter(each -> each.getTenantId().equals(ServiceContext.getContext().getRequestTenantId()))
            .collect(Collectors.toList());

    // Years are sorted as strings in reverse order, and blank years are left out of the output.
    List<String> years =
        userRoleHistories.stream()
            .map(UserRoleHistory::getYear)
            .filter(StringUtils::isNotBlank)
            .distinct()
            .sorted(Comparator.reverseOrder())
            .collect(Collectors.toList());

    Map<String, Set<String>> yearMonthMap =
        userRoleHistories.stream()
            .collect(
                Collectors.groupingBy(
                    UserRoleHistory::getYear,
                    (Collectors.mapping(UserRoleHistory::getMonth, Collectors.toSet()))));
    Map<String, List<UserRoleHistory>> yearMonthStoreHistoryMap =
        userRoleHistories.stream()
            .collect(
                Collectors.groupingBy(
                    userRoleHistory -> userRoleHistory.getYear() + userRoleHistory.getMonth()));
    return years.stream()
        .map(
            year -> {
              // Months are compared as integers so that 12 sorts before 9, where sorting the
              // strings would put "9" first. Each month is turned back into a string to look up
              // its year+month group.
              List<String> months =
                  yearMonthMap.get(year).stream()
                      .map(Integer::valueOf)
                      .sorted(Comparator.reverseOrder())
                      .map(String::valueOf)
                      .collect(Collectors.toList());
              List<HistoryMonthRespDto> historyMonthRespDtos =
                  months.stream()
                      .map(
                          month -> {
                            List<UserRoleHistory> yearMonthHistories =
                                yearMonthStoreHistoryMap.get(year + month).stream()
                                    .sorted(
                                        Comparator.comparing(BusinessEntity::getCreatedTime)
                                            .reversed())
                                    .collect(Collectors.toList());
                            Map<String, List<UserRoleHistory>> roleHistoryMap =
                                yearMonthHistories.stream()
                                    .collect(Collectors.groupingBy(UserRoleHistory::getVersion));
                            // Versions are the distinct keys of the month group, sorted descending
                            // as strings; each HistoryVersionRespDto gets only the version key.
                            List<HistoryVersionRespDto> historyVersionRespDtos =
                                roleHistoryMap.keySet().stream()
                                    .sorted(Comparator.reverseOrder())
                                    .map(key -> new HistoryVersionRespDto(null, key))
                                    .collect(Collectors.toList());
                            return new HistoryMonthRespDto(month, historyVersionRespDtos);
                          })
                      .collect(Collectors.toList());
              return new UserRoleHistoryYearRespDto(year, historyMonthRespDtos);
            })
        .collect(Collectors.toList());
  }

  /**
   * 用户查询,包括绑定信息
   *
   * @param id 用户ID
   * @return 用户详细信息
   */
  @Override
  public UserWithBindingVo getUserWithBinding(Long id) {
    // getUser throws for an unknown id, so the binding lookup runs only for existing users.
    UserInfoVo userInfoVo = getUser(id);
    List<UserBindingVo> userBindingVos = userBindingService.getByUserId(id);

    UserWithBindingVo userWithBindingVo =
        BeanUtils.copyProperties(new UserWithBindingVo(), userInfoVo);
    userWithBindingVo.setUserBindings(userBindingVos);

    return userWithBindingVo;
  }

  /**
   * 按用户id列表查询用户信息，包括绑定信息
   *
   * @param ids 用户ID
   * @return 用户详细信息
   */
  @Override
  public List<UserWithBindingVo> listUserWithBindingByIds(List<Long> ids) {
    // Bindings for all ids are loaded in one query and grouped by user. A user with no binding
    // gets null rather than an empty list, because groupingBy creates no entry for it.
    List<UserInfoVo> userInfoVoList = listByIds(ids);
    UserBindingQueryDto userBindingQueryDto = new UserBindingQueryDto();
    userBindingQueryDto.setUserIdIn(ids);
    List<UserBindingVo> userBindingVos = userBindingService.query(userBindingQueryDto);
    Map<Long, List<UserBindingVo>> userBindingMap =
        userBindingVos.stream().collect(Collectors.groupingBy(UserBindingVo::getUserId));
    return userInfoVoList.stream()
        .map(
            userInfoVo -> {
              UserWithBindingVo userWithBindingVo =
                  BeanUtils.copyProperties(new UserWithBindingVo(), userInfoVo);
              userWithBindingVo.setUserBindings(userBindingMap.get(userWithBindingVo.getId()));
              return userWithBindingVo;
            })
        .collect(Collectors.toList());
  }

  /**
   * 同步用户
   *
   * @param userSyncDto 用户同步的字段
   */
  @Override
  public Long syncUser(UserSyncDto userSyncDto) {
    // Creates the user together with a default extend info labelled with the source system name,
    // then joins the dto's tenant unless the user is already a member. It does not go through the
    // private createUser path.
    User user = User.fromUserSyncDto(userSyncDto);
    UserExtendInfo userExtendInfo = user.createDefaultExtendInfo();
    userExtendInfo.setSystemName(userSyncDto.getSystemName());
    userService.createUser(user, userExtendInfo);
    tenantService.addUserToTenantIfNotExisted(user.getId(), userSyncDto.getTenantId());
    return user.getId();
  }

  /**
   * 根据用户id查询用户基本信息和相关的角色信息
   *
   * @param id 用户id
   * @return 用户基本信息和相关的角色信息
   */
  @Override
  public UserWithRoleVo getUserWithRole(Long id) {
    User user = userService.getUser(id);
    if (user == null) {
      throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
    }
    // Both the current and the historical user-role rows are scoped to the login tenant and
    // converted with its role-type dictionary.
    long tenantId = getLoginTenantId();
    List<UserRoleWithRoleInfo> roles = userRoleService.listUserRoleWithRoleInfo(id, tenantId);
    List<UserRoleWithRoleInfo> roleHistories =
        userRoleService.listUserRoleHistoryWithRoleInfo(id, tenantId);
    return user.toUserWithRoleVo(
        roles.stream()
            .map(info -> info.toUserRoleMemberVo(getRoleTypeNameMap(tenantId)))
            .collect(Collectors.toList()),
        roleHistories.stream()
            .map(info -> info.toUserRoleMemberVo(getRoleTypeNameMap(tenantId)))
            .collect(Collectors.toList()));
  }

  /**
   * 通过角色id批量给用户添加角色id
   *
   * @param userId2UserRoles 用户id和角色信息
   */
  @Override
  public void addUserRoles(Map<Long, List<UserRoleDto>> userId2UserRoles) {
    // Each user's DTOs are copied into UserRole entities, keeping the user-id-to-roles shape that
    // userRoleService.addUserRoles expects.
    Map<Long, List<UserRole>> newUserRoleMap = new HashMap<>();
    for (Map.Entry<Long, List<UserRoleDto>> entry : userId2UserRoles.entrySet()) {
      newUserRoleMap.put(
          entry.getKey(), BeanUtils.copyList(null, entry.getValue(), UserRole.class));
    }
    userRoleService.addUserRoles(newUserRoleMap);
  }

  /**
   * 用户角色更新
   *
   * @param userId 用户id
   * @param ids id集合
   * @param userRoleUpdateType 操作类型
   */
  @Override
  public void updateUserRole(
      Long userId, Collection<Long> ids, UserRoleUpdateType userRoleUpdateType) {
    // Here ids are employee ids. The employees' enabled duties and org units are combined and
    // their role members become user roles. With no userId the targets are the employees' bound
    // users; otherwise every role goes to the given user.
    if (UserRoleUpdateType.ADD_BY_EMPLOYEE.equals(userRoleUpdateType)) {
      List<Long> dutyIds = dutyApi.listEnabledDutyByEmployeeIds(ids);
      List<Long> orgUnitIds = orgUnitApi.listEnabledOrgUnitByEmployeeIds(ids);
      // addAll appends the org-unit ids to the list returned by dutyApi, so that list must be
      // modifiable.
      dutyIds.addAll(orgUnitIds);

      List<RoleMember> roleMemberList = roleMemberService.listByEntityIds(dutyIds);
      if (userId == null) {
        userRoleService.addUserRoles(
            userId2UserRoles(
                roleMemberList,
                employeeApi.batchGet(ids).stream().map(EmployeeVo::getUserId)));
      } else {
        userRoleService.addUserRoles(
            Collections.singletonMap(userId, UserRole.fromRoleMembers(userId, roleMemberList)));
      }
    } else if (UserRoleUpdateType.REMOVE_BY_EMPLOYEE.equals(userRoleUpdateType)) {
      // Removals never subtract roles directly: resetUserRole rebuilds the user's roles from the
      // memberships that remain. Without a userId nothing happens.
      if (userId != null) {
        resetUserRole(userId);
      }
    } else if (UserRoleUpdateType.ADD_BY_ORG_UNIT.equals(userRoleUpdateType)) {
      // Here ids are org-unit ids. Only the bulk case with userId null is handled, giving the
      // units' role members to every user in those enabled units; with a userId this type does
      // nothing.
      List<RoleMember> roleMemberList = roleMemberService.listByEntityIds(ids);
      if (userId == null) {
        userRoleService.addUserRoles(
            userId2UserRoles(
                roleMemberList,
                orgUnitApi.listUserIdInEnabledOrgUnits(ids).stream()));
      }
    } else if (UserRoleUpdateType.REMOVE_BY_ORG_UNIT.equals(userRoleUpdateType)) {
      if (userId != null) {
        resetUserRole(userId);
      }
    } else if (UserRoleUpdateType.ADD_BY_DUTY.equals(userRoleUpdateType)) {
      // Here ids are duty ids, handled the same way as org units: only the bulk case with no
      // userId adds roles, for every user in the enabled duties.
      List<RoleMember> roleMemberList = roleMemberService.listByEntityIds(ids);
      if (userId == null) {
        userRoleService.addUserRoles(
            userId2UserRoles(
                roleMemberList,
                dutyApi.listUserIdInEnabledDuties(ids).stream()));
      }
    } else if (UserRoleUpdateType.REMOVE_BY_DUTY.equals(userRoleUpdateType)) {
      if (userId != null) {
        resetUserRole(userId);
      }
    }
  }

  private Map<Long, List<UserRole>> userId2UserRoles(List<RoleMember> roleMemberList, Stream<Long> employeeUserIds) {
    // Null and 0 ids mark records without a user and are dropped. distinct is required because
    // Collectors.toMap throws on duplicate keys, for example when one user sits in two of the
    // units.
    return employeeUserIds
            .filter(employeeUserId -> employeeUserId != null && !employeeUserId.equals(0L))
            .distinct()
            .collect(
                    Collectors.toMap(
                            Function.identity(),
                            employeeUserId -> UserRole.fromRoleMembers(employeeUserId, roleMemberList)));
  }

  /**
   * 删除用户角色
   *
   * @param userId 指定的用户
   * @param entityIds 指定的实体
   */
  @Deprecated
  @Override
  public void removeUserRoleByMemberEntityIds(Long userId, List<Long> entityIds) {
    // The entity ids are ignored; removal is done by recomputing all of the user's roles.
    resetUserRole(userId);
  }

  /**
   * 重置用户角色，按用户、机构及任职关联的角色重新生成
   *
   * @param userId 指定的用户
   */
  @Transactional(rollbackFor = Exception.class)
  @Override
  public void resetUserRole(Long userId) {
    // An id that CodeUtils.isEmptyId rejects returns at once without touching any data.
    if (CodeUtils.isEmptyId(userId)) {
      return;
    }
    // Recomputes the roles through getUserWithUserRole, copies each merged role into a UserRole
    // carrying this user id, and replaces the user's roles with them. With no roles at all,
    // resetUserRoles is still called with an empty list, so the reset still runs.
    UserWithUserRoleVo userWithRole = getUserWithUserRole(userId);
    if (CollectionUtils.isNotEmpty(userWithRole.getRoles())) {
      List<UserRole> addUserRoles =
          userWithRole.getRoles().stream()
              .map(
                  role -> {
                    UserRole userRole = BeanUtils.copyProperties(new UserRole(), role);
                    userRole.setUserId(userId);
                    return userRole;
                  })
              .collect(Collectors.toList());
      userRoleService.resetUserRoles(Collections.singletonMap(userId, addUserRoles));
    } else {
      userRoleService.resetUserRoles(Collections.singletonMap(userId, Collections.emptyList()));
    }
  }

  /** 导出所有用户 */
  private List<UserRoleExportVo> buildExportResult(
      List<User> users,
      Map<Long, Set<Long>> userRoleMap,
      Map<Long, Set<Long>> unitMap,
      Map<Long, Set<Long>> unitRoleMap,
      Map<Long, Set<Long>> dutyMap,
      Map<Long, Set<Long>> dutyRoleMap,
      Map<Long, Role> roleMap) {

    // Produces one row per role per source for each user, in the order direct, org unit, duty. A
    // user with direct role R1 and duty role R2 yields two rows, one with userRole R1 and one with
    // dutyRole R2. Comparing the size before and after detects a user with no role, who then gets
    // one plain row.
    List<UserRoleExportVo> result = new ArrayList<>();
    for (User user : users) {

      int oldSize = result.size();

      // 账号绑定的角色
      buildExportUserRole(userRoleMap, roleMap, result, user);

      // 账号关联机构绑定的角色
      buildExportOrgUnitRole(unitMap, unitRoleMap, roleMap, result, user);

      // 账号关联任职绑定的角色
      buildExportDutyRole(dutyMap, dutyRoleMap, roleMap, result, user);

      // 用户无关联角色/机构角色/任职角色
      if (result.size() == oldSize) {
        result.add(user.toUserRoleExportVo());
      }
    }

    return result;
  }

  private void buildExportDutyRole(
      Map<Long, Set<Long>> dutyMap,
      Map<Long, Set<Long>> dutyRoleMap,
      Map<Long, Role> roleMap,
      List<UserRoleExportVo> result,
      User user) {
    // Walks from user to duties to roles, so a role reached through two duties produces two rows.
    if (dutyMap.containsKey(user.getId())) {
      for (Long dutyId : dutyMap.get(user.getId())) {
        if (dutyRoleMap.containsKey(dutyId)) {
          for (Long roleId : dutyRoleMap.get(dutyId)) {
            Role role = roleMap.get(roleId);
            if (role != null) {
              UserRoleExportVo vo = user.toUserRoleExportVo();
              vo.setDutyRole(role.getName());
              result.add(vo);
            }
          }
        }
      }
    }
  }

  private void buildExportOrgUnitRole(
      Map<Long, Set<Long>> unitMap,
      Map<Long, Set<Long>> unitRoleMap,
      Map<Long, Role> roleMap,
      List<UserRoleExportVo> result,
      User user) {
    // Walks from user to units to roles; a unit with no enabled role members contributes nothing.
    if (unitMap.containsKey(user.getId())) {
      for (Long unitId : unitMap.get(user.getId())) {
        if (unitRoleMap.containsKey(unitId)) {
          for (Long roleId : unitRoleMap.get(unitId)) {
            Role role = roleMap.get(roleId);
            if (role != null) {
              UserRoleExportVo vo = user.toUserRoleExportVo();
              vo.setOrgUnitRole(role.getName());
              result.add(vo);
            }
          }
        }
      }
    }
  }

  private void buildExportUserRole(
      Map<Long, Set<Long>> userRoleMap,
      Map<Long, Role> roleMap,
      List<UserRoleExportVo> result,
      User user) {
    // Direct roles give one row each, with only the userRole column filled.
    if (userRoleMap.containsKey(user.getId())) {
      for (Long roleId : userRoleMap.get(user.getId())) {
        Role role = roleMap.get(roleId);
        if (role != null) {
          UserRoleExportVo vo = user.toUserRoleExportVo();
          vo.setUserRole(role.getName());
          result.add(vo);
        }
      }
    }
  }

  /**
   * 获取当期登录人当应用实例的菜单树
   *
   * @param appInstanceId 应用实例id
   * @return 菜单树
   */
  @Override
  public List<LoginMenuResourceTreeVo> getLoginUserMenuTree(long appInstanceId) {
    // The cache is keyed by user, tenant and app instance and is read before any role is
    // consulted, so a non-blank entry is returned without recomputation.
    long userId = getLoginUserId();
    long tenantId = getLoginTenantId();
    String cacheKey = UserCacheKey.getLoginMenuCacheKey(appInstanceId);
    String cacheString = userSessionRepository.getTenantExtraInfo(userId, tenantId, cacheKey);
    if (StringUtils.isNotBlank(cacheString)) {
      return JsonUtils.toObject(cacheString, new TypeReference<List<LoginMenuResourceTreeVo>>() {});
    }

    List<LoginMenuResourceTreeVo> vos = new ArrayList<>();
    List<RoleSimpleInfoVo> roles = listLoginUserRoles(appInstanceId);
    // With no roles, the empty list is still serialised and written to the cache.
    if (!roles.isEmpty()) {
      vos =
          roleService.getMenuResourceTreeForRoles(
              appInstanceId, roles.stream().map(RoleSimpleInfoVo::getId).collect(Collectors.toList()));
    }
    userSessionRepository.putTenantExtraInfo(userId, tenantId, cacheKey, JsonUtils.toJson(vos));

    return vos;
  }

  /**
   * 获取当期登录人当应用实例的角色列表
   *
   * @param appInstanceId 应用实例id
   * @return 角色列表
   */
  @Override
  public List<RoleSimpleInfoVo> listLoginUserRoles(Long appInstanceId) {
    long userId = getLoginUserId();
    long tenantId = getLoginTenantId();
    String cacheKey = UserCacheKey.getLoginRolesCacheKey(appInstanceId);
    String cacheString = userSessionRepository.getTenantExtraInfo(userId, tenantId, cacheKey);
    if (StringUtils.isNotBlank(cacheString)) {
      return JsonUtils.toObject(cacheString, new TypeReference<List<RoleSimpleInfoVo>>() {});
    }
    // 先加载平台角色，使平台角色的数据权限生效
    if (appInstanceId != null) {
      // Recursing with null computes and caches the platform roles and activates their data and
      // field authorization before the app-level roles are computed. If the platform list is
      // already cached, the recursion returns at once without reactivating.
      listLoginUserRoles(null);
    }
    // The session's selected role limits the result to that single role; null means every
    // remaining role is returned.
    Long selectedRoleId = userSessionRepository.currentSimpleUserSession().getSelectedRoleId();
    List<RoleSimpleInfoVo> roles =
        calLoginUserRoles(userId, appInstanceId, tenantId, selectedRoleId);
    userSessionRepository.putTenantExtraInfo(userId, tenantId, cacheKey, JsonUtils.toJson(roles));

    // 平台进入<生效中>状态的角色
    if (appInstanceId == null) {
      // Only the platform-level call, with a null app instance, activates data and field
      // authorization, using the ids of the roles just computed.
      List<Long> roleIds = roles.stream().map(RoleSimpleInfoVo::getId).collect(Collectors.toList());
      roleDataAuthApi.activeUserRoleDataAuth(roleIds);
      roleFieldAuthApi.activeUserRoleFieldAuth(roleIds);
    }

    return roles;
  }

  /**
   * 获取对应的角色列表 (过滤掉互斥组范围的角色)
   *
   * @param appInstanceId 应用实例id
   * @return 应用实例和租户维度下的角色列表
   */
  private List<RoleSimpleInfoVo> calLoginUserRoles(
      long userId, Long appInstanceId, Long tenantId, Long roleId) {
    // A disabled app instance aborts with APP_INSTANCE_DISABLED before any role is read; a null
    // app instance skips this check.
    Map<Long, Role> roleMap = Collections.emptyMap();
    if (null != appInstanceId) {
      AppInstance appInstance = appInstanceService.getAppInstance(appInstanceId);
      if (AppInstanceStatus.DISABLED.equals(appInstance.getStatus())) {
        throw new BaseI18nException(UserErrorCode.APP_INSTANCE_DISABLED);
      }
    }

    List<UserRole> userRoles = userRoleService.getByUserIdAndTenantId(userId, tenantId);

    // Rows for which UserRole.isEffective is false are dropped before any role is loaded.
    userRoles =
        userRoles.stream().filter(UserRole::isEffective).collect(Collectors.toList());

    if (CollectionUtils.isNotEmpty(userRoles)) {
      List<Long> roleIds =
          userRoles.stream().map(UserRole::getRoleId).collect(Collectors.toList());
      // Because the app-instance query keeps only enabled roles of that instance, roleMap can hold
      // fewer ids than roleIds.
      List<Role> roles;
      if (appInstanceId == null) {
        // 平台接口该方法主要用于校验对应的角色id是否存在
        roles = roleService.batchGetRole(roleIds);
      } else {
        // 普通应用显示的接口该方法主要展示启用的角色
        roles = roleService.batchGetEnabledRolesInAppInstance(roleIds, appInstanceId);
      }
      roleMap =
          roles.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
    }
    if (!roleMap.isEmpty()) {

      // 互斥组过滤角色
      List<Set<Long>> mutexEntityIdSets =
          mutexGroupService.getMutexEntityIdSets(
              appInstanceId, tenantId, Collections.singletonList(MutexLevel.ROLE));
      // Every id that findAllMutex reports among the held roles is removed, not all but one. If
      // roles 3 and 8 conflict, neither is kept and the warning lists 3,8.
      Set<Long> mutexRoleIdSet = mutexGroupService.findAllMutex(roleMap.keySet(), mutexEntityIdSets);
      if (!mutexRoleIdSet.isEmpty()) {
        mutexRoleIdSet.forEach(roleMap::remove);
        String mutexRoleIds = StringUtils.join(mutexRoleIdSet, ",");
        logger.warn("登录用户[{}]持有的以下ID角色[{}]存在冲突, 已被剔除", userId, mutexRoleIds);
      }
    }

    // 所选角色不存在
    if (roleId != null && !roleMap.containsKey(roleId)) {
      // A selected role that was filtered out (missing, not effective, not enabled in the
      // instance, or in conflict) yields an empty list rather than falling back to all roles.
      return Collections.emptyList();
    }

    // 单角色模式, 注册了多个角色，需要选中其中一个
    if (roleId != null) {
      return Collections.singletonList(roleMap.get(roleId).toRoleSimpleInfoVo());
    }

    return roleMap.values().stream()
        .map(Role::toRoleSimpleInfoVo)
        .collect(Collectors.toList());
  }

  /**
   * 登录用户角色（平台）数据权限过滤后切换进入生效状态
   */
  @Override
  public void loginUserRolesDataAuth() {
    // Uses direct USER memberships of enabled roles in the login tenant, not the user-role rows
    // that listLoginUserRoles reads, and applies no mutex filtering.
    long userId = getLoginUserId();
    long tenantId = getLoginTenantId();
    List<Role> roles = roleService.listEnabledRoleForMember(tenantId, RoleMemberType.USER, Collections.singletonList(userId));
    List<Long> roleIds = roles.stream().map(Entity::getId).collect(Collectors.toList());
    roleDataAuthApi.activeUserRoleDataAuth(roleIds);
    roleFieldAuthApi.activeUserRoleFieldAuth(roleIds);
  }

  /**
   * 获取当期登录人当应用实例的API
   *
   * @return API ID 列表
   */
  @Override
  public Set<Long> getLoginUserApiIds() {
    // The app instance comes from the request context and is part of the cache key. On a cache
    // miss the instance roles are loaded, which may first load the platform roles, and their API
    // ids are stored.
    long appInstanceId = ServiceContext.getContext().getRequestAppInstanceId();
    long userId = getLoginUserId();
    long tenantId = getLoginTenantId();
    String cacheKey = UserCacheKey.getLoginApiIdsCacheKey(appInstanceId);
    String cacheString = userSessionRepository.getTenantExtraInfo(userId, tenantId, cacheKey);
    if (StringUtils.isNotBlank(cacheString)) {
      return JsonUtils.toObject(cacheString, new TypeReference<Set<Long>>() {
      });
    }

    List<RoleSimpleInfoVo> roles = listLoginUserRoles(appInstanceId);

    Set<Long> result =
        roleService.getApiIdsForRoles(
            appInstanceId, roles.stream().map(RoleSimpleInfoVo::getId).collect(Collectors.toList()));

    userSessionRepository.putTenantExtraInfo(userId, tenantId, cacheKey, JsonUtils.toJson(result));
    return result;
  }

  private Map<String, String> getRoleTypeNameMap(long tenantId) {
    // Maps each dictionary item value to its display name for the tenant's configured role-type
    // dictionary; duplicate item values would make Collectors.toMap throw.
    return dictApi.getByCode(tenantId, userContextProperties.getRoleTypeDictCode(), false).stream()
        .collect(Collectors.toMap(DictItemMinVo::getItemValue, DictItemMinVo::getDisplayName));
  }

  /**
   * The last two headers are the role code and role name columns. handleExportUsers derives its
   * role indexes 5 and 6 from this array's length, so any new fixed column must go before them.
   */
  private static final String[] EXPORT_HEADERS = {
    "用户名", "姓名", "邮箱", "手机号", "备注", "已分配角色编码", "已分配角色名称"
  };

  public void exportUser(UserExportDto dto, HttpServletResponse response) {
    // Reads users page by page into exportData, then writes the header row, the data rows and an
    // optional dictionary sheet to the response, finishing the writer at the end.
    Long tenantId = ServiceContext.getContext().getRequestTenantId();

    List<List<Object>> exportData = new ArrayList<>();
    int pageSize = dto.getPageSize();
    int loadedSize = 0;
    // A non-positive page size means export everything: pages of the configured maximum are read
    // from page 0 until a short page arrives. The local pageSize keeps the requested total.
    if (pageSize <= 0) {
      dto.setPageSize(userContextProperties.getUserExportMaxPageSize());
      dto.setCurrent(0);
    }
    do {
      // With a requested total of 2500 and a maximum of 1000, the requests ask for 1000, 1000 and
      // then 500 rows, and the loop stops once loadedSize reaches 2500.
      if (pageSize > 0) {
        dto.setPageSize(Math.min(userContextProperties.getUserExportMaxPageSize(), pageSize - loadedSize));
      }
      UserQuery userQuery = UserQuery.fromUserPageDto(dto, tenantId);
      List<User> users = userService.pageQueryUser(userQuery, dto);
      loadedSize += users.size();
      if (!users.isEmpty()) {
        handleExportUsers(tenantId, users, exportData);
      }
      // A page shorter than the one requested means the data has run out, which is also the only
      // way the unlimited mode ends.
      if (users.size() < dto.getPageSize()) {
        break;
      }
      dto.setCurrent(dto.getCurrent() + 1);
    } while (loadedSize != pageSize || loadedSize == 0);

    // The header row is the fixed headers followed by the user_user extension headers, matching
    // the row layout that handleExportUsers builds.
    EasyExcelExport.ExcelDataAppender excelDataAppender =
            EasyExcelExportBuilder.anEasyExcelExport()
                    .withExportName(dto.getExportFileName() + ".xlsx")
                    .withHeaderRowNames(
                            (String[]) ArrayUtils.addAll(EXPORT_HEADERS, getExtImportHelper().getExtHeaders("user_user").toArray(new String[0])))
            .build()
            .appendExportWeb(response);
    excelDataAppender.appendList(exportData);

    // When the helper returns a pair, a second sheet holding the enumeration dictionaries is
    // written with its own sheet definition.
    Pair<WriteSheet, List<List<Object>>> enumDictSheetPair = getExtImportHelper().generateEnumDictWriteSheetAndData("user_user");
    if (null != enumDictSheetPair) {
      excelDataAppender.appendList(enumDictSheetPair.getLeft(), enumDictSheetPair.getRight());
    }
    // 写出完成后关闭
    excelDataAppender.finish();
  }

  @Override
  public Map<String,Long> countWorkbenchInfo(Integer countType) {
    // The role types of the caller's enabled roles in the request tenant decide the view: admin
    // gives 0 (platform counts), tenant_admin gives 1 (tenant counts), and anything else gives 2
    // (the caller's own role count).
    Map<String, Long> result = MapUtil.newHashMap(4);

    List<EnabledUserRole> enabledUserRoles = userRoleService.listEnabledUserRole(Collections.singleton(ServiceContext.getContext().getRequestUserId()), ServiceContext.getContext().getRequestTenantId());
    // 角色类型集合
    Set<String> roleTypeSet = enabledUserRoles.stream().map(EnabledUserRole::getRoleType).collect(Collectors.toSet());

    if(countType == null ){
      if(roleTypeSet.contains("admin")){
        countType = 0;
      } else if (roleTypeSet.contains("tenant_admin")){
        countType = 1;
      } else {
        countType = 2;
      }
    }else {
        // An explicit type 0 or 1 is accepted only if the caller holds the matching role type. 2
        // and every other value pass this check, and a value outside 0 to 2 returns an empty map.
        boolean noPermission = (countType.equals(0) && !roleTypeSet.contains("admin"))
                        || (countType.equals(1)  && !roleTypeSet.contains("tenant_admin"));
        if (noPermission) {
          throw new BaseI18nException(UserErrorCode.NO_PERMISSION);
        }
    }
    switch (countType) {
      case 0:
        countWorkbenchPlatformInfo(result);
        break;
      case 1:
        countWorkbenchTenantInfo(result);
        break;
      case 2:
        // For type 2, roleNum is the number of the caller's enabled user-role entries already
        // loaded above; no further query is made.
        result.put("roleNum", Long.valueOf(enabledUserRoles.size()));
        break;
      default:
        break;
    }
    return result;
  }

  private void countWorkbenchPlatformInfo(Map<String,Long> result){
    // The queries carry no tenant restriction, so these counts cover the whole platform.
    result.put("tenantNum", tenantService.countTenant(new TenantQuery()));
    result.put("appInstanceNum", appInstanceService.countAppInstance(new AppInstanceWithTemplateNameQuery()));
    result.put("userNum", userService.countAll());
    result.put("roleNum", roleService.countRole(new RoleQuery()));
  }

  private void countWorkbenchTenantInfo(Map<String,Long> result){
    Long tenantId = ServiceContext.getContext().getRequestTenantId();
    // Every count here is limited to the request tenant; adminNum counts users holding an enabled
    // tenant_admin role.
    result.put("adminNum", userRoleService.countEnabledRoleTypeUser("tenant_admin", tenantId));
    AppInstanceWithTemplateNameQuery appInstanceQuery = new AppInstanceWithTemplateNameQuery();
    appInstanceQuery.setTenantId(tenantId);
    result.put("appInstanceNum", appInstanceService.countAppInstance(appInstanceQuery));
    UserQuery userQuery = new UserQuery();
    userQuery.setTenantId(tenantId);
    result.put("userNum", userService.countUser(userQuery));
    RoleQuery roleQuery = new RoleQuery();
    roleQuery.setTenantId(tenantId);
    result.put("roleNum", roleService.countRole(roleQuery));
  }

  private void handleExportUsers(Long tenantId, List<User> users, List<List<Object>> exportData) {
    // 构建用户基本数据
    Map<Long, List<Object>> userMap = MapUtil.newHashMap(users.size());
    Map<Long, User> userGroupById = users.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
    for (User user : users) {
      List<Object> data = new ArrayList<>();
      userMap.put(user.getId(), data);
      exportData.add(data);
      data.add(user.getLoginName());
      data.add(user.getName());
      data.add(user.getEmail());
      data.add(user.getMobile());
      data.add(user.getRemark());
    }

    // 填充用户角色数据
    List<EnabledUserRole> enabledUserRoles = userRoleService.listEnabledUserRole(users.stream().map(Entity::getId).collect(Collectors.toList()), tenantId);
    // With seven headers these indexes are 5 and 6, the two cells right after the five base
    // columns.
    int roleCodeIndex = EXPORT_HEADERS.length - 2; // 角色编码下标
    int roleNameIndex = EXPORT_HEADERS.length - 1; // 角色名称下标
    for (EnabledUserRole enabledUserRole : enabledUserRoles) {
      List<Object> data = userMap.get(enabledUserRole.getUserId());
      // 拼接角色信息
      if (data.size() >= EXPORT_HEADERS.length) {
        // From the second role on, each cell is removed and reinserted with the new value joined
        // by "、". Roles (r1, Role One) and (r2, Role Two) give r1、r2 and Role One、Role Two.
        data.add(roleCodeIndex, data.remove(roleCodeIndex) + "、" + enabledUserRole.getRoleCodeName());
        data.add(roleNameIndex, data.remove(roleNameIndex) + "、" + enabledUserRole.getRoleName());
      } else {
        data.add(enabledUserRole.getRoleCodeName());
        data.add(enabledUserRole.getRoleName());
      }
    }

    // 补全user ext属性
    userMap.forEach((userId, rowData) -> {
      // A user with no enabled role gets two empty cells, so the extension columns start at the
      // same index in every row.
      if (rowData.size() < EXPORT_HEADERS.length) {
        rowData.add("");
        rowData.add("");
      }
      User rowUser = userGroupById.get(userId);
      rowData.addAll(getExtImportHelper().extMap2ObjectList("user_user", rowUser.getExtMap()));
    });
  }

  /**
   * 登录角色列表
   *
   * @return 登录角色列表
   */
  @Override
  public List<RoleSimpleInfoVo> listSelectRoles() {
    // Returns the platform-level roles of the current login with mutex conflicts removed and no
    // selected-role restriction, the same list single-role login offers.
    return calLoginUserRoles(getLoginUserId(), null, getLoginTenantId(), null);
  }

  /**
   * [接口] 全局配额-用户模块-通过组织机构ID+角色标识 获取用户ID列表
   * 1.如果存在对应组织机构维度存在禁用或者删除则返回空集合
   *
   * @param orgUnitId 组织机构ID
   * @param roleCode 角色标识
   * @return 用户ID列表
   */
  @Override
  public List<Long> listEnabledUserIdInOrgUnitAndHasRole(Long orgUnitId, String roleCode) {
    // Empty inputs, an unknown or disabled role, or no enabled users in the enabled unit all give
    // an empty list. Otherwise only the users that userRoleService confirms hold the role remain.
    if (CodeUtils.isEmptyId(orgUnitId) || StringUtils.isBlank(roleCode)) {
      return Collections.emptyList();
    }
    Role role = roleService.findByCodeName(roleCode, ServiceContext.getContext().getRequestTenantId());
    if (role == null || RoleStatus.DISABLED.equals(role.getStatus())) {
      // 角色不存在或被禁用
      return Collections.emptyList();
    }
    // 存在机构组织维度存在禁用或者删除则返回空集合
    List<Long> userIds = orgUnitApi.listEnabledUserIdInEnabledOrgUnits(Collections.singleton(orgUnitId));
    if (userIds.isEmpty()) {
      return Collections.emptyList();
    }
    return userRoleService.filterUserHasRole(userIds, role.getId());
  }

  /**
   * [接口] 全局配额-用户模块-通过组织机构标识+角色标识 获取用户ID列表
   * 1.如果存在对应组织机构维度存在禁用或者删除则返回空集合
   *
   * @param orgUnitCode 组织机构标识
   * @param roleCode 角色标识
   * @return 用户ID列表
   */
  @Override
  public List<Long> listEnabledUserIdByOrgUnitCodeAndHasRole(String orgUnitCode, String roleCode) {
    if (StringUtils.isBlank(orgUnitCode) || StringUtils.isBlank(roleCode)) {
      return Collections.emptyList();
    }
    // Only the first unit matching the code is used. A disabled unit returns an empty list before
    // the id-based method repeats its own checks.
    List<OrgUnitSimpleVo> list = orgUnitApi.listByCodes(Collections.singleton(orgUnitCode));
    if (list.isEmpty()) {
      return Collections.emptyList();
    }
    OrgUnitSimpleVo orgUnit = list.get(0);
    if (BasicStatus.DISABLED.equals(orgUnit.getStatus())) {
      return Collections.emptyList();
    }
    return listEnabledUserIdInOrgUnitAndHasRole(orgUnit.getId(), roleCode);
  }

  /**
   * 给外部绑定创建用户
   * @param dto 参数
   * @return 用户ID
   */
  @Override
  public long createUserForBinding(UserCreateForBindingDto dto) {
    // Goes through the private createUser, so the same mobile, email and password checks apply and
    // the user joins dto.getTenantId().
    User user = User.fromUserCreateForBindingDto(dto);
    this.createUser(user, dto.getTenantId());
    // 角色处理
    if (dto.getRoleCodes() != null && !dto.getRoleCodes().isEmpty()) {
      // Codes with no role in that tenant are ignored. Each role found gets a USER role member and
      // the matching user-role rows, and both are written here.
      List<Role> roles = roleService.batchGetRoleByCodes(dto.getRoleCodes(), dto.getTenantId());
      if (!roles.isEmpty()) {
        IdNameVo userVo = new IdNameVo(user.getId(), user.getName());
        List<RoleMember> roleMembers = roles.stream().map(role->RoleMember.build(role, RoleMemberType.USER, userVo)).collect(Collectors.toList());
        roleService.batchAddRoleMember(roleMembers);
        userRoleService.addUserRoleByRoleMembers(roleMembers);
      }
    }
    // The binding is processed last, once the user has an id and its roles exist.
    if (dto.getBindingDto() != null) {
      this.processUserBinding(user, dto.getBindingDto());
    }
    return user.getId();
  }

  /**
   * 获取用户ID对应的邮箱映射
   *
   * @param ids 用户ID集合
   * @return 用户ID 邮箱映射
   */
  @Override
  public Map<Long, String> getEmailMap(Collection<Long> ids) {
    return userService.batchGetSimpleUser(ids).stream()
            .collect(Collectors.toMap(SimpleUser::getId, SimpleUser::getEmail));
  }

  /**
   * 设置applicationContext
   *
   * @param applicationContext applicationContext
   * @throws BeansException 异常
   */
  @Override
  public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

  private CeritificateApi getCeritificateApi() {
    // Resolved on first use and then reused for the life of this service instance.
    if (ceritificateApi == null) {
      ceritificateApi = applicationContext.getBean(CeritificateApi.class);
    }
    return ceritificateApi;
  }

  private ExtImportHelper getExtImportHelper() {
    // Resolved on first use, like the certificate API; only the export path calls this getter.
    if (extImportHelper == null) {
      extImportHelper = applicationContext.getBean(ExtImportHelper.class);
    }
    return extImportHelper;
  }

  /**
   * 获取当前登录人在当前租户所有应用实例中可访问的接口编码
   */
  @Override
  public Set<String> getLoginUserApiCodes() {
    // The key has no app-instance part, so one cached set covers every app instance of the tenant.
    long userId = getLoginUserId();
    long tenantId = getLoginTenantId();
    String cacheKey = UserCacheKey.getLoginApiCodesCacheKey();
    String cacheString = userSessionRepository.getTenantExtraInfo(userId, tenantId, cacheKey);
    if (StringUtils.isNotBlank(cacheString)) {
      return JsonUtils.toObject(cacheString, new TypeReference<Set<String>>() {
      });
    }
    // Platform roles are used, so this call also activates data and field authorization when the
    // platform roles were not yet cached.
    List<Long> roleIds = listLoginUserRoles(null).stream().map(RoleSimpleInfoVo::getId).collect(Collectors.toList());
    Set<Long> resourceIds = roleIds.isEmpty() ? Collections.emptySet()
        : roleService.listMenuResourcesForRoles(roleIds).stream().map(RoleMenuResource::getResourceId).collect(Collectors.toSet());
    // API resources keep only the id of the API they bind; its code comes from the API registry
    Set<Long> apiIds = resourceIds.isEmpty() ? Collections.emptySet()
        : appInstanceService.batchGetApiResourceByParents(resourceIds).stream()
            .map(AppInstanceResource::getBindEntityId)
            .collect(Collectors.toSet());
    // ApiDatasourceApi is looked up from the context on each uncached call. Any empty intermediate
    // set short-circuits to an empty, still cached, result.
    Set<String> result = apiIds.isEmpty() ? new HashSet<>()
        : applicationContext.getBean(ApiDatasourceApi.class).batchGetApi(apiIds).stream()
            .map(ApiDatasourceVo::getCode)
            .collect(Collectors.toSet());
    userSessionRepository.putTenantExtraInfo(userId, tenantId, cacheKey, JsonUtils.toJson(result));
    return result;
  }

  /**
   * 预先加载当前登录用户的角色与接口编码缓存
   */
  @Override
  public void initLoginUserCache() {
    // Roles are loaded first so their authorization is active; getLoginUserApiCodes then reuses
    // the cached platform roles instead of computing them again.
    listLoginUserRoles(null);
    getLoginUserApiCodes();
  }

  /**
   * 分页查询所有租户的用户
   */
  @Override
  public Page<UserListInfoVo> queryAllUser(UserPageDto queryDto) {
    // Passing a null tenant to UserQuery builds the query without a tenant restriction, reusing
    // the same count and certificate handling as queryUser.
    return doQuery(queryDto, UserQuery.fromUserPageDto(queryDto, null));
  }

  /**
   * 分页查询不属于当前租户的用户
   */
  @Override
  public Page<UserListInfoVo> queryUserWithoutBindingTenant(UserPageDto queryDto) {
    // The login tenant is set as an exclusion, so the page lists users who are not members of it.
    UserQuery userQuery = UserQuery.fromUserPageDto(queryDto, null);
    userQuery.setExcludeTenantId(getLoginTenantId());
    return doQuery(queryDto, userQuery);
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void addUserToCurrentTenant(UserIdsDto dto) {
    // Each user is added only if not yet a member, so repeated ids and existing members cause no
    // duplicates.
    long tenantId = getLoginTenantId();
    dto.getUserIds().forEach(userId -> tenantService.addUserToTenantIfNotExisted(userId, tenantId));
  }

  /**
   * 移出当前租户, 同时清理用户在该租户的角色成员关系
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public void removeUserFromCurrentTenant(UserIdsDto dto) {
    // Removing the membership and cleaning USER role members are both limited to the login tenant
    // and run in one transaction.
    long tenantId = getLoginTenantId();
    dto.getUserIds().forEach(userId -> tenantService.removeTenantUserMember(tenantId, userId));
    roleService.cleanRoleMemberForEntityIdsInTenant(RoleMemberType.USER, dto.getUserIds(), tenantId);
  }

  /**
   * 当前租户中直接(以用户成员)持有这些已启用角色的用户
   */
  @Override
  public List<Long> listUserIdByRoleCodes(Collection<String> roleCodes) {
    // Roles are resolved by code in the login tenant, and only USER-type members count, so users
    // holding a role only through an org unit or duty are not returned. distinct drops repeats for
    // users who hold several of the roles.
    if (CollectionUtils.isEmpty(roleCodes)) {
      return Collections.emptyList();
    }
    List<Long> roleIds = roleService.batchGetRoleByCodes(roleCodes, getLoginTenantId()).stream()
        .map(Role::getId).collect(Collectors.toList());
    if (roleIds.isEmpty()) {
      return Collections.emptyList();
    }
    return roleService.listMembersByEnabledRoleIds(roleIds).stream()
        .filter(m -> RoleMemberType.USER.equals(m.getMemberType()))
        .map(RoleMember::getMemberEntityId)
        .distinct()
        .collect(Collectors.toList());
  }

  @Override
  public List<Long> listAllUserId() {
    return userService.listAllUserId();
  }
}
