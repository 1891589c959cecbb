/*
 * Declares a mapper for EventPushErrorRecord rows keyed by Long, adding no methods beyond those
 * inherited from GenericMapper.
 */
package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.push.entity.EventPushErrorRecord;

import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface EventPushErrorRecordRepository extends GenericMapper<EventPushErrorRecord, Long> {

}
