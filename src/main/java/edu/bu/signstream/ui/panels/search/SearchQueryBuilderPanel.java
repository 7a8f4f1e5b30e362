/*
 * Hosts the query editor: one outermost logical group with no parent, shown in a scroll pane,
 * whose tree node serves as the root of the query. Loading a saved root rebuilds the group and the
 * scroll pane from scratch. updateQuery walks the editor tree, points every expression at a new
 * database and lets each rule refresh itself.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class SearchQueryBuilderPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane = null;
	private SearchGroup outerSearchGroup = null;
	private SearchTreeNode rootSearchTreeNode = null;
	private SS3Database database = null;

	//-------------------------------------------------
	public SearchQueryBuilderPanel(SS3Database database)
	{
		this.database = database;
		
		outerSearchGroup = new NonBinarySearchGroup(database, null);
		
		// This is the same object as the group's node, so edits made in the editor show up in the
		// root without copying.
		rootSearchTreeNode = outerSearchGroup.getSearchTreeNode();
		
		scrollPane = new JScrollPane(outerSearchGroup);
		// Simple scroll mode repaints the whole view on each scroll instead of copying the pixels
		// already shown.
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	//-------------------------------------------------
	public SearchQueryBuilderPanel(SearchTreeNode rootSearchTreeNode)
	{
	}
	//-------------------------------------------------
	public SearchTreeNode getRootSearchTreeNode()
	{
		return rootSearchTreeNode;
	}
	
	//-------------------------------------------------
	public void loadSavedSearchTreeNode(SearchTreeNode rootSearchTreeNode)
	{
		// The argument becomes the root as it is. It matches the group's node only if it is a
		// group node, because the group ignores anything else.
		this.rootSearchTreeNode = rootSearchTreeNode;
		
		outerSearchGroup = new NonBinarySearchGroup(database, null);
		outerSearchGroup.loadSavedSearchTreeNode(rootSearchTreeNode);
		
		scrollPane = new JScrollPane(outerSearchGroup);

		// The old scroll pane and group are discarded as a whole rather than updated.
		this.removeAll();
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);		

		revalidate();
		repaint();
	}
	//-------------------------------------------------
	public void updateQuery(SS3Database database)
	{
		this.database = database;
		
		updateSearchExpression(outerSearchGroup);
	}
	//-------------------------------------------------
	public SearchGroup getOuterSearchGroup()
	{
		return outerSearchGroup;
	}
	//-------------------------------------------------
	private void updateSearchExpression(SearchExpression expression)
	{
		// Each expression gets the new database before anything else happens to it, so a rule's
		// refresh already sees it; groups then recurse into their live child lists.
		expression.setDatabase(database);
		
		if (expression instanceof SearchRule)
		{
			SearchRule searchRule = (SearchRule)expression;
			searchRule.updateSearchRuleAndTreeNode();
		}
		else if (expression instanceof SearchGroup)
		{
			SearchGroup searchGroup = (SearchGroup)expression;
			ArrayList<SearchExpression> expressionsList = searchGroup.getAllExpressions();
			
			for (SearchExpression exp : expressionsList)
			{
				updateSearchExpression(exp);
			}
		}
	}
	
}
