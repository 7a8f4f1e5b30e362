package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureHandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.PalettePanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A palette panel designed to display orientations within each category
 */
public class OrientationPalette extends PalettePanel {

    private static final long serialVersionUID = 1L;
    private SelectedGestureHandshapesPanel hsClient;
    private SS3CodingScheme defaultCodingScheme;

    //String that represents the category whether it may be Palm or Finger Tip
    private String title;

    // The Gesture lane this palette is attached to
    private GestureHandShapePanel hsPanel;

    /**
     * Constructor for the orientation palette for the respectful Gesture Lane
     *
     * @param categories        array list of the associated field values of the lane
     * @param hsClient          handshape client of this panel
     * @param defaultCodingSchm default coding scheme
     * @param title             identifier to this palette panel
     * @param hsPanel           Gesture Hand Shape Panel palette
     */
    public OrientationPalette(ArrayList<SS3FieldValue> categories,
                           HandShapePalletClient hsClient,
                           SS3CodingScheme defaultCodingSchm, String title,
                              GestureHandShapePanel hsPanel) {
        // The client must be a SelectedGestureHandshapesPanel, or this cast throws
        // ClassCastException.
        this.hsClient = (SelectedGestureHandshapesPanel) hsClient;
        this.defaultCodingScheme = defaultCodingSchm;

        this.title = title;
        this.hsPanel = hsPanel;

        initUI();
    }

    public String getTitle() {
        return title;
    }


    private void initUI() {
        setLayout(new GridBagLayout());

        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(550, 150));

        GridBagConstraints c = new GridBagConstraints();

        populate();

        c.gridwidth = 1;
        c.gridy = 1;
        c.gridx = 1;

        c.weightx = 1.0;
        c.weighty = 1.0;

    }


    private void populate() {

        removeAll();
        setBackground(UIPalette.getBackground());
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 0.0;
        c.gridy = 0;
        c.insets = new Insets(10, 0, 5, 0);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;

        c.anchor = GridBagConstraints.NORTH;

        SS3Field field = null;
        // The field shown depends on both the selected entity's field ID and this palette's title.
        // Only the four listed pairs pick a field.
        if (hsPanel.getSelectedEntity().getField().getFieldID().equals("27001")) {
            if (title.equals("Finger Tip Orientation")) {
                field = defaultCodingScheme.getField("27009");
            } else if (title.equals("Palm Orientation")) {
                field = defaultCodingScheme.getField("27011");
            }
        } else if (hsPanel.getSelectedEntity().getField().getFieldID().equals("27002")) {
            if (title.equals("Finger Tip Orientation")) {
                field = defaultCodingScheme.getField("27010");
            } else if (title.equals("Palm Orientation")) {
                field = defaultCodingScheme.getField("27012");
            }
        }

        int imageCount = field.getValues().size();

        ArrayList<SS3FieldValue> values = new ArrayList<>(field.getValuesAsList());
        // String comparison is lexicographic, so an Iid of "10" sorts before "9".
        values.sort((aa, bb) -> {
            String o1 = aa.getIid();
            String o2 = bb.getIid();
            return o1.compareTo(o2);  // to enforce an ascending order by Iid
        });

        // lay the images out in rows of five
        for (int y = 0; y < Math.ceil(imageCount / 5d); y++) {
            // With 12 values there are ceil(12 / 5) = 3 rows, and the last row stops after x = 1
            // through the break below.
            for (int x = 0; x < 5; x++) {
                // index is 1-based, hence index - 1 below. For example, y = 2 and x = 1 give index
                // 12, the twelfth sorted value.
                int index = (y * 5) + x + 1;

                //if index is higher than imageCount, then exit
                if (y * 5 + x >= imageCount) {
                    break;
                }

                String id = values.get(index - 1).getId();
                String iid = values.get(index - 1).getIid();

                JLabel label = getGestureImageLabel(id, iid);
                c.gridx = x;
                c.gridy = y;
                // A missing label still uses up its grid cell, so the palette shows a gap rather
                // than shifting later images.
                if (label != null) {
                    add(label, c);
                }

                values.remove(iid);
            }
        }
    }


    /**
     * Builds a label showing the orientation image
     * @param id  id value
     * @param iid iid value
     * @return Metadata (image and actions) of each orientation constructed as a JLabel
     */
    private JLabel getGestureImageLabel(String id, String iid) {
        try {

            //get image and set it as icon
            SS3FieldTypeImg ss3Img = defaultCodingScheme.getImage(iid);

            SS3FieldValue fieldValue = new SS3FieldValue();
            fieldValue.setId(id);
            fieldValue.setIid(iid);
            OrientationImage image;
            // The title picks the subclass, and the click handler routes by that subclass. Any
            // other title yields a plain image whose clicks are only logged.
            if (title.equals("Palm Orientation")) {
                image = new PalmImage(fieldValue, defaultCodingScheme);
            } else if (title.equals("Finger Tip Orientation")) {
                image = new FingerTipImage(fieldValue, defaultCodingScheme);
            } else {
                image = new OrientationImage(fieldValue, defaultCodingScheme);
            }

            // No image for this Iid means no label, and the caller leaves the cell empty.
            if (image.getImage() == null) {
                return null;
            }
            //add the gesture label together with the image
            String lblText = "<html><p style=\"text-align: center;\">" + ss3Img.getLabel().replaceAll("\\\\n", "<br>") + "</p></html>";

            // The regex matches a literal backslash followed by n in the label text and turns it
            // into an HTML line break. The tooltip keeps the raw label.
            JLabel lbl = new JLabel(lblText, new ImageIcon(image.getImage()), SwingConstants.CENTER);
            lbl.setHorizontalTextPosition(SwingConstants.CENTER);
            lbl.setVerticalTextPosition(SwingConstants.BOTTOM);
            lbl.setSize(image.getImage().getWidth(null) + 5, image.getImage().getHeight(null) + 5);

            //ToolTips the name
            lbl.setToolTipText(ss3Img.getLabel());

            lbl.setHorizontalTextPosition(SwingConstants.CENTER);
            lbl.setVerticalTextPosition(SwingConstants.BOTTOM);

            // Every press hands the same image instance to the client.
            lbl.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    SS3SignStreamApplication.getLogger().info(title + " Orientation selected: " + iid);
                    if (image instanceof PalmImage) {
                        hsClient.addPalmOrientation((PalmImage) image);
                    }else if (image instanceof FingerTipImage) {
                        hsClient.addFingerTipOrientation((FingerTipImage) image);
                    }else{
                        Logger logger = SS3SignStreamApplication.getLogger();
                        logger.info(String.format("Unknown Orientation selected: %s %s %s", iid, title, image));
                    }
                }
            });

            return lbl;

        } catch (Exception e) {
            // Any failure while building the label is printed and yields null, leaving that cell
            // empty.
            e.printStackTrace();
        }

        return null;
    }

}
