/*
 * Builds and drives the handshape section of a gesture info dialog: handedness radio buttons,
 * start/end and dom/non-dom handshape combos, and a south panel that shows each hand's selected
 * handshape, fingertip and palm orientation images. The constructor and update() load state from
 * the info panel's HandShapeFormBean and from the media toolbar's selected gesture entity.
 * populate() then maps the entity's stored properties onto the controls, and init() lays them out;
 * populate must run first because the layout depends on which radio buttons are selected. Item and
 * action events either rebuild the layout through removeAll() followed by init(), open palette
 * dialogs that report back through updateParentInfoSelectedEntities, or clear the selections. Two
 * form beans are kept: hshFormBean, taken from the info panel, receives results, while bean feeds
 * the south panel and the palette dialogs.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplates;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSPaletteItemGroup;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEntityProperties;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureDblHandshapeDialog;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureDomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureHandshapeDialog;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.SelectedGestureHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.palettes.GesturePaletteDialog;
import edu.bu.signstream.grepresentation.fields.palettes.doublePalettes.GeneralDoublePaletteDialog;
import edu.bu.signstream.grepresentation.fields.palettes.doublePalettes.GestureDoublePaletteDialog;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.GesturePaletteInformationHelper;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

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

/**
 * Registers itself, wrapped in weak listener objects, on its own radio buttons and buttons. It
 * implements GesturePaletteInformationHelper so palette dialogs can query the hand choices and
 * push selections back.
 */
public class GestureHandShapePanel extends JPanel implements ItemListener, ActionListener, GesturePaletteInformationHelper{

	private static final long serialVersionUID = 1L;
	/**
	 * Taken from the info panel. init() packs it and the pop-up dialogs are positioned from it, so
	 * it must be non-null before init runs.
	 */
	private JDialog parentDialog 			= null;
	
	/**
	 * Sign-type choices, put in one group by the constructor so at most one is selected.
	 * Fingerspelled, loan and number change the defaults applied when handedness switches.
	 */
	private final JRadioButton fingerspelled = new JRadioButton("Fingerspelled");
	private final JRadioButton loan 		 = new JRadioButton("Loan sign");
	private final JRadioButton number 		 = new JRadioButton("Number");
	private final JRadioButton	lexical 	 = new JRadioButton("Lexical sign");
	private final JRadioButton classifier 	 = new JRadioButton("Classifier");
	private final JRadioButton gesture 		 = new JRadioButton("Gesture");
	/**
	 * Kept outside the sign-type group; it is read and written only through isNameSign and
	 * setNameSign.
	 */
	private final JCheckBox nameSign		 = new JCheckBox("Name sign");
	
	/**
	 * Handedness choice, grouped in grp1. Their ItemEvents drive itemStateChanged, which switches
	 * the layout between the one-handed and two-handed forms.
	 */
	private JRadioButton oneHanded 			= new JRadioButton("One-handed");
	private JRadioButton twoHanded 			= new JRadioButton("Two-handed");
	/**
	 * The single hand this field codes. populate() selects one of them from the field ID and
	 * disables both, so the user cannot change it here.
	 */
	private JRadioButton dominantHand 		= new JRadioButton("Dominant Hand");	
	private JRadioButton nonDominantHand  	= new JRadioButton("Non-Dominant Hand");	
	/**
	 * Select handshapes opens a palette dialog (command "0") and Clear empties every selected
	 * image list (command "1"); actionPerformed handles both.
	 */
	private JButton selectHandshapes = new JButton("Select handshapes");
	private JButton clearHandshapes = new JButton("Clear");
	
	private GestureInfoPanel gestureInfoPanel=null;	
	/**
	 * populate() fills oneFrameGloss from the entity and disables it. markedForm and
	 * passiveBaseArm are set by handedness switches and by the sign-type hooks.
	 */
	private JCheckBox oneFrameGloss = new JCheckBox("One-Frame Gesture");
	private JCheckBox markedForm    = new JCheckBox("Marked # of Hands");
	private JCheckBox passiveBaseArm= new JCheckBox("Passive base arm");
	
	/**
	 * Same, alternating or different handshapes between the hands. Index 0, index 1 and any other
	 * index map to the three GestureEntityProperties strings, both in populate() and in
	 * getSelectedSameDifferentDomNdomHandshapes.
	 */
	private JComboBox <GestureDomNdomHandshapesType> sameDifDomNdomHandshapes = new JComboBox <GestureDomNdomHandshapesType> (GestureDomNdomHandshapesType.values());
	/**
	 * Start/end choice shared by both hands. It is shown when one-handed, or when the two hands
	 * use the same or alternating handshapes; the Ndom and Dom copies take its place when the
	 * hands differ. Index 0 means same and any other index means different.
	 */
	private JComboBox <GestureStartEndHandshapesType> sameDifStartEndHandshapes = new JComboBox <GestureStartEndHandshapesType> (GestureStartEndHandshapesType.values());
	private JComboBox <GestureStartEndHandshapesType> sameDifStartEndHandshapesNdom = new JComboBox <GestureStartEndHandshapesType> (GestureStartEndHandshapesType.values());
	private JComboBox <GestureStartEndHandshapesType> sameDifStartEndHandshapesDom = new JComboBox <GestureStartEndHandshapesType> (GestureStartEndHandshapesType.values());
	
	/**
	 * Action-command codes. Each button stores its code as a decimal string and the handlers parse
	 * it back. ONE_HND_R and ONE_HND_L have no case in itemStateChanged, so events from the
	 * single-hand radios do nothing there.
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
	
	/**
	 * CLEAR_HANDSHAPES has the same value as ONE_HANDED. They do not clash because only
	 * actionPerformed matches these two, and the handedness radios register item listeners only.
	 */
	private final int SELECT_HANDSHAPES = 0;
	private final int CLEAR_HANDSHAPES = 1;
	
	/**
	 * grp1 keeps one-handed and two-handed exclusive; oneHndGrp does the same for the dominant and
	 * non-dominant hand radios.
	 */
	private ButtonGroup grp1    =   new ButtonGroup();
	private ButtonGroup oneHndGrp=   new ButtonGroup();
	
	/**
	 * hshFormBean is the info panel's bean and receives the saved selections. bean is filled from
	 * it at construction and in update(), and the south panel and palette dialogs read from it.
	 */
	private HandShapeFormBean hshFormBean ;
	private HandShapeFormBean bean ;
	
	/**
	 * Refreshed in update(). populate() reads the toolbar's selected entity directly instead of
	 * this field, and the wrapper's field ID decides which hand radio is selected.
	 */
	private GestureEventsEntity selectedEntity = null;
	private GestureFieldWrapper wrapper = null;
	
	private JPanel southPanel= null;
	
	/**
	 * Replaced by new instances each time selectedImagesPanel() runs, which happens on every
	 * init() and updateSelectedIconsPanel(). They are null only until the first init() builds the
	 * south panel.
	 */
	private SelectedGestureHandshapesPanel ndomHPanel = null;
	private SelectedGestureHandshapesPanel domHPanel = null;
	
	/**
	 * Each of these is attached to its combo through a WeakActionListener. populate() also toggles
	 * the ignore flag of the dom/ndom listener.
	 */
	private SameHandshapesDomNdomComboBoxListener sameDifDomNdomHandshapesComboBoxListener=null;
	private SameHandshapesStartEndComboBoxListener sameDifStartEndHandshapesComboBoxListener=null;
	private SameHandshapesStartEndDomComboBoxListener sameDifStartEndHandshapesDomComboBoxListener = null;
	private SameHandshapesStartEndNdomComboBoxListener sameDifStartEndHandshapesNdomComboBoxListener = null;
	
	/**
	 * Key into the selected template's palette map. The constructor sets it to "1" and it is
	 * passed on to the palette dialogs.
	 */
	private String paletteID;
	
	/**
	 * Order matters here. The dom/ndom combo listener must exist before populate() toggles its
	 * flag, and populate() must set the radio buttons before init() reads them to build the
	 * layout.
	 */
	public GestureHandShapePanel(GestureInfoPanel gestureInfoPanel) {
		this.gestureInfoPanel = gestureInfoPanel;
		this.parentDialog = this.gestureInfoPanel.getParentDialog();
		this.hshFormBean =this.gestureInfoPanel.getGestureHandShapeFormBean();
		this.bean =new HandShapeFormBean();
		// Load the working bean from the info panel's bean: both hands' handshape, fingertip and
		// palm lists, plus the type and the right-hand flag.
		bean.setSelectedDomHandShapeImages(hshFormBean.getSelectedDomHandShapeImages());
		bean.setSelectedNdomHandShapeImages(hshFormBean.getSelectedNdomHandShapeImages());
		bean.setSelectedDomOrientationFingerTipImages(hshFormBean.getSelectedDomOrientationFingerTipImages());
		bean.setSelectedNdomOrientationFingerTipImages(hshFormBean.getSelectedNdomOrientationFingerTipImages());
		bean.setSelectedDomPalmOrientationImages(hshFormBean.getSelectedDomOrientationPalmImages());
		bean.setSelectedNdomPalmOrientationImages(hshFormBean.getSelectedNdomOrientationPalmImages());
		bean.setType(hshFormBean.getType());
		bean.setRightHandSelected(hshFormBean.isRightHandSelected());
		this.wrapper = hshFormBean.getGestFieldWrapper();
		// Requires the media toolbar's selected entity to be a GestureEventsEntity; any other kind
		// fails this cast.
		this.selectedEntity = (GestureEventsEntity) SS3Singleton.getMediaToolBar(null).selectedEntity();
		this.paletteID = "1";
		// Only the four handedness radios get item listeners. The sign-type radios and the two
		// buttons get action listeners below.
		oneHanded	.addItemListener(new WeakItemListener(this,oneHanded));
		twoHanded 	.addItemListener(new WeakItemListener(this,twoHanded));
		dominantHand.addItemListener(new WeakItemListener(this,dominantHand));
		nonDominantHand.addItemListener(new WeakItemListener(this,nonDominantHand));
		
		// Each code is stored as a string so that itemStateChanged and actionPerformed can switch
		// on Integer.parseInt of it.
		dominantHand	.setActionCommand(ONE_HND_R+"");
		nonDominantHand	.setActionCommand(ONE_HND_L+"");
		oneHanded		.setActionCommand(ONE_HANDED+"");
		twoHanded		.setActionCommand(TWO_HANDED+"");		
		fingerspelled	.setActionCommand(FINGERSPELLED+"");
		loan			.setActionCommand(LOAN+"");
		lexical			.setActionCommand(LEXICAL+"");
		classifier		.setActionCommand(CLASSIFIER+"");
		gesture			.setActionCommand(GESTURE+"");
		number			.setActionCommand(NUMBER+"");
		
		// The sign-type commands 5 to 10 match no case in actionPerformed. A click on one of these
		// radios therefore only reaches the closing call that asks the info panel to recheck the
		// sign type.
		fingerspelled	.addActionListener(new WeakActionListener(this,fingerspelled));
		loan			.addActionListener(new WeakActionListener(this,loan));
		number			.addActionListener(new WeakActionListener(this,number));
		lexical			.addActionListener(new WeakActionListener(this,lexical));
		classifier		.addActionListener(new WeakActionListener(this,classifier));
		gesture			.addActionListener(new WeakActionListener(this,gesture));
		
		selectHandshapes		.setActionCommand(SELECT_HANDSHAPES+"");
		clearHandshapes			.setActionCommand(CLEAR_HANDSHAPES+"");
		selectHandshapes		.addActionListener(new WeakActionListener(this,selectHandshapes));
		clearHandshapes			.addActionListener(new WeakActionListener(this,clearHandshapes));
		
		// All four combos first get the centred renderer. Further down, the Dom and Ndom combos
		// have it replaced by renderers that add a hand suffix.
		sameDifDomNdomHandshapes.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapes.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapesNdom.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapesDom .setRenderer(new CenteredTextCellRenderer());
		// All four combos use the existing font family and style at 10 point.
		Font cFont = sameDifDomNdomHandshapes.getFont();
        Font font = new Font(cFont.getName(), cFont.getStyle(), 10);
        sameDifDomNdomHandshapes.setFont(font);
        sameDifStartEndHandshapes.setFont(font);
        sameDifStartEndHandshapesNdom.setFont(font);
        sameDifStartEndHandshapesDom.setFont(font);
        // Width rule: w is the wider of the two per-hand combos, d is 2w+10 wide for full-row
        // items and dd is w+5 wide for half-row items, all at the dom/ndom combo's height. With
        // widths 90 and 100, w=100, d=210 and dd=105, so two dd items side by side match one d
        // item.
        Dimension d1 = sameDifDomNdomHandshapes.getPreferredSize();
        int w0 = sameDifStartEndHandshapesDom.getPreferredSize().width;
        int w1 = sameDifStartEndHandshapesNdom.getPreferredSize().width;
        int w = (w0 > w1)?w0:w1;
        Dimension d = new Dimension(2*w+10, d1.height);
        Dimension dd = new Dimension(w+5, d1.height);
        sameDifDomNdomHandshapes.setPreferredSize(d);
        sameDifDomNdomHandshapes.setMaximumSize(d);
		// Created after the size setup and before populate(), which calls setIgnoreFlag on it.
		sameDifDomNdomHandshapesComboBoxListener = new SameHandshapesDomNdomComboBoxListener(this);
		sameDifDomNdomHandshapes.addActionListener(new WeakActionListener(sameDifDomNdomHandshapesComboBoxListener,sameDifDomNdomHandshapes));
		
		sameDifStartEndHandshapes.setPreferredSize(d);
		sameDifStartEndHandshapes.setMinimumSize(d);
		sameDifStartEndHandshapesComboBoxListener = new SameHandshapesStartEndComboBoxListener(this);
		sameDifStartEndHandshapes.addActionListener(new WeakActionListener(sameDifStartEndHandshapesComboBoxListener,sameDifStartEndHandshapes));
		
		// Appends " (dom)" to the value's toString text, so an entry shown as X reads X (dom). The
		// centred renderer set above is no longer used for this combo.
		sameDifStartEndHandshapesDom.setRenderer(new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList<?> list,
		            Object value,
		            int index,
		            boolean isSelected,
		            boolean cellHasFocus) {
		              JLabel comp = (JLabel) super.getListCellRendererComponent(list, value,
		                  index, isSelected, cellHasFocus);
		              		comp.setText((value).toString() + " (dom)");
		              return comp;
		            }
		});
		// Half-row width, so this combo and the Ndom one fit side by side under the full-row
		// dom/ndom combo in init().
		sameDifStartEndHandshapesDom.setMinimumSize(dd);
		sameDifStartEndHandshapesDom.setSize(dd);
		sameDifStartEndHandshapesDom.setPreferredSize(dd);
		sameDifStartEndHandshapesDomComboBoxListener = new SameHandshapesStartEndDomComboBoxListener(this);
		sameDifStartEndHandshapesDom.addActionListener(new WeakActionListener(sameDifStartEndHandshapesDomComboBoxListener,sameDifStartEndHandshapesDom));
		
		sameDifStartEndHandshapesNdom.setRenderer(new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList<?> list,
		            Object value,
		            int index,
		            boolean isSelected,
		            boolean cellHasFocus) {
		              JLabel comp = (JLabel) super.getListCellRendererComponent(list, value,
		                  index, isSelected, cellHasFocus);
		              		comp.setText((value).toString() + " (ndom)");
		              return comp;
		            }
		});
		sameDifStartEndHandshapesNdom.setMinimumSize(dd);
		sameDifStartEndHandshapesNdom.setSize(dd);
		sameDifStartEndHandshapesNdom.setPreferredSize(dd);
		sameDifStartEndHandshapesNdomComboBoxListener = new SameHandshapesStartEndNdomComboBoxListener(this);
		sameDifStartEndHandshapesNdom.addActionListener(new WeakActionListener(sameDifStartEndHandshapesNdomComboBoxListener,sameDifStartEndHandshapesNdom));
		
		// The single-hand radios also use the half-row width and centred text so they line up with
		// the per-hand combos.
		dominantHand.setMinimumSize(dd);
		dominantHand.setSize(dd);
		dominantHand.setPreferredSize(dd);
		dominantHand.setHorizontalAlignment(SwingConstants.CENTER);
		nonDominantHand.setMinimumSize(dd);
		nonDominantHand.setSize(dd);
		nonDominantHand.setPreferredSize(dd);
		nonDominantHand.setHorizontalAlignment(SwingConstants.CENTER);
		grp1.add(oneHanded);
		grp1.add(twoHanded);
		oneHndGrp.add(nonDominantHand);
		oneHndGrp.add(dominantHand);
		//add to a single group so that only one radio button is selected
		ButtonGroup classifierGroup = new ButtonGroup();
		classifierGroup.add(fingerspelled);
		classifierGroup.add(loan);
		classifierGroup.add(number);
		classifierGroup.add(lexical);
		classifierGroup.add(classifier);
		classifierGroup.add(gesture);
		
		// Fixed preferred size for this panel; init() still ends by packing the parent dialog.
		this.setPreferredSize(new Dimension(500,340));
		
		populate();
		init();
	}
	
	
	/**
	 * Reloads from the info panel's current bean and selected entity, then rebuilds. populate()
	 * resets the controls from the entity, then removeAll() and init() lay everything out again
	 * and recreate both image panels from bean.
	 */
	public void update(){
		this.hshFormBean = this.gestureInfoPanel.getGestureHandShapeFormBean();
		
		bean.setSelectedDomHandShapeImages(hshFormBean.getSelectedDomHandShapeImages());
		bean.setSelectedNdomHandShapeImages(hshFormBean.getSelectedNdomHandShapeImages());
		bean.setSelectedDomOrientationFingerTipImages(hshFormBean.getSelectedDomOrientationFingerTipImages());
		bean.setSelectedNdomOrientationFingerTipImages(hshFormBean.getSelectedNdomOrientationFingerTipImages());
		bean.setSelectedDomPalmOrientationImages(hshFormBean.getSelectedDomOrientationPalmImages());
		bean.setSelectedNdomPalmOrientationImages(hshFormBean.getSelectedNdomOrientationPalmImages());
		bean.setType(hshFormBean.getType());
		bean.setRightHandSelected(hshFormBean.isRightHandSelected());
		this.wrapper = hshFormBean.getGestFieldWrapper();
		this.selectedEntity = (GestureEventsEntity) SS3Singleton.getMediaToolBar(null).selectedEntity();
		
		// The panels are given new ArrayList objects built from the info bean's lists, not those
		// lists themselves.
		ArrayList<HandShapeImage>rhImages  =new ArrayList<HandShapeImage>(hshFormBean.getSelectedDomHandShapeImages());
		ArrayList<HandShapeImage>lhImages  =new ArrayList<HandShapeImage>(hshFormBean.getSelectedNdomHandShapeImages());
		ArrayList<FingerTipImage>rOImages  =new ArrayList<FingerTipImage>(hshFormBean.getSelectedDomOrientationFingerTipImages());
		ArrayList<FingerTipImage>lOImages  =new ArrayList<FingerTipImage>(hshFormBean.getSelectedNdomOrientationFingerTipImages());
		ArrayList<PalmImage>rPOImages  =new ArrayList<PalmImage>(hshFormBean.getSelectedDomOrientationPalmImages());
		ArrayList<PalmImage>lPOImages  =new ArrayList<PalmImage>(hshFormBean.getSelectedNdomOrientationPalmImages());
				
		ndomHPanel.setHandshapes(lhImages);
		ndomHPanel.setFingerTipOrientationsImages(lOImages);
		ndomHPanel.setPalmOrientationsImages(lPOImages);
		ndomHPanel.repaint();
		ndomHPanel.revalidate();
		
		domHPanel.setHandshapes(rhImages);
		domHPanel.setFingerTipOrientationsImages(rOImages);
		domHPanel.setPalmOrientationsImages(rPOImages);
		domHPanel.repaint();
		domHPanel.revalidate();
		
		populate(); // Populate buttons and checkboxes
		this.removeAll(); // Remove center panel and southPanel, alter layout and add again
		init();	
		this.repaint();
		this.revalidate();
	}
	
	/**
	 * Callback from the palette dialogs with all six selections. It shows them in both image
	 * panels and stores them in the info panel's bean; the working bean is not written here.
	 */
	@Override
	public void updateParentInfoSelectedEntities(
			ArrayList<HandShapeImage> domHandshapes,
			ArrayList<HandShapeImage> ndomHandshapes,
			ArrayList<FingerTipImage>domOrientations,
			ArrayList<FingerTipImage>ndomOrientations,
			ArrayList<PalmImage>domPalmOrientations,
			ArrayList<PalmImage>ndomPalmOrientations){

		domHPanel.setHandshapesAndOrientations(domHandshapes,domOrientations,domPalmOrientations);
		domHPanel.repaint();
		domHPanel.revalidate();
		
		ndomHPanel.setHandshapesAndOrientations(ndomHandshapes,ndomOrientations,ndomPalmOrientations);
		ndomHPanel.repaint();
		ndomHPanel.revalidate();

		hshFormBean.setSelectedDomHandShapeImages(domHandshapes);
		hshFormBean.setSelectedNdomHandShapeImages(ndomHandshapes);
		hshFormBean.setSelectedDomOrientationFingerTipImages(domOrientations);
		hshFormBean.setSelectedNdomOrientationFingerTipImages(ndomOrientations);
		hshFormBean.setSelectedDomPalmOrientationImages(domPalmOrientations);
		hshFormBean.setSelectedNdomPalmOrientationImages(ndomPalmOrientations);
	}
	
	/**
	 * Cleans both image panels first. The removals that follow pass this panel and the combo
	 * listener objects themselves.
	 */
	public void clean(){
		domHPanel.clean();
		ndomHPanel.clean();
		
		oneHanded.removeItemListener(this);
		twoHanded.removeItemListener(this);
		dominantHand.removeItemListener(this);
		nonDominantHand.removeItemListener(this);
		
		sameDifDomNdomHandshapes.removeActionListener(this.sameDifDomNdomHandshapesComboBoxListener);
	}
	
	/**
	 * Returns null when the combo has no selection, instead of calling toString on it.
	 */
	public String getSelectedSameDifDomNdomHandshapesStr(){
		Object selectedItem = sameDifDomNdomHandshapes.getSelectedItem();
		return selectedItem == null ? null : selectedItem.toString();
	}	
	public GestureDomNdomHandshapesType getSelectedSameDifDomNdomHandshapes(){
		return (GestureDomNdomHandshapesType) sameDifDomNdomHandshapes.getSelectedItem();
	}
	public void setSelectedSameDifDomNdomHandshapes(GestureDomNdomHandshapesType type){
		sameDifDomNdomHandshapes.setSelectedItem(type);
	}
	public void setSelectedSameDifDomNdomHandshapesVisible(boolean visible){
		sameDifDomNdomHandshapes.setVisible(visible);
	}
	
	/**
	 * Interface accessor for palette dialogs. The cast holds because the combo is built from
	 * GestureStartEndHandshapesType.values().
	 */
	@Override
	public GestureStartEndHandshapesType getSelectedSameDifStartEndHandshapes(){
		return (GestureStartEndHandshapesType) sameDifStartEndHandshapes.getSelectedItem();
	}
	public void setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType type){
		sameDifStartEndHandshapes.setSelectedItem(type);
	}
	public void setSelectedSameDifStartEndHandshapesVisible(boolean visible){
		sameDifStartEndHandshapes.setVisible(visible);
	}
	
	@Override
	public GestureStartEndHandshapesType getSelectedSameDifStartEndHandshapesNdom(){
		return (GestureStartEndHandshapesType) sameDifStartEndHandshapesNdom.getSelectedItem();
	}
	public void setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType type){
		sameDifStartEndHandshapesNdom.setSelectedItem(type);
	}
	public void setSelectedSameDifStartEndHandshapesNdomVisible(boolean visible){
		sameDifStartEndHandshapesNdom.setVisible(visible);
	}
	
	@Override
	public GestureStartEndHandshapesType getSelectedSameDifStartEndHandshapesDom(){
		return (GestureStartEndHandshapesType) sameDifStartEndHandshapesDom.getSelectedItem();
	}
	public void setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType type){
		sameDifStartEndHandshapesDom.setSelectedItem(type);
	}
	public void setSelectedSameDifStartEndHandshapesDomVisible(boolean visible){
		sameDifStartEndHandshapesDom.setVisible(visible);
	}
	
	public GestureEventsEntity getSelectedEntity(){
		return this.selectedEntity;
	}
	
	public void setOneFrameGloss(boolean bool){
		oneFrameGloss.setSelected(bool);
	}
	@Override
	public boolean isOneFrameEntity(){
		return oneFrameGloss.isSelected();
	}
	public void setMarkedNumberOfHands(boolean selected){
		markedForm.setSelected(selected);
	}
	public boolean isMarkedNumberOfHands(){
		return markedForm.isSelected();
	}
	public void setPassiveBaseArmEnabled(boolean bool){
		this.passiveBaseArm.setEnabled(bool);
	}
	public void setPassiveBaseArmSelected(boolean bool){
		this.passiveBaseArm.setSelected(bool);
	}
	public boolean isPassiveBaseArm(){
		return this.passiveBaseArm.isSelected();
	}
	public boolean isTwoHanded(){
		return twoHanded.isSelected();
	}
	/**
	 * Acts only when neither image panel holds a handshape. Selecting the radio fires
	 * itemStateChanged, and with both lists empty that goes straight to the one-handed layout
	 * without the confirmation dialog.
	 */
	public void selectOneHanded(){
		if ( (domHPanel.getHandshapes().size() == 0) && (ndomHPanel.getHandshapes().size() == 0 )){
			this.oneHanded.setSelected(true);
		}
	}
	/**
	 * Uses the same guard. Selecting the radio runs the TWO_HANDED branch of itemStateChanged,
	 * which resets the combos and rebuilds the layout.
	 */
	public void selectTwoHanded(){
		if ( (domHPanel.getHandshapes().size() == 0) && (ndomHPanel.getHandshapes().size() == 0 )){
			this.twoHanded.setSelected(true);
		}
	}
	
	public HandShapeFormBean getHandShapeFormBean(){
		return this.hshFormBean;
	}
	
	public SelectedGestureHandshapesPanel getSelectedNdomHandshapesPane(){
		return this.ndomHPanel;
	}
	public SelectedGestureHandshapesPanel getSelectedDomHandshapesPane(){
		return this.domHPanel;
	}
	/**
	 * Builds the south panel and, as a side effect, replaces domHPanel and ndomHPanel with new
	 * panels filled from bean's lists. Row 0 holds the dominant label with the Clear button to its
	 * right. The dominant image panel, the non-dominant label and the non-dominant image panel
	 * follow in relative rows, each spanning three columns.
	 */
	private JPanel selectedImagesPanel(){
		SS3CodingScheme scheme = hshFormBean.getSS3CodingScheme();
		JLabel domLbl = new JLabel("Dominant Hand");
		JLabel ndomLbl =new JLabel("Non-Dominant Hand");
		ArrayList<HandShapeImage>domhList = bean.getSelectedDomHandShapeImages();
		ArrayList<FingerTipImage>domOList = bean.getSelectedDomOrientationFingerTipImages();
		ArrayList<PalmImage>domPOList = bean.getSelectedDomOrientationPalmImages();
		domHPanel = new SelectedGestureHandshapesPanel(domhList,domOList,domPOList,scheme,this);
		// Fixes the height at 60 and keeps the panel's own preferred width; the ipady of 49 set
		// below makes the grid cell taller still.
		domHPanel.setPreferredSize( new Dimension( (int) domHPanel.getPreferredSize().getWidth(), 60 ) );
		domHPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		ArrayList<HandShapeImage>ndomhList = bean.getSelectedNdomHandShapeImages();
		ArrayList<FingerTipImage>ndomOList = bean.getSelectedNdomOrientationFingerTipImages();
		ArrayList<PalmImage>ndomPOList = bean.getSelectedNdomOrientationPalmImages();
		ndomHPanel = new SelectedGestureHandshapesPanel(ndomhList,ndomOList,ndomPOList,scheme,this);
		ndomHPanel.setPreferredSize( new Dimension( (int) ndomHPanel.getPreferredSize().getWidth(), 60 ) );
		ndomHPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		//create panel and set layout
		JPanel panel = new JPanel();
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c  = new GridBagConstraints();
		panel.setLayout(gridBag);
		
		c.gridx  	=0;
		c.gridy		=0;
		c.gridwidth =1;
		c.gridheight=1;
		c.fill 		=GridBagConstraints.HORIZONTAL;
		c.ipady 	= 0;
		c.weightx 	= 0.5;
		gridBag.setConstraints(domLbl	,c);
		panel.add(domLbl,c);
		// Clear button to the right of the dominant hand label
		c.gridx=1;
		ButtonPanel buttonPanel = new ButtonPanel();
		// Two blank labels pad the button panel ahead of Clear.
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(clearHandshapes);
		c.fill 		=GridBagConstraints.NONE;
		c.anchor 	=GridBagConstraints.NORTHEAST;
		panel.add(buttonPanel,c);
		// The anchor goes back to CENTER so the components added after this are not pinned to the
		// corner.
		c.anchor 	=GridBagConstraints.CENTER;
		
		c.fill 		=GridBagConstraints.HORIZONTAL;
		c.gridx  	=0;
		// RELATIVE puts each following component in the row after the last one added. ipadx 300
		// widens the image panel's cell beyond its preferred width.
		c.gridy		=GridBagConstraints.RELATIVE;
		c.gridwidth =1;
		c.gridheight=2;
		c.ipady 	= 49;
		c.ipadx		= 300;
		c.weightx 	= 0;
		c.gridwidth =3;
		gridBag.setConstraints(domHPanel,c);
		panel.add(domHPanel);
		
		c.gridx  	=0;
		c.gridy		=GridBagConstraints.RELATIVE;
		c.gridwidth =1;
		c.gridheight=1;
		c.ipady 	= 0;
		// weighty 1 lets this label row take spare vertical space; its ipady ends at 10.
		c.weighty 	= 1;
		c.ipady 	= 10;
		c.weightx	= 0;
		c.gridwidth =3;
		gridBag.setConstraints(ndomLbl,c);
		panel.add(ndomLbl);
		
		c.gridx  	=0;
		c.gridy		=GridBagConstraints.RELATIVE;
		c.gridwidth =1;
		c.gridheight=2;
		c.ipady 	= 49;
		c.ipadx 	= 300;
		c.weightx 	= 0;
		c.gridwidth =3;
		gridBag.setConstraints(ndomHPanel,c);
		panel.add(ndomHPanel);
		
		// Add titled border to panel
		panel.setBorder(BorderFactory.createTitledBorder("Selected Handshapes"));
		return panel;
	}
	/**
	 * Copies only the handshape lists from the image panels into bean before returning it; bean's
	 * orientation lists stay as they were.
	 */
	public HandShapeFormBean getHandShapeBean()
	{
		
		ArrayList<HandShapeImage>rhList =domHPanel.getHandshapes();
		ArrayList<HandShapeImage>lhList =ndomHPanel.getHandshapes();
		bean.setSelectedDomHandShapeImages(rhList);
		bean.setSelectedNdomHandShapeImages(lhList);
		return bean;
	}
	/**
	 * Maps the toolbar's selected gesture entity onto the controls. The dom/ndom combo listener's
	 * ignore flag is set for the whole method and cleared at the end, so every selection made here
	 * happens while it is set. Example: a two-handed entity with classification
	 * SAME_HANDSHAPES_DOM_NDOM and start/end DIFFERENT_START_END_HANDSHAPE gives dom/ndom index 0
	 * and start/end index 1.
	 */
	private void populate(){
		sameDifDomNdomHandshapesComboBoxListener.setIgnoreFlag(true);
		// Needs wrapper and its field, which the constructor and update() set before calling this.
		String fieldID = wrapper.getField().getFieldID();
		
		EventsEntity ent = SS3Singleton.getMediaToolBar(null).selectedEntity();
		GestureEventsEntity entity = (GestureEventsEntity) ent;
		GestureEntityProperties p = entity.getGestureEntityProperties();
		String startEndHandshape = p.getStartEndHandshape();
		String startEndHandshapeNdom = p.getStartEndHandshapeNdomHand();
		String startEndHandshapeDom = p.getStartEndHandshapeDomHand();
		
		twoHanded.setEnabled(true);
		
		// Field ID "27001" selects the dominant-hand radio and any other ID selects the
		// non-dominant one. Both are then disabled, so the field fixes the hand.
		if (fieldID.equals("27001")){
			dominantHand.setSelected(true);
		} else {
			nonDominantHand.setSelected(true);
		}
		dominantHand.setEnabled(false);
		nonDominantHand.setEnabled(false);
		
		// The one-frame state is shown but cannot be changed here.
		oneFrameGloss.setSelected(p.isOneFrameGesture());
		oneFrameGloss.setEnabled(false);
		
		String twoHandedHandshapesClassification = p.getTwoHandedHandshapesClassification();		
		if(p.isTwoHanded()){
			twoHanded.setSelected(true);
			// A blank or missing classification sets both combos to index 0; the per-hand combos
			// keep their current values.
			if (twoHandedHandshapesClassification == null || twoHandedHandshapesClassification.trim().length() == 0)
			{
				sameDifDomNdomHandshapes.setSelectedIndex(0);
				sameDifStartEndHandshapes.setSelectedIndex(0);
			}else if (twoHandedHandshapesClassification.equalsIgnoreCase(GestureEntityProperties.SAME_HANDSHAPES_DOM_NDOM)){
				sameDifDomNdomHandshapes.setSelectedIndex(0);
				
				// equalsIgnoreCase is called on the stored string, so startEndHandshape must be
				// non-null on this branch and on the alternating and one-handed branches.
				if(startEndHandshape.equalsIgnoreCase(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE)){
					sameDifStartEndHandshapes.setSelectedIndex(1);
				}else{
					sameDifStartEndHandshapes.setSelectedIndex(0);
				}
			}else if (twoHandedHandshapesClassification.equalsIgnoreCase(GestureEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM)){
				sameDifDomNdomHandshapes.setSelectedIndex(1);
				
				if(startEndHandshape.equalsIgnoreCase(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE)){
					sameDifStartEndHandshapes.setSelectedIndex(1);
				}else{
					sameDifStartEndHandshapes.setSelectedIndex(0);
				}
			}else if (twoHandedHandshapesClassification.equalsIgnoreCase(GestureEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM)){
				// For different handshapes, each hand's own start/end string drives its own combo,
				// and the shared start/end combo is left unchanged.
				sameDifDomNdomHandshapes.setSelectedIndex(2);
				
				if(startEndHandshapeDom.equalsIgnoreCase(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE)){
					sameDifStartEndHandshapesDom.setSelectedIndex(1);
				}else{
					sameDifStartEndHandshapesDom.setSelectedIndex(0);
				}
				if(startEndHandshapeNdom.equalsIgnoreCase(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE)){
					sameDifStartEndHandshapesNdom.setSelectedIndex(1);
				}else{
					sameDifStartEndHandshapesNdom.setSelectedIndex(0);
				}
			}
		}else {
			// In one-handed mode only the shared start/end combo is set, from the same stored
			// string.
			oneHanded.setSelected(true);			
			if (startEndHandshape.equalsIgnoreCase(GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE)){
				sameDifStartEndHandshapes.setSelectedIndex(1);
			}else{
				sameDifStartEndHandshapes.setSelectedIndex(0);
			}
		}
		markedForm.setSelected(p.isMarkedNumberOfHands());
		passiveBaseArm.setSelected(p.isPassiveBaseArm());
		sameDifDomNdomHandshapesComboBoxListener.setIgnoreFlag(false);
	}
	
	/**
	 * Lays out the controls and the south panel inside this panel, which should be empty;
	 * removeAll() comes first in every rebuild. Row 1 holds one-handed and the two hand radios.
	 * Row 2 holds two-handed and whichever combo the current radio and dom/ndom index call for.
	 * One-frame and Select handshapes follow. It ends by packing parentDialog, so the dialog
	 * resizes to fit the new layout.
	 */
	public void init() {		
		
		GridBagLayout gbl = new GridBagLayout();
		
		//create main panel
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(gbl); 
		GridBagConstraints gbc = new GridBagConstraints ();
		gbc.gridx =0;
		gbc.gridy =0;
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = .5;
		gbc.weightx = .5;
		
		gbc.gridwidth = 4;
		
		//first row: one-handed and the hand
		gbc.gridx = 0;
		// gridy starts at 0 and is incremented before the first add, so the first row used is 1
		// and row 0 stays empty.
		gbc.gridy++;
		gbc.gridwidth =1;
		centerPanel.add(oneHanded,gbc);
		gbc.gridx++;
		centerPanel.add(dominantHand, gbc);
		gbc.gridx++;
		centerPanel.add(nonDominantHand, gbc);	
		
		//second row: two-handed
		gbc.gridx=0;
		gbc.gridy++;
		gbc.gridwidth =1;
		centerPanel.add(twoHanded,gbc);
		gbc.gridx++;
		gbc.gridwidth =2;
		
		// Only the combos added here appear. A combo left out of this layout is not shown,
		// whatever its visibility flag says.
		if (oneHanded.isSelected()){
			centerPanel.add(sameDifStartEndHandshapes,gbc); 
			sameDifStartEndHandshapes.setVisible(true);
		} else if (twoHanded.isSelected()){
			centerPanel.add(sameDifDomNdomHandshapes,gbc); 	
			sameDifDomNdomHandshapes.setVisible(true);
			gbc.gridy++;
			// Indexes 0 and 1 (same or alternating) use the shared start/end combo in the next
			// row. Any other index, including -1 for no selection, gets two half-width combos,
			// Ndom first and then Dom.
			if (sameDifDomNdomHandshapes.getSelectedIndex() == 0 || sameDifDomNdomHandshapes.getSelectedIndex() == 1){
				centerPanel.add(sameDifStartEndHandshapes,gbc);
				sameDifStartEndHandshapes.setVisible(true);
			} else {
				gbc.gridwidth=1;
				centerPanel.add(sameDifStartEndHandshapesNdom,gbc);	
				sameDifStartEndHandshapesNdom.setVisible(true);
				gbc.gridx++;
				centerPanel.add(sameDifStartEndHandshapesDom,gbc);	
				sameDifStartEndHandshapesDom.setVisible(true);
			}	
		}
		
		//next row: one frame gesture
		gbc.gridx=0;
		// gridx is reset and then incremented, so One-Frame Gesture sits in column 1 of its row.
		gbc.gridy++;
		gbc.gridwidth=1;
		gbc.gridx++;
		centerPanel.add(oneFrameGloss,gbc);
		
		gbc.gridx=0;
		gbc.gridy++;	
		// Select handshapes goes in column 2 of the next row and stretches horizontally.
		gbc.gridx+=2;
		gbc.fill =  GridBagConstraints.HORIZONTAL;

		centerPanel.add(selectHandshapes,gbc);
		// BorderLayout is set again on each call. The centre takes the controls and the south
		// takes the image panel.
		this.setLayout(new BorderLayout());
		
		centerPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
		
		add(centerPanel,BorderLayout.CENTER);
		
		southPanel = selectedImagesPanel();
		add(southPanel,BorderLayout.SOUTH);	
		
		this.invalidate();
		this.revalidate();
		this.repaint();
		parentDialog.pack();
	}
	
	/**
	 * Rebuilds only the south panel, which also replaces both image panels with new ones filled
	 * from bean. Unlike init(), it does not pack the dialog.
	 */
	public void updateSelectedIconsPanel(){
		remove(southPanel);
		southPanel = selectedImagesPanel();
		add(southPanel,BorderLayout.SOUTH);	
		
		this.invalidate();
		this.revalidate();
		this.repaint();
	}
	/**
	 * The confirmation dialog and its buttons are built by removeHandshapes() the first time it is
	 * needed and reused after that.
	 */
	private JDialog     proceedRemoveDialog	=null;
	private JButton 	proceedRemoveBtn	=null;
	private JButton		cancelBtn			=null;

	/**
	 * Asks for confirmation before handshapes are discarded when switching to one-handed with both
	 * hands filled. The dialog is modal, so setVisible(true) at the end blocks until it closes.
	 * Cancel and the close box select two-handed again, which runs the TWO_HANDED branch of
	 * itemStateChanged. Proceed keeps one-handed and empties the hand this field does not code.
	 */
	private void removeHandshapes(){
		if (proceedRemoveDialog == null){
			proceedRemoveDialog = new JDialog(parentDialog,"Handshapes ",true);
			cancelBtn	 = new JButton("Cancel");
			cancelBtn.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Selecting two-handed again fires itemStateChanged, which restores the
					// two-handed layout before the dialog closes.
					twoHanded.setSelected(true);
					passiveBaseArm.setEnabled(true);
					proceedRemoveDialog.dispose();
				}});
			
			proceedRemoveBtn	 = new JButton("Proceed");
			proceedRemoveBtn.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent arg0) {
					if (oneHanded.isSelected()){ // do the same you did when you clicked "One-handed"
						selectOnehandedSign();
					}
					
					// for "Finger-spelled", "Loan" and "Number" uncheck "Marked form" and reset "Start-End" to same
					if (isFingerspelled() || isNumber() || isLoan()){
						sameDifStartEndHandshapes.setVisible(false);
						setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);

						sameDifStartEndHandshapesNdom.setVisible(false);
						setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);

						sameDifStartEndHandshapesDom.setVisible(false);
						setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType.SAME);
					
						markedForm.setSelected(false);
					}
					
					// The dom/ndom combo returns to its first entry whatever the sign type.
					sameDifDomNdomHandshapes.setSelectedIndex(0);
					
					passiveBaseArm.setSelected(false);
					passiveBaseArm.setEnabled(false);
					
					// The field ID comes from the info panel's current gesture entity. "27001"
					// keeps the dominant hand and clears the non-dominant one in both the image
					// panel and the info bean; any other ID clears the dominant side. bean is not
					// changed here.
					if(domHPanel != null && ndomHPanel != null){
						String fieldID = gestureInfoPanel.getCurrentGestureEntity().getField().getFieldID();
						if (fieldID.equals("27001")){
							ndomHPanel.setHandshapes(new ArrayList<HandShapeImage>());
							ndomHPanel.setFingerTipOrientationsImages(new ArrayList<FingerTipImage>());
							ndomHPanel.setPalmOrientationsImages(new ArrayList<PalmImage>());
							ndomHPanel.repaint();
							ndomHPanel.revalidate();
							hshFormBean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>());
							hshFormBean.setSelectedNdomOrientationFingerTipImages(new ArrayList<FingerTipImage>());
							hshFormBean.setSelectedNdomPalmOrientationImages(new ArrayList<PalmImage>());
						}
						else{
							domHPanel.setHandshapes(new ArrayList<HandShapeImage>());
							domHPanel.setFingerTipOrientationsImages(new ArrayList<FingerTipImage>());
							domHPanel.setPalmOrientationsImages(new ArrayList<PalmImage>());
							domHPanel.repaint();
							domHPanel.revalidate();
							hshFormBean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>());
							hshFormBean.setSelectedDomOrientationFingerTipImages(new ArrayList<FingerTipImage>());
							hshFormBean.setSelectedDomPalmOrientationImages(new ArrayList<PalmImage>());
						}
					}
					proceedRemoveDialog.dispose();
				}});
			
			// Closing the window also selects two-handed again, so the handshapes are kept.
			proceedRemoveDialog.addWindowListener(new WindowAdapter() {
				@Override
		        public void windowClosing(WindowEvent we) {
		        	twoHanded.setSelected(true);
		        }});
			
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

			c.gridy=0; c.gridx = 0; c.gridwidth = 3; warningPanel.add(l1, c);
			c.gridy=1; c.gridx = 0; c.gridwidth = 3; warningPanel.add(l2, c);
			c.gridy=2; c.gridx = 0; c.gridwidth = 3; warningPanel.add(l3, c);
			c.gridy=3; c.gridx = 0; c.gridwidth = 3; warningPanel.add(l4, c);
			c.gridy=4; c.gridx = 0; c.gridwidth = 3; warningPanel.add(l5, c);

			ButtonPanel buttonPanel = new ButtonPanel();
			buttonPanel.add(cancelBtn);
			buttonPanel.add(proceedRemoveBtn);
			
			c.gridy=5; c.gridx = 2; c.gridwidth = 1; c.anchor = GridBagConstraints.EAST; warningPanel.add(buttonPanel, c);
			c.anchor = GridBagConstraints.WEST;
			c.gridy=6; c.gridx = 0; c.gridwidth = 3; warningPanel.add(new JLabel(""), c);

			warningPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			JPanel panel = new JPanel(new BorderLayout(20, 20));
			panel.add(warningPanel, BorderLayout.CENTER);


			Container contentPane = proceedRemoveDialog.getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(panel, BorderLayout.CENTER);

			proceedRemoveDialog.pack();
		}
		
		// Centres the dialog over its parent. With the parent at (100, 50) sized 600x400 and the
		// dialog 300x150, dx=150 and dy=125, which places it at (250, 175).
		Point p = parentDialog.getLocation();
		int dx = (parentDialog.getWidth()-proceedRemoveDialog.getWidth())/2;
		int dy = (parentDialog.getHeight()-proceedRemoveDialog.getHeight())/2;
		int x = p.x+dx;
		int y = p.y+dy;
		proceedRemoveDialog.setLocation(x,y);
		proceedRemoveDialog.setVisible(true);
		
	}
	/**
	 * Called on both selection and deselection, so each case checks its radio's current state. A
	 * switch from one-handed to two-handed delivers a deselect for one radio and a select for the
	 * other, and only the select does any work. The constructor registers this listener only on
	 * the four handedness radios, so the cast to JRadioButton holds.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		JRadioButton radio = (JRadioButton)event.getSource();
		String actionCommand =radio.getActionCommand();
		switch(Integer.parseInt(actionCommand)){
		case ONE_HANDED:			
			selectHandshapes.requestFocus();
			selectHandshapes.requestFocus(true);
			selectHandshapes.requestFocusInWindow();
			// The panels are null only before the first init() finishes, for example when
			// populate() in the constructor selects one-handed. That case goes straight to the
			// one-handed layout and resets the combos for fingerspelled, number or loan signs.
			if (domHPanel == null || ndomHPanel == null){
				if(oneHanded.isSelected()){
					selectOnehandedSign();
					if (isFingerspelled() || isNumber() || isLoan()){
						sameDifDomNdomHandshapes.setVisible(false);
						setSelectedSameDifDomNdomHandshapes(GestureDomNdomHandshapesType.SAME);

						sameDifStartEndHandshapes.setVisible(false);
						setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);

						sameDifStartEndHandshapesNdom.setVisible(false);
						setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);

						sameDifStartEndHandshapesDom.setVisible(false);
						setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType.SAME);
					}	
					markedForm.setSelected(false);
		       	}
			}else{
				if (oneHanded.isSelected()){
					ArrayList<HandShapeImage>rhList = domHPanel.getHandshapes();
					ArrayList<HandShapeImage>lhList = ndomHPanel.getHandshapes();
					if (!rhList.isEmpty() && !lhList.isEmpty()){ // both hands have handshapes: ask before discarding
						removeHandshapes();
					} else {
						// At most one hand holds handshapes, so the switch happens without asking
						// and nothing is cleared.
						selectOnehandedSign();
					}
				}
			}
			break;
		case TWO_HANDED:
			if(twoHanded.isSelected()){
				selectHandshapes.setEnabled(true);
				// Fingerspelled, number and loan keep only the dom/ndom combo visible, with every
				// combo reset to SAME; the other sign types show all four combos and reset them.
				if (isFingerspelled() || isNumber() || isLoan()){
					sameDifDomNdomHandshapes.setVisible(true);
					setSelectedSameDifDomNdomHandshapes(GestureDomNdomHandshapesType.SAME);					
					
					sameDifStartEndHandshapes.setVisible(false);
					setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);					

					sameDifStartEndHandshapesNdom.setVisible(false);
					setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);					

					sameDifStartEndHandshapesDom.setVisible(false);
					setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType.SAME);
				} else {
					setSelectedSameDifDomNdomHandshapes(GestureDomNdomHandshapesType.SAME);
					sameDifDomNdomHandshapes.setVisible(true);
					setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);
					sameDifStartEndHandshapes.setVisible(true);
					setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);
					sameDifStartEndHandshapesNdom.setVisible(true);
					setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType.SAME);
					sameDifStartEndHandshapesDom.setVisible(true);
							
				}
				// rebuild the layout for the two-handed mode
				removeAll();
				init();
				
				// These are read after init(), so they come from the panels it just rebuilt from
				// bean. Where one hand has a list and the other's is empty, the list is copied
				// across: dom [A] with ndom [] leaves both panels and the info bean holding [A],
				// the same list object on both sides.
				ArrayList<HandShapeImage>rhList = domHPanel.getHandshapes();
				ArrayList<HandShapeImage>lhList = ndomHPanel.getHandshapes();
				ArrayList<FingerTipImage>rOList = domHPanel.getFingerTipOrientationsImages();
				ArrayList<FingerTipImage>lOList = ndomHPanel.getFingerTipOrientationsImages();
				ArrayList<PalmImage>rPList = domHPanel.getPalmOrientationsImages();
				ArrayList<PalmImage>lPList = ndomHPanel.getPalmOrientationsImages();
				if (rhList.isEmpty() && !lhList.isEmpty()){ // only the nonDom hand has any handshape selected
					domHPanel.setHandshapes(lhList);
					domHPanel.repaint();
					domHPanel.revalidate();
					hshFormBean.setSelectedDomHandShapeImages(lhList);
				}
				if (rOList.isEmpty() && !lOList.isEmpty()){ // only the nonDom hand has any fingertip orientation selected
					domHPanel.setFingerTipOrientationsImages(lOList);
					domHPanel.repaint();
					domHPanel.revalidate();
					hshFormBean.setSelectedDomOrientationFingerTipImages(lOList);
				}
				if (lhList.isEmpty() && !rhList.isEmpty()){ // only the Dom hand has any handshape selected
					ndomHPanel.setHandshapes(rhList);
					ndomHPanel.repaint();
					ndomHPanel.revalidate();
					hshFormBean.setSelectedNdomHandShapeImages(rhList);
				}
				if (lOList.isEmpty() && !rOList.isEmpty()){ // only the Dom hand has any fingertip orientation selected
					ndomHPanel.setFingerTipOrientationsImages(rOList);
					ndomHPanel.repaint();
					ndomHPanel.revalidate();
					hshFormBean.setSelectedNdomOrientationFingerTipImages(rOList);
				}
				if (rPList.isEmpty() && !lPList.isEmpty()){ // only the nonDom hand has any palm orientation selected
					domHPanel.setPalmOrientationsImages(lPList);
					domHPanel.repaint();
					domHPanel.revalidate();
					hshFormBean.setSelectedDomPalmOrientationImages(lPList);
				}
				if (lPList.isEmpty() && !rPList.isEmpty()){ // only the Dom hand has any palm orientation selected
					ndomHPanel.setPalmOrientationsImages(rPList);
					ndomHPanel.repaint();
					ndomHPanel.revalidate();
					hshFormBean.setSelectedNdomPalmOrientationImages(rPList);
				}
				
				// After init(), fingerspelled, number and loan mark the number of hands and hide
				// the start/end combos again. Other sign types clear the mark and show those
				// combos.
				if (isFingerspelled() || isNumber() || isLoan()){					
					markedForm.setSelected(true);
					sameDifStartEndHandshapes.setVisible(false);
					setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);					
					sameDifStartEndHandshapesNdom.setVisible(false);
					setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);
					sameDifStartEndHandshapesDom.setVisible(false);
					setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType.SAME);
				} else{					
					markedForm.setSelected(false);
					sameDifStartEndHandshapes.setVisible(true);
					sameDifStartEndHandshapesNdom.setVisible(true);
					sameDifStartEndHandshapesDom.setVisible(true);
				}
				
				// Each time two-handed is chosen, the passive base arm is enabled and left
				// unchecked.
				passiveBaseArm.setEnabled(true);
				passiveBaseArm.setSelected(false);
			}
		break;
		}		
	}
	
	/**
	 * Enables Select handshapes and rebuilds the layout. init() places the shared start/end combo
	 * in the row of the two-handed radio.
	 */
	private void selectOnehandedSign(){		
		selectHandshapes.setEnabled(true);
		// rebuild the layout for the one-handed mode
		removeAll();	
		init();
	}
	
	/**
	 * Builds the panel for a palette dialog. It is empty, holding only the scheme, when the form
	 * bean has no values, and otherwise starts with the bean's selected handshape, fingertip and
	 * palm images.
	 */
	private SelectedGestureHandshapesPanel createGestureSelectionPanel(HandShapesPaletteFormBean bean, SS3CodingScheme scheme){
		if(bean.getValues() == null || bean.getValues().isEmpty() ){
			return new SelectedGestureHandshapesPanel(scheme);
		}else{
			return new SelectedGestureHandshapesPanel(bean.getSelectedHshImages(),
					bean.getSelectedFingerTipOrientationImages(),
					bean.getSelectedPalmOrientationImages(), scheme, this);
		}
	}
	
	/**
	 * The first bean always receives the dominant hand's lists, values, title and palette type,
	 * with isDominantHandRight as its right-hand flag. The second bean gets the non-dominant data
	 * and the opposite flag. The title parameters are used by position, so a caller may pass the
	 * left-hand title as RIGHT_HAND_TITLE.
	 */
	private void configurePaletteFormBean(HandShapesPaletteFormBean domHandFormBean, 
			HandShapesPaletteFormBean nonDomHandFormBean,
			ArrayList<HandShapeImage> domHandImages,
			ArrayList<HandShapeImage> nonDomHandImages,
			ArrayList<FingerTipImage> domFingerTipOrientations,
			ArrayList<FingerTipImage> nonDomFingerTipOrientations,
			ArrayList<PalmImage> domPalmOrientations,
			ArrayList<PalmImage> nonDomPalmOrientations,
			ArrayList<SS3FieldValue> domHandList, 
			ArrayList<SS3FieldValue> nonDomHandList,
			boolean isDominantHandRight,
			String RIGHT_HAND_TITLE, 
			String LEFT_HAND_TITLE,
			HandShapesPaletteFormBean.PaletteType domHandPaletteType,
			HandShapesPaletteFormBean.PaletteType nonDomHandPaletteType) {
		domHandFormBean.setSelectedHshImages(domHandImages);
		domHandFormBean.setSelectedFingerTipOrientationImages(domFingerTipOrientations);
		domHandFormBean.setSelectedPalmOrientationImages(domPalmOrientations);
		domHandFormBean.setValues(domHandList);
		domHandFormBean.setRightHandSelected(isDominantHandRight);
		domHandFormBean.setTitle(RIGHT_HAND_TITLE);
		domHandFormBean.setPaletteType(domHandPaletteType);
		
		nonDomHandFormBean.setSelectedHshImages(nonDomHandImages);
		nonDomHandFormBean.setSelectedFingerTipOrientationImages(nonDomFingerTipOrientations);
		nonDomHandFormBean.setSelectedPalmOrientationImages(nonDomPalmOrientations);
		nonDomHandFormBean.setValues(nonDomHandList);
		nonDomHandFormBean.setRightHandSelected(!isDominantHandRight);
		nonDomHandFormBean.setTitle(LEFT_HAND_TITLE);
		nonDomHandFormBean.setPaletteType(nonDomHandPaletteType);
	}

	/**
	 * actionPerformed and loadOrUpdateSameHandshapeDialog act on these only when they are
	 * non-null.
	 */
	private GestureHandshapeDialog sameHandDialog = null;
	private GestureDblHandshapeDialog twoHandedDialog=null;
	/**
	 * Handles Select handshapes and Clear; any other command falls through the switch. Every
	 * command, the sign-type ones included, ends with the info panel rechecking the sign type.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand =e.getActionCommand();
		
		switch(Integer.parseInt(actionCommand)){
			case SELECT_HANDSHAPES:
				// Palette items come from the selected handshape template's palette keyed by
				// paletteID, and are turned into field values with a hand type string.
				HandShapesPaletteFormBean palletFormBean =new HandShapesPaletteFormBean();
				SS3CodingScheme scheme =hshFormBean.getSS3CodingScheme();
				palletFormBean.setCodingScheme(scheme);
				CSHandShapeTemplates templates = scheme.getHandShapeTemplates();
				CSHandShapeTemplate handShapeTemplate = templates.getSelectedHandShapeTemplate();
				
				boolean isDominantHandRight = this.gestureInfoPanel.isDominantHandRight();
				
				// The titles mark which side is dominant. With the dominant hand on the right they
				// read "Right (Dom) Hand", "Left (NonDom) Hand" and "Right (Dom) and Left (NonDom)
				// Hands"; otherwise the two tags swap.
				String rstr = isDominantHandRight?"(Dom)":"(NonDom)";
				String lstr = isDominantHandRight?"(NonDom)":"(Dom)";
				
				final String RIGHT_HAND_TITLE = "Right " + rstr + " Hand",
							 LEFT_HAND_TITLE = "Left " + lstr + " Hand",
							 RIGHT_N_LEFT_HANDS_TITLE = "Right " + rstr + " and Left " + lstr + " Hands";
				
				// In two-handed mode, the dom/ndom combo index decides between one palette per
				// hand and a single shared palette.
				if(twoHanded.isSelected() ){
					int sameDifHandshapesSelectedIndex = sameDifDomNdomHandshapes.getSelectedIndex(); 
					
					// neither same nor alternating same handshapes: one palette per hand
					if (sameDifHandshapesSelectedIndex != 0 && sameDifHandshapesSelectedIndex != 1) {
						// One form bean per hand. After configurePaletteFormBean, palletFormBean
						// always describes the right hand and palletFormBean2 the left, whichever
						// side is dominant.
						HandShapesPaletteFormBean palletFormBean2 =new HandShapesPaletteFormBean();
						
						ArrayList<HandShapeImage>selectedDomHandShapeImages=bean.getSelectedDomHandShapeImages();
						ArrayList<HandShapeImage>selectedNdomHandShapeImages=bean.getSelectedNdomHandShapeImages();
						ArrayList<FingerTipImage>selectedDomOrientationImages=bean.getSelectedDomOrientationFingerTipImages();
						ArrayList<FingerTipImage>selectedNdomOrientationImages=bean.getSelectedNdomOrientationFingerTipImages();
						ArrayList<PalmImage>selectedDomPalmOrientationImages=bean.getSelectedDomOrientationPalmImages();
						ArrayList<PalmImage>selectedNdomPalmOrientationImages=bean.getSelectedNdomOrientationPalmImages();
						
						ArrayList<HandShapeImage> domHandImages =selectedDomHandShapeImages;
						ArrayList<HandShapeImage> nonDomHandImages =selectedNdomHandShapeImages;
						ArrayList<FingerTipImage> domFingerTipOrientations =selectedDomOrientationImages ;
						ArrayList<FingerTipImage> nonDomFingerTipOrientations =selectedNdomOrientationImages;
						ArrayList<PalmImage> domPalmOrientations = selectedDomPalmOrientationImages;
						ArrayList<PalmImage> nonDomPalmOrientaitons = selectedNdomPalmOrientationImages;
						
						// Both hands draw from the same palette groups; only the hand type string
						// passed with them differs.
						ArrayList<CSPaletteItemGroup> domHandUnmarkedItems = ((CSHandShapePalette)handShapeTemplate.getPalettesAsHashMap().get(paletteID)).getGroups();
						ArrayList<SS3FieldValue> domHandList = scheme.getCorrespondingFieldValues(domHandUnmarkedItems, "DGHS");
						
						ArrayList<CSPaletteItemGroup> nonDomHandUnmarkedItems = ((CSHandShapePalette)handShapeTemplate.getPalettesAsHashMap().get(paletteID)).getGroups();
						ArrayList<SS3FieldValue> nonDomHandList = scheme.getCorrespondingFieldValues(nonDomHandUnmarkedItems, "NGHS");

						if (isDominantHandRight()){
							configurePaletteFormBean(palletFormBean, palletFormBean2,domHandImages, nonDomHandImages, 
									domFingerTipOrientations, nonDomFingerTipOrientations, 
									domPalmOrientations, nonDomPalmOrientaitons, 
									domHandList, nonDomHandList, isDominantHandRight, 
									RIGHT_HAND_TITLE, LEFT_HAND_TITLE, 
									HandShapesPaletteFormBean.PaletteType.RIGHT, 
									HandShapesPaletteFormBean.PaletteType.LEFT);
						} else {
							configurePaletteFormBean(palletFormBean2, palletFormBean, 
									domHandImages, nonDomHandImages, 
									domFingerTipOrientations, nonDomFingerTipOrientations, 
									domPalmOrientations, nonDomPalmOrientaitons, 
									domHandList, nonDomHandList, 
									isDominantHandRight, 
									LEFT_HAND_TITLE, RIGHT_HAND_TITLE, 
									HandShapesPaletteFormBean.PaletteType.LEFT, 
									HandShapesPaletteFormBean.PaletteType.RIGHT);
						}
						
						SelectedGestureHandshapesPanel domHandSelectionPanel=null; 
						SelectedGestureHandshapesPanel nonDomHandSelectionPanel=null;
						
						// Each selection panel is built from the bean that holds that hand's data,
						// and which bean that is depends on the dominant side.
						domHandSelectionPanel = isDominantHandRight()?createGestureSelectionPanel(palletFormBean, scheme):createGestureSelectionPanel(palletFormBean2, scheme);
						nonDomHandSelectionPanel = isDominantHandRight()?createGestureSelectionPanel(palletFormBean2, scheme):createGestureSelectionPanel(palletFormBean, scheme);
						
						// Palette selection panels are 110 high and keep their preferred width.
						domHandSelectionPanel.setPreferredSize(new Dimension(domHandSelectionPanel.getPreferredSize().width, 110));
						nonDomHandSelectionPanel.setPreferredSize(new Dimension(nonDomHandSelectionPanel.getPreferredSize().width, 110));

						GeneralDoublePaletteDialog <SelectedGestureHandshapesPanel, GestureStartEndHandshapesType> doublePaletteDialog = 
								new GestureDoublePaletteDialog<SelectedGestureHandshapesPanel, GestureStartEndHandshapesType>(palletFormBean, palletFormBean2, bean,this,domHandSelectionPanel,nonDomHandSelectionPanel,
										hshFormBean.getSS3CodingScheme(),parentDialog,"2",this.paletteID,"3","2");
						// A new double palette dialog is made on each click, then centred on the
						// parent and brought to the front.
						doublePaletteDialog.setLocationRelativeTo(this.parentDialog);
						doublePaletteDialog.setVisible(true);
						doublePaletteDialog.toFront();			
						
						break;
					}else {
						
						// Same or alternating handshapes use one palette for both hands, preloaded
						// from whichever hand this field codes. The right-hand flag is true when
						// that hand is on the right; for example, the non-dominant hand with a
						// right dominant hand gives false.
						String hndType; 
						if (dominantHand.isSelected()){
							palletFormBean.setSelectedHshImages(bean.getSelectedDomHandShapeImages());
							palletFormBean.setSelectedFingerTipOrientationImages(bean.getSelectedDomOrientationFingerTipImages());
							palletFormBean.setSelectedPalmOrientationImages(bean.getSelectedDomOrientationPalmImages());
							
							hndType = "DGHS";
							if(this.gestureInfoPanel.isDominantHandRight()){
								palletFormBean.setRightHandSelected(true);
							}else{
								palletFormBean.setRightHandSelected(false);
							}
						}else {
							palletFormBean.setSelectedHshImages(bean.getSelectedNdomHandShapeImages());
							palletFormBean.setSelectedFingerTipOrientationImages(bean.getSelectedNdomOrientationFingerTipImages());
							palletFormBean.setSelectedPalmOrientationImages(bean.getSelectedNdomOrientationPalmImages());
							
							hndType = "NGHS";
							if(this.gestureInfoPanel.isDominantHandRight()){
								palletFormBean.setRightHandSelected(false);
							}else{
								palletFormBean.setRightHandSelected(true);
							}
						}
						ArrayList<CSPaletteItemGroup> groups= ((CSHandShapePalette)handShapeTemplate.getPalettesAsHashMap().get(paletteID)).getGroups();
						ArrayList<SS3FieldValue> list = scheme.getCorrespondingFieldValues(groups, hndType);
						
						palletFormBean.setValues(list);
						palletFormBean.setTitle(RIGHT_N_LEFT_HANDS_TITLE);
						palletFormBean.setPaletteType(HandShapesPaletteFormBean.PaletteType.RIGHT_N_LEFT);
						
						loadOrUpdateSameHandshapeDialog(palletFormBean, this.bean, this,this.hshFormBean.getSS3CodingScheme(),parentDialog, paletteID);
						break;
					}
					
				} else {
					// One-handed mode uses a copy of the palette groups and a single-hand title
					// and type for the coded hand. If neither hand radio were selected, the form
					// bean would get no values and the dialog would open with an empty panel;
					// populate() selects one in every case.
					ArrayList<CSPaletteItemGroup> items = new ArrayList<CSPaletteItemGroup>(((CSHandShapePalette)handShapeTemplate.getPalettesAsHashMap().get(paletteID)).getGroups());
					if (dominantHand.isSelected()){
						palletFormBean.setSelectedHshImages(bean.getSelectedDomHandShapeImages());
						palletFormBean.setSelectedFingerTipOrientationImages(bean.getSelectedDomOrientationFingerTipImages());
						palletFormBean.setSelectedPalmOrientationImages(bean.getSelectedDomOrientationPalmImages());
						palletFormBean.setValues(scheme.getCorrespondingFieldValues(items, "DGHS"));
						
						if(this.gestureInfoPanel.isDominantHandRight()){
							palletFormBean.setRightHandSelected(true);
							palletFormBean.setTitle(RIGHT_HAND_TITLE);
							palletFormBean.setPaletteType(HandShapesPaletteFormBean.PaletteType.RIGHT);
						}else{
							palletFormBean.setRightHandSelected(false);
							palletFormBean.setTitle(LEFT_HAND_TITLE);
							palletFormBean.setPaletteType(HandShapesPaletteFormBean.PaletteType.LEFT);
						}
					} else if (nonDominantHand.isSelected()){
						palletFormBean.setSelectedHshImages(bean.getSelectedNdomHandShapeImages());
						palletFormBean.setSelectedFingerTipOrientationImages(bean.getSelectedNdomOrientationFingerTipImages());
						palletFormBean.setSelectedPalmOrientationImages(bean.getSelectedNdomOrientationPalmImages());
						palletFormBean.setValues(scheme.getCorrespondingFieldValues(items, "NGHS"));
						
						if(this.gestureInfoPanel.isDominantHandRight()){
							palletFormBean.setRightHandSelected(false);
							palletFormBean.setTitle(LEFT_HAND_TITLE);
							palletFormBean.setPaletteType(HandShapesPaletteFormBean.PaletteType.LEFT);
						}else{
							palletFormBean.setRightHandSelected(true);
							palletFormBean.setTitle(RIGHT_HAND_TITLE);
							palletFormBean.setPaletteType(HandShapesPaletteFormBean.PaletteType.RIGHT);
						}
					}
					loadOrUpdateSameHandshapeDialog(palletFormBean, this.bean, this,this.hshFormBean.getSS3CodingScheme(),parentDialog,this.paletteID);
				}
				
				break;
			case CLEAR_HANDSHAPES:
				// Clear empties bean's lists in place and gives the info bean new empty lists,
				// then rebuilds the south panel so both image panels show nothing.
				bean.clearDomHandShapeImages();
				bean.clearNdomHandShapeImages();
				bean.clearDomOrientationFingerTipImages();
				bean.clearNdomOrientationFingerTipImages();
				bean.clearDomOrientationPalmImages();
				bean.clearNdomOrientationPalmImages();

				this.hshFormBean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>());
				this.hshFormBean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>());
				this.hshFormBean.setSelectedDomOrientationFingerTipImages(new ArrayList<FingerTipImage>());
				this.hshFormBean.setSelectedNdomOrientationFingerTipImages(new ArrayList<FingerTipImage>());
				this.hshFormBean.setSelectedDomPalmOrientationImages(new ArrayList<PalmImage>());
				this.hshFormBean.setSelectedNdomPalmOrientationImages(new ArrayList<PalmImage>());
				
				// also reset the selection shown in the open palette dialog
				if (sameHandDialog != null && this.isFingerspelled()){
					sameHandDialog.getPalette().getPalette().actionPerformed(null);
				}
				
				updateSelectedIconsPanel();
				break;	
		}
	// Runs after either case and after any command that matches no case, such as the sign-type
	// radios' 5 to 10.
	this.gestureInfoPanel.checkSignTypeAndUpdateSignBankFunctionality();
	}

	/**
	 * Hides the two-handed dialog if one is held, then opens a new single palette dialog every
	 * time. The position from setLocationRelativeTo is overridden: x is the parent's right edge
	 * plus 15 and y is 10, so a parent at x=100 that is 500 wide puts the palette at (615, 10).
	 */
	private void loadOrUpdateSameHandshapeDialog(HandShapesPaletteFormBean formBean, HandShapeFormBean bean, GestureHandShapePanel panel, SS3CodingScheme scheme,
			JDialog dialog, String paletteID) {
		if (twoHandedDialog !=null){
			twoHandedDialog.setVisible(false);
		}
		SelectedGestureHandshapesPanel selectedGesturePanel ;
		
		// Same choice as createGestureSelectionPanel: a form bean without values gets an empty
		// panel that holds only the scheme.
		if(formBean.getValues() != null && !formBean.getValues().isEmpty()){
			selectedGesturePanel = new SelectedGestureHandshapesPanel(formBean.getSelectedHshImages(),
					formBean.getSelectedFingerTipOrientationImages(),
					formBean.getSelectedPalmOrientationImages(), scheme, this);
		}else{
			selectedGesturePanel = new SelectedGestureHandshapesPanel(scheme);
		}
		
		selectedGesturePanel.setPreferredSize(new Dimension(selectedGesturePanel.getPreferredSize().width, 110));

		GesturePaletteDialog <SelectedGestureHandshapesPanel, GestureStartEndHandshapesType>gesturePaletteDialog = 
				new GesturePaletteDialog <SelectedGestureHandshapesPanel, GestureStartEndHandshapesType>
		(formBean, bean, scheme, dialog, panel,selectedGesturePanel,"2", paletteID, "3", "2");
		
		gesturePaletteDialog.setLocationRelativeTo(null);								
		// place it just to the right of the parent dialog
		gesturePaletteDialog.setLocation(this.parentDialog.getX()+this.parentDialog.getWidth()+15,10);
		gesturePaletteDialog.setVisible(true);
	}
	
	public boolean isOneHandedSelected() {
		return this.oneHanded.isSelected();
	}
	public boolean isTwoHandedSelected(){
		return this.twoHanded.isSelected();
	}

	/**
	 * Delegates to the info panel, so titles and right-hand flags follow its current setting.
	 */
	@Override
	public boolean isDominantHandRight() {
		return this.gestureInfoPanel.isDominantHandRight();		
	}

	/**
	 * Interface answers read directly from the fixed hand radios that populate() sets.
	 */
	@Override
	public boolean isDomHandSelected() {
		return this.dominantHand.isSelected();
	}

	@Override
	public boolean isNondomHandSelected() {
		return this.nonDominantHand.isSelected();
	}

	/**
	 * The reverse of populate(): 0 is same, 1 is alternating, and any other index, -1 for no
	 * selection included, reads as different.
	 */
	public String getSelectedSameDifferentDomNdomHandshapes() {
		int selectedIndex = sameDifDomNdomHandshapes.getSelectedIndex();
		if (selectedIndex == 0){
			return GestureEntityProperties.SAME_HANDSHAPES_DOM_NDOM;
		} else if (selectedIndex == 1){
			return GestureEntityProperties.ALTERNATING_SAME_HANDSHAPES_DOM_NDOM;
		}
		return GestureEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM;
	}

	/**
	 * Index 0 is same; every other index, -1 included, reads as different. The Ndom and Dom
	 * variants below apply the same rule to their own combos.
	 */
	public String getSelectedSameDifferentStartEndHandshapes() {
		int selectedIndex = sameDifStartEndHandshapes.getSelectedIndex();
		if (selectedIndex == 0){
			return GestureEntityProperties.SAME_START_END_HANDSHAPE;
		} else {
			return GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE;
		}
	}
	public String getSelectedSameDifferentNdomHandshape() {
		int selectedIndex = sameDifStartEndHandshapesNdom.getSelectedIndex();
		if (selectedIndex == 0){
			return GestureEntityProperties.SAME_START_END_HANDSHAPE;
		} else {
			return GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE;
		}
	}
	public String getSelectedSameDifferentDomHandshape() {
		int selectedIndex = sameDifStartEndHandshapesDom.getSelectedIndex();
		if (selectedIndex == 0){
			return GestureEntityProperties.SAME_START_END_HANDSHAPE;
		} else {
			return GestureEntityProperties.DIFFERENT_START_END_HANDSHAPE;
		}
	}
	/**
	 * Hook for the fingerspelled, loan and number sign types. It hides the start/end combos. Only
	 * while neither hand holds a handshape does it also switch to one-handed, reset the combos to
	 * SAME and disable the passive base arm.
	 */
	void onFingerspelledLoanNumberSelected(){
		setSelectedSameDifStartEndHandshapesVisible(false);
		setSelectedSameDifStartEndHandshapesNdomVisible(false);
		setSelectedSameDifStartEndHandshapesDomVisible(false);
		
		if ( domHPanel.getHandshapes().size() == 0 && ndomHPanel.getHandshapes().size() == 0){ 
			// this case only gets executed if no handshape image has been selected yet
			this.selectOneHanded();
			setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType.SAME);
			this.setPassiveBaseArmEnabled(false);
		}
	}
	/**
	 * Hook for lexical and classifier signs. It shows the shared start/end and dom/ndom combos
	 * and, with no handshapes chosen yet, defaults to two-handed with SAME choices and both check
	 * boxes cleared.
	 */
	void onLexicalClassifierSelected(){
		setSelectedSameDifStartEndHandshapesVisible(true);
		setSelectedSameDifDomNdomHandshapesVisible(true);
		
		if ( domHPanel.getHandshapes().size() == 0 && ndomHPanel.getHandshapes().size() == 0){ 
			// this case only gets executed if no handshape image has been selected yet
			this.selectTwoHanded();
			setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);
			setSelectedSameDifDomNdomHandshapes(GestureDomNdomHandshapesType.SAME);
			this.setMarkedNumberOfHands(false);
			this.setPassiveBaseArmSelected(false);
		}
	}
	/**
	 * Hook for gesture signs. It shows every start/end combo and, with no handshapes chosen yet,
	 * defaults to one-handed with SAME choices, the passive base arm disabled and marked number of
	 * hands cleared.
	 */
	void onGestureSelected(){
		setSelectedSameDifStartEndHandshapesVisible(true);
		setSelectedSameDifStartEndHandshapesNdomVisible(true);
		setSelectedSameDifStartEndHandshapesDomVisible(true);
		
		if ( domHPanel.getHandshapes().size() == 0 && ndomHPanel.getHandshapes().size() == 0){
			// this case only gets executed if no handshape image has been selected yet
			this.selectOneHanded();
			setPassiveBaseArmEnabled(false);
			setMarkedNumberOfHands(false);
			setSelectedSameDifStartEndHandShapes(GestureStartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);
			setSelectedSameDifStartEndHandshapesDom(GestureStartEndHandshapesType.SAME);
		}
	}
	/**
	 * The sign-type radios share one group, so at most one of these accessors returns true at a
	 * time.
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
		loan.setSelected(selected);
	}
	public boolean isNumber() {
		return this.number.isSelected();
	}
	public void setNumber(boolean selected) {
		number.setSelected(selected);
	}
	public boolean isLexical() {
		return this.lexical.isSelected();
	}
	public void setLexical(boolean selected) {
		lexical.setSelected(selected);
	}
	public boolean isClassifier() {
		return this.classifier.isSelected();
	}
	public void setClassifier(boolean selected) {
		classifier.setSelected(selected);
	}
	public boolean isGesture() {
		return this.gesture.isSelected();
	}
	public void setGesture(boolean selected) {
		gesture.setSelected(selected);
	}
	/**
	 * nameSign sits outside that group and can be set together with any sign type.
	 */
	public boolean isNameSign() {
		return this.nameSign.isSelected();
	}
	public void setNameSign(boolean selected) {
		nameSign.setSelected(selected);
	}
	
	public GestureInfoPanel getAssociatedFieldsPanel() {
		return this.gestureInfoPanel;
	}
}
