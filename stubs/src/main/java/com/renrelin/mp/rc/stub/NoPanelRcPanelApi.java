/*
 * Stand-in for the report centre server (rc-server, the service behind RcPanelApi), which is not part of
 * this code. Without the report centre there are no report panels, so no token names one.
 */
package com.renrelin.mp.rc.stub;

import com.renrelin.mp.report.api.panel.RcPanelApi;
import com.renrelin.mp.report.api.panel.vo.RcPanelInfoVo;

/**
 * Knows no panel: every lookup finds none.
 */
public class NoPanelRcPanelApi implements RcPanelApi {

    @Override
    public RcPanelInfoVo getPanelInfo(String token) {
        return null;
    }
}
