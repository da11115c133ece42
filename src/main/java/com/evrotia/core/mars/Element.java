package com.evrotia.core.mars;

/**
 * Base class of the elements.
 *
 */
public abstract class Element {
}
