/*
 * Implements TenantApi by handing every operation to the TenantClient supplied at construction.
 * The operations cover tenants, their administrators, app instances, app templates and
 * hierarchical authorization. Methods that return a value read it from the client response with
 * getData() and return it unchanged. Void methods make the call and read nothing back. The only
 * added logic is in createTenantAdmin, which turns a missing id into an error, and in the modify
 * methods, which also pass the DTO's id as a separate argument. No state is kept besides the
 * client reference, so calls need no particular order.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.common.dto.ReasonDto;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.tenant.TenantApi;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminAddDto;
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
import com.renrelin.mp.user.api.tenant.vo.TenantAdminInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminRoleInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAppTemplateFullInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantCreatedVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInitJobVo;
import com.renrelin.mp.user.api.tenant.vo.TenantShortNameVo;
import com.renrelin.mp.user.feign.client.TenantClient;

import java.util.List;

/**
 * 功能描述：租户服务接口实现
 *
 **/
public class TenantFeignService implements TenantApi {

    /**
     * Sole collaborator, set once in the constructor and never reassigned.
     */
    private final TenantClient tenantClient;

    /**
     * The client is stored as given with no null check, so a null client shows up only on the
     * first method call, as a NullPointerException.
     */
    public TenantFeignService(TenantClient tenantClient) {
        this.tenantClient = tenantClient;
    }

    @Override
    public TenantCreatedVo createTenant(TenantCreateDto dto) {
        // Whatever getData() yields, including null, is returned as is.
        return tenantClient.createTenant(dto).getData();
    }

    @Override
    public TenantCreatedVo createTenantWithAppInstance(TenantCreateDto dto) {
        // Takes the same TenantCreateDto as createTenant but forwards it to a separate client
        // operation.
        return tenantClient.createTenantWithAppInstance(dto).getData();
    }

    @Override
    public void addAppInstanceToTenant(long tenantId, AppInstanceCreateDto appInstanceCreateDto) {
        // tenantId is sent separately from the DTO, and nothing here checks that the two agree.
        tenantClient.addAppInstanceToTenant(tenantId, appInstanceCreateDto);
    }

    @Override
    public TenantCreatedVo copyTenant(TenantCopyDto dto) {
        return tenantClient.copyTenant(dto).getData();
    }

    @Override
    public List<TenantInitJobVo> listTenantInitJob(long tenantId) {
        return tenantClient.listTenantInitJob(tenantId).getData();
    }

    @Override
    public void reInitTenant(long tenantId, boolean skipInit, boolean initNotFailed) {
        // Both flags are passed through untouched; nothing in this class interprets them.
        tenantClient.reInitTenant(tenantId, skipInit, initNotFailed);
    }

    @Override
    public void modifyTenant(TenantModifyDto dto) {
        // dto.getId() is read before the call, so a null dto throws NullPointerException here. The
        // id is sent both as its own argument and inside the DTO.
        tenantClient.modifyTenant(dto.getId(), dto);
    }

    @Override
    public TenantInfoVo getTenant(long id) {
        return tenantClient.getTenant(id).getData();
    }

    @Override
    public TenantInfoVo getLoginTenant() {
        // Takes no argument and reads no state here, so which tenant counts as the login tenant
        // comes entirely from the client call.
        return tenantClient.getLoginTenant().getData();
    }

    @Override
    public Page<TenantInfoVo> queryTenant(TenantPageDto dto) {
        return tenantClient.queryTenant(dto).getData();
    }

    @Override
    public void enableTenant(long id) {
        tenantClient.enableTenant(id);
    }

    @Override
    public void disableTenant(long id) {
        tenantClient.disableTenant(id);
    }

    @Override
    public long createTenantAdmin(TenantAdminCreateDto dto) {
        // Held as a boxed Long because the response may carry no value.
        Long id = tenantClient.createTenantAdmin(dto).getData();
        // A null cannot be returned from a method declared long, since unboxing would throw
        // NullPointerException. It is reported instead as a BaseI18nException carrying
        // UserErrorCode.SYSTEM_ERROR.
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public void modifyTenantAdmin(TenantAdminModifyDto dto) {
        tenantClient.modifyTenantAdmin(dto.getId(), dto);
    }

    @Override
    public void enableTenantAdmin(long adminId, String reason) {
        // The bare reason string, null included, is wrapped in a ReasonDto body;
        // disableTenantAdmin below does the same.
        tenantClient.enableTenantAdmin(adminId, new ReasonDto(reason));
    }

    @Override
    public void disableTenantAdmin(long adminId, String reason) {
        tenantClient.disableTenantAdmin(adminId, new ReasonDto(reason));
    }

    @Override
    public TenantAdminInfoVo getTenantAdmin(long adminId) {
        return tenantClient.getTenantAdmin(adminId).getData();
    }

    @Override
    public Page<TenantAdminInfoVo> queryTenantAdmin(TenantAdminPageDto dto) {
        return tenantClient.queryTenantAdmin(dto).getData();
    }

    @Override
    public void deleteTenantAdmin(long adminId) {
        tenantClient.deleteTenantAdmin(adminId);
    }

    @Override
    public Page<AppInstanceListInfoVo> queryTenantAppInstance(TenantAppInstancePageDto dto) {
        return tenantClient.queryTenantAppInstance(dto).getData();
    }

    @Override
    public void enableTenantAppInstance(long appInstanceId) {
        tenantClient.enableTenantAppInstance(appInstanceId);
    }

    @Override
    public void disableTenantAppInstance(long appInstanceId) {
        tenantClient.disableTenantAppInstance(appInstanceId);
    }

    @Override
    public void modifyManageTenant(TenantManageModifyDto dto) {
        // The names differ: the API's modifyManageTenant maps to the client's modifyTenantManage.
        // The id is taken from the DTO as in modifyTenant, so a null dto fails here too.
        tenantClient.modifyTenantManage(dto.getId(), dto);
    }

    @Override
    public List<IdNameVo> listEnabledTenant() {
        return tenantClient.listEnabledTenant().getData();
    }

    @Override
    public List<TenantShortNameVo> listMyTenant() {
        return tenantClient.listMyTenant().getData();
    }

    @Override
    public void addAppTemplateToTenant(TenantAppTemplateAddDto dto) {
        tenantClient.addAppTemplateToTenant(dto);
    }

    @Override
    public Page<TenantAppTemplateFullInfoVo> queryAppTemplateFullInfo(TenantAppTemplateFullInfoPageDto dto) {
        return tenantClient.queryAppTemplateFullInfo(dto).getData();
    }

    @Override
    public Page<TenantAppTemplateFullInfoVo> managerQueryAppTemplateFullInfo(TenantAppTemplateFullInfoManagerPageDto dto) {
        return tenantClient.managerQueryAppTemplateFullInfo(dto).getData();
    }

    @Override
    public void disableTenantAppTemplate(TenantAppTemplateDisableDto dto) {
        tenantClient.disableTenantAppTemplate(dto);
    }

    @Override
    public void enableTenantAppTemplate(TenantAppTemplateEnableDto dto) {
        tenantClient.enableTenantAppTemplate(dto);
    }

    @Override
    public List<IdNameVo> listSelectableAppTemplate() {
        return tenantClient.listSelectableAppTemplate().getData();
    }

    @Override
    public void openHierarchicalAuth(TenantHierarchicalAuthOpenDto dto) {
        // Open and close use separate DTO types and separate client calls. Nothing here checks the
        // current state before switching.
        tenantClient.openHierarchicalAuth(dto);
    }

    @Override
    public void closeHierarchicalAuth(TenantHierarchicalAuthCloseDto dto) {
        tenantClient.closeHierarchicalAuth(dto);
    }

    @Override
    public TenantAdminRoleInfoVo getTenantAdminRole(long tenantId) {
        return tenantClient.getTenantAdminRole(tenantId).getData();
    }

    @Override
    public void addTenantAdmin(TenantAdminAddDto dto) {
        tenantClient.addTenantAdmin(dto);
    }
}
