/*
 * Shows an IPAKeyboardPanel in its own frame that never takes keyboard focus, positioned relative
 * to the main application window. The symbol and diacritic lists are static and are shared by
 * every instance through setSymbols and setDiacritics.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class IPAKeyboard extends JFrame
{
    private IPAKeyboardPanel panel;

    /**
     * Static and package-visible, set by setSymbols; the stored array is the caller's own
     * reference.
     */
    static String[] SYMBOLS;

    static String[] DIACRITICS;

    public IPAKeyboard ()
    {
        super.setTitle ("IPA Keyboard");
        super.setLocationRelativeTo (SS3Singleton.getSignStreamApplication ());

        // Making the window itself unfocusable keeps keystrokes going to whichever component was
        // focused before the keyboard appeared.
        super.setFocusable (false);
        super.setFocusableWindowState (false);

        panel = new IPAKeyboardPanel ();

        Container contentPane = getContentPane ();
        contentPane.setLayout (new BorderLayout (150, 150));
        contentPane.add (panel, BorderLayout.CENTER);

        pack ();
   }
    
    public static void setSymbols (String [] symbols)
    {
        SYMBOLS = symbols;
    }
    
    public static void setDiacritics (String [] dias)
    {
        DIACRITICS = dias;
    }

    public IPAKeyboardPanel getPanel ()
    {
        return panel;
    }
    
    /**
     * open and close only toggle visibility; the frame and its panel are kept and reused between
     * showings.
     */
    public void open ()
    {
        setVisible (true);
    }
    
    public void close ()
    {
        setVisible (false);
    }
}
