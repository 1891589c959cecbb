package com.renrelin.mp.bbc.code.generator.config;

/**
 * OutputFile: 代码生成器输出文件类型枚举
 * 定义了代码生成过程中可以生成的所有文件类型
 */
public enum OutputFile {

    /**
     * Entity: 实体类文件，数据库表对应的实体对象
     */
    ENTITY,

    /**
     * Service: 服务接口文件，定义业务逻辑接口
     */
    SERVICE,

    /**
     * Create DTO: 创建数据传输对象，用于接收创建实体的请求参数
     */
    CREATE_DTO,

    /**
     * Modify DTO: 修改数据传输对象，用于接收更新实体的请求参数
     */
    MODIFY_DTO,

    /**
     * Page DTO: 分页查询数据传输对象，用于分页查询条件
     */
    PAGE_DTO,

    /**
     * VO: 视图对象，用于返回详细数据给前端
     */
    VO,

    /**
     * List VO: 列表视图对象，用于返回列表数据给前端
     */
    LIST_VO,

    /**
     * Mini VO: 简略视图对象，用于返回精简数据给前端
     */
    MIN_VO,

    /**
     * Base VO: 基础视图对象，用于存放公共字段
     */
    BASE_VO,

    /**
     * Query: 查询类，封装复杂查询条件
     */
    QUERY,

    /**
     * Service Impl: 服务实现类，实现服务接口定义的业务逻辑
     */
    SERVICE_IMPL,

    /**
     * Mapper: MyBatis映射器接口，定义数据库操作方法
     */
    MAPPER,

    /**
     * XML: MyBatis映射XML文件，定义SQL语句
     */
    XML,

    /**
     * Controller: 控制器类，处理HTTP请求
     */
    CONTROLLER,

    /**
     * Controller Test: 控制器测试类，用于测试控制器方法
     */
    CONTROLLER_TEST,

    /**
     * Starter Auto Configuration: SpringBoot自动配置类
     */
    STARTER_AUTO_CONFIGURATION,

    /**
     * Starter Auto Spring Factories: Spring工厂文件，用于自动配置
     */
    STARTER_AUTO_SPRING_FACTORIES,

    /**
     * Api: API接口
     */
    API,

    /**
     * Api Test: API测试类
     */
    API_TEST,

    /**
     * Application Service: 应用服务
     */
    APPLICATION_SERVICE,

    /**
     * Client: Feign客户端接口
     */
    CLIENT,

    /**
     * Feign Service: Feign服务实现
     */
    FEIGN_SERVICE,

    /**
     * Feign Service Test: Feign服务测试
     */
    FEIGN_SERVICE_TEST,

    /**
     * Context Bean Configuration: Spring上下文Bean配置
     */
    CONTEXT_BEAN_CONFIGURATION,

    /**
     * Schema SQL: 数据库结构SQL文件
     */
    SCHEMA_SQL,

    /**
     * Application Properties: 应用配置文件
     */
    APPLICATION_PROPERTIES,

    /**
     * Feign Auto Configuration: Feign客户端自动配置
     */
    FEIGN_AUTO_CONFIGURATION,

    /**
     * Feign Auto Spring Factories: Feign客户端Spring工厂文件
     */
    FEIGN_AUTO_SPRING_FACTORIES,

    /**
     * Application Service Test: 应用服务测试类
     */
    APPLICATION_SERVICE_TEST,

    /**
     * Application: 应用主类，SpringBoot启动类
     */
    APPLICATION,

    /**
     * Bootstrap YML: 启动配置文件
     */
    BOOTSTRAP_YML,

    /**
     * Logback Spring XML: 日志配置文件
     */
    LOGBACK_SPRING_XML,

    /**
     * Parent: 父项目配置
     */
    PARENT,

    /**
     * Liquibase Master: 数据库版本控制主文件
     */
    LIQUIBASE_MASTER,

    /**
     * Liquibase: 数据库版本控制变更文件
     */
    LIQUIBASE,

    /**
     * Parent POM XML: 父项目POM文件
     */
    PARENT_POM_XML,

    /**
     * API POM XML: API模块POM文件
     */
    API_POM_XML,

    /**
     * Context POM XML: 上下文模块POM文件
     */
    CONTEXT_POM_XML,

    /**
     * Starter POM XML: 启动模块POM文件
     */
    STARTER_POM_XML,

    /**
     * Feign POM XML: Feign模块POM文件
     */
    FEIGN_POM_XML,

    /**
     * Server POM XML: 服务器端POM文件
     */
    SERVER_POM_XML,

    /**
     * Frontend: 前端生成
     */
    FRONTEND
}
