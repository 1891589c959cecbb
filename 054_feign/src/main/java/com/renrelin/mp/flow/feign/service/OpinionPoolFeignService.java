/*
 * Implements OpinionPoolApi by forwarding each call to an injected OpinionPoolClient. Methods with
 * a result return the data from the client's response via getData(). Two groups share the client:
 * pool opinions, with create, modify, enable, disable, delete, paged query and lookup by category,
 * and "self" opinions, whose list call takes no argument.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.opinion.OpinionPoolApi;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolModifyDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolPageDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfModifyDto;
import com.renrelin.mp.flow.api.opinion.vo.OpinionAssociationVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolDetailsVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolVo;
import com.renrelin.mp.flow.feign.client.OpinionPoolClient;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class OpinionPoolFeignService implements OpinionPoolApi {

    private final OpinionPoolClient opinionPoolClient;

    public OpinionPoolFeignService(OpinionPoolClient opinionPoolClient) {
        this.opinionPoolClient = opinionPoolClient;
    }

    @Override
    public long createOpinionPool(OpinionPoolCreateDto opinionPoolCreateDto) {
        // If getData() yields a boxed null, unboxing it to the primitive long return type throws
        // NullPointerException.
        return opinionPoolClient.createOpinionPool(opinionPoolCreateDto).getData();
    }

    @Override
    public void modifyOpinionPool(OpinionPoolModifyDto opinionPoolModifyDto) { opinionPoolClient.modifyOpinionPool(opinionPoolModifyDto);
    }

    @Override
    public OpinionPoolDetailsVo getOpinionPool(long id) {
        // The API name is getOpinionPool, but the client call is getOpinionPoolDetail, which
        // returns the detailed view.
        return opinionPoolClient.getOpinionPoolDetail(id).getData();
    }

    @Override
    public Page<OpinionPoolVo> queryOpinionPool(OpinionPoolPageDto opinionPoolPageDto) {
        return opinionPoolClient.queryOpinionPool(opinionPoolPageDto).getData();
    }

    @Override
    public void deleteOpinionPool(long id) {
        opinionPoolClient.deleteOpinionPool(id);
    }

    @Override
    public void enableOpinionPool(long id) {
        opinionPoolClient.enableOpinionPool(id);
    }

    @Override
    public void disableOpinionPool(long id) {
        opinionPoolClient.disableOpinionPool(id);
    }

    @Override
    public List<OpinionPoolDetailsVo> getCommonOpinion(long flowCategory) {
        // flowCategory goes to the client as a plain long, with no check here.
        return opinionPoolClient.getCommonOpinion(flowCategory).getData();
    }

    @Override
    public List<OpinionAssociationVo> getOpinionSelf() {
        // No owner or filter is passed, so which opinions come back is decided entirely on the
        // client side of the call.
        return opinionPoolClient.getOpinionSelf().getData();
    }

    @Override
    public void modifyOpinionSelf(OpinionSelfModifyDto opinionSelfModifyDto) {
        opinionPoolClient.modifyOpinionSelf(opinionSelfModifyDto);
    }

    @Override
    public void deleteOpinionSelf(long id) {
        opinionPoolClient.deleteOpinionSelf(id);

    }

    @Override
    public long createOpinionSelf(OpinionSelfCreateDto opinionSelfCreateDto) {
        // This works like createOpinionPool, including the NullPointerException on unboxing if the
        // response data is a boxed null.
        return  opinionPoolClient.createOpinionSelf(opinionSelfCreateDto).getData();
    }

}
