/*
 * Repository for SerialCode records queried through SerialCodeQueryBean, plus a lookup by name.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository;

import com.renrelin.mp.bbc.code.maker.domain.entity.SerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.SerialCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;

import org.springframework.stereotype.Repository;

/**
 * 流水码
 *
 */
@Repository
public interface SerialCodeRepository extends CommonQueryBeanRepository<SerialCode, SerialCodeQueryBean, Long> {
	
	/**
	 * Declared to return a single SerialCode for a name, not a list.
	 */
	SerialCode findByName(String name);
}
