/*
 * Implements the content-category API: create, rename, delete, read, paging, listing, tree
 * building and reordering, all on CategoryRepository. Every operation on a single id goes through
 * get, which turns a missing row into OBJECT_NOT_FOUND. Query DTOs are copied into a
 * CategoryQueryBean by toQueryBean, so page and list filter on the same four fields. A rename also
 * calls ContentApi so that contents whose path names hold the old category name are updated.
 */
package com.renrelin.mp.cc.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.cc.api.CcErrorCode;
import com.renrelin.mp.cc.api.category.CategoryApi;
import com.renrelin.mp.cc.api.category.dto.CategoryCreateDto;
import com.renrelin.mp.cc.api.category.dto.CategoryModifyDto;
import com.renrelin.mp.cc.api.category.dto.CategoryQueryDto;
import com.renrelin.mp.cc.api.category.vo.CategoryListVo;
import com.renrelin.mp.cc.api.category.vo.CategoryTreeVo;
import com.renrelin.mp.cc.api.category.vo.CategoryVo;
import com.renrelin.mp.cc.api.content.ContentApi;
import com.renrelin.mp.cc.domain.category.entity.Category;
import com.renrelin.mp.cc.domain.category.repository.CategoryRepository;
import com.renrelin.mp.cc.domain.category.repository.query.CategoryQueryBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 内容分类应用服务的实现类。Categories belong to the caller's tenant; the repository adds the
 * tenant to every statement.
 * </p>
 */
@Validated
public class CategoryApplicationService implements CategoryApi {

    private final CategoryRepository categoryRepository;

    private final ContentApi contentApi;

    public CategoryApplicationService(CategoryRepository categoryRepository, ContentApi contentApi) {
        this.categoryRepository = categoryRepository;
        this.contentApi = contentApi;
    }

    /**
     * The code is unique in the tenant. A new category goes last among its siblings.
     */
    @Override
    public long create(CategoryCreateDto createDto) {
        // Any existing row with this code rejects the request with CODE_DUPLICATE, passing the
        // code as the message argument.
        if (categoryRepository.countByCode(createDto.getCode()) > 0) {
            throw new BaseException(CcErrorCode.CODE_DUPLICATE, createDto.getCode());
        }
        Category category = new Category(createDto, null);
        // The sort number is the sibling count plus one: with three categories under the same
        // parent, the new one gets 4. The long count is narrowed to int.
        category.setSortNum((int) categoryRepository.countByParentId(category.getParentId()) + 1);
        // getId is read right after save, so save must fill the generated id into this object.
        categoryRepository.save(category);
        return category.getId();
    }

    /**
     * A new name is the first segment of the full path names of the category's contents, so they
     * are renamed too (asynchronously).
     */
    @Override
    public void modify(long id, CategoryModifyDto modifyDto) {
        // Loads first, so a missing id fails with OBJECT_NOT_FOUND before anything is written and
        // the old name is kept for the comparison below.
        Category category = get(id);
        String oldName = category.getName();
        category.setName(modifyDto.getName());
        category.setLinkType(modifyDto.getLinkType());
        // Only name and link type are changed on the loaded entity; code, parent and sort number
        // keep their stored values.
        categoryRepository.updateById(category, id);
        // Objects.equals treats two nulls as equal. The content update runs only when the name
        // really changed, for example "News" to "Press", but not "News" to "News".
        if (!Objects.equals(oldName, modifyDto.getName())) {
            // Passes the code, the new name, the old name, the new name again and the category id.
            contentApi.updateFullPathNameAsync(category.getCode(), category.getName(), oldName, category.getName(), id);
        }
    }

    @Override
    public void delete(long id) {
        get(id);
        // The get call above only confirms the row exists, so a missing id gives OBJECT_NOT_FOUND
        // instead of silently deleting nothing.
        categoryRepository.delete(id);
    }

    @Override
    public CategoryVo getVo(long id) {
        // A missing id throws through get instead of returning null.
        return get(id).toVo();
    }

    @Override
    public Page<CategoryListVo> page(CategoryQueryDto queryDto) {
        // Paging comes from the DTO's current and page size. The returned Page repeats those two
        // values, the full match count and only this page's rows.
        CategoryQueryBean queryBean = toQueryBean(queryDto);
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(queryDto.getCurrent());
        pageParam.setPageSize(queryDto.getPageSize());
        // Counts first and skips the search when the total is zero, returning an empty list that
        // still carries the requested page numbers.
        long total = categoryRepository.countByQueryBean(queryBean);
        List<CategoryListVo> datas = total == 0 ? List.of()
                : categoryRepository.searchByQueryBean(queryBean, pageParam).stream().map(Category::toListVo).toList();
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, datas);
    }

    @Override
    public List<CategoryListVo> list(CategoryQueryDto queryDto) {
        // Uses the same filters as page but no paging, so every match is returned.
        return categoryRepository.search(toQueryBean(queryDto)).stream().map(Category::toListVo).toList();
    }

    /**
     * Roots are the categories with parent 0; each level keeps the sort order. A category whose
     * parent is gone is left out.
     */
    @Override
    public List<CategoryTreeVo> getTree() {
        // LinkedHashMap keeps the repository's order, so roots and each children list come out in
        // the order the rows were returned.
        Map<Long, CategoryTreeVo> nodes = new LinkedHashMap<>();
        // An empty query bean sets no filter and loads every category at once.
        for (Category category : categoryRepository.search(new CategoryQueryBean())) {
            CategoryTreeVo node = category.toTreeVo();
            // Children lists are created up front, so a leaf returns an empty list, not null.
            node.setChildren(new ArrayList<>());
            nodes.put(node.getId(), node);
        }
        List<CategoryTreeVo> roots = new ArrayList<>();
        // All nodes are mapped before this pass, so a child that comes before its parent in the
        // list is still attached.
        for (CategoryTreeVo node : nodes.values()) {
            // A parent id of null or 0 both count as top level.
            if (node.getParentId() == null || node.getParentId() == 0L) {
                roots.add(node);
            } else if (nodes.containsKey(node.getParentId())) {
                nodes.get(node.getParentId()).getChildren().add(node);
            }
        }
        return roots;
    }

    /**
     * The ids are numbered 1, 2, ... in the order given.
     */
    @Override
    public void sort(List<Long> ids) {
        // Positions are 1-based: ids [12, 5, 9] get 1, 2 and 3. One update runs per id, and ids
        // not in the list keep their old numbers.
        for (int i = 0; i < ids.size(); i++) {
            categoryRepository.updateSortNumById(i + 1, ids.get(i));
        }
    }

    /**
     * Single lookup point: a null from findOne becomes OBJECT_NOT_FOUND carrying the id, so
     * callers never get null.
     */
    private Category get(long id) {
        Category category = categoryRepository.findOne(id);
        if (category == null) {
            throw new BaseException(CcErrorCode.OBJECT_NOT_FOUND, id);
        }
        return category;
    }

    /**
     * Copies only code, name, type and parent id; the DTO's paging fields are not part of the
     * bean.
     */
    private CategoryQueryBean toQueryBean(CategoryQueryDto queryDto) {
        CategoryQueryBean queryBean = new CategoryQueryBean();
        queryBean.setCode(queryDto.getCode());
        queryBean.setName(queryDto.getName());
        queryBean.setType(queryDto.getType());
        queryBean.setParentId(queryDto.getParentId());
        return queryBean;
    }
}
