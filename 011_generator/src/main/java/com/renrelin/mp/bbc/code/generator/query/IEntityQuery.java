/*
 * Supplies the entities for code generation as a non-null list of EntityInfo.
 */
package com.renrelin.mp.bbc.code.generator.query;

import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IEntityQuery {

    /**
     * 查询实体
     */
    @NotNull
    List<EntityInfo> queryEntity();
}
