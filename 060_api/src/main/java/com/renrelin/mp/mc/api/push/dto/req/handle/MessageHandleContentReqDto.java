/*
 * Adds a title and content to MessageHandleReqDto; the batch request extends it, so one title and
 * content serve all its receivers.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle;

/**
 * 消息推送内容：标题和内容
 *
 */
public class MessageHandleContentReqDto extends MessageHandleReqDto {

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
