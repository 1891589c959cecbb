package com.renrelin.mp.bc.commom.code.api;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreate;

/**
 *
 * @description: 新建接口
 **/
public interface CommonCreateApi<CreateReqDto extends CommonCreate> {

    /**
     * 新建
     * @param createReqDto 新建入参
     */
    Long create(CreateReqDto createReqDto);
}
