/*
 * Implements UserBindingApi as a thin pass-through to UserBindingClient. It covers binding,
 * querying bindings by user, type, app id or target id, and unbinding. Value-returning methods
 * return getData() from the client response; void methods read nothing back.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.dto.UserBindingAddUserDto;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.dto.UserUnBindDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.feign.client.UserBindingClient;

import jakarta.validation.Valid;

import java.util.List;

public class UserBindingFeignService implements UserBindingApi {

    private final UserBindingClient client;

    public UserBindingFeignService(UserBindingClient client) {
        this.client = client;
    }


    @Override
    public long binding(@Valid UserBindingDto requestDto) {
        // @Valid does no checking on its own here; the DTO is forwarded exactly as received.
        return client.binding(requestDto).getData();
    }

    @Override
    public void batchBinding(@Valid List<UserBindingDto> request) {
        // The whole list goes to the client in one call, with no splitting or per-item handling in
        // this class.
        client.batchBinding(request);
    }

    @Override
    public List<UserBindingVo> queryBingingInfo(UserBindingQueryDto dto) {
        // Uses the same query DTO as pageBingingInfo but makes a separate client call that returns
        // a plain List rather than a Page.
        return client.queryBingingInfo(dto).getData();
    }

    @Override
    public Page<UserBindingVo> pageBingingInfo(UserBindingQueryDto dto) {
        return client.pageBingingInfo(dto).getData();
    }

    @Override
    public List<UserBindingVo> getBingingInfoByUser(long userId) {
        return client.getBingingInfoByUser(userId).getData();
    }

    @Override
    public List<UserBindingVo> getBingingInfoByType(String bindType) {
        return client.getBingingInfoByType(bindType).getData();

    }

    @Override
    public List<UserBindingVo> getBingingInfoByAppId(String appId) {
        return client.getBingingInfoByAppId(appId).getData();
    }

    @Override
    public List<UserBindingVo> getBingingInfoByTargetId(String targetId) {
        return client.getBingingInfoByTargetId(targetId).getData();
    }

    @Override
    public void unbind(long id) {
        client.unbind(id);
    }

    @Override
    public void batchUnbind(List<Long> ids) {
        // The id list is forwarded as given; empty or null lists get no special treatment here.
        client.batchUnbind(ids);
    }

    @Override
    public void unbind(@Valid UserUnBindDto dto) {
        // This overload sends the DTO to the client's unbindByQuery, whereas unbind(long) above
        // passes only an id. Java picks between them by argument type at compile time.
        client.unbindByQuery(dto);
    }

    @Override
    public void addBindUser(UserBindingAddUserDto dto) {
        client.addBindUser(dto);
    }
}
