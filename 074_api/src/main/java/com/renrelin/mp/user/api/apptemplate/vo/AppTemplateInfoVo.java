/*
 * Full template details: the fields inherited from AppTemplateSimpleInfoVo plus the selected
 * resource tree.
 */
package com.renrelin.mp.user.api.apptemplate.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

public class AppTemplateInfoVo extends AppTemplateSimpleInfoVo {

    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null unless a
     * setter passes null.
     */
    @Schema(title = "资源树")
    private List<AppTemplateSelectResourceTreeVo> selectResourceTree = new ArrayList<>();

    public List<AppTemplateSelectResourceTreeVo> getSelectResourceTree() {
        return selectResourceTree;
    }

    public void setSelectResourceTree(List<AppTemplateSelectResourceTreeVo> selectResourceTree) {
        this.selectResourceTree = selectResourceTree;
    }
}
