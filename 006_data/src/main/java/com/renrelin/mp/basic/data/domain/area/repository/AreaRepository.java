/*
 * Mapper for bd_area. Many of its queries match on code prefixes, because a descendant's code
 * starts with its ancestor's code. Its queries run with the tenant filter switched off.
 */
package com.renrelin.mp.basic.data.domain.area.repository;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.domain.area.entity.Area;
import com.renrelin.mp.basic.data.domain.area.repository.query.AreaQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

@IgnoreTenantFilter
public interface AreaRepository extends GenericMapper<Area, Long> {



    Area findByCode(@Param("code") String code);

    List<Area> findByCodeIn(@Param("code") Collection<String> codes);

    List<Area> findByIdIn(@Param("id") List<Long> ids);

    List<Area> findByParentIdOrderBySortNumAsc(@Param("parentId") Long parentId);

    List<Area> findByParentIdIn(@Param("parentId") List<Long> ids);

    /**
     * 此方法只删除无级联分支数据
     * @param parentId
     */
    void deleteByParentId(@Param("parentId") Long parentId);

    /**
     * 此方法只删除无级联分支数据
     * @param parentIds
     */
    void deleteByParentIdIn(@Param("parentId") List<Long> parentIds);

    List<Area> searchPageByQueryBean(AreaQueryBean areaQueryBean, PageParam pageParam);

    List<Area> searchAreaByQueryBean(AreaQueryBean areaQueryBean);

    long countByQueryBean(AreaQueryBean areaQueryBean);

    /**
     * Matches every code that starts with the given value, so it removes an area together with all
     * of its descendants.
     */
    void deleteByCodeStartsWith(@Param("code") String code);

    void deleteByCodeIn(@Param("code") Collection<String> codes);

    long countByParentId(@Param("parentId") Long parentId);

    /**
     * Empties the whole table with no condition. The full import relies on this to start from
     * nothing.
     */
    @Delete("delete from bd_area")
    void deleteAll();

    void updateNameByCode(@Param("name") String name, @Param("code") String code);

    /**
     * Replaces the old prefix of each matching code. codeLengthStartIndex is the 1-based SQL
     * position just after the old prefix. With old code "11", new code "12" and index 3, the code
     * "110105" becomes "12" plus "0105", which is "120105".
     */
    @Update("update bd_area set code =  concat(#{newCode},SUBSTR(code,#{codeLengthStartIndex},LENGTH(code))) where code like concat(#{oldCode},'%')")
    void updateCodePrefix(@Param("newCode") String newCode, @Param("oldCode") String oldCode, @Param("codeLengthStartIndex") int codeLengthStartIndex);

    /**
     * Sets the status of the area and all its descendants in one statement, using the code prefix.
     */
    void updateStatusByCodeStartsWith(@Param("status") BasicStatus status, @Param("code") String code);

    /**
     * Writes an explicit sort position to one row. AreaService.sort calls it once per id.
     */
    void updateSortNumById(@Param("sortNum") int sortNum, @Param("id") Long id);
}
