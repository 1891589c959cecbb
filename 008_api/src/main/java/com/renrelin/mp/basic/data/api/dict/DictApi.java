package com.renrelin.mp.basic.data.api.dict;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemTreeQueryDto;
import com.renrelin.mp.basic.data.api.dict.vo.DictCategoryVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemTreeVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.annotation.Nullable;
import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 字典服务API
 * </p >
 *
 */
public interface DictApi {

    /**
     * 创建数据字典分类
     *
     * @param tenantId 租户id
     * @param dto 数据字典创建dto
     */
    Long createDictCategory(Long tenantId, @Valid DictCategoryCreateDto dto);

    /**
     * 创建数据字典
     *
     * @param tenantId 租户id
     * @param dto      数据字典创建dto
     */
    Long createDictItem(Long tenantId, @Valid DictItemCreateDto dto);

    /**
     * 修改数据字典
     *
     * @param id  数据字典id
     * @param dto 修改数据字典dto
     */
    void modifyDictItem(Long id, @Valid DictItemModifyDto dto);

    /**
     * 修改数据字典分类
     *
     * @param id  数据字典分类id
     * @param dto 修改数据字典分类dto
     */
    void modifyDictCategory(Long id, DictCategoryModifyDto dto);

    /**
     * 删除数据字典
     *
     * @param id 数据字典id
     */
    void deleteDictItem(Long id);


    /**
     * 删除数据字典分类
     *
     * @param id 数据字典id
     */
    void deleteDictCategory(Long id);

    /**
     * 查询数据字典列表
     *
     * @param tenantId 租户id
     * @param dto 查询dto
     * @return 数据字典列表
     */
    List<DictItemVo> listDictItem(Long tenantId, @Valid DictItemQueryDto dto);

    /**
     * 查询数据字典分类列表
     *
     * @param dto 数据字典分类查询dto
     * @return 数据字典分类
     */
    List<DictCategoryVo> listDictCategory(Long tenantId, @Valid DictCategoryQueryDto dto);


    /**
     * 查询数据字典列表
     *
     * @param tenantId 租户id
     * @param code     数据字典编码
     * @return 数据字典项列表
     */
    List<DictItemMinVo> getByCode(Long tenantId, String code);

    /**
     * 根据编码获取字典项 map 结构
     *
     * @param code 数据字典编码
     * @param onlyEnabledFlag 是否只查询可用的字典项
     * @return 数据字典map, key 为 itemValue, value 为 itemLabel
     */
    Map<String, String> getMapByCode(Long tenantId, String code, boolean onlyEnabledFlag, @Nullable Long rootItemId);

    /**
     * 根据编码获取字典项 map 结构
     *
     * @param code 数据字典编码
     * @param onlyEnabledFlag 是否只查询可用的字典项
     * @return 数据字典map
     */
    Map<String, String> getMapByCode(Long tenantId, String code, boolean onlyEnabledFlag);

    /**
     * 根据编码查询字典
     *
     * @param code            数据字典编码
     * @param onlyEnabledFlag 是否只查询可用的字典项
     * @return 字典项列表
     */
    List<DictItemMinVo> getByCode(Long tenantId, String code, boolean onlyEnabledFlag);


    /**
     * 批量获取字典项列表
     *
     * @param tenantId        租户id
     * @param codes           字典编码集合
     * @param onlyEnabledFlag 是否只查询可用的数据字典项
     * @return map<字典编码, 字典项列表>
     */
    Map<String, List<DictItemMinVo>> getByCodes(Long tenantId, Collection<String> codes, boolean onlyEnabledFlag);
    /**
     * 通过数据字典分类编码和数据字典项值，返回数据字典项标签
     *
     * @param dictCategoryCode 数据字典分类编码
     * @param itemValue        数据字典项值
     * @return 数据字典项标签
     */
    String translateDictItem(Long tenantId, String dictCategoryCode, String itemValue);

    /**
     * 通过数据字典分类编码和数据字典项值，返回数据字典项标签
     *
     * @param dictCategoryCode 数据字典分类编码
     * @param itemValue        数据字典项值
     * @return 数据字典项标签
     */
    String translateDictItem(Long tenantId, String dictCategoryCode, String itemValue, @Nullable Long rootItemId);

    /**
     * 数据字典分页查询数据字典集合
     * @param tenantId 租户id
     * @param dto 查询参数
     * @return 查询结果
     */
    Page<DictItemVo> pageDictItem(Long tenantId, @Valid DictItemQueryDto dto);


    /**
     * 分页查询数据字典分类
     *
     * @return page结果
     */
    Page<DictCategoryVo> pageDictCategory(Long tenantId, @Valid DictCategoryQueryDto dto);

    /**
     * 修改数据字典状态
     *
     * @param id     数据字典ID
     * @param status 状态
     */
    void modifyDictItemStatus(Long id, BasicStatus status);


    /**
     * 初始化字典
     * @param tenantId 租户id
     * @param codes 字典编码集合
     */
    void initDict(Long tenantId, List<String> codes);


    /**
     * 通过树形结构返回字典项, 支持非字典项的存取
     * @param dto 查询参数
     * @return 字典项树
     */
    List<DictItemTreeVo> dictItemTree(DictItemTreeQueryDto dto);


    /**
     * 按给定id顺序排序
     * @param ids 数据字典id集合
     */
    void sort(List<Long> ids);

    /**
     * 批量获取
     * @param dtos 查询参数集合
     * @return 字典项树集合
     */
    List<List<DictItemTreeVo>> dictItemTrees(List<DictItemTreeQueryDto> dtos);
}
