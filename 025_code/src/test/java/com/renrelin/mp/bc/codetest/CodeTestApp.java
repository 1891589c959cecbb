/*
 * Assembles a Spring Boot test application around one entity, Item, stored in table
 * dal_test_code_item, and wires it through every generic CRUD base. ItemRepository is a MyBatis
 * mapper picked up by @MapperScan through its marker interface. ItemQueryService and ItemService
 * wrap the repository for reads and writes. ItemApi converts between the request and response DTOs
 * and Item, and ItemController exposes the inherited routes under /code-test/items. A call
 * therefore runs controller, then ItemApi, then a service, then the repository, with BeanUtils
 * copying properties of the same name between DTO and entity. The services, API and controller are
 * registered by @Import, and the class carries no component scan.
 */
package com.renrelin.mp.bc.codetest;

import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonStatusApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreateReqDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonUpdateReqDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetailRespDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonListRespDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.commom.code.controller.CommonController;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;
import com.renrelin.mp.bc.commom.code.domain.repository.query.CommonQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.Like;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.BeanUtils;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A small business part built on the generic CRUD bases: entity, query bean, repository, services,
 * API and controller, the way the server and controller parts use them.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableDAL
@MapperScan(basePackageClasses = CodeTestApp.class, markerInterface = CommonQueryBeanRepository.class)
@Import({CodeTestApp.ItemQueryService.class, CodeTestApp.ItemService.class, CodeTestApp.ItemApi.class, CodeTestApp.ItemController.class})
public class CodeTestApp {

    // Maps Item to dal_test_code_item. The id read in create() comes from BusinessEntity.
    @Table("dal_test_code_item")
    public static class Item extends BusinessEntity {
        private String code;
        private String name;
        private Integer age;
        /**
         * create() sets this to ENABLED, and the status route later replaces it for a list of ids.
         */
        private BasicStatus status;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public BasicStatus getStatus() {
            return status;
        }

        public void setStatus(BasicStatus status) {
            this.status = status;
        }
    }

    // Query bean over the same table as Item. ItemQueryService builds one from each ItemReqDto.
    @Predicate(dynamic = true, tableName = "dal_test_code_item")
    public static class ItemQuery extends CommonQueryBean {
        /**
         * The value is used as given, so the caller supplies any wildcard. The test sends "ren%"
         * to match "renamed".
         */
        @Like
        private String name;

        /**
         * There is no setter. getCommonQueryBean writes the private field directly, which Java
         * allows because both are nested in CodeTestApp.
         */
        public String getName() {
            return name;
        }
    }

    // Filters, order field, order direction and page size come from CommonQueryReqDto. name feeds
    // the query bean.
    public static class ItemReqDto extends CommonQueryReqDto {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // code, name and age reach Item through BeanUtils because the property names match. Status is
    // not part of the request and is set by create().
    public static class ItemCreateDto extends CommonCreateReqDto {
        private String code;
        private String name;
        private Integer age;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }
    }

    // Only id (inherited) and name are editable. updateByNoValid copies them onto a fresh Item, so
    // every other Item field stays null there.
    public static class ItemUpdateDto extends CommonUpdateReqDto {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // Filled from Item by BeanUtils in queryById, so it exposes id, name and status.
    public static class ItemDetailDto extends CommonDetailRespDto {
        private Long id;
        private String name;
        private BasicStatus status;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BasicStatus getStatus() {
            return status;
        }

        public void setStatus(BasicStatus status) {
            this.status = status;
        }
    }

    // Carries only code, which toListPage sets by hand.
    public static class ItemListDto extends CommonListRespDto {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    // @MapperScan with markerInterface registers interfaces in this package that extend
    // CommonQueryBeanRepository, and this one qualifies. The type arguments give the entity, query
    // bean and id type.
    public interface ItemRepository extends CommonQueryBeanRepository<Item, ItemQuery, Long> {
    }

    @Service
    public static class ItemQueryService extends CommonQueryBeanQueryService<Item, ItemQuery, ItemReqDto, Long> {
        public ItemQueryService(ItemRepository repository) {
            super(repository);
        }

        @Override
        public ItemQuery getCommonQueryBean(ItemReqDto queryReqDto) {
            ItemQuery query = new ItemQuery();
            query.name = queryReqDto.getName();
            return query;
        }
    }

    @Service
    public static class ItemService extends CommonService<Item, Long> {
        public ItemService(ItemRepository repository) {
            super(repository);
        }
    }

    @Service
    public static class ItemApi implements CommonCreateApi<ItemCreateDto>, CommonUpdateApi<ItemUpdateDto>,
            CommonQueryApi<ItemDetailDto, ItemReqDto, ItemListDto>, CommonDeleteApi, CommonStatusApi {
        private final ItemService itemService;
        private final ItemQueryService itemQueryService;

        public ItemApi(ItemService itemService, ItemQueryService itemQueryService) {
            this.itemService = itemService;
            this.itemQueryService = itemQueryService;
        }

        @Override
        public Long create(ItemCreateDto createReqDto) {
            Item item = new Item();
            BeanUtils.copyProperties(createReqDto, item);
            item.setStatus(BasicStatus.ENABLED);
            return itemService.save(item).getId();
        }

        @Override
        public void update(ItemUpdateDto updateReqDto) {
            // Both update paths end in updateByNoValid, so the routes get the same behaviour
            // whichever one the controller calls.
            updateByNoValid(updateReqDto);
        }

        @Override
        public void updateByNoValid(ItemUpdateDto updateReqDto) {
            Item item = new Item();
            BeanUtils.copyProperties(updateReqDto, item);
            itemService.modify(item);
        }

        @Override
        public ItemDetailDto queryById(Long id) {
            Item item = itemQueryService.queryById(id);
            if (item == null) {
                return null;
            }
            ItemDetailDto detail = new ItemDetailDto();
            BeanUtils.copyProperties(item, detail);
            return detail;
        }

        @Override
        public Page<ItemListDto> queryByPage(ItemReqDto queryReqDto) {
            return toListPage(itemQueryService.queryByPage(queryReqDto));
        }

        @Override
        public Page<ItemListDto> pageByDynamicQuery(ItemReqDto query) {
            return toListPage(itemQueryService.pageByDynamicQuery(query));
        }

        /**
         * Keeps current, pageSize and total from the entity page and maps each row to a list DTO
         * holding only code. For example, a page with total 1 and one row R1 becomes total 1 with
         * datas[0].code "R1".
         */
        private Page<ItemListDto> toListPage(Page<Item> page) {
            List<ItemListDto> list = page.getDatas().stream().map(item -> {
                ItemListDto dto = new ItemListDto();
                dto.setCode(item.getCode());
                return dto;
            }).toList();
            return new Page<>(page.getCurrent(), page.getPageSize(), page.getTotal(), list);
        }

        @Override
        public void delete(Long id) {
            itemService.delete(id);
        }

        @Override
        public void batchDelete(List<Long> ids) {
            itemService.batchDelete(ids);
        }

        @Override
        public void status(List<Long> ids, BasicStatus status) {
            // Applies one status to every id given, as in PUT /status/DISABLED with body [id].
            itemService.batchUpdateStatusByIds(ids, status);
        }
    }

    @RestController
    @RequestMapping("/code-test/items")
    public static class ItemController extends CommonController<ItemCreateDto, ItemUpdateDto, ItemReqDto, ItemDetailDto, ItemListDto> {
        /**
         * ItemApi implements all five API interfaces, so the same bean fills every slot the
         * CommonController constructor expects.
         */
        public ItemController(ItemApi itemApi) {
            super(itemApi, itemApi, itemApi, itemApi, itemApi);
        }
    }
}
