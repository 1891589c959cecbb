/*
 * Repository for DateCode records queried through DateCodeQueryBean, plus a lookup by name.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository;

import com.renrelin.mp.bbc.code.maker.domain.entity.DateCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.DateCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;

import org.springframework.stereotype.Repository;

/**
 * 日期码
 *
 */
@Repository
public interface DateCodeRepository extends CommonQueryBeanRepository<DateCode, DateCodeQueryBean, Long> {
	
	/**
	 * Declared to return a single DateCode for a name, not a list.
	 */
	DateCode findByName(String name);
}
