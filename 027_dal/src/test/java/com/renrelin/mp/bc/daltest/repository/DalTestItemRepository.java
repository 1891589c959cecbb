/*
 * Mapper for DalTestItem that combines finders named in a findBy, countBy, updateBy or deleteBy
 * form, with @Param names for their arguments, alongside query-bean and DynamicQuery searches
 * paired with counts and two hand-written @Select statements.
 */
package com.renrelin.mp.bc.daltest.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;
import com.renrelin.mp.bc.daltest.entity.DalTestItem;
import com.renrelin.mp.bc.daltest.query.DalTestItemQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface DalTestItemRepository extends GenericMapper<DalTestItem, Long> {

    List<DalTestItem> findByNameAndAgeGreaterThanOrderByAgeDesc(@Param("name") String name, @Param("age") Integer age);

    List<DalTestItem> findByCodeIn(@Param("code") Collection<String> code);

    List<DalTestItem> findByNameLikeOrCodeStartsWith(@Param("name") String name, @Param("code") String code);

    List<DalTestItem> findByAgeBetweenOrderByAge(@Param("ageStart") Integer ageStart, @Param("ageEnd") Integer ageEnd);

    List<String> findCodeByAgeIsNotNullOrderByCode();

    /**
     * The only finder here that takes a PageParam, bound as pageParam next to the age argument.
     */
    List<DalTestItem> findByAgeGreaterThanOrderByAge(@Param("age") Integer age, @Param("pageParam") PageParam pageParam);

    long countByAgeGreaterThanEqual(@Param("age") Integer age);

    void updateNameById(@Param("name") String name, @Param("id") Long id);

    void deleteByCode(@Param("code") String code);

    /**
     * This method and countByQueryBean take the same DalTestItemQuery, so one bean yields both a
     * page and its total; the DynamicQuery pair below follows the same pattern.
     */
    List<DalTestItem> searchByQueryBean(DalTestItemQuery query, PageParam pageParam);

    long countByQueryBean(DalTestItemQuery query);

    List<DalTestItem> searchDynamicQuery(DynamicQuery dynamicQuery, PageParam pageParam);

    long countDynamicQuery(DynamicQuery dynamicQuery);

    @IgnoreTenantFilter
    List<DalTestItem> findByNameOrderByCode(@Param("name") String name);

    /**
     * Queries dal_test_doc in a subquery nested inside a query on dal_test_item.
     */
    @Select("select code from dal_test_item where (name is null or code in (select title from dal_test_doc))")
    List<String> listCodesWithDocTitle();

    @Select("select code from dal_test_item where age = 1 union select code from dal_test_item where age = 2")
    List<String> listCodesByUnion();
}
