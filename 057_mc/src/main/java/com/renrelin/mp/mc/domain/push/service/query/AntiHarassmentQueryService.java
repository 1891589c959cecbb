/*
 * Reads anti-harassment settings by query, by one push id or by several push ids. Only the
 * multi-id lookup goes through the remote cache.
 */
package com.renrelin.mp.mc.domain.push.service.query;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentQueryReqDto;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.mc.domain.push.repository.AntiHarassmentRepository;
import com.renrelin.mp.mc.domain.push.repository.query.AntiHarassmentQueryBean;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AntiHarassmentQueryService {

    private final AntiHarassmentRepository repository;

    public AntiHarassmentQueryService(final AntiHarassmentRepository antiHarassmentRepository) {
        this.repository = antiHarassmentRepository;
    }

    /**
     * Wraps the request DTO in a query bean, and the repository filters by that bean. No paging is
     * applied, so every match is returned.
     */
    public List<AntiHarassment> list(AntiHarassmentQueryReqDto queryDto) {
        AntiHarassmentQueryBean queryBean = new AntiHarassmentQueryBean(queryDto);
        return repository.searchByQueryBean(queryBean);
    }


    /**
     * A null push id returns an empty list without a query.
     */
    public List<AntiHarassment> listByPushId(Long pushId) {
        if (null == pushId) {
            return Collections.emptyList();
        }
        return repository.findByPushId(pushId);
    }

    /**
     * Results are cached remotely with a ttl of 300 under keys from cacheObjectKeyGenerator. An
     * empty or null id list returns an empty list without touching the repository.
     */
    @MultiLevelCacheable(value = "AntiHarassment", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 300)

    public List<AntiHarassment> listByPushIds(List<Long> pushIds) {
        if (CollectionUtils.isEmpty(pushIds)) {
            return Collections.emptyList();
        }
        return repository.findByPushIdIn(pushIds);
    }
}
