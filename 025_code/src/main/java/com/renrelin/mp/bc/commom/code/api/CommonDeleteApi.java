package com.renrelin.mp.bc.commom.code.api;

import java.util.List;

/**
 *
 * @description: 删除接口
 **/
public interface CommonDeleteApi {

    /**
     * 删除
     * @param id 主键参数
     */
    void delete(Long id);

    /**
     * 批量删除
     * @param ids 主键参数
     */
    void batchDelete(List<Long> ids);

}
