package com.renrelin.mp.basic.data.api.custom;

import com.renrelin.mp.basic.data.api.custom.dto.CustomListFormConditionCreateDto;
import com.renrelin.mp.basic.data.api.custom.dto.CustomListFormCreateDto;
import com.renrelin.mp.basic.data.api.custom.vo.CustomListFormConditionVo;
import com.renrelin.mp.basic.data.api.custom.vo.CustomListFormVo;

import jakarta.validation.Valid;

/**
 * <p>
 * 列表自定义列表单 api
 * </p >
 *
 */
public interface CustomListFormApi {

    /**
     * 获取当前用户的自定义表单
     */
    CustomListFormVo getMyCustomListForm(String menuFormDefCode);

    /**
     * 保存当前用户的自定义表单
     */
    void saveMyCustomListForm(@Valid CustomListFormCreateDto dto);

    /**
     * 获取当前用户的自定义查询条件
     */
    CustomListFormConditionVo getMyCustomListFormCondition(String menuFormDefCode);

    /**
     * 保存当前用户的自定义查询条件
     */
    void saveMyCustomListFormCondition(@Valid  CustomListFormConditionCreateDto dto);
}
