/*
 * Three thumbnail fit modes; this enum itself attaches no behaviour to them.
 */
package com.renrelin.mp.file.api.filemanager.enums;

public enum ThumbnailFitMode {
    LIMIT_MAX,
    LIMIT_MIN,
    FIXED;
}
