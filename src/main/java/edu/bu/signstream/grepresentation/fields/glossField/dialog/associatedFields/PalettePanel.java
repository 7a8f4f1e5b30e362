package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base of the handshape and orientation palettes: builds the palette entries and their icons.
 */
public class PalettePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected static final int COLUMNS = 6;

	/**
	 * Wraps a palette item as a field value: the item ID is the value ID, the image ID its image,
	 * and the description both its label and its letter (for example "A" or "A/B").
	 */
	protected FieldValueWrapper createFieldValueWrapper(String id, String imageID, String description,
			boolean expanded, boolean isFolder, Color background) {
		SS3FieldValue value = new SS3FieldValue();
		value.setId(id);
		value.setIid(imageID);
		value.setLabel(description);
		value.setLetter(description);
		FieldValueWrapper wrapper = new FieldValueWrapper(value, expanded, isFolder);
		wrapper.setBackgroundColor(background);
		return wrapper;
	}

	/**
	 * A label showing the value's handshape image, when it could be read, above its label.
	 */
	protected JLabel createImageLabel(SS3FieldValue value, SS3CodingScheme scheme) {
		Image image = new HandShapeImage(value, scheme).getImage();
		JLabel label = new JLabel(value.getLabel(), image == null ? null : new ImageIcon(image), SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setFont(new Font(label.getFont().getName(), Font.PLAIN, 10));
		return label;
	}

	/**
	 * Lays the values out in a grid; pressing one hands it to the client.
	 */
	protected void addHandshapes(ArrayList<SS3FieldValue> values, SS3CodingScheme scheme, HandShapePalletClient client) {
		setLayout(new GridLayout(0, COLUMNS, 4, 4));
		for (SS3FieldValue value : values) {
			JLabel label = createImageLabel(value, scheme);
			label.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					client.setItem(value);
				}
			});
			add(label);
		}
	}
}
