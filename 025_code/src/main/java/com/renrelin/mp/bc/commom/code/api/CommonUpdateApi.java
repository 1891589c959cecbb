package com.renrelin.mp.bc.commom.code.api;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonUpdate;

/**
 *
 * @description: 编辑api
 **/
public interface CommonUpdateApi<UpdateReqDto extends CommonUpdate> {

    /**
     * 编辑
     * @param updateReqDto 编辑请求参数
     */
    void update(UpdateReqDto updateReqDto);

    /**
     * 无校验编辑
     * @param updateReqDto 编辑请求参数
     */
    void updateByNoValid(UpdateReqDto updateReqDto);

}
