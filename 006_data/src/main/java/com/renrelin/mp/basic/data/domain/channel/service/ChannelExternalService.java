/*
 * Creates, modifies and deletes external channels through ChannelExternalRepository. create
 * rejects a code already used in the request's tenant, and modify refuses to change the stored
 * code or channel type; both throw BaseI18nException when a check fails.
 */
package com.renrelin.mp.basic.data.domain.channel.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelExternal;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelExternalRepository;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Collections;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 外部渠道主数据
 *
 */
public class ChannelExternalService {

    private final ChannelExternalRepository repository;

    public ChannelExternalService(ChannelExternalRepository repository) {
        this.repository = repository;
    }

    /**
     * Uniqueness is checked against the tenant taken from ServiceContext for this request, and the
     * entity's id is returned after save.
     */
    public Long create(ChannelExternal channelExternal) {
        if (channelExternal == null) {
            throw new BaseI18nException(BasicDataApiResultCode.CHANNEL_NOT_EXISTS);
        }
        ChannelExternal query = repository.findByTenantIdAndCode(ServiceContext.getContext().getRequestTenantId(), channelExternal.getCode());
        if (query != null) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, new Object[]{query.getCode()});
        }

        repository.save(channelExternal);
        return channelExternal.getId();
    }

    public Long modify(ChannelExternal channelExternal) {
        if (channelExternal == null) {
            throw new BaseI18nException(BasicDataApiResultCode.CHANNEL_NOT_EXISTS);
        }
        // The stored row is loaded so its code and channel type can be compared with the incoming
        // values.
        ChannelExternal query = repository.findOne(channelExternal.getId());
        if (query == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        // 禁止修改code、channelType
        if (!query.getCode().equals(channelExternal.getCode())) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_CAN_NOT_CHANGE);
        }
        if (!query.getChannelType().equals(channelExternal.getChannelType())) {
            throw new BaseI18nException(BasicDataApiResultCode.CHANNEL_TYPE_CAN_NOT_CHANGE);
        }


        // By this point the code and channel type match the stored row, so only the other fields
        // can differ.
        repository.updateById(channelExternal, channelExternal.getId());
        return channelExternal.getId();
    }

    public void delete(Long id) {
        repository.delete(id);
    }


    /**
     * A null or empty code list returns an empty list without a query.
     */
    public List<ChannelExternal> listByCodes(Long tenantId, List<String> codes) {
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return repository.findByTenantIdAndCodeIn(tenantId, codes);
    }


}
