/*
 * Reports the outcome of an entity AI import: a success flag, a failure type and fix hint for the
 * failed case, and the codes of entities already finished. success starts false, failType and
 * fixHint start null, and the code list starts empty.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.AiImportFailType;

import java.util.ArrayList;
import java.util.List;

public class EntityAiImportResultVo {

    private boolean success;

    private AiImportFailType failType;

    private String fixHint;

    private List<String> finishEntityCodes = new ArrayList<>();

    public List<String> getFinishEntityCodes() {
        return finishEntityCodes;
    }

    /**
     * Replacing the list can make the getter return null, since no default is reapplied.
     */
    public void setFinishEntityCodes(List<String> finishEntityCodes) {
        this.finishEntityCodes = finishEntityCodes;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public AiImportFailType getFailType() {
        return failType;
    }

    public void setFailType(AiImportFailType failType) {
        this.failType = failType;
    }

    public String getFixHint() {
        return fixHint;
    }

    public void setFixHint(String fixHint) {
        this.fixHint = fixHint;
    }
}
