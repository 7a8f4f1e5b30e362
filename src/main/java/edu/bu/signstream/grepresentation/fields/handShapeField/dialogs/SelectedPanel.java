/*
 * Base for panels that hold a list of chosen handshape images. It joins the palette-client role
 * with mouse, key and focus listening in one JPanel, and declares how subclasses show, replace,
 * return, release and mirror that list.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public abstract class SelectedPanel extends JPanel implements HandShapePalletClient, 
                                                              MouseListener, 
                                                              KeyListener,
                                                              FocusListener
{
    public abstract void update(ArrayList<HandShapeImage> hsImages);   
    public abstract void clean();   
    public abstract ArrayList<HandShapeImage> getHandshapes();
    public abstract void setHandshapes(ArrayList<HandShapeImage> hsImages);
    public abstract void synchronizeWithFormBean();
}
