/*
 * Represents one event push with a name, remark, anti-harassment switch and status, stored in
 * mc_event_push with logic delete. It can be built from an import DTO or updated from one. It
 * converts itself into either a list or a detail response DTO; both are filled by property copy,
 * with the id set afterwards.
 */
package com.renrelin.mp.mc.domain.push.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.pull.dto.EventPushImportDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushDetailRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushListRespDto;

/**
 * 事件推送
 *
 */
@Table(name = "mc_event_push")
@LogicDelete
public class EventPush extends BusinessEntityWithAppInstance {

    /**
     * 推送名称
     */
    private String name;

    /**
     * 备注
     */
    private String remark;

    /**
     * 防骚扰是否开启
     */
    private String harassmentEnable;

    /**
     * 状态
     */
    private String status;

    /**
     * 根据导入对象创建
     *
     * @param eventPushImportDto 导入dto
     * @return EventPush
     */
    public static EventPush fromImport(EventPushImportDto eventPushImportDto) {
        // Only name, remark and status come from the import; harassmentEnable stays null and the
        // inherited fields keep their defaults.
        EventPush eventPush = new EventPush();
        eventPush.setName(eventPushImportDto.getName());
        eventPush.setRemark(eventPushImportDto.getRemark());
        eventPush.setStatus(eventPushImportDto.getStatus());
        return eventPush;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * harassmentEnable is a String rather than a boolean, so this class does not fix its accepted
     * values.
     */
    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EventPushListRespDto converListDto() {
        EventPushListRespDto eventPushListRespDto = new EventPushListRespDto();
        BeanUtils.copyProperties(eventPushListRespDto, this);
        // The id is set after the copy so the list DTO always carries this entity's id; the detail
        // conversion below does the same.
        eventPushListRespDto.setId(this.getId());
        return eventPushListRespDto;
    }

    public EventPushDetailRespDto converDetailDto() {
        EventPushDetailRespDto eventPushDetailRespDto = new EventPushDetailRespDto();
        BeanUtils.copyProperties(eventPushDetailRespDto, this);
        eventPushDetailRespDto.setId(this.getId());
        return eventPushDetailRespDto;
    }

    /**
     * 根据导入对象修改备注和状态
     *
     * @param eventPushImportDto eventPushImportDto
     */
    public void modifyByImport(EventPushImportDto eventPushImportDto) {
        // An import updates only remark and status; the stored name and harassmentEnable are left
        // unchanged.
        this.setRemark(eventPushImportDto.getRemark());
        this.setStatus(eventPushImportDto.getStatus());
    }
}
