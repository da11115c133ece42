/*
 * Declares no members; XSurfaceFrame keeps a field of this type.
 */
package com.evrotia.core.mars;

public class EmptyNode {
}
