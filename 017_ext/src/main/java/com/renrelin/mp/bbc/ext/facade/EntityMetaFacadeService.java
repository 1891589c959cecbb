/*
 * Resolves an entity's extension fields, by table name or by entity code, from
 * EntityDataCacheService metadata. It can also fill each field's value-to-label dictionary from
 * DictApi. Both collaborators are fetched lazily from the ApplicationContext and kept in fields.
 * If a bean is missing, the error is logged and the call returns an empty list or leaves the
 * dictionaries unset; the lookup is tried again on the next call. setApplicationContext must run
 * before any public method.
 */
package com.renrelin.mp.bbc.ext.facade;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 封装实体相关操作
 */
public class EntityMetaFacadeService implements ApplicationContextAware {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private ApplicationContext applicationContext;
    /**
     * Null until the first successful lookup; getExtFields and getExtFieldsByEntityCode share this
     * cached reference.
     */
    private EntityDataCacheService entityDataCacheService;
    private DictApi dictApi;

    public List<ExtField> getExtFields(String tableName) {
        if (null == entityDataCacheService) {
            // getBean throws when the bean is absent; the catch turns that into a log line and an
            // empty result.
            try {
                entityDataCacheService = applicationContext.getBean(EntityDataCacheService.class);
            } catch (Exception e) {
                logger.error("missing Bean[EntityDataCacheService]");
            }
            if (null == entityDataCacheService) {
                return Collections.emptyList();
            }
        }
        // The cache may return null for an unknown table; generateExtFields then returns an empty
        // list.
        EntityDto entityDto = entityDataCacheService.getFromTableName(tableName);
        return generateExtFields(tableName, entityDto);
    }

    /**
     * 返回所有扩展字段
     */
    private List<ExtField> generateExtFields(String tableName, EntityDto entityDto) {
        // A null extendEnabled counts as disabled. Only fields whose extendFlag is exactly TRUE
        // and whose realColName is non-blank are kept. For example, fields a (flag TRUE, column
        // "ext_col1") and b (flag null) yield only a. A field with an unsupported data type makes
        // fromEntityFiledDto throw, which fails the whole call.
        if (null != entityDto && null != entityDto.getEntityFields() && Boolean.TRUE.equals(entityDto.getExtendEnabled())) {
            return entityDto.getEntityFields().stream()
                    .filter(entityFieldDto -> Boolean.TRUE.equals(entityFieldDto.getExtendFlag()))
                    .filter(entityFieldDto -> StringUtils.isNotBlank(entityFieldDto.getRealColName()))
                    .map(entityFieldDto -> ExtField.fromEntityFiledDto(tableName, entityDto.getCode(), entityFieldDto))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * The dictionary step fills the same ExtField objects in place, so the returned list is the
     * one from getExtFields.
     */
    public List<ExtField> getExtFieldsWithDict(String tableName) {
        List<ExtField> extFieldList = getExtFields(tableName);
        generateDict(extFieldList);
        return extFieldList;
    }

    private void generateDict(List<ExtField> extFieldList) {
        // An empty list still reaches getByCodes, with an empty code set.
        if (null == extFieldList) {
            return;
        }
        if (null == dictApi) {
            try {
                dictApi = applicationContext.getBean(DictApi.class);
            } catch (Exception e) {
                logger.error("missing Bean[DictApi]");
            }
            if (null == dictApi) {
                return;
            }
        }
        // Codes go into a set so that all fields are served by one batched call; fields with the
        // same code read the same item list.
        Set<String> dictCodes = new HashSet<>();
        for (ExtField extField : extFieldList) {
            if (StringUtils.isNotBlank(extField.getDictCode())) {
                dictCodes.add(extField.getDictCode());
            }
        }
        Map<String, List<DictItemMinVo>> dictItemMinVoMap = dictApi.getByCodes(null, dictCodes, true);
        extFieldList.stream()
                .filter(extField -> StringUtils.isNotBlank(extField.getDictCode()))
                .forEach(extField -> {
                    List<DictItemMinVo> dictItemMinVos = dictItemMinVoMap.get(extField.getDictCode());
                    if (CollectionUtils.isNotEmpty(dictItemMinVos)) {
                        // A LinkedHashMap keeps the items in the order DictApi returns them. If
                        // two items share a value, the later label overwrites the earlier one but
                        // keeps its position. Fields with no items keep dictMap null.
                        extField.setDictMap(new LinkedHashMap<>());
                        for (DictItemMinVo dictItemMinVo : dictItemMinVos) {
                            extField.getDictMap().put(dictItemMinVo.getItemValue(), dictItemMinVo.getDisplayName());
                        }
                    }
                });
    }

    public List<ExtField> getExtFieldsByEntityCode(String entityCode) {
        if (null == entityDataCacheService) {
            try {
                entityDataCacheService = applicationContext.getBean(EntityDataCacheService.class);
            } catch (Exception e) {
                logger.error("missing Bean[EntityDataCacheService]");
            }
            if (null == entityDataCacheService) {
                return Collections.emptyList();
            }
        }
        // The lookup is by entity code, and the ExtField table name is taken from the entity's
        // real table name rather than from a caller argument.
        EntityDto entityDto = entityDataCacheService.getFromCache(entityCode);
        if (null != entityDto && null != entityDto.getEntityFields()) {
            return generateExtFields(entityDto.getRealTableName(), entityDto);
        }
        return Collections.emptyList();
    }

    public List<ExtField> getExtFieldsByEntityCodeWithDict(String entityCode) {
        List<ExtField> extFieldList = getExtFieldsByEntityCode(entityCode);
        generateDict(extFieldList);
        return extFieldList;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
