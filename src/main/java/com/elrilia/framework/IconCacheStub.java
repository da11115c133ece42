package com.elrilia.framework;

/**
 * Empty package-private class with no fields or methods.
 */
class IconCacheStub {

}
