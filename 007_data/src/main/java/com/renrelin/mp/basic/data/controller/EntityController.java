/*
 * Serves the entity metadata HTTP endpoints under /api/entity. Spring registers the controller
 * unless the property mp.basic-data.enabled is present with a value other than true. Each handler
 * binds path variables, query parameters or a JSON body, hands them unchanged to one injected
 * collaborator, and wraps the result, or nothing, in a ResponseResult success envelope. Most calls
 * go to EntityMetadataApi. Tool-oriented release loads and BOM lookups use
 * EntityMetadataHandleService, spreadsheet import uses EntityMetaImportExcelHandler, and AI result
 * import uses EntityMetadataAiApplicationService. Script download and metadata export write to the
 * servlet response directly. The collaborators are the controller's only state.
 */
package com.renrelin.mp.basic.data.controller;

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
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityMetaImportResult;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BaseEntityViewReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.vo.DataTypeVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityAiImportResultVo;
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
import com.renrelin.mp.basic.data.application.service.EntityMetadataAiApplicationService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityMetaImportExcelHandler;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityMetadataHandleService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.entity.common.dto.EntityBomConfigMinDto;
import com.renrelin.mp.entity.common.dto.EntityDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 实体定义基本操作
 */
@RestController
@RequestMapping("/api/entity")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "entity")
public class EntityController {
    /**
     * Main collaborator, behind the create, update, delete, release, view and configuration
     * endpoints, so most new entity endpoints belong on this interface.
     */
    private final EntityMetadataApi metadataApi;
    /**
     * Used only by the three tool-oriented release metadata loads and the two BOM configuration
     * lookups.
     */
    private final EntityMetadataHandleService entityMetadataHandleService;
    /**
     * Used only by the multipart /import endpoint.
     */
    private final EntityMetaImportExcelHandler entityMetaImportExcelHandler;
    /**
     * Used only by /aiImport.
     */
    private final EntityMetadataAiApplicationService entityMetadataAiApplicationService;

    /**
     * Single constructor, so Spring injects all four collaborators through it without an
     * autowiring annotation, and the final fields cannot be reassigned after construction.
     */
    public EntityController(EntityMetadataApi metadataApi, EntityMetadataHandleService entityMetadataHandleService,
                            EntityMetaImportExcelHandler entityMetaImportExcelHandler,
                            EntityMetadataAiApplicationService entityMetadataAiApplicationService) {
        this.metadataApi = metadataApi;
        this.entityMetadataHandleService = entityMetadataHandleService;
        this.entityMetaImportExcelHandler = entityMetaImportExcelHandler;
        this.entityMetadataAiApplicationService = entityMetadataAiApplicationService;
    }

    /**
     * Mapped to the bare "/" under the class prefix, so the full route is /api/entity/ with the
     * trailing slash, and the Long from createEntity is returned in the envelope unchanged.
     */
    @PostMapping("/")
    @Operation(summary = "实体创建")
    public ResponseResult<Long> create(@RequestBody EntityCreateDto dto) {
        return ResponseResult.successResult(metadataApi.createEntity(dto));
    }

    /**
     * Base entities use their own create DTO and service method, but the result is again a Long
     * passed straight through.
     */
    @PostMapping("/base")
    @Operation(summary = "基础实体创建")
    public ResponseResult<Long> createBaseEntity(@RequestBody BaseEntityCreateDto dto) {
        return ResponseResult.successResult(metadataApi.createBaseEntity(dto));
    }

    /**
     * A read that uses POST because the filter and paging criteria travel in the JSON body, not
     * the query string.
     */
    @PostMapping("/page")
    @Operation(summary = "实体分页查询")
    public ResponseResult<Page<EntityListVo>> page(@RequestBody EntityQueryDto dto) {
        return ResponseResult.successResult(metadataApi.pageEntity(dto));
    }

    /**
     * Release paging uses EntityReleaseQueryDto, which /release/list below also accepts.
     */
    @PostMapping("/release/page")
    @Operation(summary = "实体版本分页查询")
    public ResponseResult<Page<EntityReleaseVo>> pageRelease(@RequestBody EntityReleaseQueryDto dto) {
        return ResponseResult.successResult(metadataApi.pageEntityRelease(dto));
    }

    /**
     * Same filter DTO as /release/page, but the response is a plain List rather than a Page
     * wrapper.
     */
    @PostMapping("/release/list")
    @Operation(summary = "实体版本列表")
    public ResponseResult<List<EntityReleaseVo>> listRelease(@RequestBody EntityReleaseQueryDto dto) {
        return ResponseResult.successResult(metadataApi.listEntityRelease(dto));
    }

    /**
     * Keyed by numeric id. The base variant below returns its own BaseEntityEditVo type.
     */
    @GetMapping("/editView/{id}")
    @Operation(summary = "获取实体编辑视图")
    public ResponseResult<EntityEditVo> editView(@PathVariable("id") Long id) {
        return ResponseResult.successResult(metadataApi.getEntityEditVo(id));
    }

    @GetMapping("/base/editView/{id}")
    @Operation(summary = "获取实体基础编辑视图")
    public ResponseResult<BaseEntityEditVo> baseEditView(@PathVariable("id") Long id) {
        return ResponseResult.successResult(metadataApi.getBaseEntityEditVo(id));
    }

    /**
     * version is optional, so an absent parameter arrives as null and is forwarded as null for
     * getEntityViewReleaseVo to resolve.
     */
    @GetMapping("/releaseView/{id}")
    @Operation(summary = "获取实体版本视图")
    public ResponseResult<EntityViewReleaseVo> entityViewRelease(@PathVariable("id") Long id,
                                                                 @RequestParam(value = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getEntityViewReleaseVo(id, version));
    }

    /**
     * Mirrors releaseView for base entities. version may again be null.
     */
    @GetMapping("/base/releaseView/{id}")
    @Operation(summary = "获取基础实体版本视图")
    public ResponseResult<BaseEntityViewReleaseVo> baseEntityViewRelease(@PathVariable("id") Long id,
                                                                         @RequestParam(value = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getBaseEntityViewReleaseVo(id, version));
    }

    /**
     * Code-based form of releaseView. loadAllRelate is a boxed Boolean, so true, false and absent
     * (null) all reach the service as distinct values.
     */
    @GetMapping("/getReleaseView")
    @Operation(summary = "根据实体编码获取实体版本视图")
    public ResponseResult<EntityViewReleaseVo> getEntityViewRelease(@RequestParam("entityCode") String entityCode,
                                                                    @RequestParam(value = "version", required = false) String version,
                                                                    @RequestParam(value = "loadAllRelate", required = false) Boolean loadAllRelate) {
        return ResponseResult.successResult(metadataApi.getEntityViewReleaseByCode(entityCode, version, loadAllRelate));
    }

    /**
     * Code-based lookup returning the full view type. Only entityCode is required.
     */
    @GetMapping("/getEntityViewReleaseFullByCode")
    @Operation(summary = "根据实体编码获取完整实体版本视图")
    public ResponseResult<EntityViewReleaseFullVo> getEntityViewReleaseFullByCode(@RequestParam("entityCode") String entityCode,
                                                                                  @RequestParam(value = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getEntityViewReleaseFullByCode(entityCode, version));
    }

    /**
     * Codes arrive as a JSON array body. An empty array is forwarded as an empty list, and the
     * service decides what comes back.
     */
    @PostMapping("/listLatestEntityReleaseByCodes")
    @Operation(summary = "根据实体编码获取最新的实体发版列表")
    public ResponseResult<List<EntityReleaseListVo>> listLatestEntityReleaseByCodes(@RequestBody List<String> entityCodes) {
        return ResponseResult.successResult(metadataApi.listLatestEntityReleaseByCodes(entityCodes));
    }

    /**
     * Only entityCode is read. No version parameter is accepted here.
     */
    @GetMapping("/getLatestEntityReleaseByCode")
    @Operation(summary = "根据实体编码获取最新版本")
    public ResponseResult<EntityReleaseVo> getLatestEntityReleaseByCode(@RequestParam("entityCode") String entityCode) {
        return ResponseResult.successResult(metadataApi.getLatestEntityReleaseByCode(entityCode));
    }

    /**
     * All three parameters are required. releaseFlag is a primitive boolean, so a missing or
     * non-boolean value makes Spring reject the request with a 400 before this method runs.
     */
    @GetMapping("/getEntityField")
    @Operation(summary = "根据实体编码与版本获取实体字段")
    public ResponseResult<List<EntityFieldVo>> getEntityField(@RequestParam("entityCode") String entityCode,
                                             @RequestParam("entityVersion") String entityVersion,
                                             @RequestParam("releaseFlag") boolean releaseFlag) {
        return ResponseResult.successResult(metadataApi.listByEntityCodeAndVersion(entityCode, entityVersion, releaseFlag));
    }

    @GetMapping("/dateTypes")
    @Operation(summary = "获取支持的数据类型")
    public ResponseResult<List<DataTypeVo>> dataTypeList() {
        return ResponseResult.successResult(metadataApi.dataTypeList());
    }

    /**
     * Id from the path and changes from the body are passed separately, so the DTO itself need not
     * carry the id. Failures surface only as exceptions from modifyBaseEntity.
     */
    @PutMapping("/base/{id}")
    @Operation(summary = "基础实体编辑")
    public ResponseResult<Void> modifyBaseEntity(@PathVariable("id") Long id, @RequestBody BaseEntityUpdateDto dto) {
        metadataApi.modifyBaseEntity(id, dto);
        return ResponseResult.successResult();
    }

    /**
     * Replaces the property data for the entity in the path. The empty success envelope is
     * returned only if modifyEntityProperty completes without throwing.
     */
    @PutMapping("/modifyEntityProperty/{entityId}")
    @Operation(summary = "编辑实体属性（字段、BOM配置）")
    public ResponseResult<Void> modifyEntityProperty(@PathVariable("entityId") Long entityId,
                                                     @RequestBody EntityPropertyDto dto) {
        metadataApi.modifyEntityProperty(entityId, dto);
        return ResponseResult.successResult();
    }

    /**
     * Draft properties by numeric id. The release variants below add an optional version.
     */
    @GetMapping("/getPropertyByEntityId/{entityId}")
    @Operation(summary = "获取实体属性（字段、BOM配置）")
    public ResponseResult<EntityPropertyVo> getPropertyByEntityId(@PathVariable("entityId") Long entityId) {
        return ResponseResult.successResult(metadataApi.getPropertyByEntityId(entityId));
    }

    /**
     * entityCode is a path segment here, whereas getReleasePropertyByEntityCode takes it as a
     * query parameter.
     */
    @GetMapping("/getPropertyByEntityCode/{entityCode}")
    @Operation(summary = "获取实体属性（字段、BOM配置）")
    public ResponseResult<EntityPropertyVo> getPropertyByEntityCode(@PathVariable("entityCode") String entityCode) {
        return ResponseResult.successResult(metadataApi.getPropertyByEntityCode(entityCode));
    }


    /**
     * version is optional and forwarded as null when absent.
     */
    @GetMapping("/getReleasePropertyByEntityId/{entityId}")
    @Operation(summary = "获取版本实体属性（字段、BOM配置）")
    public ResponseResult<EntityPropertyVo> getReleasePropertyByEntityId(@PathVariable("entityId") Long entityId,
                                                                  @RequestParam(  name = "version"  ,   required = false  ) String version) {
        return ResponseResult.successResult(metadataApi.getReleasePropertyByEntityId(entityId, version));
    }

    /**
     * Both parameters are query parameters. Only entityCode is required.
     */
    @GetMapping("/getReleasePropertyByEntityCode")
    @Operation(summary = "获取版本实体属性（字段、BOM配置）")
    public ResponseResult<EntityPropertyVo> getReleasePropertyByEntityCode(@RequestParam("entityCode") String entityCode,
                                                                           @RequestParam(name = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getReleasePropertyByEntityCode(entityCode, version));
    }

    /**
     * The whole list of groups for one entity is sent in a single body rather than one group per
     * call.
     */
    @Operation(summary = "修改实体属性组")
    @PutMapping("/modifyEntityFieldGroup/{entityId}")
    public ResponseResult<Void> modifyEntityFieldGroup(@PathVariable("entityId") Long entityId,
                                                       @RequestBody List<EntityFieldGroupDto> dtoList) {
        metadataApi.modifyEntityFieldGroup(entityId, dtoList);
        return ResponseResult.successResult();
    }

    /**
     * Reads the draft groups by entity id.
     */
    @Operation(summary = "获取实体属性组")
    @GetMapping("/getFieldGroupByEntityId/{entityId}")
    public ResponseResult<List<EntityFieldGroupVo>> getFieldGroupByEntityId(@PathVariable("entityId") Long entityId) {
        return ResponseResult.successResult(metadataApi.getFieldGroupByEntityId(entityId));
    }


    /**
     * Release counterpart of getFieldGroupByEntityId. version may be null.
     */
    @Operation(summary = "获取版本实体属性组")
    @GetMapping("/getReleaseFieldGroupByEntityId/{entityId}")
    public ResponseResult<List<EntityFieldGroupVo>> getReleaseFieldGroupByEntityId(@PathVariable("entityId") Long entityId,
                                                       @RequestParam(   name = "version" ,    required = false   ) String version) {
        return ResponseResult.successResult(metadataApi.getReleaseFieldGroupByEntityId(entityId, version));
    }


    /**
     * Rules are sent as a list of RuleExpressionUpdateReqDto bound to the path entity id.
     */
    @Operation(summary = "修改实体校验规则")
    @PutMapping("/modifyEntityRule/{entityId}")
    public ResponseResult<Void> modifyEntityRule(@PathVariable("entityId") Long entityId,
                                               @RequestBody List<RuleExpressionUpdateReqDto> dtoList) {
        metadataApi.modifyEntityRule(entityId, dtoList);
        return ResponseResult.successResult();
    }


    /**
     * Draft rules by id. The same response DTO type is used by the code-based and release lookups.
     */
    @Operation(summary = "获取实体校验规则")
    @GetMapping("/getRuleByEntityId/{entityId}")
    public ResponseResult<List<RuleExpressionListRespDto>> getRuleByEntityId(@PathVariable("entityId") Long entityId) {
        return ResponseResult.successResult(metadataApi.getRuleByEntityId(entityId));
    }


    /**
     * entityCode is taken from the path, like getPropertyByEntityCode.
     */
    @Operation(summary = "根据实体编码获取实体校验规则")
    @GetMapping("/getRuleByEntityCode/{entityCode}")
    public ResponseResult<List<RuleExpressionListRespDto>> getRuleByEntityCode(@PathVariable("entityCode") String entityCode) {
        return ResponseResult.successResult(metadataApi.getRuleByEntityCode(entityCode));
    }

    /**
     * Release rules for an id, with version optional and forwarded as null when absent.
     */
    @Operation(summary = "获取版本实体校验规则")
    @GetMapping("/getReleaseRuleByEntityId/{entityId}")
    public ResponseResult<List<RuleExpressionListRespDto>> getReleaseRuleByEntityId(@PathVariable("entityId") Long entityId,
                                                                                    @RequestParam(name = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getReleaseRuleByEntityId(entityId, version));
    }

    /**
     * EntitySelectConfigDto serves both as the write body here and as the read result of the two
     * getters below.
     */
    @Operation(summary = "修改实体列表设置")
    @PutMapping("/modifySelectConfig/{entityId}")
    public ResponseResult<Void> modifySelectConfig(@PathVariable("entityId") Long entityId,
                                                 @RequestBody EntitySelectConfigDto dto) {
        metadataApi.modifySelectConfig(entityId, dto);
        return ResponseResult.successResult();
    }

    /**
     * Draft select configuration by id.
     */
    @Operation(summary = "获取实体列表设置")
    @GetMapping("/getSelectConfigByEntityId/{entityId}")
    public ResponseResult<EntitySelectConfigDto> getSelectConfigByEntityId(@PathVariable("entityId") Long entityId) {
        return ResponseResult.successResult(metadataApi.getSelectConfigByEntityId(entityId));
    }

    /**
     * Release select configuration. version may be null.
     */
    @Operation(summary = "获取版本实体列表设置")
    @GetMapping("/getReleaseSelectConfigByEntityId/{entityId}")
    public ResponseResult<EntitySelectConfigDto> getReleaseSelectConfigByEntityId(
            @PathVariable("entityId") Long entityId,
            @RequestParam(name = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getReleaseSelectConfigByEntityId(entityId, version));
    }


    /**
     * The flow configurations for one entity are sent together as a list.
     */
    @Operation(summary = "修改实体触发流程设置")
    @PutMapping("/modifyFlowConfig/{entityId}")
    public ResponseResult<Void> modifyFlowConfig(@PathVariable("entityId") Long entityId,
                                                   @RequestBody List<EntityFlowConfigDto> dtoList) {
        metadataApi.modifyFlowConfig(entityId, dtoList);
        return ResponseResult.successResult();
    }

    /**
     * Read by numeric id, with no tenant parameter.
     */
    @Operation(summary = "获取实体触发流程设置, 没有数据时会返回默认初始数据")
    @GetMapping("/getFlowConfigByEntityId/{entityId}")
    public ResponseResult<List<EntityFlowConfigDto>> getFlowConfigByEntityId(@PathVariable("entityId") Long entityId) {
        return ResponseResult.successResult(metadataApi.getFlowConfigByEntityId(entityId));
    }

    /**
     * Code-based lookup that also requires tenantId. A missing tenantId is rejected with a 400.
     */
    @Operation(summary = "获取实体触发流程设置")
    @GetMapping("/getFlowConfigByEntityCode")
    public ResponseResult<List<EntityFlowConfigDto>> getFlowConfigByEntityCode(@RequestParam("entityCode") String entityCode,
                                                                               @RequestParam(name = "tenantId") Long tenantId) {
        return ResponseResult.successResult(metadataApi.getFlowConfigByEntityCode(entityCode, tenantId));
    }

    /**
     * Both entityCode and eventCode are required, and a single configuration object is returned
     * instead of a list.
     */
    @Operation(summary = "获取实体指定事件触发流程设置")
    @GetMapping("/loadEntityFlowConfig")
    public ResponseResult<EntityFlowConfigDto> loadEntityFlowConfig( @RequestParam("entityCode") String entityCode,
                                                                     @RequestParam(   name = "eventCode"    ) String eventCode ) {
        return ResponseResult.successResult(metadataApi.loadEntityFlowConfig(entityCode, eventCode));
    }

    /**
     * Deletes one entity by id and returns an empty envelope when deleteEntity does not throw.
     */
    @DeleteMapping("/{id}")
    @Operation(summary = "删除实体")
    public ResponseResult<Void> deleteEntity(@PathVariable("id") Long id) {
        metadataApi.deleteEntity(id);
        return ResponseResult.successResult();
    }

    /**
     * The ids travel as a JSON array in the body of a DELETE request, and the whole list is handed
     * to batchDeleteEntity in one call.
     */
    @DeleteMapping("/batchDeleteEntity")
    @Operation(summary = "批量删除实体")
    public ResponseResult<Void> batchDeleteEntity(@RequestBody List<Long> ids) {
        metadataApi.batchDeleteEntity(ids);

        return ResponseResult.successResult();
    }


    /**
     * Takes only the entity code and returns version strings as produced by getReleaseVersions.
     */
    @GetMapping("/getReleaseVersions")
    @Operation(summary = "获取实体已发版的版本列表，按创建时间倒序")
    public ResponseResult<List<String>> getReleaseVersions(@RequestParam("entityCode") String entityCode) {
        return ResponseResult.successResult(metadataApi.getReleaseVersions(entityCode));
    }

    /**
     * A list of entity ids in the body yields a list of difference DTOs from getVersionDifference.
     */
    @PostMapping("/getVersionDifference")
    @Operation(summary = "获取实体与上版本差异")
    public ResponseResult<List<EntityVersionDifferenceDto>> getVersionDifference(@RequestBody List<Long> entityIds) {
        return ResponseResult.successResult(metadataApi.getVersionDifference(entityIds));
    }

    /**
     * Script generation returns a ScriptInfoVo in the envelope, while /downloadScript reads stored
     * script content by a log id.
     */
    @PostMapping("/generateScript")
    @Operation(summary = "生成脚本")
    public ResponseResult<ScriptInfoVo> generateScript(@RequestBody GenerateScriptDto dto) {
        return ResponseResult.successResult(metadataApi.generateScript(dto));
    }

    /**
     * Returns void and writes the file body itself, so the client receives raw script text rather
     * than a ResponseResult envelope.
     */
    @GetMapping("/downloadScript/{logId}")
    @Operation(summary = "下载脚本")
    public void downloadScript(@PathVariable("logId") Long logId, HttpServletResponse response) {
        // Both the script text and the download file name come from the log entry fetched by
        // logId.
        ScriptLogInfoVo vo = metadataApi.getScriptContent(logId);
        // Generic binary type, so browsers save the body as a file instead of rendering it.
        response.setContentType("application/octet-stream");
        // Lets browser code on another origin read Content-Disposition, and with it the file name.
        // Without this header the name is hidden from cross-origin scripts.
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        // Headers are set before any body bytes are written, because once the response is
        // committed they can no longer change.
        response.setHeader("Content-Disposition", "attachment; filename=" + vo.getFileName());
        // Try-with-resources closes the writer first and then the underlying stream, the reverse
        // of their declaration order.
        try (OutputStream os = response.getOutputStream();
             OutputStreamWriter osw = new OutputStreamWriter(os)) {
            // No charset is given to OutputStreamWriter, so the text is encoded with the JVM
            // default charset.
            osw.write(vo.getScriptContent());
            osw.flush();
        } catch (Exception e) {
            // Any failure, including checked IOException, is rethrown as BaseI18nException so the
            // method needs no throws clause. Some bytes may already have reached the client by
            // then.
            throw new BaseI18nException(e);
        }
    }

    /**
     * Creates a release from the body DTO and returns an empty envelope.
     */
    @PostMapping("/release/create")
    @Operation(summary = "创建版本")
    public ResponseResult<Void> createRelease(@RequestBody ReleaseCreateDto dto) {
        metadataApi.createRelease(dto);
        return ResponseResult.successResult();
    }

    /**
     * Unpaged listing for page design. The paged form below takes a separate DTO type.
     */
    @Operation(summary = "获取元数据实体简易信息列表, 供表单设计用")
    @PostMapping("/listEntityForPageDesign")
    public ResponseResult<List<EntityForPageDesignVo>> listEntityForPageDesign(@RequestBody EntityForPageDesignDto dto) {
        return ResponseResult.successResult(metadataApi.listEntityForPageDesign(dto));
    }

    /**
     * Paged counterpart of listEntityForPageDesign.
     */
    @Operation(summary = "分页获取元数据实体简易信息列表, 供表单设计用")
    @PostMapping("/pageEntityForPageDesign")
    public ResponseResult<Page<EntityForPageDesignVo>> pageEntityForPageDesign(@RequestBody EntityForPageDesignPageDto dto) {
        return ResponseResult.successResult(metadataApi.pageEntityForPageDesign(dto));
    }

    /**
     * This endpoint names its parameter "code", not entityCode as most other endpoints here do.
     */
    @Operation(summary = "获取指定编码实体的最新发布版本定义信息, 供表单设计用")
    @GetMapping("/loadReleaseEntityMetadata")
    public ResponseResult<EntityMetadataVo> loadReleaseEntityMetadata(@RequestParam("code") String code) {
        return ResponseResult.successResult(metadataApi.loadReleaseEntityMetadata(code));
    }

    /**
     * The codes come as a JSON array, and the result map is built entirely by
     * batchLoadReleaseEntityMetadata.
     */
    @Operation(summary = "批量获取指定编码实体的最新发布版本定义信息, 供表单设计用")
    @PostMapping("/batchLoadReleaseEntityMetadata")
    public ResponseResult<Map<String, EntityMetadataVo>> batchLoadReleaseEntityMetadata(@RequestBody List<String> codes) {
        return ResponseResult.successResult(metadataApi.batchLoadReleaseEntityMetadata(codes));
    }

    /**
     * Takes no input and returns the field list from loadDefaultFields.
     */
    @Operation(summary = "获取默认字段列表")
    @GetMapping("/loadDefaultFields")
    public ResponseResult<List<EntityFieldDto>> loadDefaultFields() {
        return ResponseResult.successResult(metadataApi.loadDefaultFields());
    }

    /**
     * POST with only the path id and no body.
     */
    @Operation(summary = "已完成对发布异常实体的手动处理, 触发继续发布")
    @PostMapping("/continueRelease/{id}")
    public ResponseResult<Void> continueRelease(@PathVariable("id") Long id) {
        metadataApi.continueRelease(id);
        return ResponseResult.successResult();
    }

    /**
     * Goes to EntityMetadataHandleService rather than metadataApi, and requires both code and
     * tenantId.
     */
    @Operation(summary = "获取指定编码实体的最新发布版本定义信息, 供工具包用")
    @GetMapping("/loadReleaseEntityMetadataForTool")
    public ResponseResult<EntityDto> loadReleaseEntityMetadataForTool(@RequestParam("code") String code,
                                                                      @RequestParam("tenantId") Long tenantId) {
        return ResponseResult.successResult(entityMetadataHandleService.loadReleaseEntityMetadataForTool(code, tenantId));
    }

    /**
     * Builds a map from code to metadata by calling the single-code tool load once per code under
     * the same tenantId.
     */
    @Operation(summary = "获取指定编码实体的最新发布版本定义信息, 供工具包用")
    @PostMapping("/loadReleaseEntityMetadataMapForTool")
    public ResponseResult<Map<String, EntityDto>> loadReleaseEntityMetadataMapForTool(@RequestBody List<String> codes,
                                                                      @RequestParam("tenantId") Long tenantId) {
        // Presized to the number of codes. Duplicate codes collapse into one key with the last
        // lookup winning, so ["A","B","A"] makes three service calls and returns two entries.
        Map<String, EntityDto> result = new HashMap<>(codes.size());
        // Lookups run one after another. An exception from any of them aborts the request, and no
        // partial map is returned.
        for (String code : codes) {
            result.put(code, entityMetadataHandleService.loadReleaseEntityMetadataForTool(code, tenantId));
        }
        return ResponseResult.successResult(result);
    }

    /**
     * Looks up by registerName alone, with no tenant parameter.
     */
    @Operation(summary = "获取指定注册名中心的相关实体最新发布版本定义信息, 供工具包用")
    @GetMapping("/loadReleaseEntityMetadataForToolByRegisterName")
    public ResponseResult<List<EntityDto>> loadReleaseEntityMetadataForToolByRegisterName(
            @RequestParam("registerName") String registerName) {
        return ResponseResult.successResult(entityMetadataHandleService.loadReleaseEntityMetadataForToolByRegisterName(registerName));
    }

    /**
     * Expects a multipart part named "file". If it is missing, Spring rejects the request before
     * importData is called.
     */
    @PostMapping("/import")
    @Operation(summary = "元数据导入")
    public ResponseResult<EntityMetaImportResult> importEntity(@RequestParam("file") MultipartFile file) {
        return ResponseResult.successResult(entityMetaImportExcelHandler.importData(file));
    }

    /**
     * Returns void because the service writes the export directly to the response, headers and
     * body included.
     */
    @Operation(summary = "元数据导出")
    @PostMapping("/export")
    public void exportEntity(@RequestBody EntityExportDto dto, HttpServletResponse response) {
        metadataApi.export(dto, response);
    }

    /**
     * Paging and filters come in the body, as with the other POST page queries.
     */
    @Operation(summary = "元数据变动日志查询")
    @PostMapping("/entityChangeLogs")
    public ResponseResult<Page<EntityChangeLogVo>> pageEntityChangeLogVo(@RequestBody EntityChangeLogQueryDto dto) {
        return ResponseResult.successResult(metadataApi.pageEntityChangeLogVo(dto));
    }


    /**
     * Mapped to GET, yet it triggers createApiInfos for the given code and returns only an empty
     * envelope.
     */
    @Operation(summary = "生成接口信息")
    @GetMapping("/createApiInfos")
    public ResponseResult<Void> createApiInfos(@RequestParam("entityCode") String entityCode) {
        metadataApi.createApiInfos(entityCode);
        return ResponseResult.successResult();
    }

    /**
     * tenantId is optional here, unlike the tool loads, so it may reach the service as null.
     * mainItemEntityCode is required.
     */
    @Operation(summary = "获取以mainItemEntityCode作为主件的BOM配置")
    @GetMapping("/getDownstreamBomConfigsByMainItem")
    public ResponseResult<List<EntityBomConfigMinDto>> getDownstreamBomConfigsByMainItem(
            @RequestParam(name = "tenantId", required = false) Long tenantId,
            @RequestParam("mainItemEntityCode") String mainItemEntityCode) {
        return ResponseResult.successResult(entityMetadataHandleService.getDownstreamBomConfigsByMainItem(tenantId, mainItemEntityCode));
    }

    /**
     * Mirror of the downstream lookup, keyed by the sub-item code, with the same optional
     * tenantId.
     */
    @Operation(summary = "获取以subItemEntityCode作为子件的BOM配置")
    @GetMapping("/getUpstreamBomConfigsBySubItem")
    public ResponseResult<List<EntityBomConfigMinDto>> getUpstreamBomConfigsBySubItem(
            @RequestParam(name = "tenantId", required = false) Long tenantId,
            @RequestParam("subItemEntityCode") String subItemEntityCode) {
        return ResponseResult.successResult(entityMetadataHandleService.getUpstreamBomConfigsBySubItem(tenantId, subItemEntityCode));
    }

    /**
     * Filter criteria are in the body, and the result is the list from queryEnableRelateList.
     */
    @Operation(summary = "查询可用的关联关系列表")
    @PostMapping("/queryEnableRelateList")
    public ResponseResult<List<EntityRelateMinVo>> queryEnableRelateList(@RequestBody EnableRelateQueryDto dto) {
        return ResponseResult.successResult(metadataApi.queryEnableRelateList(dto));
    }

    /**
     * Stores the similarity rule DTO for the path entity id.
     */
    @Operation(summary = "修改实体相似度规则规则")
    @PutMapping("/modifySimilarityRule/{entityId}")
    public ResponseResult<Void> modifySimilarityRule(@PathVariable("entityId") Long entityId,
                                                   @RequestBody SimilarityRuleDto dto) {
        metadataApi.modifySimilarityRule(entityId, dto);
        return ResponseResult.successResult();
    }

    /**
     * The same SimilarityRuleDto type is used for writing and reading.
     */
    @Operation(summary = "获取实体相似度规则规则")
    @GetMapping("/getSimilarityRuleByEntityId/{entityId}")
    public ResponseResult<SimilarityRuleDto> getSimilarityRuleByEntityId(@PathVariable("entityId") Long entityId) {
        return ResponseResult.successResult(metadataApi.getSimilarityRuleByEntityId(entityId));
    }

    /**
     * Release counterpart. version may be null.
     */
    @Operation(summary = "获取版本实体相似度规则规则")
    @GetMapping("/getReleaseSimilarityRuleByEntityId/{entityId}")
    public ResponseResult<SimilarityRuleDto> getReleaseSimilarityRuleByEntityId(@PathVariable("entityId") Long entityId,
                                                                              @RequestParam(name = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getReleaseSimilarityRuleByEntityId(entityId, version));
    }

    /**
     * Sync configuration write, with the entity id in the path and the configuration in the body.
     */
    @Operation(summary = "修改实体同步接口配置")
    @PutMapping("/modifySyncConfig/{entityId}")
    public ResponseResult<Void> modifySyncConfig(@PathVariable("entityId") Long entityId, @RequestBody EntitySyncConfigDto dto) {
        metadataApi.modifySyncConfig(entityId, dto);
        return ResponseResult.successResult();
    }

    /**
     * Draft sync configuration by id.
     */
    @Operation(summary = "获取实体同步接口配置")
    @GetMapping("/getSyncConfigByEntityId/{entityId}")
    public ResponseResult<EntitySyncConfigDto> getSyncConfigByEntityId(@PathVariable("entityId") Long entityId) {
        return ResponseResult.successResult(metadataApi.getSyncConfigByEntityId(entityId));
    }

    /**
     * Release sync configuration. version may be null.
     */
    @Operation(summary = "获取版本实体同步接口配置")
    @GetMapping("/getReleaseSyncConfigByEntityId/{entityId}")
    public ResponseResult<EntitySyncConfigDto> getReleaseSyncConfigByEntityId(@PathVariable("entityId") Long entityId,
                                                                              @RequestParam(name = "version", required = false) String version) {
        return ResponseResult.successResult(metadataApi.getReleaseSyncConfigByEntityId(entityId, version));
    }
    /**
     * Triggered by GET. Both entityCode and tenantId are required and go straight to refreshCache.
     */
    @GetMapping("/refreshCache")
    @Operation(summary = "刷新实体的缓存数据")
    public ResponseResult<Void> refreshCache(@RequestParam("entityCode") String entityCode,
                                             @RequestParam("tenantId") Long tenantId) {
        metadataApi.refreshCache(entityCode, tenantId);

        return ResponseResult.successResult();
    }

    /**
     * The route name differs from the service method getEnableGenerateCenterTables. tableType is
     * optional and forwarded as null when absent.
     */
    @Operation(summary = "获取中心数据库中可生成实体的表")
    @GetMapping("/getCenterTables/{centerId}")
    public ResponseResult<List<TableInfo>> getCenterTables(@PathVariable("centerId") Long centerId,
                                                           @RequestParam(value = "tableType", required = false) String tableType) {
        return ResponseResult.successResult(metadataApi.getEnableGenerateCenterTables(centerId, tableType));
    }

    /**
     * One request calls createAndReleaseSelfEntityByTableInfo, which covers both creating and
     * releasing, as the method name shows.
     */
    @Operation(summary = "根据表创建并发布系统标准对象")
    @PostMapping("/createSelfEntityByTableInfo")
    public ResponseResult<Void> createSelfEntityByTableInfo(@RequestBody TableInfoDto dto) {
        metadataApi.createAndReleaseSelfEntityByTableInfo(dto);
        return ResponseResult.successResult();
    }

    /**
     * Conversion is driven entirely by the body DTO. No id appears in the path.
     */
    @Operation(summary = "系统标准对象转低代码实体")
    @PostMapping("/self2System")
    public ResponseResult<Void> self2System(@RequestBody EntitySelf2SystemDto dto) {
        metadataApi.self2System(dto);
        return ResponseResult.successResult();
    }

    /**
     * Entity ids in the body produce the list of exportable flow selections.
     */
    @Operation(summary = "实体绑定的可导出流程")
    @PostMapping("/listFlowProjectForExport")
    public ResponseResult<List<FlowExportSelectVo>> listFlowProjectForExport(@RequestBody List<Long> entityIds) {
        return ResponseResult.successResult(metadataApi.listFlowProjectForExport(entityIds));
    }

    /**
     * The body is bound as a raw String, so Spring does no JSON mapping here and aiImport receives
     * the text exactly as sent.
     */
    @Operation(summary = "AI生成结果导入")
    @PostMapping("/aiImport")
    public ResponseResult<EntityAiImportResultVo> aiImport(@RequestBody String resultJson) {
        return ResponseResult.successResult(entityMetadataAiApplicationService.aiImport(resultJson));
    }

}
