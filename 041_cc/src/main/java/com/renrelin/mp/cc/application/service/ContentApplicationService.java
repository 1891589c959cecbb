/*
 * Creates, reads, edits, moves and deletes content groups, which form a tree under a category, and
 * keeps each group's stored full path, a slash-joined chain that starts with the category name and
 * ends with the group's own title. Every change that affects a path (create, rename, move,
 * category rename) rewrites the paths of the whole subtree through refreshFullPathName and
 * collects the changed groups. Those groups are then passed to the search service when it is
 * available. Tenant checks go through get and currentTenantId. Clicks, likes and unlikes each
 * update one counter and write an operation log.
 */
package com.renrelin.mp.cc.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.cc.api.CcErrorCode;
import com.renrelin.mp.cc.api.commons.vo.CommonEnumVo;
import com.renrelin.mp.cc.api.content.ContentApi;
import com.renrelin.mp.cc.api.content.ContentType;
import com.renrelin.mp.cc.api.content.OperationLogType;
import com.renrelin.mp.cc.api.content.dto.ContentGroupCreateDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupModifyDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupQueryDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupTreeModifyDto;
import com.renrelin.mp.cc.api.content.vo.ContentGroupEditVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupListVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupTreeVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupViewVo;
import com.renrelin.mp.cc.domain.category.entity.Category;
import com.renrelin.mp.cc.domain.category.repository.CategoryRepository;
import com.renrelin.mp.cc.domain.content.entity.ContentGroup;
import com.renrelin.mp.cc.domain.content.entity.ContentOperationLog;
import com.renrelin.mp.cc.domain.content.repository.ContentGroupRepository;
import com.renrelin.mp.cc.domain.content.repository.ContentOperationLogRepository;
import com.renrelin.mp.cc.domain.content.repository.query.ContentGroupQueryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.scheduling.annotation.Async;
import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 内容应用服务的实现类。内容组组成分类下的树，全路径名称为 分类名称/上级标题.../标题。
 * Contents are written in the caller's tenant; reads by id or code may name another tenant. When
 * search is on, every change is copied to the search index as well.
 * </p>
 */
@Validated
public class ContentApplicationService implements ContentApi {

    /**
     * Joins path segments, so a group titled Football under News/Sports gets the path
     * News/Sports/Football.
     */
    private static final String PATH_SEPARATOR = "/";

    private final ContentGroupRepository contentGroupRepository;

    private final ContentOperationLogRepository contentOperationLogRepository;

    private final CategoryRepository categoryRepository;

    /**
     * Held through an ObjectProvider so the service also works when no search bean exists; index
     * and deleteTree call it only through ifAvailable.
     */
    private final ObjectProvider<ContentSearchApplicationService> contentSearchApplicationService;

    public ContentApplicationService(ContentGroupRepository contentGroupRepository,
                                     ContentOperationLogRepository contentOperationLogRepository,
                                     CategoryRepository categoryRepository,
                                     ObjectProvider<ContentSearchApplicationService> contentSearchApplicationService) {
        this.contentGroupRepository = contentGroupRepository;
        this.contentOperationLogRepository = contentOperationLogRepository;
        this.categoryRepository = categoryRepository;
        this.contentSearchApplicationService = contentSearchApplicationService;
    }

    @Override
    public List<CommonEnumVo> listContentType() {
        // One entry per ContentType constant, in declaration order, pairing the constant name with
        // its display name.
        return Arrays.stream(ContentType.values()).map(t -> new CommonEnumVo(t.name(), t.getDisplayName())).toList();
    }

    /**
     * The category must exist in the caller's tenant, the code must be new there, and a parent
     * (when given) must be a content group of the same tenant. The group goes last among its
     * siblings.
     */
    @Override
    public long createContentGroup(ContentGroupCreateDto dto) {
        // The category lookup comes first, so a missing category fails before the code check.
        Category category = getCategory(dto.getCategoryId());
        long tenantId = currentTenantId();
        // Codes are unique per tenant only; the same code may exist in another tenant.
        if (contentGroupRepository.countByTenantIdAndCode(tenantId, dto.getCode()) > 0) {
            throw new BaseException(CcErrorCode.CODE_DUPLICATE, dto.getCode());
        }
        // A null parent id is stored as 0, the top level of the category, whose path prefix is the
        // category name itself.
        long parentId = dto.getParentId() == null ? 0L : dto.getParentId();
        String parentPath = parentId == 0L ? category.getName() : get(parentId, tenantId).getFullPathName();
        // The sort number is one past the current sibling count, e.g. 3 groups under the same
        // parent give 4. The count is taken per category and parent, not per tenant.
        int sortNum = (int) contentGroupRepository.countByCategoryIdAndParentId(category.getId(), parentId) + 1;
        // Example: parent path News/Sports and title Football give News/Sports/Football.
        ContentGroup contentGroup = new ContentGroup(dto, parentPath + PATH_SEPARATOR + dto.getTitle(), sortNum);
        contentGroupRepository.save(contentGroup);
        // Only the new group is indexed; a new group has no descendants whose paths could change.
        index(List.of(contentGroup), category.getCode());
        return contentGroup.getId();
    }

    /**
     * The second argument is the tenant to read from; null means the caller's tenant.
     */
    @Override
    public ContentGroupEditVo getContentGroupEditVo(long id, Long tenantId) {
        return get(id, tenantId == null ? currentTenantId() : tenantId).toEditVo();
    }

    /**
     * Looks the content up by its code in the given tenant (null: the caller's) and counts a
     * click.
     */
    @Override
    public ContentGroupViewVo getContentGroupViewVo(String code, Long tenantId) {
        // When several groups share the code in that tenant, the first returned one is used.
        List<ContentGroup> found = contentGroupRepository.findByTenantIdAndCode(tenantId == null ? currentTenantId() : tenantId, code);
        if (found.isEmpty()) {
            throw new BaseException(CcErrorCode.OBJECT_NOT_FOUND, code);
        }
        // click returns the same instance with its count already raised, so the view shows the new
        // click count.
        return click(found.get(0)).toViewVo();
    }

    /**
     * Reads the content in the given tenant (null: the caller's) and counts a click.
     */
    @Override
    public ContentGroupViewVo getContentGroupViewVo(long id, Long tenantId) {
        return click(get(id, tenantId == null ? currentTenantId() : tenantId)).toViewVo();
    }

    @Override
    public Page<ContentGroupListVo> pageContentGroup(ContentGroupQueryDto dto) {
        ContentGroupQueryBean queryBean = toQueryBean(dto);
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(dto.getCurrent());
        pageParam.setPageSize(dto.getPageSize());
        // The count runs first and the page query is skipped when it is 0.
        long total = contentGroupRepository.countByQueryBean(queryBean);
        List<ContentGroupListVo> datas = total == 0 ? List.of()
                : contentGroupRepository.searchByQueryBean(queryBean, pageParam).stream().map(ContentGroup::toListVo).toList();
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, datas);
    }

    /**
     * The tree of one category's content groups (all categories when null), each level in sort
     * order. A group whose parent is gone is left out.
     */
    @Override
    public List<ContentGroupTreeVo> getContentGroupTree(Long categoryId) {
        ContentGroupQueryBean queryBean = new ContentGroupQueryBean();
        queryBean.setTenantId(currentTenantId());
        queryBean.setCategoryId(categoryId);
        // A LinkedHashMap keeps the repository's order, which becomes the order of roots and of
        // each children list.
        Map<Long, ContentGroupTreeVo> nodes = new LinkedHashMap<>();
        for (ContentGroup contentGroup : contentGroupRepository.search(queryBean)) {
            ContentGroupTreeVo node = contentGroup.toTreeVo();
            node.setChildren(new ArrayList<>());
            nodes.put(node.getId(), node);
        }
        List<ContentGroupTreeVo> roots = new ArrayList<>();
        // All nodes exist before linking starts, so a child can be attached even when it comes
        // before its parent in the result.
        for (ContentGroupTreeVo node : nodes.values()) {
            if (node.getParentId() == 0L) {
                roots.add(node);
            } else if (nodes.containsKey(node.getParentId())) {
                nodes.get(node.getParentId()).getChildren().add(node);
            }
        }
        return roots;
    }

    @Override
    public List<ContentGroupListVo> listContentGroup(ContentGroupQueryDto dto) {
        return contentGroupRepository.search(toQueryBean(dto)).stream().map(ContentGroup::toListVo).toList();
    }

    /**
     * Removes the group of the caller's tenant with everything below it and their logs.
     */
    @Override
    public void delete(long id) {
        deleteTree(get(id, currentTenantId()));
    }

    /**
     * Same as delete, for a group of any tenant.
     */
    @Override
    public void deleteIgnoreTenant(long id) {
        // Unlike get, no tenant comparison is made here; only a missing row is rejected.
        ContentGroup contentGroup = contentGroupRepository.findOne(id);
        if (contentGroup == null) {
            throw new BaseException(CcErrorCode.OBJECT_NOT_FOUND, id);
        }
        deleteTree(contentGroup);
    }

    @Override
    public void like(long id) {
        ContentGroup contentGroup = get(id, currentTenantId());
        // The change object carries only the new like count, built from the value just read.
        ContentGroup change = new ContentGroup();
        change.setLikeCount(contentGroup.getLikeCount() + 1);
        contentGroupRepository.updateById(change, id);
        // The log is built from the group as read, before the count was raised.
        contentOperationLogRepository.save(new ContentOperationLog(contentGroup, OperationLogType.LIKE));
    }

    @Override
    public void unLike(long id) {
        ContentGroup contentGroup = get(id, currentTenantId());
        ContentGroup change = new ContentGroup();
        change.setUnLikeCount(contentGroup.getUnLikeCount() + 1);
        contentGroupRepository.updateById(change, id);
        contentOperationLogRepository.save(new ContentOperationLog(contentGroup, OperationLogType.UN_LIKE));
    }

    /**
     * A new title renames the full path of the group and of everything below it.
     */
    @Override
    public void modifyContentGroup(long id, ContentGroupModifyDto dto) {
        ContentGroup contentGroup = get(id, currentTenantId());
        Category category = getCategory(contentGroup.getCategoryId());
        // Only a title change triggers the subtree rewrite below; a change to the content alone
        // updates just this group.
        boolean renamed = !Objects.equals(contentGroup.getTitle(), dto.getTitle());
        String oldPath = contentGroup.getFullPathName();
        // Strips the old title from the end of the path and keeps the trailing separator, e.g.
        // News/Sports with title Sports gives News/, and a new title Games then gives News/Games.
        String parentPrefix = oldPath.substring(0, oldPath.length() - contentGroup.getTitle().length());
        contentGroup.setTitle(dto.getTitle());
        contentGroup.setContent(dto.getContent());
        contentGroup.setFullPathName(parentPrefix + dto.getTitle());
        contentGroupRepository.updateById(contentGroup, id);
        List<ContentGroup> changed = new ArrayList<>(List.of(contentGroup));
        // The descendants are rewritten from the group's new path, and each rewritten group joins
        // the list sent to the index.
        if (renamed) {
            refreshFullPathName(contentGroup.getCategoryId(), id, contentGroup.getFullPathName(), changed);
        }
        index(changed, category.getCode());
    }

    /**
     * Moves the group under its new parent (0: the top of its category) and numbers the new
     * level in the order given; the full paths below follow.
     */
    @Override
    public void modifyContentGroupTree(ContentGroupTreeModifyDto dto) {
        long tenantId = currentTenantId();
        ContentGroup contentGroup = get(dto.getId(), tenantId);
        Category category = getCategory(contentGroup.getCategoryId());
        // get rejects a new parent from another tenant before the cycle check runs.
        String parentPath = dto.getNewParentId() == 0L ? category.getName() : get(dto.getNewParentId(), tenantId).getFullPathName();
        long ancestorId = dto.getNewParentId();
        // Walks up from the new parent to the top; meeting the moved group means the new parent
        // lies in its own subtree. For example, moving A under its grandchild C reaches A via C,
        // then B, then A. Such a move is rejected.
        while (ancestorId != 0L) {
            if (ancestorId == contentGroup.getId()) {
                throw new BaseException(CcErrorCode.OBJECT_NOT_FOUND, dto.getNewParentId());
            }
            ContentGroup ancestor = contentGroupRepository.findOne(ancestorId);
            // A missing ancestor ends the walk as if the top had been reached.
            ancestorId = ancestor == null ? 0L : ancestor.getParentId();
        }
        contentGroup.setParentId(dto.getNewParentId());
        contentGroup.setFullPathName(parentPath + PATH_SEPARATOR + contentGroup.getTitle());
        contentGroupRepository.updateById(contentGroup, contentGroup.getId());
        // Keeps only the listed ids that belong to the caller's tenant, so other ids get no sort
        // number and do not use up a number.
        Set<Long> tenantIds = contentGroupRepository.findByIdIn(dto.getSameLevelSortedIds()).stream()
                .filter(sibling -> sibling.getTenantId() == tenantId).map(ContentGroup::getId).collect(Collectors.toSet());
        int sortNum = 1;
        // Numbers follow the list order starting at 1, e.g. ids [9, 4, 7] get 1, 2 and 3.
        for (Long siblingId : dto.getSameLevelSortedIds()) {
            if (tenantIds.contains(siblingId)) {
                ContentGroup change = new ContentGroup();
                change.setSortNum(sortNum++);
                contentGroupRepository.updateById(change, siblingId);
            }
        }
        List<ContentGroup> changed = new ArrayList<>(List.of(contentGroup));
        // Unlike modifyContentGroup, the subtree is always rewritten here, because the parent path
        // has changed even when the title has not.
        refreshFullPathName(contentGroup.getCategoryId(), contentGroup.getId(), contentGroup.getFullPathName(), changed);
        index(changed, category.getCode());
    }

    /**
     * A category's new name (newFullPathName) becomes the first segment of the full paths of all
     * its content groups.
     */
    @Async
    @Override
    public void updateFullPathNameAsync(String categoryCode, String categoryName, String oldFullPathName, String newFullPathName, Long categoryId) {
        List<ContentGroup> changed = new ArrayList<>();
        // Starting at parent 0 rewrites every top-level group of the category from the new name,
        // and from there the whole category tree.
        refreshFullPathName(categoryId, 0L, newFullPathName, changed);
        index(changed, categoryCode);
    }

    /**
     * Rewrites the full paths of the groups below parentId from the parent's path, level by level,
     * and collects the changed groups.
     */
    private void refreshFullPathName(Long categoryId, Long parentId, String parentPath, List<ContentGroup> changed) {
        // Depth-first: each child is saved with its new path before its own children are visited,
        // so they build on the updated path. changed fills in that pre-order.
        for (ContentGroup child : contentGroupRepository.findByCategoryIdAndParentIdOrderBySortNum(categoryId, parentId)) {
            child.setFullPathName(parentPath + PATH_SEPARATOR + child.getTitle());
            ContentGroup change = new ContentGroup();
            change.setFullPathName(child.getFullPathName());
            contentGroupRepository.updateById(change, child.getId());
            changed.add(child);
            refreshFullPathName(categoryId, child.getId(), child.getFullPathName(), changed);
        }
    }

    private void deleteTree(ContentGroup root) {
        List<Long> ids = new ArrayList<>();
        // Breadth-first walk collecting the root and every descendant, level by level, before
        // anything is deleted.
        List<ContentGroup> level = List.of(root);
        while (!level.isEmpty()) {
            List<ContentGroup> next = new ArrayList<>();
            for (ContentGroup contentGroup : level) {
                ids.add(contentGroup.getId());
                next.addAll(contentGroupRepository.findByCategoryIdAndParentIdOrderBySortNum(contentGroup.getCategoryId(), contentGroup.getId()));
            }
            level = next;
        }
        // Groups and their logs are deleted by the same id list; the index removal comes last and
        // runs only when the search bean exists.
        contentGroupRepository.deleteByIdIn(ids);
        contentOperationLogRepository.deleteByContentGroupIdIn(ids);
        contentSearchApplicationService.ifAvailable(search -> search.remove(ids));
    }

    private ContentGroup click(ContentGroup contentGroup) {
        // The in-memory count is raised first so that the returned group and the stored value
        // agree.
        contentGroup.setClickCount(contentGroup.getClickCount() + 1);
        ContentGroup change = new ContentGroup();
        change.setClickCount(contentGroup.getClickCount());
        contentGroupRepository.updateById(change, contentGroup.getId());
        contentOperationLogRepository.save(new ContentOperationLog(contentGroup, OperationLogType.CLICK));
        return contentGroup;
    }

    private void index(List<ContentGroup> contentGroups, String categoryCode) {
        // Does nothing when no search service bean is available.
        contentSearchApplicationService.ifAvailable(search -> search.index(contentGroups, categoryCode));
    }

    private ContentGroup get(long id, long tenantId) {
        ContentGroup contentGroup = contentGroupRepository.findOne(id);
        // A group of another tenant gets the same not-found error as a missing one.
        if (contentGroup == null || contentGroup.getTenantId() != tenantId) {
            throw new BaseException(CcErrorCode.OBJECT_NOT_FOUND, id);
        }
        return contentGroup;
    }

    /**
     * Categories are read in the caller's tenant only.
     */
    private Category getCategory(Long categoryId) {
        Category category = categoryRepository.findOne(categoryId);
        if (category == null) {
            throw new BaseException(CcErrorCode.OBJECT_NOT_FOUND, categoryId);
        }
        return category;
    }

    private long currentTenantId() {
        ServiceContext context = ServiceContext.getContext();
        // No context, or a context without a request tenant, fails with EMPTY_VALUE naming
        // tenantId.
        Long tenantId = context == null ? null : context.getRequestTenantId();
        if (tenantId == null) {
            throw new BaseException(CcErrorCode.EMPTY_VALUE, "tenantId");
        }
        return tenantId;
    }

    private ContentGroupQueryBean toQueryBean(ContentGroupQueryDto dto) {
        ContentGroupQueryBean queryBean = new ContentGroupQueryBean();
        // The tenant always comes from the caller; the other filters are copied from the dto as
        // given.
        queryBean.setTenantId(currentTenantId());
        queryBean.setCategoryId(dto.getCategoryId());
        queryBean.setParentId(dto.getParentId());
        queryBean.setCode(dto.getCode());
        queryBean.setTitle(dto.getTitle());
        queryBean.setContentType(dto.getContentType());
        return queryBean;
    }
}
