/*
 * Document in the sample_note index with String ids, marked @LogicDelete; the test shows that
 * delete sets deleted to true while the document stays stored and readable by findOne.
 */
package com.renrelin.mp.bc.es.dal.sample;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.es.dal.annotation.Index;
import com.renrelin.mp.bc.es.dal.model.BaseDocument;

/**
 * A caller's document, removed by setting its deleted flag.
 */
@Index(name = "sample_note")
@LogicDelete
public class Note extends BaseDocument<String> {

    private String content;

    /**
     * A Boolean, not a primitive, so notes built by the constructors are saved with it still null
     * until a delete sets it.
     */
    private Boolean deleted;

    public Note() {
    }

    public Note(String id, String content) {
        setId(id);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
