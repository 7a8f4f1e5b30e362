/*
 * Builds the Swing panel for a two-operand temporal search group and keeps its SearchTreeNode in
 * step with what is shown. The NOT button and the three operator radio buttons write the negation
 * flag and the operator straight into the node. The operands are held both in expressionsList and
 * in two holder panels. Operands may be rules, AND/OR groups or further temporal groups, and
 * loadSavedSearchTreeNode rebuilds them recursively from a saved tree through createExpression.
 * setOperands updates only the list and the panels, so each caller attaches or detaches the
 * operand nodes in the tree itself.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * A temporal group of two operands: the first matches WITH (overlapping), BEFORE or AFTER the
 * second within the same utterance. The group can be negated. Its tree node has no rule data and
 * the two operands' nodes as children, first operand first.
 */
public class BinarySearchGroup extends SearchGroup implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds exactly two operands once createUI has run, index 0 the first and index 1 the second;
	 * removeExpression relies on that.
	 */
	private ArrayList<SearchExpression> expressionsList = null;

	private JPanel operatorPanel;
	private JRadioButton withButton;
	private JRadioButton beforeButton;
	private JRadioButton afterButton;

	private JPanel firstOperandPanel;
	private JPanel secondOperandPanel;

	/**
	 * Action command codes, sent as strings and parsed back in actionPerformed, so they must stay
	 * distinct.
	 */
	private final int REMOVE = 0;
	private final int NEGATE_GROUP = 10;
	private final int WITH = 20;
	private final int BEFORE = 30;
	private final int AFTER = 40;

	/**
	 * The negate button's text doubles as the negation state: actionPerformed compares it with
	 * this label, so the two labels must differ.
	 */
	private final String origGroupButtonLabel = "";
	private final String negateGroupButtonLabel = "NOT";

	//-------------------------------------------------
	public BinarySearchGroup(SS3Database database, SearchGroup parentGroup)
	{
		super(database, parentGroup);

		expressionsList = new ArrayList<SearchExpression>();

		// Starts with no rule data and the WITH operator, matching the preselected radio button;
		// createUI adds the two operand nodes.
		searchTreeNode = new SearchTreeNode(null, SearchOperator.WITH);

		createUI();
	}

	//-------------------------------------------------
	public void createUI()
	{
		Color backgroundColor = new Color(120, 170, 220);
		Color parentColor = null;
		if (parentGroup != null)
		{
			parentColor = parentGroup.getBackground();
		}
		else
		{
			// A root group has no parent to remove it from, so its remove button is disabled.
			removeButton.setEnabled(false);
		}
		// Darkening only when the parent has exactly the base color makes nesting alternate. A
		// temporal group is the base blue, one inside it is darker, and one inside that is the
		// base blue again, because its parent's darker color no longer equals the base.
		if ((parentColor != null) && parentColor.equals(backgroundColor))
		{
			backgroundColor = backgroundColor.darker();
		}

		setBackground(backgroundColor);
		setOpaque(true);
		Border panelBorder = BorderFactory.createLineBorder(backgroundColor, 2);
		setBorder(panelBorder);

		removeButton.addActionListener(this);
		removeButton.setActionCommand(REMOVE + "");

		operatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			negateGroupButton = new JButton(origGroupButtonLabel);
			negateGroupButton.addActionListener(this);
			negateGroupButton.setActionCommand(NEGATE_GROUP + "");

			withButton = new JRadioButton(SearchOperator.WITH.toString());
			withButton.setSelected(true);
			withButton.addActionListener(this);
			withButton.setActionCommand(WITH + "");
			beforeButton = new JRadioButton(SearchOperator.BEFORE.toString());
			beforeButton.addActionListener(this);
			beforeButton.setActionCommand(BEFORE + "");
			afterButton = new JRadioButton(SearchOperator.AFTER.toString());
			afterButton.addActionListener(this);
			afterButton.setActionCommand(AFTER + "");

			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(withButton);
			buttonGroup.add(beforeButton);
			buttonGroup.add(afterButton);

			operatorPanel.add(negateGroupButton);
			operatorPanel.add(withButton);
			operatorPanel.add(beforeButton);
			operatorPanel.add(afterButton);
			operatorPanel.setBackground(backgroundColor);
			operatorPanel.setOpaque(true);
		}

		firstOperandPanel = new JPanel(new BorderLayout());
		firstOperandPanel.setOpaque(false);
		secondOperandPanel = new JPanel(new BorderLayout());
		secondOperandPanel.setOpaque(false);

		// setOperands touches only the list and the panels, so the operand nodes are attached to
		// this group's node separately, first operand first.
		setOperands(new SearchRule(database, this), new SearchRule(database, this));
		searchTreeNode.add(expressionsList.get(0).getSearchTreeNode());
		searchTreeNode.add(expressionsList.get(1).getSearchTreeNode());

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		removeButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		leftPanel.add(removeButton);
		leftPanel.setOpaque(false);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		operatorPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		firstOperandPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		secondOperandPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		rightPanel.add(firstOperandPanel);
		rightPanel.add(operatorPanel);
		rightPanel.add(secondOperandPanel);
		rightPanel.setOpaque(false);
		rightPanel.setBorder(BorderFactory.createLineBorder(backgroundColor, 10));

		setLayout(new BorderLayout());
		add(leftPanel, BorderLayout.WEST);
		add(rightPanel, BorderLayout.CENTER);
	}

	//-------------------------------------------------
	private void setOperands(SearchExpression first, SearchExpression second)
	{
		// Clearing first keeps the list at exactly two entries, and each holder is emptied so it
		// shows only its new operand.
		expressionsList.clear();
		expressionsList.add(first);
		expressionsList.add(second);

		firstOperandPanel.removeAll();
		firstOperandPanel.add(first, BorderLayout.CENTER);
		secondOperandPanel.removeAll();
		secondOperandPanel.add(second, BorderLayout.CENTER);
	}

	//-------------------------------------------------
	/**
	 * Adopts a saved temporal group node and builds a panel for each of its first two children.
	 */
	public void loadSavedSearchTreeNode(SearchTreeNode savedSearchTreeNode)
	{
		// Null or non-group nodes are ignored, leaving the current operands in place.
		if ((savedSearchTreeNode == null) || !savedSearchTreeNode.isGroupNode())
		{
			return;
		}

		ArrayList<SearchTreeNode> children = savedSearchTreeNode.getChildrenAsList();
		SearchExpression first = createExpression(children.get(0));
		// A saved node with fewer than two children, or with a child of a kind createExpression
		// cannot build, is rejected before anything changes. Children past the second are ignored.
		SearchExpression second = children.size() > 1 ? createExpression(children.get(1)) : null;
		if (first == null || second == null)
		{
			return;
		}

		// The saved node is adopted as it is, so its children stay attached rather than being
		// re-added as in createUI.
		searchTreeNode = savedSearchTreeNode;

		negateGroupButton.setText(searchTreeNode.isNegateGroup() ? negateGroupButtonLabel : origGroupButtonLabel);

		// Setting a radio button from code fires no action event, so the node's operator is not
		// rewritten by these calls. Any operator other than BEFORE or AFTER falls back to WITH and
		// is written back, so the node and the buttons agree.
		SearchOperator savedOperator = searchTreeNode.getSearchOperator();
		if (SearchOperator.BEFORE.equals(savedOperator))
		{
			beforeButton.setSelected(true);
		}
		else if (SearchOperator.AFTER.equals(savedOperator))
		{
			afterButton.setSelected(true);
		}
		else
		{
			withButton.setSelected(true);
			searchTreeNode.setSearchOperator(SearchOperator.WITH);
		}

		setOperands(first, second);

		revalidate();
		repaint();
	}

	//-------------------------------------------------
	private SearchExpression createExpression(SearchTreeNode node)
	{
		SearchExpression expression = null;

		// Rules become a SearchRule, AND/OR groups a NonBinarySearchGroup and temporal groups a
		// nested BinarySearchGroup, each with this group as parent. Any other node yields null.
		if (node.isRuleNode())
		{
			expression = new SearchRule(database, this);
		}
		else if (node.isGroupNode())
		{
			switch (node.getSearchOperator())
			{
				case AND:
				case OR:
					expression = new NonBinarySearchGroup(database, this);
					break;
				case WITH:
				case BEFORE:
				case AFTER:
					expression = new BinarySearchGroup(database, this);
					break;
			}
		}

		if (expression != null)
		{
			expression.loadSavedSearchTreeNode(node);
		}
		return expression;
	}

	//-------------------------------------------------
	public ArrayList<SearchExpression> getAllExpressions()
	{
		return expressionsList;
	}

	//-------------------------------------------------
	/**
	 * A temporal group always keeps two operands: a removed operand is replaced by a new rule.
	 */
	public void removeExpression(SearchExpression expression)
	{
		int index = expressionsList.indexOf(expression);
		if (index < 0)
		{
			return;
		}

		SearchRule searchRule = new SearchRule(database, this);
		// The node may already be gone, because REMOVE in a child detaches its node from this
		// group's node before calling here.
		if (searchTreeNode.isNodeChild(expression.getSearchTreeNode()))
		{
			searchTreeNode.remove(expression.getSearchTreeNode());
		}
		// Inserting at the old index, capped at the child count, keeps the order. Removing the
		// first of two leaves one child and the new rule goes in at 0; removing the second puts
		// the new rule in at 1.
		searchTreeNode.insert(searchRule.getSearchTreeNode(), Math.min(index, searchTreeNode.getChildCount()));

		if (index == 0)
		{
			setOperands(searchRule, expressionsList.get(1));
		}
		else
		{
			setOperands(expressionsList.get(0), searchRule);
		}

		revalidate();
		repaint();
	}

	//-------------------------------------------------
	protected void clear()
	{
		// Resets the node and the buttons to the state the constructor builds: no data, WITH, not
		// negated, and two fresh rules.
		searchTreeNode.removeAllChildren();
		searchTreeNode.setData(null);
		searchTreeNode.setSearchOperator(SearchOperator.WITH);
		searchTreeNode.setNegateGroupFlag(false);
		negateGroupButton.setText(origGroupButtonLabel);
		withButton.setSelected(true);

		setOperands(new SearchRule(database, this), new SearchRule(database, this));
		searchTreeNode.add(expressionsList.get(0).getSearchTreeNode());
		searchTreeNode.add(expressionsList.get(1).getSearchTreeNode());

		revalidate();
		repaint();
	}

	//-------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		int action = Integer.parseInt(e.getActionCommand());

		switch (action)
		{
			case REMOVE:
				// Detaches this node from the parent's tree, then has the parent drop the panel.
				// The root's remove button is disabled, so parentGroup is set whenever this runs.
				parentGroup.getSearchTreeNode().remove(searchTreeNode);
				parentGroup.removeExpression(this);
				break;
			case NEGATE_GROUP:
				// The button text and the node's negate flag are toggled together.
				if (negateGroupButton.getText().equals(origGroupButtonLabel))
				{
					negateGroupButton.setText(negateGroupButtonLabel);
					searchTreeNode.setNegateGroupFlag(true);
				}
				else
				{
					negateGroupButton.setText(origGroupButtonLabel);
					searchTreeNode.setNegateGroupFlag(false);
				}
				break;
			// Choosing an operator writes it straight into the node, which is where the search
			// engine reads it from.
			case WITH:
				searchTreeNode.setSearchOperator(SearchOperator.WITH);
				break;
			case BEFORE:
				searchTreeNode.setSearchOperator(SearchOperator.BEFORE);
				break;
			case AFTER:
				searchTreeNode.setSearchOperator(SearchOperator.AFTER);
				break;
		}
	}
}
