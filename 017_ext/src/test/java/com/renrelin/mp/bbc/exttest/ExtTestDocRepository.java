/*
 * Mapper for ExtTestDoc with Long ids, adding a query-bean search.
 */
package com.renrelin.mp.bbc.exttest;

import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

public interface ExtTestDocRepository extends GenericMapper<ExtTestDoc, Long> {

    List<ExtTestDoc> searchByQueryBean(ExtTestDocQuery query);
}
