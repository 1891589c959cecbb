package com.renrelin.mp.bbc.data.auth.api;

import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplateCreateDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplateModifyDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplatePageDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.FieldAuthTemplateCreateDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.FieldAuthTemplateModifyDto;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateListVo;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateVo;
import com.renrelin.mp.bc.common.api.Page;

/**
 * Description: 数据权限模板相关接口
 *        
 */
public interface DataAuthTemplateApi {

    /**
     * Description: 数据权限模板分页
     * @param pageDto 分页参数
     * @return Page<DataAuthTemplateListVo> 模板分页查询结果
     */
    Page<DataAuthTemplateListVo> queryByPage(DataAuthTemplatePageDto pageDto);

    /**
     * Description: 获取详情
     * @param id 模板主键
     * @return DataAuthTemplateVo
     */
    DataAuthTemplateVo queryById(Long id);

    /**
     * Description: 根据id删除权限模板
     * @param id 模板主键
     */
    void delete(Long id);

    /**
     * Description: 数据权限模板新增
     * @param createDto
     * @return Long
     */
    Long createDataAuthTemplate(DataAuthTemplateCreateDto createDto);

    /**
     * Description: 字段权限模板新增
     * @param createDto
     * @return Long
     */
    Long createFieldAuthTemplate(FieldAuthTemplateCreateDto createDto);

    /**
     * Description: 数据权限模板修改
     * @param modifyDto
     */
    void modifyDataAuthTemplate(DataAuthTemplateModifyDto modifyDto);

    /**
     * Description: 字段权限模板修改
     * @param modifyDto
     */
    void modifyFieldAuthTemplate(FieldAuthTemplateModifyDto modifyDto);
}
