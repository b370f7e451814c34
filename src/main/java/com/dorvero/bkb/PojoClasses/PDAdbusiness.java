package com.dorvero.bkb.PojoClasses;

/**
 * The data of an addBusiness reply; no caller reads a field of it.
 */
public class PDAdbusiness {
}
