/*
 * Opens a directory in the desktop file manager by launching an operating-system command chosen
 * from os.name.
 */
package com.renrelin.mp.bbc.code.generator.util;

import java.io.IOException;
import java.util.Locale;

/**
 * 运行环境相关的工具
 */
public final class RuntimeUtils {

    private RuntimeUtils() {
    }

    /**
     * 用操作系统的文件管理器打开目录：Windows 用 explorer，macOS 用 open，其他系统用 xdg-open
     *
     * @param outDir 目录
     * @throws IOException 无法启动命令时
     */
    public static void openDir(String outDir) throws IOException {
        String osName = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
        String command;
        if (osName.contains("win")) {
            command = "explorer";
        } else if (osName.contains("mac")) {
            command = "open";
        } else {
            command = "xdg-open";
        }
        // start launches the command without waiting for it to finish. A failure to launch
        // surfaces as IOException.
        new ProcessBuilder(command, outDir).start();
    }
}
