package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.util.ArrayList;

import javax.swing.JButton;

/**
 * A search expression made of other expressions. Its tree node carries no rule data and has the
 * children's nodes as children.
 */
public abstract class SearchGroup extends SearchExpression
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shows and toggles the negation of the whole group.
	 */
	protected JButton negateGroupButton;

	//-------------------------------------------------
	public SearchGroup(SS3Database database, SearchGroup parentGroup)
	{
		super(database, parentGroup);
	}

	//-------------------------------------------------
	public abstract ArrayList<SearchExpression> getAllExpressions();

	//-------------------------------------------------
	public abstract void removeExpression(SearchExpression expression);

	//-------------------------------------------------
	protected abstract void clear();
}
