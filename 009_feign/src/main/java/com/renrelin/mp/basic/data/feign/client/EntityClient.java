/*
 * Declares a Spring Cloud OpenFeign client for the entity-metadata endpoints under /api/entity on
 * the basic-data service. Callers invoke plain Java methods, and Feign turns each one into an HTTP
 * request and decodes the JSON reply into a ResponseResult. The calls fall into a few groups. One
 * group creates, edits, pages and deletes draft entities. Another creates releases and reads
 * released views by numeric id or by string code, with an optional version. Several per-entity
 * configuration areas (properties, field groups, rules, select, flow, similarity and sync) each
 * have a write call plus reads of the current state. The interface keeps no state, so each call is
 * a separate request.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.metadata.TableInfo;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityUpdateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EnableRelateQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityChangeLogQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldGroupDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFlowConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityForPageDesignDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityForPageDesignPageDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityPropertyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityReleaseQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelf2SystemDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySyncConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityVersionDifferenceDto;
import com.renrelin.mp.basic.data.api.metadata.dto.GenerateScriptDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ReleaseCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.TableInfoDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityViewReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.vo.DataTypeVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityAiImportResultVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityChangeLogVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldGroupVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityForPageDesignVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityMetadataVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityPropertyVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityRelateMinVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityViewReleaseFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityViewReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FlowExportSelectVo;
import com.renrelin.mp.basic.data.api.metadata.vo.ScriptInfoVo;
import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name comes from the property mp.basic-data-feign.server-name and falls back to
 * bdc-server when it is unset. Every client in this package targets that same service, so the
 * distinct contextId keeps their Feign beans and configurations apart. Each method path below is
 * appended to /api/entity.
 */
@FeignClient(contextId = "EntityClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/entity")
public interface EntityClient {

    /**
     * Posts the create DTO as a JSON body and returns a ResponseResult holding a Long.
     */
    @PostMapping("/base")
    ResponseResult<Long> createBaseEntity(@RequestBody BaseEntityCreateDto baseEntityCreateDto);

    /**
     * Filters and paging travel in the POST body rather than the query string, so the
     * EntityQueryDto fields decide which page comes back.
     */
    @PostMapping("/page")
    ResponseResult<Page<EntityListVo>> page(@RequestBody EntityQueryDto entityQueryDto);

    /**
     * 分页查询发布记录
     * @param entityVersionQueryDto
     */
    @PostMapping("/release/page")
    ResponseResult<Page<EntityReleaseVo>> pageRelease(@RequestBody EntityReleaseQueryDto entityVersionQueryDto);

    /**
     * Uses the same endpoint family and query DTO as pageRelease, but the reply is a plain List
     * rather than a Page.
     */
    @PostMapping("/release/list")
    ResponseResult<List<EntityReleaseVo>> listRelease(@RequestBody EntityReleaseQueryDto entityVersionQueryDto);

    /**
     * Reads the edit view of one base entity, with the numeric id placed in the path.
     */
    @GetMapping("/base/editView/{id}")
    ResponseResult<BaseEntityEditVo> baseEditView(@PathVariable("id") Long id);

    /**
     * This method and getReleaseViewByCode both return EntityViewReleaseVo: this one is keyed by
     * id in the path, the other by entityCode in the query. version is optional, and Feign leaves
     * a null query value off the request.
     */
    @GetMapping("/releaseView/{id}")
    ResponseResult<EntityViewReleaseVo> entityViewRelease(@PathVariable("id") Long id,@RequestParam(value = "version", required = false) String version);

    /**
     * Like entityViewRelease, but under /base and returning the base-entity release view type; the
     * same optional version query parameter applies.
     */
    @GetMapping("/base/releaseView/{id}")
    ResponseResult<BaseEntityViewReleaseVo> baseEntityViewRelease(@PathVariable("id") Long id,@RequestParam(value = "version", required = false) String version);

    /**
     * Looks up a released view by entityCode instead of id. entityCode is a required query
     * parameter, while a null version is left off the query.
     */
    @GetMapping("/getReleaseView")
    ResponseResult<EntityViewReleaseVo> getReleaseViewByCode(@RequestParam("entityCode")String entityCode,@RequestParam(value = "version", required = false)String version);

    /**
     * Takes the same code and optional version as getReleaseViewByCode, but returns the fuller
     * EntityViewReleaseFullVo.
     */
    @GetMapping("/getEntityViewReleaseFullByCode")
    ResponseResult<EntityViewReleaseFullVo> getEntityViewReleaseFullByCode(@RequestParam("entityCode")String entityCode, @RequestParam(value = "version", required = false)String version);

    /**
     * Sends the entity codes as a JSON array in the POST body and gets back a list of release
     * rows; an empty list is still sent as an empty array.
     */
    @PostMapping("/listLatestEntityReleaseByCodes")
    ResponseResult<List<EntityReleaseListVo>> listLatestEntityReleaseByCodes(@RequestBody List<String> entityCodeList);

    /**
     * @param entityCode  实体编码
     * @param entityVersion 实体版本
     * @param releaseFlag 是否已发布
     */
    @GetMapping("/getEntityField")
    ResponseResult<List<EntityFieldVo>> getEntityField(@RequestParam("entityCode")String entityCode, @RequestParam("entityVersion")String entityVersion, @RequestParam("releaseFlag")boolean releaseFlag);

    /**
     * Takes no arguments and fetches data types from the /dateTypes path. The server matches the
     * mapping string, not the method name.
     */
    @GetMapping("/dateTypes")
    ResponseResult<List<DataTypeVo>> dataTypeList();

    /**
     * 修改基线实体
     */
    @PutMapping("/base/{id}")
    ResponseResult<Void> modifyBaseEntity(@PathVariable("id") Long id,
                                          @RequestBody BaseEntityUpdateDto baseEntityUpdateDto);

    /**
     * 修改实体属性
     */
    @PutMapping("/modifyEntityProperty/{entityId}")
    ResponseResult<Void> modifyEntityProperty(@PathVariable("entityId") Long entityId,
                                              @RequestBody EntityPropertyDto entityPropertyDto);


    /**
     * Deletes one entity with HTTP DELETE, with the id in the path and no body.
     */
    @DeleteMapping("/{id}")
    ResponseResult<Void> deleteEntity(@PathVariable("id")Long id);

    /**
     * Unlike deleteEntity, puts the ids in a JSON array in the body of the DELETE request rather
     * than in the path.
     */
    @DeleteMapping("/batchDeleteEntity")
    ResponseResult<Void> batchDeleteEntity(@RequestBody List<Long> ids);

    /**
     * 获取版本差异
     *
     * @param entityIdList 实体id列表
     */
    @PostMapping("/getVersionDifference")
    ResponseResult<List<EntityVersionDifferenceDto>> getVersionDifference(@RequestBody List<Long> entityIdList);


    /**
     * 创建发布
     * @param createDto
     */
    @PostMapping("/release/create")
    ResponseResult<Void> createRelease(@RequestBody ReleaseCreateDto createDto);
    /**
     * 获取脚本
     * @param generateScriptDto
     */
    @PostMapping("/generateScript")
    ResponseResult<ScriptInfoVo> generateScript(@RequestBody GenerateScriptDto generateScriptDto);

    /**
     * Returns the released version strings for one entity code as a plain list; entityCode is a
     * required query parameter.
     */
    @GetMapping("/getReleaseVersions")
    ResponseResult<List<String>> getReleaseVersions(@RequestParam("entityCode")String entityCode);

    /**
     * Both page-design lookups post a filter DTO: this one returns a List, while
     * pageEntityForPageDesign takes its own page DTO type and returns a Page.
     */
    @PostMapping("/listEntityForPageDesign")
    ResponseResult<List<EntityForPageDesignVo>> listEntityForPageDesign(@RequestBody EntityForPageDesignDto entityForPageDesignDto);

    /**
     * Paged counterpart of listEntityForPageDesign, returning the same EntityForPageDesignVo rows
     * wrapped in a Page.
     */
    @PostMapping("/pageEntityForPageDesign")
    ResponseResult<Page<EntityForPageDesignVo>> pageEntityForPageDesign(@RequestBody EntityForPageDesignPageDto entityForPageDesignPageDto);


    /**
     * 根据已发布实体编码获取实体元数据
     * @param code
     */
    @GetMapping("/loadReleaseEntityMetadata")
    ResponseResult<EntityMetadataVo> loadReleaseEntityMetadata(@RequestParam("code") String code);

    /**
     * 批量查询已发布实体元数据
     * @param codeList
     * @return <code,EntityMetadataVo>
     */
    @PostMapping("/batchLoadReleaseEntityMetadata")
    ResponseResult<Map<String, EntityMetadataVo>> batchLoadReleaseEntityMetadata(@RequestBody List<String> codeList);

    /**
     * 加载所有内置字段信息
     */
    @GetMapping("/loadDefaultFields")
    ResponseResult<List<EntityFieldDto>> loadDefaultFields();

    /**
     * 继续发布
     * @param id
     */
    @PostMapping("/continueRelease/{id}")
    ResponseResult<Void> continueRelease(@PathVariable("id") Long id);

    /**
     * Returns a single release record for one code, whereas listLatestEntityReleaseByCodes posts
     * many codes at once and returns a list.
     */
    @GetMapping("/getLatestEntityReleaseByCode")
    ResponseResult<EntityReleaseVo> getLatestEntityReleaseByCode(@RequestParam("entityCode")String entityCode);

    /**
     * The path is /entityChangeLogs although the method is named pageEntityChangeLogVo. It posts
     * the change-log query and receives a Page of log rows.
     */
    @PostMapping("/entityChangeLogs")
    ResponseResult<Page<EntityChangeLogVo>> pageEntityChangeLogVo(@RequestBody EntityChangeLogQueryDto entityChangeLogQueryDto);


    /**
     * Mapped as a GET that carries only entityCode as a query parameter. It returns
     * ResponseResult<Void>, so the reply has no data beyond the wrapper.
     */
    @GetMapping("/createApiInfos")
    ResponseResult<Void> createApiInfos(@RequestParam("entityCode")String entityCode);

    /**
     * 加载实体属性信息
     * @param entityId 实体id
     */
    @GetMapping("/getPropertyByEntityId/{entityId}")
    ResponseResult<EntityPropertyVo> getPropertyByEntityId(@PathVariable("entityId") Long entityId);

    /**
     * 加载实体属性信息
     * @param entityCode 实体code
     */
    @GetMapping("/getPropertyByEntityCode/{entityCode}")
    ResponseResult<EntityPropertyVo> getPropertyByEntityCode(@PathVariable("entityCode") String entityCode);
    /**
     * 加载已发布的实体属性信息
     * @param entityId 实体id
     * @param version 实体版本
     */
    @GetMapping("/getReleasePropertyByEntityId/{entityId}")
    ResponseResult<EntityPropertyVo> getReleasePropertyByEntityId(@PathVariable("entityId") Long entityId, @RequestParam(name = "version", required = false) String version);

    /**
     * 加载已发布的实体属性信息
     * @param entityCode 实体code
     * @param version 实体版本
     */
    @GetMapping("/getReleasePropertyByEntityCode")
    ResponseResult<EntityPropertyVo> getReleasePropertyByEntityCode(@RequestParam("entityCode")String entityCode,@RequestParam(name = "version", required = false) String version);

    /**
     * Sends the entity id in the path and the whole list of field-group DTOs in a PUT body. Read
     * them back with getFieldGroupByEntityId, or getReleaseFieldGroupByEntityId for a release.
     */
    @PutMapping("/modifyEntityFieldGroup/{entityId}")
    ResponseResult<Void> modifyEntityFieldGroup(@PathVariable("entityId") Long entityId,
                                              @RequestBody List<EntityFieldGroupDto> entityFieldGroupDtos);

    /**
     * 加载实体字段分组信息
     * @param entityId 实体id
     */
    @GetMapping("/getFieldGroupByEntityId/{entityId}")
    ResponseResult<List<EntityFieldGroupVo>> getFieldGroupByEntityId(@PathVariable("entityId") Long entityId);

    /**
     * 加载已发布的实体字段分组信息
     * @param entityId 实体id
     * @param version
     */
    @GetMapping("/getReleaseFieldGroupByEntityId/{entityId}")
    ResponseResult<List<EntityFieldGroupVo>> getReleaseFieldGroupByEntityId(@PathVariable("entityId") Long entityId, @RequestParam(name = "version", required = false) String version);

    /**
     * Sends rule expressions as a list in a PUT body keyed by entity id. The read methods below
     * return RuleExpressionListRespDto, so the type written differs from the type read back.
     */
    @PutMapping("/modifyEntityRule/{entityId}")
    ResponseResult<Void> modifyEntityRule(@PathVariable("entityId") Long entityId,
                                           @RequestBody List<RuleExpressionUpdateReqDto> ruleListReq);

    /**
     * 加载实体规则信息
     * @param entityId 实体id
     */
    @GetMapping("/getRuleByEntityId/{entityId}")
    ResponseResult<List<RuleExpressionListRespDto>> getRuleByEntityId(@PathVariable("entityId") Long entityId);

    /**
     * 加载实体规则信息
     * @param entityCode 实体code
     */
    @GetMapping("/getRuleByEntityCode/{entityCode}")
    ResponseResult<List<RuleExpressionListRespDto>> getRuleByEntityCode(@PathVariable("entityCode") String entityCode);

    /**
     * 加载已发布的实体规则信息
     * @param entityId 实体id
     * @param version
     */
    @GetMapping("/getReleaseRuleByEntityId/{entityId}")
    ResponseResult<List<RuleExpressionListRespDto>> getReleaseRuleByEntityId(@PathVariable("entityId") Long entityId, @RequestParam(name = "version", required = false) String version);

    /**
     * 修改实体的选取配置
     * @param entityId
     * @param entitySelectConfigDto
     */
    @PutMapping("/modifySelectConfig/{entityId}")
    ResponseResult<Void> modifySelectConfig(@PathVariable("entityId") Long entityId,
                                            @RequestBody EntitySelectConfigDto entitySelectConfigDto);

    /**
     * 查询实体的选取配置
     * @param entityId
     */
    @GetMapping("/getSelectConfigByEntityId/{entityId}")
    ResponseResult<EntitySelectConfigDto> getSelectConfigByEntityId(@PathVariable("entityId") Long entityId);

    /**
     * 查询指定版本的实体选取配置
     * @param entityId
     * @param version
     */
    @GetMapping("/getReleaseSelectConfigByEntityId/{entityId}")
    ResponseResult<EntitySelectConfigDto> getReleaseSelectConfigByEntityId(@PathVariable("entityId") Long entityId,@RequestParam(name = "version", required = false) String version);

    /**
     * Flow configuration uses the same id-in-path, list-in-body pattern as field groups and rules.
     * Unlike the other configuration areas here, it has no release-version read. It can be read by
     * id, by code with tenant, and by code with event.
     */
    @PutMapping("/modifyFlowConfig/{entityId}")
    ResponseResult<Void> modifyFlowConfig(@PathVariable("entityId") Long entityId,
                                          @RequestBody List<EntityFlowConfigDto> entityFlowConfigDtos);

    /**
     * Reads all flow configs of one entity by numeric id, returned as a list.
     */
    @GetMapping("/getFlowConfigByEntityId/{entityId}")
    ResponseResult<List<EntityFlowConfigDto>> getFlowConfigByEntityId(@PathVariable("entityId") Long entityId);

    /**
     * Both entityCode and tenantId are required query parameters, so the tenant is passed
     * explicitly alongside the code.
     */
    @GetMapping("/getFlowConfigByEntityCode")
    ResponseResult<List<EntityFlowConfigDto>> getFlowConfigByEntityCode(@RequestParam("entityCode") String entityCode, @RequestParam(name = "tenantId") Long tenantId);

    /**
     * Returns a single flow config rather than a list, selected by entityCode and eventCode; both
     * are required query parameters.
     */
    @GetMapping("/loadEntityFlowConfig")
    ResponseResult<EntityFlowConfigDto> loadEntityFlowConfig(@RequestParam("entityCode")String entityCode, @RequestParam(name = "eventCode") String eventCode);


    /**
     * Posts the relate-query DTO in the body and gets back a list of minimal relate views.
     */
    @PostMapping("/queryEnableRelateList")
    ResponseResult<List<EntityRelateMinVo>> queryEnableRelateList(@RequestBody EnableRelateQueryDto enableRelateQueryDto);

    /**
     * The similarity rule is a single DTO, not a list. The same SimilarityRuleDto type is used for
     * the write and for both reads below.
     */
    @PutMapping("/modifySimilarityRule/{entityId}")
    ResponseResult<Void> modifySimilarityRule(@PathVariable("entityId") Long entityId,@RequestBody SimilarityRuleDto similarityRuleDto);

    /**
     * Reads the current similarity rule of one entity by numeric id.
     */
    @GetMapping("/getSimilarityRuleByEntityId/{entityId}")
    ResponseResult<SimilarityRuleDto> getSimilarityRuleByEntityId(@PathVariable("entityId") Long entityId);

    /**
     * Reads a released similarity rule by entity id; a null version is left off the query string.
     */
    @GetMapping("/getReleaseSimilarityRuleByEntityId/{entityId}")
    ResponseResult<SimilarityRuleDto> getReleaseSimilarityRuleByEntityId(@PathVariable("entityId") Long entityId, @RequestParam(name = "version", required = false) String version);

    /**
     * Sync configuration follows the same single-DTO pattern as the similarity rule: write with a
     * PUT, then read the current or a released copy as EntitySyncConfigDto.
     */
    @PutMapping("/modifySyncConfig/{entityId}")
    ResponseResult<Void> modifySyncConfig(@PathVariable("entityId") Long entityId,@RequestBody EntitySyncConfigDto entitySyncConfigDto);

    /**
     * Reads the current sync configuration of one entity by numeric id.
     */
    @GetMapping("/getSyncConfigByEntityId/{entityId}")
    ResponseResult<EntitySyncConfigDto> getSyncConfigByEntityId(@PathVariable("entityId") Long entityId);

    /**
     * Reads a released sync configuration; version is optional and omitted from the query when
     * null.
     */
    @GetMapping("/getReleaseSyncConfigByEntityId/{entityId}")
    ResponseResult<EntitySyncConfigDto> getReleaseSyncConfigByEntityId(@PathVariable("entityId") Long entityId, @RequestParam(name = "version", required = false) String version);

    /**
     * 刷新实体缓存
     * @param entityCode
     * @param tenantId
     */
    @GetMapping("/refreshCache")
    ResponseResult<Void> refreshCache(@RequestParam("entityCode")String entityCode, @RequestParam("tenantId")Long tenantId);

    /**
     * 基于ai导入实体
     * @param content 导入内容
     */
    @PostMapping("/aiImport")
    ResponseResult<EntityAiImportResultVo> aiImport(@RequestBody String content);

    /**
     * Lists table info for the center id given in the path. tableType is an optional filter query
     * parameter that is left off when null.
     */
    @GetMapping("/getCenterTables/{centerId}")
    ResponseResult<List<TableInfo>> getCenterTables(@PathVariable("centerId") Long centerId,@RequestParam(value = "tableType", required = false) String tableType);

    /**
     * Sends project ids as a JSON array in the POST body and returns the export selection rows.
     */
    @PostMapping("/listFlowProjectForExport")
    ResponseResult<List<FlowExportSelectVo>> listFlowProjectForExport(@RequestBody List<Long> projectIdList);

    /**
     * Posts a TableInfoDto in the body and returns only the ResponseResult wrapper with no
     * payload.
     */
    @PostMapping("/createSelfEntityByTableInfo")
    ResponseResult<Void> createSelfEntityByTableInfo(@RequestBody TableInfoDto tableInfoDto);

    /**
     * Posts the self-to-system DTO and returns only the ResponseResult wrapper with no payload.
     */
    @PostMapping("/self2System")
    ResponseResult<Void> self2System(@RequestBody EntitySelf2SystemDto entitySelf2SystemDto);
}
