/*
 * Value types that a dependency's expected result can be read as, named by its type attribute;
 * string passes validation but matches no comparison, so its check returns false.
 */
package com.cyvotia.app471412.statement;

public enum ValueType 
{
	string,
	integer,
	bool
}
