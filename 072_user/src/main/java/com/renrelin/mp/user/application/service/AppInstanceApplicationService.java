package com.renrelin.mp.user.application.service;

import org.springframework.web.multipart.MultipartFile;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuDto;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuImportDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceTenantPageDto;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageResourceMenuVo;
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
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceWithTemplateName;
import com.renrelin.mp.user.domain.appinstance.repository.query.AppInstanceWithTemplateNameQuery;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.domain.user.entity.UserRole;
import com.renrelin.mp.user.domain.user.service.UserRoleService;
import com.renrelin.mp.user.infra.config.TenantInitProperties;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.support.AbstractLoginInfoSupportService;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

@Validated
public class AppInstanceApplicationService extends AbstractLoginInfoSupportService implements AppInstanceApi {

    private final AppInstanceService appInstanceService;
    private final UserRoleService userRoleService;
    private final TenantService tenantService;
    private final UserContextProperties userContextProperties;
    private final IdWorker idWorker;
    private final List<ResourceType> resourceTreeNodeTypes;

    @Value("${mp.uc.enableGetAppBaseInfoById:true}")
    private boolean enableGetAppBaseInfoById;

    private final LockService lockService;

    /**
     * LockService is optional. Without it, initAppInstanceMenu runs with no mutual exclusion.
     */
    public AppInstanceApplicationService(AppInstanceService appInstanceService, UserRoleService userRoleService, TenantService tenantService, UserContextProperties userContextProperties, IdWorker idWorker, @Autowired(required = false) LockService lockService) {
        this.appInstanceService = appInstanceService;
        this.userRoleService = userRoleService;
        this.tenantService = tenantService;
        this.userContextProperties = userContextProperties;
        this.idWorker = idWorker;
        // The selectable page tree is always built from PAGE and CUSTOM nodes.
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
        long tenantId = dto.getTenantId();
        return createAppInstance(dto, tenantId);
    }

    /**
     * The id is generated here only when the access URL is blank, because the default URL embeds
     * the id. When a URL is supplied, no id is set in this method.
     */
    private Long createAppInstance(AppInstanceCreateDto dto, long tenantId) {
        // 创建实例
        AppInstance appInstance = AppInstance.fromAppInstanceCreateDto(dto, tenantId);
        // 访问地址为空时候使用默认访问规则
        if (StringUtils.isBlank(appInstance.getAccessUrl())) {
            Tenant tenant = tenantService.getTenant(tenantId);
            TenantInitProperties tenantInit = userContextProperties.getTenantInit();
            // A blank tenant hostname falls back to the configured default host.
            String host = StringUtils.defaultIfBlank(tenant.getHostname(), tenantInit.getDefaultHost());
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
        // When the count is zero the page query is skipped. The empty page then reports current as
        // 0, not the requested page.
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
        // Null or empty input returns an empty list without querying. The ids are copied into a
        // List because batchGetResources takes a List.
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
        // The key is per instance, so menu inits for different instances do not block each other.
        String lockKey = String.format("LOCK:initAppInstanceMenu:%s", dto.getAppInstanceId());
        if (null != lockService) {
            isGetLock = lockService.tryLock(lockKey, TimeUnit.SECONDS, 1, 30);
        }
        try {
            // When a LockService exists but the lock was not taken, another init for this instance
            // is running and this call is refused. The finally block then releases nothing.
            if (!isGetLock && null != lockService) {
                throw new BaseI18nException(UserErrorCode.MENU_INIT_IS_RUNNING);
            }

            List<AppInstanceMenuInitDto.SelectedResourceItem> itemList = dto.getSelectedResourceItemList();
            // 转换成map
            Map<Long, List<Long>> selectResources = new LinkedHashMap<>(itemList.size());
            for (AppInstanceMenuInitDto.SelectedResourceItem selectedResourceItem : itemList) {
                // 当前为主页面类型,向map中插入一条空数据
                if (ResourceType.PAGE.equals(selectedResourceItem.getResourceType())) {
                    // putIfAbsent keeps any elements already collected for this page when the page
                    // item comes after its elements.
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
            initDto.setInitType(MenuInitType.FULL_INIT);

            // 保存菜单
            appInstanceService.initAppInstanceWithTenantAdminRole(initDto, true);
        } finally {
            // Only a lock this call acquired is released, so a failed attempt never frees another
            // caller's lock.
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


    public List<MyAppInstanceListInfoVo> listMyAppInstances(Boolean containsDisabled) {
        // 1. 查询用户角色
        long loginUserId = getLoginUserId();
        // Only roles that are ENABLED and effective count. With none, instances are not queried at
        // all.
        Set<Long> roleIdSet = userRoleService.getByUserIds(Collections.singletonList(loginUserId)).stream().filter(ur -> RoleStatus.ENABLED.equals(ur.getStatus()) && ur.isEffective()).map(UserRole::getRoleId).collect(Collectors.toSet());
        if (roleIdSet.isEmpty()) {
            return Collections.emptyList();
        }
        // 2. 查询拥有角色的应用实例
        List<AppInstance> appInstances;
        // A null containsDisabled is treated as false, so only enabled instances are listed.
        if(Boolean.TRUE.equals(containsDisabled)){
            appInstances = appInstanceService.listByRoleIds(roleIdSet);
        } else {
            appInstances = appInstanceService.listEnabledByRoleIds(roleIdSet);
        }

        return appInstances.stream().map(AppInstance::toMyAppInstanceListInfoVo).collect(Collectors.toList());
    }

    public MyAppInstanceGroup groupMyAppInstances(Boolean containsDisabled) {
        List<MyAppInstanceListInfoVo> myAppInstanceListInfoVoList =  listMyAppInstances(containsDisabled);
        if (CollectionUtils.isEmpty(myAppInstanceListInfoVoList)) {
            // Callers get null, not an empty group, when the user has no instances.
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
        // With lookup by id turned off (it is on by default), appUrl becomes mandatory.
        if (!enableGetAppBaseInfoById && StringUtils.isBlank(dto.getAppUrl())) {
            throw new BaseI18nException(UserErrorCode.EMPTY_VALUE, "appUrl");
        }
        return appInstanceService.getAppBaseInfo(dto);
    }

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
                // Existing report pages are updated one per instance right away. New rows wait for
                // the single batch insert at the end.
                appInstanceService.batchUpdateResources(Collections.singletonList(resource));
                continue;
            }
            // 2.3 不存在则新建
            AppInstanceResource resource = AppInstanceResource.createBaseCustomResource(dto.getReportId(), dto.getReportName(), AppInstanceResourceLinkType.DEFAULT);
            resource.setPageType(PageType.REPORT);
            resource.setReportPageId(dto.getReportId());
            resource.setParentId(parentResource.getId());
            // The path is the parent's path plus the parent id, wrapped in bars. A parent with a
            // blank path and id 5 gives "|5|". A parent with path "|2|" and id 5 gives "|2|5|".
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
            // When several parents match the code, the first one returned is used.
            parentResource = appInstanceResources.get(0);
        }

        // 2.2 如果子级资源已存在，则设置名字，待更新
        AppInstanceResource existedResource = appInstanceService.getCustomFormPageResource(dto.getAppInstanceId(), dto.getPageId());
        if (existedResource != null) {
            existedResource.setName(dto.getPageName());
            appInstanceService.batchUpdateResources(Collections.singletonList(existedResource));
        } else {
            // The resource code is "LCF" followed by the page id.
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

        // The list can be empty when the parent exists and the page was only renamed.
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
        long count = appInstanceService.countAppInstance(
                AppInstanceWithTemplateNameQuery.fromAppInstancePageDto(dto, dto.getTenantId()));
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<AppInstanceWithTemplateName> appInstances = appInstanceService.pageQueryAppInstance(dto, dto.getTenantId());
        Map<Long, String> tenantNameMap = tenantService.listByIds(appInstances.stream()
                        .map(AppInstanceWithTemplateName::getTenantId).collect(Collectors.toSet())).stream()
                .collect(Collectors.toMap(Tenant::getId, Tenant::getName));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, appInstances.stream().map(appInstance -> {
            AppInstanceTenantVo vo = BeanUtils.copyProperties(new AppInstanceTenantVo(), appInstance.toAppInstanceListInfoVo());
            vo.setTenantId(appInstance.getTenantId());
            vo.setTenantName(tenantNameMap.get(appInstance.getTenantId()));
            return vo;
        }).collect(Collectors.toList()));
    }

    /**
     * 未实现: 表单页面资源与菜单的导出需要菜单领域服务, 本服务未注入
     */
    @Override
    public AppFormPageResourceMenuVo getAppFormPageResourceMenuVo(AppFormPageResourceMenuDto appInstanceDto) {
        throw new UnsupportedOperationException("getAppFormPageResourceMenuVo");
    }

    /**
     * 未实现: 见 getAppFormPageResourceMenuVo
     */
    @Override
    public void importAppFormPageResourceMenu(AppFormPageResourceMenuImportDto appFormPageResourceMenuImportDto) {
        throw new UnsupportedOperationException("importAppFormPageResourceMenu");
    }

    /**
     * 未实现: 环境迁移导出的 Excel 模板(template/资源菜单导出模板.xlsx)与数据格式不在本程序中
     */
    public void queryExportData(List<Long> ids, EasyExcelExport.ExcelDataAppender appender) {
        throw new UnsupportedOperationException("queryExportData");
    }

    /**
     * 未实现: 见 queryExportData
     */
    public void importData(MultipartFile file, Integer coverageMenuImage, Integer coverageLanguage) {
        throw new UnsupportedOperationException("importData");
    }
}
