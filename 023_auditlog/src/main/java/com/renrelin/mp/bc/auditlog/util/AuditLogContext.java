/*
 * Keeps audit state for each thread: the changed rows collected per table, global variables, a set
 * of operation ids and an on/off switch, alongside one table-metadata map shared by all threads.
 * putAuditRows adds rows for a table; when that table's metadata has merge set, a later change to
 * the same row id is folded into the earlier row, which then shows the first old value and the
 * latest new value. instance() makes a new object on every call, but all objects read and write
 * the same static ThreadLocals, so the state belongs to the thread rather than the object. clear()
 * resets the rows, variables and switch when a unit of work ends but leaves the operation id set
 * as it is.
 */
package com.renrelin.mp.bc.auditlog.util;

import com.renrelin.mp.bc.auditlog.dto.AuditColumn;
import com.renrelin.mp.bc.auditlog.dto.AuditRow;
import com.renrelin.mp.bc.auditlog.dto.AuditTableMeta;
import com.google.common.collect.Lists;

import io.seata.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 审计上下文
 *
 */
public class AuditLogContext {

    /**
     * 业务中所有审计表的审计数据
     */
    public static final ThreadLocal<Map<String, List<AuditRow>>> TABLE_MAP_THREAD_LOCAL = ThreadLocal.withInitial(HashMap::new);
    /**
     * 全局变量缓存
     */
    public static final ThreadLocal<Map<String, Object>> GLOBAL_MAP_THREAD_LOCAL = ThreadLocal.withInitial(HashMap::new);
    /**
     * 审计开关
     */
    public static final ThreadLocal<Boolean> AUDIT_SWITCH_THREAD_LOCAL = ThreadLocal.withInitial(() -> false);
    /**
     * 所有审计表基本信息
     */
    public static final Map<String, AuditTableMeta> AUDIT_TABLE_META_MAP = new HashMap<>();

    /**
     * clear() does not reset this set, so ids keep building up across clear calls on the same
     * thread.
     */
    public static final ThreadLocal<Set<Long>> OPERATE_IDS_THREAD_LOCAL = ThreadLocal.withInitial(HashSet::new);

    /**
     * Holds no state of its own; the new object is just a handle onto the calling thread's shared
     * data.
     */
    public static AuditLogContext instance() {
        return new AuditLogContext();
    }

    /**
     * 放入全局变量
     *
     * @param key 键
     * @param val 值
     */
    public static void putGlobalVar(String key, Object val) {
        // Writes only to the calling thread's map, and a later put with the same key replaces the
        // earlier value.
        Map<String, Object> putMap = GLOBAL_MAP_THREAD_LOCAL.get();
        putMap.put(key, val);
    }

    /**
     * 缓存审计数据
     *
     * @param tableName 表名
     * @param newAuditRows 新增审计数据
     */
    public void putAuditRows(String tableName, List<AuditRow> newAuditRows) {
        // A null or empty list changes nothing.
        if (CollectionUtils.isEmpty(newAuditRows)) {
            return;
        }
        newAuditRows.forEach(newAuditRow -> {
            // 当前线程审计日志
            Map<String, List<AuditRow>> oldAuditTableMap = TABLE_MAP_THREAD_LOCAL.get();
            // When the thread has no rows for any table yet, the row starts a new list;
            // Lists.newArrayList gives a mutable list, so later rows can be appended to it.
            if (CollectionUtils.isEmpty(oldAuditTableMap)) {
                oldAuditTableMap.put(tableName, Lists.newArrayList(newAuditRow));
            } else {
                List<AuditRow> auditRows = oldAuditTableMap.get(tableName);
                // Covers the first row for this table when other tables already have rows.
                if (auditRows == null) {
                    auditRows = new ArrayList<>();
                    auditRows.add(newAuditRow);
                    oldAuditTableMap.put(tableName, auditRows);
                } else {
                    // 查询旧有的表meta信息，判断该表是否需要合并处理
                    AuditTableMeta auditTableMeta = AUDIT_TABLE_META_MAP.get(tableName);
                    // Precondition: once a table already has rows, it must have an entry in
                    // AUDIT_TABLE_META_MAP, because the metadata is read here without a null
                    // check.
                    if (!auditTableMeta.isMerge()) {
                        auditRows.add(newAuditRow);
                    } else {
                        // 合并同一次操作中相同表的变化
                        Map<String, AuditRow> auditRowMap = auditRows.stream().collect(Collectors.toMap(AuditRow::getId, Function.identity()));
                        AuditRow oldAuditRow = auditRowMap.get(newAuditRow.getId());

                        if (oldAuditRow != null) {
                            List<AuditColumn> oldColumns = oldAuditRow.getColumns();
                            List<AuditColumn> newColumns = newAuditRow.getColumns();

                            // 新值合并到旧列
                            Map<String, AuditColumn> oldColumnMap = oldColumns.stream().collect(Collectors.toMap(AuditColumn::getKeyName, Function.identity()));
                            // Example: the old row has columns a (1→2) and b (5→6), and the new
                            // change has a (2→3) and c (null→7). Column a keeps old value 1 and
                            // takes new value 3, c passes through unchanged, and updateColumns
                            // becomes [a, c].
                            List<AuditColumn> updateColumns = newColumns.stream().map(newColumn -> {
                                AuditColumn oldColumn = oldColumnMap.get(newColumn.getKeyName());
                                if (null == oldColumn) {
                                    return newColumn;
                                }
                                oldColumn.setNewValue(newColumn.getNewValue());
                                return oldColumn;
                            }).collect(Collectors.toList());

                            // The old column list must be mutable. AuditColumn does not override
                            // equals, so this compares by identity: only old columns that come
                            // back from the mapping survive, and new-only columns are not added.
                            // In the example the row ends as [a], showing 1→3.
                            oldColumns.retainAll(updateColumns);
                            // 列赋值旧的
                            oldAuditRow.setColumns(oldColumns);
                        } else {
                            // In merge mode, a row id not yet seen for this table is appended as a
                            // new row.
                            auditRows.add(newAuditRow);
                        }
                    }
                }
            }
        });

    }

    /**
     * Returns the thread's live map rather than a copy, so changes made by callers show up in the
     * context.
     */
    public Map<String, List<AuditRow>> getAuditTableMap() {
        return TABLE_MAP_THREAD_LOCAL.get();
    }

    /**
     * Duplicate ids collapse in the set; a null list throws NullPointerException from addAll.
     */
    public void putOperateIds(List<Long> operateIds) {
        OPERATE_IDS_THREAD_LOCAL.get().addAll(operateIds);
    }

    public Set<Long> getOperateIds() {
        return OPERATE_IDS_THREAD_LOCAL.get();
    }

    public void openAuditSwitch() {
        AUDIT_SWITCH_THREAD_LOCAL.set(true);
    }

    public boolean isOpenAuditSwitch() {
        return AUDIT_SWITCH_THREAD_LOCAL.get();
    }

    /**
     * Empties the maps in place rather than removing the ThreadLocals, so a map taken earlier from
     * getAuditTableMap is seen empty afterwards; the operation ids are not touched.
     */
    public void clear() {
        TABLE_MAP_THREAD_LOCAL.get().clear();
        GLOBAL_MAP_THREAD_LOCAL.get().clear();
        AUDIT_SWITCH_THREAD_LOCAL.set(false);
    }
}
