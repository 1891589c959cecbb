/*
 * Service contract for two linked resources, frontend component categories and frontend
 * components. Both share the same lifecycle: create (returning the new id), fetch by id, modify,
 * enable, disable, delete, plain listing and paged query. A component is tied to its category by
 * id, and listFrontendComponent takes that id to narrow a listing. The create and modify DTO
 * arguments are marked @Valid for cascaded Bean Validation.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent;

import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentCategoryVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentListVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentPageVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

public interface FrontendComponentApi {

    Long createFrontendComponentCategory(@Valid FrontendComponentCategoryCreateDto createDto);

    FrontendComponentCategoryVo getFrontendComponentCategory(Long id);

    void modifyFrontendComponentCategory(@Valid FrontendComponentCategoryModifyDto modifyDto);

    void enableFrontendComponentCategory(Long id);

    void disableFrontendComponentCategory(Long id);

    void deleteFrontendComponentCategory(Long id);

    /**
     * The flag is a primitive boolean, so every caller has to decide explicitly whether disabled
     * categories are wanted.
     */
    List<FrontendComponentCategoryVo> listFrontendComponentCategory(boolean includeDisabled);

    Page<FrontendComponentCategoryVo> queryFrontendComponentCategory(FrontendComponentCategoryPageDto pageDto);

    Long createFrontendComponent(@Valid FrontendComponentCreateDto createDto);

    FrontendComponentVo getFrontendComponent(Long id);

    void modifyFrontendComponent(@Valid FrontendComponentModifyDto modifyDto);

    void enableFrontendComponent(Long id);

    void disableFrontendComponent(Long id);

    void deleteFrontendComponent(Long id);

    /**
     * builtIn and enable are boxed Booleans and can be passed as null, but loadContent is a
     * primitive and must always be given. Each returned element is a FrontendComponentListVo,
     * which carries metadataJson.
     */
    List<FrontendComponentListVo> listFrontendComponent(Long categoryId, boolean loadContent,
                                                        Boolean builtIn, Boolean enable);

    Page<FrontendComponentPageVo> queryFrontendComponent(FrontendComponentPageDto pageDto);
}
