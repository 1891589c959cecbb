/*
 * Application-layer service for app instances within tenants. It covers creation and editing,
 * paged and role-based listing, and menu initialisation from selected resources. It also syncs
 * report and low-code form pages into the resource tree and moves resources and menus between
 * instances or environments. Most calls resolve the tenant or user from the login context, then
 * delegate to AppInstanceService, MenuItemService, TenantService and UserRoleService, with
 * idWorker supplying ids for rows built here. Two transfer pairs exist:
 * getAppFormPageResourceMenuVo feeds importAppFormPageResourceMenu, and queryExportData writes the
 * two-sheet workbook that importData reads back. Both imports match existing rows by code, so each
 * parent must be found or created before its children.
 */
package com.renrelin.mp.user.application.service;

import org.springframework.web.multipart.MultipartFile;
import com.alibaba.excel.EasyExcelFactory;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nColumnDto;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nValueDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuDto;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuImportDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceTenantPageDto;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageMenuVo;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageResourceMenuVo;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageResourceVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceTenantVo;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceBaseInfoQueryDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateForTenantDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceLowCodePageSyncDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceMenuInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceModifyDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstancePageDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceReportPageSyncDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceResourceImportDto;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.appinstance.enums.MenuInitType;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceBaseInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstancePageResourceVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceResourceMinVo;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceGroup;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceListInfoVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.enums.MenuSource;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceWithTemplateName;
import com.renrelin.mp.user.domain.appinstance.repository.query.AppInstanceWithTemplateNameQuery;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResource;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.domain.user.entity.UserRole;
import com.renrelin.mp.user.domain.user.service.UserRoleService;
import com.renrelin.mp.user.infra.config.TenantInitProperties;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.support.AbstractLoginInfoSupportService;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.validation.Valid;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

@Validated
public class AppInstanceApplicationService extends AbstractLoginInfoSupportService implements AppInstanceApi {

    /**
     * 菜单多语言所在的业务表名, 与 MenuItemService 的 @I18nParam 一致
     */
    private static final String MENU_ITEM_TABLE = "user_menu_item";

    private final AppInstanceService appInstanceService;
    private final MenuItemService menuItemService;
    private final BusinessI18nQueryService businessI18nQueryService;
    private final UserRoleService userRoleService;
    private final TenantService tenantService;
    private final UserContextProperties userContextProperties;
    private final IdWorker idWorker;
    /**
     * Fixed to PAGE and CUSTOM by the constructor and passed as the node types to
     * getSelectResourceTree.
     */
    private final List<ResourceType> resourceTreeNodeTypes;

    /**
     * Defaults to true; when configured false, getAppBaseInfo insists on a non-blank appUrl.
     */
    @Value("${mp.uc.enableGetAppBaseInfoById:true}")
    private boolean enableGetAppBaseInfoById;

    /**
     * Injected with required = false, so it may be null; initAppInstanceMenu then runs without any
     * lock.
     */
    private final LockService lockService;

    public AppInstanceApplicationService(AppInstanceService appInstanceService, UserRoleService userRoleService, TenantService tenantService, UserContextProperties userContextProperties, IdWorker idWorker, @Autowired(required = false) LockService lockService,
                                         MenuItemService menuItemService, BusinessI18nQueryService businessI18nQueryService) {
        this.appInstanceService = appInstanceService;
        this.menuItemService = menuItemService;
        this.businessI18nQueryService = businessI18nQueryService;
        this.userRoleService = userRoleService;
        this.tenantService = tenantService;
        this.userContextProperties = userContextProperties;
        this.idWorker = idWorker;
        this.resourceTreeNodeTypes = new ArrayList<>();
        this.resourceTreeNodeTypes.add(ResourceType.PAGE);
        this.resourceTreeNodeTypes.add(ResourceType.CUSTOM);
        this.lockService = lockService;
    }

    /**
     * 创建实例
     *
     * @param dto 实例数据
     * @return 实例id
     */
    @Transactional(rollbackFor = Exception.class)
    public long createAppInstance(@Valid AppInstanceCreateDto dto) {
        long tenantId = getLoginTenantId();
        return createAppInstance(dto, tenantId);
    }

    /**
     * 创建实例
     *
     * @param dto 实例数据
     * @return 实例id
     */
    @Transactional(rollbackFor = Exception.class)
    public long createAppInstanceForTenant(@Valid AppInstanceCreateForTenantDto dto) {
        // The tenant comes from the dto rather than the login context, so an instance can be
        // created for another tenant.
        long tenantId = dto.getTenantId();
        return createAppInstance(dto, tenantId);
    }

    /**
     * Shared by both create entry points. It builds the entity for the given tenant, fills a
     * default access URL when none was given, stores it, then calls refreshAppTemplateInstanceNum
     * for its tenant and template. When a URL was supplied no id is assigned here, so the returned
     * id is whatever the entity carries after appInstanceService.createAppInstance.
     */
    private Long createAppInstance(AppInstanceCreateDto dto, long tenantId) {
        // 创建实例
        AppInstance appInstance = AppInstance.fromAppInstanceCreateDto(dto, tenantId);
        // 访问地址为空时候使用默认访问规则
        if (StringUtils.isBlank(appInstance.getAccessUrl())) {
            Tenant tenant = tenantService.getTenant(tenantId);
            TenantInitProperties tenantInit = userContextProperties.getTenantInit();
            // Falls back to the configured default host when the tenant has no hostname.
            String host = StringUtils.defaultIfBlank(tenant.getHostname(), tenantInit.getDefaultHost());
            // The id is taken before the insert because the default URL embeds it, so it must be
            // set before buildAppInstanceAccessUrl is called.
            appInstance.setId(idWorker.nextId());
            appInstance.setAccessUrl(CodeUtils.buildAppInstanceAccessUrl(host, tenantInit.getDefaultInstancePath(), appInstance.getId()));
        }
        appInstanceService.createAppInstance(appInstance);
        // 刷新相关数据
        tenantService.refreshAppTemplateInstanceNum(appInstance.getTenantId(), appInstance.getAppTemplateId());
        return appInstance.getId();
    }

    /**
     * 修改实例信息
     *
     * @param dto 实例信息
     */
    @Transactional(rollbackFor = Exception.class)
    public void modifyAppInstance(@Valid AppInstanceModifyDto dto) {
        // Loads the stored instance, applies the dto through update and writes the whole entity
        // back.
        AppInstance appInstance = appInstanceService.getAppInstance(dto.getId());
        appInstance.update(dto);
        appInstanceService.modifyAppInstance(appInstance);
    }

    /**
     * 查询实例详细信息
     *
     * @param id 实例id
     * @return 实例详细信息
     */
    public AppInstanceInfoVo getAppInstance(long id) {
        AppInstanceWithTemplateName appInstance = appInstanceService.getAppInstanceWithTemplateName(id);
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
        }
        return appInstance.toAppInstanceInfoVo();
    }

    /**
     * 根据实例id启用实例
     *
     * @param id 实例id
     */
    @Transactional(rollbackFor = Exception.class)
    public void enableAppInstance(long id) {
        appInstanceService.enableAppInstance(id);
    }

    /**
     * 根据实例id禁用实例
     *
     * @param id 实例id
     */
    @Transactional(rollbackFor = Exception.class)
    public void disableAppInstance(long id) {
        appInstanceService.disableAppInstance(id);
    }

    /**
     * 查询实例集合
     *
     * @param dto 查询条件及分页查询条件
     * @return 实例数据列表
     */
    public Page<AppInstanceListInfoVo> queryAppInstance(@Valid AppInstancePageDto dto) {
        return queryAppInstanceByTenantId(getLoginTenantId(), dto);
    }


    /**
     * 根据租户id查询实例集合
     *
     * @param dto 查询条件及分页查询条件
     * @return 实例数据列表
     */
    public Page<AppInstanceListInfoVo> queryAppInstanceByTenantId(Long tenantId, AppInstancePageDto dto) {
        AppInstanceWithTemplateNameQuery query = AppInstanceWithTemplateNameQuery.fromAppInstancePageDto(dto, tenantId);
        long count = appInstanceService.countAppInstance(query);
        // With no matches the page query is skipped and an empty page with current 0 and total 0
        // is returned. The page query itself receives dto and tenantId rather than the query built
        // above.
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<AppInstanceWithTemplateName> appInstances = appInstanceService.pageQueryAppInstance(dto, tenantId);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, appInstances.stream().map(AppInstanceWithTemplateName::toAppInstanceListInfoVo).collect(Collectors.toList()));
    }

    /**
     * 根据id列表查询实例资源信息
     *
     * @param appInstanceResourceIds 资源id列表
     * @return 资源基本信息
     */
    public List<AppInstanceResourceMinVo> getAppInstanceResourceMinVos(Collection<Long> appInstanceResourceIds) {
        // Null or empty input returns an empty list without a service call. The ids are copied
        // into a list because batchGetResources takes a List.
        if (!CollectionUtils.isEmpty(appInstanceResourceIds)) {
            return appInstanceService.batchGetResources(new ArrayList<>(appInstanceResourceIds)).stream().map(AppInstanceResource::toMinVo).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * 初始化实例信息
     *
     * @param dto 实例初始化信息
     */
    @Transactional(rollbackFor = Exception.class)
    public void initAppInstance(@Valid AppInstanceInitDto dto) {
        appInstanceService.initAppInstance(dto);
    }

    /**
     * 初始化实例菜单信息
     *
     * @param dto 实例菜单初始化
     */
    @Transactional(rollbackFor = Exception.class)
    public void initAppInstanceMenu(@Valid AppInstanceMenuInitDto dto) {
        boolean isGetLock = false;
        // One lock per instance id, so menu initialisation for different instances can run at the
        // same time.
        String lockKey = String.format("LOCK:initAppInstanceMenu:%s", dto.getAppInstanceId());
        if (null != lockService) {
            isGetLock = lockService.tryLock(lockKey, TimeUnit.SECONDS, 1, 30);
        }
        try {
            // Fails fast with MENU_INIT_IS_RUNNING when a lock service exists but the lock was not
            // obtained. Without a lock service this check never fires.
            if (!isGetLock && null != lockService) {
                throw new BaseI18nException(UserErrorCode.MENU_INIT_IS_RUNNING);
            }

            List<AppInstanceMenuInitDto.SelectedResourceItem> itemList = dto.getSelectedResourceItemList();
            // 转换成map
            Map<Long, List<Long>> selectResources = new LinkedHashMap<>(itemList.size());
            for (AppInstanceMenuInitDto.SelectedResourceItem selectedResourceItem : itemList) {
                // 当前为主页面类型,向map中插入一条空数据
                if (ResourceType.PAGE.equals(selectedResourceItem.getResourceType())) {
                    // putIfAbsent keeps elements already collected when a page comes after its
                    // elements, so [BUTTON 11 parent 10, PAGE 10] still gives {10:[11]}.
                    selectResources.putIfAbsent(selectedResourceItem.getResourceId(), new ArrayList<>());
                    continue;
                }
                // 当前为副页面类型,向map对应主页面添加页面元素
                List<Long> selectElementResourceIds = selectResources.computeIfAbsent(selectedResourceItem.getResourceParentId(), k -> new ArrayList<>());
                selectElementResourceIds.add(selectedResourceItem.getResourceId());
            }

            AppInstanceInitDto initDto = new AppInstanceInitDto();
            initDto.setAppInstanceId(dto.getAppInstanceId());
            initDto.setSelectResources(selectResources);
            // FULL_INIT, with true as the second argument, hands the whole selection to
            // initAppInstanceWithTenantAdminRole in one call.
            initDto.setInitType(MenuInitType.FULL_INIT);

            // 保存菜单
            appInstanceService.initAppInstanceWithTenantAdminRole(initDto, true);
        } finally {
            // Unlocks only after a successful tryLock, so a failed attempt never releases a lock
            // held by another caller.
            if (isGetLock) {
                lockService.unlock(lockKey);
            }
        }
    }

    /**
     * 获取实例所有可选页面资源树
     *
     * @param appInstanceId 实例ID
     * @return 可选树节点信息
     */
    public List<SelectTreeNodeVo> getAppInstancePageResourceTree(long appInstanceId) {
        return appInstanceService.getSelectResourceTree(appInstanceId, resourceTreeNodeTypes, Arrays.asList(ResourceType.PAGE, ResourceType.CUSTOM));
    }

    /**
     * 获取实例下所有页面元素资源（按钮等信息）
     *
     * @param appInstanceId 应用实例id
     * @return 页面元素树
     */
    public List<AppInstancePageResourceVo> getAppInstanceElementResourceTree(long appInstanceId) {
        return appInstanceService.getElementResourceTree(appInstanceId);
    }

    /**
     * 获取当前租户实例列表(实例Id，实例名)
     *
     * @return 实例列表
     */
    public List<IdNameVo> listAppInstances() {
        return appInstanceService.listAppInstanceInTenant(getLoginTenantId()).stream().map(AppInstance::toIdNameVo).collect(Collectors.toList());
    }


    /**
     * Only roles that are ENABLED and effective count, and with none the instance query is
     * skipped. A null containsDisabled is treated like false, listing enabled instances only.
     */
    public List<MyAppInstanceListInfoVo> listMyAppInstances(Boolean containsDisabled) {
        // 1. 查询用户角色
        long loginUserId = getLoginUserId();
        Set<Long> roleIdSet = userRoleService.getByUserIds(Collections.singletonList(loginUserId)).stream().filter(ur -> RoleStatus.ENABLED.equals(ur.getStatus()) && ur.isEffective()).map(UserRole::getRoleId).collect(Collectors.toSet());
        if (roleIdSet.isEmpty()) {
            return Collections.emptyList();
        }
        // 2. 查询拥有角色的应用实例
        List<AppInstance> appInstances;
        if(Boolean.TRUE.equals(containsDisabled)){
            appInstances = appInstanceService.listByRoleIds(roleIdSet);
        } else {
            appInstances = appInstanceService.listEnabledByRoleIds(roleIdSet);
        }

        return appInstances.stream().map(AppInstance::toMyAppInstanceListInfoVo).collect(Collectors.toList());
    }

    public MyAppInstanceGroup groupMyAppInstances(Boolean containsDisabled) {
        List<MyAppInstanceListInfoVo> myAppInstanceListInfoVoList =  listMyAppInstances(containsDisabled);
        // Returns null, not an empty group, when the user has no instances.
        if (CollectionUtils.isEmpty(myAppInstanceListInfoVoList)) {
            return null;
        }

        // 组装成约定好的返回格式
        MyAppInstanceGroup group = new MyAppInstanceGroup();
        group.setAppInstanceListInfoList(myAppInstanceListInfoVoList);
        return group;
    }

    /**
     * 获取实例应用角色已分配的所有资源(包含非主要分组资源) 包含PAGE + BUTTON
     *
     * @param id 应用实例id
     * @return 该应用实例ID所有勾选的页面和按钮
     */
    public Map<Long, List<Long>> getAppInstanceSelectedResources(long id) {
        return appInstanceService.getAppInstanceSelectedResources(id);
    }

    @Override
    public List<MyAppInstanceListInfoVo> listByIds(List<Long> ids) {
        List<AppInstance> appInstanceList =  appInstanceService.listByIds(ids);
        return appInstanceList.stream().map(AppInstance::toMyAppInstanceListInfoVo).collect(Collectors.toList());
    }

    public AppInstanceBaseInfoVo getAppBaseInfo(@Valid AppInstanceBaseInfoQueryDto dto) {
        // When id lookups are disabled by configuration, a blank appUrl is rejected with
        // EMPTY_VALUE; otherwise the dto is passed on without this check.
        if (!enableGetAppBaseInfoById && StringUtils.isBlank(dto.getAppUrl())) {
            throw new BaseI18nException(UserErrorCode.EMPTY_VALUE, "appUrl");
        }
        return appInstanceService.getAppBaseInfo(dto);
    }

    /**
     * For every listed instance, makes sure a parent custom resource with the configured report
     * parent code exists. It also makes sure a REPORT page for the report id sits under that
     * parent, renaming the page when it already exists. Both lookups are keyed by instance id and
     * keep the first row on duplicates. Renames are written one by one inside the loop, while new
     * parents and pages are collected and inserted together at the end.
     */
    @Transactional(rollbackFor = Exception.class)
    public void syncDataEaseReportPage(AppInstanceReportPageSyncDto dto) {
        // 1. 获取原有资源
        Map<Long, AppInstanceResource> parentResourceMap = appInstanceService.listResourceByAppInstanceIdsAndCode(dto.getAppInstanceIds(), userContextProperties.getDataEaseResourceCode())
                .stream().collect(Collectors.toMap(BusinessEntityWithAppInstance::getAppInstanceId, Function.identity(), (a, b) -> a));
        Map<Long, AppInstanceResource> existedResourceMap = appInstanceService.listCustomReportPageResource(dto.getAppInstanceIds(), dto.getReportId())
                .stream().collect(Collectors.toMap(BusinessEntityWithAppInstance::getAppInstanceId, Function.identity(), (a, b) -> a));

        List<AppInstanceResource> newResources = new ArrayList<>();
        // 2. 遍历应用实例，进行分类别处理
        for (Long appInstanceId : dto.getAppInstanceIds()) {
            // 2.1 如果没有父级资源，则创建
            AppInstanceResource parentResource = parentResourceMap.computeIfAbsent(appInstanceId, aid -> {
                // The parent is created before the existence check on the page, so a missing
                // parent is queued even when the page already exists. It lands in newResources
                // ahead of its child, and storing it in the map lets a repeated instance id reuse
                // it.
                AppInstanceResource parent = AppInstanceResource.createBaseCustomResource(userContextProperties.getDataEaseResourceCode(), userContextProperties.getDataEaseResourceName(), AppInstanceResourceLinkType.DEFAULT);
                parent.setAppInstanceId(aid);
                parent.setSortNo(999);
                parent.setId(idWorker.nextId());
                newResources.add(parent);
                return parent;
            });
            // 2.2 如果子级资源已存在，则设置名字，待更新
            if (existedResourceMap.containsKey(appInstanceId)) {
                AppInstanceResource resource = existedResourceMap.get(appInstanceId);
                resource.setName(dto.getReportName());
                appInstanceService.batchUpdateResources(Collections.singletonList(resource));
                continue;
            }
            // 2.3 不存在则新建
            AppInstanceResource resource = AppInstanceResource.createBaseCustomResource(dto.getReportId(), dto.getReportName(), AppInstanceResourceLinkType.DEFAULT);
            resource.setPageType(PageType.REPORT);
            resource.setReportPageId(dto.getReportId());
            resource.setParentId(parentResource.getId());
            // allParentId is the parent's chain, or "|" when blank, followed by the parent id and
            // "|". A top-level parent with id 7 gives "|7|"; a parent with chain "|3|" and id 7
            // gives "|3|7|".
            resource.setAllParentId(StringUtils.defaultIfBlank(parentResource.getAllParentId(), "|") + parentResource.getId() + "|");
            resource.setId(idWorker.nextId());
            resource.setSortNo(0);
            resource.setAppInstanceId(appInstanceId);
            newResources.add(resource);
        }

        // 3. 待保存入库
        appInstanceService.batchCreateResources(newResources);
    }

    @Transactional(rollbackFor = Exception.class)
    public void syncLowCodePage(AppInstanceLowCodePageSyncDto dto) {
        // Same pattern as the report sync, for a single instance. It reuses the first resource
        // with the configured low-code parent code or queues a new one. It then renames the form
        // page resource for pageId, or creates it as a FORM page under that parent.
        List<AppInstanceResource> appInstanceResources = appInstanceService.listResourceByAppInstanceIdsAndCode(Collections.singleton(dto.getAppInstanceId()), userContextProperties.getLowCodePageResourceCode());
        List<AppInstanceResource> newResources = new ArrayList<>();
        AppInstanceResource parentResource;
        if (appInstanceResources.isEmpty()) {
            parentResource = AppInstanceResource.createBaseCustomResource(userContextProperties.getLowCodePageResourceCode(), userContextProperties.getLowCodePageResourceName(), AppInstanceResourceLinkType.DEFAULT);
            parentResource.setAppInstanceId(dto.getAppInstanceId());
            parentResource.setSortNo(999);
            parentResource.setId(idWorker.nextId());
            newResources.add(parentResource);
        } else {
            parentResource = appInstanceResources.get(0);
        }

        // 2.2 如果子级资源已存在，则设置名字，待更新
        AppInstanceResource existedResource = appInstanceService.getCustomFormPageResource(dto.getAppInstanceId(), dto.getPageId());
        if (existedResource != null) {
            existedResource.setName(dto.getPageName());
            appInstanceService.batchUpdateResources(Collections.singletonList(existedResource));
        } else {
            // The new resource's code is "LCF" followed by the page id, so page 42 gives LCF42.
            AppInstanceResource resource = AppInstanceResource.createBaseCustomResource("LCF" + dto.getPageId(), dto.getPageName(), AppInstanceResourceLinkType.DEFAULT);
            resource.setPageType(PageType.FORM);
            resource.setFormPageId(dto.getPageId());
            resource.setParentId(parentResource.getId());
            resource.setAllParentId(StringUtils.defaultIfBlank(parentResource.getAllParentId(), "|") + parentResource.getId() + "|");
            resource.setId(idWorker.nextId());
            resource.setSortNo(0);
            resource.setAppInstanceId(dto.getAppInstanceId());
            newResources.add(resource);
        }

        // Inserts the parent alone, the child alone, both, or nothing when the parent existed and
        // the page was only renamed.
        appInstanceService.batchCreateResources(newResources);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteInstanceAndTemplate(Long appInstanceId) {
        AppInstance appInstance = appInstanceService.getAppInstance(appInstanceId);
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
        }
        appInstanceService.deleteAppInstanceAndTemplate(appInstance);
    }

    /**
     * 分页查询应用实例(不限当前租户), 可按租户及租户名称过滤, 结果带租户名称
     */
    @Override
    public Page<AppInstanceTenantVo> pageWithTenantName(AppInstanceTenantPageDto dto) {
        // Counts first and returns an empty page when nothing matches, like
        // queryAppInstanceByTenantId, but takes the tenant filter from the dto instead of the
        // login tenant.
        long count = appInstanceService.countAppInstance(
                AppInstanceWithTemplateNameQuery.fromAppInstancePageDto(dto, dto.getTenantId()));
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<AppInstanceWithTemplateName> appInstances = appInstanceService.pageQueryAppInstance(dto, dto.getTenantId());
        // Tenant names for the page are fetched in one listByIds call over the distinct tenant
        // ids. An instance whose tenant is not returned gets a null tenantName.
        Map<Long, String> tenantNameMap = tenantService.listByIds(appInstances.stream()
                        .map(AppInstanceWithTemplateName::getTenantId).collect(Collectors.toSet())).stream()
                .collect(Collectors.toMap(Tenant::getId, Tenant::getName));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, appInstances.stream().map(appInstance -> {
            // Copies the list view fields into the tenant view, then adds the tenant id and name.
            AppInstanceTenantVo vo = BeanUtils.copyProperties(new AppInstanceTenantVo(), appInstance.toAppInstanceListInfoVo());
            vo.setTenantId(appInstance.getTenantId());
            vo.setTenantName(tenantNameMap.get(appInstance.getTenantId()));
            return vo;
        }).collect(Collectors.toList()));
    }

    /**
     * 应用实例中来源于给定表单页面分组和表单页面的页面资源与菜单. 资源按层级排序(上级在前); 菜单中除分组菜单和页面菜单外,
     * 还有它们不在导出之列的上级菜单(上级在前). 结果可直接填上目标应用实例ID交给 importAppFormPageResourceMenu.
     */
    @Override
    public AppFormPageResourceMenuVo getAppFormPageResourceMenuVo(@Valid AppFormPageResourceMenuDto dto) {
        AppInstance appInstance = getNotNullAppInstance(dto.getAppInstanceId());
        // Null id lists become empty sets, so nothing of that kind is selected.
        Set<Long> formPageIds = new HashSet<>(ObjectUtils.defaultIfNull(dto.getFormPageIds(), Collections.emptyList()));
        Set<Long> groupIds = new HashSet<>(ObjectUtils.defaultIfNull(dto.getFormPageGroupIds(), Collections.emptyList()));
        AppFormPageResourceMenuVo vo = new AppFormPageResourceMenuVo();
        // Sorting by the count of '|' in allParentId puts shallower rows first, and a null chain
        // counts as 0. Example: "|3|" has 2 and "|3|7|" has 3, so the row under 3 comes before the
        // row under 7. The sort is stable, so equal depths keep the service's order.
        appInstanceService.listResourceByAppInstanceId(appInstance.getId()).stream()
                .filter(r -> ResourceType.PAGE == r.getType())
                .sorted(Comparator.comparingInt(r -> StringUtils.countMatches(r.getAllParentId(), '|')))
                .forEach(r -> {
                    // Groups are matched by formPageGroupId and pages by formPageId. PAGE
                    // resources of any other page type are left out.
                    if (PageType.FORM_GROUP == r.getPageType() && groupIds.contains(r.getFormPageGroupId())) {
                        vo.getGroupResources().add(toFormPageResourceVo(r));
                    } else if (PageType.FORM == r.getPageType() && formPageIds.contains(r.getFormPageId())) {
                        vo.getResources().add(toFormPageResourceVo(r));
                    }
                });
        List<MenuItem> menus = menuItemService.listOrderBySortNo(appInstance.getId()).stream()
                .sorted(Comparator.comparingInt(m -> StringUtils.countMatches(m.getAllParentId(), '|'))).collect(Collectors.toList());
        Set<String> exported = new HashSet<>();
        Set<String> parentIds = new HashSet<>();
        for (MenuItem menu : menus) {
            AppFormPageMenuVo menuVo = toFormPageMenuVo(menu);
            // A menu is exported when its source is a selected group or page. menuSourceId is
            // parsed as a Long only when the source kind matches.
            if (MenuSource.FORM_PAGE_GROUP == menu.getMenuSource() && groupIds.contains(Long.valueOf(menu.getMenuSourceId()))) {
                menuVo.setFormPageGroupId(Long.valueOf(menu.getMenuSourceId()));
                vo.getGroupMenus().add(menuVo);
            } else if (MenuSource.FORM_PAGE == menu.getMenuSource() && formPageIds.contains(Long.valueOf(menu.getMenuSourceId()))) {
                menuVo.setFormPageId(Long.valueOf(menu.getMenuSourceId()));
                vo.getMenus().add(menuVo);
            } else {
                continue;
            }
            // Exported menus are remembered by id so they are not listed again as parent menus.
            exported.add(menu.getId().toString());
            // Collects every ancestor id from the chain. split drops empty tokens, so "|3|7|" adds
            // 3 and 7.
            parentIds.addAll(Arrays.asList(StringUtils.split(StringUtils.defaultString(menu.getAllParentId()), '|')));
        }
        // Ancestors outside the export become parentMenus, in the same shallow-first order as
        // menus, so the importer can create them before their children.
        menus.stream().filter(m -> parentIds.contains(m.getId().toString()) && !exported.contains(m.getId().toString()))
                .forEach(m -> vo.getParentMenus().add(toFormPageMenuVo(m)));
        return vo;
    }

    /**
     * 把 getAppFormPageResourceMenuVo 的结果导入到 appInstanceId 指定的应用实例. 目标实例中编码已存在的资源和菜单沿用, 其余新建,
     * 上级按导出中的上级对应到目标实例(不在导出之列的为顶级); 新建的分组菜单和页面菜单以对应的分组资源和页面资源为默认资源.
     * 分组资源与分组菜单由同一表单分组以同一编码创建, 分组资源的表单页面分组ID取自同编码的分组菜单.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importAppFormPageResourceMenu(AppFormPageResourceMenuImportDto dto) {
        // Imports resources, then menus, into the target instance. Existing rows are found by code
        // and reused as they are. New rows get their parents through importedResources and
        // importedMenus, which map ids from the exported data to rows in the target. Group
        // resources come before page resources, and parent menus before group menus before page
        // menus, so each parent is registered before a child looks it up. Resources are inserted
        // in one batch before any menu is created.
        AppInstance appInstance = getNotNullAppInstance(dto.getAppInstanceId());
        // Keyed by group menu code, with duplicate codes keeping the first, so a group resource
        // finds its group id through the shared code.
        Map<String, Long> groupIdByCode = dto.getGroupMenus().stream()
                .collect(Collectors.toMap(AppFormPageMenuVo::getCodeName, AppFormPageMenuVo::getFormPageGroupId, (a, b) -> a));
        Map<String, AppInstanceResource> resourcesByCode = mapResourcesByCode(appInstance.getId());
        Map<Long, AppInstanceResource> importedResources = new HashMap<>(16);
        List<AppInstanceResource> createResources = new ArrayList<>();
        Map<Long, AppInstanceResource> groupResources = new HashMap<>(16);
        for (AppFormPageResourceVo vo : dto.getGroupResources()) {
            // Null when no group menu shares the code; the resource then gets a null group id and
            // is stored under a null key.
            Long groupId = groupIdByCode.get(vo.getCodeName());
            groupResources.put(groupId, importFormPageResource(appInstance, vo, PageType.FORM_GROUP, groupId, resourcesByCode, importedResources, createResources));
        }
        Map<Long, AppInstanceResource> pageResources = new HashMap<>(16);
        for (AppFormPageResourceVo vo : dto.getResources()) {
            pageResources.put(vo.getFormPageId(), importFormPageResource(appInstance, vo, PageType.FORM, null, resourcesByCode, importedResources, createResources));
        }
        // Inserted before the menu step, since new menus link to these resources.
        appInstanceService.batchCreateResources(createResources);

        Map<String, MenuItem> menusByCode = menuItemService.listOrderBySortNo(appInstance.getId()).stream()
                .collect(Collectors.toMap(MenuItem::getCodeName, Function.identity(), (a, b) -> a));
        Map<Long, MenuItem> importedMenus = new HashMap<>(16);
        // Parent menus carry no source and no default resource.
        dto.getParentMenus().forEach(vo -> importFormPageMenu(appInstance, vo, null, null, null, menusByCode, importedMenus));
        dto.getGroupMenus().forEach(vo -> importFormPageMenu(appInstance, vo, MenuSource.FORM_PAGE_GROUP, vo.getFormPageGroupId(),
                groupResources.get(vo.getFormPageGroupId()), menusByCode, importedMenus));
        dto.getMenus().forEach(vo -> importFormPageMenu(appInstance, vo, MenuSource.FORM_PAGE, vo.getFormPageId(),
                pageResources.get(vo.getFormPageId()), menusByCode, importedMenus));
    }

    private AppInstance getNotNullAppInstance(Long id) {
        // A null id fails the same way as an unknown one, without a service call.
        AppInstance appInstance = id == null ? null : appInstanceService.getAppInstance(id);
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
        }
        return appInstance;
    }

    /**
     * Returns the target resource for one exported resource. An existing resource with the same
     * code is reused without changing any field. Otherwise a PAGE resource is built with the given
     * page type and ids and queued for insertion. Its parent is resolved from the exported
     * parentId through importedResources, and is null when that parent was not imported.
     * Registering it in both maps lets later rows with the same code, or with it as parent, find
     * it.
     */
    private AppInstanceResource importFormPageResource(AppInstance appInstance, AppFormPageResourceVo vo, PageType pageType, Long formPageGroupId,
                                                       Map<String, AppInstanceResource> resourcesByCode, Map<Long, AppInstanceResource> importedResources,
                                                       List<AppInstanceResource> createResources) {
        AppInstanceResource resource = resourcesByCode.get(vo.getCodeName());
        if (resource == null) {
            resource = AppInstanceResource.createBaseCustomResource(vo.getCodeName(), vo.getName(), AppInstanceResourceLinkType.DEFAULT);
            // The id is set before insertion so children and menu links can refer to it within the
            // same import.
            resource.setId(idWorker.nextId());
            resource.setType(ResourceType.PAGE);
            resource.setPageType(pageType);
            resource.setAccessPath(StringUtils.defaultString(vo.getAccessPath()));
            resource.setFormPageId(CodeUtils.nullableIdValue(vo.getFormPageId()));
            resource.setFormPageGroupId(CodeUtils.nullableIdValue(formPageGroupId));
            resource.setSortNo(0);
            resource.setAppInstanceId(appInstance.getId());
            resource.setTenantId(appInstance.getTenantId());
            resource.handleParent(importedResources.get(vo.getParentId()));
            resourcesByCode.put(vo.getCodeName(), resource);
            createResources.add(resource);
        }
        importedResources.put(vo.getId(), resource);
        return resource;
    }

    private void importFormPageMenu(AppInstance appInstance, AppFormPageMenuVo vo, MenuSource menuSource, Long menuSourceId, AppInstanceResource resource,
                                    Map<String, MenuItem> menusByCode, Map<Long, MenuItem> importedMenus) {
        // Mirrors importFormPageResource for menus, but each new menu is created at once. A parent
        // that was not imported yields CodeUtils.nullableIdValue(null) as parentId. When a
        // resource is given, it is linked as the default resource. An existing menu with the same
        // code is reused untouched, with no link added.
        MenuItem menu = menusByCode.get(vo.getCodeName());
        if (menu == null) {
            MenuItemCreateDto createDto = new MenuItemCreateDto();
            createDto.setCodeName(vo.getCodeName());
            createDto.setName(vo.getName());
            createDto.setMenuSource(menuSource);
            createDto.setMenuSourceId(menuSourceId == null ? null : menuSourceId.toString());
            MenuItem parent = importedMenus.get(vo.getParentId());
            createDto.setParentId(parent == null ? CodeUtils.nullableIdValue(null) : parent.getId());
            menu = MenuItem.fromMenuItemCreateDto(createDto, appInstance);
            menuItemService.createMenuItem(menu);
            if (resource != null) {
                menuItemService.batchCreateMenuItemResource(appInstance.getId(), Collections.singletonList(MenuItemResource.init(appInstance, menu, resource, true)));
            }
            menusByCode.put(vo.getCodeName(), menu);
        }
        // Recorded under the exported id whether found or created, so children resolve to it.
        importedMenus.put(vo.getId(), menu);
    }

    private static AppFormPageResourceVo toFormPageResourceVo(AppInstanceResource resource) {
        AppFormPageResourceVo vo = new AppFormPageResourceVo();
        // id and parentId stay the source instance's ids; the importer uses them only as keys to
        // rebuild the hierarchy.
        vo.setId(resource.getId());
        vo.setParentId(resource.getParentId());
        vo.setCodeName(resource.getCodeName());
        vo.setName(resource.getName());
        vo.setAccessPath(resource.getAccessPath());
        vo.setFormPageId(resource.getFormPageId());
        return vo;
    }

    private static AppFormPageMenuVo toFormPageMenuVo(MenuItem menu) {
        AppFormPageMenuVo vo = new AppFormPageMenuVo();
        vo.setId(menu.getId());
        vo.setParentId(menu.getParentId());
        vo.setCodeName(menu.getCodeName());
        vo.setName(menu.getName());
        return vo;
    }

    /**
     * 环境迁移导出, 写入 template/资源菜单导出模板.xlsx. 第一个 sheet 为实例资源(接口资源除外, 父级在前), 列为 应用实例编码, 父级资源编码,
     * 资源编码, 资源名称, 资源类型, 访问路径, 资源路径, 状态, 表单页面ID, 表单页面分组ID, 报表ID, 链接类型, 页面类型;
     * 第二个 sheet 为菜单(父级在前), 列为 应用实例编码, 父级菜单编码, 菜单编码, 菜单名称, 图标, 缩略图, 状态, 是否显示, 备注,
     * 关联资源编码(逗号分隔), 默认资源编码, 多语言(BusinessI18nColumnDto 列表的 JSON). importData 按同样的列读回.
     */
    public void queryExportData(List<Long> ids, EasyExcelExport.ExcelDataAppender appender) {
        // Collects rows for every listed instance and writes both sheets only at the end.
        // Resources exclude VIEW_API and ACTION_API and are ordered by depth, then by sortNo with
        // nulls last. As long as allParentId matches the tree, a parent row therefore precedes its
        // children, which importData relies on.
        List<List<Object>> resourceRows = new ArrayList<>();
        List<List<Object>> menuRows = new ArrayList<>();
        for (AppInstance appInstance : appInstanceService.listByIds(ids)) {
            List<AppInstanceResource> resources = appInstanceService.listResourceByAppInstanceId(appInstance.getId()).stream()
                    .filter(r -> ResourceType.VIEW_API != r.getType() && ResourceType.ACTION_API != r.getType())
                    .sorted(Comparator.comparingInt((AppInstanceResource r) -> StringUtils.countMatches(r.getAllParentId(), '|'))
                            .thenComparing(AppInstanceResource::getSortNo, Comparator.nullsLast(Comparator.naturalOrder())))
                    .collect(Collectors.toList());
            // Codes are looked up per instance, and a parent that is not among the exported
            // resources is written as an empty parent code.
            Map<Long, String> resourceCodes = resources.stream().collect(Collectors.toMap(AppInstanceResource::getId, AppInstanceResource::getCodeName));
            for (AppInstanceResource r : resources) {
                resourceRows.add(Arrays.asList(appInstance.getCodeName(), resourceCodes.getOrDefault(r.getParentId(), ""), r.getCodeName(),
                        r.getName(), enumName(r.getType()), r.getAccessPath(), r.getResourcePath(), enumName(r.getStatus()), r.getFormPageId(),
                        r.getFormPageGroupId(), r.getReportPageId(), enumName(r.getLinkType()), enumName(r.getPageType())));
            }
            List<MenuItem> menus = menuItemService.listOrderBySortNo(appInstance.getId()).stream()
                    .sorted(Comparator.comparingInt(m -> StringUtils.countMatches(m.getAllParentId(), '|'))).collect(Collectors.toList());
            Map<Long, String> menuCodes = menus.stream().collect(Collectors.toMap(MenuItem::getId, MenuItem::getCodeName));
            // Menu resource links and menu translations are loaded once per instance and grouped
            // by menu id.
            Map<Long, List<MenuItemResource>> menuResources = menuItemService.listMenuItemResourceForAppInstance(appInstance.getId())
                    .stream().collect(Collectors.groupingBy(MenuItemResource::getMenuItemId));
            Map<Long, List<BusinessI18n>> menuI18ns = businessI18nQueryService.findByTableNameAndColumnNameInAndBusinessIdIn(
                    MENU_ITEM_TABLE, null, new ArrayList<>(menuCodes.keySet())).stream().collect(Collectors.groupingBy(BusinessI18n::getBusinessId));
            for (MenuItem m : menus) {
                List<MenuItemResource> links = menuResources.getOrDefault(m.getId(), Collections.emptyList());
                // Linked resources are written as a comma-joined list of codes, dropping links
                // whose resource was not exported, such as API resources. The default code is the
                // first link flagged as default, or empty. A null visibleFlag becomes an empty
                // cell.
                menuRows.add(Arrays.asList(appInstance.getCodeName(), menuCodes.getOrDefault(m.getParentId(), ""), m.getCodeName(), m.getName(),
                        m.getIcon(), m.getThumbnail(), enumName(m.getStatus()), m.getVisibleFlag() == null ? "" : m.getVisibleFlag().toString(), m.getRemark(),
                        links.stream().map(l -> resourceCodes.get(l.getResourceId())).filter(Objects::nonNull).collect(Collectors.joining(",")),
                        links.stream().filter(l -> Boolean.TRUE.equals(l.getDefaultResource())).map(l -> resourceCodes.get(l.getResourceId()))
                                .filter(Objects::nonNull).findFirst().orElse(""),
                        toI18nJson(menuI18ns.getOrDefault(m.getId(), Collections.emptyList()))));
            }
        }
        // The first argument picks the sheet, so rows from all instances share the same two
        // sheets.
        appender.appendList(0, resourceRows);
        appender.appendList(1, menuRows);
    }

    private static String enumName(Enum<?> value) {
        // Null becomes an empty cell.
        return value == null ? "" : value.name();
    }

    /**
     * Turns a menu's translation rows into a JSON list of BusinessI18nColumnDto, one entry per
     * column name in first-seen order, each holding lang and value pairs. Example: rows (name, en,
     * Home) and (name, fr, Accueil) give one entry for name with two values. No rows give an empty
     * string, which importData reads as no translations.
     */
    private static String toI18nJson(List<BusinessI18n> i18ns) {
        if (i18ns.isEmpty()) {
            return "";
        }
        Map<String, List<BusinessI18nValueDto>> valuesByColumn = new LinkedHashMap<>();
        i18ns.forEach(i18n -> valuesByColumn.computeIfAbsent(i18n.getColumnName(), k -> new ArrayList<>())
                .add(new BusinessI18nValueDto(i18n.getLang(), i18n.getColumnValue())));
        return JsonUtils.toJson(valuesByColumn.entrySet().stream()
                .map(e -> new BusinessI18nColumnDto(e.getKey(), e.getValue())).collect(Collectors.toList()));
    }

    /**
     * 环境迁移导入, 读回 queryExportData 导出的文件. 应用实例按编码在当前租户查找, 找不到时整体失败. 资源与菜单按编码在实例内更新或新建,
     * 父级须已存在或在文件中先出现; 菜单的关联资源按文件重建. 已有菜单的图标、缩略图仅在 coverageMenuImage 为 1 时覆盖,
     * 多语言仅在 coverageLanguage 为 1 时覆盖; 新建的菜单总是带上文件中的图片与多语言.
     */
    @Transactional(rollbackFor = Exception.class)
    public void importData(MultipartFile file, Integer coverageMenuImage, Integer coverageLanguage) {
        List<Map<Integer, String>> resourceRows;
        List<Map<Integer, String>> menuRows;
        try {
            // The upload is read into memory once and each sheet gets its own stream, since a read
            // consumes its stream. headRowNumber(1) skips the header, and each row arrives as a
            // map from column index to cell text.
            byte[] bytes = file.getBytes();
            resourceRows = EasyExcelFactory.read(new ByteArrayInputStream(bytes)).sheet(0).headRowNumber(1).doReadSync();
            menuRows = EasyExcelFactory.read(new ByteArrayInputStream(bytes)).sheet(1).headRowNumber(1).doReadSync();
        } catch (IOException e) {
            throw new BaseException(e);
        }
        long tenantId = getLoginTenantId();
        // Instance codes from column 0 of both sheets are looked up together, and only instances
        // of the login tenant are kept. A code belonging to another tenant therefore fails later
        // with APP_INSTANCE_NOT_FOUND.
        Map<String, AppInstance> appInstances = appInstanceService.listByCodes(Stream.concat(resourceRows.stream(), menuRows.stream())
                        .map(row -> StringUtils.trimToEmpty(row.get(0))).collect(Collectors.toSet())).stream()
                .filter(appInstance -> appInstance.getTenantId() == tenantId)
                .collect(Collectors.toMap(AppInstance::getCodeName, Function.identity()));
        // key: 应用实例id, value: 编码 -> 资源(含本次新建的)
        Map<Long, Map<String, AppInstanceResource>> resourcesByAppInstance = new HashMap<>(16);
        List<AppInstanceResource> createResources = new ArrayList<>();
        List<AppInstanceResource> updateResources = new ArrayList<>();
        // One counter runs across all instances, and each kept resource row takes the next value,
        // so file order becomes sortNo. Example: rows with codes R1, blank, R2 give R1 sortNo 1
        // and R2 sortNo 2.
        int sortNo = 0;
        for (Map<Integer, String> row : resourceRows) {
            AppInstanceResourceImportDto dto = toResourceImportDto(row);
            if (StringUtils.isBlank(dto.getCode())) {
                continue;
            }
            AppInstance appInstance = getImportAppInstance(appInstances, dto.getAppInstanceCode());
            // Loaded once per instance. New resources are added to the same map, so later rows and
            // the menu sheet can refer to them by code.
            Map<String, AppInstanceResource> resources = resourcesByAppInstance.computeIfAbsent(appInstance.getId(), this::mapResourcesByCode);
            AppInstanceResource resource = resources.get(dto.getCode());
            if (resource == null) {
                // The link type passed here may be null; it is replaced by a default a few lines
                // below.
                resource = AppInstanceResource.createBaseCustomResource(dto.getCode(), dto.getName(), dto.getLinkType());
                resource.setId(idWorker.nextId());
                resource.setAppInstanceId(appInstance.getId());
                resource.setTenantId(appInstance.getTenantId());
                resources.put(dto.getCode(), resource);
                createResources.add(resource);
            } else {
                updateResources.add(resource);
            }
            // Fields are overwritten from the file for new and existing resources alike. Empty
            // cells become empty strings, or ENABLED status, the DEFAULT link type and the DEFAULT
            // page type.
            resource.setName(dto.getName());
            resource.setType(dto.getType());
            resource.setAccessPath(StringUtils.defaultString(dto.getAccessPath()));
            resource.setResourcePath(StringUtils.defaultString(dto.getResourcePath()));
            resource.setStatus(ObjectUtils.defaultIfNull(dto.getStatus(), ResourceStatus.ENABLED));
            resource.setFormPageId(dto.getFormPageId());
            resource.setFormPageGroupId(dto.getFormPageGroupId());
            resource.setReportPageId(StringUtils.defaultString(dto.getReportId()));
            resource.setLinkType(ObjectUtils.defaultIfNull(dto.getLinkType(), AppInstanceResourceLinkType.DEFAULT));
            resource.setPageType(ObjectUtils.defaultIfNull(dto.getPageType(), PageType.DEFAULT));
            resource.setSortNo(++sortNo);
            // With rollbackFor = Exception.class, throwing PARENT_RESOURCE_NOT_EXISTED here rolls
            // back the whole import, including rows already written.
            AppInstanceResource parent = dto.getParentCode() == null ? null : resources.get(dto.getParentCode());
            if (dto.getParentCode() != null && parent == null) {
                throw new BaseI18nException(UserErrorCode.PARENT_RESOURCE_NOT_EXISTED);
            }
            resource.handleParent(parent);
        }
        // All resources are saved before the menu sheet is processed.
        appInstanceService.batchCreateResources(createResources);
        appInstanceService.batchUpdateResources(updateResources);

        Map<Long, Map<String, MenuItem>> menusByAppInstance = new HashMap<>(16);
        for (Map<Integer, String> row : menuRows) {
            String code = StringUtils.trimToNull(row.get(2));
            // Rows without a menu code in column 2 are skipped.
            if (code == null) {
                continue;
            }
            AppInstance appInstance = getImportAppInstance(appInstances, row.get(0));
            // Existing menus are mapped by code once per instance, duplicate codes keeping the
            // first. Menus created below are added too, so later rows can use them as parents.
            Map<String, MenuItem> menus = menusByAppInstance.computeIfAbsent(appInstance.getId(), id -> menuItemService
                    .listOrderBySortNo(id).stream().collect(Collectors.toMap(MenuItem::getCodeName, Function.identity(), (a, b) -> a)));
            String parentCode = StringUtils.trimToNull(row.get(1));
            MenuItem parent = parentCode == null ? null : menus.get(parentCode);
            if (parentCode != null && parent == null) {
                throw new BaseI18nException(UserErrorCode.PARENT_MENU_ITEM_NOT_EXISTED);
            }
            // Column 11 holds the translation JSON written by toI18nJson; blank means no
            // translations.
            List<BusinessI18nColumnDto> i18nList = StringUtils.isBlank(row.get(11)) ? null : JsonUtils.toListObject(row.get(11), BusinessI18nColumnDto.class);
            MenuItem menu = menus.get(code);
            boolean created = menu == null;
            if (created) {
                menu = new MenuItem();
                menu.setCodeName(code);
                menu.setAppInstanceId(appInstance.getId());
                menu.setTenantId(appInstance.getTenantId());
                menu.setParentId(parent == null ? CodeUtils.nullableIdValue(null) : parent.getId());
                menu.setHelpText("");
                menu.setNoticeText("");
                menu.setNoticeModifyFlag(0L);
                menu.setMenuTags("");
            } else if (!Objects.equals(menu.getParentId(), parent == null ? CodeUtils.nullableIdValue(null) : parent.getId())) {
                // An existing menu whose parent differs from the file is moved through
                // modifyMenuItemParent, with buildEmptyMenuItem passed when the file gives no
                // parent.
                menuItemService.modifyMenuItemParent(menu, parent == null ? MenuItem.buildEmptyMenuItem() : parent);
            }
            menu.setName(StringUtils.defaultString(row.get(3)));
            // For existing menus, a null or any value other than 1 keeps the stored icon and
            // thumbnail.
            if (created || Integer.valueOf(1).equals(coverageMenuImage)) {
                menu.setIcon(StringUtils.defaultString(row.get(4)));
                menu.setThumbnail(StringUtils.defaultString(row.get(5)));
            }
            // Unknown or blank status names make getEnum return null, which falls back to ENABLED.
            // toBooleanObject maps the visibility text to a Boolean, or to null when blank or
            // unrecognised.
            menu.setStatus(ObjectUtils.defaultIfNull(EnumUtils.getEnum(MenuStatus.class, StringUtils.trimToNull(row.get(6))), MenuStatus.ENABLED));
            menu.setVisibleFlag(BooleanUtils.toBooleanObject(StringUtils.trimToNull(row.get(7))));
            menu.setRemark(StringUtils.defaultString(row.get(8)));
            if (created) {
                menuItemService.createMenuItem(menu, i18nList);
                menus.put(code, menu);
            } else {
                // Without coverageLanguage 1, null is passed for translations. The menu's existing
                // resource links are then cleared so they can be rebuilt from the file.
                menuItemService.modifyMenuItem(menu, Integer.valueOf(1).equals(coverageLanguage) ? i18nList : null);
                menuItemService.cleanMenuItemResourceByMenuItem(menu);
            }
            Map<String, AppInstanceResource> resources = resourcesByAppInstance.computeIfAbsent(appInstance.getId(), this::mapResourcesByCode);
            String defaultResourceCode = StringUtils.trimToEmpty(row.get(10));
            List<MenuItemResource> links = new ArrayList<>();
            // Codes in column 9 are split on commas and trimmed. Unknown codes are skipped without
            // error, and a link is the default when its code equals column 10. Example: "A, B"
            // with default "B" gives A not default and B default.
            for (String resourceCode : StringUtils.split(StringUtils.defaultString(row.get(9)), ',')) {
                AppInstanceResource resource = resources.get(resourceCode.trim());
                if (resource != null) {
                    links.add(MenuItemResource.init(appInstance, menu, resource, resourceCode.trim().equals(defaultResourceCode)));
                }
            }
            menuItemService.batchCreateMenuItemResource(appInstance.getId(), links);
        }
    }

    /**
     * Reads a resource row by column index in the export's order. The type is parsed only when a
     * code is present, and a non-numeric form page or group id cell throws NumberFormatException.
     */
    private AppInstanceResourceImportDto toResourceImportDto(Map<Integer, String> row) {
        AppInstanceResourceImportDto dto = new AppInstanceResourceImportDto();
        dto.setAppInstanceCode(StringUtils.trimToEmpty(row.get(0)));
        dto.setParentCode(StringUtils.trimToNull(row.get(1)));
        dto.setCode(StringUtils.trimToNull(row.get(2)));
        dto.setName(StringUtils.defaultString(row.get(3)));
        dto.setType(dto.getCode() == null ? null : ResourceType.of(StringUtils.trim(row.get(4))));
        dto.setAccessPath(row.get(5));
        dto.setResourcePath(row.get(6));
        dto.setStatus(ResourceStatus.of(row.get(7)));
        dto.setFormPageId(StringUtils.isBlank(row.get(8)) ? null : Long.valueOf(row.get(8).trim()));
        dto.setFormPageGroupId(StringUtils.isBlank(row.get(9)) ? null : Long.valueOf(row.get(9).trim()));
        dto.setReportId(row.get(10));
        dto.setLinkType(AppInstanceResourceLinkType.of(row.get(11)));
        dto.setPageType(PageType.of(row.get(12)));
        return dto;
    }

    /**
     * Resources with a blank code are left out, and duplicate codes keep the first.
     */
    private Map<String, AppInstanceResource> mapResourcesByCode(long appInstanceId) {
        return appInstanceService.listResourceByAppInstanceId(appInstanceId).stream()
                .filter(r -> StringUtils.isNotBlank(r.getCodeName()))
                .collect(Collectors.toMap(AppInstanceResource::getCodeName, Function.identity(), (a, b) -> a));
    }

    private static AppInstance getImportAppInstance(Map<String, AppInstance> appInstances, String code) {
        // The code is trimmed before lookup, but the error reports the code as read.
        AppInstance appInstance = appInstances.get(StringUtils.trimToEmpty(code));
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_NOT_FOUND, code);
        }
        return appInstance;
    }
}
