/*
 * Declares category operations: create returns a long id, modify and delete work by id, and there
 * is a single lookup. Paged and unpaged queries share one query DTO. There are also a tree view
 * and a reorder that takes an id list. The create and modify DTOs are marked @Valid.
 */
package com.renrelin.mp.cc.api.category;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.cc.api.category.dto.CategoryCreateDto;
import com.renrelin.mp.cc.api.category.dto.CategoryModifyDto;
import com.renrelin.mp.cc.api.category.dto.CategoryQueryDto;
import com.renrelin.mp.cc.api.category.vo.CategoryListVo;
import com.renrelin.mp.cc.api.category.vo.CategoryTreeVo;
import com.renrelin.mp.cc.api.category.vo.CategoryVo;

import java.util.List;

import jakarta.validation.Valid;

public interface CategoryApi {

    long create(@Valid CategoryCreateDto createDto);

    void modify(long id,@Valid CategoryModifyDto modifyDto);

    void delete(long id);

    CategoryVo getVo(long id);

    Page<CategoryListVo> page(CategoryQueryDto queryDto);

    List<CategoryListVo> list(CategoryQueryDto queryDto);

    List<CategoryTreeVo> getTree();

    void sort(List<Long> ids);
}
