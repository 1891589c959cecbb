package com.renrelin.mp.basic.data.application.service;

import com.alibaba.fastjson.JSONArray;
import com.renrelin.mp.basic.data.api.metadata.AiImportFailType;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityAiImportResultVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 导入 AI 生成的实体定义: the result is a JSON array of entity definitions (the body of the
 * entity create request), created one by one in order.
 */
@Service
public class EntityMetadataAiApplicationService {

    private static final Logger logger = LoggerFactory.getLogger(EntityMetadataAiApplicationService.class);

    private final EntityMetadataApi entityMetadataApi;

    public EntityMetadataAiApplicationService(EntityMetadataApi entityMetadataApi) {
        this.entityMetadataApi = entityMetadataApi;
    }

    /**
     * Stops at the first entity that fails; the codes of the entities created before it are
     * listed in the result.
     */
    public EntityAiImportResultVo aiImport(String resultJson) {
        EntityAiImportResultVo result = new EntityAiImportResultVo();
        List<EntityCreateDto> entities;
        try {
            entities = JSONArray.parseArray(resultJson, EntityCreateDto.class);
        } catch (Exception e) {
            result.setFailType(AiImportFailType.JSON_FORMAT_ERROR);
            result.setFixHint(e.getMessage());
            return result;
        }
        if (entities == null || entities.isEmpty()) {
            result.setFailType(AiImportFailType.JSON_FORMAT_ERROR);
            result.setFixHint("未包含实体定义");
            return result;
        }
        for (EntityCreateDto entity : entities) {
            try {
                entityMetadataApi.createEntity(entity);
                result.getFinishEntityCodes().add(entity.getCode());
            } catch (Exception e) {
                logger.warn("AI entity import failed at {}", entity.getCode(), e);
                result.setFailType(AiImportFailType.ENTITY_INFO_ERROR);
                result.setFixHint(e.getMessage());
                return result;
            }
        }
        result.setSuccess(true);
        return result;
    }
}
