/*
 * Exposes flow project management under /api/flowProject: create, modify, paged query, enable,
 * disable, release and delete; bundle variants that create or modify a project together with its
 * flow model and list its versions; import and export; code-based lookups; and a test run. Each
 * handler forwards exactly one call to FlowProjectApi. Every handler except export wraps the
 * outcome in a success ResponseResult; export hands the raw HttpServletResponse to the API, which
 * writes the output itself. Literal sub-paths such as listEnabledFirstVersion and
 * bundleModifyFlowProject sit beside {id} patterns on the same HTTP methods, and Spring prefers
 * the literal match, so they are never read as ids.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.project.FlowProjectApi;
import com.renrelin.mp.flow.api.project.dto.FirstNodeFormFieldQueryDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundleCreateDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundleModifyDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundlePageDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectCreateDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectModifyDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectPageDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectTestDto;
import com.renrelin.mp.flow.api.project.dto.ModifyEntityProjectDto;
import com.renrelin.mp.flow.api.project.vo.FlowProjectBundleListVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectBundleVersionVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectFullInfoVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectListVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectSimpleInfoVo;
import com.renrelin.mp.flow.api.project.vo.FlowProjectStatusInfoVo;
import com.renrelin.mp.flow.api.task.vo.NodeFormFieldConfigVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.Set;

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

/**
 * 流程方案
 */
@RestController
@RequestMapping("/api/flowProject")
@Tag(name = "flowProject")
public class FlowProjectController {

    /**
     * The sole dependency, injected through the only constructor. The controller keeps no other
     * state between requests.
     */
    private final FlowProjectApi flowProjectApi;

    public FlowProjectController(FlowProjectApi flowProjectApi) {
        this.flowProjectApi = flowProjectApi;
    }

    /**
     * 创建流程方案
     *
     * @return 方案ID
     */
    @Operation(summary = "创建流程方案")
    @PostMapping
    public ResponseResult<Long> createFlowProject(@RequestBody FlowProjectCreateDto dto) {
        // The returned Long is the new project's id as reported by the API.
        return ResponseResult.successResult(flowProjectApi.createFlowProject(dto));
    }

    /**
     * 修改流程方案
     *
     * @param dto 更新数据
     * @return 修改后的状态
     */
    @Operation(summary = "修改流程方案")
    @PutMapping("{id}")
    public ResponseResult<FlowProjectStatusInfoVo> modifyFlowProject(@Parameter(description = "ID") @PathVariable("id") long id,
                                                                     @RequestBody FlowProjectCreateDto dto) {
        // The project to change is named by the path id, which is passed as a separate argument
        // next to the reused create DTO. Both are merged into a FlowProjectModifyDto before the
        // API call.
        return ResponseResult.successResult(flowProjectApi.modifyFlowProject(
                FlowProjectModifyDto.fromFlowProjectCreateDto(id, dto)
        ));
    }

    /**
     * 获取流程方案全量信息
     */
    @Operation(summary = "获取流程方案")
    @GetMapping("{id}")
    public ResponseResult<FlowProjectFullInfoVo> getFlowProject(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The endpoint is named getFlowProject but calls getFlowProjectFullInfo, so it returns the
        // full information view of the project.
        return ResponseResult.successResult(flowProjectApi.getFlowProjectFullInfo(id));
    }

    /**
     * 分页查询流程方案
     *
     * @param dto 查询参数
     * @return 流程方案分页信息
     */
    @Operation(summary = "查询流程方案")
    @PostMapping("query")
    public ResponseResult<Page<FlowProjectListVo>> queryFlowProject(@RequestBody FlowProjectPageDto dto) {
        // POST is used so that paging and filter criteria travel in the JSON body. The page object
        // is returned as the API builds it.
        return ResponseResult.successResult(flowProjectApi.queryFlowProject(dto));
    }

    /**
     * 导出流程方案
     *
     * @param ids      ID集合
     * @param response 请求响应
     */
    @Operation(summary = "导出流程方案")
    @PostMapping("/export")
    public void export(@RequestBody List<Long> ids, HttpServletResponse response) {
        // No ResponseResult is returned here. The method is void and receives the servlet
        // response, so Spring treats the request as handled by the handler itself, and the API
        // sets headers and writes the body.
        flowProjectApi.export(ids, response);
    }

    /**
     * 导入流程方案
     *
     * @param file 上传文件
     */
    @Operation(summary = "导入流程方案")
    @PostMapping("/importFlowProject")
    public ResponseResult<Void> importFlowProject(@RequestParam("file") MultipartFile file) {
        // Binds the multipart part named "file". @RequestParam makes it required by default, so a
        // request without that part fails before the API is called.
        flowProjectApi.importFlowProject(file);
        return ResponseResult.successResult();
    }

    /**
     * 启用流程方案
     */
    @Operation(summary = "启用流程方案")
    @PostMapping("{id}/enable")
    public ResponseResult<Void> enableFlowProject(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Enabling takes only the path id. No check of the project's current status happens here.
        flowProjectApi.enableFlowProject(id);
        return ResponseResult.successResult();
    }


    /**
     * 禁用流程方案
     */
    @Operation(summary = "禁用流程方案")
    @PostMapping("{id}/disable")
    public ResponseResult<Void> disableFlowProject(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Disabling is a separate POST sub-path rather than a flag on enable; it is forwarded in
        // the same way.
        flowProjectApi.disableFlowProject(id);
        return ResponseResult.successResult();
    }

    /**
     * 删除流程方案
     */
    @Operation(summary = "删除流程方案")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteFlowProject(@Parameter(description = "ID") @PathVariable("id") long id) {
        // DELETE shares the {id} URL with GET and PUT; the HTTP method alone chooses the handler.
        flowProjectApi.deleteFlowProject(id);
        return ResponseResult.successResult();
    }

    /**
     * 发布流程方案
     */
    @Operation(summary = "发布流程方案")
    @PostMapping("{id}/release")
    public ResponseResult<Void> releaseFlowProject(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The empty success result is returned only if the release call finishes without throwing.
        flowProjectApi.releaseFlowProject(id);
        return ResponseResult.successResult();
    }

    /**
     * 获取可用流程方案的初始版本号和名称
     *
     * @return 流程方案版本号和名称列表
     */
    @Operation(summary = "获取可用流程方案的初始版本号和名称")
    @GetMapping("listEnabledFirstVersion")
    public ResponseResult<List<IdNameVo>> listEnabledFirstVersion() {
        // Takes no parameters. The API decides which projects count as enabled and which version
        // is the first, and returns them as id/name pairs.
        return ResponseResult.successResult(flowProjectApi.listEnabledFirstVersion());
    }

    /**
     * 流出方案增加元数据对应表单地址和回调事件
     *
     * @param dtoList 修改实体对象列表
     */
    @Operation(summary = "修改流出方案增加元数据对应表单地址和回调事件")
    @PostMapping("/modifyProjectForMetadataEntity")
    public ResponseResult<Void> modifyProjectForMetadataEntity(@RequestBody List<ModifyEntityProjectDto> dtoList) {
        // The whole list goes to the API in one call, so an empty list reaches it unchanged.
        flowProjectApi.modifyProjectForMetadataEntity(dtoList);
        return ResponseResult.successResult();
    }

    /**
     * 捆绑创建流程方案与流程图
     *
     * @param dto 流程方案配置信息
     * @return 创建的方案ID
     */
    @Operation(summary = "捆绑创建流程方案与流程图")
    @PostMapping("bundleCreateFlowProject")
    public ResponseResult<Long> bundleCreateFlowProject(@RequestBody FlowProjectBundleCreateDto dto) {
        // Creates the project and its flow model in one request and returns the new project's id.
        return ResponseResult.successResult(flowProjectApi.bundleCreateFlowProject(dto));
    }

    /**
     * 捆绑修改流程方案与流程图
     *
     * @param dto 流程方案配置信息
     * @return 修改后的状态
     */
    @Operation(summary = "捆绑修改流程方案与流程图")
    @PutMapping("bundleModifyFlowProject")
    public ResponseResult<FlowProjectStatusInfoVo> bundleModifyFlowProject(@RequestBody FlowProjectBundleModifyDto dto) {
        // Unlike modifyFlowProject, there is no id in the path, so the target must be identified
        // inside the body. This literal PUT route is matched ahead of PUT {id}.
        return ResponseResult.successResult(flowProjectApi.bundleModifyFlowProject(dto));
    }

    /**
     * 分页查询首版本流程方案
     *
     * @param dto 查询参数
     * @return 流程方案分页信息
     */
    @Operation(summary = "分页查询首版本流程方案")
    @PostMapping("bundleQueryFlowProject")
    public ResponseResult<Page<FlowProjectBundleListVo>> bundleQueryFlowProject(@RequestBody FlowProjectBundlePageDto dto) {
        // Pages only first-version projects through the bundle query; the filter criteria arrive
        // in the body.
        return ResponseResult.successResult(flowProjectApi.bundleQueryFlowProject(dto));
    }

    /**
     * 获取指定流程方案的版本列表
     *
     * @param id 流程方案ID
     * @return 版本列表
     */
    @Operation(summary = "获取指定流程方案的版本列表")
    @GetMapping("bundleListFlowProjectVersions/{id}")
    public ResponseResult<List<FlowProjectBundleVersionVo>> bundleListFlowProjectVersions(@PathVariable("id") long id) {
        // Lists versions by numeric project id. The code-based variant below does the same lookup
        // keyed by a String.
        return ResponseResult.successResult(flowProjectApi.bundleListFlowProjectVersions(id));
    }

    /**
     * 获取指定编码流程方案的版本列表
     *
     * @param code 流程方案编码
     * @return 版本列表
     */
    @Operation(summary = "获取指定编码流程方案的版本列表")
    @GetMapping("bundleListFlowProjectVersionsByCode/{code}")
    public ResponseResult<List<FlowProjectBundleVersionVo>> bundleListFlowProjectVersionsByCode(@PathVariable("code") String code) {
        // The code is bound as a String path segment, so it is matched by code and never converted
        // to a numeric id.
        return ResponseResult.successResult(flowProjectApi.bundleListFlowProjectVersionsByCode(code));
    }

    /**
     * 获取首节点的表单字段权限(整合登录用户字段权限)
     *
     * @param dto 查询参数
     * @return 节点表单字段权限
     */
    @Operation(summary = "获取首节点的表单字段权限(整合登录用户字段权限)")
    @PostMapping("loadFirstNodeFormFieldConfig")
    public ResponseResult<NodeFormFieldConfigVo> loadFirstNodeFormFieldConfig(@RequestBody FirstNodeFormFieldQueryDto dto) {
        // Uses POST so that the query fields travel as a JSON body. The field configuration is
        // returned as the API computes it.
        return ResponseResult.successResult(flowProjectApi.loadFirstNodeFormFieldConfig(dto));
    }

    /**
     * 获取指定编码当前启用流程方案的信息
     *
     * @param code 流程方案编码
     * @return 流程方案信息
     */
    @Operation(summary = "获取指定编码当前启用流程方案的信息")
    @GetMapping("getFlowProjectInfoByCode/{code}")
    public ResponseResult<FlowProjectSimpleInfoVo> getFlowProjectInfoByCode(@PathVariable("code") String code) {
        // Looks up by code and returns only the simple info view, not the full info that the {id}
        // GET route returns.
        return ResponseResult.successResult(flowProjectApi.getFlowProjectInfoByCode(code));
    }

    /**
     * 获取导出数据
     *
     * @param ids 流程方案Id集合
     * @return 导出数据
     */
    @Operation(summary = "获取导出数据")
    @PostMapping("getExportData")
    public ResponseResult<String> getExportData(@RequestBody List<Long> ids) {
        // Takes the same id list as export but returns the export content as a String inside a
        // ResponseResult instead of writing it to the servlet response.
        return ResponseResult.successResult(flowProjectApi.getExportData(ids));
    }


    /**
     * 获取用于导出的流程方案信息
     * 有启用版本的返回启用版本的数据, 没有的返回最新草稿版本数据, 也没有的返回最新禁用版本数据
     *
     * @param codes 方案编码集合
     * @return 方案基础信息汇总
     */
    @Operation(summary = "获取用于导出的流程方案信息", description = "有启用版本的返回启用版本的数据, 没有的返回最新草稿版本数据, 也没有的返回最新禁用版本数据")
    @PostMapping("/listForExportByCodes")
    public ResponseResult<List<FlowProjectSimpleInfoVo>> listForExportByCodes(@RequestBody Set<String> codes) {
        // The codes arrive as a JSON array bound to a Set, so duplicates collapse before the API
        // call; for example, ["A","A","B"] reaches the API as two codes.
        return ResponseResult.successResult(flowProjectApi.listForExportByCodes(codes));
    }

    /**
     * 测试流程方案
     *
     * @param dto 参数
     * @return 测试结果
     */
    @Operation(summary = "测试流程方案")
    @PostMapping("/testProject")
    public ResponseResult<String> testProject(@RequestBody FlowProjectTestDto dto) {
        // Returns the test outcome as the String produced by the API. No interpretation of it
        // happens here.
        return ResponseResult.successResult(flowProjectApi.testProject(dto));
    }
}
