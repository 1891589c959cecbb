/*
 * Serves the center tree from configuration: getCenterTree returns the node list held by
 * CenterTreeProperties, with no filtering or sorting here.
 */
package com.renrelin.mp.bbc.code.maker.application;

import com.renrelin.mp.bbc.code.maker.api.CenterApi;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CenterTree;
import com.renrelin.mp.bbc.code.maker.infra.config.CenterTreeProperties;

import java.util.List;

public class CenterApplication implements CenterApi {

    private final CenterTreeProperties centerTreeProperties;

    public CenterApplication(CenterTreeProperties centerTreeProperties) {
        this.centerTreeProperties = centerTreeProperties;
    }

    public List<CenterTree> getCenterTree() {
        return centerTreeProperties.getNodes();
    }
}
