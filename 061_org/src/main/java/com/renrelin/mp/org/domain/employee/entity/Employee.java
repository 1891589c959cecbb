/*
 * Holds an employee record for org_employee and turns it into the various view objects shown to
 * callers. Duty, org-unit, leader and bound-user details are not stored here; callers load them
 * and pass them into the toXxxVo methods, which attach them next to this entity's own fields.
 * State changes come from a create dto (constructor), a modify dto, user bind or unbind, and
 * external sync through updateByExternal, which copies matching properties and then calls
 * updateExternal. A new instance made with the no-arg constructor starts with status ENABLED and
 * employeeStatus INCUMBENT.
 */
package com.renrelin.mp.org.domain.employee.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeModifyDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUserBindDto;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.api.employee.vo.EmployeeFullUserVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeFullVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeUserVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeVo;
import com.renrelin.mp.org.domain.external.BaseExternalEntity;
import com.renrelin.mp.org.infra.sync.employee.EmployeeSyncDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserWithExtendInfoVo;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;

/**
 * (Employee)实体类
 **/
@Table(name = "org_employee")
@LogicDelete
public class Employee extends BaseExternalEntity {

    /**
     * 人员编码
     */
    private String code;

    /**
     * 人员名称
     */
    private String name;

    /**
     * 人员英文名
     */
    private String enName;

    /**
     * 上级id
     */
    private Long leaderId;

    /**
     * 人员状态
     */
    private BasicStatus status = BasicStatus.ENABLED;

    /**
     * 人员任职状态
     */
    private EmployeeStatus employeeStatus = EmployeeStatus.INCUMBENT;

    /**
     * 备注
     */
    private String mark;

    /**
     * 系统默认
     */
    private Boolean systemDefault;

    /**
     * 联系方式
     */
    private String contact;

    /**
     * 绑定的用户id
     */
    private Long userId;

    /**
     * 绑定的用户名称
     */
    private String userName;

    /**
     * 上次停用时间
     */
    private Date lastDisableTime;

    /**
     * 上次停用原因
     */
    private String lastDisableReason;

    /**
     * 是否已进行交接
     */
    private Boolean alreadyHandover;

    /**
     * 默认构造
     */
    public Employee() {
    }

    /**
     * 修改人员
     *
     * @param employeeModifyDto 修改参数
     */
    public void modify(EmployeeModifyDto employeeModifyDto) {
        // Overwrites all six fields with whatever the dto holds, nulls included, so a partial dto
        // clears the omitted values. Code, the user binding, employeeStatus and the disable fields
        // are left unchanged.
        this.setName(employeeModifyDto.getName());
        this.setEnName(employeeModifyDto.getEnName());
        this.setStatus(employeeModifyDto.getStatus());
        this.setMark(employeeModifyDto.getMark());
        this.setContact(employeeModifyDto.getContact());
        this.setLeaderId(employeeModifyDto.getLeaderId());
    }

    /**
     * 绑定用户
     *
     * @param employeeUserBindDto 人员信息绑定用户dto
     */
    public void updateBindingUser(EmployeeUserBindDto employeeUserBindDto) {
        // Copies both the id and the name from the dto as given, without checking that they match
        // each other.
        this.setUserId(employeeUserBindDto.getUserId());
        this.setUserName(employeeUserBindDto.getUserName());
    }

    /**
     * 解绑用户
     */
    public void unBindingUser() {
        // Unbinding leaves userId as 0L, not null, so code that tests whether a user is bound has
        // to treat 0 the same as null.
        this.setUserId(0L);
        this.setUserName("");
    }

    /**
     * 构造列表vo
     *
     * @param employeeDutySimpleInfoDtoList    职务简单信息vo
     * @param employeeUnitSimpleInfoDtoList     部门简单信息vo
     * @param leader 上级人员
     * @return 列表vo
     */
    public EmployeeListVo toListVo(List<EmployeeDutySimpleInfoDto> employeeDutySimpleInfoDtoList, List<EmployeeUnitSimpleInfoDto> employeeUnitSimpleInfoDtoList, Employee leader) {
        // Only the employee's own fields come from this entity; the duty and unit lists and the
        // leader are passed in as they are, and no lookup happens here.
        EmployeeListVo employeeListVo = new EmployeeListVo();
        employeeListVo.setId(this.getId());
        employeeListVo.setName(this.getName());
        employeeListVo.setEnName(this.getEnName());
        employeeListVo.setCode(this.getCode());
        employeeListVo.setContact(this.getContact());
        employeeListVo.setMark(this.getMark());
        employeeListVo.setStatus(this.getStatus());
        employeeListVo.setUserId(this.getUserId());
        employeeListVo.setUserName(this.getUserName());
        employeeListVo.setCreatedTime(this.getCreatedTime());
        employeeListVo.setDuties(employeeDutySimpleInfoDtoList);
        employeeListVo.setOrgUnits(employeeUnitSimpleInfoDtoList);
        // Both lists are attached whole. The joined name strings are set only when a list is
        // non-empty. For duties named "Dev" and "Lead" the result is "Dev,Lead"; a null or empty
        // list leaves dutyNames unset.
        if (CollectionUtils.isNotEmpty(employeeDutySimpleInfoDtoList)) {
            employeeListVo.setDutyNames(employeeDutySimpleInfoDtoList.stream().map(EmployeeDutySimpleInfoDto::getName).collect(Collectors.joining(",")));
            // Every entry whose flag is exactly TRUE overwrites mainDutyName, so with several
            // primary entries the last one in list order wins. With no primary entry the field
            // stays unset. Null flags do not count as primary. The unit block below works the same
            // way.
            employeeDutySimpleInfoDtoList.stream().filter(i -> Boolean.TRUE.equals(i.getPrimaryFlag())).forEach(i -> employeeListVo.setMainDutyName(i.getName()));
        }
        if (CollectionUtils.isNotEmpty(employeeUnitSimpleInfoDtoList)) {
            employeeListVo.setOrgUnitNames(employeeUnitSimpleInfoDtoList.stream().map(EmployeeUnitSimpleInfoDto::getName).collect(Collectors.joining(",")));
            employeeUnitSimpleInfoDtoList.stream().filter(i -> Boolean.TRUE.equals(i.getPrimaryFlag())).forEach(i -> employeeListVo.setMainOrgUnitName(i.getName()));
        }
        employeeListVo.setEmployeeStatus(this.getEmployeeStatus());
        employeeListVo.setAlreadyHandover(this.getAlreadyHandover());

        // The leader id and name come from the passed leader entity, not from this.leaderId. If
        // the caller passes null, both stay unset even when leaderId is set.
        if (null != leader) {
            employeeListVo.setLeaderId(leader.getId());
            employeeListVo.setLeaderName(leader.getName());
        }
        // Applied last, after all employee fields, using the inherited setExternalInfo on the vo.
        this.setExternalInfo(employeeListVo);

        return employeeListVo;
    }

    /**
     * 构件人员完整信息vo
     *
     * @param userInfoVo                     绑定用户信息
     * @param employeeUnitSimpleInfoDtoList 人员所属部门基本信息列表
     * @param employeeDutySimpleInfoDtoList  人员所属职务基本信息列表
     * @return 人员完整信息vo
     */
    public EmployeeVo toVo(UserInfoVo userInfoVo, List<EmployeeUnitSimpleInfoDto> employeeUnitSimpleInfoDtoList, List<EmployeeDutySimpleInfoDto> employeeDutySimpleInfoDtoList) {
        // Builds the detail vo from the employee's core fields plus the unit and duty lists passed
        // in. Unlike toListVo, it derives no joined names or main names.
        EmployeeVo employeeVo = new EmployeeVo();
        employeeVo.setId(this.getId());
        employeeVo.setName(this.getName());
        employeeVo.setEnName(this.getEnName());
        employeeVo.setCode(this.getCode());
        employeeVo.setContact(this.getContact());
        employeeVo.setMark(this.getMark());
        employeeVo.setStatus(this.getStatus());
        employeeVo.setEmployeeStatus(this.getEmployeeStatus());
        employeeVo.setOrgUnits(employeeUnitSimpleInfoDtoList);
        employeeVo.setDuties(employeeDutySimpleInfoDtoList);
        // A null userInfoVo leaves the user field unset instead of creating an empty user vo.
        if (null != userInfoVo) {
            employeeVo.setUser(buildEmployeeUserVo(userInfoVo));
        }
        this.setExternalInfo(employeeVo);
        return employeeVo;
    }

    private EmployeeUserVo buildEmployeeUserVo(UserInfoVo userInfoVo) {
        // Maps the bound user's basic fields. Status is turned into its string form with
        // String.valueOf, and setExternalInfo is applied to this nested vo too.
        EmployeeUserVo employeeUserVo = new EmployeeUserVo();
        employeeUserVo.setId(userInfoVo.getId());
        employeeUserVo.setLoginName(userInfoVo.getLoginName());
        employeeUserVo.setMobile(userInfoVo.getMobile());
        employeeUserVo.setEmail(userInfoVo.getEmail());
        employeeUserVo.setStatus(String.valueOf(userInfoVo.getStatus()));
        employeeUserVo.setRemark(userInfoVo.getRemark());
        employeeUserVo.setCreatedTime(userInfoVo.getCreatedTime());
        this.setExternalInfo(employeeUserVo);
        return employeeUserVo;
    }

    /**
     * 构造人员信息vo
     *
     * @param userInfoVo                     绑定用户信息
     * @param employeeUnitSimpleInfoDtoList 人员所属部门基本信息列表
     * @param employeeDutySimpleInfoDtoList  人员所属职务基本信息列表
     * @return 完整信息vo
     */
    public EmployeeFullVo toFullVo(UserWithExtendInfoVo userInfoVo, List<EmployeeUnitSimpleInfoDto> employeeUnitSimpleInfoDtoList, List<EmployeeDutySimpleInfoDto> employeeDutySimpleInfoDtoList) {
        // Like toVo, but it also carries the last disable time and reason and the handover flag.
        // The user, when present, comes from the extended user info.
        EmployeeFullVo employeeFullVo = new EmployeeFullVo();
        employeeFullVo.setId(this.getId());
        employeeFullVo.setName(this.getName());
        employeeFullVo.setCode(this.getCode());
        employeeFullVo.setContact(this.getContact());
        employeeFullVo.setMark(this.getMark());
        employeeFullVo.setStatus(this.getStatus());
        employeeFullVo.setEmployeeStatus(this.getEmployeeStatus());
        employeeFullVo.setLastDisableTime(this.getLastDisableTime());
        employeeFullVo.setLastDisableReason(this.getLastDisableReason());
        employeeFullVo.setAlreadyHandover(this.getAlreadyHandover());
        employeeFullVo.setOrgUnits(employeeUnitSimpleInfoDtoList);
        employeeFullVo.setDuties(employeeDutySimpleInfoDtoList);
        if (null != userInfoVo) {
            employeeFullVo.setUser(buildEmployeeFullUserVo(userInfoVo));
        }
        this.setExternalInfo(employeeFullVo);

        return employeeFullVo;
    }

    /**
     * 构建简单vo
     *
     * @return 简单vo
     */
    public EmployeeSimpleVo toSimpleVo() {
        // Builds the vo from this entity's own fields only, with no duties, units, leader or user
        // attached.
        EmployeeSimpleVo employeeSimpleVo = new EmployeeSimpleVo();
        employeeSimpleVo.setId(this.getId());
        employeeSimpleVo.setName(this.getName());
        employeeSimpleVo.setEnName(this.getEnName());
        employeeSimpleVo.setCode(this.getCode());
        employeeSimpleVo.setContact(this.getContact());
        employeeSimpleVo.setMark(this.getMark());
        employeeSimpleVo.setStatus(this.getStatus());
        employeeSimpleVo.setEmployeeStatus(this.getEmployeeStatus());
        this.setExternalInfo(employeeSimpleVo);

        return employeeSimpleVo;
    }

    private EmployeeFullUserVo buildEmployeeFullUserVo(UserWithExtendInfoVo userInfoVo) {
        // Copies the extended user fields, including creator, last modification, disable and last
        // login details. Status goes through String.valueOf as in buildEmployeeUserVo.
        EmployeeFullUserVo employeeFullUserVo = new EmployeeFullUserVo();
        employeeFullUserVo.setId(userInfoVo.getId());
        employeeFullUserVo.setLoginName(userInfoVo.getLoginName());
        employeeFullUserVo.setMobile(userInfoVo.getMobile());
        employeeFullUserVo.setEmail(userInfoVo.getEmail());
        employeeFullUserVo.setStatus(String.valueOf(userInfoVo.getStatus()));
        employeeFullUserVo.setRemark(userInfoVo.getRemark());
        employeeFullUserVo.setCreatedTime(userInfoVo.getCreatedTime());
        employeeFullUserVo.setCreatedUserId(userInfoVo.getCreatedUserId());
        employeeFullUserVo.setCreatedUserName(userInfoVo.getCreatedUserName());
        employeeFullUserVo.setLastModifiedTime(userInfoVo.getLastModifiedTime());
        employeeFullUserVo.setLastDisableTime(userInfoVo.getLastDisableTime());
        employeeFullUserVo.setLastDisableReason(userInfoVo.getLastDisableReason());
        employeeFullUserVo.setLastLoginTime(userInfoVo.getLastLoginTime());
        return employeeFullUserVo;
    }

    /**
     * 创建人员
     *
     * @param tenantId          租户id
     * @param employeeCreateDto 人员创建dto
     */
    public Employee(Long tenantId, EmployeeCreateDto employeeCreateDto) {
        // Status and leader come straight from the dto, so a null dto status replaces the ENABLED
        // default with null.
        this.setCode(employeeCreateDto.getCode());
        this.setName(employeeCreateDto.getName());
        this.setEnName((employeeCreateDto.getEnName()));
        this.setLeaderId(employeeCreateDto.getLeaderId());
        this.setStatus(employeeCreateDto.getStatus());
        this.setMark(employeeCreateDto.getMark());
        this.setContact(employeeCreateDto.getContact());
        this.setUserId(employeeCreateDto.getUserId());
        this.setUserName(employeeCreateDto.getUserName());
        this.setTenantId(tenantId);
        // Every created employee starts INCUMBENT and not system-default, and its last disable
        // time is the epoch, Date(0), regardless of the dto.
        this.setEmployeeStatus(EmployeeStatus.INCUMBENT);
        this.setSystemDefault(false);
        this.setLastDisableTime(new Date(0));
        this.setUserId(employeeCreateDto.getUserId());

    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public Long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public EmployeeStatus getEmployeeStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(EmployeeStatus employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getLastDisableTime() {
        return lastDisableTime;
    }

    public void setLastDisableTime(Date lastDisableTime) {
        this.lastDisableTime = lastDisableTime;
    }

    public String getLastDisableReason() {
        return lastDisableReason;
    }

    public void setLastDisableReason(String lastDisableReason) {
        this.lastDisableReason = lastDisableReason;
    }

    public Boolean getAlreadyHandover() {
        return alreadyHandover;
    }

    public void setAlreadyHandover(Boolean alreadyHandover) {
        this.alreadyHandover = alreadyHandover;
    }

    /**
     * 更新外部id
     *
     * @param employeeSyncDto 同步人员dto
     */
    public void updateExternal(EmployeeSyncDto employeeSyncDto) {
        // Enum.valueOf throws IllegalArgumentException if the dto's source type string matches no
        // ExternalSourceType constant, and NullPointerException if it is null. In that case the
        // externalId set on the previous line has already been written.
        this.setExternalId(employeeSyncDto.getExternalId());
        this.setExternalSourceType(com.renrelin.mp.org.api.datasync.ExternalSourceType.valueOf(employeeSyncDto.getExternalSourceType()));
        this.setExternalAppId(employeeSyncDto.getExternalAppId());
    }


    /**
     * 同步更新
     *
     * @param employeeSyncDto 同步人员dto
     */
    public void updateByExternal(EmployeeSyncDto employeeSyncDto) {
        // Spring's copyProperties copies every property whose name and type match, nulls included,
        // and skips only id. updateExternal runs afterwards to set the external fields, converting
        // the source type from the dto's string to the enum.
        BeanUtils.copyProperties(employeeSyncDto, this, "id");
        this.updateExternal(employeeSyncDto);
    }
}
