/*
 * Empty package-private class with no fields or methods.
 */
package com.elrilia.nextlauncher.dock;

class DockPlaceholder {
}
