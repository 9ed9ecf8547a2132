/*
 * An empty final class with no fields or methods.
 */
package com.dorvevo.marketui;

public final class AppManager {

}
