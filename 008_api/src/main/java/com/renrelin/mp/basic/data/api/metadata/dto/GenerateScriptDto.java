/*
 * Carries the input for generating database scripts from released entity versions. Two lists of
 * entity code and version pairs split the request into full and incremental generation, and the
 * script type selects the output format.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.DbScriptType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "生成脚本参数")
public class GenerateScriptDto {
    /**
     * 全量生成的版本
     */
    @Schema(title = "全量生成的版本")
    private List<EntityReleaseInfo> all;
    /**
     * 增量生成的版本
     */
    @Schema(title = "增量生成的版本")
    private List<EntityReleaseInfo> increment;

    /**
     * 脚本类型
     */
    @Schema(title = "脚本类型，目前只支持LIQUIBASE")
    private DbScriptType scriptType = DbScriptType.LIQUIBASE;

    /**
     * Defaults to LIQUIBASE when the request leaves the field out. An explicit null overrides that
     * default.
     */
    public DbScriptType getScriptType() {
        return scriptType;
    }

    public void setScriptType(DbScriptType scriptType) {
        this.scriptType = scriptType;
    }

    /**
     * Neither list is initialized or validated, so either may be null or empty.
     */
    public List<EntityReleaseInfo> getAll() {
        return all;
    }

    public void setAll(List<EntityReleaseInfo> all) {
        this.all = all;
    }

    public List<EntityReleaseInfo> getIncrement() {
        return increment;
    }

    public void setIncrement(List<EntityReleaseInfo> increment) {
        this.increment = increment;
    }

    /**
     * Names one released entity version by entity code and version string. Neither field carries a
     * constraint, so both may be null.
     */
    @Schema(title = "版本信息")
    public static class EntityReleaseInfo {
        @Schema(title = "实体编码")
        private String entityCode;
        @Schema(title = "版本号")
        private String version;

        public String getEntityCode() {
            return entityCode;
        }

        public void setEntityCode(String entityCode) {
            this.entityCode = entityCode;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
