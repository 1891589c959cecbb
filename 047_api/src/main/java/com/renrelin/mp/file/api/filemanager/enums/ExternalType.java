/*
 * Two kinds of external source that an UploadDto can be tagged with.
 */
package com.renrelin.mp.file.api.filemanager.enums;

public enum ExternalType {
    OFFICE,

    PIC_THUMB;
}
