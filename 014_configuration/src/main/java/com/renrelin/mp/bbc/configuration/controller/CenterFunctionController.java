/*
 * Serves the center-function tree over HTTP: a GET on the tree path asks the injected
 * ConfigurationApi for the whole tree and returns it wrapped in a ResponseResult success. The bean
 * is registered only when the mp.bbc.configuration.enabled property is "true" or absent, so
 * setting it to anything else removes the endpoint.
 */
package com.renrelin.mp.bbc.configuration.controller;

import com.renrelin.mp.bbc.configuration.api.CenterFunctionTree;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 中心功能控制器
 */
@RestController
@RequestMapping("/api/centerFunction")
@ConditionalOnProperty(prefix = "mp.bbc.configuration", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "centerFunction")
public class CenterFunctionController {

    /**
     * Named after the runtime class and used only for the debug trace on entry.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final ConfigurationApi api;

    public CenterFunctionController(ConfigurationApi api) {
        this.api = api;
    }

    /**
     * 返回树
     *
     * @return 返回树
     */
    @GetMapping("/tree")
    @Operation(summary = "获取中心功能树")
    public ResponseResult<List<CenterFunctionTree>> getTree() {
        logger.debug("call CenterFunctionController.getTree");
        // No arguments are taken, so the full tree is fetched on every call, and any exception
        // from the API propagates out unchanged.
        return ResponseResult.successResult(api.getFunctionTree());
    }

}
