/*
 * Common create fields for a flow project, extended by both the model-linked and the bundle create
 * requests. It holds the project's identity (codeName, name, description), the form the flow uses
 * (type, linked low-code entity codes, view and edit addresses and names), the variable and node
 * configuration, and a release flag. Limits are declared as Jakarta Bean Validation annotations
 * and apply only where the object is validated.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.FormType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.util.List;

public class FlowProjectCreateBaseDto {

  /**
   * Required, at most 50 chars, and must start with one or more letters or underscores, followed
   * by any mix of letters, digits, underscores, hyphens and dots. For example, order_v1.2 passes,
   * 1order fails on its first char, and order v1 fails on the space.
   */
  @NotNull
  @Size(max = 50)
  @Pattern(regexp = "^[a-zA-Z_]+[a-zA-Z0-9_\\-.]*$")
  @Schema(title = "编号")
  private String codeName;

  @NotNull
  @Size(max = 50)
  @Schema(title = "名称")
  private String name;

  @Size(max = 200)
  @Schema(title = "描述")
  private String description;

  @NotNull
  @Schema(title = "表单类型")
  private FormType formType;

  @Size(max = 100)
  @Schema(title = "自定义(低代码)表单关联实体编码")
  private String formEntityCode;

  // 自定义表单关联子实体编码
  @Schema(title = "自定义(低代码)表单关联子实体编码")
  private List<String> formSubEntityCodes;

  @NotNull
  @Size(max = 1000)
  @Schema(title = "表单地址")
  private String formUrl;

  @Size(max = 100)
  @Schema(title = "表单名称")
  private String formName;

  /**
   * editFormUrl and editFormName are optional counterparts to formUrl and formName, with the same
   * length limits.
   */
  @Size(max = 1000)
  @Schema(title = "编辑表单地址")
  private String editFormUrl;

  @Size(max = 100)
  @Schema(title = "编辑表单名称")
  private String editFormName;

  @Schema(title = "变量配置")
  private List<VariableDefineDto> variableConfigs;

  @Schema(title = "节点配置")
  private NodesConfigDto nodeConfigs;

  /**
   * release is a nullable Boolean, so null is a third state besides true and false.
   */
  @Schema(title = "保存并发布")
  private Boolean release;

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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public FormType getFormType() {
    return formType;
  }

  public void setFormType(FormType formType) {
    this.formType = formType;
  }

  public String getFormEntityCode() {
    return formEntityCode;
  }

  public void setFormEntityCode(String formEntityCode) {
    this.formEntityCode = formEntityCode;
  }

  public List<String> getFormSubEntityCodes() {
    return formSubEntityCodes;
  }

  public void setFormSubEntityCodes(List<String> formSubEntityCodes) {
    this.formSubEntityCodes = formSubEntityCodes;
  }

  public String getFormUrl() {
    return formUrl;
  }

  public void setFormUrl(String formUrl) {
    this.formUrl = formUrl;
  }

  public String getFormName() {
    return formName;
  }

  public void setFormName(String formName) {
    this.formName = formName;
  }

  public String getEditFormUrl() {
    return editFormUrl;
  }

  public void setEditFormUrl(String editFormUrl) {
    this.editFormUrl = editFormUrl;
  }

  public String getEditFormName() {
    return editFormName;
  }

  public void setEditFormName(String editFormName) {
    this.editFormName = editFormName;
  }

  public List<VariableDefineDto> getVariableConfigs() {
    return variableConfigs;
  }

  public void setVariableConfigs(List<VariableDefineDto> variableConfigs) {
    this.variableConfigs = variableConfigs;
  }

  public NodesConfigDto getNodeConfigs() {
    return nodeConfigs;
  }

  public void setNodeConfigs(NodesConfigDto nodeConfigs) {
    this.nodeConfigs = nodeConfigs;
  }

  public Boolean getRelease() {
    return release;
  }

  public void setRelease(Boolean release) {
    this.release = release;
  }
}
