/*
 * Common base for every element of the query editor. It keeps the database, the enclosing group
 * and the tree node describing the expression, and it builds the remove button. Subclasses lay
 * themselves out in createUI and set searchTreeNode, which this constructor leaves null.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class SearchExpression extends JPanel
{

	private static final long serialVersionUID = 1L;

	protected JButton removeButton;

	/**
	 * Null for the outermost group, as SearchQueryBuilderPanel creates it.
	 */
	protected SearchGroup parentGroup;
	protected SearchTreeNode searchTreeNode;
	protected SS3Database database;

	//-------------------------------------------------
	public SearchExpression(SS3Database database, SearchGroup parentGroup)
	{
		setDatabase(database);
		
		this.parentGroup = parentGroup;
		
		String minusFilePath = "icons/minus.gif";
		
		ImageIcon icon = SSResources.icon(minusFilePath);
		
		// If the icon file cannot be loaded, a text button and a console message take its place
		// instead.
		if (icon != null)
		{
			removeButton = new JButton(icon);
		}
		else
		{
			removeButton = new JButton("-");
			
			System.out.println("File '"+minusFilePath+"' was not found");
		}
	}

	//-------------------------------------------------
	public SearchGroup getParentGroup()
	{
		return parentGroup;
	}

	//-------------------------------------------------
	public SearchTreeNode getSearchTreeNode()
	{
		return searchTreeNode;
	}

	//-------------------------------------------------
	public SS3Database getDatabase()
	{
		return database;
	}

	//-------------------------------------------------
	public void setDatabase(SS3Database database)
	{
		this.database = database;
	}

	//-------------------------------------------------
	public abstract void createUI();

	//-------------------------------------------------
	public abstract void loadSavedSearchTreeNode(SearchTreeNode savedSearchTreeNode);
}
