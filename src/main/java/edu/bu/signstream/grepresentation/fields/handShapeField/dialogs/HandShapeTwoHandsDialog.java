/*
 * Opens a non-modal dialog titled "Hand Shapes Pallet" over the main application window and fills
 * it with a HandShapeTwoHandsPalet. It has no Save or Cancel: each pick in the palette goes
 * straight to the client given here, and closing the window only disposes the dialog.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;

public class HandShapeTwoHandsDialog extends JDialog implements ActionListener {
    
    public HandShapeTwoHandsDialog(ArrayList hps, HandShapePalletClient hsClient, SS3CodingScheme scheme) {
        super(SS3Singleton.getSignStreamApplication(), "Hand Shapes Pallet");
        
        super.setLocationRelativeTo(SS3Singleton.getSignStreamApplication());

        addWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent e) { dispose(); }
        });
        
        // The list must hold only SS3FieldValue objects, since the palette casts each element to
        // that type.
        HandShapeTwoHandsPalet pal = new HandShapeTwoHandsPalet(hps, hsClient, scheme);
        
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(50,50));
        contentPane.add(pal, BorderLayout.CENTER);     
        
        pack();
    }
    
    public void actionPerformed(ActionEvent ae) {
        ae.getActionCommand();
    }
}
