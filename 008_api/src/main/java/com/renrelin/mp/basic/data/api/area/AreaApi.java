package com.renrelin.mp.basic.data.api.area;

import com.renrelin.mp.basic.data.api.area.dto.AreaCreateReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaModifyReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaQueryReqDto;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.area.vo.AreaTreeVo;
import com.renrelin.mp.basic.data.api.area.vo.AreaVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.validation.annotation.Validated;

/**
 * 区域树api
 *
 */
@Validated
public interface AreaApi {

    /**
     * 创建区域树
     *
     * @param areaCreateReqDto CreateReq
     * @return 区域树id
     */
    Long create(@Valid AreaCreateReqDto areaCreateReqDto);

    /**
     * 编辑区域树
     *
     * @param areaModifyReqDto ModifyReq
     * @return 区域树id
     */
    Long modify(@Valid AreaModifyReqDto areaModifyReqDto);

    /**
     * 删除区域树
     *
     * @param id 区域树id
     */
    void delete(Long id);

    /**
     * 启用区域树
     *
     * @param id
     *          区域树id
     */
    void enable(long id);

    /**
     * 禁用区域树
     *
     * @param id
     *          区域树id
     */
    void disable(long id);

    /**
     * 分页查询区域树
     *
     * @param queryReqDto 查询条件
     * @return 查询结果
     */
    Page<AreaVo> page(AreaQueryReqDto queryReqDto);

    /**
     * 获取区域树详情
     *
     * @param id 区域树id
     * @return 区域树详情
     */
    AreaVo detail(@Valid Long id);

    /**
     * 获取区域树
     * @param parentId 父节点id
     * @return 区域树
     */
    AreaTreeVo getTree(Long parentId);

    /**
     * 获取子区域树详情
     *
     * @param parentId 父区域id
     * @return 子区域详情
     */
    AreaVo childs(@Valid Long parentId);

    /**
     * 同级区域树排序
     *
     * @param idList 要排序的区域树ids
     */
    void sort(List<Long> idList);

    /**
     * 获取区域模板
     *
     * @param importType （ALL:全量导入；UPDATE：编辑导入）
     * @return 区域模板
     */
    Resource getImportTemplate(ImportType importType);

    /**
     * 通过区域代码查询区域树详情
     *
     * @param areaCode 区域代码
     * @return 区域树详情
     */
    AreaVo detailByCode(String areaCode);

    /**
     * 根据区域代码列表批量获取区域信息
     *
     * @param areaCodeList 区域编码列表
     * @return 区域信息列表
     */
    List<AreaVo> listByCodes(Collection<String> areaCodeList);
}
