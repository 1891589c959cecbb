package com.renrelin.mp.bc.dal.generate.dialect;

import java.util.List;

/**
 * 批量操作语句生成
 *
 */
public interface BatchGenerator {
    /**
     * 批量插入语句生成
     *
     * @param tableName        表名
     * @param insertField      插入字段
     * @param insertFieldParam 插入字段表达式
     */
    StringBuilder batchInsert(String tableName, List<String> insertField, List<String> insertFieldParam);

    /**
     * 批量修改语句生成
     *
     * @param tableName        表名
     * @param updateFields     修改字段
     * @param updateFieldParam 修改字段表达式
     */
    StringBuilder batchUpdate(String tableName, List<String> updateFields, List<String> updateFieldParam);

}
