/*
 * Converts between nullable Java wrapper values and SQLite NULLs in both directions: the bind
 * helpers fill a prepared SQLiteStatement, and the getters read Cursor columns back as wrapper
 * objects. Bind helpers take the statement's 1-based parameter index, while getters take the
 * cursor's 0-based column index.
 */
package com.draradex.locationengine.apklib.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class SqliteUtils {
	
	/**
	 * Private so the class cannot be instantiated; it only holds static helpers.
	 */
	private SqliteUtils() {
	}
	
	public static void bindDouble( final SQLiteStatement sqLiteStatement, final int columnNumber, final Double doubleValue ) {
		if( doubleValue != null )
			sqLiteStatement.bindDouble( columnNumber, doubleValue );
		else
			sqLiteStatement.bindNull( columnNumber );
	}

	public static void bindFloat( final SQLiteStatement sqLiteStatement, final int columnNumber, final Float floatValue ) {
		// SQLiteStatement has no float bind, so the float is widened to double, and getFloat
		// narrows it again on the way back.
		if( floatValue != null )
			sqLiteStatement.bindDouble( columnNumber, floatValue );
		else
			sqLiteStatement.bindNull( columnNumber );
	}

	public static void bindInt( final SQLiteStatement sqLiteStatement, final int columnNumber, final Integer intValue ) {
		// The Integer is widened to long because SQLite binds every integer width through
		// bindLong.
		if( intValue != null )
			sqLiteStatement.bindLong( columnNumber, intValue );
		else
			sqLiteStatement.bindNull( columnNumber );
	}

	public static void bindLong( final SQLiteStatement sqLiteStatement, final int columnNumber, final Long longValue ) {
		if( longValue != null )
			sqLiteStatement.bindLong( columnNumber, longValue );
		else
			sqLiteStatement.bindNull( columnNumber );
	}

	public static void bindString( final SQLiteStatement sqLiteStatement, final int columnNumber, final String stringValue ) {
		// A string that is empty or only whitespace is stored as NULL, not as text: "  " binds
		// NULL, while " a " binds unchanged with its spaces.
		if( stringValue != null && stringValue.trim().length() > 0 )
			sqLiteStatement.bindString( columnNumber, stringValue );
		else
			sqLiteStatement.bindNull( columnNumber );
	}

	public static Double getDouble( final Cursor cursorValue, final int columnIndex  ) {
		// Checking isNull first lets a caller tell a stored NULL from a stored zero; every getter
		// below follows this pattern.
		return !cursorValue.isNull( columnIndex ) ? cursorValue.getDouble( columnIndex ) : null;
	}

	public static Float getFloat( final Cursor cursorValue, final int columnIndex  ) {
		return !cursorValue.isNull( columnIndex ) ? cursorValue.getFloat( columnIndex ) : null;
	}

	public static Integer getInt( final Cursor cursorValue, final int columnIndex  ) {
		return !cursorValue.isNull( columnIndex ) ? cursorValue.getInt( columnIndex ) : null;
	}

	public static Long getLong( final Cursor cursorValue, final int columnIndex  ) {
		return !cursorValue.isNull( columnIndex) ? cursorValue.getLong( columnIndex ) : null;
	}

	public static String getString( final Cursor cursorValue, final int columnIndex  ) {
		return !cursorValue.isNull( columnIndex ) ? cursorValue.getString( columnIndex ) : null;
	}
}
