package com.renrelin.mp.bbc.data.auth.api;

import com.renrelin.mp.bbc.data.auth.api.data.dto.DataAuthFunctionPageDto;
import com.renrelin.mp.bbc.data.auth.api.data.vo.DataAuthFunctionVo;
import com.renrelin.mp.bc.common.api.Page;

/**
 * Description: 数据权限函数相关接口
 *        
 */
public interface DataAuthFunctionApi {

    /**
     * Description: 查询函数列表
     * @param pageDto 分页
     * @return Page<DataAuthFunctionVo>
     */
    Page<DataAuthFunctionVo> queryByPage(DataAuthFunctionPageDto pageDto);

}
