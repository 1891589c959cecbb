/*
 * Holds generator-wide settings. The nested Builder writes straight into one instance and hands
 * that same instance back from build. Anything left unset keeps its default: open directory on,
 * empty author, ONLY_DATE, project demo at 1.0.0-SNAPSHOT, and a fresh ProjectPathResolver. Other
 * config parts read the values through the getters. The output directory is resolved at read time,
 * so it follows whichever resolver is in place then.
 */
package com.renrelin.mp.bbc.code.generator.config;

import com.renrelin.mp.bbc.code.generator.config.rules.DateType;
import com.renrelin.mp.bbc.code.generator.gen.ProjectPathResolver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * 全局配置：输出目录、作者、工程名称与版本、文档注解、时间类型等。
 * 只能通过 Builder 创建。
 */
public class GlobalConfig {

    /**
     * Private, so instances come only from the Builder.
     */
    private GlobalConfig() {
    }

    /**
     * 生成文件的输出目录，默认取路径解析器的源码路径
     */
    private String outputDir;

    /**
     * 是否覆盖已有文件（pom、测试配置、schema 等未单独配置覆盖策略的文件使用此开关）
     */
    private boolean fileOverride;

    /**
     * 生成后是否打开输出目录
     */
    private boolean open = true;

    /**
     * Defaults to empty rather than null, so templates can print it without a null check.
     */
    private String author = "";

    private boolean kotlin;

    private boolean swagger;

    private boolean springdoc;

    private DateType dateType = DateType.ONLY_DATE;

    /**
     * 注释中日期的格式
     */
    private String commentDate = "yyyy-MM-dd";

    /**
     * 工程名称，用作生成的各模块 artifactId 的前缀
     */
    private String projectName = "demo";

    private String projectVersion = "1.0.0-SNAPSHOT";

    private ProjectPathResolver projectPathResolver = new ProjectPathResolver();

    public String getOutputDir() {
        // Without an explicit outputDir, the resolver's source path is read on each call, so
        // replacing the resolver also moves the default output directory.
        return outputDir == null ? projectPathResolver.getSourcePath() : outputDir;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    public boolean isOpen() {
        return open;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isKotlin() {
        return kotlin;
    }

    public boolean isSwagger() {
        return swagger;
    }

    public boolean isSpringdoc() {
        return springdoc;
    }

    @NotNull
    public DateType getDateType() {
        return dateType;
    }

    /**
     * 按 commentDate 格式化的当前日期
     */
    @NotNull
    public String getCommentDate() {
        // Each call formats the current time with a new SimpleDateFormat. No formatter is shared
        // between threads, and two calls can give different days if they straddle midnight.
        return new SimpleDateFormat(commentDate).format(new Date());
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    @NotNull
    public ProjectPathResolver getProjectPathResolver() {
        return projectPathResolver;
    }

    /**
     * 全局配置构建器
     */
    public static class Builder implements IConfigBuilder<GlobalConfig> {

        /**
         * The single instance every builder method mutates.
         */
        private final GlobalConfig globalConfig;

        public Builder() {
            this.globalConfig = new GlobalConfig();
        }

        /**
         * 覆盖已有文件
         */
        public Builder fileOverride() {
            this.globalConfig.fileOverride = true;
            return this;
        }

        /**
         * 生成后不打开输出目录
         */
        public Builder disableOpenDir() {
            this.globalConfig.open = false;
            return this;
        }

        /**
         * Overrides the resolver-based default of getOutputDir. The path is stored as given,
         * without checks.
         */
        public Builder outputDir(@NotNull String outputDir) {
            this.globalConfig.outputDir = outputDir;
            return this;
        }

        public Builder author(String author) {
            this.globalConfig.author = author;
            return this;
        }

        /**
         * 实体属性生成 Swagger2 注解
         */
        public Builder enableSwagger() {
            this.globalConfig.swagger = true;
            return this;
        }

        /**
         * 实体属性生成 Springdoc 注解
         */
        public Builder enableSpringdoc() {
            this.globalConfig.springdoc = true;
            return this;
        }

        public Builder dateType(@NotNull DateType dateType) {
            this.globalConfig.dateType = dateType;
            return this;
        }

        public Builder projectName(@NotNull String projectName) {
            this.globalConfig.projectName = projectName;
            return this;
        }

        public Builder projectVersion(@NotNull String projectVersion) {
            this.globalConfig.projectVersion = projectVersion;
            return this;
        }

        public Builder projectPathResolver(@NotNull ProjectPathResolver projectPathResolver) {
            this.globalConfig.projectPathResolver = projectPathResolver;
            return this;
        }

        @Override
        public GlobalConfig build() {
            // Returns the same object without copying, so repeated build calls share it, and
            // builder calls made after build still change it.
            return this.globalConfig;
        }
    }
}
