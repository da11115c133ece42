/*
 * Checked exception that keeps the failing write's exception as its cause.
 */
package com.sytadex.vos.db;

/**
 * A failed write to a Database.
 */
public class DatabaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatabaseException(Exception e) {
		super(e);
	}
}
