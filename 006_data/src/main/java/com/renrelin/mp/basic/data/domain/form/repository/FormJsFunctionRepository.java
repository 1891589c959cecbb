/*
 * MyBatis mapper for form scripts, with a filtered list and a matching count that both take the
 * same query bean.
 */
package com.renrelin.mp.basic.data.domain.form.repository;

import com.renrelin.mp.basic.data.domain.form.entity.FormJsFunction;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormJsFunctionQueryBean;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

/**
 * js
 **/

public interface FormJsFunctionRepository extends GenericMapper<FormJsFunction, Long> {

	List<FormJsFunction> searchListByQueryBean(FormJsFunctionQueryBean queryBean);

	long countByQueryBean(FormJsFunctionQueryBean queryBean);
}
