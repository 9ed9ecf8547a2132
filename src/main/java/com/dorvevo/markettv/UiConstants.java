/*
 * Final class with no members, so it holds no UI constants.
 */
package com.dorvevo.markettv;

final public class UiConstants {
}
