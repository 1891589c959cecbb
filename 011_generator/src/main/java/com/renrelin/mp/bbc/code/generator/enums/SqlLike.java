/*
 * Three plain constants for SQL LIKE matching; the enum carries no fields or behaviour.
 */
package com.renrelin.mp.bbc.code.generator.enums;

public enum SqlLike {
	LEFT,
	RIGHT,
	DEFAULT
}
