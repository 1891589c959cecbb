package com.renrelin.mp.mc.api.push;

import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;

import java.util.List;

/**
 * 免骚扰接口
 *
 */
public interface IAntiHarassmentApi {

    /**
     * 批量新增
     * @param createList 创建列表
     */
    void batchCreate(List<AntiHarassmentCreateReqDto> createList);

    /**
     * 根据接收人查询
     * @param queryDto 查询的对象
     * @return 查询结果
     */
    List<AntiHarassmentRespDto> list(AntiHarassmentQueryReqDto queryDto);
}
