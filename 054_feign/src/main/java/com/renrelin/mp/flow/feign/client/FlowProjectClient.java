/*
 * Declares a Spring Cloud OpenFeign client for the flow project endpoints under /api/flowProject
 * on the shared flow service. Plain projects follow a REST layout on {id}, with enable, disable
 * and release as bodiless POSTs. Bundle calls have their own endpoints and are addressed by bundle
 * id or by code. Export and import are separate: getExportData returns a String built from a list
 * of ids, and importFlowProject uploads a file as multipart form data.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.project.dto.FirstNodeFormFieldQueryDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundleCreateDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundleModifyDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectBundlePageDto;
import com.renrelin.mp.flow.api.project.dto.FlowProjectCreateDto;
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

import java.util.List;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Shares its service name with the other flow clients; its distinct contextId lets Spring register
 * it alongside them.
 */
@FeignClient(contextId = "FlowProjectClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowProject")
public interface FlowProjectClient {

    /**
     * The empty mapping posts to the base path /api/flowProject itself.
     */
    @PostMapping()
    ResponseResult<Long> createFlowProject(@RequestBody FlowProjectCreateDto createDto);

    /**
     * Modify takes the same FlowProjectCreateDto as create, with the id in the path, and returns
     * FlowProjectStatusInfoVo.
     */
    @PutMapping(value = "{id}")
    ResponseResult<FlowProjectStatusInfoVo> modifyFlowProject(@PathVariable("id") long id, @RequestBody FlowProjectCreateDto createDto);

    /**
     * Returns the full info type, while getFlowProjectInfoByCode further down returns only
     * FlowProjectSimpleInfoVo.
     */
    @GetMapping(value = "{id}")
    ResponseResult<FlowProjectFullInfoVo> getFlowProject (@PathVariable("id") long id);

    @PostMapping(value = "query")
    ResponseResult<Page<FlowProjectListVo>> queryFlowProject (@RequestBody FlowProjectPageDto pageDto);

    /**
     * Enable and disable are bodiless POSTs on {id}/enable and {id}/disable, so the project id in
     * the path is the whole request.
     */
    @PostMapping(value = "{id}/enable")
    ResponseResult<Void> enableFlowProject (@PathVariable("id") long id);

    @PostMapping(value = "{id}/disable")
    ResponseResult<Void> disableFlowProject (@PathVariable("id") long id);

    /**
     * Uses DELETE on the same {id} path as GET and PUT; the HTTP method alone selects the action.
     */
    @DeleteMapping(value = "{id}")
    ResponseResult<Void> deleteFlowProject (@PathVariable("id") long id);

    /**
     * Release sits at {id}/release here, unlike the model client's {id}/releaseModel; the path id
     * alone picks the project.
     */
    @PostMapping(value = "{id}/release")
    ResponseResult<Void> releaseFlowProject(@PathVariable("id")long id);

    /**
     * Export data comes back as one String for all requested ids; an empty list still posts an
     * empty JSON array.
     */
    @PostMapping(value = "getExportData")
    ResponseResult<String> getExportData (@RequestBody List<Long> idList);

    /**
     * 获取所有已发布的最新版本
     */
    @GetMapping(value = "listEnabledFirstVersion")
    ResponseResult<List<IdNameVo>> listEnabledFirstVersion();

    /**
     * 修改流程项目
     */
    @PostMapping(value = "/modifyProjectForMetadataEntity")
    ResponseResult<Void> modifyProjectForMetadataEntity(@RequestBody List<ModifyEntityProjectDto> dtoList);

    /**
     * 创建流程项目绑定
     */
    @PostMapping(value = "bundleCreateFlowProject")
    ResponseResult<Long> bundleCreateFlowProject(@RequestBody FlowProjectBundleCreateDto createDto);

    /**
     * 修改流程项目绑定
     */
    @PutMapping(value = "bundleModifyFlowProject")
    ResponseResult<FlowProjectStatusInfoVo> bundleModifyFlowProject(@RequestBody FlowProjectBundleModifyDto modifyDto);

    /**
     * 查询绑定流程项目
     */
    @PostMapping(value = "bundleQueryFlowProject")
    ResponseResult<Page<FlowProjectBundleListVo>> bundleQueryFlowProject(@RequestBody FlowProjectBundlePageDto pageDto);

    /**
     * 根据流程项目绑定ID，查询版本列表
     */
    @GetMapping(value = "bundleListFlowProjectVersions/{id}")
    ResponseResult<List<FlowProjectBundleVersionVo>> bundleListFlowProjectVersions(@PathVariable("id") long id);

    /**
     * 根据流程项目绑定编码，查询版本列表
     */
    @GetMapping(value = "bundleListFlowProjectVersionsByCode/{code}")
    ResponseResult<List<FlowProjectBundleVersionVo>> bundleListFlowProjectVersionsByCode(@PathVariable("code") String code);

    /**
     * 加载流程项目绑定的第一个节点（固定是发起节点）的配置表单字段
     */
    @PostMapping(value = "loadFirstNodeFormFieldConfig")
    ResponseResult<NodeFormFieldConfigVo> loadFirstNodeFormFieldConfig(@RequestBody FirstNodeFormFieldQueryDto queryDto);

    /**
     * 按编码查询流程项目简单信息
     */
    @GetMapping(value = "getFlowProjectInfoByCode/{code}")
    ResponseResult<FlowProjectSimpleInfoVo> getFlowProjectInfoByCode(@PathVariable("code") String code);

    /**
     * consumes marks the request as multipart/form-data, so the file goes as a form part named
     * "file" rather than as a JSON body like the other calls.
     */
    @PostMapping(value = "/importFlowProject", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    ResponseResult<Void> importFlowProject(@RequestPart("file") MultipartFile file);

    /**
     * 查询项目信息
     *
     * @param projectCodeSet 项目编码
     * @return 项目信息
     */
    @PostMapping(value = "/listForExportByCodes")
    ResponseResult<List<FlowProjectSimpleInfoVo>> listForExportByCodes(@RequestBody Set<String> projectCodeSet);

    /**
     * The test result comes back as a plain String, leaving any structure inside it to the caller.
     */
    @PostMapping(value = "/testProject")
    ResponseResult<String> testProject(@RequestBody FlowProjectTestDto testDto);
}
