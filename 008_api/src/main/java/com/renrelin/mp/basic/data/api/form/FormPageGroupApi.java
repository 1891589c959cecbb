package com.renrelin.mp.basic.data.api.form;

import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageGroupRespDto;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.IdCodeDto;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 保存表单分组
 * </p >
 *
 */
@Validated
public interface FormPageGroupApi {

    /**
     * 创建
     *
     * @param dto 创建
     * @return 自增主键
     */
    Long create(@Valid FormPageGroupCreateReqDto dto);

    /**
     * 修改
     *
     * @param dto 修改
     */
    void modify(@Valid FormPageGroupModifyReqDto dto);

    /**
     * 删除
     *
     * @param id 自增主键
     */
    void delete(Long id);

    /**
     * 查询分组列表
     *
     * @param type 类型
     * @param rootId 根id
     * @return 集合
     */
    List<FormPageGroupRespDto> listAll(FormPageGroupTypeEnum type, Long rootId);

    /**
     * 查询分组列表(前端内部选择表单下拉用)
     *
     * @param type 类型
     * @param rootId 根id
     * @return 集合
     */
    List<IdCodeDto> listIdAndCodes(FormPageGroupTypeEnum type, Long rootId);
}
