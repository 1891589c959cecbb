/*
 * Declares one call that returns the centre hierarchy as a list of CenterTree nodes.
 */
package com.renrelin.mp.bbc.code.maker.api;

import com.renrelin.mp.bbc.code.maker.api.dto.req.CenterTree;

import java.util.List;

public interface CenterApi {
    List<CenterTree> getCenterTree();
}
