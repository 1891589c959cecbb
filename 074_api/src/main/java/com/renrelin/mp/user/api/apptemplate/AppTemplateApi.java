/*
 * Declares the service contract for app templates. It covers creating, reading, modifying,
 * enabling, disabling and deleting them, paged and enabled-only listing, browsing page and element
 * resources, and initializing app instances from a template. Initialization returns a log record,
 * which can later be fetched on its own with getInitLog or paged through with queryInitLog.
 * Parameters marked @Valid carry Jakarta Bean Validation constraints, which are checked when a
 * method-validation layer wraps the implementation.
 */
package com.renrelin.mp.user.api.apptemplate;

import com.renrelin.mp.bc.common.api.Page;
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
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * Ids are primitive long everywhere except getInitLog, which takes a boxed Long and so can receive
 * null. getAppTemplatePageResourceTree is keyed by a tenant business system id, not a template id,
 * while templateResourceTree takes the template id.
 */
public interface AppTemplateApi {

    /**
     * 新建应用模板
     *
     * @param vo
     */
    long createAppTemplate(@Valid AppTemplateCreateDto vo);

    /**
     * 查询应用模板
     *
     * @param id
     * @return
     */
    AppTemplateInfoVo getAppTemplate(long id);

    /**
     * 修改应用模板
     *
     * @param vo
     */
    void modifyAppTemplate(@Valid AppTemplateModifyDto vo);

    /**
     * 启用应用模板
     *
     * @param id
     */
    void enableAppTemplate(long id);

    /**
     * 禁用应用模板
     *
     * @param id
     */
    void disableAppTemplate(long id);

    /**
     * 删除应用模板
     *
     * @param id
     */
    void deleteAppTemplate(long id);

    /**
     * 查询应用模板
     *
     * @param dto
     */
    Page<AppTemplateSimpleInfoVo> queryAppTemplate(@Valid AppTemplatePageDto dto);

    /**
     * 查询启用状态的应用模板
     */
    List<AppTemplateSimpleInfoVo> listEnabledAppTemplate();

    /**
     * 应用模板页面资源树
     */
    List<SelectTreeNodeVo> getAppTemplatePageResourceTree(long tenantBizSystemId);

    /**
     * 应用模板页面元素资源详情
     */
    Page<PageElementResourceInfoVo> queryAppTemplatePageElementResource(@Valid AppTemplatePageElementResourcePageDto vo);

    /**
     * 初始化应用实例
     * @param vo
     */
    AppTemplateInitLogVo initInstances(@Valid AppTemplateInitInstanceDto vo);

    /**
     * 应用模板资源树
     */
    List<AppTemplateSelectResourceTreeVo> templateResourceTree(long appTemplateId);

    /**
     * 查询初始化日志
     */
    Page<AppTemplateInitLogListVo> queryInitLog(@Valid AppTemplateInitLogPageDto dto);

    /**
     * 初始化详情
     */
    AppTemplateInitLogVo getInitLog(Long id);
}
