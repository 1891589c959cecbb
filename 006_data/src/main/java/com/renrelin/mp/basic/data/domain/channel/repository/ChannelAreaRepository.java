/*
 * Declares the MyBatis mapper for channel area rows, used by the import, query and maintenance
 * services that follow. @Param names bind arguments to their SQL placeholders. Lookups, deletes
 * and updates are keyed by code, code prefix, id or parent id, some scoped to one channel code and
 * some across all channels. Paging pairs searchPageByQueryBean with countByQueryBean over the same
 * query bean. Only deleteAll and updateCodePrefix carry their SQL inline.
 */
package com.renrelin.mp.basic.data.domain.channel.repository;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelArea;
import com.renrelin.mp.basic.data.domain.channel.repository.query.ChannelAreaQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

@IgnoreTenantFilter
public interface ChannelAreaRepository extends GenericMapper<ChannelArea,Long> {
    ChannelArea findByCode(@Param("code") String code);

    List<ChannelArea> findByCodeIn(@Param("code") Collection<String> code);

    List<ChannelArea> findByChannelCodeAndCodeIn(@Param("channelCode") String channelCode, @Param("code") Collection<String> code);

    List<ChannelArea> findByIdIn(@Param("id") List< Long> id);

    List<ChannelArea> findByParentIdOrderBySortNumAsc(@Param("parentId") Long parentId);

    List<ChannelArea> findByParentIdIn(@Param("parentId") List< Long> parentId);

    void deleteByParentId(@Param("parentId") Long parentId);

    void deleteByParentIdIn(@Param("parentId") List<Long> parentId);

    /**
     * Returns one page of rows; callers pass the same query bean to countByQueryBean to get the
     * total for that page.
     */
    List<ChannelArea> searchPageByQueryBean(ChannelAreaQueryBean queryBean, PageParam pageParam);

    long countByQueryBean(ChannelAreaQueryBean queryBean);

    /**
     * Takes no channel code, unlike deleteByChannelCodeAndCodeStartsWith, so a prefix can match
     * rows of several channels.
     */
    void deleteByCodeStartsWith(@Param("code") String code);

    void deleteByChannelCodeAndCodeStartsWith(@Param("channelCode") String channelCode, @Param("code") String code);

    void deleteByAreaCodeStartsWith(@Param("areaCode") String areaCode);

    void deleteByCodeIn(@Param("code") Collection<String> code);

    void deleteByChannelCodeAndCodeIn(@Param("channelCode") String channelCode, @Param("code") Collection<String> code);

    long countByParentId(@Param("parentId") Long parentId);

    /**
     * The statement has no where clause, so it removes the rows of every channel.
     */
    @Delete("delete from bd_channel_area")
    void deleteAll();

    void updateNameByCode(@Param("name") String name, @Param("code") String code);

    void updateNameByChannelCodeAndCode(@Param("name") String name, @Param("channelCode") String channelCode, @Param("code") String code);
    
    /**
     * SQL SUBSTR is 1-based, so codeLengthStartIndex must be the old code length plus one. For
     * example, old "44", new "45" and index 3 turn "440100" into "450100". The area itself also
     * matches the old prefix. Only the areas of the given channel are renamed.
     */
    @Update("update bd_channel_area set code =  concat(#{newCode},SUBSTR(code,#{codeLengthStartIndex},LENGTH(code))) where code like concat(#{oldCode},'%') and channel_code = #{channelCode}")
    void updateCodePrefix(@Param("newCode") String newCode, @Param("oldCode") String oldCode, @Param("channelCode") String channelCode, @Param("codeLengthStartIndex") int length);

    void updateStatusByChannelCodeAndCodeStartsWith(@Param("status") BasicStatus status, @Param("channelCode") String channelCode, @Param("code") String code);

    void updateSortNumById(@Param("sortNum") int sortNum, @Param("id") Long id);

    /**
     * Called by the full import before it saves a channel's new root, so a reimport replaces the
     * whole channel.
     */
    void deleteByChannelCode(String channelCode);

    /**
     * Backs both single-area lookups in ChannelAreaQueryService, including the root lookup.
     */
    ChannelArea findByChannelCodeAndCode(@Param("channelCode")String channelCode,@Param("code") String s);
}
