/*
 * Writes to bd_area. Modify, delete and status changes reach an area's whole subtree through its
 * code prefix, and sort rewrites positions from list order. The caller supplies the loaded
 * entities, and a null area makes delete and the status change do nothing.
 */
package com.renrelin.mp.basic.data.domain.area.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.domain.area.entity.Area;
import com.renrelin.mp.basic.data.domain.area.repository.AreaRepository;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

import org.springframework.util.CollectionUtils;

public class AreaService {

    private final AreaRepository areaRepository;

    public AreaService(AreaRepository areaRepository) {
        this.areaRepository = areaRepository;
    }

    public Long create(Area area) {
        this.areaRepository.save(area);
        return area.getId();
    }

    /**
     * The new row is saved first. If the code changed, the old code's length must equal the old
     * type's code length, otherwise CODE_ILLEGAL is thrown. Every code with the old prefix is then
     * rewritten. For an old code of length 2, the start index is 3, which keeps each descendant's
     * suffix.
     */
    public Long modify(Area newArea, Area oldArea) {
        this.areaRepository.updateById(newArea, newArea.getId());
        if(!oldArea.getCode().equals(newArea.getCode())) {
            if (oldArea.getType().getLength() != oldArea.getCode().length()) {
                throw new BaseI18nException(BasicDataApiResultCode.CODE_ILLEGAL);
            }
            this.areaRepository.updateCodePrefix(newArea.getCode(), oldArea.getCode(),oldArea.getType().getLength() + 1);
        }
        return newArea.getId();
    }

    public void delete(Area area) {
        if(null == area) {
            return;
        }
        // The prefix delete removes the area and every descendant in one statement.
        this.areaRepository.deleteByCodeStartsWith(area.getCode());
    }

    public void deleteByParentId(Long parentId) {
        this.areaRepository.deleteByParentId(parentId);
    }

    public void deleteByParentIds(List<Long> parentIds) {
        this.areaRepository.deleteByParentIdIn(parentIds);
    }

    public void deleteByPrefixCode(String prefixCode) {
        this.areaRepository.deleteByCodeStartsWith(prefixCode);
    }

    public void updateStatusWithAllChild(Area area, BasicStatus status) {
        if(null == area) {
            return;
        }
        this.areaRepository.updateStatusByCodeStartsWith(status,area.getCode());
    }

    public void sort(List<Long> ids) {
        if(CollectionUtils.isEmpty(ids)) {
            return;
        }
        // Positions follow list order starting at 1. The ids [a, b, c] get 1, 2 and 3, one update
        // per id.
        int sortNum = 1;
        for (Long id : ids) {
            this.areaRepository.updateSortNumById(sortNum++,id);
        }
    }
}
