/*
 * Handles writes for the links between variables and event types: bulk insert of links, and
 * removal of every link for one variable.
 */
package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.mc.domain.event.entity.VariableEventType;
import com.renrelin.mp.mc.domain.event.repository.VariableEventTypeRepository;

import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;

@AllArgsConstructor
public class VariableEventTypeService {

    private final VariableEventTypeRepository repository;

    public void batchInsert(List<VariableEventType> variableEventTypes) {
        // Null or empty input returns without calling the repository.
        if (CollectionUtils.isEmpty(variableEventTypes)) {
            return;
        }
        repository.batchInsert(variableEventTypes);
    }

    /**
     * The argument is passed to deleteByVariableId, so it is treated as a variable id and removes
     * that variable's links.
     */
    public void deleteByEventTypeId(Long variableId) {
        repository.deleteByVariableId(variableId);
    }
}
