/*
 * Holds one business zone row of the user_business_zone table: a code name and a display name on
 * top of the tenant-scoped base entity. It also converts the row to and from the API objects. A
 * zone is built from a create DTO plus the caller's tenant id, and it is turned into a detail VO
 * or a list VO for output. After creation it changes only through update, which rewrites the name
 * and leaves the code name as it was.
 */
package com.renrelin.mp.user.domain.businesszone.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneCreateDto;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneModifyBaseDto;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneInfoVo;
import com.renrelin.mp.user.api.businesszone.vo.BusinessZoneListInfoVo;

@Table(name = "user_business_zone")
public class BusinessZone extends BusinessEntityWithTenant {

    /**
     * Code that the service keeps unique within one tenant; update never rewrites it, so the check
     * done at creation stays valid.
     */
    private String codeName;

    private String name;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 从创建VO DTO
     *
     * @param businessZoneCreateDto DTO
     * @param tenantId              租户ID
     * @return 区域实体
     */
    public static BusinessZone fromBusinessZoneCreateDto(BusinessZoneCreateDto businessZoneCreateDto, long tenantId) {
        // The tenant id comes from the argument, not from the DTO, so the caller decides which
        // tenant owns the new zone.
        BusinessZone businessZone = new BusinessZone();
        businessZone.setCodeName(businessZoneCreateDto.getCodeName());
        businessZone.setName(businessZoneCreateDto.getName());
        businessZone.setTenantId(tenantId);
        return businessZone;
    }

    /**
     * 转换为区域信息VO
     *
     * @return 区域信息VO
     */
    public BusinessZoneInfoVo toBusinessZoneInfoVo() {
        BusinessZoneInfoVo businessZoneInfoVo = new BusinessZoneInfoVo();
        // The base entity's id is cast to Long here and in the list conversion; any other id type
        // would fail the cast.
        businessZoneInfoVo.setId((Long) getId());
        businessZoneInfoVo.setCodeName(getCodeName());
        businessZoneInfoVo.setName(getName());
        businessZoneInfoVo.setTenantId(getTenantId());
        return businessZoneInfoVo;
    }

    /**
     * 转为列表信息vo
     *
     * @return 列表信息vo
     */
    public BusinessZoneListInfoVo toBusinessZoneListInfoVo() {
        // Only the list VO carries the last-modified time and user name, while only the detail VO
        // carries the tenant id.
        BusinessZoneListInfoVo businessZoneListInfoVo = new BusinessZoneListInfoVo();
        businessZoneListInfoVo.setLastModifiedTime(getLastModifiedTime());
        businessZoneListInfoVo.setLastModifiedUserName(getLastModifiedUserName());
        businessZoneListInfoVo.setId((Long) getId());
        businessZoneListInfoVo.setCodeName(getCodeName());
        businessZoneListInfoVo.setName(getName());
        return businessZoneListInfoVo;
    }

    /**
     * 根据修改DTO更新区域名称
     */
    public void update(BusinessZoneModifyBaseDto businessZoneModifyBaseDto) {
        // Only the name changes; code name and tenant stay fixed.
        this.setName(businessZoneModifyBaseDto.getName());
    }
}
