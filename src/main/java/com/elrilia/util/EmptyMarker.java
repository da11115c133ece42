/*
 * Declares a package-private class with no fields or methods.
 */
package com.elrilia.util;

class EmptyMarker {
}
