/*
 * Answers title and full-text searches against a search-index copy of content groups, scoped to
 * the caller's tenant. It also writes and drops those copies when the content service calls index
 * and remove. Each non-blank search keyword raises a per-tenant counter in a Redis sorted set, and
 * the highest counters are read back as hot words. Full-text hits are read back from the database,
 * so results show stored data, not index data. Index writes and deletes that fail are logged and
 * swallowed so that the database change stands.
 */
package com.renrelin.mp.cc.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.cc.api.CcErrorCode;
import com.renrelin.mp.cc.api.content.ContentSearchApi;
import com.renrelin.mp.cc.api.content.PageContentVo;
import com.renrelin.mp.cc.api.content.dto.ContentSearchDto;
import com.renrelin.mp.cc.api.content.dto.ContentTitleSearchDto;
import com.renrelin.mp.cc.api.content.vo.ContentGroupViewVo;
import com.renrelin.mp.cc.api.content.vo.ContentTitleResultVo;
import com.renrelin.mp.cc.api.content.vo.HotWordVo;
import com.renrelin.mp.cc.domain.category.entity.Category;
import com.renrelin.mp.cc.domain.category.repository.CategoryRepository;
import com.renrelin.mp.cc.domain.content.entity.ContentGroup;
import com.renrelin.mp.cc.domain.content.repository.ContentGroupRepository;
import com.renrelin.mp.cc.domain.content.repository.query.ContentGroupQueryBean;
import com.renrelin.mp.cc.infra.es.ContentDocument;
import com.renrelin.mp.cc.infra.es.ContentDocumentRepository;
import com.renrelin.mp.cc.infra.es.ContentKeywordQuery;
import com.renrelin.mp.cc.infra.es.ContentSearchQuery;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 内容搜索应用服务的实现类：内容组的副本存于 ElasticSearch，按租户检索；搜索关键字按租户计数于
 * Redis 的有序集合，作为搜索热词。
 * </p>
 */
@Validated
public class ContentSearchApplicationService implements ContentSearchApi {

    /**
     * The tenant id is appended, so tenant 7 counts its keywords under cc:content:hotWord:7.
     */
    private static final String HOT_WORD_KEY_PREFIX = "cc:content:hotWord:";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final ContentDocumentRepository contentDocumentRepository;

    private final ContentGroupRepository contentGroupRepository;

    private final CategoryRepository categoryRepository;

    private final StringRedisTemplate redisTemplate;

    public ContentSearchApplicationService(ContentDocumentRepository contentDocumentRepository,
                                           ContentGroupRepository contentGroupRepository,
                                           CategoryRepository categoryRepository,
                                           StringRedisTemplate redisTemplate) {
        this.contentDocumentRepository = contentDocumentRepository;
        this.contentGroupRepository = contentGroupRepository;
        this.categoryRepository = categoryRepository;
        this.redisTemplate = redisTemplate;
    }

    /**
     * Matches the keyword against the titles of the caller's tenant, within one category when a
     * category code is given.
     */
    @Override
    public Page<ContentTitleResultVo> titleSearch(ContentTitleSearchDto dto) {
        long tenantId = currentTenantId();
        // The keyword is counted before the search, so a search that fails afterwards is still
        // counted.
        countHotWord(tenantId, dto.getKeyword());
        // A blank category code becomes null, which leaves the category out of the query.
        ContentSearchQuery query = new ContentSearchQuery(tenantId, emptyToNull(dto.getCategoryCode()));
        query.setTitle(dto.getKeyword());
        Page<ContentDocument> page = contentDocumentRepository.searchContent(query, toPageParam(dto.getCurrent(), dto.getPageSize()));
        // The page numbers and total come from the index result; only the documents are mapped.
        return new Page<>(page.getCurrent(), page.getPageSize(), page.getTotal(),
                page.getDatas().stream().map(ContentDocument::toTitleResultVo).toList());
    }

    /**
     * Matches the keyword against titles and contents (no keyword: everything) of the caller's
     * tenant, within one category when a category code is given. The hits are read back from the
     * database, in the order of the search; hits no longer stored are left out.
     */
    @Override
    public PageContentVo contentSearch(ContentSearchDto dto) {
        long tenantId = currentTenantId();
        ContentSearchQuery query = new ContentSearchQuery(tenantId, emptyToNull(dto.getCategoryCode()));
        // Only a keyword with text is counted and added to the query.
        if (StringUtils.hasText(dto.getKeyword())) {
            countHotWord(tenantId, dto.getKeyword());
            query.setKeyword(new ContentKeywordQuery(dto.getKeyword()));
        }
        Page<ContentDocument> page = contentDocumentRepository.searchContent(query, toPageParam(dto.getCurrent(), dto.getPageSize()));
        List<Long> ids = page.getDatas().stream().map(ContentDocument::getId).toList();
        // An empty page skips the database call.
        Map<Long, ContentGroup> stored = ids.isEmpty() ? Map.of()
                : contentGroupRepository.findByIdIn(ids).stream().collect(Collectors.toMap(ContentGroup::getId, Function.identity()));
        // Mapping over ids keeps the index's ranking order. Since the total still comes from the
        // index, a page can hold fewer items than its size when some hits are gone.
        List<ContentGroupViewVo> datas = ids.stream().map(stored::get).filter(Objects::nonNull).map(ContentGroup::toViewVo).toList();
        return new PageContentVo(page.getCurrent(), page.getPageSize(), page.getTotal(), datas);
    }

    /**
     * Copies all content groups of the caller's tenant into the search index, replacing the
     * copies there.
     */
    @Override
    public void updateEsContent() {
        ContentGroupQueryBean queryBean = new ContentGroupQueryBean();
        queryBean.setTenantId(currentTenantId());
        List<ContentGroup> contentGroups = contentGroupRepository.search(queryBean);
        // With no groups the index is left untouched.
        if (contentGroups.isEmpty()) {
            return;
        }
        // Category codes for all categories are read once; a group whose category is not found
        // gets a null code.
        Map<Long, String> categoryCodes = categoryRepository.findAll().stream().collect(Collectors.toMap(Category::getId, Category::getCode));
        contentDocumentRepository.batchInsert(contentGroups.stream()
                .map(contentGroup -> new ContentDocument(contentGroup, categoryCodes.get(contentGroup.getCategoryId()))).toList());
    }

    /**
     * The keywords searched most often in the caller's tenant, most frequent first.
     */
    @Override
    public List<HotWordVo> getContentSearchHotWord(Integer top) {
        // The range is inclusive and counts from the highest score, so top 10 reads ranks 0
        // through 9, which is ten words.
        var words = redisTemplate.opsForZSet().reverseRangeWithScores(HOT_WORD_KEY_PREFIX + currentTenantId(), 0, top - 1);
        // A null reply from the template is turned into an empty list.
        if (words == null) {
            return List.of();
        }
        return words.stream().map(this::toHotWordVo).toList();
    }

    /**
     * Copies changed content groups into the index. A failure is logged and does not undo the
     * change; updateEsContent copies everything again.
     */
    public void index(List<ContentGroup> contentGroups, String categoryCode) {
        try {
            // All documents in this batch share the one category code passed in.
            contentDocumentRepository.batchInsert(contentGroups.stream().map(contentGroup -> new ContentDocument(contentGroup, categoryCode)).toList());
        } catch (RuntimeException e) {
            logger.warn("index contents {} failed", contentGroups.stream().map(ContentGroup::getId).toList(), e);
        }
    }

    /**
     * Drops deleted content groups from the index; a failure is only logged.
     */
    public void remove(Collection<Long> ids) {
        try {
            contentDocumentRepository.deleteByIdIn(ids);
        } catch (RuntimeException e) {
            logger.warn("remove contents {} from index failed", ids, e);
        }
    }

    private void countHotWord(long tenantId, String keyword) {
        if (StringUtils.hasText(keyword)) {
            // The keyword is trimmed, so " java " and "java" raise the same member. Blank keywords
            // are never counted.
            redisTemplate.opsForZSet().incrementScore(HOT_WORD_KEY_PREFIX + tenantId, keyword.trim(), 1);
        }
    }

    private HotWordVo toHotWordVo(ZSetOperations.TypedTuple<String> word) {
        HotWordVo vo = new HotWordVo();
        vo.setWord(word.getValue());
        // The sorted-set score is a double; it is truncated to a long, and a missing score counts
        // as 0.
        vo.setCount(word.getScore() == null ? 0L : word.getScore().longValue());
        return vo;
    }

    private static PageParam toPageParam(int current, int pageSize) {
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(current);
        pageParam.setPageSize(pageSize);
        return pageParam;
    }

    private static String emptyToNull(String value) {
        // Null, empty and whitespace-only strings all become null.
        return StringUtils.hasText(value) ? value : null;
    }

    private long currentTenantId() {
        ServiceContext context = ServiceContext.getContext();
        Long tenantId = context == null ? null : context.getRequestTenantId();
        if (tenantId == null) {
            // No context, or no request tenant in it, fails with EMPTY_VALUE naming tenantId.
            throw new BaseException(CcErrorCode.EMPTY_VALUE, "tenantId");
        }
        return tenantId;
    }
}
