/*
 * Shows a hand-shape palette over the main application window with Save and Cancel buttons, and
 * reports the outcome to a GeneralHandShapePanelClient. Save wraps the palette's
 * selected-handshapes panel, the dialog title and the type given through setType into a
 * NewHandShape and hands it to addHandShape, while Cancel calls cancelNewHandShape. Either button
 * then disposes the dialog. Closing the window only disposes it and tells the client nothing.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;

public class GeneralHandShapeDialog extends JDialog implements ActionListener {
    private GeneralHandShapePanelClient parent;
    protected GeneralHandShapePallet hsPallet;
    protected String fieldID = "";
    protected String title = "";
    /**
     * Passed on to the NewHandShape on Save; it stays 0 unless setType is called before the user
     * presses Save.
     */
    private int type;
    private SS3CodingScheme scheme;
    
    private JButton save = new JButton("Save");
    private JButton cancel = new JButton("Cancel");
    /**
     * Each button's action command is this number as a string, "0" or "1", which actionPerformed
     * parses back to pick its case.
     */
    private final int SAVE = 0;
    private final int CANCEL = 1;

    public GeneralHandShapeDialog(ArrayList handShapes, String title, String fieldID, 
                                        GeneralHandShapePanelClient parent, SS3CodingScheme scheme) {
        super(SS3Singleton.getSignStreamApplication(), title);

        this.parent = parent;
        this.fieldID = fieldID;
        this.title = title;
        this.scheme = scheme;
        
        setResizable(false);

        addWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent e) { dispose(); }
        });

        // Must run after scheme is set, because the palette is built from it; a subclass override
        // of setPallet runs here, inside this constructor, before the subclass's own fields are
        // initialized.
        setPallet(handShapes, fieldID);
        
        save.setActionCommand(SAVE + "");
        cancel.setActionCommand(CANCEL + "");
        save.addActionListener(this);
        cancel.addActionListener(this);

        ButtonPanel bp = new ButtonPanel();
        bp.add(save);
        bp.add(cancel);
        bp.setSize(bp.getPreferredSize());
        
        Container contentPane = getContentPane();
        contentPane.add(hsPallet, BorderLayout.CENTER);
        contentPane.add(bp, BorderLayout.SOUTH);
        
        pack();      
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Returns the title kept in this class, the same string that was given to the JDialog
     * constructor.
     */
    public String getTitle() {
        return title;
    }
    
    protected void setPallet(ArrayList handShapes, String fieldID) {
        hsPallet = new GeneralHandShapePallet(handShapes, fieldID, scheme);
    }

    public SelectedHandshapesPanel getSelectedHandshapesPanel() {
    	return hsPallet.getSelectedHandshapesPanel();
    }
    
    public void actionPerformed(ActionEvent ae) {
        String str = ae.getActionCommand();
        
        switch(Integer.parseInt(str)) {
            case SAVE :
                  NewHandShape hs = new NewHandShape();
                  hs.setPanel(hsPallet.getSelectedHandshapesPanel());
                  hs.setTitle(this.title);
                  hs.setType(this.type);
                  parent.addHandShape(hs);
                  break;
              case CANCEL : 
            	  parent.cancelNewHandShape();
            	  break;
        }
        
        dispose();
    }     
}
