/*
 * Pairs a search term with the number of times it was searched; both stay null until set.
 */
package com.renrelin.mp.cc.api.content.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "搜索热词")
public class HotWordVo {

    @Schema(title = "热词")
    private String word;

    @Schema(title = "搜索次数")
    private Long count;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
