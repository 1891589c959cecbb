package com.renrelin.mp.basic.data.api.app;

import com.renrelin.mp.basic.data.api.app.dto.ApplicationCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationQueryDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionQueryDto;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVersionVo;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVo;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityCreateDto;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * 应用 API
 */
@Validated
public interface ApplicationApi {

    /**
     * 新增一个应用
     *
     * @param createDto 应用DTO
     * @return 应用 VO
     */
    ApplicationVo create(@Valid ApplicationCreateDto createDto);

    /**
     * 根据应用ID更新应用信息
     *
     * @param applicationId 应用ID
     * @param modifyDto     应用信息
     */
    void modify(Long applicationId, @Valid ApplicationModifyDto modifyDto);

    /**
     * 根据应用ID删除应用
     *
     * @param applicationId 应用ID
     */
    void delete(Long applicationId);

    /**
     * 根据应用ID查询应用详情
     *
     * @param applicationId 应用ID
     * @return 应用信息
     */
    ApplicationVo getDetailById(Long applicationId);

    /**
     * 根据编码和版本号查询应用详情
     *
     * @param code      应用编码
     * @param versionNo 版本号
     * @return 应用信息
     */
    ApplicationVo getDetailByCodeAndVersion(String code, String versionNo);

    /**
     * 根据应用编码和版本号修改应用
     *
     * @param code      应用编码
     * @param versionNo 版本号
     * @param modifyDto 应用信息
     */
    void modifyVersion(String code, String versionNo, @Valid ApplicationVersionModifyDto modifyDto);

    /**
     * 分页查询应用列表
     *
     * @param queryDto 搜索信息
     * @return 应用列表信息
     */
    Page<ApplicationVo> pageQuery(ApplicationQueryDto queryDto);

    /**
     * 不分页查询应用列表
     *
     * @param queryDto 搜索信息
     * @return 应用列表信息
     */
    List<ApplicationVo> listQuery(ApplicationQueryDto queryDto);

    /**
     * 分页查询应用版本列表
     *
     * @param queryDto 版本搜索信息
     * @return 应用版本列表
     */
    Page<ApplicationVersionVo> pageQueryVersion(@Valid ApplicationVersionQueryDto queryDto);

    /**
     * 创建新版本
     *
     * @param createDto 应用版本创建信息
     * @return 应用VO 对象
     */
    ApplicationVo createNewVersion(@Valid ApplicationVersionCreateDto createDto);

    /**
     * 应用版本发布接口，需指定编码
     *
     * @param code 应用编码
     */
    void release(String code);

    /**
     * 根据应用节点创建实体对象
     *
     * @param createDto 创建DTO
     */
    void handleEntityCreate(BaseEntityCreateDto createDto);

    /**
     * 删除应用实体
     *
     * @param entityCodeList 实体编码列表
     */
    void deleteApplicationEntity(List<String> entityCodeList);

    /**
     * 根据应用ID生成代码
     *
     * @param id       应用ID
     * @param code     应用编码
     * @param response 接口返回对象
     */
    void genCode(Long id, String code, HttpServletResponse response);

}
