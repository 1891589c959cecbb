/*
 * Administers OAuth2 clients: it creates them and rotates their secrets, each in its own
 * transaction that rolls back on any exception. Persistence and validation are handed to
 * Oauth2ClientService.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Client;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2ClientService;
import com.renrelin.mp.ca.oauth2.Oauth2ClientApi;
import com.renrelin.mp.ca.oauth2.dto.Oauth2ClientCreateDto;
import com.renrelin.mp.ca.oauth2.vo.Oauth2ClientVo;

import jakarta.validation.Valid;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * oauth2 客户端
 *
 */
@Validated
public class Oauth2ClientApplicationService implements Oauth2ClientApi {

    private final Oauth2ClientService oauth2ClientService;

    public Oauth2ClientApplicationService(Oauth2ClientService oauth2ClientService) {
        this.oauth2ClientService = oauth2ClientService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Oauth2ClientVo create(@Valid Oauth2ClientCreateDto dto) {
        return oauth2ClientService.create(dto);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public String refreshSecret(long clientId) {
        Oauth2Client client = oauth2ClientService.get(clientId);
        if (null == client) {
            throw new BaseI18nException(CaErrorCode.CLIENT_NOT_FOUND);
        }
        // The value from generateSecret is kept before encrypt() changes the entity, and that kept
        // value is what the caller receives. Only the entity after encryption is saved by update.
        String newSecret = client.generateSecret();
        client.encrypt();
        oauth2ClientService.update(client);

        return newSecret;
    }
}
