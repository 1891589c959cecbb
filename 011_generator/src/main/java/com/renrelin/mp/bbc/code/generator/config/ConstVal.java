/*
 * Holds the generator's shared string constants: the charset name, file suffixes, template
 * locations, the Velocity resource-loader setting, the base mapper class name, a package
 * placeholder, and the keys that name each kind of generated output. The class is final with a
 * private constructor, so it is used only through its static fields.
 */
package com.renrelin.mp.bbc.code.generator.config;

import java.nio.charset.StandardCharsets;

public final class ConstVal {
    private ConstVal() {
    }

    /**
     * Taken from StandardCharsets, this yields "UTF-8" for APIs that take an encoding as a string.
     */
    public static final String UTF8 = StandardCharsets.UTF_8.name();

    public static final String UNDERLINE = "_";

    /**
     * Each suffix includes its leading dot.
     */
    public static final String JAVA_SUFFIX = ".java";
    public static final String KT_SUFFIX = ".kt";
    public static final String XML_SUFFIX = ".xml";

    /**
     * Every template location starts with a slash under /templates. Only the entity has both a
     * Java and a Kotlin variant; every other template has a single form.
     */
    public static final String TEMPLATE_ENTITY_JAVA = "/templates/entity.java";
    public static final String TEMPLATE_ENTITY_KT = "/templates/entity.kt";
    public static final String TEMPLATE_CONTROLLER = "/templates/controller.java";
    public static final String TEMPLATE_CONTROLLER_TEST = "/templates/controllerTest.java";
    public static final String TEMPLATE_STARTER_AUTO_CONFIGURATION = "/templates/starterAutoConfiguration.java";
    public static final String TEMPLATE_STARTER_AUTO_SPRING_FACTORIES = "/templates/starterSpring.factories";
    /**
     * The repository template file is named mapper.java, while the MAPPER output key below holds
     * "Repository". When tracing, search by the values rather than the constant names.
     */
    public static final String TEMPLATE_REPOSITORY = "/templates/mapper.java";
    public static final String TEMPLATE_XML = "/templates/mapper.xml";
    public static final String TEMPLATE_SERVICE = "/templates/service.java";
    public static final String TEMPLATE_CREATE_DTO = "/templates/createDto.java";
    public static final String TEMPLATE_MODIFY_DTO = "/templates/modifyDto.java";
    public static final String TEMPLATE_PAGE_DTO = "/templates/pageDto.java";
    public static final String TEMPLATE_QUERY = "/templates/query.java";
    public static final String TEMPLATE_VO = "/templates/vo.java";
    public static final String TEMPLATE_LIST_VO = "/templates/listVo.java";
    public static final String TEMPLATE_MIN_VO = "/templates/minVo.java";
    public static final String TEMPLATE_BASE_VO = "/templates/baseVo.java";
    public static final String TEMPLATE_API = "/templates/api.java";
    public static final String TEMPLATE_API_TEST = "/templates/apiTest.java";
    public static final String TEMPLATE_APPLICATION_SERVICE = "/templates/applicationService.java";
    public static final String TEMPLATE_APPLICATION_SERVICE_TEST = "/templates/applicationServiceTest.java";
    public static final String TEMPLATE_CLIENT = "/templates/client.java";
    public static final String TEMPLATE_FEIGN_SERVICE = "/templates/feignService.java";
    public static final String TEMPLATE_FEIGN_SERVICE_TEST = "/templates/feignServiceTest.java";
    public static final String TEMPLATE_CONTEXT_BEAN_CONFIGURATION = "/templates/contextBeanConfiguration.java";
    public static final String TEMPLATE_APPLICATION_PROPERTIES = "/templates/application-unittest.properties";
    public static final String TEMPLATE_SCHEMA_SQL = "/templates/schema.sql";
    public static final String TEMPLATE_FEIGN_AUTO_CONFIGURATION = "/templates/feignAutoConfiguration.java";
    public static final String TEMPLATE_FEIGN_AUTO_SPRING_FACTORIES = "/templates/feignSpring.factories";
    public static final String TEMPLATE_LIQUIBASE_MASTER = "/templates/liquibase-master.xml";
    public static final String TEMPLATE_LIQUIBASE = "/templates/liquibase.xml";


    /**
     * These templates cover a runnable application: the main class, the bootstrap YAML and the
     * Logback configuration.
     */
    public static final String TEMPLATE_APPLICATION = "/templates/application.java";
    public static final String TEMPLATE_BOOTSTRAP_YML = "/templates/bootstrap.yml";
    public static final String TEMPLATE_LOGBACK_SPRING_XML = "/templates/logback-spring.xml";

    /**
     * There is a single pom template path, while six POM_XML output keys are defined further down.
     */
    public static final String TEMPLATE_POM_XML = "/templates/pom.xml";


    /**
     * This Velocity property name and value select loading templates from the classpath, which
     * fits the slash-rooted /templates paths above.
     */
    public static final String VM_LOAD_PATH_KEY = "file.resource.loader.class";
    public static final String VM_LOAD_PATH_VALUE = "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader";

    /**
     * Stored as a fully qualified name string rather than as a Class reference.
     */
    public static final String SUPER_MAPPER_CLASS = "com.renrelin.mp.bc.dal.GenericMapper";
    /**
     * The braces are part of the value, so any text replacement must match them as well.
     */
    public static final String ENTITY_PACKAGE_VAR = "{entityPackage}";

    /**
     * From here on, the constants are output keys rather than paths. Most mirror the template file
     * names in PascalCase.
     */
    public static final String MODULE_NAME = "ModuleName";
    public static final String API = "Api";
    public static final String API_TEST = "ApiTest";
    public static final String APPLICATION_SERVICE = "ApplicationService";
    public static final String APPLICATION_SERVICE_TEST = "ApplicationServiceTest";
    public static final String APPLICATION_PROPERTIES = "ApplicationProperties";
    public static final String SCHEMA_SQL = "SchemaSql";
    public static final String CLIENT = "Client";
    public static final String FEIGN_SERVICE = "FeignService";
    public static final String FEIGN_SERVICE_TEST = "FeignServiceTest";

    public static final String ENTITY = "Entity";
    public static final String SERVICE = "Service";
    public static final String CREATE_DTO = "CreateDto";
    public static final String MODIFY_DTO = "ModifyDto";
    public static final String PAGE_DTO = "PageDto";
    public static final String LIST_VO = "ListVo";
    public static final String MIN_VO = "MinVo";
    public static final String BASE_VO = "BaseVo";
    public static final String QUERY = "Query";
    public static final String VO = "Vo";
    /**
     * MAPPER holds "Repository", so the value follows the Repository naming, not the constant's
     * own name.
     */
    public static final String MAPPER = "Repository";
    public static final String XML = "Xml";
    public static final String CONTROLLER = "Controller";
    public static final String CONTROLLER_TEST = "ControllerTest";
    public static final String STARTER_AUTO_CONFIGURATION ="StarterAutoConfiguration";

    /**
     * The spring.factories keys pair with the two .factories templates above, one for the starter
     * and one for Feign.
     */
    public static final String STARTER_AUTO_SPRING_FACTORIES = "StarterAutoSpringFactories";
    public static final String CONTEXT_BEAN_CONFIGURATION = "ContextBeanConfiguration";

    public static final String FEIGN_AUTO_CONFIGURATION = "FeignAutoConfiguration";

    public static final String FEIGN_AUTO_SPRING_FACTORIES = "FeignAutoSpringFactories";

    public static final String APPLICATION = "Application";
    public static final String BOOTSTRAP_YML = "BootstrapYml";

    public static final String LOGBACK_SPRING_XML = "LogbackSpringXml";

    public static final String PARENT = "Parent";
    public static final String LIQUIBASE = "Liquibase";
    public static final String LIQUIBASE_MASTER = "LiquibaseMaster";


    /**
     * One key per module pom: parent, api, context, starter, feign and server.
     */
    public static final String PARENT_POM_XML = "ParentPomXml";
    public static final String API_POM_XML = "ApiPomXml";
    public static final String CONTEXT_POM_XML = "ContextPomXml";
    public static final String STARTER_POM_XML = "StarterPomXml";
    public static final String FEIGN_POM_XML = "FeignPomXml";
    public static final String SERVER_POM_XML = "ServerPomXml";


    /**
     * This is the standard Java system property key for the temporary directory, not a path
     * itself. Read it with System.getProperty.
     */
    public static final String FRONTEND = "Frontend";
    public static final String JAVA_TMPDIR = "java.io.tmpdir";
}
