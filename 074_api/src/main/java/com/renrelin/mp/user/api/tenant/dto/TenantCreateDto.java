/*
 * Request for creating a tenant: a required code name, name and short name, an optional hostname
 * and contact details, a demo-data switch, optional admin accounts and the app instances to create
 * with it. Only instanceCreateDtoList cascades validation into its elements. The nested admin
 * types declared at the bottom are also reused by TenantCopyDto.
 */
package com.renrelin.mp.user.api.tenant.dto;

import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.user.dto.UserCreateBaseDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TenantCreateDto {
    /**
     * Code name, name and short name must each hold a non-whitespace character and at most 20
     * characters; for example, a 21-character name fails Size.
     */
    @NotBlank
    @Size(max = 20)
    @Schema(title = "编号")
    private String codeName;

    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;

    @NotBlank
    @Size(max = 20)
    @Schema(title = "简称")
    private String shortName;

    /**
     * Optional, but when set it may not exceed 100 characters.
     */
    @Size(max = 100)
    @Schema(title = "域名")
    private String hostname;

    /**
     * The contact fields from here through industryCode carry no constraints, so any value,
     * including null, passes validation.
     */
    @Schema(title = "公司名称")
    private String companyName;

    @Schema(title = "联系人")
    private String contacts;

    @Schema(title = "联系人手机")
    private String mobile;

    @Schema(title = "电子邮箱")
    private String email;

    @Schema(title = "地址")
    private String address;

    @Schema(title = "所属行业编码")
    private String industryCode;

    /**
     * 微镜项目使用
     */
    @Schema(title = "数据来源切换", description = "微镜项目用. 0: 正常数据; 1: 演示数据.")
    private Integer dataSwitch = 0;

    @Schema(title = "管理员信息")
    private AdminCreateDto adminCreateDto;

    /**
     * Defaults to an empty set, so readers need no null check unless a setter stores null.
     */
    @Schema(title = "授权的应用模板id")
    @Deprecated(since = "1.6.0")
    private Set<Long> selectedAppTemplateIds = new HashSet<>();

    @Schema(title = "需要创建的应用实例列表")
    @Valid
    private List<AppInstanceCreateDto> instanceCreateDtoList;

    public List<AppInstanceCreateDto> getInstanceCreateDtoList() {
        return instanceCreateDtoList;
    }

    public void setInstanceCreateDtoList(List<AppInstanceCreateDto> instanceCreateDtoList) {
        this.instanceCreateDtoList = instanceCreateDtoList;
    }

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    /**
     * Returns 0 unless set otherwise; per the schema, 0 selects normal data and 1 selects demo
     * data, and no constraint stops other values or null.
     */
    public Integer getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(Integer dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public AdminCreateDto getAdminCreateDto() {
        return adminCreateDto;
    }

    public void setAdminCreateDto(AdminCreateDto adminCreateDto) {
        this.adminCreateDto = adminCreateDto;
    }

    public Set<Long> getSelectedAppTemplateIds() {
        return selectedAppTemplateIds;
    }

    public void setSelectedAppTemplateIds(Set<Long> selectedAppTemplateIds) {
        this.selectedAppTemplateIds = selectedAppTemplateIds;
    }

    /**
     * Admin entry that, per its schema, either points at an existing user through userId or
     * supplies the inherited user-creation fields.
     */
    public static class AdminUserDto extends UserCreateBaseDto {
        @Schema(title = "用户ID", description = "直接选择已有用户时传此参数")
        private Long userId;

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }

    public static class AdminCreateDto {
        @Schema(title = "自定义密码, 若为空或空字符串则自动生成")
        private String customPassword;

        @Schema(title = "是否发送邮件给创建的租户管理员")
        private Boolean sendMail;

        /**
         * Defaults to an empty list, so a request that omits users leaves an empty list rather
         * than null.
         */
        @Schema(title = "用户信息")
        private List<AdminUserDto> users = new ArrayList<>();

        public String getCustomPassword() {
            return customPassword;
        }

        public void setCustomPassword(String customPassword) {
            this.customPassword = customPassword;
        }

        public Boolean getSendMail() {
            return sendMail;
        }

        public void setSendMail(Boolean sendMail) {
            this.sendMail = sendMail;
        }

        public List<AdminUserDto> getUsers() {
            return users;
        }

        public void setUsers(List<AdminUserDto> users) {
            this.users = users;
        }
    }
}
