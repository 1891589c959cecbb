/*
 * Functional interface turning a file name into a converted name that is never null.
 */
package com.renrelin.mp.bbc.code.generator.function;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ConverterFileName {
    @NotNull
    String convert(String fileName);
}
