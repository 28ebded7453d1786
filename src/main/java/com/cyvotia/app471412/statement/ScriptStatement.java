/*
 * Holds one statement parsed from the XML script: its SQL body, its mode, and the fields that
 * decide whether it runs. Identity rests on the id alone, since equals and hashCode look only at
 * id, so two statements with the same id are equal whatever their bodies.
 */
package com.cyvotia.app471412.statement;

public final class ScriptStatement 
{
	private String id;
	private String body;
	/**
	 * Id of the statement whose check gates this one.
	 */
	private String depends;
	/**
	 * Expected value, as text, that a dependency's query result is compared to.
	 */
	private String result;
	/**
	 * Name of a ValueType constant.
	 */
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	/**
	 * Column looked up when the condition is column_exists.
	 */
	private String columnName;
	/**
	 * True marks a statement that only serves as a check: executeScripts never runs it on its own.
	 */
	private boolean dependent = false;

	public final String getDepends() 
	{
		return depends;
	}
	
	public final void setDepends(String depends)
	{
		this.depends = depends;
	}
	
	public final String getCondition()
	{
		return condition;
	}
	
	public final void setCondition(String condition)
	{
		this.condition = condition;
	}
	
	public final String getResult()
	{
		return this.result;
	}
	
	public final void setResult(String result)
	{
		this.result = result;
	}
	
	public final String getType() 
	{
		return type;
	}
	
	public final void setType(String type)
	{
		this.type = type;
	}
	
	public final String getId()
	{
		return id;
	}
	
	public final void setId(String id)
	{
		this.id = id;
	}
	
	public final String getMode() 
	{
		return mode;
	}
	
	public final void setMode(String mode)
	{
		this.mode = mode;
	}
	
	public final String getBody()
	{
		return body;
	}
	
	public final void setBody(String body)
	{
		this.body = body;
	}
	
	public final boolean isDependent()
	{
		return this.dependent;
	}
	
	public final void setDependent(boolean dependent)
	{
		this.dependent = dependent;
	}
	
	public final void setRunAt(String runAt)
	{
		this.runAt = runAt;
	}
	
	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null id hashes to 0, which matches equals treating two null ids as equal.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScriptStatement other = (ScriptStatement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public final String getColumnName() 
	{
		return columnName;
	}
	
	public final void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}
}
