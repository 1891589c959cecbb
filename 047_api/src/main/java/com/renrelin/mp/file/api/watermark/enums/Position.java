package com.renrelin.mp.file.api.watermark.enums;

/**
 * 说明:
 *  `north`：图中心上边
 *  `south`: 图中心下边
 *  `west`：图中心左边
 *  `east`: 图中心右边
 *  `center`：图中心
 *  `nw`: 图左上角
 *  `ne`: 图右上角
 *  `sw`: 图左下角
 *  `se`: 图右下角
 */
public enum Position {
    /**
     * Constants run row by row through a 3x3 grid, top-left first.
     */
    nw,
    north,
    ne,
    west,
    center,
    east,
    sw,
    south,
    se;

}
