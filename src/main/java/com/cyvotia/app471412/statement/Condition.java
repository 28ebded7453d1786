/*
 * Comparisons that a dependency check can apply to a query result; the condition attribute must
 * spell a constant exactly, case included.
 */
package com.cyvotia.app471412.statement;

public enum Condition 
{
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists
}
