package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityCascadedUpdateConfigDto;

import jakarta.validation.Valid;

import java.util.List;

public interface EntityCascadedUpdateConfigApi {

    /**
     * 保存级联更新配置
     * @param entityCode 实体编码
     * @param configs 级联更新配置
     */
    void saveEntityCascadedUpdateConfig(String entityCode, @Valid List<EntityCascadedUpdateConfigDto> configs);

    /**
     * 查询级联更新配置
     * @param entityCode 实体编码
     * @return 级联更新配置
     */
    List<EntityCascadedUpdateConfigDto> getByEntityCode(String entityCode);
}
