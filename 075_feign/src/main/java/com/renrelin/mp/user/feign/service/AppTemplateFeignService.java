/*
 * Implements the application template API by delegating each call to an AppTemplateClient held
 * from construction, and returns the data of the client's result where there is one. Only
 * createAppTemplate adds logic: it turns a null id into a BaseI18nException with SYSTEM_ERROR, so
 * the primitive long return never receives null. Enable, disable, delete and modify ignore the
 * client's result, and no method keeps state between calls.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.apptemplate.AppTemplateApi;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateCreateDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitInstanceDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitLogPageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateModifyDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageElementResourcePageDto;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInfoVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogListVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSelectResourceTreeVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSimpleInfoVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;
import com.renrelin.mp.user.feign.client.AppTemplateClient;

import java.util.List;

/**
 * 应用模版rpc
 */
public class AppTemplateFeignService implements AppTemplateApi {

    /**
     * Client that every method forwards to; it is assigned once and never changed.
     */
    private final AppTemplateClient appTemplateClient;

    public AppTemplateFeignService(AppTemplateClient appTemplateClient) {
        this.appTemplateClient = appTemplateClient;
    }

    @Override
    public long createAppTemplate(AppTemplateCreateDto dto) {
        // The null id is checked before unboxing to long; without the check, a missing id would
        // throw NullPointerException instead of the localized SYSTEM_ERROR.
        Long id = appTemplateClient.createAppTemplate(dto).getData();
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public AppTemplateInfoVo getAppTemplate(long id) {
        return appTemplateClient.getAppTemplate(id).getData();
    }

    @Override
    public void modifyAppTemplate(AppTemplateModifyDto dto) {
        // The dto's own id is sent as a separate argument, so it must be set on the dto before
        // this is called.
        appTemplateClient.modifyAppTemplate(dto.getId(), dto);
    }

    @Override
    public void enableAppTemplate(long id) {
        appTemplateClient.enableAppTemplate(id);
    }

    @Override
    public void disableAppTemplate(long id) {
        appTemplateClient.disableAppTemplate(id);
    }

    @Override
    public void deleteAppTemplate(long id) {
        appTemplateClient.deleteAppTemplate(id);
    }

    @Override
    public Page<AppTemplateSimpleInfoVo> queryAppTemplate(AppTemplatePageDto dto) {
        return appTemplateClient.queryAppTemplate(dto).getData();
    }

    @Override
    public List<AppTemplateSimpleInfoVo> listEnabledAppTemplate() {
        return appTemplateClient.listEnabledAppTemplate().getData();
    }

    @Override
    public List<SelectTreeNodeVo> getAppTemplatePageResourceTree(long appTemplateId) {
        return appTemplateClient.getAppTemplatePageResourceTree(appTemplateId).getData();
    }

    @Override
    public Page<PageElementResourceInfoVo> queryAppTemplatePageElementResource(AppTemplatePageElementResourcePageDto dto) {
        return appTemplateClient.queryAppTemplatePageElementResource(dto).getData();
    }

    @Override
    public AppTemplateInitLogVo initInstances(AppTemplateInitInstanceDto dto) {
        // Returns the client's init log data rather than nothing; this is the same type that
        // getInitLog returns for a single log id.
        return appTemplateClient.initInstances(dto).getData();
    }

    @Override
    public List<AppTemplateSelectResourceTreeVo> templateResourceTree(long appTemplateId) {
        return appTemplateClient.templateResourceTree(appTemplateId).getData();
    }

    @Override
    public Page<AppTemplateInitLogListVo> queryInitLog(AppTemplateInitLogPageDto dto) {
        return appTemplateClient.queryInitLog(dto).getData();
    }

    @Override
    public AppTemplateInitLogVo getInitLog(Long id) {
        // The id is a boxed Long and is passed on without a null check.
        return appTemplateClient.getInitLog(id).getData();
    }


}
