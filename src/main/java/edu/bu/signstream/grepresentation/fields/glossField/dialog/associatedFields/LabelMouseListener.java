/*
 * Reacts to presses on handshape icon labels in the palette. It finds which SS3FieldValue the
 * pressed label belongs to in PaletteUtil's handshape map and passes that value to the palette
 * client. In letter mode it also appends the value's text to the letters text field.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.text.AbstractDocument;

class LabelMouseListener extends MouseAdapter
{
    private PaletteUtil paletteUtil = null;
    /**
     * Off by default; setLetter switches on appending to the letters text field.
     */
    private boolean isLetter = false;
    public LabelMouseListener (PaletteUtil paletteUtil)
    {
        this.paletteUtil = paletteUtil;
    }
    public void setLetter (boolean isLetter)
    {
        this.isLetter = isLetter;
    }
    /**
     * Sources that are not JLabels are ignored. The value is found by a linear search of the map
     * comparing labels, so pressing a label that is not in the map changes nothing.
     */
    public void mousePressed (MouseEvent e)
    {
        if (e.getSource () instanceof JLabel) {
            JLabel label = (JLabel) e.getSource ();
            HashMap <SS3FieldValue, JLabel> icons = paletteUtil.getHandshapes ();
            Set <SS3FieldValue> keySet = icons.keySet (); 

            Iterator <SS3FieldValue> iterator = keySet.iterator ();
            while (iterator.hasNext ()) {
                SS3FieldValue value = iterator.next ();
                JLabel label1 = icons.get (value);
                if (label.equals (label1)) {
                    paletteUtil.getHandShapePalletClient ().setItem (value);
                    if (isLetter) {
                        // The existing text is upper-cased with Locale.ROOT before appending, so
                        // setText also rewrites any earlier lower-case letters as upper case.
                        String str = paletteUtil.getLettersTxtfld ().getText ().
                            toUpperCase (Locale.ROOT);
                        String letter = value.getLetter ();
                        //
                        // Equivalent handshapes. Use label as is to insert
                        // text within angle brackets.
                        //
                        String newStr = ""; 
                        // A label containing "/" is appended whole inside angle brackets, so "AB"
                        // with label "X/Y" becomes "AB<X/Y>". Other values append only their
                        // letter.
                        if (value.getLabel ().contains ("/")) {
                            ((AbstractDocument) paletteUtil.getLettersTxtfld ().
                                getDocument ()).setDocumentFilter (null);
                            // The document filter is removed around setText and a fresh
                            // NonNumericFilter is installed afterwards, so the inserted text
                            // bypasses the filter while later typing is filtered again.
                            newStr =  String.format ("%s<%s>", str, value.getLabel ());
                            paletteUtil.getLettersTxtfld ().setText (newStr);
                            ((AbstractDocument) paletteUtil.getLettersTxtfld ().
                                getDocument ()).setDocumentFilter (
                                    new NonNumericFilter ());
                        }
                        else {
                            newStr = str + letter;
                            ((AbstractDocument) paletteUtil.getLettersTxtfld ().
                                getDocument ()).setDocumentFilter (null);
                            paletteUtil.getLettersTxtfld ().setText (newStr);
                            ((AbstractDocument) paletteUtil.getLettersTxtfld ().
                                getDocument ()).setDocumentFilter (
                                    new NonNumericFilter ());
                        }                            
                    }
                    // Stops at the first label match; each label is expected to map to a single
                    // value.
                    break;
                }
            }        
        }
    }
}
