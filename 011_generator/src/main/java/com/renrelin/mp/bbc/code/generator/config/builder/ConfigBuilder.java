/*
 * Gathers the generator's configs and fills any null one, except the data source config, with a
 * GeneratorBuilder default. The constructor then computes the output directory of the OutputFile
 * entries. A Java output's directory is its module path plus source root plus the package
 * registered under a key derived from the OutputFile name. Resources, poms and the frontend use
 * fixed directories. Paths given in PackageConfig's path info replace the computed ones. Table
 * info is read lazily, on the first request, through the query class named by the data source
 * config; that class is constructed with this builder, so it can read every config exposed here.
 */
package com.renrelin.mp.bbc.code.generator.config.builder;

import com.renrelin.mp.bbc.code.generator.config.DataSourceConfig;
import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.OutputFile;
import com.renrelin.mp.bbc.code.generator.config.PackageConfig;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.TemplateConfig;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.gen.ProjectPathResolver;
import com.renrelin.mp.bbc.code.generator.query.IEntityQuery;
import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * 汇总各项配置，按工程的模块结构计算每类输出文件的目录，并查询要生成的表信息。
 * <p>
 * 模块结构：工程名-api（DTO、VO、Api）、-context（实体、仓库、服务、应用服务、Liquibase）、
 * -starter（控制器、自动配置）、-feign-starter（Feign 客户端与服务）、-server（启动类与配置）。
 * 目录中的 {entityPackage} 在输出时按实体替换。
 */
public class ConfigBuilder {

    private static final String MAIN_JAVA = "src/main/java";
    private static final String TEST_JAVA = "src/test/java";
    private static final String MAIN_RESOURCES = "src/main/resources";
    private static final String TEST_RESOURCES = "src/test/resources";
    private static final String META_INF = MAIN_RESOURCES + "/META-INF";
    private static final String LIQUIBASE_DIR = MAIN_RESOURCES + "/liquibase";

    private final PackageConfig packageConfig;
    private final DataSourceConfig dataSourceConfig;
    private final StrategyConfig strategyConfig;
    private final TemplateConfig templateConfig;
    private final GlobalConfig globalConfig;

    /**
     * The EnumMap keeps entries in OutputFile declaration order. It is filled once during
     * construction.
     */
    private final Map<OutputFile, String> pathInfo = new EnumMap<>(OutputFile.class);

    /**
     * Stays null until the first getTableInfoList call, then holds the cached result.
     */
    private List<EntityInfo> tableInfoList;

    public ConfigBuilder(PackageConfig packageConfig, @NotNull DataSourceConfig dataSourceConfig, StrategyConfig strategyConfig,
                         TemplateConfig templateConfig, GlobalConfig globalConfig) {
        this.dataSourceConfig = dataSourceConfig;
        // Each null config is replaced by a GeneratorBuilder default. The data source config has
        // no fallback and must be given.
        this.strategyConfig = Optional.ofNullable(strategyConfig).orElseGet(GeneratorBuilder::strategyConfig);
        this.globalConfig = Optional.ofNullable(globalConfig).orElseGet(GeneratorBuilder::globalConfig);
        this.templateConfig = Optional.ofNullable(templateConfig).orElseGet(GeneratorBuilder::templateConfig);
        this.packageConfig = Optional.ofNullable(packageConfig).orElseGet(GeneratorBuilder::packageConfig);
        // Runs last, because computing paths reads globalConfig and packageConfig, which must
        // already be assigned.
        initPathInfo();
    }

    private void initPathInfo() {
        ProjectPathResolver resolver = globalConfig.getProjectPathResolver();
        String projectName = globalConfig.getProjectName();
        // Each module directory comes from the resolver, given the project name and a suffix such
        // as -api.
        String project = resolver.getProjectPath(projectName);
        String api = resolver.getModulePath(projectName, "-api");
        String context = resolver.getModulePath(projectName, "-context");
        String starter = resolver.getModulePath(projectName, "-starter");
        String feign = resolver.getModulePath(projectName, "-feign-starter");
        String server = resolver.getModulePath(projectName, "-server");

        // DTOs, VOs and the Api interface go to the api module's main sources; only the Api test
        // goes to its test sources.
        putJavaPath(OutputFile.CREATE_DTO, api, MAIN_JAVA);
        putJavaPath(OutputFile.MODIFY_DTO, api, MAIN_JAVA);
        putJavaPath(OutputFile.PAGE_DTO, api, MAIN_JAVA);
        putJavaPath(OutputFile.VO, api, MAIN_JAVA);
        putJavaPath(OutputFile.LIST_VO, api, MAIN_JAVA);
        putJavaPath(OutputFile.MIN_VO, api, MAIN_JAVA);
        putJavaPath(OutputFile.BASE_VO, api, MAIN_JAVA);
        putJavaPath(OutputFile.API, api, MAIN_JAVA);
        putJavaPath(OutputFile.API_TEST, api, TEST_JAVA);

        putJavaPath(OutputFile.ENTITY, context, MAIN_JAVA);
        putJavaPath(OutputFile.SERVICE, context, MAIN_JAVA);
        putJavaPath(OutputFile.SERVICE_IMPL, context, MAIN_JAVA);
        putJavaPath(OutputFile.QUERY, context, MAIN_JAVA);
        putJavaPath(OutputFile.MAPPER, context, MAIN_JAVA);
        // XML 与接口放在一起，context 的 pom 把 src/main/java 下的 xml 作为资源打包
        putJavaPath(OutputFile.XML, context, MAIN_JAVA);
        putJavaPath(OutputFile.APPLICATION_SERVICE, context, MAIN_JAVA);
        putJavaPath(OutputFile.APPLICATION_SERVICE_TEST, context, TEST_JAVA);
        putJavaPath(OutputFile.CONTEXT_BEAN_CONFIGURATION, context, MAIN_JAVA);
        // Schema SQL and test properties sit flat in the context module's test resources, with no
        // package path.
        pathInfo.put(OutputFile.SCHEMA_SQL, join(context, TEST_RESOURCES));
        pathInfo.put(OutputFile.APPLICATION_PROPERTIES, join(context, TEST_RESOURCES));
        pathInfo.put(OutputFile.LIQUIBASE_MASTER, join(context, MAIN_RESOURCES));
        // Changelogs go into a liquibase subfolder, while the master file sits at the resources
        // root.
        pathInfo.put(OutputFile.LIQUIBASE, join(context, LIQUIBASE_DIR));

        putJavaPath(OutputFile.CONTROLLER, starter, MAIN_JAVA);
        putJavaPath(OutputFile.CONTROLLER_TEST, starter, TEST_JAVA);
        putJavaPath(OutputFile.STARTER_AUTO_CONFIGURATION, starter, MAIN_JAVA);
        pathInfo.put(OutputFile.STARTER_AUTO_SPRING_FACTORIES, join(starter, META_INF));

        putJavaPath(OutputFile.CLIENT, feign, MAIN_JAVA);
        putJavaPath(OutputFile.FEIGN_SERVICE, feign, MAIN_JAVA);
        putJavaPath(OutputFile.FEIGN_SERVICE_TEST, feign, TEST_JAVA);
        putJavaPath(OutputFile.FEIGN_AUTO_CONFIGURATION, feign, MAIN_JAVA);
        pathInfo.put(OutputFile.FEIGN_AUTO_SPRING_FACTORIES, join(feign, META_INF));

        putJavaPath(OutputFile.APPLICATION, server, MAIN_JAVA);
        pathInfo.put(OutputFile.BOOTSTRAP_YML, join(server, MAIN_RESOURCES));
        pathInfo.put(OutputFile.LOGBACK_SPRING_XML, join(server, MAIN_RESOURCES));

        // PARENT uses the parent package itself under the context module, not a package-info key.
        // A null parent leaves just the context main source path.
        pathInfo.put(OutputFile.PARENT, join(context, MAIN_JAVA, packageToPath(packageConfig.getParent())));
        pathInfo.put(OutputFile.PARENT_POM_XML, project);
        pathInfo.put(OutputFile.API_POM_XML, api);
        pathInfo.put(OutputFile.CONTEXT_POM_XML, context);
        pathInfo.put(OutputFile.STARTER_POM_XML, starter);
        pathInfo.put(OutputFile.FEIGN_POM_XML, feign);
        pathInfo.put(OutputFile.SERVER_POM_XML, server);
        // The frontend gets only a module directory, with no source root or package path.
        pathInfo.put(OutputFile.FRONTEND, resolver.getModulePath(projectName, "-frontend"));

        // 包配置中显式给出的目录优先
        Map<OutputFile, String> customPathInfo = packageConfig.getPathInfo();
        if (customPathInfo != null) {
            // putAll runs last, so any key in the custom map wins over the computed path, while
            // keys absent from it keep theirs.
            pathInfo.putAll(customPathInfo);
        }
    }

    /**
     * 以包信息中同名键的包计算目录，如 OutputFile.MAPPER 取键 Repository
     */
    private void putJavaPath(OutputFile outputFile, String module, String sourceDir) {
        // If the lookup gives null, packageToPath yields an empty part that join skips, leaving
        // the file directly in the source root.
        String packageName = packageConfig.getPackageInfo(packageKey(outputFile));
        pathInfo.put(outputFile, join(module, sourceDir, packageToPath(packageName)));
    }

    private static String packageKey(OutputFile outputFile) {
        // MAPPER and SERVICE_IMPL reuse the Repository and Service keys. Every other constant name
        // is turned from UPPER_SNAKE into PascalCase.
        switch (outputFile) {
            case MAPPER:
                return "Repository";
            case SERVICE_IMPL:
                return "Service";
            default:
                StringBuilder key = new StringBuilder();
                // For example, APPLICATION_SERVICE_TEST splits into three parts and becomes
                // ApplicationServiceTest, and CONTEXT_BEAN_CONFIGURATION becomes
                // ContextBeanConfiguration.
                for (String part : outputFile.name().split("_")) {
                    key.append(part.charAt(0)).append(part.substring(1).toLowerCase());
                }
                return key.toString();
        }
    }

    private static String packageToPath(String packageName) {
        // Dots become the platform separator, so com.demo.api becomes com/demo/api on Unix and
        // com\demo\api on Windows.
        return packageName == null ? "" : packageName.replace(".", File.separator);
    }

    /**
     * Joins parts with the platform separator. For example, join("a", "", "b/c") gives a/b/c on
     * Unix.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Skipping null and empty parts prevents doubled separators and a leading separator.
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(File.separator);
            }
            // Slashes inside a part, such as src/main/java, are converted too, so the result uses
            // one separator style throughout.
            sb.append(part.replace("/", File.separator));
        }
        return sb.toString();
    }

    /**
     * 要生成的表信息，首次调用时按数据源配置的查询类读取
     */
    @NotNull
    public List<EntityInfo> getTableInfoList() {
        // The check is for null, so an empty result is cached as well and only the first call
        // queries.
        if (tableInfoList == null) {
            Class<? extends IEntityQuery> queryClass = dataSourceConfig.getDatabaseQueryClass();
            try {
                // The query class needs a public constructor taking a ConfigBuilder. A missing
                // constructor, or an exception thrown inside it, is rethrown as BaseException
                // naming the class.
                IEntityQuery query = queryClass.getConstructor(ConfigBuilder.class).newInstance(this);
                // The result is copied into a new ArrayList, so the cached list can be modified
                // whatever type queryEntity returned.
                tableInfoList = new ArrayList<>(query.queryEntity());
            } catch (ReflectiveOperationException e) {
                throw new BaseException("创建表信息查询类失败: " + queryClass.getName(), e);
            }
        }
        return tableInfoList;
    }

    @NotNull
    public Map<OutputFile, String> getPathInfo() {
        // Returns the live map, so changes made by a caller are seen by every later reader.
        return pathInfo;
    }

    @NotNull
    public PackageConfig getPackageConfig() {
        return packageConfig;
    }

    @NotNull
    public DataSourceConfig getDataSourceConfig() {
        return dataSourceConfig;
    }

    @NotNull
    public StrategyConfig getStrategyConfig() {
        return strategyConfig;
    }

    @NotNull
    public TemplateConfig getTemplateConfig() {
        return templateConfig;
    }

    @NotNull
    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }
}
