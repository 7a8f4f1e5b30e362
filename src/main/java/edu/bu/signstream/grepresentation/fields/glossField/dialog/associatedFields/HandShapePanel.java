/*
 * Shows and edits the handshape-related properties of the selected gloss entity inside a parent
 * dialog: the sign type, one- or two-handed choice, same, alternating or different handshapes
 * across hands and over time, and the lists of chosen dominant and non-dominant handshape images.
 * The constructor copies the shared form bean into a private working bean, wires weak listeners,
 * then runs populate to load the entity's properties into the controls and init to build the
 * layout. Radio-button item events and button actions carry numeric action commands that
 * itemStateChanged and actionPerformed parse and switch on; most choices end by clearing and
 * rebuilding the whole panel with removeAll and init. Select handshapes opens a single or double
 * palette dialog, and those dialogs report picks back through updateParentInfoSelectedHandshapes.
 * The two SelectedHandshapesPanel fields are only created inside init, so code that reads them has
 * to run after the first init.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplates;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSPaletteItemGroup;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.CenteredTextCellRenderer;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.DomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.DblHandshapeDialog;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean.PaletteType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandshapeDialog;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.fields.palettes.GlossPaletteDialog;
import edu.bu.signstream.grepresentation.fields.palettes.doublePalettes.GeneralDoublePaletteDialog;
import edu.bu.signstream.grepresentation.fields.palettes.doublePalettes.GlossDoublePaletteDialog;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.GlossPaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignType;
import edu.bu.signstream.grepresentation.listener.WeakActionListener;
import edu.bu.signstream.grepresentation.listener.WeakItemListener;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel is its own item and action listener and also serves as the information helper that the
 * palette dialogs query and call back into.
 */
public class  HandShapePanel
	extends JPanel
	implements ItemListener,
		ActionListener,
		GlossPaletteInformationHelper,
		ParentPaletteInformationHelper<StartEndHandshapesType> {

	private static final long serialVersionUID = 1L;

	/**
	 * Owning dialog; it is packed after every layout rebuild and used as the parent and position
	 * reference for the confirmation and palette dialogs.
	 */
	private JDialog parentDialog = null;
	private ButtonGroup classifierGroup = null;
	private final JRadioButton fingerspelled = new JRadioButton("Fingerspelled");
	private final JRadioButton loan = new JRadioButton("Loan sign");
	private final JRadioButton number = new JRadioButton("Number");
	private final JRadioButton lexical = new JRadioButton("Lexical sign");
	private final JRadioButton classifier = new JRadioButton("Classifier");
	private final JRadioButton gesture = new JRadioButton("Gesture");
	private final JCheckBox nameSign = new JCheckBox("Name sign");
	private JRadioButton oneHanded = new JRadioButton("One-handed");
	private JRadioButton twoHanded = new JRadioButton("Two-handed");
	private JRadioButton dominantHand = new JRadioButton("Dominant Hand");
	private JRadioButton nonDominantHand =
		new JRadioButton("Non-Dominant Hand");
	private JButton selectHandshapes = new JButton("Select handshapes");
	private JButton clearHandshapes = new JButton("Clear");
	private AssociatedFieldsPanel associatedFieldsPanel = null;
	
	private JCheckBox oneFrameGloss = new JCheckBox("One-Frame Gloss");
	
	private JCheckBox markedForm = new JCheckBox("Marked # of Hands");
	
	private JCheckBox passiveBaseArm = new JCheckBox("Passive base arm");

	private JComboBox<DomNdomHandshapesType> sameDifDomNdomHandshapes = 
			new JComboBox<>(DomNdomHandshapesType.values());
	private JComboBox<StartEndHandshapesType> 	sameDifStartEndHandshapes = 
		new JComboBox<StartEndHandshapesType> (StartEndHandshapesType.values());
	private JComboBox<StartEndHandshapesType> 	sameDifStartEndHandshapesNdom = 
		new JComboBox<StartEndHandshapesType> (StartEndHandshapesType.values());
	private JComboBox<StartEndHandshapesType>  sameDifStartEndHandshapesDom = 
		new JComboBox<StartEndHandshapesType>(StartEndHandshapesType.values());
	
	/**
	 * Integer keys matching the action commands set in the constructor. ONE_HANDED and
	 * CLEAR_HANDSHAPES both equal 1, which works because the one-handed radio only feeds
	 * itemStateChanged while the Clear button only feeds actionPerformed.
	 */
	private final int ONE_HANDED = 1;
	private final int TWO_HANDED = 2;
	private final int ONE_HND_R = 3;
	private final int ONE_HND_L = 4;
	private final int FINGERSPELLED = 5;
	private final int LOAN = 6;
	private final int LEXICAL = 7;
	private final int CLASSIFIER = 8;
	private final int GESTURE = 9;
	private final int NUMBER = 10;
	private final int SELECT_HANDSHAPES = 0;
	private final int CLEAR_HANDSHAPES = 1;

	/**
	 * Makes one-handed and two-handed mutually exclusive; oneHndGrp below does the same for the
	 * dominant and non-dominant hand radios.
	 */
	private ButtonGroup grp1 = new ButtonGroup();
	private ButtonGroup oneHndGrp = new ButtonGroup();
	/**
	 * Shared form bean taken from the associated fields panel; palette callbacks and Clear write
	 * selections back to it.
	 */
	private HandShapeFormBean hshFormBean;
	/**
	 * Working copy whose image lists seed the handshape panels whenever init or
	 * updateSelectedIconsPanel rebuilds them; getHandShapeBean refreshes it from those panels.
	 */
	private HandShapeFormBean bean;
	private GlossChainedEventsEntity selectedEntity;
	private GlossFieldWrapper wrapper = null;
	private JPanel southPanel = null;
	private SelectedHandshapesPanel ndomHPanel = null;
	private SelectedHandshapesPanel domHPanel = null;
	
	/**
	 * Combo listeners are kept as fields so populate can toggle the dom/ndom listener's ignore
	 * flag and clean can detach it.
	 */
	private SameHandshapesDomNdomComboBoxListener 		sameDifDomNdomHandshapesComboBoxListener;
	private SameHandshapesStartEndComboBoxListener 		sameDifStartEndHandshapesComboBoxListener;
	private SameHandshapesStartEndDomComboBoxListener		sameDifStartEndHandshapesDomComboBoxListener;
	private SameHandshapesStartEndNdomComboBoxListener		sameDifStartEndHandshapesNdomComboBoxListener;
	
	/**
	 * Kept so the Cancel button of the confirmation dialog can detach and reattach this exact
	 * listener around a programmatic reselection.
	 */
	private WeakItemListener twoHandedListener;

	/**
	 * Key of the handshape palette last chosen in actionPerformed from the sign type; it is passed
	 * on to the palette dialogs.
	 */
	private String paletteID;
	
	/**
	 * Order matters: the controls and groups are set up first, populate then selects buttons and
	 * combo indices from the entity, and init lays the panel out according to those selections.
	 */
	public HandShapePanel(AssociatedFieldsPanel associatedFieldsPanel) {		

		this.associatedFieldsPanel = associatedFieldsPanel;
		parentDialog = associatedFieldsPanel.getParentDialog();

		hshFormBean = associatedFieldsPanel.getHandShapeFormBean();
		
		// The working bean receives the same image list objects as the shared bean, so the two
		// start out pointing at the same lists.
		bean = new HandShapeFormBean();
		bean.setSelectedDomHandShapeImages(hshFormBean
			.getSelectedDomHandShapeImages());
		bean.setSelectedNdomHandShapeImages(hshFormBean
			.getSelectedNdomHandShapeImages());
		bean.setType(hshFormBean.getType());
		bean.setRightHandSelected(hshFormBean.isRightHandSelected());
		wrapper = hshFormBean.getGlsFieldWrapper();
		// The toolbar's selected entity is cast directly, so it is expected to be a
		// GlossChainedEventsEntity; any other type fails here with a ClassCastException.
		selectedEntity = (GlossChainedEventsEntity) SS3Singleton.getMediaToolBar(null)
			.selectedEntity();


		oneHanded.addItemListener(new WeakItemListener(this, oneHanded));
		twoHandedListener = new WeakItemListener(this, twoHanded);
		twoHanded.addItemListener(twoHandedListener);
		dominantHand.addItemListener(new WeakItemListener(this, dominantHand));
		nonDominantHand.addItemListener(
				new WeakItemListener(this, nonDominantHand));

		// These strings are parsed with Integer.parseInt in the two listener methods and must
		// match the int constants; the hand radios use 3 and 4, for which itemStateChanged has no
		// case.
		dominantHand.setActionCommand("3");
		nonDominantHand.setActionCommand("4");
		oneHanded.setActionCommand("1");
		twoHanded.setActionCommand("2");
		fingerspelled.setActionCommand("5");
		loan.setActionCommand("6");
		lexical.setActionCommand("7");
		classifier.setActionCommand("8");
		gesture.setActionCommand("9");
		number.setActionCommand("10");
		
		fingerspelled.addActionListener(new WeakActionListener(this, fingerspelled));
		loan.addActionListener(new WeakActionListener(this, loan));
		number.addActionListener(new WeakActionListener(this, number));
		lexical.addActionListener(new WeakActionListener(this, lexical));
		classifier.addActionListener(new WeakActionListener(this, classifier));
		gesture.addActionListener(new WeakActionListener(this, gesture));

		// Select and Clear use 0 and 1, matched against SELECT_HANDSHAPES and CLEAR_HANDSHAPES in
		// actionPerformed.
		selectHandshapes.setActionCommand("0");
		clearHandshapes.setActionCommand("1");
		selectHandshapes.addActionListener(new WeakActionListener(this, selectHandshapes));
		clearHandshapes.addActionListener(new WeakActionListener(this, clearHandshapes));
		
		sameDifDomNdomHandshapes.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapes.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapesNdom.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapesDom.setRenderer(new CenteredTextCellRenderer());

		// Derives a 10-point font from the combo's current font, keeping its name and style, and
		// applies it to all four combos.
		Font cFont = sameDifDomNdomHandshapes.getFont();
		Font font = new Font(cFont.getName(), cFont.getStyle(), 10);
		sameDifDomNdomHandshapes.setFont(font);
		
		sameDifStartEndHandshapes.setFont(font);
		sameDifStartEndHandshapesNdom.setFont(font);
		sameDifStartEndHandshapesDom.setFont(font);
		
	
		// Sizing makes the wide combo exactly as wide as the pair of per-hand combos: with widths
		// 90 and 100, w is 100, the wide size is 2*100+10 = 210 and each narrow size is 105, so
		// two narrow ones also total 210.
		Dimension d1 = sameDifDomNdomHandshapes.getPreferredSize();
		
		int w0 = sameDifStartEndHandshapesDom.getPreferredSize().width;
		int w1 = sameDifStartEndHandshapesNdom.getPreferredSize().width;
		int w = (w0 > w1) ? w0 : w1;
		
		Dimension d = new Dimension(2*w+10, d1.height);  // 10 - distance between them
		Dimension dd = new Dimension(w+5, d1.height);
		
	
		sameDifDomNdomHandshapes.setPreferredSize(d);
		sameDifDomNdomHandshapes.setMaximumSize(d);
		// Programmatic changes in populate are bracketed by this listener's ignore flag.
		sameDifDomNdomHandshapesComboBoxListener = new SameHandshapesDomNdomComboBoxListener(this);
		sameDifDomNdomHandshapes.addActionListener(
				new WeakActionListener(sameDifDomNdomHandshapesComboBoxListener, sameDifDomNdomHandshapes));
		
		sameDifStartEndHandshapes.setPreferredSize(d);
		sameDifStartEndHandshapes.setMinimumSize(d);
		sameDifStartEndHandshapesComboBoxListener = new SameHandshapesStartEndComboBoxListener(this);
		sameDifStartEndHandshapes.addActionListener(
				new WeakActionListener(sameDifStartEndHandshapesComboBoxListener, sameDifStartEndHandshapes));
		
				
		// Per-hand renderer appends " (dom)" to each entry so the two otherwise identical
		// start/end combos can be told apart; the ndom combo below does the same with " (ndom)".
		sameDifStartEndHandshapesDom.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(
					JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel comp = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				comp.setText(value.toString() +" (dom)");	
				return comp;
			}
		});
			
		
		sameDifStartEndHandshapesDom.setMinimumSize(dd);
		sameDifStartEndHandshapesDom.setSize(dd);
		sameDifStartEndHandshapesDom.setPreferredSize(dd);

		sameDifStartEndHandshapesDomComboBoxListener = new SameHandshapesStartEndDomComboBoxListener(this);
		sameDifStartEndHandshapesDom.addActionListener(
				new WeakActionListener(sameDifStartEndHandshapesDomComboBoxListener, sameDifStartEndHandshapesDom));

		
		sameDifStartEndHandshapesNdom.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(
					JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel comp = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				comp.setText(value.toString() + " (ndom)");		
				return comp;
			}
		});
		sameDifStartEndHandshapesNdom.setMinimumSize(dd);
		sameDifStartEndHandshapesNdom.setSize(dd);
		sameDifStartEndHandshapesNdom.setPreferredSize(dd);

		sameDifStartEndHandshapesNdomComboBoxListener = new SameHandshapesStartEndNdomComboBoxListener(this);
		sameDifStartEndHandshapesNdom.addActionListener(
				new WeakActionListener(sameDifStartEndHandshapesNdomComboBoxListener, sameDifStartEndHandshapesNdom));

		// The hand radios get the narrow size too, so they line up in columns with the per-hand
		// start/end combos beneath them.
		dominantHand.setMinimumSize(dd);
		dominantHand.setSize(dd);
		dominantHand.setPreferredSize(dd);
		dominantHand.setHorizontalAlignment(SwingConstants.CENTER);
		nonDominantHand.setMinimumSize(dd);
		nonDominantHand.setSize(dd);
		nonDominantHand.setPreferredSize(dd);
		nonDominantHand.setHorizontalAlignment(SwingConstants.CENTER);
			
		// Hand radios are grouped but populate disables them, so they only show which hand this
		// field belongs to.
		grp1.add(oneHanded);
		grp1.add(twoHanded);
		oneHndGrp.add(nonDominantHand);
		oneHndGrp.add(dominantHand);
		
		this.classifierGroup = new ButtonGroup();
		classifierGroup.add(fingerspelled);
		classifierGroup.add(loan);
		classifierGroup.add(number);
		classifierGroup.add(lexical);
		classifierGroup.add(classifier);
		classifierGroup.add(gesture);
		
		// Starts with no sign type selected, so isFingerspelled, isLoan, isNumber and the other
		// sign-type getters all return false until a type is chosen or set.
		clearSignTypeSelection();
		
		this.setPreferredSize(new Dimension(500, 340));
		populate();
		init();
	}
	
	
	/**
	 * Reloads everything from the shared bean and the currently selected entity, for reuse of the
	 * panel when the selection changes.
	 */
	public void update() {
        hshFormBean = associatedFieldsPanel.getHandShapeFormBean();
        bean.setSelectedDomHandShapeImages(hshFormBean
                .getSelectedDomHandShapeImages());
        bean.setSelectedNdomHandShapeImages(hshFormBean
                .getSelectedNdomHandShapeImages());
        bean.setType(hshFormBean.getType());
        bean.setRightHandSelected(hshFormBean.isRightHandSelected());
        wrapper = hshFormBean.getGlsFieldWrapper();
        selectedEntity = (GlossChainedEventsEntity) SS3Singleton.getMediaToolBar(null)
                .selectedEntity();
  
        // Copies are handed to the existing panels so later edits of those panels do not change
        // the bean's lists.
        ArrayList<HandShapeImage> rhImages =                 // dominant
                new ArrayList<HandShapeImage>(hshFormBean.getSelectedDomHandShapeImages());
        ArrayList<HandShapeImage> lhImages =                 //nondominant
                new ArrayList<HandShapeImage>(hshFormBean.getSelectedNdomHandShapeImages());


		ndomHPanel.setHandshapes(lhImages);
		ndomHPanel.repaint();
		ndomHPanel.revalidate();

		// dominant hand selection
		domHPanel.setHandshapes(rhImages);
        domHPanel.repaint();
        domHPanel.revalidate();
        
        // populate reloads button and combo states; removeAll and init then replace both handshape
        // panels with new ones built from the working bean, which holds the lists just copied in.
        populate();
        
  		removeAll();
  		init();
		repaint();
		revalidate();
 	}
	
	
	/**
	 * Callback from the palette dialogs: shows the returned lists and stores them in the shared
	 * bean; the working bean is left alone until getHandShapeBean copies the panels into it.
	 */
	@Override 
	public void updateParentInfoSelectedHandshapes(ArrayList<HandShapeImage> domHandshapes, ArrayList<HandShapeImage> ndomHandshapes) {
		domHPanel.setHandshapes(domHandshapes);
		domHPanel.repaint();
        domHPanel.revalidate();
        ndomHPanel.setHandshapes(ndomHandshapes);
     	ndomHPanel.repaint();
		ndomHPanel.revalidate();
		
		hshFormBean.setSelectedDomHandShapeImages(domHandshapes);
		hshFormBean.setSelectedNdomHandShapeImages(ndomHandshapes);
	}
	

	/**
	 * Detaches handshape panel state and listeners before the panel is discarded.
	 */
	public void clean() {
		domHPanel.clean();
		ndomHPanel.clean();
		oneHanded.removeItemListener(this);
		twoHanded.removeItemListener(this);
		dominantHand.removeItemListener(this);
		nonDominantHand.removeItemListener(this);
		
		sameDifDomNdomHandshapes.removeActionListener(sameDifDomNdomHandshapesComboBoxListener);

	}

	/**
	 * Objects.toString with a null default returns null when the combo has no selection instead of
	 * the string "null".
	 */
	public String getSelectedSameDifDomNdomHandshapesStr() {
		return Objects.toString(sameDifDomNdomHandshapes.getSelectedItem(), null);
		
	}

	public DomNdomHandshapesType getSelectedSameDifDomNdomHandshapes() {
		return ((DomNdomHandshapesType)sameDifDomNdomHandshapes.getSelectedItem());
		
	}
	
	public void setSelectedSameDifDomNdomHandshapes(DomNdomHandshapesType type) {
		sameDifDomNdomHandshapes.setSelectedItem(type);
	}

	public void setSelectedSameDifDomNdomHandshapesVisible(boolean flag) {
		sameDifDomNdomHandshapes.setVisible(flag);
	}

	
	public StartEndHandshapesType getSelectedSameDifStartEndHandshapes() {
		return ((StartEndHandshapesType)sameDifStartEndHandshapes.getSelectedItem());
	}

	public void setSelectedSameDifStartEndHandShapes(StartEndHandshapesType type) {
		sameDifStartEndHandshapes.setSelectedItem(type);
	}

	public void  setSelectedSameDifStartEndHandshapesVisible(boolean flag) {
		sameDifStartEndHandshapes.setVisible(flag);
	}

	
	public StartEndHandshapesType getSelectedSameDifStartEndHandshapesNdom() {
		return ((StartEndHandshapesType)sameDifStartEndHandshapesNdom.getSelectedItem());
		
	}

	public void setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType type) {
		sameDifStartEndHandshapesNdom.setSelectedItem(type);
	}

	public void setSelectedSameDifStartEndHandshapesNdomVisible(boolean flag) {
		sameDifStartEndHandshapesNdom.setVisible(flag);
	}	
	
	public StartEndHandshapesType getSelectedSameDifStartEndHandshapesDom() {
		return ((StartEndHandshapesType)sameDifStartEndHandshapesDom.getSelectedItem());
		
	}
	
	public void setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType type) {
		sameDifStartEndHandshapesDom.setSelectedItem(type);
	}
	
	public void  setSelectedSameDifStartEndHandshapesDomVisible(boolean flag) {
		sameDifStartEndHandshapesDom.setVisible(flag);
	}
	
	/**
	 * Setters and getters below read and write the checkboxes directly and change no layout.
	 */
	public void setOneFrameGloss(boolean flag) {
		oneFrameGloss.setSelected(flag);
	}

	
	@Override
	public boolean isOneFrameEntity() {
		return oneFrameGloss.isSelected();
	}
	
	public void setMarkedNumberOfHands(boolean flag) {
		markedForm.setSelected(flag);
	}
	
	public boolean isMarkedNumberOfHands() {
		return markedForm.isSelected();
	}
	
	/**
	 * Enabling and selecting are separate: one-handed paths disable the passive base arm box and
	 * clear it, two-handed paths enable it.
	 */
	public void setPassiveBaseArmEnabled(boolean flag) {
		passiveBaseArm.setEnabled(flag);
	}
	
	public void setPassiveBaseArmSelected(boolean flag) {
		passiveBaseArm.setSelected(flag);
	}
	
	public boolean isPassiveBaseArm() {
		return passiveBaseArm.isSelected();
	}
	
	public boolean isTwoHanded() {
		return twoHanded.isSelected();
	}
	
	/**
	 * Switches to one-handed only while no handshape is chosen for either hand; setting the radio
	 * fires itemStateChanged, which rebuilds the layout. selectTwoHanded below follows the same
	 * rule.
	 */
	public void  selectOneHanded() {
		if ( domHPanel.getHandshapes().size() == 0 && ndomHPanel.getHandshapes().size() == 0) {
			oneHanded.setSelected(true);
		}
	}
	
	public void  selectTwoHanded() {
		if ( domHPanel.getHandshapes().size() == 0 && ndomHPanel.getHandshapes().size() == 0) {
			twoHanded.setSelected(true);
		}
	}


	/**
	 * Returns the shared bean, not the working copy; getHandShapeBean returns the working copy.
	 */
	public HandShapeFormBean getHandShapeFormBean() {		
		return hshFormBean;
	}
	
	public SelectedHandshapesPanel getSelectedNdomHandshapesPane() {
		return ndomHPanel;
	}

	public SelectedHandshapesPanel getSelectedDomHandshapesPane() {
		return domHPanel;
	}

	/**
	 * Builds the south panel and replaces both handshape panel fields, seeding them from the
	 * working bean's lists; each call discards the previous panel objects.
	 */
	private JPanel selectedImagesPanel() {
		SS3CodingScheme scheme = hshFormBean.getSS3CodingScheme();

		JLabel domLbl = new JLabel("Dominant Hand");
		JLabel ndomLbl = new JLabel("Non-Dominant Hand");

		// dominant hand selection
		ArrayList<HandShapeImage> domhList = bean
				.getSelectedDomHandShapeImages();
		
		domHPanel = new SelectedHandshapesPanel(domhList, scheme, this);
		domHPanel.setBorder(BorderFactory.createLineBorder(Color.black));

		// non-dominant hand selection
		ArrayList<HandShapeImage> ndomhList = bean
				.getSelectedNdomHandShapeImages();
		ndomHPanel = new SelectedHandshapesPanel(ndomhList, scheme, this);
		ndomHPanel.setBorder(BorderFactory.createLineBorder(Color.black));

		JPanel panel = new JPanel();
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		panel.setLayout(gridBag);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipady = 0;
		c.weightx = 0.5;

		gridBag.setConstraints(domLbl, c);
		panel.add(domLbl, c);

		c.gridx = 1;

		// Two blank labels pad the button panel so the Clear button sits to the right in the
		// header row.
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(clearHandshapes);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHEAST;
		panel.add(buttonPanel, c);
		c.anchor = GridBagConstraints.CENTER;
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.gridheight = 1;
		// Internal padding of 300 by 28 pixels gives an empty handshape panel a usable size; each
		// panel spans three columns.
		c.ipady = 28;
		c.ipadx = 300;
		c.weightx = 0.0;
		c.gridwidth = 3;
		
		gridBag.setConstraints(domHPanel, c);
		panel.add(domHPanel);

		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.ipady = 0;
		// The label row takes the extra vertical weight, so spare height is absorbed between the
		// two handshape panels.
		c.weighty = 1.0;
		c.ipady = 10;
		c.weightx = 0.0;
		c.gridwidth = 3;
		gridBag.setConstraints(ndomLbl, c);
		panel.add(ndomLbl);

		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.ipady = 28;
		c.ipadx = 300;
		c.weightx = 0.0;
		c.gridwidth = 3;
		gridBag.setConstraints(ndomHPanel, c);
		panel.add(ndomHPanel);

		panel.setBorder(BorderFactory.createTitledBorder("Selected Handshapes"));
		return panel;
	}

	/**
	 * Pulls the current lists out of the two panels into the working bean and returns it, so
	 * callers see what the panels show rather than what was loaded.
	 */
	public HandShapeFormBean getHandShapeBean() {
		ArrayList<HandShapeImage> rhList = domHPanel.getHandshapes();
		ArrayList<HandShapeImage> lhList = ndomHPanel.getHandshapes();

		bean.setSelectedDomHandShapeImages(rhList);
		bean.setSelectedNdomHandShapeImages(lhList);
		return bean;
	}

	/**
	 * Loads the selected entity's gloss properties into the controls without touching the layout;
	 * init has to run afterwards for the combos shown to match.
	 */
	private void populate() {
		
		// While the flag is set, the dom/ndom combo listener is told to ignore the index changes
		// made below; it is cleared at the end.
		sameDifDomNdomHandshapesComboBoxListener.setIgnoreFlag(true);

		String fieldID = wrapper.getField().getFieldID();

		EventsEntity ent = (EventsEntity) SS3Singleton.getMediaToolBar(null)
			.selectedEntity();
		GlossChainedEventsEntity entity = (GlossChainedEventsEntity) ent;

		GlossEntityProperties properties = entity.getGlossEntityProperties();
		String startEndHandshape = properties.getStartEndHandshape();
	
		String startEndHandshapeNdom = properties.getStartEndHandshapeNdomHand();
		
		String startEndHandshapeDom = properties.getStartEndHandshapeDomHand();

		twoHanded.setEnabled(true);

		// Field ID "10000" selects the dominant-hand radio; every other field ID selects the
		// non-dominant one.
		if (fieldID.equals("10000"))
			dominantHand.setSelected(true);
		else
			nonDominantHand.setSelected(true);

		dominantHand.setEnabled(false);
		nonDominantHand.setEnabled(false);

		// One-frame state is shown from the entity but cannot be edited here.
		oneFrameGloss.setSelected(properties.isOneFrameGloss());
		oneFrameGloss.setEnabled(false);

		String twoHandedHandshapesClassification = properties
			.getTwoHandedHandshapesClassification();
		
		
		if (properties.isTwoHanded()) {

			// set the correct handshape
			twoHanded.setSelected(true);
			// A missing or blank classification falls back to the first entry in both the dom/ndom
			// and start/end combos.
			if (twoHandedHandshapesClassification == null ||
				twoHandedHandshapesClassification.trim().length() == 0) {
				sameDifDomNdomHandshapes.setSelectedIndex(0);
				sameDifStartEndHandshapes.setSelectedIndex(0);
			}
			else if (twoHandedHandshapesClassification.equalsIgnoreCase(GlossEntityProperties.SAME_HANDSHAPES_DOM_NDOM)) {
				sameDifDomNdomHandshapes.setSelectedIndex(0); // same
				// Same and alternating classifications share one start/end combo; only the
				// different classification uses the per-hand start/end values, set from the dom
				// and ndom properties.
				if (startEndHandshape.equalsIgnoreCase(
						GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					sameDifStartEndHandshapes.setSelectedIndex(1); // different
				else
					sameDifStartEndHandshapes.setSelectedIndex(0);  // same
			}
			else if (twoHandedHandshapesClassification.equalsIgnoreCase(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM)) {
				sameDifDomNdomHandshapes.setSelectedIndex(1); // alternating
				if (startEndHandshape.equalsIgnoreCase(
						GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					sameDifStartEndHandshapes.setSelectedIndex(1); // different
				else
					sameDifStartEndHandshapes.setSelectedIndex(0);  // same
			}
			else if (twoHandedHandshapesClassification.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM)) {
				sameDifDomNdomHandshapes.setSelectedIndex(2); // different
				if (startEndHandshapeDom.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					sameDifStartEndHandshapesDom.setSelectedIndex(1); // different
				else
					sameDifStartEndHandshapesDom.setSelectedIndex(0);  // same
				if (startEndHandshapeNdom.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					sameDifStartEndHandshapesNdom.setSelectedIndex(1); // different
				else
					sameDifStartEndHandshapesNdom.setSelectedIndex(0);  // same
				
			}
		}
		else {			
			// One-handed entities use only the single start/end combo.
			oneHanded.setSelected(true);
			if (startEndHandshape.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
				sameDifStartEndHandshapes.setSelectedIndex(1); // different
			else
				sameDifStartEndHandshapes.setSelectedIndex(0);
		}
		
		markedForm.setSelected(properties.isMarkedNumberOfHands());
		
		passiveBaseArm.setSelected(properties.isPassiveBaseArm());
		
		sameDifDomNdomHandshapesComboBoxListener.setIgnoreFlag(false);
	}

	/**
	 * Lays out the centre controls and the handshape panels from the current selections. The
	 * constructor calls it once; other callers call removeAll first, since each call adds a new
	 * centre panel and a new south panel.
	 */
	public void init() {
		GridBagLayout gbl = new GridBagLayout();
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 0.5;
		gbc.weightx = 0.5;
		gbc.gridwidth = 4;
		
		// Sign-type grid of two rows by four columns; the blank label fills the fourth cell of the
		// first row so Name sign ends the second row.
		JPanel signTypePanel = new JPanel(new GridLayout(2, 4));
		signTypePanel.setBorder(new TitledBorder("Sign Type"));
		signTypePanel.add(fingerspelled);
		signTypePanel.add(loan);
		signTypePanel.add(number);
		signTypePanel.add(new JLabel());
		signTypePanel.add(lexical);
		signTypePanel.add(classifier);
		signTypePanel.add(gesture);
		signTypePanel.add(nameSign);
		
		centerPanel.add(signTypePanel, gbc);
			
		gbc.gridx = 0;
		gbc.gridy ++;
		gbc.gridwidth = 1;
		centerPanel.add(oneHanded, gbc);
		gbc.gridx ++;
		centerPanel.add(dominantHand, gbc);
		gbc.gridx ++;
		centerPanel.add(nonDominantHand, gbc);
	
		gbc.gridx = 0;
		gbc.gridy ++;
		gbc.gridwidth = 1;
		centerPanel.add(twoHanded,  gbc);
		gbc.gridx ++;
		gbc.gridwidth =2;
		
		// Row 2 depends on the hand choice: one-handed shows the single start/end combo,
		// two-handed shows the dom/ndom combo and then a further row of start/end combos.
		if (oneHanded.isSelected()) {	
			
			centerPanel.add(sameDifStartEndHandshapes, gbc);
			// Start/end combos are only made visible here when the sign type is not fingerspelled,
			// loan or number; otherwise they keep whatever visibility was set before.
			if (!isFingerspelled() && !isLoan() && !isNumber())
				sameDifStartEndHandshapes.setVisible(true);
			
		} else if (twoHanded.isSelected()) {
			
			centerPanel.add(sameDifDomNdomHandshapes, gbc);
			sameDifDomNdomHandshapes.setVisible(true);

			gbc.gridy ++;
			 
			// Indices 0 and 1 are same and alternating, which need one start/end combo; index 2,
			// different, adds one combo per hand side by side.
			if (sameDifDomNdomHandshapes.getSelectedIndex() == 0 
				|| 	sameDifDomNdomHandshapes.getSelectedIndex() == 1) {

				centerPanel.add(sameDifStartEndHandshapes, gbc);
				if (!isFingerspelled() && !isLoan() && !isNumber())
					sameDifStartEndHandshapes.setVisible(true);
			}
			else {
				gbc.gridwidth = 1;
				centerPanel.add(sameDifStartEndHandshapesNdom, gbc);
				gbc.gridx ++ ;
				centerPanel.add((sameDifStartEndHandshapesDom), gbc);
				if (!isFingerspelled() && !isLoan() && !isNumber()) {
					sameDifStartEndHandshapesNdom.setVisible(true);
					sameDifStartEndHandshapesDom.setVisible(true);
				}
			}
		}
				
		gbc.gridx = 0;
		gbc.gridy ++;
		gbc.gridwidth = 1;
		centerPanel.add(markedForm, gbc);
		gbc.gridx ++;
	
		centerPanel.add(oneFrameGloss, gbc);
		gbc.gridx = 0;
		gbc.gridy ++;
		centerPanel.add(passiveBaseArm, gbc);
		// Moves two columns right so the select button sits in the third column beside the passive
		// base arm box.
		gbc.gridx += 2;	
		gbc.fill = GridBagConstraints.HORIZONTAL;
			
		centerPanel.add(selectHandshapes, gbc);
				
		this.setLayout(new BorderLayout());
		// top, left, bottom, right
		centerPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
		
		add(centerPanel, BorderLayout.CENTER);
		southPanel = selectedImagesPanel();
		add(southPanel, BorderLayout.SOUTH);
		invalidate();
		revalidate();
		repaint();
		// Packing resizes the parent dialog to the new preferred size after the layout changes.
		parentDialog.pack();
				
	}

	/**
	 * Rebuilds only the south panel from the working bean, so the shown handshapes follow the bean
	 * after Clear.
	 */
	public void updateSelectedIconsPanel() {
		remove(southPanel);
		southPanel = selectedImagesPanel();
		add(southPanel, BorderLayout.SOUTH);
		invalidate();
		revalidate();
		repaint();
	}
	
	private JDialog proceedRemoveDialog = null;
	private JButton proceedRemoveBtn = null;
	private JButton cancelBtn = null;

	/**
	 * Asks the user to confirm discarding the selected handshapes when
	 * switching to one-handed.
	 */
	private void removeHandshapes() {

		// The confirmation dialog is built once and reused; later calls only reposition and show
		// it.
		if (proceedRemoveDialog == null) {
			proceedRemoveDialog = new JDialog(parentDialog,
				"Handshapes ",	true);
			cancelBtn = new JButton("Cancel");
			cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The listener is removed while reselecting two-handed so the reselection does
					// not rerun the two-handed reset and rebuild in itemStateChanged.
					twoHanded.removeItemListener(twoHandedListener);
					twoHanded.setSelected(true);
					twoHanded.addItemListener(twoHandedListener);
					twoHanded.setActionCommand("2");
					passiveBaseArm.setEnabled(true);
					proceedRemoveDialog.dispose();
				}// method
			});

			proceedRemoveBtn = new JButton("Proceed");
			proceedRemoveBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){

					// Proceed keeps the one-handed choice: it rebuilds the layout, resets the
					// dom/ndom combo to its first entry and, for fingerspelled, number or loan
					// signs, hides the start/end combos, forces them to SAME and clears the marked
					// box.
					if (oneHanded.isSelected()) {
						selectOnehandedSign();
					
					}				
					
					sameDifDomNdomHandshapes.setSelectedIndex(0);
					if (isFingerspelled() || isNumber() || isLoan()) {
						
						sameDifStartEndHandshapes.setVisible(false); 
						setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
						
						sameDifStartEndHandshapesNdom.setVisible(false); 
						setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
						
						sameDifStartEndHandshapesDom.setVisible(false); 
						setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
						
						markedForm.setSelected(false);
					}
					
					passiveBaseArm.setSelected(false);
					passiveBaseArm.setEnabled(false);

					// Drops the handshapes of the other hand: for field ID "10000" the
					// non-dominant list is emptied, otherwise the dominant one, in both the panel
					// and the shared bean.
					if (domHPanel != null && ndomHPanel != null) {
						String fieldID = associatedFieldsPanel
								.getCurrentGlossEntity().getField().getFieldID();
						if (fieldID.equals("10000")) {
							ndomHPanel.setHandshapes(new ArrayList<HandShapeImage>());
							ndomHPanel.repaint();
							ndomHPanel.revalidate();
							hshFormBean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>());
						} else {
							domHPanel.setHandshapes(new ArrayList<HandShapeImage>());
							domHPanel.repaint();
							domHPanel.revalidate();
							hshFormBean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>());
						}
					}

					proceedRemoveDialog.dispose();
				}// method
			});
			
			// Closing the window with the title-bar control reselects two-handed, like Cancel, but
			// without detaching the listener.
			proceedRemoveDialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					twoHanded.setSelected(true);
				}
			});
			
			// warning dialog
			JLabel l1 = new JLabel(" If you complete this operation,");
			JLabel l2 = new JLabel("previously selected handshapes will be discarded.");
			JLabel l3 = new JLabel("");
			JLabel l4 = new JLabel("(This operation cannot be undone.)");
			JLabel l5 = new JLabel("");
		
			JPanel warningPanel = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			warningPanel.setLayout(new GridBagLayout());
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(1, 1, 1, 1);

			c.gridy = 0;
			c.gridx = 0;
			c.gridwidth = 3;
			warningPanel.add(l1, c);
			c.gridy = 1;
			c.gridx = 0;
			c.gridwidth = 3;
			warningPanel.add(l2, c);
			c.gridy = 2;
			c.gridx = 0;
			c.gridwidth = 3;
			warningPanel.add(l3, c);
			c.gridy = 3;
			c.gridx = 0;
			c.gridwidth = 3;
			warningPanel.add(l4, c);
			c.gridy = 4;
			c.gridx = 0;
			c.gridwidth = 3;
			warningPanel.add(l5, c);
																			
			ButtonPanel buttonPanel = new ButtonPanel();
			buttonPanel.add(cancelBtn);
			buttonPanel.add(proceedRemoveBtn);

			c.gridy = 5;
			c.gridx = 2;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			warningPanel.add(buttonPanel, c);
			c.anchor = GridBagConstraints.WEST;

			c.gridy = 6;
			c.gridx = 0;
			c.gridwidth = 3;
			warningPanel.add(new JLabel(""), c);
			warningPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			JPanel panel = new JPanel(new BorderLayout(20, 20));
			panel.add(warningPanel, BorderLayout.CENTER);

			Container contentPane = proceedRemoveDialog.getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(panel, BorderLayout.CENTER);
			proceedRemoveDialog.pack();
		
		}

		// Centres the dialog over the parent: a 600x400 parent at (100, 50) and a 300x120 dialog
		// give offsets 150 and 140, so it appears at (250, 190).
		Point p = parentDialog.getLocation();

		int dx = (parentDialog.getWidth() - proceedRemoveDialog.getWidth()) / 2;
		int dy = (parentDialog.getHeight() - proceedRemoveDialog.getHeight()) / 2;
		
		int x = p.x + dx;
		int y = p.y + dy;

		proceedRemoveDialog.setLocation(x, y);
		// The dialog is modal, so this call blocks until Cancel or Proceed disposes it.
		proceedRemoveDialog.setVisible(true);
	}

	/**
	 * Item events fire for both selection and deselection, so each case checks isSelected before
	 * acting.
	 */
	public void itemStateChanged(ItemEvent event) {
		JRadioButton button = (JRadioButton) event.getSource();
		String command = button.getActionCommand();

		// Commands 3 and 4 from the hand radios match no case and are ignored.
		switch (Integer.parseInt(command)) {
		case ONE_HANDED:
			// Focus moves to the select button before the layout may be rebuilt.
			selectHandshapes.requestFocus();
			selectHandshapes.requestFocus(true);
			selectHandshapes.requestFocusInWindow();

			// The handshape panels are null until the first init runs; events before that go to
			// the branch after this block.
			if (domHPanel != null && ndomHPanel != null) {
				ArrayList<HandShapeImage> rhList1 = domHPanel.getHandshapes();
				ArrayList<HandShapeImage> lhList1 =  ndomHPanel.getHandshapes();
		
				// Confirmation is only asked for when both hands already have handshapes; with one
				// or neither hand filled the switch to one-handed happens immediately.
				if (oneHanded.isSelected() && !rhList1.isEmpty() && !lhList1.isEmpty()) {
					removeHandshapes();
				}			
				
				else if (oneHanded.isSelected()) {
					selectOnehandedSign();
				}
				
				break;
			}
			
			// Reached only while the handshape panels do not exist yet: rebuilds, and for
			// fingerspelled, number or loan signs hides and resets all four combos to SAME.
			if (oneHanded.isSelected()) {			
				selectOnehandedSign();
			
				if (isFingerspelled() || isNumber() || isLoan()) {
					sameDifDomNdomHandshapes.setVisible(false); 
					setSelectedSameDifDomNdomHandshapes(DomNdomHandshapesType.SAME);
					
					sameDifStartEndHandshapes.setVisible(false); 
					setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
					
					sameDifStartEndHandshapesNdom.setVisible(false); 
					setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
					
					sameDifStartEndHandshapesDom.setVisible(false); 
					setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
				}
				markedForm.setSelected(false);
			}
		
			break;

		case TWO_HANDED:
			// Switching to two-handed resets all combos to SAME; for fingerspelled, number or loan
			// the start/end combos stay hidden and only the dom/ndom combo shows.
			if (twoHanded.isSelected()) {
				selectHandshapes.setEnabled(true);
				if (!isFingerspelled()&& ! isNumber() && !isLoan()) {
					setSelectedSameDifDomNdomHandshapes(DomNdomHandshapesType.SAME);
					sameDifDomNdomHandshapes.setVisible(true);
					setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
					sameDifStartEndHandshapes.setVisible(true);
					setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
					sameDifStartEndHandshapesNdom.setVisible(true);
					setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
					sameDifStartEndHandshapesDom.setVisible(true);
				}
				else {
					sameDifDomNdomHandshapes.setVisible(true);
					setSelectedSameDifDomNdomHandshapes(DomNdomHandshapesType.SAME);
					sameDifStartEndHandshapes.setVisible(false); 
					setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
					sameDifStartEndHandshapesNdom.setVisible(false); 
					setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
					sameDifStartEndHandshapesDom.setVisible(false); 			
					setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
				}
				
				// The rebuild recreates the handshape panels from the working bean, so the lists
				// read next come from the new panels.
				removeAll();
				init();

				ArrayList<HandShapeImage> rhList = domHPanel.getHandshapes();
				ArrayList<HandShapeImage> lhList = ndomHPanel.getHandshapes();

				// Mirrors a single filled hand onto the empty one: dominant empty and non-dominant
				// holding [A] gives both hands [A]; the shared bean gets the same list.
				if (rhList.isEmpty() && !lhList.isEmpty()) {
					domHPanel.setHandshapes(lhList);
					domHPanel.repaint();
					domHPanel.revalidate();
					hshFormBean.setSelectedDomHandShapeImages(lhList);
				}

				if (lhList.isEmpty() && !rhList.isEmpty()) {
					ndomHPanel.setHandshapes(rhList);
					ndomHPanel.repaint();
					ndomHPanel.revalidate();
					hshFormBean.setSelectedNdomHandShapeImages(rhList);
				}
			
				// fingerspelled, loan, number
				if (!isFingerspelled() && !isNumber() && !isLoan()) {
					markedForm.setSelected(false);
					sameDifStartEndHandshapes.setVisible(true);
					sameDifStartEndHandshapesNdom.setVisible(true);
					sameDifStartEndHandshapesDom.setVisible(true);
					
				}
				else {				
					markedForm.setSelected(true);
					sameDifStartEndHandshapes.setVisible(false); 
					setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
					sameDifStartEndHandshapesNdom.setVisible(false); 
					setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
					sameDifStartEndHandshapesDom.setVisible(false); 					
					setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
					
				
				}
				// Two-handed signs can use the passive base arm box, starting unchecked.
				passiveBaseArm.setEnabled(true);
				passiveBaseArm.setSelected(false);
			
			}
			break;
		}// switch
	}// method
	
	/**
	 * Re-enables the select button and rebuilds the layout so the one-handed combos replace the
	 * two-handed ones.
	 */
	private void selectOnehandedSign() {

		selectHandshapes.setEnabled(true);
		removeAll();
		init();

	}
	
	
	/**
	 * Fills the first bean as the dominant hand and the second as the non-dominant, with opposite
	 * right-hand flags; the title and palette-type parameters are simply applied to the first and
	 * second bean in that order.
	 */
	private void configurePaletteFormBean(
		HandShapesPaletteFormBean domHandFormBean,
		HandShapesPaletteFormBean nonDomHandFormBean,
		ArrayList<HandShapeImage> domHandImages,
		ArrayList<HandShapeImage> nonDomHandImages,
		ArrayList<SS3FieldValue> domHandList,
		ArrayList<SS3FieldValue> nonDomHandList,
		boolean isDominantHandRight,
		String RIGHT_HAND_TITLE,
		String LEFT_HAND_TITLE,
		PaletteType domHandPaletteType,
		PaletteType nonDomHandPaletteType) {
		
		domHandFormBean.setSelectedHshImages(domHandImages);
		domHandFormBean.setValues(domHandList);
		domHandFormBean.setRightHandSelected(isDominantHandRight);
		domHandFormBean.setTitle(RIGHT_HAND_TITLE);
		domHandFormBean.setPaletteType(domHandPaletteType);

		nonDomHandFormBean.setSelectedHshImages(nonDomHandImages);
		nonDomHandFormBean.setValues(nonDomHandList);
		nonDomHandFormBean.setRightHandSelected(!isDominantHandRight);
		nonDomHandFormBean.setTitle(LEFT_HAND_TITLE);
		nonDomHandFormBean.setPaletteType(nonDomHandPaletteType);
	}


	private HandshapeDialog sameHandDialog = null;
	private DblHandshapeDialog twoHandedDialog = null;
	
	/**
	 * Handles Select, Clear and the sign-type radios; after any command the associated fields
	 * panel rechecks its sign-bank functionality.
	 */
	public void actionPerformed(ActionEvent ae) {
		String command = ae.getActionCommand();
		
		switch (Integer.parseInt(command)) {
		
		case SELECT_HANDSHAPES:
		{
			
			// Form bean for the palette dialog, filled with the coding scheme, current images,
			// palette values, title and palette type.
			HandShapesPaletteFormBean palletFormBean = new HandShapesPaletteFormBean();

			SS3CodingScheme scheme = hshFormBean.getSS3CodingScheme();

			palletFormBean.setCodingScheme(scheme);

			CSHandShapeTemplates templates = scheme.getHandShapeTemplates();
			CSHandShapeTemplate handShapeTemplate = templates
					.getSelectedHandShapeTemplate();

			boolean isDominantHandRight = associatedFieldsPanel.isDominantHandRight();

			// Labels mark which side is dominant: with the dominant hand right the titles read
			// "Right (Dom) Hand", "Left (NonDom) Hand" and "Right (Dom) and Left (NonDom) Hands";
			// with it left the Dom and NonDom tags swap.
			final String rstr = isDominantHandRight ? "(Dom)" : "(NonDom)", lstr = isDominantHandRight ? "(NonDom)" : "(Dom)";
			final String RIGHT_HAND_TITLE = "Right " + rstr + " Hand";
			final String LEFT_HAND_TITLE = "Left " + lstr + " Hand";
			final String RIGHT_N_LEFT_HANDS_TITLE = "Right " + rstr
					+ " and Left " + lstr + " Hands";

			if (twoHanded.isSelected()) {
			
				// Same or alternating two-handed signs use one combined right-and-left palette;
				// different handshapes use the double palette dialog in the else branch.
				int sameDifHandshapesSelectedIndex = sameDifDomNdomHandshapes.getSelectedIndex();
				if (sameDifHandshapesSelectedIndex == 0
					|| sameDifHandshapesSelectedIndex == 1) {				
	
					// Two-handed						
					String hndType;
					// The images shown come from whichever hand this field's radio marks, tagged
					// "DHSH" or "NHSH" when looking up field values, with the right-hand flag set
					// from which side is dominant.
					if (dominantHand.isSelected()) {
						palletFormBean.setSelectedHshImages(bean
								.getSelectedDomHandShapeImages());
						hndType = "DHSH";
						if (associatedFieldsPanel.isDominantHandRight()) {
							palletFormBean.setRightHandSelected(true);
						} else {
							palletFormBean.setRightHandSelected(false);
						}
					} else {
						palletFormBean.setSelectedHshImages(bean
								.getSelectedNdomHandShapeImages());
						hndType = "NHSH";
						if (associatedFieldsPanel.isDominantHandRight()) {
							palletFormBean.setRightHandSelected(false);
						} else {
							palletFormBean.setRightHandSelected(true);
						}
					}
				
					// Palette key follows the sign type: "2" for fingerspelled or loan, "3" for
					// number, "10" for every other type or no type.
					if (isFingerspelled() || isLoan()) 
						paletteID = "2";
					else if (isNumber())
						paletteID = "3";
					else
						paletteID = "10";
					
					// Looks the palette up by key in the selected template and casts it; a key
					// missing from the map leaves null here and the getGroups call fails.
					ArrayList<CSPaletteItemGroup> items = ((CSHandShapePalette) handShapeTemplate
							.getPalettesAsHashMap().get(paletteID)).getGroups();
						
					ArrayList<SS3FieldValue> list = scheme
						.getCorrespondingFieldValues(items, hndType);
		
					palletFormBean.setValues(list);
		
					// Combined palette type means a single dialog edits both hands together.
					palletFormBean.setTitle(RIGHT_N_LEFT_HANDS_TITLE);
					palletFormBean
							.setPaletteType(PaletteType.RIGHT_N_LEFT);			
					loadOrUpdateSameHandshapeDialog(palletFormBean, bean,
							hshFormBean.getSS3CodingScheme(), parentDialog, paletteID);
			
				}
				
				else {

					HandShapesPaletteFormBean palletFormBean2 = new HandShapesPaletteFormBean();
					String lid ="";
					if (isFingerspelled() || isLoan()) 
						paletteID = "2";
					else if (isNumber())
						paletteID = "3";
					else
						paletteID = "10";
					
					ArrayList<HandShapeImage> selectedDomHandShapeImages = bean
						.getSelectedDomHandShapeImages();
					ArrayList<HandShapeImage> selectedNdomHandShapeImages = bean
						.getSelectedNdomHandShapeImages();

					ArrayList<HandShapeImage> domHandImages;
					ArrayList<HandShapeImage> nonDomHandImages;
				
					// Chooses which working-bean list counts as the dominant hand: the dom list
					// when the dominant hand is right, the ndom list otherwise.
					if (associatedFieldsPanel.isDominantHandRight()) {
						domHandImages = selectedDomHandShapeImages;
						nonDomHandImages = selectedNdomHandShapeImages;
					} else {
						nonDomHandImages = selectedDomHandShapeImages;
						domHandImages = selectedNdomHandShapeImages;
					}

					// Both hands use the groups of the same palette mapped with the same "DGHS"
					// tag, so their value lists match.
					ArrayList<CSPaletteItemGroup> domHandUnmarkedItems = 
							((CSHandShapePalette) handShapeTemplate.getPalettesAsHashMap()
							.get(paletteID)).getGroups();
					ArrayList<SS3FieldValue> domHandList = scheme
						.getCorrespondingFieldValues(domHandUnmarkedItems, "DGHS");

					ArrayList<CSPaletteItemGroup> nonDomHandUnmarkedItems = 
							((CSHandShapePalette) handShapeTemplate.getPalettesAsHashMap()
							.get(paletteID)).getGroups();
					ArrayList<SS3FieldValue> nonDomHandList = scheme
						.getCorrespondingFieldValues(nonDomHandUnmarkedItems,
						"DGHS");
				
					// The bean order and titles are swapped together with the hand lists, so
					// palletFormBean always ends up the right hand with the right-hand title, type
					// and the working bean's dom images, and palletFormBean2 the left hand with
					// the ndom images.
					if (isDominantHandRight()) {								
						configurePaletteFormBean(palletFormBean,
							palletFormBean2,
							domHandImages,
							nonDomHandImages,
							domHandList,
							nonDomHandList,
							isDominantHandRight,
							RIGHT_HAND_TITLE,
							LEFT_HAND_TITLE,
							PaletteType.RIGHT,
							PaletteType.LEFT);				
					} else {
						configurePaletteFormBean(palletFormBean2,
							palletFormBean,
							domHandImages,
							nonDomHandImages,
							domHandList,
							nonDomHandList,
							isDominantHandRight,
							LEFT_HAND_TITLE,
							RIGHT_HAND_TITLE,
							PaletteType.LEFT,
							PaletteType.RIGHT);
				
					}
						
					// Each preview panel is empty when its bean has no palette values; both are
					// fixed to a height of 55 pixels.
					SelectedHandshapesPanel rightHandSelectionPanel = createHandshapesPanel(palletFormBean, scheme);
					SelectedHandshapesPanel leftHandSelectionPanel = createHandshapesPanel(palletFormBean2, scheme);
					rightHandSelectionPanel.setPreferredSize(new Dimension(rightHandSelectionPanel.getPreferredSize().width, 55));
					leftHandSelectionPanel.setPreferredSize(new Dimension(leftHandSelectionPanel.getPreferredSize().width, 55));
					// The double dialog gets both beans, the working bean and this panel as
					// helper; it is placed over the parent and brought to the front.
					GeneralDoublePaletteDialog<SelectedHandshapesPanel, StartEndHandshapesType> doublePaletteDialog = new GlossDoublePaletteDialog<>(
							palletFormBean, palletFormBean2, bean, this,
							rightHandSelectionPanel, leftHandSelectionPanel,
							hshFormBean.getSS3CodingScheme(), parentDialog, "1",
							paletteID);
					doublePaletteDialog.setLocationRelativeTo(parentDialog);
					doublePaletteDialog.setVisible(true);
					doublePaletteDialog.toFront();
				}	
			}	
			// one handed				
			else {

				if (isFingerspelled() || isLoan()) 
					paletteID = "2";
				else if (isNumber())
					paletteID = "3";
				else
					paletteID = "10";
				
				ArrayList<CSPaletteItemGroup> items = 
					((CSHandShapePalette) handShapeTemplate.getPalettesAsHashMap().get(paletteID)).getGroups();

				// One-handed signs open a palette for this field's hand only; neither branch runs
				// when no hand radio is selected, leaving the values, title and type unset.
				if (dominantHand.isSelected()) {
					palletFormBean.setSelectedHshImages(bean.getSelectedDomHandShapeImages());
					palletFormBean.setValues(scheme.getCorrespondingFieldValues(items, "DHSH"));
					if (associatedFieldsPanel.isDominantHandRight()) {
						palletFormBean.setRightHandSelected(true);
						palletFormBean.setTitle(RIGHT_HAND_TITLE);
						palletFormBean.setPaletteType(PaletteType.RIGHT);
					} 
					else {
						palletFormBean.setRightHandSelected(false);
						palletFormBean.setTitle(LEFT_HAND_TITLE);
						palletFormBean.setPaletteType(PaletteType.LEFT);
					}
				}
				else if (nonDominantHand.isSelected()) {
					palletFormBean.setSelectedHshImages(bean.getSelectedNdomHandShapeImages());
					palletFormBean.setValues(scheme.getCorrespondingFieldValues(items, "NHSH"));
					if (associatedFieldsPanel.isDominantHandRight()) {
						palletFormBean.setRightHandSelected(false);
						palletFormBean.setTitle(LEFT_HAND_TITLE);
						palletFormBean.setPaletteType(PaletteType.LEFT);
					} 
					else {
						palletFormBean.setRightHandSelected(true);
						palletFormBean.setTitle(RIGHT_HAND_TITLE);
						palletFormBean.setPaletteType(PaletteType.RIGHT);
					}
				}				

				// The fingerspelled flag travels with the bean into the palette dialog.
				palletFormBean.setFingerspelled(isFingerspelled());
					loadOrUpdateSameHandshapeDialog(palletFormBean, bean,
						hshFormBean.getSS3CodingScheme(), parentDialog,  paletteID);
			
			}	
			
			break;
			
		}// case
	
		// Clear empties both hands in the working bean and the shared bean, then rebuilds the
		// south panel, which now shows no handshapes.
		case CLEAR_HANDSHAPES:
			bean.clearDomHandShapeImages();
			bean.clearNdomHandShapeImages();
			hshFormBean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>());
			hshFormBean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>());
			if(sameHandDialog != null && isFingerspelled())
				sameHandDialog.getPalette().getPalette().actionPerformed(null);
			updateSelectedIconsPanel();
			break;

		// Fingerspelled, loan and number share handling that hides the start/end combos; lexical
		// and classifier share the two-handed defaults; gesture has its own.
		case FINGERSPELLED:
			onFingerspelledLoanNumberSelected();
			associatedFieldsPanel.setCurrentSignType(SignType.FINGERSPELLED);
			break;
		
		case LOAN:
			onFingerspelledLoanNumberSelected();
			associatedFieldsPanel.setCurrentSignType(SignType.LOAN);
			break;
		
		case LEXICAL:
			onLexicalClassifierSelected();
			associatedFieldsPanel.setCurrentSignType(SignType.LEXICAL);
			break;
		
		case CLASSIFIER:
			onLexicalClassifierSelected();
			associatedFieldsPanel.setCurrentSignType(SignType.CLASSIFIER);
			break;
		
		case GESTURE:
			onGestureSelected();
			associatedFieldsPanel.setCurrentSignType(SignType.GESTURE);
			break;
		
		case NUMBER:
			onFingerspelledLoanNumberSelected();
			associatedFieldsPanel.setCurrentSignType(SignType.NUMBER);
			break;
		default:
			break;
		}
		
		associatedFieldsPanel.checkSignTypeAndUpdateSignBankFunctionality();
	}


	/**
	 * A bean with null or empty values yields an empty panel built from the scheme alone;
	 * otherwise the panel starts from the bean's selected images and reports back to this panel.
	 */
	private SelectedHandshapesPanel createHandshapesPanel(HandShapesPaletteFormBean bean, SS3CodingScheme scheme) {
		return (bean.getValues() == null || bean.getValues().isEmpty()) ? new SelectedHandshapesPanel(scheme) : new SelectedHandshapesPanel(bean.getSelectedHshImages(), scheme, this);
	}

	/**
	 * Hides the two-handed dialog if there is one and opens a new
	 * <code>GlossPaletteDialog</code> with the specified values.
	 * @param formBean the <code>HandShapesPaletteFormBean</code> to use for
	 * initialization
	 * @param bean the <code>HandShapeFormBean</code> to use for
	 * initialization
	 * @param scheme the <code>SS3CodingScheme</code> to use for
	 * initialization
	 * @param dialog the dialog's parent dialog
	 * @param paletteID the palette ID representing the handshapes palette to load
	 */
	private void loadOrUpdateSameHandshapeDialog(HandShapesPaletteFormBean formBean, HandShapeFormBean bean,
		SS3CodingScheme scheme, JDialog dialog, String paletteID) {

		if (twoHandedDialog != null) {
			twoHandedDialog.setVisible(false);
		}
		// Preview panel height is fixed to 55 pixels while keeping its preferred width.
		SelectedHandshapesPanel selectedHandshapesPanel = createHandshapesPanel(formBean, scheme);
		selectedHandshapesPanel.setPreferredSize(new Dimension(selectedHandshapesPanel.getPreferredSize().width, 55));
		GlossPaletteDialog<SelectedHandshapesPanel, StartEndHandshapesType> glossPaletteDialog = new GlossPaletteDialog<>(formBean, bean,
				scheme, dialog, this, selectedHandshapesPanel, "1", paletteID);
		// The later setLocation overrides the centring: a parent at x 100 with width 500 puts the
		// palette at x 615, 10 pixels from the top of the screen.
		glossPaletteDialog.setLocationRelativeTo(null);
		// place it just to the right of the parent dialog
		glossPaletteDialog.setLocation(parentDialog.getX() + parentDialog.getWidth() + 15, 10);
		glossPaletteDialog.setVisible(true);
	}

	public boolean isOneHandedSelected() {

		return oneHanded.isSelected();
	}

	public boolean isTwoHandedSelected() {

		return twoHanded.isSelected();
	}

	@Override
	public boolean isDominantHandRight() {
		return associatedFieldsPanel.isDominantHandRight();
	}


	@Override
	public boolean isDomHandSelected() {
		return dominantHand.isSelected();
	}


	@Override
	public boolean isNondomHandSelected() {
		return nonDominantHand.isSelected();
	}
	
	
	public GlossChainedEventsEntity getSelectedEntity() {
		return selectedEntity;
	}

	/**
	 * Maps the combo index to the stored classification string: 0 same, 1 alternating, and any
	 * other index, including -1 for no selection, different.
	 */
	public String getSelectedSameDifferentDomNdomHandshapes() {
		int selectedIndex = sameDifDomNdomHandshapes.getSelectedIndex();
		if (selectedIndex == 0)
			return GlossEntityProperties.SAME_HANDSHAPES_DOM_NDOM;

		else if (selectedIndex == 1)
			return GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM;
		else
			return GlossEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM;
	}

	/**
	 * Index 0 maps to same start/end handshape; any other index, including -1 for no selection,
	 * maps to different. The per-hand getters below follow the same rule.
	 */
	public String getSelectedSameDifferentStartEndHandshapes() {
		int selectedIndex = sameDifStartEndHandshapes.getSelectedIndex(); 
		if (selectedIndex == 0)
			return GlossEntityProperties.SAME_START_END_HANDSHAPE;
		else
			return GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE;
	}

	public String getSelectedSameDifferentNdomHandshape() {
		int selectedIndex = sameDifStartEndHandshapesNdom.getSelectedIndex(); 
		if (selectedIndex == 0)
			return GlossEntityProperties.SAME_START_END_HANDSHAPE;
		else
			return GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE;
		
	}


	public String getSelectedSameDifferentDomHandshape() {
		int selectedIndex = sameDifStartEndHandshapesDom.getSelectedIndex(); 
		if (selectedIndex == 0)
			return GlossEntityProperties.SAME_START_END_HANDSHAPE;
		else
			return GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE;
	
	}
	
	
	/**
	 * Hides every start/end combo; when neither hand has handshapes it also switches to
	 * one-handed, resets them to SAME and disables the passive base arm box. The variant field is
	 * touched either way.
	 */
	void onFingerspelledLoanNumberSelected(){

		setSelectedSameDifStartEndHandshapesVisible(false);
		setSelectedSameDifStartEndHandshapesNdomVisible(false);
		setSelectedSameDifStartEndHandshapesDomVisible(false);
		
		// If there aren't any selected images yet then change to
		// One-Handed and make Same as default
		if ( domHPanel.getHandshapes().size() == 0 && ndomHPanel.getHandshapes().size() == 0) {
			selectOneHanded();
			setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
			setPassiveBaseArmEnabled(false);
		}
		associatedFieldsPanel.touchVariantField();
	}
	
	/**
	 * Shows all combos; when neither hand has handshapes it switches to two-handed with SAME
	 * defaults and clears the marked and passive base arm boxes.
	 */
	void  onLexicalClassifierSelected() {
		
		setSelectedSameDifStartEndHandshapesVisible(true);
		setSelectedSameDifDomNdomHandshapesVisible(true);
		setSelectedSameDifStartEndHandshapesDomVisible(true);
		setSelectedSameDifStartEndHandshapesNdomVisible(true);
				
		// If there aren't any selected images yet then change to
		// Two-Handed and make Same as default
		if ( domHPanel.getHandshapes().size() == 0  &&  ndomHPanel.getHandshapes().size() == 0) {
			selectTwoHanded();
			setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
			setSelectedSameDifDomNdomHandshapes(DomNdomHandshapesType.SAME);
			setMarkedNumberOfHands(false);
			setPassiveBaseArmSelected(false);
		}
		associatedFieldsPanel.touchVariantField();
	}
	
	/**
	 * Shows the start/end combos but leaves the dom/ndom combo's visibility alone; when nothing is
	 * chosen yet it falls back to one-handed with SAME defaults.
	 */
	void onGestureSelected() {
		
		setSelectedSameDifStartEndHandshapesVisible(true);
		setSelectedSameDifStartEndHandshapesNdomVisible(true);
		setSelectedSameDifStartEndHandshapesDomVisible(true);
		
		// If there aren't any selected images yet then change to
		// One-Handed and make Same as default
		if ( domHPanel.getHandshapes().size() == 0 && ndomHPanel.getHandshapes().size() == 0) {
			selectOneHanded();
			setPassiveBaseArmEnabled(false);
			setMarkedNumberOfHands(false);
			setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
		}
		associatedFieldsPanel.touchVariantField();
	}	
	
	/**
	 * Clearing the group leaves no sign type selected, so every sign-type getter returns false
	 * until one is chosen again.
	 */
	public void clearSignTypeSelection() {
		classifierGroup.clearSelection();
		repaint();
	}
	
	
	/**
	 * Sign-type getters and setters read and write the radio buttons directly; setting one does
	 * not fire actionPerformed, so the sign-type handling above does not run.
	 */
	public boolean isFingerspelled() {
		return this.fingerspelled.isSelected();
	}
	
	
	public void setFingerspelled(boolean selected) {
		this.fingerspelled.setSelected(selected);
	}
	
	
	public boolean isLoan() {
		return this.loan.isSelected();
	}
	
	
	public void setLoan(boolean selected) {
		this.loan.setSelected(selected);
	}
	
	
	public boolean isNumber() {
		return this.number.isSelected();
	}
	
	
	public void setNumber(boolean selected) {
		this.number.setSelected(selected);
	}
	
	
	public boolean isLexical() {
		return this.lexical.isSelected();
	}
	
	
	public void setLexical(boolean selected) {
		this.lexical.setSelected(selected);
	}
	
	
	public boolean isClassifier() {
		return this.classifier.isSelected();
	}
	
	
	public void setClassifier(boolean selected) {
		this.classifier.setSelected(selected);
	}
	
	
	public boolean isGesture() {
		return this.gesture.isSelected();
	}
	
	
	public void setGesture(boolean selected) {
		this.gesture.setSelected(selected);
	}
	
	
	public boolean isNameSign() {
		return this.nameSign.isSelected();
	}
	
	
	public void setNameSign(boolean selected) {
		this.nameSign.setSelected(selected);
	}
	
	
	public AssociatedFieldsPanel getAssociatedFieldsPanel() {
		return associatedFieldsPanel;
	}
	
	
}// class
