/*
 * An empty utility class holding no fields or methods.
 */
package com.dalderen.tenant.utils.other;

public class PollingUtils {
}
