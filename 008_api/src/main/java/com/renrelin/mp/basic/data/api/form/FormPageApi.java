package com.renrelin.mp.basic.data.api.form;

import com.renrelin.mp.basic.data.api.form.dto.FormPageHisQueryDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageExportDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGenForEntityDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.PublicFormPageDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageHisMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 表单页面api
 * </p >
 *
 */
@Validated
public interface FormPageApi {

    /**
     * 创建
     *
     * @param dto 创建
     * @return 自增主键
     */
    Long create(@Valid FormPageCreateReqDto dto);

    /**
     * 拷贝
     *
     * @param id 主键
     */
    Long copy(Long id);

    /**
     * 修改
     *
     * @param dto 修改
     */
    void modify(@Valid FormPageModifyReqDto dto);

    /**
     * 删除 - 按最新版本代码删除全部版本
     *
     * @param id 自增主键
     */
    void delete(Long id);

    /**
     * 删除 - 按最新版本代码删除全部版本
     *
     * @param entityCode 最新版本代码
     */
    void deleteByEntityCode(String entityCode, Long tenantId);

    /**
     * 分页查询
     *
     * @param dto 筛选条件
     * @return 分页结果
     */
    Page<FormPageRespDto> page(FormPageQueryReqDto dto);

    /**
     * 查询小卡片列表
     *
     * @param dto 筛选条件
     * @return 范围集合
     */
    List<FormPageMinRespDto> queryMinList(FormPageQueryReqDto dto);

    /**
     * 查询历史列表
     */
    List<FormPageHisMinRespDto> queryHisList(String code);

    /**
     * 查询历史列表 - 分页
     */
    Page<FormPageHisMinRespDto> queryHisPage(FormPageHisQueryDto dto);

    /**
     * 查询详情
     *
     * @param id 自增主键
     * @return 详情
     */
    FormPageRespDto detail(@Valid Long id);

    /**
     * 历史版本详情查询
     *
     * @param hisId 历史id
     * @return 历史详情
     */
    FormPageRespDto hisDetail(@Valid Long hisId);

    /**
     * 根据code 和 版本号 查询对应 表单详情
     *
     * @param code    code
     * @param version 版本号
     * @return 表单详情
     */
    FormPageRespDto detailByCode(String code, Integer version);

    /**
     * 启用
     *
     * @param id 自增主键
     */
    void enable(Long id);

    /**
     * 禁用
     *
     * @param id 自增主键
     */
    void disable(Long id);

    /**
     * 同步表单字段
     *
     * @param dto 同步表单信息
     */
    void genForEntity(FormPageGenForEntityDto dto);

    /**
     * 发布表单
     *
     * @param dto 发布表单信息
     */
    void publicFormPage(@Valid PublicFormPageDto dto);

    /**
     * 创建或修改表单样式
     */
    long createOrModifyFormCss(@Valid FormCssDto dto);

    /**
     * 获取全局表单样式
     */
    FormCssDto getGlobalFormCss(long tenantId);

    /**
     * 获取当前表单样式
     */
    FormCssDto getCurrentFormCss(long formId);

    /**
     * 获取当前组件样式
     */
    FormCssDto getCurrentComponentCss(long componentId);

    /**
     * 批量导出
     */
    void bundleExport(FormPageExportDto dto, HttpServletResponse response);

    /**
     * 批量导入
     */
    void bundleImport(MultipartFile file, boolean overwrite);
}
