/*
 * Repository for ReferenceCode records queried through ReferenceCodeQueryBean, with lookups by
 * name and by entity code combined with target field codes.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository;

import com.renrelin.mp.bbc.code.maker.domain.entity.ReferenceCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.ReferenceCodeQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 引用码
 *
 */
@Repository
public interface ReferenceCodeRepository extends CommonQueryBeanRepository<ReferenceCode, ReferenceCodeQueryBean, Long> {
	
	/**
	 * Declared to return a single ReferenceCode for a name.
	 */
	ReferenceCode findByName(String name);

	/**
	 * The Java parameter targetCode is bound under the name targetFieldCode, so the query has to
	 * refer to that bound name.
	 */
	List<ReferenceCode> findByEntityCodeAndTargetFieldCodeIn(@Param("entityCode") String entityCode, @Param("targetFieldCode") List<String> targetCode);
	
}
