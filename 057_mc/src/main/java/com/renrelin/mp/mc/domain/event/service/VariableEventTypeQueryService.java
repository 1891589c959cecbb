/*
 * Looks up the links between variables and event types, either by one variable id or by a list of
 * them, through VariableEventTypeRepository.
 */
package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.mc.domain.event.entity.VariableEventType;
import com.renrelin.mp.mc.domain.event.repository.VariableEventTypeRepository;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;

@AllArgsConstructor
public class VariableEventTypeQueryService {

    private final VariableEventTypeRepository repository;

    public List<VariableEventType> listByVariableId(Long variableId) {
        // Passes the id straight through with no null check.
        return repository.findByVariableId(variableId);
    }

    public List<VariableEventType> listByVariableIds(List<Long> variableIds) {
        // Null or empty input returns an immutable empty list, so findByVariableIdIn never
        // receives an empty list.
        if(CollectionUtils.isEmpty(variableIds))
            return Collections.emptyList();
        return repository.findByVariableIdIn(variableIds);
    }

}
