/*
 * Keeps the letters text field and the handshape palette in step as the user types. keyPressed
 * handles letters, arrow keys and backspace, and keyTyped suppresses the one character that
 * follows a bracketed insertion. keyReleased then re-scans the whole text to rebuild the palette
 * selection. The deleteExtraChar field carries state from a keyPressed call to the keyTyped call
 * that follows it.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

class LetterTypedListener extends KeyAdapter
{
    private PaletteUtil paletteUtil = null;
    /**
     * Set by keyPressed after it has already inserted a bracketed label, so the matching keyTyped
     * blanks the typed letter; keyTyped then clears it.
     */
    private boolean deleteExtraChar = false;
    public LetterTypedListener (PaletteUtil paletteUtil)
    {
        this.paletteUtil = paletteUtil;
    }
    public void keyPressed (KeyEvent e)
    {
        JTextField textField = (JTextField) e.getSource ();
        // A letter with no field value returns early without being consumed, so the text field
        // handles it normally.
        if (Character.isLetter (e.getKeyChar ())) {
            char letter = Character.toUpperCase (e.getKeyChar ());
 
            SS3FieldValue fieldValue =
                paletteUtil.getFieldValueForLetter (String.valueOf (letter));
            if (fieldValue == null) {
                return;
            }
            
            // Only the text before the caret is kept when a bracketed label is inserted: with
            // "ABC" and the caret after "B", the result is "AB<label>" and the "C" is dropped.
            int caretPosition = textField.getCaretPosition ();
            StringBuilder currentText =
                new StringBuilder (textField.getText ().substring (
                    0, caretPosition).toUpperCase (Locale.ROOT));
            //
            // Equivalent handshapes. Use label as is to insert text
            // within angle brackets.
            //
            if (fieldValue.getLabel ().contains ("/")) {
                ((AbstractDocument) textField.getDocument ()).setDocumentFilter (
                    null);
                currentText.append (
                    String.format ("<%s>", fieldValue.getLabel ()));
                textField.setText (currentText.toString ());
                ((AbstractDocument) textField.getDocument ()).setDocumentFilter (
                    new NonNumericFilter ());
                // The letter still arrives as a typed key after this, and keyTyped uses the flag
                // to keep it from being inserted next to the label.
                deleteExtraChar = true;
            }
            else {
                //
                // Normal case
                //
                deleteExtraChar = false;
            }
            e.consume();
        }
        else if (e.getKeyCode () == KeyEvent.VK_LEFT || 
            e.getKeyCode () == KeyEvent.VK_RIGHT) {
            // Consuming the arrow keys here stops the text field's key bindings from moving the
            // caret.
            e.consume ();
        }
        else if (e.getKeyCode () == KeyEvent.VK_BACK_SPACE) {
            // The catch covers a caret at position 0 (charAt of -1) and fewer than five characters
            // before the caret; in both cases the default backspace then runs.
            try {
                int caretPosition = textField.getCaretPosition ();
                String textFieldText =
                    textField.getText ().toUpperCase (Locale.ROOT);
                char characterToBeRemoved = textFieldText.charAt (
                    caretPosition - 1);
                //
                // Handshapes with equivalent representations are stored
                // within <>. Delete all if >
                //
                if (characterToBeRemoved ==  '>') {
                    // Removes the five characters ending at the caret, which is the length of a
                    // bracketed group such as "<X/Y>": "A<X/Y>" with the caret at 6 becomes "A".
                    // The whole text is also upper-cased.
                    String newText = textFieldText.substring (0, caretPosition -
                        5) + 
                        textFieldText.substring (caretPosition);
                    ((AbstractDocument) textField.getDocument ()).setDocumentFilter (
                        null);
                    textField.setText (newText);
                    ((AbstractDocument) textField.getDocument ()).setDocumentFilter (
                        new NonNumericFilter ());  
                    // Consumed only in the bracket case, so the default action does not delete one
                    // more character.
                    e.consume ();
                }
            }
            catch (StringIndexOutOfBoundsException e1)
                    {}
        }
    }
    /**
     * Replaces the key's character with NUL once, which the text field's default typed-key action
     * does not insert.
     */
    public void keyTyped (KeyEvent e)
    {
        if (deleteExtraChar) {
            e.setKeyChar ('\0');
            deleteExtraChar = false;
        }
    }
    /**
     * Every key release clears the palette and marks the handshape again for each letter in the
     * text. A letter without a field value passes null to setItem.
     */
    public void keyReleased (KeyEvent e)
    {
        JTextField tf = (JTextField) e.getSource ();
        paletteUtil.getHandShapePalletClient ().removeAll ();
        char [] c = tf.getText ().toUpperCase (Locale.ROOT).toCharArray ();
        for (int i = 0; i < c.length; i++) {
            char cc = c [i];
            if (Character.isLetter (cc)) {
                String s = String.valueOf (cc);
                SS3FieldValue obj =
                    paletteUtil.getFieldValueForLetter (s);
                paletteUtil.getHandShapePalletClient ().setItem (obj);

            }
            //
            // There are letters with multiple handshapes listed within <>.
            // This is for the palette highlighting 'code reading'.
            //
            else if (c [i] == '<') {
                // Only the first character inside the brackets is looked up; a '<' at the very end
                // of the text makes c[i + 1] throw and is skipped.
                SS3FieldValue obj;
                try {
                    obj = paletteUtil.
                        getFieldValueForLetter (String.valueOf (c [i + 1]));
                }
                catch (ArrayIndexOutOfBoundsException e1) {
                    continue;
                }

                if (obj != null) {
                    paletteUtil.getHandShapePalletClient ().setItem (obj);
                }
                // Together with the loop's own increment this moves five places past '<', so for
                // "A<X/Y>B" scanning resumes at "B".
                i += 4; 
            }
        }    
    }
}
