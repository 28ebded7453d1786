/*
 * Row-by-row view of a query result used by dependency checks; each read consumes the current
 * value, and close releases the result.
 */
package com.cyvotia.app471412.statement;

public abstract class QueryResult 
{
	public abstract boolean isValid();
	public abstract boolean hasColumn(String name);
	public abstract boolean readBoolean();
	public abstract long readLong();
	
	public abstract void close();
	
}
