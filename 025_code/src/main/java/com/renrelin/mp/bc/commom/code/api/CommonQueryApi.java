package com.renrelin.mp.bc.commom.code.api;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQuery;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetail;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonList;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collections;
import java.util.List;

/**
 *
 *  query api
 **/
public interface CommonQueryApi<DetailRespDto extends CommonDetail, QueryReqDto extends CommonQuery, ListRespDto extends CommonList> {

    /**
     * 根据id详情
     * @param id key
     * @return 详情信息
     */
    DetailRespDto queryById(Long id);


    /**
     * 分页
     * @param queryReqDto 请求参数
     * @return 当前页
     */
    Page<ListRespDto> queryByPage(QueryReqDto queryReqDto);

    /**
     * 动态查询分页
     * @param query 请求参数
     * @return 分页结果
     */
    default Page<ListRespDto> pageByDynamicQuery(QueryReqDto query) {
        // Default for APIs without dynamic paging: returns an empty page with zero counts and no
        // rows, never null.
        return new Page<>(0, 0, 0L, Collections.emptyList());
    }

    /**
     * 动态查询列表
     * @param query 参数
     * @return 列表结果
     */
    default List<ListRespDto> listByDynamicQuery(QueryReqDto query) {
        // Default for APIs without dynamic listing: returns an empty list, never null.
        return Collections.emptyList();
    }

}
