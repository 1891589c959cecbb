/*
 * Tenant-scoped record in bd_generate_script_log of a generated script, holding its file name, a
 * diff and the script text. The fields are filled through the three-argument constructor or the
 * setters.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.vo.ScriptLogInfoVo;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

@Table(name = "bd_generate_script_log")
public class GenerateScriptLog extends BusinessEntityWithTenant {

    private String fileName;
    private String diff;
    private String scriptContent;

    /**
     * Leaves all three fields null.
     */
    public GenerateScriptLog() {
    }

    public GenerateScriptLog(String fileName, String diff, String scriptContent) {
        this.fileName = fileName;
        this.diff = diff;
        this.scriptContent = scriptContent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }

    /**
     * Only the file name and script content are copied, so the diff never appears in the view
     * object this returns.
     */
    public ScriptLogInfoVo toVo() {
        ScriptLogInfoVo scriptLogInfoVo = new ScriptLogInfoVo();
        scriptLogInfoVo.setScriptContent(this.getScriptContent());
        scriptLogInfoVo.setFileName(this.getFileName());
        return scriptLogInfoVo;
    }

}
