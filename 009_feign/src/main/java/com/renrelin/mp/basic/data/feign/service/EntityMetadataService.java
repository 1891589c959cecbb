/*
 * Implements EntityMetadataApi by turning its calls into calls on an EntityClient, which is the
 * only state; it is supplied at construction and shared by every method that reaches the remote
 * side. Query methods pass their ids, codes, versions and query DTOs straight through and return
 * the payload from getData(). Update, delete and release commands pass their arguments and ignore
 * the response. Several interface methods map to client methods with a different name, such as
 * pageEntity to page or getEnableGenerateCenterTables to getCenterTables, so searching by the
 * interface name will not find the client call. No caching, retries or argument checks happen in
 * this class.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.metadata.EntityListViewType;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.TableInfo;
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
import com.renrelin.mp.basic.data.feign.client.EntityClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.annotation.Nullable;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public class EntityMetadataService implements EntityMetadataApi {

    /**
     * The field is final and set once by the constructor. Each forwarding method goes through this
     * same client, and nothing else is held between calls.
     */
    private final EntityClient entityClient;

    /**
     * No null check is done, so a null client is only noticed as a NullPointerException when a
     * forwarding method first runs.
     */
    public EntityMetadataService(EntityClient entityClient) {
        this.entityClient = entityClient;
    }

    @Override
    public long createEntity(EntityCreateDto dto) {
        throw new UnsupportedOperationException();
    }


    @Override
    public long createBaseEntity(BaseEntityCreateDto dto) {
        // The return type is the primitive long, so the payload from getData() is auto-unboxed
        // here. A null payload would throw NullPointerException instead of being returned.
        return entityClient.createBaseEntity(dto).getData();
    }

    @Override
    public void createAndReleaseSelfEntityByTableInfo(TableInfoDto dto) {
        // Only the table-info dto is sent. The client's response is discarded, so this method
        // returns normally unless the call itself throws.
        entityClient.createSelfEntityByTableInfo(dto);
    }

    @Override
    public Page<EntityListVo> pageEntity(EntityQueryDto dto) {
        // Maps to the client's page method. The query dto is forwarded unchanged and the Page
        // payload is returned as delivered.
        return entityClient.page(dto).getData();
    }

    @Override
    public EntityEditVo getEntityEditVo(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseEntityEditVo getBaseEntityEditVo(long id) {
        // Maps to the client's baseEditView and returns its payload.
        return entityClient.baseEditView(id).getData();
    }

    @Override
    public EntityViewReleaseVo getEntityViewReleaseVo(long id, String version) {
        // Both the id and the version string go through unchanged. No default version is chosen
        // here, so a null version reaches the client as null.
        return entityClient.entityViewRelease(id, version).getData();
    }

    @Override
    public BaseEntityViewReleaseVo getBaseEntityViewReleaseVo(long id, String version) {
        return entityClient.baseEntityViewRelease(id, version).getData();
    }

    @Override
    public EntityViewReleaseVo getEntityViewReleaseByCode(String entityCode, String version, Boolean loadAllRelate) {
        return entityClient.getReleaseViewByCode(entityCode, version).getData();
    }
    @Override
    public EntityViewReleaseFullVo getEntityViewReleaseFullByCode(String entityCode, String version) {
        // The payload from getData() is cast to EntityViewReleaseFullVo. If the client delivered
        // any other type, the cast would throw ClassCastException at this point.
        return (EntityViewReleaseFullVo) entityClient.getEntityViewReleaseFullByCode(entityCode, version).getData();
    }

    @Override
    public List<EntityReleaseListVo> listLatestEntityReleaseByCodes(List<String> entityCodes) {
        // The list of codes is sent as one request and the list payload is returned. An empty list
        // is not short-circuited here.
        return entityClient.listLatestEntityReleaseByCodes(entityCodes).getData();
    }

    @Override
    public EntityReleaseVo getLatestEntityReleaseByCode(String entityCode) {
        return entityClient.getLatestEntityReleaseByCode(entityCode).getData();
    }

    @Override
    public void modifyEntity(long id, EntityUpdateDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void modifyBaseEntity(long id, BaseEntityUpdateDto dto) {
        // The update is forwarded and the response ignored, as with the other void modify methods
        // below.
        entityClient.modifyBaseEntity(id, dto);
    }

    @Override
    public void modifyEntityProperty(long entityId, EntityPropertyDto dto) {
        // The entity id and the property dto go in one call, and nothing from the response is
        // returned.
        entityClient.modifyEntityProperty(entityId, dto);
    }

    @Override
    public EntityPropertyVo getPropertyByEntityId(long entityId) {
        // Property lookups come in four forms: by id or by code, each with or without a version.
        // Each one maps to a client method of the same name.
        return entityClient.getPropertyByEntityId(entityId).getData();
    }

    @Override
    public EntityPropertyVo getPropertyByEntityCode(String entityCode) {
        return entityClient.getPropertyByEntityCode(entityCode).getData();
    }

    @Override
    public EntityPropertyVo getReleasePropertyByEntityId(long entityId, String version) {
        // Forms that take a version pass that string through untouched, so what any particular
        // version value means is decided by the client side.
        return entityClient.getReleasePropertyByEntityId(entityId, version).getData();
    }

    @Override
    public EntityPropertyVo getReleasePropertyByEntityCode(String entityCode, String version) {
        return entityClient.getReleasePropertyByEntityCode(entityCode, version).getData();
    }

    @Override
    public void modifyEntityFieldGroup(long entityId, List<EntityFieldGroupDto> dtoList) {
        // The full list of groups is sent in one call. An empty list is forwarded, not skipped.
        entityClient.modifyEntityFieldGroup(entityId, dtoList);
    }

    @Override
    public List<EntityFieldGroupVo> getFieldGroupByEntityId(long entityId) {
        return entityClient.getFieldGroupByEntityId(entityId).getData();
    }

    @Override
    public List<EntityFieldGroupVo> getReleaseFieldGroupByEntityId(long entityId, String version) {
        return entityClient.getReleaseFieldGroupByEntityId(entityId, version).getData();
    }

    @Override
    public void modifyEntityRule(long entityId, List<RuleExpressionUpdateReqDto> dtoList) {
        // Rule updates use the rule API's request dto type, while the reads below return its list
        // response dto.
        entityClient.modifyEntityRule(entityId, dtoList);
    }

    @Override
    public List<RuleExpressionListRespDto> getRuleByEntityId(long entityId) {
        return entityClient.getRuleByEntityId(entityId).getData();
    }

    @Override
    public List<RuleExpressionListRespDto> getRuleByEntityCode(String entityCode) {
        return entityClient.getRuleByEntityCode(entityCode).getData();
    }

    @Override
    public List<RuleExpressionListRespDto> getReleaseRuleByEntityId(long entityId, String version) {
        return entityClient.getReleaseRuleByEntityId(entityId, version).getData();
    }

    @Override
    public void modifySelectConfig(long entityId, EntitySelectConfigDto dto) {
        // Forwards the select config and ignores the response.
        entityClient.modifySelectConfig(entityId, dto);
    }

    @Override
    public long createSelectConfig(long entityId, EntitySelectConfigDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<EntitySelectConfigDto> getSelectConfigByEntityId(long entityId, @Nullable EntityListViewType viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public EntitySelectConfigDto getSelectConfigByEntityIdAndCode(long entityId, String configCode) {
        return null;
    }

    @Override
    public void deleteSelectConfigByEntityIdAndCode(long entityId, String configCode) {
    }

    @Override
    public List<EntitySelectConfigDto> getReleaseSelectConfigByEntityId(long entityId, String version, @Nullable EntityListViewType viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public EntitySelectConfigDto getReleaseSelectConfigByEntityIdAndCode(long entityId, String version, String configCode) {
        return null;
    }

    @Override
    public EntitySelectConfigDto getLatestReleaseSelectConfigByEntityCodeAndCode(String entityCode, String configCode) {
        return null;
    }

    @Override
    public void modifyFlowConfig(long entityId, List<EntityFlowConfigDto> dtoList) {
        // The whole list of flow configs goes over in one call and the response is ignored.
        entityClient.modifyFlowConfig(entityId, dtoList);
    }

    @Override
    public List<EntityFlowConfigDto> getFlowConfigByEntityId(long entityId) {
        return entityClient.getFlowConfigByEntityId(entityId).getData();
    }

    @Override
    public List<EntityFlowConfigDto> getFlowConfigByEntityCode(String entityCode, Long tenantId) {
        // tenantId is a boxed Long and is passed on even when null; this class does not fill in a
        // tenant.
        return entityClient.getFlowConfigByEntityCode(entityCode, tenantId).getData();
    }

    @Override
    public EntityFlowConfigDto loadEntityFlowConfig(String entityCode, String eventCode) {
        // Looks up one flow config by the pair of entity code and event code and returns that
        // single payload.
        return entityClient.loadEntityFlowConfig(entityCode, eventCode).getData();
    }

    @Override
    public List<DataTypeVo> dataTypeList() {
        // Takes no arguments; the data-type list comes entirely from the client's payload.
        return entityClient.dataTypeList().getData();
    }

    @Override
    public Page<EntityReleaseVo> pageEntityRelease(EntityReleaseQueryDto dto) {
        // Maps to the client's pageRelease and returns the Page payload.
        return entityClient.pageRelease(dto).getData();
    }

    @Override
    public List<EntityFieldVo> listByEntityCodeAndVersion(String entityCode, String entityVersion, boolean releaseFlag) {
        // Maps to the client's getEntityField. Code, version and releaseFlag keep their order and
        // are passed unchanged.
        return entityClient.getEntityField(entityCode, entityVersion, releaseFlag).getData();
    }

    @Override
    public void deleteEntity(long id) {
        // The deletion result is not returned; this returns normally unless the client call
        // throws.
        entityClient.deleteEntity(id);
    }

    @Override
    public void batchDeleteEntity(Collection<Long> ids) {
        // The incoming Collection, for example a Set of ids, is copied into a new ArrayList in its
        // iteration order before being sent. The caller's collection object itself is therefore
        // not handed to the client.
        entityClient.batchDeleteEntity(new ArrayList<>(ids));
    }

    @Override
    public List<EntityVersionDifferenceDto> getVersionDifference(List<Long> entityIds) {
        // Sends the list of entity ids and returns the difference list for them as delivered by
        // the client.
        return entityClient.getVersionDifference(entityIds).getData();
    }

    @Override
    public List<EntityVersionDifferenceDto> getDifferenceWithRealTable(List<Long> entityIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScriptInfoVo generateScript(GenerateScriptDto dto) {
        // The script info comes back in the payload; this class neither stores nor runs it.
        return entityClient.generateScript(dto).getData();
    }

    @Override
    public ScriptLogInfoVo getScriptContent(long logId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getReleaseVersions(String entityCode) {
        // Returns the version strings for the code in the order the client delivers them; no
        // sorting is applied here.
        return entityClient.getReleaseVersions(entityCode).getData();
    }

    @Override
    public void createRelease(@Valid ReleaseCreateDto dto) {
        // @Valid only marks the dto for Bean Validation. No check runs in this method body, and
        // the response is discarded.
        entityClient.createRelease(dto);
    }

    @Override
    public void syncAndReleaseFromRealTable(ReleaseCreateDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createApiInfos(String entityCode) {
        // Goes through the same client field as the other methods. Only the entity code is sent
        // and nothing is returned.
        this.entityClient.createApiInfos(entityCode);
    }

    @Override
    public List<EntityReleaseVo> listEntityRelease(EntityReleaseQueryDto dto) {
        // Unlike pageEntityRelease, this maps to listRelease and returns a plain list for the same
        // query dto type.
        return entityClient.listRelease(dto).getData();
    }

    @Override
    public List<EntityForPageDesignVo> listEntityForPageDesign(EntityForPageDesignDto dto) {
        // The list and page forms for page design take different query dtos and map to separate
        // client methods.
        return entityClient.listEntityForPageDesign(dto).getData();
    }

    @Override
    public Page<EntityForPageDesignVo> pageEntityForPageDesign(EntityForPageDesignPageDto dto) {
        return entityClient.pageEntityForPageDesign(dto).getData();
    }

    @Override
    public EntityMetadataVo loadReleaseEntityMetadata(String code) {
        // Loads released metadata for one code. The batch form below takes a list of codes and
        // returns a map payload.
        return entityClient.loadReleaseEntityMetadata(code).getData();
    }

    @Override
    public Map<String, EntityMetadataVo> batchLoadReleaseEntityMetadata(List<String> codes) {
        // The map is returned exactly as the client delivers it. No lookup or filtering by the
        // requested codes is done here.
        return entityClient.batchLoadReleaseEntityMetadata(codes).getData();
    }

    @Override
    public List<EntityFieldDto> loadDefaultFields() {
        // Takes no arguments; the default field list is whatever the client returns.
        return entityClient.loadDefaultFields().getData();
    }

    @Override
    public void continueRelease(long id){
        // The id is a primitive long, so null cannot be passed; the response is ignored.
        entityClient.continueRelease(id);
    }

    @Override
    public void export(EntityExportDto dto, HttpServletResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Page<EntityChangeLogVo> pageEntityChangeLogVo(EntityChangeLogQueryDto dto) {
        // Forwards the change-log query and returns the Page payload.
        return entityClient.pageEntityChangeLogVo(dto).getData();
    }

    @Override
    public List<EntityRelateMinVo> queryEnableRelateList(EnableRelateQueryDto dto) {
        // Forwards the relate query dto and returns the list of relate views.
        return entityClient.queryEnableRelateList(dto).getData();
    }

    @Override
    public void modifySimilarityRule(long entityId, SimilarityRuleDto dto) {
        // Similarity rules follow the same pattern as properties: modify by entity id, read by
        // entity id, and read a released copy by id and version.
        entityClient.modifySimilarityRule(entityId, dto);
    }

    @Override
    public SimilarityRuleDto getSimilarityRuleByEntityId(long entityId) {
        return entityClient.getSimilarityRuleByEntityId(entityId).getData();
    }

    @Override
    public SimilarityRuleDto getReleaseSimilarityRuleByEntityId(long entityId, String version) {
        return entityClient.getReleaseSimilarityRuleByEntityId(entityId, version).getData();
    }

    @Override
    public void modifySyncConfig(long entityId, EntitySyncConfigDto dto) {
        // Sync config uses the same modify, read and versioned-read pattern, each a direct client
        // call.
        entityClient.modifySyncConfig(entityId, dto);
    }

    @Override
    public EntitySyncConfigDto getSyncConfigByEntityId(long entityId) {
        return entityClient.getSyncConfigByEntityId(entityId).getData();
    }

    @Override
    public EntitySyncConfigDto getReleaseSyncConfigByEntityId(long entityId, String version) {
        return entityClient.getReleaseSyncConfigByEntityId(entityId, version).getData();
    }

    @Override
    public void refreshCache(String entityCode, Long tenantId) {
        // Sends the code and a possibly null tenantId. The response is ignored, so any effect on a
        // cache happens only on the client side.
        entityClient.refreshCache(entityCode, tenantId);
    }

    @Override
    public List<TableInfo> getEnableGenerateCenterTables(Long centerId, String tableType) {
        // Maps to the client's getCenterTables. centerId and tableType are passed unchanged and
        // the TableInfo list is returned.
        return entityClient.getCenterTables(centerId, tableType).getData();
    }

    @Override
    public void fullExport(EntityFullExportDto dto, HttpServletResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String fullImport(MultipartFile file, Long appId, boolean cleanGlobalFormVar, boolean cleanGlobalFormJs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FlowExportSelectVo> listFlowProjectForExport(List<Long> entityIds) {
        // Forwards the entity ids and returns the flow entries the client lists for export.
        return entityClient.listFlowProjectForExport(entityIds).getData();
    }

    @Override
    public void self2System(EntitySelf2SystemDto dto) {
        // Forwards the dto and ignores the response.
        entityClient.self2System(dto);
    }

    @Override
    public void changeSupportVersion(List<Long> entityIds) {
        throw new UnsupportedOperationException();
    }
}
