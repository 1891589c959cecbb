package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigCreateDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigModifyDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigPageDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarConfigSaveDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigCreateDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigModifyDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigPageDto;
import com.renrelin.mp.basic.data.api.calendar.dto.CalendarHolidayConfigSaveDto;
import com.renrelin.mp.basic.data.api.calendar.dto.WorkingTimeQueryDto;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarConfigListVo;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarConfigVo;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarHolidayConfigListVo;
import com.renrelin.mp.basic.data.api.calendar.vo.CalendarHolidayConfigVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *  日历配置服务feign
 *
 */
@FeignClient(value = "${mp.basic-data-feign.server-name:bdc-server}", contextId = "CalendarConfigClient", path ="api/calendarConfig")
public interface CalendarConfigClient {

    /**
     * 新增日历配置
     * @param dto 日历配置
     * @return Long ID
     */
    @PostMapping
    ResponseResult<Long> createCalendarConfig(@RequestBody CalendarConfigCreateDto dto);


    /**
     * 新增日历配置行
     *
     * @param dto list
     */
    @PostMapping({"batch"})
    ResponseResult<Void> createCalendarConfigBatch(@RequestBody List<CalendarConfigCreateDto> dto);

    /**
     * 修改日历配置
     * @param dto 修改
     */
    @PutMapping
    ResponseResult<Void> modifyCalendarConfig(@RequestBody CalendarConfigModifyDto dto);

    /**
     * 修改日历配置行
     *
     * @param dtos CalendarConfigModifyDtos
     */
    @PutMapping({"batch"})
    ResponseResult<Void> modifyCalendarConfigBatch(@RequestBody List<CalendarConfigModifyDto> dtos);

    /**
     * 查询日历配置行详情
     *
     * @param id id
     * @return CalendarConfigVo
     */
    @GetMapping("{id}")
    ResponseResult<CalendarConfigVo> getCalendarConfig(@PathVariable("id") long id);


    /**
     *  查询日历配置信息
     * @param pageDto 查询条件
     * @return Page<CalendarConfigListVo>
     */
    @PostMapping("query")
    ResponseResult<Page<CalendarConfigListVo>> queryCalendarConfig(@RequestBody CalendarConfigPageDto pageDto);

    /**
     * 删除日历配置
     *
     * @param id id
     */
    @DeleteMapping({"{id}"})
    ResponseResult<Void> deleteCalendarConfig(@PathVariable("id") long id);


    /**
     * 批量删除日历配置
     *
     * @param ids list id
     */
    @DeleteMapping({"batch"})
    ResponseResult<Void> deleteCalendarConfigBatch(@RequestBody List<Long> ids);

    /**
     *        新增日历配置节假日
     * @param  dto 日历配置节假日
     */
    @PostMapping(value = {"holiday"})
    ResponseResult<Long> createCalendarHolidayConfig(@RequestBody CalendarHolidayConfigCreateDto dto);


    /**
     * 修改日历配置节假日
     *
     * @param dto 日历配置节假日
     */
    @PutMapping(value = {"holiday"})
    ResponseResult<Void> modifyCalendarHolidayConfig(@RequestBody CalendarHolidayConfigModifyDto dto);

    /**
     * 修改日历配置节假日行
     *
     * @param dtos CalendarHolidayConfigModifyDtos
     */
    @PutMapping(value = {"holiday/batch"})
    ResponseResult<Void> modifyCalendarHolidayConfigBatch(@RequestBody List<CalendarHolidayConfigModifyDto> dtos);

    /**
     *        新增日历配置节假日行
     * @param  dtos 日历配置节假日
     */
    @PostMapping(value = {"holiday/batch"})
    ResponseResult<Void> createCalendarHolidayConfigBatch(@RequestBody List<CalendarHolidayConfigCreateDto> dtos);

    /**
     *     查询日历配置节假日信息
     * @param id id
     * @return  CalendarHolidayConfigVo
     */
    @GetMapping("holiday/{id}")
    ResponseResult<CalendarHolidayConfigVo> getCalendarHolidayConfig(@PathVariable("id") long id);

    /**
     * 查询日历配置节假日
     *
     * @param pageDto 查询条件
     * @return Page<CalendarHolidayConfigListVo>
     */
    @PostMapping("holiday/query")
    ResponseResult<Page<CalendarHolidayConfigListVo>> queryCalendarHolidayConfig(@RequestBody CalendarHolidayConfigPageDto pageDto);

    /**
     * 删除日历配置节假日
     *
     * @param id id
     */
    @DeleteMapping({"holiday/{id}"})
    ResponseResult<Void> deleteCalendarHolidayConfig(@PathVariable("id") long id);

    /**
     * 批量删除日历配置节假日
     *
     * @param ids list id
     */
    @DeleteMapping({"holiday/batch"})
    ResponseResult<Void> deleteCalendarHolidayConfigBatch(@RequestBody List<Long> ids);

    /**
     * 计算界定时间内工作日天数
     *
     * @param startDate  开始时间
     * @param endDate 结束时间
     * @return 工作日天数
     */
    @GetMapping("workDays")
    ResponseResult<Integer> getWorkDays(@RequestParam("startDate") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate, @RequestParam("endDate") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate);

    /**
     * 计算指定时间跨度内工作时间
     *
     * @param startDate  开始时间
     * @param endDate 结束时间
     * @return 工作时间，单位为小时
     * */
    @GetMapping("workHours")
    ResponseResult<Long> getWorkHours(@RequestParam("startDate") Date startDate, @RequestParam("endDate") Date endDate);

    /**
     * <p>
     *  停用其余日历配置设置当前日历为默认配置
     * </p>
     *
     * @param id 日历配置ID <p/>
     */
    @GetMapping("activeConfig")
    ResponseResult<Void> activeConfig(@RequestParam("id") long id);

    /**
     * <p>
     * 查询默认日历配置
     * </p>
     *
     */
    @GetMapping(value = "defaultConfig")
    ResponseResult<CalendarConfigVo> getDefaultConfig();

    /**
     * 判断输入时间是否属于系统默认日历的工作时间范围
     *
     * @param queryDto workingTimeQueryDto
     * @return true:是 false:否
     */
    @PostMapping(value = {"isWorkingTime"})
    ResponseResult<Boolean> isWorkingTime(@RequestBody WorkingTimeQueryDto queryDto);

    /**
     * <p>
     * 修改系统默认日历配置
     * </p>
     *
     * @param modifyDto 日历配置
     */
    @PutMapping({"globalConfig"})
    ResponseResult<Void> modifyDefaultConfig(@RequestBody CalendarConfigModifyDto modifyDto);

    /**
     * <p>
     * 设置系统默认节假日
     * </p>
     *
     * @param dtos List<CalendarHolidayConfigSaveDto>
     */
    @PostMapping({"globalConfig/holiday"})
    ResponseResult<Void> saveDefaultConfigHolidays(@RequestBody List<CalendarHolidayConfigSaveDto> dtos);

    /**
     * <p>
     * 删除系统默认节假日
     * </p>
     *
     * @param ids ids
     */
    @DeleteMapping({"globalConfig/holiday"})
    ResponseResult<Void> deleteDefaultConfigHolidays(@RequestBody List<Long> ids);

    /**
     * 重新设置日历配置工作时间
     *
     * @param dtos CalendarConfigSaveDto
     */
    @PostMapping({"save/batch"})
    ResponseResult<Void> saveCalendarConfigBatch(@RequestBody List<CalendarConfigSaveDto> dtos);

    /**
     * 重新设置或者新增日历配置设置节假日行
     *
     * @param dtos list CalendarHolidayConfigSaveDto
     */
    @PostMapping(value = {"holiday/save/batch"})
    ResponseResult<Void> saveCalendarHolidayConfigBatch(@RequestBody List<CalendarHolidayConfigSaveDto> dtos);

    /**
     * 从指定时间开始累加工作日与工作小时数
     *
     * @param configCode 日历配置编号
     * @param startTime 开始时间
     * @param day 工作日天数
     * @param hour 工作小时数
     * @param minute 分钟数
     * @return 结束时间
     */
    @GetMapping(value = {"calculateEndTime"})
    ResponseResult<Date> calculateEndTime(@RequestParam(value = "configCode", required = false) String configCode,
                                          @RequestParam("startTime") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") Date startTime,
                                          @RequestParam("days") int day,@RequestParam("hours") int hour,@RequestParam("minutes") int minute);

}
