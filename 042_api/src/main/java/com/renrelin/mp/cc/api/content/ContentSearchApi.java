/*
 * Declares content search operations: a paged title search whose DTO is marked @Valid and a full
 * content search returning PageContentVo. It also has the no-argument updateEsContent and a
 * hot-word list limited by a count.
 */
package com.renrelin.mp.cc.api.content;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.cc.api.content.dto.ContentSearchDto;
import com.renrelin.mp.cc.api.content.dto.ContentTitleSearchDto;
import com.renrelin.mp.cc.api.content.vo.ContentTitleResultVo;
import com.renrelin.mp.cc.api.content.vo.HotWordVo;

import java.util.List;

import jakarta.validation.Valid;

public interface ContentSearchApi {

    Page<ContentTitleResultVo> titleSearch(@Valid ContentTitleSearchDto contentTitleSearchDto);

    PageContentVo contentSearch(ContentSearchDto contentSearchDto);

    void updateEsContent();

    /**
     * 获取搜索热词
     * @param top 查询前多少数据
     * @return 搜索热词列表
     */
    List<HotWordVo> getContentSearchHotWord(Integer top);
}
