/*
 * Implements RcPanelApi by passing each panel lookup to the RcPanelClient proxy and unwrapping the
 * ResponseResult envelope it returns.
 */
package com.renrelin.mp.report.feign.service;

import com.renrelin.mp.report.api.panel.RcPanelApi;
import com.renrelin.mp.report.api.panel.vo.RcPanelInfoVo;
import com.renrelin.mp.report.feign.client.RcPanelClient;

/**
 * @className: RcPanelFeignService
 * @description: 统计看板
 *
 **/
public class RcPanelFeignService implements RcPanelApi {

    private final RcPanelClient rcPanelClient;

    public RcPanelFeignService(RcPanelClient rcPanelClient) {
        this.rcPanelClient = rcPanelClient;
    }

    @Override
    public RcPanelInfoVo getPanelInfo(String id) {
        // Only the result of getData() reaches the caller; nothing else in the envelope is passed
        // on.
        return rcPanelClient.getPanelInfo(id).getData();
    }
}
