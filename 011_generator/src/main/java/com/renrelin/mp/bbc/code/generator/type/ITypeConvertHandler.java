/*
 * Strategy that turns a column's type metadata into an IColumnType, using the global config and a
 * type registry; the result must not be null.
 */
package com.renrelin.mp.bbc.code.generator.type;

import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.model.EntityField;
import com.renrelin.mp.bbc.code.generator.config.rules.IColumnType;

import org.jetbrains.annotations.NotNull;

public interface ITypeConvertHandler {
    @NotNull
    IColumnType convert(GlobalConfig config, TypeRegistry typeRegistry, EntityField.MetaInfo typeMetaInfo);
}
