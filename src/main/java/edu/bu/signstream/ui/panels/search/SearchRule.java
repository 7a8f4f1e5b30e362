/*
 * Edits one search condition as a row of Swing controls that mirror the SearchExpressionData kept
 * in this rule's tree node. Data moves both ways: fillChoices builds the participant and field
 * lists from the database and coding scheme, showData copies the node's data into the controls,
 * and updateData copies the controls back into the node. While the loading flag is set, listener
 * events return early, so filling and showing never write half-built controls into the data. Every
 * control reaches updateData, either through actionPerformed or through the text field's document
 * listener. Adopting a saved node or refreshing for a new database repeats fill, show and update
 * in that order.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One condition on the annotations of an utterance: a participant, a field and a value, each of
 * which can be "any" or negated, with the rule as a whole or its field and value together also
 * negatable. The values are kept in the SearchExpressionData of this rule's tree node.
 */
public class SearchRule extends SearchExpression implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Which part of a matching annotation is compared by a temporal group.
	 */
	public static final String FRAME_WHOLE_EVENT = "Whole Event";
	public static final String FRAME_START = "Start Frame";
	public static final String FRAME_END = "End Frame";

	/**
	 * The "any" entries and the text entry are shown with a null id. For participant and field,
	 * updateData reads a null id as "any". For value, "any" and text are told apart by index,
	 * because both have a null id.
	 */
	private static final String ANY_PARTICIPANT = "Any Participant";
	private static final String ANY_FIELD = "Any Field";
	private static final String ANY_VALUE = "Any Value";
	private static final String TEXT_VALUE = "Text:";

	private static final String NOT_LABEL = "NOT";

	/**
	 * These numbers are used as action command strings and read back with Integer.parseInt in
	 * actionPerformed, so every control that reports here needs one of them set.
	 */
	private final int REMOVE = 0;
	private final int CHANGE = 10;
	private final int FIELD_CHANGE = 20;

	private JToggleButton negateRuleButton;
	private JToggleButton negateParticipantButton;
	private JComboBox<Choice> participantComboBox;
	private JToggleButton negateFieldAndValueButton;
	private JToggleButton negateFieldButton;
	private JComboBox<Choice> fieldComboBox;
	private JToggleButton negateValueButton;
	private JComboBox<Choice> valueComboBox;
	private JTextField valueTextField;
	private JCheckBox exactWordCheckBox;
	private JCheckBox matchCaseCheckBox;
	private JComboBox<String> frameSearchByComboBox;

	/**
	 * Set while the controls are filled from the data, so their listeners do not write back.
	 */
	private boolean loading = false;

	//-------------------------------------------------
	public SearchRule(SS3Database database, SearchGroup parentGroup)
	{
		super(database, parentGroup);

		// A new rule matches anything at first: any participant, any field, any value, compared
		// over the whole event, and marked valid.
		SearchExpressionData data = new SearchExpressionData();
		data.setAnyParticipant(true);
		data.setAnyField(true);
		data.setAnyValue(true);
		data.setFrameSearchBy(FRAME_WHOLE_EVENT);
		data.setValidDataFlag(true);

		// The node is built before createUI because fillChoices and showData, called from there,
		// read its data.
		searchTreeNode = new SearchTreeNode(data, null);

		createUI();
	}

	//-------------------------------------------------
	public void createUI()
	{
		Color backgroundColor = new Color(230, 230, 230);
		setBackground(backgroundColor);
		setOpaque(true);
		setBorder(BorderFactory.createLineBorder(backgroundColor.darker(), 1));
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

		// Every one of the five negate buttons reports CHANGE, so toggling one only rewrites the
		// data.
		removeButton.addActionListener(this);
		removeButton.setActionCommand(REMOVE + "");
		// The two operands of a temporal group cannot be removed on their own.
		if (parentGroup == null || parentGroup instanceof BinarySearchGroup)
		{
			removeButton.setEnabled(false);
		}

		negateRuleButton = createNegateButton("Negate the whole rule");
		negateParticipantButton = createNegateButton("Any participant but this one");
		negateFieldAndValueButton = createNegateButton("No annotation in this field with this value");
		negateFieldButton = createNegateButton("Any field but this one");
		negateValueButton = createNegateButton("Any value but this one");

		participantComboBox = new JComboBox<Choice>();
		participantComboBox.addActionListener(this);
		participantComboBox.setActionCommand(CHANGE + "");

		fieldComboBox = new JComboBox<Choice>();
		fieldComboBox.addActionListener(this);
		// Only the field box reports FIELD_CHANGE, because choosing a new field needs a new value
		// list.
		fieldComboBox.setActionCommand(FIELD_CHANGE + "");

		valueComboBox = new JComboBox<Choice>();
		valueComboBox.addActionListener(this);
		valueComboBox.setActionCommand(CHANGE + "");

		valueTextField = new JTextField(12);
		// Each insert or removal in the text runs updateData, so the stored text and the valid
		// flag follow every keystroke. Calls made while loading return at once.
		valueTextField.getDocument().addDocumentListener(new DocumentListener()
			{
				@Override
				public void insertUpdate(DocumentEvent e)
				{
					updateData();
				}

				@Override
				public void removeUpdate(DocumentEvent e)
				{
					updateData();
				}

				@Override
				public void changedUpdate(DocumentEvent e)
				{
					updateData();
				}
			});

		exactWordCheckBox = new JCheckBox("Exact word");
		exactWordCheckBox.setOpaque(false);
		exactWordCheckBox.addActionListener(this);
		exactWordCheckBox.setActionCommand(CHANGE + "");
		matchCaseCheckBox = new JCheckBox("Match case");
		matchCaseCheckBox.setOpaque(false);
		matchCaseCheckBox.addActionListener(this);
		matchCaseCheckBox.setActionCommand(CHANGE + "");

		frameSearchByComboBox = new JComboBox<String>(new String[] { FRAME_WHOLE_EVENT, FRAME_START, FRAME_END });
		frameSearchByComboBox.addActionListener(this);
		frameSearchByComboBox.setActionCommand(CHANGE + "");

		add(removeButton);
		add(negateRuleButton);
		add(new JLabel("Participant:"));
		add(negateParticipantButton);
		add(participantComboBox);
		add(negateFieldAndValueButton);
		add(new JLabel("Field:"));
		add(negateFieldButton);
		add(fieldComboBox);
		add(new JLabel("Value:"));
		add(negateValueButton);
		add(valueComboBox);
		add(valueTextField);
		add(exactWordCheckBox);
		add(matchCaseCheckBox);
		add(new JLabel("Compare:"));
		add(frameSearchByComboBox);

		// fillChoices must run before showData, since showData looks up the saved ids among the
		// choices fillChoices builds.
		fillChoices();
		showData();
	}

	//-------------------------------------------------
	private JToggleButton createNegateButton(String toolTip)
	{
		JToggleButton button = new JToggleButton(NOT_LABEL);
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(1, 3, 1, 3));
		button.addActionListener(this);
		button.setActionCommand(CHANGE + "");
		return button;
	}

	//-------------------------------------------------
	/**
	 * Adopts a saved rule node: the node stays where it is in the saved tree and this panel shows
	 * and edits its data.
	 */
	public void loadSavedSearchTreeNode(SearchTreeNode savedSearchTreeNode)
	{
		// Only rule nodes are adopted. A null node or a group node leaves the panel on its current
		// node unchanged.
		if (savedSearchTreeNode == null || !savedSearchTreeNode.isRuleNode())
		{
			return;
		}

		searchTreeNode = savedSearchTreeNode;

		// The closing updateData writes back the ids of the matched choices. For example, a saved
		// field id "abc" matched case-insensitively to a choice with id "ABC" is then stored as
		// "ABC".
		fillChoices();
		showData();
		updateData();
	}

	//-------------------------------------------------
	/**
	 * Refills the participant, field and value choices from the current database, keeping the
	 * chosen ones selected by id, and writes the result back into the tree node.
	 */
	public void updateSearchRuleAndTreeNode()
	{
		fillChoices();
		showData();
		updateData();
	}

	//-------------------------------------------------
	private SearchExpressionData getData()
	{
		return searchTreeNode.getData();
	}

	//-------------------------------------------------
	private SS3CodingScheme getCodingScheme()
	{
		// The database's own coding scheme is preferred. The default scheme from the collection is
		// used when there is no database, or when the database has no scheme.
		SS3CodingScheme scheme = null;
		if (database != null)
		{
			scheme = database.getSS3CodingScheme();
		}
		if (scheme == null)
		{
			scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		}
		return scheme;
	}

	//-------------------------------------------------
	private void fillChoices()
	{
		// removeAllItems and addItem fire action events on the combo boxes. Without this flag
		// those events would reach updateData and overwrite the saved selection with "any".
		loading = true;

		SearchExpressionData data = getData();

		participantComboBox.removeAllItems();
		// Index 0 of each box is always the "any" entry. showData, enableControls and updateData
		// all rely on this.
		participantComboBox.addItem(new Choice(null, ANY_PARTICIPANT));
		if (database != null && database.getSelectedParticipants() != null)
		{
			for (SS3Participant participant : database.getSelectedParticipants())
			{
				participantComboBox.addItem(new Choice(participant.getId(), participant.getLabel()));
			}
		}
		// A saved participant the database does not hold is kept as a choice of its own.
		if (!data.isAnyParticipant() && data.getParticipantID() != null &&
				findChoice(participantComboBox, data.getParticipantID()) == null)
		{
			participantComboBox.addItem(new Choice(data.getParticipantID(), data.getParticipantName()));
		}

		fieldComboBox.removeAllItems();
		fieldComboBox.addItem(new Choice(null, ANY_FIELD));
		SS3CodingScheme scheme = getCodingScheme();
		if (scheme != null)
		{
			for (SS3Field field : scheme.getSortedFields())
			{
				fieldComboBox.addItem(new Choice(field.getId(), field.getLabelOrName()));
			}
		}
		// As with participants, a saved field missing from the scheme is kept as its own entry, so
		// the saved selection survives.
		if (!data.isAnyField() && data.getFieldID() != null &&
				findChoice(fieldComboBox, data.getFieldID()) == null)
		{
			fieldComboBox.addItem(new Choice(data.getFieldID(), data.getFieldName()));
		}

		loading = false;
	}

	//-------------------------------------------------
	private void fillValueChoices(String fieldID)
	{
		// The flag is saved and restored because this runs both from showData, where loading is
		// already set, and from actionPerformed, where it is not and updateData must still run
		// afterwards.
		boolean wasLoading = loading;
		loading = true;

		valueComboBox.removeAllItems();
		valueComboBox.addItem(new Choice(null, ANY_VALUE));
		// Index 1 is always the text entry. With no field id, or a field the scheme lacks, the
		// list holds only these two entries.
		valueComboBox.addItem(new Choice(null, TEXT_VALUE));

		SS3CodingScheme scheme = getCodingScheme();
		if (fieldID != null && scheme != null)
		{
			SS3Field field = scheme.getField(fieldID);
			if (field != null && field.getValuesAsList() != null)
			{
				for (SS3FieldValue value : field.getValuesAsList())
				{
					valueComboBox.addItem(new Choice(value.getId(), value.getLabel()));
				}
			}
		}

		loading = wasLoading;
	}

	//-------------------------------------------------
	private Choice findChoice(JComboBox<Choice> comboBox, String id)
	{
		// Ids are compared ignoring case. Entries with a null id never match, so looking up a null
		// id returns null.
		for (int i = 0; i < comboBox.getItemCount(); i++)
		{
			Choice choice = comboBox.getItemAt(i);
			if (choice.id != null && choice.id.equalsIgnoreCase(id))
			{
				return choice;
			}
		}
		return null;
	}

	//-------------------------------------------------
	/**
	 * Sets the controls from the node's data.
	 */
	private void showData()
	{
		loading = true;

		SearchExpressionData data = getData();

		negateRuleButton.setSelected(data.isNegateRule());
		negateParticipantButton.setSelected(data.isNegateParticipant());
		negateFieldAndValueButton.setSelected(data.isNegateFieldAndValue());
		negateFieldButton.setSelected(data.isNegateField());
		negateValueButton.setSelected(data.isNegateValue());

		// A participant id that is not found, or is null, falls back to index 0 ("any").
		Choice participant = data.isAnyParticipant() ? null : findChoice(participantComboBox, data.getParticipantID());
		participantComboBox.setSelectedIndex(participant == null ? 0 : indexOf(participantComboBox, participant));

		Choice field = data.isAnyField() ? null : findChoice(fieldComboBox, data.getFieldID());
		fieldComboBox.setSelectedIndex(field == null ? 0 : indexOf(fieldComboBox, field));

		// The value list is built for the field actually shown, so a field that was not found
		// gives only the "any" and text entries.
		fillValueChoices(field == null ? null : field.id);
		if (data.isAnyValue())
		{
			valueComboBox.setSelectedIndex(0);
		}
		else if (data.getValueID() != null)
		{
			// A saved value id missing from the field's list is added as its own entry, so it can
			// still be selected.
			Choice value = findChoice(valueComboBox, data.getValueID());
			if (value == null)
			{
				value = new Choice(data.getValueID(), data.getValueName());
				valueComboBox.addItem(value);
			}
			valueComboBox.setSelectedIndex(indexOf(valueComboBox, value));
		}
		else
		{
			// A rule that is not "any value" and has no value id is a text search, which is shown
			// by selecting entry 1.
			valueComboBox.setSelectedIndex(1);
		}
		valueTextField.setText(data.getValueText() == null ? "" : data.getValueText());
		exactWordCheckBox.setSelected(data.isExactWord());
		matchCaseCheckBox.setSelected(data.isMatchCase());
		frameSearchByComboBox.setSelectedItem(data.getFrameSearchBy() == null ? FRAME_WHOLE_EVENT : data.getFrameSearchBy());

		enableControls();

		loading = false;
	}

	//-------------------------------------------------
	private int indexOf(JComboBox<Choice> comboBox, Choice choice)
	{
		// Choices are compared by identity, since they are the same objects findChoice returned.
		// An absent choice gives 0, the "any" entry.
		for (int i = 0; i < comboBox.getItemCount(); i++)
		{
			if (comboBox.getItemAt(i) == choice)
			{
				return i;
			}
		}
		return 0;
	}

	//-------------------------------------------------
	private boolean isTextChosen()
	{
		return valueComboBox.getSelectedIndex() == 1;
	}

	//-------------------------------------------------
	private void enableControls()
	{
		// Negating "any" has no meaning, so a negate button is enabled only for an index above 0.
		// For value, the text entry at index 1 also counts, so a text search can be negated.
		negateParticipantButton.setEnabled(participantComboBox.getSelectedIndex() > 0);
		negateFieldButton.setEnabled(fieldComboBox.getSelectedIndex() > 0);
		negateValueButton.setEnabled(valueComboBox.getSelectedIndex() > 0);
		boolean text = isTextChosen();
		valueTextField.setEnabled(text);
		exactWordCheckBox.setEnabled(text);
		matchCaseCheckBox.setEnabled(text);
	}

	//-------------------------------------------------
	/**
	 * Writes the controls into the node's data. A rule asking for text is valid only with some
	 * text entered.
	 */
	private void updateData()
	{
		if (loading)
		{
			return;
		}

		SearchExpressionData data = getData();

		data.setNegateRuleFlag(negateRuleButton.isSelected());

		Choice participant = (Choice)participantComboBox.getSelectedItem();
		// A null selection, as in an empty box, counts as "any".
		boolean anyParticipant = participant == null || participant.id == null;
		data.setAnyParticipant(anyParticipant);
		data.setParticipantID(anyParticipant ? null : participant.id);
		data.setParticipantName(anyParticipant ? null : participant.name);
		// The NOT flag is stored only with a concrete participant, so a NOT left pressed while
		// "any" is shown is saved as false.
		data.setNegateParticipantFlag(!anyParticipant && negateParticipantButton.isSelected());

		data.setNegateFieldAndValueFlag(negateFieldAndValueButton.isSelected());

		Choice field = (Choice)fieldComboBox.getSelectedItem();
		boolean anyField = field == null || field.id == null;
		data.setAnyField(anyField);
		data.setFieldID(anyField ? null : field.id);
		data.setFieldName(anyField ? null : field.name);
		data.setNegateFieldFlag(!anyField && negateFieldButton.isSelected());

		Choice value = (Choice)valueComboBox.getSelectedItem();
		// An index of 0, or -1 when the box is empty, means "any value". For a text search the
		// value id is stored as null and the value name as the text entry's label.
		boolean anyValue = valueComboBox.getSelectedIndex() <= 0;
		boolean text = isTextChosen();
		data.setAnyValue(anyValue);
		data.setValueID(anyValue || text ? null : value.id);
		data.setValueName(anyValue ? null : value.name);
		data.setNegateValueFlag(!anyValue && negateValueButton.isSelected());
		// The text is kept only for a text search, but the exact-word and match-case states are
		// stored even while their boxes are disabled.
		data.setValueText(text ? valueTextField.getText() : null);
		data.setExactWord(exactWordCheckBox.isSelected());
		data.setMatchCase(matchCaseCheckBox.isSelected());
		data.setFrameSearchBy((String)frameSearchByComboBox.getSelectedItem());

		// For example, text chosen with "   " trims to empty, so the rule is marked invalid. Any
		// other value choice is always valid.
		data.setValidDataFlag(!text || valueTextField.getText().trim().length() > 0);

		enableControls();
	}

	//-------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (loading)
		{
			return;
		}

		int action = Integer.parseInt(e.getActionCommand());

		switch (action)
		{
			case REMOVE:
				// The rule's node is removed from the parent's tree node and its panel from the
				// group, which keeps the search tree and the panels in step.
				parentGroup.getSearchTreeNode().remove(searchTreeNode);
				parentGroup.removeExpression(this);
				break;
			case FIELD_CHANGE:
				Choice field = (Choice)fieldComboBox.getSelectedItem();
				// The value list is rebuilt and reset to "any" because the old value ids belonged
				// to the previous field. revalidate then lays out the row again for the new list.
				fillValueChoices(field == null ? null : field.id);
				valueComboBox.setSelectedIndex(0);
				updateData();
				revalidate();
				break;
			case CHANGE:
				updateData();
				break;
		}
	}

	//-------------------------------------------------
	/**
	 * An entry of a combo box: the id written into the data and the name shown.
	 */
	private static class Choice
	{
		private final String id;
		private final String name;

		Choice(String id, String name)
		{
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString()
		{
			// Gives the text the combo box shows, falling back to the id when there is no name, as
			// with a saved entry whose name was never stored.
			return name == null ? id : name;
		}
	}
}
