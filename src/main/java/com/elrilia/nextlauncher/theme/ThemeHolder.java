/*
 * Declares an empty public class with no members.
 */
package com.elrilia.nextlauncher.theme;

public class ThemeHolder {
}
