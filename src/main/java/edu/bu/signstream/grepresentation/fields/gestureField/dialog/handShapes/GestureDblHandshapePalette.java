/*
 * Builds the two-hand handshape chooser: one GestureGeneralHandshapePalette per hand, a header of
 * drop-downs that switch each hand's palette, and Cancel and Enter buttons. The constructor stores
 * the form beans, builds the layout in initUI and then applies each bean's palette ID. The
 * header's listeners reach the palettes through the rPalette and lPalette fields. On Enter,
 * actionPerformed collects each hand's handshapes, fingertip orientations and palm orientations
 * and checks their counts against the GestureHandShapePanel's settings. It then passes them to
 * that panel with the dominant hand first and disposes the dialog; Cancel only disposes the
 * dialog.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureHandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GestureDblHandshapePalette extends JPanel implements ActionListener {

	private HandShapesPaletteFormBean rhFormBean = null;
	private HandShapesPaletteFormBean lhFormBean = null;
	private HandShapeFormBean bean = null;
	private GestureGeneralHandshapePalette rPalette = null;
	private GestureGeneralHandshapePalette lPalette = null;
	private JDialog dialog;
	private SS3CodingScheme scheme;
	private GestureHandShapePanel hsPanel;
	private JButton enter = new JButton ("Enter");
	private JButton cancel = new JButton ("Cancel");
	private final int ENTER = 0;
	private final int CANCEL = 1;

	/*
	 * Constructor given a scheme
	 */
	public GestureDblHandshapePalette(HandShapesPaletteFormBean rhFormBean, HandShapesPaletteFormBean lhFormBean,
			HandShapeFormBean bean, SS3CodingScheme scheme, JDialog dialog, GestureHandShapePanel hsPanel) {
		super ();
		this.rhFormBean = rhFormBean;
		this.lhFormBean = lhFormBean;
		this.bean = bean;
		this.dialog = dialog;
		this.scheme = scheme;
		this.hsPanel = hsPanel;
		initUI(scheme);

		// These run after initUI, so both palettes end on the palette IDs the beans held, matching
		// the drop-down lists.
		lPalette.setPalette(lhFormBean.getPaletteID());
		rPalette.setPalette(rhFormBean.getPaletteID());
		// The commands are the digits of the two constants, "0" and "1", and actionPerformed
		// parses them back to pick its case.
		enter.setActionCommand("" + ENTER);
		cancel.setActionCommand("" + CANCEL);
		enter.addActionListener(this);
		cancel.addActionListener(this);
		enter.setSelected(true);
	}

	/*
	 * Creates a panel with drop down menus, used to switch between hand shape palettes.
	 * @return a panel for selecting a certain palette
	 */
	private JPanel createLanguageSelectionPanel() {
		String[] tstr1 = new String[5];
		tstr1[0] = ("ASL - All");
		tstr1[1] = ("ASL - Letters");
		tstr1[2] = ("ASL - Numbers");
		tstr1[3] = ("ASL - Unmarked");
		tstr1[4] = ("Basic Gestures");

		final JComboBox t1 = new JComboBox<Object> (tstr1);
		// The labels are listed in palette ID order, so the bean's ID is used directly as the
		// index, and an ID outside 0 to 4 makes setSelectedIndex throw IllegalArgumentException.
		// The index is set before the listener is attached because this panel is built before the
		// palettes exist, and rPalette would still be null.
		t1.setSelectedIndex(rhFormBean.getPaletteID());
		t1.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				final int selectedIndex = t1.getSelectedIndex();
				// The combo index is passed unchanged to the palette as its new palette ID; the
				// left-hand combo below does the same for lPalette.
				rPalette.setPalette(selectedIndex);
			}
		});

		String[] tstr2 = new String[5];
		tstr2[0] = ("ASL - All");
		tstr2[1] = ("ASL - Letters");
		tstr2[2] = ("ASL - Numbers");
		tstr2[3] = ("ASL - Unmarked");
		tstr2[4] = ("Basic Gestures");


		final JComboBox t2 = new JComboBox<Object> (tstr2);
		t2.setSelectedIndex(lhFormBean.getPaletteID());
		t2.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				final int selectedIndex = t2.getSelectedIndex();
				lPalette.setPalette(selectedIndex);
			}
		});

		String[] ostr1 = new String[1];
		ostr1[0] = ("Orientations");

		// Holds a single entry, which is preselected at index 0.
		final JComboBox o1 = new JComboBox<Object> (ostr1);
		o1.setSelectedIndex(0);
		o1.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				final int selectedIndex = o1.getSelectedIndex();
				rPalette.setOrientationFingerTipPalette(selectedIndex);
			}
		});

		String[] ostr2 = new String[1];
		ostr2[0] = ("Orientations");
		final JComboBox o2 = new JComboBox<Object> (ostr2);
		o2.setSelectedIndex(0);
		o2.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				final int selectedIndex = o2.getSelectedIndex();
				lPalette.setOrientationFingerTipPalette(selectedIndex);
			}
		});

		ButtonPanel bp = new ButtonPanel ();
		bp.add (new JLabel (" Right Hand: "));
		bp.add (t1);
		bp.add (new JLabel (" Left Hand: "));
		bp.add(t2);

		ButtonPanel bp2 = new ButtonPanel ();
		bp2.add(new JLabel (" Right Orientations: "));
		bp2.add(o1);
		bp2.add (new JLabel (" Left Orientations: "));
		bp2.add(o2);

		final JPanel p;
		// The handshape selectors form the top row and the orientation selectors the bottom row.
		p = new JPanel(new BorderLayout());
		p.add(bp, BorderLayout.NORTH);
		p.add(bp2, BorderLayout.SOUTH);
		return p;
	}

	/*
	 * Initializes the user interface
	 * @param the coding scheme used throughout the program
	 */
	private void initUI(SS3CodingScheme scheme) {
		final GridBagLayout gbl = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		setLayout (gbl);

		// This panel is built first and given gridwidth REMAINDER, so it takes the whole first row
		// above the palettes.
		final JPanel languagePanel = createLanguageSelectionPanel();
		gbc.insets = new Insets (0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add (languagePanel,gbc);


		/* Right hand palette */
		boolean rhSelected = rhFormBean.isRightHandSelected();
		// The two palettes get opposite values for this argument. When the bean reports the right
		// hand as selected, the right palette gets 0 and the left gets 3; otherwise the values are
		// reversed.
		int all = 0;
		if (!rhSelected)
			all = 3;

		rPalette = new GestureGeneralHandshapePalette (
				rhFormBean.getValues(),
				rhFormBean.getSelectedHshImages (),
				rhFormBean.getSelectedFingerTipOrientationImages (),
				rhFormBean.getSelectedPalmOrientationImages (),
				scheme, all, hsPanel);

		rPalette.setBorder (new TitledBorder (rhFormBean.getTitle ()));
		rPalette.setPalette(rhFormBean.getPaletteID());


		int unm = 3;
		if (!rhSelected)
			unm = 0;

		/* Left hand palette */
		lPalette = new GestureGeneralHandshapePalette (
				lhFormBean.getValues (),
				lhFormBean.getSelectedHshImages (),
				lhFormBean.getSelectedFingerTipOrientationImages (),
				lhFormBean.getSelectedPalmOrientationImages (),
				scheme, unm, hsPanel);

		lPalette.setBorder (new TitledBorder (lhFormBean.getTitle ()));
		lPalette.setPalette(lhFormBean.getPaletteID());

		// add right hand and left hand palettes side by side
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add (rPalette, gbc);
		// The strut is added without constraints, so it takes the layout's default cell between
		// the two palettes. The left palette's REMAINDER width then closes the row.
		add(Box.createHorizontalStrut(10));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(lPalette, gbc);

		// add cancel and enter button panel
		final ButtonPanel buttonPanel = new ButtonPanel ();
		buttonPanel.add(cancel);
		buttonPanel.add(enter);

		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.insets = new Insets(15, 0, 0, 0);
		// The buttons span seven columns in the row below the palettes, with a 15-pixel gap above
		// them.
		gbc.gridwidth = 7;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(buttonPanel, gbc);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		switch (Integer.parseInt(str)) {
		case ENTER:
			// Marks the handshape bean as updated at the start of Enter handling, before the
			// checks that may return early.
			bean.setUpdated(true);
			// Each palette's selection is copied into a new list, so the lists passed to the panel
			// are separate objects from the palettes' own lists.
			ArrayList<HandShapeImage> rhImages = new ArrayList<HandShapeImage>(getRightHandSelectedHandshapes());
			ArrayList<HandShapeImage> lhImages = new ArrayList<HandShapeImage>(getLeftHandSelectedHandshapes());
			ArrayList<FingerTipImage> rOImages = new ArrayList<FingerTipImage>(getRightHandSelectedFingerTipOrientations());
			ArrayList<FingerTipImage> lOImages = new ArrayList<FingerTipImage>(getLeftHandSelectedFingerTipOrientations());
			ArrayList<PalmImage> rPOImages = new ArrayList<PalmImage>(getRightHandSelectedPalmOrientations());
			ArrayList<PalmImage> lPOImages = new ArrayList<PalmImage>(getLeftHandSelectedPalmOrientations());

			// A one-frame entity allows at most one handshape per hand. Zero handshapes is
			// accepted, and orientation counts are not checked on this path.
			if (hsPanel.isOneFrameEntity()) {
				if (rhImages.size() > 1 || lhImages.size() > 1) {
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_EXACTLY_ONE);
					return;
				}
			} else {
				// When the start and end handshapes are marked DIFFERENT, a hand needs more than
				// one handshape. The dominant setting is checked against the right-hand list and
				// the non-dominant setting against the left-hand list, whichever hand is dominant.
				if ((hsPanel.getSelectedSameDifStartEndHandshapesDom() == GestureStartEndHandshapesType.DIFFERENT &&
						rhImages.size() == 1) ||
						(hsPanel.getSelectedSameDifStartEndHandshapesNdom() == GestureStartEndHandshapesType.DIFFERENT &&
						lhImages.size() == 1)) {
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_MULTIPLE);
					return;
				}

				// A fingertip or palm orientation chosen for a hand that has no handshape is
				// rejected.
				if ((rhImages.size() == 0 && (rOImages.size() > 0 || rPOImages.size() > 0)) ||
						(lhImages.size() == 0 && (lOImages.size() > 0 || lPOImages.size() > 0))) {
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_HANDSHAPES_NOT_SELECTED);
					return;
				}
				// Every handshape needs one fingertip and one palm orientation. For example, 2
				// right-hand handshapes with 2 fingertip and 1 palm orientation gives 2 != 1, so
				// the error is shown.
				if (rhImages.size() != rOImages.size() || rhImages.size() != rPOImages.size() ||
					lhImages.size() != lOImages.size() || lhImages.size() != lPOImages.size()) {
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_SELECT_HANDSHAPES_ORIENTATIONS);
					return;
				}
			}

			// The panel takes the dominant hand's lists first, so when the left hand is dominant
			// each left-hand list trades places with its right-hand counterpart.
			if (hsPanel.getAssociatedFieldsPanel().isDominantHandRight())
				hsPanel.updateParentInfoSelectedEntities(rhImages, lhImages, rOImages, lOImages, rPOImages, lPOImages);
			else
				hsPanel.updateParentInfoSelectedEntities(lhImages, rhImages, lOImages, rOImages, lPOImages, rPOImages);

			// When the dialog is a GestureDblHandshapeDialog, its dispose override then refreshes
			// the panel's selected icons.
			dialog.dispose();
			break;

		case CANCEL:
			// Cancel closes the dialog and passes nothing to the panel.
			dialog.dispose();

			break;
		}
	}

	/**
	 * These six getters read the two palettes, which exist only after initUI has run in the
	 * constructor.
	 */
	public ArrayList<HandShapeImage> getRightHandSelectedHandshapes() {
		return rPalette.getSelectedHandshapes();
	}

	public ArrayList<HandShapeImage> getLeftHandSelectedHandshapes() {
		return lPalette.getSelectedHandshapes();
	}

	public ArrayList<FingerTipImage> getRightHandSelectedFingerTipOrientations() {
		return rPalette.getSelectedFingerTipOrientations();
	}

	public ArrayList<FingerTipImage> getLeftHandSelectedFingerTipOrientations() {
		return lPalette.getSelectedFingerTipOrientations();
	}

	public ArrayList<PalmImage> getRightHandSelectedPalmOrientations() {
		return rPalette.getSelectedPalmOrientations();
	}

	public ArrayList<PalmImage> getLeftHandSelectedPalmOrientations() {
		return lPalette.getSelectedPalmOrientations();
	}
}
