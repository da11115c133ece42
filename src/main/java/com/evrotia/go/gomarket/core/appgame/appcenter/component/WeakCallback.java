/*
 * Marker interface with no methods; it is the type WeakCallbackHolder accepts.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

public interface WeakCallback
{

}
