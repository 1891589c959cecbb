/*
 * Declares the HTTP calls to the tenant part of the user-center service, and Spring Cloud
 * OpenFeign builds the proxy for it at runtime. Each method becomes one request under /api/tenant
 * and returns the server's reply wrapped in ResponseResult. The methods cover tenant create, copy
 * and status, tenant administrators, tenant app instances and app templates, tenant management,
 * init-job status and re-run, and switching hierarchical authorization on or off. The interface
 * keeps no state. Ids bound with the primitive long cannot be null, so a missing id fails on the
 * caller's side before any request is sent; addAppInstanceToTenant is the only method that takes a
 * boxed Long.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.common.dto.ReasonDto;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminAddDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminModifyBaseDto;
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
import com.renrelin.mp.user.api.tenant.dto.TenantManageModifyBaseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantModifyBaseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantPageDto;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminRoleInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAppTemplateFullInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantCreatedVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInitJobVo;
import com.renrelin.mp.user.api.tenant.vo.TenantShortNameVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 〈租户管理
 */
@FeignClient(
        contextId = "TenantClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/tenant")
public interface TenantClient {

    /**
     * 创建租户
     *
     * @param tenantCreateDto
     * @return TenantCreatedVo
     */
    @PostMapping
    ResponseResult<TenantCreatedVo> createTenant(@RequestBody TenantCreateDto tenantCreateDto);

    /**
     * 创建租户并添加默认应用实例
     *
     * @param tenantCreateDto
     */
    @PostMapping("/createTenantWithAppInstance")
    ResponseResult<TenantCreatedVo> createTenantWithAppInstance(@RequestBody TenantCreateDto tenantCreateDto);

    /**
     * 为租户添加应用实例
     *
     * @param tenantId
     * @param tenantAppInstanceAddDto
     */
    @PostMapping("/addAppInstanceToTenant/{tenantId}")
    ResponseResult<Void> addAppInstanceToTenant(@PathVariable("tenantId") Long tenantId, @RequestBody AppInstanceCreateDto tenantAppInstanceAddDto);

    /**
     * 修改租户
     *
     * @param id                  租户ID
     * @param tenantModifyBaseDto 修改参数
     * @return 响应
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyTenant(@PathVariable("id") long id,
                                      @RequestBody TenantModifyBaseDto tenantModifyBaseDto);

    /**
     * 查看租户
     *
     * @param id 租户ID
     * @return 详情
     */
    @GetMapping("{id}")
    ResponseResult<TenantInfoVo> getTenant(@PathVariable("id") long id);

    /**
     * 登录租户
     *
     * @return 详情
     */
    @GetMapping("loginTenant")
    ResponseResult<TenantInfoVo> getLoginTenant();

    /***
     * 查询租户列表
     * @param tenantPageDto
     */
    @PostMapping("query")
    ResponseResult<Page<TenantInfoVo>> queryTenant(@RequestBody TenantPageDto tenantPageDto);

    /**
     * 启用租户
     *
     * @param id 租户ID
     * @return 响应
     */
    @PutMapping("{id}/enable")
    ResponseResult<Void> enableTenant(@PathVariable("id") long id);

    /**
     * 禁用租户
     *
     * @param id 租户ID
     * @return 响应
     */
    @PutMapping("{id}/disable")
    ResponseResult<Void> disableTenant(@PathVariable("id") long id);

    // ------------------------------- 租户管理员 ------------------------------- //

    /**
     * 创建租户管理员
     *
     * @param tenantAdminCreateDto
     * @return 租户管理员ID
     */
    @PostMapping("admin")
    ResponseResult<Long> createTenantAdmin(@RequestBody TenantAdminCreateDto tenantAdminCreateDto);

    /**
     * 修改租户管理员
     *
     * @param id                       租户管理员ID
     * @param tenantAdminModifyBaseDto 修改参数
     */
    @PutMapping("admin/{id}")
    ResponseResult<Void> modifyTenantAdmin(@PathVariable("id") long id,
                                           @RequestBody TenantAdminModifyBaseDto tenantAdminModifyBaseDto);

    /**
     * 启用租户管理员
     *
     * @param id 租户管理员ID
     * @return 响应
     */
    @PutMapping("admin/{id}/enable")
    ResponseResult<Void> enableTenantAdmin(@PathVariable("id") long id, @RequestBody ReasonDto reasonDto);

    /**
     * 禁用租户管理员
     *
     * @param id 租户管理员ID
     * @return 响应
     */
    @PutMapping("admin/{id}/disable")
    ResponseResult<Void> disableTenantAdmin(@PathVariable("id") long id, @RequestBody ReasonDto reasonDto);

    /**
     * 查看租户管理员，无数据时data即为null
     *
     * @param id 租户管理员ID, 为空时，代表着查询query租户登陆人的信息
     * @return 详情
     */
    @GetMapping("admin/{id}")
    ResponseResult<TenantAdminInfoVo> getTenantAdmin(@PathVariable("id") long id);





    /**
     * 分页查询租户管理员
     * 目前租户管理员为登陆人
     * @param tenantAdminPageDto 租户管理员分页条件查询
     * @return 租户管理员
     */
    @PostMapping("admin/query")
    ResponseResult<Page<TenantAdminInfoVo>> queryTenantAdmin(@RequestBody TenantAdminPageDto tenantAdminPageDto);

    /**
     * 删除租户管理员
     *
     * @param id 租户ID
     * @return 响应
     */
    @DeleteMapping("admin/{id}")
    ResponseResult<Void> deleteTenantAdmin(@PathVariable("id") long id);

    // ------------------------------- 租户应用实例 ------------------------------- //

    /**
     * 分页查询租户应用实例
     *
     * @param tenantAppInstancePageDto 租户分页条件查询
     * @return 租户的实例列表
     */
    @PostMapping("appInstance/query")
    ResponseResult<Page<AppInstanceListInfoVo>> queryTenantAppInstance(@RequestBody TenantAppInstancePageDto tenantAppInstancePageDto);

    /**
     * 启用租户管理应用实例
     *
     * @param id 应用实例ID
     * @return 响应
     */
    @PutMapping("appInstance/{id}/enable")
    ResponseResult<Void> enableTenantAppInstance(@PathVariable("id") long id);

    /**
     * 禁用租户管理应用实例
     *
     * @param id 应用实例ID
     * @return 响应
     */
    @PutMapping("appInstance/{id}/disable")
    ResponseResult<Void> disableTenantAppInstance(@PathVariable("id") long id);

    // ------------------------------- 租户管辖 ------------------------------- //

    /**
     * 修改租户管辖的租户
     *
     * @param id 租户管辖ID
     * @param tenantManageModifyBaseDto 修改参数
     * @return 响应
     */
    @PutMapping("manage/{id}")
    ResponseResult<Void> modifyTenantManage(@PathVariable("id") long id,
                                      @RequestBody TenantManageModifyBaseDto tenantManageModifyBaseDto);

    /**
     * 列出启用状态的租户，id和名称
     *
     * @return 列表
     */
    @GetMapping("listEnabledTenant")
    ResponseResult<List<IdNameVo>> listEnabledTenant();

    /**
     * 获取我的租户，如果是平台管理员，返回空列表
     *
     * @return 列表
     */
    @GetMapping("listMyTenant")
    ResponseResult<List<TenantShortNameVo>> listMyTenant();

    /**
     * 为租户添加应用模板
     *
     * @param tenantAppTemplateAddDto 添加参数
     */
    @PostMapping("addAppTemplateToTenant")
    ResponseResult<Void> addAppTemplateToTenant(@RequestBody TenantAppTemplateAddDto tenantAppTemplateAddDto);

    /**
     * 分页查询租户应用模板全信息
     *
     * @param tenantAppTemplateFullInfoPageDto 分页条件
     */
    @PostMapping("queryAppTemplateFullInfo")
    ResponseResult<Page<TenantAppTemplateFullInfoVo>> queryAppTemplateFullInfo(
            @RequestBody TenantAppTemplateFullInfoPageDto tenantAppTemplateFullInfoPageDto);

    /**
     * 管理员分页查询租户应用模板全信息
     *
     * @param tenantAppTemplateFullInfoManagerPageDto 分页条件
     */
    @PostMapping("managerQueryAppTemplateFullInfo")
    ResponseResult<Page<TenantAppTemplateFullInfoVo>> managerQueryAppTemplateFullInfo(
            @RequestBody TenantAppTemplateFullInfoManagerPageDto tenantAppTemplateFullInfoManagerPageDto);

    /**
     * 禁用租户应用模板
     *
     * @param tenantAppTemplateDisableDto 禁用参数
     */
    @PostMapping("disableTenantAppTemplate")
    ResponseResult<Void> disableTenantAppTemplate(@RequestBody TenantAppTemplateDisableDto tenantAppTemplateDisableDto);

    /**
     * 启用租户应用模板
     *
     * @param tenantAppTemplateEnableDto 启禁用数
     */
    @PostMapping("enableTenantAppTemplate")
    ResponseResult<Void> enableTenantAppTemplate(@RequestBody TenantAppTemplateEnableDto tenantAppTemplateEnableDto);

    /**
     * 列出可为某个租户分配（添加）的应用模板
     */
    @GetMapping("listSelectableAppTemplate")
    ResponseResult<List<IdNameVo>> listSelectableAppTemplate();
    
    
    /***
     * 复制租户
     * @param tenantCopyDto
     */
    @PostMapping("/copyTenant")
    ResponseResult<TenantCreatedVo> copyTenant(@RequestBody TenantCopyDto tenantCopyDto);


    /**
     * 列出租户初始化作业的执行情况
     *
     * @param tenantId 租户id
     * @return list<TenantInitJobVo> 返回结果集
     */
    @GetMapping("listTenantInitJob/{id}")
    ResponseResult<List<TenantInitJobVo>> listTenantInitJob(@PathVariable("id") long tenantId);

    /**
     * 重新作业执行租户初始化作业
     *
     * @param tenantId
     */
    @GetMapping("reInitTenant/{id}")
    ResponseResult<Void> reInitTenant(@PathVariable("id") long tenantId,
                                      @RequestParam(required = false,value = "skipInit") Boolean skipInit,
                                      @RequestParam(required = false,value = "initNotFailed") Boolean initNotFailed);


    /**
     * 开启租户分级授权管控
     *
     * @param tenantHierarchicalAuthOpenDto
     */
    @PostMapping("openHierarchicalAuth")
    ResponseResult<Void> openHierarchicalAuth(@RequestBody TenantHierarchicalAuthOpenDto tenantHierarchicalAuthOpenDto);


    /**
     * 关闭租户分级授权管控
     *
     * @param tenantHierarchicalAuthOpenDto
     */
    @PostMapping("closeHierarchicalAuth")
    ResponseResult<Void> closeHierarchicalAuth(@RequestBody TenantHierarchicalAuthCloseDto tenantHierarchicalAuthOpenDto);


    /**
     * 获取某个租户的管理员
     *
     * @param tenantId
     */
    @PostMapping("getTenantAdminRole/{id}")
    ResponseResult<TenantAdminRoleInfoVo> getTenantAdminRole(@PathVariable("id") long tenantId);

    /**
     * Sends a POST to /api/tenant/addTenantAdmin with the TenantAdminAddDto serialized as the JSON
     * body. It differs from createTenantAdmin, which posts to admin and returns the new
     * administrator's Long id. This call returns ResponseResult<Void>, so the caller learns only
     * whether the server reported success, and must query, for example with queryTenantAdmin or
     * getTenantAdminRole, to see the record it produced.
     */
    @PostMapping("addTenantAdmin")
    ResponseResult<Void> addTenantAdmin(@RequestBody TenantAdminAddDto tenantPageDto);
}
