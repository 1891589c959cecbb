/*
 * Integration test for the generated repositories against MariaDB and Redis. Before each test,
 * plain JDBC empties the tables and a user is logged in; after it, the request context is cleared.
 * The tests cover generated CRUD with id, audit and tenant filling, method-name and query-bean
 * queries with paging, tenant and logical-delete filters, json and geometry columns, and
 * Redis-based worker id allocation for IdWorker.
 */
package com.renrelin.mp.bc.daltest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.dal.util.RedisWorkId;
import com.renrelin.mp.bc.daltest.entity.DalTestDoc;
import com.renrelin.mp.bc.daltest.entity.DalTestItem;
import com.renrelin.mp.bc.daltest.entity.DalTestPlain;
import com.renrelin.mp.bc.daltest.query.DalTestDocQuery;
import com.renrelin.mp.bc.daltest.query.DalTestItemQuery;
import com.renrelin.mp.bc.daltest.repository.DalTestDocRepository;
import com.renrelin.mp.bc.daltest.repository.DalTestItemRepository;
import com.renrelin.mp.bc.daltest.repository.DalTestPlainRepository;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.PrecisionModel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The DAL as a server part uses it: GenericMapper repositories with SQL generated at start, run
 * against MariaDB in the mysql dialect.
 */
@SpringBootTest(classes = DalTestConfig.class)
class DalRepositoryTest {

    @Autowired
    private DalTestItemRepository itemRepository;
    @Autowired
    private DalTestDocRepository docRepository;
    @Autowired
    private DalTestPlainRepository plainRepository;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * Plain JDBC deletes are not touched by the tenant and logic-delete filters, so rows of every
     * tenant and logically deleted docs are removed; tenant 7 with user 11 is then the default
     * login.
     */
    @BeforeEach
    void clean() {
        jdbcTemplate.update("delete from dal_test_item");
        jdbcTemplate.update("delete from dal_test_doc");
        jdbcTemplate.update("delete from dal_test_plain");
        login(7L, 11L, "alice");
    }

    @AfterEach
    void logout() {
        // Clears the request context so one test's login does not carry into the next.
        ServiceContext.removeContext();
    }

    /**
     * Clears first so keys from an earlier login do not survive; values are stored as strings, so
     * tenant 8 is stored as "8".
     */
    private static void login(Long tenantId, Long userId, String userName) {
        ServiceContext.removeContext();
        ServiceContext.getContext().set("req.tenantId", String.valueOf(tenantId));
        ServiceContext.getContext().set("req.userId", String.valueOf(userId));
        ServiceContext.getContext().set("req.userName", userName);
    }

    /**
     * save writes the generated id back into the passed object, which is why the same instance is
     * returned.
     */
    private DalTestItem saveItem(String name, String code, Integer age) {
        DalTestItem item = new DalTestItem(name, code, age);
        itemRepository.save(item);
        return item;
    }

    @Test
    void genericCrudFillsIdAuditAndTenantFromServiceContext() {
        // No id was set, so save must generate one and write it back.
        DalTestItem item = saveItem("apple", "A1", 3);
        assertThat(item.getId()).isNotNull();

        DalTestItem saved = itemRepository.findOne(item.getId());
        assertThat(saved.getName()).isEqualTo("apple");
        assertThat(saved.getTenantId()).isEqualTo(7L);
        assertThat(saved.getCreatedUserId()).isEqualTo(11L);
        assertThat(saved.getCreatedUserName()).isEqualTo("alice");
        assertThat(saved.getCreatedTime()).isNotNull();

        // Switching user before the update lets the test tell the created fields, which must keep
        // user 11, from the last-modified fields, which take user 12.
        login(7L, 12L, "bob");
        // Only age is set; updateById skips null fields, so name keeps "apple".
        DalTestItem change = new DalTestItem();
        change.setAge(4);
        itemRepository.updateById(change, item.getId());
        DalTestItem updated = itemRepository.findOne(item.getId());
        assertThat(updated.getAge()).isEqualTo(4);
        assertThat(updated.getName()).isEqualTo("apple");
        assertThat(updated.getCreatedUserId()).isEqualTo(11L);
        assertThat(updated.getLastModifiedUserId()).isEqualTo(12L);
        assertThat(updated.getLastModifiedUserName()).isEqualTo("bob");

        // updateByIdWithNullValue writes nulls too, so clearing name here clears it in the row.
        updated.setName(null);
        itemRepository.updateByIdWithNullValue(updated, item.getId());
        assertThat(itemRepository.findOne(item.getId()).getName()).isNull();

        // Batch-inserted items get ids and audit fields like single saves, so the count is 3 and
        // every row has them.
        itemRepository.batchInsert(List.of(new DalTestItem("b", "B1", 1), new DalTestItem("c", "C1", 2)));
        assertThat(itemRepository.count()).isEqualTo(3L);
        assertThat(itemRepository.findAll()).allSatisfy(each -> {
            assertThat(each.getId()).isNotNull();
            assertThat(each.getCreatedUserName()).isNotNull();
        });

        List<DalTestItem> all = itemRepository.findAll();
        // Ages 4, 1 and 2 each gain 10, giving 14, 11 and 12 after batchUpdate.
        all.forEach(each -> each.setAge(each.getAge() + 10));
        itemRepository.batchUpdate(all);
        assertThat(itemRepository.findAll()).extracting(DalTestItem::getAge).containsExactlyInAnyOrder(14, 11, 12);

        itemRepository.delete(item.getId());
        assertThat(itemRepository.findOne(item.getId())).isNull();
        // The two remaining ids go into one deleteByIdIn call, leaving the table empty.
        itemRepository.deleteByIdIn(itemRepository.findAll().stream().map(DalTestItem::getId).toList());
        assertThat(itemRepository.count()).isZero();
    }

    @Test
    void redisGivesEachIdWorkerItsOwnWorkerId() throws Exception {
        // Both workers use datacenter 7 and take their worker ids from Redis, which must hand them
        // different ones.
        IdWorker first = new IdWorker(7L, 0L, new RedisWorkId(7L, redisTemplate));
        IdWorker second = new IdWorker(7L, 0L, new RedisWorkId(7L, redisTemplate));
        try {
            long firstId = first.nextId();
            long secondId = second.nextId();
            // id layout: timestamp | datacenter (3 bits) | worker (8 bits) | sequence (11 bits)
            assertThat((firstId >> 19) & 0x7).isEqualTo(7L);
            // Shifting by 11 drops the sequence bits and 0xff keeps the 8 worker bits; the
            // datacenter check above shifts by 19 = 11 + 8 and keeps 3 bits with 0x7.
            assertThat((firstId >> 11) & 0xff).isNotEqualTo((secondId >> 11) & 0xff);
        } finally {
            // Called in finally so both worker ids are given back even when an assertion fails.
            first.destroy();
            second.destroy();
        }
    }

    @Test
    void workerIdTakenBackFromTheFreeListIsNotHandedOutTwice() {
        // Removes keys left by earlier runs for the value 6, so no worker id is in use when the
        // test starts.
        redisTemplate.delete(List.of("renrelin:usingWorkerId:6", "renrelin:usingWorkerId:6:0", "renrelin:usingWorkerId:6:1",
                "renrelin:lastWorkerId:6"));
        RedisWorkId first = new RedisWorkId(6L, redisTemplate);
        List<RedisWorkId> others = List.of(new RedisWorkId(6L, redisTemplate), new RedisWorkId(6L, redisTemplate),
                new RedisWorkId(6L, redisTemplate));
        try {
            // worker ids 0 and 1: the first node gives 0 back at shutdown and the next one takes it again
            first.generateWorkId(1L);
            first.destroy();
            // With 1 passed, only ids 0 and 1 are available: 0, given back by destroy, is handed
            // out again, 1 goes to the next node, and the third finds none and fails with
            // BaseException.
            assertThat(others.get(0).generateWorkId(1L)).isZero();
            assertThat(others.get(1).generateWorkId(1L)).isEqualTo(1L);
            assertThatThrownBy(() -> others.get(2).generateWorkId(1L)).isInstanceOf(BaseException.class);
        } finally {
            // destroy runs on every node, including the one whose request failed.
            others.forEach(RedisWorkId::destroy);
        }
    }

    @Test
    void batchInsertRunsInChunksOfBatchSize() {
        // first and clash share id 1001 while second gets a generated id, so only the third row
        // conflicts.
        DalTestItem first = new DalTestItem("one", "X1", 1);
        first.setId(1001L);
        DalTestItem second = new DalTestItem("two", "X2", 2);
        DalTestItem clash = new DalTestItem("three", "X3", 3);
        clash.setId(1001L);
        // spring.dal.batch-size=2: the first chunk is written before the second fails on the duplicate id
        assertThatThrownBy(() -> itemRepository.batchInsert(List.of(first, second, clash)))
                .isInstanceOf(DuplicateKeyException.class);
        // The first chunk of two rows stays written despite the exception thrown for the second
        // chunk.
        assertThat(itemRepository.count()).isEqualTo(2L);
    }

    @Test
    void methodNameQueries() {
        DalTestItem apple = saveItem("apple", "A1", 30);
        saveItem("apple", "A2", 40);
        saveItem("apple", "A3", 10);
        saveItem("banana", "B1", 20);

        // The apples older than 15 are ages 30 and 40; descending order gives A2 then A1.
        assertThat(itemRepository.findByNameAndAgeGreaterThanOrderByAgeDesc("apple", 15))
                .extracting(DalTestItem::getCode).containsExactly("A2", "A1");
        assertThat(itemRepository.findByCodeIn(List.of("A1", "B1")))
                .extracting(DalTestItem::getCode).containsExactlyInAnyOrder("A1", "B1");
        // "%nan%" matches banana and code A3 matches by prefix, so B1 and A3 come back.
        assertThat(itemRepository.findByNameLikeOrCodeStartsWith("%nan%", "A3"))
                .extracting(DalTestItem::getCode).containsExactlyInAnyOrder("A3", "B1");
        // Between includes both ends: ages 10, 20 and 30 give A3, B1, A1.
        assertThat(itemRepository.findByAgeBetweenOrderByAge(10, 30))
                .extracting(DalTestItem::getCode).containsExactly("A3", "B1", "A1");
        // findCode returns only the code column, sorted by code.
        assertThat(itemRepository.findCodeByAgeIsNotNullOrderByCode()).containsExactly("A1", "A2", "A3", "B1");
        // Ages 20, 30 and 40 are at least 20, so the count is 3.
        assertThat(itemRepository.countByAgeGreaterThanEqual(20)).isEqualTo(3L);

        // current is zero-based: page 1 of size 3 skips A3, B1 and A1 in age order and leaves A2.
        PageParam page = new PageParam();
        page.setCurrent(1);
        page.setPageSize(3);
        assertThat(itemRepository.findByAgeGreaterThanOrderByAge(0, page))
                .extracting(DalTestItem::getCode).containsExactly("A2");

        itemRepository.updateNameById("cherry", apple.getId());
        assertThat(itemRepository.findOne(apple.getId()).getName()).isEqualTo("cherry");
        // Deleting by code removes A2, leaving 3 of the 4 rows.
        itemRepository.deleteByCode("A2");
        assertThat(itemRepository.count()).isEqualTo(3L);
    }

    @Test
    void queryBeanAndDynamicQueryWithPaging() {
        saveItem("apple", "A1", 30);
        saveItem("apple", "A2", 40);
        saveItem("avocado", "A3", 50);
        saveItem("banana", "B1", 60);

        // Name "a%" keeps the apple and avocado rows, the code list keeps all four, and age 35
        // drops A1 at 30, leaving A2 and A3, which fits age acting as a lower bound.
        DalTestItemQuery query = new DalTestItemQuery();
        query.setName("a%");
        query.setCodeIn(List.of("A1", "A2", "A3", "B1"));
        query.setAge(35);
        // Age descending puts A3 (50) before A2 (40), and page 0 of size 1 returns only A3.
        query.setOrderFragment(new OrderFragment("age", "DESC"));
        PageParam page = new PageParam();
        page.setCurrent(0);
        page.setPageSize(1);
        assertThat(itemRepository.searchByQueryBean(query, page))
                .extracting(DalTestItem::getCode).containsExactly("A3");
        // The count ignores paging and gives both matches.
        assertThat(itemRepository.countByQueryBean(query)).isEqualTo(2L);

        DalTestItemQuery subQuery = new DalTestItemQuery();
        // exactAge 30 matches only A1.
        subQuery.setExactAge(30);
        assertThat(itemRepository.countByQueryBean(subQuery)).isEqualTo(1L);

        // Age above 35 and code not B1 leave A2 (40) and A3 (50); ascending with page 1 of size 1
        // returns the second, A3, while the count still gives 2.
        DynamicQuery dynamicQuery = new DynamicQuery().table("dal_test_item")
                .greaterThan("age", 35)
                .notEqual("code", "B1")
                .addOrder(new OrderFragment("age", "asc"));
        page.setCurrent(1);
        assertThat(itemRepository.searchDynamicQuery(dynamicQuery, page))
                .extracting(DalTestItem::getCode).containsExactly("A3");
        assertThat(itemRepository.countDynamicQuery(dynamicQuery)).isEqualTo(2L);
    }

    @Test
    void tenantFilterKeepsTenantsApart() {
        DalTestItem mine = saveItem("pear", "P7", 1);
        // mine was saved under tenant 7; theirs is saved under tenant 8, which stays logged in for
        // the rest of the test.
        login(8L, 21L, "carol");
        DalTestItem theirs = saveItem("pear", "P8", 2);

        // Only tenant 8's row is visible to findAll and findOne.
        assertThat(itemRepository.findAll()).extracting(DalTestItem::getCode).containsExactly("P8");
        assertThat(itemRepository.findOne(mine.getId())).isNull();
        // updates and deletes of another tenant's row change nothing
        DalTestItem change = new DalTestItem();
        change.setAge(99);
        itemRepository.updateById(change, mine.getId());
        itemRepository.delete(mine.getId());
        // This method-name query is expected to return both tenants' rows, and P7 still has age 1,
        // showing that the update and delete above changed nothing.
        assertThat(itemRepository.findByNameOrderByCode("pear"))
                .extracting(DalTestItem::getCode, DalTestItem::getAge)
                .containsExactly(org.assertj.core.groups.Tuple.tuple("P7", 1), org.assertj.core.groups.Tuple.tuple("P8", 2));
        // save wrote the tenant id from the context back onto the passed object.
        assertThat(theirs.getTenantId()).isEqualTo(8L);

        // @MustTenantFilter filters an entity that is not tenant aware
        plainRepository.save(new DalTestPlain(7L, "seven"));
        // With tenant 8 logged in, only the row saved for 8 comes back.
        plainRepository.save(new DalTestPlain(8L, "eight"));
        assertThat(plainRepository.findAll()).extracting(DalTestPlain::getName).containsExactly("eight");
    }

    @Test
    void logicDeleteHidesDeletedRows() {
        DalTestDoc first = new DalTestDoc("first doc");
        DalTestDoc second = new DalTestDoc("second doc");
        docRepository.save(first);
        docRepository.save(second);

        // delete on this entity sets the deleted flag to 1 instead of removing the row.
        docRepository.delete(first.getId());
        // Read with plain JDBC, which the filter does not touch, to prove the row is still there
        // with deleted = 1.
        assertThat(jdbcTemplate.queryForObject("select deleted from dal_test_doc where id = ?", Integer.class, first.getId()))
                .isEqualTo(1);
        assertThat(docRepository.findAll()).extracting(DalTestDoc::getTitle).containsExactly("second doc");
        assertThat(docRepository.findOne(first.getId())).isNull();
        assertThat(docRepository.count()).isEqualTo(1L);
        // the filter also holds when the condition is an or
        DalTestDocQuery eitherTitle = new DalTestDocQuery("first%", "second%");
        // The query matches both titles, yet the deleted one is filtered out; searchWithDeleted
        // skips the filter and returns both.
        assertThat(docRepository.searchByQueryBean(eitherTitle)).extracting(DalTestDoc::getTitle).containsExactly("second doc");
        assertThat(docRepository.searchWithDeleted(eitherTitle)).hasSize(2);
    }

    @Test
    void logicDeleteReachesSubqueriesInParentheses() {
        // Doc A1 is deleted while items A1 and B1 both exist, so only B1 matches a doc title that
        // is still visible.
        DalTestDoc gone = new DalTestDoc("A1");
        docRepository.save(gone);
        docRepository.save(new DalTestDoc("B1"));
        docRepository.delete(gone.getId());
        saveItem("apple", "A1", 1);
        saveItem("banana", "B1", 2);
        assertThat(itemRepository.listCodesWithDocTitle()).containsExactly("B1");
    }

    @Test
    void unionQueriesAreFilteredInEachBranch() {
        DalTestDoc first = new DalTestDoc("first doc");
        docRepository.save(first);
        docRepository.save(new DalTestDoc("second doc"));
        docRepository.delete(first.getId());
        // The deleted doc must drop out of its own union branch.
        assertThat(docRepository.listTitlesByUnion()).containsExactly("second doc");

        saveItem("pear", "P7", 1);
        login(8L, 21L, "carol");
        saveItem("plum", "P8", 2);
        // With tenant 8 logged in, the union of items must keep only P8.
        assertThat(itemRepository.listCodesByUnion()).containsExactly("P8");
    }

    @Test
    void jsonAndGeometryColumnsRoundTrip() {
        DalTestItem item = new DalTestItem("map", "M1", 1);
        item.setAttrs(Map.of("color", "red", "size", 3));
        // SRID 4326 is set on the factory so the round trip can check that it survives the
        // geometry handler.
        Point point = new GeometryFactory(new PrecisionModel(), 4326).createPoint(new Coordinate(116.4, 39.9));
        item.setLocation(point);
        itemRepository.save(item);

        DalTestItem saved = itemRepository.findOne(item.getId());
        // The json number 3 comes back as Integer, so it equals the 3 put in.
        assertThat(saved.getAttrs()).containsEntry("color", "red").containsEntry("size", 3);
        // equalsExact compares coordinates exactly, so the stored bytes must keep both coordinates
        // without loss.
        assertThat(saved.getLocation().equalsExact(point)).isTrue();
        assertThat(saved.getLocation().getSRID()).isEqualTo(4326);

        DalTestItemQuery query = new DalTestItemQuery();
        query.setName("map");
        // The json column is also mapped on the query-bean path, not only by findOne.
        assertThat(itemRepository.searchByQueryBean(query, new PageParam()).get(0).getAttrs()).containsEntry("size", 3);
    }
}
