/*
 * Binds the function tree defined in function-tree.yml under the function-tree prefix into a list
 * of root CenterFunctionTree nodes. validate passes one shared id set and one shared code set to
 * every root node in turn. Each node's check can therefore see what earlier nodes recorded.
 */
package com.renrelin.mp.bbc.configuration.infra.config;

import com.renrelin.mp.bbc.configuration.api.CenterFunctionTree;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * 功能树
 *
 */
@Configuration
@ConfigurationProperties(prefix = "function-tree")
@PropertySource(value = {"classpath:config/function-tree.yml"}, factory = YmlResourceFactory.class)
public class FunctionTreeProperties {

    /**
     * 节点
     */
    private List<CenterFunctionTree> nodes;

    public List<CenterFunctionTree> getNodes() {
        return nodes;
    }

    public void setNodes(List<CenterFunctionTree> nodes) {
        this.nodes = nodes;
    }

    public void validate() {
        // Created once per call and shared across all roots. An empty node list checks nothing,
        // while a null list throws a NullPointerException.
        Set<Long> hasCheckedIds = new HashSet<>();
        Set<String> hasCheckedCodes = new HashSet<>();
        for (CenterFunctionTree node : nodes) {
            node.validate(hasCheckedIds, hasCheckedCodes);
        }
    }

}
