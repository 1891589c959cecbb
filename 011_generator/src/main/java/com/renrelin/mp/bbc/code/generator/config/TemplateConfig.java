/*
 * Holds the template paths the generator reads for each kind of output file, starting from
 * defaults under /templates and letting a caller switch some of them off or point them elsewhere.
 * A TemplateConfig is made only through its nested Builder, whose disable and setter calls write
 * straight into the one instance that build later hands out. disable turns a type off by setting
 * its path to null, and for entities it also raises a flag, so getEntity returns null until entity
 * or entityKt on the Builder clears that flag again. Most paths have no setter and keep their
 * defaults.
 */
package com.renrelin.mp.bbc.code.generator.config;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * 模板路径配置项
 * </p>
 */
public class TemplateConfig {


    /**
     * bbc minimum代码实体模板地址
     */
    private String entity = "/templates/entity.java";

    /**
     * bbc minimum代码实体模板地址（kotlin）
     */
    private String entityKt = "/templates/entity.kt";

    /**
     * bbc minimum代码控制器模板地址
     */
    private String controller = "/templates/controller.java";

    /**
     * bbc minimum代码控制器测试模板地址
     */
    private String controllerTest = "/templates/controllerTest.java";

    /**
     * bbc minimum starter自动配置模板地址
     */
    private String starterAutoConfiguration = "/templates/starterAutoConfiguration.java";

    /**
     * bbc minimum starter自动配置SPI模板地址
     */
    private String starterAutoSpringFactories = "/templates/starterSpring.factories";

    /**
     * bbc minimum Mapper模板地址
     */
    private String mapper = "/templates/mapper.java";

    /**
     * bbc minimum XML模板地址
     */
    private String xml = "/templates/mapper.xml";

    /**
     * bbc minimum Service模板地址
     */
    private String service = "/templates/service.java";

    /**
     * bbc minimum createDto模板地址
     */
    private String createDto = "/templates/createDto.java";

    /**
     * bbc minimum modifyDto模板地址
     */
    private String modifyDto = "/templates/modifyDto.java";

    /**
     * bbc minimum query模板地址
     */
    private String query = "/templates/query.java";

    /**
     * bbc minimum pageDto模板地址
     */
    private String pageDto = "/templates/pageDto.java";

    /**
     * bbc minimum listVo模板地址
     */
    private String listVo = "/templates/listVo.java";

    /**
     * bbc minimum minVo模板地址
     */
    private String minVo = "/templates/minVo.java";

    /**
     * bbc minimum baseVo模板地址
     */
    private String baseVo = "/templates/baseVo.java";

    /**
     * bbc minimum Vo模板地址
     */
    private String vo = "/templates/vo.java";

    /**
     * bbc api模板地址
     */
    private String api = "/templates/api.java";

    /**
     * From here on the paths have no Javadoc and no Builder setter, so they can only be read, and
     * disable never touches any of them either.
     */
    private String apiTest = "/templates/apiTest.java";

    private String applicationService = "/templates/applicationService.java";

    private String feignService = "/templates/feignService.java";

    private String feignServiceTest = "/templates/feignServiceTest.java";

    private String client = "/templates/client.java";

    private String contextBeanConfiguration = "/templates/contextBeanConfiguration.java";

    /**
     * Left without an initializer on purpose of placement only: the constructor assigns it, as it
     * does schemaSql, so every instance still starts with a default.
     */
    private String applicationProperties;

    private String schemaSql;

    private String feignAutoConfiguration = "/templates/feignAutoConfiguration.java";

    private String feignAutoSpringFactories = "/templates/feignSpring.factories";

    private String applicationServiceTest = "/templates/applicationServiceTest.java";

    private String liquibaseMaster = "/templates/liquibase-master.xml";

    private String liquibase = "/templates/liquibase.xml";

    private String application = "/templates/application.java";

    private String bootstrapYml = "/templates/bootstrap.yml";

    private String logbackSpringXml = "/templates/logback-spring.xml";

    private String pomXml = "/templates/pom.xml";


    /**
     * 是否禁用entity生成
     */
    private boolean disableEntity;

    /**
     * 设置路径的构造函数
     */
    private TemplateConfig() {
        // These two defaults are assigned here instead of on their declarations; either way each
        // new instance gets them before the Builder can change anything.
        this.schemaSql = "/templates/schema.sql";
        this.applicationProperties = "/templates/application-unittest.properties";
    }

    /**
     * 获取entity完整路径
     *
     * @param kotlin 是否是kotlin
     * @return entity完整路径
     */
    public String getEntity(boolean kotlin) {
        // The flag is checked before the paths, so while entity output is disabled the result is
        // null whatever the two fields hold.
        if (!this.disableEntity) {
            if (kotlin) {
                // A blank path falls back to the default; for example, if Builder.entity is called
                // after disable(ENTITY), entityKt is still null, isBlank(null) is true, and
                // getEntity(true) returns /templates/entity.kt.
                return StringUtils.isBlank(this.entityKt) ? "/templates/entity.kt" : this.entityKt;
            }
            // Same fallback for Java: a path of only spaces passed to Builder.entity counts as
            // blank, so /templates/entity.java is returned instead.
            return StringUtils.isBlank(this.entity) ? "/templates/entity.java" : this.entity;
        }
        // Null is returned only while disableEntity is true.
        return null;
    }


    /**
     * 避免重复创建文件,禁用指定类型的模板
     *
     * @param templateTypes 文件类型
     * @return this
     */
    public TemplateConfig disable(@NotNull TemplateType... templateTypes) {
        // With no types given, nothing changes and the same instance is returned.
        if (templateTypes.length > 0) {
            for (TemplateType templateType : templateTypes) {
                switch (templateType) {
                    // Entity is the only type with a flag as well as paths, because getEntity
                    // swaps null paths for defaults and would otherwise still return a template.
                    case ENTITY:
                        this.entity = null;
                        this.entityKt = null;
                        this.disableEntity = true;
                        break;
                    case CONTROLLER:
                        // Nulling the field is the whole effect: getController then returns null,
                        // and only Builder.controller can set a path again.
                        this.controller = null;
                        break;
                    case MAPPER:
                        this.mapper = null;
                        break;
                    case XML:
                        this.xml = null;
                        break;
                    case SERVICE:
                        this.service = null;
                        break;
                    // SERVICE_IMPL lands here and leaves every path as it was.
                    default:
                        break;
                }
            }
        }
        return this;
    }

    /**
     * 禁用全部自带模板
     *
     * @return this
     */
    public TemplateConfig disable() {
        // With no arguments Java picks this overload over the varargs one, so this passes every
        // TemplateType to the other disable without recursing, nulling all five handled paths and
        // raising the entity flag.
        return disable(TemplateType.values());
    }

    /**
     * Returns null once SERVICE has been disabled, as getMapper, getXml and getController do for
     * their own types.
     */
    public String getService() {
        return this.service;
    }

    /**
     * This and the other getters, apart from those four, return the path fixed at construction,
     * since nothing in this class reassigns their fields.
     */
    public String getCreateDto() {
        return this.createDto;
    }

    public String getVo() {
        return this.vo;
    }

    public String getModifyDto() {
        return this.modifyDto;
    }

    public String getQuery() {
        return this.query;
    }

    public String getPageDto() {
        return this.pageDto;
    }

    public String getListVo() {
        return this.listVo;
    }

    public String getMinVo() {
        return this.minVo;
    }

    public String getBaseVo() {
        return this.baseVo;
    }

    public String getMapper() {
        return this.mapper;
    }

    public String getXml() {
        return this.xml;
    }

    public String getController() {
        return this.controller;
    }

    public String getControllerTest() {
        return this.controllerTest;
    }

    public String getStarterAutoConfiguration() {
        return this.starterAutoConfiguration;
    }

    public String getStarterAutoSpringFactories() {
        return this.starterAutoSpringFactories;
    }

    public String getApi() {
        return api;
    }

    public String getApiTest() {
        return apiTest;
    }

    public String getApplicationService() {
        return applicationService;
    }

    public String getFeignService() {
        return feignService;
    }

    public String getFeignServiceTest() {
        return feignServiceTest;
    }

    public String getClient() {
        return client;
    }

    public String getContextBeanConfiguration() {
        return contextBeanConfiguration;
    }

    public String getSchemaSql() {
        return schemaSql;
    }

    public String getApplicationProperties() {
        return applicationProperties;
    }

    public String getFeignAutoConfiguration() {
        return feignAutoConfiguration;
    }

    public String getFeignAutoSpringFactories() {
        return feignAutoSpringFactories;
    }

    public String getApplicationServiceTest() {
        return applicationServiceTest;
    }

    public String getLiquibaseMaster() {
        return liquibaseMaster;
    }

    public String getLiquibase() {
        return liquibase;
    }

    public String getApplication() {
        return application;
    }

    public String getBootstrapYml() {
        return bootstrapYml;
    }

    public String getLogbackSpringXml() {
        return logbackSpringXml;
    }

    public String getPomXml() {
        return pomXml;
    }

    /**
     * 模板配置构建者
     *
     */
    public static class Builder implements IConfigBuilder<TemplateConfig> {
        /**
         * 模板路径配置信息
         */
        private final TemplateConfig templateConfig;

        /**
         * Each Builder owns a fresh TemplateConfig, which is how the private constructor is
         * reached.
         */
        public Builder() {
            this.templateConfig = new TemplateConfig();
        }

        /**
         * Delegates to the zero-argument disable, so all five handled types are switched off on
         * the shared instance.
         */
        public Builder disable() {
            templateConfig.disable();
            return this;
        }

        public Builder disable(@NotNull TemplateType... templateTypes) {
            templateConfig.disable(templateTypes);
            return this;
        }

        /**
         * 设置实体模板路径(JAVA)
         *
         * @param entityTemplate 实体模板路径
         * @return this
         */
        public Builder entity(@NotNull String entityTemplate) {
            // Clearing the flag re-enables entity output even after disable(ENTITY); a still-null
            // Kotlin path then falls back to its default in getEntity.
            templateConfig.disableEntity = false;
            templateConfig.entity = entityTemplate;
            return this;
        }

        /**
         * 设置实体模板路径(KT)
         *
         * @param entityKtTemplate 实体模板路径
         * @return this
         */
        public Builder entityKt(@NotNull String entityKtTemplate) {
            // Also clears the flag, so setting either entity path re-enables entity output for
            // both languages, the other one using its default.
            templateConfig.disableEntity = false;
            templateConfig.entityKt = entityKtTemplate;
            return this;
        }

        /**
         * 设置service模板路径
         *
         * @param serviceTemplate service 模板路径
         * @return this
         */
        public Builder service(@NotNull String serviceTemplate) {
            // Overrides the path and undoes an earlier disable(SERVICE), since disabling only
            // nulled this field.
            templateConfig.service = serviceTemplate;
            return this;
        }

        /**
         * 设置mapper模板路径
         *
         * @param mapperTemplate mapper 模板路径
         * @return this
         */
        public Builder mapper(@NotNull String mapperTemplate) {
            templateConfig.mapper = mapperTemplate;
            return this;
        }

        /**
         * 设置mapperXml模板路径
         *
         * @param xmlTemplate xml 模板路径
         * @return this
         */
        public Builder xml(@NotNull String xmlTemplate) {
            templateConfig.xml = xmlTemplate;
            return this;
        }

        /**
         * 设置控制器模板路径(JAVA)
         *
         * @param controllerTemplate controller 模板路径
         * @return this
         */
        public Builder controller(@NotNull String controllerTemplate) {
            templateConfig.controller = controllerTemplate;
            return this;
        }


        @Override
        public TemplateConfig build() {
            // Returns the same object the Builder has been changing, not a copy, so Builder calls
            // made after build still alter the config already returned.
            return this.templateConfig;
        }
    }

}
