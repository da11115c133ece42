/*
 * Declares an empty interface, with no members for implementers to provide.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

public interface AppsCallback {}
