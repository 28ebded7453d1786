/*
 * Ways a statement can run, named by its mode attribute; the name must match exactly.
 */
package com.cyvotia.app471412.statement;

public enum ExecutionMode 
{
	select,
	update,
	insert
}
