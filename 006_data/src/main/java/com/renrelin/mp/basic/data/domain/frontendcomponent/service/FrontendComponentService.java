/*
 * Thin domain service over two repositories, one for component categories and one for components,
 * passing each call straight through with no checks of its own. Paged screens pair a count call
 * with a page call that take the same query bean, and the component page query returns rows that
 * carry the category name. Existence checks and per-category counts are separate calls, so any
 * check before a create or delete is up to the caller.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.service;

import com.renrelin.mp.basic.data.domain.frontendcomponent.entity.FrontendComponent;
import com.renrelin.mp.basic.data.domain.frontendcomponent.entity.FrontendComponentCategory;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.FrontendComponentCategoryRepository;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.FrontendComponentRepository;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentCategoryQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query.FrontendComponentWithCategoryQueryBean;
import com.renrelin.mp.basic.data.domain.frontendcomponent.repository.result.FrontendComponentWithCategoryName;
import com.renrelin.mp.bc.common.api.PageParam;

import java.util.List;

/**
 * 组件Service
 */
public class FrontendComponentService {

    private final FrontendComponentCategoryRepository categoryRepository;

    private final FrontendComponentRepository repository;

    public FrontendComponentService(FrontendComponentCategoryRepository categoryRepository,
                                    FrontendComponentRepository repository) {
        this.categoryRepository = categoryRepository;
        this.repository = repository;
    }

    public void createFrontendComponentCategory(FrontendComponentCategory category) {
        categoryRepository.save(category);
    }

    /**
     * Updates the row whose id is taken from the category itself, so the id must be set on the
     * argument before calling.
     */
    public void updateFrontendComponentCategory(FrontendComponentCategory category) {
        categoryRepository.updateById(category, category.getId());
    }

    public FrontendComponentCategory getFrontendComponentCategory(Long id) {
        return categoryRepository.findOne(id);
    }

    /**
     * With enabledOnly true, only categories whose enabled flag is true come back; false returns
     * every category with no filter.
     */
    public List<FrontendComponentCategory> listFrontendComponentCategory(boolean enabledOnly) {
        if (enabledOnly) {
            return categoryRepository.findByEnabled(true);
        } else {
            return categoryRepository.findAll();
        }
    }

    public long countFrontendComponentCategory(FrontendComponentCategoryQueryBean queryBean) {
        return categoryRepository.countFrontendComponentCategory(queryBean);
    }

    public List<FrontendComponentCategory> pageQueryFrontendComponentCategory(FrontendComponentCategoryQueryBean queryBean, PageParam pageParam) {
        return categoryRepository.searchFrontendComponentCategory(queryBean, pageParam);
    }

    /**
     * True when at least one category already has this code name; a count of 0 gives false.
     */
    public boolean checkCategoryCodeExisted(String codeName) {
        return categoryRepository.countByCodeName(codeName) > 0L;
    }

    public void deleteFrontendComponentCategory(Long id) {
        categoryRepository.delete(id);
    }

    public void createFrontendComponent(FrontendComponent frontendComponent) {
        repository.save(frontendComponent);
    }

    /**
     * As with the category update, the target row is chosen by the component's own id.
     */
    public void updateFrontendComponent(FrontendComponent frontendComponent) {
        repository.updateById(frontendComponent, frontendComponent.getId());
    }

    public FrontendComponent getFrontendComponent(Long id) {
        return repository.findOne(id);
    }

    /**
     * Lists the components of one category, narrowed to enabled ones when enabledOnly is true.
     */
    public List<FrontendComponent> listFrontendComponent(Long categoryId, boolean enabledOnly) {
        if (enabledOnly) {
            return repository.findByCategoryIdAndEnabled(categoryId, true);
        } else {
            return repository.findByCategoryId(categoryId);
        }
    }

    public long countFrontendComponent(FrontendComponentWithCategoryQueryBean queryBean) {
        return repository.countFrontendComponent(queryBean);
    }

    /**
     * Returns one page of rows joined with their category name; call countFrontendComponent with
     * the same query bean to get the total.
     */
    public List<FrontendComponentWithCategoryName> pageQueryFrontendComponent(FrontendComponentWithCategoryQueryBean queryBean, PageParam pageParam) {
        return repository.searchFrontendComponent(queryBean, pageParam);
    }

    /**
     * Same kind of search as the paged query but over all matches, returning plain components
     * without the category name.
     */
    public List<FrontendComponent> queryFrontendComponent(FrontendComponentQueryBean queryBean) {
        return repository.searchFrontendComponentWithoutPage(queryBean);
    }

    public boolean checkComponentCodeExisted(String codeName) {
        return repository.countByCodeName(codeName) > 0L;
    }

    /**
     * Counts only the enabled components in the category, while countFrontendComponentByCategoryId
     * counts all of them.
     */
    public long countEnabledFrontendComponent(Long categoryId) {
        return repository.countByCategoryIdAndEnabled(categoryId, true);
    }

    public long countFrontendComponentByCategoryId(Long categoryId) {
        return repository.countByCategoryId(categoryId);
    }

    public void deleteFrontendComponent(Long id) {
        repository.delete(id);
    }
}
