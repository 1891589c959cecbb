/*
 * Declares the operations on content groups: listing content types as enum views, plus creating,
 * editing, viewing, paging, listing and tree-listing groups. It also covers deleting groups with
 * or without a tenant check, liking and unliking, and moving a group within its tree. Reads return
 * one of two shapes, an edit view or a read view, and take a boxed tenant id. Create, modify and
 * tree-modify arguments carry @Valid, so Bean Validation constraints on their DTOs apply wherever
 * the container enforces it.
 */
package com.renrelin.mp.cc.api.content;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.cc.api.commons.vo.CommonEnumVo;
import com.renrelin.mp.cc.api.content.dto.ContentGroupCreateDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupModifyDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupQueryDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupTreeModifyDto;
import com.renrelin.mp.cc.api.content.vo.ContentGroupEditVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupListVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupTreeVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupViewVo;

import java.util.List;

import jakarta.validation.Valid;

public interface ContentApi {

    List<CommonEnumVo> listContentType();

    long createContentGroup(@Valid ContentGroupCreateDto contentGroupCreateDto);

    /**
     * tenantId is a boxed Long and may be null (the caller's tenant), unlike the primitive id.
     */
    ContentGroupEditVo getContentGroupEditVo(long id, Long tenantId);

    /**
     * Overloaded on the first argument: a String code or a numeric id, each with a tenant id.
     */
    ContentGroupViewVo getContentGroupViewVo(String code, Long tenantId);

    ContentGroupViewVo getContentGroupViewVo(long id,Long tenantId);

    Page<ContentGroupListVo> pageContentGroup(ContentGroupQueryDto contentGroupQueryDto);

    /**
     * categoryId is a boxed Long, so callers may pass null.
     */
    List<ContentGroupTreeVo> getContentGroupTree(Long categoryId);

    List<ContentGroupListVo> listContentGroup(ContentGroupQueryDto contentGroupQueryDto);

    void delete(long id);

    /**
     * Takes the same primitive group id as delete.
     */
    void deleteIgnoreTenant(long id);

    void like(long id);

    void unLike(long id);

    void modifyContentGroup(long id, @Valid ContentGroupModifyDto contentGroupModifyDto);

    void modifyContentGroupTree(@Valid ContentGroupTreeModifyDto contentGroupTreeModifyDto);

    /**
     * All five arguments are references and may be null. The method returns void, so callers get
     * no result back.
     */
    void updateFullPathNameAsync(String categoryCode,String categoryName,String oldFullPathName,String newFullPathName,Long categoryId);

}
