/*
 * Manages configuration groups over HTTP: it lists the groups under one center function and
 * creates, updates, deletes and reorders them. Each handler writes a debug line and makes exactly
 * one ConfigurationApi call, passing path, query and body values through unchanged. Writes return
 * an empty ResponseResult success once that call returns without throwing. The bean is registered
 * only when mp.bbc.configuration.enabled is "true" or absent.
 */
package com.renrelin.mp.bbc.configuration.controller;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupCreateDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupOrderModifyDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationGroupVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 配置分组控制器
 */
@RestController
@RequestMapping("/api/configurationGroup")
@ConditionalOnProperty(prefix = "mp.bbc.configuration", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "configurationGroup")
public class ConfigurationGroupController {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final ConfigurationApi configurationApi;

    /**
     * The single ConfigurationApi dependency is injected here and held in a final field for the
     * life of the bean.
     */
    public ConfigurationGroupController(ConfigurationApi configurationApi) {
        this.configurationApi = configurationApi;
    }

    /**
     * 获取功能下的配置分组
     *
     * @param functionId 中心功能id
     * @param name       分组名称
     * @return 配置分组集合
     */
    @GetMapping(value = "/listByFunction/{functionId}")
    @Operation(summary = "获取功能下的配置分组")
    public ResponseResult<List<ConfigurationGroupVo>> listByFunction(@PathVariable("functionId") Long functionId,
                                                                     @RequestParam(name = "name",required = false) String name) {
        logger.debug("call ConfigurationGroupController.listByFunction");
        // name is optional, so an absent parameter reaches listConfigurationGroup as null.
        // functionId is required from the path and must parse as a Long, or binding fails before
        // this body runs.
        return ResponseResult.successResult(configurationApi.listConfigurationGroup(functionId,name));
    }

    /**
     * 创建配置分组
     *
     * @param createDto 配置分组创建数据
     * @return 配置分组id
     */
    @PostMapping(value = "/")
    @Operation(summary = "创建配置分组")
    public ResponseResult<Long> create(@RequestBody ConfigurationGroupCreateDto createDto) {
        logger.debug("call ConfigurationGroupController.create");
        // Mapped to the base path with a trailing slash; the id that createConfigurationGroup
        // returns is the only payload.
        return ResponseResult.successResult(configurationApi.createConfigurationGroup(createDto));
    }

    /**
     * 更新配置分组
     *
     * @param id        配置分组id
     * @param modifyDto 更新参数
     * @return 处理结果
     */
    @PutMapping(value = "/{id}")
    @Operation(summary = "更新配置分组")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody ConfigurationGroupModifyDto modifyDto) {
        logger.debug("call ConfigurationGroupController.modify");
        // The path id and the body travel as separate arguments, and this handler does not check
        // them against each other.
        configurationApi.modifyConfigurationGroup(id, modifyDto);
        return ResponseResult.successResult();
    }

    /**
     * 删除配置分组
     *
     * @param id 配置分组id
     * @return 处理结果
     */
    @DeleteMapping(value = "/{id}")
    @Operation(summary = "删除配置分组")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        logger.debug("call ConfigurationGroupController.delete");
        // Takes only the path id and reads no body; any exception from the API propagates, so
        // success is returned only after the delete call completes.
        configurationApi.deleteConfigurationGroup(id);
        return ResponseResult.successResult();
    }

    /**
     * 更新配置分组排序
     *
     * @param orderModifyDto 排序更新数据
     * @return 处理结果
     */
    @PutMapping(value = "/sort")
    @Operation(summary = "更新配置分组排序")
    public ResponseResult<Void> sort(@RequestBody ConfigurationGroupOrderModifyDto orderModifyDto) {
        logger.debug("call ConfigurationGroupController.sort");
        // PUT /sort has the same method and path shape as PUT /{id}, but Spring ranks the literal
        // /sort pattern above the /{id} variable, so a request to /sort always reaches this
        // handler and never modify.
        configurationApi.modifyConfigurationGroupOrder(orderModifyDto);
        return ResponseResult.successResult();
    }

}
