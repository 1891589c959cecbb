/*
 * Serves the function tree held in FunctionTreeProperties, which is validated once in the
 * constructor. getTree returns the configured root nodes after refreshing their children. The
 * lookups flatten every root into ConfigurationFunction entries and filter them by service name
 * plus code or id. The validate methods build on those lookups and throw BaseI18nException for the
 * first value not found. Every call reads the same property nodes and refreshes them again.
 */
package com.renrelin.mp.bbc.configuration.domain.service;

import com.renrelin.mp.bbc.configuration.api.CenterFunctionTree;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationFunction;
import com.renrelin.mp.bbc.configuration.infra.config.FunctionTreeProperties;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.util.ObjectUtils;

public class ConfigurationFunctionService {
    private final FunctionTreeProperties functionTreeProperties;

    /**
     * validate runs before the field is assigned, so an invalid tree stops construction of the
     * service.
     */
    public ConfigurationFunctionService(FunctionTreeProperties functionTreeProperties) {
        functionTreeProperties.validate();
        this.functionTreeProperties = functionTreeProperties;
    }

    /**
     * Null or empty nodes give an immutable empty list. Otherwise each root's children are
     * refreshed before the nodes from getNodes are returned.
     */
    public List<CenterFunctionTree> getTree() {
        if (CollectionUtils.isEmpty(functionTreeProperties.getNodes())) {
            return Collections.emptyList();
        } else {
            for (CenterFunctionTree node : functionTreeProperties.getNodes()) {
                node.refreshChildrenNodes();
            }
            return functionTreeProperties.getNodes();
        }
    }

    /**
     * Returns an empty list when there are no nodes or no codes. The service name is compared with
     * nullSafeEquals, so a null serviceName matches only functions whose service name is also
     * null, unlike getByCode.
     */
    public List<ConfigurationFunction> listByCodes(String serviceName, Set<String> codes) {
        if (CollectionUtils.isEmpty(functionTreeProperties.getNodes()) || CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        } else {
            List<ConfigurationFunction> allNodes = getAllConfigurationFunctions();
            return allNodes.stream().filter(n -> codes.contains(n.getCode()) && ObjectUtils.nullSafeEquals(n.getServiceName(), serviceName)).collect(Collectors.toList());
        }
    }


    /**
     * Same filtering as listByCodes, but on ids; null serviceName again matches only null service
     * names.
     */
    public List<ConfigurationFunction> listByIds(String serviceName, Set<Long> ids) {
        if (CollectionUtils.isEmpty(functionTreeProperties.getNodes()) || CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        } else {
            List<ConfigurationFunction> allNodes = getAllConfigurationFunctions();
            return allNodes.stream().filter(n -> ids.contains(n.getId()) && ObjectUtils.nullSafeEquals(n.getServiceName(), serviceName)).collect(Collectors.toList());
        }
    }

    /**
     * Each root's children are refreshed before the root is flattened, so the list reflects the
     * current child nodes. Roots are flattened with a null argument.
     */
    private List<ConfigurationFunction> getAllConfigurationFunctions() {
        List<ConfigurationFunction> allNodes = new ArrayList<>();
        for (CenterFunctionTree node : functionTreeProperties.getNodes()) {
            node.refreshChildrenNodes();
            allNodes.addAll(node.toConfigurationFunctionList(null));
        }
        return allNodes;
    }

    /**
     * A null serviceName acts as a wildcard here, returning the first function with the code in
     * root order; a null code or no nodes returns null. Example: if two services both define code
     * X, getByCode(null, X) returns the one found first.
     */
    public ConfigurationFunction getByCode(String serviceName, String code) {
        if (CollectionUtils.isEmpty(functionTreeProperties.getNodes()) ||
            null == code) {
            return null;
        } else {
            List<ConfigurationFunction> allNodes = getAllConfigurationFunctions();
            return allNodes.stream().filter(n ->
                    code.equals(n.getCode()) &&
                        (null == serviceName || serviceName.equals(n.getServiceName()))).findFirst().orElse(null);
        }
    }
    /**
     * Code-only lookup that relies on the null serviceName wildcard.
     */
    public ConfigurationFunction getByCode( String code) {
        return getByCode(null, code);
    }

    /**
     * Maps the found functions by id, then throws FUNCTION_ID_ERROR for the first requested id not
     * in the map. An empty set passes without checks. Collectors.toMap throws
     * IllegalStateException if two matching functions share an id.
     */
    public void validateFunctionIds(String serviceName, Set<Long> functionIds) {
        Map<Long, ConfigurationFunction> map = this.listByIds(serviceName, functionIds).stream()
                .collect(Collectors.toMap(Entity::getId, c -> c));
        for (Long functionId : functionIds) {
            if (!map.containsKey(functionId)) {
                throw new BaseI18nException(ConfigurationApiResultCode.FUNCTION_ID_ERROR, functionId);
            }
        }
    }

    /**
     * Same check keyed by code, throwing FUNCTION_CODE_ERROR; toMap also fails if two matches
     * share a code.
     */
    public void validateFunctionCodes(String serviceName, Set<String> functionCodes) {
        Map<String, ConfigurationFunction> map = this.listByCodes(serviceName, functionCodes).stream()
                .collect(Collectors.toMap(ConfigurationFunction::getCode, c -> c));
        for (String code : functionCodes) {
            if (!map.containsKey(code)) {
                throw new BaseI18nException(ConfigurationApiResultCode.FUNCTION_CODE_ERROR, code);
            }
        }
    }
}
