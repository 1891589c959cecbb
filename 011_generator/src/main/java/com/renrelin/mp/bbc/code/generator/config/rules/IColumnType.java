/*
 * Declares what a column type supplies: type and package strings plus sample values for creating
 * and modifying an entity.
 */
package com.renrelin.mp.bbc.code.generator.config.rules;

public interface IColumnType {
    String getType();

    String getPkg();
    /**
     * 获取创建实体用的演示值
     */
    String getTestCreateValue();
    /**
     * 获取修改实体用的演示值
     */
    String getTestModifyValue();
}
