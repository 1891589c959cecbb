package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bc.common.api.PageParam;

/**
 * Description: 数据权限函数分页
 *        
 */
public class DataAuthFunctionPageDto extends PageParam {
}
