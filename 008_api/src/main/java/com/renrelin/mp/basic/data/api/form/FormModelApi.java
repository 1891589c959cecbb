package com.renrelin.mp.basic.data.api.form;

import com.renrelin.mp.basic.data.api.form.dto.req.FormModelCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormModelModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormModelRespDto;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 保存表单模板
 * </p >
 *
 */
@Validated
public interface FormModelApi {

    /**
     * 创建
     *
     * @param dto 创建
     * @return 自增主键
     */
    Long create(@Valid FormModelCreateReqDto dto);

    /**
     * 修改
     *
     * @param dto 修改
     */
    void modify(@Valid FormModelModifyReqDto dto);

    /**
     * 删除
     *
     * @param id 自增主键
     */
    void delete(Long id);

    /**
     * 按类型查询
     * @param ownerId 所有者Id
     * @param type 类型
     * @return 结果集
     */
    List<FormModelRespDto> listByType(String type, Long ownerId);

    /**
     * 查询详情
     *
     * @param id 自增主键
     * @return 详情
     */
    FormModelRespDto detail(Long id);
}
