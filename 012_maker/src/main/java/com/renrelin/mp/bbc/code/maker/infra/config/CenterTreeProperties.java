/*
 * Binds code-rule-center-tree.nodes into a list of CenterTree objects, which CenterApplication
 * receives through CodeMakerContextConfiguration.
 */
package com.renrelin.mp.bbc.code.maker.infra.config;

import com.renrelin.mp.bbc.code.maker.api.dto.req.CenterTree;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 编码规则中心树节点配置（前缀 code-rule-center-tree）
 */
@Configuration
@ConfigurationProperties(prefix = "code-rule-center-tree")
public class CenterTreeProperties {
    /**
     * Stays null when no nodes are configured, so readers get null rather than an empty list.
     */
    private List<CenterTree> nodes;

    public List<CenterTree> getNodes() {
        return nodes;
    }

    public void setNodes(List<CenterTree> nodes) {
        this.nodes = nodes;
    }
}
