/*
 * Data access for configuration values in bd_configuration. It searches and counts through
 * ConfigurationQueryBean, resolves one value by function group code, key and level, and moves all
 * values of one group to another in bulk. It also rewrites name, description and desensitize flag
 * for every row sharing a function group id and key, and reads export rows.
 */
package com.renrelin.mp.bbc.configuration.domain.repository;

import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.domain.entity.Configuration;
import com.renrelin.mp.bbc.configuration.domain.repository.query.ConfigurationQueryBean;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

@IgnoreTenantFilter
public interface ConfigurationRepository extends GenericMapper<Configuration, Long> {

    List<Configuration> findByIdIn(@Param("id")List<Long> id);

    /**
     * Conditions come from the ConfigurationQueryBean annotations; an empty bean carries no
     * filters and no sort.
     */
    List<Configuration> search(ConfigurationQueryBean queryBean);

    /**
     * Returns a single Configuration, so the four values must match at most one row; MyBatis fails
     * with more than one result and returns null with none.
     */
    Configuration findByFunctionGroupCodeAndConfigurationKeyAndLevelTypeAndLevelId(
            @Param("functionGroupCode") String functionGroupCode,
            @Param("configurationKey") String configurationKey,
            @Param("levelType") LevelType levelType,
            @Param("levelId") Long levelId);

    /**
     * Takes the same bean as search, so a total can be shown without loading the rows.
     */
    long countByQueryBean(ConfigurationQueryBean queryBean);

    /**
     * 根据分组id更新分组id
     *
     * @param sourceGroupId 源分组id
     * @param targetGroupId 目标分组id
     */
    @Update({"update bd_configuration set group_id = #{targetGroupId} where group_id = #{sourceGroupId}"})
    void updateGroupIdByGroupId(@Param("sourceGroupId") Long sourceGroupId, @Param("targetGroupId") Long targetGroupId);

    /**
     * 更新配置名字和描述信息
     */
    @Update({"update bd_configuration set name = #{name},description = #{description}, desensitize_flag = #{desensitizeFlag} where function_group_id = #{functionGroupId} and configuration_key = #{configurationKey}"})
    void updateNameAndDescription(@Param("name")String name, @Param("description")String description,@Param("desensitizeFlag") Boolean desensitizeFlag, @Param("functionGroupId")Long functionGroupId,  @Param("configurationKey")String configurationKey);

    /**
     * 查询导出数据
     */
    @IgnoreMethod
    List<ConfigurationExportData> queryExportData(@Param("queryDto")ConfigurationExportQueryDto queryDto);
}
