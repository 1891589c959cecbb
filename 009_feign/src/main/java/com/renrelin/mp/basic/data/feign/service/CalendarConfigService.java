/*
 * Implements CalendarConfigApi by forwarding every call to one injected CalendarConfigClient. It
 * covers two kinds of records: calendar configs and holiday configs, each with single and batch
 * create, modify, save, delete, get and paged query. It also supports activating a config and
 * working with the default config and its holidays. Calls that return data unwrap the client's
 * result with getData(); void calls drop the result. Several API method names differ from the
 * client methods they map to, so renaming either side means keeping each pairing in step.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.calendar.CalendarConfigApi;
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
import com.renrelin.mp.basic.data.feign.client.CalendarConfigClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 工作日历的相关api
 *
 */
public class CalendarConfigService implements CalendarConfigApi {

    /**
     * The only state; every method uses this one client, so as far as this class is concerned,
     * calls are independent and need no particular order.
     */
    private final CalendarConfigClient calendarConfigClient;

    public CalendarConfigService(CalendarConfigClient calendarConfigClient) {
        this.calendarConfigClient = calendarConfigClient;
    }

    @Override
    public long createCalendarConfig(CalendarConfigCreateDto calendarConfigCreateDto) {
        // Returns a primitive long, so the created id in the result must be non-null; if the
        // payload is a boxed Long that is null, unboxing throws.
        return calendarConfigClient.createCalendarConfig(calendarConfigCreateDto).getData();
    }

    @Override
    public void branchCreateCalendarConfig(List<CalendarConfigCreateDto> dtoList) {
        // The API name branchCreateCalendarConfig maps to createCalendarConfigBatch on the client.
        // The list is passed whole in one call, not item by item.
        calendarConfigClient.createCalendarConfigBatch(dtoList);
    }

    @Override
    public void modifyCalendarConfig(CalendarConfigModifyDto calendarConfigModifyDto) {
        // Only the dto is sent, with no separate id argument, unlike getCalendarConfig and
        // deleteCalendarConfig, which take the id directly.
        calendarConfigClient.modifyCalendarConfig(calendarConfigModifyDto);
    }

    @Override
    public void batchModifyCalendarConfig(List<CalendarConfigModifyDto> dtoList) {
        calendarConfigClient.modifyCalendarConfigBatch(dtoList);
    }

    @Override
    public CalendarConfigVo getCalendarConfig(long id) {
        return calendarConfigClient.getCalendarConfig(id).getData();
    }

    @Override
    public Page<CalendarConfigListVo> queryCalendarConfig(CalendarConfigPageDto calendarConfigPageDto) {
        return calendarConfigClient.queryCalendarConfig(calendarConfigPageDto).getData();
    }

    @Override
    public void deleteCalendarConfig(long id) {
        calendarConfigClient.deleteCalendarConfig(id);
    }

    @Override
    public void batchDeleteCalendarConfig(List<Long> ids) {
        calendarConfigClient.deleteCalendarConfigBatch(ids);
    }

    @Override
    public long createCalendarHolidayConfig(CalendarHolidayConfigCreateDto calendarHolidayConfigCreateDto) {
        return calendarConfigClient.createCalendarHolidayConfig(calendarHolidayConfigCreateDto).getData();
    }

    @Override
    public void modifyCalendarHolidayConfig(CalendarHolidayConfigModifyDto calendarHolidayConfigModifyDto) {
        calendarConfigClient.modifyCalendarHolidayConfig(calendarHolidayConfigModifyDto);
    }

    @Override
    public void modifyCalendarHolidayConfigBatch(List<@Valid CalendarHolidayConfigModifyDto> calendarHolidayConfigModifyDtoList) {
        // The @Valid on the element type marks each list entry for bean validation; this method
        // itself checks nothing and forwards the list unchanged.
        calendarConfigClient.modifyCalendarHolidayConfigBatch(calendarHolidayConfigModifyDtoList);
    }

    @Override
    public CalendarHolidayConfigVo getCalendarHolidayConfig(long id) {
        return calendarConfigClient.getCalendarHolidayConfig(id).getData();
    }

    @Override
    public Page<CalendarHolidayConfigListVo> queryCalendarHolidayConfig(CalendarHolidayConfigPageDto calendarHolidayConfigPageDto) {
        return calendarConfigClient.queryCalendarHolidayConfig(calendarHolidayConfigPageDto).getData();
    }

    @Override
    public void deleteCalendarHolidayConfig(long id) {
        calendarConfigClient.deleteCalendarHolidayConfig(id);
    }

    @Override
    public void batchDeleteCalendarHolidayConfig(List<Long> ids) {
        calendarConfigClient.deleteCalendarHolidayConfigBatch(ids);
    }

    @Override
    public void activeConfig(long id) {
        calendarConfigClient.activeConfig(id);
    }

    @Override
    public CalendarConfigVo getDefaultConfig() {
        // Takes no argument and returns whatever getData() holds, null included, without any check
        // or default.
        return calendarConfigClient.getDefaultConfig().getData();
    }

    @Override
    public void createCalendarHolidayConfigBatch(List<CalendarHolidayConfigCreateDto> calendarHolidayConfigCreateDtoList) {
        calendarConfigClient.createCalendarHolidayConfigBatch(calendarHolidayConfigCreateDtoList);
    }

    @Override
    public void modifyDefaultConfig(CalendarConfigModifyDto calendarConfigModifyDto) {
        // Uses the same CalendarConfigModifyDto type as modifyCalendarConfig but calls a separate
        // client method reserved for the default config.
        calendarConfigClient.modifyDefaultConfig(calendarConfigModifyDto);
    }

    @Override
    public void saveDefaultConfigHolidays(List<@Valid CalendarHolidayConfigSaveDto> dtoList) {
        // This method and the two save-batch methods below take SaveDto lists, distinct from the
        // create and modify dtos; each list goes over in a single call.
        calendarConfigClient.saveDefaultConfigHolidays(dtoList);
    }

    @Override
    public void deleteDefaultConfigHolidays(List<Long> ids) {
        calendarConfigClient.deleteDefaultConfigHolidays(ids);
    }

    @Override
    public void saveCalendarConfigBatch(List<@Valid CalendarConfigSaveDto> dtoList) {
        calendarConfigClient.saveCalendarConfigBatch(dtoList);
    }

    @Override
    public void saveCalendarHolidayConfigBatch(List<@Valid CalendarHolidayConfigSaveDto> dtoList) {
        calendarConfigClient.saveCalendarHolidayConfigBatch(dtoList);
    }
}
