package com.renrelin.mp.flow.api.project;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.common.vo.IdNameVo;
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

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.List;
import java.util.Set;

import org.springframework.web.multipart.MultipartFile;

/**
 * 流程方案提供的API
 *
 */
public interface FlowProjectApi {

    /**
     * 创建流程方案
     *
     * @param createDto 创建用DTO
     * @return 创建出的流程方案ID
     */
    long createFlowProject(@Valid FlowProjectCreateDto createDto);

    /**
     * 修改流程方案
     *
     * @param modifyDto 修改用DTO
     * @return 修改后的最新流程方案信息
     */
    FlowProjectStatusInfoVo modifyFlowProject(@Valid FlowProjectModifyDto modifyDto);

    /**
     * 根据流程方案ID查询流程方案的完整信息
     *
     * @param flowProjectId 流程方案ID
     * @return 流程方案完整信息
     */
    FlowProjectFullInfoVo getFlowProjectFullInfo(long flowProjectId);

    /**
     * 查询流程方案列表
     *
     * @param pageDto 查询条件
     * @return 流程方案列表
     */
    Page<FlowProjectListVo> queryFlowProject(@Valid FlowProjectPageDto pageDto);

    /**
     * 导出所选流程方案
     *
     * @param flowProjectIds 待导出的流程方案ID集合
     * @param response       response
     */
    void export(List<Long> flowProjectIds, HttpServletResponse response);

    /**
     * 导出所选流程方案:不基于HttpServletResponse
     *
     * @param flowProjectIds 待导出的流程方案ID集合
     */
    String getExportData(List<Long> flowProjectIds);

    /**
     * 导入流程方案
     *
     * @param multipartFile 待导入文件
     */
    void importFlowProject(MultipartFile multipartFile);

    /**
     * 启用流程方案
     *
     * @param flowProjectId 待启用流程方案ID
     */
    void enableFlowProject(long flowProjectId);

    /**
     * 停用流程方案
     *
     * @param flowProjectId 待停用流程方案ID
     */
    void disableFlowProject(long flowProjectId);

    /**
     * 删除流程方案
     *
     * @param flowProjectId 待删除流程方案ID
     */
    void deleteFlowProject(long flowProjectId);

    /**
     * 发布流程方案
     *
     * @param flowProjectId 待发布流程方案ID
     */
    void releaseFlowProject(long flowProjectId);

    /**
     * 获取所有已发布首版的流程方案
     *
     * @return 流程方案基础信息
     */
    List<IdNameVo> listEnabledFirstVersion();

    /**
     * 实体流程
     * @param dtoList
     */
    void modifyProjectForMetadataEntity(List<ModifyEntityProjectDto> dtoList);

    /**
     * 创建打包流程方案
     *
     * @param createDto 创建参数
     * @return 流程方案ID
     */
    long bundleCreateFlowProject(@Valid FlowProjectBundleCreateDto createDto);

    /**
     * 修改打包流程方案
     *
     * @param modifyDto 修改参数
     * @return 修改后流程方案状态
     */
    FlowProjectStatusInfoVo bundleModifyFlowProject(@Valid FlowProjectBundleModifyDto modifyDto);

    /**
     * 搜索打包流程方案
     *
     * @param pageDto 分页参数
     * @return 结果
     */
    Page<FlowProjectBundleListVo> bundleQueryFlowProject(@Valid FlowProjectBundlePageDto pageDto);

    /**
     * 获取某个流程方案全部版本
     *
     * @param flowProjectId 流程方案ID
     * @return 流程方案简易版本信息
     */
    List<FlowProjectBundleVersionVo> bundleListFlowProjectVersions(long flowProjectId);

    /**
     * 获取某个流程方案全部版本
     *
     * @param flowProjectCode 流程方案编码
     * @return 流程方案简易版本信息
     */
    List<FlowProjectBundleVersionVo> bundleListFlowProjectVersionsByCode(String flowProjectCode);

    /**
     * 获取发起时动态表单连线对应数据
     *
     * @param queryDto 查询条件
     * @return 连线对应数据
     */
    NodeFormFieldConfigVo loadFirstNodeFormFieldConfig(FirstNodeFormFieldQueryDto queryDto);

    /**
     * 获取流程方案信息, 用于跨系统导出
     *
     * @param flowProjectCode 流程方案编码
     * @return 流程方案信息
     */
    FlowProjectSimpleInfoVo getFlowProjectInfoByCode(String flowProjectCode);

    /**
     * 根据流程方案编码列表获取流程方案信息, 用于跨系统导出
     * @param flowProjectCodeSet 流程方案编码列表
     * @return 流程方案信息
     */
    List<FlowProjectSimpleInfoVo> listForExportByCodes(Set<String> flowProjectCodeSet);

    /**
     * 流程方案配置测试接口
     *
     * @param dto 测试参数
     * @return 结果
     */
    String testProject(FlowProjectTestDto dto);

}
