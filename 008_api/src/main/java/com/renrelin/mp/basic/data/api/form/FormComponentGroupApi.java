package com.renrelin.mp.basic.data.api.form;

import com.renrelin.mp.basic.data.api.form.dto.FormComponentGroupCreateDto;
import com.renrelin.mp.basic.data.api.form.dto.FormComponentGroupModifyDto;
import com.renrelin.mp.basic.data.api.form.vo.FormComponentGroupVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * <p>
 * 组件分组api
 * </p >
 *
 */
public interface FormComponentGroupApi {
    
    /**
     * 基础创建
     *
     * @param dto 基础 dto
     * @return 自增 id
     */
    long create(@Valid FormComponentGroupCreateDto dto);
    
    /**
     * 修改
     *
     * @param dto 修改 dto
     */
    void modify(@Valid FormComponentGroupModifyDto dto);
    
    /**
     * 删除
     *
     * @param id 自增主键
     */
    void delete(long id);
    
    /**
     * 查询
     *
     * @param id 自增主键
     * @return 结果
     */
    FormComponentGroupVo detail(long id);
    
    /**
     * 查找所有
     *
     * @return 结果
     */
    List<FormComponentGroupVo> listAll();
}
