/*
 * Runs a sign bank lookup with the gloss text and the filter boxes, lists the found occurrences
 * sorted by gloss and variant, and hands the chosen one to the AssociatedFieldsPanel that opened
 * the dialog. The constructor lays out the controls and runs a first search on the given variant
 * label, so results show as soon as the dialog opens. search reads the panel's handshape selection
 * only when the handshape box is ticked. choose passes the selection to the panel and closes the
 * dialog, and each row shows describe's text rather than the occurrence itself.
 */
package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Looks a gloss up in the sign bank and fills the morphological/phonological dialog from the
 * chosen occurrence. The search can be narrowed to exact labels, to one- or two-handed signs and
 * to the handshapes currently chosen in the dialog.
 */
public class SignBankDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final AssociatedFieldsPanel panel;
	private final JTextField searchField = new JTextField(20);
	private final JCheckBox exactWord = new JCheckBox("Exact word");
	private final JCheckBox oneHanded = new JCheckBox("One-handed", true);
	private final JCheckBox twoHanded = new JCheckBox("Two-handed", true);
	private final JCheckBox searchHandshapes = new JCheckBox("Match selected handshapes");
	private final DefaultListModel<SignBankOccurrence> results = new DefaultListModel<SignBankOccurrence>();
	private final JList<SignBankOccurrence> resultList = new JList<SignBankOccurrence>(results);
	private final JLabel status = new JLabel(" ");

	public SignBankDialog(AssociatedFieldsPanel panel, String variantLabel) {
		// The dialog is owned by the panel's parent dialog.
		super(panel.getParentDialog(), "Search Sign Bank");
		this.panel = panel;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The gloss field starts with the variant label. Pressing Enter in it searches, just as
		// the button does.
		searchField.setText(variantLabel);
		JButton search = new JButton("Search");
		search.addActionListener(e -> search());
		searchField.addActionListener(e -> search());

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		searchPanel.add(new JLabel("Gloss"));
		searchPanel.add(searchField);
		searchPanel.add(search);

		JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		optionsPanel.add(exactWord);
		optionsPanel.add(oneHanded);
		optionsPanel.add(twoHanded);
		optionsPanel.add(searchHandshapes);

		JPanel north = new JPanel(new BorderLayout());
		north.add(searchPanel, BorderLayout.NORTH);
		north.add(optionsPanel, BorderLayout.SOUTH);

		resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		resultList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The renderer swaps each occurrence for its describe string before the default
				// rendering.
				return super.getListCellRendererComponent(list, describe((SignBankOccurrence) value), index,
						isSelected, cellHasFocus);
			}
		});
		resultList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click chooses the row, the same as the Select button.
				if (e.getClickCount() == 2) {
					choose();
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(resultList);
		scrollPane.setPreferredSize(new Dimension(520, 300));

		JButton choose = new JButton("Select");
		choose.addActionListener(e -> choose());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(choose);
		buttons.add(cancel);

		JPanel south = new JPanel(new BorderLayout());
		south.add(status, BorderLayout.WEST);
		south.add(buttons, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(north, BorderLayout.NORTH);
		content.add(scrollPane, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		pack();

		search();
	}

	/**
	 * Lists the default occurrences of the matching glosses, by main gloss and variant label.
	 */
	private void search() {
		String text = searchField.getText().trim();
		String domStart = null;
		String domEnd = null;
		String ndomStart = null;
		String ndomEnd = null;
		// Only the first and last selected images of each hand are passed on, as start and end
		// handshapes; for example, a dominant selection of A, 5, 1 gives start A and end 1. The
		// bean's lists are swapped when the dominant hand is not the right one.
		if (searchHandshapes.isSelected()) {
			HandShapeFormBean bean = panel.getHandShapeFormBean();
			ArrayList<HandShapeImage> dom = panel.isDominantHandRight()
					? bean.getSelectedDomHandShapeImages() : bean.getSelectedNdomHandShapeImages();
			ArrayList<HandShapeImage> ndom = panel.isDominantHandRight()
					? bean.getSelectedNdomHandShapeImages() : bean.getSelectedDomHandShapeImages();
			// An empty selection leaves that hand's bounds null.
			if (!dom.isEmpty()) {
				domStart = dom.get(0).getSS3FieldValue().getLabel();
				domEnd = dom.get(dom.size() - 1).getSS3FieldValue().getLabel();
			}
			if (!ndom.isEmpty()) {
				ndomStart = ndom.get(0).getSS3FieldValue().getLabel();
				ndomEnd = ndom.get(ndom.size() - 1).getSS3FieldValue().getLabel();
			}
		}

		// The handshape arguments are given as both starts, then both ends.
		ArrayList<SignBankOccurrence> found = SS3Singleton.getSignStreamApplication().getSignBankCollection().lookup(
				text, exactWord.isSelected(), searchHandshapes.isSelected(), oneHanded.isSelected(),
				twoHanded.isSelected(), domStart, ndomStart, domEnd, ndomEnd);
		// Results are sorted by main gloss label, then by variant label, using case-sensitive
		// string order.
		found.sort(Comparator
				.comparing((SignBankOccurrence o) -> o.getParentVariant().getParentMainGloss().getMainGlossLabel())
				.thenComparing(o -> o.getParentVariant().getVariantLabel()));

		results.clear();
		for (SignBankOccurrence occurrence : found) {
			results.addElement(occurrence);
		}
		// For example, "1 sign found" or "0 signs found".
		status.setText(found.size() + (found.size() == 1 ? " sign found" : " signs found"));
	}

	private void choose() {
		SignBankOccurrence occurrence = resultList.getSelectedValue();
		// With nothing selected, the dialog stays open and nothing is filled in.
		if (occurrence == null) {
			return;
		}
		panel.populateFromSignBankOccurrence(occurrence);
		dispose();
	}

	private static String describe(SignBankOccurrence occurrence) {
		SignBankVariant variant = occurrence.getParentVariant();
		StringBuilder text = new StringBuilder();
		// For example, the two-handed lexical BOOK occurrence with all handshapes B reads "BOOK /
		// BOOK   2h, lexical, dom B, ndom B".
		text.append(variant.getParentMainGloss().getMainGlossLabel()).append(" / ").append(variant.getVariantLabel());
		text.append("   ").append(occurrence.isTwoHanded() ? "2h" : "1h");
		if (occurrence.getSignType() != null) {
			text.append(", ").append(occurrence.getSignType().toLowerCase());
		}
		text.append(", dom ").append(handshapes(occurrence.getDomStartHS(), occurrence.getDomEndHS()));
		if (occurrence.isTwoHanded()) {
			text.append(", ndom ").append(handshapes(occurrence.getNondomStartHS(), occurrence.getNondomEndHS()));
		}
		return text.toString();
	}

	private static String handshapes(String start, String end) {
		// A missing start shows "-". An end that is missing or equal to the start shows the start
		// alone; otherwise both are shown, as in "A>1".
		if (start == null) {
			return "-";
		}
		return end == null || end.equals(start) ? start : start + ">" + end;
	}
}
