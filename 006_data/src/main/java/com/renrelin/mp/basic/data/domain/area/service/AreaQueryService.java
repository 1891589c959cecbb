/*
 * Read-only lookups over bd_area. Empty or blank input returns an empty list or null without
 * querying. Pages are built from a query bean together with a matching count.
 */
package com.renrelin.mp.basic.data.domain.area.service;

import com.renrelin.mp.basic.data.api.area.dto.AreaQueryReqDto;
import com.renrelin.mp.basic.data.domain.area.entity.Area;
import com.renrelin.mp.basic.data.domain.area.repository.AreaRepository;
import com.renrelin.mp.basic.data.domain.area.repository.query.AreaQueryBean;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AreaQueryService {

    private final AreaRepository areaRepository;

    public AreaQueryService(AreaRepository areaRepository) {
        this.areaRepository = areaRepository;
    }

    /**
     * Fetches by primary key through the generic mapper.
     */
    public Area queryById(Long id) {
        return this.areaRepository.findOne(id);
    }

    public Area queryByCode(String code) {
        // Blank codes return null without querying.
        if(StringUtils.isBlank(code)) {
            return null;
        }
        return areaRepository.findByCode(code);
    }

    public List<Area> listByIds(List<Long> ids) {
        // A null or empty id list returns an empty list rather than a query with an empty IN
        // clause.
        if(CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return areaRepository.findByIdIn(ids);
    }

    public List<Area> listByParendId(Long parentId) {
        // Children come back in sort order. A null parent gives an empty list.
        if(parentId == null) {
            return Collections.emptyList();
        }
        return areaRepository.findByParentIdOrderBySortNumAsc(parentId);
    }

    public List<Area> listByParentIdIn(List<Long> parentIds) {
        if(CollectionUtils.isEmpty(parentIds)) {
            return Collections.emptyList();
        }
        return areaRepository.findByParentIdIn(parentIds);
    }

    public Page<Area> page(AreaQueryReqDto areaQueryReqDto) {
        AreaQueryBean areaQueryBean = new AreaQueryBean(areaQueryReqDto);
        // The request object also serves as the paging parameter. The same bean drives both the
        // page query and the count, so the total matches the page filter.
        List<Area> list =  areaRepository.searchPageByQueryBean(areaQueryBean, areaQueryReqDto);
        long total = areaRepository.countByQueryBean(areaQueryBean);
        return new Page<>(areaQueryReqDto.getCurrent(), areaQueryReqDto.getPageSize(), total, list);
    }

    public List<Area> listByCodes(Collection<String> codes) {
        // Only the codes condition is set, with the default sort order.
        AreaQueryBean areaQueryBean = new AreaQueryBean();
        areaQueryBean.setCodes(codes);
        return areaRepository.searchAreaByQueryBean(areaQueryBean);
    }
}
