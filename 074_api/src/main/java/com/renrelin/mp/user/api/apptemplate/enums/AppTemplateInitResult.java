/*
 * Outcome values for a template initialization run, including a partial-success case.
 */
package com.renrelin.mp.user.api.apptemplate.enums;

public enum AppTemplateInitResult {

    SUCCESS,

    FAILURE,

    PART_SUCCESS,
}
