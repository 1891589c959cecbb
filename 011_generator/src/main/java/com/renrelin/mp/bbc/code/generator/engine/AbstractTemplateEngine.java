/*
 * Generates a multi-module backend project from per-table metadata by rendering templates into
 * files. A subclass supplies the template engine through init, writer and templateFilePath; this
 * class picks each output's path from the ConfigBuilder path map and its template from
 * TemplateConfig, then writes the file unless it already exists and overriding is off. batchOutput
 * drives genBackend, which first renders every per-entity file from a map built by getObjectMap.
 * While doing so it folds each entity's Feign and context-bean data into one shared configMap,
 * then writes the project-wide files that need that combined data. The Maven pom models,
 * dependencies and the H2 schema DDL are built in code rather than taken from configuration.
 * setConfigBuilder or init must run before any output method, since every path, template and
 * override flag is read through getConfigBuilder.
 */
package com.renrelin.mp.bbc.code.generator.engine;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.OutputFile;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.TemplateConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;
import com.renrelin.mp.bbc.code.generator.config.builder.CustomFile;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.Build;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.Dependency;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.DependencyManagement;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.Parent;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.Plugin;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.PluginExecution;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.PluginManagement;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.PomXml;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.Repository;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.RepositoryPolicy;
import com.renrelin.mp.bbc.code.generator.config.builder.pom.Resource;
import com.renrelin.mp.bbc.code.generator.config.model.EntityField;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.keywords.BaseKeyWordsHandler;
import com.renrelin.mp.bbc.code.generator.keywords.H2KeyWordsHandler;
import com.renrelin.mp.bbc.code.generator.util.RuntimeUtils;
import com.renrelin.mp.bc.common.api.exception.BaseException;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.JdbcType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模板引擎抽象类
 *
 */
@SuppressWarnings({"unused", "rawtypes", "DuplicatedCode"})
public abstract class AbstractTemplateEngine {

    // Created per instance with the runtime class, so log lines name the concrete engine subclass
    // rather than this abstract class.
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    // Keys of the shared configMap where genBackend collects data from every entity: two maps of
    // dependencies and two lists of imports, one pair for the Feign auto-configuration and one for
    // the context-bean configuration.
    private static final String FEIGN_AUTO_CONFIG_DEPENDENCIES = "feignAutoConfigDependencies";
    private static final String FEIGN_AUTO_CONFIG_IMPORT_LIST = "feignAutoConfigImport";
    private static final String CONTEXT_BEAN_CONFIG_DEPENDENCIES = "contextBeanConfigDependencies";
    private static final String CONTEXT_BEAN_CONFIG_IMPORT_LIST = "contextBeanConfigImport";
    // Key holding the project name with its first letter upper-cased; several class names are
    // built by appending a suffix constant to this value, e.g. "order" gives
    // "OrderFeignAutoConfiguration".
    private static final String CAPITAL_PROJECT_NAME = "capitalProjectName";
    private static final String FEIGN_AUTO_CONFIGURATION = "FeignAutoConfiguration";
    private static final String CONTEXT_BEAN_CONFIGURATION = "ContextBeanConfiguration";
    private static final String STARTER_AUTO_CONFIGURATION = "StarterAutoConfiguration";
    private static final String APPLICATION = "Application";

    // Fixed file names for the project-wide outputs; only the Liquibase master name is a suffix,
    // prefixed with the project name in outputLiquibaseMaster.
    private static final String SPRING_FACTORIES = "spring.factories";
    private static final String APPLICATION_UNITTEST_PROPERTIES = "application-unittest.properties";
    private static final String SCHEMA_SQL = "schema.sql";
    private static final String LIQUIBASE_MASTER_XML = "-liquibase-master.xml";
    private static final String LIQUIBASE_XML = "00001.xml";
    private static final String BOOTSTRAP_YML = "bootstrap.yml";
    private static final String LOGBACK_SPRING_XML = "logback-spring.xml";
    private static final String POM_XML = "pom.xml";

    // Maven group ids reused across the generated poms.
    private static final String GROUP_MP_BC = "com.renrelin.mp.bc";
    private static final String GROUP_SPRING_BOOT = "org.springframework.boot";
    private static final String GROUP_SPRING_CLOUD = "org.springframework.cloud";
    private static final String GROUP_MAVEN_PLUGIN = "org.apache.maven.plugins";

    // Module name suffixes appended to the project name; the parent pom lists modules with these,
    // and each child pom uses the same suffix as its artifactId, so the two must stay in step.
    private static final String CONTEXT_SUFFIX = "-context";
    private static final String STARTER_SUFFIX = "-starter";
    private static final String FEIGN_STARTER_SUFFIX = "-feign-starter";
    private static final String API_SUFFIX = "-api";
    private static final String SERVER_SUFFIX = "-server";

    private static final String ARTIFACT_ID_SPRING_BOOT_STARTER_TEST = "spring-boot-starter-test";
    // Maven property expression used as the version of sibling-module dependencies, so they follow
    // whatever version the parent pom declares.
    private static final String PROJECT_PARENT_VERSION = "${project.parent.version}";

    // Set by setConfigBuilder; every path, template and override lookup below reads it, so it must
    // be set before any output method runs.
    private ConfigBuilder configBuilder;

    /**
     * 初始化配置
     *
     * @param config 配置信息
     * @return 模板引擎
     */
    @NotNull
    public abstract AbstractTemplateEngine init(@NotNull ConfigBuilder config);

    // Writes one file per CustomFile for the given entity, each named entityName + the custom file
    // name, using the same render map as the entity's other outputs.
    protected void outputCustomFile(@NotNull List<CustomFile> customFiles, @NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // 自定义内容
        String entityName = entityInfo.getEntityName();
        // Default directory for custom files that do not set their own path.
        String parentPath = this.getPathInfo(OutputFile.PARENT, entityInfo);
        customFiles.forEach(file -> {
            // A blank file path on the CustomFile falls back to the parent path.
            String filePath = StringUtils.isNotBlank(file.getFilePath()) ? file.getFilePath() : parentPath;
            // A package name is appended and then every dot in the combined path becomes a
            // separator, e.g. "/out" with package "com.x" gives "/out/com/x".
            if (StringUtils.isNotBlank(file.getPackageName())) {
                filePath = filePath + File.separator + file.getPackageName();
                filePath = filePath.replace(".", File.separator);
            }
            // The entity name is a prefix, so a custom file name of "Dto.java" for entity "User"
            // yields ".../UserDto.java".
            String fileName = filePath + File.separator + entityName + file.getFileName();
            this.outputFile(new File(fileName), objectMap, file.getTemplatePath(), file.isFileOverride());
        });
    }

    /**
     * 输出Entity（实体）
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputEntity(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Skipped entirely when either the entity name or the configured entity path is blank.
        String entityName = entityInfo.getEntityName();
        String entityPath = this.getPathInfo(OutputFile.ENTITY, entityInfo);
        // The entity template is chosen by language: getEntity receives the Kotlin flag, so Java
        // and Kotlin projects get different templates.
        if (StringUtils.isNotBlank(entityName) && StringUtils.isNotBlank(entityPath)) {
            this.getTemplateFilePath(template -> template.getEntity(this.getConfigBuilder().getGlobalConfig().isKotlin())).ifPresent((entity) -> {
                // The path is concatenated into the format pattern and %s takes the entity name,
                // e.g. path "/src/a/entity" and "User" give "/src/a/entity/User.java".
                String entityFile = String.format((entityPath + File.separator + "%s" + this.suffixJavaOrKt()), entityName);
                this.outputFile(new File(entityFile), objectMap, entity, this.getConfigBuilder().getStrategyConfig().entity().isFileOverride());
            });
        }
    }

    /**
     * 输出Mapper/Xml
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputMapper(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // The mapper interface and its XML are written independently: each needs its own non-blank
        // name, path and configured template, and both use the mapper strategy's override flag.
        String mapperPath = this.getPathInfo(OutputFile.MAPPER, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getMapperName()) && StringUtils.isNotBlank(mapperPath)) {
            this.getTemplateFilePath(TemplateConfig::getMapper).ifPresent((mapper) -> {
                String mapperFile = mapperPath + File.separator + entityInfo.getMapperName() + this.suffixJavaOrKt();
                this.outputFile(new File(mapperFile), objectMap, mapper, this.getConfigBuilder().getStrategyConfig().mapper().isFileOverride());
            });
        }
        // The XML file always ends in ".xml", whatever the Kotlin setting.
        String xmlPath = this.getPathInfo(OutputFile.XML, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getXmlName()) && StringUtils.isNotBlank(xmlPath)) {
            this.getTemplateFilePath(TemplateConfig::getXml).ifPresent((xml) -> {
                String xmlFile = xmlPath + File.separator + entityInfo.getXmlName() + ".xml";
                this.outputFile(new File(xmlFile), objectMap, xml, this.getConfigBuilder().getStrategyConfig().mapper().isFileOverride());
            });
        }
    }

    /**
     * 输出ContextBeanConfiguration
     *
     * @param contextBeanConfig 渲染数据
     */
    protected void outputContextBeanConfiguration(Map<String, Object> contextBeanConfig) {
        // Builds the class name from the capitalised project name, e.g. "order" becomes
        // "OrderContextBeanConfiguration"; the map passed in is the shared configMap filled by
        // genBackend.
        String contextBeanConfigurationName = contextBeanConfig.get(CAPITAL_PROJECT_NAME) + CONTEXT_BEAN_CONFIGURATION;
        String contextBeanConfPath = this.getPathInfo(OutputFile.CONTEXT_BEAN_CONFIGURATION);
        // Writes nothing when the path or the context-bean template is not configured.
        if (StringUtils.isNotBlank(contextBeanConfigurationName) && StringUtils.isNotBlank(contextBeanConfPath)) {
            this.getTemplateFilePath(TemplateConfig::getContextBeanConfiguration).ifPresent((templatePath) -> {
                String dtoFile = contextBeanConfPath + File.separator + contextBeanConfigurationName + this.suffixJavaOrKt();
                this.outputFile(new File(dtoFile), contextBeanConfig, templatePath, this.getConfigBuilder().getStrategyConfig().contextBeanConfiguration().isFileOverride());
            });
        }
    }

    /**
     * 输出FeignAutoConfiguration
     *
     * @param feignConfig 渲染数据
     */
    protected void outputFeignAutoConfiguration(Map<String, Object> feignConfig) {
        String feignAutoConfigurationName = feignConfig.get(CAPITAL_PROJECT_NAME) + FEIGN_AUTO_CONFIGURATION;
        String feignAutoConfigurationPath = this.getPathInfo(OutputFile.FEIGN_AUTO_CONFIGURATION);
        if (StringUtils.isNotBlank(feignAutoConfigurationName) && StringUtils.isNotBlank(feignAutoConfigurationPath)) {
            this.getTemplateFilePath(TemplateConfig::getFeignAutoConfiguration).ifPresent((templatePath) -> {
                String dtoFile = feignAutoConfigurationPath + File.separator + feignAutoConfigurationName + this.suffixJavaOrKt();
                this.outputFile(new File(dtoFile), feignConfig, templatePath, this.getConfigBuilder().getStrategyConfig().feignAutoConfiguration().isFileOverride());
            });
        }
        // A spring.factories file is written next to the Feign auto-configuration whenever its
        // template is configured, using the same render map and override flag.
        String feignAutoSpringFactoriesPath = this.getPathInfo(OutputFile.FEIGN_AUTO_SPRING_FACTORIES);
        this.getTemplateFilePath(TemplateConfig::getFeignAutoSpringFactories).ifPresent((templatePath) -> {
            String dtoFile = feignAutoSpringFactoriesPath + File.separator + SPRING_FACTORIES;
            this.outputFile(new File(dtoFile), feignConfig, templatePath, this.getConfigBuilder().getStrategyConfig().feignAutoConfiguration().isFileOverride());
        });
    }

    /**
     * 输出测试包配置文件
     *
     * @param contextBeanConfig 渲染数据
     */
    protected void outputTestProperties(Map<String, Object> contextBeanConfig) {
        // The file name is fixed, so only the path and template decide whether
        // application-unittest.properties is written; it uses the global override flag, not a
        // strategy flag.
        String fileName = APPLICATION_UNITTEST_PROPERTIES;
        String contextBeanConfPath = this.getPathInfo(OutputFile.APPLICATION_PROPERTIES);
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(contextBeanConfPath)) {
            this.getTemplateFilePath(TemplateConfig::getApplicationProperties).ifPresent((templatePath) -> {
                String dtoFile = contextBeanConfPath + File.separator + fileName;
                this.outputFile(new File(dtoFile), contextBeanConfig, templatePath, this.getConfigBuilder().getGlobalConfig().isFileOverride());
            });
        }
    }

    /**
     * 输出测试包schema
     *
     * @param entityInfoList 渲染数据
     */
    protected void outputSchemaSql(List<EntityInfo> entityInfoList) {
        // Writes one schema.sql holding the H2 DDL of every entity, rendered through the template
        // under the single key "ddl".
        String fileName = SCHEMA_SQL;
        String contextBeanConfPath = this.getPathInfo(OutputFile.SCHEMA_SQL);
        StringBuilder sb = new StringBuilder();
        // The DDL is concatenated in entity list order; each entity contributes its own DROP and
        // CREATE statements, ending with a blank line.
        entityInfoList.forEach(entityInfo -> sb.append(generateH2Ddl(entityInfo)));
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(contextBeanConfPath)) {
            this.getTemplateFilePath(TemplateConfig::getSchemaSql).ifPresent((templatePath) -> {
                String dtoFile = contextBeanConfPath + File.separator + fileName;
                // The template sees only the "ddl" entry, not the shared configMap.
                this.outputFile(new File(dtoFile), Collections.singletonMap("ddl", sb.toString()), templatePath, this.getConfigBuilder().getGlobalConfig().isFileOverride());
            });
        }
    }

    /**
     * 输出liquibase的主文件
     *
     * @param config 配置信息
     */
    protected void outputLiquibaseMaster(ConfigBuilder config) {
        // The master changelog is named after the project, e.g. "order" gives
        // "order-liquibase-master.xml", and its template receives only projectName.
        String projectName = config.getGlobalConfig().getProjectName();
        String fileName = projectName + LIQUIBASE_MASTER_XML;
        String path = this.getPathInfo(OutputFile.LIQUIBASE_MASTER);
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(path)) {
            this.getTemplateFilePath(TemplateConfig::getLiquibaseMaster).ifPresent((templatePath) -> {
                String file = path + File.separator + fileName;
                // A fresh map is built, so the master template cannot see entity or configMap
                // data.
                Map<String, Object> params = new HashMap<>(16);
                params.put("projectName", projectName);
                this.outputFile(new File(file), params, templatePath,
                        this.getConfigBuilder().getStrategyConfig().liquibaseMaster().isFileOverride());
            });
        }
    }

    /**
     * 输出表信息liquibase
     *
     * @param config 配置信息
     */
    protected void outputLiquibase(ConfigBuilder config) {
        // The per-table changelog has the fixed name 00001.xml and is rendered from the full table
        // info list under "tables".
        String fileName = LIQUIBASE_XML;
        String path = this.getPathInfo(OutputFile.LIQUIBASE);
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(path)) {
            this.getTemplateFilePath(TemplateConfig::getLiquibase).ifPresent((templatePath) -> {
                String file = path + File.separator + fileName;
                Map<String, Object> params = new HashMap<>(16);
                // The template gets every table at once, so all tables share this one changelog
                // file.
                params.put("tables", config.getTableInfoList());
                this.outputFile(new File(file), params, templatePath,
                        this.getConfigBuilder().getStrategyConfig().liquibase().isFileOverride());
            });
        }
    }

    /**
     * 输出application（应用）
     *
     * @param configMap 渲染数据
     */
    protected void outputApplication(Map<String, Object> configMap) {
        // Class name is the capitalised project name plus "Application", e.g.
        // "OrderApplication.java", written only when the application path and template are both
        // configured.
        String applicationName = configMap.get(CAPITAL_PROJECT_NAME) + APPLICATION;
        String path = this.getPathInfo(OutputFile.APPLICATION);
        if (StringUtils.isNotBlank(applicationName) && StringUtils.isNotBlank(path)) {
            this.getTemplateFilePath(TemplateConfig::getApplication).ifPresent((templatePath) -> {
                String file = path + File.separator + applicationName + this.suffixJavaOrKt();
                this.outputFile(new File(file), configMap, templatePath,
                        this.getConfigBuilder().getStrategyConfig().application().isFileOverride());
            });
        }
    }

    /**
     * 输出bootstrap.yml文件
     *
     * @param configMap 渲染数据
     */
    protected void outputBootstrapYml(Map<String, Object> configMap) {
        // bootstrap.yml and logback-spring.xml below follow the same shape: a fixed file name, the
        // shared configMap as render data, and their own strategy override flags.
        String fileName = BOOTSTRAP_YML;
        String path = this.getPathInfo(OutputFile.BOOTSTRAP_YML);
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(path)) {
            this.getTemplateFilePath(TemplateConfig::getBootstrapYml).ifPresent((templatePath) -> {
                String file = path + File.separator + fileName;
                this.outputFile(new File(file), configMap, templatePath,
                        this.getConfigBuilder().getStrategyConfig().bootstrapYml().isFileOverride());
            });
        }
    }

    /**
     * 输出logbackspringxml文件
     *
     * @param configMap 渲染数据
     */
    protected void outputLogbackSpringXml(Map<String, Object> configMap) {
        // Writes logback-spring.xml from the shared configMap; nothing is written when the path or
        // template is blank.
        String fileName = LOGBACK_SPRING_XML;
        String path = this.getPathInfo(OutputFile.LOGBACK_SPRING_XML);
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(path)) {
            this.getTemplateFilePath(TemplateConfig::getLogbackSpringXml).ifPresent((templatePath) -> {
                String file = path + File.separator + fileName;
                this.outputFile(new File(file), configMap, templatePath,
                        this.getConfigBuilder().getStrategyConfig().logbackSpringXml().isFileOverride());
            });
        }
    }

    /**
     * 输出父级pom.xml文件
     *
     * @param config 配置信息
     */
    protected void outputParentPomXml(ConfigBuilder config) {
        // The supplier runs only after outputPomXml has found a path and a pom template, so the
        // model is built only when it will be written.
        this.outputPomXml(OutputFile.PARENT_POM_XML, () -> {
            PomXml pomXml = new PomXml();
            pomXml.setGroupId(config.getPackageConfig().getParent());
            pomXml.setArtifactId(config.getGlobalConfig().getProjectName());
            pomXml.setVersion(config.getGlobalConfig().getProjectVersion());
            pomXml.setName(pomXml.getArtifactId());
            pomXml.setDescription(pomXml.getArtifactId());
            // The parent pom is an aggregator: packaging pom and one module per suffix, e.g.
            // project "order" lists order-api, order-context, order-starter, order-feign-starter
            // and order-server.
            pomXml.setPackaging("pom");
            // modules start
            pomXml.getModules().add(config.getGlobalConfig().getProjectName() + API_SUFFIX);
            pomXml.getModules().add(config.getGlobalConfig().getProjectName() + CONTEXT_SUFFIX);
            pomXml.getModules().add(config.getGlobalConfig().getProjectName() + STARTER_SUFFIX);
            pomXml.getModules().add(config.getGlobalConfig().getProjectName() + FEIGN_STARTER_SUFFIX);
            pomXml.getModules().add(config.getGlobalConfig().getProjectName() + SERVER_SUFFIX);
            // modules end
            // properties start
            pomXml.getProperties().put("maven.compiler.source", "11");
            pomXml.getProperties().put("maven.compiler.target", "11");
            pomXml.getProperties().put("maven.compiler.encoding", "UTF-8");
            // The compiler plugin below refers to this property by name, so renaming a key here
            // breaks the ${...} reference in the plugin version.
            pomXml.getProperties().put("maven.compiler.version", "3.9.0");
            pomXml.getProperties().put("maven.jacoco.version", "0.8.7");
            pomXml.getProperties().put("maven.surefire.version", "3.0.0-M7");
            pomXml.getProperties().put("maven.javadoc.version", "3.3.1");
            // The server pom's MySQL and tracing-toolkit dependencies use ${mysql.version} and
            // ${skywalking.version}, so these two properties must stay defined in the parent.
            pomXml.getProperties().put("mysql.version", "8.0.33");
            pomXml.getProperties().put("skywalking.version", "8.8.0");
            pomXml.getProperties().put("argLine", "-Dfile.encoding=UTF-8");
            // properties end
            // repository start
            Repository repository = new Repository();
            // A single repository with a fixed id and address is added to the parent pom.
            repository.setId("internal");
            repository.setUrl("https://nexus.internal.example/repository/maven-public/");
            // Snapshot artifacts are enabled on this repository through its snapshots policy.
            RepositoryPolicy snapshots = new RepositoryPolicy();
            snapshots.setEnabled(true);
            repository.setSnapshots(snapshots);
            pomXml.getRepositories().add(repository);
            // repository end
            // dependencyManagement start
            DependencyManagement dependencyManagement = new DependencyManagement();
            // Imported as a pom with import scope in dependencyManagement, so children can declare
            // dependencies without versions; most buildDependency calls below pass no version.
            Dependency mpDependencies = new Dependency();
            mpDependencies.setGroupId("com.renrelin.mp.dep");
            mpDependencies.setArtifactId("mp-dependencies");
            mpDependencies.setVersion("1.10.0");
            mpDependencies.setType("pom");
            mpDependencies.setScope("import");
            dependencyManagement.getDependencies().add(mpDependencies);
            pomXml.setDependencyManagement(dependencyManagement);
            // dependencyManagement end
            // build start
            Build build = new Build();
            PluginManagement pluginManagement = new PluginManagement();
            // Spring Boot's plugin is only placed in pluginManagement with no version, so child
            // modules that declare it inherit the configuration.
            pluginManagement.getPlugins().add(buildPlugin(GROUP_SPRING_BOOT, "spring-boot-maven-plugin", null));
            build.setPluginManagement(pluginManagement);

            // The compiler plugin's source, target and encoding point at the properties set above.
            Plugin mavenCompilerPlugin = buildPlugin(GROUP_MAVEN_PLUGIN, "maven-compiler-plugin", "${maven.compiler.version}");
            mavenCompilerPlugin.getConfiguration().put("source", "${maven.compiler.source}");
            mavenCompilerPlugin.getConfiguration().put("target", "${maven.compiler.target}");
            mavenCompilerPlugin.getConfiguration().put("encoding", "${maven.compiler.encoding}");
            build.getPlugins().add(mavenCompilerPlugin);

            build.getPlugins().add(buildPlugin(GROUP_MAVEN_PLUGIN, "maven-surefire-plugin", "${maven.surefire.version}"));
            Plugin jacocoPlugin = buildPlugin("org.jacoco", "jacoco-maven-plugin", "${maven.jacoco.version}");
            // The first JaCoCo execution has only the prepare-agent goal and no id or phase.
            PluginExecution jacocoPrepareExecution = new PluginExecution();
            jacocoPrepareExecution.getGoals().add("prepare-agent");
            jacocoPlugin.getExecutions().add(jacocoPrepareExecution);
            // The second execution runs the report goal in the test phase under the id "report".
            PluginExecution jacocoReportExecution = new PluginExecution();
            jacocoReportExecution.setId("report");
            jacocoReportExecution.setPhase("test");
            jacocoReportExecution.getGoals().add("report");
            jacocoPlugin.getExecutions().add(jacocoReportExecution);
            build.getPlugins().add(jacocoPlugin);
            build.getPlugins().add(buildPlugin(GROUP_MAVEN_PLUGIN, "maven-javadoc-plugin", "${maven.javadoc.version}"));
            pomXml.setBuild(build);
            // build end
            return pomXml;
        });
    }

    // Shared by every child pom: the parent coordinates copy the parent pom's groupId, artifactId
    // and version, and packaging is set to jar.
    private void initPomXmlParent(PomXml pomXml, ConfigBuilder config) {
        Parent parent = new Parent();
        parent.setGroupId(config.getPackageConfig().getParent());
        parent.setArtifactId(config.getGlobalConfig().getProjectName());
        parent.setVersion(config.getGlobalConfig().getProjectVersion());
        pomXml.setParent(parent);
        pomXml.setPackaging("jar");
    }

    /**
     * 输出-api子级pom.xml文件
     *
     * @param config 配置信息
     */
    protected void outputApiPomXml(ConfigBuilder config) {
        // Child poms set only artifactId, name and description; groupId and version come from the
        // parent set by initPomXmlParent.
        this.outputPomXml(OutputFile.API_POM_XML, () -> {
            PomXml pomXml = new PomXml();
            this.initPomXmlParent(pomXml, config);
            pomXml.setArtifactId(config.getGlobalConfig().getProjectName() + API_SUFFIX);
            pomXml.setName(pomXml.getArtifactId());
            pomXml.setDescription(pomXml.getArtifactId());
            // dependencies start
            pomXml.getDependencies().add(buildDependency(GROUP_MP_BC, "mp-bc-common-api"));
            pomXml.getDependencies().add(buildTestDependency(GROUP_SPRING_BOOT, ARTIFACT_ID_SPRING_BOOT_STARTER_TEST));
            // dependencies end
            return pomXml;
        });
    }

    /**
     * 输出-context子级pom.xml文件
     *
     * @param config 配置信息
     */
    protected void outputContextPomXml(ConfigBuilder config) {
        this.outputPomXml(OutputFile.CONTEXT_POM_XML, () -> {
            PomXml pomXml = new PomXml();
            this.initPomXmlParent(pomXml, config);
            // The context module depends on the sibling api module, declared at the parent's
            // version.
            pomXml.setArtifactId(config.getGlobalConfig().getProjectName() + CONTEXT_SUFFIX);
            pomXml.setName(pomXml.getArtifactId());
            pomXml.setDescription(pomXml.getArtifactId());
            // dependencies start
            pomXml.getDependencies().add(buildDependency(config.getPackageConfig().getParent(), config.getGlobalConfig().getProjectName() + API_SUFFIX, PROJECT_PARENT_VERSION));
            pomXml.getDependencies().add(buildDependency(GROUP_MP_BC, "mp-bc-dal"));
            pomXml.getDependencies().add(buildDependency(GROUP_MP_BC, "mp-bc-cache"));
            pomXml.getDependencies().add(buildDependency(GROUP_MP_BC, "mp-bc-poi"));
            // The dictionary API dependency is added only when at least one entity has a
            // dictionary field, matching the import seeded in initConfigMap.
            boolean hasDictField = config.getTableInfoList().stream().anyMatch(EntityInfo::isHasDictField);
            if (hasDictField) {
                pomXml.getDependencies().add(buildDependency("com.renrelin.mp.bdc", "basic-data-api"));
            }
            pomXml.getDependencies().add(buildDependency("org.liquibase", "liquibase-core"));
            pomXml.getDependencies().add(buildTestDependency(GROUP_SPRING_BOOT, ARTIFACT_ID_SPRING_BOOT_STARTER_TEST));
            pomXml.getDependencies().add(buildTestDependency("com.h2database", "h2"));
            // dependencies end
            // build start
            Build build = new Build();
            Resource xmlResource = new Resource();
            xmlResource.setDirectory("src/main/java");
            xmlResource.getIncludes().add("**/*.xml");
            build.getResources().add(xmlResource);
            // Once resources are listed explicitly Maven no longer uses its default, so
            // src/main/resources is listed again to keep it.
            Resource resource = new Resource();
            resource.setDirectory("src/main/resources");
            build.getResources().add(resource);
            pomXml.setBuild(build);
            // build end
            return pomXml;
        });
    }

    /**
     * 输出-starter子级pom.xml文件
     *
     * @param config 配置信息
     */
    protected void outputStarterPomXml(ConfigBuilder config) {
        // The starter module depends on the context module, so the chain runs server → starter →
        // context → api.
        this.outputPomXml(OutputFile.STARTER_POM_XML, () -> {
            PomXml pomXml = new PomXml();
            this.initPomXmlParent(pomXml, config);
            pomXml.setArtifactId(config.getGlobalConfig().getProjectName() + STARTER_SUFFIX);
            pomXml.setName(pomXml.getArtifactId());
            pomXml.setDescription(pomXml.getArtifactId());
            // dependencies start
            pomXml.getDependencies().add(buildDependency(config.getPackageConfig().getParent(), config.getGlobalConfig().getProjectName() + CONTEXT_SUFFIX, PROJECT_PARENT_VERSION));
            pomXml.getDependencies().add(buildDependency(GROUP_SPRING_BOOT, "spring-boot-starter-web"));
            pomXml.getDependencies().add(buildDependency(GROUP_SPRING_BOOT, "spring-boot-starter-validation"));
            pomXml.getDependencies().add(buildDependency("org.springdoc", "springdoc-openapi-ui"));
            // Auto-configure and the configuration processor are optional, so they do not pass on
            // to modules that depend on the starter.
            pomXml.getDependencies().add(buildOptionalDependency(GROUP_SPRING_BOOT, "spring-boot-autoconfigure"));
            pomXml.getDependencies().add(buildOptionalDependency(GROUP_SPRING_BOOT, "spring-boot-configuration-processor"));
            pomXml.getDependencies().add(buildTestDependency(GROUP_SPRING_BOOT, ARTIFACT_ID_SPRING_BOOT_STARTER_TEST));
            pomXml.getDependencies().add(buildTestDependency("com.h2database", "h2"));
            // dependencies end
            return pomXml;
        });
    }

    /**
     * 输出-feign-starter子级pom.xml文件
     *
     * @param config 配置信息
     */
    protected void outputFeignPomXml(ConfigBuilder config) {
        // The Feign starter depends on the api module, not on context, so clients get the API
        // types without the persistence layer.
        this.outputPomXml(OutputFile.FEIGN_POM_XML, () -> {
            PomXml pomXml = new PomXml();
            this.initPomXmlParent(pomXml, config);
            pomXml.setArtifactId(config.getGlobalConfig().getProjectName() + FEIGN_STARTER_SUFFIX);
            pomXml.setName(pomXml.getArtifactId());
            pomXml.setDescription(pomXml.getArtifactId());
            // dependencies start
            pomXml.getDependencies().add(buildDependency(config.getPackageConfig().getParent(), config.getGlobalConfig().getProjectName() + API_SUFFIX, PROJECT_PARENT_VERSION));
            pomXml.getDependencies().add(buildDependency(GROUP_SPRING_CLOUD, "spring-cloud-starter-openfeign"));
            pomXml.getDependencies().add(buildDependency(GROUP_SPRING_CLOUD, "spring-cloud-loadbalancer"));
            pomXml.getDependencies().add(buildDependency(GROUP_MP_BC, "mp-bc-common"));
            pomXml.getDependencies().add(buildTestDependency(GROUP_SPRING_BOOT, ARTIFACT_ID_SPRING_BOOT_STARTER_TEST));
            // dependencies end
            return pomXml;
        });
    }

    /**
     * 输出-server子级pom.xml文件
     *
     * @param config 配置信息
     */
    protected void outputServerPomXml(ConfigBuilder config) {
        // The server module depends on the starter and adds config, discovery and runtime
        // dependencies.
        this.outputPomXml(OutputFile.SERVER_POM_XML, () -> {
            PomXml pomXml = new PomXml();
            this.initPomXmlParent(pomXml, config);
            pomXml.setArtifactId(config.getGlobalConfig().getProjectName() + SERVER_SUFFIX);
            pomXml.setName(pomXml.getArtifactId());
            pomXml.setDescription(pomXml.getArtifactId());
            // dependencies start
            pomXml.getDependencies().add(buildDependency(config.getPackageConfig().getParent(), config.getGlobalConfig().getProjectName() + STARTER_SUFFIX, PROJECT_PARENT_VERSION));
            // Same dictionary check as the context pom; here the Feign starter of the dictionary
            // service is added.
            boolean hasDictField = config.getTableInfoList().stream().anyMatch(EntityInfo::isHasDictField);
            if (hasDictField) {
                pomXml.getDependencies().add(buildDependency("com.renrelin.mp.bdc", "basic-data-feign-starter"));
            }
            pomXml.getDependencies().add(buildDependency(GROUP_SPRING_CLOUD, "spring-cloud-starter-config"));
            pomXml.getDependencies().add(buildDependency(GROUP_SPRING_CLOUD, "spring-cloud-starter-bootstrap"));
            pomXml.getDependencies().add(buildDependency("com.alibaba.cloud", "spring-cloud-starter-alibaba-nacos-discovery"));
            pomXml.getDependencies().add(buildDependency("com.alibaba.cloud", "spring-cloud-starter-alibaba-nacos-config"));
            // Versioned through the parent's properties, not the imported dependency management.
            pomXml.getDependencies().add(buildDependency("mysql", "mysql-connector-java", "${mysql.version}"));
            pomXml.getDependencies().add(buildDependency("org.apache.skywalking", "apm-toolkit-logback-1.x", "${skywalking.version}"));
            // dependencies end
            return pomXml;
        });
    }

    /**
     * 输出Pom（maven）
     *
     * @param outputFile      输出文件类型
     * @param pomXmlSupplier 回调函数
     */
    protected void outputPomXml(OutputFile outputFile, Supplier<PomXml> pomXmlSupplier) {
        // All poms share one template and the global override flag; outputFile decides which of
        // the six is written by passing its own OutputFile path key.
        String fileName = POM_XML;
        String basePath = this.getPathInfo(outputFile);
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(basePath)) {
            this.getTemplateFilePath(TemplateConfig::getPomXml).ifPresent((templatePath) -> {
                String pomFile = basePath + File.separator + fileName;
                Map<String, Object> params = new HashMap<>(16);
                // The model is placed under "pomXml", the only entry the pom template receives.
                PomXml pomXml = pomXmlSupplier.get();
                params.put("pomXml", pomXml);
                this.outputFile(new File(pomFile), params, templatePath,
                        this.getConfigBuilder().getGlobalConfig().isFileOverride());
            });
        }
    }

    /**
     * 构建普通依赖
     *
     * @param groupId    GroupId
     * @param artifactId ArtifactId
     * @return 依赖
     */
    private Dependency buildDependency(String groupId, String artifactId) {
        // A plain compile dependency with no version, scope or optional flag.
        return buildDependency(groupId, artifactId, null);
    }

    /**
     * 构建Optional依赖
     *
     * @param groupId    GroupId
     * @param artifactId ArtifactId
     * @return 依赖
     */
    private Dependency buildOptionalDependency(String groupId, String artifactId) {
        // Optional is true, version and scope are unset.
        return buildDependency(groupId, artifactId, null, null, true);
    }

    /**
     * 构建Test依赖
     *
     * @param groupId    GroupId
     * @param artifactId ArtifactId
     * @return 依赖
     */
    private Dependency buildTestDependency(String groupId, String artifactId) {
        // Scope is "test", version and optional are unset.
        return buildDependency(groupId, artifactId, null, "test", null);
    }

    /**
     * 构建普通依赖
     *
     * @param groupId    GroupId
     * @param artifactId ArtifactId
     * @param version    指定版本
     * @return 依赖
     */
    private Dependency buildDependency(String groupId, String artifactId, String version) {
        // Version may be a literal or a ${...} property expression; scope and optional are left
        // null.
        return buildDependency(groupId, artifactId, version, null, null);
    }

    /**
     * 构建依赖
     *
     * @param groupId    GroupId
     * @param artifactId ArtifactId
     * @param version    指定版本
     * @param scope      Scope
     * @param optional   Optional
     * @return 依赖
     */
    private Dependency buildDependency(String groupId, String artifactId, String version, String scope, Boolean optional) {
        // Every overload ends here; null stands for "not set" on each field.
        Dependency dependency = new Dependency();
        dependency.setGroupId(groupId);
        dependency.setArtifactId(artifactId);
        dependency.setVersion(version);
        dependency.setScope(scope);
        dependency.setOptional(optional);
        return dependency;
    }

    /**
     * 构建插件
     *
     * @param groupId    GroupId
     * @param artifactId ArtifactId
     * @param version    版本
     * @return 插件
     */
    private Plugin buildPlugin(String groupId, String artifactId, String version) {
        // Plugin with coordinates only; callers add configuration and executions to the returned
        // object.
        Plugin plugin = new Plugin();
        plugin.setGroupId(groupId);
        plugin.setArtifactId(artifactId);
        plugin.setVersion(version);
        return plugin;
    }

    // Identifies column names that are reserved words in H2 and formats them, used only by
    // appendFields.
    BaseKeyWordsHandler keyWordsHandler = new H2KeyWordsHandler();

    // Builds DROP and CREATE TABLE statements for one entity, e.g. table "user" gives "DROP TABLE
    // IF EXISTS user;" then "CREATE TABLE user (", one line per field, the key line, and ");".
    public String generateH2Ddl(EntityInfo entityInfo) {
        StringBuilder sb = new StringBuilder();
        // DROP TABLE if exists
        sb.append("DROP TABLE IF EXISTS ").append(entityInfo.getName()).append(";\n");

        // CREATE TABLE
        sb.append("CREATE TABLE ").append(entityInfo.getName()).append(" (\n");

        // Fields
        for (EntityField field : entityInfo.getAllFields()) {
            // Every field line ends with a comma, so the PRIMARY KEY line that follows is what
            // closes the column list legally.
            appendFields(sb, field);
        }

        // Primary Key
        sb.append("\tPRIMARY KEY (id)"); // assuming the primary key is always 'id'

        // Two extra newlines leave a blank line between tables when outputSchemaSql concatenates
        // them.
        sb.append("\n);");
        sb.append("\n");
        sb.append("\n");
        return sb.toString();
    }

    // Appends one column line: name, H2 type, NOT NULL when the column is not nullable, a quoted
    // DEFAULT when one exists, a COMMENT when remarks are non-empty, then a comma.
    private void appendFields(StringBuilder sb, EntityField field) {
        String columnName = field.getColumnName();
        // Reserved column names are rewritten by the H2 keyword handler; other names pass through
        // unchanged.
        if (keyWordsHandler.isKeyWords(columnName)) {
            columnName = keyWordsHandler.formatColumnAppend(columnName);
        }
        boolean nullable = field.getMetaInfo().isNullable();
        String remarks = field.getMetaInfo().getRemarks();
        String columnDef = field.getMetaInfo().getDefaultValue();
        // BIT defaults read from metadata in the form b'0' or b'1' become plain 0 or 1; any other
        // BIT default is kept as is.
        if (JdbcType.BIT.equals(field.getMetaInfo().getJdbcType()) && columnDef != null) {
            if ("b'0'".equals(columnDef)) {
                columnDef = "0";
            } else if ("b'1'".equals(columnDef)) {
                columnDef = "1";
            }
        }
        sb.append("\t").append(columnName).append(" ");
        sb.append(field.getMetaInfo().getH2Type());
        // NOT NULL is emitted only for non-nullable columns; nullable columns get nothing.
        if (!nullable) {
            sb.append(" NOT NULL");
        }
        if (columnDef != null) {
            // The default is always quoted, with single quotes doubled, e.g. it's becomes 'it''s';
            // a null default adds no clause, an empty one adds ''.
            sb.append(" DEFAULT '").append(columnDef.replace("'", "''")).append("'");
        }
        if (remarks != null && !remarks.isEmpty()) {
            // Null or empty remarks add no COMMENT clause; quotes are escaped the same way as in
            // defaults.
            sb.append(" COMMENT '").append(remarks.replace("'", "''")).append("'");
        }
        sb.append(",\n");
    }

    /**
     * 输出DTO和VO
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputDtoAndVo(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Writes each DTO and VO class on its own: one is written only when both its name and path
        // are non-blank (StringUtils.isNoneBlank) and its template is set.
        String createDtoPath = this.getPathInfo(OutputFile.CREATE_DTO, entityInfo);
        if (StringUtils.isNoneBlank(entityInfo.getCreateDtoName(), createDtoPath)) {
            this.getTemplateFilePath(TemplateConfig::getCreateDto).ifPresent((templatePath) -> {
                String dtoFile = createDtoPath + File.separator + entityInfo.getCreateDtoName() + this.suffixJavaOrKt();
                this.outputFile(new File(dtoFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().createDto().isFileOverride());
            });
        }
        String modifyDtoPath = this.getPathInfo(OutputFile.MODIFY_DTO, entityInfo);
        if (StringUtils.isNoneBlank(entityInfo.getModifyDtoName(), modifyDtoPath)) {
            this.getTemplateFilePath(TemplateConfig::getModifyDto).ifPresent((templatePath) -> {
                String dtoFile = modifyDtoPath + File.separator + entityInfo.getModifyDtoName() + this.suffixJavaOrKt();
                this.outputFile(new File(dtoFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().modifyDto().isFileOverride());
            });
        }
        String pageDtoPath = this.getPathInfo(OutputFile.PAGE_DTO, entityInfo);
        if (StringUtils.isNoneBlank(entityInfo.getPageDtoName(), pageDtoPath)) {
            this.getTemplateFilePath(TemplateConfig::getPageDto).ifPresent((templatePath) -> {
                String dtoFile = pageDtoPath + File.separator + entityInfo.getPageDtoName() + this.suffixJavaOrKt();
                this.outputFile(new File(dtoFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().pageDto().isFileOverride());
            });
        }
        String queryPath = this.getPathInfo(OutputFile.QUERY, entityInfo);
        if (StringUtils.isNoneBlank(entityInfo.getQueryName(), queryPath)) {
            this.getTemplateFilePath(TemplateConfig::getQuery).ifPresent((templatePath) -> {
                String voFile = queryPath + File.separator + entityInfo.getQueryName() + this.suffixJavaOrKt();
                this.outputFile(new File(voFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().query().isFileOverride());
            });
        }
        String voPath = this.getPathInfo(OutputFile.VO, entityInfo);
        if (StringUtils.isNoneBlank(entityInfo.getVoName(), voPath)) {
            this.getTemplateFilePath(TemplateConfig::getVo).ifPresent((templatePath) -> {
                String voFile = voPath + File.separator + entityInfo.getVoName() + this.suffixJavaOrKt();
                this.outputFile(new File(voFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().vo().isFileOverride());
            });
        }
        String listVoPath = this.getPathInfo(OutputFile.LIST_VO, entityInfo);
        if (StringUtils.isNoneBlank(entityInfo.getListVoName(), listVoPath)) {
            this.getTemplateFilePath(TemplateConfig::getListVo).ifPresent((templatePath) -> {
                String voFile = listVoPath + File.separator + entityInfo.getListVoName() + this.suffixJavaOrKt();
                this.outputFile(new File(voFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().listVo().isFileOverride());
            });
        }
        // MinVo is generated only for entities that other entities relate to as a target.
        if (entityInfo.isRelateTargetEntity()) {
            String minVoPath = this.getPathInfo(OutputFile.MIN_VO, entityInfo);
            if (StringUtils.isNoneBlank(entityInfo.getMinVoName(), minVoPath)) {
                this.getTemplateFilePath(TemplateConfig::getMinVo).ifPresent((templatePath) -> {
                    String voFile = minVoPath + File.separator + entityInfo.getMinVoName() + this.suffixJavaOrKt();
                    this.outputFile(new File(voFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().minVo().isFileOverride());
                });
            }
        }
        // BaseVo is generated only when the entity supports bundle save.
        if (entityInfo.isHasBundleSave()) {
            String baseVoPath = this.getPathInfo(OutputFile.BASE_VO, entityInfo);
            if (StringUtils.isNoneBlank(entityInfo.getBaseVoName(), baseVoPath)) {
                this.getTemplateFilePath(TemplateConfig::getBaseVo).ifPresent((templatePath) -> {
                    String voFile = baseVoPath + File.separator + entityInfo.getBaseVoName() + this.suffixJavaOrKt();
                    this.outputFile(new File(voFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().baseVo().isFileOverride());
                });
            }
        }
    }

    /**
     * 输出Biz/Service（服务）
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputService(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Service, controller and their tests, API, application service, client and Feign service
        // below share one pattern: name and path must be non-blank, the template configured, and
        // the matching strategy's override flag applies.
        String servicePath = this.getPathInfo(OutputFile.SERVICE, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getServiceName()) && StringUtils.isNotBlank(servicePath)) {
            this.getTemplateFilePath(TemplateConfig::getService).ifPresent((service) -> {
                String serviceFile = servicePath + File.separator + entityInfo.getServiceName() + this.suffixJavaOrKt();
                this.outputFile(new File(serviceFile), objectMap, service, this.getConfigBuilder().getStrategyConfig().service().isFileOverride());
            });
        }
    }

    /**
     * 输出Controller
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputController(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // The controller file name comes from the entity info, with the Java or Kotlin extension.
        String controllerPath = this.getPathInfo(OutputFile.CONTROLLER, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getControllerName()) && StringUtils.isNotBlank(controllerPath)) {
            this.getTemplateFilePath(TemplateConfig::getController).ifPresent((controller) -> {
                String controllerFile = controllerPath + File.separator + entityInfo.getControllerName() + this.suffixJavaOrKt();
                this.outputFile(new File(controllerFile), objectMap, controller, this.getConfigBuilder().getStrategyConfig().controller().isFileOverride());
            });
        }
    }

    /**
     * 输出ControllerTest
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputControllerTest(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Test classes are written to their own path key, separate from the class they test.
        String controllerTestPath = this.getPathInfo(OutputFile.CONTROLLER_TEST, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getControllerTestName()) && StringUtils.isNotBlank(controllerTestPath)) {
            this.getTemplateFilePath(TemplateConfig::getControllerTest).ifPresent((controllerTest) -> {
                String controllerTestFile = controllerTestPath + File.separator + entityInfo.getControllerTestName() + this.suffixJavaOrKt();
                this.outputFile(new File(controllerTestFile), objectMap, controllerTest, this.getConfigBuilder().getStrategyConfig().controllerTest().isFileOverride());
            });
        }
    }

    /**
     * 输出StarterAutoConfiguration
     *
     * @param objectMap 渲染数据
     */
    protected void outputStarterAutoConfiguration(@NotNull Map<String, Object> objectMap) {
        // Written from the shared configMap, not per entity, e.g. "OrderStarterAutoConfiguration".
        String starterAutoConfigurationName = objectMap.get(CAPITAL_PROJECT_NAME) + STARTER_AUTO_CONFIGURATION;
        String starterAutoConfigurationPath = this.getPathInfo(OutputFile.STARTER_AUTO_CONFIGURATION);
        if (StringUtils.isNotBlank(starterAutoConfigurationName) && StringUtils.isNotBlank(starterAutoConfigurationPath)) {
            this.getTemplateFilePath(TemplateConfig::getStarterAutoConfiguration).ifPresent((starterAutoConfiguration) -> {
                String dtoFile = starterAutoConfigurationPath + File.separator + starterAutoConfigurationName + this.suffixJavaOrKt();
                this.outputFile(new File(dtoFile), objectMap, starterAutoConfiguration, this.getConfigBuilder().getStrategyConfig().starterAutoConfiguration().isFileOverride());
            });
        }
        // Also writes the starter's spring.factories when its template exists, reusing the starter
        // override flag.
        String starterAutoSpringFactoriesPath = this.getPathInfo(OutputFile.STARTER_AUTO_SPRING_FACTORIES);
        this.getTemplateFilePath(TemplateConfig::getStarterAutoSpringFactories).ifPresent((templatePath) -> {
            String dtoFile = starterAutoSpringFactoriesPath + File.separator + SPRING_FACTORIES;
            this.outputFile(new File(dtoFile), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().starterAutoConfiguration().isFileOverride());
        });
    }

    /**
     * 输出Api（Rest Api）
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputApi(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // The API class path may contain {entityPackage}, which getPathInfo replaces with the
        // entity's package.
        String apiPath = this.getPathInfo(OutputFile.API, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getApiName()) && StringUtils.isNotBlank(apiPath)) {
            this.getTemplateFilePath(TemplateConfig::getApi).ifPresent((api) -> {
                String apiFile = apiPath + File.separator + entityInfo.getApiName() + this.suffixJavaOrKt();
                this.outputFile(new File(apiFile), objectMap, api, this.getConfigBuilder().getStrategyConfig().api().isFileOverride());
            });
        }
    }

    /**
     * 输出ApiTest
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputApiTest(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Writes the API test class under the API_TEST path key, with the API test override flag.
        String apiTestPath = this.getPathInfo(OutputFile.API_TEST, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getApiTestName()) && StringUtils.isNotBlank(apiTestPath)) {
            this.getTemplateFilePath(TemplateConfig::getApiTest).ifPresent((apiTest) -> {
                String apiTestFile = apiTestPath + File.separator + entityInfo.getApiTestName() + this.suffixJavaOrKt();
                this.outputFile(new File(apiTestFile), objectMap, apiTest, this.getConfigBuilder().getStrategyConfig().apiTest().isFileOverride());
            });
        }
    }

    /**
     * 输出ApplicationService（应用服务）
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputApplicationService(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Writes the application service class; the name comes from the entity info.
        String applicationServicePath = this.getPathInfo(OutputFile.APPLICATION_SERVICE, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getApplicationServiceName()) && StringUtils.isNotBlank(applicationServicePath)) {
            this.getTemplateFilePath(TemplateConfig::getApplicationService).ifPresent((applicationService) -> {
                String applicationServiceFile = applicationServicePath + File.separator + entityInfo.getApplicationServiceName() + this.suffixJavaOrKt();
                this.outputFile(new File(applicationServiceFile), objectMap, applicationService, this.getConfigBuilder().getStrategyConfig().applicationService().isFileOverride());
            });
        }
    }

    /**
     * 输出ApplicationServiceTest
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputApplicationServiceTest(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // The test name is read once and reused in the lambda and the path check.
        String applicationServiceTestPath = this.getPathInfo(OutputFile.APPLICATION_SERVICE_TEST, entityInfo);
        String applicationServiceTestName = entityInfo.getApplicationServiceTestName();
        if (StringUtils.isNotBlank(applicationServiceTestName) && StringUtils.isNotBlank(applicationServiceTestPath)) {
            this.getTemplateFilePath(TemplateConfig::getApplicationServiceTest).ifPresent((templatePath) -> {
                String filePath = applicationServiceTestPath + File.separator + applicationServiceTestName + this.suffixJavaOrKt();
                this.outputFile(new File(filePath), objectMap, templatePath, this.getConfigBuilder().getStrategyConfig().applicationServiceTest().isFileOverride());
            });
        }
    }

    /**
     * 输出Client（服务Client）
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputClient(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Writes the client class under the CLIENT path key.
        String clientPath = this.getPathInfo(OutputFile.CLIENT, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getClientName()) && StringUtils.isNotBlank(clientPath)) {
            this.getTemplateFilePath(TemplateConfig::getClient).ifPresent((client) -> {
                String clientFile = clientPath + File.separator + entityInfo.getClientName() + this.suffixJavaOrKt();
                this.outputFile(new File(clientFile), objectMap, client, this.getConfigBuilder().getStrategyConfig().client().isFileOverride());
            });
        }
    }

    /**
     * 输出FeignService（Feign服务）
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputFeignService(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Writes the Feign service class under the FEIGN_SERVICE path key.
        String feignServicePath = this.getPathInfo(OutputFile.FEIGN_SERVICE, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getFeignServiceName()) && StringUtils.isNotBlank(feignServicePath)) {
            this.getTemplateFilePath(TemplateConfig::getFeignService).ifPresent((feignService) -> {
                String feignServiceFile = feignServicePath + File.separator + entityInfo.getFeignServiceName() + this.suffixJavaOrKt();
                this.outputFile(new File(feignServiceFile), objectMap, feignService, this.getConfigBuilder().getStrategyConfig().feignService().isFileOverride());
            });
        }
    }

    /**
     * 输出FeignServiceTest
     *
     * @param entityInfo 表信息对象
     * @param objectMap  渲染数据
     */
    protected void outputFeignServiceTest(@NotNull EntityInfo entityInfo, @NotNull Map<String, Object> objectMap) {
        // Writes the Feign service test class under its own path key.
        String feignServiceTestPath = this.getPathInfo(OutputFile.FEIGN_SERVICE_TEST, entityInfo);
        if (StringUtils.isNotBlank(entityInfo.getFeignServiceTestName()) && StringUtils.isNotBlank(feignServiceTestPath)) {
            this.getTemplateFilePath(TemplateConfig::getFeignServiceTest).ifPresent((feignServiceTest) -> {
                String feignServiceTestFile = feignServiceTestPath + File.separator + entityInfo.getFeignServiceTestName() + this.suffixJavaOrKt();
                this.outputFile(new File(feignServiceTestFile), objectMap, feignServiceTest, this.getConfigBuilder().getStrategyConfig().feignServiceTest().isFileOverride());
            });
        }
    }

    /**
     * 输出文件
     *
     * @param file         文件
     * @param objectMap    渲染信息
     * @param templatePath 模板路径
     * @param fileOverride 是否覆盖已有文件
     */
    protected void outputFile(@NotNull File file, @NotNull Map<String, Object> objectMap, @NotNull String templatePath, boolean fileOverride) {
        // Called by every output method; when isCreate says no, the file is left untouched and
        // nothing is rendered.
        if (this.isCreate(file, fileOverride)) {
            try {
                // Missing parent directories are created before writing, so configured output
                // paths need not exist in advance.
                boolean exist = file.exists();
                if (!exist) {
                    File parentFile = file.getParentFile();
                    // forceMkdir succeeds when the directory already exists and creates every
                    // missing level.
                    FileUtils.forceMkdir(parentFile);
                }
                this.writer(objectMap, templatePath, file);
            } catch (Exception exception) {
                // Any failure, I/O or template, is rethrown unchecked as BaseException, which
                // stops the whole batch.
                throw new BaseException(exception);
            }
        }
    }

    /**
     * 获取模板文件路径
     *
     * @param function 从模板配置中取模板路径的函数
     * @return 模板文件路径，未配置时为空
     */
    @NotNull
    protected Optional<String> getTemplateFilePath(@NotNull Function<TemplateConfig, String> function) {
        // Returns an empty Optional for a blank template setting, so each caller's ifPresent skips
        // that output; a non-blank one is resolved through the subclass's templateFilePath.
        TemplateConfig templateConfig = this.getConfigBuilder().getTemplateConfig();
        String filePath = function.apply(templateConfig);
        if (StringUtils.isNotBlank(filePath)) {
            return Optional.of(this.templateFilePath(filePath));
        }
        return Optional.empty();
    }

    /**
     * 获取对应路径
     *
     * @param outputFile 模块类型
     * @return 模块对应路径
     */
    @Nullable
    protected String getPathInfo(@NotNull OutputFile outputFile) {
        // Without an entity, any {entityPackage} placeholder in the path is left in place.
        return this.getPathInfo(outputFile, null);
    }

    /**
     * 获取对应路径。替换有{entityPackage}的特殊模式
     *
     * @param outputFile 模块类型
     * @param entityInfo 表信息
     * @return 模块对应路径
     */
    @Nullable
    protected String getPathInfo(@NotNull OutputFile outputFile, EntityInfo entityInfo) {
        // Looks up the path string keyed by output type in the ConfigBuilder's path map.
        String pathTemplate = this.getConfigBuilder().getPathInfo().get(outputFile);
        // With an entity, every {entityPackage} occurrence is replaced by its package, e.g.
        // "/src/com/x/{entityPackage}/dto" with package "order" gives "/src/com/x/order/dto".
        if (pathTemplate.contains("{entityPackage}") && entityInfo != null) {
            return pathTemplate.replace("{entityPackage}", entityInfo.getPackageName());
        }
        return pathTemplate;
    }

    /**
     * 批量输出 java xml 文件
     */
    @NotNull
    public AbstractTemplateEngine batchOutput() {
        // Returns this so calls can be chained, e.g. batchOutput then open.
        try {
            ConfigBuilder config = this.getConfigBuilder();
            this.genBackend(config);
            return this;
        } catch (Exception e) {
            // Wraps any failure, including BaseException thrown by outputFile, with a message
            // telling the user to check the configuration.
            throw new BaseException("无法创建文件，请检查配置信息！", e);
        }
    }

    // Writes per-entity files inside the loop and project-wide files after it, since the latter
    // need data collected from all entities.
    private void genBackend(ConfigBuilder config) {
        List<EntityInfo> entityInfoList = config.getTableInfoList();
        // Built once before the loop; the two aggregate maps and two import lists inside it grow
        // on each iteration.
        Map<String, Object> configMap = initConfigMap(config);
        entityInfoList.forEach(tableInfo -> {
            // Each entity gets a fresh render map, so one entity's data cannot leak into another's
            // files.
            Map<String, Object> objectMap = this.getObjectMap(config, tableInfo);
            this.outputEntity(tableInfo, objectMap);
            this.outputMapper(tableInfo, objectMap);
            this.outputService(tableInfo, objectMap);
            this.outputController(tableInfo, objectMap);
            this.outputControllerTest(tableInfo, objectMap);
            this.outputApi(tableInfo, objectMap);
            this.outputApiTest(tableInfo, objectMap);
            this.outputApplicationService(tableInfo, objectMap);
            this.outputApplicationServiceTest(tableInfo, objectMap);
            this.outputClient(tableInfo, objectMap);
            this.outputFeignService(tableInfo, objectMap);
            this.outputFeignServiceTest(tableInfo, objectMap);
            this.outputDtoAndVo(tableInfo, objectMap);

            // 重要数据 后续输出的文件需要用到 相同功能文件的汇总（如：feignAuto）
            putFeignAutoIntoConfigMap(configMap, config.getStrategyConfig().feignAutoConfiguration().renderData(config.getPackageConfig().getPackageInfo(), tableInfo));
            // 重要数据 后续输出的文件需要用到 相同功能文件的汇总（如：contextBean）
            putContextConfigIntoConfigMap(configMap, config.getStrategyConfig().contextBeanConfiguration().renderData(config.getPackageConfig().getPackageInfo(), tableInfo));
        });

        // From here on every entity has been folded into configMap, so the Feign and context-bean
        // classes see the full list of imports and dependencies.
        this.outputContextBeanConfiguration(configMap);
        this.outputLiquibaseMaster(config);
        this.outputLiquibase(config);
        this.outputFeignAutoConfiguration(configMap);
        this.outputStarterAutoConfiguration(configMap);
        this.outputTestProperties(configMap);
        this.outputSchemaSql(entityInfoList);
        this.outputParentPomXml(config);
        this.outputApiPomXml(config);
        this.outputContextPomXml(config);
        this.outputFeignPomXml(config);
        this.outputStarterPomXml(config);
        this.outputServerPomXml(config);
        this.outputApplication(configMap);
        this.outputBootstrapYml(configMap);
        this.outputLogbackSpringXml(configMap);
    }

    // Merges one entity's Feign data into the shared map: dependencies are keyed, so a repeated
    // key replaces the earlier value while keeping the first insertion position, and imports are
    // appended.
    private void putFeignAutoIntoConfigMap(Map<String, Object> configMap, Map<String, Object> feignAutoRenderMap) {
        ((Map) configMap.get(FEIGN_AUTO_CONFIG_DEPENDENCIES)).putAll((Map) feignAutoRenderMap.get("feignAutoDependency"));
        ((List) configMap.get(FEIGN_AUTO_CONFIG_IMPORT_LIST)).addAll((List) feignAutoRenderMap.get("feignAutoImport"));
        // The import list is replaced by a newly sorted copy after each merge, so it stays
        // alphabetical, e.g. imports a.B and a.A end up as a.A, a.B.
        configMap.put(FEIGN_AUTO_CONFIG_IMPORT_LIST, ((List) configMap.get(FEIGN_AUTO_CONFIG_IMPORT_LIST)).stream().sorted().collect(Collectors.toList()));
    }

    // Same merge as the Feign one, for the context-bean dependency map and import list.
    private void putContextConfigIntoConfigMap(Map<String, Object> configMap, Map<String, Object> contextConfigRenderMap) {
        ((Map) configMap.get(CONTEXT_BEAN_CONFIG_DEPENDENCIES)).putAll((Map) contextConfigRenderMap.get("contextConfigDependency"));
        ((List) configMap.get(CONTEXT_BEAN_CONFIG_IMPORT_LIST)).addAll((List) contextConfigRenderMap.get("contextConfigImport"));
        // Duplicate imports are not removed; sorting only orders them.
        configMap.put(CONTEXT_BEAN_CONFIG_IMPORT_LIST, ((List) configMap.get(CONTEXT_BEAN_CONFIG_IMPORT_LIST)).stream().sorted().collect(Collectors.toList()));
    }

    // Builds the render map shared by all project-wide files: common values, empty aggregate
    // containers, and fully qualified class names for the spring.factories files.
    @NotNull
    private static Map<String, Object> initConfigMap(ConfigBuilder config) {
        Map<String, Object> configurationObjMap = new HashMap<>(16);
        // Must run first because the spring.factories names below read capitalProjectName from
        // this map.
        putCommon(config, configurationObjMap);
        configurationObjMap.put(CONTEXT_BEAN_CONFIG_DEPENDENCIES, new LinkedHashMap<String, Object>());
        configurationObjMap.put(FEIGN_AUTO_CONFIG_DEPENDENCIES, new LinkedHashMap<String, Object>());
        ArrayList<Object> contextBeanConfigImportList = new ArrayList<>();
        // The dictionary API import is seeded only when some entity has a dictionary field,
        // matching the conditional pom dependencies.
        if (config.getTableInfoList().stream().anyMatch(EntityInfo::isHasDictField)) {
            contextBeanConfigImportList.add("com.renrelin.mp.basic.data.api.dict.DictApi");
        }
        configurationObjMap.put(CONTEXT_BEAN_CONFIG_IMPORT_LIST, contextBeanConfigImportList);
        configurationObjMap.put(FEIGN_AUTO_CONFIG_IMPORT_LIST, new ArrayList<>());
        // Package of the Feign auto-configuration plus "." plus the class name, e.g. "com.x.feign"
        // and "Order" give "com.x.feign.OrderFeignAutoConfiguration".
        configurationObjMap.put("feignSpringFactories", config.getPackageConfig().getPackageInfo().get(FEIGN_AUTO_CONFIGURATION) + "." + configurationObjMap.get(CAPITAL_PROJECT_NAME) + FEIGN_AUTO_CONFIGURATION);
        configurationObjMap.put("starterSpringFactories", config.getPackageConfig().getPackageInfo().get(STARTER_AUTO_CONFIGURATION) + "." + configurationObjMap.get(CAPITAL_PROJECT_NAME) + STARTER_AUTO_CONFIGURATION);
        // The repository package with {entityPackage} replaced by "*", giving a wildcard package
        // pattern that covers every entity's repository package.
        configurationObjMap.put("mapperScan", config.getPackageConfig().getPackageInfo().get("Repository").replace("{entityPackage}", "*"));
        return configurationObjMap;
    }

    /**
     * 将模板转化成为文件
     *
     * @param objectMap    渲染对象 MAP 信息
     * @param templatePath 模板文件
     * @param outputFile   文件生成的目录
     */
    @NotNull
    public abstract void writer(@NotNull Map<String, Object> objectMap, @NotNull String templatePath, @NotNull File outputFile) throws IOException, InvocationTargetException, IllegalAccessException, TemplateException;

    /**
     * 打开输出目录
     */
    public void open() {
        // Logs an error when the output directory is blank or missing; otherwise opens it only
        // when the global open flag is set.
        String outDir = this.getConfigBuilder().getGlobalConfig().getOutputDir();
        // A blank directory short-circuits before a File is built from it.
        if (StringUtils.isBlank(outDir) || !new File(outDir).exists()) {
            this.logger.error("未找到输出目录:{}", outDir);
        } else if (this.getConfigBuilder().getGlobalConfig().isOpen()) {
            try {
                RuntimeUtils.openDir(outDir);
            } catch (IOException e) {
                this.logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 构建单个表的渲染数据
     *
     * @param config     配置信息
     * @param entityInfo 表信息
     * @return 渲染数据
     */
    @NotNull
    public Map<String, Object> getObjectMap(@NotNull ConfigBuilder config, @NotNull EntityInfo entityInfo) {
        // Merges each strategy's render data into one map; on a key collision the later putAll
        // wins, so the order of these calls matters.
        StrategyConfig strategyConfig = config.getStrategyConfig();
        Map<String, Object> objectMap = new HashMap<>(16);

        // Each renderData call receives the full package info and the entity.
        Map<String, Object> controllerData = strategyConfig.controller().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(controllerData);

        Map<String, Object> mapperData = strategyConfig.mapper().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(mapperData);

        Map<String, Object> serviceData = strategyConfig.service().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(serviceData);

        Map<String, Object> applicationServiceData = strategyConfig.applicationService().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(applicationServiceData);

        Map<String, Object> applicationServiceTestData = strategyConfig.applicationServiceTest().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(applicationServiceTestData);

        Map<String, Object> clientData = strategyConfig.client().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(clientData);

        Map<String, Object> apiData = strategyConfig.api().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(apiData);

        Map<String, Object> entityData = strategyConfig.entity().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(entityData);

        Map<String, Object> createDtoData = strategyConfig.createDto().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(createDtoData);

        Map<String, Object> voData = strategyConfig.vo().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(voData);

        Map<String, Object> listVoData = strategyConfig.listVo().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(listVoData);

        Map<String, Object> baseVoData = strategyConfig.baseVo().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(baseVoData);

        Map<String, Object> feignServiceData = strategyConfig.feignService().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(feignServiceData);

        Map<String, Object> queryData = strategyConfig.query().renderData(config.getPackageConfig().getPackageInfo(), entityInfo);
        objectMap.putAll(queryData);

        // schemaName is empty unless schema support is on; a non-blank schema gets a trailing dot,
        // e.g. "public" becomes "public.", so templates can prefix table names directly.
        String schemaName = "";
        if (strategyConfig.isEnableSchema()) {
            // 存在 schemaName 设置拼接 . 组合表名
            schemaName = config.getDataSourceConfig().getSchemaName();
            if (StringUtils.isNotBlank(schemaName)) {
                schemaName += ".";
            }
        }
        objectMap.put("schemaName", schemaName);
        objectMap.put("entity", entityInfo);
        objectMap.put("entityName", entityInfo.getEntityName());
        // Put last, so the common keys such as package, author and projectName override any same
        // key from the strategy data.
        putCommon(config, objectMap, entityInfo);
        return objectMap;
    }

    // Used for project-wide maps; with no entity, the package map is passed on as is.
    private static void putCommon(@NotNull ConfigBuilder config, Map<String, Object> objectMap) {
        putCommon(config, objectMap, null);
    }

    // Adds keys shared by every template: project name in plain and capitalised form, the
    // ConfigBuilder, the package map and global flags.
    private static void putCommon(@NotNull ConfigBuilder config, Map<String, Object> objectMap, EntityInfo entityInfo) {
        String projectName = config.getGlobalConfig().getProjectName();
        objectMap.put("projectName", projectName);
        // Upper-cases only the first character, e.g. "order" becomes "Order"; the project name
        // must be non-empty or charAt(0) throws.
        objectMap.put(CAPITAL_PROJECT_NAME, Character.toUpperCase(projectName.charAt(0)) + projectName.substring(1));
        objectMap.put("config", config);
        // With an entity, {entityPackage} is resolved in every package value; without one, the
        // placeholders remain.
        objectMap.put("package", buildEntityPackage(config.getPackageConfig().getPackageInfo(), entityInfo));

        GlobalConfig globalConfig = config.getGlobalConfig();
        objectMap.put("author", globalConfig.getAuthor());
        objectMap.put("kotlin", globalConfig.isKotlin());
        objectMap.put("swagger", globalConfig.isSwagger());
        objectMap.put("springdoc", globalConfig.isSpringdoc());
        objectMap.put("date", globalConfig.getCommentDate());
    }

    /**
     * 构造Entity的模块包名
     *
     * @param packageInfo 包信息配置
     * @param entityInfo  表信息
     * @return 包信息配置
     */
    private static Map<String, String> buildEntityPackage(Map<String, String> packageInfo, EntityInfo entityInfo) {
        // With no entity, the original map is returned rather than a copy.
        if (entityInfo == null) {
            return packageInfo;
        }
        // A new map is filled so the shared package info keeps its placeholders for the next
        // entity, e.g. "com.x.{entityPackage}.dto" becomes "com.x.order.dto" only in the copy.
        Map<String, String> newMap = MapUtil.newHashMap(packageInfo.size());
        packageInfo.forEach((key, value) -> {
            newMap.put(key, value.replace("{entityPackage}", entityInfo.getPackageName()));
        });
        return newMap;
    }

    /**
     * 模板真实文件路径
     *
     * @param templatePath 模板路径
     */
    @NotNull
    public abstract String templateFilePath(@NotNull String templatePath);

    /**
     * 判断文件是否创建。
     *
     * @param file         文件
     * @param fileOverride fileOverride
     * @return true or false
     */
    protected boolean isCreate(@NotNull File file, boolean fileOverride) {
        // Only warns about a file being skipped; the decision itself is the return value below.
        if (file.exists() && !fileOverride) {
            this.logger.warn("文件[{}]已存在，且未开启文件覆盖配置，需要开启配置可到策略配置中设置！！！", file.getName());
        }
        // True when the file is absent or overriding is on; false only for an existing file with
        // overriding off.
        return !file.exists() || fileOverride;
    }

    /**
     * 文件后缀
     *
     * @return String
     */
    protected String suffixJavaOrKt() {
        // Extension for generated source files; XML, YAML, properties and pom outputs use their
        // own fixed names instead.
        return this.getConfigBuilder().getGlobalConfig().isKotlin() ? ".kt" : ".java";
    }

    /**
     * 获得配置对象
     *
     * @return 配置构建
     */
    @NotNull
    public ConfigBuilder getConfigBuilder() {
        // Returns whatever setConfigBuilder stored; every output method reads configuration
        // through here.
        return this.configBuilder;
    }

    /**
     * 设置配置构建
     *
     * @param configBuilder 配置构建
     * @return this
     */
    @NotNull
    public AbstractTemplateEngine setConfigBuilder(@NotNull ConfigBuilder configBuilder) {
        // Returns this so it can be chained, e.g. from a subclass's init.
        this.configBuilder = configBuilder;
        return this;
    }
}
