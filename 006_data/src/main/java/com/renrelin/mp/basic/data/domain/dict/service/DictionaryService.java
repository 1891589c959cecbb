/*
 * Manages a tenant's dictionary data, where categories and items are both `Dictionary` rows told
 * apart by `DictType` and stored through `DictionaryRepository`. Creates check uniqueness with a
 * count query before saving. Modifications load the row by id, apply the dto and update by id.
 * Listing and paging build a `DictQueryBean` and resolve parent rows in one batch lookup.
 * `dictItemTree` links a flat search result into a forest, and `formatTreeResult` then trims it;
 * `initDict` copies chosen categories and their items from the request tenant into another tenant
 * under fresh ids.
 */
package com.renrelin.mp.basic.data.domain.dict.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.DictType;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemTreeQueryDto;
import com.renrelin.mp.basic.data.api.dict.vo.DictCategoryVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemTreeVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemVo;
import com.renrelin.mp.basic.data.domain.dict.entity.Dictionary;
import com.renrelin.mp.basic.data.domain.dict.repository.DictionaryRepository;
import com.renrelin.mp.basic.data.domain.dict.repository.query.DictQueryBean;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Dictionary服务类
 **/
public class DictionaryService{

    /**
     * Only `initDict` uses this logger.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final DictionaryRepository repository;

    /**
     * Supplies the fresh ids for rows copied by `initDict`; nothing else here uses it.
     */
    private final IdWorker idWorker;

    public DictionaryService(DictionaryRepository repository, IdWorker idWorker) {
        this.repository = repository;
        this.idWorker = idWorker;
    }

    /**
     * The entity is built from the dto first, so the duplicate check runs against the tenant id
     * and code the row will actually be saved with; the returned id is read from the entity after
     * saving.
     */
    public Long createDictCategory(Long tenantId, DictCategoryCreateDto dto){
        Dictionary category = new Dictionary(tenantId, dto);
        validateCreateCategory(category);
        repository.save(category);
        return category.getId();
    }

    /**
     * Items are unique per tenant, category and item value. A second item with the same value in
     * the same category fails before anything is saved.
     */
    public Long createDictItem(Long tenantId, DictItemCreateDto dto){
        Dictionary item = new Dictionary(tenantId, dto);
        validateCreateItem(item);
        repository.save(item);
        return item.getId();
    }

    /**
     * A missing id fails with `OBJECT_NOT_FOUND` carrying that id. Otherwise the dto is applied to
     * the loaded row, and the whole row is written back by id.
     */
    public void modifyDictItem(Long id, DictItemModifyDto dto){
        Dictionary item = repository.findOne(id);
        if (null == item) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        item.modifyItem(dto);
        repository.updateById(item, id);
    }

    public void modifyDictCategory(Long id, DictCategoryModifyDto dto){
        Dictionary category = repository.findOne(id);
        if (null == category) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        category.modifyCategory(dto);
        repository.updateById(category, id);
    }

    private void validateCreateItem(Dictionary item) {
        DictQueryBean queryBean = new DictQueryBean();
        queryBean.setCategoryId(item.getCategoryId());
        queryBean.setTenantId(item.getTenantId());
        queryBean.setItemValue(item.getItemValue());
        queryBean.setType(DictType.ITEM);
        // Any match at all means a duplicate, so count > 0 raises `DICT_ITEM_VALUE_REPEAT` with
        // the offending value.
        if(repository.countByQueryBean(queryBean) > 0){
            throw new BaseException(BasicDataApiResultCode.DICT_ITEM_VALUE_REPEAT, item.getItemValue());
        }
    }

    /**
     * Category codes must be unique within a tenant; the match here is exact, unlike the
     * like-match on code that `buildCategoryQueryBean` uses for searching.
     */
    private void validateCreateCategory(Dictionary category) {
        DictQueryBean queryBean = new DictQueryBean();
        queryBean.setType(DictType.CATEGORY);
        queryBean.setCode(category.getCode());
        queryBean.setTenantId(category.getTenantId());
        if(repository.countByQueryBean(queryBean) > 0){
            throw new BaseException(BasicDataApiResultCode.DICT_CATEGORY_CODE_REPEAT, category.getCode());
        }
    }

    public void deleteDictItem(Dictionary dict) {
        // `validateModify` runs before the child check, so its rule is enforced even for rows that
        // have children.
        dict.validateModify();
        // The child query has no type filter, so any row in the tenant whose `parentId` equals
        // this id blocks the delete.
        if (hasChildDictItem(dict.getId(), dict.getTenantId())) {
            // 如果存在下级条目，不允许删除
            throw new BaseI18nException(BasicDataApiResultCode.CHILD_DICT_ITEM_EXIST);
        }
        repository.delete(dict.getId());
    }

    public void deleteDictCategory(Dictionary dict){
        dict.validateModify();
        // A category cannot be deleted while any row in the tenant still has it as its
        // `categoryId`.
        if (repository.countByCategoryIdAndTenantId(dict.getId(), dict.getTenantId()) > 0) {
            throw new BaseException(BasicDataApiResultCode.DICT_ITEM_EXIST);
        }
        repository.delete(dict.getId());
    }

    public void modifyDictItemStatus(Long id, BasicStatus status){
        Dictionary dict = repository.findOne(id);
        if (null == dict) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        // The status is set before `validateModify`, so the check sees the new status, not the
        // stored one.
        dict.setStatus(status);
        dict.validateModify();
        repository.updateById(dict, id);
    }

    public List<DictItemVo> listDictItem(Long tenantId, DictItemQueryDto dto){

        DictQueryBean queryBean = buildItemQueryBean(tenantId, dto);
        List<Dictionary> dictionaryList = listDictionary(queryBean);
        // Parent ids of every result row, including null ones and repeats, go into a single batch
        // lookup; `toItemVo` then reads the parent from this map instead of issuing one query per
        // row.
        Map<Long, Dictionary> parentMap = getDictMapByIds(dictionaryList.stream()
                .map(Dictionary::getParentId)
                .collect(Collectors.toList()));
        return dictionaryList.stream()
                .map(dict -> dict.toItemVo(parentMap))
                .collect(Collectors.toList());
    }

    /**
     * A plain pass-through to `repository.search`, so callers can run any prepared query bean.
     */
    public List<Dictionary> listDictionary(DictQueryBean queryBean) {
        return repository.search(queryBean);
    }

    public List<DictCategoryVo> listDictCategory(Long tenantId, DictCategoryQueryDto dto){
        DictQueryBean queryBean = buildCategoryQueryBean(tenantId, dto);
        return repository.search(queryBean).stream().map(Dictionary::toCategoryVo).collect(Collectors.toList());
    }

    public List<DictItemMinVo> getByDictCode(Long tenantId, String code,boolean onlyEnabledFlag) {
        DictQueryBean queryBean = new DictQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setType(DictType.ITEM);
        // Only the text before the first colon is used as the category code. For example,
        // "color:red" queries code "color", while a code without a colon, or null, is used
        // unchanged.
        if (null != code && code.contains(":")) {
            queryBean.setCode(code.split(":")[0]);
        } else {
            queryBean.setCode(code);
        }
        // Without the flag, items of every status are returned.
        if(onlyEnabledFlag){
            queryBean.setStatus(BasicStatus.ENABLED);
        }
        return repository.search(queryBean).stream().map(Dictionary::toItemMinVo).collect(Collectors.toList());
    }

    public Page<DictItemVo> pageDictItem(Long tenantId, DictItemQueryDto dto) {
        DictQueryBean queryBean = buildItemQueryBean(tenantId, dto);
        // The total is counted with the same bean before the page is fetched, so it covers all
        // matches and not just the page that `searchByQueryBean` returns for the dto's paging.
        long count = repository.countByQueryBean(queryBean);
        List<Dictionary> dictionaryList = repository.searchByQueryBean(queryBean, dto);
        Map<Long, Dictionary> parentMap = getDictMapByIds(dictionaryList.stream()
                .map(Dictionary::getParentId)
                .collect(Collectors.toList()));
        List<DictItemVo> dictItemVos = dictionaryList.stream()
                .map(dict -> dict.toItemVo(parentMap))
                .collect(Collectors.toList());
        return PageUtils.buildPageResult(dictItemVos, dto, count);
    }

    public List<DictItemTreeVo> dictItemTree(DictItemTreeQueryDto queryDto) {

        DictQueryBean queryBean = new DictQueryBean();
        queryBean.setTenantId(queryDto.getTenantId());
        queryBean.setCode(queryDto.getCode());
        if(Boolean.TRUE.equals(queryDto.getOnlyEnabledFlag())){
            queryBean.setStatusOrNull(BasicStatus.ENABLED);
        }
        // Without `onlyDictItem`, categories and items with the code are both loaded, which lets
        // top-level items hang under their category node.
        if(Boolean.TRUE.equals(queryDto.getOnlyDictItem())){
            queryBean.setType(DictType.ITEM);
        }
        List<Dictionary> dictionaryList = repository.search(queryBean);

        // Ids map to view objects, and a repeated id keeps the later one. The same objects end up
        // both in `result` and in parents' children lists, so later edits to a node show up in
        // both places.
        Map<Long, DictItemTreeVo> dictTreeMap = dictionaryList.stream()
                .map(Dictionary::toDictItemTreeVo)
                .collect(Collectors.toMap(DictItemMinVo::getId, Function.identity(), (fir, sec) -> sec));

        List<DictItemTreeVo> result = new ArrayList<>();
        for (Dictionary dict : dictionaryList) {
            DictItemTreeVo dictTreeVo = dictTreeMap.get(dict.getId());
            // A parent id of null or 0 both mean "no parent item".
            boolean noParentNode = dict.getParentId() == null || dict.getParentId() == 0L;
            // 构建起始节点
            if(StringUtils.isBlank(queryDto.getRootItemValue())) {
                // 非指定起始节点时
                if(Boolean.TRUE.equals(queryDto.getOnlyDictItem()) && noParentNode || DictType.CATEGORY.equals(dict.getType())){
                    // parentId为0或者null的是起始节点，分类也是起始节点
                    result.add(dictTreeVo);
                }
            } else if(queryDto.getRootItemValue().equals(dict.getItemValue())){
                // 指定起始节点场景下，业务属性值等于指定值，这里判断还需要判断是否只查询业务属性
                result.add(dictTreeVo);
            }
            // 构建层级结构
            if(DictType.ITEM.equals(dict.getType())){
                // A parentless item attaches to its category when that category was loaded, and
                // otherwise falls to the parent check. Items whose category or parent was not
                // loaded are attached nowhere, and appear only if they were chosen as roots.
                if(noParentNode && dictTreeMap.containsKey(dict.getCategoryId())) {
                    // 没有parentId，是挂在分类下的
                    dictTreeMap.get(dict.getCategoryId()).getChildren().add(dictTreeVo);
                } else if(dictTreeMap.containsKey(dict.getParentId())) {
                    // parentId是开发人员设置在业务属性值上的上级业务属性值
                    dictTreeMap.get(dict.getParentId()).getChildren().add(dictTreeVo);
                }
            }
        }
        // `result` is trimmed in place, and an empty result is returned as it is.
        formatTreeResult(result, queryDto);
        return result;
    }

    private void formatTreeResult(List<DictItemTreeVo> result, DictItemTreeQueryDto queryDto) {
        if(result.isEmpty()){
            return ;
        }
        // `onlyLevel` takes precedence: when it is set, `returnAllLevel` and `includeRootItem` are
        // ignored. For example, level 1 returns the direct children of every root, each with its
        // own children cleared.
        if(queryDto.getOnlyLevel() != null && queryDto.getOnlyLevel() >= 0){
            // 仅返回某一级的数据（不含子节点）  0：表示根节点  1：表示下一级  2：表示下下一级
            List<DictItemTreeVo> newResult = new ArrayList<>();
            // Levels count from the current roots, so the roots themselves are level 0.
            result.forEach(vo -> findLevelResult(newResult, vo, 0, queryDto.getOnlyLevel()));
            result.clear();
            result.addAll(newResult);
        } else {
            if(Boolean.FALSE.equals(queryDto.getReturnAllLevel())){
                // 级联返回可选，false表示移除级联子节点
                removeNoReturnChild(result, queryDto);
            }
            if(Boolean.FALSE.equals(queryDto.getIncludeRootItem())){
                removeNoReturnRoot(result, queryDto);
            }
        }
    }

    /**
     * The walk is depth-first and stops at the target level, so deeper nodes are never visited. A
     * node reached at the target level gets an immutable empty children list, so nothing may add
     * children to it afterwards.
     */
    private void findLevelResult(List<DictItemTreeVo> newResult, DictItemTreeVo vo, int currentLevel, int targetLevel) {
        if(currentLevel == targetLevel){
            // 移除此节点的子节点
            vo.setChildren(Collections.emptyList());
            newResult.add(vo);
            return;
        }
        if(vo.getChildren() != null) {
            for(DictItemTreeVo child : vo.getChildren()){
                findLevelResult(newResult, child, currentLevel + 1, targetLevel);
            }
        }
    }

    private void removeNoReturnChild(List<DictItemTreeVo> result, DictItemTreeQueryDto queryDto) {
        // The caller has already returned on an empty result, so `get(0)` is safe here. Only the
        // first root is trimmed: its children stay, and their children are cleared.
        if(StringUtils.isNotBlank(queryDto.getRootItemValue())){
            // 已经指定起始节点时,result内一定只有1个元素(或者0个)，取第一个元素操作即可
            if(result.get(0).getChildren() != null && !result.get(0).getChildren().isEmpty()) {
                result.get(0).getChildren().forEach(vo -> vo.setChildren(Collections.emptyList()));
            }
        } else {
            // 没有指定起始节点的时候，result内可以有多个元素，操作所有元素
            result.forEach(vo -> {
                // Category roots keep their direct items and lose everything deeper; item roots
                // lose all their children. Either way, one level of items stays under a category
                // and none under an item.
                if(DictType.CATEGORY.equals(vo.getType())){
                    // 此层级为分类层级
                    if(vo.getChildren() != null) {
                        vo.getChildren().forEach(child -> child.setChildren(Collections.emptyList()));
                    }
                } else {
                    // 此层级为业务属性层级
                    vo.setChildren(Collections.emptyList());
                }

            });
        }
    }

    /**
     * When `returnAllLevel` is also false, this runs after `removeNoReturnChild`, so the promoted
     * children already have empty children lists.
     */
    private void removeNoReturnRoot(List<DictItemTreeVo> result, DictItemTreeQueryDto queryDto) {
        // include_root_item true返回根下数据，false仅返回子节点数据

        if(StringUtils.isNotBlank(queryDto.getRootItemValue())){
            // 已经指定起始节点时,result内一定只有1个元素(或者0个)，移除第一个元素并将子节点提上去即可
            DictItemTreeVo rootVo = result.remove(0);
            if(rootVo.getChildren() != null && !rootVo.getChildren().isEmpty()) {
                result.addAll(rootVo.getChildren());
            }
        } else {
            // 没有指定起始节点的时候，result内可以有多个元素并且全部是父元素(筛选只查询业务属性时分类可以不再result内，但是子元素会直接在result内)，即分类节点
            Set<DictItemTreeVo> removeRoots = new HashSet<>();
            List<DictItemTreeVo> addNodes = new ArrayList<>();
            // Category roots are dropped and their children appended at the end, while item roots
            // stay where they were ahead of them. A category without children simply disappears.
            result.stream().filter(vo -> DictType.CATEGORY.equals(vo.getType()))
                    .forEach(vo -> {
                        removeRoots.add(vo);
                        if(vo.getChildren() != null && !vo.getChildren().isEmpty()) {
                            addNodes.addAll(vo.getChildren());
                        }
                    });
            result.removeAll(removeRoots);
            result.addAll(addNodes);
        }
    }


    /**
     * As with items, the total comes from a count over the whole query, separate from the paged
     * fetch.
     */
    public Page<DictCategoryVo> pageDictCategory(Long tenantId, DictCategoryQueryDto dto) {
        DictQueryBean queryBean = buildCategoryQueryBean(tenantId, dto);
        long count = repository.countByQueryBean(queryBean);
        List<DictCategoryVo>  dictCategoryVos = repository.searchByQueryBean(queryBean, dto).stream()
                .map(Dictionary::toCategoryVo)
                .collect(Collectors.toList());
        return PageUtils.buildPageResult(dictCategoryVos, dto, count);
    }

    private DictQueryBean buildItemQueryBean(Long tenantId, DictItemQueryDto dto) {
        DictQueryBean queryBean = new DictQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setType(DictType.ITEM);
        queryBean.setCategoryId(dto.getCategoryId());
        // The category code and the code list are exact filters, while display name and item value
        // are fuzzy (like) matches.
        queryBean.setCode(dto.getCategoryCode());
        queryBean.setDisplayNameLike(dto.getDisplayName());
        queryBean.setItemValueLike(dto.getItemValue());
        queryBean.setCodeIn(dto.getCategoryCodeIn());
        queryBean.setParentId(dto.getParentId());
        return queryBean;
    }

    private DictQueryBean buildCategoryQueryBean(Long tenantId, DictCategoryQueryDto dto) {
        DictQueryBean queryBean = new DictQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setType(DictType.CATEGORY);
        queryBean.setDisplayNameLike(dto.getDisplayName());
        // Here the code is a like-match, so searching "col" can also return "color".
        queryBean.setCodeLike(dto.getCode());
        return queryBean;
    }

    public void initDict(Long targetTenantId, List<String> dictCodes) {
        // An empty code list returns before the tenant checks, so it succeeds even with no tenant
        // in context.
        if (CollectionUtils.isEmpty(dictCodes)) {
            return;
        }
        // The source tenant is the tenant of the current request, taken from `ServiceContext`, not
        // a parameter.
        Long currentTenantId = ServiceContext.getContext().getRequestTenantId();
        if (null == currentTenantId) {
            throw new BaseI18nException(BasicDataApiResultCode.USER_NOT_CHOOSE_TENANT);
        }
        if (null == targetTenantId) {
            throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, "targetTenantId");
        }
        // 查询当前租户的数据字典
        DictQueryBean dictQueryBean = new DictQueryBean();
        // There is no type filter, so both the categories and their items (which carry the
        // category's code) are fetched.
        dictQueryBean.setCodeIn(dictCodes);
        dictQueryBean.setTenantId(currentTenantId);
        List<Dictionary> sourceList = repository.search(dictQueryBean);
        // The logged size is the number of source rows, before items without a category are left
        // out.
        logger.info("init dict for tenant {},init size:{}", targetTenantId, sourceList.size());
        if (!CollectionUtils.isEmpty(sourceList)) {
            List<Dictionary> targetList = new ArrayList<>(sourceList.size());
            // key code
            Map<String, Dictionary> categoryMap = sourceList.stream().filter(d -> DictType.CATEGORY.equals(d.getType()))
                    .collect(Collectors.toMap(Dictionary::getCode, d -> d, (d1, d2) -> d1));
            // key code
            Map<String, List<Dictionary>> itemListMap = sourceList.stream()
                    .filter(d -> DictType.ITEM.equals(d.getType()))
                    .collect(Collectors.groupingBy(Dictionary::getCode));
            // Each copied row gets a fresh id; items are pointed at their category's new id and their
            // parent's. Items whose code has no category in the source list are not copied.
            Map<Long, Long> idMap = sourceList.stream().collect(Collectors.toMap(Dictionary::getId, d -> idWorker.nextId()));
            categoryMap.forEach((code, sourceCategoryDict) -> {
                long categoryId = idMap.get(sourceCategoryDict.getId());
                Dictionary targetCategoryDict = sourceCategoryDict.initCategoryForTargetTenant(categoryId, targetTenantId);
                targetList.add(targetCategoryDict);
                List<Dictionary> sourceItemList = itemListMap.getOrDefault(code, Collections.emptyList());
                for (Dictionary sourceItem : sourceItemList) {
                    Dictionary targetItemDict = sourceItem.initItemForTargetTenant(idMap.get(sourceItem.getId()), categoryId,
                            targetTenantId, idMap.get(sourceItem.getParentId()));
                    targetList.add(targetItemDict);
                }
            });
            // 批量插入
            repository.batchInsert(targetList);
        }
    }

    public Dictionary get(Long id) {
        // May return null for an unknown id, as the modify methods above check.
        return repository.findOne(id);
    }

    public void update(Dictionary entity) {
        // A null entity is ignored.
        if (null != entity) {
            repository.updateById(entity, entity.getId());
        }
    }

    public void batchInsert(List<Dictionary> dictionaryList) {
        if (CollectionUtils.isEmpty(dictionaryList)) {
            return;
        }
        repository.batchInsert(dictionaryList);
    }

    public void batchUpdate(List<Dictionary> dictionaryList) {
        if (CollectionUtils.isEmpty(dictionaryList)) {
            return;
        }
        // Each row is updated on its own by id; there is no batch statement.
        for (Dictionary dictionary : dictionaryList) {
            repository.updateById(dictionary, dictionary.getId());
        }
    }

    public List<Dictionary> listInTenant(long tenantId) {
        return repository.findByTenantId(tenantId);
    }

    /**
     * 校验当前条目是否有子条目
     *
     * @param id       待校验条目ID
     * @param tenantId 租户ID
     * @return boolean true 有
     */
    public boolean hasChildDictItem(Long id, Long tenantId) {
        // A null id answers false without querying.
        if (id == null) {
            return false;
        }
        DictQueryBean queryBean = new DictQueryBean();
        queryBean.setParentId(id);
        queryBean.setTenantId(tenantId);
        // The query has no type filter, so any row in the tenant pointing at `id` counts as a
        // child.
        return repository.countByQueryBean(queryBean) > 0;
    }

    /**
     * 迭代校验是否死循环（存在则失败）：向下查找子节点
     *
     * @param id       待校验的父节点
     * @param parentId 待校验的子节点，更新子节点时校验
     * @return boolean true 有
     */
    public boolean childDictItemInLoop(Long id, Long parentId) {
        // Answers whether making `parentId` the parent of `id` would create a cycle: true when
        // they are equal, or when `parentId` is among the descendants of `id`. Example: with rows
        // 7 (parent 5) and 9 (parent 7), the call (5, 9) finds {7} and then {9}, and so returns
        // true.
        if (id == null || parentId == null) {
            return false;
        }
        if (id.equals(parentId)) {
            return true;
        }
        return childDictItemInLoop(Collections.singletonList(id), id, parentId);
    }

    private boolean childDictItemInLoop(Collection<Long> ids, Long id, Long parentId) {
        if (CollectionUtils.isEmpty(ids)) {
            return false;
        }
        // Descendants are fetched one level at a time, with one query per level for all the ids
        // found at the previous level.
        Set<Long> childIds = repository.findIdByParentIdIn(ids);
        if (CollectionUtils.isEmpty(childIds)) {
            return false;
        }
        if (childIds.contains(parentId)) {
            return true;
        }
        // Finding `id` among its own descendants means the stored data already has a cycle;
        // returning true here stops the recursion from going on forever.
        if (childIds.contains(id)) {
            return true;
        }
        return childDictItemInLoop(childIds, id, parentId);
    }

    public Map<Long, Dictionary> getDictMapByIds(Collection<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyMap();
        }
        // An empty id collection returns an empty map without querying.
        return repository.findByIdIn(ids).stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
    }

    public void sort(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        // Order numbers start at 1 and follow list order, with one update per id. An id listed
        // twice ends up with the later number.
        int sortNum = 1;
        for (Long id : ids) {
            repository.updateOrderNumById(sortNum++, id);
        }
    }
}
