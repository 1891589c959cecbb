/*
 * Binds the audit.paths property list to a bean. The getter returns null, not an empty list, when
 * nothing is configured.
 */
package com.renrelin.mp.bc.auditlog.autoconfigure;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 审计日志设置：audit.paths 为启动时扫描 @AuditLogTable 实体的包路径
 */
@ConfigurationProperties(prefix = "audit")
public class AuditConf {

    /**
     * 审计实体所在包，如 com.renrelin.mp.user.domain.role.entity（只扫描该包本层的类）
     */
    private List<String> paths;

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
