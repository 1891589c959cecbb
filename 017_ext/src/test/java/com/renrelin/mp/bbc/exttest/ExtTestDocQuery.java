/*
 * Query bean for searchByQueryBean. It pairs an optional name condition with ext filters bound to
 * table ext_test_doc. In the tests a null name leaves only the ext filters in effect, while a set
 * name narrows the result further.
 */
package com.renrelin.mp.bbc.exttest;

import com.renrelin.mp.bbc.ext.annotation.ExtQueryFilters;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;

import java.util.List;

@Predicate(dynamic = true)
public class ExtTestDocQuery {
    private String name;

    @ExtQueryFilters(tableName = "ext_test_doc")
    @IgnoreField
    private List<ExtFilter> extFilters;

    public ExtTestDocQuery(String name, List<ExtFilter> extFilters) {
        this.name = name;
        this.extFilters = extFilters;
    }

    public String getName() {
        return name;
    }

    public List<ExtFilter> getExtFilters() {
        return extFilters;
    }
}
