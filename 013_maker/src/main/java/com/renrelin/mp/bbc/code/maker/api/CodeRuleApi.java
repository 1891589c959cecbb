package com.renrelin.mp.bbc.code.maker.api;

import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.EntityReleaseQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.CodeRuleListRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.EntityReleaseRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

import java.util.List;
import java.util.Map;

/**
 * 码段生成规则定义
 */
public interface CodeRuleApi extends CommonCreateApi<CodeRuleCreateReqDto>
        , CommonUpdateApi<CodeRuleUpdateReqDto>
        , CommonQueryApi<CodeRuleDto, CodeRuleQueryReqDto, CodeRuleListRespDto>
        , CommonDeleteApi {

    /**
     * 新增码段生成规则定义
     *
     * @param entityCode        实体类型编码 ex: app
     * @param entityFieldCode   码段的字段名称 ex: serviceType
     * @param createReqDtos     - list
     */
    void createCodeRules(String entityCode, String entityFieldCode, List<CodeRuleCreateReqDto> createReqDtos);

    /**
     * 查询已发布的实体
     *
     * @param req 查询参数
     * @return 返回查询结果
     */
    List<EntityReleaseRespDto> listCodeEntity(EntityReleaseQueryReqDto req);

    /**
     * 根据主实体类型查询底下所有码段规则
     *
     * @param entityCode 主实体类型
     * @return Map<entityFieldCode,entityRuleCodeDto>
     */
    Map<String, CodeRuleDto> queryByEntityCode(String entityCode);

    /**
     * 启用码段规则
     *
     * @param entityCode      实体类型编码 ex: app
     * @param entityFieldCode 码段的字段名称 ex: serviceType
     */
    void enableCodeRules(String entityCode, String entityFieldCode);
}
