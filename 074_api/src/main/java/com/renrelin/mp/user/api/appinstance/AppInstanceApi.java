/*
 * Declares the app instance service: create, modify, enable, disable, delete, paged and list
 * queries, resource and menu setup, page sync, and menu import and export. Callers pass DTOs from
 * the dto package and get Vo types or Page wrappers back. Most request DTOs are marked @Valid, so
 * their @NotNull, @NotBlank and @Size rules are checked when method validation is active.
 * getAppInstanceSelectedResources returns the same Map<Long, List<Long>> shape that
 * initAppInstance reads from AppInstanceInitDto. A selection read back can therefore be edited and
 * sent again. The interface holds no state of its own.
 */
package com.renrelin.mp.user.api.appinstance;

import com.renrelin.mp.bc.common.api.Page;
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

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface AppInstanceApi {

    /**
     * 删除应用实例和应用模板
     */
    void deleteInstanceAndTemplate(Long appInstanceId);
    /**
     * 创建应用实例
     */
    long createAppInstance(@Valid AppInstanceCreateDto createDto);

    /**
     * 为指定租户创建应用实例
     */
    long createAppInstanceForTenant(@Valid AppInstanceCreateForTenantDto createDto);

    /**
     * 修改应用实例
     */
    void modifyAppInstance(@Valid AppInstanceModifyDto modifyDto);

    /**
     * 查询单个应用实例
     */
    AppInstanceInfoVo getAppInstance(long appInstanceId);

    /**
     * 启用应用实例
     */
    void enableAppInstance(long appInstanceId);

    /**
     * 禁用应用实例
     */
    void disableAppInstance(long appInstanceId);

    /**
     * 分页查询应用实例
     */
    Page<AppInstanceListInfoVo> queryAppInstance(@Valid AppInstancePageDto appInstancePageDto);

    /**
     * 初始化应用实例, 关联应用的资源
     * @see AppInstanceInitDto#selectResources
     */
    void initAppInstance(@Valid AppInstanceInitDto appInstanceInitDto);

    /**
     * 初始化应用实例菜单
     */
    void initAppInstanceMenu(@Valid AppInstanceMenuInitDto appInstanceInitDto);

    /**
     * 获取拥有权限的页面视图树
     * @param appInstanceId 应用实例id
     */
    List<SelectTreeNodeVo> getAppInstancePageResourceTree(long appInstanceId);

    /**
     * 获取拥有权限的页面元素树
     * @param appInstanceId 应用实例id
     */
    List<AppInstancePageResourceVo> getAppInstanceElementResourceTree(long appInstanceId);

    /**
     * 获取所有应用实例
     */
    List<IdNameVo> listAppInstances();

    /**
     * 我的工作台, 获取我的应用实例
     */
    List<MyAppInstanceListInfoVo> listMyAppInstances(Boolean appInstances);

    /**
     * 我的工作台, 获取我的应用实例分组
     */
    MyAppInstanceGroup groupMyAppInstances(Boolean appInstances);

    /**
     * 获取应用实例所有已选择的资源信息
     */
    Map<Long, List<Long>> getAppInstanceSelectedResources(long appInstanceId);

    /**
     * 通过appInstanceIds批量获取我的应用实例
     */
    List<MyAppInstanceListInfoVo> listByIds(List<Long> appInstanceIds);

    /**
     * 获取用户应用实例的基本信息
     */
    AppInstanceBaseInfoVo getAppBaseInfo(@Valid AppInstanceBaseInfoQueryDto appInstanceBaseInfoQueryDto);


    /**
     * 查询租户相关的应用
     */
    Page<AppInstanceListInfoVo> queryAppInstanceByTenantId(Long tenantId, AppInstancePageDto pageQuery);
    /**
     * 同步dataease报表页面
     */
    void syncDataEaseReportPage(@Valid AppInstanceReportPageSyncDto reportPageSyncDto);

    /**
     * Accepts any Collection of ids, so a Set of distinct ids can be passed directly, whereas
     * listByIds requires a List.
     */
    List<AppInstanceResourceMinVo> getAppInstanceResourceMinVos(Collection<Long> appInstanceIds);

    /**
     * 同步低码页面
     */
    void syncLowCodePage(@Valid AppInstanceLowCodePageSyncDto appInstanceLowCodePageSyncDto);

    AppFormPageResourceMenuVo getAppFormPageResourceMenuVo(@Valid AppFormPageResourceMenuDto appInstanceDto);
    /**
     * 导入应用实例菜单
     */
    void importAppFormPageResourceMenu(AppFormPageResourceMenuImportDto appFormPageResourceMenuImportDto);

    /**
     * 分页获取应用实例信息, 结果中包含租户名称
     */
    Page<AppInstanceTenantVo> pageWithTenantName(AppInstanceTenantPageDto appInstancePageDto);
}
