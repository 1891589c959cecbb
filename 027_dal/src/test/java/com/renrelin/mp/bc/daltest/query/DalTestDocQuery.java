/*
 * Dynamic query bean for DalTestDoc searches.
 */
package com.renrelin.mp.bc.daltest.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Or;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Like;

@Predicate(dynamic = true)
public class DalTestDocQuery {
    @Or
    @Like
    private String title;
    @Or
    @Like
    @Alias("title")
    private String otherTitle;

    public DalTestDocQuery(String title, String otherTitle) {
        this.title = title;
        this.otherTitle = otherTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getOtherTitle() {
        return otherTitle;
    }
}
