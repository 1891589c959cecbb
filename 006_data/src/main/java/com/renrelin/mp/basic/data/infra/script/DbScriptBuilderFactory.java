/*
 * Picks the builder whose supportType equals the requested DbScriptType from the builders it was
 * constructed with, so callers can resolve a script builder by type at run time.
 */
package com.renrelin.mp.basic.data.infra.script;

import com.renrelin.mp.basic.data.api.metadata.DbScriptType;

import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 脚本构造器简单工厂类
 */
public class DbScriptBuilderFactory {

    private final List<DbScriptBuilder> builders;

    public DbScriptBuilderFactory(List<DbScriptBuilder> builders) {
        this.builders = builders;
    }

    public DbScriptBuilder getBuilder(DbScriptType scriptType) {

        // A null or empty builder list fails with the same exception as a type that no builder
        // supports.
        if (CollectionUtils.isEmpty(builders)) {

            throw new UnsupportedOperationException("not support scriptType:" + scriptType);
        }

        for (DbScriptBuilder builder : builders) {

            // If several builders report the same type, the first one in list order wins.
            if (builder.supportType().equals(scriptType)) {

                return builder;
            }
        }

        throw new UnsupportedOperationException("not support scriptType:" + scriptType);
    }
}
