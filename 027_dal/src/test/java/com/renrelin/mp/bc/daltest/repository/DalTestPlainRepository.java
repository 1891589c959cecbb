/*
 * Mapper for DalTestPlain, with no methods of its own, annotated @MustTenantFilter at interface
 * level.
 */
package com.renrelin.mp.bc.daltest.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.MustTenantFilter;
import com.renrelin.mp.bc.daltest.entity.DalTestPlain;

@MustTenantFilter
public interface DalTestPlainRepository extends GenericMapper<DalTestPlain, Long> {
}
