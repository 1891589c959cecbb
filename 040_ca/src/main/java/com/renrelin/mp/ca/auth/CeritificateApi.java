package com.renrelin.mp.ca.auth;

import com.renrelin.mp.ca.auth.dto.AccountAuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.ChangePasswordDto;
import com.renrelin.mp.ca.auth.dto.EmailAuthDto;
import com.renrelin.mp.ca.auth.dto.LoginUserChangePasswordByVerifyCodeDto;
import com.renrelin.mp.ca.auth.dto.LoginUserChangePasswordDto;
import com.renrelin.mp.ca.auth.dto.MobileAuthDto;
import com.renrelin.mp.ca.auth.dto.ModifyPasswordDto;
import com.renrelin.mp.ca.auth.dto.PasswordResetDto;
import com.renrelin.mp.ca.auth.dto.RegisterDto;
import com.renrelin.mp.ca.auth.dto.SelectUserAuthDto;
import com.renrelin.mp.ca.auth.dto.SensitiveOperationValidateDto;
import com.renrelin.mp.ca.auth.dto.UserBindingAuthDto;
import com.renrelin.mp.ca.auth.dto.UserSensitiveInfoModifyDto;
import com.renrelin.mp.ca.auth.dto.VerifyUserNameDto;
import com.renrelin.mp.ca.auth.vo.CertificateVo;
import com.renrelin.mp.ca.auth.vo.LoginSettingVo;
import com.renrelin.mp.ca.auth.vo.TenantSelectVo;
import com.renrelin.mp.ca.auth.vo.TenantSwitchVo;
import com.renrelin.mp.ca.auth.vo.UserSelectVo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import jakarta.validation.Valid;

/**
 * jwt token 颁发和过期接口
 *
 */
public interface CeritificateApi {

    /**
     * 颁发可用于第三方SSO的token
     *
     * @param userBindingAuthDto {@link UserBindingAuthDto}
     * @return {@link CeritificateDto}
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              用户不存在或身份凭证错误：S010020300007
     *                                                              第三方用户未创建或第三方用户已存在但是未绑定用户时：S010020300010
     *                                                              第三方用户绑定信息列表为空时：S010020300011
     *                                                              账号密码错误：S010020300001
     *                                                              绑定映射id异常：S010020300012
     */
    CeritificateDto userBindingAuth(@Valid UserBindingAuthDto userBindingAuthDto);

    /**
     * 账号联合验证
     *
     * @param accountAuthDto {@link AccountAuthDto}
     * @return {@link CeritificateDto}
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              租户id为空：S0001002002001
     *                                                              账号密码错误：S010020300001
     *                                                              无法获取密码强度配置:S0001002203009
     *                                                              密码并非登录用户的密码:S0001002203010
     *                                                              密码不符合密码策略：S0001002203011
     *                                                              租户冻结中：S010020300004
     *                                                              租户失效中：S010020300005
     *                                                              用户冻结中：S010020300002
     *                                                              用户失效中：S010020300003
     *                                                              用户初始化密码：S010020300006
     */
    CeritificateDto accountAuth(@Valid AccountAuthDto accountAuthDto);

    /**
     * 手机联合验证
     *
     * @param mobileAuthDto {@link MobileAuthDto}
     * @return {@link CeritificateDto}
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              租户id为空：S0001002002001
     *                                                              验证码不匹配：S010020100001
     *                                                              密码错误:S010020100002
     *                                                              无法获取密码强度配置:S0001002203009
     *                                                              密码并非登录用户的密码:S0001002203010
     *                                                              密码不符合密码策略：S0001002203011
     *                                                              租户冻结中：S010020300004
     *                                                              租户失效中：S010020300005
     *                                                              用户冻结中：S010020300002
     *                                                              用户失效中：S010020300003
     *                                                              用户初始化密码：S010020300006
     */
    CeritificateDto mobileAuth(@Valid MobileAuthDto mobileAuthDto);

    /**
     * 邮箱联合认证
     *
     * @param emailAuthDto {@link EmailAuthDto}
     * @return {@link CeritificateDto}
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              租户id为空：S0001002002001
     *                                                              验证码不匹配：S010020100001
     *                                                              密码错误:S010020100002
     *                                                              无法获取密码强度配置:S0001002203009
     *                                                              密码并非登录用户的密码:S0001002203010
     *                                                              密码不符合密码策略：S0001002203011
     *                                                              租户冻结中：S010020300004
     *                                                              租户失效中：S010020300005
     *                                                              用户冻结中：S010020300002
     *                                                              用户失效中：S010020300003
     *                                                              用户初始化密码：S010020300006
     */
    CeritificateDto emailAuth(@Valid EmailAuthDto emailAuthDto);


    /**
     * 注册
     *
     * @param registerDto   注册信息
     * @return              返回认证信息
     */
    CeritificateDto register(@Valid RegisterDto registerDto);

    /**
     * 注销当前请求id对应的jwt
     */
    void logout();

    /**
     * 修改登陆密码
     *
     * @param modifyPasswordDto 新老密码
     * @return 是否成功
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              密码错误:S010020100002
     *                                                              无法获取密码强度配置:S0001002203009
     *                                                              密码并非登录用户的密码:S0001002203010
     *                                                              密码不符合密码策略：S0001002203011
     */
    boolean modifyPassword(@Valid ModifyPasswordDto modifyPasswordDto);

    /**
     * 忘记密码 验证用户名
     *
     * @param username 用户名
     * @return 手机号和手机用户id
     */
    VerifyUserNameDto changePasswordVerifyUserName(String username);

    /**
     * 修改密码
     *
     * @param changePasswordDto 修改密码dto
     * @return 是否成功
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              验证码不匹配：S010020100001
     *                                                              原密码错误:S010020100002
     *                                                              密码不符合密码策略:S0001002200018
     *                                                              新密码与历史密码雷同:S0001002200019
     *                                                              无法获取密码强度配置:S0001002203009
     *                                                              密码并非登录用户的密码:S0001002203010
     */
    boolean changePassword(@Valid ChangePasswordDto changePasswordDto);

    /**
     * 修改当前登录用户密码(不需要oldPassword) 只用于初始化流程
     *
     * @param loginUserChangePasswordDto 修改用户密码dto
     */
    void changeLoginUserPassword(@Valid LoginUserChangePasswordDto loginUserChangePasswordDto);

    /**
     * 覆盖修改当前登录用户密码，不校验原始密码
     *
     * @param dto 修改用户密码dto
     */
    public void changeLoginUserPasswordByVerifyCode(@Valid LoginUserChangePasswordByVerifyCodeDto dto);

    /**
     * 多个用户密码重置
     *
     * @param passwordResetDto 用户ID列表和租户ID
     * @return 用户ID与用户名的映射
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：S010020000001
     */
    Map<Long, String> resetPassword(@Valid PasswordResetDto passwordResetDto);

    /**
     * 选择租户重新登录，传租户ID，返回最新的tokenToString
     *
     * @param tenantId 租户ID
     * @return 租户的信息与登陆过期时间，banner图等租户相关信息
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 如果选择的租户未激活或者租户冻结中或者租户失效或者租户未加入，则抛出异常：
     *                                                              租户未激活：S010020000003
     *                                                              租户冻结中：S010020000004
     *                                                              租户失效中：S010020000005
     *                                                              当前尚未加入租户：S010020000002
     */
    TenantSelectVo selectTenant(long tenantId);

    /**
     * 切换园区信息
     *
     * @param tenantId 租户ID
     * @return 租户的信息与登陆过期时间，banner图等租户相关信息
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 如果选择的租户未激活或者租户冻结中或者租户失效或者租户未加入，则抛出异常：
     *                                                              租户未激活：S010020000003
     *                                                              租户冻结中：S010020000004
     *                                                              租户失效中：S010020000005
     *                                                              当前尚未加入租户：S010020000002
     *                                                              未配置banner配置信息：S010020000006
     */
    TenantSwitchVo switchTenant(long tenantId);

    /**
     * 获取用户的证书版本号
     *
     * @param userIds 查询用户证书数据
     * @return 用户Id的jwt版本号
     */
    Map<Long, CertificateVo> getByUserIds(Collection<Long> userIds);

    /**
     * 解冻多个用户
     *
     * @param userIds 解冻多个用户
     */
    void unFreezeByUserIds(Collection<Long> userIds);

    /**
     * 列举可用的登录方式
     *
     * @return 登录方式
     */
    LoginSettingVo getLoginSetting();

    /**
     * 敏感操作验证
     *
     * @param sensitiveOperationValidateDto 敏感操作验证
     */
    void sensitiveOperationValidate(@Valid SensitiveOperationValidateDto sensitiveOperationValidateDto);

    /**
     * 修改用户敏感信息
     * 需要客户端先完成调用，{@link #sensitiveOperationValidate(SensitiveOperationValidateDto)}
     *
     * @param userSensitiveInfoModifyDto 敏感信息修改
     */
    void modifyUserSensitiveInfo(@Valid UserSensitiveInfoModifyDto userSensitiveInfoModifyDto);

    /**
     * 选择角色，不需要重新生成证书
     *
     * @param selectedRoleId 选择的角色id
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 如果未动态分配角色，则抛出异常：
     *                                                              未动态角色分配：S010020400001
     *                                                              角色id无效：S010020400002
     */
    void selectRole(long selectedRoleId);

    /**
     * 切换角色，需要重新生成证书
     *
     * @param selectedRoleId 需要切换的角色id
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 如果未动态分配角色，则抛出异常：
     *                                                              未动态角色分配：S010020400001
     *                                                              角色id无效：S010020400002
     */
    void switchRole(long selectedRoleId);

    /**
     * 生成选择用户登录的ticket信息
     *
     * @param selectUsers 可选择的用户列表
     * @return ticket id
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              用户列表为空:S0001002200023
     */
    String createSelectUserTicket(List<UserSelectVo> selectUsers);


    /**
     * 通过ticket 授权登陆
     *
     * @param dto selectUserAuthDto
     * @return 证书dto
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              未动态角色分配：S010020400001
     *                                                              角色id无效：S010020400002
     */
    CeritificateDto selectUserAuth(SelectUserAuthDto dto);
}
