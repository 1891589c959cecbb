/*
 * Holds the package layout for generated code: a parent package, an optional module name appended
 * to it, and one relative sub-package for each kind of generated class, several of which carry a
 * literal {entityPackage} placeholder. Instances come only from the nested Builder, which edits a
 * single PackageConfig in place and returns that same object from build(). getParent() combines
 * parent and module name, and joinPackage() puts that result in front of a sub-package.
 * getPackageInfo() runs the sub-packages through joinPackage once and caches the results in a
 * name-keyed map. Because that cache is filled on first read, all builder changes have to come
 * before the first getPackageInfo call.
 */
package com.renrelin.mp.bbc.code.generator.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * PackageConfig: 包路径配置类
 * 定义代码生成的包结构，包括模块名、各类组件的包路径以及输出文件路径
 */
public class PackageConfig {

    /**
     * Shared pieces of the default sub-package strings. DTO_SUFFIX puts the create, modify and
     * page DTOs in the same package by default, just as the four VO kinds share ".vo".
     */
    private static final String API_PREFIX = "api.";
    private static final String DOMAIN_PREFIX = "domain.";
    private static final String DTO_SUFFIX = ".dto";

    /**
     * Private, so instances come only from the nested Builder, which as a nested class can call
     * this constructor.
     */
    private PackageConfig() {
    }

    /**
     * 父包名
     */
    private String parent = "com.mp.bc.demo";

    /**
     * 父包模块名
     */
    private String moduleName = "";

    /**
     * Entity包名
     */
    private String entity = DOMAIN_PREFIX + "{entityPackage}" + ".entity";

    /**
     * Service包名
     */
    private String service = DOMAIN_PREFIX + "{entityPackage}" + ".service";

    /**
     * Create DTO包名
     */
    private String createDto = API_PREFIX + "{entityPackage}" + DTO_SUFFIX;

    /**
     * Modify DTO包名
     */
    private String modifyDto = API_PREFIX + "{entityPackage}" + DTO_SUFFIX;

    /**
     * Page DTO包名
     */
    private String pageDto = API_PREFIX + "{entityPackage}" + DTO_SUFFIX;

    /**
     * VO包名
     */
    private String vo = API_PREFIX + "{entityPackage}" + ".vo";

    /**
     * List VO包名
     */
    private String listVo = API_PREFIX + "{entityPackage}" + ".vo";

    /**
     * Min VO包名
     */
    private String minVo = API_PREFIX + "{entityPackage}" + ".vo";

    /**
     * Base VO包名
     */
    private String baseVo = API_PREFIX + "{entityPackage}" + ".vo";

    /**
     * Query包名
     */
    private String query = DOMAIN_PREFIX + "{entityPackage}.repository.query";

    /**
     * Mapper包名
     */
    private String mapper = DOMAIN_PREFIX + "{entityPackage}" + ".repository";

    /**
     * Xml包名
     */
    private String xml = DOMAIN_PREFIX + "{entityPackage}.repository";

    /**
     * Controller包名
     */
    private String controller = "controller";

    /**
     * Controller测试包名
     */
    private String controllerTest = "controller";

    /**
     * Starter自动配置包名
     */
    private String starterAutoConfiguration = "autoconfigure";

    /**
     * API包名
     */
    private String api = API_PREFIX + "{entityPackage}";

    /**
     * API测试包名
     */
    private String apiTest = API_PREFIX + "{entityPackage}";

    /**
     * 应用服务包名
     */
    private String applicationService = "application.service";

    /**
     * Client包名
     */
    private String client = "feign.client";

    /**
     * Feign服务包名
     */
    private String feignService = "feign.service";

    /**
     * Feign服务测试包名
     */
    private String feignServiceTest = "feign.service";

    /**
     * 上下文Bean配置包名
     */
    private String contextBeanConfiguration = "infra";

    /**
     * Feign自动配置包名
     */
    private String feignAutoConfiguration = "feign.autoconfigure";

    /**
     * 应用服务测试包名
     */
    private String applicationServiceTest = "application.service";

    /**
     * 路径配置信息
     */
    private Map<OutputFile, String> pathInfo;

    /**
     * 包信息Map，延迟初始化
     */
    private final Map<String, String> packageInfo = new HashMap<>(16);

    /**
     * 获取完整的父包路径
     * 将父包名与模块名组合后返回
     *
     * @return 完整的父包路径
     */
    @NotNull
    public String getParent() {
        // A blank module name, including the default "", leaves the parent unchanged. With parent
        // "com.mp.bc.demo" and module "order", the result is "com.mp.bc.demo.order".
        if (StringUtils.isNotBlank(moduleName)) {
            return parent + "." + moduleName;
        }
        return parent;
    }

    /**
     * 拼接子包名与父包名
     *
     * @param subPackage 子包名
     * @return 完整的包路径
     */
    @NotNull
    public String joinPackage(String subPackage) {
        final String parentPackage = getParent();
        // A blank combined parent returns the sub-package alone. Otherwise a dot joins them, e.g.
        // "com.mp.bc.demo.order" and "controller" give "com.mp.bc.demo.order.controller". A parent
        // of "" with module "x" gives ".x", which is not blank, so the prefix is still added.
        return StringUtils.isBlank(parentPackage) ? subPackage : parentPackage + "." + subPackage;
    }

    /**
     * 获取所有包信息的映射
     * 构建并返回一个包含所有模块包路径的不可修改Map
     *
     * @return 包信息Map
     */
    @NotNull
    public Map<String, String> getPackageInfo() {
        // The map is filled only while it is empty, so it is built on the first call and reused
        // afterwards. Any parent, module or sub-package change made through the builder after that
        // first call does not appear in the result.
        if (packageInfo.isEmpty()) {
            // 构建所有包的映射信息
            packageInfo.put("ModuleName", getModuleName());
            // The {entityPackage} placeholder is kept as literal text. With defaults, this entry
            // becomes "com.mp.bc.demo.domain.{entityPackage}.entity".
            packageInfo.put("Entity", joinPackage(getEntity()));
            // The Repository key takes its value from the mapper sub-package. With the defaults,
            // Repository and Xml resolve to the same package and Query to a child of it.
            packageInfo.put("Repository", joinPackage(getMapper()));
            packageInfo.put("Xml", joinPackage(getXml()));
            packageInfo.put("Service", joinPackage(getService()));
            packageInfo.put("CreateDto", joinPackage(getCreateDto()));
            packageInfo.put("ModifyDto", joinPackage(getModifyDto()));
            packageInfo.put("PageDto", joinPackage(getPageDto()));
            packageInfo.put("Query", joinPackage(getQuery()));
            packageInfo.put("ListVo", joinPackage(getListVo()));
            packageInfo.put("MinVo", joinPackage(getMinVo()));
            packageInfo.put("BaseVo", joinPackage(getBaseVo()));
            packageInfo.put("Vo", joinPackage(getVo()));
            // Controller has no placeholder, so with defaults this entry is simply
            // "com.mp.bc.demo.controller". ControllerTest resolves to the same package.
            packageInfo.put("Controller", joinPackage(getController()));
            packageInfo.put("ControllerTest", joinPackage(getControllerTest()));
            packageInfo.put("StarterAutoConfiguration", joinPackage(getStarterAutoConfiguration()));
            // Outputs that are not placed in a Java package get an empty string instead of being
            // left out. Looking up such a key returns "" rather than null.
            packageInfo.put("StarterAutoSpringFactories", "");
            packageInfo.put("Api", joinPackage(getApi()));
            packageInfo.put("ApiTest", joinPackage(getApiTest()));
            packageInfo.put("ApplicationService", joinPackage(getApplicationService()));
            packageInfo.put("Client", joinPackage(getClient()));
            packageInfo.put("FeignService", joinPackage(getFeignService()));
            packageInfo.put("FeignServiceTest", joinPackage(getFeignServiceTest()));
            packageInfo.put("ContextBeanConfiguration", joinPackage(getContextBeanConfiguration()));
            packageInfo.put("FeignAutoConfiguration", joinPackage(getFeignAutoConfiguration()));
            packageInfo.put("FeignAutoSpringFactories", "");
            packageInfo.put("ApplicationServiceTest", joinPackage(getApplicationServiceTest()));
            packageInfo.put("ApplicationProperties", "");
            packageInfo.put("SchemaSql", "");
            // The application class goes directly into the combined parent package with no
            // sub-package, and the Parent entry below uses the same value.
            packageInfo.put("Application", getParent());
            packageInfo.put("BootstrapYml", "");
            packageInfo.put("LogbackSpringXml", "");
            packageInfo.put("Parent", getParent());
            packageInfo.put("LiquibaseMaster", "");
            packageInfo.put("Liquibase", "");
            packageInfo.put("ParentPomXml", "");
            packageInfo.put("ApiPomXml", "");
            packageInfo.put("ContextPomXml", "");
            packageInfo.put("StarterPomXml", "");
            packageInfo.put("ServerPomXml", "");
            packageInfo.put("FeignPomXml", "");
            packageInfo.put("Frontend", "");
        }

        // Wraps the cached map in a read-only view on each call. Callers cannot add or remove
        // entries, and the view reads the same underlying map rather than a copy.
        return Collections.unmodifiableMap(packageInfo);
    }

    /**
     * 根据模块名获取对应的包路径
     * 便于在代码生成过程中快速获取特定模块的包信息
     *
     * @param module 模块名
     * @return 模块对应的包路径，如果不存在返回null
     */
    public String getPackageInfo(String module) {
        // Keys are the names used in the map above, such as "CreateDto" or "Repository", not
        // OutputFile constant names. A key that was never put there gives null.
        return this.getPackageInfo().get(module);
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getEntity() {
        return entity;
    }

    public String getService() {
        return this.service;
    }

    public String getCreateDto() {
        return this.createDto;
    }

    public String getVo() {
        return this.vo;
    }

    public String getModifyDto() {
        return this.modifyDto;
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

    public String getQuery() {
        return query;
    }

    public String getMapper() {
        return mapper;
    }

    public String getXml() {
        return xml;
    }

    public String getController() {
        return controller;
    }

    public String getControllerTest() {
        return controllerTest;
    }

    public String getStarterAutoConfiguration() {
        return starterAutoConfiguration;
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

    public String getClient() {
        return client;
    }

    public String getFeignService() {
        return feignService;
    }

    public String getFeignServiceTest() {
        return feignServiceTest;
    }

    /**
     * Null unless the builder's pathInfo was called. The map given there is returned as stored,
     * not copied.
     */
    public Map<OutputFile, String> getPathInfo() {
        return pathInfo;
    }

    public String getContextBeanConfiguration() {
        return contextBeanConfiguration;
    }

    public String getFeignAutoConfiguration() {
        return feignAutoConfiguration;
    }

    public String getApplicationServiceTest() {
        return applicationServiceTest;
    }

    /**
     * 构建器类，实现建造者模式创建PackageConfig对象
     * 提供更灵活的配置方式，支持链式调用
     */
    public static class Builder implements IConfigBuilder<PackageConfig> {

        /**
         * The single instance that every setter writes into and that build() returns.
         */
        private final PackageConfig packageConfig;

        /**
         * 默认构造函数
         */
        public Builder() {
            // Starts from the field defaults, with parent "com.mp.bc.demo" and an empty module
            // name.
            packageConfig = new PackageConfig();
        }

        /**
         * 构造函数，指定父包和模块名
         *
         * @param parent     父包名
         * @param moduleName 模块名
         */
        public Builder(@NotNull String parent, @NotNull String moduleName) {
            // Runs the no-arg constructor first so the instance exists before parent and module
            // name are assigned.
            this();
            packageConfig.parent = parent;
            packageConfig.moduleName = moduleName;
        }

        /**
         * 设置父包名
         *
         * @param parent 父包名
         * @return 构建器本身
         */
        public Builder parent(@NotNull String parent) {
            // Changing parent here changes every joined package, but only if it happens before the
            // first getPackageInfo call on the built object.
            this.packageConfig.parent = parent;
            return this;
        }

        /**
         * 设置父包模块名
         *
         * @param moduleName 父包模块名
         * @return 构建器本身
         */
        public Builder moduleName(@NotNull String moduleName) {
            // An empty or blank module name makes getParent return the parent alone, with no
            // trailing dot.
            this.packageConfig.moduleName = moduleName;
            return this;
        }

        /**
         * 设置Entity包名
         *
         * @param entity Entity的包名
         * @return 构建器本身
         */
        public Builder entity(@NotNull String entity) {
            // Sub-package values are relative. joinPackage later puts the combined parent in
            // front, so pass "domain.user.entity" rather than a full package name.
            this.packageConfig.entity = entity;
            return this;
        }

        /**
         * 设置Service包名
         *
         * @param service Service的包名
         * @return 构建器本身
         */
        public Builder service(@NotNull String service) {
            this.packageConfig.service = service;
            return this;
        }

        /**
         * 设置Create DTO包名
         *
         * @param createDto Create DTO的包名
         * @return 构建器本身
         */
        public Builder createDto(@NotNull String createDto) {
            this.packageConfig.createDto = createDto;
            return this;
        }

        /**
         * 设置Modify DTO包名
         *
         * @param modifyDto Modify DTO的包名
         * @return 构建器本身
         */
        public Builder modifyDto(@NotNull String modifyDto) {
            this.packageConfig.modifyDto = modifyDto;
            return this;
        }

        /**
         * 设置Page DTO包名
         *
         * @param pageDto Page DTO的包名
         * @return 构建器本身
         */
        public Builder pageDto(@NotNull String pageDto) {
            this.packageConfig.pageDto = pageDto;
            return this;
        }

        /**
         * 设置VO包名
         *
         * @param vo VO的包名
         * @return 构建器本身
         */
        public Builder vo(@NotNull String vo) {
            this.packageConfig.vo = vo;
            return this;
        }

        /**
         * 设置List VO包名
         *
         * @param listVo List VO的包名
         * @return 构建器本身
         */
        public Builder listVo(@NotNull String listVo) {
            this.packageConfig.listVo = listVo;
            return this;
        }

        /**
         * 设置Min VO包名
         *
         * @param minVo Min VO的包名
         * @return 构建器本身
         */
        public Builder minVo(@NotNull String minVo) {
            this.packageConfig.minVo = minVo;
            return this;
        }

        /**
         * 设置Base VO包名
         *
         * @param baseVo Base VO的包名
         * @return 构建器本身
         */
        public Builder baseVo(@NotNull String baseVo) {
            this.packageConfig.baseVo = baseVo;
            return this;
        }

        /**
         * 设置Query包名
         *
         * @param query Query的包名
         * @return 构建器本身
         */
        public Builder query(@NotNull String query) {
            this.packageConfig.query = query;
            return this;
        }

        /**
         * 设置Mapper包名
         *
         * @param mapper Mapper的包名
         * @return 构建器本身
         */
        public Builder mapper(@NotNull String mapper) {
            this.packageConfig.mapper = mapper;
            return this;
        }

        /**
         * 设置Xml包名
         *
         * @param xml Xml的包名
         * @return 构建器本身
         */
        public Builder xml(@NotNull String xml) {
            this.packageConfig.xml = xml;
            return this;
        }

        /**
         * 设置Controller包名
         *
         * @param controller Controller的包名
         * @return 构建器本身
         */
        public Builder controller(@NotNull String controller) {
            // Replaces the default "controller" sub-package. The ControllerTest entry keeps its
            // own value, so the two stop matching after this call.
            this.packageConfig.controller = controller;
            return this;
        }

        /**
         * 设置路径信息
         *
         * @param pathInfo 输出路径信息Map
         * @return 构建器本身
         */
        public Builder pathInfo(@NotNull Map<OutputFile, String> pathInfo) {
            // Stored by reference, so later changes to the passed map are visible through
            // getPathInfo.
            this.packageConfig.pathInfo = pathInfo;
            return this;
        }

        /**
         * 拼接子包名与父包名
         * 复用PackageConfig的拼接逻辑
         *
         * @param subPackage 子包名
         * @return 完整的包路径
         */
        @NotNull
        public String joinPackage(@NotNull String subPackage) {
            // Uses the parent and module name set so far, so the result depends on calling parent
            // and moduleName first.
            return this.packageConfig.joinPackage(subPackage);
        }

        /**
         * 构建PackageConfig对象
         *
         * @return 构建好的PackageConfig实例
         */
        @Override
        public PackageConfig build() {
            // Returns the builder's own instance rather than a copy, so any setter called on this
            // builder afterwards still changes the built object.
            return this.packageConfig;
        }
    }
}
