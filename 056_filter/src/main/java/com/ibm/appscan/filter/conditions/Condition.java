/*
 * Builds a tree of match conditions that is tested against a finding. isMatch runs the subclass's
 * own isMatch_ test first and then requires each child to match. Subclasses reach their ancestors
 * through getParent, which they use to borrow a list of trace signatures from getNodesToCheck.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums;

import java.util.ArrayList;

public abstract class Condition
{
	private ArrayList<Condition> m_children;
	private String m_value;
	private Condition m_parent;
	
	public Condition(String value, Condition parent)
	{
		m_children = new ArrayList<Condition>();
		m_value = value;
		m_parent = parent;
	}
	
	/**
	 * The child's parent link is also rewritten, so a child created with some other parent ends up
	 * linked to this node.
	 */
	public void addChildCondition(Condition c)
	{
		m_children.add(c);
		c.setParent(this);
	}
	
	public Condition addRegexCondition(String value)
	{
		RegexTraceNodeCondition c = new RegexTraceNodeCondition(value, this);
		addChildCondition(c);
		return c;
	}
	
	public void setParent(Condition c)
	{
		m_parent = c;
	}
	
	public Condition getParent()
	{
		return m_parent;
	}
	
	public ArrayList<Condition> getChildren()
	{
		return m_children;
	}
	
	/**
	 * Stops at the first failure: a false isMatch_ skips the children entirely, and a node with no
	 * children matches on its own test alone.
	 */
	public boolean isMatch(Finding f)
	{
		if(!isMatch_(f))
			return false;
		
		for(Condition child : m_children)
		{
			if(!child.isMatch(f))
				return false;
		}
		
		return true;
	}
	
	
	public String getValue()
	{
		return m_value;
	}
	
	public void setValue(String value)
	{
		m_value = value;
	}
	
	abstract protected boolean isMatch_(Finding f);
	abstract public FilterEnums.CONDITION_TYPE getConditionType();
	abstract public FilterEnums.CONDITION_MATCH_TYPE getMatchType();
	abstract protected ArrayList<String> getNodesToCheck(Finding f);
}
