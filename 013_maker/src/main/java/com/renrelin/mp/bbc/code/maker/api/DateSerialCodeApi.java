package com.renrelin.mp.bbc.code.maker.api;

import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.DateSerialCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateSerialCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateSerialCodeListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

/**
 * 日期流水码
 */
public interface DateSerialCodeApi extends CommonCreateApi<DateSerialCodeCreateReqDto>
        , CommonUpdateApi<DateSerialCodeUpdateReqDto>
        , CommonQueryApi<DateSerialCodeDetailRespDto, DateSerialCodeQueryReqDto, DateSerialCodeListRespDto>
        , CommonDeleteApi {
}
