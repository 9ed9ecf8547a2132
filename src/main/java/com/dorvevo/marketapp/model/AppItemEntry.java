/*
 * Behaves exactly like AppItem and adds no fields or methods.
 */
package com.dorvevo.marketapp.model;

public class AppItemEntry extends AppItem {

}
