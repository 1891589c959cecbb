package com.renrelin.mp.bc.poi.exporter;

/**
 * 导出状态
 *
 */
public enum ExportStatus {
  /**
   * 正在导出中
   */
  EXPORTING,
  /**
   * 导出成功
   */
  SUCCESS,
  /**
   * 导出异常导致失败
   */
  FAILED
}
