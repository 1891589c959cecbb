package com.renrelin.mp.basic.data.api.appsetting;

import com.renrelin.mp.basic.data.api.appsetting.dto.AppSettingDto;
import com.renrelin.mp.basic.data.api.appsetting.dto.AppSettingQueryDto;
import com.renrelin.mp.basic.data.api.appsetting.vo.AppSettingVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;

import java.util.List;

/**
 * app配置
 */
public interface AppSettingApi {


    /**
     * 新增
     * @param appSettingDto
     */
    Long createAppSetting(AppSettingDto appSettingDto);

    /**
     * 修改
     * @param appSettingDto
     */
    int modifyAppSetting(AppSettingDto appSettingDto);

    /**
     * 删除
     * @param id
     */
    int deleteAppSetting(Long id);

    /**
     * 单点查询
     * @param id
     */
    AppSettingVo getAppSetting(Long id);
    /**
     * 查询列表
     * @param queryDto
     */
    List<AppSettingVo> listAppSetting(AppSettingQueryDto queryDto);

    /**
     * 分页查询
     * @param queryDto
     */
    Page<AppSettingVo> pageAppSetting(AppSettingQueryDto queryDto, PageParam pageParam);




}
