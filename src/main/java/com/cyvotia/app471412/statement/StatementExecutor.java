/*
 * Runs a set of parsed script statements, gating each on an optional dependency statement whose
 * query result must meet a condition. Independent statements run in the map's order. A statement
 * marked dependent never runs on its own and is only evaluated when another statement names it in
 * depends. checkDependency validates the dependency's type, condition, expected value and mode
 * before querying. Subclasses supply query, executeUpdate and executeInsert for a concrete store.
 * Statement failures are logged and left out of the count rather than thrown.
 */
package com.cyvotia.app471412.statement;

import com.cyvotia.app471412.core.LogService;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StatementExecutor 
{
	/**
	 * Executes all appropriate statements contained in the map.
	 * @param map Contains statements to execute.
	 * @return Number of statements executed successfully.
	 */
	public final int executeScripts(Map map)
	{		
		int scriptsExecuted = 0;

		// A LinkedHashMap keeps input order; a later statement with a repeated id replaces the
		// earlier one but keeps the earlier one's position.
		LinkedHashMap <String, ScriptStatement> hm = new LinkedHashMap <String, ScriptStatement>();

		// Put all non-dependencies in the hash map.
		for(Object o : map.values())
		{
			ScriptStatement statement = (ScriptStatement)o;
			if(!statement.isDependent()) 
			{
				hm.put(statement.getId(), statement);
			}
		}
		
		// Returns 0 when the map is empty or every statement is dependent.
		if(hm.size() <= 0) return 0;
		
		for(Object o : hm.values())
		{
			ScriptStatement statement = (ScriptStatement)o; 
			
			// Check to see if the script depends on another one.
			boolean execute = true;
			if(statement.getDepends() != null)
			{
				// Check and see if there is another statement that the script depends on.
				ScriptStatement dep = (ScriptStatement)map.get(statement.getDepends());
				if(dep != null)
				{
					// We know the dependency exists, let's perform the check.
					execute = this.checkDependency(dep);
				}
				else
				{
					// An unknown dependency id only warns; the statement still runs.
					LogService.getLogger().warn("Statement [" + statement.getBody() + "] with ID [" + statement.getId() + "] is said to depend on statement with ID [" + statement.getDepends() + "] but the latter could not be found.  The dependency will be ignored.");
				}
			}
			
			// If we don't execute...
			if(!execute)
			{
				LogService.getLogger().info("Script: [" + statement.getBody() + "] will not be executed due to a failed dependency.");
				continue;
			}
			
			LogService.getLogger().info("Executing script: [" + statement.getBody() + "].");
			
			ExecutionMode mode;
			// ExecutionMode.valueOf throws on a null or unknown mode; the catch below logs it and
			// the statement is not counted.
			try
			{
				// Parse the supplied mode.
				mode = ExecutionMode.valueOf(statement.getMode());
				
				// Figure out if this is a select, insert, or update.
				if(mode.equals(ExecutionMode.update))
				{
					// Execute update.
					this.executeUpdate(statement.getBody());
				}
				else if(mode.equals(ExecutionMode.insert))
				{
					// Execute insert.
					this.executeInsert(statement.getBody());
				}
				
				// Mode select matches neither branch above, yet it still reaches this point and is
				// counted although nothing ran.
				LogService.getLogger().info("Script: [" + statement.getBody() + "] executed OK.");
				
				// Increment number of scripts executed.
				scriptsExecuted++;
			}
			catch(Exception ex)
			{
				// An exception ends only this statement; the loop goes on with the next one.
				LogService.getLogger().error("Script error occurred on: " + statement.getBody() + ": " + ex.getMessage());
			}
		}
		
		// For example, with three independent statements where one fails its dependency and one
		// throws, the result is 1.
		return scriptsExecuted;
	}
			
	/**
	 * Returns true only when the dependency's select result meets its condition. Any invalid type,
	 * condition, value or mode returns false, so a misconfigured dependency blocks the statement
	 * that depends on it.
	 */
	private boolean checkDependency(ScriptStatement statement)
	{			
		if(!statement.isDependent())
		{
			// This is only a warning; the check goes on.
			LogService.getLogger().warn("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] should designate dependent=\"true\" in configuration");
		}
		
		boolean execute = false;
		String result = statement.getResult();
		
		// Get the value type.
		if(statement.getType() == null || named(ValueType.values(), statement.getType()) == null)
		{
			// The type must match a ValueType name exactly, so "Integer" is rejected.
			LogService.getLogger().error("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] does not designate a valid return type [" + joinNames(ValueType.values()) + "]. Statement will be ignored.");
			return false;
		}
		// valueOf cannot throw here, since named already found the name.
		ValueType type = ValueType.valueOf(statement.getType());
		
		// Get the condition.
		if(statement.getCondition() == null || named(Condition.values(), statement.getCondition()) == null)
		{
			LogService.getLogger().error("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] does not designate a valid condition [" + joinNames(Condition.values()) + "]. Statement will be ignored.");
			return false;
		}
		Condition condition = Condition.valueOf(statement.getCondition());
		
		// Verify that the return type and condition line up.
		try
		{
			// This pass only checks that the expected value parses and that the condition suits
			// the type. bool allows equal, exists and column_exists. integer allows the six
			// comparisons and needs a value Long.parseLong accepts, such as "5" but not "5.0". A
			// string type matches no case and passes.
			switch(type)
			{
			case bool:
				// parseBoolean never throws: any text other than "true", ignoring case, reads as
				// false.
				Boolean.parseBoolean(result);
				switch(condition)
				{
				case equal:
				case column_exists:
				case exists:
					break;
					
				default:
					LogService.getLogger().error("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
					return false;
				}
				break;
				
			case integer:
				Long.parseLong(result);
				switch(condition)
				{
				case equal:
				case greaterthan:
				case lessthan:
				case greaterthanequal:
				case lessthanequal:
				case notequal:
					break;
					
				default:
					LogService.getLogger().error("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
					return false;
				}
				break;
			}
		}
		catch(Exception ex)
		{
			// Reached when an integer type has a null or non-numeric expected value.
			LogService.getLogger().error("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] does not describe a valid return value [" + result + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
			return false;
		}
		
		// Get the mode.
		ExecutionMode executionMode;
		// A missing or unknown mode falls back to select with a warning.
		if(statement.getMode() == null)
		{
			LogService.getLogger().warn("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] does not designate a valid mode [" + joinNames(ExecutionMode.values()) + "].  Default mode [select] will be used.");
			executionMode = ExecutionMode.select;
		}
		else
		{
			executionMode = (ExecutionMode)named(ExecutionMode.values(), statement.getMode());
			if(executionMode == null)
			{
				LogService.getLogger().warn("Invalid statement mode [" + statement.getMode() + "] for dependent statement [" + statement.getBody() + "] with id [" + statement.getId() + "].   Default mode [select] will be used.");
				executionMode = ExecutionMode.select;
			}
		}
		
		// Validate against the mode.
		if(executionMode == ExecutionMode.update)
		{
			// Under update, only bool and integer pass; a string type is rejected.
			switch(type)
			{
			case bool:
			case integer:
				break;
				
			default:
				LogService.getLogger().error("Dependent script [" + statement.getBody() + "] with id [" + statement.getId() + "] does not designate a valid return type for mode [" + executionMode.name() + "]. Statement will be ignored.");
				return false;
			}
		}
					
		// Figure out dependency mode.
		switch(executionMode)
		{
		// Only select runs a query. An update or insert dependency matches no case, so execute
		// stays false and its dependents never run.
		case select:
			// Excuting the select.
			LogService.getLogger().info("Executing dependency script [" + statement.getBody() + "]");
			QueryResult queryResult = this.query(statement.getBody());
			try
			{
				// A string type matches no case here, so it returns false.
				switch(type)
				{
				case integer:
					long ires = 0;
					// Cannot throw here, since the value was parsed during validation.
					long cval = Long.parseLong(result);
					// No rows counts as 0: for example, condition equal with result "0" lets the
					// dependent run when the query returns nothing.
					if(queryResult.isValid()) ires = queryResult.readLong();
					
					switch(condition)
					{
					case equal:
						execute = ires == cval;
						break;
						
					case greaterthan:
						execute = ires > cval;
						break;
						
					case greaterthanequal:
						execute = ires >= cval;
						break;
						
					case lessthan:
						execute = ires < cval;
						break;
						
					case lessthanequal:
						execute = ires <= cval;
						break;
						
					case notequal:
						execute = ires != cval;
						break;
					}
					break;
					
				case bool:
					switch(condition)
					{
					case equal:
						if(queryResult.isValid())
							execute = queryResult.readBoolean() == Boolean.parseBoolean(result);
						else
							execute = Boolean.parseBoolean(result) == false;
						break;
						
					case exists:
						// Compares whether any row came back with the expected value; result
						// "false" lets the dependent run only when the query returns nothing.
						execute = queryResult.isValid() == Boolean.parseBoolean(result);
						break;
						
					case column_exists:
						execute = queryResult.hasColumn(statement.getColumnName()) == Boolean.parseBoolean(result);
						break;
					}
					break;
				}
			}
			finally
			{
				// The result is closed even when a read throws; exceptions from query or from
				// reads are not caught in this method and pass to its caller.
				if(queryResult != null) queryResult.close();
			}
			break;
		}
		
		return execute;
	}
	
	/**
	 * The caller closes the returned result.
	 */
	public abstract QueryResult query(String select);
	
	public abstract void executeUpdate(String update);
	
	public abstract void executeInsert(String insert);
	
	private static String joinNames(Enum [] a)
	{
		// For example, ValueType.values() yields "string,integer,bool".
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < a.length; i++)
		{
			if(i > 0) sb.append(",");
			sb.append(a[i].name());
		}
		return sb.toString();
	}
	
	/**
	 * The constant of that exact name, or null where valueOf would throw.
	 */
	private static Enum named(Enum [] a, String name)
	{
		// The comparison is case-sensitive, so "equal" matches and "Equal" gives null.
		for(int i = 0; i < a.length; i++)
		{
			if(a[i].name().equals(name)) return a[i];
		}
		return null;
	}
}
