/*
 * Immutable pair from a deployment: the engine's definition id and version, fixed by the
 * constructor and read through Lombok getters.
 */
package com.renrelin.mp.flow.infra.dto;

import lombok.Getter;

/**
 * 流程定义部署结果
 */
@Getter
public class DeployResult {

    /**
     * 引擎中的流程定义ID
     */
    private final String definitionId;

    /**
     * 引擎中的流程定义版本号
     */
    private final Integer versionNo;

    public DeployResult(String definitionId, Integer versionNo) {
        this.definitionId = definitionId;
        this.versionNo = versionNo;
    }
}
