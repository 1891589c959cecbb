/*
 * Repository for DateSerialCode records queried through DateSerialCodeQueryBean, plus one lookup
 * by name.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository;

import com.renrelin.mp.bbc.code.maker.domain.entity.DateSerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.DateSerialCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;

import org.springframework.stereotype.Repository;

/**
 * 日期流水码
 *
 */
@Repository
public interface DateSerialCodeRepository extends CommonQueryBeanRepository<DateSerialCode, DateSerialCodeQueryBean, Long> {
	/**
	 * Declared to return a single DateSerialCode for a name, not a list.
	 */
	DateSerialCode findByName(String name);
	
}
