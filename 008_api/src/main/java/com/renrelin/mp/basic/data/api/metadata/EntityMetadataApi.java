/*
 * Declares the service contract for entity metadata, with entities addressed either by a primitive
 * long id or by a String code. Properties, field groups, rules, list settings, similarity rules
 * and sync settings each have a plain getter and a release getter that also takes a String
 * version. Export methods write into the HttpServletResponse instead of returning a value, and
 * fullImport reads an uploaded file. The only logic here is two default overloads that pick the
 * first list setting from the list-returning variants with a null view type.
 */
package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityUpdateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EnableRelateQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityChangeLogQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExportDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldGroupDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFlowConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityForPageDesignDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityForPageDesignPageDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFullExportDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityPropertyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityReleaseQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelf2SystemDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySyncConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityUpdateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityVersionDifferenceDto;
import com.renrelin.mp.basic.data.api.metadata.dto.GenerateScriptDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ReleaseCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.TableInfoDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityViewReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.vo.DataTypeVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityChangeLogVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEditVo;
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
import com.renrelin.mp.basic.data.api.metadata.vo.ScriptLogInfoVo;
import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.annotation.Nullable;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public interface EntityMetadataApi {
    @Deprecated
    long createEntity(@Valid EntityCreateDto dto);

    long createBaseEntity(@Valid BaseEntityCreateDto dto);

    void createAndReleaseSelfEntityByTableInfo(@Valid TableInfoDto tableInfoDto);

    Page<EntityListVo> pageEntity(EntityQueryDto entityQueryDto);

    @Deprecated
    EntityEditVo getEntityEditVo(long entityId);

    BaseEntityEditVo getBaseEntityEditVo(long entityId);

    @Deprecated
    EntityViewReleaseVo getEntityViewReleaseVo(long entityId, String version);

    BaseEntityViewReleaseVo getBaseEntityViewReleaseVo(long entityId, String version);

    /**
     * loadFunctionProviderDetail is a boxed Boolean, so callers may pass null; how null is treated
     * is decided by the implementation.
     */
    EntityViewReleaseVo getEntityViewReleaseByCode(String entityCode, String version, Boolean loadFunctionProviderDetail);

    /**
     * Same code and version lookup, but it returns the Full view and has no detail flag.
     */
    EntityViewReleaseFullVo getEntityViewReleaseFullByCode(String entityCode, String version);

    /**
     * Takes a list of codes and returns a list; the signature promises neither one result per code
     * nor the same order.
     */
    List<EntityReleaseListVo> listLatestEntityReleaseByCodes(List<String> entityCodes);

    EntityReleaseVo getLatestEntityReleaseByCode(String entityCode);

    @Deprecated
    void modifyEntity(long entityId, @Valid EntityUpdateDto dto);

    void modifyBaseEntity(long entityId, @Valid BaseEntityUpdateDto dto);

    void modifyEntityProperty(long entityId, @Valid EntityPropertyDto dto);

    EntityPropertyVo getPropertyByEntityId(long entityId);

    EntityPropertyVo getPropertyByEntityCode(String entityCode);

    /**
     * The version is a String, the element type that getReleaseVersions returns, so values listed
     * there fit this argument and the other release getters.
     */
    EntityPropertyVo getReleasePropertyByEntityId(long entityId, String version);

    EntityPropertyVo getReleasePropertyByEntityCode(String entityCode, String version);

    void modifyEntityFieldGroup(long entityId, @Valid List<@Valid EntityFieldGroupDto> dtoList);

    List<EntityFieldGroupVo> getFieldGroupByEntityId(long entityId);

    List<EntityFieldGroupVo> getReleaseFieldGroupByEntityId(long entityId, String version);

    void modifyEntityRule(long entityId, List<RuleExpressionUpdateReqDto> ruleList);

    List<RuleExpressionListRespDto> getRuleByEntityId(long entityId);

    List<RuleExpressionListRespDto> getRuleByEntityCode(String entityCode);

    List<RuleExpressionListRespDto> getReleaseRuleByEntityId(long entityId, String version);

    /**
     * Returns a long, while modifySelectConfig, taking the same DTO type, returns nothing.
     */
    long createSelectConfig(long entityId, @Valid EntitySelectConfigDto dto);

    void modifySelectConfig(long entityId, @Valid EntitySelectConfigDto dto);

    List<EntitySelectConfigDto> getSelectConfigByEntityId(long entityId, @Nullable EntityListViewType type);

    EntitySelectConfigDto getSelectConfigByEntityIdAndCode(long entityId, String code);

    /**
     * The entity's list setting: the first of its settings of any view type, or null.
     */
    default EntitySelectConfigDto getSelectConfigByEntityId(long entityId) {
        List<EntitySelectConfigDto> list = getSelectConfigByEntityId(entityId, null);
        // Checking null before isEmpty keeps an implementation that returns null from causing a
        // NullPointerException; with [a, b] the result is a, with [] or null it is null.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    void deleteSelectConfigByEntityIdAndCode(long entityId, String code);

    List<EntitySelectConfigDto> getReleaseSelectConfigByEntityId(long entityId, String version, @Nullable EntityListViewType type);

    EntitySelectConfigDto getReleaseSelectConfigByEntityIdAndCode(long entityId, String version, String code);

    /**
     * The list setting of the entity's release: the first of its settings of any view type, or
     * null.
     */
    default EntitySelectConfigDto getReleaseSelectConfigByEntityId(long entityId, String version) {
        List<EntitySelectConfigDto> list = getReleaseSelectConfigByEntityId(entityId, version, null);
        // Same guard as the current-state overload: [a, b] gives a, an empty or null list gives
        // null.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Takes two codes and no version, unlike the other release getters for list settings.
     */
    EntitySelectConfigDto getLatestReleaseSelectConfigByEntityCodeAndCode(String relateEntityCode, String selectConfigCode);

    void modifyFlowConfig(long entityId, List<EntityFlowConfigDto> dtoList);

    List<EntityFlowConfigDto> getFlowConfigByEntityId(long entityId);

    /**
     * entityId is a boxed Long here, so it can be null, unlike the primitive long in
     * getFlowConfigByEntityId.
     */
    List<EntityFlowConfigDto> getFlowConfigByEntityCode(String entityCode, Long entityId);

    EntityFlowConfigDto loadEntityFlowConfig(String entityCode, String flowId);

    List<DataTypeVo> dataTypeList();

    Page<EntityReleaseVo> pageEntityRelease(EntityReleaseQueryDto entityQueryDto);

    /**
     * loadProperty is a primitive boolean, so callers must always pass a value.
     */
    List<EntityFieldVo> listByEntityCodeAndVersion(String code, String version, boolean loadProperty);

    void deleteEntity(long entityId);

    /**
     * Accepts any Collection, such as a Set, while getVersionDifference and
     * getDifferenceWithRealTable require a List.
     */
    void batchDeleteEntity(Collection<Long> entityIds);

    List<EntityVersionDifferenceDto> getVersionDifference(List<Long> entityIds);

    List<EntityVersionDifferenceDto> getDifferenceWithRealTable(List<Long> entityIds);

    ScriptInfoVo generateScript(GenerateScriptDto generateScriptDto);

    /**
     * Looks up by a bare long id, a different type of key from the GenerateScriptDto that
     * generateScript takes.
     */
    ScriptLogInfoVo getScriptContent(long id);

    List<String> getReleaseVersions(String entityCode);

    void createRelease(@Valid ReleaseCreateDto releaseCreateDto);

    void syncAndReleaseFromRealTable(@Valid ReleaseCreateDto releaseCreateDto);

    void createApiInfos(String entityCode);

    List<EntityReleaseVo> listEntityRelease(EntityReleaseQueryDto entityReleaseQueryDto);

    List<EntityForPageDesignVo> listEntityForPageDesign(EntityForPageDesignDto dto);

    Page<EntityForPageDesignVo> pageEntityForPageDesign(EntityForPageDesignPageDto dto);

    /**
     * 加载已发版实体元数据
     */
    EntityMetadataVo loadReleaseEntityMetadata(String entityCode);

    /**
     * 批量加载已发版实体元数据
     */
    Map<String, EntityMetadataVo> batchLoadReleaseEntityMetadata(List<String> entityCodes);

    /**
     * 加载默认字段
     */
    List<EntityFieldDto> loadDefaultFields();

    /**
     * Keyed by a release id rather than by an entity id or code.
     */
    void continueRelease(long releaseId);

    /**
     * Returns void and receives the response, so the result is written to the response body
     * instead of being returned.
     */
    void export(EntityExportDto entityExportDto, HttpServletResponse response);

    Page<EntityChangeLogVo> pageEntityChangeLogVo(EntityChangeLogQueryDto entityChangeLogQueryDto);

    List<EntityRelateMinVo> queryEnableRelateList(@Valid EnableRelateQueryDto enableRelateQueryDto);

    void modifySimilarityRule(long entityId, SimilarityRuleDto similarityRuleDto);

    SimilarityRuleDto getSimilarityRuleByEntityId(long entityId);

    SimilarityRuleDto getReleaseSimilarityRuleByEntityId(long entityId, String version);

    void modifySyncConfig(long entityId, EntitySyncConfigDto entitySyncConfigDto);

    EntitySyncConfigDto getSyncConfigByEntityId(long entityId);

    EntitySyncConfigDto getReleaseSyncConfigByEntityId(long entityId, String version);

    /**
     * Both arguments are reference types, so either may be null at the call.
     */
    void refreshCache(String entityCode, Long entityId);

    /**
     * projectId is a boxed Long and may be null; the element type TableInfo differs from the
     * TableInfoDto taken by createAndReleaseSelfEntityByTableInfo.
     */
    List<TableInfo> getEnableGenerateCenterTables(Long projectId, String entityCode);

    void fullExport(EntityFullExportDto fullExportDto, HttpServletResponse response);

    /**
     * Reads a MultipartFile upload with two required primitive flags, ignore and includeData, and
     * reports back through a String.
     */
    String fullImport(MultipartFile multipartFile, Long projectId, boolean ignore, boolean includeData);

    List<FlowExportSelectVo> listFlowProjectForExport(List<Long> tenantIds);

    void self2System(@Valid EntitySelf2SystemDto selfDto);

    /**
     * Takes only entity ids and returns nothing.
     */
    void changeSupportVersion(List<Long> entityIds);
}
