/*
 * Extends AuthBindingDto, so the channel type, app id and target list live in the parent, and this
 * class fills them only through its four-argument constructor. Each constructor fills one shape of
 * result and leaves the other fields at their defaults. A caller should therefore read binding
 * first to learn which fields are set.
 */
package com.renrelin.mp.ca.auth.dto.resp;

import com.renrelin.mp.ca.auth.dto.AuthBindingDto;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.vo.UserSelectVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 第三方用户绑定校验结果。
 * Bound: carries the certificate, or the users to choose from with a ticket. Unbound: carries the channel,
 * appId and targets that the client sends back in AuthDto.authBinding to bind at login.
 */
@Schema(title = "第三方用户绑定校验结果")
public class UserVerifyBindingRespDto extends AuthBindingDto {

    /**
     * Primitive booleans default to false, so a response built with the no-argument constructor
     * reads as unbound and needing no user selection.
     */
    @Schema(title = "是否已绑定")
    private boolean binding;

    @Schema(title = "已绑定时的认证信息")
    private CeritificateDto ceritificateDto;

    @Schema(title = "是否需要选择用户（一个第三方账号绑定多个用户时）")
    private boolean needSelectUser;

    @Schema(title = "可选择的用户")
    private List<UserSelectVo> selectUsers;

    @Schema(title = "选择用户登录的票据")
    private String selectUserTicket;

    /**
     * Leaves every field at its default: false for both flags and null for the rest.
     */
    public UserVerifyBindingRespDto() {
    }

    /**
     * Passes the channel type, app id and target list to the parent and sets the binding flag from
     * the argument. The certificate, the user list and the ticket stay null.
     */
    public UserVerifyBindingRespDto(String channelType, String appId, List<AuthBindingTargetDto> targetList, boolean binding) {
        super(channelType, appId, targetList);
        this.binding = binding;
    }

    /**
     * Sets the binding flag and the certificate but does not touch the inherited channel type, app
     * id or targets.
     */
    public UserVerifyBindingRespDto(boolean binding, CeritificateDto ceritificateDto) {
        this.binding = binding;
        this.ceritificateDto = ceritificateDto;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public CeritificateDto getCeritificateDto() {
        return ceritificateDto;
    }

    public void setCeritificateDto(CeritificateDto ceritificateDto) {
        this.ceritificateDto = ceritificateDto;
    }

    public boolean isNeedSelectUser() {
        return needSelectUser;
    }

    public void setNeedSelectUser(boolean needSelectUser) {
        this.needSelectUser = needSelectUser;
    }

    public List<UserSelectVo> getSelectUsers() {
        return selectUsers;
    }

    public void setSelectUsers(List<UserSelectVo> selectUsers) {
        this.selectUsers = selectUsers;
    }

    public String getSelectUserTicket() {
        return selectUserTicket;
    }

    public void setSelectUserTicket(String selectUserTicket) {
        this.selectUserTicket = selectUserTicket;
    }
}
