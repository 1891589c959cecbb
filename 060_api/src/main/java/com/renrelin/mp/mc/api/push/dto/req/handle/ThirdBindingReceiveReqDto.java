/*
 * Recipient for third-party platforms, reached through account bindings rather than an address: it
 * adds a map from platform key to bound openId, and its constructors never set the inherited
 * receiverObject.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc : 第三方绑定接受对象
 */
public class ThirdBindingReceiveReqDto extends MessageHandleReceiveReqDto {
    /**
     * 第三方绑定账户<br> key:平台标识,value:绑定openId<br>
     */
    private Map<String, String> bindTargetMap = new HashMap<>();

    /**
     * bindTargetMap starts as an empty HashMap, so the getter returns a non-null map until the
     * setter or the four-argument constructor stores null.
     */
    public ThirdBindingReceiveReqDto() {
        super();
    }

    public ThirdBindingReceiveReqDto(Long id, String name, Map<String, String> bindTargetMap, Map<String, Object> paramsMap) {
        // receiverObject is passed as null, so the bindings in bindTargetMap are the only target
        // this constructor sets.
        super(id, name, null, paramsMap);
        this.bindTargetMap = bindTargetMap;
    }

    public Map<String, String> getBindTargetMap() {
        return bindTargetMap;
    }

    public void setBindTargetMap(Map<String, String> bindTargetMap) {
        this.bindTargetMap = bindTargetMap;
    }

}
