/*
 * Query parameters for paging flow projects, building on the ordering and paging fields of
 * OrderPageParam. Every filter is optional: codeName and name are declared for fuzzy matching, and
 * flowCategoryId for exact matching.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.flow.api.project.enums.FormType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowProjectBundlePageDto extends OrderPageParam {

  @Schema(title = "编码, 模糊查询")
  private String codeName;

  @Schema(title = "名称, 模糊查询")
  private String name;

  @Schema(title = "流程分类ID, 精确查询")
  private Long flowCategoryId;

  @Schema(title = "表单类型")
  private FormType formType;

  /**
   * formType names a single type, while this field lists types to leave out. With no validation
   * annotations, a null or empty list is accepted as is.
   */
  @Schema(title = "排除的表单类型")
  private List<FormType> excludeFormTypes;

  /**
   * The entity code of the linked form, the same value FlowProjectCreateBaseDto stores when a
   * project is created.
   */
  @Schema(title = "表单关联实体编码")
  private String formEntityCode;

  public String getCodeName() {
    return codeName;
  }

  public void setCodeName(String codeName) {
    this.codeName = codeName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Long getFlowCategoryId() {
    return flowCategoryId;
  }

  public void setFlowCategoryId(Long flowCategoryId) {
    this.flowCategoryId = flowCategoryId;
  }

  public FormType getFormType() {
    return formType;
  }

  public void setFormType(FormType formType) {
    this.formType = formType;
  }

  public List<FormType> getExcludeFormTypes() {
    return excludeFormTypes;
  }

  public void setExcludeFormTypes(List<FormType> excludeFormTypes) {
    this.excludeFormTypes = excludeFormTypes;
  }

  public String getFormEntityCode() {
    return formEntityCode;
  }

  public void setFormEntityCode(String formEntityCode) {
    this.formEntityCode = formEntityCode;
  }
}
