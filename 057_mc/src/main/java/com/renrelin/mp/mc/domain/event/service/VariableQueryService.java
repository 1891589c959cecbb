/*
 * Handles the read side of variables through VariableRepository: a filtered page and a lookup by
 * id. page builds one VariableQueryBean, whose join with the link table allows filtering by event
 * type, and uses it for both the row fetch and the total.
 */
package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.event.dto.req.VariableQueryReqDto;
import com.renrelin.mp.mc.domain.event.entity.Variable;
import com.renrelin.mp.mc.domain.event.repository.VariableRepository;
import com.renrelin.mp.mc.domain.event.repository.query.VariableQueryBean;

import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class VariableQueryService {

    private final VariableRepository repository;

    public Page<Variable> page(VariableQueryReqDto queryDto) {
        VariableQueryBean queryBean = new VariableQueryBean(queryDto);
        List<Variable> list = repository.searchPageByQueryBean(queryBean, queryDto);
        // Counting with the same bean keeps the total on the same filters as the listed rows.
        // Since the bean's query is a left join, the count covers joined rows.
        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    public Variable detail(Long id) {
        return repository.findOne(id);
    }

}
