/*
 * Carries the id-to-statement map from parsing to execution.
 */
package com.cyvotia.app471412.statement;

import java.util.Map;

public final class StatementDocument
{
	private Map map;

	public final Map getMap()
	{
		return map;
	}

	public final void setMap(Map map)
	{
		this.map = map;
	}
	
}
