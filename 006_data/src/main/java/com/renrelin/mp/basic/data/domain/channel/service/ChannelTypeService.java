/*
 * Lists every channel type straight from ChannelTypeRepository, with no filtering.
 */
package com.renrelin.mp.basic.data.domain.channel.service;

import com.renrelin.mp.basic.data.domain.channel.entity.ChannelType;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelTypeRepository;

import java.util.List;

/**
 * 渠道类型
 *
 */
public class ChannelTypeService {

    private final ChannelTypeRepository repository;

    public ChannelTypeService(ChannelTypeRepository repository) {
        this.repository = repository;
    }


    public List<ChannelType> list() {
        return repository.findAll();
    }

}
