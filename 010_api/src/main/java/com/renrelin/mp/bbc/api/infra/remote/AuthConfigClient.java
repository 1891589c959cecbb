/*
 * Declares a Spring Cloud OpenFeign client that reads auth configuration records from the service
 * named by mp.bbc.api.server-name. It can list them all or fetch one by numeric id or by code, and
 * each call returns the remote ResponseResult wrapper unchanged.
 */
package com.renrelin.mp.bbc.api.infra.remote;

import com.renrelin.mp.bbc.api.api.vo.AuthConfigVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * The contextId keeps this client's Feign context apart from BbcApiClient, which targets the same
 * service name and falls back to ag-server when the property is unset.
 */
@FeignClient(contextId = "authConfigClient", value = "${mp.bbc.api.server-name:ag-server}", path = "/api/authConfig")
public interface AuthConfigClient {


    @Operation(summary = "列出所有")
    @GetMapping(value = "/listAll")
    ResponseResult<List<AuthConfigVo>> listAll();

    /**
     * 通过Id获取
     *
     * @param id Long
     * @return AuthConfigVo
     */
    @Operation(summary = "通过Id获取")
    @GetMapping(value = "/getById/{id}")
    ResponseResult<AuthConfigVo> getById(
            @PathVariable("id") final Long id);

    /**
     * 通过code获取
     *
     * @param code String
     * @return AuthConfigVo
     */
    @Operation(summary = "通过code获取")
    @GetMapping(value = "/getByCode/{code}")
    ResponseResult<AuthConfigVo> getByCode(
            @PathVariable("code") final String code);
}
