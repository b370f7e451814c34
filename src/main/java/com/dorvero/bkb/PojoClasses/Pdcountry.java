package com.dorvero.bkb.PojoClasses;

/**
 * A country from the AdNetService getCountries reply; no caller reads a field of it.
 */
public class Pdcountry {
}
