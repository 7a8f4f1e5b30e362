/*
 * Shows a GestureDblHandshapePalette in a dialog titled "Palette", owned by the main application
 * window. The palette is given this dialog and closes it with dispose. The window's close box also
 * calls dispose. Both close paths therefore end in the override that refreshes the
 * GestureHandShapePanel's selected-icons display.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureHandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/*
 * This extends JDialog and incorporates GestureDblHandshapePalette into itself
 */

public class GestureDblHandshapeDialog extends JDialog implements ActionListener {

	private GestureHandShapePanel panel = null;

	public GestureDblHandshapeDialog(HandShapesPaletteFormBean rhFormBean, HandShapesPaletteFormBean lhFormBean,
										HandShapeFormBean bean, GestureHandShapePanel panel, SS3CodingScheme scheme) {
		super (SS3Singleton.getSignStreamApplication (), "Palette");
		super.setLocationRelativeTo(SS3Singleton.getSignStreamApplication ());
		this.panel = panel;
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dispose ();
			}
		});
		// The palette is given this dialog so that its Enter and Cancel buttons can close it.
		GestureDblHandshapePalette pal = new GestureDblHandshapePalette (rhFormBean, lhFormBean, bean, scheme, this, panel);
		final Container contentPane = getContentPane();
		contentPane.setLayout (new BorderLayout(50,50));
		contentPane.add (pal, BorderLayout.CENTER);
		pack ();
	}

	/**
	 * The owning panel is refreshed after the window is released, so its icons show whatever the
	 * palette passed to it before closing.
	 */
	@Override
	public void dispose () {
		super.dispose();
		panel.updateSelectedIconsPanel();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		ae.getActionCommand();
	}

}
