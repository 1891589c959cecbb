/*
 * Holds the auto-paging settings of an API: a paging type, its free-form JSON options and an
 * on/off flag. The enabled field is a Boolean, so it can be null, which is distinct from false.
 */
package com.renrelin.mp.bbc.api.api.dto;

import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bbc.api.api.enums.ApiAutoPageType;

public class ApiAutoPageConfigDto
{
  private ApiAutoPageType type;
  private JSONObject configMap;
  private Boolean enabled;

  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public ApiAutoPageType getType()
  {
    return type;
  }

  public void setType(ApiAutoPageType type)
  {
    this.type = type;
  }


  public JSONObject getConfigMap()
  {
    return configMap;
  }

  public void setConfigMap(JSONObject configMap)
  {
    this.configMap = configMap;
  }

}
