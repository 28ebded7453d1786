/*
 * Binds the statement executor to an SQLiteDatabase. Selects become cursors wrapped as
 * CursorQueryResult, and updates and inserts are compiled and executed one at a time. The database
 * is neither opened nor closed here.
 */
package com.cyvotia.app471412.statement;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Runs the statements of an XML asset against an SQLite database.
 */
public final class SqliteStatementLoader extends XmlStatementLoader {

	private SQLiteDatabase database;
	
	public SqliteStatementLoader(SQLiteDatabase db, String assetPath)
	{
		super(assetPath);
		this.database = db;
	}

	@Override
	public final QueryResult query(String select) 
	{
		// No bind arguments are passed; the caller closes the result, which closes the cursor.
		return new CursorQueryResult(this.database.rawQuery(select, null));
	}

	@Override
	public final void executeUpdate(String update) 
	{
		final SQLiteStatement stat = this.database.compileStatement(update);
		try
		{
			stat.execute();
		}
		finally
		{
			// Closing in finally frees the compiled statement even when execute throws; the
			// exception still reaches executeScripts, which logs it.
			stat.close();
		}
	}

	@Override
	public final void executeInsert(String insert) 
	{
		// Inserts run the same way; no row id is returned.
		final SQLiteStatement stat = this.database.compileStatement(insert);
		try
		{
			stat.execute();
		}
		finally
		{
			stat.close();
		}
	}
}
