/*
 * Script subtype that adds no members of its own.
 */
package com.renrelin.mp.basic.data.api.metadata;

public class ValueScript extends Script {

}
