/*
 * Mapper for DalTestDoc; both search methods take the same query bean and differ only in the
 * @IgnoreLogicDeleteFilter on searchWithDeleted.
 */
package com.renrelin.mp.bc.daltest.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreLogicDeleteFilter;
import com.renrelin.mp.bc.daltest.entity.DalTestDoc;
import com.renrelin.mp.bc.daltest.query.DalTestDocQuery;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface DalTestDocRepository extends GenericMapper<DalTestDoc, Long> {

    List<DalTestDoc> searchByQueryBean(DalTestDocQuery query);

    @IgnoreLogicDeleteFilter
    List<DalTestDoc> searchWithDeleted(DalTestDocQuery query);

    /**
     * Hand-written union over one table, with one branch for each title prefix.
     */
    @Select("select title from dal_test_doc where title like 'f%' union select title from dal_test_doc where title like 's%'")
    List<String> listTitlesByUnion();
}
