package com.renrelin.mp.basic.data.api.form;

import com.renrelin.mp.basic.data.api.form.dto.FormComponentCopyDto;
import com.renrelin.mp.basic.data.api.form.dto.FormComponentCreateDto;
import com.renrelin.mp.basic.data.api.form.dto.FormComponentModifyDto;
import com.renrelin.mp.basic.data.api.form.dto.FormComponentQueryDto;
import com.renrelin.mp.basic.data.api.form.dto.FormComponentReleaseDto;
import com.renrelin.mp.basic.data.api.form.vo.FormComponentDetailVo;
import com.renrelin.mp.basic.data.api.form.vo.FormComponentGroupWithComponentVo;
import com.renrelin.mp.basic.data.api.form.vo.FormComponentListVo;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 组件相关api
 * </p >
 *
 */
public interface FormComponentApi {

    /**
     * 基础创建 不包括生成实体字段
     *
     * @param dto 基础创建 dto
     * @return 自增主键
     */
    long create(@Valid FormComponentCreateDto dto);

    /**
     * 拷贝
     *
     * @param dto 拷贝 dto
     * @return 拷贝结果
     */
    long copy(@Valid FormComponentCopyDto dto);

    /**
     * 修改
     *
     * @param dto 修改 dto
     */
    void modify(@Valid FormComponentModifyDto dto);

    /**
     * 发布 必包含生成实体字段
     *
     * @param dto 发布 dto
     */
    void release(@Valid FormComponentReleaseDto dto);

    /**
     * 分页查询
     *
     * @param dto 分页查询 dto
     * @return 查询结果
     */
    Page<FormComponentListVo> pageQuery(FormComponentQueryDto dto);

    /**
     * 通过编码查询所有版本
     *
     * @param code 编码
     * @return 组件版本列表
     */
    List<FormComponentListVo> listByCode(String code);

    /**
     * 组下有发布的组件
     *
     * @return 组件分组
     */
    List<FormComponentGroupWithComponentVo> listGroup();

    /**
     * 查询详情
     *
     * @param id 自增主键
     * @return 结果
     */
    FormComponentDetailVo getDetail(long id);

    /**
     * 通过编码查询指定版本信息
     *
     * @param code    编码
     * @param version 版本
     * @return 结果
     */
    FormComponentDetailVo getReleasedDetailByCode(String code, String version);

    /**
     * 更改状态
     *
     * @param code   编码
     * @param status 状态
     */
    void updateStatus(String code, BasicStatus status);

    /**
     * 批量获取组件内容
     *
     * @param codeVersionMap 编码版本map
     * @return 组件内容映射
     */
    Map<String, String> batchGetContentByCodeVersionMapping(Map<String, Integer> codeVersionMap);

}
