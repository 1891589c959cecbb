/*
 * Carries a request to change an API's shelf status. The id and the target status are both
 * @NotNull, so a validated request must supply each one.
 */
package com.renrelin.mp.bbc.api.api.dto;

import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "api创建")
public class ApiChangeStatusDto
{

  @Schema(title = "apiId")
  @NotNull
  private Long id;

  @Schema(title = "上下架状态，ON 下架，OFF 上架")
  @NotNull
  private ShelfStatus status;

  public Long getId()
  {
    return id;
  }

  public void setId(Long id)
  {
    this.id = id;
  }

  public ShelfStatus getStatus()
  {
    return status;
  }

  public void setStatus(ShelfStatus status)
  {
    this.status = status;
  }
}
