package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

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
import edu.bu.signstream.grepresentation.fields.apexField.ApexChainedApexEventsEntity;
import edu.bu.signstream.grepresentation.fields.apexField.ApexFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureClassifications;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEntityProperties;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureField;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationInfo;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureDomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.OrientationImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.gestureField.domNdomField.GestureDomNdomHandField;
import edu.bu.signstream.grepresentation.fields.gestureField.domNdomField.GestureDomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEventsCollection;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AccessSignBankActionListener;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.listener.WeakActionListener;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GestureNRelatedView;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;
import edu.bu.signstream.time.Bound;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.signbank.SignBankDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements ItemListener so that any item event rebuilds the whole layout, and ActionListener for
 * the Enter, Cancel and bypass buttons, whose action commands are the integer constants declared
 * below.
 */
public class GestureInfoPanel extends JPanel implements ItemListener, ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Dialog that hosts this panel; it is packed after every reload or rebuild and hidden when
	 * Enter succeeds or Cancel is pressed.
	 */
	private final JDialog parent;
	private SignBankDialog signBankDialog = null;
	private JTabbedPane tabbedPane;
	/**
	 * Gesture field wrapper passed to the last update(); its field ID decides
	 * isCurrentGestureDominant() and so which location and handshape rows the edits are written
	 * to.
	 */
	private GestureFieldWrapper wrapper = null;
	/**
	 * Hands tab. It is created lazily in update() so it exists before initUI() adds it as a tab,
	 * and nearly every method reads the sign type, handedness and selected images from it.
	 */
	private GestureHandShapePanel hshPanel = null;
	/**
	 * Location tab content, also created lazily in update(); it holds the dominant and
	 * non-dominant location info that updateChanges copies into the gesture properties.
	 */
	private LocationEncloserPanel locationPanel;
	/**
	 * Scroll pane around locationPanel; its vertical bar is set back to the top after every button
	 * action.
	 */
	private JScrollPane locationScrollPane;
	/**
	 * Gesture Properties tab, created lazily in update(); its selection is applied to the model
	 * during updateChanges and checked by isChanged().
	 */
	private GesturePropertyPanel gstPanel = null;

	/**
	 * Primary entry field, filled by populateMainGestureAndVariantLabels and cleared on each
	 * update(); it is enabled or disabled by sign type together with the Add To Sign Bank button.
	 */
	private final JLabel primaryEntryLb = new JLabel("Primary Entry");
	private final JTextField primaryEntryField = new JTextField();
	/**
	 * Editable gesture label: update() loads the chained event's trimmed text, and updateChanges
	 * writes the trimmed field text back to this gesture and its paired gesture.
	 */
	private final JLabel gestureLb = new JLabel("Label (Optional)");
	private final JTextField gestureLbField = new JTextField();
	private final JButton searchSignBank = new JButton("Search Sign Bank");

	/**
	 * Incomplete flag of the gesture; on save it goes to the entity and is then copied to the
	 * paired gesture and to the hand entities.
	 */
	private final JCheckBox incompleteCheckbox = new JCheckBox("Incomplete");
	/**
	 * Segment-wide switch for showing all gesture counters; it is saved on the window segment
	 * rather than on the gesture.
	 */
	private final JCheckBox showAllUniqueNumbersCheckbox = new JCheckBox("Show All Unique Numbers");

	private final JLabel uniqueNumberLb = new JLabel("Gesture Number");
	/**
	 * Gesture number as typed; updateChanges accepts only a digit string that fits in an int and
	 * is not already used in the segment.
	 */
	private final JTextField uniqueNumberField = new JTextField(5);

	private final JButton addNewSign = new JButton("Add To Sign Bank");

	/**
	 * Radio pair that shows the participant's dominant hand; both buttons are disabled in the
	 * constructor, so they only display the hand update() derives.
	 */
	private final JLabel domHandLbl = new JLabel("Dominant Hand");
	private final JRadioButton domHandR = new JRadioButton("Right");
	private final JRadioButton domHandL = new JRadioButton("Left");

	private final JButton enter = new JButton("Enter");
	private final JButton cancel = new JButton("Cancel");
	private final JButton bypass = new JButton("Bypass Sign Bank Check");

	/**
	 * Action command codes: each button's command string is one of these numbers, and
	 * actionPerformed parses it back with Integer.parseInt to choose a case.
	 */
	private final int ENTER_BYPASS = -1;
	private final int ENTER = 0;
	private final int CANCEL = 1;
	private final int SIGN_BANK = 8;
	private final int ADD_NEW = 9;

	/**
	 * Tab indexes matching the order Hands, then Location, in which createCenterPanel adds the
	 * tabs.
	 */
	public static final int TAB_HANDSHAPES = 0;
	public static final int TAB_LOCATION = 1;
	
	private GestureNRelatedView view = null;

	/**
	 * Built once from the view's field wrappers; update() tells it the participant's dominant hand
	 * and lets it fill each fresh form bean before this entity's own images are added.
	 */
	private GestureHandShapePreprocessor processor = null;
	/**
	 * Replaced by a new bean on every update() that finds a selection; populateHandshapeFormBean
	 * writes the dominant and non-dominant image lists into it.
	 */
	private HandShapeFormBean hshFormBean = null;
	/**
	 * Snapshot of what update() loaded, compared field by field in isChanged(); it is reset at the
	 * start of every update(), even when nothing is selected.
	 */
	private final LoadedProperties loadedProperties = new LoadedProperties();

	private AccessSignBankActionListener accessSignBankListener = null;

	/**
	 * Gesture being edited; set by update() from the toolbar selection, or by updateChanges() from
	 * the field's selected entity when it is still null.
	 */
	private GestureEventsEntity currentGestureEntity;
	/**
	 * True when the segment has no participant or its participant is right-hand dominant; it
	 * decides whether this entity's images go to the right or the left lists.
	 */
	private boolean currentPartipantRightHanded;
	/**
	 * Gloss window segment of the entity's parent presentation field; on save it receives the
	 * gesture number and the show-all-counters flag.
	 */
	private SS3GlossWindowSegment currentGestureWindowSegment;

	/**
	 * Either "R" or "L" once update() has run with a selection; isDominantHandRight() compares
	 * against "R", so it reads false while this is still null.
	 */
	private String dominantHand;

	/**
	 * Order matters: the processor and button commands are set first, update() then creates
	 * hshPanel, gstPanel and locationPanel and loads the selection, and only afterwards does
	 * initUI() place those panels into tabs.
	 */
	public GestureInfoPanel(GestureFieldWrapper wrapper, GestureNRelatedView view, JDialog parent)
	{
		super();
		this.view = view;
		this.parent = parent;
		this.processor = new GestureHandShapePreprocessor(view.getFieldWrappersCollection());
		enter.setActionCommand(ENTER + "");
		cancel.setActionCommand(CANCEL + "");
		bypass.setActionCommand(ENTER_BYPASS + "");
		addGestureFieldDocumentListener();
		// Each button is wrapped in a WeakActionListener targeting this panel, so clicks arrive in
		// actionPerformed carrying the command strings set above.
		enter.addActionListener(new WeakActionListener(this, enter));
		cancel.addActionListener(new WeakActionListener(this, cancel));
		bypass.addActionListener(new WeakActionListener(this, bypass));
		ButtonGroup domHandGrp = new ButtonGroup();
		domHandGrp.add(domHandR);
		domHandGrp.add(domHandL);
		domHandR.setEnabled(false);
		domHandL.setEnabled(false);
		update(wrapper, view);
		initUI();
	}
	/**
	 * Routes insert and remove edits of the label field to changed(); attribute-only changes
	 * through changedUpdate are ignored.
	 */
	private void addGestureFieldDocumentListener()
	{
		gestureLbField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}

			public void removeUpdate(DocumentEvent e)
			{
				changed();
			}

			public void insertUpdate(DocumentEvent e)
			{
				changed();
			}

			public void changed()
			{
			}
		});
	}
	/**
	 * Does nothing until initUI() has built the tabbed pane, which lets update() call it during
	 * construction; tabNum is one of the TAB_ constants.
	 */
	public void showTab(int tabNum)
	{
		if(tabbedPane != null)
		{
			tabbedPane.setSelectedIndex(tabNum);
		}
	}
	/**
	 * Collects handshape, fingertip and palm images from the entity and from its paired gesture,
	 * sorting them into right and left lists, then hands those lists to the form bean as dominant
	 * and non-dominant. It expects hshFormBean to exist and currentPartipantRightHanded to be set,
	 * which update() does just before calling it.
	 */
	private void populateHandshapeFormBean(GestureEventsEntity entity)
	{
		GestureHandShapeEntity hshEntity1 = entity.getDependentHandShapeEntity();
		GestureOrientationEntity ftEntity1 = entity.getDependentFingerTipOrientationEntity();
		GestureOrientationEntity poEntity1 = entity.getDependentPalmOrientationEntity();
		// Each event ID is looked up as a value of its entity's field in this coding scheme, and
		// that value builds the image.
		SS3CodingScheme dbScheme = entity.getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();
		ArrayList<HandShapeImage> selectedHandImagesRight = new ArrayList<HandShapeImage>();
		ArrayList<HandShapeImage> selectedHandImagesLeft = new ArrayList<HandShapeImage>();
		ArrayList<FingerTipImage> selectedOrientationFingerTipImagesRight = new ArrayList<FingerTipImage>();
		ArrayList<FingerTipImage> selectedOrientationFingerTipImagesLeft = new ArrayList<FingerTipImage>();
		ArrayList<PalmImage> selectedPalmOrientationImagesLeft = new ArrayList<PalmImage>();
		ArrayList<PalmImage> selectedPalmOrientationImagesRight = new ArrayList<PalmImage>();
		if(hshEntity1 != null)
		{
			String fID = hshEntity1.getField().getFieldID();
			SS3Field field = dbScheme.getField(fID);
			ArrayList<GestureHandShapeEvent> hShapes = hshEntity1.getGestureHandShapeEvents();
			for(GestureHandShapeEvent event : hShapes)
			{
				SS3FieldValue value = field.getFieldValue(event.getID());
				HandShapeImage image = new HandShapeImage(value, dbScheme);
				// The edited entity's images go to the participant's dominant side: the right
				// lists when right-handed, the left lists otherwise.
				if(currentPartipantRightHanded)
				{
					selectedHandImagesRight.add(image);
				}
				else
				{
					selectedHandImagesLeft.add(image);
				}
			}
		}
		if(ftEntity1 != null)
		{
			String fID = ftEntity1.getField().getFieldID();
			SS3Field field = dbScheme.getField(fID);
			ArrayList<GestureOrientationEvent> hShapes = ftEntity1.getGestureOrientationEvents();
			for(GestureOrientationEvent event : hShapes)
			{
				SS3FieldValue value = field.getFieldValue(event.getID());
				FingerTipImage image = new FingerTipImage(value, dbScheme);
				if(currentPartipantRightHanded)
				{
					selectedOrientationFingerTipImagesRight.add(image);
				}
				else
				{
					selectedOrientationFingerTipImagesLeft.add(image);
				}
			}
		}
		if(poEntity1 != null)
		{
			String fID = poEntity1.getField().getFieldID();
			SS3Field field = dbScheme.getField(fID);
			ArrayList<GestureOrientationEvent> hShapes = poEntity1.getGestureOrientationEvents();
			for(GestureOrientationEvent event : hShapes)
			{
				SS3FieldValue value = field.getFieldValue(event.getID());
				PalmImage image = new PalmImage(value, dbScheme);
				if(currentPartipantRightHanded)
				{
					selectedPalmOrientationImagesRight.add(image);
				}
				else
				{
					selectedPalmOrientationImagesLeft.add(image);
				}
			}
		}
		// The paired gesture's images go to the opposite side; its fingertip and palm orientations
		// are read only when it also has a handshape entity.
		GestureEventsEntity ndEntity = entity.getDependentGestureEntity();
		if(ndEntity != null && ndEntity.getDependentHandShapeEntity() != null)
		{
			GestureHandShapeEntity hshEntity2 = ndEntity.getDependentHandShapeEntity();
			String ndfID = hshEntity2.getField().getFieldID();
			SS3Field ndfield = dbScheme.getField(ndfID);
			ArrayList<GestureHandShapeEvent> ndHShapes = hshEntity2.getGestureHandShapeEvents();
			for(GestureHandShapeEvent event : ndHShapes)
			{
				SS3FieldValue value = ndfield.getFieldValue(event.getID());
				HandShapeImage image = new HandShapeImage(value, dbScheme);
				if(currentPartipantRightHanded)
				{
					selectedHandImagesLeft.add(image);
				}
				else
				{
					selectedHandImagesRight.add(image);
				}
			}
			GestureOrientationEntity ftEntity2 = ndEntity.getDependentFingerTipOrientationEntity();
			GestureOrientationEntity poEntity2 = ndEntity.getDependentPalmOrientationEntity();
			if(ftEntity2 != null)
			{
				String ndofID = ftEntity2.getField().getFieldID();
				SS3Field ndofield = dbScheme.getField(ndofID);
				ArrayList<GestureOrientationEvent> ndoShapes = ftEntity2.getGestureOrientationEvents();
				for(GestureOrientationEvent event : ndoShapes)
				{
					SS3FieldValue value = ndofield.getFieldValue(event.getID());
					FingerTipImage image = new FingerTipImage(value, dbScheme);
					if(currentPartipantRightHanded)
					{
						selectedOrientationFingerTipImagesLeft.add(image);
					}
					else
					{
						selectedOrientationFingerTipImagesRight.add(image);
					}
				}
			}
			if(poEntity2 != null)
			{
				String ndpofID = poEntity2.getField().getFieldID();
				SS3Field ndpofield = dbScheme.getField(ndpofID);
				ArrayList<GestureOrientationEvent> ndpoShapes = poEntity2.getGestureOrientationEvents();
				for(GestureOrientationEvent event : ndpoShapes)
				{
					SS3FieldValue value = ndpofield.getFieldValue(event.getID());
					PalmImage image = new PalmImage(value, dbScheme);
					if(currentPartipantRightHanded)
					{
						selectedPalmOrientationImagesLeft.add(image);
					}
					else
					{
						selectedPalmOrientationImagesRight.add(image);
					}
				}
			}
		}

		// Because dominantHand and currentPartipantRightHanded come from the same value, the dom
		// slot always receives the images of the entity on field 27001. Example: a right-handed
		// participant editing a 27002 gesture puts its own images in the right lists, and the else
		// branch with dominant R hands the left lists, which hold the paired 27001 images, to dom.
		if(wrapper.getGestureField().getFieldID().equals("27001"))
		{
			if(isDominantHandRight())
			{
				hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesRight);
				hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesLeft);
				hshFormBean.setSelectedDomOrientationFingerTipImages(selectedOrientationFingerTipImagesRight);
				hshFormBean.setSelectedNdomOrientationFingerTipImages(selectedOrientationFingerTipImagesLeft);
				hshFormBean.setSelectedDomPalmOrientationImages(selectedPalmOrientationImagesRight);
				hshFormBean.setSelectedNdomPalmOrientationImages(selectedPalmOrientationImagesLeft);
			}
			else
			{
				hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesLeft);
				hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesRight);
				hshFormBean.setSelectedDomOrientationFingerTipImages(selectedOrientationFingerTipImagesLeft);
				hshFormBean.setSelectedNdomOrientationFingerTipImages(selectedOrientationFingerTipImagesRight);
				hshFormBean.setSelectedDomPalmOrientationImages(selectedPalmOrientationImagesLeft);
				hshFormBean.setSelectedNdomPalmOrientationImages(selectedPalmOrientationImagesRight);
			}
		}
		else
		{
			if(isDominantHandRight())
			{
				hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesLeft);
				hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesRight);
				hshFormBean.setSelectedDomOrientationFingerTipImages(selectedOrientationFingerTipImagesLeft);
				hshFormBean.setSelectedNdomOrientationFingerTipImages(selectedOrientationFingerTipImagesRight);
				hshFormBean.setSelectedDomPalmOrientationImages(selectedPalmOrientationImagesLeft);
				hshFormBean.setSelectedNdomPalmOrientationImages(selectedPalmOrientationImagesRight);
			}
			else
			{
				hshFormBean.setSelectedDomHandShapeImages(selectedHandImagesRight);
				hshFormBean.setSelectedNdomHandShapeImages(selectedHandImagesLeft);
				hshFormBean.setSelectedDomOrientationFingerTipImages(selectedOrientationFingerTipImagesRight);
				hshFormBean.setSelectedNdomOrientationFingerTipImages(selectedOrientationFingerTipImagesLeft);
				hshFormBean.setSelectedDomPalmOrientationImages(selectedPalmOrientationImagesRight);
				hshFormBean.setSelectedNdomPalmOrientationImages(selectedPalmOrientationImagesLeft);
			}
		}
	}
	/**
	 * Loads the media toolbar's selected gesture into every control. When nothing is selected it
	 * returns right after resetting loadedProperties, leaving the panels as they were; a selection
	 * that is not a GestureEventsEntity fails the cast.
	 */
	protected void update(GestureFieldWrapper wrapper, GestureNRelatedView gestView)
	{
		this.wrapper = wrapper;
		this.view = gestView;

		loadedProperties.reset();
		EventsEntity ent = SS3Singleton.getMediaToolBar(null).selectedEntity();
		if(ent == null)
		{
			return;
		}

		currentGestureEntity = (GestureEventsEntity)ent;

		// The participant comes from the window segment of the gesture field's parent presentation
		// field, and a segment with no participant counts as right-handed.
		PresentationField parentField = currentGestureEntity.getField().getParentField();

		currentGestureWindowSegment = parentField.getSS3GlossWindowSegment();

		currentPartipantRightHanded = (currentGestureWindowSegment.getParticipant() == null)
				|| currentGestureWindowSegment.getParticipant().isDominantHandRight();
		this.dominantHand = currentPartipantRightHanded ? "R" : "L";
		if(currentPartipantRightHanded)
		{
			domHandR.setSelected(true);
		}
		else
		{
			domHandL.setSelected(true);
		}

		// A fresh bean each time, so images of a previously edited gesture are not reused; the
		// processor fills it first, the wrapper is set, and then populateHandshapeFormBean adds
		// this entity's images.
		this.hshFormBean = new HandShapeFormBean();
		this.processor.setRightHandDominant(currentPartipantRightHanded);
		this.processor.populateFormBean(hshFormBean);

		this.hshFormBean.setGestFieldWrapper(wrapper);
		populateHandshapeFormBean(currentGestureEntity);
		
		// Label, incomplete flag and counter switch are loaded from the entity, its chained text
		// event and the window segment, and the primary entry field starts empty.
		GestureChainedEvent event = currentGestureEntity.getGestureChainedEvent();
		gestureLbField.setText(event.getText().trim());
		incompleteCheckbox.setSelected(currentGestureEntity.getIncompleteGesture());
		showAllUniqueNumbersCheckbox.setSelected(currentGestureWindowSegment.getShowAllGestureCounters());

		uniqueNumberField.setText(currentGestureEntity.getUniqueNumber().trim());

		this.primaryEntryField.setText(null);

		String fieldID = currentGestureEntity.getField().getFieldID();
		GestureEntityProperties properties = currentGestureEntity.getGestureEntityProperties();
		// Copies of the dom and ndom image lists; when exactly one of them is non-empty the
		// gesture is marked one-handed, for example 2 dom images and 0 ndom images give twoHanded
		// false.
		ArrayList<HandShapeImage> rhList = new ArrayList<HandShapeImage>(hshFormBean.getSelectedDomHandShapeImages());
		ArrayList<HandShapeImage> lhList = new ArrayList<HandShapeImage>(hshFormBean.getSelectedNdomHandShapeImages());
		if((rhList.size() > 0 && lhList.size() == 0) || (rhList.size() == 0 && lhList.size() > 0))
		{
			properties.setTwoHanded(false);
		}
		if(currentPartipantRightHanded)
		{
			properties.setDominantHand("R");
		}
		else
		{
			properties.setDominantHand("L");
		}

		// Created here rather than in initUI() because the constructor runs update() first and
		// initUI() needs these panels to already exist.
		if(hshPanel == null)
		{
			hshPanel = new GestureHandShapePanel(GestureInfoPanel.this);
		}
		if(gstPanel == null)
		{
			gstPanel = new GesturePropertyPanel(GestureInfoPanel.this);
		}
		// The one-handed sign hand is the dominant hand for field 27001 and the other hand
		// otherwise: with dominant R, a 27002 gesture gets L.
		if(fieldID.equalsIgnoreCase("27001"))
		{
			if(isDominantHandRight())
			{
				properties.setOnehandedSignHand("R");
			}
			else
			{
				properties.setOnehandedSignHand("L");
			}
		}
		else
		{
			if(isDominantHandRight())
			{
				properties.setOnehandedSignHand("L");
			}
			else
			{
				properties.setOnehandedSignHand("R");
			}
		}
		// A gesture whose start and end times are equal is flagged as a one-frame gesture.
		if(currentGestureEntity.getStartTimeInfo().equals(currentGestureEntity.getEndTimeInfo()))
		{
			properties.setOneFrameGesture(true);
		}
		else
		{
			properties.setOneFrameGesture(false);
		}

		// The field wrappers are needed to reach the other gesture row, 27002 for a 27001 gesture
		// and 27001 otherwise.
		FieldWrappersCollection collection = view.getFieldWrappersCollection();

		// Properties without a sign type have not been classified yet, so handedness, start/end
		// handshapes and sign type are inferred from the images and the gesture text; otherwise
		// the stored flags are loaded as they are.
		if(properties.getSignType() == null)
		{
			boolean rhEmpty = rhList.isEmpty();
			boolean lhEmpty = lhList.isEmpty();
			// Only one side has images: the gesture is one-handed, and its start/end
			// classification comes from the non-empty list.
			if(rhEmpty && !lhEmpty)
			{
				properties.setTwoHanded(false);
				boolean rIdentical = isIdenticalStartEndHandshapes(lhList);
				if(rIdentical)
				{
					properties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else
				{
					properties.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
			else if(!rhEmpty && lhEmpty)
			{
				properties.setTwoHanded(false);
				boolean lIdentical = isIdenticalStartEndHandshapes(rhList);
				if(lIdentical)
				{
					properties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else
				{
					properties.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
			else if(!rhEmpty && !lhEmpty)
			{

				// Both sides have images: two-handed, classified as same or different dom/ndom
				// handshapes by pairwise comparison; the same case classifies start/end from the
				// dom list, the different case classifies each hand separately.
				properties.setTwoHanded(true);
				boolean isIdenticalDomNdom = isIdenticalHandshapes(rhList, lhList);
				if(isIdenticalDomNdom)
				{
					properties.setTwoHandedHandshapesClassification(GestureEntityProperties.SAME_HANDSHAPES_DOM_NDOM);
					boolean lIdentical = isIdenticalStartEndHandshapes(rhList);
					if(lIdentical)
					{
						properties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					}
					else
					{
						properties.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					}
				}
				else
				{
					properties.setTwoHandedHandshapesClassification(GestureEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM);

					if(isIdenticalStartEndHandshapes(lhList))
					{
						properties.setStartEndHandshapeNdomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					}
					else
					{
						properties.setStartEndHandshapeNdomHand(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					}
					if(isIdenticalStartEndHandshapes(rhList))
					{
						properties.setStartEndHandshapeDomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					}
					else
					{
						properties.setStartEndHandshapeDomHand(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					}
				}

				// The text can still override the image-based handedness. handednessPattern needs
				// a character, 1h or 2h, and another character, so "(2h)X" matches and "2hX" does
				// not; then any "1h" makes it one-handed, and "2h" followed by any character and
				// "alt", as in "(2h)alt.X", marks alternating same handshapes.
				properties.setTwoHandedEnabled(true);
				String gest = currentGestureEntity.getText();
				String handednessPattern = "(!)?(neu:|([a-z_1-3][p:]))?((.)([12][h])(.))(alt.)?(.*)?";
				Pattern handednessP = Pattern.compile(handednessPattern);
				Pattern handednessR = Pattern.compile(handednessPattern);
				Matcher handednessMatcher = handednessR.matcher(gest);
				if(handednessMatcher.find())
				{
					String oneHandedPattern = "(!)?(neu:)?((1h)){1}(.*)?";
					Pattern oneHandedR = Pattern.compile(oneHandedPattern);
					Matcher oneHandedMatcher = oneHandedR.matcher(gest);
					if(oneHandedMatcher.find())
					{
						properties.setTwoHanded(false);
					}
					else
					{
						properties.setTwoHanded(true);
						String twoHandedAltPattern = "(!)?(neu:)?((2h).alt)(.*)?";
						Pattern twoHandedAltR = Pattern.compile(twoHandedAltPattern);
						Matcher twoHandedAltMatcher = twoHandedAltR.matcher(gest);
						if(twoHandedAltMatcher.find())
						{
							properties.setTwoHandedHandshapesClassification(GestureEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM);
						}
					}
				}
			}

			// Sign type tests use find(), which searches anywhere in the text, and every group
			// before the marker is optional, so the marker's presence decides each match. Name
			// sign ("ns-") is tested on its own; the rest form a chain where the first hit wins:
			// "fs-" fingerspelled, "#" loan, a classifier tag, quoted text as gesture, and
			// anything else lexical.
			String gest = currentGestureEntity.getText();
			String nameSignPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-){1}(.*)?";
			Pattern nameSignR = Pattern.compile(nameSignPattern);
			Matcher nameSignMatcher = nameSignR.matcher(gest);
			if(nameSignMatcher.find())
			{
				hshPanel.setNameSign(true);
			}
			else
			{
				hshPanel.setNameSign(false);
			}

			String fingerspelledPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(fs-){1}(.*)?";
			Pattern fingerspelledR = Pattern.compile(fingerspelledPattern);
			Matcher fingerspelledMatcher = fingerspelledR.matcher(gest);
			if(fingerspelledMatcher.find())
			{
				hshPanel.setFingerspelled(true);
			}
			else
			{
				String loanSignPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(#){1}(.*)?";
				Pattern loanSignR = Pattern.compile(loanSignPattern);
				Matcher loanSignMatcher = loanSignR.matcher(gest);
				if(loanSignMatcher.find())
				{
					hshPanel.setLoan(true);
				}
				else
				{
					// A classifier needs a tag such as CL, DCL or BPCL followed by -, _, : or the
					// end of the text, so "ns-DCL:car" is both a name sign and a classifier, while
					// "CLOWN" matches no marker and ends up lexical.
					String classifierPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-)?((CL)|(DCL)|(LCL)|(SCL)|(BCL)|(BPCL)|(PCL)|(ICL)){1}([-_:].*)?$";
					Pattern classifierR = Pattern.compile(classifierPattern);
					Matcher classifierMatcher = classifierR.matcher(gest);
					if(classifierMatcher.find())
					{
						hshPanel.setClassifier(true);
					}
					else
					{
						// Text with at least one character between double quotes, such as "wave"
						// in quotes, is classified as a gesture.
						String gesturePattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-)?((\"){1}(.){1,}(\"){1})(.*)?";
						Pattern gestureR = Pattern.compile(gesturePattern);
						Matcher gestureMatcher = gestureR.matcher(gest);
						if(gestureMatcher.find())
						{
							hshPanel.setGesture(true);
						}
						else
						{
							hshPanel.setLexical(true);
							GestureFieldWrapper ndWrp;
							if(fieldID.equalsIgnoreCase("27001"))
							{
								ndWrp = (GestureFieldWrapper)collection.getFieldWrapperWithFieldID("27002");
							}
							else
							{
								ndWrp = (GestureFieldWrapper)collection.getFieldWrapperWithFieldID("27001");
							}
						}
					}
				}
			}
		}
		else
		{
			// Stored flags drive the Hands tab directly, with no inference from images or text.
			hshPanel.setFingerspelled(properties.isFingerspelled());
			hshPanel.setLoan(properties.isLoan());
			hshPanel.setNumber(properties.isNumber());
			hshPanel.setLexical(properties.isLexical());
			hshPanel.setClassifier(properties.isClassifier());
			hshPanel.setGesture(properties.isGesture());
			hshPanel.setNameSign(properties.isNameSign());
			// Two-handed editing is enabled only when the other gesture row is free over this
			// gesture's interval, or when it already holds this gesture's corresponding entity.
			GestureFieldWrapper ndWrp;
			if(fieldID.equalsIgnoreCase("27001"))
			{
				ndWrp = (GestureFieldWrapper)collection.getFieldWrapperWithFieldID("27002");
			}
			else
			{
				ndWrp = (GestureFieldWrapper)collection.getFieldWrapperWithFieldID("27001");
			}
			// The other row's field is treated as a NonManualField here, and its interval check
			// decides whether a paired gesture could be added.
			NonManualField ndField = (NonManualField)ndWrp.getField();
			boolean isPossibleToAddEvent = ndField.isIntervalEmpty(currentGestureEntity.interval());
			if(!isPossibleToAddEvent)
			{
				String correspondingID = currentGestureEntity.getCorrespondingGestureEntityID();
				EventsEntity correspondingEntity = ndField.getEntity(correspondingID);
				if(correspondingEntity != null)
				{
					isPossibleToAddEvent = true;
				}
			}
			properties.setTwoHandedEnabled(isPossibleToAddEvent);
		}

		// Properties are set on the bean before the three tabs are refreshed from it.
		hshFormBean.setGestureEntityProperties(properties);

		if(hshPanel != null)
		{
			hshPanel.update();
		}
		if(locationPanel != null)
		{
			locationPanel.resetHands();
		}
		// The property panel's selected paths are cleared before it is refreshed, so it shows only
		// this gesture's properties.
		if(gstPanel != null)
		{
			getGesturePropertyPanel().clearSelectedPaths();
			gstPanel.update();
		}

		// Enables or disables the sign bank controls from the sign type the Hands tab now shows.
		checkSignTypeAndUpdateSignBankFunctionality();

		// Everything recorded from here on is what isChanged() later compares the live panel state
		// against, so it must be taken after the panels are refreshed.
		if(hshPanel != null)
		{
			loadedProperties.setSameDifStartEndHandshapes(hshPanel.getSelectedSameDifStartEndHandshapes());
			loadedProperties.setSameDIfferentDomNdomHandshapes(hshPanel.getSelectedSameDifDomNdomHandshapes());
			loadedProperties.setSameDifStartEndHandshapesL(hshPanel.getSelectedSameDifStartEndHandshapesNdom());
			loadedProperties.setSameDifStartEndHandshapesR(hshPanel.getSelectedSameDifStartEndHandshapesDom());
		}
		loadedProperties.setRightHandSelectedHandshapes(hshFormBean.getSelectedDomHandShapeImages());
		loadedProperties.setLeftHandSelectedHandshapes(hshFormBean.getSelectedNdomHandShapeImages());
		loadedProperties.setRightHandSelectedFingerTipOrientations(hshFormBean.getSelectedDomOrientationFingerTipImages());
		loadedProperties.setLeftHandSelectedFingerTipOrientations(hshFormBean.getSelectedNdomOrientationFingerTipImages());
		loadedProperties.setRightHandSelectedPalmOrientations(hshFormBean.getSelectedDomOrientationPalmImages());
		loadedProperties.setLeftHandSelectedPalmOrientations(hshFormBean.getSelectedNdomOrientationPalmImages());
		loadedProperties.setGesturePropertyEntity(currentGestureEntity.getDependentGesturePropertyEntity());
		loadedProperties.setGestText(gestureLbField.getText());
		loadedProperties.setTwoHanded(hshPanel.isTwoHanded());
		
		// Location info goes to the dom or ndom slot according to whether this gesture is on the
		// dominant row; with a paired gesture, that gesture's info fills the other slot.
		GestureEventsEntity depGestEntity = currentGestureEntity.getDependentGestureEntity();
		if(locationPanel == null)
		{
			locationPanel = new LocationEncloserPanel(GestureInfoPanel.this);
		}
		// Location dialogs are reset before the new info is set.
		locationPanel.resetDialogs();
		
		if(depGestEntity != null)
		{
			GestureEntityProperties depProperties = depGestEntity.getGestureEntityProperties();
			if(isCurrentGestureDominant())
			{
				locationPanel.setDomLocationInfo(properties.getLocationInfo().cloneInfo());
				locationPanel.setNDomLocationInfo(depProperties.getLocationInfo().cloneInfo());
			}
			else
			{
				locationPanel.setDomLocationInfo(depProperties.getLocationInfo().cloneInfo());
				locationPanel.setNDomLocationInfo(properties.getLocationInfo().cloneInfo());
			}
		}
		else
		{
			if(isCurrentGestureDominant())
			{
				locationPanel.setDomLocationInfo(properties.getLocationInfo().cloneInfo());
			}
			else
			{
				locationPanel.setNDomLocationInfo(properties.getLocationInfo().cloneInfo());
			}
		}
		// Each reload returns to the Hands tab and repacks the dialog to fit the refreshed
		// content.
		if(tabbedPane != null)
		{
			showTab(TAB_HANDSHAPES);
		}
		revalidate();
		this.parent.pack();
	}

	public HandShapeFormBean getGestureHandShapeFormBean()
	{
		return hshFormBean;
	}
	/**
	 * True when both lists have the same length and equal IDs at each position, ignoring case: [A,
	 * B] and [a, B] match, [A] and [A, A] do not, and two empty lists count as identical.
	 */
	private boolean isIdenticalHandshapes(ArrayList<HandShapeImage> rhList, ArrayList<HandShapeImage> lhList)
	{
		if(rhList.size() == lhList.size())
		{
			for(int i = 0; i < rhList.size(); i++)
			{
				HandShapeImage rImg = rhList.get(i);
				HandShapeImage lImg = lhList.get(i);
				String rId = rImg.getSS3FieldValue().getId();
				String lId = lImg.getSS3FieldValue().getId();
				if(!rId.equalsIgnoreCase(lId))
				{
					return false;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Compares only the first and last images' IDs, ignoring case; empty and single-element lists
	 * count as identical, and [A, C, A] counts as same start and end.
	 */
	private boolean isIdenticalStartEndHandshapes(ArrayList<HandShapeImage> list)
	{
		if(list.isEmpty())
		{
			return true;
		}
		HandShapeImage fImg = list.get(0);
		HandShapeImage lImg = list.get(list.size() - 1);
		String rId = fImg.getSS3FieldValue().getId();
		String lId = lImg.getSS3FieldValue().getId();
		return rId.equalsIgnoreCase(lId);
	}
	/**
	 * Lays out the label, gesture number and hand controls in a GridBagLayout; the second column
	 * gets an 80-pixel left inset so the fields line up, and weightx 1 lets them stretch.
	 */
	private JPanel createGesturePanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		Insets zeroInsets = new Insets(0, 0, 0, 0);
		Insets insets = new Insets(0, 80, 0, 0);

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		panel.add(gestureLb, c);

		c.gridx++;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = insets;
		c.gridwidth = 3;
		panel.add(gestureLbField, c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = zeroInsets;
		c.gridwidth = 1;
		panel.add(uniqueNumberLb, c);

		c.gridx++;
		c.weightx = 1;
		c.gridwidth = 1;
		c.insets = insets;
		panel.add(uniqueNumberField, c);

		c.gridx++;
		c.insets = zeroInsets;
		c.gridwidth = 2;
		panel.add(showAllUniqueNumbersCheckbox, c);

		// gridy advances twice with nothing added in between, so grid row 2 stays empty and the
		// hand row sits on row 3; the gridx change is replaced before any component is added,
		// while the weight, fill and width reset carry into that row.
		c.gridx = 0;
		c.gridy++;


		c.gridx += 2;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;

		c.gridx = 0;
		c.gridy++;

		panel.add(domHandLbl, c);

		c.gridx++;
		c.insets = insets;
		panel.add(domHandR, c);

		c.gridx++;
		c.insets = new Insets(0, 0, 0, 15);
		c.anchor = GridBagConstraints.CENTER;
		panel.add(domHandL, c);

		c.gridx++;
		c.insets = zeroInsets;
		panel.add(incompleteCheckbox, c);

		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		return panel;
	}

	/**
	 * Holds only the Cancel and Enter buttons; the anchor, fill and insets set before the button
	 * panel are replaced, so it is placed with a SOUTH anchor, horizontal fill and a 15-pixel top
	 * inset.
	 */
	private JPanel createPosPanel()
	{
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
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.insets = new Insets(15, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(buttonPanel, gbc);

		return panel;
	}
	/**
	 * Builds a new tab pane around hshPanel, the scrolled locationPanel and gstPanel, so all three
	 * must already exist; the tab order matches TAB_HANDSHAPES and TAB_LOCATION.
	 */
	private JPanel createCenterPanel()
	{
		JPanel panel = new JPanel();
		// The location scroll pane always shows a vertical bar and scrolls 16 pixels per unit; it
		// wraps the locationPanel made in update().
		locationScrollPane = new JScrollPane(locationPanel);
		locationScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		locationScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		locationScrollPane.getVerticalScrollBar().setUnitIncrement(16);
		locationScrollPane.setBounds(50, 30, 300, 50);
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Hands", hshPanel);
		tabbedPane.addTab("Location", locationScrollPane);
		tabbedPane.addTab("Gesture Properties", gstPanel);
		// On every tab switch the location tab is aligned with the Hands tab: both hands are
		// enabled when two-handed, otherwise only the current row's hand, with the other hand's
		// region cleared.
		tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				locationPanel.resetDialogs();
				if(isTwoHandedSelected())
				{
					locationPanel.enableDOMandNDOM();
				}
				else
				{
					if(isCurrentGestureDominant())
					{
						locationPanel.enableOnlyDOM();
						locationPanel.clearNDOMRegion();
					}
					else
					{
						locationPanel.enableOnlyNDOM();
						locationPanel.clearDOMRegion();
					}
				}
			}
		});
		panel.setLayout(new BorderLayout());
		panel.add(tabbedPane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Gesture controls go at the top, the tabs in the center with a fixed 650 by 600 preferred and
	 * minimum size, and the buttons at the bottom; itemStateChanged calls this again after
	 * removeAll().
	 */
	private void initUI()
	{
		JPanel gestPanel = createGesturePanel();
		JPanel posPanel = createPosPanel();
		JPanel cPanel = createCenterPanel();
		setLayout(new BorderLayout(0, 10));
		add(gestPanel, BorderLayout.NORTH);
		Dimension size = new Dimension(650, 600);
		cPanel.setMinimumSize(size);
		cPanel.setPreferredSize(size);
		add(cPanel, BorderLayout.CENTER);
		add(posPanel, BorderLayout.SOUTH);
	}
	/**
	 * Any item event rebuilds the layout from scratch, recreating the tab pane and scroll pane
	 * around the same child panels, and repacks the dialog.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		removeAll();
		initUI();
		revalidate();
		this.parent.pack();
	}
	/**
	 * Reports whether the live panel state differs from the snapshot update() stored, returning
	 * true at the first difference. Checks run in order: label text ignoring case, the two-handed
	 * choice, the four same/different selections by identity, emptiness of each image list, each
	 * list's IDs, the gesture property entity and finally the property panel's own selection.
	 */
	public boolean isChanged()
	{
		String gestText = gestureLbField.getText().trim();
		if(!gestText.equalsIgnoreCase(loadedProperties.getGestText()))
		{
			return true;
		}
		if(hshPanel.isTwoHandedSelected() != loadedProperties.isTwoHanded())
		{
			return true;
		}
		GestureDomNdomHandshapesType sameDifHandshapes = hshPanel.getSelectedSameDifDomNdomHandshapes();
		GestureStartEndHandshapesType sameDifStartEndHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
		GestureStartEndHandshapesType sameDifStartEndHandshapesL = hshPanel.getSelectedSameDifStartEndHandshapesNdom();
		GestureStartEndHandshapesType sameDifStartEndHandshapesR = hshPanel.getSelectedSameDifStartEndHandshapesDom();

		GestureDomNdomHandshapesType loadedSameDifHandshapes = loadedProperties.getSameDIfferentDomNdomHandshapes();
		GestureStartEndHandshapesType loadedSameDifStartEndHandshapes = loadedProperties.getSameDifStartEndHandshapes();
		GestureStartEndHandshapesType loadedSameDifStartEndHandshapesR = loadedProperties.getSameDifStartEndHandshapesR();
		GestureStartEndHandshapesType loadedSameDifStartEndHandshapesL = loadedProperties.getSameDifStartEndHandshapesL();
		if(sameDifHandshapes != loadedSameDifHandshapes)
		{
			return true;
		}
		if(sameDifStartEndHandshapes != loadedSameDifStartEndHandshapes)
		{
			return true;
		}
		if(sameDifStartEndHandshapesL != loadedSameDifStartEndHandshapesL)
		{
			return true;
		}
		if(sameDifStartEndHandshapesR != loadedSameDifStartEndHandshapesR)
		{
			return true;
		}

		ArrayList<HandShapeImage> selLeftHandShapes = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
		ArrayList<HandShapeImage> selRightHandShapes = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
		ArrayList<HandShapeImage> selLeftHandShapes1 = loadedProperties.getLeftHandSelectedHandshapes();
		ArrayList<HandShapeImage> selRightHandShapes1 = loadedProperties.getRightHandSelectedHandshapes();

		ArrayList<FingerTipImage> selLeftFingerTipOrientations = hshPanel.getSelectedNdomHandshapesPane()
				.getFingerTipOrientationsImages();
		ArrayList<FingerTipImage> selRightFingerTipOrientations = hshPanel.getSelectedDomHandshapesPane()
				.getFingerTipOrientationsImages();
		ArrayList<FingerTipImage> selLeftFingerTipOrientations1 = loadedProperties.getLeftHandSelectedFingerTipOrientations();
		ArrayList<FingerTipImage> selRightFingerTipOrientations1 = loadedProperties.getRightHandSelectedFingerTipOrientations();

		ArrayList<PalmImage> selLeftPalmOrientations = hshPanel.getSelectedNdomHandshapesPane().getPalmOrientationsImages();
		ArrayList<PalmImage> selRightPalmOrientations = hshPanel.getSelectedDomHandshapesPane().getPalmOrientationsImages();
		ArrayList<PalmImage> selLeftPalmOrientations1 = loadedProperties.getLeftHandSelectedPalmOrientations();
		ArrayList<PalmImage> selRightPalmOrientations1 = loadedProperties.getRightHandSelectedPalmOrientations();

		// A list that became empty or non-empty counts as a change regardless of its contents.
		if(selLeftHandShapes.isEmpty() != selLeftHandShapes1.isEmpty())
		{
			return true;
		}
		if(selRightHandShapes.isEmpty() != selRightHandShapes1.isEmpty())
		{
			return true;
		}
		if(selLeftFingerTipOrientations.isEmpty() != selLeftFingerTipOrientations1.isEmpty())
		{
			return true;
		}
		if(selRightFingerTipOrientations.isEmpty() != selRightFingerTipOrientations1.isEmpty())
		{
			return true;
		}
		if(selLeftPalmOrientations.isEmpty() != selLeftPalmOrientations1.isEmpty())
		{
			return true;
		}
		if(selRightPalmOrientations.isEmpty() != selRightPalmOrientations1.isEmpty())
		{
			return true;
		}
		// One size difference is tolerated: a loaded list of two equal IDs against a current list
		// of one with that same ID, for example loaded [B, B] and current [B], since both hold one
		// handshape from start to end. Any other size mismatch is a change.
		int rHsSize1 = selRightHandShapes1.size();
		int rHsSize = selRightHandShapes.size();
		if(rHsSize1 != rHsSize)
		{
			if(rHsSize1 != 2 || rHsSize != 1)
			{
				return true;
			}
			HandShapeImage rHandShape11 = selRightHandShapes1.get(0);
			HandShapeImage rHandShape12 = selRightHandShapes1.get(1);
			HandShapeImage rHandShape = selRightHandShapes.get(0);
			String rHandShape11ID = rHandShape11.getSS3FieldValue().getId();
			String rHandShape12ID = rHandShape12.getSS3FieldValue().getId();
			if(!rHandShape11ID.equalsIgnoreCase(rHandShape12ID))
			{
				return true;
			}
			String rHandShapeID = rHandShape.getSS3FieldValue().getId();
			if(!rHandShape11ID.equalsIgnoreCase(rHandShapeID))
			{
				return true;
			}
		}
		// Compares the current list position by position with the loaded one, ignoring case; the
		// size checks above leave the loaded list at least as long as the current one here.
		int i = 0;
		for(HandShapeImage rHandShape : selRightHandShapes)
		{
			HandShapeImage rHandShape1 = selRightHandShapes1.get(i);
			String rhShapeID = rHandShape.getSS3FieldValue().getId();
			String rhShapeID1 = rHandShape1.getSS3FieldValue().getId();
			if(!rhShapeID.equalsIgnoreCase(rhShapeID1))
			{
				return true;
			}
			i++;
		}

		int lHsSize1 = selLeftHandShapes1.size();
		int lHsSize = selLeftHandShapes.size();
		if(lHsSize1 != lHsSize)
		{
			if(lHsSize1 != 2 || lHsSize != 1)
			{
				return true;
			}
			HandShapeImage lHandShape11 = selLeftHandShapes1.get(0);
			HandShapeImage lHandShape12 = selLeftHandShapes1.get(1);
			HandShapeImage lHandShape = selLeftHandShapes.get(0);
			String lHandShape11ID = lHandShape11.getSS3FieldValue().getId();
			String lHandShape12ID = lHandShape12.getSS3FieldValue().getId();
			if(!lHandShape11ID.equalsIgnoreCase(lHandShape12ID))
			{
				return true;
			}
			String lHandShapeID = lHandShape.getSS3FieldValue().getId();
			if(!lHandShape11ID.equalsIgnoreCase(lHandShapeID))
			{
				return true;
			}
		}
		int j = 0;
		for(HandShapeImage lHandShape : selLeftHandShapes)
		{
			HandShapeImage lHandShape1 = selLeftHandShapes1.get(j);
			String lhShapeID = lHandShape.getSS3FieldValue().getId();
			String lhShapeID1 = lHandShape1.getSS3FieldValue().getId();
			if(!lhShapeID.equalsIgnoreCase(lhShapeID1))
			{
				return true;
			}
			j++;
		}
		// The same rules apply to fingertip orientations and then palm orientations, right side
		// before left.
		int rOSize1 = selRightFingerTipOrientations1.size();
		int rOSize = selRightFingerTipOrientations.size();
		if(rOSize1 != rOSize)
		{
			if(rOSize1 != 2 || rOSize != 1)
			{
				return true;
			}
			OrientationImage rFingerTipOrientation11 = selRightFingerTipOrientations1.get(0);
			OrientationImage rFingerTipOrientation12 = selRightFingerTipOrientations1.get(1);
			OrientationImage rFingerTipOrientation = selRightFingerTipOrientations.get(0);
			String rFingerTipOrientation11ID = rFingerTipOrientation11.getSS3FieldValue().getId();
			String rFingerTipOrientation12ID = rFingerTipOrientation12.getSS3FieldValue().getId();
			if(!rFingerTipOrientation11ID.equalsIgnoreCase(rFingerTipOrientation12ID))
			{
				return true;
			}
			String rFingerTipOrientationID = rFingerTipOrientation.getSS3FieldValue().getId();
			if(!rFingerTipOrientation11ID.equalsIgnoreCase(rFingerTipOrientationID))
			{
				return true;
			}
		}
		i = 0;
		for(OrientationImage rFingerTipOrientation : selRightFingerTipOrientations)
		{
			OrientationImage rFingerTipOrientation1 = selRightFingerTipOrientations1.get(i);
			String rhOrientationID = rFingerTipOrientation.getSS3FieldValue().getId();
			String rhOrientationID1 = rFingerTipOrientation1.getSS3FieldValue().getId();
			if(!rhOrientationID.equalsIgnoreCase(rhOrientationID1))
			{
				return true;
			}
			i++;
		}
		int lOSize1 = selLeftFingerTipOrientations1.size();
		int lOSize = selLeftFingerTipOrientations.size();
		if(lOSize1 != lOSize)
		{
			if(lOSize1 != 2 || lOSize != 1)
			{
				return true;
			}
			OrientationImage lOrientationFingerTip11 = selLeftFingerTipOrientations1.get(0);
			OrientationImage lOrientationFingerTip12 = selLeftFingerTipOrientations1.get(1);
			OrientationImage lOrientationFingerTip = selLeftFingerTipOrientations.get(0);
			String lOrientationFingerTip11ID = lOrientationFingerTip11.getSS3FieldValue().getId();
			String lOrientationFingerTip12ID = lOrientationFingerTip12.getSS3FieldValue().getId();
			if(!lOrientationFingerTip11ID.equalsIgnoreCase(lOrientationFingerTip12ID))
			{
				return true;
			}
			String lOrientationID = lOrientationFingerTip.getSS3FieldValue().getId();
			if(!lOrientationFingerTip11ID.equalsIgnoreCase(lOrientationID))
			{
				return true;
			}
		}
		j = 0;
		for(OrientationImage lOrientationFingerTip : selLeftFingerTipOrientations)
		{
			OrientationImage lOrientationFingerTip1 = selLeftFingerTipOrientations1.get(j);
			String lhOrienationFingerTipID = lOrientationFingerTip.getSS3FieldValue().getId();
			String lhOrientationFingerTipID1 = lOrientationFingerTip1.getSS3FieldValue().getId();
			if(!lhOrienationFingerTipID.equalsIgnoreCase(lhOrientationFingerTipID1))
			{
				return true;
			}
			j++;
		}
		int rPSize1 = selRightPalmOrientations1.size();
		int rPSize = selRightPalmOrientations.size();
		if(rPSize1 != rPSize)
		{
			if(rPSize1 != 2 || rPSize != 1)
			{
				return true;
			}
			OrientationImage rPalmOrientation11 = selRightPalmOrientations1.get(0);
			OrientationImage rPalmOrientation12 = selRightPalmOrientations1.get(1);
			OrientationImage rPalmOrientation = selRightPalmOrientations.get(0);
			String rPalmOrientation11ID = rPalmOrientation11.getSS3FieldValue().getId();
			String rPalmOrientation12ID = rPalmOrientation12.getSS3FieldValue().getId();
			if(!rPalmOrientation11ID.equalsIgnoreCase(rPalmOrientation12ID))
			{
				return true;
			}
			String rPalmOrientationID = rPalmOrientation.getSS3FieldValue().getId();
			if(!rPalmOrientation11ID.equalsIgnoreCase(rPalmOrientationID))
			{
				return true;
			}
		}
		int k = 0;
		for(OrientationImage rPalmOrientation : selRightPalmOrientations)
		{
			OrientationImage rPalmOrientation1 = selRightPalmOrientations1.get(k);
			String rPalmOrientationID = rPalmOrientation.getSS3FieldValue().getId();
			String rPalmOrientationID1 = rPalmOrientation1.getSS3FieldValue().getId();
			if(!rPalmOrientationID.equalsIgnoreCase(rPalmOrientationID1))
			{
				return true;
			}
			k++;
		}
		int lPSize1 = selLeftPalmOrientations1.size();
		int lPSize = selLeftPalmOrientations.size();
		if(lPSize1 != lPSize)
		{
			if(lPSize1 != 2 || lPSize != 1)
			{
				return true;
			}
			OrientationImage lPalmOrientation11 = selLeftPalmOrientations1.get(0);
			OrientationImage lPalmOrientation12 = selLeftPalmOrientations1.get(1);
			OrientationImage lPalmOrientation = selLeftPalmOrientations.get(0);
			String lPalmOrientation11ID = lPalmOrientation11.getSS3FieldValue().getId();
			String lPalmOrientation12ID = lPalmOrientation12.getSS3FieldValue().getId();
			if(!lPalmOrientation11ID.equalsIgnoreCase(lPalmOrientation12ID))
			{
				return true;
			}
			String lPalmOrientationID = lPalmOrientation.getSS3FieldValue().getId();
			if(!lPalmOrientation11ID.equalsIgnoreCase(lPalmOrientationID))
			{
				return true;
			}
		}
		int l = 0;
		for(OrientationImage lPalmOrientation : selLeftPalmOrientations)
		{
			OrientationImage lPalmOrientation1 = selLeftPalmOrientations1.get(l);
			String lPalmOrientationID = lPalmOrientation.getSS3FieldValue().getId();
			String lPalmOrientationID1 = lPalmOrientation1.getSS3FieldValue().getId();
			if(!lPalmOrientationID.equalsIgnoreCase(lPalmOrientationID1))
			{
				return true;
			}
			l++;
		}
		// Only a loaded property entity that is non-null and no longer equals the current one
		// counts here; otherwise the property panel's selection decides.
		GesturePropertyEntity oldGesturePropertyEntity = loadedProperties.getGesturePropertyEntity();
		GesturePropertyEntity currentGesturePropertyEntity = currentGestureEntity.getDependentGesturePropertyEntity();

		if(oldGesturePropertyEntity != null && !oldGesturePropertyEntity.equals(currentGesturePropertyEntity))
		{
			return true;
		}
		return getGesturePropertyPanel().isSelectionChanged();
	}
	/**
	 * Records the chosen sign bank variant on the selected gesture and on its paired gesture,
	 * flags whether the annotation differs from the variant's default occurrence, then saves
	 * everything through updateChanges() and returns its result.
	 */
	public boolean saveChanges(SignBankVariant variant)
	{
		MediaToolBar mediaToolBar = SS3Singleton.getMediaToolBar(null);
		// Falls back to the gesture field's selected entity when the toolbar has no selection.
		GestureEventsEntity sEntity = (GestureEventsEntity)mediaToolBar.selectedEntity();
		if(sEntity == null)
		{
			sEntity = wrapper.getGestureField().getGestureEventsEntityCollection().getSelectedEntity();
		}
		GestureEntityProperties properties = sEntity.getGestureEntityProperties();
		// The gesture is marked as checked against the sign bank and records the default
		// occurrence's resource file, variant ID and occurrence ID.
		properties.setVerifiedFromSignBank(true);
		SignBankOccurrence defaultOccurrence = variant.getDefaultOccurrence();
		String sourceResource = defaultOccurrence.getSignBankResourceFileName();
		properties.setSourceResource(sourceResource);

		String mainGestureID = "";
		String variantID = variant.getVariantID();
		String occurrenceID = defaultOccurrence.getOccurrenceID();
		properties.setMainGestureID(mainGestureID);
		properties.setVariantID(variantID);
		properties.setOccurrenceID(occurrenceID);

		// Dom and ndom images are taken from the panes according to the dominant hand; the first
		// and last labels of each list give the start and end handshapes compared with the
		// occurrence.
		ArrayList<HandShapeImage> domImages;
		ArrayList<HandShapeImage> nondomImages;
		if(isDominantHandRight())
		{
			domImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
			nondomImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
		}
		else
		{
			domImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
			nondomImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
		}

		int domImagesSize = domImages.size();
		int nondomImagesSize = nondomImages.size();

		String domStartHS = null;
		String nondomStartHS = null;
		String domEndHS = null;
		String nondomEndHS = null;
		if(domImagesSize > 0)
		{
			domStartHS = domImages.get(0).getSS3FieldValue().getLabel();
			domEndHS = domImages.get(domImagesSize - 1).getSS3FieldValue().getLabel();
		}
		if(nondomImagesSize > 0)
		{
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
		// A handshape counts as differing only when both the occurrence and the annotation have a
		// label and the labels differ; a missing label on either side is not a difference.
		if(occDomStartHS != null)
		{
			if(domStartHS != null)
			{
				if(!occDomStartHS.equals(domStartHS))
				{
					differingFromOccurrence = true;
				}
			}
		}
		if(occNondomStartHS != null)
		{
			if(nondomStartHS != null)
			{
				if(!occNondomStartHS.equals(nondomStartHS))
				{
					differingFromOccurrence = true;
				}
			}
		}
		if(occDomEndHS != null)
		{
			if(domEndHS != null)
			{
				if(!occDomEndHS.equals(domEndHS))
				{
					differingFromOccurrence = true;
				}
			}
		}
		if(occNondomEndHS != null)
		{
			if(nondomEndHS != null)
			{
				if(!occNondomEndHS.equals(nondomEndHS))
				{
					differingFromOccurrence = true;
				}
			}
		}

		GestureDomNdomHandshapesType domNdomHS = hshPanel.getSelectedSameDifDomNdomHandshapes();
		GestureStartEndHandshapesType startEndHS = hshPanel.getSelectedSameDifStartEndHandshapes();
		GestureStartEndHandshapesType startEndLeftHS = hshPanel.getSelectedSameDifStartEndHandshapesNdom();
		GestureStartEndHandshapesType startEndRightHS = hshPanel.getSelectedSameDifStartEndHandshapesDom();
		boolean twoHanded = hshPanel.isTwoHandedSelected();
		boolean markedHands = hshPanel.isMarkedNumberOfHands();
		boolean passiveBaseArm = hshPanel.isPassiveBaseArm();
		// The checks run without else, so when several flags are set the last one wins: lexical
		// and gesture together give GESTURE. With no flag set signType stays null, and a non-null
		// occurrence type then counts as differing.
		String signType = null;
		if(hshPanel.isLexical())
		{
			signType = "LEXICAL";
		}
		if(hshPanel.isFingerspelled())
		{
			signType = "FINGERSPELLED";
		}
		if(hshPanel.isLoan())
		{
			signType = "LOAN";
		}
		if(hshPanel.isNumber())
		{
			signType = "NUMBER";
		}
		if(hshPanel.isClassifier())
		{
			signType = "CLASSIFER";
		}
		if(hshPanel.isGesture())
		{
			signType = "GESTURE";
		}

		// The occurrence's same/different strings are compared with the panel's enum choices: SAME
		// checks the overall start/end selection, DIFFERENT checks each hand's; other or null
		// strings skip these checks.
		if(occLeftRightHS != null)
		{

			if(occLeftRightHS.equals("SAME"))
			{
				if(domNdomHS != GestureDomNdomHandshapesType.SAME)
				{
					differingFromOccurrence = true;
				}
				if(occStartEndHS != null)
				{
					if(occStartEndHS.equals("SAME") && startEndHS != GestureStartEndHandshapesType.SAME)
					{
						differingFromOccurrence = true;
					}
					else if(occStartEndHS.equals("DIFFERENT")
							&& startEndHS != GestureStartEndHandshapesType.DIFFERENT)
					{
						differingFromOccurrence = true;
					}
				}
			}
			else if(occLeftRightHS.equals("DIFFERENT"))
			{
				if(domNdomHS != GestureDomNdomHandshapesType.DIFFERENT)
				{
					differingFromOccurrence = true;
				}
				if(occStartEndLeftHS != null)
				{
					if(occStartEndLeftHS.equals("SAME")
							&& startEndLeftHS != GestureStartEndHandshapesType.SAME)
					{
						differingFromOccurrence = true;
					}
					else if(occStartEndLeftHS.equals("DIFFERENT")
							&& startEndLeftHS != GestureStartEndHandshapesType.DIFFERENT)
					{
						differingFromOccurrence = true;
					}
				}
				if(occStartEndRightHS != null)
				{
					if(occStartEndRightHS.equals("SAME")
							&& startEndRightHS != GestureStartEndHandshapesType.SAME)
					{
						differingFromOccurrence = true;
					}
					else if(occStartEndRightHS.equals("DIFFERENT")
							&& startEndRightHS != GestureStartEndHandshapesType.DIFFERENT)
					{
						differingFromOccurrence = true;
					}
				}
			}
		}

		// Two-handedness, marked hands, passive base arm and sign type must each match the
		// occurrence exactly.
		if(occTwoHanded != twoHanded)
		{
			differingFromOccurrence = true;
		}
		if(occMarkedHands != markedHands)
		{
			differingFromOccurrence = true;
		}
		if(occPassiveBaseArm != passiveBaseArm)
		{
			differingFromOccurrence = true;
		}
		if(!occSignType.equals(signType))
		{
			differingFromOccurrence = true;
		}

		properties.setDifferingFromOccurrence(differingFromOccurrence);

		// The paired gesture gets the same sign bank source, IDs and differing flag, so both rows
		// carry the same verification data.
		GestureEventsEntity dependentEntity = sEntity.getDependentGestureEntity();
		if(dependentEntity != null)
		{
			GestureEntityProperties dependentProperties = dependentEntity.getGestureEntityProperties();
			dependentProperties.setVerifiedFromSignBank(true);
			dependentProperties.setSourceResource(sourceResource);
			dependentProperties.setDifferingFromOccurrence(differingFromOccurrence);

			dependentProperties.setMainGestureID(mainGestureID);
			dependentProperties.setVariantID(variantID);
			dependentProperties.setOccurrenceID(occurrenceID);
		}
		// The sign bank data is written to the properties before updateChanges() runs, so it stays
		// on the entities even when the save then fails validation.
		return updateChanges();
	}
	/**
	 * Writes the panel into the model and returns false, after showing an error, when the gesture
	 * number is invalid or taken, when a new paired gesture would overlap the other row, or when
	 * no field can be resolved. The number is validated before any classification or entity is
	 * changed.
	 */
	protected boolean updateChanges()
	{
		MediaToolBar mediaToolBar = SS3Singleton.getMediaToolBar(null);
		// Without a loaded entity, the field's selected entity is used and handedness is rebuilt
		// from each parent entity's window segment: any left-dominant participant makes it
		// left-handed, and the last segment seen becomes the current one.
		if(currentGestureEntity == null)
		{
			currentGestureEntity = wrapper.getGestureField().getGestureEventsEntityCollection().getSelectedEntity();
			boolean rightHanded = true;
			ArrayList<PresentationEventsEntity> parentEntities = currentGestureEntity.getParentEntities();
			for(PresentationEventsEntity parentEntity : parentEntities)
			{
				SS3GlossWindowItem windowItem = parentEntity.getSS3GlossWindowItem();
				SS3TemporalPartition partition = currentGestureEntity.getSignStreamSegmentPanel().getSS3Database()
						.getSS3GlossWindow().getTemporalPartitionByLabel(windowItem.getPartitionLabel());
				SS3GlossWindowSegment segment = partition.getTemporalPartitionSegmentByLabel(windowItem.getSegmentLabel());
				currentGestureWindowSegment = segment;
				if(segment.getParticipant() != null && !segment.getParticipant().isDominantHandRight())
				{
					rightHanded = false;
				}
			}
			currentPartipantRightHanded = rightHanded;
		}

		// The gesture number must be non-blank and digits only: "12a" or "" fail the regex, while
		// "99999999999" passes it but overflows int and is caught by the parse below.
		String potentialUniqueNumberStr = uniqueNumberField.getText();
		if(potentialUniqueNumberStr == null || potentialUniqueNumberStr.isBlank()
				|| !Pattern.matches("^[0-9]+$", potentialUniqueNumberStr))
		{
			SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_UNIQUE_NUMBER_NOT_NULL_OR_STRING);
			return false;
		}

		int potentialUniqueNumber = 0;
		try
		{
			potentialUniqueNumber = Integer.parseInt(potentialUniqueNumberStr);
		}
		catch(NumberFormatException ex)
		{
			SS3Singleton.getErrorMessages()
					.showErrorMessage(ErrorMessages.GESTURE_UNIQUE_NUMBER_NOT_LARGER_THAN_INT);
			return false;
		}

		// The window segment refuses a number that is already in use, which is reported as a
		// collision.
		boolean success = currentGestureWindowSegment.setGestureUniqueNumber(currentGestureEntity, potentialUniqueNumber);
		if(!success)
		{
			SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_UNIQUE_NUMBER_COLLISION);
			return false;
		}

		GestureEventsEntity depGestEntity = currentGestureEntity.getDependentGestureEntity();
		// The text value event carries the GestureClassifications that the following steps fill
		// from the Hands tab.
		GestureEvent selectedTextEvent = (GestureEvent)currentGestureEntity.getTextValue();
		GestureClassifications gestClassification = selectedTextEvent.getGestureClassifications();
		GestureEntityProperties properties = currentGestureEntity.getGestureEntityProperties();

		// The first flag set in this order decides the classification code: fingerspelled, loan,
		// number, lexical, classifier, gesture.
		if(hshPanel.isFingerspelled())
		{
			gestClassification.setSignClassifications(0); // enum value for
			// FingerSpelled
		}
		else if(hshPanel.isLoan())
		{
			gestClassification.setSignClassifications(1); // enum value for Loan
		}
		else if(hshPanel.isNumber())
		{
			gestClassification.setSignClassifications(5); // enum value for
			// Number
		}
		else if(hshPanel.isLexical())
		{
			gestClassification.setSignClassifications(2); // enum value for
			// Lexical
		}
		else if(hshPanel.isClassifier())
		{
			gestClassification.setSignClassifications(3); // enum value for
			// Classifier
		}
		else if(hshPanel.isGesture())
		{
			gestClassification.setSignClassifications(4); // enum value for
			// Gesture
		}

		// Name sign, one-frame, passive base arm and marked number of hands are copied as they
		// are, independent of sign type.
		gestClassification.setNameSign(hshPanel.isNameSign());
		gestClassification.setOneFrameGesture(hshPanel.isOneFrameEntity());
		gestClassification.setPassiveBaseArm(hshPanel.isPassiveBaseArm());
		gestClassification.setMarkedNumberOfHands(hshPanel.isMarkedNumberOfHands());

		properties.setOneFrameGesture(hshPanel.isOneFrameEntity());
		// The incomplete flag and counter visibility are saved, then the segment refreshes its
		// counters.
		currentGestureEntity.setIncompleteGesture(this.incompleteCheckbox.isSelected());
		currentGestureWindowSegment.setShowAllGestureCounters(this.showAllUniqueNumbersCheckbox.isSelected());
		currentGestureWindowSegment.showAllGestureCounters();

		// Returns the field type for the currently selected EventsEntity or
		// null if nothing is selected
		String fieldID = null;
		Field field = SS3Singleton.getMediaToolBar(null).selectedField();
		if(field != null)
		{
			fieldID = field.getFieldID();
		}
		// When the toolbar reports no field, the selected entity's field is used, and no selection
		// at all aborts the save.
		if(fieldID == null)
		{
			EventsEntity ent = SS3Singleton.getMediaToolBar(null).selectedEntity();
			if(ent == null)
			{
				return false;
			}
			GestureEventsEntity entity = (GestureEventsEntity)ent;
			fieldID = entity.getField().getFieldID();
		}
		// Row wrappers are found as children of the gesture label object in the view's segment.
		LabelObject gestLabelObj = view.getSegment().getRootLabelObject().getGestureLabelObject();
		String domGesturePropertyFieldId = "27015";
		String ndomGesturePropertyFieldId = "27016";

		// The paired gesture lives on the other gesture row: 27002 for a 27001 gesture and 27001
		// otherwise.
		String newID = fieldID.equalsIgnoreCase("27001") ? "27002" : "27001";
		GestureFieldWrapper depGestWrapper = (GestureFieldWrapper)gestLabelObj.getChildWithFieldID(newID).getWrapper();

		GesturePropertyFieldWrapper domGesturePropertyWrapper = (GesturePropertyFieldWrapper)gestLabelObj.getChildWithFieldID(domGesturePropertyFieldId).getWrapper();
		if(domGesturePropertyWrapper == null)
		{
			domGesturePropertyWrapper = (GesturePropertyFieldWrapper)gestLabelObj.getChildWithFieldID(domGesturePropertyFieldId).getWrapper();
		}
		GesturePropertyFieldWrapper ndomGesturePropertyWrapper = (GesturePropertyFieldWrapper)gestLabelObj.getChildWithFieldID(ndomGesturePropertyFieldId).getWrapper();
		if(ndomGesturePropertyWrapper == null)
		{
			ndomGesturePropertyWrapper = (GesturePropertyFieldWrapper)gestLabelObj.getChildWithFieldID(ndomGesturePropertyFieldId).getWrapper();
		}
		boolean isTwoHanded = hshPanel.isTwoHandedSelected();
		// Two-handed: an existing paired gesture takes this gesture's text, incomplete flag and
		// number; otherwise a new one is created on the other row, but only if no entity there
		// falls inside this gesture's interval with exclusive bounds.
		if(isTwoHanded)
		{
			if(depGestEntity != null)
			{
				String text = currentGestureEntity.getText();
				depGestEntity.getTextValue().setText(text);
				depGestEntity.getGestureEntityProperties().setTwoHanded(true);
				depGestEntity.setIncompleteGesture(this.currentGestureEntity.getIncompleteGesture());
				depGestEntity.setShowUniqueNumber(this.currentGestureEntity.getShowUniqueNumber());
				depGestEntity.setUniqueNumber(this.currentGestureEntity.getUniqueNumber());

			}
			else
			{
				GestureField gestField = (GestureField)depGestWrapper.getField();
				ArrayList<GestureEventsEntity> entities = gestField.getEntitiesInInterval(currentGestureEntity.interval(), Bound.EXCLUSIVE);
				// logic to make sure that this event can be added to nd
				if(!entities.isEmpty())
				{
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
					return false;
				}
				else
				{
					// The new paired gesture copies the text event's times and text, is linked to
					// this gesture by ID and by reference in both directions, and both are locked
					// to keep dom/ndom alignments before it is added to its field.
					GestureChainedEventsCollection chainedEventsCollection = new GestureChainedEventsCollection();
					GestureEvent ndTextEvent = new GestureEvent(currentGestureEntity.getSignStreamSegmentPanel());
					ndTextEvent.setStartTimeInfo(selectedTextEvent.getStartTimeInfo());
					ndTextEvent.setEndTimeInfo(selectedTextEvent.getEndTimeInfo());
					ndTextEvent.setText(selectedTextEvent.getText());
					chainedEventsCollection.setTextValueEvent(ndTextEvent);
					depGestEntity = new GestureEventsEntity(chainedEventsCollection,
							currentGestureEntity.getSignStreamSegmentPanel(), gestField);
					depGestEntity.updateParentEntity();
					depGestEntity.setCorrespondingGestureEntityID(currentGestureEntity.getID());
					currentGestureEntity.setCorrespondingGestureEntityID(depGestEntity.getID());
					// add ndGesture to gestFieldEntityCollection

					currentGestureEntity.setDependentGestureEntity(depGestEntity);
					depGestEntity.setDependentGestureEntity(currentGestureEntity);
					depGestEntity.getGestureEntityProperties().setTwoHanded(true);
					depGestEntity.setIncompleteGesture(this.currentGestureEntity.getIncompleteGesture());
					depGestEntity.setShowUniqueNumber(this.currentGestureEntity.getShowUniqueNumber());
					depGestEntity.setUniqueNumber(this.currentGestureEntity.getUniqueNumber());

					currentGestureEntity.setLockedDomNdomAlignments(true);
					depGestEntity.setLockedDomNdomAlignments(true);
					depGestWrapper.getGestureField().addGestureEventsEntity(depGestEntity);
				}
			}

		}
		else
		{
			// One-handed: alignment locking is dropped, and an existing paired gesture is deleted
			// together with its hand, handshape, orientation, apex and location entities.
			currentGestureEntity.setLockedDomNdomAlignments(false);
			if(depGestEntity != null)
			{
				// removing gest entity
				depGestWrapper.getGestureField().deleteEntity(depGestEntity);
				// Removing the dependent entities across various fields
				GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
				GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
				GestureOrientationEntity depFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
				GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
				ApexChainedApexEventsEntity depApexEntity = depGestEntity.getDependentApexEntity();
				GestureDomNdomHandFieldWrapper depHandWrapper;
				GestureOrientationFieldWrapper depOrnFingerTipWrapper;
				ApexFieldWrapper depApexWrapper;

				// The hand, fingertip and apex rows to delete from follow the paired gesture's own
				// field, 27005, 27009 and 27003 for 27001 and 27006, 27010 and 27004 otherwise;
				// handshape and palm entities are deleted through their own fields.
				if(depGestWrapper.getGestureField().getFieldID().equalsIgnoreCase("27001"))
				{
					depHandWrapper = (GestureDomNdomHandFieldWrapper)gestLabelObj.getChildWithFieldID("27005")
							.getWrapper();
					depOrnFingerTipWrapper = (GestureOrientationFieldWrapper)gestLabelObj.getChildWithFieldID("27009")
							.getWrapper();
					depApexWrapper = (ApexFieldWrapper)gestLabelObj.getChildWithFieldID("27003").getWrapper();
				}
				else
				{
					depHandWrapper = (GestureDomNdomHandFieldWrapper)gestLabelObj.getChildWithFieldID("27006")
							.getWrapper();
					depOrnFingerTipWrapper = (GestureOrientationFieldWrapper)gestLabelObj.getChildWithFieldID("27010")
							.getWrapper();
					depApexWrapper = (ApexFieldWrapper)gestLabelObj.getChildWithFieldID("27004").getWrapper();
				}

				if(depHandEntity != null)
				{
					GestureDomNdomHandField rl = (GestureDomNdomHandField)depHandWrapper.getField();
					rl.deleteEntity(depHandEntity);
				}
				if(depHandShapeEntity != null)
				{
					depHandShapeEntity.getField().deleteEntity(depHandShapeEntity);
				}
				if(depFingerTipOrientationEntity != null)
				{
					depOrnFingerTipWrapper.getField().deleteEntity(depFingerTipOrientationEntity);
				}

				if(depPalmOrientationEntity != null)
				{
					depPalmOrientationEntity.getField().deleteEntity(depPalmOrientationEntity);
				}
				if(depApexEntity != null)
				{
					depApexWrapper.getField().deleteEntity(depApexEntity);
				}

				GestureLocationEntity depLocEntity = depGestEntity.getDependentLocationEntity();
				if(depLocEntity != null)
				{
					GestureLocationFieldWrapper domLocWrapper = (GestureLocationFieldWrapper)gestLabelObj.getChildWithFieldID("27013").getWrapper();
					GestureLocationFieldWrapper ndomLocWrapper = (GestureLocationFieldWrapper)gestLabelObj.getChildWithFieldID("27014").getWrapper();
					// When editing from the 27002 row and a location wrapper is not a child of the
					// gesture label, the view's label list is searched for the 27013 and 27014
					// labels instead.
					if(wrapper.getGestureField().getFieldID().equals("27002"))
					{
						if(domLocWrapper == null || ndomLocWrapper == null)
						{
							ArrayList<LabelObject> arr = view.getLabelView().getLabels();
							LabelObject domLocObj = null;
							LabelObject ndomLocObj = null;
							for(LabelObject obj : arr)
							{
								if(obj.getFieldID().equals("27013"))
								{
									domLocObj = obj;
								}
								else if(obj.getFieldID().equals("27014"))
								{
									ndomLocObj = obj;
								}
							}
							if(domLocObj != null)
							{
								domLocWrapper = (GestureLocationFieldWrapper)domLocObj.getWrapper();
							}
							if(ndomLocObj != null)
							{
								ndomLocWrapper = (GestureLocationFieldWrapper)ndomLocObj.getWrapper();
							}
						}
					}

					// The paired gesture's location sits on the row opposite the current gesture:
					// the dom row when the current gesture is not dominant.
					GestureLocationFieldWrapper lfWrapper = (!isCurrentGestureDominant()) ? domLocWrapper : ndomLocWrapper;
					setLocEntityToNull(depGestEntity, depLocEntity, lfWrapper);
				}
				// Cleared so every later step treats the gesture as unpaired.
				depGestEntity = null;
			}
		}

		// Selected gesture properties are applied here and again near the end, after the locations
		// are saved.
		getGesturePropertyPanel().setSelectedGestureProperties();
		if(hshPanel.isTwoHandedSelected())
		{
			// The number of hands on the classification and twoHanded on the properties follow the
			// Hands tab choice.
			gestClassification.setNumberOfHands(2);
			properties.setTwoHanded(true);
		}
		else
		{
			gestClassification.setNumberOfHands(1);
			properties.setTwoHanded(false);
		}

		// With same dom/ndom handshapes one start/end choice applies to both hands; otherwise the
		// Dom and Ndom pane choices are assigned to dominant and non-dominant according to the
		// dominant hand.
		GestureDomNdomHandshapesType handshapeClassification = hshPanel.getSelectedSameDifDomNdomHandshapes();
		boolean sameHandshapes = (handshapeClassification == GestureDomNdomHandshapesType.SAME);
		gestClassification.setSameHandshapes(sameHandshapes);
		if(sameHandshapes)
		{
			GestureStartEndHandshapesType sameDiffStartEndHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
			gestClassification.setDomHandShapesSameDifferent(sameDiffStartEndHandshapes);
			gestClassification.setNondomHandShapesSameDifferent(sameDiffStartEndHandshapes);
		}
		else
		{
			GestureStartEndHandshapesType sameDifStartEndHandshapesL = hshPanel
					.getSelectedSameDifStartEndHandshapesNdom();
			GestureStartEndHandshapesType sameDifStartEndHandshapesR = hshPanel
					.getSelectedSameDifStartEndHandshapesDom();

			boolean rightHandDominant = isDominantHandRight();
			if(rightHandDominant)
			{
				gestClassification.setDomHandShapesSameDifferent(sameDifStartEndHandshapesR);
				gestClassification.setNondomHandShapesSameDifferent(sameDifStartEndHandshapesL);
			}
			else
			{
				gestClassification.setDomHandShapesSameDifferent(sameDifStartEndHandshapesL);
				gestClassification.setNondomHandShapesSameDifferent(sameDifStartEndHandshapesR);
			}
		}

		// properties2 stays null when there is no paired gesture, and each update to it below is
		// then skipped.
		GestureEntityProperties properties2 = null;
		if(depGestEntity != null)
		{
			properties2 = depGestEntity.getGestureEntityProperties();
		}

		// Sign type on the properties uses the same priority order as the classification code
		// above.
		if(hshPanel.isFingerspelled())
		{
			properties.setFingerspelled();
			if(properties2 != null)
			{
				properties2.setFingerspelled();
			}
		}
		else if(hshPanel.isLoan())
		{
			properties.setLoan();
			if(properties2 != null)
			{
				properties2.setLoan();
			}
		}
		else if(hshPanel.isNumber())
		{
			properties.setNumber();
			if(properties2 != null)
			{
				properties2.setNumber();
			}
		}
		else if(hshPanel.isLexical())
		{
			properties.setLexical();
			if(properties2 != null)
			{
				properties2.setLexical();
			}
		}
		else if(hshPanel.isClassifier())
		{
			properties.setClassifier();
			if(properties2 != null)
			{
				properties2.setClassifier();
			}
		}
		else if(hshPanel.isGesture())
		{
			properties.setGesture();
			if(properties2 != null)
			{
				properties2.setGesture();
			}
		}
		// Name sign, dominant hand, marked hands and passive base arm go to both gestures.
		properties.setNameSign(hshPanel.isNameSign());
		properties.setDominantHand(dominantHand);
		properties.setMarkedNumberOfHands(hshPanel.isMarkedNumberOfHands());
		properties.setPassiveBaseArm(hshPanel.isPassiveBaseArm());
		if(properties2 != null)
		{
			properties2.setNameSign(hshPanel.isNameSign());
			properties2.setDominantHand(dominantHand);
			properties2.setMarkedNumberOfHands(hshPanel.isMarkedNumberOfHands());
			properties2.setPassiveBaseArm(hshPanel.isPassiveBaseArm());
		}

		// The trimmed label text replaces the text on both gestures.
		String text = gestureLbField.getText().trim();
		currentGestureEntity.getGestureChainedEvent().setText(text);
		if(depGestEntity != null)
		{
			depGestEntity.getGestureChainedEvent().setText(text);
		}

		// Handshape and orientation entities are rebuilt from the Hands tab's bean before the
		// selection panes are cleared further down.
		HandShapeFormBean hspBean = hshPanel.getHandShapeBean();
		addOrUpdateHandShapes(hspBean, currentGestureEntity, gestLabelObj);

		if(depGestEntity != null)
		{
			Event event = currentGestureEntity.getValueOrTextValueEvent();
			GestureChainedEvent preparation = this.currentGestureEntity.getPreparation();
			GestureChainedEvent prestrokeHold = this.currentGestureEntity.getPrestrokeHold();
			GestureChainedEvent retraction = this.currentGestureEntity.getRetraction();
			GestureChainedEvent poststrokeHold = this.currentGestureEntity.getPoststrokeHold();
			GestureChainedEvent relaxed = this.currentGestureEntity.getRelaxed();

			Event ndEvent = depGestEntity.getValueOrTextValueEvent();
			GestureChainedEvent ndPreparation = depGestEntity.getPreparation();
			GestureChainedEvent ndPrestrokeHold = depGestEntity.getPrestrokeHold();
			GestureChainedEvent ndRetraction = depGestEntity.getRetraction();
			GestureChainedEvent ndPoststrokeHold = depGestEntity.getPoststrokeHold();
			GestureChainedEvent ndRelaxed = depGestEntity.getRelaxed();
			// Only when both gestures keep locked dom/ndom alignments does the paired gesture copy
			// this one's value times and each phase: an existing phase takes the times, a missing
			// one is created, and a phase this gesture lacks is removed from the paired one.
			if(currentGestureEntity.isLockedDomNdomAlignments() && depGestEntity.isLockedDomNdomAlignments())
			{
				ndEvent.setStartTimeInfo(event.getStartTimeInfo());
				ndEvent.setEndTimeInfo(event.getEndTimeInfo());
				// New phase events are created on the edited field's segment panel.
				SignStreamSegmentPanel panel = this.wrapper.getField().getSignStreamSegmentPanel();
				if(prestrokeHold != null)
				{
					if(ndPrestrokeHold != null)
					{
						ndPrestrokeHold.setStartTimeInfo(prestrokeHold.getStartTimeInfo());
						ndPrestrokeHold.setEndTimeInfo(prestrokeHold.getEndTimeInfo());
					}
					else
					{
						ndPrestrokeHold = new GestureChainedEvent(panel);
						ndPrestrokeHold.setStartTimeInfo(prestrokeHold.getStartTimeInfo());
						ndPrestrokeHold.setEndTimeInfo(prestrokeHold.getEndTimeInfo());
						depGestEntity.setPrestrokeHoldEvent(ndPrestrokeHold);
					}
				}
				else
				{
					depGestEntity.setPrestrokeHoldEvent(null);
				}
				if(preparation != null)
				{
					if(ndPreparation != null)
					{
						ndPreparation.setStartTimeInfo(preparation.getStartTimeInfo());
						ndPreparation.setEndTimeInfo(preparation.getEndTimeInfo());
					}
					else
					{
						ndPreparation = new GestureChainedEvent(panel);
						ndPreparation.setStartTimeInfo(preparation.getStartTimeInfo());
						ndPreparation.setEndTimeInfo(preparation.getEndTimeInfo());
						depGestEntity.setPreparationEvent(ndPreparation);
					}
				}
				else
				{
					depGestEntity.setPreparationEvent(null);
				}

				if(poststrokeHold != null)
				{
					if(ndPoststrokeHold != null)
					{
						ndPoststrokeHold.setStartTimeInfo(poststrokeHold.getStartTimeInfo());
						ndPoststrokeHold.setEndTimeInfo(poststrokeHold.getEndTimeInfo());
					}
					else
					{
						ndPoststrokeHold = new GestureChainedEvent(panel);
						ndPoststrokeHold.setStartTimeInfo(poststrokeHold.getStartTimeInfo());
						ndPoststrokeHold.setEndTimeInfo(poststrokeHold.getEndTimeInfo());
						depGestEntity.setPoststrokeHoldEvent(ndPoststrokeHold);
					}
				}
				else
				{
					depGestEntity.setPoststrokeHoldEvent(null);
				}

				if(retraction != null)
				{
					if(ndRetraction != null)
					{
						ndRetraction.setStartTimeInfo(retraction.getStartTimeInfo());
						ndRetraction.setEndTimeInfo(retraction.getEndTimeInfo());
					}
					else
					{
						ndRetraction = new GestureChainedEvent(panel);
						ndRetraction.setStartTimeInfo(retraction.getStartTimeInfo());
						ndRetraction.setEndTimeInfo(retraction.getEndTimeInfo());
						depGestEntity.setRetractionEvent(ndRetraction);
					}
				}
				else
				{
					depGestEntity.setRetractionEvent(null);
				}

				if(relaxed != null)
				{
					if(ndRelaxed != null)
					{
						ndRelaxed.setStartTimeInfo(relaxed.getStartTimeInfo());
						ndRelaxed.setEndTimeInfo(relaxed.getEndTimeInfo());
					}
					else
					{
						ndRelaxed = new GestureChainedEvent(panel);
						ndRelaxed.setStartTimeInfo(relaxed.getStartTimeInfo());
						ndRelaxed.setEndTimeInfo(relaxed.getEndTimeInfo());
						depGestEntity.setRelaxedEvent(ndRelaxed);
					}
				}
				else
				{
					depGestEntity.setRelaxedEvent(null);
				}
			}
		}
		// Handshape classification is cleared and rebuilt from the panel: two-handed writes
		// identical values to both gestures, one-handed writes only the overall start/end choice
		// on this gesture.
		properties.clearHandshapeInformation();
		if(hshPanel.isTwoHandedSelected())
		{
			properties2.clearHandshapeInformation();

			// Same handshapes and alternating handshapes each record one start/end choice for both
			// hands; different handshapes record the dom and ndom choices separately.
			if(handshapeClassification == GestureDomNdomHandshapesType.SAME)
			{
				properties.setTwoHandedHandshapesClassification(
						GestureEntityProperties.SAME_HANDSHAPES_DOM_NDOM);
				properties2.setTwoHandedHandshapesClassification(
						GestureEntityProperties.SAME_HANDSHAPES_DOM_NDOM);
				GestureStartEndHandshapesType sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
				if(sameDiffHandshapes == GestureStartEndHandshapesType.SAME)
				{
					properties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					properties2.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else
				{
					properties.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					properties2.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
			else if(handshapeClassification == GestureDomNdomHandshapesType.ALTERNATING)
			{
				properties.setTwoHandedHandshapesClassification(
						GestureEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM);
				properties2.setTwoHandedHandshapesClassification(
						GestureEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM);
				GestureStartEndHandshapesType sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
				if(sameDiffHandshapes == GestureStartEndHandshapesType.SAME)
				{
					properties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					properties2.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else
				{
					properties.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					properties2.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
			else
			{
				// The R choice comes from the Dom pane and the L choice from the Ndom pane, and
				// both gestures receive the same dom and ndom values.
				properties.setTwoHandedHandshapesClassification(
						GestureEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM);
				properties2.setTwoHandedHandshapesClassification(
						GestureEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM);

				GestureStartEndHandshapesType selectedStartEndHandshapeR = hshPanel
						.getSelectedSameDifStartEndHandshapesDom();
				GestureStartEndHandshapesType selectedStartEndHandshapeL = hshPanel
						.getSelectedSameDifStartEndHandshapesNdom();
				if(selectedStartEndHandshapeR == GestureStartEndHandshapesType.SAME)
				{
					properties.setStartEndHandshapeDomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					properties2.setStartEndHandshapeDomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else
				{
					properties.setStartEndHandshapeDomHand(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					properties2.setStartEndHandshapeDomHand(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
				if(selectedStartEndHandshapeL == GestureStartEndHandshapesType.SAME)
				{
					properties.setStartEndHandshapeNdomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					properties2.setStartEndHandshapeNdomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
				}
				else
				{
					properties.setStartEndHandshapeNdomHand(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
					properties2.setStartEndHandshapeNdomHand(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
				}
			}
		}
		else
		{
			GestureStartEndHandshapesType sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
			if(sameDiffHandshapes == GestureStartEndHandshapesType.SAME)
			{
				properties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
			}
			else
			{
				properties.setStartEndHandshape(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE);
			}
		}
		// A one-handed result drops the link to the paired gesture on this side.
		if(!properties.isTwoHanded())
		{
			currentGestureEntity.setDependentGestureEntity(null);
			currentGestureEntity.setCorrespondingGestureEntityID(null);
		}
		// When the paired gesture keeps gesture/phonology alignment locked, its hand, handshape
		// and orientation entities are stretched over its span, from the prestroke hold start, or
		// the value start without one, to the poststroke hold end, or the value end.
		if(depGestEntity != null && depGestEntity.isLockedGesturePhonAlignments())
		{
			Event valueOrTextEvent = depGestEntity.getValueOrTextValueEvent();
			Time startTimeInfo = valueOrTextEvent.getStartTimeInfo();
			Time endTimeInfo = valueOrTextEvent.getEndTimeInfo();

			// For example, a prestroke hold at 10-20, a value at 20-50 and no poststroke hold give
			// the span 10 to 50.
			Event initialHoldEvent = depGestEntity.getPrestrokeHold();
			startTimeInfo = (initialHoldEvent != null) ? initialHoldEvent.getStartTimeInfo()
					: valueOrTextEvent.getStartTimeInfo();

			Event finalHoldEvent = depGestEntity.getPoststrokeHold();
			endTimeInfo = (finalHoldEvent != null) ? finalHoldEvent.getEndTimeInfo()
					: valueOrTextEvent.getEndTimeInfo();

			// Handling dependent hand sign Entity alignment
			GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
			if(depHandEntity != null)
			{
				depHandEntity.setStartTimeInfo(startTimeInfo);
				depHandEntity.setEndTimeInfo(endTimeInfo);
			}
			// Handling dependent handshape sign Entity alignment
			GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
			if(depHandShapeEntity != null)
			{
				MediaToolbarCommons.setGestureHandshapeStartTime(depHandShapeEntity, startTimeInfo);
				MediaToolbarCommons.setGestureHandshapeEndTime(depHandShapeEntity, endTimeInfo);
			}

			// Handling dependent FingerTipOrientation sign Entity alignment
			GestureOrientationEntity depFingertipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
			if(depFingertipOrientationEntity != null)
			{
				MediaToolbarCommons.setGestureOrientationStartTime(depFingertipOrientationEntity, startTimeInfo);
				MediaToolbarCommons.setGestureOrientationEndTime(depFingertipOrientationEntity, endTimeInfo);
			}

			GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
			if(depPalmOrientationEntity != null)
			{
				MediaToolbarCommons.setGestureOrientationStartTime(depPalmOrientationEntity, startTimeInfo);
				MediaToolbarCommons.setGestureOrientationEndTime(depPalmOrientationEntity, endTimeInfo);
			}
		}

		// The selection panes are emptied now that the handshape entities have been written.
		hshPanel.getSelectedDomHandshapesPane().removeAll();
		hshPanel.getSelectedNdomHandshapesPane().removeAll();
		GestureEventsEntity gestureWithLocationAndSignType = null;
		// Location info from the panel goes to this gesture's dom or ndom slot by its row, and the
		// other slot goes to the paired gesture.
		if(depGestEntity != null)
		{
			if(isCurrentGestureDominant())
			{
				properties.setLocationInfo(locationPanel.getDomLocationInfo().cloneInfo());
				properties2.setLocationInfo(locationPanel.getNDomLocationInfo().cloneInfo());
			}
			else
			{
				properties2.setLocationInfo(locationPanel.getDomLocationInfo().cloneInfo());
				properties.setLocationInfo(locationPanel.getNDomLocationInfo().cloneInfo());
			}
		}
		else
		{
			if(isCurrentGestureDominant())
			{
				properties.setLocationInfo(locationPanel.getDomLocationInfo().cloneInfo());
			}
			else
			{
				properties.setLocationInfo(locationPanel.getNDomLocationInfo().cloneInfo());
			}
		}
		
		// Location entities are then created, rewritten or removed from the info just stored.
		addOrUpdateLocations(currentGestureEntity, gestLabelObj);

		getGesturePropertyPanel().setSelectedGestureProperties();
		
		// The utterance view is rebuilt with the gesture field's segment template, its lists and
		// index are updated, and the toolbar's selected event times are pushed to the shared media
		// controls.
		SegmentTemplate selectedTemplate = wrapper.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplate(wrapper.getGestureField().getSegmentID());
		wrapper.getSignStreamSegmentPanel().getUtteranceView().updateViews(selectedTemplate);
		wrapper.getSignStreamSegmentPanel().repaint();
		wrapper.getSignStreamSegmentPanel().getUtteranceView().updateUtteranceLists();
		wrapper.getSignStreamSegmentPanel().getUtteranceView().updateUtteranceIndex();
		// The toolbar must still have a selected event at this point, since its times are read
		// directly.
		MediaToolbarCommons.setSelectedEventStartTime(mediaToolBar.selectedEvent().getStartTimeInfo());
		MediaToolbarCommons.setSelectedEventEndTime(mediaToolBar.selectedEvent().getEndTimeInfo());

		view.getSignStreamSegmentPanel().getUtteranceView().getNonmanualFieldsView().getCSFieldDialog().getCSFieldPanel().showAllFieldsCurrentUtterance();
		
		return true;
	}
	/**
	 * Brings the location entities of the gesture, and of its paired gesture if any, in line with
	 * their properties' location info: empty info deletes the entity, any other info creates or
	 * rewrites it. The dominant row's gesture uses the 27013 wrapper and the other row the 27014
	 * wrapper.
	 */
	private void addOrUpdateLocations(GestureEventsEntity gestureEntity, LabelObject gestLabelObj) {
		SignStreamSegmentPanel segmentPanel = gestureEntity.getSignStreamSegmentPanel();
		GestureLocationEntity currentLocEntity = gestureEntity.getDependentLocationEntity();
		GestureLocationInfo newCurrentInfo = gestureEntity.getGestureEntityProperties().getLocationInfo();		
		GestureEventsEntity depGestEntity = gestureEntity.getDependentGestureEntity();		
		if(depGestEntity == null) {
			String locFieldID = isCurrentGestureDominant() ? "27013" : "27014";
			GestureLocationFieldWrapper lfWrapper = (GestureLocationFieldWrapper) gestLabelObj.getChildWithFieldID(locFieldID).getWrapper();
			// A wrapper not found under the passed label object is looked up under the view's
			// gesture label object.
			if(lfWrapper == null) {
				lfWrapper = (GestureLocationFieldWrapper) view.getSegment().getRootLabelObject().getGestureLabelObject().getChildWithFieldID(locFieldID).getWrapper();				
			}		
			if(newCurrentInfo.isEmpty()) {
				setLocEntityToNull(gestureEntity, currentLocEntity, lfWrapper);	
			}else {
				setGestureLocationEntityOnSegmentPanel(gestureEntity, segmentPanel,
						currentLocEntity, newCurrentInfo, lfWrapper);
			}
		}else {			
			String domLocFieldID = "27013";
			String ndomLocFieldID = "27014";			
			GestureLocationEntity depLocEntity = depGestEntity.getDependentLocationEntity();			
			GestureLocationFieldWrapper domlfWrapper = (GestureLocationFieldWrapper) gestLabelObj.getChildWithFieldID(domLocFieldID).getWrapper();
			if(domlfWrapper == null) {
				domlfWrapper = (GestureLocationFieldWrapper) view.getSegment().getRootLabelObject().getGestureLabelObject().getChildWithFieldID(domLocFieldID).getWrapper();				
			}			
			GestureLocationFieldWrapper ndomlfWrapper = (GestureLocationFieldWrapper) gestLabelObj.getChildWithFieldID(ndomLocFieldID).getWrapper();
			if(ndomlfWrapper == null) {
				ndomlfWrapper = (GestureLocationFieldWrapper) view.getSegment().getRootLabelObject().getGestureLabelObject().getChildWithFieldID(ndomLocFieldID).getWrapper();				
			}
			
			GestureLocationInfo newDepInfo = depGestEntity.getGestureEntityProperties().getLocationInfo();			
			if(isCurrentGestureDominant()) {
				if(newCurrentInfo.isEmpty()) {
					setLocEntityToNull(gestureEntity, currentLocEntity, domlfWrapper);
				}else {
					setGestureLocationEntityOnSegmentPanel(gestureEntity, segmentPanel,
							currentLocEntity, newCurrentInfo, domlfWrapper);
				}	
				if(newDepInfo.isEmpty()) {
					setLocEntityToNull(depGestEntity, depLocEntity, ndomlfWrapper);
				}else {
					setGestureLocationEntityOnSegmentPanel(depGestEntity, segmentPanel,
							depLocEntity, newDepInfo, ndomlfWrapper);
				}
			}else {
				if(newCurrentInfo.isEmpty()) {
					setLocEntityToNull(gestureEntity, currentLocEntity, ndomlfWrapper);
				}else {
					setGestureLocationEntityOnSegmentPanel(gestureEntity, segmentPanel,
							currentLocEntity, newCurrentInfo, ndomlfWrapper);
				}	
				if(newDepInfo.isEmpty()) {
					setLocEntityToNull(depGestEntity, depLocEntity, domlfWrapper);
				}else {
					setGestureLocationEntityOnSegmentPanel(depGestEntity, segmentPanel,
							depLocEntity, newDepInfo, domlfWrapper);
				}
			}				
		}		
	}
	/**
	 * Builds one location event per configured location type, spaced evenly from the gesture's
	 * start to its end; the first and last events use the exact start and end times. With 3 types,
	 * start 100 and end 300, the step is (300 - 100) / 2 = 100 and the events sit at 100, 200 and
	 * 300.
	 */
	private static void setGestureLocationEntityOnSegmentPanel(GestureEventsEntity gestureEntity,
			SignStreamSegmentPanel segmentPanel, GestureLocationEntity currentLocEntity,
			GestureLocationInfo newCurrentInfo, GestureLocationFieldWrapper lfWrapper) {
		TimeUnit startUnit = gestureEntity.getStartTimeInfo().unit();
		TimeUnit endUnit = gestureEntity.getEndTimeInfo().unit();
		Time start = gestureEntity.getStartTimeInfo();
		Time end = gestureEntity.getEndTimeInfo();		
		Time startTime = gestureEntity.getStartTimeInfo();
		Time endTime = gestureEntity.getEndTimeInfo();				
		ArrayList<GestureLocationEvent> eventsList = new ArrayList<GestureLocationEvent>();		
		ArrayList<GestureLocationType> locationTypes = SS3Singleton.getGestureLocationConfig().getLocationTypes();
		int size = locationTypes.size();
		// location events are spread evenly between the gesture's start and end
		Duration dur = end.distance(start).divide( size - 1);
		for (int i = 0; i < size; i++) {
			GestureLocationType type = locationTypes.get(i);	
			final Time time;	
			if (i == 0) {
				time = startTime;
			} else if (i == (locationTypes.size() - 1)) {
				time = endTime;
			} else {
				time = start.add( dur.multiply( i));
			}
			// Each time is converted to the gesture's start and end units so the event's start and
			// end use those units.
			final Time s = time.convert( startUnit);
			final Time e = time.convert( endUnit);				
			// Region and contralateral flag come from the info entry for the same location type.
			final GestureLocationEvent event = new GestureLocationEvent(segmentPanel, type, newCurrentInfo.getLocationObj(type).getRegion(), 
					newCurrentInfo.getLocationObj(type).isContralateral() );
			event.setStartTimeInfo(s);
			event.setEndTimeInfo(e);			
			eventsList.add(event);						
		}
		// An existing location entity is reused: it is reset and given the new events rather than
		// recreated.
		if(currentLocEntity != null) {
			currentLocEntity.reset();
			currentLocEntity.setEvents(eventsList);
		}else {
			GestureLocationEventsCollection newLocEventsColl = new GestureLocationEventsCollection();
			for(GestureLocationEvent locationEvent: eventsList) {
				newLocEventsColl.addEvent(locationEvent);
			}									
			// A new entity gets a fresh unique ID and spans from the first event's start to the
			// last event's end; it is added to the row before its gesture reference and parent
			// link are set.
			currentLocEntity = new GestureLocationEntity(
					Util.getLongUniqueNumber(), newLocEventsColl, segmentPanel, lfWrapper.getField());
			currentLocEntity.setStartTimeInfo( newLocEventsColl.getFirstEvent().getStartTimeInfo());
			currentLocEntity.setEndTimeInfo( newLocEventsColl.getLastEvent().getEndTimeInfo());
			lfWrapper.addEventsEntity(currentLocEntity);
			currentLocEntity.setRefGestureEntity(gestureEntity);	
			currentLocEntity.updateParentEntity();
		}
		// In both branches the gesture ends up pointing at this location entity.
		gestureEntity.setDependentLocationEntity(currentLocEntity);	
	}
	/**
	 * Does nothing when the gesture has no location entity; otherwise deletes it from its row's
	 * field and clears both the stored ID and the reference on the gesture.
	 */
	private static void setLocEntityToNull(GestureEventsEntity gestureEntity, GestureLocationEntity locEntity, GestureLocationFieldWrapper lfWrapper) {
		if(locEntity != null) {
			lfWrapper.getField().deleteEntity(locEntity);
			gestureEntity.setDependentLocationEntityID(null);		
			gestureEntity.setDependentLocationEntity(null);	
		}
	}
	/**
	 * Syncs hand, handshape, fingertip and palm orientation entities with the bean's selections
	 * for each hand. Dom images belong to the entity itself when it is on 27001 and to its paired
	 * gesture when it is on 27002, ndom images the other way round. A side with no selections has
	 * its entities deleted and unlinked; otherwise each kind with selections is rewritten in place
	 * or created.
	 */
	private void addOrUpdateHandShapes(HandShapeFormBean bean, GestureEventsEntity entity,
			LabelObject gestLabelObj)
	{
		GestureEventsEntity depGestEntity = entity.getDependentGestureEntity();
		String fieldID = entity.getField().getFieldID();
		ArrayList<HandShapeImage> domHndShapeImgs = new ArrayList<HandShapeImage>(bean.getSelectedDomHandShapeImages());
		ArrayList<HandShapeImage> ndomHndShapeImgs = new ArrayList<HandShapeImage>(
				bean.getSelectedNdomHandShapeImages());
		ArrayList<OrientationImage> domFingerTipOrientationImgs = new ArrayList<OrientationImage>(
				bean.getSelectedDomOrientationFingerTipImages());
		ArrayList<OrientationImage> ndomFingerTipOrientationImgs = new ArrayList<OrientationImage>(
				bean.getSelectedNdomOrientationFingerTipImages());
		ArrayList<OrientationImage> domPalmOrientationImgs = new ArrayList<OrientationImage>(
				bean.getSelectedDomOrientationPalmImages());
		ArrayList<OrientationImage> ndomPalmOrientationImgs = new ArrayList<OrientationImage>(
				bean.getSelectedNdomOrientationPalmImages());
		SignStreamSegmentPanel segmentPanel = entity.getSignStreamSegmentPanel();
		GestureChainedEventsEntity handEntity = entity.getDependentHandEntity();
		GestureHandShapeEntity handShapeEntity = entity.getDependentHandShapeEntity();
		GestureOrientationEntity orientationFingerTipEntity = entity.getDependentFingerTipOrientationEntity();
		GestureOrientationEntity palmOrientationEntity = entity.getDependentPalmOrientationEntity();

		GestureChainedEventsEntity depHandEntity = null;
		GestureHandShapeEntity depHandShapeEntity = null;
		GestureOrientationEntity depOrientationFingerTipEntity = null;
		GestureOrientationEntity depPalmOrientationEntity = null;
		if(depGestEntity != null)
		{
			depHandEntity = depGestEntity.getDependentHandEntity();
			depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
			depOrientationFingerTipEntity = depGestEntity.getDependentFingerTipOrientationEntity();
			depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
		}

		// Each wrapper is looked up under the passed label object first and under the view's
		// gesture label object when missing.
		LabelObject gestObj = view.getSegment().getRootLabelObject().getGestureLabelObject();

		String domGestureHandFieldID = "27005";
		GestureDomNdomHandFieldWrapper domHandWrapper = (GestureDomNdomHandFieldWrapper) gestLabelObj.getChildWithFieldID(domGestureHandFieldID).getWrapper();
		if(domHandWrapper == null) {
			domHandWrapper = (GestureDomNdomHandFieldWrapper) gestObj.getChildWithFieldID(domGestureHandFieldID).getWrapper();
		}
		String domGestureHandshapeFieldID = "27007";
		GestureHandShapeFieldWrapper domHandShapeWrapper = (GestureHandShapeFieldWrapper) gestLabelObj.getChildWithFieldID(domGestureHandshapeFieldID).getWrapper();
		if(domHandShapeWrapper == null) {
			domHandShapeWrapper = (GestureHandShapeFieldWrapper) gestObj.getChildWithFieldID(domGestureHandshapeFieldID).getWrapper();
		}
		String domGestureOrientationFingerTipFieldID = "27009";
		GestureOrientationFieldWrapper domOrientationFingerTipWrapper = (GestureOrientationFieldWrapper) gestLabelObj.getChildWithFieldID(domGestureOrientationFingerTipFieldID).getWrapper();
		if(domOrientationFingerTipWrapper == null) {
			domOrientationFingerTipWrapper = (GestureOrientationFieldWrapper) gestObj.getChildWithFieldID(domGestureOrientationFingerTipFieldID).getWrapper();
		}
		String domGesturePalmOrientationFieldID = "27011";
		GestureOrientationFieldWrapper domPalmOrientationWrapper = (GestureOrientationFieldWrapper) gestLabelObj.getChildWithFieldID(domGesturePalmOrientationFieldID).getWrapper();
		if(domPalmOrientationWrapper == null) {
			domPalmOrientationWrapper = (GestureOrientationFieldWrapper) gestObj.getChildWithFieldID(domGesturePalmOrientationFieldID).getWrapper();
		}

		String ndomGestureHandFieldID = "27006";
		GestureDomNdomHandFieldWrapper ndomHandWrapper = (GestureDomNdomHandFieldWrapper) gestLabelObj.getChildWithFieldID(ndomGestureHandFieldID).getWrapper();
		if(ndomHandWrapper == null) {
			ndomHandWrapper = (GestureDomNdomHandFieldWrapper) gestObj.getChildWithFieldID(ndomGestureHandFieldID).getWrapper();
		}
		String ndomGestureHandshapeFieldID = "27008";
		GestureHandShapeFieldWrapper ndomHandShapeWrapper = (GestureHandShapeFieldWrapper) gestLabelObj.getChildWithFieldID(ndomGestureHandshapeFieldID).getWrapper();
		if(ndomHandShapeWrapper == null) {
			ndomHandShapeWrapper = (GestureHandShapeFieldWrapper) gestObj.getChildWithFieldID(ndomGestureHandshapeFieldID).getWrapper();
		}
		String ndomGestureOrientationFingerTipFieldID = "27010";
		GestureOrientationFieldWrapper ndomOrientationFingerTipWrapper = (GestureOrientationFieldWrapper) gestLabelObj.getChildWithFieldID(ndomGestureOrientationFingerTipFieldID).getWrapper();
		if(ndomOrientationFingerTipWrapper == null) {
			ndomOrientationFingerTipWrapper = (GestureOrientationFieldWrapper) gestObj.getChildWithFieldID(ndomGestureOrientationFingerTipFieldID).getWrapper();
		}
		String ndomGesturePalmOrientationFieldID = "27012";
		GestureOrientationFieldWrapper ndomPalmOrientationWrapper = (GestureOrientationFieldWrapper) gestLabelObj.getChildWithFieldID(ndomGesturePalmOrientationFieldID).getWrapper();

		// Dom side empty in all three lists: its four entities are deleted from the dom rows and
		// the owning gesture's links are cleared.
		if(domHndShapeImgs.isEmpty() && domFingerTipOrientationImgs.isEmpty()
				&& domPalmOrientationImgs.isEmpty())
		{
			if(fieldID.equals("27001"))
			{
				if(handEntity != null)
				{
					domHandWrapper.getField().deleteEntity(handEntity);
				}
				if(handShapeEntity != null)
				{
					domHandShapeWrapper.getGestureHandShapeField().deleteEntity(handShapeEntity);
				}
				if(orientationFingerTipEntity != null)
				{
					domOrientationFingerTipWrapper.getGestureOrientationField()
							.deleteEntity(orientationFingerTipEntity);
				}
				if(palmOrientationEntity != null)
				{
					domPalmOrientationWrapper.getGestureOrientationField().deleteEntity(palmOrientationEntity);
				}
				
				// The links are cleared even when an entity was already absent.
				entity.setDependentHandEntity(null);
				entity.setDependentHandShapeEntity(null);
				entity.setDependentOrientationFingerTipEntity(null);
				entity.setDependentOrientationPalmEntity(null);				
			}
			else if(fieldID.equals("27002"))
			{
				if(depHandEntity != null)
				{
					domHandWrapper.getField().deleteEntity(depHandEntity);
				}
				if(depHandShapeEntity != null)
				{
					domHandShapeWrapper.getGestureHandShapeField().deleteEntity(depHandShapeEntity);
				}
				if(depOrientationFingerTipEntity != null)
				{
					domOrientationFingerTipWrapper.getGestureOrientationField()
							.deleteEntity(depOrientationFingerTipEntity);
				}
				if(depPalmOrientationEntity != null)
				{
					domPalmOrientationWrapper.getGestureOrientationField()
							.deleteEntity(depPalmOrientationEntity);
				}
				if(depGestEntity != null)
				{
					depGestEntity.setDependentHandEntity(null);
					depGestEntity.setDependentHandShapeEntity(null);
					depGestEntity.setDependentOrientationFingerTipEntity(null);
					depGestEntity.setDependentOrientationPalmEntity(null);
				}
			}
		}
		else
		{
			if(fieldID.equals("27001"))
			{
				// The hand entity's text follows the gesture text on each save.
				if(handEntity != null)
				{
					handEntity.getTextValue().setText(entity.getText());
				}
				if(!domHndShapeImgs.isEmpty())
				{
					if(handShapeEntity != null)
					{
						// An existing entity keeps its own times unless the gesture has locked
						// gesture/phonology alignment; then it spans prestroke hold start, or
						// value start, to poststroke hold end, or value end, e.g. no prestroke,
						// value 40-80 and poststroke 80-95 give 40 to 95.
						Time startTimeInfo = handShapeEntity.getStartTimeInfo();
						Time endTimeInfo = handShapeEntity.getEndTimeInfo();
						if(entity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = entity.getTextValue();
							GestureChainedEvent prestroke = entity.getPrestrokeHold();
							GestureChainedEvent poststroke = entity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						// The same entity object is kept: createSS3Entity builds new content from
						// the images and times and resetEntity loads it.
						SS3Entity ent = GestureHandShapeEntity.createSS3Entity(domHndShapeImgs, startTimeInfo,
								endTimeInfo);
						handShapeEntity.resetEntity(ent);

					}
					else
					{
						// dependent handEntity which is value event on TimeGroup
						GestureChainedEventsEntity dhEntity = addHandEntity(domHandWrapper, entity,
								segmentPanel);
						// A new handshape entity always gets a fresh hand entity from
						// addHandEntity, and the gesture, the hand entity and the handshape entity
						// are all locked to gesture/phonology alignment.
						GestureHandShapeEntity dHshEntity = GestureHandShapeEntity
								.createGestureHandShapeEntity(bean, domHndShapeImgs, dhEntity,
										domHandShapeWrapper.getGestureHandShapeField());
						domHandShapeWrapper.getGestureHandShapeField().addGestureHandShapeEntity(dHshEntity);
						entity.setDependentHandEntity(dhEntity);
						entity.setDependentHandShapeEntity(dHshEntity);
						dHshEntity.setRefGestureEntity(entity);
						entity.setLockedGesturePhonAlignments(true);
						dhEntity.setLockedGesturePhonAlignments(true);
						dHshEntity.setLockedGesturePhonAlignments(true);
					}
				}

				if(!domFingerTipOrientationImgs.isEmpty())
				{
					if(orientationFingerTipEntity != null)
					{
						Time startTimeInfo = orientationFingerTipEntity.getStartTimeInfo();
						Time endTimeInfo = orientationFingerTipEntity.getEndTimeInfo();
						if(entity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = entity.getTextValue();
							GestureChainedEvent prestroke = entity.getPrestrokeHold();
							GestureChainedEvent poststroke = entity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity
								.createSS3EntityOrientation(domFingerTipOrientationImgs, startTimeInfo, endTimeInfo);
						orientationFingerTipEntity.resetEntity(ent);
					}
					else
					{
						// dependent handEntity which is value event on TimeGroup creation of on
						// dominant FingerTipOrientation Entity
						GestureChainedEventsEntity dhEntity = dependentHandEntity(domHandWrapper, entity, segmentPanel);
						// Orientation entities reuse the gesture's existing hand entity through
						// dependentHandEntity, which adds one only when none exists.
						GestureOrientationEntity dOFingerTipEntity = GestureOrientationEntity
								.createGestureOrientationEntity(bean, domFingerTipOrientationImgs, dhEntity,
										domOrientationFingerTipWrapper.getGestureOrientationField());
						domOrientationFingerTipWrapper.getGestureOrientationField()
								.addGestureOrientationEntity(dOFingerTipEntity);
						entity.setDependentOrientationFingerTipEntity(dOFingerTipEntity);
						dOFingerTipEntity.setRefGestureEntity(entity);
						entity.setLockedGesturePhonAlignments(true);
						dOFingerTipEntity.setLockedGesturePhonAlignments(true);
					}
				}

				if(!domPalmOrientationImgs.isEmpty())
				{

					if(palmOrientationEntity != null)
					{
						Time startTimeInfo = palmOrientationEntity.getStartTimeInfo();
						Time endTimeInfo = palmOrientationEntity.getEndTimeInfo();
						if(entity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = entity.getTextValue();
							GestureChainedEvent prestroke = entity.getPrestrokeHold();
							GestureChainedEvent poststroke = entity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity.createSS3EntityOrientation(domPalmOrientationImgs, startTimeInfo, endTimeInfo);
						palmOrientationEntity.resetEntity(ent);
					}
					else
					{
						GestureChainedEventsEntity dhEntity = dependentHandEntity(domHandWrapper, entity, segmentPanel);
						GestureOrientationEntity dPOEntity = 
								GestureOrientationEntity.createGestureOrientationEntity(bean, domPalmOrientationImgs, dhEntity, domPalmOrientationWrapper.getGestureOrientationField());										
						domPalmOrientationWrapper.getGestureOrientationField().addGestureOrientationEntity(dPOEntity);
						entity.setDependentOrientationPalmEntity(dPOEntity);
						dPOEntity.setRefGestureEntity(entity);
						entity.setLockedGesturePhonAlignments(true);
						dPOEntity.setLockedGesturePhonAlignments(true);
					}
				}
			}
			else if(fieldID.equals("27002"))
			{
				if(depHandEntity != null)
				{
					depHandEntity.getTextValue().setText(entity.getText());
				}
				// Paired-gesture branch: an existing dependent entity is reset using the paired
				// gesture's alignment lock, and creation happens only when a paired gesture
				// exists.
				if(!domHndShapeImgs.isEmpty())
				{
					if(depHandShapeEntity != null)
					{
						Time startTimeInfo = depHandShapeEntity.getStartTimeInfo();
						Time endTimeInfo = depHandShapeEntity.getEndTimeInfo();
						if(depGestEntity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = depGestEntity.getTextValue();
							GestureChainedEvent prestroke = depGestEntity.getPrestrokeHold();
							GestureChainedEvent poststroke = depGestEntity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureHandShapeEntity.createSS3Entity(domHndShapeImgs, startTimeInfo,
								endTimeInfo);
						depHandShapeEntity.resetEntity(ent);

					}
					else if(depGestEntity != null)
					{
						// dependent handEntity which is value event on TimeGroup creation on nds
						GestureChainedEventsEntity dhEntity = addHandEntity(domHandWrapper, depGestEntity,
								segmentPanel);
						GestureHandShapeEntity dHshEntity = GestureHandShapeEntity
								.createGestureHandShapeEntity(bean, domHndShapeImgs, dhEntity,
										domHandShapeWrapper.getGestureHandShapeField());
						domHandShapeWrapper.getGestureHandShapeField().addGestureHandShapeEntity(dHshEntity);
						depGestEntity.setDependentHandEntity(dhEntity);
						depGestEntity.setDependentHandShapeEntity(dHshEntity);
						dHshEntity.setRefGestureEntity(depGestEntity);
						depGestEntity.setLockedGesturePhonAlignments(true);
						dhEntity.setLockedGesturePhonAlignments(true);
						dHshEntity.setLockedGesturePhonAlignments(true);
					}
				}

				if(!domFingerTipOrientationImgs.isEmpty())
				{
					if(depOrientationFingerTipEntity != null)
					{
						Time startTimeInfo = depOrientationFingerTipEntity.getStartTimeInfo();
						Time endTimeInfo = depOrientationFingerTipEntity.getEndTimeInfo();
						if(depGestEntity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = depGestEntity.getTextValue();
							GestureChainedEvent prestroke = depGestEntity.getPrestrokeHold();
							GestureChainedEvent poststroke = depGestEntity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity.createSS3EntityOrientation(domFingerTipOrientationImgs, startTimeInfo,
								endTimeInfo);
						depOrientationFingerTipEntity.resetEntity(ent);

					}
					else if(depGestEntity != null)
					{
						// dependent handEntity which is value event on TimeGroup creation of on
						// dominant FingerTipOrientation Entity
						GestureChainedEventsEntity dhEntity = dependentHandEntity(domHandWrapper, depGestEntity, segmentPanel);
						GestureOrientationEntity dOFingerTipEntity = GestureOrientationEntity
								.createGestureOrientationEntity(bean, domFingerTipOrientationImgs, dhEntity,
										domOrientationFingerTipWrapper.getGestureOrientationField());
						domOrientationFingerTipWrapper.getGestureOrientationField()
								.addGestureOrientationEntity(dOFingerTipEntity);
						depGestEntity.setDependentOrientationFingerTipEntity(dOFingerTipEntity);
						dOFingerTipEntity.setRefGestureEntity(depGestEntity);
						depGestEntity.setLockedGesturePhonAlignments(true);
						dOFingerTipEntity.setLockedGesturePhonAlignments(true);
					}
				}
				if(!domPalmOrientationImgs.isEmpty())
				{
					if(depPalmOrientationEntity != null)
					{
						Time startTimeInfo = depPalmOrientationEntity.getStartTimeInfo();
						Time endTimeInfo = depPalmOrientationEntity.getEndTimeInfo();
						if(depGestEntity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = depGestEntity.getTextValue();
							GestureChainedEvent prestroke = depGestEntity.getPrestrokeHold();
							GestureChainedEvent poststroke = depGestEntity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity.createSS3EntityOrientation(domPalmOrientationImgs, startTimeInfo, endTimeInfo);
						depPalmOrientationEntity.resetEntity(ent);
					}
					else if(depGestEntity != null)
					{
						GestureChainedEventsEntity dhEntity = dependentHandEntity(domHandWrapper, depGestEntity, segmentPanel);
						GestureOrientationEntity dPOEntity = 
								GestureOrientationEntity.createGestureOrientationEntity(bean, domPalmOrientationImgs, dhEntity, domPalmOrientationWrapper.getGestureOrientationField());										
						domPalmOrientationWrapper.getGestureOrientationField().addGestureOrientationEntity(dPOEntity);
						depGestEntity.setDependentOrientationPalmEntity(dPOEntity);
						dPOEntity.setRefGestureEntity(depGestEntity);
						depGestEntity.setLockedGesturePhonAlignments(true);
						dPOEntity.setLockedGesturePhonAlignments(true);
					}
				}
			}
		}

		// The non-dominant side is handled the same way with the ndom rows: this entity's own
		// entities when it is on 27002, the paired gesture's when it is on 27001.
		if(ndomHndShapeImgs.isEmpty() && ndomFingerTipOrientationImgs.isEmpty()
				&& ndomPalmOrientationImgs.isEmpty())
		{
			if(fieldID.equals("27002"))
			{
				if(handEntity != null)
				{
					ndomHandWrapper.getField().deleteEntity(handEntity);
				}
				if(handShapeEntity != null)
				{
					ndomHandShapeWrapper.getGestureHandShapeField().deleteEntity(handShapeEntity);
				}
				if(orientationFingerTipEntity != null)
				{
					ndomOrientationFingerTipWrapper.getGestureOrientationField()
							.deleteEntity(orientationFingerTipEntity);
				}
				if(palmOrientationEntity != null)
				{
					ndomPalmOrientationWrapper.getGestureOrientationField().deleteEntity(palmOrientationEntity);
				}
				entity.setDependentHandEntity(null);
				entity.setDependentHandShapeEntity(null);
				entity.setDependentOrientationFingerTipEntity(null);
				entity.setDependentOrientationPalmEntity(null);
			}
			else if(fieldID.equals("27001"))
			{
				if(depHandEntity != null)
				{
					ndomHandWrapper.getField().deleteEntity(depHandEntity);
				}
				if(depHandShapeEntity != null)
				{
					ndomHandShapeWrapper.getGestureHandShapeField().deleteEntity(depHandShapeEntity);
				}
				if(depOrientationFingerTipEntity != null)
				{
					ndomOrientationFingerTipWrapper.getGestureOrientationField()
							.deleteEntity(depOrientationFingerTipEntity);
				}
				if(depPalmOrientationEntity != null)
				{
					ndomPalmOrientationWrapper.getGestureOrientationField()
							.deleteEntity(depPalmOrientationEntity);
				}
				if(depGestEntity != null)
				{
					depGestEntity.setDependentHandEntity(null);
					depGestEntity.setDependentHandShapeEntity(null);
					depGestEntity.setDependentOrientationFingerTipEntity(null);
					depGestEntity.setDependentOrientationPalmEntity(null);
				}

			}
		}
		else
		{
			if(fieldID.equals("27002"))
			{
				if(handEntity != null)
				{
					handEntity.getTextValue().setText(entity.getText());
				}
				if(!ndomHndShapeImgs.isEmpty())
				{
					if(handShapeEntity != null)
					{
						Time startTimeInfo = handShapeEntity.getStartTimeInfo();
						Time endTimeInfo = handShapeEntity.getEndTimeInfo();
						if(entity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = entity.getTextValue();
							GestureChainedEvent prestroke = entity.getPrestrokeHold();
							GestureChainedEvent poststroke = entity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureHandShapeEntity.createSS3Entity(ndomHndShapeImgs, startTimeInfo,
								endTimeInfo);
						handShapeEntity.resetEntity(ent);

					}
					else
					{
						// dependent handEntity which is value event on TimeGroup

						GestureChainedEventsEntity ndhEntity = addHandEntity(ndomHandWrapper, entity,
								segmentPanel);
						GestureHandShapeEntity ndHshEntity = GestureHandShapeEntity
								.createGestureHandShapeEntity(bean, ndomHndShapeImgs, ndhEntity,
										ndomHandShapeWrapper.getGestureHandShapeField());
						ndomHandShapeWrapper.getGestureHandShapeField().addGestureHandShapeEntity(ndHshEntity);
						entity.setDependentHandEntity(ndhEntity);
						entity.setDependentHandShapeEntity(ndHshEntity);
						ndHshEntity.setRefGestureEntity(entity);
						entity.setLockedGesturePhonAlignments(true);
						ndhEntity.setLockedGesturePhonAlignments(true);
						ndHshEntity.setLockedGesturePhonAlignments(true);
					}
				}
				if(!ndomFingerTipOrientationImgs.isEmpty())
				{
					if(orientationFingerTipEntity != null)
					{
						Time startTimeInfo = orientationFingerTipEntity.getStartTimeInfo();
						Time endTimeInfo = orientationFingerTipEntity.getEndTimeInfo();
						if(entity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = entity.getTextValue();
							GestureChainedEvent prestroke = entity.getPrestrokeHold();
							GestureChainedEvent poststroke = entity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity.createSS3EntityOrientation(ndomFingerTipOrientationImgs, startTimeInfo,
								endTimeInfo);
						orientationFingerTipEntity.resetEntity(ent);
					}
					else
					{
						// dependent handEntity which is value event on TimeGroup creation of on non
						// dominant FingerTipOrientation Entity
						GestureChainedEventsEntity ndhEntity = dependentHandEntity(ndomHandWrapper, entity, segmentPanel);
						GestureOrientationEntity ndOFingerTipEntity = GestureOrientationEntity
								.createGestureOrientationEntity(bean, ndomFingerTipOrientationImgs, ndhEntity,
										ndomOrientationFingerTipWrapper.getGestureOrientationField());
						ndomOrientationFingerTipWrapper.getGestureOrientationField()
								.addGestureOrientationEntity(ndOFingerTipEntity);
						entity.setDependentHandEntity(ndhEntity);
						entity.setDependentOrientationFingerTipEntity(ndOFingerTipEntity);
						ndOFingerTipEntity.setRefGestureEntity(entity);
						entity.setLockedGesturePhonAlignments(true);
						ndhEntity.setLockedGesturePhonAlignments(true);
						ndOFingerTipEntity.setLockedGesturePhonAlignments(true);
					}
				}
				if(!ndomPalmOrientationImgs.isEmpty())
				{
					if(palmOrientationEntity != null)
					{
						Time startTimeInfo = palmOrientationEntity.getStartTimeInfo();
						Time endTimeInfo = palmOrientationEntity.getEndTimeInfo();
						if(entity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = entity.getTextValue();
							GestureChainedEvent prestroke = entity.getPrestrokeHold();
							GestureChainedEvent poststroke = entity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity.createSS3EntityOrientation(ndomPalmOrientationImgs, startTimeInfo,
								endTimeInfo);
						palmOrientationEntity.resetEntity(ent);
					}
					else
					{
						// dependent handEntity which is value event on TimeGroup creation of on non
						// dominant Palm Orientation Entity
						GestureChainedEventsEntity ndhEntity = dependentHandEntity(ndomHandWrapper, entity, segmentPanel);
						GestureOrientationEntity ndPOEntity = GestureOrientationEntity
								.createGestureOrientationEntity(bean, ndomPalmOrientationImgs, ndhEntity,
										ndomPalmOrientationWrapper.getGestureOrientationField());
						ndomPalmOrientationWrapper.getGestureOrientationField()
								.addGestureOrientationEntity(ndPOEntity);
						entity.setDependentHandEntity(ndhEntity);
						entity.setDependentOrientationPalmEntity(ndPOEntity);
						ndPOEntity.setRefGestureEntity(entity);
						entity.setLockedGesturePhonAlignments(true);
						ndhEntity.setLockedGesturePhonAlignments(true);
						ndPOEntity.setLockedGesturePhonAlignments(true);
					}
				}
			}
			else if(fieldID.equals("27001"))
			{
				if(depHandEntity != null)
				{
					depHandEntity.getTextValue().setText(entity.getText());
				}
				if(!ndomHndShapeImgs.isEmpty())
				{
					if(depHandShapeEntity != null)
					{
						Time startTimeInfo = depHandShapeEntity.getStartTimeInfo();
						Time endTimeInfo = depHandShapeEntity.getEndTimeInfo();
						if(depGestEntity.isLockedGesturePhonAlignments())
						{
							GestureChainedEvent value = depGestEntity.getTextValue();
							GestureChainedEvent prestroke = depGestEntity.getPrestrokeHold();
							GestureChainedEvent poststroke = depGestEntity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureHandShapeEntity.createSS3Entity(ndomHndShapeImgs, startTimeInfo,
								endTimeInfo);
						depHandShapeEntity.resetEntity(ent);

					}
					else if(depGestEntity != null)
					{
						// dependent handEntity which is value event on TimeGroup
						GestureChainedEventsEntity ndhEntity = addHandEntity(ndomHandWrapper, depGestEntity,
								segmentPanel);
						GestureHandShapeEntity ndHshEntity = GestureHandShapeEntity
								.createGestureHandShapeEntity(bean, ndomHndShapeImgs, ndhEntity,
										ndomHandShapeWrapper.getGestureHandShapeField());
						ndomHandShapeWrapper.getGestureHandShapeField().addGestureHandShapeEntity(ndHshEntity);
						depGestEntity.setDependentHandShapeEntity(ndHshEntity);
						ndHshEntity.setRefGestureEntity(depGestEntity);
						depGestEntity.setDependentHandEntity(ndhEntity);
						depGestEntity.setLockedGesturePhonAlignments(true);
						ndhEntity.setLockedGesturePhonAlignments(true);
						ndHshEntity.setLockedGesturePhonAlignments(true);
					}
				}
				if(!ndomFingerTipOrientationImgs.isEmpty())
				{
					if(depOrientationFingerTipEntity != null)
					{
						Time startTimeInfo = depOrientationFingerTipEntity.getStartTimeInfo();
						Time endTimeInfo = depOrientationFingerTipEntity.getEndTimeInfo();
						if(depGestEntity.isLockedGesturePhonAlignments())
						{

							GestureChainedEvent value = depGestEntity.getTextValue();
							GestureChainedEvent prestroke = depGestEntity.getPrestrokeHold();
							GestureChainedEvent poststroke = depGestEntity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity.createSS3EntityOrientation(ndomFingerTipOrientationImgs, startTimeInfo,
								endTimeInfo);
						depOrientationFingerTipEntity.resetEntity(ent);
					}
					else if(depGestEntity != null)
					{
						// dependent handEntity which is value event on TimeGroup creation of on non
						// dominant FingerTipOrientation Entity
						GestureChainedEventsEntity ndhEntity = dependentHandEntity(ndomHandWrapper, depGestEntity, segmentPanel);
						depOrientationFingerTipEntity = GestureOrientationEntity
								.createGestureOrientationEntity(bean, ndomFingerTipOrientationImgs, ndhEntity,
										ndomOrientationFingerTipWrapper.getGestureOrientationField());
						ndomOrientationFingerTipWrapper.getGestureOrientationField()
								.addGestureOrientationEntity(depOrientationFingerTipEntity);
						depGestEntity.setDependentHandEntity(ndhEntity);
						depGestEntity.setDependentOrientationFingerTipEntity(depOrientationFingerTipEntity);
						depOrientationFingerTipEntity.setRefGestureEntity(depGestEntity);
						depGestEntity.setLockedGesturePhonAlignments(true);
						ndhEntity.setLockedGesturePhonAlignments(true);
						depOrientationFingerTipEntity.setLockedGesturePhonAlignments(true);
					}
				}
				if(!ndomPalmOrientationImgs.isEmpty())
				{
					if(depPalmOrientationEntity != null)
					{
						Time startTimeInfo = depPalmOrientationEntity.getStartTimeInfo();
						Time endTimeInfo = depPalmOrientationEntity.getEndTimeInfo();
						if(depGestEntity.isLockedGesturePhonAlignments())
						{

							GestureChainedEvent value = depGestEntity.getTextValue();
							GestureChainedEvent prestroke = depGestEntity.getPrestrokeHold();
							GestureChainedEvent poststroke = depGestEntity.getPoststrokeHold();
							if(prestroke != null)
							{
								startTimeInfo = prestroke.getStartTimeInfo();
							}
							else
							{
								startTimeInfo = value.getStartTimeInfo();
							}
							if(poststroke != null)
							{
								endTimeInfo = poststroke.getEndTimeInfo();
							}
							else
							{
								endTimeInfo = value.getEndTimeInfo();
							}
						}
						SS3Entity ent = GestureOrientationEntity.createSS3EntityOrientation(ndomPalmOrientationImgs, startTimeInfo, endTimeInfo);
						depPalmOrientationEntity.resetEntity(ent);								
					}
					else if(depGestEntity != null)
					{
						// dependent handEntity which is value event on TimeGroup creation of on non
						// dominant Palm Orientation Entity
						GestureChainedEventsEntity ndhEntity = dependentHandEntity(ndomHandWrapper, depGestEntity, segmentPanel);
						depPalmOrientationEntity = GestureOrientationEntity
								.createGestureOrientationEntity(bean, ndomPalmOrientationImgs, ndhEntity,
										ndomPalmOrientationWrapper.getGestureOrientationField());
						ndomPalmOrientationWrapper.getGestureOrientationField()
								.addGestureOrientationEntity(depPalmOrientationEntity);
						depGestEntity.setDependentHandEntity(ndhEntity);
						depGestEntity.setDependentOrientationPalmEntity(depPalmOrientationEntity);
						depPalmOrientationEntity.setRefGestureEntity(depGestEntity);
						depGestEntity.setLockedGesturePhonAlignments(true);
						ndhEntity.setLockedGesturePhonAlignments(true);
						depPalmOrientationEntity.setLockedGesturePhonAlignments(true);
					}
				}
			}
		}
		// Finally the hand entities copy the incomplete flag, number visibility and number; the
		// paired gesture's hand entity takes its incomplete flag from the paired gesture but
		// visibility and number from this one.
		if(entity != null && entity.getDependentHandEntity() != null)
		{
			entity.getDependentHandEntity().setIncompleteGesture(entity.getIncompleteGesture());
			entity.getDependentHandEntity().setShowUniqueNumber(entity.getShowUniqueNumber());
			entity.getDependentHandEntity().setUniqueNumber(entity.getUniqueNumber());
		}
		if(depGestEntity != null && depGestEntity.getDependentHandEntity() != null)
		{
			depGestEntity.getDependentHandEntity().setIncompleteGesture(depGestEntity.getIncompleteGesture());
			depGestEntity.getDependentHandEntity().setShowUniqueNumber(entity.getShowUniqueNumber());
			depGestEntity.getDependentHandEntity().setUniqueNumber(entity.getUniqueNumber());
		}
	}
	/**
	 * Creates a hand entity covering the gesture's full span, from prestroke hold start, or text
	 * value start, to poststroke hold end, or text value end, carrying the value's text. It gets a
	 * unique ID, is added to the given row and refers back to the gesture by ID; both are locked
	 * to gesture/phonology alignment. It does not set the gesture's dependent hand link, which
	 * callers do.
	 */
	private GestureChainedEventsEntity addHandEntity(GestureDomNdomHandFieldWrapper wrp, GestureEventsEntity gestEntity, SignStreamSegmentPanel panel)
	{
		GestureChainedEvent value = gestEntity.getTextValue();
		GestureChainedEvent preStrokeHold = gestEntity.getPrestrokeHold();
		GestureChainedEvent postStrokeHold = gestEntity.getPoststrokeHold();
		gestEntity.setLockedGesturePhonAlignments(true);
		Time startTimeInfo;
		if(preStrokeHold != null)
		{
			startTimeInfo = preStrokeHold.getStartTimeInfo();
		}
		else
		{
			startTimeInfo = value.getStartTimeInfo();
		}
		Time endTimeInfo;
		if(postStrokeHold != null) 
		{
			endTimeInfo = postStrokeHold.getEndTimeInfo();
		}
		else 
		{
			endTimeInfo = value.getEndTimeInfo();
		}

		GestureChainedEventsCollection collection = new GestureChainedEventsCollection();
		GestureEvent gEvent = new GestureEvent(panel);
		gEvent.setStartTimeInfo(startTimeInfo);
		gEvent.setEndTimeInfo(endTimeInfo);
		gEvent.setText(value.getText());
		collection.setTextValueEvent(gEvent);
		GestureChainedEventsEntity handEntity = new GestureChainedEventsEntity(collection, panel, wrp.getField());
		handEntity.setID(Util.getLongUniqueNumber());
		handEntity.setField(wrp.getField());
		handEntity.updateParentEntity();
		wrp.addEventsEntity(handEntity);
		handEntity.setRefEntityId(gestEntity.getID());
		handEntity.setLockedGesturePhonAlignments(true);
		return handEntity;
	}

	/**
	 * The gesture's dependent hand entity; when it has none, one is added on the given hand row and
	 * linked to the gesture.
	 */
	private GestureChainedEventsEntity dependentHandEntity(GestureDomNdomHandFieldWrapper wrp, GestureEventsEntity gestEntity, SignStreamSegmentPanel panel)
	{
		GestureChainedEventsEntity handEntity = gestEntity.getDependentHandEntity();
		if(handEntity == null)
		{
			handEntity = addHandEntity(wrp, gestEntity, panel);
			gestEntity.setDependentHandEntity(handEntity);
		}
		return handEntity;
	}
	
	/**
	 * Fills the primary entry and label fields from a sign bank choice, trimmed, and does nothing
	 * unless both labels are non-null.
	 */
	public void populateMainGestureAndVariantLabels(String mainGestureLabel, String variantLabel)
	{
		if(mainGestureLabel == null || variantLabel == null)
		{
			return;
		}
		this.primaryEntryField.setText(mainGestureLabel.trim());
		this.gestureLbField.setText(variantLabel.trim());
		
	}
	/**
	 * Dispatches on the numeric action command; a non-numeric command would throw in parseInt.
	 * After the switch, unless a failed save returned early, the location tab scrolls back to the
	 * top and the sign bank controls are re-evaluated, and commands with no case reach only that
	 * tail.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		String str = ae.getActionCommand();
		switch(Integer.parseInt(str))
		{
		case ENTER:
		{
			// Two-handed entries need both hands' lists of a kind to be non-empty when their sizes
			// differ: right 2 and left 0 handshapes is rejected, right 2 and left 1 passes, and
			// equal sizes, including both empty, always pass.
			if(hshPanel.isTwoHanded())
			{
				ArrayList<HandShapeImage> rhImages = hshPanel.getSelectedDomHandshapesPane().getHandshapes();
				ArrayList<HandShapeImage> lhImages = hshPanel.getSelectedNdomHandshapesPane().getHandshapes();
				ArrayList<FingerTipImage> rOImages = hshPanel.getSelectedDomHandshapesPane()
						.getFingerTipOrientationsImages();
				ArrayList<FingerTipImage> lOImages = hshPanel.getSelectedNdomHandshapesPane()
						.getFingerTipOrientationsImages();
				ArrayList<PalmImage> rPOImages = hshPanel.getSelectedDomHandshapesPane()
						.getPalmOrientationsImages();
				ArrayList<PalmImage> lPOImages = hshPanel.getSelectedNdomHandshapesPane()
						.getPalmOrientationsImages();
				boolean handSizeNotMatch = (rhImages.size() != lhImages.size());
				boolean ornSizeNotMatch = (rOImages.size() != lOImages.size());
				boolean palmOrnSizeNotMatch = (rPOImages.size() != lPOImages.size());
				if((handSizeNotMatch && (rhImages.isEmpty() || lhImages.isEmpty()))
						|| (ornSizeNotMatch && (rOImages.isEmpty() || lOImages.isEmpty()))
						|| (palmOrnSizeNotMatch && (rPOImages.isEmpty() || lPOImages.isEmpty())))
				{
					SS3Singleton.getErrorMessages()
							.showErrorMessage(ErrorMessages.GESTURE_EMPTY_HANDSHAPES_ORIENTATIONS);
					// break skips the save but still runs the scroll reset and sign bank check
					// below the switch.
					break;
				}

			}
			// A failed save returns at once, leaving the dialog open with the error already shown.
			boolean success = updateChanges();
			if(!success)
			{
				return;
			}
			// On success the view is rebuilt, the application repainted and the dialog hidden.
			view.update();
			view.getSignStreamSegmentPanel().getUtteranceView().getNonmanualFieldsView().getCSFieldDialog().getCSFieldPanel().showAllFieldsCurrentUtterance();
			SS3Singleton.getSignStreamApplication().repaint();
			parent.setVisible(false);
			System.gc();				
			break;
		}
		case CANCEL:
			parent.setVisible(false);
			break;
		}
		locationScrollPane.getVerticalScrollBar().setValue(0);
		checkSignTypeAndUpdateSignBankFunctionality();
	}
	/**
	 * Lexical, number and loan enable the sign bank controls, fingerspelled, gesture and
	 * classifier disable them, and with no flag set the controls keep their current state.
	 */
	public void checkSignTypeAndUpdateSignBankFunctionality()
	{
		if(hshPanel.isLexical() || hshPanel.isNumber() || hshPanel.isLoan())
		{
			enableSignBankFunctionality(true);
		}
		else if(hshPanel.isFingerspelled() || hshPanel.isGesture() || hshPanel.isClassifier())
		{
			enableSignBankFunctionality(false);
		}

	}
	public void enableSignBankFunctionality(boolean enabled)
	{
		// Only the primary entry field and the Add To Sign Bank button are toggled.
		primaryEntryField.setEnabled(enabled);
		addNewSign.setEnabled(enabled);
	}
	/**
	 * Delegates to the Hands tab, which holds the one/two-handed choice.
	 */
	public boolean isOneHandedSelected()
	{
		return hshPanel.isOneHandedSelected();
	}
	public boolean isTwoHandedSelected()
	{
		return hshPanel.isTwoHandedSelected();
	}
	/**
	 * False while dominantHand is still null before the first update() with a selection.
	 */
	public boolean isDominantHandRight()
	{
		return "R".equals(dominantHand);
	}
	/**
	 * The 27001 gesture row is treated as dominant throughout this panel, for locations, handshape
	 * sides and the one-handed sign hand.
	 */
	public boolean isCurrentGestureDominant()
	{
		return (wrapper.getGestureField().getFieldID().equals("27001"));
	}
	public String getDominantHand()
	{
		return dominantHand;
	}
	public JDialog getParentDialog()
	{
		return parent;
	}
	public JButton getEnterButton()
	{
		return enter;
	}
	public GestureEventsEntity getCurrentGestureEntity()
	{
		return currentGestureEntity;
	}
	public SS3GlossWindowSegment getCurrentSS3GestureWindowSegment()
	{
		return currentGestureWindowSegment;
	}
	public GesturePropertyPanel getGesturePropertyPanel()
	{
		return gstPanel;
	}
	public GestureNRelatedView getGestureNRelatedView() {
		return view;
	}
}
