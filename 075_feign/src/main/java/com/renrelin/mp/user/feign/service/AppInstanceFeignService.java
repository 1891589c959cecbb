/*
 * Implements the application instance API by forwarding each call to an AppInstanceClient and,
 * where the client returns a wrapped result, handing back that result's data. The class holds no
 * state beyond the client given to its constructor, so calls can arrive in any order and share
 * nothing locally. The two create methods turn a null id into a BaseI18nException with
 * SYSTEM_ERROR, so callers get either a primitive id or an exception. listByIds answers a null or
 * empty id list with an empty list and does not call the client. Void operations such as enable,
 * disable, init and sync ignore whatever the client returns.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuDto;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuImportDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceBaseInfoQueryDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateForTenantDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceLowCodePageSyncDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceMenuInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceModifyDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstancePageDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceReportPageSyncDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceTenantPageDto;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageResourceMenuVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceBaseInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstancePageResourceVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceResourceMinVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceTenantVo;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceGroup;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceListInfoVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.feign.client.AppInstanceClient;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 应用实例rpc
 */
public class AppInstanceFeignService implements AppInstanceApi {

    /**
     * Client that every method delegates to; it is set once in the constructor and never replaced.
     */
    private final AppInstanceClient appInstanceClient;

    /**
     * Takes the client to delegate to and does nothing else, so wiring the client is left to
     * whoever builds the instance.
     */
    public AppInstanceFeignService(AppInstanceClient appInstanceClient) {
        this.appInstanceClient = appInstanceClient;
    }

    @Override
    public void deleteInstanceAndTemplate(Long appInstanceId) {
        appInstanceClient.deleteInstanceAndTemplate(appInstanceId);
    }

    @Override
    public long createAppInstance(AppInstanceCreateDto dto) {
        // getData may yield null, and the check below stops that null from being unboxed into the
        // primitive long return, which would otherwise throw a NullPointerException instead of the
        // localized SYSTEM_ERROR.
        Long id = appInstanceClient.createAppInstance(dto).getData();
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public long createAppInstanceForTenant(AppInstanceCreateForTenantDto dto) {
        // Same guard as createAppInstance: a missing id becomes a SYSTEM_ERROR exception rather
        // than an unboxing failure.
        Long id = appInstanceClient.createAppInstanceForTenant(dto).getData();
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public void modifyAppInstance(AppInstanceModifyDto dto) {
        // The id is read from the dto and sent as its own argument alongside the full dto, so the
        // dto must already carry the id of the instance being changed.
        appInstanceClient.modifyAppInstance(dto.getId(), dto);
    }

    @Override
    public AppInstanceInfoVo getAppInstance(long id) {
        return appInstanceClient.getAppInstance(id).getData();
    }

    @Override
    public void enableAppInstance(long id) {
        appInstanceClient.enableAppInstance(id);
    }

    @Override
    public void disableAppInstance(long id) {
        appInstanceClient.disableAppInstance(id);
    }

    @Override
    public Page<AppInstanceListInfoVo> queryAppInstance(AppInstancePageDto dto) {
        // The page inside the client's result is returned as is; no paging or filtering is applied
        // here.
        return appInstanceClient.queryAppInstance(dto).getData();
    }

    @Override
    public void initAppInstance(AppInstanceInitDto dto) {
        appInstanceClient.initAppInstance(dto);
    }

    @Override
    public void initAppInstanceMenu(AppInstanceMenuInitDto dto) {
        appInstanceClient.initAppInstanceMenu(dto);
    }

    @Override
    public List<SelectTreeNodeVo> getAppInstancePageResourceTree(long appInstanceId) {
        return appInstanceClient.getPageResourceTree(appInstanceId).getData();
    }

    @Override
    public List<AppInstancePageResourceVo> getAppInstanceElementResourceTree(long appInstanceId) {
        return appInstanceClient.getElementResourceTree(appInstanceId).getData();
    }

    @Override
    public List<IdNameVo> listAppInstances() {
        return appInstanceClient.listAppInstance().getData();
    }

    @Override
    public List<MyAppInstanceListInfoVo> listMyAppInstances(Boolean containsDisabled) {
        // containsDisabled is a boxed Boolean and is passed on unchanged, null included.
        return appInstanceClient.listMyAppInstances(containsDisabled).getData();
    }

    @Override
    public MyAppInstanceGroup groupMyAppInstances(Boolean containsDisabled) {
        return appInstanceClient.groupMyAppInstances(containsDisabled).getData();
    }

    @Override
    public Map<Long, List<Long>> getAppInstanceSelectedResources(long id) {
        return appInstanceClient.getAppInstanceSelectedResources(id).getData();
    }

    @Override
    public List<MyAppInstanceListInfoVo> listByIds(List<Long> ids) {
        // A null or empty list short-circuits to an immutable empty list with no remote call; for
        // example, listByIds(List.of()) returns [] without touching the client.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return appInstanceClient.listByIds(ids).getData();
    }

    @Override
    public AppInstanceBaseInfoVo getAppBaseInfo(@Valid AppInstanceBaseInfoQueryDto dto) {
        return appInstanceClient.getAppBaseInfo(dto).getData();
    }

    @Override
    public Page<AppInstanceListInfoVo> queryAppInstanceByTenantId(Long tenantId, AppInstancePageDto dto) {
        return appInstanceClient.queryAppInstanceByTenantId(tenantId, dto).getData();
    }

    @Override
    public void syncDataEaseReportPage(AppInstanceReportPageSyncDto dto) {
        appInstanceClient.syncDataEaseReportPage(dto);
    }

    @Override
    public void syncLowCodePage(AppInstanceLowCodePageSyncDto dto) {
        appInstanceClient.syncLowCodePage(dto);
    }

    @Override
    public List<AppInstanceResourceMinVo> getAppInstanceResourceMinVos(Collection<Long> appInstanceResourceIds) {
        // The collection is copied into a new ArrayList because the client takes a list, so a Set
        // of ids works too; a null collection throws NullPointerException from the ArrayList
        // constructor before any call is made.
        return appInstanceClient.getAppInstanceResourceMinVo(new ArrayList<>(appInstanceResourceIds)).getData();
    }

    @Override
    public AppFormPageResourceMenuVo getAppFormPageResourceMenuVo(AppFormPageResourceMenuDto dto) {
        return appInstanceClient.getAppFormPageResourceMenuVo(dto).getData();
    }

    @Override
    public void importAppFormPageResourceMenu(AppFormPageResourceMenuImportDto dto) {
        appInstanceClient.importAppFormPageResourceMenu(dto);
    }

    @Override
    public Page<AppInstanceTenantVo> pageWithTenantName(AppInstanceTenantPageDto dto) {
        return appInstanceClient.pageWithTenantName(dto).getData();
    }

}
