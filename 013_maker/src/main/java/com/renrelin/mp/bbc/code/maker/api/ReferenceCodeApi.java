package com.renrelin.mp.bbc.code.maker.api;

import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.ReferenceCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.ReferenceCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.ReferenceCodeListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

/**
 * 引用码
 */
public interface ReferenceCodeApi extends CommonCreateApi<ReferenceCodeCreateReqDto>
        , CommonUpdateApi<ReferenceCodeUpdateReqDto>
        , CommonQueryApi<ReferenceCodeDetailRespDto, ReferenceCodeQueryReqDto, ReferenceCodeListRespDto>
        , CommonDeleteApi {
}
