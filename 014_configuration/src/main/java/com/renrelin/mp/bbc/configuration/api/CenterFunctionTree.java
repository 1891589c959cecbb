/*
 * Holds a tree of function nodes (id, code, name, service name, route path) and walks it
 * recursively. refreshChildrenNodes copies a node's service name and route path down to its
 * subtree. validate rejects repeated ids or codes by passing shared sets through the tree.
 * toConfigurationFunctionList flattens the tree into ConfigurationFunction entities with parent
 * links, and contains searches it for an id.
 */
package com.renrelin.mp.bbc.configuration.api;

import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationFunction;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.util.CollectionUtils;

@Schema(title = "中心功能树")
public class CenterFunctionTree {

    @Schema(title = "主键")
    private Long id;
    @Schema(title = "名称")
    private String name;
    @Schema(title = "编码")
    private String code;
    @Schema(title = "对应注册中心的服务名")
    private String serviceName;
    @Schema(title = "接口地址路径")
    private String urlRoutePath;
    @Schema(title = "子树")
    private List<CenterFunctionTree> children;

    /**
     * Sets serviceName and urlRoutePath on each child before recursing into it, so grandchildren
     * receive the value the child has just taken and the whole subtree ends up matching this node.
     * A null children list stops the descent.
     */
    public void refreshChildrenNodes() {
        if (null != children) {
            for (CenterFunctionTree child : children) {
                child.setServiceName(getServiceName());
                child.setUrlRoutePath(getUrlRoutePath());
                child.refreshChildrenNodes();
            }
        }
    }

    /**
     * Flattens in pre-order: this node first, then each child's subtree in list order. Pass null
     * for the root, whose parent becomes 0; root 1 with children 2 and 3 yields [1 parent 0, 2
     * parent 1, 3 parent 1]. urlRoutePath is not copied.
     */
    public List<ConfigurationFunction> toConfigurationFunctionList(CenterFunctionTree parent) {
        List<ConfigurationFunction> allNodes = new ArrayList<>();
        ConfigurationFunction configurationFunction = new ConfigurationFunction();
        configurationFunction.setId(getId());
        configurationFunction.setCode(getCode());
        configurationFunction.setName(getName());
        configurationFunction.setParent(null == parent ? 0L : parent.getId());
        configurationFunction.setServiceName(getServiceName());
        allNodes.add(configurationFunction);

        if (!CollectionUtils.isEmpty(getChildren())) {
            for (CenterFunctionTree child : getChildren()) {
                allNodes.addAll(child.toConfigurationFunctionList(this));
            }
        }
        return allNodes;
    }

    /**
     * Both sets are mutated and shared across the whole recursion, so duplicates anywhere in the
     * tree are caught and the caller must pass mutable sets. The id is checked before the code,
     * and after a throw the sets still hold every entry added so far.
     */
    public void validate(Set<Long> hasCheckedIds, Set<String> hasCheckedCodes) {
        if (hasCheckedIds.contains(getId())) {
            throw new BaseI18nException(ConfigurationApiResultCode.FUNCTION_ID_REPEAT, new Object[]{getId()});
        }

        if (hasCheckedCodes.contains(getCode())) {
            throw new BaseI18nException(ConfigurationApiResultCode.FUNCTION_CODE_REPEAT, new Object[]{getCode()});
        }

        hasCheckedIds.add(getId());
        hasCheckedCodes.add(getCode());

        if (null != getChildren()) {
            for (CenterFunctionTree child : getChildren()) {
                child.validate(hasCheckedIds, hasCheckedCodes);
            }
        }
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUrlRoutePath() {
        return urlRoutePath;
    }

    public void setUrlRoutePath(String urlRoutePath) {
        this.urlRoutePath = urlRoutePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CenterFunctionTree> getChildren() {
        return children;
    }

    public void setChildren(List<CenterFunctionTree> children) {
        this.children = children;
    }

    /**
     * 是否包含当前id
     *
     * @param id 当前id
     * @return true-包含 false-不包含
     */
    public boolean contains(Long id) {
        // Depth-first search that returns at the first match; this.id is compared with equals, so
        // it must be non-null.
        if (this.id.equals(id)) {
            return true;
        }
        if (null != children) {
            for (CenterFunctionTree child : children) {
                if (child.contains(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
