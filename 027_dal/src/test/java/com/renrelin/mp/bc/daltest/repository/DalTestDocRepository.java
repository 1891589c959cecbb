package com.renrelin.mp.bc.daltest.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreLogicDeleteFilter;
import com.renrelin.mp.bc.daltest.entity.DalTestDoc;
import com.renrelin.mp.bc.daltest.query.DalTestDocQuery;

import java.util.List;

public interface DalTestDocRepository extends GenericMapper<DalTestDoc, Long> {

    List<DalTestDoc> searchByQueryBean(DalTestDocQuery query);

    @IgnoreLogicDeleteFilter
    List<DalTestDoc> searchWithDeleted(DalTestDocQuery query);
}
