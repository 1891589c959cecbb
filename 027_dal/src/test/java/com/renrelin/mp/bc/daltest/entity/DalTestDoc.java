/*
 * Entity for the dal_test_doc table, marked @LogicDelete, that adds a single title column to the
 * fields BusinessEntity supplies; DalTestDocRepository reads and searches it.
 */
package com.renrelin.mp.bc.daltest.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

@Table("dal_test_doc")
@LogicDelete
public class DalTestDoc extends BusinessEntity {
    private String title;

    public DalTestDoc() {
    }

    public DalTestDoc(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
