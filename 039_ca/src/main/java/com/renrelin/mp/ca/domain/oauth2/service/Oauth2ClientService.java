/*
 * Service for registered OAuth2 clients, working on the Oauth2Client entity through
 * Oauth2ClientRepository. create turns a creation request into an entity, generates its secret,
 * captures the view returned to the caller, then encrypts and saves. get, update and
 * validateClient are thin reads and writes over the same repository.
 */
package com.renrelin.mp.ca.domain.oauth2.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Client;
import com.renrelin.mp.ca.domain.oauth2.repository.Oauth2ClientRepository;
import com.renrelin.mp.ca.oauth2.dto.Oauth2ClientCreateDto;
import com.renrelin.mp.ca.oauth2.vo.Oauth2ClientVo;

/**
 * 对接应用服务
 */
public class Oauth2ClientService {

    /**
     *  记录
     */
    private final Oauth2ClientRepository repository;

    public Oauth2ClientService(Oauth2ClientRepository repository) {
        this.repository = repository;
    }

    /**
     * 创建应用
     */
    public Oauth2ClientVo create(Oauth2ClientCreateDto dto) {
        //1 dto to entity
        Oauth2Client client = Oauth2Client.fromCreateDto(dto);
        //2 生成密钥
        client.generateSecret();

        //export 前返回
        Oauth2ClientVo vo = client.toVo();

        //3 加密
        client.encrypt();
        //4 持久化
        repository.save(client);

        //返回需要export 的数据
        vo.setClientId(client.getId());
        // The view was taken before encrypt(), so it reflects the entity as it stood after
        // generateSecret; only the id is copied in after save.
        return vo;
    }

    /**
     * 获取应用信息
     */
    public Oauth2Client get(long clientId) {
        return repository.findOne(clientId);
    }

    public void update(Oauth2Client client) {
        if (null != client) {
            repository.updateById(client, client.getId());
        }
    }

    public Oauth2Client validateClient(Long clientId) {
        Oauth2Client client = repository.findOne(clientId);
        // Unlike get, which returns whatever findOne gives, a missing client fails here with
        // CLIENT_NOT_FOUND.
        if (null == client) {
            throw new BaseI18nException(CaErrorCode.CLIENT_NOT_FOUND);
        }
        return client;
    }
}
