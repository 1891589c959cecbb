/*
 * Reads a metadata import workbook row by row through EasyExcel and turns each block of rows into
 * one entity definition that is created or updated. A row carrying basic entity data starts a new
 * block, and the block buffered before it is processed first. For each block, required columns are
 * checked and the basic section is read from the block's first row. The field, relate and rule
 * sections are read downward until their first column is blank, then copied into create or update
 * DTOs by a converter that maps dictionary labels to enums and booleans. Row errors gather in
 * errMsgMap; an error-free block is saved through the application service, otherwise its rows and
 * messages are written to a result sheet built from a classpath template, and doAfterAllAnalysed
 * finishes the writer and deletes the result file when nothing failed.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.FieldDefineType;
import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityRelateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityUpdateDto;
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityCommonImportDto;
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityMetaBasicImportDto;
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityMetaFieldImportDto;
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityMetaRelateImportDto;
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityMetaRuleImportDto;
import com.renrelin.mp.basic.data.api.metadata.fileimport.ImportType;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.enums.OperateTagEnum;
import com.renrelin.mp.basic.data.application.service.EntityMetadataApplicationService;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.entity.CenterDomain;
import com.renrelin.mp.basic.data.domain.center.service.CenterDomainService;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.rule.enity.RuleExpression;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionService;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.entity.common.annotaion.NeedEntityDataLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.cglib.core.Converter;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.CollectionUtils;

public class EntityMetaImportExcelReadListener extends AnalysisEventListener<Map<Integer, String>> {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * EasyExcel写导出结果参数初始化，必须先实现一个模板，并在doAfterAllAnalysed方法中实现真正导出
     */
    private final ExcelWriter excelWriter;
    /**
     * Targets sheet 0 of the template; every failed entity block is written to this same sheet,
     * one call per block.
     */
    private final WriteSheet writeSheet;
    /**
     * 导入实体总数
     */
    private int totalCount = 0;
    /**
     * excel第一行是有导入实体的基础信息的，成功或失败总数以他为基准
     */
    private int failedCount = 0;
    /**
     * Counts whole entity blocks, not rows; together with failedCount it always equals totalCount
     * once a block has been handled.
     */
    private int successCount = 0;

    private final EntityService entityService;
    private final EntityMetadataApplicationService entityMetadataApplicationService;
    private final CenterService centerService;
    private final CenterDomainService centerDomainService;
    private final RuleExpressionService ruleExpressionService;
    /**
     * Kept so doAfterAllAnalysed can delete it after the writer is finished when no block failed.
     */
    private final File resultFile;
    /**
     * 循环读取excel转成list后，完整数据行
     */
    private List<List<String>> importList = null;
    /**
     * 单行错误信息加载返回表格中
     */
    private Map<Integer, List<String>> errMsgMap = null;

    public static final String ENTITY_EXPORT_TEMPLATE_NAME = "template/元数据导入模板.xlsx";

    private final EntityMetaImportBeanConverter beanConverter = new EntityMetaImportBeanConverter();

    /**
     * Holds the seven system columns added to entities whose data manage type is SYSTEM; built
     * once in the static block below.
     */
    private static final List<EntityFieldDto> COMMON_FIELDS = new ArrayList<>(7);

    static {
        COMMON_FIELDS.add(
                buildField("ID", "id", "主键", DataType.Long, 0, 0,
                        null, false, false, false, false,
                        false, false, false, FieldDefineType.SYSTEM,
                        false, false, false, false, false, false));

        COMMON_FIELDS.add(
                buildField("创建时间", "createdTime", "数据的创建时间", DataType.Date, 0, 0,
                        null, false, false, false, false,
                        false, false, false, FieldDefineType.SYSTEM,
                        false, false, false, false, false, false));

        COMMON_FIELDS.add(
                buildField("创建用户ID", "createdUserId", "数据创建时的登录用户ID", DataType.Long, 0, 0, "0", false, false,
                        false, false, false, false, false, FieldDefineType.SYSTEM,
                        false, false, false, false, false, false));

        COMMON_FIELDS.add(
                buildField("创建用户姓名", "createdUserName", "数据创建时的登录用户姓名", DataType.String, 100, 0, null, false,
                        false, false, false, false, false, false, FieldDefineType.SYSTEM,
                        false, false, false, false, false, false));

        COMMON_FIELDS.add(
                buildField("最后修改时间", "lastModifiedTime", "数据的最后修改时间", DataType.Date, 0, 0, null, false, false,
                        false, false, false, false, false, FieldDefineType.SYSTEM,
                        false, false, false, false, false, false));

        COMMON_FIELDS.add(
                buildField("最后修改用户ID", "lastModifiedUserId", "数据最后修改时的登录用户ID", DataType.Long, 0, 0, "0", false,
                        false, false, false, false, false, false, FieldDefineType.SYSTEM,
                        false, false, false, false, false, false));

        COMMON_FIELDS.add(
                buildField("最后修改用户姓名", "lastModifiedUserName", "数据最后修改时的登录用户姓名", DataType.String, 100, 0, null,
                        false, false, false, false, false, false, false, FieldDefineType.SYSTEM,
                        false, false, false, false, false, false));
    }

    public EntityMetaImportExcelReadListener(
            File resultFile,
            EntityService entityService,
            EntityMetadataApplicationService entityMetadataApplicationService,
            CenterService centerService,
            CenterDomainService centerDomainService,
            RuleExpressionService ruleExpressionService
    ) {
        this.entityService = entityService;
        this.centerService = centerService;
        this.centerDomainService = centerDomainService;
        this.entityMetadataApplicationService = entityMetadataApplicationService;
        this.ruleExpressionService = ruleExpressionService;

        this.resultFile = resultFile;

        try {
            // The template is read from the classpath, so a missing or unreadable template fails
            // construction with the BASE result code after the cause is logged.
            this.excelWriter = EasyExcelFactory.write(resultFile)
                    .withTemplate(new ClassPathResource(ENTITY_EXPORT_TEMPLATE_NAME).getInputStream()).build();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(BasicDataApiResultCode.BASE);
        }

        this.writeSheet = EasyExcelFactory.writerSheet(0).build();
    }

    @NeedEntityDataLog(actionType = "import", actionDesc = "导入数据")
    @Override
    public void invoke(Map<Integer, String> data, AnalysisContext context) {
        // 按完整列数补齐，保证每一行的列数一致
        Map<Integer, String> dataMap = new HashMap<>(EntityMetaRuleImportDto.endIndex());
        for (int i = 0; i < EntityMetaRuleImportDto.endIndex(); i++) {
            dataMap.put(i, data.get(i));
        }
        // Each basic row closes the previous block, so rows before the first basic row are ignored
        // because importList is still null.
        if (EntityMetaBasicImportDto.ifExist(dataMap)) {
            // 开始加载下一次工作簿导入前，处理上一个实体导入表
            this.handleImportList();
            // 初始化下一个实体导入参数
            // 保存从excel读取组装的类似一个工作簿的表
            this.importList = new ArrayList<>();
            // A fresh error map per block keeps row indexes local to the block, matching the
            // positions in importList.
            this.errMsgMap = new HashMap<>(16);
        }
        // 连续加载一个工作簿
        if (this.importList != null) {
            this.addRow(dataMap);
        }

    }

    @Override
    public void onException(Exception exception, AnalysisContext context) throws Exception {
        // 读取中断时同样关闭结果文件流
        this.excelWriter.finish();
        // The writer is finished before rethrowing so the result file is closed; the file is not
        // deleted on this path.
        throw exception;
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        // 处理最后一个实体文件
        this.handleImportList();
        // 在所有的表格写完之后，关闭文件流并写入excel，否则嵌套表格不会写完
        this.excelWriter.finish();

        // 全部成功不用显示结果文件
        if (this.failedCount == 0) {
            // Deletion comes after finish because the writer holds the file open until then.
            this.resultFile.delete();
        }
    }

    /**
     * 按列序号排序后，作为一行追加到当前实体的数据行中
     */
    private void addRow(Map<Integer, String> data) {
        // The TreeMap orders cells by column index, so the list position equals the column index;
        // a padded map of width N yields a row of N cells, nulls included.
        Map<Integer, String> sortedData = new TreeMap<>(data);
        List<String> row = new ArrayList<>();
        sortedData.forEach((key, value) -> {
            row.add(value);
        });
        this.importList.add(row);
    }

    /**
     * 处理加载到本地内存的数据行记录
     * 检验必填项，基础数据转成实例对象
     * 插入，更新，或是校验结果
     */
    private void handleImportList() {
        // Also covers the first call from invoke, when no block has been buffered yet and
        // errMsgMap is still null.
        if (CollectionUtils.isEmpty(this.importList)) {
            return;
        }
        //检查必填项
        for (int rowIndex = 0; rowIndex < this.importList.size(); rowIndex++) {
            List<String> row = importList.get(rowIndex);
            if (EntityMetaBasicImportDto.ifExist(row)) {
                checkNotNull(rowIndex, row, EntityMetaImportExcelHandler.getBasicNotNullHeadIndex());
            }
            if (EntityMetaFieldImportDto.ifExist(row)) {
                checkNotNull(rowIndex, row, EntityMetaImportExcelHandler.getFieldNotNullHeadIndex());
            }
            if (EntityMetaRelateImportDto.ifExist(row)) {
                checkNotNull(rowIndex, row, EntityMetaImportExcelHandler.getRelateNotNullHeadIndex());
            }
            if (EntityMetaRuleImportDto.ifExist(row)) {
                checkNotNull(rowIndex, row, EntityMetaImportExcelHandler.getRuleNotNullHeadIndex());
            }
        }
        // 一次工作簿导入，只取第一行的基础信息
        List<String> rowHasBasic = this.importList.get(0);
        EntityMetaBasicImportDto entityMetaBasicImportDto = new EntityMetaBasicImportDto();
        entityMetaBasicImportDto.setRowIndex(0);
        for (int i = 0; i < EntityMetaBasicImportDto.endIndex(); i++) {
            try {
                // getHeadIndexToCode maps a column index to the DTO field name, and writeField
                // with forceAccess true sets private fields directly.
                FieldUtils.writeField(entityMetaBasicImportDto, EntityMetaImportExcelHandler.getHeadIndexToCode().get(i), rowHasBasic.get(i), true);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        if (entityMetaBasicImportDto.getDescription() == null) {
            entityMetaBasicImportDto.setDescription("");
        }

        // Lookup failures are recorded instead of thrown, so conversion still runs and the user
        // sees every error of the block in one pass.
        Center center = this.centerService.queryByName(entityMetaBasicImportDto.getCenterName());
        if (center == null) {
            this.addErrMsgMap(0, "中心不存在");
        }

        CenterDomain centerDomain = this.centerDomainService.queryByCode(entityMetaBasicImportDto.getDomainCode());
        if (centerDomain == null) {
            this.addErrMsgMap(0, "领域不存在");
        }

        // Each section is read from the top of the block, so its rows must start on the block's
        // first row and stay contiguous.
        List<EntityMetaFieldImportDto> fieldImportDtos = this.readList(EntityMetaFieldImportDto.class, EntityMetaFieldImportDto.startIndex(), EntityMetaFieldImportDto.endIndex());
        List<EntityMetaRelateImportDto> relateImportDtos = this.readList(EntityMetaRelateImportDto.class, EntityMetaRelateImportDto.startIndex(), EntityMetaRelateImportDto.endIndex());
        List<EntityMetaRuleImportDto> ruleImportDtos = this.readList(EntityMetaRuleImportDto.class, EntityMetaRuleImportDto.startIndex(), EntityMetaRuleImportDto.endIndex());


        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        // The entity code is looked up within the request tenant; a hit means update, a miss means
        // create.
        Entity entity = this.entityService.getByCode(entityMetaBasicImportDto.getCode(), tenantId);
        if (entity == null) {
            this.insertData(entityMetaBasicImportDto, center, centerDomain, fieldImportDtos, relateImportDtos, ruleImportDtos);
        } else {
            // Compares the stored type's name with the imported label; a mismatch only records an
            // error, and updateData then skips saving because errMsgMap is no longer empty.
            if (!entity.getDataManageType().getName().equals(entityMetaBasicImportDto.getDataManageType())) {
                this.addErrMsgMap(0, "更新实体时不能修改数据维护类型");
            }
            this.updateData(entity, entityMetaBasicImportDto, fieldImportDtos, relateImportDtos, ruleImportDtos);
        }

        // errMsgMap保存本次实体导入时各行产生的错误信息
        if (CollectionUtils.isEmpty(this.errMsgMap)) {
            this.successCount++;
        } else {
            // 把错误信息追加写到excel最后一列
            importListAndErrorMsgWriteToSheet();
            this.failedCount++;
        }
        this.totalCount++;

    }

    private void importListAndErrorMsgWriteToSheet() {
        // 把errMsgMap中的错误信息追加到对应行的末尾
        this.errMsgMap.forEach((rowIndex, errMsg) -> {
            // Rows are padded to full width, so the joined messages land in the column right after
            // the last data column; two messages on one row become "msgA;msgB".
            importList.get(rowIndex).add(StringUtils.join(errMsg, ";"));
        });
        // Only failed blocks reach the sheet, each written after the rows already there.
        this.excelWriter.write(importList, this.writeSheet);
    }

    private void updateData(
            Entity entity,
            EntityMetaBasicImportDto entityMetaBasicImportDto,
            List<EntityMetaFieldImportDto> fieldImportDtos,
            List<EntityMetaRelateImportDto> relateImportDtos,
            List<EntityMetaRuleImportDto> ruleImportDtos
    ) {
        // The rule codes use the stored entity's domain and code rather than the imported values,
        // and the stored version is passed so the service can compare it.
        EntityUpdateDto updateDto = this.toEntityUpdateDto(entityMetaBasicImportDto);
        updateDto.setFields(this.toEntityFieldDto(fieldImportDtos));
        updateDto.setRelates(this.toEntityRelateDto(relateImportDtos, entity.getTenantId()));
        updateDto.setRuleExpressions(this.toEntityRuleDto(ruleImportDtos, entity.getDomainCode(), entity.getCode(), entity.getTenantId()));
        updateDto.setVersion(entity.getVersion());
        // Conversion above has already added any copy, relate or rule errors, so saving happens
        // only when the whole block is clean.
        if (CollectionUtils.isEmpty(this.errMsgMap)) {
            if (DataManageType.SYSTEM.equals(entity.getDataManageType())) {
                updateDto.setFields(this.handleInsertFields(updateDto.getFields()));
            }
            try {
                // A service exception is reported on the basic row, so the block is counted as
                // failed rather than aborting the import.
                this.entityMetadataApplicationService.modifyEntity(entity.getId(), updateDto);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                this.addErrMsgMap(entityMetaBasicImportDto.getRowIndex(), "更新实体出现异常: " + e.getMessage());
            }
        }
    }

    /**
     * Puts the seven common fields first and drops imported fields with the same codes. For
     * example, imported [id, name] becomes the seven common fields followed by name. A null or
     * empty list yields just the common fields.
     */
    private List<EntityFieldDto> handleInsertFields(List<EntityFieldDto> updateDto) {
        List<EntityFieldDto> insertFields = updateDto;
        if (!CollectionUtils.isEmpty(insertFields)) {
            Set<String> commonFieldCodes = COMMON_FIELDS.stream().map(EntityFieldDto::getCode).collect(Collectors.toSet());
            insertFields = insertFields.stream().filter(insertField -> !commonFieldCodes.contains(insertField.getCode())).collect(Collectors.toList());
            insertFields = Stream.concat(COMMON_FIELDS.stream(), insertFields.stream()).collect(Collectors.toList());
        } else {
            insertFields = COMMON_FIELDS;
        }
        return insertFields;
    }

    /**
     * Forwards the arguments in order to the all-args EntityFieldDto constructor; only the static
     * block uses it.
     */
    private static EntityFieldDto buildField(String name, String code, String description, DataType dataType, Integer dataLength,
                                             Integer dataScale, String defaultValue, Boolean allowEmpty, Boolean permissionFlag,
                                             Boolean desensitizationFlag, Boolean encryptFlag, Boolean extendFlag,
                                             Boolean langFlag, Boolean codeFlag, FieldDefineType fieldDefineType,
                                             Boolean nameField, Boolean allowAdd, Boolean allowEdit, Boolean logChange,
                                             Boolean logDetail, Boolean uniqueField) {
        return new EntityFieldDto(name,
                code, description, dataType, dataLength, dataScale,
                defaultValue, allowEmpty, permissionFlag, desensitizationFlag,
                encryptFlag, extendFlag, langFlag, codeFlag, fieldDefineType,
                nameField, allowAdd, allowEdit, logChange, logDetail, uniqueField);
    }

    private void insertData(
            EntityMetaBasicImportDto entityMetaBasicImportDto,
            Center center,
            CenterDomain centerDomain,
            List<EntityMetaFieldImportDto> fieldImportDtos,
            List<EntityMetaRelateImportDto> relateImportDtos,
            List<EntityMetaRuleImportDto> ruleImportDtos
    ) {
        // Center and domain ids and codes are filled only when found; a missing one has already
        // produced an error on row 0.
        EntityCreateDto createDto = this.toEntityCreateDto(entityMetaBasicImportDto);
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (center != null) {
            createDto.setCenterId(center.getId());
            createDto.setCenterCode(center.getCode());
        }
        if (centerDomain != null) {
            createDto.setDomainId(centerDomain.getId());
            createDto.setDomainCode(centerDomain.getCode());
        }
        createDto.setFields(this.toEntityFieldDto(fieldImportDtos));
        createDto.setRelates(this.toEntityRelateDto(relateImportDtos, tenantId));
        // Rules need the domain code, so they are converted only when both center and domain
        // exist; otherwise the block already has an error and is not saved.
        if (center != null && centerDomain != null) {
            createDto.setRuleExpressions(this.toEntityRuleDto(ruleImportDtos, centerDomain.getCode(), createDto.getCode(), tenantId));
        }

        if (CollectionUtils.isEmpty(this.errMsgMap)) {
            // Checks the imported data manage type here, whereas updateData checks the stored one.
            if (DataManageType.SYSTEM.equals(createDto.getDataManageType())) {
                createDto.setFields(this.handleInsertFields(createDto.getFields()));
            }
            try {
                // Like updateData, a failure becomes a message on the basic row instead of
                // propagating.
                this.entityMetadataApplicationService.createEntity(createDto);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                this.addErrMsgMap(entityMetaBasicImportDto.getRowIndex(), "创建实体出现异常: " + e.getMessage());
            }
        }

    }

    /**
     * Builds one request per imported rule row, in order, and decides per row whether it targets
     * an existing rule or adds a new one.
     */
    private List<RuleExpressionUpdateReqDto> toEntityRuleDto(
            List<EntityMetaRuleImportDto> ruleImportDtos,
            String domainCode,
            String entityCode,
            Long tenantId
    ) {
        // 获取实体下的规则
        List<RuleExpression> ruleExpressions = this.ruleExpressionService.getByCodes(ruleImportDtos.stream()
                .map(EntityMetaRuleImportDto::getCode).collect(Collectors.toList()), entityCode, tenantId);
        // Duplicate codes keep the last rule returned, so the map never throws on a repeated code.
        Map<String, RuleExpression> ruleExpressionMap = ruleExpressions.stream()
                .collect(Collectors.toMap(RuleExpression::getCode, Function.identity(), (r1, r2) -> r2));
        return ruleImportDtos.stream().map(ruleImportDto -> {
            RuleExpressionUpdateReqDto rule = copy(ruleImportDto, RuleExpressionUpdateReqDto.class, EntityMetaRuleImportDto.BEAN_COPIER);
            RuleExpression ruleExpression = ruleExpressionMap.get(ruleImportDto.getCode());
            OperateTagEnum operateTagEnum = OperateTagEnum.getByName(ruleImportDto.getOperateType());
            // An unknown operate type is recorded on that rule's row and the request is returned
            // without a tag, domain or entity code; the block cannot be saved anyway.
            if (operateTagEnum == null) {
                this.addErrMsgMap(ruleImportDto.getRowIndex(), "找不到'" + ruleImportDto.getOperateType() + "'的系统字典值，请核对");
                return rule;
            }
            rule.setOperateTag(operateTagEnum.getTag());
            // 若存在于当前实体下则更新
            if (ruleExpression != null) {
                // Setting the id points the request at the stored rule with that code.
                rule.setId(ruleExpression.getId());
            } else if (OperateTagEnum.UPDATE.getTag().equals(rule.getOperateTag())) {
                // An exported "更新" row whose rule is not stored under this entity is added.
                rule.setOperateTag(OperateTagEnum.ADD.getTag());
            }
            // Domain and entity codes come from the caller so every request is bound to the entity
            // being imported.
            rule.setDomainCode(domainCode);
            rule.setEntityCode(entityCode);
            return rule;
        }).collect(Collectors.toList());
    }

    /**
     * Looks up all related entity codes in one call within the tenant; the stored version of each
     * found entity is copied onto its relate request.
     */
    private List<EntityRelateDto> toEntityRelateDto(List<EntityMetaRelateImportDto> relateImportDtos, Long tenantId) {
        List<String> relateEntityCodes = relateImportDtos.stream().map(EntityMetaRelateImportDto::getRelateEntityCode).collect(Collectors.toList());
        List<Entity> relateEntityList = this.entityService.getByCodes(relateEntityCodes, tenantId);
        // Duplicate codes keep the last entity, so toMap never throws on a repeated code.
        Map<String, Entity> relateEntityMap = relateEntityList.stream()
                .collect(Collectors.toMap(Entity::getCode, Function.identity(), (r1, r2) -> r2));
        return relateImportDtos.stream().map(relateImportDto -> {
            EntityRelateDto relateDto = copy(relateImportDto, EntityRelateDto.class, EntityMetaRelateImportDto.BEAN_COPIER);
            if (relateEntityMap.containsKey(relateImportDto.getRelateEntityCode())) {
                relateDto.setRelateEntityVersion(relateEntityMap.get(relateImportDto.getRelateEntityCode()).getVersion());
            } else {
                // The relate is still returned without a version; the error keeps the block from
                // being saved.
                this.addErrMsgMap(relateImportDto.getRowIndex(), "找不到关联键编码实体");
            }
            return relateDto;
        }).collect(Collectors.toList());
    }

    private List<EntityFieldDto> toEntityFieldDto(List<EntityMetaFieldImportDto> fieldImportDtos) {
        return fieldImportDtos.stream().map(fieldImportDto -> {
            EntityFieldDto entityFieldDto = copy(fieldImportDto, EntityFieldDto.class, EntityMetaFieldImportDto.BEAN_COPIER);
            // A blank default cell arrives as null and is replaced by an empty string.
            if (entityFieldDto.getDefaultValue() == null) {
                entityFieldDto.setDefaultValue("");
            }
            return entityFieldDto;
        }).collect(Collectors.toList());

    }

    private EntityUpdateDto toEntityUpdateDto(EntityMetaBasicImportDto entityMetaBasicImportDto) {
        return copy(entityMetaBasicImportDto, EntityUpdateDto.class, EntityMetaBasicImportDto.UPDATE_BEAN_COPIER);
    }

    private EntityCreateDto toEntityCreateDto(EntityMetaBasicImportDto entityMetaBasicImportDto) {
        return copy(entityMetaBasicImportDto, EntityCreateDto.class, EntityMetaBasicImportDto.CREATE_BEAN_COPIER);
    }

    /**
     * Instantiates the target with its no-arg constructor and copies properties through the shared
     * converter. A BaseI18nException, such as an unknown dictionary label, becomes a row message
     * with its own text, and any other failure becomes "属性拷贝异常". The possibly partly filled target
     * is still returned, so conversion continues and more errors can be collected.
     */
    private <S extends EntityCommonImportDto, T> T copy(S source, Class<T> tClass, BeanCopier beanCopier) {
        if (source == null) {
            return null;
        }
        Objects.requireNonNull(tClass);
        T dest = null;
        try {
            dest = tClass.getDeclaredConstructor().newInstance();
            beanCopier.copy(source, dest, this.beanConverter);
        } catch (BaseI18nException e) {
            logger.error(e.getMessage(), e);
            this.addErrMsgMap(source.getRowIndex(), e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            this.addErrMsgMap(source.getRowIndex(), "属性拷贝异常");
        }
        return dest;
    }

    /**
     * Walks the block from row 0 and maps each row's section columns onto a new DTO whose rowIndex
     * equals the list position. Reading stops at the first row whose section start column is
     * blank, so a gap ends the section even if rows follow. A failing row is recorded as "未知的异常"
     * and skipped, and the loop moves on.
     */
    private <T extends EntityCommonImportDto> List<T> readList(Class<T> tClass, Integer startIndex, Integer endIndex) {
        List<T> result = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < this.importList.size(); rowIndex++) {
            try {
                List<String> row = importList.get(rowIndex);
                T newInstance = tClass.getDeclaredConstructor().newInstance();
                newInstance.setRowIndex(rowIndex);
                // 当该段首列为空时，说明该段数据已结束，停止加载
                if (StringUtils.isBlank(row.get(startIndex))) {
                    break;
                }
                for (int j = startIndex; j < endIndex; j++) {
                    FieldUtils.writeField(newInstance, EntityMetaImportExcelHandler.getHeadIndexToCode().get(j), row.get(j), true);
                }
                result.add(newInstance);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                this.addErrMsgMap(rowIndex, "未知的异常");
            }
        }
        return result;
    }

    /**
     * Reports each blank required column separately with a 1-based number; index 3 blank gives
     * "第4列不能为空".
     */
    private void checkNotNull(int rowIndex, List<String> row, Set<Integer> notNullIndex) {
        for (Integer index : notNullIndex) {
            if (StringUtils.isBlank(row.get(index))) {
                this.addErrMsgMap(rowIndex, "第" + (index + 1) + "列不能为空");
            }
        }
    }

    /**
     * Messages for the same row accumulate in order; the key is the row's position in importList.
     */
    private void addErrMsgMap(int rowIndex, String msg) {
        this.errMsgMap.computeIfAbsent(rowIndex, key -> new ArrayList<>()).add(msg);
    }

    /**
     * 枚举类型与按名称查找枚举值的方法的映射，供导入属性转换使用
     */
    public static class EnumConverter {
        /**
         * Each entry returns null when the label matches no constant, which the bean converter
         * treats as an unknown dictionary value.
         */
        protected static final Map<Class<? extends Enum>, Function<String, Enum>> ENUM_FUNCTION_MAP = new HashMap<>(16);

        static {
            ENUM_FUNCTION_MAP.put(DataManageType.class, (Function<String, Enum>) DataManageType::getByName);
            ENUM_FUNCTION_MAP.put(ImportType.class, (Function<String, Enum>) ImportType::getByName);
            ENUM_FUNCTION_MAP.put(StructType.class, (Function<String, Enum>) StructType::getByName);
            // DataType is matched by display name rather than by constant name.
            ENUM_FUNCTION_MAP.put(DataType.class, (Function<String, Enum>) DataType::getByDisplayName);
            ENUM_FUNCTION_MAP.put(RelateType.class, (Function<String, Enum>) RelateType::getByName);
            ENUM_FUNCTION_MAP.put(BasicStatus.class, (Function<String, Enum>) BasicStatus::getByName);
            // a rule's status is read by its label (启用, 禁用)
            ENUM_FUNCTION_MAP.put(com.renrelin.mp.bc.commom.code.api.enums.BasicStatus.class,
                    (Function<String, Enum>) com.renrelin.mp.bc.commom.code.api.enums.BasicStatus::getByValue);
            ENUM_FUNCTION_MAP.put(OperateTagEnum.class, (Function<String, Enum>) OperateTagEnum::getByName);
        }

        /**
         * Assumes the class is registered; EntityMetaImportBeanConverter checks containsKey before
         * calling.
         */
        public static Enum convertEnum(Class<? extends Enum> clazz, String name) {
            return ENUM_FUNCTION_MAP.get(clazz).apply(name);
        }
    }

    /**
     * Used by every BeanCopier copy in this listener to turn cell text into the target property
     * type.
     */
    public static class EntityMetaImportBeanConverter implements Converter {

        @Override
        public Object convert(Object value, Class target, Object context) {
            // A null cell stays null whatever the target type.
            if (value == null) {
                return null;
            }
            String trueVal = "是";
            String falseVal = "否";
            // Enum targets are checked first; an unmatched label throws the dictionary error that
            // copy turns into a row message.
            if (EnumConverter.ENUM_FUNCTION_MAP.containsKey(target)) {
                Enum targetEnum = EnumConverter.convertEnum(target, value.toString());
                if (targetEnum == null) {
                    throw new BaseI18nException("00000001", "找不到'" + value + "'的系统字典值，请核对");
                }
                return targetEnum;
            } else if (target.isAssignableFrom(Boolean.class)) {
                if (value.equals(trueVal) || value.equals(falseVal)) {
                    return value.equals(trueVal);
                } else {
                    throw new BaseI18nException("00000001", "找不到'" + value + "'的系统字典值，请核对");
                }
            } else if (target.isAssignableFrom(Integer.class)) {
                // A non-numeric cell throws NumberFormatException, which copy reports as "属性拷贝异常";
                // "12" becomes 12.
                return Integer.parseInt(value.toString());
            }
            // Other target types receive the cell value unchanged.
            return value;
        }
    }

    /**
     * Final only after doAfterAllAnalysed has handled the last block.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public int getSuccessCount() {
        return successCount;
    }
}
