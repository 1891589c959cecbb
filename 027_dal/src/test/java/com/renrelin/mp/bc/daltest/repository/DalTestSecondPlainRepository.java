/*
 * A second mapper for DalTestPlain, tagged @MultiDataSource("second") and adding nothing beyond
 * GenericMapper.
 */
package com.renrelin.mp.bc.daltest.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.MultiDataSource;
import com.renrelin.mp.bc.daltest.entity.DalTestPlain;

@MultiDataSource("second")
public interface DalTestSecondPlainRepository extends GenericMapper<DalTestPlain, Long> {
}
