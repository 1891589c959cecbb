package com.renrelin.mp.basic.data.api.metadata;

/**
 * Adds no members; the type alone marks a validate script apart from a plain Script.
 */
public class ValidateScript extends Script {
}
