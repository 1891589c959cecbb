/*
 * Declares a Feign client that posts a configuration query to the remote service and gets back the
 * matching configuration records wrapped in a response result.
 */
package com.renrelin.mp.bbc.configuration.infra.facade.mc;

import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The target service name is read from mp.bbc.mc-api.server-name and falls back to mc-server when
 * that property is unset.
 */
@FeignClient(contextId = "bbcMcConfigurationClient",
        value = "${mp.bbc.mc-api.server-name:mc-server}",
        path = "/api/configuration")
public interface BbcMcConfigurationClient {

    @PostMapping("/list")
    ResponseResult<List<ConfigurationFullVo>> list(@RequestBody ConfigurationQueryDto queryDto);
}
