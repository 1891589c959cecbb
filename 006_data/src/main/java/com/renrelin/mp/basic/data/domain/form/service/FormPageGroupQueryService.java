/*
 * Reads page groups by id, by parent, by ids, by type and app instance, and counts the children of
 * one parent. findAllFormPageGroup walks from a group up through its parents with one findOne call
 * per level.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageGroup;
import com.renrelin.mp.basic.data.domain.form.repository.FormPageGroupRepository;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormPageGroupQueryBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 页面分组查询服务
 */

public class FormPageGroupQueryService {
    private final FormPageGroupRepository formPageGroupRepository;

    public FormPageGroupQueryService(FormPageGroupRepository formPageGroupRepository) {
        this.formPageGroupRepository = formPageGroupRepository;
    }

    /**
     * Does the same as findOne and returns null for an unknown id.
     */
    public FormPageGroup queryById(Long id) {
        return formPageGroupRepository.findOne(id);
    }

    public List<FormPageGroup> findByParentIds(List<Long> parentIds) {
        return formPageGroupRepository.findByParentIdInOrderByIdAsc(parentIds);
    }

    public List<FormPageGroup> findByIds(List<Long> ids) {
        return this.formPageGroupRepository.findByIdIn(ids);
    }

    public FormPageGroup findOne(Long id) {
        return this.formPageGroupRepository.findOne(id);
    }

    /**
     * The empty query bean gets only parentId, so the count covers every group under that parent
     * in any app instance. A null parentId leaves that condition unset as well.
     */
    public Long countByParentId(Long parentId) {
        FormPageGroupQueryBean formPageGroupQueryBean = new FormPageGroupQueryBean();
        formPageGroupQueryBean.setParentId(parentId);
        return this.formPageGroupRepository.countByQueryBean(formPageGroupQueryBean);
    }

    /**
     * Filters on both type and app instance.
     */
    public List<FormPageGroup> findByType(FormPageGroupTypeEnum type, Long appInstanceId) {
        return this.formPageGroupRepository.findByTypeAndAppInstanceId(type, appInstanceId);
    }

    /**
     * 逐级获取当前节点及所有上级节点
     */
    public List<FormPageGroup> findAllFormPageGroup(Long groupId) {
        // Walks up from the given group through parent ids until a null or 0 parent, a missing
        // group or an id already visited. The list starts with the node itself and ends with the
        // top-level group. A null or 0 input gives an empty list.
        List<FormPageGroup> result = new ArrayList<>();
        FormPageGroup group;
        // Every id is recorded before its lookup. If parent links ever form a loop, such as 4 to 7
        // to 4, the walk stops on the repeated id instead of running forever.
        Set<Long> visited = new HashSet<>();
        // Example: group 5 has parent 3, and 3 has parent 0. The loop loads 5, then 3, then stops
        // at 0 and returns [5, 3].
        while (null != groupId && groupId != 0 && visited.add(groupId)) {
            group = formPageGroupRepository.findOne(groupId);
            // If a parent id points to a missing group, the walk stops there and returns the chain
            // found so far.
            if (group == null) {
                break;
            }
            result.add(group);
            groupId = group.getParentId();
        }
        return result;
    }
}
