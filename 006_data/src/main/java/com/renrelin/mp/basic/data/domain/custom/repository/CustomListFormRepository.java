/*
 * MyBatis mapper for CustomListForm rows with Long ids. It adds one read and one delete, and each
 * takes a form code, a user id and a CustomListFormType bound as named parameters.
 */
package com.renrelin.mp.basic.data.domain.custom.repository;

import com.renrelin.mp.basic.data.api.custom.CustomListFormType;
import com.renrelin.mp.basic.data.domain.custom.entity.CustomListForm;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CustomListFormRepository extends GenericMapper<CustomListForm, Long> {

    List<CustomListForm> findByFormCodeAndUserIdAndTypeOrderBySortNumAsc(@Param("formCode") String formCode, @Param("userId") long userId,
                                                                         @Param("type") CustomListFormType type);

    /**
     * The service calls this before each batch insert, so a save replaces the stored rows of one
     * type instead of adding to them.
     */
    void deleteByFormCodeAndUserIdAndType(@Param("formCode") String formCode, @Param("userId") long userId, @Param("type") CustomListFormType type);
}
