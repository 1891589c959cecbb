/*
 * Accepts an uploaded Excel file of entity metadata, saves it to a temporary folder under the
 * classpath root, and has a read listener parse its first sheet, which gives row counts and a
 * result file. A static initializer builds, once per class load, a map from column index to DTO
 * field name and four sets of required column indexes, one per column group, and the public static
 * getters hand out these shared collections. The returned result carries total, failed and
 * successful row counts, an overall status, and the URL of the stored result file when any row
 * failed.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.alibaba.excel.EasyExcelFactory;
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityCommonImportDto;
import com.renrelin.mp.basic.data.api.metadata.fileimport.EntityMetaImportResult;
import com.renrelin.mp.basic.data.application.service.EntityMetadataApplicationService;
import com.renrelin.mp.basic.data.domain.center.service.CenterDomainService;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionService;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.entity.common.enums.ImportStatus;
import com.renrelin.mp.entity.common.service.EntityFileStoreService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.validation.constraints.NotBlank;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.web.multipart.MultipartFile;

public class EntityMetaImportExcelHandler {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final EntityFileStoreService entityFileStoreService;
    private final CenterService centerService;
    private final CenterDomainService centerDomainService;
    private final EntityService entityService;
    private final EntityMetadataApplicationService entityMetadataApplicationService;
    private final RuleExpressionService ruleExpressionService;
    private final IdWorker idWorker;

    /**
     * Keys are positions in the combined list of String-typed columns and values are field names;
     * it is filled once in the static block below.
     */
    private static Map<Integer, String> HEAD_INDEX_TO_CODE = new HashMap<>(16);
    private static final Set<Integer> BASIC_NOT_NULL_HEAD_INDEX = new HashSet<>();
    private static final Set<Integer> FIELD_NOT_NULL_HEAD_INDEX = new HashSet<>();
    private static final Set<Integer> RELATE_NOT_NULL_HEAD_INDEX = new HashSet<>();
    private static final Set<Integer> RULE_NOT_NULL_HEAD_INDEX = new HashSet<>();

    static {
        // Joins the basic, field, relate and rule column lists in that order and keeps only fields
        // whose declared type can hold a String, so the index i below counts kept fields only.
        List<Field> allImportFields = Stream.of(
                EntityCommonImportDto.BASIC_IMPORT_COLUMNS,
                EntityCommonImportDto.FIELD_IMPORT_COLUMNS,
                EntityCommonImportDto.RELATE_IMPORT_COLUMNS,
                EntityCommonImportDto.RULE_IMPORT_COLUMNS)
                .flatMap(List::stream).filter(field -> field.getType().isAssignableFrom(String.class))
                .collect(Collectors.toList());
        for (int i = 0; i < allImportFields.size(); i++) {
            Field field = allImportFields.get(i);
            HEAD_INDEX_TO_CODE.put(i, field.getName());
            NotBlank notBlank = field.getAnnotation(NotBlank.class);
            if (notBlank != null) {
                // The group is chosen by comparing i with running totals of the group list sizes:
                // with 3 basic and 4 field columns, index 5 meets 3 <= 5 < 7 and goes to the field
                // group.
                if (i < EntityCommonImportDto.BASIC_IMPORT_COLUMNS.size()) {
                    addNotNullIndex(i, BASIC_NOT_NULL_HEAD_INDEX);
                } else if (i < EntityCommonImportDto.BASIC_IMPORT_COLUMNS.size() +
                        EntityCommonImportDto.FIELD_IMPORT_COLUMNS.size()) {
                    addNotNullIndex(i, FIELD_NOT_NULL_HEAD_INDEX);
                } else if (i < EntityCommonImportDto.BASIC_IMPORT_COLUMNS.size() +
                        EntityCommonImportDto.FIELD_IMPORT_COLUMNS.size() +
                        EntityCommonImportDto.RELATE_IMPORT_COLUMNS.size()) {
                    addNotNullIndex(i, RELATE_NOT_NULL_HEAD_INDEX);
                } else {
                    // Any index past the first three running totals is treated as a rule column.
                    addNotNullIndex(i, RULE_NOT_NULL_HEAD_INDEX);
                }
            }
        }
    }

    private static void addNotNullIndex(int index, Set<Integer> notNullHeadIndex) {
        notNullHeadIndex.add(index);
    }

    public EntityMetaImportExcelHandler(EntityFileStoreService entityFileStoreService, EntityService entityService,
                                        EntityMetadataApplicationService entityMetadataApplicationService,
                                        CenterService centerService, CenterDomainService centerDomainService,
                                        IdWorker idWorker, RuleExpressionService ruleExpressionService) {
        this.entityFileStoreService = entityFileStoreService;
        this.entityService = entityService;
        this.entityMetadataApplicationService = entityMetadataApplicationService;
        this.centerService = centerService;
        this.centerDomainService = centerDomainService;
        this.ruleExpressionService = ruleExpressionService;
        this.idWorker = idWorker;
    }

    public EntityMetaImportResult importData(MultipartFile file) {
        String originalFilename = file.getOriginalFilename();
        if (originalFilename == null) {
            throw new BaseI18nException("00000001", "无法获取上传文件名");
        }
        // The extension is the text after the last dot, lower-cased, so "data.v2.XLSX" gives
        // "xlsx"; a name with no dot is rejected.
        int dotIndex = originalFilename.lastIndexOf(".");
        if (dotIndex < 0) {
            throw new BaseI18nException("00000001", "上传文件缺少文件扩展名");
        }
        String fileExt = originalFilename.substring(dotIndex + 1).toLowerCase();
        // 文件格式仅支持 xlsx、xls
        String xlsxFormat = "xlsx";
        String xlsFormat = "xls";
        if (!xlsFormat.equals(fileExt) && !xlsxFormat.equals(fileExt)) {
            throw new BaseI18nException("00000001", "不支持的上传文件格式");
        }
        try {
            // The temporary folder lies under the directory that the classpath: URL resolves to;
            // it is created on first use and reused afterwards.
            String path = new File(ResourceUtils.getURL("classpath:").getPath()).getAbsolutePath();
            File importTempFolder = new File(path, "importMetaTemp");
            if (!importTempFolder.exists() && !importTempFolder.mkdirs()) {
                throw new BaseI18nException("00000001", "创建上传文件临时存储目录[" +
                        importTempFolder.getPath() + "]时失败");
            }
            // The id from idWorker names both the stored upload and, in doImport, its result file,
            // which ties the pair together.
            long logId = idWorker.nextId();
            File importFile = new File(importTempFolder, "元数据导入" + logId + "." + fileExt);
            file.transferTo(importFile);
            // 读取数据并导入
            return doImport(logId, importFile);
        } catch (IOException e) {
            // Only an IOException from locating the folder or moving the upload gets this generic
            // message; the details go to the log.
            logger.error(e.getMessage(), e);
            throw new BaseI18nException("00000001", "移动上传文件时出现异常, 请通知系统管理员检查日志");
        }
    }

    /**
     * Parses the saved file in the calling thread, then builds the status from the listener's
     * counters; the result file reuses the log id with an _r suffix and the upload's extension.
     */
    private EntityMetaImportResult doImport(long logId, File importFile) {
        // excel 导入文件解析后的结果文件
        File resultFile = new File(importFile.getParentFile(),
                "元数据导入" + logId + "_r." +
                        importFile.getName().substring(importFile.getName()
                                .lastIndexOf(".") + 1).toLowerCase());
        // 导入解析
        EntityMetaImportExcelReadListener readListener = new EntityMetaImportExcelReadListener(resultFile,
                entityService, entityMetadataApplicationService,centerService,centerDomainService, ruleExpressionService);
        // 仅解析数据 sheet
        EasyExcelFactory.read(importFile, readListener).sheet(0).headRowNumber(2).doRead();
        // 导入结果处理
        EntityMetaImportResult importResult = new EntityMetaImportResult();
        // By this point doRead has processed sheet index 0, treating its first two rows as
        // headers.
        int failedCount = readListener.getFailedCount();
        // 如果解析失败，则说明有数据需要回写，则保存解析后的文件
        try {
            // The result file is stored only when some row failed; a storage error is logged and
            // swallowed, so the error URL stays unset while the counts are still returned.
            if (failedCount > 0) {
                importResult.setErrorFileUrl(entityFileStoreService.saveFile(resultFile, importFile.getName(),
                        importFile.getName()));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        importResult.setTotalRowCount(readListener.getTotalCount());
        importResult.setFailRowCount(failedCount);
        importResult.setSuccessRowCount(readListener.getSuccessCount());

        // Zero failures gives SUCCESS, even for a sheet with no data rows; 3 failures out of 10
        // rows gives PART_SUCCESS; failures equal to or above the total give FAILED.
        if (importResult.getFailRowCount() == 0) {
            importResult.setImportStatus(ImportStatus.SUCCESS.name());
        } else if (importResult.getFailRowCount() < importResult.getTotalRowCount()) {
            importResult.setImportStatus(ImportStatus.PART_SUCCESS.name());
        } else {
            importResult.setImportStatus(ImportStatus.FAILED.name());
        }

        // Both temporary files are removed once the import result has been built.
        importFile.delete();
        resultFile.delete();
        return importResult;
    }

    /**
     * Returns the shared static map itself, so any change a caller makes is seen by every later
     * import.
     */
    public static Map<Integer, String> getHeadIndexToCode() {
        return HEAD_INDEX_TO_CODE;
    }

    /**
     * Like the other set getters below, this returns the shared static set itself rather than a
     * copy.
     */
    public static Set<Integer> getBasicNotNullHeadIndex() {
        return BASIC_NOT_NULL_HEAD_INDEX;
    }

    public static Set<Integer> getFieldNotNullHeadIndex() {
        return FIELD_NOT_NULL_HEAD_INDEX;
    }

    public static Set<Integer> getRelateNotNullHeadIndex() {
        return RELATE_NOT_NULL_HEAD_INDEX;
    }

    public static Set<Integer> getRuleNotNullHeadIndex() {
        return RULE_NOT_NULL_HEAD_INDEX;
    }
}
