/*
 * Declares one lookup that maps a token string to an RcPanelInfoVo.
 */
package com.renrelin.mp.report.api.panel;

import com.renrelin.mp.report.api.panel.vo.RcPanelInfoVo;

public interface RcPanelApi {
    /**
     * 查询报表仪表板信息
     */
    RcPanelInfoVo getPanelInfo(String token);

}
