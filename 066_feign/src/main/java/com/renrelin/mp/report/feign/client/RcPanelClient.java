package com.renrelin.mp.report.feign.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.report.api.panel.vo.RcPanelInfoVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * @className: RcPanelClient
 * @description: 看板客户端
 *
 **/
@FeignClient(contextId = "RcPanelClient",
        value = "${mp.report-feign.server-name:rc-server}", path = "/api/rcPanel")
public interface RcPanelClient {

    /**
     * 根据id获取 模板详情
     * @param id 模板id
     */
    @GetMapping(value = "/getPanelInfo/{id}")
    public ResponseResult<RcPanelInfoVo> getPanelInfo(@PathVariable("id") String id);
}
