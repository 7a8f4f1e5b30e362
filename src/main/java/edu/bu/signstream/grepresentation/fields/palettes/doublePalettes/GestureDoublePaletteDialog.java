package edu.bu.signstream.grepresentation.fields.palettes.doublePalettes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.SelectedGestureHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.GeneralHandShapePalettePanel;
import edu.bu.signstream.grepresentation.fields.palettes.GestureOrientationPalettePanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.GesturePaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Gloss double palette dialog with a row of finger tip and palm orientation panels placed under
 * the two hand shape palettes. Enter checks the selected counts before handing them to the parent
 * panel.
 */
public class GestureDoublePaletteDialog<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes>
		extends GlossDoublePaletteDialog<T, K> {
	
	/* class fields */
	private GestureOrientationPalettePanel<T, K> rightHandOrientationPanel;
	private GestureOrientationPalettePanel<T, K> leftHandOrientationPanel;
	private JPanel doubleHandShapePanel;
	private JPanel orientationPanelContainer;
	private final String fingerTipPaletteID, palmPaletteID;
	
	
	/* constructor */
	public GestureDoublePaletteDialog(HandShapesPaletteFormBean domHandFormBean,
			HandShapesPaletteFormBean nonDomHandFormBean, HandShapeFormBean bean,
			ParentPaletteInformationHelper<K> parentInformationPanel, T domHandSelectionPanel,
			T nonDomHandSelectionPanel, SS3CodingScheme scheme, JDialog parentDialog, String defaultPaletteMenuID, String selectedPaletteID,
			String fingerTipPaletteID, String palmPaletteID) {
		
		// call to super
		super(domHandFormBean, nonDomHandFormBean, bean, parentInformationPanel, domHandSelectionPanel,
				nonDomHandSelectionPanel, scheme, parentDialog, defaultPaletteMenuID, selectedPaletteID);
		
		// store the finger tip & palm orientation palette IDs
		this.fingerTipPaletteID = fingerTipPaletteID;
		// These must be assigned before addOrientationPanels, which passes them to both
		// orientation panels.
		this.palmPaletteID = palmPaletteID;
		
		// add orientation panels to dialog
		addOrientationPanels();
		
		// update dialog display
		super.revalidate();
		// The dialog is resized to its preferred size so it grows to fit the added orientation
		// row.
		super.setSize(super.getPreferredSize());
		super.repaint();
		
	}
	
	
	/********** PROTECTED ***********/
	@Override
	protected void updateCenterPanel(GeneralHandShapePalettePanel<T, K> panel, int indexToAdd) {
		
		// remove old panel & add the new one in its place
		doubleHandShapePanel.remove(indexToAdd);
		// Removing and re-adding at the same index keeps the hand panel's position. indexToAdd
		// must be a valid child index of doubleHandShapePanel.
		doubleHandShapePanel.add(panel, indexToAdd);
		
		// update new center panel
		doubleHandShapePanel.revalidate();
		doubleHandShapePanel.setSize(doubleHandShapePanel.getPreferredSize());
		doubleHandShapePanel.repaint();
		
		// update super's center panel
		super.getCenterPanel().revalidate();
		// This is the wrapper holding both the hand shape row and the orientation row.
		super.getCenterPanel().setSize(super.getCenterPanel().getPreferredSize());
		super.getCenterPanel().repaint();
		
		// update the dialog
		super.revalidate();
		super.setSize(super.getPreferredSize());
		super.repaint();
		
	}
	
	
	/********** PRIVATE ***********/
	private void updateOrientationPanelSize() {
		
		// redefine right & left orientation panels' sizes
		Dimension rightHandOrientationPanelSize = new Dimension(super.getRightHandPanel().getWidth(),
				rightHandOrientationPanel.getPreferredSize().height);
		// Width follows the hand panel's laid-out width, while height keeps the orientation
		// panel's own preferred height, so the columns line up.
		Dimension leftHandOrientationPanelSize = new Dimension(super.getLeftHandPanel().getWidth(),
				leftHandOrientationPanel.getPreferredSize().height);
		
		// update right & left orientation panels
		rightHandOrientationPanel.setPreferredSize(rightHandOrientationPanelSize);
		leftHandOrientationPanel.setPreferredSize(leftHandOrientationPanelSize);
		
		// revalidate top panels to match hand sizes
		super.getRightHandSelectionClearPanel()
				.setPreferredSize(new Dimension(super.getRightHandPanel().getWidth(), super.getRightHandSelectionClearPanel().getPreferredSize().height));
		// The selection and clear panels on top are widened the same way.
		super.getLeftHandSelectionClearPanel()
				.setPreferredSize(new Dimension(super.getLeftHandPanel().getWidth(), super.getLeftHandSelectionClearPanel().getPreferredSize().height));		
	}
	
	
	/**
	 * Containers are refreshed from the innermost outward, so each preferred size already reflects
	 * its resized children.
	 */
	private void revalidateCenterPanelComponents() {
		
		// update new center panel
		doubleHandShapePanel.revalidate();
		doubleHandShapePanel.setSize(doubleHandShapePanel.getPreferredSize());
		doubleHandShapePanel.repaint();
		
		// update exterior panel (adding orientations)
		orientationPanelContainer.revalidate();
		orientationPanelContainer.setSize(orientationPanelContainer.getPreferredSize());
		orientationPanelContainer.repaint();
		
		// update super's center panel
		super.getCenterPanel().revalidate();
		super.getCenterPanel().setSize(super.getCenterPanel().getPreferredSize());
		super.getCenterPanel().repaint();
		
		// update the dialog
		super.revalidate();
		super.setSize(super.getPreferredSize());
		super.repaint();
		
	}

	
	@Override
	protected void addComboBoxListeners() {
		
		// add listeners to left & right hand combo boxes
		super.getRightHandComboBox().addItemListener(e -> {
			// A combo box change fires DESELECTED for the old item and SELECTED for the new one.
			// Acting only on SELECTED rebuilds the panel once.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				String currentItem = (String) e.getItem();
				super.getPaletteInformationHelper().setCurrentDomPaletteID(super.getPaletteID(currentItem));
				// The index must be read before setRightHandPanel replaces the reference, because
				// the new panel is not yet in the container. getComponentZOrder gives -1 for a
				// non-child, and remove(-1) would throw.
				int rightHandPanelIndex = doubleHandShapePanel.getComponentZOrder(super.getRightHandPanel());
				super.setRightHandPanel(super.getNewPanel(true));
				updateCenterPanel(super.getRightHandPanel(), rightHandPanelIndex);
				// A new palette can have a different width, so the orientation row is resized
				// after the swap to stay aligned with the hand panels.
				updateOrientationPanelSize();
				revalidateCenterPanelComponents();
			}
		});
		
		super.getLeftHandComboBox().addItemListener(e -> {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				String currentItem = (String) e.getItem();
				super.getPaletteInformationHelper().setCurrentNDomPaletteID(super.getPaletteID(currentItem));
				int leftHandPanelIndex = doubleHandShapePanel.getComponentZOrder(super.getLeftHandPanel());
				super.setLeftHandPanel(super.getNewPanel(false));
				updateCenterPanel(super.getLeftHandPanel(), leftHandPanelIndex);
				updateOrientationPanelSize();
				revalidateCenterPanelComponents();
			}
		});
		
	}

	
	@Override
	protected void addBottomPanelListeners() {
		
		// buttons
		JButton cancelButton = super.getCancelButton();
		JButton enterButton = super.getEnterButton();

		// add listeners to buttons
		cancelButton.addActionListener(e -> {
			// Cancel closes the dialog without sending anything to the parent or touching the
			// bean.
			super.dispose();
		});
		enterButton.addActionListener(e -> {
			
			// set the bean to updated to true
			super.getBean().setUpdated(true);
			
			// get selected handshape images by placing them into ArrayLists
			ArrayList<HandShapeImage> rhImages = new ArrayList<>(super.getRightHandPanel().getSelectionPanel().getHandshapes());
			// Copies are handed to the parent, so later edits in the selection panels do not
			// change them.
			ArrayList<HandShapeImage> lhImages = new ArrayList<>(super.getLeftHandPanel().getSelectionPanel().getHandshapes());
			
			// get the selected orientation images from the other pallettes and place them into ArrayLists
			ArrayList<FingerTipImage> rOImages = new ArrayList<>(((SelectedGestureHandshapesPanel) super.getRightHandPanel().getSelectionPanel()).getFingerTipOrientationsImages());
			ArrayList<FingerTipImage> lOImages = new ArrayList<>(((SelectedGestureHandshapesPanel) super.getLeftHandPanel().getSelectionPanel()).getFingerTipOrientationsImages());
			ArrayList<PalmImage> rPOImages = new ArrayList<>(((SelectedGestureHandshapesPanel) super.getRightHandPanel().getSelectionPanel()).getPalmOrientationsImages());
			ArrayList<PalmImage> lPOImages = new ArrayList<>(((SelectedGestureHandshapesPanel) super.getLeftHandPanel().getSelectionPanel()).getPalmOrientationsImages());
			
			// treat the parent panel as a gesture palette information helper
			GesturePaletteInformationHelper parentInfoPanel = (GesturePaletteInformationHelper) super.getParentPaletteInformationPanel();
			// For a one-frame entity, each hand may have at most one hand shape. Zero is accepted,
			// and orientation counts are not checked.
			if(parentInfoPanel.isOneFrameEntity()) {
				
				// handling one frame entity situation
				if(rhImages.size() > 1 || lhImages.size() > 1) {
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_EXACTLY_ONE);
					return;
				}
			} else {
				
				// handling different start/end handshapes situation
				if(parentInfoPanel.getSelectedSameDifStartEndHandshapesDom() == GestureStartEndHandshapesType.DIFFERENT && rhImages.size() == 1
						|| parentInfoPanel.getSelectedSameDifStartEndHandshapesNdom() == GestureStartEndHandshapesType.DIFFERENT && lhImages.size() == 1) {
					// DIFFERENT start/end with exactly one hand shape on a hand is rejected. Zero
					// hand shapes pass this check.
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_MULTIPLE);
					return;
				}
				
				// checking for orientation size matching handshape size
				if(!(rhImages.size() == rOImages.size() && lhImages.size() == lOImages.size() && rhImages.size() == rPOImages.size() && lhImages.size() == lPOImages.size())) {
					// Each hand needs as many finger tip and palm orientations as hand shapes,
					// e.g. 2 right hand shapes need 2 finger tip and 2 palm images.
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_SELECT_HANDSHAPES_ORIENTATIONS);
					return;
				}
				
			}
			
			// send the selected images to the parentInfoPanel and update its display
			parentInfoPanel.updateParentInfoSelectedEntities(rhImages, lhImages, rOImages, lOImages, rPOImages, lPOImages);
			
			// close the dialog
			super.dispose();
			
		});
		
	}

	
	private void addOrientationPanels() {
		
		// orientation panels
		orientationPanelContainer = new JPanel();
		// X_AXIS places the right orientation panel before the left, matching the order of the
		// hand panels above.
		orientationPanelContainer.setLayout(new BoxLayout(orientationPanelContainer, BoxLayout.X_AXIS));
		
		// create the right & left orientation panels
		rightHandOrientationPanel = new GestureOrientationPalettePanel<>(super.getRightHandFormBean(), super.getScheme(), super.getParentPaletteInformationPanel(),
				super.getDomHandSelectionPanel(), super.getPaletteInformationHelper(), super.getDefaultPaletteMenuID(), fingerTipPaletteID, palmPaletteID);
		// The right panel uses the dominant selection panel and the left uses the non-dominant
		// one.
		leftHandOrientationPanel = new GestureOrientationPalettePanel<>(super.getLeftHandFormBean(), super.getScheme(), super.getParentPaletteInformationPanel(),
				super.getNonDomHandSelectionPanel(), super.getPaletteInformationHelper(), super.getDefaultPaletteMenuID(), fingerTipPaletteID, palmPaletteID);
		
		// revalidate the orientation panels (to adjust internal hand selection panel sizes)
		rightHandOrientationPanel.revalidate();
		// Revalidating first lets the inner selection panels settle before the sizes are aligned.
		leftHandOrientationPanel.revalidate();
		
		// set the sizes of the orientation panels to align with the hand panels
		updateOrientationPanelSize();
		
		// add the right & left orientation panels to the orientation panel container
		orientationPanelContainer.add(rightHandOrientationPanel);
		orientationPanelContainer.add(leftHandOrientationPanel);
		
		// get the center panel from super
		doubleHandShapePanel = super.getCenterPanel();

		// create a new center panel
		JPanel newCenterPanel = new JPanel();
		newCenterPanel.setLayout(new BoxLayout(newCenterPanel, BoxLayout.Y_AXIS));
		// The old center panel is kept as doubleHandShapePanel, so palette swaps replace children
		// inside it. getCenterPanel() returns this wrapper from now on.
		newCenterPanel.add(doubleHandShapePanel);
		newCenterPanel.add(orientationPanelContainer);
		
		// update super's center panel
		super.setCenterPanel(newCenterPanel);
		
	}

	
	/********** GETTERS **********/
	public GestureOrientationPalettePanel<T, K> getRightHandOrientationPanel() {
		return this.rightHandOrientationPanel;
	}


	public GestureOrientationPalettePanel<T, K> getLeftHandOrientationPanel() {
		return this.leftHandOrientationPanel;
	}
	
}
