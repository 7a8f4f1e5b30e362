package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Buttons for the coding scheme's IPA symbols and diacritics. A click inserts the symbol, or the
 * diacritic's combining mark without its preview text, into the text field that has the focus.
 */
public class IPAKeyboardPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final int COLUMNS = 10;

    public IPAKeyboardPanel ()
    {
        setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
        add (createKeys ("Symbols", IPAKeyboard.SYMBOLS, false));
        add (createKeys ("Diacritics", IPAKeyboard.DIACRITICS, true));
    }

    private JPanel createKeys (String title, String[] keys, boolean diacritics)
    {
        JPanel panel = new JPanel (new GridLayout (0, COLUMNS, 2, 2));
        panel.setBorder (new TitledBorder (title));
        if (keys == null) {
            return panel;
        }
        for (String key : keys) {
            JButton button = new JButton (key);
            // The buttons never take the focus, so it stays in the text field being edited.
            button.setFocusable (false);
            String text = diacritics ? key.substring (key.length () - 1) : key;
            button.addActionListener (e -> insert (text));
            panel.add (button);
        }
        return panel;
    }

    private void insert (String text)
    {
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager ();
        Component owner = manager.getFocusOwner ();
        if (owner == null) {
            owner = manager.getPermanentFocusOwner ();
        }
        if (owner instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent) owner;
            if (textComponent.isEditable ()) {
                textComponent.replaceSelection (text);
            }
        }
    }
}
