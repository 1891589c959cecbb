/*
 * Lists the content kinds, each constant carrying a fixed Chinese display name returned by
 * getDisplayName.
 */
package com.renrelin.mp.cc.api.content;

public enum ContentType {

    PIC_GROUP("图片组"),

    RICH_TEXT("富文本"),

    VIDEO_GROUP("视频组"),

    CONTENT_GROUP("内容组");

    private final String displayName;

    public String getDisplayName() {
        return displayName;
    }

    ContentType(String displayName) {
        this.displayName = displayName;
    }
}
