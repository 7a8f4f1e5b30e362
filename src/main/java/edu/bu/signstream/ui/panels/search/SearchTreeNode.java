/*
 * Tree node for a search query. A rule node carries SearchExpressionData and no children; a group
 * node carries no data, has at least one child and uses the operator and the negation flag. The
 * editor panels keep these nodes in step with what the user builds, and the loaders rebuild panels
 * from a saved tree of them.
 */
package edu.bu.signstream.ui.panels.search;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/*
 * SearchTreeNode.java
 */
public class SearchTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;
	private SearchExpressionData data;
	private SearchOperator searchOperator;
	private boolean negateGroupFlag;

	//-------------------------------------------------
	public SearchTreeNode(SearchExpressionData data, SearchOperator searchOperator)
	{
		this.data = data;
		this.searchOperator = searchOperator;
		negateGroupFlag = false;
		
		// DefaultMutableTreeNode leaves children null until the first insert; creating the vector
		// here lets isRuleNode and isGroupNode call size() on a childless node.
		children = new Vector<TreeNode>();
	}
	//-------------------------------------------------
	public SearchExpressionData getData()
	{
		return data;
	}
	
	//-------------------------------------------------
	public void setData(SearchExpressionData data)
	{
		this.data = data;
	}
	
	//-------------------------------------------------
	public SearchOperator getSearchOperator()
	{
		return searchOperator;
	}

	//-------------------------------------------------
	public void setSearchOperator(SearchOperator searchOperator)
	{
		this.searchOperator = searchOperator;
	}
	
	//-------------------------------------------------
	public boolean isNegateGroup()
	{
		return negateGroupFlag;
	}
	//-------------------------------------------------
	public void setNegateGroupFlag(boolean negateGroupFlag)
	{
		this.negateGroupFlag = negateGroupFlag;
	}
	
	//-------------------------------------------------
	public boolean isRuleNode()
	{
		// For example, data set with 0 children is a rule, and null data with 2 children is a
		// group; null data with 0 children, or data plus children, is neither.
		return children.size() == 0 && data != null;
	}
	
	//-------------------------------------------------
	public boolean isGroupNode()
	{
		return children.size() != 0 && data == null;
	}
	
	//-------------------------------------------------
	public ArrayList<SearchTreeNode> getChildrenAsList()
	{
		ArrayList<SearchTreeNode> list = new ArrayList<SearchTreeNode>();
		
		Enumeration iter = children();
		
		while(iter.hasMoreElements())
		{
			// Any child that is not a SearchTreeNode throws ClassCastException here.
			list.add((SearchTreeNode)iter.nextElement());
		}
		
		return list;
	}
	
	//-------------------------------------------------
	@Override
	public void add(MutableTreeNode newChild)
	{
		// super.add removes newChild from any previous parent first, then inserts it as the last
		// child.
		super.add(newChild);
		newChild.setParent(this);
	}
	
	//-------------------------------------------------
	@Override
	public String toString()
	{
		// A fresh group prints as "AND null", because its data is null.
		return searchOperator+" "+data;
	}
}
