package com.renrelin.mp.basic.data.api.form;

import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionHisQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto;
import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 表单组件js表达式相关接口
 */
public interface FormJsApi {

    /**
     * 新增工作流js表达式
     * @param dto 工作流js表达式信息
     */
    Long createJsFunction(@Valid FormJsFunctionCreateReqDto dto);

    /**
     * 批量新增工作流js表达式
     */
    void batchCreateJsFunction(@Valid List<FormJsFunctionCreateReqDto> dtos);

    /**
     * 编辑工作流js表达式
     * @param dto 工作流js表达式信息
     */
    void modifyJsFunction(Long id, @Valid FormJsFunctionModifyReqDto dto);

    /**
     * 删除工作流js表达式
     * @param id 工作流js表达式id
     */
    void deleteJsFunction(Long id);

    /**
     * 工作流js表达式详情
     * @param id 工作流js表达式id
     */
    FormJsFunctionRespDto getJsFunction(Long id);

    /**
     * 通过来源查询工作流js表达式
     * @param sourceCode 来源
     */
    List<FormJsFunctionRespDto> getJsFunctionBySourceCode(FormScopeEnum sourceFormScopeEnum, String sourceCode);

    /**
     * 查询工作流js表达式列表
     * @param dto 查询条件
     */
    List<FormJsFunctionRespDto> queryJsFunction(FormJsFunctionQueryReqDto dto);

    /**
     * 分页查询工作流js表达式历史
     * @param dto 查询条件
     */
    Page<FormJsFunctionRespDto> pageQueryJsFunctionHis(FormJsFunctionHisQueryReqDto dto);

}
