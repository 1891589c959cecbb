package com.renrelin.mp.bbc.code.maker.api;

import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.FixedCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.FixedCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.FixedCodeListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

/**
 * 固定码
 */
public interface FixedCodeApi extends CommonCreateApi<FixedCodeCreateReqDto>
        , CommonUpdateApi<FixedCodeUpdateReqDto>
        , CommonQueryApi<FixedCodeDetailRespDto, FixedCodeQueryReqDto, FixedCodeListRespDto>
        , CommonDeleteApi {
}
