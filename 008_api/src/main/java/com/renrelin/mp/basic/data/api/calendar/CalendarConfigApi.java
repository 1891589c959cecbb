package com.renrelin.mp.basic.data.api.calendar;

import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigCreateDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigModifyDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigPageDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigSaveDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigCreateDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigModifyDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigPageDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigSaveDto;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarConfigListVo;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarConfigVo;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarHolidayConfigListVo;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarHolidayConfigVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

public interface CalendarConfigApi {

    /**
     * 新建日历配置
     *
     * @param dto dto
     * @return id
     */
    long createCalendarConfig(@Valid CalendarConfigCreateDto dto);

    /**
     * API新增批量日历配置
     *
     * @param dtoList 新增批量dto
     */
    void branchCreateCalendarConfig(List<@Valid CalendarConfigCreateDto> dtoList);

    /**
     * 修改日历配置
     *
     * @param dto 修改dto
     */
    void modifyCalendarConfig(@Valid CalendarConfigModifyDto dto);

    /**
     * API修改批量日历配置
     *
     * @param dtoList 修改批量dto
     */
    void batchModifyCalendarConfig(@Valid List<CalendarConfigModifyDto> dtoList);

    /**
     * 获取日历配置
     *
     * @param id 日历配置主键id
     * @return 日历配置
     */
    CalendarConfigVo getCalendarConfig(long id);

    /**
     * 查询日历配置列表
     *
     * @param dto 查询条件
     * @return 符合条件日历配置列表
     */
    Page<CalendarConfigListVo> queryCalendarConfig(CalendarConfigPageDto dto);

    /**
     * 删除日历配置
     *
     * @param id 主键ID
     */
    void deleteCalendarConfig(long id);

    /**
     * 批量删除日历配置
     *
     * @param ids id集合
     */
    void batchDeleteCalendarConfig(@Valid List<Long> ids);

    /**
     * 新建节假日配置
     *
     * @param dto dto
     * @return id
     */
    long createCalendarHolidayConfig(@Valid CalendarHolidayConfigCreateDto dto);

    /**
     * 修改节假日配置
     *
     * @param dto 修改dto
     */
    void modifyCalendarHolidayConfig(@Valid CalendarHolidayConfigModifyDto dto);

    /**
     * API修改批量节假日配置
     *
     * @param modifyDtoList 修改批量dto
     */
    void modifyCalendarHolidayConfigBatch(List<@Valid CalendarHolidayConfigModifyDto> modifyDtoList);

    /**
     * 获取节假日配置
     *
     * @param id 节假日配置主键id
     * @return 节假日配置
     */
    CalendarHolidayConfigVo getCalendarHolidayConfig(long id);

    /**
     * 查询节假日配置列表
     *
     * @param dto 查询条件
     * @return 符合条件节假日配置列表
     */
    Page<CalendarHolidayConfigListVo> queryCalendarHolidayConfig(CalendarHolidayConfigPageDto dto);

    /**
     * 删除节假日配置
     *
     * @param id 主键ID
     */
    void deleteCalendarHolidayConfig(long id);

    /**
     * 批量删除节假日配置
     *
     * @param ids id集合
     */
    void batchDeleteCalendarHolidayConfig(@Valid List<Long> ids);

    /**
     * 启用配置
     *
     * @param id id
     */
    void activeConfig(long id);

    /**
     * 获取默认配置
     *
     * @return 默认日历配置
     */
    CalendarConfigVo getDefaultConfig();

    /**
     * 新增节假日配置(批量)
     *
     * @param saveDtos .
     */
    void createCalendarHolidayConfigBatch(List<@Valid CalendarHolidayConfigCreateDto> saveDtos);


    /**
     * 保存日历配置
     *
     * @param saveDtos .
     */
    void saveCalendarConfigBatch(List<@Valid CalendarConfigSaveDto> saveDtos);

    /**
     * 保存节假日配置(批量)
     *
     * @param saveDtos .
     */
    void saveCalendarHolidayConfigBatch(List<@Valid CalendarHolidayConfigSaveDto> saveDtos);

    /**
     * 修改默认工作日配置
     *
     * @param dto .
     */
    void modifyDefaultConfig(@Valid CalendarConfigModifyDto dto);

    /**
     * 添加配置关联节假日
     *
     * @param saveDtos 添加或修改的配置对象
     */
    void saveDefaultConfigHolidays(List<@Valid CalendarHolidayConfigSaveDto> saveDtos);

    /**
     * 删除配置关联节假日
     *
     * @param ids id列表
     */
    void deleteDefaultConfigHolidays(List<Long> ids);
}
