/*
 * Finds out whether code runs under JUnit 4 or 5 by scanning the calling thread's stack for JUnit
 * runner packages, then caches the answer for the rest of the run.
 */
package com.renrelin.mp.bc.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class JUnitUtils {
    private JUnitUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Null means not yet checked; volatile makes a stored answer visible to other threads.
     */
    private static volatile Boolean isRunningTest = null;

    /**
     * Only the stack of the thread making the first call decides the answer, and later calls from
     * any thread reuse it.
     */
    public static Boolean isRunningTest() {
        if (null == isRunningTest) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            List<String> stackTraceList = Arrays.stream(stackTraceElements)
                    .map(Objects::toString).collect(Collectors.toList());
            for (String stackTrace : stackTraceList) {
                // lastIndexOf != -1 is simply a contains test on each frame's string form.
                if (  ( stackTrace.lastIndexOf("junit.runners") != -1)
                        || stackTrace.lastIndexOf("junit.jupiter") != -1) {
                    isRunningTest =  true;
                    return isRunningTest;
                }
            }
            isRunningTest =  false;
        }
        return isRunningTest;
    }
}
