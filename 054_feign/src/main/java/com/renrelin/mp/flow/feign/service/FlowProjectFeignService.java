/*
 * Implements FlowProjectApi by forwarding to one final FlowProjectClient set in the constructor.
 * Queries and creates return getData() payloads, while enable, disable, delete, release and import
 * return nothing. Besides plain flow projects it covers bundled projects, looked up by id or by
 * code, and export and import of project data. Only modifyFlowProject reshapes its arguments, and
 * export is the one method that never reaches the client.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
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
import com.renrelin.mp.flow.feign.client.FlowProjectClient;

import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.Set;

import org.springframework.web.multipart.MultipartFile;

/**
 * 流程项目服务调用
 */
public class FlowProjectFeignService implements FlowProjectApi {

    private final FlowProjectClient flowProjectClient;

    public FlowProjectFeignService(FlowProjectClient flowProjectClient) {
        this.flowProjectClient = flowProjectClient;
    }

    @Override
    public long createFlowProject(FlowProjectCreateDto dto) {
        return flowProjectClient.createFlowProject(dto).getData();
    }

    @Override
    public FlowProjectStatusInfoVo modifyFlowProject(FlowProjectModifyDto dto) {
        // Sends dto.getId() as its own argument next to the dto, same as modifyModel in the model
        // service; a null dto fails with NullPointerException here.
        return flowProjectClient.modifyFlowProject(dto.getId(), dto).getData();
    }

    /**
     * Named getFlowProjectFullInfo but forwards to the client's getFlowProject.
     */
    @Override
    public FlowProjectFullInfoVo getFlowProjectFullInfo(long id) {
        return flowProjectClient.getFlowProject(id).getData();
    }

    @Override
    public Page<FlowProjectListVo> queryFlowProject(FlowProjectPageDto dto) {
        return flowProjectClient.queryFlowProject(dto).getData();
    }

    @Override
    public void enableFlowProject(long id) {
        flowProjectClient.enableFlowProject(id);
    }

    @Override
    public void disableFlowProject(long id) {
        flowProjectClient.disableFlowProject(id);
    }

    @Override
    public void deleteFlowProject(long id) {
        flowProjectClient.deleteFlowProject(id);
    }

    @Override
    public void releaseFlowProject(long id) {
        flowProjectClient.releaseFlowProject(id);
    }

    /**
     * No-argument lookup returning the IdNameVo list from the reply payload.
     */
    @Override
    public List<IdNameVo> listEnabledFirstVersion() {
        return flowProjectClient.listEnabledFirstVersion().getData();
    }

    /**
     * Forwards the whole list in one call; nothing is split per entity here.
     */
    @Override
    public void modifyProjectForMetadataEntity(List<ModifyEntityProjectDto> dtoList) {
        flowProjectClient.modifyProjectForMetadataEntity(dtoList);
    }

    /*******************************************捆绑流程相关调用**************************************************/

    @Override
    public long bundleCreateFlowProject(FlowProjectBundleCreateDto dto) {
        // Returns the long id payload. Bundle modify below returns status info like
        // modifyFlowProject but, unlike it, sends the dto alone without a separate id.
        return flowProjectClient.bundleCreateFlowProject(dto).getData();
    }

    @Override
    public FlowProjectStatusInfoVo bundleModifyFlowProject(FlowProjectBundleModifyDto dto) {
        return flowProjectClient.bundleModifyFlowProject(dto).getData();
    }

    @Override
    public Page<FlowProjectBundleListVo> bundleQueryFlowProject(FlowProjectBundlePageDto dto) {
        return flowProjectClient.bundleQueryFlowProject(dto).getData();
    }

    @Override
    public List<FlowProjectBundleVersionVo> bundleListFlowProjectVersions(long id) {
        return flowProjectClient.bundleListFlowProjectVersions(id).getData();
    }

    /**
     * Same version list as the id lookup above but keyed by a project code string.
     */
    @Override
    public List<FlowProjectBundleVersionVo> bundleListFlowProjectVersionsByCode(String code) {
        return flowProjectClient.bundleListFlowProjectVersionsByCode(code).getData();
    }

    @Override
    public NodeFormFieldConfigVo loadFirstNodeFormFieldConfig(FirstNodeFormFieldQueryDto dto) {
        return flowProjectClient.loadFirstNodeFormFieldConfig(dto).getData();
    }

    @Override
    public FlowProjectSimpleInfoVo getFlowProjectInfoByCode(String code) {
        return flowProjectClient.getFlowProjectInfoByCode(code).getData();
    }

    /**
     * Never reaches the client: every call throws UnsupportedOperationException and writes nothing
     * to the response. getExportData below returns export data as a String through the client.
     */
    @Override
    public void export(List<Long> ids, HttpServletResponse response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Passes the uploaded MultipartFile straight to the client; nothing from the reply is
     * returned.
     */
    @Override
    public void importFlowProject(MultipartFile file) {
        flowProjectClient.importFlowProject(file);
    }

    @Override
    public String getExportData(List<Long> ids) {
        return flowProjectClient.getExportData(ids).getData();
    }

    /**
     * Takes a Set of codes, so callers cannot send duplicates, unlike the id List in
     * getExportData.
     */
    @Override
    public List<FlowProjectSimpleInfoVo> listForExportByCodes(Set<String> codes) {
        return flowProjectClient.listForExportByCodes(codes).getData();
    }

    /**
     * Returns the String payload of the test call from getData().
     */
    @Override
    public String testProject(FlowProjectTestDto dto) {
        return flowProjectClient.testProject(dto).getData();
    }
}
