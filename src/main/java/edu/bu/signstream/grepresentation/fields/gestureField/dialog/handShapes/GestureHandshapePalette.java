/*
 * Wraps the general gesture palette with a handshape-type combo box, an orientation combo box, and
 * Enter and Cancel buttons. On Enter it reads the three selected lists and checks their counts
 * against whether hsPanel holds a one-frame entity and against its start/end handshape type. On a
 * failed check it shows an error and leaves the dialog open. Otherwise it stores the lists in the
 * HandShapeFormBean's dominant or non-dominant slots, chosen by palette type and dominant hand,
 * passes all six bean lists to hsPanel and hides the dialog. Cancel only hides the dialog.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureHandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.listener.WeakActionListener;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This is a container for the general handshape palette and buttons. Buttons
 * include Enter and Cancel.
 */
public class GestureHandshapePalette extends JPanel implements ActionListener {

	/**
	 * Form bean object containing information about this palette.
	 */
	private HandShapesPaletteFormBean formBean = null;
	/**
	 * Form bean object containing information about associated fields component
	 * information.
	 */
	private HandShapeFormBean bean = null;
	/**
	 * General palette
	 */
	private GestureGeneralHandshapePalette palette = null;
	/**
	 * parent component for this palette.
	 */
	private GestureHandShapePanel hsPanel = null;
	/**
	 * Palette dialog to display.
	 */
	private JDialog dialog = null;
	/**
	 * Constant variable represents Enter action command
	 */
	private final int ENTER = 0;
	/**
	 * Constant variable represents Cancel action command
	 */
	private final int CANCEL = 1;
	/**
	 * Drop down to provide support for different types of handshapes.
	 */
	private final JComboBox<String> options = new JComboBox<String>(new String[] { "ASL-All",
			"ASL-Letters","ASL-Numbers","ASL-Unmarked", "Basic Gestures" });
	
	/**
	 * Holds a single entry; its listener rebuilds the general palette's UI.
	 */
	private final JComboBox<String> orientationOptions = new JComboBox<String>(new String[] { "Orientations" });
	

	/**
	 * Constructor for associated fields handshape palettes.
	 * @param formBean
	 * @param bean
	 * @param scheme
	 * @param dialog
	 * @param selectedIndex
	 */

	public GestureHandshapePalette(HandShapesPaletteFormBean formBean, HandShapeFormBean bean, SS3CodingScheme scheme,
			JDialog dialog,int selectedIndex,GestureHandShapePanel hsPanel) {

		this.formBean = formBean;
		this.bean = bean;
		this.dialog = dialog;
		this.hsPanel = hsPanel;
		
		// The general palette starts from the form bean's values and its three selected lists.
		palette = new GestureGeneralHandshapePalette(formBean.getValues(),formBean.getSelectedHshImages(),
				formBean.getSelectedFingerTipOrientationImages(),formBean.getSelectedPalmOrientationImages(),scheme,
				selectedIndex,hsPanel);
		palette.setBorder(new TitledBorder(formBean.getTitle()));
		// An item listener fires on both deselection and selection, so one change can call
		// setPalette twice.
		options.addItemListener(itemEvent -> {
			int selectedIndex1 = options.getSelectedIndex();
			palette.setPalette(selectedIndex1);
		});

		// Each call rebuilds the general palette's whole UI.
		orientationOptions.addItemListener(itemEvent -> {
			int selectedIndex1 = orientationOptions.getSelectedIndex();
			palette.setOrientationFingerTipPalette(selectedIndex1);
		});
		// A new combo box already selects index 0, so this fires the listener only when
		// selectedIndex is not 0; the orientation reset below fires nothing.
		this.options.setSelectedIndex(selectedIndex);
		this.orientationOptions.setSelectedIndex(0);
		this.setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout((int) FlowLayout.CENTER));
		top.add(new JLabel("Handshapes: "));
		top.add(options);
		JPanel bottom = new JPanel(new FlowLayout((int) FlowLayout.CENTER));
		bottom.add(new JLabel("Orientations: "));
		bottom.add(orientationOptions);
		JPanel languagePanel=new JPanel(new BorderLayout());
		languagePanel.add(top,BorderLayout.NORTH);
		languagePanel.add(bottom,BorderLayout.SOUTH);
		JButton enter = new JButton("Enter");
		JButton cancel = new JButton("Cancel");
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(cancel);
		buttonPanel.add(enter);
		this.add(languagePanel, BorderLayout.NORTH);
		this.add(this.palette, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		// The commands are "0" and "1", which actionPerformed turns back into ints with
		// Integer.parseInt.
		enter.setActionCommand(ENTER + "");
		cancel.setActionCommand(CANCEL + "");
		// Each button gets a WeakActionListener made from this palette and that button.
		enter.addActionListener(new WeakActionListener(this, enter));
		cancel.addActionListener(new WeakActionListener(this, cancel));
	}
	
	/**
	 * Reuses the existing palette for new beans: resets both combo boxes, which may fire their
	 * listeners, then refills the three selections and the border title.
	 */
	public void update(HandShapesPaletteFormBean formBean, HandShapeFormBean bean,int selectedIndex)
	{
		this.bean=bean;
		this.formBean=formBean;
		this.options.setSelectedIndex(selectedIndex);
		this.orientationOptions.setSelectedIndex(0);
		palette.setSelectedHshImages(formBean.getSelectedHshImages());
		palette.setSelectedOrientationFingerTipImages(formBean.getSelectedFingerTipOrientationImages());
		palette.setSelectedPalmOrientationImages(formBean.getSelectedPalmOrientationImages());;
		palette.setBorder(new TitledBorder(formBean.getTitle()));
		palette.repaint();
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent ae) {
		// All three lists are read before the switch, so even Cancel pulls the panel's current
		// state into the general palette's lists.
		String command = ae.getActionCommand();
		ArrayList<HandShapeImage> selectedHandshapes=palette.getSelectedHandshapes();
		ArrayList<FingerTipImage> selectedOrientations=palette.getSelectedFingerTipOrientations();
		ArrayList<PalmImage> selectedPalmImagesOrientation=palette.getSelectedPalmOrientations();
		switch (Integer.parseInt(command)) {
		case ENTER:
			
			// One-frame entities reject only more than one handshape; zero or one passes, and
			// orientation counts are not checked in this branch.
			if(this.hsPanel.isOneFrameEntity())//when it has single frame entity
			{
				if(selectedHandshapes.size()>1)
				{//single frame allows only one handshape
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_EXACTLY_ONE);
					break;
				}
				
			}else{//when it has multiple frame entity
				//if Start-End handshapes type is Different Start/End, start hs must be entered first followed by end handshape
				if((this.hsPanel.getSelectedSameDifStartEndHandshapes()==GestureStartEndHandshapesType.DIFFERENT) && selectedHandshapes.size()==1)
					
				{//start and end handshapes are different, but only the start handshape was entered
					// With DIFFERENT start/end, exactly one handshape is rejected; two handshapes
					// go on to the next checks.
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_MULTIPLE);
					break;
				}
				
				//if any orientation, fingerTipimages has been added, without Handshapes
				if(selectedHandshapes.size()==0 && (selectedOrientations.size()>0  || selectedPalmImagesOrientation.size()>0))
				{
					// Orientations without any handshape are rejected; with all three lists empty,
					// this and the next check pass, so an empty selection is accepted.
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_HANDSHAPES_NOT_SELECTED);
					break;
				}
				
				if(selectedHandshapes.size()!=selectedOrientations.size() || selectedHandshapes.size()!=selectedPalmImagesOrientation.size())
				{
					// Each handshape needs one finger-tip and one palm orientation: 2 handshapes,
					// 2 finger-tips and 1 palm fails here.
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_SELECT_HANDSHAPES_ORIENTATIONS);
					break;
				}
				
				
			}
			
				// Reached only when no check has broken out of the switch.
				bean.setUpdated(true);
				// A RIGHT palette fills the dominant slots when the right hand is dominant, and
				// the non-dominant slots otherwise; LEFT below is the mirror image.
				if (formBean.getPaletteType() == HandShapesPaletteFormBean.PaletteType.RIGHT) {
					if(hsPanel.getAssociatedFieldsPanel().isDominantHandRight()){
						bean.setSelectedDomHandShapeImages(selectedHandshapes);
						bean.setSelectedDomOrientationFingerTipImages(selectedOrientations);
						bean.setSelectedDomPalmOrientationImages(selectedPalmImagesOrientation);
					}
					else
					{
						bean.setSelectedNdomHandShapeImages(selectedHandshapes);
						bean.setSelectedNdomOrientationFingerTipImages(selectedOrientations);
						bean.setSelectedNdomPalmOrientationImages(selectedPalmImagesOrientation);
					}
				}
				if (formBean.getPaletteType() == HandShapesPaletteFormBean.PaletteType.LEFT) {
					if(hsPanel.getAssociatedFieldsPanel().isDominantHandRight()){
						bean.setSelectedNdomHandShapeImages(selectedHandshapes);
						bean.setSelectedNdomOrientationFingerTipImages(selectedOrientations);
						bean.setSelectedNdomPalmOrientationImages(selectedPalmImagesOrientation);
					}
					else
					{
						bean.setSelectedDomHandShapeImages(selectedHandshapes);
						bean.setSelectedDomOrientationFingerTipImages(selectedOrientations);
						bean.setSelectedDomPalmOrientationImages(selectedPalmImagesOrientation);
					}
				}
				// For both hands the same three list objects go into the dominant and non-dominant
				// slots.
				if (formBean.getPaletteType() == HandShapesPaletteFormBean.PaletteType.RIGHT_N_LEFT) {
					bean.setSelectedDomHandShapeImages(selectedHandshapes);
					bean.setSelectedNdomHandShapeImages(selectedHandshapes);
					bean.setSelectedDomOrientationFingerTipImages(selectedOrientations);
					bean.setSelectedNdomOrientationFingerTipImages(selectedOrientations);
					bean.setSelectedDomPalmOrientationImages(selectedPalmImagesOrientation);
					bean.setSelectedNdomPalmOrientationImages(selectedPalmImagesOrientation);
				}
				// All six lists are read back from the bean, so hsPanel also gets the hand slots
				// this Enter did not change.
				hsPanel.updateParentInfoSelectedEntities(bean.getSelectedDomHandShapeImages(),bean.getSelectedNdomHandShapeImages(),
										bean.getSelectedDomOrientationFingerTipImages(),bean.getSelectedNdomOrientationFingerTipImages(),
										bean.getSelectedDomOrientationPalmImages(),bean.getSelectedNdomOrientationPalmImages());
				dialog.setVisible(false);
			
			break;
		case CANCEL:
			// Cancel leaves the bean unchanged.
			dialog.setVisible(false);
			break;
		default:
			break;
		}
	}
	
	public GestureGeneralHandshapePalette getPalette()
	{
		return palette;
	}
	

}
