/*
 * One outgoing line of a gateway: the target node key, the condition formula, a display name, its
 * sort position and a default-branch flag.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class GatewayLineConfigDto {

  @Schema(title = "目标节点")
  private String targetNodeKey;

  @Schema(title = "条件表达式")
  private String formula;

  @Schema(title = "线条名")
  private String lineName;

  /**
   * Per its schema, lines sort ascending by sortNo with nulls last. For example, lines with sortNo
   * 2, null and 1 are ordered 1, 2, null.
   */
  @Schema(title = "排序号", description = "升序排序, 为空的排后面")
  private Integer sortNo;

  /**
   * Per its schema, a gateway may have at most one default line, which is taken when no condition
   * matches; nothing in this class enforces that limit.
   */
  @Schema(title = "默认分支", description = "一个网关仅允许有最多一条默认分支, 当所有分支条件都不满足时, 走默认分支")
  private Boolean defaultLine;

  public String getTargetNodeKey() {
    return targetNodeKey;
  }

  public void setTargetNodeKey(String targetNodeKey) {
    this.targetNodeKey = targetNodeKey;
  }

  public String getFormula() {
    return formula;
  }

  public void setFormula(String formula) {
    this.formula = formula;
  }

  public String getLineName() {
    return lineName;
  }

  public void setLineName(String lineName) {
    this.lineName = lineName;
  }

  public Integer getSortNo() {
    return sortNo;
  }

  public void setSortNo(Integer sortNo) {
    this.sortNo = sortNo;
  }

  public Boolean getDefaultLine() {
    return defaultLine;
  }

  public void setDefaultLine(Boolean defaultLine) {
    this.defaultLine = defaultLine;
  }
}
