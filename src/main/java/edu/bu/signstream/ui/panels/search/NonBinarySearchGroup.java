/*
 * Builds and edits one logical group of a search query: a panel whose children are combined with
 * AND or OR and can be negated as a whole. Each child is a rule, another logical group or a
 * temporal group. Each child is held in three places that must stay in step: expressionsList,
 * expressionsPanel and the children of searchTreeNode. Buttons report to actionPerformed, which
 * decodes an integer command and updates the tree node and the panels. loadSavedSearchTreeNode
 * rebuilds the whole subtree of panels from a saved node, recursing through each child's own
 * loader.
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
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.tree.TreeNode;

public class NonBinarySearchGroup extends SearchGroup implements ActionListener
{

	private static final long serialVersionUID = 1L;
	
	private ArrayList<SearchExpression> expressionsList = null;

	private JPanel leftPanel;
	private JPanel rightPanel;

	private JPanel operatorPanel;
	private JRadioButton andButton;
	private JRadioButton orButton;

	private JPanel expressionsPanel;

	private JPanel addButtonPanel;
	
	private JButton addRuleButton;
	private JButton addNonBinaryGroupButton;
	private JButton addBinaryGroupButton;
	
	/**
	 * Action command codes. Each is sent as its decimal string, so ADD_RULE 40 becomes "40", and
	 * actionPerformed turns it back into an int, which means the values must stay distinct.
	 */
	private final int REMOVE = 0;

	private final int NEGATE_GROUP = 10;

	private final int AND = 20;
	private final int OR = 30;

	private final int ADD_RULE = 40;
	private final int ADD_NONBINARY = 50;
	private final int ADD_BINARY = 60;
	
	
	/**
	 * The negate button's text is the group's only UI record of negation; actionPerformed compares
	 * it against these two labels to decide which way to toggle.
	 */
	private final String origGroupButtonLabel = "";
	private final String negateGroupButtonLabel = "NOT";

	private final String andRadioLabel = SearchOperator.AND.toString();
	private final String orRadioLabel = SearchOperator.OR.toString();
	
	private final String addRuleLabel = "Add Rule";
	private final String addNonBinaryGroupLabel = "Add Logical Group (AND, OR)";
	private final String addBinaryGroupLabel = "Add Temporal Group (WITH, BEFORE, AFTER)"; 

	//-------------------------------------------------
	public NonBinarySearchGroup(SS3Database database, SearchGroup parentGroup)
	{
		super(database, parentGroup);

		// The list and the tree node must exist before createUI, because createUI calls
		// addSearchRule, which adds to both.
		expressionsList = new ArrayList<SearchExpression>();
		
		// A fresh group starts with no data and AND, matching the AND radio button that createUI
		// selects.
		searchTreeNode = new SearchTreeNode(null, SearchOperator.AND);
		
		createUI();
	}

	//-------------------------------------------------
	public void createUI()
	{
		int panelBorderWidth = 2;
		
		Color backgroundColor = Color.ORANGE.darker();
		Color parentColor = null;
		if (parentGroup != null)
		{
			parentColor = parentGroup.getBackground();
		}
		else
		{
			// The root group has no parent to be removed from, and the REMOVE case dereferences
			// parentGroup, so the root's button is disabled.
			removeButton.setEnabled(false);
		}

		// Nested groups alternate colour against their parent. A root is dark orange; its child
		// group sees an orange parent and turns dark yellow; a grandchild sees yellow and goes
		// back to orange.
		if ((parentColor != null) && parentColor.equals(backgroundColor))
		{
			backgroundColor = Color.YELLOW.darker();
		}

		setBackground(backgroundColor);
		setOpaque(true);
		
		Border panelBorder = BorderFactory.createLineBorder(backgroundColor, panelBorderWidth); 
		setBorder(panelBorder);
		
		removeButton.addActionListener(this);
		removeButton.setActionCommand(REMOVE+"");

		
		operatorPanel = new JPanel();
		operatorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		{
			negateGroupButton = new JButton(origGroupButtonLabel);
			negateGroupButton.addActionListener(this);
			negateGroupButton.setActionCommand(NEGATE_GROUP+"");
			andButton = new JRadioButton(andRadioLabel);
			andButton.setSelected(true);
			andButton.addActionListener(this);
			andButton.setActionCommand(AND+"");
			orButton = new JRadioButton(orRadioLabel); 
			orButton.addActionListener(this);
			orButton.setActionCommand(OR+"");

			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(andButton);
			buttonGroup.add(orButton);
	
			operatorPanel.add(negateGroupButton);
			operatorPanel.add(andButton);
			operatorPanel.add(orButton);
	
			operatorPanel.setBackground(backgroundColor);
			operatorPanel.setOpaque(true);
		}

		expressionsPanel = new JPanel();
		expressionsPanel.setLayout(new BoxLayout(expressionsPanel, BoxLayout.Y_AXIS));
		expressionsPanel.setOpaque(false);
		
		// Every new group starts with one empty rule. expressionsPanel must already exist here,
		// because addExpression adds to it.
		addSearchRule();

		addButtonPanel = new JPanel();
		addButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		{
			addRuleButton = new JButton(addRuleLabel);
			addRuleButton.addActionListener(this);
			addRuleButton.setActionCommand(ADD_RULE+"");
			addNonBinaryGroupButton = new JButton(addNonBinaryGroupLabel);
			addNonBinaryGroupButton.addActionListener(this);
			addNonBinaryGroupButton.setActionCommand(ADD_NONBINARY+"");
			addBinaryGroupButton = new JButton(addBinaryGroupLabel);
			addBinaryGroupButton.addActionListener(this);
			addBinaryGroupButton.setActionCommand(ADD_BINARY+"");
			
			addButtonPanel.add(addRuleButton);
			addButtonPanel.add(addNonBinaryGroupButton);
			addButtonPanel.add(addBinaryGroupButton);

			addButtonPanel.setBackground(backgroundColor);
			addButtonPanel.setOpaque(true);
		}
		
		leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		{
			removeButton.setAlignmentX(Component.LEFT_ALIGNMENT);

			leftPanel.add(removeButton);
			leftPanel.setOpaque(false);
		}

		rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		{
			operatorPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			operatorPanel.setAlignmentY(Component.TOP_ALIGNMENT);

			rightPanel.add(operatorPanel);

			expressionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			expressionsPanel.setAlignmentY(Component.TOP_ALIGNMENT);

			rightPanel.add(expressionsPanel);

			addButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			addButtonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
			
			rightPanel.add(addButtonPanel);
			
			rightPanel.setOpaque(false);
			Border rightPanelborder = BorderFactory.createLineBorder(backgroundColor, 10); 
			rightPanel.setBorder(rightPanelborder);
		}

		setLayout(new BorderLayout());
		add(leftPanel, BorderLayout.WEST);
		add(rightPanel, BorderLayout.CENTER);
	}
	//-------------------------------------------------
	public void loadSavedSearchTreeNode(SearchTreeNode savedSearchTreeNode)
	{
		// Only a group node is loaded, meaning null data and at least one child. Anything else
		// leaves the default rule and the fresh node in place.
		if ((savedSearchTreeNode != null) &&
			savedSearchTreeNode.isGroupNode())
		{
			// From here on this panel edits the saved node itself, so the default rule's tree
			// node, which hangs on the discarded node, needs no detaching.
			searchTreeNode = savedSearchTreeNode;
			
			String origGroupButtonText = origGroupButtonLabel;
			
			boolean negateGroupFlag = searchTreeNode.isNegateGroup();
			
			if (negateGroupFlag)
			{
				origGroupButtonText = negateGroupButtonLabel;
			}
	
			negateGroupButton.setText(origGroupButtonText);
			
			SearchOperator savedOperator = searchTreeNode.getSearchOperator();

			// An operator other than AND or OR leaves the radio buttons as they are.
			if (savedOperator.equals(SearchOperator.AND))
			{
				andButton.setSelected(true);
			}
			else if (savedOperator.equals(SearchOperator.OR))
			{
				orButton.setSelected(true);
			}
	
			// Drop the default rule that createUI() added
			ArrayList<SearchExpression> expressions = getAllExpressions();
			int numberOfExpressions = expressions.size();
			
			// At this point exactly one expression is the default rule that createUI added; only
			// the list and the panel need it removed.
			if (numberOfExpressions == 1)
			{
				SearchExpression expression = expressions.get(0);
				
				removeExpression(expression);
			}
			
			// The saved children are already under searchTreeNode, so only panels are built for
			// them; addExpression does not touch the tree node.
			Enumeration<TreeNode> iter = savedSearchTreeNode.children();
			
			while (iter.hasMoreElements())
			{
				SearchTreeNode child = (SearchTreeNode)iter.nextElement();

				SearchExpression expression = null;
				
				// A child group's panel type follows its operator: AND or OR get a logical group,
				// and WITH, BEFORE or AFTER get a temporal one.
				if (child.isGroupNode())
				{
					SearchOperator childOperator = child.getSearchOperator();
					
					switch (childOperator)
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
				else if (child.isRuleNode())
				{
					expression = new SearchRule(database, this);
				}

				if (expression != null)
				{
					// Each child loads its own subtree, and this recurses down through nested
					// groups.
					expression.loadSavedSearchTreeNode(child);
				}
				
				// A child that is neither a rule nor a group leaves expression null, and
				// addExpression ignores null.
				addExpression(expression);
			}
		}
	}
	
	//-------------------------------------------------
	public ArrayList<SearchExpression> getAllExpressions()
	{
		// Returns the live list, not a copy, so changes made by callers act on this group.
		return expressionsList;
	}
	
	//-------------------------------------------------
	public void addSearchRule()
	{
		// Each add method keeps the three stores in step: the child's node goes under this node,
		// the child into the list, and its panel into expressionsPanel. None of them revalidates;
		// actionPerformed does that after calling them.
		SearchRule searchRule = new SearchRule(database, this);
		searchTreeNode.add(searchRule.getSearchTreeNode());
		addExpression(searchRule);
	}
	//-------------------------------------------------
	public void addBinarySearchGroup()
	{
		BinarySearchGroup binarySearchGroup = new BinarySearchGroup(database, this);
		searchTreeNode.add(binarySearchGroup.getSearchTreeNode());
		addExpression(binarySearchGroup);
	}
	//-------------------------------------------------
	public void addNonBinarySearchGroup()
	{
		NonBinarySearchGroup nonBinarySearchGroup = new NonBinarySearchGroup(database, this);
		searchTreeNode.add(nonBinarySearchGroup.getSearchTreeNode());
		addExpression(nonBinarySearchGroup);
	}
	//-------------------------------------------------
	private void addExpression(SearchExpression expression)
	{
		// Null arrives from loadSavedSearchTreeNode when a saved child is neither a rule nor a
		// group.
		if (expression == null)
		{
			return;
		}
		
		expressionsList.add(expression);
		
		expression.setAlignmentX(Component.LEFT_ALIGNMENT);
		expression.setAlignmentY(Component.TOP_ALIGNMENT);

		expressionsPanel.add(expression);
	}

	//-------------------------------------------------
	protected void clear()
	{
		// Resets to a single fresh rule under the AND operator, with the radio button set to
		// match.
		expressionsList.clear();
		
		searchTreeNode.removeAllChildren();
		// With data null and the new rule added below as a child, the node still counts as a group
		// node.
		searchTreeNode.setData(null);
		searchTreeNode.setSearchOperator(SearchOperator.AND);
		andButton.setSelected(true);
		
		expressionsPanel.removeAll();
		
		addSearchRule();
		
		revalidate();
		repaint();
	}
	//-------------------------------------------------
	//-------------------------------------------------
	public void removeExpression(SearchExpression expression)
	{
		if (expression == null)
		{
			return;
		}

		// Touches only the list and the panel. The caller must detach the tree node itself, as the
		// REMOVE case does before calling this on its parent.
		expressionsList.remove(expression);
		
		expressionsPanel.remove(expression);
		
		revalidate();
		repaint();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		
		// Commands are the constants' strings set in createUI; for example "20" parses to AND.
		int action = Integer.parseInt(command);
		
		switch(action)
		{
			case REMOVE:
				// The tree node is detached first, then the parent drops this panel. parentGroup
				// is non-null here because the root's remove button is disabled.
				parentGroup.getSearchTreeNode().remove(searchTreeNode);
				parentGroup.removeExpression(this);
				break;
			case NEGATE_GROUP:
				// Negation state is read back from the button text. The original label switches to
				// NOT and sets the flag; any other text switches back and clears it.
				String text = negateGroupButton.getText();
				if (text.equals(origGroupButtonLabel))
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
			case AND:
				// The radio buttons share a ButtonGroup, so only the chosen operator is written to
				// the node.
				searchTreeNode.setSearchOperator(SearchOperator.AND);
				break;
			case OR:
				searchTreeNode.setSearchOperator(SearchOperator.OR);
				break;
			case ADD_RULE:
				// Adding a child changes the group's size, so the layout is redone and the group
				// repainted.
				addSearchRule();
				revalidate();
				repaint();
				break;
			case ADD_NONBINARY:
				addNonBinarySearchGroup();			
				revalidate();
				repaint();
				repaint();
				break;
			case ADD_BINARY:
				addBinarySearchGroup();
				revalidate();
				repaint();
				repaint();
		}
	}
}
