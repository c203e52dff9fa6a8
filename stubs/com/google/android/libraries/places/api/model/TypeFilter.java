/*
 * Stand-in for com.google.android.libraries.places.api.model.TypeFilter of the Places SDK (not served by a
 * registry; the Places service cannot be had). 
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS,
    CITIES,
    REGIONS
}
