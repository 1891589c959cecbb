/*
 * Extends the opinion pool list view with the pool's opinion entries, so a detail response carries
 * every list field plus the opinion list.
 */
package com.renrelin.mp.flow.api.opinion.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "OpinionPool详情Vo")
public class OpinionPoolDetailsVo extends  OpinionPoolVo{

    @Schema(description = "意见列表")
    List<OpinionAssociationVo> opinionList;

    public List<OpinionAssociationVo> getOpinionList() {
        return opinionList;
    }

    public void setOpinionList(List<OpinionAssociationVo> opinionList) {
        this.opinionList = opinionList;
    }
}
