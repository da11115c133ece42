/*
 * Declares no members and, being final, cannot be subclassed.
 */
package com.evrotia.res;

public final class ResourceIds {
}
