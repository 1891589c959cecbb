package com.renrelin.mp.flow.infra.config;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 引擎框架配置类
 */
@Setter
@Getter
public class FlowBaseContextProperties {

    /**
     * 如果为空时候会使用这个指定DEFAULT的categoryCode
     */
    private String defaultCategoryCode = "DEFAULT";

    /**
     * 是否启用用户任务的功能
     */
    private boolean enableUserTask = false;

    /**
     * 是否跳过用户权限校验
     */
    private boolean skipUserPermitCheck = false;

    /**
     * 是否跳过流程操作接口的权限校验
     */
    private boolean skipActionPermitCheck = false;

    /**
     * 跳过所有流程的权限
     */
    private boolean skipActionPermitCheckFlow = false;

    /**
     * 是否进行视图的权限校验
     */
    private boolean validateViewPermission = false;

    /**
     * 多表插入配置，key为sql中被替换的表名，value为替换成的目标表名
     */
    private Map<String, String[]> multiSaveTables;

    /**
     * 是否开启多表插入
     */
    private boolean multiSave;

    /**
     * 分库分表时Liquibase是否生效
     */
    private boolean shardingLiquibase;

}
