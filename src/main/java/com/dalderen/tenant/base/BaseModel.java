package com.dalderen.tenant.base;

/**
 * Marker of the MVP models: the classes that fetch data and answer through OnBaseModelListener.
 */
public interface BaseModel {
}
