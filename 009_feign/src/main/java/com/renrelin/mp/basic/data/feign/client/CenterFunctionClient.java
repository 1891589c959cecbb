package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.center.CenterFunctionTree;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 功能对象
 *
 */
@FeignClient(contextId = "CenterFunctionClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/centerFunction")
public interface CenterFunctionClient {
    /**
     * 获取面向租户的业务模块树
     * @return List<CenterFunctionTree>
     */
    @GetMapping({"/tree"})
    ResponseResult<List<CenterFunctionTree>> getTree();
}
