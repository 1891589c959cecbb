package com.renrelin.mp.user.api.user;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.user.dto.UserBindingAddUserDto;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.dto.UserUnBindDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * Links between platform users and third-party identities, queried by user, type, app id or target
 * open id. unbind is overloaded: one version takes a binding id as a primitive long, the other a
 * validated DTO. Passing a null argument resolves to the DTO version, because a long cannot be
 * null.
 */
public interface UserBindingApi {

    /**
     * 新增用户与第三方标识绑定关系
     *
     * @param bindingDto
     * @return 绑定id
     */
    long binding(@Valid UserBindingDto bindingDto);

    /**
     * 批量新增用户与第三方标识绑定关系
     *
     * @param bindingDto
     */
    void batchBinding(@Valid List<UserBindingDto> bindingDto);

    /**
     * 查询第三方标识绑定信息
     *
     * @param queryDto
     * @return
     */
    List<UserBindingVo> queryBingingInfo(UserBindingQueryDto queryDto);

    /**
     * 分页查询第三方标识绑定信息
     *
     * @param queryDto
     * @return
     */
    Page<UserBindingVo> pageBingingInfo(UserBindingQueryDto queryDto);

    /**
     * 根据服务用户id查询第三方用户绑定信息
     *
     * @param serviceUserId
     * @return
     */
    List<UserBindingVo> getBingingInfoByUser(long serviceUserId);

    /**
     * 根据第三方用户绑定类型查询绑定信息
     *
     * @param type
     * @return
     */
    List<UserBindingVo> getBingingInfoByType(String type);

    /**
     * 根据第三方APPId查询第三方用户绑定信息
     *
     * @param appId
     * @return
     */
    List<UserBindingVo> getBingingInfoByAppId(String appId);

    /**
     * 根据第三方绑定标识查询第三方用户绑定信息
     *
     * @param targetOpenId
     * @return
     */
    List<UserBindingVo> getBingingInfoByTargetId(String targetOpenId);

    /**
     * 删除绑定的用户信息
     *
     * @param bingdingId
     */
    void unbind(long bingdingId);

    /**
     * 批量解除绑定
     *
     * @param bindingIds
     */
    void batchUnbind(List<Long> bindingIds);

    /**
     * 解绑
     *
     * @param unbindDto
     */
    void unbind(@Valid UserUnBindDto unbindDto);

    void addBindUser(@Valid UserBindingAddUserDto bindingAddUserDto);
}
