/*
 * Adapts an Android Cursor to QueryResult. Each read takes column index 1 of the current row and
 * then advances one row, so isValid tells whether an unread row is left.
 */
package com.cyvotia.app471412.statement;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult
{
	private Cursor cursor;
	private boolean hasRow = false;
	
	public CursorQueryResult(Cursor c)
	{
		this.cursor = c;
		// Starts on the first row; for an empty cursor the result is invalid from the start.
		this.hasRow = this.cursor.moveToFirst();
	}

	@Override
	public final boolean isValid()
	{
		return this.hasRow;
	}
	
	@Override
	public final boolean readBoolean()
	{
		// Column index 1 is the second column, so the select must return at least two columns;
		// only the value 1 counts as true.
		boolean ret = this.cursor.getInt(1) == 1;
		this.hasRow = this.cursor.moveToNext();
		return ret;
	}

	@Override
	public final long readLong() 
	{
		long ret = this.cursor.getLong(1);
		this.hasRow = this.cursor.moveToNext();
		return ret;
	}

	@Override
	public final boolean hasColumn(String name) 
	{
		int columnIndex = this.cursor.getColumnIndex(name);
		return columnIndex >= 0;
	}

	@Override
	public final void close() 
	{
		this.cursor.close();
	}
}
