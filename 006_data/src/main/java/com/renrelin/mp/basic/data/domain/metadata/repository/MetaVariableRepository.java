/*
 * MyBatis mapper for variables that counts and lists matches for a VariableQueryBean, with both
 * calls taking the same bean so their filters can match.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.Variable;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.VariableQueryBean;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

/**
 * <p>
 * 仓储类
 * </p>
 */
public interface MetaVariableRepository extends GenericMapper<Variable, Long> {

    long countByQueryBean(VariableQueryBean queryBean);

    List<Variable> searchByQueryBean(VariableQueryBean queryBean);
}
