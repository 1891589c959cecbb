package com.renrelin.mp.cc.api.content;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.cc.api.content.vo.ContentGroupViewVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * One page of content search hits, each hit a full content group view.
 */
@Schema(title = "内容查询结果分页")
public class PageContentVo extends Page<ContentGroupViewVo> {

    public PageContentVo() {
    }

    public PageContentVo(int current, int pageSize, long total, List<ContentGroupViewVo> datas) {
        super(current, pageSize, total, datas);
    }
}
