/*
 * Declares the HTTP calls that a Spring Cloud OpenFeign proxy makes to the application-instance
 * endpoints of the user-center service. These cover creation, edits, enable and disable, searches,
 * menu and resource initialisation, page syncs and resource import. The service name comes from
 * mp.user-feign.server-name and falls back to uc-server, and each method path is appended to
 * /api/appInstance. Every call decodes the server's body into a ResponseResult, and paged queries
 * carry a Page inside it. The contextId keeps this client's bean and configuration apart from the
 * other clients that share the same service name.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuDto;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuImportDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceBaseInfoQueryDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateForTenantDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceLowCodePageSyncDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceMenuInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceModifyBaseDto;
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

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 业务应用实例管理接口
 *
 */
@FeignClient(contextId = "AppInstanceClient", value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/appInstance")
public interface AppInstanceClient {

    /**
     * 做套功能，删除实例删除模板
     */
    @DeleteMapping(value = "/deleteInstanceAndTemplate/{id}")
    ResponseResult<Void> deleteInstanceAndTemplate(@PathVariable("id") Long appTemplateId);

    /**
     * 新增应用实例
     */
    @PostMapping
    ResponseResult<Long> createAppInstance(@RequestBody AppInstanceCreateDto appInstanceDto);

    /**
     * 新增应用实例(租户自助)
     */
    @PostMapping(value = "/createForTenant")
    ResponseResult<Long> createAppInstanceForTenant(@RequestBody AppInstanceCreateForTenantDto appInstanceDto);

    /**
     * Sends a PUT with the id in the path and the new base info as a JSON body. Unlike the Long id
     * of deleteInstanceAndTemplate, this id is a primitive long, so it can never be null. For
     * example, modifyAppInstance(42, dto) goes to /api/appInstance/42. The result type is Void, so
     * the caller learns the outcome only from the ResponseResult wrapper itself.
     */
    @PutMapping(value = "{id}")
    ResponseResult<Void> modifyAppInstance(@PathVariable("id") long id, @RequestBody AppInstanceModifyBaseDto baseInfoDto);

    /**
     * 获取应用实例
     */
    @GetMapping("{id}")
    ResponseResult<AppInstanceInfoVo> getAppInstance(@PathVariable("id") long id);

    /**
     * 启用实例
     */
    @PutMapping("{id}/enable")
    ResponseResult<Void> enableAppInstance(@PathVariable("id") long id);

    /**
     * 禁用实例
     */
    @PutMapping("{id}/disable")
    ResponseResult<Void> disableAppInstance(@PathVariable("id") long id);

    /**
     * 应用实例检索
     */
    @PostMapping("query")
    ResponseResult<Page<AppInstanceListInfoVo>> queryAppInstance(@RequestBody AppInstancePageDto searchDto);

    /**
     * 应用实例检索
     */
    @PostMapping("queryByTenant")
    ResponseResult<Page<AppInstanceListInfoVo>> queryAppInstanceByTenantId(
            @RequestParam("tenantId")Long tenantId,
            @RequestBody AppInstancePageDto searchDto);

    /**
     * 查询应用列表
     */
    @GetMapping("list")
    ResponseResult<List<IdNameVo>> listAppInstance();

    /**
     * 查询我的应用列表
     */
    @GetMapping("listMy")
    ResponseResult<List<MyAppInstanceListInfoVo>> listMyAppInstances(@RequestParam(required = false, name = "containsDisabled") Boolean containsDisabled);


    /**
     * 查询我的分组应用列表
     */
    @GetMapping("groupMy")
    ResponseResult<MyAppInstanceGroup> groupMyAppInstances(@RequestParam(required = false, name = "containsDisabled") Boolean containsDisabled);

    /**
     * 应用初始化
     */
    @PostMapping("init")
    ResponseResult<Void> initAppInstance(@RequestBody AppInstanceInitDto appInstanceInitDto);

    /**
     * 为实例根据选择的机构初始化默认菜单
     */
    @PostMapping("initMenu")
    ResponseResult<Void> initAppInstanceMenu(@RequestBody AppInstanceMenuInitDto appInstanceInitDto);

    /**
     * 查询实例页面资源树
     */
    @GetMapping("{id}/pageResourceSelectTree")
    ResponseResult<List<SelectTreeNodeVo>> getPageResourceTree(@PathVariable("id") long id);

    /**
     * 查询实例按钮资源树
     */
    @GetMapping("{id}/elementResourceTree")
    ResponseResult<List<AppInstancePageResourceVo>> getElementResourceTree(@PathVariable("id") long id);

    /**
     * 查询实例选中资源ID列表
     *
     * @return key为页面ID，value为元素资源ID列表
     */
    @GetMapping("{id}/selectedResources")
    ResponseResult<Map<Long, List<Long>>> getAppInstanceSelectedResources(@PathVariable("id") long id);

    /**
     * 根据ID查询应用列表
     */
    @PostMapping("listByIds")
    ResponseResult<List<MyAppInstanceListInfoVo>> listByIds(@RequestBody List<Long> ids);

    /**
     * 查询应用基本信息
     */
    @PostMapping(value = "/getAppBaseInfo")
    ResponseResult<AppInstanceBaseInfoVo> getAppBaseInfo(@RequestBody AppInstanceBaseInfoQueryDto searchDto);

    /**
     * 实例Datease报表页面初始化
     * @param baseInfoDto 应用基础信息
     */
    @PostMapping(value = "/syncDataEaseReportPage")
    ResponseResult<Void> syncDataEaseReportPage(@RequestBody AppInstanceReportPageSyncDto baseInfoDto);

    /**
     * 实例低代码页面初始化
     * @param baseInfoDto 应用基础信息
     */
    @PostMapping(value = "/syncLowCodePage")
    ResponseResult<Void> syncLowCodePage(@RequestBody AppInstanceLowCodePageSyncDto baseInfoDto);

    /**
     * Posts the instance ids as a JSON array body, for example [3, 7], rather than as query
     * parameters, so a long id list does not lengthen the URL. The server answers with a single
     * list of resource entries for those instances, and an empty input list still produces a
     * request.
     */
    @PostMapping("/getAppInstanceResourceMinVos")
    ResponseResult<List<AppInstanceResourceMinVo>> getAppInstanceResourceMinVo(@RequestBody List<Long> appInstanceIdList);

    /**
     * Takes its criteria from a JSON body posted to /api/appInstance/getAppFormPageResourceMenuVo.
     * It yields one AppFormPageResourceMenuVo inside the result, not a list or page.
     */
    @PostMapping("/getAppFormPageResourceMenuVo")
    ResponseResult<AppFormPageResourceMenuVo> getAppFormPageResourceMenuVo(@RequestBody AppFormPageResourceMenuDto formPageResourceMenuDto);

    /**
     * Posts an AppFormPageResourceMenuImportDto as the JSON body. The Void result returns no data,
     * so the caller sees only the outcome carried by the ResponseResult wrapper.
     */
    @PostMapping("/importAppFormPageResourceMenu")
    ResponseResult<Void> importAppFormPageResourceMenu(@RequestBody AppFormPageResourceMenuImportDto importDto);

    /**
     * 分页查询
     * @param dto 查询条件
     * @return 实例列表
     */
    @PostMapping("pageWithTenantName")
    public ResponseResult<Page<AppInstanceTenantVo>> pageWithTenantName(@RequestBody AppInstanceTenantPageDto dto);

}
