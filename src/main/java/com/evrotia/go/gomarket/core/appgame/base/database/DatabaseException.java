/*
 * Checked exception that wraps another exception as its cause for database failures.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

public class DatabaseException extends Exception {

	public DatabaseException(Exception e) {
		super(e);
	}

}
