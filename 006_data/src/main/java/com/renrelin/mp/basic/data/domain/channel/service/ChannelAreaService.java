/*
 * Writes channel areas: creating, updating with code propagation, deleting by various keys,
 * setting status over a subtree and reordering siblings. Subtree operations rely on a child's code
 * starting with its parent's code, as the prefix-based repository calls assume.
 */
package com.renrelin.mp.basic.data.domain.channel.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelArea;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelAreaRepository;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class ChannelAreaService {
    private final ChannelAreaRepository channelAreaRepository;

    public ChannelAreaService(ChannelAreaRepository channelAreaRepository) {
        this.channelAreaRepository = channelAreaRepository;
    }

    public Long create(ChannelArea channelArea) {
        channelAreaRepository.save(channelArea);
        return channelArea.getId();
    }

    /**
     * When the code changes, the new code must have the old type's length. Then every row of the
     * channel whose code starts with the old code, this one included, gets the new prefix, with
     * the old length plus one passed as the start index.
     */
    public Long modify(ChannelArea newArea, ChannelArea oldArea) {
        channelAreaRepository.updateById(newArea,newArea.getId());
        if (!oldArea.getCode().equals(newArea.getCode())) {
            if (oldArea.getType().getLength() != newArea.getCode().length()) {
                throw new BaseI18nException(BasicDataApiResultCode.CODE_ILLEGAL);
            }
            channelAreaRepository.updateCodePrefix(newArea.getCode(), oldArea.getCode(), oldArea.getChannelCode(), oldArea.getType().getLength()+1);
        }
        return newArea.getId();
    }

    /**
     * Matches on the national area code prefix, not the channel area code, and is not limited to
     * one channel; a blank code deletes nothing.
     */
    public void deleteByAreaCode(String areaCode) {
        if (StringUtils.isBlank(areaCode)) {
            return;
        }
        channelAreaRepository.deleteByAreaCodeStartsWith(areaCode);
    }

    public void delete(ChannelArea area) {
        if (null == area) {
            return;
        }
        // Removes the area and all descendants in its channel, since their codes start with its code.
        channelAreaRepository.deleteByChannelCodeAndCodeStartsWith(area.getChannelCode(), area.getCode());
    }

    public void deleteByParentId(Long parentId) {
        channelAreaRepository.deleteByParentId(parentId);
    }

    public void deleteByParentIds(List<Long> parentIds) {
        channelAreaRepository.deleteByParentIdIn(parentIds);
    }

    /**
     * No channel filter and no blank check here, unlike delete and deleteByAreaCode.
     */
    public void deleteByPrefixCode(String prefixCode) {
        channelAreaRepository.deleteByCodeStartsWith(prefixCode);
    }

    public void updateStatusWithAllChild(ChannelArea area, BasicStatus status) {
        if (null == area) {
            return;
        }
        // Applies the status to the area and every row of its channel whose code starts with its code.
        channelAreaRepository.updateStatusByChannelCodeAndCodeStartsWith(status, area.getChannelCode(), area.getCode());
    }

    /**
     * List position sets the sort number: ids [7, 3, 9] get 1, 2 and 3, with one update per id.
     */
    public void sort(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        int sortNum = 1;
        for (Long id : ids) {
            channelAreaRepository.updateSortNumById(sortNum++,id);
        }
    }
}
