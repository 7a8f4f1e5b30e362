/*
 * Builds the editing area of the gesture handshape palette: a scrollable row of selected
 * handshapes, finger-tip and palm orientation palettes, an icon panel and a Clear button. It keeps
 * its own lists of selected handshape, finger-tip and palm images, filled from the constructor
 * arguments. Each setter replaces one list and pushes it into the selected-handshapes panel. Each
 * getter first pulls the panel's current content back into the matching list and then returns it,
 * so the panel holds the live selection. The constructor must create the selected panel before
 * PaletteUtil and both orientation palettes, because each is given that panel.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureHandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.LettersHandshapesPalette;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.NumbersHandshapesPallete;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.PaletteUtil;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.SortedHandshapesPalette;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.UnmarkedHandshapesPalette;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * This is the general palette that contains the selected handshapes panel,
 * the orientation palettes and a button to clear the selection.
 */
public class GestureGeneralHandshapePalette extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Coding scheme object. Coding scheme is used to display the equivalent field configurations.
	 */
	private final  SS3CodingScheme scheme;
	/**
	 * Panel used to enter the handshapes. It also displays the equivalent field
	 * configuration for each handshape.
	 */
	private final SelectedGestureHandshapesPanel panel;
	/**
	 * Both orientation palettes are built from the same values, selected panel, scheme and
	 * hsPanel, and differ only in the title passed in, which initUI later shows on their borders.
	 */
	private final OrientationPalette orientationFingerTipPanel;
	private final OrientationPalette palmOrientationPanel;
	
	/**
	 * Main container for this palette
	 */
	private JPanel client = null;
	/**
	 * Scrollpane to make panel scrollable.
	 */
	protected JScrollPane sp = null;
	/**
	 * button to clear the selection.
	 */
	private final JButton clean = new JButton("Clear");
	/**
	 * Panel shown above the orientation palettes.
	 */
	private JPanel iconPanel = new JPanel();
	/**
	 * List of associated handshapes (field configurations)
	 */
	private final ArrayList<SS3FieldValue> values;
	/**
	 * These three lists are owned by this object: addAll copies the caller's elements into them,
	 * and the setters clear and refill them in place, so the list objects never change.
	 */
	private final ArrayList<HandShapeImage> selectedHshImages=new ArrayList<HandShapeImage>();
	private final ArrayList<FingerTipImage> selectedOrientationFingerTipImages=new ArrayList<FingerTipImage>();
	private final ArrayList<PalmImage> selectedPalmOrientationImages=new ArrayList<PalmImage>();
	/**
	 * Built from the scheme and the selected panel; initUI uses it only for the letters text
	 * field.
	 */
	private PaletteUtil paletteUtil = null;
	private static final String GESTURE_PANEL_INDEX = "0";// basic gesture
														// palette
	private static final String ALL_PANEL_INDEX = "1";// all handshape palette
	private static final String LETTERS_PANEL_INDEX = "2";// ASL handshape form
															// Letters sign
	private static final String NUMBERS_PANEL_INDEX = "3";// ASL handshape form
															// Numbers sign
	private static final String UNMARKED_PANEL_INDEX = "4";// Unmarked
																// Panel

	/**
	 * Basic Gesture handshapes panel (not created)
	 */
	private final GestureHandshapesPalette gesturePanel = null;

	/**
	 * All handshapes panel (not created)
	 */
	private final SortedHandshapesPalette allPanel = null;

	/**
	 * Letters panel (not created)
	 */
	private final LettersHandshapesPalette lettersPanel = null;
	/**
	 * Numbers panel (not created)
	 */
	private final NumbersHandshapesPallete numbersPanel = null;
	/**
	 * Unmarked hand shapes panel (not created)
	 */
	UnmarkedHandshapesPalette unmarkedPanel = null;

	/**
	 * selectedIndex is handed to setPalette. hsPanel goes to the selected panel only when values
	 * is non-null, but always goes to both orientation palettes.
	 */
	public GestureGeneralHandshapePalette(ArrayList<SS3FieldValue> values,ArrayList<HandShapeImage> selectedHshImages,
			ArrayList<FingerTipImage> selectedFingerTipOrientationImages,ArrayList<PalmImage> selectedPalmOrientationImages, 
			SS3CodingScheme scheme,int selectedIndex,GestureHandShapePanel hsPanel) {
		this.scheme = scheme;
		this.values=values;
		this.selectedHshImages.addAll(selectedHshImages);
		this.selectedOrientationFingerTipImages.addAll(selectedFingerTipOrientationImages);
		this.selectedPalmOrientationImages.addAll(selectedPalmOrientationImages);
		// With null values the selected panel is built from the scheme alone, so the given
		// selections are not shown in it, although the local copies above still hold them.
		if(values==null)
			panel = new SelectedGestureHandshapesPanel(scheme);
		else{
			// The caller's own lists are passed here, not the copies made above.
			panel = new SelectedGestureHandshapesPanel(selectedHshImages,selectedFingerTipOrientationImages,selectedPalmOrientationImages,scheme,hsPanel);
		}
		this.paletteUtil = new PaletteUtil(scheme,panel);
		// A fresh plain JPanel replaces the field's initial one, so the LettersHandshapesPalette
		// checks in initUI and actionPerformed are false while this value stays.
		this.iconPanel = new JPanel();
		
		// Both palettes must exist before initUI, which wraps each in a titled scroll pane.
		orientationFingerTipPanel=new OrientationPalette(values,panel,scheme,"Finger Tip Orientation",hsPanel);
		palmOrientationPanel=new OrientationPalette(values,panel,scheme,"Palm Orientation",hsPanel);
		
		// The UI is built here, setPalette leaves it as is, and setOrientationFingerTipPalette(0)
		// then removes it and builds it once more.
		this.initUI();
		this.setPalette(selectedIndex);
		this.setOrientationFingerTipPalette(0);
		// Locked after the final build so layout managers cannot shrink the palette below its
		// preferred size.
		setMinimumSize(getPreferredSize());

	}

	
	
	
	/**
	 * Called by the constructor and by the handshape combo box in GestureHandshapePalette; the
	 * index is not read.
	 */
	public void setPalette(int selectedIndex)
	{
		// Selecting a handshape palette leaves the icon panel unchanged.
	}
	
	/**
	 * The index is not read; every call throws away the whole component tree and rebuilds it
	 * through initUI.
	 */
	public void setOrientationFingerTipPalette(int selectedIndex)
	{
			// Needed because initUI adds new children each time; BorderLayout only forgets the old
			// component for a region, so without this the previous children would stay in the
			// container.
			this.removeAll();
			this.initUI();
			this.invalidate();
			this.revalidate();
	}
	

	/**
	 * Puts the GUI components together.
	 */
	private void initUI() {
		// Panel.
		Dimension d = new Dimension(getPreferredSize().width, 110);
		// Width is whatever this palette reports as preferred at call time; height is fixed at 110
		// pixels.
		panel.setPreferredSize(d);
		// The horizontal bar is always shown so a long row of selected handshapes can scroll
		// sideways.
		sp = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels.
		sp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		JPanel orientationPalettePanel=new JPanel();
		 orientationPalettePanel.setLayout (new BoxLayout(orientationPalettePanel, BoxLayout.Y_AXIS));
		JScrollPane jsp = new JScrollPane(this.iconPanel,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The icon pane is fixed at 450 by 300 for both its preferred and maximum size.
		Dimension dim = new Dimension(450, 300);
		jsp.setMaximumSize(dim);
		jsp.setPreferredSize(dim);
		// Main panel.
		client = new JPanel();
		client.setLayout(new BorderLayout(10, 10));
		// client holds only the selected-handshapes scroll pane and is itself wrapped below in a
		// pane that never shows a vertical bar.
		client.add(sp,BorderLayout.SOUTH);
		JScrollPane orientationScrollPane=new JScrollPane(orientationFingerTipPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollPane palmOrientationScrollPane=new JScrollPane(palmOrientationPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		javax.swing.border.Border orientationEtched = BorderFactory.createEtchedBorder();
		javax.swing.border.Border orientationTitle = BorderFactory
				.createTitledBorder(orientationEtched,orientationFingerTipPanel.getTitle());
		orientationScrollPane.setBorder(orientationTitle);
		
		javax.swing.border.Border etched = BorderFactory.createEtchedBorder();
		javax.swing.border.Border titled = BorderFactory
				.createTitledBorder(etched,palmOrientationPanel.getTitle());
		palmOrientationScrollPane.setBorder(titled);
		
		orientationPalettePanel.add(orientationScrollPane);
		orientationPalettePanel.add(palmOrientationScrollPane);
		JScrollPane clientScrollPane=new JScrollPane(client,JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// The letters branch puts PaletteUtil's letters text field under the icon pane; otherwise
		// the icon pane sits alone at the top.
		if (this.iconPanel instanceof LettersHandshapesPalette) {
			JPanel p1 = new JPanel(new BorderLayout());
			p1.add(jsp, BorderLayout.NORTH);
			p1.add(this.paletteUtil.getLettersTxtfld(), BorderLayout.CENTER);
			p.add(p1, BorderLayout.NORTH);
		}else{
			p.add(jsp, BorderLayout.NORTH);
		}
		// Final order, top to bottom: icon pane, the two orientation palettes, selected
		// handshapes, then the Clear button.
		p.add(orientationPalettePanel, BorderLayout.CENTER);
		p.add(clientScrollPane, BorderLayout.SOUTH);
		
		// Button panel.
		ButtonPanel bp = new ButtonPanel();
		bp.add(clean);
		clean.addActionListener(this);
		setLayout(new BorderLayout());
		add(p, BorderLayout.CENTER);
		add(bp, BorderLayout.SOUTH);
	}
	/**
	 * Clearing and refilling keeps the same list object, so a list returned earlier by
	 * getSelectedHandshapes shows the new content too.
	 */
	public void setSelectedHshImages(ArrayList<HandShapeImage> selectedHshImages)
	{
		this.selectedHshImages.clear();
		this.selectedHshImages.addAll(selectedHshImages);
		this.panel.update(this.selectedHshImages);
	}
	public void setSelectedOrientationFingerTipImages(ArrayList<FingerTipImage> selectedOrientationFingerTipImages)
	{
		this.selectedOrientationFingerTipImages.clear();
		this.selectedOrientationFingerTipImages.addAll(selectedOrientationFingerTipImages);
		this.panel.updateOrientations(this.selectedOrientationFingerTipImages);
		
	}
	
	public void setSelectedPalmOrientationImages(ArrayList<PalmImage> selectedPalmOrientationImages)
	{
		this.selectedPalmOrientationImages.clear();
		this.selectedPalmOrientationImages.addAll(selectedPalmOrientationImages);
		this.panel.updatePalmOrientations(this.selectedPalmOrientationImages);
		
	}

	/**
	 * Clear removes every child component of the selected panel; the lists kept here change only
	 * when a getter next reads from the panel.
	 */
	public void actionPerformed(ActionEvent ae) {
		this.panel.removeAll();
		// Only when using the ASCII ASL letters icon panel
		if (this.iconPanel instanceof LettersHandshapesPalette) {
			LettersHandshapesPalette p = (LettersHandshapesPalette) this.iconPanel;
			p.clearEnteredIcons();
		}
	}
	
	/**
	 * Refreshes the local list from the panel and returns that internal list itself, not a copy.
	 */
	public ArrayList<HandShapeImage> getSelectedHandshapes()
	{
		
		setSelectedHshImages(panel.getHandshapes());
		return this.selectedHshImages;
	}
	
	public ArrayList<FingerTipImage> getSelectedFingerTipOrientations()
	{
		// A fresh copy of the panel's finger-tip list is passed in, and the refilled internal list
		// is returned.
		setSelectedOrientationFingerTipImages(new ArrayList<FingerTipImage>(this.panel.getFingerTipOrientationsImages()));
		return this.selectedOrientationFingerTipImages;
	}
	
	public ArrayList<PalmImage> getSelectedPalmOrientations()
	{
		// Same pattern for palm orientations: copy the panel's list, refill the field, return the
		// field.
		setSelectedPalmOrientationImages(new ArrayList<PalmImage>(this.panel.getPalmOrientationsImages()));
		return this.selectedPalmOrientationImages;
	}
	
	
}
