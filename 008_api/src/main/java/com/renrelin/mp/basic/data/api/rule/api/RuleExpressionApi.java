package com.renrelin.mp.basic.data.api.rule.api;

import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionCreateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleInfoQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionDetailRespDto;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonStatusApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

import java.util.List;

/**
 * 规则表达式接口
 *
 */
public interface RuleExpressionApi  extends CommonCreateApi<RuleExpressionCreateReqDto>,
        CommonUpdateApi<RuleExpressionUpdateReqDto>,
        CommonQueryApi<RuleExpressionDetailRespDto,RuleExpressionQueryReqDto,RuleExpressionListRespDto>,
        CommonDeleteApi, CommonStatusApi {

    /**
     * 查询规则表达式
     *
     * @param requestDto 请求参数
     * @return 规则表达式列表
     */
    List<RuleExpressionListRespDto> queryList(RuleInfoQueryReqDto requestDto);

}
