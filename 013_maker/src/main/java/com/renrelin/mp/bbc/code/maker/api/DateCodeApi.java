package com.renrelin.mp.bbc.code.maker.api;

import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateCodeListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

/**
 * 日期码
 */
public interface DateCodeApi extends CommonCreateApi<DateCodeCreateReqDto>
        , CommonUpdateApi<DateCodeUpdateReqDto>
        , CommonQueryApi<DateCodeDetailRespDto, DateCodeQueryReqDto, DateCodeListRespDto>
        , CommonDeleteApi {
}
