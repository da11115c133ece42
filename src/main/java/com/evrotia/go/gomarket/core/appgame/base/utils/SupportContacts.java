/*
 * Holds the support email addresses, currently one entry.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

public class SupportContacts
{
	public static final String[] emails = { "feedback@support.example" };
}
