/*
 * Base for authorization providers that check users against the user service, holding the
 * configuration client that subclasses receive through the constructor. After a successful login,
 * handleUserLoginInfoVo copies the user id, names and, when it can be fixed, the tenant id into
 * the current ServiceContext as string attachments. It also fills the certificate's tenant and
 * role lists and the flags that tell the front end whether it still has to choose.
 * packageLoginBinding turns the request's third-party binding into the user service's binding DTO
 * and adds the two skip-check flags read from configuration.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.ca.auth.dto.AuthBindingDto;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.auth.dto.IdNameDto;
import com.renrelin.mp.ca.infra.utils.ConfigUtils;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.api.user.dto.LoginBindingTargetDto;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 封装uc相关方法的接口实现抽象类
 */
public abstract class AbstractUCAuthorizationProvider implements AuthorizationProvider {
    //配置中心客户端
    protected final ConfigurationApi configurationApi;
    
    protected AbstractUCAuthorizationProvider(ConfigurationApi configurationApi) {
        this.configurationApi = configurationApi;
    }
    
    /**
     * 登录成功之后，处理tenant相关数据/将用户数据放入上下文信息中
     * @param ceritificate 证书对象，用于返回前端
     * @param userLoginInfoVo 用户信息对象，用于放入用户信息、租户信息、角色信息等
     */
    protected void handleUserLoginInfoVo(Ceritificate ceritificate, UserLoginInfoVo userLoginInfoVo) {
        // A null info object writes nothing to the context and leaves the certificate untouched.
        if (null != userLoginInfoVo) {
            ServiceContext.getContext().setAttachment("req.userId", String.valueOf(userLoginInfoVo.getId()));
            //如果用户昵称为空或者是空串，使用用户登录名
            String userName = StringUtils.isNotBlank(userLoginInfoVo.getName()) ? userLoginInfoVo.getName() : userLoginInfoVo.getLoginName();
            ServiceContext.getContext().setAttachment("req.userName", userName);
            String loginName = userLoginInfoVo.getLoginName();
            String name = userLoginInfoVo.getName();
            // The raw login name and nickname are stored as they are, so "req.user.name" can be
            // blank or null even when "req.userName" holds the fallback.
            ServiceContext.getContext().setAttachment("req.user.loginName", loginName);
            ServiceContext.getContext().setAttachment("req.user.name", name);
            //如果用户未关联租户列表，使用用户自身的租户id
            if (CollectionUtils.isEmpty(userLoginInfoVo.getTenants())) {
                //可能为null
                ServiceContext.getContext().setAttachment("req.tenantId", userLoginInfoVo.getTenantId() == null ? null : String.valueOf(userLoginInfoVo.getTenantId()));
            } else if (userLoginInfoVo.getTenants().size() == 1) {
                //如果用户只关联一个租户，不需要选择租户
                IdNameVo tenantVo = userLoginInfoVo.getTenants().get(0);
                // With exactly one tenant, the tenant id must be non-null here, because toString
                // is called on it directly.
                ServiceContext.getContext().setAttachment("req.tenantId", tenantVo.getId().toString());
                ceritificate.setTenants(Collections.singletonList(new IdNameDto(tenantVo.getId(), tenantVo.getName())));
                ceritificate.setNeedSelectTenant(false);
                // Roles are filled only on the single-tenant path, and a null role list leaves the
                // certificate's roles and role flag unchanged. For example, two roles set
                // needSelectRole to true, while zero or one set it to false.
                if (userLoginInfoVo.getRoles() != null) {
                    ceritificate.setRoles(userLoginInfoVo.getRoles().stream().map(vo -> new IdNameDto(vo.getId(), vo.getName())).collect(Collectors.toList()));
                    ceritificate.setNeedSelectRole(ceritificate.getRoles().size() > 1);
                }
            } else {
                //如果用户有多个租户，需要选择租户
                ceritificate.setTenants(userLoginInfoVo.getTenants().stream().map(vo -> new IdNameDto(vo.getId(), vo.getName())).collect(Collectors.toList()));
                // On the multi-tenant path no "req.tenantId" attachment is written and the roles
                // are not filled, so only the tenant list and the selection flag reach the
                // certificate.
                ceritificate.setNeedSelectTenant(true);
            }
        }
    }
    
    /**
     * 封装绑定信息
     * @param authDto 授权信息
     * @return 封装好的绑定对象
     */
    protected LoginBindingDto packageLoginBinding(AuthDto authDto) {
        //检查是否有绑定信息
        AuthBindingDto authBinding = authDto.getAuthBinding();
        // Without a binding section the method returns null rather than an empty binding.
        if (null == authBinding) {
            return null;
        }
        //转换
        List<LoginBindingTargetDto> loginBindingTargetDtos = authBinding.getTargetList().stream()
                .map(authBindingTargetDto -> (LoginBindingTargetDto) BeanUtils.copyProperties(new LoginBindingTargetDto(), authBindingTargetDto))
                .collect(Collectors.toList());
        // Each target is converted by copying matching properties into a fresh
        // LoginBindingTargetDto, and the channel type and app id come straight from the request
        // binding.
        LoginBindingDto loginBindingDto = new LoginBindingDto(authBinding.getChannelType(), authBinding.getAppId(), loginBindingTargetDtos);
        //封装判断跳过检查的信息
        /*
        * 跳过检查信息,值为空时视为false
        * valueList[0]:是否跳过检查此userid已绑定此第三方
        * valueList[1]:是否跳过检查此第三方已绑定其他userid
        * */
        List<Object> valueList = ConfigUtils.loadThirdAccBindConfigs(configurationApi);
        // The loaded list must have at least two entries. A null entry or any text other than
        // "true" (case-insensitive) gives false: "TRUE" turns the skip on, while "yes" or "1"
        // leave it off.
        loginBindingDto.setSkipAlreadyBindUserCheck(valueList.get(0) != null && Boolean.parseBoolean(valueList.get(0).toString()));
        loginBindingDto.setSkipAlreadyBindTargetCheck(valueList.get(1) != null && Boolean.parseBoolean(valueList.get(1).toString()));
        return loginBindingDto;
    }
}
