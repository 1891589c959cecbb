/*
 * Carries the global settings for one generator run: the database connection, the table selection
 * by include, exclude and prefix lists, package and project naming, the overwrite and API
 * documentation flags, a date type and an optional type converter. Values are gathered in the
 * nested MpCodeGenConfigBuilder, and build() passes them all at once to the package-private
 * constructor. Lombok's @Getter and @Setter add accessors for the fields, so a built object can
 * still be changed afterwards. The hand-written getDateType takes the place of the generated
 * getter so it can fall back to ONLY_DATE when no date type was set.
 */
package com.renrelin.mp.bbc.code.generator.config;

import com.renrelin.mp.bbc.code.generator.config.rules.DateType;
import com.renrelin.mp.bbc.code.generator.type.ITypeConvertHandler;
import lombok.Getter;
import lombok.Setter;

/**
 * MpCodeGenConfig: MP代码生成配置类
 * 包含代码生成器的全局配置信息，如数据库连接、项目设置、包结构等
 */
@Getter
@Setter
public class MpCodeGenConfig {

    /**
     * 作者信息
     */
    private String author;

    /**
     * 是否需要在生成的控制器上添加SpringDoc注解
     * 用于API文档生成
     */
    private boolean springdoc = true;

    /**
     * 是否使用Swagger
     */
    private boolean swagger = false;

    /**
     * 代码生成的基础包路径
     */
    private String basePackage = "com.mp.bc.demo";

    /**
     * 是否覆盖已经存在的文件
     */
    private boolean fileOverride;

    /**
     * 需要包含的表名
     * 如: new String[] { "user", "order", "config" }
     */
    private String[] includeTables = {};

    /**
     * 需要排除的表名
     * 如: new String[] { "user", "order", "config" }
     */
    private String[] excludeTables = {};

    /**
     * 表前缀，可指定多个
     * 如: new String[] { "t_mp", "t" }
     */
    private String[] tablePrefix = {};

    /**
     * 数据库jdbc连接
     */
    private String jdbcUrl;

    /**
     * 数据库连接用户名
     */
    private String userName;

    /**
     * 数据库连接密码
     */
    private String password;

    /**
     * 时间类型，未设置时为ONLY_DATE
     * Type: {@link DateType}
     */
    private DateType dateType;

    /**
     * 自定义字段类型转换处理器
     * 可用于将数据库中的特定类型映射到自定义类型
     */
    private ITypeConvertHandler typeConvertHandler;

    /**
     * 项目基础路径
     */
    private String baseProjectPath;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 项目版本
     */
    private String projectVersion;

    /**
     * 包构造器
     * 仅对包访问级别可用，通过builder模式构建配置实例
     */
    MpCodeGenConfig(String author, boolean springdoc, boolean swagger, String basePackage, boolean fileOverride,
                    String[] includeTables, String[] excludeTables, String[] tablePrefix,
                    String jdbcUrl, String userName, String password, DateType dateType,
                    ITypeConvertHandler typeConvertHandler, String baseProjectPath,String projectName,String projectVersion) {
        // This is the only constructor, and it assigns every field, so the field initializers
        // above are always overwritten. The defaults that take effect are the builder's. Arrays
        // and the handler are stored as passed, without copying.
        this.author = author;
        this.springdoc = springdoc;
        this.swagger = swagger;
        this.basePackage = basePackage;
        this.fileOverride = fileOverride;
        this.includeTables = includeTables;
        this.excludeTables = excludeTables;
        this.tablePrefix = tablePrefix;
        this.jdbcUrl = jdbcUrl;
        this.userName = userName;
        this.password = password;
        this.dateType = dateType;
        this.typeConvertHandler = typeConvertHandler;
        this.baseProjectPath = baseProjectPath;
        this.projectName = projectName;
        this.projectVersion = projectVersion;
    }

    /**
     * 获取日期类型配置
     * 如果未设置，默认使用ONLY_DATE
     *
     * @return 日期类型配置
     */
    public DateType getDateType() {
        // The null fallback lives only in this getter. The field itself stays null, so a builder
        // that never called dateType() still reports ONLY_DATE here.
        return dateType == null ? DateType.ONLY_DATE : dateType;
    }

    /**
     * 获取配置构建器
     *
     * @return MpCodeGenConfigBuilder实例
     */
    public static MpCodeGenConfigBuilder builder() {
        // Each call returns a new builder that starts from the default values below.
        return new MpCodeGenConfigBuilder();
    }

    /**
     * 配置构建器，默认值与配置类字段默认值一致
     */
    public static class MpCodeGenConfigBuilder {

        /**
         * These builder defaults match the config class's field initializers: springdoc on,
         * swagger off, base package "com.mp.bc.demo", empty table arrays, and null or false for
         * everything else.
         */
        private String author;
        private boolean springdoc = true;
        private boolean swagger = false;
        private String basePackage = "com.mp.bc.demo";
        private boolean fileOverride;
        private String[] includeTables = {};
        private String[] excludeTables = {};
        private String[] tablePrefix = {};
        private String jdbcUrl;
        private String userName;
        private String password;
        private DateType dateType;
        private ITypeConvertHandler typeConvertHandler;
        private String baseProjectPath;
        private String projectName;
        private String projectVersion;

        /**
         * Package-private, so code outside this package gets a builder through
         * MpCodeGenConfig.builder().
         */
        MpCodeGenConfigBuilder() {
        }

        public MpCodeGenConfigBuilder author(String author) {
            this.author = author;
            return this;
        }

        public MpCodeGenConfigBuilder springdoc(boolean springdoc) {
            this.springdoc = springdoc;
            return this;
        }

        public MpCodeGenConfigBuilder swagger(boolean swagger) {
            this.swagger = swagger;
            return this;
        }

        public MpCodeGenConfigBuilder basePackage(String basePackage) {
            this.basePackage = basePackage;
            return this;
        }

        public MpCodeGenConfigBuilder fileOverride(boolean fileOverride) {
            this.fileOverride = fileOverride;
            return this;
        }

        /**
         * Varargs. includeTables() with no arguments stores an empty array, includeTables("user",
         * "order") stores a two-element array, and passing a null array replaces the empty default
         * with null.
         */
        public MpCodeGenConfigBuilder includeTables(String... includeTables) {
            this.includeTables = includeTables;
            return this;
        }

        public MpCodeGenConfigBuilder excludeTables(String... excludeTables) {
            this.excludeTables = excludeTables;
            return this;
        }

        /**
         * Several prefixes may be given at once, e.g. tablePrefix("t_mp", "t"). This only stores
         * them; nothing here strips them from table names.
         */
        public MpCodeGenConfigBuilder tablePrefix(String... tablePrefix) {
            this.tablePrefix = tablePrefix;
            return this;
        }

        public MpCodeGenConfigBuilder jdbcUrl(String jdbcUrl) {
            this.jdbcUrl = jdbcUrl;
            return this;
        }

        public MpCodeGenConfigBuilder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public MpCodeGenConfigBuilder password(String password) {
            this.password = password;
            return this;
        }

        /**
         * Leaving this unset keeps null, which getDateType later reports as ONLY_DATE.
         */
        public MpCodeGenConfigBuilder dateType(DateType dateType) {
            this.dateType = dateType;
            return this;
        }

        /**
         * Sets typeConvertHandler. If this is never called the handler stays null, because the
         * builder has no default for it.
         */
        public MpCodeGenConfigBuilder typeConvert(ITypeConvertHandler typeConvertHandler) {
            this.typeConvertHandler = typeConvertHandler;
            return this;
        }

        public MpCodeGenConfigBuilder baseProjectPath(String baseProjectPath) {
            this.baseProjectPath = baseProjectPath;
            return this;
        }

        public MpCodeGenConfigBuilder projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public MpCodeGenConfigBuilder projectVersion(String projectVersion) {
            this.projectVersion = projectVersion;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs. Those configs share the same array instances, since nothing is
         * copied.
         */
        public MpCodeGenConfig build() {
            return new MpCodeGenConfig(author, springdoc, swagger, basePackage, fileOverride, includeTables,
                    excludeTables, tablePrefix, jdbcUrl, userName, password, dateType, typeConvertHandler,
                    baseProjectPath, projectName, projectVersion);
        }
    }
}
