package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateCreateDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitInstanceDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitLogPageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateModifyBaseDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageElementResourcePageDto;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInfoVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogListVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSelectResourceTreeVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSimpleInfoVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 应用模板
 *
 */
@FeignClient(contextId = "AppTemplateClient", value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/appTemplate")
public interface AppTemplateClient {

    /**
     * 创建应用模板
     */
    @PostMapping
    ResponseResult<Long> createAppTemplate(@RequestBody AppTemplateCreateDto templateDto);

    /**
     * 获取应用模板
     */
    @GetMapping("{id}")
    ResponseResult<AppTemplateInfoVo> getAppTemplate(@PathVariable("id") long id);

    /**
     * 修改基础信息应用模板
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyAppTemplate(@PathVariable("id") long id, @RequestBody AppTemplateModifyBaseDto baseInfoDto);

    /**
     * 启用模板
     */
    @PutMapping("{id}/enable")
    ResponseResult<Void> enableAppTemplate(@PathVariable("id") long id);

    /**
     * 禁用模板
     */
    @PutMapping("{id}/disable")
    ResponseResult<Void> disableAppTemplate(@PathVariable("id") long id);

    /**
     * 删除应用模板
     */
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteAppTemplate(@PathVariable("id") long id);

    /**
     * 查询模板
     */
    @PostMapping("query")
    ResponseResult<Page<AppTemplateSimpleInfoVo>> queryAppTemplate(@RequestBody AppTemplatePageDto searchDto);

    /**
     * 查询已启用的模板
     */
    @GetMapping("listEnabled")
    ResponseResult<List<AppTemplateSimpleInfoVo>> listEnabledAppTemplate();

    /**
     * 查询模板页面资源树
     */
    @GetMapping("{id}/pageResourceTree")
    ResponseResult<List<SelectTreeNodeVo>> getAppTemplatePageResourceTree(@PathVariable("id") long id);

    /**
     * 查询模板下的元素资源
     */
    @PostMapping("queryPageElementResource")
    ResponseResult<Page<PageElementResourceInfoVo>> queryAppTemplatePageElementResource(
            @RequestBody AppTemplatePageElementResourcePageDto searchDto);

    /**
     * 同步模板到指定实例
     */
    @PostMapping("initInstances")
    ResponseResult<AppTemplateInitLogVo> initInstances(@RequestBody AppTemplateInitInstanceDto initInstanceDto);

    /**
     * 查询业务应用模板资源树
     */
    @PostMapping("{id}/templateResourceTree")
    ResponseResult<List<AppTemplateSelectResourceTreeVo>> templateResourceTree(
            @PathVariable("id") long id);

    /**
     * 查询模板初始化记录
     */
    @PostMapping("queryInitLog")
    ResponseResult<Page<AppTemplateInitLogListVo>> queryInitLog(@RequestBody AppTemplateInitLogPageDto searchDto);

    /**
     * 获取模板初始化记录
     */
    @GetMapping("getInitLog/{id}")
    ResponseResult<AppTemplateInitLogVo> getInitLog(@PathVariable("id") long id);
}
