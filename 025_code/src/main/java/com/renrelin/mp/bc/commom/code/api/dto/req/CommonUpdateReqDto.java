/*
 * Base edit request holding the id of the record to change, on top of the fields of
 * BaseBusinessI18nDto; business update DTOs such as ItemUpdateDto extend it with their editable
 * fields.
 */
package com.renrelin.mp.bc.commom.code.api.dto.req;

import com.renrelin.mp.bbc.i18n.api.dto.BaseBusinessI18nDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 *
 * @description: 通用基本编辑请求参数
 **/
public class CommonUpdateReqDto extends BaseBusinessI18nDto implements CommonUpdate {

    /**
     * 编辑数据的id
     */
    @Schema(title = "id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
