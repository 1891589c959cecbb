/*
 * Turns an MpCodeGenConfig into one run of FastAutoGenerator, which reads table metadata over JDBC
 * and writes the generated files. execute builds the data source settings from the config's URL
 * and credentials. It then passes three callbacks to the generator: globalConfig for dates, output
 * location, author and annotation flags; a package step that roots all output at the base package;
 * and strategyConfig for table selection, ignored columns and per-builder overwriting. main is a
 * runnable sample that fills a config for a local MySQL schema and calls execute.
 */
package com.renrelin.mp.bbc.code.generator;

import com.renrelin.mp.bbc.code.generator.config.DataSourceConfig;
import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.MpCodeGenConfig;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.rules.DateType;
import com.renrelin.mp.bbc.code.generator.gen.FastAutoGenerator;
import com.renrelin.mp.bbc.code.generator.gen.ProjectPathResolver;
import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.bc.dal.model.Entity;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

public class MpCodeGenerator {
    public static void main(String[] args) {
        // The sample generates only tables matching ^bd_.*$, registers bd_ as the table prefix,
        // and turns on fileOverride.
        MpCodeGenConfig codeGenConfig = MpCodeGenConfig.builder()
                .jdbcUrl("jdbc:mysql://localhost:3306/cby_mp_test_bdc?serverTimezone=Asia/Shanghai")
                .userName("cby_mp_test")
                .password("<DB_PASSWORD>")
                .basePackage("com.renrelin.mp.demo")
                .fileOverride(true)
                .springdoc(true)
                .author("xxx")
                .dateType(DateType.ONLY_DATE)
                .tablePrefix("bd_")
                .includeTables("^bd_.*$")
                .build();
        execute(codeGenConfig);
    }

    public static void execute(MpCodeGenConfig config) {
        DataSourceConfig.Builder dataSourceConfigBuilder = new DataSourceConfig.Builder(config.getJdbcUrl(), config.getUserName(), config.getPassword());
        // The type converter is optional. When it is absent, the data source config keeps a null
        // handler.
        if (config.getTypeConvertHandler() != null) {
            dataSourceConfigBuilder.typeConvertHandler(config.getTypeConvertHandler());
        }

        // The callbacks only set up builders. Nothing reads the database or writes files until the
        // final execute().
        FastAutoGenerator.create(dataSourceConfigBuilder)
                //全局配置
                .globalConfig(builder -> globalConfig(config, builder))
                .packageConfig(builder -> builder.parent(config.getBasePackage()))
                //配置策略
                .strategyConfig(builder -> strategyConfig(config, builder))
                .execute();
    }

    private static void globalConfig(MpCodeGenConfig config, GlobalConfig.Builder builder) {
        builder.dateType(config.getDateType());
        if (config.isFileOverride()) {
            builder.fileOverride();
        }

        // refreshBaseProjectPath must run before getSourcePath so the output directory reflects a
        // custom baseProjectPath. The same resolver is also passed to the builder, so later path
        // lookups use the same base.
        ProjectPathResolver projectPathResolver = new ProjectPathResolver();
        if (StringUtils.isNotBlank(config.getBaseProjectPath())) {
            projectPathResolver.refreshBaseProjectPath(config.getBaseProjectPath());
        }
        builder.projectPathResolver(projectPathResolver);
        builder.outputDir(projectPathResolver.getSourcePath());
        // A blank project name or version leaves the builder's own values untouched.
        if (StringUtils.isNotBlank(config.getProjectName())) {
            builder.projectName(config.getProjectName());
        }
        if (StringUtils.isNotBlank(config.getProjectVersion())) {
            builder.projectVersion(config.getProjectVersion());
        }
        builder.author(config.getAuthor());
        // The Swagger and Springdoc flags are checked independently, so both annotation sets can
        // be enabled at once.
        if (config.isSwagger()) {
            //实体属性 Swagger2 注解
            builder.enableSwagger();
        }
        if (config.isSpringdoc()) {
            //实体属性 Springdoc 注解
            builder.enableSpringdoc();
        }

        // 不需要自动打开代码文件目录
        builder.disableOpenDir();
    }

    /**
     * Every non-synthetic field declared on the four base entity classes or inherited by them is
     * turned into an ignored column name by Strings.underscoreName. FieldUtils.getAllFieldsList
     * walks superclasses, and distinct drops names that appear in more than one class. Synthetic
     * fields are skipped because they are not declared in source.
     */
    private static void strategyConfig(MpCodeGenConfig config, StrategyConfig.Builder builder) {
        //需要排除的忽略字段
        List<String> allFields = Stream.of(
                        FieldUtils.getAllFieldsList(Entity.class),
                        FieldUtils.getAllFieldsList(BusinessEntity.class),
                        FieldUtils.getAllFieldsList(BusinessEntityWithAppInstance.class),
                        FieldUtils.getAllFieldsList(BusinessEntityWithTenant.class)
                ).flatMap(Collection::stream)
                .filter(f -> !f.isSynthetic())
                .map(field -> Strings.underscoreName(field.getName()))
                .distinct()
                .collect(Collectors.toList());
        // deleted 未收录，增加
        allFields.add("deleted");

        //设置需要生成的数据表名，可包含正则，表前缀
        builder.addTablePrefix(config.getTablePrefix());
        // The include and exclude patterns are forwarded exactly as configured. The sample's
        // include value is a regular expression.
        builder.addInclude(config.getIncludeTables());
        builder.addExclude(config.getExcludeTables());

        // Ignored columns are applied whether or not fileOverride is set.
        builder.entityBuilder().addIgnoreColumns(allFields);
        // With fileOverride false, no builder overwrites existing files.
        if (config.isFileOverride()) {
            // Overwriting is enabled here on each output builder and also globally in
            // globalConfig. Both are driven by the same isFileOverride flag.
            builder.entityBuilder()
                    .enableFileOverride();
            //覆盖已生成文件
            builder.serviceBuilder().enableFileOverride();
            builder.mapperBuilder().enableFileOverride();
            builder.controllerBuilder().enableFileOverride();
            builder.controllerTestBuilder().enableFileOverride();
            builder.starterAutoConfigurationBuilder().enableFileOverride();
            builder.createDtoBuilder().enableFileOverride();
            builder.modifyDtoBuilder().enableFileOverride();
            builder.pageDtoBuilder().enableFileOverride();
            builder.queryBuilder().enableFileOverride();
            builder.voBuilder().enableFileOverride();
            builder.listVoBuilder().enableFileOverride();
            builder.apiBuilder().enableFileOverride();
            builder.apiTestBuilder().enableFileOverride();
            builder.feignServiceBuilder().enableFileOverride();
            builder.feignServiceTestBuilder().enableFileOverride();
            builder.clientBuilder().enableFileOverride();
            builder.applicationServiceBuilder().enableFileOverride();
            builder.applicationServiceTestBuilder().enableFileOverride();
            builder.contextBeanConfigurationBuilder().enableFileOverride();
            builder.feignAutoConfigurationBuilder().enableFileOverride();
            builder.applicationBuilder().enableFileOverride();
            builder.bootstrapYmlBuilder().enableFileOverride();
            builder.logbackSpringXmlBuilder().enableFileOverride();
            builder.liquibaseBuilder().enableFileOverride();
            builder.liquibaseMasterBuilder().enableFileOverride();
        }
    }
}
