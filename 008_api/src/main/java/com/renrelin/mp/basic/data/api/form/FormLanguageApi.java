package com.renrelin.mp.basic.data.api.form;

import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageDetailRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

import java.util.List;

/**
* <p>
 * 表格国际化接口
 * </p>
*
*/
public interface FormLanguageApi extends CommonCreateApi<FormLanguageCreateReqDto>,
        CommonUpdateApi<FormLanguageModifyReqDto>,
        CommonQueryApi<FormLanguageDetailRespDto, FormLanguageQueryReqDto, FormLanguageListRespDto>,
        CommonDeleteApi {

    /**
     * 批量新增
     * @param dtos 新增数据集合
     */
    void batchCreate(List<FormLanguageCreateReqDto> dtos);

    /**
     * 批量修改
     * @param dtos 修改数据集合
     */
    void batchUpdate(List<FormLanguageModifyReqDto> dtos);

    /**
     * 根据code批量获取
     * @param codes 编码集合
     * @return 详情集合
     */
    List<FormLanguageDetailRespDto> listByCodes(List<String> codes);

    /**
     * 绑定表单
     * @param formPageId 表单id
     * @param codes 编码集合
     * @param override 是否覆盖
     */
    void bindFormPage(Long formPageId, List<String> codes, boolean override);
}
