/*
 * Exposes app-instance operations over HTTP under /api/appInstance. Every handler except
 * exportData passes its path variables, request parameters or body straight to AppInstanceApi and
 * wraps the result in a ResponseResult; handlers with nothing to return wrap an empty success
 * result. The only shared state is the injected API bean and a logger. The export and import
 * handlers for environment migration do not use the interface. They cast the bean to
 * AppInstanceApplicationService, and exportData writes an Excel file straight into the servlet
 * response instead of returning a ResponseResult.
 */
package com.renrelin.mp.user.controller;

import com.alibaba.excel.converters.longconverter.LongStringConverter;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuDto;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuImportDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceBaseInfoQueryDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateForTenantDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceLowCodePageSyncDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceMenuInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceModifyBaseDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceModifyDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstancePageDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceTenantPageDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceReportPageSyncDto;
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
import com.renrelin.mp.user.application.service.AppInstanceApplicationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/appInstance")
@Tag(name = "appInstance")
public class AppInstanceController {

    /**
     * Only exportData uses this logger, in its catch block.
     */
    private final Logger logger = LoggerFactory.getLogger(AppInstanceController.class);

    /**
     * The only dependency. exportData and importData also require the runtime bean to be an
     * AppInstanceApplicationService, or their casts throw ClassCastException.
     */
    private final AppInstanceApi appInstanceApi;


    /**
     * The API bean arrives through constructor injection, so the field is set once and never
     * reassigned.
     */
    public AppInstanceController(AppInstanceApi appInstanceApi) {
        this.appInstanceApi = appInstanceApi;
    }

    @Operation(summary = "删除应用实例与对应的模板")
    @DeleteMapping("/deleteInstanceAndTemplate/{id}")
    public ResponseResult<Void> deleteInstanceAndTemplate(@PathVariable("id") Long id) {
        // A single API call removes both the instance and its template; the handler returns no
        // data on success.
        appInstanceApi.deleteInstanceAndTemplate(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "创建应用实例")
    @PostMapping
    public ResponseResult<Long> createAppInstance(@RequestBody AppInstanceCreateDto dto) {
        // The body holds the new instance's fields, and the response data is the id that the API
        // returns.
        return ResponseResult.successResult(appInstanceApi.createAppInstance(dto));
    }
    @Operation(summary = "创建租户内应用实例")
    @PostMapping("/createForTenant")
    public ResponseResult<Long> createAppInstanceForTenant(@RequestBody AppInstanceCreateForTenantDto dto) {
        // This is the same as createAppInstance but takes the tenant-scoped DTO, and it also
        // returns the new id.
        return ResponseResult.successResult(appInstanceApi.createAppInstanceForTenant(dto));
    }



    @Operation(summary = "修改应用实例")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyAppInstance(@Parameter(description = "ID") @PathVariable("id") long id,
                                                  @RequestBody AppInstanceModifyBaseDto dto) {
        // The id comes from the path and the editable fields from the body;
        // fromAppInstanceModifyBaseDto combines them into the full modify DTO that the API
        // expects.
        appInstanceApi.modifyAppInstance(AppInstanceModifyDto.fromAppInstanceModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取应用实例")
    @GetMapping("{id}")
    public ResponseResult<AppInstanceInfoVo> getAppInstance(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The id is a primitive long, so a path segment that is not numeric fails binding before
        // the method runs.
        return ResponseResult.successResult(appInstanceApi.getAppInstance(id));
    }

    @Operation(summary = "启用应用实例")
    @PutMapping("{id}/enable")
    public ResponseResult<Void> enableAppInstance(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The enable and disable handlers take only the path id and return no data; the API
        // handles the state change.
        appInstanceApi.enableAppInstance(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用应用实例")
    @PutMapping("{id}/disable")
    public ResponseResult<Void> disableAppInstance(@Parameter(description = "ID") @PathVariable("id") long id) {
        appInstanceApi.disableAppInstance(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询应用实例")
    @PostMapping("query")
    public ResponseResult<Page<AppInstanceListInfoVo>> queryAppInstance(@RequestBody AppInstancePageDto dto) {
        // Paging and filter criteria come in the POST body, and the result is a Page of list rows.
        return ResponseResult.successResult(appInstanceApi.queryAppInstance(dto));
    }
    @Operation(summary = "查询租户下的应用实例")
    @PostMapping("queryByTenant")
    public ResponseResult<Page<AppInstanceListInfoVo>> queryAppInstanceByTenantId(@RequestParam("tenantId") Long tenantId,@RequestBody AppInstancePageDto dto) {
        // tenantId is a required query parameter, so a request without it is rejected before this
        // method runs; the body has the same shape as in queryAppInstance.
        return ResponseResult.successResult(appInstanceApi.queryAppInstanceByTenantId(tenantId,dto));
    }

    @Operation(summary = "获取当前登录租户下的应用实例列表")
    @GetMapping("list")
    public ResponseResult<List<IdNameVo>> listAppInstance() {
        // There are no inputs; the API works out the scope, the tenant of the current login, by
        // itself.
        return ResponseResult.successResult(appInstanceApi.listAppInstances());
    }

    @Operation(summary = "获取当前登录有可用角色的应用实例列表")
    @GetMapping("listMy")
    public ResponseResult<List<MyAppInstanceListInfoVo>> listMyAppInstances(@Parameter(description = "是否包含被禁用的应用实例数据") @RequestParam(required = false,name = "containsDisabled") Boolean containsDisabled
    ) {
        // containsDisabled is optional; when it is omitted, null is passed to the API unchanged
        // rather than false.
        return ResponseResult.successResult(appInstanceApi.listMyAppInstances(containsDisabled));
    }

    @Operation(summary = "获取当前登录有可用角色的应用实例列表")
    @GetMapping("groupMy")
    public ResponseResult<MyAppInstanceGroup> groupMyAppInstances(@Parameter(description = "是否包含被禁用的应用实例数据") @RequestParam(required = false,name = "containsDisabled") Boolean containsDisabled
    ) {
        // This uses the same optional containsDisabled filter as listMy, but the API returns the
        // instances as a MyAppInstanceGroup instead of a flat list.
        return ResponseResult.successResult(appInstanceApi.groupMyAppInstances(containsDisabled));
    }

    @Operation(summary = "初始化应用实例资源")
    @PostMapping("init")
    public ResponseResult<Void> initAppInstance(@RequestBody AppInstanceInitDto dto) {
        // This initializes resources from the body DTO, while initMenu below initializes menus
        // through a separate API call; neither returns data.
        appInstanceApi.initAppInstance(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "初始化应用实例菜单")
    @PostMapping("initMenu")
    public ResponseResult<Void> initAppInstanceMenu(@RequestBody AppInstanceMenuInitDto dto) {
        appInstanceApi.initAppInstanceMenu(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取应用实例页面资源选择树")
    @GetMapping("{id}/pageResourceSelectTree")
    public ResponseResult<List<SelectTreeNodeVo>> getPageResourceTree(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Returns select-tree nodes of the instance's page resources, which suits a picker,
        // whereas elementResourceTree returns page-resource views that hold element resources.
        return ResponseResult.successResult(appInstanceApi.getAppInstancePageResourceTree(id));
    }

    @Operation(summary = "获取应用实例页面元素资源树")
    @GetMapping("{id}/elementResourceTree")
    public ResponseResult<List<AppInstancePageResourceVo>> getElementResourceTree(@Parameter(description = "ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(appInstanceApi.getAppInstanceElementResourceTree(id));
    }

    @Operation(summary = "获取应用实例上次初始化选择的资源, 返回数据key为页面资源ID, value为对应的页面元素资源ID")
    @GetMapping("{id}/selectedResources")
    public ResponseResult<Map<Long, List<Long>>> getAppInstanceSelectedResources(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The map key is a page resource id and the value is the list of page element resource ids
        // chosen for that page at the last initialization.
        return ResponseResult.successResult(appInstanceApi.getAppInstanceSelectedResources(id));
    }


    @Operation(summary = "根据id集合批量获取实例信息")
    @PostMapping("listByIds")
    public ResponseResult<List<MyAppInstanceListInfoVo>> listByIds(@RequestBody List<Long> ids) {
        // Ids arrive as a JSON array in the body and are passed to the API as they are.
        return ResponseResult.successResult(appInstanceApi.listByIds(ids));
    }

    @Operation(summary = "获取应用实例基础信息")
    @PostMapping("/getAppBaseInfo")
    public ResponseResult<AppInstanceBaseInfoVo> getAppBaseInfo(@RequestBody AppInstanceBaseInfoQueryDto dto) {
        // The lookup criteria come in a POST body rather than a path id.
        return ResponseResult.successResult(appInstanceApi.getAppBaseInfo(dto));
    }

    @Operation(summary = "同步DataEase报表资源信息")
    @PostMapping("/syncDataEaseReportPage")
    public ResponseResult<Void> syncDataEaseReportPage(@RequestBody AppInstanceReportPageSyncDto dto) {
        // The DataEase report-page sync and the low-code page sync below each forward their DTO
        // and return no data.
        appInstanceApi.syncDataEaseReportPage(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "同步低代码表单资源信息")
    @PostMapping("/syncLowCodePage")
    public ResponseResult<Void> syncLowCodePage(@RequestBody AppInstanceLowCodePageSyncDto dto) {
        appInstanceApi.syncLowCodePage(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "批量获取应用实例资源信息")
    @PostMapping("/getAppInstanceResourceMinVos")
    public ResponseResult<List<AppInstanceResourceMinVo>> getAppInstanceResourceMinVo(@RequestBody List<Long> appInstanceResourceIds) {
        // The body is a list of app instance resource ids, and the response holds one minimal view
        // per resource that the API returns.
        return ResponseResult.successResult(appInstanceApi.getAppInstanceResourceMinVos(appInstanceResourceIds));
    }

    @Operation(summary = "查询表单页面的资源及菜单")
    @PostMapping("/getAppFormPageResourceMenuVo")
    public ResponseResult<AppFormPageResourceMenuVo> getAppFormPageResourceMenuVo(@RequestBody AppFormPageResourceMenuDto dto) {
        // This reads the form page's resources and menus, and importAppFormPageResourceMenu below
        // writes them back from an import DTO.
        return ResponseResult.successResult(appInstanceApi.getAppFormPageResourceMenuVo(dto));
    }

    @Operation(summary = "导入表单页面的资源及菜单")
    @PostMapping("/importAppFormPageResourceMenu")
    public ResponseResult<Void> importAppFormPageResourceMenu(@RequestBody AppFormPageResourceMenuImportDto dto) {
        appInstanceApi.importAppFormPageResourceMenu(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "分页查询应用实例, 带租户名称")
    @PostMapping("pageWithTenantName")
    public ResponseResult<Page<AppInstanceTenantVo>> pageWithTenantName(@RequestBody AppInstanceTenantPageDto dto) {
        // This works like queryAppInstance, but each row is an AppInstanceTenantVo that also
        // carries the tenant name.
        return ResponseResult.successResult(appInstanceApi.pageWithTenantName(dto));
    }



    /**
     * Returns void because the workbook goes straight to the servlet response body; there is no
     * ResponseResult wrapper on success or on failure.
     */
    @PostMapping("/exportData")
    @Operation(summary = "导出", description = "环境迁移数据导出")
    public void exportData(@RequestBody List<Long> appInstanceIds,HttpServletResponse response){
        // Any exception from building the exporter, querying data or finishing the file is logged
        // and not rethrown.
        try {
            // The name gets a 14-digit timestamp: four digits of year, then two each for month,
            // day, hour, minute and second. A new SimpleDateFormat is made per request because the
            // class is not thread-safe.
            String fileName = "资源菜单" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +  ".xlsx";
            // Registers EasyExcel's LongStringConverter so that Long fields are written as string
            // cells, fills the classpath template, and binds the appender to the response through
            // appendExportWeb before any rows are queried.
            EasyExcelExport.ExcelDataAppender excelDataAppender =  EasyExcelExportBuilder.anEasyExcelExport().withConverters(Collections.singletonList(new LongStringConverter()))
                    .withTemplate(new ClassPathResource("template/资源菜单导出模板.xlsx")).withExportName(fileName).build().appendExportWeb(response);
            // export and import are provided by the application service implementation, not by the API interface
            ((AppInstanceApplicationService) appInstanceApi).queryExportData(appInstanceIds,excelDataAppender);
            // This is called only after queryExportData has appended every row; because it sits
            // inside the try, it is skipped when an earlier step throws.
            excelDataAppender.finish();
        } catch (Exception e) {
            // The full stack trace is logged along with the message.
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Unlike exportData, this handler has no try block, so exceptions from the cast or from
     * importData propagate to the framework. Both coverage flags default to 0 when omitted and are
     * passed through unchanged.
     */
    @PostMapping("/importData")
    @Operation(summary = "导入", description = "环境迁移数据导入")
    public ResponseResult<Void> importData(@RequestParam("file") MultipartFile file,
                                           @RequestParam(name = "coverageMenuImage", defaultValue = "0", required = false) Integer coverageMenuImage,
                                           @RequestParam(name = "coverageLanguage", defaultValue = "0", required = false) Integer coverageLanguage){
        ((AppInstanceApplicationService) appInstanceApi).importData(file,coverageMenuImage,coverageLanguage);
        // The success result is reached only if importData returns without throwing.
        return ResponseResult.successResult();
    }
}
