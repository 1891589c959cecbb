/*
 * Spring-registered MyBatis mapper for ChannelType rows that adds nothing to GenericMapper's
 * inherited Long-keyed operations.
 */
package com.renrelin.mp.basic.data.domain.channel.repository;

import com.renrelin.mp.basic.data.domain.channel.entity.ChannelType;
import com.renrelin.mp.bc.dal.GenericMapper;

import org.springframework.stereotype.Repository;

@Repository
public interface ChannelTypeRepository extends GenericMapper<ChannelType, Long> {
}
