package com.renrelin.mp.bbc.configuration.api;

import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupCreateDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupOrderModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationImportParamDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationRegisterDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationSingleQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.EnableRelateConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationGroupVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataTreeVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

/**
 * 配置中心对外接口API
 */
public interface ConfigurationApi {

    /**
     * 获取功能分组树
     *
     * @return 功能分组树
     */
    List<CenterFunctionTree> getFunctionTree();


    /**
     * 获取功能配置分组列表
     *
     * @param functionGroupId   功能分组ID
     * @param functionGroupCode 功能分组编码
     * @return 功能配置分组列表
     */
    List<ConfigurationGroupVo> listConfigurationGroup(Long functionGroupId, String functionGroupCode);

    /**
     * 新增配置分组
     *
     * @param createDto 配置分组DTO
     * @return 配置分组ID
     */
    Long createConfigurationGroup(@Valid ConfigurationGroupCreateDto createDto);


    /**
     * 修改配置分组
     *
     * @param id        主键ID
     * @param updateDto 配置分组DTO
     */
    void modifyConfigurationGroup(Long id, @Valid ConfigurationGroupModifyDto updateDto);

    /**
     * 删除功能配置分组
     *
     * @param id 主键ID
     */
    void deleteConfigurationGroup(Long id);


    /**
     * 对同一层级下的分组，修改分组排序号
     *
     * @param dto 排序DTO
     */
    void modifyConfigurationGroupOrder(@Valid ConfigurationGroupOrderModifyDto dto);

    /**
     * 注册配置
     *
     * @param dto 注册信息
     * @return 配置ID
     */
    Long configRegister(@Valid ConfigurationRegisterDto dto);


    /**
     * SPI配置项注册
     *
     * @param dtoList SPI注册信息列表
     */
    void spiRegister(@Valid List<SpiRegisterDto> dtoList);

    /**
     * 查询配置元数据
     *
     * @param dto 查询条件
     * @return 元数据vo列表
     */
    List<ConfigurationMetadataVo> listConfigurationMetadata(ConfigurationMetadataQueryDto dto);

    /**
     * 获取元数据树
     *
     * @param dto 查询条件
     * @return 元数据树
     */
    List<ConfigurationMetadataTreeVo> getConfigurationMetadataTree(ConfigurationMetadataQueryDto dto);

    /**
     * 获取可关联配置
     *
     * @param dto DTO
     * @return 支持关联的元数据列表
     */
    List<ConfigurationMetadataVo> getEnableRelateConfigurationMetadataList(@Valid EnableRelateConfigurationMetadataQueryDto dto);


    /**
     * 分页查询配置元数据
     *
     * @param queryDto 查询条件
     * @return 元数据vo列表
     */
    Page<ConfigurationMetadataVo> pageConfigurationMetadata(ConfigurationMetadataQueryDto queryDto);

    /**
     * 查询配置元数据
     *
     * @param id 主键ID
     * @return 元数据vo
     */
    ConfigurationMetadataVo getConfigurationMetadata(Long id);

    /**
     * 根据key查询配置元数据
     *
     * @param key 配置key
     * @return 配置元数据
     */
    ConfigurationMetadataVo getConfigurationMetadataByKey(String key);

    /**
     * 配置元数据修改
     *
     * @param id        主键ID
     * @param updateDto 配置内容
     */
    void modifyConfigurationMetadata(Long id, @Valid ConfigurationMetadataModifyDto updateDto);

    /**
     * 修改配置
     *
     * @param id        主键ID
     * @param updateDto 配置内容
     */
    void modifyConfiguration(Long id, @Valid ConfigurationModifyDto updateDto);

    /**
     * 修改配置
     *
     * @param updateDtoList 配置修改列表
     */
    void batchModifyConfiguration(@Valid List<ConfigurationModifyDto> updateDtoList);

    /**
     * 查询配置列表
     *
     * @param queryDto 查询条件
     * @return 配置列表
     */
    List<ConfigurationFullVo> listConfiguration(@Valid ConfigurationQueryDto queryDto);

    /**
     * 根据配置编码和层级等请求参数，获取配置信息
     *
     * @param functionGroupCode 功能分组编码
     * @param configurationKey  配置key
     * @param levelType         请求层级
     * @param levelId           配置级别id
     * @return 字符串值
     */
    String getStringValue(String functionGroupCode, String configurationKey, LevelType levelType, Long levelId);

    /**
     * 获取配置值列表
     *
     * @param dtoList 配置项列表
     * @return 配置值列表
     */
    List<String> getStringValueList(@Valid List<ConfigurationItemQueryDto> dtoList);


    /**
     * @param dtoList 配置项列表
     * @return 配置值列表
     */
    List<String> getStringValueListWithoutLogin(@Valid List<ConfigurationItemQueryDto> dtoList);

    /**
     * 获取配置值列表
     *
     * @param dtoList 配置项列表
     * @return 配置值列表
     */
    List<Object> getObjectValueList(@Valid List<ConfigurationItemQueryDto> dtoList);

    /**
     * @param dtoList 配置项列表
     * @return 配置值列表
     */
    List<Object> getObjectValueListWithoutLogin(@Valid List<ConfigurationItemQueryDto> dtoList);



    /**
     * 获取配置值列表-valueType自适应
     *
     * @param dtoList 配置项列表
     * @return 配置值列表
     */
    List<Object> getObjectValueListUpgrade(@Valid List<ConfigurationItemQueryDto> dtoList);

    /**
     * 获取配置值Map-valueType自适应
     *
     * @param dtoList 配置项列表
     * @return 配置值列表
     */
    Map<String, Object> getObjectValueMapUpgrade(@Valid List<ConfigurationItemQueryDto> dtoList);


    /**
     * @param dtoList 配置项列表
     * @return 配置值列表
     */
    List<Object> getObjectValueListWithoutLoginUpgrade(@Valid List<ConfigurationItemQueryDto> dtoList);

    /**
     * @param dtoList 配置项列表
     * @return 配置值Map
     */
    Map<String, Object> getObjectValueMapWithoutLoginUpgrade(@Valid List<ConfigurationItemQueryDto> dtoList);

    /**
     * 根据配置编码和层级等请求参数，获取配置信息
     *
     * @param functionGroupCode 功能分组编码
     * @param configurationKey  配置key
     * @param levelType         请求层级
     * @param levelId           配置级别id
     * @return 字符串值
     */
    String getStringValueWithoutLogin(String functionGroupCode, String configurationKey, LevelType levelType, Long levelId);

    /**
     * 获取配置值
     *
     * @param dto 查询dto
     * @return 配置值
     */
    String getStringValue(@Valid ConfigurationSingleQueryDto dto);

    /**
     * 获取配置值
     *
     * @param dto 查询dto
     * @return 配置值
     */
    String getStringValueWithoutLogin(@Valid ConfigurationSingleQueryDto dto);


    /**
     * 获取配置值map，key为配置项
     *
     * @param dto 查询条件
     * @return 配置map
     */
    Map<String, String> getConfigMapByFunctionGroupCode(@Valid ConfigurationQueryDto dto);


    /**
     * 获取配置值类型数组
     *
     * @return 配置值类型
     */
    List<ConfigurationValueType> listConfigurationValueType();


    /**
     * 将查询的参数和结果值，构造成map
     *
     * @param dtoList         查询的参数列表
     * @param resultValueList 结果列表
     * @return map
     */
    Map<String, Object> buildConfigurationResultMap(List<ConfigurationItemQueryDto> dtoList, List<Object> resultValueList);

    /**
     * 查询导出数据
     *
     * @param queryDto 查询条件
     * @return 导出数据列表
     */
    List<ConfigurationExportData> queryExportData(ConfigurationExportQueryDto queryDto);

    /**
     * 初始化配置数据
     *
     * @param dto 参数
     */
    void importByConfigurationExportData(ConfigurationImportParamDto dto);
}
