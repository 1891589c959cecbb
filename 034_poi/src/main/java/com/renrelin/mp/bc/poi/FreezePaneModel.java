package com.renrelin.mp.bc.poi;

/**
 * 冻结行列参数，对应 Sheet.createFreezePane(colSplit, rowSplit, leftmostColumn, topRow)
 */
public class FreezePaneModel {
    /**
     * 冻结的列数
     */
    private int colSplit;
    /**
     * 冻结的行数
     */
    private int rowSplit;
    /**
     * 右侧区域首个可见列
     */
    private int leftmostColumn;
    /**
     * 下方区域首个可见行
     */
    private int topRow;

    public FreezePaneModel() {
    }

    /**
     * 冻结前 colSplit 列、前 rowSplit 行，未冻结区域从紧接的列、行开始显示
     */
    public FreezePaneModel(int colSplit, int rowSplit) {
        this(colSplit, rowSplit, colSplit, rowSplit);
    }

    public FreezePaneModel(int colSplit, int rowSplit, int leftmostColumn, int topRow) {
        this.colSplit = colSplit;
        this.rowSplit = rowSplit;
        this.leftmostColumn = leftmostColumn;
        this.topRow = topRow;
    }

    public int getColSplit() {
        return colSplit;
    }

    public void setColSplit(int colSplit) {
        this.colSplit = colSplit;
    }

    public int getRowSplit() {
        return rowSplit;
    }

    public void setRowSplit(int rowSplit) {
        this.rowSplit = rowSplit;
    }

    public int getLeftmostColumn() {
        return leftmostColumn;
    }

    public void setLeftmostColumn(int leftmostColumn) {
        this.leftmostColumn = leftmostColumn;
    }

    public int getTopRow() {
        return topRow;
    }

    public void setTopRow(int topRow) {
        this.topRow = topRow;
    }
}
