/*
 * Edits the sign type, handshapes and location of the gloss entity selected in the media toolbar,
 * and writes them back into the annotation. update reads the entity into a fresh
 * HandShapeFormBean, the HandShapePanel and the LocationPanel, then records the starting values in
 * loadedProperties so isChanged can compare against them. On Enter or Bypass, updateChanges copies
 * the panel state into the gloss and its properties. It also creates or removes the paired gloss
 * in the opposite gloss field and rebuilds the hand, handshape, location and sign type entities.
 * update must run before initUI and before any save.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.domNdomField.DomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossClassifications;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.DomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationInfo;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.dai.DAISearch;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEvent;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEvent;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEventsCollection;
import edu.bu.signstream.grepresentation.fields.locationField.LocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignType;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEvent;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeFieldWrapper;
import edu.bu.signstream.grepresentation.listener.WeakActionListener;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;
import edu.bu.signstream.time.Bound;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.signbank.SignBankDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as its own listener for the dialog's buttons. actionPerformed dispatches on numeric
 * action-command strings, and itemStateChanged rebuilds the whole layout. The panel lives inside
 * the JDialog passed in, which it packs after reloads and hides after a save or a cancel.
 */
public class AssociatedFieldsPanel
		extends JPanel
		implements ItemListener, ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Dialog that holds this panel; it is packed after each update or rebuild and hidden once
	 * Enter, Bypass or Cancel finishes.
	 */
	private final JDialog parent;
	/**
	 * Replaced by a new dialog each time the search button is pressed, so only the latest one is
	 * kept.
	 */
	private SignBankDialog signBankDialog = null;
	/**
	 * Created by createCenterPanel, so it stays null until initUI runs; showTab and update check
	 * for that.
	 */
	private JTabbedPane tabbedPane;
	/**
	 * Gloss field wrapper the dialog was opened for. Its field ID decides whether the current
	 * gloss counts as dominant, see isCurrentGlossDominant.
	 */
	private GlossFieldWrapper wrapper = null;
	/**
	 * Created on the first update that finds a selected entity, then reused by later updates and
	 * by layout rebuilds.
	 */
	private HandShapePanel hshPanel = null;
	/**
	 * Created lazily in update like hshPanel, and reused across reloads and rebuilds.
	 */
	private LocationPanel locationPanel;
	
	private final JLabel primaryEntryLb = new JLabel("Primary Entry");
	/**
	 * Holds the main gloss label. It is saved as the entity's primary entry and used as the main
	 * gloss when adding to the sign bank.
	 */
	private final JTextField primaryEntryField = new JTextField();
	private final JLabel variantLb = new JLabel("Entry/Variant");
	/**
	 * Holds the gloss text itself. Its document listener keeps Enter enabled only for text the
	 * sign bank knows, or for sign types that skip the bank.
	 */
	private final JTextField variantField = new JTextField();
	private final JButton searchSignBank = new JButton("Search Sign Bank");
	private final JButton addNewSign = new JButton("Add To Sign Bank");
	private final JButton daiVideoSearch = new JButton("DAI Video Search");
	private final JLabel domHandLbl = new JLabel("Dominant Hand");
	/**
	 * Display only: both radio buttons are disabled in the constructor, and update selects one
	 * from the participant's handedness.
	 */
	private final JRadioButton domHandR = new JRadioButton("Right");
	private final JRadioButton domHandL = new JRadioButton("Left");
	private final JButton enter = new JButton("Enter");
	private final JButton cancel = new JButton("Cancel");
	private final JButton bypass = new JButton("Bypass Sign Bank Check");
	/**
	 * Sign type written into the sign type entity on save. It is reset to NONE at each update and
	 * then derived from the gloss text or from the stored properties.
	 */
	private SignType currentSignType = SignType.NONE;

	/**
	 * Action commands. Each button's command is String.valueOf one of these, and actionPerformed
	 * parses it back with Integer.parseInt, so all values must stay distinct integers.
	 */
	private final int ENTER_BYPASS = -1;
	private final int ENTER = 0;
	private final int CANCEL = 1;

	/**
	 * Further action commands for the sign bank and DAI buttons; they share the same switch as
	 * ENTER, CANCEL and ENTER_BYPASS.
	 */
	private final int SIGN_BANK = 8;
	private final int ADD_NEW = 9;
	private final int DAI_VIDEO_SEARCH = 10;
	/**
	 * Tab indexes; they must match the order in which createCenterPanel adds the handshape and
	 * location tabs.
	 */
	public final static int TAB_HANDSHAPES = 0;
	public final static int TAB_LOCATION = 1;
	private GlossNRelatedView view = null;
	/**
	 * Fills each new HandShapeFormBean with the handshape choices for the view's fields, after
	 * being told which hand is dominant.
	 */
	private HandShapePreprocessor processor = null;
	/**
	 * Rebuilt by every update; populateHandshapeFormBean then fills its dominant and non-dominant
	 * selections.
	 */
	private HandShapeFormBean hshFormBean = null;
	/**
	 * Baseline captured at the end of update. isChanged compares the live panel against it, and it
	 * is reset at the start of each update.
	 */
	private final LoadedProperties loadedProperties = new LoadedProperties();
	/**
	 * Entity being edited. update sets it from the media toolbar selection; updateChanges takes it
	 * from the gloss collection when update found none.
	 */
	private GlossChainedEventsEntity currentGlossEntity;
	// true if the current participant is right handed
	private boolean currentPartipantRightHanded;
	// "R" or "L"
	private String dominantHand;
	
	
	/**
	 * Wires the listeners and sets the sign bank button states, then loads the selected gloss and
	 * builds the layout. update must come before initUI, because createCenterPanel adds hshPanel
	 * and locationPanel, which update creates.
	 */
	public AssociatedFieldsPanel(GlossFieldWrapper wrapper, GlossNRelatedView view, JDialog parent) {
		super();
		this.wrapper = wrapper;
		this.view = view;
		this.parent = parent;
		// Built once here; each update sets its dominant hand and asks it to fill the new form
		// bean.
		this.processor = new HandShapePreprocessor(view.getFieldWrappersCollection());
		
		enter.setActionCommand(String.valueOf(ENTER));
		cancel.setActionCommand(String.valueOf(CANCEL));
		bypass.setActionCommand(String.valueOf(ENTER_BYPASS));
		addGlossFieldDocumentListener();
		// Enter, Cancel and Bypass go through WeakActionListener, while the sign bank and DAI
		// buttons register this panel directly; all of them reach actionPerformed.
		enter.addActionListener(new WeakActionListener(this, enter));
		cancel.addActionListener(new WeakActionListener(this, cancel));
		bypass.addActionListener(new WeakActionListener(this, bypass));

		searchSignBank.addActionListener(this);
		searchSignBank.setActionCommand(String.valueOf(SIGN_BANK));
		SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
		addNewSign.addActionListener(this);
		addNewSign.setActionCommand(String.valueOf(ADD_NEW));
		
		// Stays disabled when the bank cannot be added to. enableSignBankFunctionality checks
		// canAddToSignBank too, so later calls never turn it back on.
		if (!collection.canAddToSignBank()) {
			addNewSign.setEnabled(false);
		}

		daiVideoSearch.addActionListener(this);
		daiVideoSearch.setActionCommand(String.valueOf(DAI_VIDEO_SEARCH));
		// enable DAI Video Search button only if DAI is enabled
		daiVideoSearch.setEnabled(DAISearch.isDAIEnabled());
		
		// Grouping makes the two radio buttons exclusive, so selecting one in update clears the
		// other.
		ButtonGroup domHandGrp = new ButtonGroup();
		domHandGrp.add(domHandR);
		domHandGrp.add(domHandL);
		domHandR.setEnabled(false);
		domHandL.setEnabled(false);

		// Loads the selected entity first. If the toolbar has no selected entity, update returns
		// early and hshPanel and locationPanel stay null.
		update(wrapper, view);

		initUI();

	}
	
	/**
	 * Re-evaluates the Enter button each time text is inserted into or removed from the gloss
	 * field; attribute-only changes are ignored.
	 */
	private void addGlossFieldDocumentListener() {
		variantField.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void changedUpdate(DocumentEvent e) {}
				@Override
				public void insertUpdate(DocumentEvent e) { changed(); }
				@Override
				public void removeUpdate(DocumentEvent e) { changed(); }
				
				public void changed() {
					String variantStr = variantField.getText().trim();
				
					// Blank text always disables Enter, whatever the sign type.
					if (variantStr == null || variantStr.isBlank()) {
						enter.setEnabled(false);
					}
					else {
						// if fingerspelled, loan, gesture, or classifier, immediately enable
						if (hshPanel != null &&
								(hshPanel.isFingerspelled() || hshPanel.isLoan() ||
								 hshPanel.isGesture() || hshPanel.isClassifier())) {
							// Fingerspelled, loan, gesture and classifier glosses skip the sign
							// bank, so any non-blank text enables Enter. The method returns here,
							// which skips the bank lookup below.
							enter.setEnabled(true);
							return;
						}
						// otherwise, enable if sign matches existing sign bank gloss
						SignBankCollection coll = SS3Singleton.getSignStreamApplication().getSignBankCollection();
						// All other types, lexical and number included, enable Enter only when
						// SignBankCollection.contains finds a variant for the exact trimmed text.
						// A null result means no match.
						enter.setEnabled(coll.contains(variantStr) != null);
						return;
					}
				}
			});
	}
	
	/**
	 * Selects a tab by index; it does nothing until initUI has built the tabbed pane.
	 */
	public void showTab(int tabNum) {
		if (tabbedPane != null)
			tabbedPane.setSelectedIndex(tabNum);
	}
	
	public JButton getDaiVideoSearch() {
		return daiVideoSearch;
	}

	/**
	 * Fills hshFormBean's dominant and non-dominant handshape selections from the handshape entity
	 * of this gloss and from that of its dependent gloss. It relies on currentPartipantRightHanded
	 * and dominantHand, which update sets just before calling it, and on hshFormBean already
	 * existing.
	 */
	private void populateHandshapeFormBean(GlossChainedEventsEntity entity) {

		HandShapeEntity hshEntity = entity.getDependentHandShapeEntity();
		SS3CodingScheme dbScheme = entity.getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();
		ArrayList<HandShapeImage> selectedHandImagesRight = new ArrayList<HandShapeImage>();
		ArrayList<HandShapeImage> selectedHandImagesLeft = new ArrayList<HandShapeImage>();
		// A gloss without a handshape entity adds nothing, so its list stays empty.
		if (hshEntity != null) {
			String fID = hshEntity.getField().getFieldID();
			SS3Field field = dbScheme.getField(fID);
			ArrayList<HandShapeEvent> hShapes = hshEntity.getHandShapeEvents();
			for (HandShapeEvent event : hShapes) {
				// Each event's ID is resolved to a value of the same coding-scheme field, and that
				// value builds the image.
				SS3FieldValue value = field.getFieldValue(event.getID());
				HandShapeImage image = new HandShapeImage(value, dbScheme);
				// A label that is a single capital letter becomes the image's letter. A label of
				// two capitals split by a slash, such as A/B, gets its first capital, A. Any other
				// label leaves the letter untouched.
				if (image.getSS3FieldValue().getLabel().matches("^[A-Z]$")) {
					image.getSS3FieldValue().setLetter(image.getSS3FieldValue().getLabel().strip());
				}
				else if (image.getSS3FieldValue().getLabel().strip().matches("^[A-Z]/[A-Z]$")) {
					String letter = String.valueOf(image.getSS3FieldValue().getLabel().charAt(0));
					image.getSS3FieldValue().setLetter(letter);
				}
				
				// The current gloss's shapes go to the participant's own side: the right list when
				// right-handed, the left list otherwise.
				if (currentPartipantRightHanded)
					selectedHandImagesRight.add(image);
				else
					selectedHandImagesLeft.add(image);
			}
			
		}

		// The dependent gloss's shapes go to the opposite list, and no letter is assigned to them.
		GlossChainedEventsEntity ndEntity = entity.getDependentGlossEntity();
		if (ndEntity != null && ndEntity.getDependentHandShapeEntity() != null) {
			HandShapeEntity ndHshEntity = ndEntity.getDependentHandShapeEntity();
			String ndfID = ndHshEntity.getField().getFieldID();
			SS3Field ndfield = dbScheme.getField(ndfID);
			ArrayList<HandShapeEvent> ndHShapes = ndHshEntity.getHandShapeEvents();
			for (HandShapeEvent event : ndHShapes) {
				SS3FieldValue value = ndfield.getFieldValue(event.getID());
				HandShapeImage image = new HandShapeImage(value, dbScheme);
				if (currentPartipantRightHanded)
					selectedHandImagesLeft.add(image);
				else
					selectedHandImagesRight.add(image);
			}
			
		}

		// dominantHand is "R" exactly when the participant is right-handed, so for a gloss in
		// field 10000 the dominant selection always receives the current gloss's shapes. For any
		// other field it receives the dependent gloss's shapes. Example: a left-handed participant
		// editing field 10000 puts the current shapes in the left list, and the else branch hands
		// that left list to the dominant side.
		if (wrapper.getGlossField().getFieldID().equals("10000")) {
			if (isDominantHandRight()) {
				hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesRight);
				hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesLeft);
			}
			else {
				hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesLeft);
				hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesRight);
			}
		}
		else if (isDominantHandRight()) {
			hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesLeft);
			hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesRight);
		}
		else {
			hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesRight);
			hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesLeft);
		}
	}


	/**
	 * Loads the currently selected gloss entity into the panel.
	 */
	protected void update(GlossFieldWrapper wrapper, GlossNRelatedView glsView) {
		// Replaces wrapper and view before anything else, because later steps read the field ID
		// and the field wrappers from them.
		this.wrapper = wrapper;
		this.view = glsView;

		// The baseline is cleared even when no entity is selected, so a call that returns early
		// leaves nothing to compare against.
		this.loadedProperties.reset();
		// The media toolbar selection decides what is edited; the cast below assumes that it is a
		// gloss entity.
		EventsEntity ent = SS3Singleton.getMediaToolBar(null).selectedEntity();
		
		if (ent == null)
			return;

		this.currentGlossEntity = (GlossChainedEventsEntity) ent;
		
		PresentationField parentField = this.currentGlossEntity.getField().getParentField();
		SS3GlossWindowSegment segment = parentField.getSS3GlossWindowSegment();
		// determine handedness of the participant of the current gloss
		this.currentPartipantRightHanded = segment.getParticipant() == null
										|| segment.getParticipant().isDominantHandRight();
		// A segment with no participant counts as right-handed; dominantHand stores the result as
		// R or L for isDominantHandRight.
		this.dominantHand = currentPartipantRightHanded ? "R" : "L";
		
		// default dominant hand selection when opening glossEntity
		if (currentPartipantRightHanded) {
			domHandR.setSelected(true);
		}
		else {
			domHandL.setSelected(true);
		}

		// A new bean is made for each update, so selections from a previously loaded gloss never
		// carry over. The processor must know the dominant hand before it fills the bean.
		this.hshFormBean = new HandShapeFormBean();
		this.processor.setRightHandDominant(currentPartipantRightHanded);
		this.processor.populateFormBean(hshFormBean);
		hshFormBean.setGlsFieldWrapper(wrapper);
		
		// Needs dominantHand, set above, and the new bean.
		populateHandshapeFormBean(currentGlossEntity);
		
		GlossChainedEvent event = ((GlossChainedEventsEntity) ent).getGlossChainedEvent();
		// gloss text
		variantField.setText(event.getText().trim());
		
		// set primary entry
		primaryEntryField.setText(currentGlossEntity.getPrimaryEntry());

		/* map entity.properties to flags for UIs */
		String fieldID = currentGlossEntity.getField().getFieldID();

		GlossEntityProperties properties = currentGlossEntity.getGlossEntityProperties();

		// Copies are taken now, before the panel touches the bean. Despite the names, rh holds the
		// dominant selection and lh the non-dominant one.
		ArrayList<HandShapeImage> rhList = new ArrayList<>(hshFormBean.getSelectedDomHandShapeImages());
		ArrayList<HandShapeImage> lhList = new ArrayList<>(hshFormBean.getSelectedNdomHandShapeImages());

		// Exactly one side with shapes marks the gloss one-handed. When both sides are empty or
		// both are filled, the stored flag is left as it is here.
		if ((rhList.size() > 0 && lhList.size() == 0) || (rhList.size() == 0 && lhList.size() > 0)) {
			properties.setTwoHanded(false);
		}

		// Created lazily, so the same panel survives repeated updates and layout rebuilds.
		if (hshPanel == null) {
			hshPanel = new HandShapePanel(this);
		}

		// The one-handed sign hand follows the participant's hand for field 10000 and takes the
		// other hand otherwise. Example: a right-handed participant on field 10001 gets L.
		if (fieldID.equalsIgnoreCase("10000")) {
			// current gloss is dominant gloss
			if (currentPartipantRightHanded) {
				properties.setOnehandedSignHand("R");
			}
			else {
				properties.setOnehandedSignHand("L");
			}
		}
		else {
			if (currentPartipantRightHanded) {
				properties.setOnehandedSignHand("L");

			}
			else {
				properties.setOnehandedSignHand("R");
			}
		}
		
		// Boolean checkboxes related to movement interval
		properties.setOneFrameGloss(
			currentGlossEntity.getStartTimeInfo().equals(currentGlossEntity.getEndTimeInfo())
		);

		FieldWrappersCollection collection = view.getFieldWrappersCollection();
		// clear sign type before new update call
		hshPanel.clearSignTypeSelection();
		// Sign type is cleared on the panel and in currentSignType before it is derived again, so
		// a previous gloss's type cannot leak into this one.
		currentSignType = SignType.NONE;

		// No stored sign type means the gloss has not been classified yet. Handedness and
		// start/end handshape relations are then inferred from the handshape lists, and the sign
		// type from the gloss text. Otherwise the stored flags are used as they are.
		if (properties.getSignType() == null) {
			boolean rhEmpty = rhList.isEmpty();
			boolean lhEmpty = lhList.isEmpty();

			// one handed
			if (rhEmpty && !lhEmpty) {
				// Only non-dominant shapes: the gloss is one-handed, and start and end are
				// compared on that list.
				properties.setTwoHanded(false);
				boolean rIdentical = isIdenticalStartEndHandshapes(lhList);
				if (rIdentical) {
					properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else {
					properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			} // one handed
			else if (!rhEmpty && lhEmpty) {
				// Only dominant shapes: the gloss is one-handed, and start and end are compared on
				// the dominant list.
				properties.setTwoHanded(false);
				boolean lIdentical = isIdenticalStartEndHandshapes(rhList);
				if (lIdentical) {
					properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else {
					properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			} // two handed
			else if (!rhEmpty && !lhEmpty) {
				// Both sides filled: the gloss is two-handed. Lists that match ID by ID get one
				// shared start/end classification; otherwise each hand gets its own.
				properties.setTwoHanded(true);
				boolean isIdenticalDomNdom = isIdenticalHandshapes(rhList, lhList);
				if (isIdenticalDomNdom) {
					properties.setTwoHandedHandshapesClassification(GlossEntityProperties.SAME_HANDSHAPES_DOM_NDOM);
					boolean lIdentical = isIdenticalStartEndHandshapes(rhList);
					if (lIdentical) {
						properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
					}
					else {
						properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					}
				}
				else {
					properties.setTwoHandedHandshapesClassification(GlossEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM);
					// NDom hand: check if start and end handshapes same or different
					if (isIdenticalStartEndHandshapes(lhList)) {
						properties.setStartEndHandshapeNdomHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
					}
					else {
						properties.setStartEndHandshapeNdomHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					}

					// Dom hand: check if start and end handshapes same or different
					if (isIdenticalStartEndHandshapes(rhList)) {
						properties.setStartEndHandshapeDomHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
					}
					else {
						properties.setStartEndHandshapeDomHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					}
				}
				// Two-handed editing is enabled only in this both-filled case; the other cases
				// leave the flag as stored.
				properties.setTwoHandedEnabled(true);
			}
			
			String gls = currentGlossEntity.getText();


			// Handedness markers. find() succeeds when 1h or 2h appears with at least one
			// character on each side, since every other group is optional. Example: (1h)BOOK
			// matches through (1h).
			String handednessPattern = "(!)?(neu:|([a-z_1-3][p:]))?((.)([12][h])(.))(alt.)?(.*)?";
			Pattern handednessR = Pattern.compile(handednessPattern);
			Matcher handednessMatcher = handednessR.matcher(gls);
			if (handednessMatcher.find()) {
				// Any 1h anywhere makes the gloss one-handed. Otherwise it is two-handed, and 2h
				// followed by one character and then alt, as in (2h)alt.GO, marks alternating
				// handshapes.
				String oneHandedPattern = "(!)?(neu:)?((1h)){1}(.*)?";
				Pattern oneHandedR = Pattern.compile(oneHandedPattern);
				Matcher oneHandedMatcher = oneHandedR.matcher(gls);
				if (oneHandedMatcher.find()) {
					properties.setTwoHanded(false);
				}
				else {
					properties.setTwoHanded(true);
					String twoHandedAltPattern = "(!)?(neu:)?((2h).alt)(.*)?";
					Pattern twoHandedAltR = Pattern.compile(twoHandedAltPattern);
					Matcher twoHandedAltMatcher = twoHandedAltR.matcher(gls);
					if (twoHandedAltMatcher.find()) {
						properties.setTwoHandedHandshapesClassification(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM);
					}

				}
			}


			// The leading groups are optional and find() tries every position, so any occurrence
			// of ns- in the gloss sets the name-sign flag.
			String nameSignPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-){1}(.*)?";
			Pattern nameSignR = Pattern.compile(nameSignPattern);
			Matcher nameSignMatcher = nameSignR.matcher(gls);
			hshPanel.setNameSign(nameSignMatcher.find());
			
			// Sign type is tried in a fixed order and the first match wins: fs- anywhere gives
			// fingerspelled, then # gives loan, then a classifier marker, then a quoted gesture.
			// Anything else is lexical.
			String fingerspelledPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(fs-){1}(.*)?";
			Pattern fingerspelledR = Pattern.compile(fingerspelledPattern);
			Matcher fingerspelledMatcher = fingerspelledR.matcher(gls);
			if (fingerspelledMatcher.find()) {
				hshPanel.setFingerspelled(true);
				currentSignType = SignType.FINGERSPELLED;
			}
			else {
				String loanSignPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(#){1}(.*)?";
				Pattern loanSignR = Pattern.compile(loanSignPattern);
				Matcher loanSignMatcher = loanSignR.matcher(gls);
				if (loanSignMatcher.find()) {
					hshPanel.setLoan(true);
					currentSignType = SignType.LOAN;
				}
				else {
					// Unlike the others, this pattern is anchored at the end. A classifier marker
					// such as CL or DCL must either end the gloss or be followed by -, _ or :.
					// Example: DCL:flat matches, CLOCK does not.
					String classifierPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][`][(2h)alt.])?(ns-)?((CL)|(DCL)|(LCL)|(SCL)|(BCL)|(BPCL)|(PCL)|(ICL)){1}([-_:].*)?$";
					Pattern classifierR = Pattern.compile(classifierPattern);
					Matcher classifierMatcher = classifierR.matcher(gls);
					if (classifierMatcher.find()) {
						hshPanel.setClassifier(true);
						currentSignType = SignType.CLASSIFIER;
					}
					else {
						// check for gestures
						String gesturePattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-)?((\"){1}(.){1,}(\"){1})(.*)?";
						// A gesture is a double-quoted run of at least one character, such as wave
						// written inside double quotes.
						Pattern gestureR = Pattern.compile(gesturePattern);
						Matcher gestureMatcher = gestureR.matcher(gls);
						if (gestureMatcher.find()) {
							hshPanel.setGesture(true);
							properties.setGesture();
							currentSignType = SignType.GESTURE;
						}
						else {
							// if not FS, LN, GST, or CL, it's LX
							hshPanel.setLexical(true);
							// Lexical is the fallback. Gesture and lexical also write the type
							// into the properties, while fingerspelled, loan and classifier above
							// only set the panel flag.
							properties.setLexical();
							currentSignType = SignType.LEXICAL;
							
							GlossFieldWrapper ndWrp;
							if (fieldID.equalsIgnoreCase("10000")) {
								ndWrp = (GlossFieldWrapper) collection
										.getFieldWrapperWithFieldID("10001");
							}
							else {
								GlossFieldWrapper fieldWrapperWithFieldID = (GlossFieldWrapper) collection
										.getFieldWrapperWithFieldID("10000");
							}

						}
					}

				}
			}
		}
		else {
			// Stored flags are copied to the panel unchanged.
			hshPanel.setFingerspelled(properties.isFingerspelled());
			hshPanel.setLoan(properties.isLoan());
			hshPanel.setNumber(properties.isNumber());
			hshPanel.setLexical(properties.isLexical());
			hshPanel.setClassifier(properties.isClassifier());
			hshPanel.setGesture(properties.isGesture());
			hshPanel.setNameSign(properties.isNameSign());

			// currentSignType takes the first true flag in the order fingerspelled, loan, lexical,
			// classifier, gesture, number, and stays NONE if none is set.
			currentSignType = SignType.NONE;
			if (properties.isFingerspelled()) {
				currentSignType = SignType.FINGERSPELLED;
				loadedProperties.setFingerspelled(true);
			}
			else if (properties.isLoan()) {
				currentSignType = SignType.LOAN;
				loadedProperties.setLoan(true);
			}
			else if (properties.isLexical()) {
				currentSignType = SignType.LEXICAL;
				loadedProperties.setLexical(true);
			}
			else if (properties.isClassifier()) {
				currentSignType = SignType.CLASSIFIER;
				loadedProperties.setClassifier(true);
			}
			else if (properties.isGesture()) {
				currentSignType = SignType.GESTURE;
				loadedProperties.setGesture(true);
			}
			else if (properties.isNumber()) {
				currentSignType = SignType.NUMBER;
				loadedProperties.setNumber(true);
			}

			// The opposite gloss field: 10001 for a gloss in 10000, and 10000 for any other field.
			GlossFieldWrapper ndWrp;
			if (fieldID.equalsIgnoreCase("10000")) {
				ndWrp = (GlossFieldWrapper) collection
						.getFieldWrapperWithFieldID("10001");
			}
			else {
				ndWrp = (GlossFieldWrapper) collection
						.getFieldWrapperWithFieldID("10000");
			}
			NonManualField ndField = (NonManualField) ndWrp.getField();
			// Two-handed editing is allowed when the opposite field has nothing over this gloss's
			// interval, or when the entity this gloss already pairs with is found there.
			boolean isPossibleToAddEvent = ndField.isIntervalEmpty(currentGlossEntity.interval());

			if (!isPossibleToAddEvent) {
				String correspondingID = currentGlossEntity.getCorrespondingGlossEntityID();
				EventsEntity correspondingEntity = ndField.getEntity(correspondingID);
				if (correspondingEntity != null) {
					isPossibleToAddEvent = true;
				}
			}

			properties.setTwoHandedEnabled(isPossibleToAddEvent);

		}
		hshFormBean.setGlossEntityProperties(properties);
		if (hshPanel != null) {
			// Refreshes the panel from the bean and properties before the baseline below is read
			// from it.
			hshPanel.update();
		}

		// enable/disable SignBank functionality depending on sign type
		checkSignTypeAndUpdateSignBankFunctionality();

		// map values for restoring defaults
		loadedProperties.setGloss(variantField.getText().trim());
		// Baseline for isChanged. It is recorded after the panel refresh, so the values stored are
		// the ones the user starts from.
		loadedProperties.setTwoHanded(properties.isTwoHanded());
		loadedProperties.setMarkedNumberOfHands(properties.isMarkedNumberOfHands());
		loadedProperties.setPassiveBaseArm(properties.isPassiveBaseArm());
		loadedProperties.setOneFrameGloss(properties.isOneFrameGloss());
		loadedProperties.setFingerspelled(properties.isFingerspelled());
		loadedProperties.setLoan(properties.isLoan());
		loadedProperties.setNumber(properties.isNumber());
		loadedProperties.setLexical(properties.isLexical());
		loadedProperties.setClassifier(properties.isClassifier());
		loadedProperties.setGesture(properties.isGesture());
		loadedProperties.setNameSign(properties.isNameSign());

		if (hshPanel != null) {
			// The handshape relation choices are read back from the panel, so the baseline matches
			// what the radio buttons show.
			loadedProperties.setSameDifStartEndHandshapes(hshPanel.getSelectedSameDifStartEndHandshapes());
			loadedProperties.setSameDifferentDomNdomHandshapes(hshPanel.getSelectedSameDifDomNdomHandshapes());
			loadedProperties.setSameDifStartEndHandshapesL(hshPanel.getSelectedSameDifStartEndHandshapesNdom());
			loadedProperties.setSameDifStartEndHandshapesR(hshPanel.getSelectedSameDifStartEndHandshapesDom());
		}

		// Handshape baseline taken from the bean as loaded, before any user edits.
		loadedProperties.setRightHandSelectedHandshapes(hshFormBean.getSelectedDomHandShapeImages());
		loadedProperties.setLeftHandSelectedHandshapes(hshFormBean.getSelectedNdomHandShapeImages());

		// Created on first use like hshPanel; resetDialogs is then called on it for each newly
		// loaded gloss.
		if (locationPanel == null) {
			locationPanel = new LocationPanel(this);
		}

		locationPanel.resetDialogs();
		
		/* map entity's locations for the panel */
		GlossChainedEventsEntity depGlsEntity = currentGlossEntity.getDependentGlossEntity();
		// The condition reduces to this: the current gloss is non-dominant and has a dependent
		// gloss. In that case location is read from the dependent's properties, which is where
		// updateChanges stores it. Otherwise it is read from this gloss. The panel gets a
		// cloneInfo result, and updateChanges stores a new clone back on save.
		if (!isCurrentGlossDominant() && (isCurrentGlossDominant() || depGlsEntity != null)) { // non-dom gls
			GlossEntityProperties depProperties = depGlsEntity.getGlossEntityProperties();
			locationPanel.setCurrentLocationInfo(depProperties.getLocationInfo().cloneInfo());
		}
		else {
			locationPanel.setCurrentLocationInfo(properties.getLocationInfo().cloneInfo());
		}


		// enable the enter button only if the gloss is found in the sign bank
		if (loadedProperties.isLexical() || loadedProperties.isNumber()) {
			// For lexical and number glosses, Enter starts enabled only when the loaded text is in
			// the sign bank, the same rule the variant field listener applies.
			SignBankCollection coll = SS3Singleton.getSignStreamApplication().getSignBankCollection();
			enter.setEnabled(coll.contains(loadedProperties.getGloss()) != null);
		}

		// Each load starts on the handshape tab.
		if (tabbedPane != null) {
			showTab(TAB_HANDSHAPES);
		}

		if (hshPanel != null) {
			hshPanel.update();
		}


		// Recomputes the layout and resizes the dialog to fit the reloaded content.
		revalidate();
		parent.pack();


	}

	public HandShapeFormBean getHandShapeFormBean() {
		return hshFormBean;
	}

	/**
	 * True when both lists have the same length and the same value IDs at each position, compared
	 * ignoring case. Example: [A, B] and [a, B] match, but [A, B] and [B, A] do not. Two empty
	 * lists count as identical.
	 */
	private boolean isIdenticalHandshapes(ArrayList<HandShapeImage> rhList, ArrayList<HandShapeImage> lhList) {
		if (rhList.size() == lhList.size()) {
			for (int i = 0; i < rhList.size(); i++) {
				HandShapeImage rImg = rhList.get(i);
				HandShapeImage lImg = lhList.get(i);
				String rId = rImg.getSS3FieldValue().getId();
				String lId = lImg.getSS3FieldValue().getId();
				if (!rId.equalsIgnoreCase(lId)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Compares only the first and last entries, so shapes in the middle are ignored. An empty or
	 * one-element list counts as same. Example: [A, C, A] counts as same, [A, B] as different.
	 */
	private boolean isIdenticalStartEndHandshapes(ArrayList<HandShapeImage> list) {
		if (list.isEmpty()) {
			return true;
		}

		HandShapeImage fImg = list.get(0);
		HandShapeImage lImg = list.get(list.size() - 1);
		String rId = fImg.getSS3FieldValue().getId();
		String lId = lImg.getSS3FieldValue().getId();

		return rId.equalsIgnoreCase(lId);
	}

	/**
	 * Builds the top grid in four rows: primary entry, gloss text with the search button, dominant
	 * hand with the add button, and the DAI button.
	 */
	private JPanel createGlossPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		// primary entry row
		c.gridx = 0;
		c.gridy = 0;
		panel.add(primaryEntryLb, c);
		c.gridx++;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Text fields span two columns so they line up with the two radio buttons in the hand row
		// below.
		c.gridwidth = 2;
		panel.add(primaryEntryField, c);
		c.gridx += 2;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;

		// variant / gloss row
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		panel.add(variantLb, c);
		c.gridx++;
		c.weightx = 1;

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 2;
		panel.add(variantField, c);
		c.gridx += 2;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		panel.add(searchSignBank, c);

		// dominant hand row
		c.gridx = 0;
		c.gridy++;

		panel.add(domHandLbl, c);
		c.gridx++;
		// Insets push the radio buttons away from the label and leave a gap before the add button.
		c.insets = new Insets(0, 15, 0, 0);
		panel.add(domHandR, c);
		c.gridx++;
		c.insets = new Insets(0, 0, 0, 30);
		panel.add(domHandL, c);
		c.gridx++;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(addNewSign, c);

		// dai video search row
		c.gridy++;
		// gridx is not reset, so the DAI button lands in the same column as the add button, one
		// row down.
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(daiVideoSearch, c);

		panel.setBorder(new EmptyBorder(5, 5, 5, 5)); // top, left, bot, right
		return panel;
	}

	/**
	 * Builds the bottom button row in the order Cancel, Enter, Bypass. GridBagLayout copies the
	 * constraints when a component is added, so only the values set just before the single add
	 * call take effect.
	 */
	private JPanel createPosPanel() {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gbl);

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 10, 0);

		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(cancel);
		buttonPanel.add(enter);
		buttonPanel.add(bypass);

		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.insets = new Insets(15, 0, 0, 0);//spacing between table and buttons
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(buttonPanel, gbc);

		return panel;
	}

	/**
	 * Builds the four tabs, whose positions must match TAB_HANDSHAPES and TAB_LOCATION. The
	 * orientation and movement tabs get fresh panels on each call and are grayed and disabled.
	 */
	private JPanel createCenterPanel() {

		JPanel panel = new JPanel();
		OrientationPanel oPanel = new OrientationPanel(new OrientationBean());
		MovementPanel mPanel = new MovementPanel(new MovementFormBean());
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Sign Type & Handshapes", hshPanel);
		tabbedPane.addTab("Location", locationPanel);
		tabbedPane.addTab("<html><p style='color: gray;'>Orientation</p></html>", oPanel);
		tabbedPane.addTab("<html><p style='color: gray;'>Movement</p></html>", mPanel);
		
		tabbedPane.setEnabledAt(2, false);
		tabbedPane.setEnabledAt(3, false);
		
		// Every tab switch calls resetDialogs on the location panel.
		tabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					locationPanel.resetDialogs();
				}
			});

		panel.setLayout(new BorderLayout());
		panel.add(tabbedPane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Called from the constructor and again from itemStateChanged after removeAll. Each call
	 * builds new sub-panels and a new tabbed pane but reuses hshPanel and locationPanel.
	 */
	private void initUI() {

		JPanel glsPanel = createGlossPanel();
		JPanel posPanel = createPosPanel();
		JPanel cPanel = createCenterPanel();

		setLayout(new BorderLayout(0, 10));
		add(glsPanel, BorderLayout.NORTH);

		// central panel
		Dimension size = new Dimension(600, 500);
		// The center is fixed at 600 by 500 as both minimum and preferred size, so pack sizes the
		// dialog around it.
		cPanel.setMinimumSize(size);
		cPanel.setPreferredSize(size);
		add(cPanel, BorderLayout.CENTER);

		add(posPanel, BorderLayout.SOUTH);

	}

	/**
	 * Any item event rebuilds the whole layout and repacks the dialog. The selected tab is not
	 * kept, because a new tabbed pane is built.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		removeAll();
		initUI();
		revalidate();
		parent.pack();

	}

	/**
	 * Reports whether the panel differs from the baseline recorded by update. Checks return at the
	 * first difference, in this order: gloss text, each type flag, hand options, relation
	 * selections, the handshape lists and finally location.
	 */
	public boolean isChanged() {
		String glsText = variantField.getText().strip();

		// Text is compared after strip and ignoring case, so "book " against BOOK counts as
		// unchanged.
		if (!glsText.equalsIgnoreCase(loadedProperties.getGloss()))
			return true;

		if (hshPanel.isFingerspelled() != loadedProperties.isFingerspelled()) {
			return true;
		}

		if (hshPanel.isLoan() != loadedProperties.isLoan()) {
			return true;
		}

		if (hshPanel.isNumber() != loadedProperties.isNumber()) {
			return true;
		}

		if (hshPanel.isLexical() != loadedProperties.isLexical()) {
			return true;
		}

		if (hshPanel.isClassifier() != loadedProperties.isClassifier()) {
			return true;
		}

		if (hshPanel.isGesture() != loadedProperties.isGesture()) {
			return true;
		}

		if (hshPanel.isNameSign() != loadedProperties.isNameSign()) {
			return true;
		}

		if (hshPanel.isPassiveBaseArm() != loadedProperties.isPassiveBaseArm()) {
			return true;
		}

		if (hshPanel.isMarkedNumberOfHands() != loadedProperties.isMarkedNumberOfHands()) {
			return true;
		}

		if (hshPanel.isTwoHandedSelected() != loadedProperties.isTwoHanded()) {
			return true;
		}
		
		// Enum selections are compared by identity, which for enum constants means comparing their
		// values.
		DomNdomHandshapesType sameDifHandshapes = hshPanel.getSelectedSameDifDomNdomHandshapes();
		StartEndHandshapesType sameDifStartEndHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
		StartEndHandshapesType sameDifStartEndHandshapesL = hshPanel.getSelectedSameDifStartEndHandshapesNdom();
		StartEndHandshapesType sameDifStartEndHandshapesR = hshPanel.getSelectedSameDifStartEndHandshapesDom();

		DomNdomHandshapesType loadedSameDifHandshapes = loadedProperties.getSameDifferentDomNdomHandshapes();
		StartEndHandshapesType loadedSameDifStartEndHandshapes = loadedProperties.getSameDifStartEndHandshapes();
		StartEndHandshapesType loadedSameDifStartEndHandshapesR = loadedProperties.getSameDifStartEndHandshapesR();
		StartEndHandshapesType loadedSameDifStartEndHandshapesL = loadedProperties.getSameDifStartEndHandshapesL();

		if (sameDifHandshapes != loadedSameDifHandshapes) {
			return true;
		}

		if (sameDifStartEndHandshapes != loadedSameDifStartEndHandshapes) {
			return true;
		}

		if (sameDifStartEndHandshapesL != loadedSameDifStartEndHandshapesL) {
			return true;
		}

		if (sameDifStartEndHandshapesR != loadedSameDifStartEndHandshapesR) {
			return true;
		}

		// The Ndom pane is compared with the left baseline and the Dom pane with the right one,
		// matching how update stored them from the bean.
		ArrayList<HandShapeImage> selLeftHandShapes = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
		ArrayList<HandShapeImage> selRightHandShapes = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
		ArrayList<HandShapeImage> loadedLeftHandShapes = loadedProperties.getLeftHandSelectedHandshapes();
		ArrayList<HandShapeImage> loadedRightHandShapes = loadedProperties.getRightHandSelectedHandshapes();

		if (selLeftHandShapes.isEmpty() != loadedLeftHandShapes.isEmpty()) {
			return true;
		}

		if (selRightHandShapes.isEmpty() != loadedRightHandShapes.isEmpty()) {
			return true;
		}

		// When sizes differ, the only case not counted as a change is a baseline of two equal
		// shapes now shown as one. [B, B] against [B] is unchanged, while [A, B] against [A], or
		// any other size difference, is a change. Equal sizes are compared position by position on
		// ID, ignoring case.
		int loadedRSize = loadedRightHandShapes.size();
		int rSize = selRightHandShapes.size();
		if (loadedRSize != rSize) {
			if (loadedRSize == 2 && rSize == 1) {
				HandShapeImage rHandShape11 = loadedRightHandShapes.get(0);
				HandShapeImage rHandShape12 = loadedRightHandShapes.get(1);
				HandShapeImage rHandShape = selRightHandShapes.get(0);
				String rHandShape11ID = rHandShape11.getSS3FieldValue().getId();
				String rHandShape12ID = rHandShape12.getSS3FieldValue().getId();
				if (!rHandShape11ID.equalsIgnoreCase(rHandShape12ID)) {
					return true;
				}

				String rHandShapeID = rHandShape.getSS3FieldValue().getId();
				if (!rHandShape11ID.equalsIgnoreCase(rHandShapeID)) {
					return true;
				}
			}
			else {
				return true;
			}
		}
		else {
			int i = 0;
			for (HandShapeImage rHandShape : selRightHandShapes) {
				HandShapeImage loadedRHandShape = loadedRightHandShapes.get(i);

				String rhShapeID = rHandShape.getSS3FieldValue().getId();
				String loadedRhShapeID = loadedRHandShape.getSS3FieldValue().getId();

				if (!rhShapeID.equalsIgnoreCase(loadedRhShapeID)) {
					return true;
				}
				i++;
			}
		}

		// The same rules apply to the non-dominant side.
		int loadedLSize = loadedLeftHandShapes.size();
		int lSize = selLeftHandShapes.size();

		if (loadedLSize != lSize) {
			if (loadedLSize == 2 && lSize == 1) {
				HandShapeImage lHandShape11 = loadedLeftHandShapes.get(0);
				HandShapeImage lHandShape12 = loadedLeftHandShapes.get(1);
				HandShapeImage lHandShape = selLeftHandShapes.get(0);
				String lHandShape11ID = lHandShape11.getSS3FieldValue().getId();
				String lHandShape12ID = lHandShape12.getSS3FieldValue().getId();
				if (!lHandShape11ID.equalsIgnoreCase(lHandShape12ID)) {
					return true;
				}

				String lHandShapeID = lHandShape.getSS3FieldValue().getId();
				if (!lHandShape11ID.equalsIgnoreCase(lHandShapeID)) {
					return true;
				}
			}
			else {
				return true;
			}
		}
		else {
			int j = 0;
			for (HandShapeImage lHandShape : selLeftHandShapes) {
				HandShapeImage loadedLHandShape = loadedLeftHandShapes.get(j);

				String lhShapeID = lHandShape.getSS3FieldValue().getId();
				String loadedLhShapeID = loadedLHandShape.getSS3FieldValue().getId();

				if (!lhShapeID.equalsIgnoreCase(loadedLhShapeID)) {
					return true;
				}
				j++;
			}
		}

		/**
		 * Respond to location panel
		 */
		LocationInfo oldInfo = currentGlossEntity.getGlossEntityProperties().getLocationInfo();
		// A location appearing where none was stored, or one different from the stored one, counts
		// as a change; a null new location never does.
		LocationInfo newInfo = locationPanel.getCurrentLocationInfo();

		if (oldInfo == null && newInfo != null) {
			return true;
		}
		else if (oldInfo != null && newInfo != null && !oldInfo.equals(newInfo)) {
			return true;
		}

		return false;
	}

	/**
	 * Plain save, with no sign bank verification data.
	 */
	public boolean saveChanges() {
		boolean success = updateChanges();
		return success;
	}
	
	/**
	 * Marks the gloss, and its dependent if any, as verified from the given variant's default
	 * occurrence. It records whether the current panel choices differ from that occurrence and
	 * then saves. It returns what the save returns.
	 */
	public boolean saveChanges(SignBankVariant variant) {
		// Falls back to the gloss collection's selected entity when the toolbar has none.
		MediaToolBar mediaToolBar = SS3Singleton.getMediaToolBar(null);
		GlossChainedEventsEntity sEntity =
				(GlossChainedEventsEntity) mediaToolBar.selectedEntity();
		if (sEntity == null)
		{
			sEntity = wrapper.getGlossField().getGlossChainedEventsEntityCollection().getSelectedEntity();
		}
		GlossEntityProperties properties = sEntity.getGlossEntityProperties();
		properties.setVerifiedFromSignBank(true);
		
		// The resource name and all three IDs come from the variant's default occurrence and its
		// main gloss.
		SignBankOccurrence defaultOccurrence = variant.getDefaultOccurrence();
		
		String sourceResource = defaultOccurrence.getSignBankResourceFileName();
		properties.setSourceResource(sourceResource);
		
		String mainGlossID = variant.getParentMainGloss().getMainGlossID();
		String variantID = variant.getVariantID();
		String occurrenceID = defaultOccurrence.getOccurrenceID();
		properties.setMainGlossID(mainGlossID);
		properties.setVariantID(variantID);
		properties.setOccurrenceID(occurrenceID);
		
		// check whether defaultOccurrence differs from the occurrence just selected in annotation tool
		ArrayList<HandShapeImage> domImages;
		ArrayList<HandShapeImage> nondomImages;
		// Dominant and non-dominant lists are taken from the two panes according to the dominant
		// hand, so for a left-dominant participant the Ndom pane is read as dominant.
		if (isDominantHandRight()) {
			domImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
			nondomImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
		}
		else {
			domImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
			nondomImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
		}
		int domImagesSize = domImages.size();
		int nondomImagesSize = nondomImages.size();
		
		String domStartHS = null;
		String nondomStartHS = null;
		String domEndHS = null;
		String nondomEndHS = null;
		
		// Start and end are the first and last labels, and a single image serves as both. An empty
		// pane leaves both null.
		if (domImagesSize > 0) {
			domStartHS = domImages.get(0).getSS3FieldValue().getLabel();
			domEndHS = domImages.get(domImagesSize - 1).getSS3FieldValue().getLabel();
		}
		if (nondomImagesSize > 0) {
			nondomStartHS = nondomImages.get(0).getSS3FieldValue().getLabel();
			nondomEndHS = nondomImages.get(nondomImagesSize - 1).getSS3FieldValue().getLabel();
		}
		
		String occDomStartHS = defaultOccurrence.getDomStartHS();
		String occNondomStartHS = defaultOccurrence.getNondomStartHS();
		String occDomEndHS = defaultOccurrence.getDomEndHS();
		String occNondomEndHS = defaultOccurrence.getNondomEndHS();
		
		String occLeftRightHS = defaultOccurrence.getLeftRightHS();
		String occStartEndHS = defaultOccurrence.getStartEndHS();
		String occStartEndLeftHS = defaultOccurrence.getStartEndLeftHS();
		String occStartEndRightHS = defaultOccurrence.getStartEndRightHS();
		
		boolean occTwoHanded = defaultOccurrence.isTwoHanded();
		boolean occMarkedHands = defaultOccurrence.isMarkedHands();
		boolean occPassiveBaseArm = defaultOccurrence.isPassiveBaseArm();
		String occSignType = defaultOccurrence.getSignType();
		
		boolean differingFromOccurrence = false;
		// Handshape labels count as differing only when both sides are present and unequal; a
		// missing value on either side is ignored.
		if (occDomStartHS != null && domStartHS != null && !(occDomStartHS.equals(domStartHS))) {
			differingFromOccurrence = true;
		}
		if (occNondomStartHS != null && nondomStartHS != null && !(occNondomStartHS.equals(nondomStartHS))) {
			differingFromOccurrence = true;
		}
		if (occDomEndHS != null && domEndHS != null && !(occDomEndHS.equals(domEndHS))) {
			differingFromOccurrence = true;
		}
		if (occNondomEndHS != null && nondomEndHS != null &&  !(occNondomEndHS.equals(nondomEndHS))) {
			differingFromOccurrence = true;
		}
		

		DomNdomHandshapesType domNdomHS = hshPanel.getSelectedSameDifDomNdomHandshapes();
		StartEndHandshapesType startEndHS = hshPanel.getSelectedSameDifStartEndHandshapes();
		StartEndHandshapesType startEndLeftHS = hshPanel.getSelectedSameDifStartEndHandshapesNdom();
		StartEndHandshapesType startEndRightHS = hshPanel.getSelectedSameDifStartEndHandshapesDom();
		boolean twoHanded = hshPanel.isTwoHandedSelected();
		boolean markedHands = hshPanel.isMarkedNumberOfHands();
		boolean passiveBaseArm = hshPanel.isPassiveBaseArm();
		// Later checks override earlier ones, so when several type flags are on, the last one in
		// this order wins.
		String signType = null;
		if (hshPanel.isLexical()) {
			signType = "LEXICAL";
		}
		if (hshPanel.isFingerspelled()) {
			signType = "FINGERSPELLED";
		}
		if (hshPanel.isLoan()) {
			signType = "LOAN";
		}
		if (hshPanel.isNumber()) {
			signType = "NUMBER";
		}
		if (hshPanel.isClassifier()) {
			signType = "CLASSIFER";
		}
		if (hshPanel.isGesture()) {
			signType = "GESTURE";
		}
		
		// Only the occurrence values SAME and DIFFERENT are checked; other values, or null, skip
		// this comparison. For SAME the shared start/end choice is compared, and for DIFFERENT the
		// left and right choices are compared separately.
		if (occLeftRightHS != null) {
			if (occLeftRightHS.equals("SAME")) {
				if (!(domNdomHS == DomNdomHandshapesType.SAME)) {
					differingFromOccurrence = true;
				}
				if (occStartEndHS != null) {
					if (occStartEndHS.equals("SAME") && !(startEndHS == StartEndHandshapesType.SAME)) {
						differingFromOccurrence = true;
					}
					else if (occStartEndHS.equals("DIFFERENT") && !(startEndHS == StartEndHandshapesType.DIFFERENT)) {
						differingFromOccurrence = true;
					}
				}
			}
			else if (occLeftRightHS.equals("DIFFERENT")) {
				if (!(domNdomHS == DomNdomHandshapesType.DIFFERENT)) {
					differingFromOccurrence = true;
				}
				if (occStartEndLeftHS != null) {
					if (occStartEndLeftHS.equals("SAME") && !(startEndLeftHS == StartEndHandshapesType.SAME)) {
						differingFromOccurrence = true;
					}
					else if (occStartEndLeftHS.equals("DIFFERENT") && !(startEndLeftHS == StartEndHandshapesType.DIFFERENT)) {
						differingFromOccurrence = true;
					}	
				}
				if (occStartEndRightHS != null) {
					if (occStartEndRightHS.equals("SAME") && !(startEndRightHS == StartEndHandshapesType.SAME)) {
						differingFromOccurrence = true;
					}
					else if (occStartEndRightHS.equals("DIFFERENT") && !(startEndRightHS == StartEndHandshapesType.DIFFERENT)) {
						differingFromOccurrence = true;
					}
				}
			}
		}
		
		// Hand flags and sign type are compared in every case.
		if (occTwoHanded != twoHanded) {
			differingFromOccurrence = true;
		}
		if (occMarkedHands != markedHands) {
			differingFromOccurrence = true;
		}
		if (occPassiveBaseArm != passiveBaseArm) {
			differingFromOccurrence = true;
		}
		if (!occSignType.equals(signType)) {
			differingFromOccurrence = true;
		}
		
		properties.setDifferingFromOccurrence(differingFromOccurrence);
		
		// repeat the above for dependent gloss if it exists
		GlossChainedEventsEntity dependentEntity = sEntity.getDependentGlossEntity();
		// The dependent gloss gets the same verification data and the same differing flag computed
		// for the current gloss; it is not compared separately.
		if (dependentEntity != null) {
			GlossEntityProperties dependentProperties = dependentEntity.getGlossEntityProperties();
			dependentProperties.setVerifiedFromSignBank(true);
			dependentProperties.setSourceResource(sourceResource);
			dependentProperties.setDifferingFromOccurrence(differingFromOccurrence);
			dependentProperties.setMainGlossID(mainGlossID);
			dependentProperties.setVariantID(variantID);
			dependentProperties.setOccurrenceID(occurrenceID);
		}
		
		// Sign bank data is set before updateChanges runs, so it stays in place whatever the save
		// returns.
		boolean success = updateChanges();
		
		return success;
		
		
	}

	/**
	 * Writes the panel's state into the current gloss. It returns false when no field can be
	 * identified, or when a new dependent gloss would overlap an entity in the opposite field.
	 * Steps run in a fixed order: classification, adding or removing the dependent gloss, type
	 * flags, text, handshapes, alignment, handshape relations, and finally location and sign type,
	 * which need the dependent link settled first.
	 */
	protected boolean updateChanges() {
		
		MediaToolBar mediaToolBar = SS3Singleton.getMediaToolBar(null);
		// When update found no selection, the entity comes from the collection and handedness is
		// recomputed: right-handed unless some parent entity's segment has a participant who is
		// not right-hand dominant.
		if (currentGlossEntity == null) {
			currentGlossEntity = wrapper.getGlossField().getGlossChainedEventsEntityCollection().getSelectedEntity();
			boolean rightHanded = true;
			ArrayList<PresentationEventsEntity> parentEntities = currentGlossEntity.getParentEntities();
			for (PresentationEventsEntity parentEntity : parentEntities) {
				SS3GlossWindowItem windowItem = parentEntity.getSS3GlossWindowItem();
				SS3TemporalPartition partition = currentGlossEntity.getSignStreamSegmentPanel().getSS3Database()
						.getSS3GlossWindow().getTemporalPartitionByLabel(windowItem.getPartitionLabel());
				SS3GlossWindowSegment segment = partition.getTemporalPartitionSegmentByLabel(windowItem.getSegmentLabel());
				if (segment.getParticipant() != null && !segment.getParticipant().isDominantHandRight())
					rightHanded = false;
			}
			
			currentPartipantRightHanded = rightHanded;
		}

		// add or update dependent gloss entity
		GlossChainedEventsEntity depGlsEntity = currentGlossEntity.getDependentGlossEntity();
		
		GlossChainedEvent selectedTextEvent = (GlossChainedEvent) currentGlossEntity.getTextValue();
		
		GlossClassifications glsClassification = selectedTextEvent.getGlossClassifications();
		// Only the first selected type, in the order fingerspelled, loan, number, lexical,
		// classifier, gesture, sets the classification code. With none selected, the previous code
		// stays.
		GlossEntityProperties properties = currentGlossEntity.getGlossEntityProperties();
		
		/*
		 * Fingerspelled, Loan, Lexical, Classifier, Gesture, Number, Name Sign
		 */
		if (hshPanel.isFingerspelled()) {
			glsClassification.setSignClassifications(0);
		}
		else if (hshPanel.isLoan()) {
			glsClassification.setSignClassifications(1);
		}
		else if (hshPanel.isNumber()) {
			glsClassification.setSignClassifications(5);
		}
		else if (hshPanel.isLexical()) {
			glsClassification.setSignClassifications(2);
		}
		else if (hshPanel.isClassifier()) {
			glsClassification.setSignClassifications(3);
		}
		else if (hshPanel.isGesture()) {
			glsClassification.setSignClassifications(4);
		}

		glsClassification.setNameSign(hshPanel.isNameSign());
		glsClassification.setOneFrameGloss(hshPanel.isOneFrameEntity());
		glsClassification.setPassiveBaseArm(hshPanel.isPassiveBaseArm());
		glsClassification.setMarkedNamberOfHands(hshPanel.isMarkedNumberOfHands());

		properties.setOneFrameGloss(hshPanel.isOneFrameEntity());

		// The number of hands follows the two-handed choice, in the classification and in the
		// properties alike.
		if (hshPanel.isTwoHandedSelected()) {
			glsClassification.setNumberOfHands(2);
			properties.setTwoHanded(true);
		}
		else {
			glsClassification.setNumberOfHands(1);
			properties.setTwoHanded(false);
		}

		DomNdomHandshapesType handshapeClassification = hshPanel.getSelectedSameDifDomNdomHandshapes();
		boolean sameHandshapes = handshapeClassification == DomNdomHandshapesType.SAME;
		glsClassification.setSameHandshapes(sameHandshapes);

		// With same handshapes, both hands share the single start/end choice. Otherwise the Dom
		// and Ndom choices are mapped by the dominant hand, which swaps them for a left-dominant
		// participant.
		if (sameHandshapes) {
			StartEndHandshapesType sameDiffStartEndHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
			glsClassification.setDomHandShapesSameDIfferent(sameDiffStartEndHandshapes);
			glsClassification.setNondomHandShapesSameDIfferent(sameDiffStartEndHandshapes);
		}
		else {

			StartEndHandshapesType sameDifStartEndHandshapesL = hshPanel.getSelectedSameDifStartEndHandshapesNdom();
			StartEndHandshapesType sameDifStartEndHandshapesR = hshPanel.getSelectedSameDifStartEndHandshapesDom();

			if (isDominantHandRight()) {
				glsClassification.setDomHandShapesSameDIfferent(sameDifStartEndHandshapesR);
				glsClassification.setNondomHandShapesSameDIfferent(sameDifStartEndHandshapesL);
			}
			else {
				glsClassification.setDomHandShapesSameDIfferent(sameDifStartEndHandshapesL);
				glsClassification.setNondomHandShapesSameDIfferent(sameDifStartEndHandshapesR);
			}

		}

		// check field of selected field
		String fieldID = null;
		// The field ID comes from the selected field, or else from the selected entity's field. If
		// both are missing the method returns false, and the classification writes made above stay
		// in place.
		Field field = SS3Singleton.getMediaToolBar(null).selectedField();
		if (field != null) {
			fieldID = field.getFieldID();
		}
		if (fieldID == null) {
			EventsEntity ent = SS3Singleton.getMediaToolBar(null).selectedEntity();
			if (ent == null) {
				return false;
			}
			GlossChainedEventsEntity entity = (GlossChainedEventsEntity) ent;
			fieldID = entity.getField().getFieldID();
		}

		LabelObject glossLabelObj = view.getSegment().getRootLabelObject().getGlossLabelObject();
		// The opposite gloss field, where the dependent gloss lives.
		String newID = fieldID.equalsIgnoreCase("10000") ? "10001" : "10000";
		GlossFieldWrapper depGlsWrapper = (GlossFieldWrapper) glossLabelObj.getChildWithFieldID(newID)
				.getWrapper();

		// User has checked two handed; add dependent gloss entity
		if (hshPanel.isTwoHandedSelected()) {

			// add dependent gloss
			if (depGlsEntity != null) {
				// An existing dependent is kept; its text is set to the current gloss text and it
				// is marked two-handed.
				String text = currentGlossEntity.getText();
				depGlsEntity.getTextValue().setText(text);
				depGlsEntity.getGlossEntityProperties().setTwoHanded(true);
			}
			else {
				// A new dependent needs a free interval. Any entity in the opposite field
				// overlapping this gloss's interval, with the bounds excluded, aborts the save
				// with an error.
				GlossField glsField = (GlossField) depGlsWrapper.getField();
				ArrayList<GlossChainedEventsEntity> entities = glsField.getEntitiesInInterval(
						currentGlossEntity.interval(), Bound.EXCLUSIVE);
				// if overlap exists, show error and exit
				if (!entities.isEmpty()) {
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
					return false;
				}

				GlossChainedEventsCollection chainedEventsCollection = new GlossChainedEventsCollection();
				// The new dependent copies the selected text event's start, end and text.
				GlossChainedEvent ndTextEvent = new GlossChainedEvent(
						currentGlossEntity.getSignStreamSegmentPanel());
				
				ndTextEvent.setStartTimeInfo(selectedTextEvent.getStartTimeInfo());
				ndTextEvent.setEndTimeInfo(selectedTextEvent.getEndTimeInfo());
				ndTextEvent.setText(selectedTextEvent.getText());
				chainedEventsCollection.setTextValueEvent(ndTextEvent);

				// The pair is linked both ways, by corresponding ID and by dependent reference,
				// and both are locked so their dominant and non-dominant alignments stay in step.
				depGlsEntity = new GlossChainedEventsEntity(chainedEventsCollection,
						currentGlossEntity.getSignStreamSegmentPanel(), glsField);
				depGlsEntity.updateParentEntity();
				depGlsEntity.setCorrespondingGlossEntityID(currentGlossEntity.getID());
				currentGlossEntity.setCorrespondingGlossEntityID(depGlsEntity.getID());
				// set dependencies
				currentGlossEntity.setDependentGlossEntity(depGlsEntity);
				depGlsEntity.setDependentGlossEntity(currentGlossEntity);
				depGlsEntity.getGlossEntityProperties().setTwoHanded(true);
				currentGlossEntity.setLockedDomNdomAlignments(true);
				depGlsEntity.setLockedDomNdomAlignments(true);

				// add corresponding gloss entity to field
				depGlsWrapper.getGlossField().addGlossChainedEventsEntity(depGlsEntity);
				// add dependent location
				LocationEntity depLocEntity = currentGlossEntity.getDependentLocationEntity();
				// When the current gloss is non-dominant, its location entity moves from the 25001
				// field to the 25000 field and is reattached to the new dependent. That dependent
				// is where updateChanges later stores location and sign type.
				if (depLocEntity != null) {
					LocationFieldWrapper domLocWrapper =
						(LocationFieldWrapper) glossLabelObj.getChildWithFieldID("25000").getWrapper();
					LocationFieldWrapper ndomLocWrapper =
						(LocationFieldWrapper) glossLabelObj.getChildWithFieldID("25001").getWrapper();
					
					if (!isCurrentGlossDominant()) {
						ndomLocWrapper.getField().deleteEntity(depLocEntity);
						
						// move location to dom loc field
						domLocWrapper.getField().addEventsEntity(depLocEntity);
						
						currentGlossEntity.setDependentLocationEntity(null);
						depGlsEntity.setDependentLocationEntity(depLocEntity);
					}
				}
				// add dependent sign type
				SignTypeEntity depSignTypeEnt = currentGlossEntity.getDependentSignTypeEntity();
				// The sign type entity moves the same way, from the 26001 field to the 26000
				// field, when the current gloss is non-dominant.
				if (depSignTypeEnt != null) {
					SignTypeFieldWrapper domSignTypeWrapper =
						(SignTypeFieldWrapper) glossLabelObj.getChildWithFieldID("26000").getWrapper();
					SignTypeFieldWrapper ndomSignTypeWrapper =
						(SignTypeFieldWrapper) glossLabelObj.getChildWithFieldID("26001").getWrapper();
					if (!isCurrentGlossDominant()) {
						ndomSignTypeWrapper.getField().deleteEntity(depSignTypeEnt);
						
						domSignTypeWrapper.getField().addEventsEntity(depSignTypeEnt);
						
						currentGlossEntity.setDependentSignTypeEntity(null);
						depGlsEntity.setDependentSignTypeEntity(depSignTypeEnt);
					}
				}
			}
		}
		// user unchecked "two handed"; remove dependent gloss & handshapes
		else {
			// Unchecking two-handed unlocks the alignment. If a dependent exists, it is deleted
			// together with its hand and handshape entities.
			currentGlossEntity.setLockedDomNdomAlignments(false);
			if (depGlsEntity != null) {

				// remove dependent gloss entity along with hand and handshapes
				depGlsWrapper.getGlossField().deleteEntity(depGlsEntity);
				ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
				HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();

				DomNdomHandFieldWrapper depHandWrapper;
				// The hand field is picked from the dependent's field: 10501 for a dependent in
				// 10000, and 10502 otherwise.
				if (depGlsWrapper.getGlossField().getFieldID().equalsIgnoreCase("10000")) {
					depHandWrapper = (DomNdomHandFieldWrapper) glossLabelObj
							.getChildWithFieldID("10501").getWrapper();
				}
				else {
					depHandWrapper = (DomNdomHandFieldWrapper) glossLabelObj
							.getChildWithFieldID("10502").getWrapper();
				}

				if (depHandEntity != null) {
					NonManualField nonManualField = (NonManualField) depHandWrapper.getField();
					nonManualField.deleteEntity(depHandEntity);
				}
				if (depHandShapeEntity != null) {
					depHandShapeEntity.getField().deleteEntity(depHandShapeEntity);
				}

				// remove dependent location
				LocationEntity depLocEntity = depGlsEntity.getDependentLocationEntity();
				// When the current gloss is in 10001, the dependent's location moves back from the
				// 25000 field to the 25001 field and is reattached to the current gloss. Wrappers
				// missing from the gloss label object are looked up among the view's labels by
				// field ID. In every case the location's reference now points at the current
				// gloss.
				if (depLocEntity != null) {
					LocationFieldWrapper domLocWrapper =
						(LocationFieldWrapper) glossLabelObj.getChildWithFieldID("25000").getWrapper();
					LocationFieldWrapper ndomLocWrapper =
						(LocationFieldWrapper) glossLabelObj.getChildWithFieldID("25001").getWrapper();
					
					if (wrapper.getGlossField().getFieldID().equals("10001")) {
						if (domLocWrapper == null || ndomLocWrapper == null) {
							ArrayList<LabelObject> arr = view.getLabelView().getLabels();
							LabelObject domLocObj = null;
							LabelObject ndomLocObj = null;
							
							for (LabelObject obj : arr) {
								if (obj.getFieldID().equals("25000"))
									domLocObj = obj;
								else if (obj.getFieldID().equals("25001"))
									ndomLocObj = obj;
							}
							if (domLocObj != null)
								domLocWrapper = (LocationFieldWrapper) domLocObj.getWrapper();
							if (ndomLocObj != null)
								ndomLocWrapper = (LocationFieldWrapper) ndomLocObj.getWrapper();
						}
						
						// move location from dom loc field to non-dom loc field
						domLocWrapper.getField().deleteEntity(depLocEntity);
						 
						ndomLocWrapper.getField().addEventsEntity(depLocEntity);
						
						depGlsEntity.setDependentLocationEntity(null);
						currentGlossEntity.setDependentLocationEntity(depLocEntity);
					}
					depLocEntity.setRefGlossEntity(currentGlossEntity);
				}
			
				// remove dependent sign type
				SignTypeEntity depSignTypeEntity = depGlsEntity.getDependentSignTypeEntity();
				// Sign type follows the same rule, moving from the 26000 field to the 26001 field
				// and pointing at the current gloss.
				if (depSignTypeEntity != null) {
					SignTypeFieldWrapper domSignTypeWrapper =
						(SignTypeFieldWrapper) glossLabelObj.getChildWithFieldID("26000").getWrapper();
					SignTypeFieldWrapper ndomSignTypeWrapper =
						(SignTypeFieldWrapper) glossLabelObj.getChildWithFieldID("26001").getWrapper();
					
					if (wrapper.getGlossField().getFieldID().equals("10001")) {
						if (domSignTypeWrapper == null || ndomSignTypeWrapper == null) {
							ArrayList<LabelObject> arr = view.getLabelView().getLabels();
							LabelObject domSignTypeObj = null;
							LabelObject ndomSignTypeObj = null;
							
							for (LabelObject obj : arr) {
								if (obj.getFieldID().equals("26000"))
									domSignTypeObj = obj;
								else if (obj.getFieldID().equals("26001"))
									ndomSignTypeObj = obj;
							}
							if (domSignTypeObj != null)
								domSignTypeWrapper = (SignTypeFieldWrapper) domSignTypeObj.getWrapper();
							if (ndomSignTypeObj != null)
								ndomSignTypeWrapper = (SignTypeFieldWrapper) ndomSignTypeObj.getWrapper();
						}
					
						// move sign type from dom sign type field to non-dom sign type field
						domSignTypeWrapper.getField().deleteEntity(depSignTypeEntity);
						ndomSignTypeWrapper.getField().addEventsEntity(depSignTypeEntity);
						
						depGlsEntity.setDependentSignTypeEntity(null);
						currentGlossEntity.setDependentSignTypeEntity(depSignTypeEntity);
					}
					depSignTypeEntity.setRefGlossEntity(currentGlossEntity);
				}

				// Cleared so the steps below treat the gloss as one-handed and skip every
				// dependent update.
				depGlsEntity = null;

			}
		}

		// set corresponding properties of dependent gloss
		GlossEntityProperties depProperties = null;
		// depProperties stays null for one-handed glosses; each later use is either guarded or
		// limited to the two-handed case.
		if (depGlsEntity != null) {
			depProperties = depGlsEntity.getGlossEntityProperties();
		}

		/* bool checkboxes */
		if (hshPanel.isFingerspelled()) {
			properties.setFingerspelled();
			if (depProperties != null) {
				depProperties.setFingerspelled();
			}

		}
		else if (hshPanel.isLoan()) {
			properties.setLoan();
			if (depProperties != null) {
				depProperties.setLoan();
			}

		}
		else if (hshPanel.isNumber()) {
			properties.setNumber();
			if (depProperties != null) {
				depProperties.setNumber();
			}

		}
		else if (hshPanel.isLexical()) {
			properties.setLexical();
			if (depProperties != null) {
				depProperties.setLexical();
			}

		}
		else if (hshPanel.isClassifier()) {
			properties.setClassifier();
			if (depProperties != null) {
				depProperties.setClassifier();
			}

		}
		else if (hshPanel.isGesture()) {
			properties.setGesture();
			if (depProperties != null) {
				depProperties.setGesture();
			}

		}
		// Name sign, marked hands and passive base arm are always copied. The type flags above
		// change only when a type is selected.
		properties.setNameSign(hshPanel.isNameSign());
		properties.setMarkedNumberOfHands(hshPanel.isMarkedNumberOfHands());
		properties.setPassiveBaseArm(hshPanel.isPassiveBaseArm());

		if (depProperties != null) {
			depProperties.setNameSign(hshPanel.isNameSign());
			depProperties.setMarkedNumberOfHands(hshPanel.isMarkedNumberOfHands());
			depProperties.setPassiveBaseArm(hshPanel.isPassiveBaseArm());
		}
		
		// adjust text
		String text = variantField.getText().trim();
		// Text goes to both glosses, so the pair always carries the same gloss.
		currentGlossEntity.getGlossChainedEvent().setText(text);
		if (depGlsEntity != null) {
			depGlsEntity.getGlossChainedEvent().setText(text);
		}
		
		// adjust primary entry
		String primaryEntry = primaryEntryField.getText().trim();
		currentGlossEntity.setPrimaryEntry(primaryEntry);
		

		// add dominant handshapes
		HandShapeFormBean hspBean = hshPanel.getHandShapeBean();
		// Uses the panel's own bean for the selected handshapes, not hshFormBean.
		addOrUpdateHandShapes(hspBean, currentGlossEntity, glossLabelObj);
		if (depGlsEntity != null) {
			// adjust primary entry for nondominant gloss
			depGlsEntity.setPrimaryEntry(primaryEntry);

			// align the dependent gloss events with the current gloss
			Event event = currentGlossEntity.getValueOrTextValueEvent();
			// Dependent timing copies the current gloss only while both are locked. Each of
			// initial hold, onset, final hold and offset is copied, created on the dependent if it
			// is missing there, or removed from it when the current gloss lacks it.
			ChainedEvent onset = currentGlossEntity.getOnset();
			ChainedEvent initialHold = currentGlossEntity.getInitialHold();
			ChainedEvent offset = currentGlossEntity.getOffset();
			ChainedEvent finalHold = currentGlossEntity.getFinalHold();

			Event ndEvent = depGlsEntity.getValueOrTextValueEvent();
			ChainedEvent ndOnset = depGlsEntity.getOnset();
			ChainedEvent ndInitialHold = depGlsEntity.getInitialHold();
			ChainedEvent ndOffset = depGlsEntity.getOffset();
			ChainedEvent ndFinalHold = depGlsEntity.getFinalHold();

			if (currentGlossEntity.isLockedDomNdomAlignments() && depGlsEntity.isLockedDomNdomAlignments()) {
				ndEvent.setStartTimeInfo(event.getStartTimeInfo());
				ndEvent.setEndTimeInfo(event.getEndTimeInfo());

				SignStreamSegmentPanel panel = wrapper.getField().getSignStreamSegmentPanel();
				if (initialHold != null) {
					if (ndInitialHold != null) {
						ndInitialHold.setStartTimeInfo(initialHold.getStartTimeInfo());
						ndInitialHold.setEndTimeInfo(initialHold.getEndTimeInfo());
					}
					else {
						ndInitialHold = new ChainedEvent(panel);
						ndInitialHold.setStartTimeInfo(initialHold.getStartTimeInfo());
						ndInitialHold.setEndTimeInfo(initialHold.getEndTimeInfo());

						depGlsEntity.setInitialHoldEvent(ndInitialHold);
					}

				}
				else {
					depGlsEntity.setInitialHoldEvent(null);
				}
				if (onset != null) {
					if (ndOnset != null) {
						ndOnset.setStartTimeInfo(onset.getStartTimeInfo());
						ndOnset.setEndTimeInfo(onset.getEndTimeInfo());
					}
					else {
						ndOnset = new ChainedEvent(panel);
						ndOnset.setStartTimeInfo(onset.getStartTimeInfo());
						ndOnset.setEndTimeInfo(onset.getEndTimeInfo());

						depGlsEntity.setOnsetEvent(ndOnset);
					}
				}
				else {
					depGlsEntity.setOnsetEvent(null);
				}
				if (finalHold != null) {
					if (ndFinalHold != null) {
						ndFinalHold.setStartTimeInfo(finalHold.getStartTimeInfo());
						ndFinalHold.setEndTimeInfo(finalHold.getEndTimeInfo());
					}
					else {
						ndFinalHold = new ChainedEvent(panel);
						ndFinalHold.setStartTimeInfo(finalHold.getStartTimeInfo());
						ndFinalHold.setEndTimeInfo(finalHold.getEndTimeInfo());

						depGlsEntity.setFinalHoldEvent(ndFinalHold);
					}

				}
				else {
					depGlsEntity.setFinalHoldEvent(null);
				}
				if (offset != null) {
					if (ndOffset != null) {
						ndOffset.setStartTimeInfo(offset.getStartTimeInfo());
						ndOffset.setEndTimeInfo(offset.getEndTimeInfo());
					}
					else {
						ndOffset = new ChainedEvent(panel);
						ndOffset.setStartTimeInfo(offset.getStartTimeInfo());
						ndOffset.setEndTimeInfo(offset.getEndTimeInfo());

						depGlsEntity.setOffsetEvent(ndOffset);
					}
				}
				else {
					depGlsEntity.setOffsetEvent(null);
				}
			}

		}

		// Handshape classification is cleared and rebuilt from the panel. When two-handed,
		// depProperties is non-null, because the dependent was kept or created above, or the
		// method has already returned.
		properties.clearHandshapeInformation();
		// if two handed, also clear handshape information of the dependent gloss
		if (hshPanel.isTwoHandedSelected()) {
			depProperties.clearHandshapeInformation();
			// SAME and ALTERNATING both store one start/end choice for both glosses. Anything else
			// is treated as DIFFERENT, which stores separate dominant and non-dominant choices.
			if (handshapeClassification == DomNdomHandshapesType.SAME) {

				properties.setTwoHandedHandshapesClassification(GlossEntityProperties.SAME_HANDSHAPES_DOM_NDOM);
				depProperties.setTwoHandedHandshapesClassification(GlossEntityProperties.SAME_HANDSHAPES_DOM_NDOM);

				StartEndHandshapesType sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();

				if (sameDiffHandshapes == StartEndHandshapesType.SAME) {
					properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
					depProperties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else {
					properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					depProperties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
			else if (handshapeClassification == DomNdomHandshapesType.ALTERNATING) {

				properties.setTwoHandedHandshapesClassification(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM);
				depProperties.setTwoHandedHandshapesClassification(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM);

				StartEndHandshapesType sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();

				if (sameDiffHandshapes == StartEndHandshapesType.SAME) {
					properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
					depProperties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else {
					properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					depProperties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
			else {
				// different for dominant and non dominant handshapes
				properties.setTwoHandedHandshapesClassification(GlossEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM);
				depProperties.setTwoHandedHandshapesClassification(GlossEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM);

				StartEndHandshapesType selectedStartEndHandshapeR = hshPanel.getSelectedSameDifStartEndHandshapesDom();
				StartEndHandshapesType selectedStartEndHandshapeL = hshPanel.getSelectedSameDifStartEndHandshapesNdom();
				if (selectedStartEndHandshapeR == StartEndHandshapesType.SAME) {
					properties.setStartEndHandshapeDomHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
					depProperties.setStartEndHandshapeDomHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else {
					properties.setStartEndHandshapeDomHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					depProperties.setStartEndHandshapeDomHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}

				// Nondominant start-end handshape
				if (selectedStartEndHandshapeL == StartEndHandshapesType.SAME) {
					properties.setStartEndHandshapeNdomHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
					depProperties.setStartEndHandshapeNdomHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else {
					properties.setStartEndHandshapeNdomHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					depProperties.setStartEndHandshapeNdomHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
		}
		else {
			// One-handed: only the shared start/end choice is written, and only on the current
			// gloss.
			StartEndHandshapesType sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();

			if (sameDiffHandshapes == StartEndHandshapesType.SAME) {
				properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
			}
			else {

				properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
			}
		}

		// A one-handed gloss loses its dependent link and its corresponding ID.
		if (!properties.isTwoHanded()) {
			currentGlossEntity.setDependentGlossEntity(null);
			currentGlossEntity.setCorrespondingGlossEntityID(null);
		}

		// A locked dependent's hand and handshape entities are stretched from its initial hold
		// start, or its value start, to its final hold end, or its value end. Example: an initial
		// hold starting at 100, no final hold and a value ending at 900 give 100 to 900.
		if (depGlsEntity != null && depGlsEntity.isLockedGlossPhonAlignments()) {
			Event valueOrTextEvent = depGlsEntity.getValueOrTextValueEvent();
			Time startTimeInfo = valueOrTextEvent.getStartTimeInfo();
			Time endTimeInfo = valueOrTextEvent.getEndTimeInfo();
			
			Event initialHoldEvent = depGlsEntity.getInitialHold();
			startTimeInfo = initialHoldEvent != null ? initialHoldEvent.getStartTimeInfo() : valueOrTextEvent.getStartTimeInfo();
			
			Event finalHoldEvent = depGlsEntity.getFinalHold();
			endTimeInfo = finalHoldEvent != null ? finalHoldEvent.getEndTimeInfo() : valueOrTextEvent.getEndTimeInfo();

			ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
			if (depHandEntity != null) {
				depHandEntity.setStartTimeInfo(startTimeInfo);
				depHandEntity.setEndTimeInfo(endTimeInfo);
			}

			HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
			if (depHandShapeEntity != null) {
				MediaToolbarCommons.setHandshapeStartTime(depHandShapeEntity, startTimeInfo);
				MediaToolbarCommons.setHandshapeEndTime(depHandShapeEntity, endTimeInfo);

			}
		}

		// remove handshapes from display
		hshPanel.getSelectedDomHandshapesPane().removeAll();
		hshPanel.getSelectedNdomHandshapesPane().removeAll();

		/*
		 * SIGN TYPE
		 * this is the gloss entity to be synced to and handled with the location/sign types
		 */
		GlossChainedEventsEntity glossWithLocationAndSignType = null; 
		// add locations & sign type to (dependent) gloss, and enable appropriate gloss
		if (!isCurrentGlossDominant() && (isCurrentGlossDominant() || depGlsEntity != null)) { // non-dom gls
			// The condition above reduces to a non-dominant gloss with a dependent: location and
			// sign type then live on the dependent, and otherwise on the current gloss. A fresh
			// clone of the panel's location info is stored.
			depProperties.setLocationInfo(locationPanel.getCurrentLocationInfo().cloneInfo());
			glossWithLocationAndSignType = depGlsEntity;
		}
		else {
			properties.setLocationInfo(locationPanel.getCurrentLocationInfo().cloneInfo());
			glossWithLocationAndSignType = currentGlossEntity;
		}

		/* handle locations stuff */
		addOrUpdateLocations(glossWithLocationAndSignType, glossLabelObj);
		/* handle sign type stuff */
		addOrUpdateSignTypes(glossWithLocationAndSignType, glossLabelObj);

		// Refreshes the segment panel and the utterance lists.
		wrapper.getSignStreamSegmentPanel().repaint();
		wrapper.getSignStreamSegmentPanel().getUtteranceView().updateUtteranceLists();
		wrapper.getSignStreamSegmentPanel().getUtteranceView().updateUtteranceIndex();

		// The toolbar's event times are taken from its selected event, so a selected event must
		// still exist at this point.
		MediaToolbarCommons.setSelectedEventStartTime(mediaToolBar.selectedEvent().getStartTimeInfo());
		MediaToolbarCommons.setSelectedEventEndTime(mediaToolBar.selectedEvent().getEndTimeInfo());

		return true;
	}

	/**
	 * Keeps one sign type entity per target gloss. The entity spans the gloss's start and end and
	 * carries currentSignType and the gloss's name-sign flag.
	 */
	private void addOrUpdateSignTypes(GlossChainedEventsEntity glossWithLocationAndSignType, LabelObject glossLabelObj) {
		SignTypeEntity dependentSignTypeEntity = glossWithLocationAndSignType.getDependentSignTypeEntity();
		Time startTimeInfo = glossWithLocationAndSignType.getStartTimeInfo();
		Time endTimeInfo = glossWithLocationAndSignType.getEndTimeInfo();
		
		GlossChainedEventsEntity depGlsEntity = glossWithLocationAndSignType.getDependentGlossEntity();
		// Evaluates to 26001 only when the current gloss is non-dominant and the target has no
		// dependent gloss, which is a one-handed non-dominant gloss; otherwise 26000. Example: for
		// a two-handed non-dominant gloss the target is the dependent, which has a dependent of
		// its own, so the field is 26000.
		String signTypeFieldID = (isCurrentGlossDominant() || depGlsEntity == null) && !isCurrentGlossDominant()
				? "26001" : "26000";

		SignTypeFieldWrapper signTypeFieldWrapper = (SignTypeFieldWrapper) glossLabelObj
				.getChildWithFieldID(signTypeFieldID)
				.getWrapper();
		
		// An existing entity is updated in place with the new type and times. Otherwise a new one
		// gets a unique ID, is added through the wrapper and is linked to its parent.
		if (dependentSignTypeEntity != null) {
			dependentSignTypeEntity.getEvent().setSignType(currentSignType);
			dependentSignTypeEntity.getEvent().setNameSign(glossWithLocationAndSignType.getGlossEntityProperties().isNameSign());
			dependentSignTypeEntity.setStartTimeInfo(startTimeInfo);
			dependentSignTypeEntity.setEndTimeInfo(endTimeInfo);
		}
		else {
			SignTypeEvent event = new SignTypeEvent(signTypeFieldWrapper.getSignStreamSegmentPanel(),
					startTimeInfo, endTimeInfo);
			event.setSignType(currentSignType);
			event.setNameSign(glossWithLocationAndSignType.getGlossEntityProperties().isNameSign());
			dependentSignTypeEntity = new SignTypeEntity(event,
					signTypeFieldWrapper.getSignStreamSegmentPanel(), signTypeFieldWrapper.getField());
			dependentSignTypeEntity.setID(Util.getLongUniqueNumber());
			signTypeFieldWrapper.addEventsEntity(dependentSignTypeEntity);
			dependentSignTypeEntity.updateParentEntity();
		}

		// update gloss
		glossWithLocationAndSignType.setDependentSignTypeEntity(dependentSignTypeEntity);
		// for ease of deletion if reset
		dependentSignTypeEntity.setRefGlossEntity(glossWithLocationAndSignType);
		// Back-references let the sign type entity find its gloss both by object and by ID.
		dependentSignTypeEntity.setRefEntityId(glossWithLocationAndSignType.getID());
		
	}

	private void addOrUpdateLocations(GlossChainedEventsEntity glossWithLocationAndSignType,
			LabelObject glossLabelObj) {

		SignStreamSegmentPanel segmentPanel = glossWithLocationAndSignType.getSignStreamSegmentPanel();

		LocationEntity depLocEntity = glossWithLocationAndSignType.getDependentLocationEntity();
		LocationInfo newInfo = glossWithLocationAndSignType.getGlossEntityProperties().getLocationInfo();
		GlossChainedEventsEntity depGlsEntity = glossWithLocationAndSignType.getDependentGlossEntity();
		// Same rule as for sign types: 25001 only for a non-dominant gloss without a dependent,
		// and 25000 otherwise.
		String locFieldID = (isCurrentGlossDominant() || depGlsEntity == null) && !isCurrentGlossDominant()
				? "25001" : "25000";
		
		LocationFieldWrapper lfWrapper = (LocationFieldWrapper) glossLabelObj.getChildWithFieldID(locFieldID)
				.getWrapper();
		// Empty location info removes any existing location entity, clears both the ID and the
		// reference on the gloss, and creates nothing.
		if (newInfo.isEmpty()) {
			if (depLocEntity != null) {
				lfWrapper.getField().deleteEntity(depLocEntity);
				glossWithLocationAndSignType.setDependentLocationEntityID(null);
				glossWithLocationAndSignType.setDependentLocationEntity(null);
			}
			return;
		}
		
		TimeUnit startUnit = glossWithLocationAndSignType.getStartTimeInfo().unit();
		TimeUnit endUnit = glossWithLocationAndSignType.getEndTimeInfo().unit();
		Time start = glossWithLocationAndSignType.getStartTimeInfo();
		Time end = glossWithLocationAndSignType.getEndTimeInfo();
		Time startTime = glossWithLocationAndSignType.getStartTimeInfo();
		Time endTime = glossWithLocationAndSignType.getEndTimeInfo();

		// one location event per location type, spread evenly from start to end
		ArrayList<LocationEvent> eventsList = new ArrayList<LocationEvent>();
		ArrayList<LocationType> locationTypes = SS3Singleton.getLocationConfig().getLocationTypes();
		int size = locationTypes.size();
		// One event per configured location type, at evenly spaced times: the first at the start,
		// the last at the end, and the others at start plus i times the gap. Example: three types
		// over 0 to 100 give a gap of 50 and times 0, 50 and 100.
		Duration dur = end.distance(start.absolute()).divide(size - 1);
		for (int i = 0; i < size; i++) {
			LocationType type = locationTypes.get(i);
			Time time;
			if (i == 0) {
				time = startTime;
			}
			else if (i == locationTypes.size() - 1) {
				time = endTime;
			}
			else {
				time = start.add(dur.multiply(i));
			}

			// Each event is an instant, with start and end at the same time, expressed in the
			// gloss's start and end units respectively.
			Time s = time.convert(startUnit);
			Time e = time.convert(endUnit);
			
			LocationEvent event = new LocationEvent(segmentPanel, type, newInfo.getLocation(type));
			event.setStartTimeInfo(s);
			event.setEndTimeInfo(e);
			eventsList.add(event);
		}
		
		// An existing entity keeps its identity and receives the new events. A new entity spans
		// from the first event's start to the last event's end.
		if (depLocEntity != null) {
			// reset old locations
			depLocEntity.reset();
			
			// need to reset events, not reinstantiate
			depLocEntity.setEvents(eventsList);

		}
		else {

			LocationEventsCollection newLocEventsColl = new LocationEventsCollection();
			for (LocationEvent locationEvent : eventsList) {
				newLocEventsColl.addEvent(locationEvent);
			}

			depLocEntity = new LocationEntity(Util.getLongUniqueNumber(), newLocEventsColl, segmentPanel, lfWrapper.getField());
			depLocEntity.setStartTimeInfo(newLocEventsColl.getFirstEvent().getStartTimeInfo());
			depLocEntity.setEndTimeInfo(newLocEventsColl.getLastEvent().getEndTimeInfo());

			lfWrapper.addEventsEntity(depLocEntity);
			depLocEntity.updateParentEntity();
		}
		
		// Linked both ways, like the sign type entity.
		glossWithLocationAndSignType.setDependentLocationEntity(depLocEntity);
		
		// for ease of deletion if reset
		depLocEntity.setRefGlossEntity(glossWithLocationAndSignType);
		depLocEntity.setRefEntityId(glossWithLocationAndSignType.getID());
	}

	/**
	 * Creates, updates or deletes the hand and handshape entities for both hands from the bean's
	 * selections. Dominant shapes go to the 10501 hand and 1000 handshape wrappers, and
	 * non-dominant shapes to 10502 and 2000. Each hand's entities hang off whichever gloss of the
	 * pair lives in that hand's gloss field: the entity itself when its field matches, otherwise
	 * its dependent gloss.
	 */
	private void addOrUpdateHandShapes(HandShapeFormBean bean, GlossChainedEventsEntity entity, LabelObject glossLabelObj) {

		String fieldID = entity.getField().getFieldID();

		// Copies of the bean lists, so later changes to the bean do not affect this pass.
		ArrayList<HandShapeImage> domHndShapeImgs = new ArrayList<>(bean.getSelectedDomHandShapeImages());
		ArrayList<HandShapeImage> ndomHndShapeImgs = new ArrayList<>(bean.getSelectedNdomHandShapeImages());
		SignStreamSegmentPanel segmentPanel = entity.getSignStreamSegmentPanel();

		ChainedEventsEntity handEntity = entity.getDependentHandEntity();
		HandShapeEntity handShapeEntity = entity.getDependentHandShapeEntity();
		GlossChainedEventsEntity depGlsEntity = entity.getDependentGlossEntity();

		ChainedEventsEntity depHandEntity = null;
		HandShapeEntity depHandShapeEntity = null;

		if (depGlsEntity != null) {
			depHandEntity = depGlsEntity.getDependentHandEntity();
			depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
		}

		DomNdomHandFieldWrapper domHandWrapper = (DomNdomHandFieldWrapper) glossLabelObj
				.getChildWithFieldID("10501").getWrapper();
		HandShapeFieldWrapper domHandShapeWrapper = (HandShapeFieldWrapper) glossLabelObj
				.getChildWithFieldID("1000").getWrapper();

		DomNdomHandFieldWrapper ndomHandWrapper = (DomNdomHandFieldWrapper) glossLabelObj
				.getChildWithFieldID("10502").getWrapper();
		HandShapeFieldWrapper ndomHandShapeWrapper = (HandShapeFieldWrapper) glossLabelObj
				.getChildWithFieldID("2000").getWrapper();

		if (!domHndShapeImgs.isEmpty()) {

			// Field 10000 means this entity is the dominant gloss and owns the dominant hand
			// entities directly.
			if (fieldID.equals("10000")) {
				// dom gloss

				// update dom hand
				// chainedEvents entity dominant hand exists
				if (handEntity != null) {
					// An existing hand entity only gets its gloss text refreshed; its times are
					// not touched here.
					handEntity.getTextValue().setText(entity.getText());
				}

				// handshape entity exists; update!
				if (handShapeEntity != null) {

					// An existing handshape entity keeps its own times unless the gloss is locked.
					// A locked gloss spans from the initial hold start, or the value start, to the
					// final hold end, or the value end. The entity's content is then rebuilt from
					// the selected images.
					Time startTimeInfo = handShapeEntity.getStartTimeInfo();
					Time endTimeInfo = handShapeEntity.getEndTimeInfo();

					if (entity.isLockedGlossPhonAlignments()) {
						ChainedEvent value = entity.getTextValue();
						ChainedEvent initHold = entity.getInitialHold();
						ChainedEvent finalHold = entity.getFinalHold();

						if (initHold != null) {
							startTimeInfo = initHold.getStartTimeInfo();
						}
						else {
							startTimeInfo = value.getStartTimeInfo();
						}
						if (finalHold != null) {
							endTimeInfo = finalHold.getEndTimeInfo();
						}
						else {
							endTimeInfo = value.getEndTimeInfo();
						}
					}
					
					SS3Entity ent = HandShapeEntity.createSS3Entity(domHndShapeImgs, startTimeInfo, endTimeInfo);
					handShapeEntity.resetEntity(ent);

				}
				else {

					// chainedEvents entity dominant hand doesn't exist
					ChainedEventsEntity dhEntity = addHandEntity(domHandWrapper, entity, segmentPanel);
					// update dependent handshape entity
					HandShapeEntity dHshEntity = HandShapeEntity.createHandShapeEntity(bean, domHndShapeImgs,
							dhEntity, domHandShapeWrapper.getHandShapeField());
					// New entities are a hand entity plus a handshape entity built on it. Both are
					// linked from the gloss, and all three are locked together.
					domHandShapeWrapper.getHandShapeField().addHandShapeEntity(dHshEntity);
					entity.setDependentHandEntity(dhEntity);
					entity.setDependentHandShapeEntity(dHshEntity);

					// make all hand stuff lock
					entity.setLockedGlossPhonAlignments(true);
					dhEntity.setLockedGlossPhonAlignments(true);
					dHshEntity.setLockedGlossPhonAlignments(true);
				}
			}
			else { // dom gloss, current gloss is ndom

				// dominant hand exists
				if (depHandEntity != null) {
					// The current gloss is non-dominant, so the dominant hand entities belong to
					// its dependent gloss and are handled the same way.
					depHandEntity.getTextValue().setText(entity.getText());
				}

				// handshape entity exists; update!
				if (depHandShapeEntity != null) {

					Time startTimeInfo = depHandShapeEntity.getStartTimeInfo();
					Time endTimeInfo = depHandShapeEntity.getEndTimeInfo();

					if (depGlsEntity.isLockedGlossPhonAlignments()) {
						ChainedEvent value = depGlsEntity.getTextValue();
						ChainedEvent initHold = depGlsEntity.getInitialHold();
						ChainedEvent finalHold = depGlsEntity.getFinalHold();

						if (initHold != null) {
							startTimeInfo = initHold.getStartTimeInfo();
						}
						else {
							startTimeInfo = value.getStartTimeInfo();
						}
						if (finalHold != null) {
							endTimeInfo = finalHold.getEndTimeInfo();
						}
						else {
							endTimeInfo = value.getEndTimeInfo();
						}
					}

					SS3Entity ent = HandShapeEntity.createSS3Entity(domHndShapeImgs, startTimeInfo, endTimeInfo);
					depHandShapeEntity.resetEntity(ent);

				}
				else {

					// Same creation path as above, but the entities are attached to the dependent
					// gloss.
					ChainedEventsEntity dhEntity = addHandEntity(domHandWrapper, depGlsEntity, segmentPanel);
					// update dependent handshape entity
					HandShapeEntity dHshEntity = HandShapeEntity.createHandShapeEntity(bean, domHndShapeImgs,
							dhEntity, domHandShapeWrapper.getHandShapeField());
					domHandShapeWrapper.getHandShapeField().addHandShapeEntity(dHshEntity);

					depGlsEntity.setDependentHandEntity(dhEntity);
					depGlsEntity.setDependentHandShapeEntity(dHshEntity);
					// make all hand stuff lock
					depGlsEntity.setLockedGlossPhonAlignments(true);
					dhEntity.setLockedGlossPhonAlignments(true);
					dHshEntity.setLockedGlossPhonAlignments(true);
				}
			}
		}
		else {
			// dom hand shape images are empty; if dom gloss, delete dom hand/handshape entity
			if (fieldID.equals("10000")) {
				// No dominant shapes selected: the dominant hand and handshape entities are
				// deleted from whichever gloss owns them, and its links are cleared.
				if (handEntity != null) {
					domHandWrapper.getField().deleteEntity(handEntity);
				}
				if (handShapeEntity != null) {
					domHandShapeWrapper.getHandShapeField().deleteEntity(handShapeEntity);
				}
				entity.setDependentHandEntity(null);
				entity.setDependentHandShapeEntity(null);
			}
			else { // non-dom gloss
				if (depHandEntity != null) {
					domHandWrapper.getField().deleteEntity(depHandEntity);
				}
				if (depHandShapeEntity != null) {
					domHandShapeWrapper.getHandShapeField().deleteEntity(depHandShapeEntity);
				}
				if (depGlsEntity != null) {
					depGlsEntity.setDependentHandEntity(null);
					depGlsEntity.setDependentHandShapeEntity(null);
				}

			}
		}

		// add non-dominant handshapes
		if (!ndomHndShapeImgs.isEmpty()) {
			// add to non-dom hand entity if non-dom gloss already exists
			if (fieldID.equals("10001")) {
				// Field 10001 means this entity owns the non-dominant hand entities; for any other
				// field they belong to its dependent.
				if (handEntity != null) {
					handEntity.getTextValue().setText(entity.getText());
				}

				// handshape entity exists; update!
				if (handShapeEntity != null) {

					Time startTimeInfo = handShapeEntity.getStartTimeInfo();
					Time endTimeInfo = handShapeEntity.getEndTimeInfo();

					if (entity.isLockedGlossPhonAlignments()) {
						ChainedEvent value = entity.getTextValue();
						ChainedEvent initHold = entity.getInitialHold();
						ChainedEvent finalHold = entity.getFinalHold();

						if (initHold != null) {
							startTimeInfo = initHold.getStartTimeInfo();
						}
						else {
							startTimeInfo = value.getStartTimeInfo();
						}
						if (finalHold != null) {
							endTimeInfo = finalHold.getEndTimeInfo();
						}
						else {
							endTimeInfo = value.getEndTimeInfo();
						}
					}

					SS3Entity ent = HandShapeEntity.createSS3Entity(ndomHndShapeImgs, startTimeInfo, endTimeInfo);
					handShapeEntity.resetEntity(ent);
				}
				else {

					// need to make a new non-dom hand entity
					ChainedEventsEntity ndhEntity = addHandEntity(ndomHandWrapper, entity, segmentPanel);

					// update dependent handshape entity
					HandShapeEntity ndHshEntity = HandShapeEntity.createHandShapeEntity(bean, ndomHndShapeImgs,
							ndhEntity, ndomHandShapeWrapper.getHandShapeField());
					ndomHandShapeWrapper.getHandShapeField().addHandShapeEntity(ndHshEntity);

					entity.setDependentHandEntity(ndhEntity);
					entity.setDependentHandShapeEntity(ndHshEntity);
					// make all hand stuff lock
					entity.setLockedGlossPhonAlignments(true);
					ndhEntity.setLockedGlossPhonAlignments(true);
					ndHshEntity.setLockedGlossPhonAlignments(true);
				}
			}
			else {
				// non-dominant hand already exists
				if (depHandEntity != null) {
					depHandEntity.getTextValue().setText(entity.getText());
				}

				// handshape entity exists; update!
				if (depHandShapeEntity != null) {

					Time startTimeInfo = depHandShapeEntity.getStartTimeInfo();
					Time endTimeInfo = depHandShapeEntity.getEndTimeInfo();

					if (depGlsEntity.isLockedGlossPhonAlignments()) {
						ChainedEvent value = depGlsEntity.getTextValue();
						ChainedEvent initHold = depGlsEntity.getInitialHold();
						ChainedEvent finalHold = depGlsEntity.getFinalHold();

						if (initHold != null) {
							startTimeInfo = initHold.getStartTimeInfo();
						}
						else {
							startTimeInfo = value.getStartTimeInfo();
						}
						if (finalHold != null) {
							endTimeInfo = finalHold.getEndTimeInfo();
						}
						else {
							endTimeInfo = value.getEndTimeInfo();
						}
					}

					SS3Entity ent = HandShapeEntity.createSS3Entity(ndomHndShapeImgs, startTimeInfo, endTimeInfo);
					depHandShapeEntity.resetEntity(ent);

				}
				else {

					ChainedEventsEntity ndhEntity = addHandEntity(ndomHandWrapper, depGlsEntity, segmentPanel);
					// update dependent handshape entity
					HandShapeEntity ndHshEntity = HandShapeEntity.createHandShapeEntity(bean, ndomHndShapeImgs,
							ndhEntity, ndomHandShapeWrapper.getHandShapeField());

					ndomHandShapeWrapper.getHandShapeField().addHandShapeEntity(ndHshEntity);
					
					// The dependent is linked only when present; the new entities are locked
					// either way.
					if (depGlsEntity != null) { 
						depGlsEntity.setDependentHandEntity(ndhEntity);
						depGlsEntity.setDependentHandShapeEntity(ndHshEntity);
						// make all hand stuff lock
						depGlsEntity.setLockedGlossPhonAlignments(true);
					}
					ndhEntity.setLockedGlossPhonAlignments(true);
					ndHshEntity.setLockedGlossPhonAlignments(true);
				}
			}
		}
		else {
			// non-dom handshape images are empty; if non-dom gloss, delete non-dom hand/handshape entities
			if (fieldID.equals("10001")) {
				// No non-dominant shapes: the same deletion rule applies on the non-dominant side.
				if (handEntity != null) {
					ndomHandWrapper.getField().deleteEntity(handEntity);
				}
				if (handShapeEntity != null) {
					ndomHandShapeWrapper.getHandShapeField().deleteEntity(handShapeEntity);
				}
				entity.setDependentHandEntity(null);
				entity.setDependentHandShapeEntity(null);
			}
			else { // for dominant gloss
				if (depHandEntity != null) {
					ndomHandWrapper.getField().deleteEntity(depHandEntity);
				}
				if (depHandShapeEntity != null) {
					ndomHandShapeWrapper.getHandShapeField().deleteEntity(depHandShapeEntity);
				}
				if (depGlsEntity != null) {
					depGlsEntity.setDependentHandEntity(null);
					depGlsEntity.setDependentHandShapeEntity(null);
				}
			}
		}

	}

	/**
	 * Creates a hand entity in the given wrapper's field, with a single text event that copies the
	 * gloss text. The event spans from the initial hold start, or the value start, to the final
	 * hold end, or the value end. Example: with no holds and a value from 200 to 600, it spans 200
	 * to 600. The gloss and the new entity are both locked, and the entity records the gloss ID as
	 * its reference.
	 */
	private ChainedEventsEntity addHandEntity(DomNdomHandFieldWrapper wrp, GlossChainedEventsEntity glsEntity,
			SignStreamSegmentPanel panel) {
		ChainedEvent value = glsEntity.getTextValue();
		ChainedEvent initHold = glsEntity.getInitialHold();
		ChainedEvent finalHold = glsEntity.getFinalHold();
		glsEntity.setLockedGlossPhonAlignments(true);
		Time startTimeInfo;
		if (initHold != null) {
			startTimeInfo = initHold.getStartTimeInfo();
		}
		else {
			startTimeInfo = value.getStartTimeInfo();
		}

		Time endTimeInfo;
		if (finalHold != null) {
			endTimeInfo = finalHold.getEndTimeInfo();
		}
		else {
			endTimeInfo = value.getEndTimeInfo();
		}

		ChainedEventsCollection collection = new ChainedEventsCollection();
		GlossChainedEvent gEvent = new GlossChainedEvent(panel);
		gEvent.setStartTimeInfo(startTimeInfo);
		gEvent.setEndTimeInfo(endTimeInfo);
		gEvent.setText(value.getText());
		collection.setTextValueEvent(gEvent);

		ChainedEventsEntity handEntity = new ChainedEventsEntity(collection, panel, wrp.getField());
		handEntity.setID(Util.getLongUniqueNumber());
		handEntity.setField(wrp.getField());
		handEntity.updateParentEntity();

		wrp.addEventsEntity(handEntity);
		handEntity.setRefEntityId(glsEntity.getID());
		handEntity.setLockedGlossPhonAlignments(true);
		return handEntity;
	}
	
	/**
	 * Adds a new variant, with one default occurrence built from the panel's current choices, to
	 * the local sign bank file, then rereads the bank. It stops with an error dialog for a
	 * duplicate main gloss and variant, for an empty dominant hand, or for a two-handed sign with
	 * an empty non-dominant hand.
	 */
	public void addToSignBank(String mainGlossStr, String variantStr) {
		SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
		SignBankVariant matchingVariant = collection.contains(mainGlossStr, variantStr);
		if (matchingVariant != null) {
		String warningDialogText = "Sign \"" + variantStr + "\" already found in bank.\nPlease enter a different set of values.";
		String warningTitleText = "Duplicate Sign";
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		String[] options = {"OK"};
		try {
			JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null,
					options, options[0]);
		}
		catch (HeadlessException he) {
			// Without a display the dialog cannot be shown, and only a blank line is printed.
			System.out.println();
		}
		return;
		}
		// check if dominant hand is empty
		ArrayList<HandShapeImage> domHandShapeImages;
		// The dominant hand's pane is chosen from dominantHand: the Dom pane for right, the Ndom
		// pane for left.
		if (isDominantHandRight()) {
			domHandShapeImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
		}
		else {
			domHandShapeImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
		}
		if (domHandShapeImages.size() < 1) {
			String warningDialogText = "You must enter at least one handshape for the dominant hand before adding to the Sign Bank.";
			String warningTitleText = "Select Handshapes";
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.ERROR_MESSAGE;
			String[] options = {"OK"};
			try {
				JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType,
				messageType, null, options, options[0]);
			}
			catch (HeadlessException he) {
				System.out.println();
			}
			return;
			}
		if (hshPanel.isTwoHandedSelected()) {
			ArrayList<HandShapeImage> nondomHandShapeImages;
			if (isDominantHandRight()) {
				nondomHandShapeImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
			}
			else {
				nondomHandShapeImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
			}
			if (nondomHandShapeImages.size() < 1) {
				String warningDialogText = "You must enter at least one handshape for the nondominant hand before adding to the Sign Bank.";
				String warningTitleText = "Select Handshapes";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String[] options = {"OK"};
				try {
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType,
					messageType, null, options, options[0]);
				}
				catch (HeadlessException he) {
					System.out.println();
				}
				return;
			}
		}
		String resourceFilename = "localSignBank.xml";
		
		// generate unique IDs
		String mgID = Util.getLongUniqueNumber();
		String varID = Util.getLongUniqueNumber();
		String occID = Util.getLongUniqueNumber();
		// Only the occurrence ID is drawn again, until the triple of IDs is unused in the
		// collection.
		while (collection.getOccurrenceWithID(mgID, varID, occID) != null) {
			occID = Util.getLongUniqueNumber();
		}
		
		// check to see if corresponding parent main gloss exists
		SignBankMainGloss mainGloss = (SignBankMainGloss) collection.getMainGlossesList().get(mainGlossStr);
		// if not, create a new main gloss
		if (mainGloss == null) {
			// An existing main gloss with this label is reused, so mgID is used only for a new
			// one. The caller uppercases the label, which matches the uppercased label stored
			// here.
			mainGloss = new SignBankMainGloss(mgID, mainGlossStr.toUpperCase(), varID);
		}
		// instantiate variant and default occurrence
		
		SignBankVariant newVariant = new SignBankVariant(mainGloss, varID, variantStr, occID, "1");
		SignBankOccurrence newOccurrence = new SignBankOccurrence(newVariant, occID);
		
		ArrayList<HandShapeImage> domImages;
		ArrayList<HandShapeImage> nondomImages;
		if (isDominantHandRight()) {
			domImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
			nondomImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
		}
		else {
			domImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
			nondomImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
		}
		
		int domImagesSize = domImages.size();
		int nondomImagesSize = nondomImages.size();
		
		String domStartHS = null;
		String nondomStartHS = null;
		String domEndHS = null;
		String nondomEndHS = null;
		
		if (domImagesSize > 0) {
			domStartHS = domImages.get(0).getSS3FieldValue().getLabel();
			domEndHS = domImages.get(domImagesSize - 1).getSS3FieldValue().getLabel();
		}
		if (nondomImagesSize > 0) {
			nondomStartHS = nondomImages.get(0).getSS3FieldValue().getLabel();
			nondomEndHS = nondomImages.get(nondomImagesSize - 1).getSS3FieldValue().getLabel();
		}
		
		String participant = null;
		// Later type flags override earlier ones, as in saveChanges with a variant.
		String signType = null;
		if (hshPanel.isLexical()) {
			signType = "LEXICAL";
		}
		if (hshPanel.isFingerspelled()) {
			signType = "FINGERSPELLED";
		}
		if (hshPanel.isLoan()) {
			signType = "LOAN";
		}
		if (hshPanel.isNumber()) {
			signType = "NUMBER";
		}
		if (hshPanel.isClassifier()) {
			signType = "CLASSIFER";
		}
		if (hshPanel.isGesture()) {
			signType = "GESTURE";
		}
		
		// Each boolean is stored as its first letter in upper case: true gives T and false gives
		// F.
		String twoHanded = ((Boolean) hshPanel.isTwoHandedSelected()).toString().substring(0, 1).toUpperCase();
		String passiveBaseArm = ((Boolean) hshPanel.isPassiveBaseArm()).toString().substring(0, 1).toUpperCase();
		String markedHands = ((Boolean) hshPanel.isMarkedNumberOfHands()).toString().substring(0, 1).toUpperCase();
		
		DomNdomHandshapesType domNdomHSIndex = hshPanel.getSelectedSameDifDomNdomHandshapes();
		StartEndHandshapesType startEndHSIndex = hshPanel.getSelectedSameDifStartEndHandshapes();
		StartEndHandshapesType startEndLeftHSIndex = hshPanel.getSelectedSameDifStartEndHandshapesNdom();
		StartEndHandshapesType startEndRightHSIndex = hshPanel.getSelectedSameDifStartEndHandshapesDom();
		
		// The relation between the hands is stored by its short name. SAME stores only the shared
		// start/end value and leaves left and right empty; anything else fills left and right and
		// leaves the shared value empty.
		String domNdomHS = domNdomHSIndex.shortName();
		String startEndHS = "";
		String startEndLeftHS = "";
		String startEndRightHS = "";
		if (domNdomHSIndex == DomNdomHandshapesType.SAME) {
			startEndHS = (startEndHSIndex == StartEndHandshapesType.SAME) ? "SAME" : "DIFFERENT";
		}
		else {
			startEndLeftHS = (startEndLeftHSIndex == StartEndHandshapesType.SAME) ? "SAME" : "DIFFERENT";
			startEndRightHS = (startEndRightHSIndex == StartEndHandshapesType.SAME) ? "SAME" : "DIFFERENT";
		}
		
		// assign values to occurrence
		newOccurrence.setSignBankResourceFileName(resourceFilename);
		
		newOccurrence.setDomStartHS(domStartHS);
		newOccurrence.setNondomStartHS(nondomStartHS);
		newOccurrence.setDomEndHS(domEndHS);
		newOccurrence.setNondomEndHS(nondomEndHS);
		newOccurrence.setParticipant(participant);
		newOccurrence.setSignType(signType);
		newOccurrence.setTwoHanded(twoHanded);
		newOccurrence.setPassiveBaseArm(passiveBaseArm);
		newOccurrence.setMarkedHands(markedHands);
		newOccurrence.setLeftRightHS(domNdomHS);
		newOccurrence.setStartEndHS(startEndHS);
		newOccurrence.setStartEndLeftHS(startEndLeftHS);
		newOccurrence.setStartEndRightHS(startEndRightHS);
		
		// assign values to variant and main gloss
		newVariant.getOccurrencesList().put(newOccurrence.getOccurrenceID(), newOccurrence);
		// The new entries are registered under the occurrence ID, the variant label and the main
		// gloss label.
		mainGloss.getVariantsList().put(newVariant.getVariantLabel(), newVariant);
		collection.getMainGlossesList().put(mainGloss.getMainGlossLabel(), mainGloss);
		// The bank is written first and then re-parsed, so later lookups see what the file holds.
		boolean written = SS3Singleton.getSignBankWriter().writeResourceToSignBank(collection, resourceFilename);
		SS3Singleton.getSignStreamApplication().parseSignBank();
		// The result dialog reports whether the write succeeded; the bank is reparsed in either
		// case.
		String warningDialogText = written ? "Successfully added to sign bank." : "The sign bank file " + resourceFilename + " could not be written.";
		String warningTitleText = written ? "Added Sign" : "Sign Not Added";
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		String[] options = {"OK"};
		try {
			JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null,
			options, options[0]);
		}
		catch (HeadlessException he) {
			System.out.println();
		}
	}
	
	/**
	 * Fills the panel from a sign bank occurrence: gloss and primary entry labels, name sign, sign
	 * type, hand options and start/end handshapes. Handshapes are looked up by label among the
	 * coding-scheme values of fields 1000 and 2000. If no dominant shape matches, the selections
	 * that were in place before the call are restored.
	 */
	public void populateFromSignBankOccurrence(SignBankOccurrence signBankOccurrence) {
		SignBankVariant parentVariant = signBankOccurrence.getParentVariant();
		SignBankMainGloss parentMainGloss = parentVariant.getParentMainGloss();
		String variantLabel = parentVariant.getVariantLabel().trim();
		String mainGlossLabel = parentMainGloss.getMainGlossLabel().trim();
		
		// occurrence data
		String domStartHS = signBankOccurrence.getDomStartHS();
		String nondomStartHS = signBankOccurrence.getNondomStartHS();
		String domEndHS = signBankOccurrence.getDomEndHS();
		String nondomEndHS = signBankOccurrence.getNondomEndHS();
		String signType = signBankOccurrence.getSignType();
		boolean twoHanded = signBankOccurrence.isTwoHanded();
		boolean passiveBaseArm = signBankOccurrence.isPassiveBaseArm();
		boolean markedHands = signBankOccurrence.isMarkedHands();
		String leftRightHS = signBankOccurrence.getLeftRightHS();
		String startEndHS = signBankOccurrence.getStartEndHS();
		String startEndLeftHS = signBankOccurrence.getStartEndLeftHS();
		String startEndRightHS = signBankOccurrence.getStartEndRightHS();
		
		//populate current handshapes
		@SuppressWarnings("unchecked")
		ArrayList<HandShapeImage> existingSelectedHandImagesDom = (ArrayList<HandShapeImage>) hshPanel.getHandShapeBean().getSelectedDomHandShapeImages().clone();
		@SuppressWarnings("unchecked")
		ArrayList<HandShapeImage> existingSelectedHandImagesNdom = (ArrayList<HandShapeImage>) hshPanel.getHandShapeBean().getSelectedNdomHandShapeImages().clone();
		
		// The earlier selections were saved above as shallow clones, before the bean gets fresh
		// empty lists, so they can be put back if nothing matches.
		ArrayList<HandShapeImage> selectedHandImagesDom = new ArrayList<HandShapeImage>();
		ArrayList<HandShapeImage> selectedHandImagesNdom = new ArrayList<HandShapeImage>();
		
		// The new lists are installed at once, so the matches added to them below are already
		// visible through the bean.
		hshPanel.getHandShapeBean().setSelectedDomHandShapeImages(selectedHandImagesDom);
		hshPanel.getHandShapeBean().setSelectedNdomHandShapeImages(selectedHandImagesNdom);
		hshPanel.updateParentInfoSelectedHandshapes(selectedHandImagesDom, selectedHandImagesNdom);
		
		hshPanel.setNameSign(false);
		
		variantField.setText(variantLabel);
		primaryEntryField.setText(mainGlossLabel);
		// The name-sign flag follows an ns- prefix on the variant label.
		hshPanel.setNameSign(variantLabel.startsWith("ns-"));
		
		// Sign type strings are matched exactly; an unrecognised or null type leaves the type
		// controls as they were.
		if (!(signType == null)) {
			if (signType.equals("LEXICAL")) {
				hshPanel.setLexical(true);
				hshPanel.onLexicalClassifierSelected();
				setCurrentSignType(SignType.LEXICAL);
			}
			if (signType.equals("FINGERSPELLED")) {
				hshPanel.setFingerspelled(true);
				hshPanel.onFingerspelledLoanNumberSelected();
				setCurrentSignType(SignType.FINGERSPELLED);
			}
			if (signType.equals("LOAN")) {
				hshPanel.setLoan(true);
				hshPanel.onFingerspelledLoanNumberSelected();
				setCurrentSignType(SignType.LOAN);
			}
			if (signType.equals("NUMBER")) {
				hshPanel.setNumber(true);
				hshPanel.onFingerspelledLoanNumberSelected();
				setCurrentSignType(SignType.NUMBER);
			}
			if (signType.equals("CLASSIFIER")) {
				hshPanel.setClassifier(true);
				hshPanel.onLexicalClassifierSelected();
				setCurrentSignType(SignType.CLASSIFIER);
			}
			if (signType.equals("GESTURE")) {
				hshPanel.setGesture(true);
				hshPanel.onGestureSelected();
				setCurrentSignType(SignType.GESTURE);
			}
		}
		
		if (twoHanded) {
			hshPanel.selectTwoHanded();
			// leftRightHS must be the name of a DomNdomHandshapesType constant, since valueOf
			// throws IllegalArgumentException for anything else.
			DomNdomHandshapesType domNdomType = DomNdomHandshapesType.valueOf(leftRightHS);
			hshPanel.setSelectedSameDifDomNdomHandshapes(domNdomType);
			// For the same relation, one start/end choice is set, taken from the shared value,
			// else the right one, else the left one. For any other relation, right and left are
			// set separately.
			if (domNdomType == DomNdomHandshapesType.SAME) {
				if (startEndHS != null && !startEndHS.isEmpty()) {
					hshPanel.setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.valueOf(startEndHS));
				}
				else if (startEndRightHS != null && !startEndRightHS.isEmpty()) {
					hshPanel.setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.valueOf(startEndRightHS));
				}
				else if (startEndLeftHS != null && !startEndLeftHS.isEmpty()) {
					hshPanel.setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.valueOf(startEndLeftHS));
				}
			}
			else {
				if (startEndRightHS != null && !startEndRightHS.isEmpty()) {
					hshPanel.setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.valueOf(startEndRightHS));
				}
				if (startEndLeftHS != null && !startEndLeftHS.isEmpty()) {
					hshPanel.setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.valueOf(startEndLeftHS));
				}
			}
		}
		else {
			// One-handed signs use the same fallback order for the single start/end choice.
			hshPanel.selectOneHanded();
			if (startEndHS != null && !startEndHS.isEmpty()) {
				hshPanel.setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.valueOf(startEndHS));
			}
			else if (startEndRightHS != null && !startEndRightHS.isEmpty()) {
				hshPanel.setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.valueOf(startEndRightHS));
			}
			else if (startEndLeftHS != null && !startEndLeftHS.isEmpty()) {
				hshPanel.setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.valueOf(startEndLeftHS));
			}
		}
		hshPanel.setPassiveBaseArmSelected(passiveBaseArm);
		hshPanel.setMarkedNumberOfHands(markedHands);
		
		SS3CodingScheme dbScheme = currentGlossEntity.getSignStreamSegmentPanel().getSS3Database()
				.getSS3CodingScheme();
		
		ArrayList<SS3FieldValue> domFieldValues = dbScheme.getFieldImg("1000");
		ArrayList<SS3FieldValue> ndomFieldValues = dbScheme.getFieldImg("2000");
		
		SS3FieldValue domHandStartValue = null;
		SS3FieldValue domHandEndValue = null;
		SS3FieldValue ndomHandStartValue = null;
		SS3FieldValue ndomHandEndValue = null;
		
		// Up to two images per hand, start then end. A start equal to the end still adds two
		// images, and an unmatched label adds none.
		domHandStartValue = Util.matchSignBank(domFieldValues, domStartHS);
		if (domHandStartValue != null) {
			HandShapeImage image = new HandShapeImage(domHandStartValue, dbScheme);
			selectedHandImagesDom.add(image);
		}
		
		domHandEndValue = Util.matchSignBank(domFieldValues, domEndHS);
		if (domHandEndValue != null) {
			HandShapeImage image = new HandShapeImage(domHandEndValue, dbScheme);
			selectedHandImagesDom.add(image);
		}
		
		ndomHandStartValue = Util.matchSignBank(ndomFieldValues, nondomStartHS);
		if (ndomHandStartValue != null) {
			HandShapeImage image = new HandShapeImage(ndomHandStartValue, dbScheme);
			selectedHandImagesNdom.add(image);
		}
		
		ndomHandEndValue = Util.matchSignBank(ndomFieldValues, nondomEndHS);
		if (ndomHandEndValue != null) {
			HandShapeImage image = new HandShapeImage(ndomHandEndValue, dbScheme);
			selectedHandImagesNdom.add(image);
		}
		
		// Dominant matches are installed, swapped when the panel has the non-dominant hand
		// selected. With no dominant match, the saved selections come back even if non-dominant
		// shapes matched.
		if (selectedHandImagesDom.size() > 0) {
			hshPanel.getHandShapeBean().setUpdated(true);
			if (hshPanel.isNondomHandSelected()) {
				hshPanel.getHandShapeBean().setSelectedDomHandShapeImages(selectedHandImagesNdom);
				hshPanel.getHandShapeBean().setSelectedNdomHandShapeImages(selectedHandImagesDom);
				hshPanel.updateParentInfoSelectedHandshapes(selectedHandImagesNdom, selectedHandImagesDom);
			}
			else {
				hshPanel.getHandShapeBean().setSelectedDomHandShapeImages(selectedHandImagesDom);
				hshPanel.getHandShapeBean().setSelectedNdomHandShapeImages(selectedHandImagesNdom);
				hshPanel.updateParentInfoSelectedHandshapes(selectedHandImagesDom, selectedHandImagesNdom);
			}
		}
		else {
			hshPanel.getHandShapeBean().setSelectedDomHandShapeImages(existingSelectedHandImagesDom);
			hshPanel.getHandShapeBean().setSelectedNdomHandShapeImages(existingSelectedHandImagesNdom);
			hshPanel.updateParentInfoSelectedHandshapes(existingSelectedHandImagesDom, existingSelectedHandImagesNdom);
		}
		
		hshPanel.repaint();
		
		// The sign bank controls follow the newly set type.
		checkSignTypeAndUpdateSignBankFunctionality();
		revalidate();
		repaint();
	}
	
	/**
	 * Both labels must be given; if either is null the fields stay untouched. Setting the variant
	 * text fires the document listener, which re-evaluates Enter.
	 */
	public void populateMainGlossAndVariantLabels(String mainGlossLabel, String variantLabel) {
		if ((mainGlossLabel == null) || (variantLabel == null)) {
    		return;
    	}
		primaryEntryField.setText(mainGlossLabel.trim());
		variantField.setText(variantLabel.trim());
	}

	/**
	 * Dispatches on the numeric action command. Paths that end with break reach the sign bank
	 * control refresh at the end; paths that return, including failed saves and warning dialogs,
	 * skip it.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();

		switch (Integer.parseInt(str)) {
		case ENTER: {
			// For a two-handed sign, Enter requires both panes to hold shapes.
			if (hshPanel.isTwoHanded()) {
				ArrayList<HandShapeImage> rhImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
				ArrayList<HandShapeImage> lhImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();

				if (rhImages.isEmpty() || lhImages.isEmpty()) {
					SS3Singleton.getErrorMessages().showErrorMessage(
				ErrorMessages.GLOSS_EMPTY_HANDSHAPES_ORIENTATIONS);
					break;
				}
			}
			
			String text = variantField.getText().trim();
			// spaces are only allowed within double quotes
			String quoteSpaceRegex = "^(\"[^\"]*\"|[^\\s\"])*$";
			boolean isValid = text.matches(quoteSpaceRegex);
			
			if (!isValid && !text.isBlank() && !text.equals("\"")) {
				SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_TEXT_NO_SPACES);
				break;
			}

			boolean success;
			// Types other than lexical and number save directly. Lexical and number text must be
			// in the sign bank, either as typed or with asterisks and plus signs trimmed. Only a
			// match on the text as typed saves with that variant, which marks the gloss verified.
			if (!hshPanel.isLexical() && !hshPanel.isNumber()) {
				success = saveChanges();
			}
			else {
				// lexical and number signs must be found in the sign bank
				SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
				String originalVariantStr = variantField.getText().trim();
				String trimmedVariantStr = Util.trimAsterisksAndPlusSigns(originalVariantStr);
				SignBankVariant matchingVariant = collection.contains(trimmedVariantStr);
				SignBankVariant matchingOriginalVariant = collection.contains(originalVariantStr);
				if (matchingVariant == null && matchingOriginalVariant == null) {
					String warningDialogText = "Sign was not found in the sign bank.\nPlease either search for an existing sign, or add a new one.";
					String warningTitleText = "Sign Not Found";
					int optionType = JOptionPane.YES_NO_OPTION;
					int messageType = JOptionPane.ERROR_MESSAGE;
					String[] options = {"OK"};
					try {
						JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType,
						messageType, null, options, options[0]);
					}
					catch (HeadlessException he) {
						System.out.println();
					}
					return;
				}
				if (matchingOriginalVariant == null) {
					success = saveChanges();
				}
				else {
					success = saveChanges(matchingOriginalVariant);
				}
			}
			// A failed save keeps the dialog open.
			if (!success)
				return;
			// After a save, the view and the field panel of the current utterance are refreshed
			// and the dialog is hidden.
			view.update();
			
			view.getSignStreamSegmentPanel().getUtteranceView().getNonmanualFieldsView().getCSFieldDialog().getCSFieldPanel().showAllFieldsCurrentUtterance();
			
			SS3Singleton.getSignStreamApplication().repaint();

			parent.setVisible(false);
			
			System.gc();
			break;
		}
		case CANCEL:
			// Cancel only hides the dialog. Nothing has been written to the entity, since all
			// writes happen in updateChanges.
			parent.setVisible(false);
			break;
		case ENTER_BYPASS: {
			// Bypass is looser: a two-handed sign passes with both panes empty and fails only when
			// exactly one pane is empty.
			if (hshPanel.isTwoHanded()) {
				ArrayList<HandShapeImage> rhImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
				ArrayList<HandShapeImage> lhImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();

				if ((rhImages.isEmpty() || lhImages.isEmpty())
						&& rhImages.size() != lhImages.size()) {
					SS3Singleton.getErrorMessages().showErrorMessage(
					ErrorMessages.GLOSS_EMPTY_HANDSHAPES_ORIENTATIONS);
					break;
				}
			}
			
			String t = variantField.getText().trim();
			
			// spaces are only allowed within double or single quotes
			String quoteSpaceRegex = "^(\"[^\"]*\"|'[^']*'|[^\\s\"'])*$";
			boolean isV = t.matches(quoteSpaceRegex);
			
			if ((!isV && !t.isBlank()) || t.equals("\"") || t.equals("'")) {
				SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_TEXT_NO_SPACES);
				break;
		}

			// Saves without any sign bank lookup.
			boolean success = saveChanges();
			if (!success)
				return;
			view.update();

			view.getSignStreamSegmentPanel().getUtteranceView().getNonmanualFieldsView().getCSFieldDialog().getCSFieldPanel().showAllFieldsCurrentUtterance();
			
			SS3Singleton.getSignStreamApplication().repaint();
			parent.setVisible(false);
			System.gc();
			break;
		}
		case SIGN_BANK: { // search sign bank
			SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
			// Search is refused with a dialog when the bank cannot be searched.
			if (!collection.canSearchSignBank()) {
				String warningDialogText = "An error occurred in accessing the sign bank.\nEither a sign bank file is missing, or a local file was not found.\nMake sure files are named exactly globalSignBank.xml and localSignBank.xml";
				String warningTitleText = "Cannot Access Sign Bank";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String[] options = {"OK"};
				try {
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType,
					messageType, null, options, options[0]);
				}
				catch (HeadlessException he) {
					System.out.println();
				}
				return;
			}

			String variantLabel = variantField.getText().trim();
			// A new dialog, seeded with the current gloss text, opens at the panel's top-right
			// corner converted to screen coordinates.
			signBankDialog = new SignBankDialog(this, variantLabel);

			Point location = new Point(this.getWidth(), 0);
			SwingUtilities.convertPointToScreen(location, this);
			signBankDialog.setLocation(location);
			signBankDialog.setVisible(true);
			break;
		}
		case ADD_NEW: {
			// sign bank is not available for these sign types
			if (hshPanel.isFingerspelled() || hshPanel.isGesture() || hshPanel.isClassifier()) {
				// Ignored without a message for fingerspelled, gesture and classifier signs.
				return;
			}
			SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
			if (!collection.canSearchSignBank()) {
				String warningDialogText = "An error occurred in accessing the sign bank.\nEither a sign bank file is missing, or a local file was not found.\nMake sure files are named exactly globalSignBank.xml and localSignBank.xml";
				String warningTitleText = "Cannot Access Sign Bank";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String[] options = {"OK"};
				try {
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType,
					messageType, null, options, options[0]);
				}
				catch (HeadlessException he) {
					System.out.println();
				}
				return;
			}
			// Both labels are uppercased before validation, so the sign bank receives them in
			// upper case.
			String mainGlossStr = primaryEntryField.getText().toUpperCase().trim();
			String trimmedVariantStr = variantField.getText().toUpperCase().trim();
			
			if (mainGlossStr == null || mainGlossStr.isEmpty() || trimmedVariantStr == null || trimmedVariantStr.isEmpty())
			{
				String warningDialogText = "Enter values for both variant and main gloss";
				String warningTitleText = "Enter Values";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String[] options = {"OK"};
				try {
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null,
							options, options[0]);
				}
				catch (HeadlessException he) {
					System.out.println();
				}
				primaryEntryField.requestFocus();
				return;
			}
			
			// Plus signs are dropped from the variant before the character check. The forbidden
			// characters are the double quote, single quote, comma, exclamation mark and both
			// angle brackets.
			trimmedVariantStr = trimmedVariantStr.replace("+","");
			// check to see if contains illegal characters
			String regex = ".*[\"',!<>].*";
			if (mainGlossStr.matches(regex) || trimmedVariantStr.matches(regex)) {
				String warningDialogText = "Cannot enter these characters for main gloss or variant label:\n \"  '  ,  !  <  >";
				String warningTitleText = "Invalid Label";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String[] options = {"OK"};
				try {
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType,
					messageType, null, options, options[0]);
				}
				catch (HeadlessException he) {
					System.out.println();
				}
				primaryEntryField.requestFocus();
				return;
			}
			addToSignBank(mainGlossStr, trimmedVariantStr);
			break;
		}
		case DAI_VIDEO_SEARCH: {
			// The DAI search covers the panel's selected entity, with its times rounded to the
			// nearest millisecond.
			Time startTime = hshPanel.getSelectedEntity().getStartTimeInfo().convert(TimeUnit.MILLISECOND, Rounding.NEAREST);
			Time endTime = hshPanel.getSelectedEntity().getEndTimeInfo().convert(TimeUnit.MILLISECOND, Rounding.NEAREST);
			Segment segment = view.getSegment();
			
			HashMap<String, String> defaultDAIVideoNames = UtteranceView.getDefaultDAIVideoNames();
			
			DAISearch daiSearch = new DAISearch(startTime, endTime, this, parent, segment, defaultDAIVideoNames);
			daiSearch.prepareAndStartDAISearch();
			
			break;
		}
		default:
			break;
		}
		// Runs only for paths that ended with break.
		checkSignTypeAndUpdateSignBankFunctionality();
	}
	
	/**
	 * Disables sign bank functionality for Fingerspelled, Classifier, and Gesture Sign Types
	 */
	public void checkSignTypeAndUpdateSignBankFunctionality() {
		// Lexical, number and loan enable the sign bank controls; fingerspelled, gesture and
		// classifier disable them. With no type selected, nothing changes.
		if (hshPanel.isLexical() || hshPanel.isNumber() || hshPanel.isLoan()) {
			enableSignBankFunctionality(true);
		}
		else if (hshPanel.isFingerspelled() || hshPanel.isGesture() || hshPanel.isClassifier()) {
			enableSignBankFunctionality(false);
		}
	}
	
	/**
	 * Enables or disables the sign bank controls, if adding to the sign bank is possible
	 */
	public void enableSignBankFunctionality(boolean enabled) {
		SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
		if (collection.canAddToSignBank()) {
			primaryEntryField.setEnabled(enabled);
			addNewSign.setEnabled(enabled);
		}
	}

	public boolean isOneHandedSelected() {
		return hshPanel.isOneHandedSelected();
	}

	public boolean isTwoHandedSelected() {
		return hshPanel.isTwoHandedSelected();
	}

	/**
	 * False until update has set dominantHand, so it is also false when update returned without a
	 * selected entity.
	 */
	public boolean isDominantHandRight() {
		return "R".equals(dominantHand);
	}

	/**
	 * Depends on the wrapper's gloss field ID, not on the entity being edited.
	 */
	public boolean isCurrentGlossDominant() {
		return wrapper.getGlossField().getFieldID().equals("10000");
	}

	public String getDominantHand() {
		return dominantHand;
	}

	public JDialog getParentDialog() {
		return parent;
	}

	public JButton getEnterButton() {
		return enter;
	}
	
	/**
	 * Setting the same text replaces the document content, which fires the variant field's
	 * listener and re-evaluates the Enter button.
	 */
	public void touchVariantField() {
		variantField.setText(variantField.getText());
	}
	
	public GlossChainedEventsEntity getCurrentGlossEntity() {
		return currentGlossEntity;
	}

	public SignType getCurrentSignType() {
		return currentSignType;
	}

	public void setCurrentSignType(SignType currentSignType) {
		this.currentSignType = currentSignType;
	}


}
