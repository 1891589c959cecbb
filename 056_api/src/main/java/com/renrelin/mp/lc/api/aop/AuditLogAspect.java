/*
 * Wraps each method carrying EnableAuditLog, runs it, and turns what it did into LogReqDto records
 * for the inherited executeLog. Before the call it opens the audit switch on AuditLogContext and
 * sets up a trace id. After the call, export and select methods are logged from the returned
 * objects, and all other types from the row changes read from the context's per-table map. For
 * tables marked as related, matching delete and insert rows are first folded into one update row.
 * Each row then gets table and column metadata from AuditLogContext, placeholder filling in its
 * content text and filtering of its change details, and the context is cleared in a finally block
 * whatever the outcome.
 */
package com.renrelin.mp.lc.api.aop;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogSelectColumnResp;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogSelectEntityResp;
import com.renrelin.mp.bc.auditlog.annotation.EnableAuditLog;
import com.renrelin.mp.bc.auditlog.dto.AuditColumn;
import com.renrelin.mp.bc.auditlog.dto.AuditColumnMeta;
import com.renrelin.mp.bc.auditlog.dto.AuditRow;
import com.renrelin.mp.bc.auditlog.dto.AuditTableMeta;
import com.renrelin.mp.bc.auditlog.enums.LogSceneTypeEnum;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;
import com.renrelin.mp.bc.auditlog.util.AuditLogContext;
import com.renrelin.mp.bc.auditlog.util.ObjectUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.JUnitUtils;
import com.renrelin.mp.lc.api.log.LogApi;
import com.renrelin.mp.lc.api.log.dto.req.LogChangeDetailReqDto;
import com.renrelin.mp.lc.api.log.dto.req.LogReqDto;
import com.google.common.collect.Lists;

import io.seata.sqlparser.SQLType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

/**
 * 审计日志切面处理类
 */

@Aspect
@Order(1)
public class AuditLogAspect extends AbstractLogAspect {

    /**
     * logger
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * The LogApi goes straight to the parent; apart from its logger this class keeps no state of
     * its own.
     */
    public AuditLogAspect(LogApi logApi) {
        super(logApi);
    }

    /**
     * 审计日志切面
     */
    @Pointcut("@annotation(com.renrelin.mp.bc.auditlog.annotation.EnableAuditLog)")
    public void auditLogAop() {
    }

    /**
     * 环绕处理
     * @param proceedingJoinPoint
     * @return Object
     * @throws Throwable
     */
    @Around("auditLogAop()")
    public Object around(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        return process(proceedingJoinPoint);
    }

    /**
     * 审计日志处理
     * @param point
     * @return java.lang.Object
     */
    private Object process(ProceedingJoinPoint point) throws Throwable {
        // 1.处理业务逻辑
        // 2.处理审计日志
        // 2.2.收集审计信息：收集执行SQL日志、收集Response日志
        // 2.3.拼装并创建审计日志
        logger.info("审计日志aop切面处理begin");

        // 打开审计开关
        AuditLogContext.instance().openAuditSwitch();

        // 初始化审计日志traceId
        initTraceId();
        // 执行原方法逻辑
        Object response = null;
        // The switch is opened and the trace id set before proceed, so both are in place for the
        // whole business call.
        try {
            // 调用原方法
            response = point.proceed();

            // Under a unit-test run the business result is returned with no log written; the
            // finally block still clears the context.
            if (JUnitUtils.isRunningTest()) {
                logger.warn("审计日志aop切面处理end, 当前是单元测试模式，不处理审计日志");
                return response;
            }

            // 获取方法注解
            MethodSignature methodSignature = (MethodSignature) point.getSignature();
            Method targetMethod = methodSignature.getMethod();
            EnableAuditLog enableAuditLog = targetMethod.getAnnotation(EnableAuditLog.class);

            // 执行日志记录
            executeLog(point, response, LogSceneTypeEnum.AUDIT.getType(), enableAuditLog);
        } catch (Exception e) {
            // Exceptions from the business method or from building the log are logged at info and
            // rethrown unchanged, so a failure while logging also reaches the caller. Throwables
            // that are not Exceptions skip this log line but still pass through finally.
            logger.info("审计日志aop切面处理error, message={}", e.getMessage(), e);
            throw e;
        } finally {
            // 清空审计日志上下文对象
            AuditLogContext.instance().clear();
        }
        // Reached only when logging has finished; the business result is returned untouched.
        return response;
    }


    /**
     * Picks the data source by annotation type: EXPORT and SELECT build rows from the response,
     * and every other type builds them from the row changes held in AuditLogContext.
     */
    @Override
    List<LogReqDto> packageLogReqDtos(ProceedingJoinPoint point, Object response, String sceneType, Annotation annotation) {
        String className = point.getTarget().getClass().getName();
        MethodSignature methodSignature = (MethodSignature) point.getSignature();
        Method targetMethod = methodSignature.getMethod();
        String methodName = targetMethod.getName();
        EnableAuditLog enableAuditLog = (EnableAuditLog) annotation;
        List<LogReqDto> allLogReqDtos = null;
        // 导出和查询类操作根据返回结果记录日志，其余根据执行SQL记录日志
        if (LogTypeEnum.EXPORT.equals(enableAuditLog.type())
                || LogTypeEnum.SELECT.equals(enableAuditLog.type())) {
            List<AuditRow> auditRows = processSelect(response);
            // Both branches end in the same row-to-DTO conversion; on the modify path it runs once
            // per table.
            allLogReqDtos = packageLogReqDtos(auditRows, className, methodName, sceneType, annotation);
        } else {
            allLogReqDtos = processModify(className, methodName, sceneType, annotation);
        }
        return allLogReqDtos;
    }

    /**
     * 审计日志添加信息处理
     * @param logReqDto
     * @param annotation
     */
    @Override
    void packageAnnotation(LogReqDto logReqDto, Annotation annotation) {
        // A null annotation leaves the DTO exactly as it came.
        if (null == annotation) {
            return;
        }
        EnableAuditLog enableAuditLog = (EnableAuditLog) annotation;
        logReqDto.setDomainName(enableAuditLog.domainName());
        logReqDto.setType(enableAuditLog.type().getType());

        // Content falls back to contentSuffix when blank, so content "" with contentSuffix "order
        // {id}" leaves both fields as "order {id}", and both later go through placeholder
        // replacement.
        String content = StringUtils.isNotBlank(enableAuditLog.content()) ? enableAuditLog.content() : enableAuditLog.contentSuffix();
        logReqDto.setContent(content);
        logReqDto.setContentSuffix(enableAuditLog.contentSuffix());
    }

    /**
     * 增、删、改审计日志处理
     * @param className
     * @param methodName
     * @param sceneType
     * @param annotation
     * @return java.util.List<com.renrelin.mp.lc.api.log.dto.req.LogReqDto>
     */
    private List<LogReqDto> processModify(String className, String methodName, String sceneType, Annotation annotation) {
        // 分组归类，将不同表SQL分别处理
        Map<String, List<AuditRow>> tableMap = mergeInsertAndDelete();
        // 生成具体日志
        List<LogReqDto> allLogReqDtos = new ArrayList<>();
        // Each table's rows are converted separately and appended, so the order across tables
        // follows the map's iteration order.
        tableMap.forEach((tableName, auditRows) -> {
            List<LogReqDto> logReqDtos = packageLogReqDtos(auditRows, className, methodName, sceneType, annotation);
            allLogReqDtos.addAll(logReqDtos);
        });
        return allLogReqDtos;
    }

    /**
     * 合并同分组的insert和delete记录为update
     * @return java.util.Map<java.lang.String, java.util.List<com.renrelin.mp.bc.auditlog.dto.AuditRow>>
     */
    private Map<String, List<AuditRow>> mergeInsertAndDelete() {
        Map<String, AuditTableMeta> auditTableMetaMap = AuditLogContext.AUDIT_TABLE_META_MAP;
        Map<String, List<AuditRow>> tableMap = AuditLogContext.instance().getAuditTableMap();
        tableMap.forEach((tableName, auditRows) -> {
            AuditTableMeta auditTableMeta = auditTableMetaMap.get(tableName);
            // Only tables whose metadata exists and is marked relate are rewritten; every other
            // table keeps its rows as read.
            if (auditTableMeta != null && auditTableMeta.isRelate()) {
                // 若该表对应字段有关联其他表，则自动合并delete和insert记录，并替换原有auditRows记录
                List<AuditRow> updateRows = mergeUpdateRows(auditRows);
                // Replaces the table's row list with the merged list inside the same map that is
                // then returned.
                tableMap.put(tableName, updateRows);
            }
        });
        return tableMap;
    }

    /**
     * 合并部分delete和insert记录为update记录
     * @param allAuditRows
     * @return java.util.List<com.renrelin.mp.bc.auditlog.dto.AuditRow>
     */
    private List<AuditRow> mergeUpdateRows(List<AuditRow> allAuditRows) {
        // Rows are bucketed by group key, and rows with a blank key are left out of the buckets.
        Map<String, List<AuditRow>> auditRowMap = allAuditRows.stream()
                .filter(auditRow -> StringUtils.isNotBlank(auditRow.getGroupKey()))
                .collect(Collectors.groupingBy(AuditRow::getGroupKey));

        // 没有符合条件的auditRow，直接返回
        if (MapUtils.isEmpty(auditRowMap)) {
            // When no row has a group key, the input list comes back unchanged.
            return allAuditRows;
        }

        // 记录最终输出列表，初始容量为原列表大小的4/3
        List<AuditRow> newRows = new ArrayList<>(allAuditRows.size() * 4 / 3);

        // 遍历符合条件的auditRow，并转换为update类型auditRow
        auditRowMap.forEach((mainKey, auditRows) -> {
            // 优先查找update记录
            AuditRow updateRow = auditRows.stream()
                    .filter(auditRow -> SQLType.UPDATE.equals(auditRow.getSqlType()))
                    .findFirst().orElse(null);
            // An UPDATE row already in the group wins, and any delete or insert row beside it in
            // that group is not kept.
            if (updateRow != null) {
                newRows.add(updateRow);
                return;
            }

            // 定位delete和insert记录
            AuditRow deleteRow = auditRows.stream()
                    .filter(auditRow -> SQLType.DELETE.equals(auditRow.getSqlType()))
                    .findFirst().orElse(null);
            AuditRow insertRow = auditRows.stream()
                    .filter(auditRow -> SQLType.INSERT.equals(auditRow.getSqlType()))
                    .findFirst().orElse(null);

            // 若仅有delete和insert某一种操作，则直接添加，否则执行合并
            if (deleteRow == null && insertRow != null) {
                // A group with only an insert keeps that insert as it is.
                newRows.add(insertRow);
            } else if (insertRow == null) {
                // A group with no insert keeps whatever deleteRow holds.
                newRows.add(deleteRow);
            } else {
                // 合并至新auditRow
                updateRow = new AuditRow();
                // The merged row takes its id, table name, comment and group key from the insert
                // row and is typed UPDATE.
                updateRow.setId(insertRow.getId());
                updateRow.setTableName(insertRow.getTableName());
                updateRow.setTableCommnet(insertRow.getTableCommnet());
                updateRow.setGroupKey(insertRow.getGroupKey());
                updateRow.setSqlType(SQLType.UPDATE);

                // 生成delete和insert记录对应字段map
                Map<String, AuditColumn> deleteColumnMap = deleteRow.getColumns().stream()
                        .collect(Collectors.toMap(AuditColumn::getKeyName, Function.identity()));
                // Both column lists are keyed by keyName; a keyName repeated within one row makes
                // toMap throw IllegalStateException.
                Map<String, AuditColumn> insertColumnMap = insertRow.getColumns().stream()
                        .collect(Collectors.toMap(AuditColumn::getKeyName, Function.identity()));

                List<AuditColumn> updateColumns = new ArrayList<>(insertRow.getColumns().size() * 4 / 3);
                // Only keys present in the delete row are walked, so a column found only in the
                // insert row does not reach the update.
                deleteColumnMap.forEach((columnKey, deleteColumn) -> {
                    // Example: a delete row with name old "a" and role old "x", plus an insert row
                    // with name new "b" and role new "x", gives one update column name "a"→"b";
                    // role is skipped because its values match.
                    AuditColumn insertColumn = insertColumnMap.get(columnKey);
                    // 仅当该字段有变更才处理，生成update记录
                    if (null == insertColumn || Objects.equals(deleteColumn.getOldValue(), insertColumn.getNewValue())) {
                        return;
                    }

                    // 保留原基本信息，更换oldValue为delete记录的oldValue
                    AuditColumn updateColumn = new AuditColumn(insertColumn.getRowId(), insertColumn.getKeyName(),
                            insertColumn.getKeyComment(), deleteColumn.getOldValue(), insertColumn.getNewValue());
                    // The new column keeps rowId, keyName and keyComment from the insert column,
                    // takes its old value from the delete row and its new value from the insert
                    // row.
                    updateColumns.add(updateColumn);
                });
                updateRow.setColumns(updateColumns);

                // insert与delete合并未发现有字段改变，丢弃该行审计日志
                if (CollectionUtils.isNotEmpty(updateColumns)) {
                    // A delete and insert pair with no differing column yields no row at all.
                    newRows.add(updateRow);
                }
            }
        });
        return newRows;
    }

    /**
     * 处理查询操作审计日志
     * @param response
     * @return java.util.List<com.renrelin.mp.bc.auditlog.dto.AuditRow>
     */
    private List<AuditRow> processSelect(Object response) {
        // 无返回结果，不记录
        if (response == null) {
            // A null response produces no rows and so no log.
            return Collections.emptyList();
        }

        // 结果对象为list对象
        if (List.class.isAssignableFrom(response.getClass())) {
            // Each list element becomes one entry, which is null for elements whose class lacks
            // AuditLogSelectEntityResp; those nulls are dropped later in packageLogReqDtos.
            return ((List<Object>) response).stream()
                    .map(object -> processSingleSelect(object))
                    .collect(Collectors.toList());
        }

        // 结果对象为Page对象
        if (Page.class.isAssignableFrom(response.getClass())) {
            // A Page is handled through getDatas with the same per-item mapping as a list.
            Page page = (Page<Object>) response;
            return (List<AuditRow>) page.getDatas().stream()
                    .map(object -> processSingleSelect(object))
                    .collect(Collectors.toList());
        }

        // 其他类型单个对象处理
        AuditRow auditRow = processSingleSelect(response);
        // Any other object becomes a one-element list, whose element may be null.
        return Lists.newArrayList(auditRow);
    }

    /**
     * 单个返回对象审计日志处理
     * @param object
     * @return com.renrelin.mp.bc.auditlog.dto.AuditRow
     */
    private AuditRow processSingleSelect(Object object) {
        // Only classes annotated with AuditLogSelectEntityResp produce a row.
        Class<?> entityClass = (Class<?>) object.getClass();
        // 如果含有注解 AuditLogSelectEntityResp 才记录查询日志
        AuditLogSelectEntityResp auditLogSelectEntityResp =
                entityClass.getAnnotation(AuditLogSelectEntityResp.class);
        if (null == auditLogSelectEntityResp) {
            return null;
        }
        // 记录注解标注为主键的字段值
        AtomicReference<String> primaryKey = new AtomicReference<>();

        // getAllFields also returns inherited fields; each non-static field carrying
        // AuditLogSelectColumnResp becomes a column whose value is turned into text by
        // object2String with a null default.
        List<AuditColumn> columns = Arrays.stream(FieldUtils.getAllFields(entityClass))
                .map(field -> {
                    AuditLogSelectColumnResp auditLogSelectColumnResp =
                            field.getAnnotation(AuditLogSelectColumnResp.class);

                    if (!Modifier.isStatic(field.getModifiers()) && auditLogSelectColumnResp != null) {
                        try {
                            // forceAccess set to true lets private fields be read as well.
                            Object value = FieldUtils.readField(object, field.getName(), true);
                            if (auditLogSelectColumnResp.primaryKey()) {
                                // The primary-key field only supplies the row id and yields no
                                // column; if several fields are flagged, the last one read sets
                                // the id.
                                primaryKey.set(ObjectUtils.object2String(value, null));
                                return null;
                            } else {
                                return new AuditColumn(auditLogSelectColumnResp.name(),
                                        auditLogSelectColumnResp.comment(),
                                        ObjectUtils.object2String(value, null), null);
                            }
                        } catch (IllegalAccessException e) {
                            // A field that cannot be read is logged and skipped instead of failing
                            // the whole row.
                            logger.warn("解析查询类审计日志error, entityClass={}, field={}, message={}",
                                    entityClass.getName(), field.getName(), e.getMessage(), e);
                            return null;
                        }
                    }
                    return null;
                })
                // 过滤主键字段、未标注字段及读取失败的字段
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // The annotation's name becomes the row's table name, which packageLogReqDtos later uses
        // as the key into AUDIT_TABLE_META_MAP.
        AuditRow auditRow = new AuditRow(auditLogSelectEntityResp.name(), auditLogSelectEntityResp.comment());
        auditRow.setId(primaryKey.get());
        auditRow.setSqlType(SQLType.SELECT);
        auditRow.setColumns(columns);

        return auditRow;
    }

    /**
     * 根据auditRow信息转换组装logReqDto对象
     * @param auditRows
     * @param className
     * @param methodName
     * @param sceneType
     * @param annotation
     * @return java.util.List<com.renrelin.mp.lc.api.log.dto.req.LogReqDto>
     */
    private List<LogReqDto> packageLogReqDtos(List<AuditRow> auditRows, String className, String methodName, String sceneType, Annotation annotation) {
        // Turns each non-null row into at most one LogReqDto, and drops rows whose columns yield
        // no change details.
        return auditRows.stream()
                .filter(Objects::nonNull)
                .map(auditRow -> {
                    // 获取表元数据
                    AuditTableMeta auditTableMeta = AuditLogContext.AUDIT_TABLE_META_MAP.get(auditRow.getTableName());
                    // 获取列元数据
                    Map<String, AuditColumnMeta> auditColumnMetaMap = auditTableMeta.getColumns().stream()
                            .collect(Collectors.toMap(AuditColumnMeta::getKeyName, Function.identity()));

                    // 获取业务id，即是实体id或者表id
                    String businessId = null;
                    // 如果是关联表，则获取业务id标记字段；否则，获取主键id
                    if (auditTableMeta.isRelate()) {
                        // Related tables take the business id from the column flagged businessId;
                        // other tables use the row id.
                        businessId = this.getBusinessId(auditColumnMetaMap, auditRow.getColumns());
                    } else {
                        businessId = auditRow.getId();
                    }

                    // 获取业务名称
                    String businessObject = this.getBusinessObject(auditColumnMetaMap, auditRow.getColumns());

                    // 审计日志行中日志变更列信息转换成新格式
                    List<LogChangeDetailReqDto> logChangeDetailReqDtos = convertLogChangeDetailReqDto(auditRow.getColumns());
                    // A row whose columns all have blank old and new values produces no DTO.
                    if (CollectionUtils.isEmpty(logChangeDetailReqDtos)) {
                        return null;
                    }

                    // 生成基础LogReqDto对象
                    LogReqDto logReqDto = packageBaseLogReqDto(className, methodName, sceneType, annotation);

                    // 保存日志变更列详情
                    logReqDto.setLogChangeDetailReqDtos(logChangeDetailReqDtos);

                    // 保存审计日志表信息
                    if (null != auditRow.getSqlType()) {
                        // A null sqlType leaves the DTO's SQL type unset.
                        logReqDto.setSqlType(auditRow.getSqlType().name());
                    }
                    logReqDto.setTableName(auditRow.getTableName());
                    logReqDto.setEntityName(auditRow.getTableCommnet());
                    logReqDto.setEntityId(auditRow.getId());
                    // 若是虚拟表，则在内容前追加表注释
                    if (auditTableMeta.isVirtualEntity()) {
                        // For a virtual entity the table comment is put in front of the content,
                        // e.g. comment "Role" and content " changed" gives "Role changed".
                        String content = logReqDto.getContent();
                        logReqDto.setContent(auditRow.getTableCommnet() + content);
                    }

                    // 对content变量和contentSuffix变量进行特殊变量替换
                    Map<String, String> placeholderMap = getPlaceholderMap(auditRow.getSqlType(), logChangeDetailReqDtos);
                    // Placeholder values come from the unfiltered details, so a column that
                    // buildResLogChangeDetailReqDto later hides can still fill a placeholder.
                    logReqDto.setContent(parsePlaceholder(logReqDto.getContent(), placeholderMap));
                    logReqDto.setContentSuffix(parsePlaceholder(logReqDto.getContentSuffix(), placeholderMap));

                    // Replaces the list set earlier with only the details meant to be shown.
                    logReqDto.setLogChangeDetailReqDtos(buildResLogChangeDetailReqDto(auditColumnMetaMap, logChangeDetailReqDtos));


                    logReqDto.setBusinessId(businessId);
                    logReqDto.setBusinessObject(businessObject);

                    return logReqDto;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * 解析占位符变量
     * @param content
     * @param placeholderMap
     * @return java.lang.String
     */
    private String parsePlaceholder(String content, Map<String, String> placeholderMap) {
        // Each {name} found is replaced at every occurrence when the map holds that name; names
        // not in the map stay as written, and blank content is returned as it came.
        List<String> placeholders = parsePlaceholder(content);
        for (String placeholder : placeholders) {
            if (placeholderMap.containsKey(placeholder)) {
                content = content.replace("{" + placeholder + "}", placeholderMap.get(placeholder));
            }
        }
        return content;
    }

    /**
     * 获取占位符真实值
     * @param sqlType
     * @param logChangeDetailReqDtos
     * @return java.util.Map<java.lang.String,java.lang.String>
     */
    private Map<String, String> getPlaceholderMap(SQLType sqlType, List<LogChangeDetailReqDto> logChangeDetailReqDtos) {
        // Later puts overwrite earlier ones: global values go in first and column keys after, so a
        // column key equal to a global key wins, and among columns the later column wins.
        HashMap<String, String> valMap = new HashMap<>();

        // 处理全局变量
        ThreadLocal<Map<String, Object>> globalMapThreadLocal = AuditLogContext.GLOBAL_MAP_THREAD_LOCAL;
        Map<String, Object> globalMap = globalMapThreadLocal.get();
        // Each global value is turned into text with toString before it enters the map.
        for (Map.Entry<String, Object> entry: globalMap.entrySet()) {
            valMap.put(entry.getKey(), entry.getValue().toString());
        }

        // 处理字段和中文注释变量
        logChangeDetailReqDtos.stream()
                .map(item -> {
                    // Example: for column username with old "amy" and new "bob", the keys are
                    // _username.oldValue=amy and _username.newValue=bob, plus username=bob, or
                    // username=amy under DELETE.
                    HashMap<String, String> itemMap = new HashMap<>();
                    // 支持表达式：{_username.newValue}，获取某字段的新值
                    itemMap.put("_" + item.getKeyName() + ".newValue", item.getNewValue());
                    // 支持表达式：{_username.oldValue}，获取某字段的旧值
                    itemMap.put("_" + item.getKeyName() + ".oldValue", item.getOldValue());
                    // 支持表达式：{_username.keyComment}，获取某字段中文注释
                    itemMap.put("_" + item.getKeyName() + ".keyComment", item.getKeyComment());
                    // 支持表达式：{username}，获取某字段值，新增与修改操作下取新值、删除操作下取旧值
                    itemMap.put(item.getKeyName(), SQLType.DELETE.equals(sqlType) ? item.getOldValue() : item.getNewValue());
                    return itemMap;
                })
                .forEach(valMap::putAll);

        return valMap;
    }

    /**
     * 过滤需展示的变更明细
     * @param auditColumnMetaMap
     * @param logChangeDetailReqDtos
     * @return java.util.List<com.renrelin.mp.lc.api.log.dto.req.LogChangeDetailReqDto>
     */
    private List<LogChangeDetailReqDto> buildResLogChangeDetailReqDto(Map<String, AuditColumnMeta> auditColumnMetaMap, List<LogChangeDetailReqDto> logChangeDetailReqDtos) {
        // No details gives an empty list.
        if (CollectionUtils.isEmpty(logChangeDetailReqDtos)) {
            return Collections.emptyList();
        }
        return logChangeDetailReqDtos.stream()
                // 不展示无列元数据或标记为忽略的字段
                .filter(logChangeDetailReqDto -> {
                    AuditColumnMeta auditColumnMeta = auditColumnMetaMap.get(logChangeDetailReqDto.getKeyName());

                    // Only columns that have metadata not flagged ignore are kept, and of those
                    // only the ones whose old and new values differ, so old "x" with new "x" is
                    // hidden.
                    if (auditColumnMeta == null || auditColumnMeta.isIgnore()) {
                        return false;
                    } else {
                        return true;
                    }
                })

                // 过滤更新前数据和更新后数据一致的数据
                .filter(logChangeDetailReqDto -> !Objects.equals(logChangeDetailReqDto.getOldValue(), logChangeDetailReqDto.getNewValue()))
                .collect(Collectors.toList());
    }

    /**
     * 解析占位符变量
     * @param content
     * @return java.util.List<java.lang.String>
     */
    private List<String> parsePlaceholder(String content) {
        // Blank content yields no placeholders.
        if (StringUtils.isBlank(content)) {
            return Collections.emptyList();
        }
        // 开始解析变量
        List<String> placeholders = new ArrayList<>();
        // 定义正则表达式模式为 {.+?}
        Pattern pattern = Pattern.compile("\\{(.+?)\\}");
        // 创建匹配器对象
        Matcher matcher = pattern.matcher(content);
        // 开始查找匹配项
        while (matcher.find()) {
            // The lazy pattern \{(.+?)\} stops at the first closing brace, so "{a}-{b}" yields a
            // and b without braces; "{}" does not match because .+ needs at least one character.
            placeholders.add(matcher.group(1));
        }

        return placeholders;
    }

    /**
     * Takes the first column whose metadata is flagged businessId and returns null when there is
     * none; with new "" and old "42" the result is "42".
     */
    private String getBusinessId(Map<String, AuditColumnMeta> auditColumnMetaMap, List<AuditColumn> auditColumns) {
        AuditColumn businessIdColumn = auditColumns.stream()
                .filter(auditColumn -> {
                    AuditColumnMeta auditColumnMeta = auditColumnMetaMap.get(auditColumn.getKeyName());

                    //是否为业务id字段
                    if (auditColumnMeta != null && auditColumnMeta.isBusinessId()) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .findFirst().orElse(null);

        String businessId = null;

        if (businessIdColumn != null) {
            String newValue = businessIdColumn.getNewValue();
            String oldValue = businessIdColumn.getOldValue();
            //优先取新值，新值为空时取旧值
            businessId = StringUtils.isNotBlank(newValue) ? newValue : oldValue;
        }

        return businessId;
    }

    /**
     * Same selection as getBusinessId, but on the businessObject flag; the new value is preferred
     * unless it is blank.
     */
    private String getBusinessObject(Map<String, AuditColumnMeta> auditColumnMetaMap, List<AuditColumn> auditColumns) {
        AuditColumn businessObjectColumn = auditColumns.stream()
                .filter(auditColumn -> {
                    AuditColumnMeta auditColumnMeta = auditColumnMetaMap.get(auditColumn.getKeyName());

                    //是否为业务名称字段
                    if (auditColumnMeta != null && auditColumnMeta.isBusinessObject()) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .findFirst().orElse(null);

        String businessName = null;

        if (businessObjectColumn != null) {
            String newValue = businessObjectColumn.getNewValue();
            String oldValue = businessObjectColumn.getOldValue();
            //优先取新值，新值为空时取旧值
            businessName = StringUtils.isNotBlank(newValue) ? newValue : oldValue;
        }

        return businessName;
    }

    /**
     * 审计日志行中日志变更列信息转换成新格式
     *
     * @param auditColumns
     */
    protected List<LogChangeDetailReqDto> convertLogChangeDetailReqDto(List<AuditColumn> auditColumns) {
        // Drops columns whose old and new values are both blank, so old null with new "" is
        // removed.
        if (CollectionUtils.isEmpty(auditColumns)) {
            return Collections.emptyList();
        }
        // 移除新值与旧值都为空的行
        auditColumns = auditColumns.stream()
                .filter(auditColumn ->
                    !StringUtils.isBlank(auditColumn.getNewValue()) || !StringUtils.isBlank(auditColumn.getOldValue())
                )
            .collect(Collectors.toList());
        // Copies through a JSON round trip, so values move into LogChangeDetailReqDto only where
        // property names match, such as keyName, oldValue and newValue.
        String jsonMap = JSON.toJSONString(auditColumns);
        List<LogChangeDetailReqDto> logChangeDetailReqDtos = JSON.parseArray(jsonMap, LogChangeDetailReqDto.class);
        return logChangeDetailReqDtos;
    }

}
