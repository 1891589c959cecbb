/*
 * Keeps Excel templates for metadata entities: a template row, its column rows keyed by column
 * index, and a generated .xlsx file whose access URL is stored on the template. Create and update
 * first validate the column map and save the template, then write the columns under the template
 * id, then call generateUrl. generateUrl builds a header sheet and an enum lookup sheet from the
 * cached entity definition and the dictionary service, uploads the file, and writes the URL back.
 * Reads turn the template and its columns into detail DTOs, and download reuses the stored URL or
 * builds the file the first time it is needed.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.basic.data.api.metadata.EntityExcelApi;
import com.renrelin.mp.basic.data.api.metadata.EntityExcelTemplateTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelColumnDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelCreateReqDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelModifyReqDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelQueryReqDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelDetailRespDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelListRespDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcel;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcelColumn;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityExcelColumnService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityExcelService;
import com.renrelin.mp.basic.data.domain.metadata.service.query.EntityExcelColumnQueryService;
import com.renrelin.mp.basic.data.domain.metadata.service.query.EntityExcelQueryService;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.entity.common.constants.EntityConstant;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.dto.EntityFieldEnumDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.transaction.annotation.Transactional;

/**
 * Create and update delete and re-insert a template's column rows and then rebuild its file, so
 * the file always matches the columns just saved.
 */
public class EntityExcelApplicationService implements EntityExcelApi {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final EntityExcelService entityExcelService;

    private final EntityExcelQueryService entityExcelQueryService;

    private final EntityExcelColumnService entityExcelColumnService;

    private final EntityExcelColumnQueryService entityExcelColumnQueryService;

    /**
     * Supplies cached entity definitions: the display name used to name the first sheet, and the
     * field list whose enum settings fill the second sheet.
     */
    private final EntityDataCacheService entityDataCacheService;

    /**
     * Stores the generated workbook; the access URL it returns becomes the template's url.
     */
    private final FileMangerApi fileMangerApi;

    private final DictApi dictApi;

    public EntityExcelApplicationService(EntityExcelService entityExcelService,
                                         EntityExcelQueryService entityExcelQueryService,
                                         EntityExcelColumnService entityExcelColumnService,
                                         EntityExcelColumnQueryService entityExcelColumnQueryService,
                                         EntityDataCacheService entityDataCacheService,
                                         FileMangerApi fileMangerApi,
                                         DictApi dictApi
    ) {
        this.entityExcelService = entityExcelService;
        this.entityExcelQueryService = entityExcelQueryService;
        this.entityExcelColumnService = entityExcelColumnService;
        this.entityExcelColumnQueryService = entityExcelColumnQueryService;
        this.entityDataCacheService = entityDataCacheService;
        this.fileMangerApi = fileMangerApi;
        this.dictApi = dictApi;
    }

    /**
     * Runs in a fixed order: validate, save the template, save the columns under the new id, then
     * build and upload the file. generateUrl rethrows any failure as a RuntimeException, and this
     * method rolls back on Exception, so a failed upload also undoes the template and column
     * inserts.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long create(EntityExcelCreateReqDto entityExcelCreateReqDto) {
        // 校验entityExcelCreateReqDto不能为空
        Optional.ofNullable(entityExcelCreateReqDto).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.ENTITY_EXCEL_NOT_EXIST, new Object[]{"entityExcelCreateReqDto"}));
        // Only null is rejected here. An empty map passes and yields a template with no column
        // rows and a workbook whose header row is empty.
        Optional.ofNullable(entityExcelCreateReqDto.getColumnMap()).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.ENTITY_EXCEL_COLUMN_NOT_EXIST, new Object[]{"columnMap"}));
        validateColumn(entityExcelCreateReqDto.getType(), entityExcelCreateReqDto.getColumnMap());
        // The id used to store the columns and the file is read from this object after save, so
        // save must fill it in.
        EntityExcel entityExcel = BeanUtils.copyProperties(new EntityExcel(), entityExcelCreateReqDto);
        // 执行保存
        entityExcelService.save(entityExcel);
        // 保存excel模板列信息
        saveExcelColumn(entityExcel.getId(), entityExcelCreateReqDto.getColumnMap());
        // 生成模板信息
        generateUrl(entityExcel.getId());
        return entityExcel.getId();
    }

    /**
     * Deletes the template and then its column rows in one transaction, so a failure in the second
     * delete also restores the template.
     */
    @Transactional(rollbackFor = Exception.class)
    public void delete(Long id) {
        // 删除元数据实体模板
        entityExcelService.delete(id);
        // 删除元数据实体模板字段
        entityExcelColumnService.deleteByEntityExcelIds(Lists.newArrayList(id));
    }

    /**
     * Performs the same two deletes as delete, with the whole id list passed unchanged to both
     * services.
     */
    public void batchDelete(List<Long> ids) {
        entityExcelService.batchDelete(ids);
        entityExcelColumnService.deleteByEntityExcelIds(ids);
    }

    /**
     * Returns null, rather than throwing, when no template has the id.
     */
    @Override
    public EntityExcelDetailRespDto queryById(Long id) {
        EntityExcel entityExcel = entityExcelQueryService.queryById(id);
        if (null == entityExcel) {
            return null;
        }
        EntityExcelDetailRespDto entityExcelDetailRespDto = entityExcel.toDetail();
        buildColumnMap(entityExcelDetailRespDto);
        return entityExcelDetailRespDto;
    }

    /**
     * Loads the template's column rows once and exposes them four ways. Example: rows A(index 0),
     * B(index 0, relate R) and C(index 1) give columnMap {0:[A,B], 1:[C]}, fieldList [A,C],
     * relateFieldMap {R:[B]} and allFieldList [A,B,C].
     */
    private void buildColumnMap(EntityExcelDetailRespDto entityExcelDetailRespDto) {
        List<EntityExcelColumn> entityExcelColumns = entityExcelColumnQueryService.listByEntityExcelId(entityExcelDetailRespDto.getId());
        Map<Integer, List<EntityExcelColumnDto>> columnMap = entityExcelColumns.stream().map(EntityExcelColumn::toDetail)
                .collect(Collectors.groupingBy(EntityExcelColumnDto::getColumnIndex));
        List<EntityExcelColumnDto> fieldList = entityExcelColumns.stream()
                .filter(entityExcelColumn -> StringUtils.isBlank(entityExcelColumn.getRelateCode()))
                .map(EntityExcelColumn::toDetail).collect(Collectors.toList());
        Map<String, List<EntityExcelColumnDto>> relateFieldMap = entityExcelColumns.stream()
                .filter(entityExcelColumn -> StringUtils.isNotBlank(entityExcelColumn.getRelateCode()))
                .map(EntityExcelColumn::toDetail).collect(Collectors.groupingBy(EntityExcelColumnDto::getRelateCode));
        entityExcelDetailRespDto.setFieldList(fieldList);
        entityExcelDetailRespDto.setRelateFieldMap(relateFieldMap);
        entityExcelDetailRespDto.setAllFieldList(entityExcelColumns.stream().map(EntityExcelColumn::toDetail).collect(Collectors.toList()));
        entityExcelDetailRespDto.setColumnMap(columnMap);
    }

    @Override
    public Page<EntityExcelListRespDto> queryByPage(EntityExcelQueryReqDto query) {
        Page<EntityExcel> entityExcelPage = entityExcelQueryService.queryByPage(query);
        List<EntityExcelListRespDto> entityExcelListRespDtos = entityExcelPage.getDatas().stream().map(EntityExcel::toList).collect(Collectors.toList());
        Page<EntityExcelListRespDto> response = new Page<>();
        // The target comes first: the page's paging fields are copied into response, and its data
        // list is then replaced with the converted list DTOs.
        BeanUtils.copyProperties(response, entityExcelPage);
        response.setDatas(entityExcelListRespDtos);
        return response;
    }

    /**
     * Changes only the status of the listed templates; columns and files are left as they are.
     * download refuses templates set to DISABLED.
     */
    @Transactional(rollbackFor = Exception.class)
    public void status(List<Long> ids, BasicStatus status) {
        entityExcelService.batchUpdateStatusByIds(ids, status);
    }

    /**
     * Replaces the columns instead of merging them. After the template is modified, all its column
     * rows are deleted and the request's map is saved again, so column ids change on every update.
     * The file is then rebuilt to match the new columns.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(EntityExcelModifyReqDto entityExcelModifyReqDto) {
        // 校验entityExcelModifyReqDto不能为空
        Optional.ofNullable(entityExcelModifyReqDto).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.ENTITY_EXCEL_NOT_EXIST));
        Optional.ofNullable(entityExcelModifyReqDto.getColumnMap()).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.ENTITY_EXCEL_COLUMN_NOT_EXIST));
        validateColumn(entityExcelModifyReqDto.getType(), entityExcelModifyReqDto.getColumnMap());
        EntityExcel entityExcelUpdate = BeanUtils.copyProperties(new EntityExcel(), entityExcelModifyReqDto);
        // The id is set explicitly after the property copy so that modify targets the request's
        // template.
        entityExcelUpdate.setId(entityExcelModifyReqDto.getId());
        // 执行编辑
        entityExcelService.modify(entityExcelUpdate);
        // 删除元数据实体模板字段
        entityExcelColumnService.deleteByEntityExcelIds(Lists.newArrayList(entityExcelUpdate.getId()));
        // 重新新增模板字段
        saveExcelColumn(entityExcelUpdate.getId(), entityExcelModifyReqDto.getColumnMap());
        // 重新生成模板信息
        generateUrl(entityExcelUpdate.getId());
    }

    @Override
    public void updateByNoValid(EntityExcelModifyReqDto entityExcelModifyReqDto) {

    }

    /**
     * Loads the template, its columns and the entity definition, builds a two-sheet workbook in
     * memory, uploads it, stores the returned URL on the template and returns it. Any exception,
     * including a lookup that finds nothing, is logged and rethrown wrapped in a RuntimeException.
     */
    @Transactional(rollbackFor = Exception.class)
    public String generateUrl(Long id) {
        try (
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream()
        ) {
            EntityExcel entityExcel = entityExcelQueryService.queryById(id);
            List<EntityExcelColumn> entityExcelColumns = entityExcelColumnQueryService.listByEntityExcelId(id);
            EntityDto entityDto = entityDataCacheService.getFromCache(entityExcel.getEntityCode());
            List<List<Object>> excelTemplateData = getExcelTemplateData(entityExcel, entityExcelColumns);
            List<List<Object>> excelTemplateEnumData = getExcelTemplateEnumData(entityExcel, entityExcelColumns);
            // The same name serves as the export name, the multipart file name and the display
            // name of the upload.
            String fileName = entityExcel.getName() + ".xlsx";
            EasyExcelExport.ExcelDataAppender excelDataAppender = EasyExcelExportBuilder.anEasyExcelExport()
                    .withExportName(fileName)
                    .build()
                    .appendExport(outputStream);
            // The first sheet is named from the entity's display name plus a fixed suffix and
            // holds the optional remark row and the header row. The second holds the enum lookup
            // table. finish runs before the bytes are read for the upload.
            excelDataAppender.appendList(entityDto.getName() + "导入模板", excelTemplateData);
            excelDataAppender.appendList("枚举值对照", excelTemplateEnumData);
            excelDataAppender.finish();

            UploadDto uploadDto = new UploadDto();
            // Uploads are tagged with the fully qualified class name of EntityExcel as their
            // business type.
            uploadDto.setBusinessType(EntityExcel.class.getName());
            uploadDto.setDisplayName(fileName);
            // MockMultipartFile wraps the in-memory bytes so the multipart-based upload API can be
            // called without an HTTP request; the content type is the xlsx MIME type.
            FileMetadataVo fileMetadataVo = fileMangerApi.upload(
                    new MockMultipartFile(fileName, fileName,
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new ByteArrayInputStream(outputStream.toByteArray())), uploadDto);
            // modify receives a new entity that carries only the id and the URL, rather than the
            // loaded template.
            EntityExcel entityExcelUpdate = new EntityExcel();
            entityExcelUpdate.setId(id);
            entityExcelUpdate.setUrl(fileMetadataVo.getAccessUrl());
            entityExcelService.modify(entityExcelUpdate);
            return fileMetadataVo.getAccessUrl();
        } catch (Exception e) {
            logger.error("元数据实体生成链接error, message={}", e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks run in this order: a missing id throws OBJECT_NOT_FOUND with the id as its argument,
     * and a disabled template throws ENTITY_EXCEL_HAS_DISABLE. A blank url makes the file be built
     * and stored now; otherwise the stored URL is returned.
     */
    @Transactional(rollbackFor = Exception.class)
    public String download(Long id) {
        EntityExcel entityExcel = entityExcelQueryService.queryById(id);
        if (entityExcel == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, new Object[]{id});
        }
        if (BasicStatus.DISABLED.equals(entityExcel.getStatus())){
            throw new BaseI18nException(BasicDataApiResultCode.ENTITY_EXCEL_HAS_DISABLE);
        }
        if (StringUtils.isBlank(entityExcel.getUrl())){
            return generateUrl(id);
        }
        return entityExcel.getUrl();
    }

    /**
     * Returns at most two details, import first: the first IMPORT template and the first EXPORT
     * template in the order the query returns them. MIX templates and any further templates of the
     * same type are left out. Each detail gets its column views from buildColumnMap.
     */
    public List<EntityExcelDetailRespDto> getByEntityCode(String entityCode) {
        List<EntityExcel> list = entityExcelQueryService.findByEntityCode(entityCode);
        // 获取Excel导入模板
        EntityExcel importEntityExcelTemplate = list.stream().filter(e -> EntityExcelTemplateTypeEnum.IMPORT.equals(e.getType()))
                .findFirst().orElse(null);
        // 获取Excel导出模板
        EntityExcel exportEntityExcelTemplate = list.stream().filter(e -> EntityExcelTemplateTypeEnum.EXPORT.equals(e.getType()))
                .findFirst().orElse(null);
        List<EntityExcelDetailRespDto> result = new ArrayList<>();
        if (null != importEntityExcelTemplate) {
            result.add(importEntityExcelTemplate.toDetail());
        }
        if (null != exportEntityExcelTemplate) {
            result.add(exportEntityExcelTemplate.toDetail());
        }
        for (EntityExcelDetailRespDto entityExcelDetailRespDto : result) {
            buildColumnMap(entityExcelDetailRespDto);
        }
        return result;
    }

    private List<List<Object>> getExcelTemplateData(EntityExcel entityExcel, List<EntityExcelColumn> entityExcelColumns) {
        List<List<Object>> excelTemplateData = new ArrayList<>();
        // 首行的签注说明
        if (StringUtils.isNotBlank(entityExcel.getHeaderRemark())) {
            // The remark becomes a single-cell row above the header row.
            excelTemplateData.add(Lists.newArrayList(entityExcel.getHeaderRemark()));
        }
        // 获取模板表头行
        Map<Integer, List<EntityExcelColumn>> columnMap = entityExcelColumns
                .stream().collect(Collectors.groupingBy(EntityExcelColumn::getColumnIndex, TreeMap::new, Collectors.toList()));
        List<Object> columnNames = new ArrayList<>();
        // key为列的顺序
        columnMap.forEach((key, value) -> {
            // 如果是多列合并时，将其realColumnName取出
            columnNames.add(value.get(0).getRealColumnName());
        });
        excelTemplateData.add(columnNames);
        return excelTemplateData;
    }

    private List<List<Object>> getExcelTemplateEnumData(EntityExcel entityExcel, List<EntityExcelColumn> entityExcelColumns) {
        /*
         * 1.取出普通字段
         * 2.取出关联字段
         * 3.取出普通字段的实体的属性值为枚举的
         * 4.取出关联字段的实体的属性值为枚举的
         * */
        List<List<Object>> excelTemplateEnumData = new ArrayList<>();
        // The sheet starts with a three-cell header row and then gets one row per enum option:
        // field name, option code, option label.
        excelTemplateEnumData.add(Lists.newArrayList("字段名称", "枚举编码", "枚举值"));
        // Main fields must have the template's entity code and a blank relate code, and duplicates
        // are dropped. A column with another entity code but no relate code adds no enum rows.
        List<String> mainColumnFieldCodes = entityExcelColumns.stream()
                .filter(entityExcelColumn -> entityExcel.getEntityCode().equals(entityExcelColumn.getEntityCode()) &&
                        StringUtils.isBlank(entityExcelColumn.getRelateCode()))
                .map(EntityExcelColumn::getFieldCode).distinct().collect(Collectors.toList());
        // 关联字段，按所属实体编码分组
        Map<String, Set<String>> relateFieldCodes = entityExcelColumns.stream()
                .filter(entityExcelColumn -> StringUtils.isNotBlank(entityExcelColumn.getRelateCode()))
                .collect(Collectors.groupingBy(EntityExcelColumn::getEntityCode, Collectors.mapping(EntityExcelColumn::getFieldCode, Collectors.toSet())));
        // 获取主表数据
        EntityDto mainEntityDto = entityDataCacheService.getFromCache(entityExcel.getEntityCode());
        appendExcelTemplateEnumData(excelTemplateEnumData, mainEntityDto, mainColumnFieldCodes);
        // 获取关联表数据
        relateFieldCodes.forEach((relateEntityCode, relateColumnFieldCodes) -> {
            EntityDto relateEntityDto = entityDataCacheService.getFromCache(relateEntityCode);
            appendExcelTemplateEnumData(excelTemplateEnumData, relateEntityDto, relateColumnFieldCodes);
        });
        return excelTemplateEnumData;
    }


    /**
     * Walks the entity's fields in definition order, so enum rows follow field order, not column
     * order. Fields marked ALLOW_ENUM_NO and fields the template does not use are skipped.
     */
    private void appendExcelTemplateEnumData(List<List<Object>> excelTemplateEnumData, EntityDto entityDto, Collection<String> excelColumnFieldCodes){
        entityDto.getEntityFields().stream()
                .filter(entityFieldDto -> !EntityConstant.ALLOW_ENUM_NO.equals(entityFieldDto.getAllowEnum()) &&
                        excelColumnFieldCodes.contains(entityFieldDto.getCode()))
                .forEach(entityFieldDto -> appendExcelTemplateEnumData(excelTemplateEnumData, entityFieldDto));
    }

    /**
     * A simple enum emits its configured options, and a dictionary enum emits the dictionary items
     * for the request's tenant. Any other allowEnum value, an empty option list or a blank
     * dictionary code adds nothing.
     */
    private void appendExcelTemplateEnumData(List<List<Object>> excelTemplateEnumData,EntityFieldDto entityFieldDto) {
        // 简单枚举
        if (EntityConstant.ALLOW_ENUM_SIMPLE.equals(entityFieldDto.getAllowEnum()) && CollectionUtils.isNotEmpty(entityFieldDto.getEnumsConfig())) {
            for (EntityFieldEnumDto entityFieldEnumDto : entityFieldDto.getEnumsConfig()) {
                excelTemplateEnumData.add(Lists.newArrayList(entityFieldDto.getName(), entityFieldEnumDto.getCode(), entityFieldEnumDto.getName()));
            }
            // 字典枚举
        } else if (EntityConstant.ALLOW_ENUM_DICT.equals(entityFieldDto.getAllowEnum()) && StringUtils.isNotBlank(entityFieldDto.getDictCode())) {
            List<DictItemMinVo> dictItems = dictApi.getByCode(ServiceContext.getContext().getRequestTenantId(),
                    entityFieldDto.getDictCode(), true);
            for (DictItemMinVo dictItem : dictItems) {
                excelTemplateEnumData.add(Lists.newArrayList(entityFieldDto.getName(), dictItem.getItemValue(), dictItem.getDisplayName()));
            }
        }
    }

    /**
     * Only EXPORT and MIX templates are checked. A column holding more than one field needs at
     * least one field with isExport equal to 1. Example: [0,0] throws, [0,1] passes, and a single
     * [0] passes. IMPORT or null types skip the check.
     */
    private void validateColumn(EntityExcelTemplateTypeEnum entityExcelTemplateTypeEnum, Map<Integer, List<EntityExcelColumnDto>> columnMap) {
        if (EntityExcelTemplateTypeEnum.EXPORT.equals(entityExcelTemplateTypeEnum) || EntityExcelTemplateTypeEnum.MIX.equals(entityExcelTemplateTypeEnum)) {
            columnMap.forEach((columnIndex, fieldList) -> {
                List<Integer> isExportList = fieldList.stream().map(EntityExcelColumnDto::getIsExport).collect(Collectors.toList());
                // 一列对应多个字段时，需要指定导出字段
                if (isExportList.size() > 1 && !isExportList.contains(1)) {
                    throw new BaseI18nException(BasicDataApiResultCode.ENTITY_EXCEL_MULTI_COLUMN_MUST_SPECIFY_EXPORT_FIELD);
                }
            });
        }
    }

    /**
     * Flattens the map into one row per field DTO and saves them in a single batch call.
     */
    private void saveExcelColumn(Long entityExcelId, Map<Integer, List<EntityExcelColumnDto>> columnMap) {
        if (MapUtils.isEmpty(columnMap)) {
            return;
        }
        List<EntityExcelColumn> entityExcelColumns = columnMap.entrySet().stream()
                .flatMap(column -> {
                    Integer columnIndex = column.getKey();
                    return column.getValue().stream().map(entityExcelColumnDto -> {
                        EntityExcelColumn entityExcelColumn = BeanUtils.copyProperties(new EntityExcelColumn(), entityExcelColumnDto);
                        entityExcelColumn.setEntityExcelId(entityExcelId);
                        // The map key overrides any column index copied from the DTO.
                        entityExcelColumn.setColumnIndex(columnIndex);
                        // Example: index 3 holding two DTOs gives both rows columnIndex 3 and
                        // isMulti 1, while a column holding one DTO gets isMulti 0.
                        entityExcelColumn.setIsMulti(column.getValue().size() == 1 ? 0 : 1);
                        return entityExcelColumn;
                    });
                })
                .collect(Collectors.toList());
        entityExcelColumnService.batchSave(entityExcelColumns);
    }

    /**
     * Every template of the entity with the given type.
     */
    @Override
    public List<EntityExcelListRespDto> getListByEntityCodeAndType(String entityCode, EntityExcelTemplateTypeEnum type) {
        // type must not be null, because equals is called on it. Unlike getByEntityCode, this
        // returns every matching template.
        return entityExcelQueryService.findByEntityCode(entityCode).stream()
                .filter(e -> type.equals(e.getType()))
                .map(EntityExcel::toList).collect(Collectors.toList());
    }
}
