/*
 * Shows a GestureHandshapePalette in a child dialog of the given JDialog. Closing the window only
 * hides it, so the same palette can be filled again through update and shown again. dispose closes
 * it, asks the GestureHandShapePanel to refresh its selected icons, and then removes every window
 * listener.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureHandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.listener.WeakWindowListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Dialog that displays the gesture handshape palette.
 */
public class GestureHandshapeDialog extends JDialog{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Object used for updating selected handshapes visually
	 */
	private GestureHandShapePanel panel=null;
	/**
	 * palette for handshapes.
	 */
	private GestureHandshapePalette palette=null;
	/**
	 * Held here because the weak listener alone would let it be collected.
	 */
	private WindowAdapter closeAdapter=null;
	
	

	/**
	 * Dialog for creating handshape palette
	 * @param formBean
	 * @param bean
	 * @param scheme
	 * @param dialog
	 */
	public GestureHandshapeDialog(HandShapesPaletteFormBean formBean, HandShapeFormBean bean, GestureHandShapePanel panel,SS3CodingScheme scheme,JDialog dialog,int selectedIndex) {
		// The given dialog becomes the owner, and the title is "Palette".
		super(dialog, "Palette");

		super.setLocationRelativeTo(dialog);
		this.panel=panel;
		// Hiding instead of disposing keeps the palette and its state for the next update call.
		closeAdapter = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		};
		// The wrapper is registered instead of closeAdapter itself, which is why the field keeps
		// the adapter reachable.
		WeakWindowListener weakAdapter = new WeakWindowListener(closeAdapter, this);

		addWindowListener(weakAdapter);
		
		// This dialog is passed so the palette's Enter and Cancel buttons can hide it.
		palette = new GestureHandshapePalette(formBean,bean,scheme,this,selectedIndex,panel);
		// Container.
		Container contentPane=getContentPane();
		contentPane.setLayout(new BorderLayout(50,50));
		contentPane.add (palette, BorderLayout.CENTER);
		// pack sizes the dialog to the palette's preferred size.
		pack();

	}
	
	public void update(HandShapesPaletteFormBean formBean, HandShapeFormBean bean,int selectedIndex)
	{
		palette.update(formBean,bean,selectedIndex);
		
	}
	
	/**
	 * The parent panel is refreshed only after the window is released; getWindowListeners returns
	 * an array, so removing listeners inside the loop does not disturb the iteration.
	 */
	public void dispose()
	{
		super.dispose();
		panel.updateSelectedIconsPanel();
		WindowListener[] windowListeners=this.getWindowListeners();
		for(int i=0;i<windowListeners.length;i++)
		{
			WindowListener windowListener=windowListeners[i];
			this.removeWindowListener(windowListener);
		}
	}
	
	public GestureHandshapePalette getPalette()
	{
		return palette;
	}
}
