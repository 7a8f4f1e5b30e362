package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSPaletteItemGroup;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.FieldValueWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Palette with a text field kept in step with the selection. Single-letter labels appear as they
 * are, and labels containing "/" appear in angle brackets, e.g. "<A/B>".
 */
public class LettersPalette<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends GeneralHandShapePalettePanel<T, K> {

    private JTextField lettersTextField;
    private HashMap<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> folders;
    private HashMap<Character, FieldValueWrapper> letterFieldValueMap;

    public LettersPalette(HandShapesPaletteFormBean formBean,
                          SS3CodingScheme scheme,
                          ParentPaletteInformationHelper<K> parentPanel,
                          T selectionPanel,
                          String templateID,
                          String currentPaletteID) {

        super(formBean, scheme, parentPanel, selectionPanel, templateID, currentPaletteID);
        this.folders = super.getFolders();
        // The map must exist before the text field is built, because the key listener receives it
        // at that point.
        this.letterFieldValueMap = convertArrayListToHashMap();

        addLettersTextField();

        //This will put into textfield the handshapes for several letters.
        synchronizeHandshapeWithTextField(super.getSelectedHshImages());
    }

    /**
     * Maps each letter to its palette item. A letter like "A/B" is split so that both 'A' and 'B'
     * point to the same wrapper. Only the first character of each stripped part becomes a key, and
     * a later item with the same key replaces an earlier one. An empty part throws
     * StringIndexOutOfBoundsException.
     */
    private HashMap<Character, FieldValueWrapper> convertArrayListToHashMap() {
        HashMap<Character, FieldValueWrapper> map = new HashMap<>();
        for (CSPaletteItemGroup group : folders.keySet()) {
            for (FieldValueWrapper wrapper : folders.get(group)) {
                String letter = wrapper.getSS3FieldValue().getLetter();
                if (letter.contains("/")) {
                    String[] letters = letter.split("/");
                    for (String l : letters) {
                        map.put(l.strip().charAt(0), wrapper);
                    }
                } else {
                    map.put(letter.strip().charAt(0), wrapper);
                }
            }
        }

        return map;
    }

    private SS3FieldValue getSS3ValueFromText(HashMap<Character, FieldValueWrapper> map, Character letter) {
        if (map.containsKey(letter)) {
            return map.get(letter).getSS3FieldValue();
        }
        return null;
    }

    /**
     * Rewrites the field from a list of handshapes. For example, labels "A" and "B/C" give
     * "A<B/C>". The filter is removed first because setText goes through the document's replace,
     * which NonNumericFilter would reject for text containing '<' or '/'.
     */
    public void synchronizeHandshapeWithTextField(ArrayList<HandShapeImage> handshapes) {
        StringBuilder sb = new StringBuilder();

        // Set the filter to null as we are setting an existing text and overriding the existing filters.
        ((AbstractDocument) lettersTextField.getDocument()).setDocumentFilter(null);
        for (HandShapeImage handshape : handshapes) {
            SS3FieldValue value = handshape.getSS3FieldValue();

            if (value.getLabel().contains("/")) {
                sb.append(String.format("<%s>", value.getLabel()));
            } else {
                sb.append(value.getLabel());
            }
        }

        lettersTextField.setText(sb.toString());
        ((AbstractDocument) lettersTextField.getDocument()).setDocumentFilter(new NonNumericFilter());
    }


    private void addLettersTextField() {
        this.lettersTextField = new JTextField();

        this.lettersTextField.setPreferredSize(new Dimension(super.getPreferredSize().width, 30));
        this.lettersTextField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.lettersTextField.setFont(new Font("Times New Roman", Font.PLAIN, 20));
        this.lettersTextField.addKeyListener(new LetterTypedListener<>(this.letterFieldValueMap, super.getSelectionPanel(), super.getSelectedHshImages()));
        ((AbstractDocument) this.lettersTextField.getDocument()).setDocumentFilter(new NonNumericFilter());
        GridBagConstraints constraints = super.getCenterPanelConstraints();
        constraints.gridx = 0;
        // -1 is GridBagConstraints.RELATIVE. A weighty of 0 keeps the field at its preferred
        // height while the palette takes the extra space.
        constraints.gridy = -1;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        super.add(this.lettersTextField, constraints);
        super.revalidate();
        super.setSize(super.getPreferredSize());
        super.repaint();
    }

    @Override
    public JLabel getImage(SS3FieldValue value) {
        HandShapeImage handShapeImage = new HandShapeImage(value, super.getScheme());
        Image image = handShapeImage.getImage();

        JLabel imageLabel = new JLabel();

        Font imageLabelFont = new Font(imageLabel.getFont().getName(), Font.PLAIN, 10);
        imageLabel.setFont(imageLabelFont);

        imageLabel.setBorder(BorderFactory.createLineBorder(UIPalette.getBackground()));
        imageLabel.setOpaque(true);
        imageLabel.setIcon(new ImageIcon(image));
        imageLabel.setText(value.getLabel());

        imageLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                //Handshape added to selected handshape panel
                LettersPalette.super.getSelectedHshImages().add(handShapeImage);
                LettersPalette.super.getSelectionPanel().setItem(value);

                // Reset the filter as we are trying to override with new values.
                ((AbstractDocument) lettersTextField.getDocument()).setDocumentFilter(null);
                if (value.getLabel().contains("/")) {
                    lettersTextField.setText(lettersTextField.getText() + String.format("<%s>", value.getLabel()));
                } else {
                    lettersTextField.setText(lettersTextField.getText() + value.getLabel());
                }

                // Add the filter back.
                ((AbstractDocument) lettersTextField.getDocument()).setDocumentFilter(new NonNumericFilter());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        return imageLabel;
    }

    /**
     * keyPressed writes bracketed labels itself, and keyTyped suppresses the raw character in that
     * case. keyReleased rebuilds the whole selection from the field text.
     */
    static class LetterTypedListener<T extends SelectedPanel> extends KeyAdapter {

        // This will set true when we are adding text to the text field.
        private boolean deleteExtraChar = false;
        private final T selectionPanel;
        private final ArrayList<HandShapeImage> handShapeImages;
        private final HashMap<Character, FieldValueWrapper> letters;

        public LetterTypedListener(HashMap<Character, FieldValueWrapper> letters, T selectionPanel, ArrayList<HandShapeImage> handShapeImages) {
            this.letters = letters;
            this.selectionPanel = selectionPanel;
            this.handShapeImages = handShapeImages;
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Get the text field where the letters are synchronized with the handshapes.
            JTextField textField = (JTextField) e.getSource();

            if (Character.isLetter(e.getKeyChar())) {
                // The character that was typed.
                char letter = Character.toUpperCase(e.getKeyChar());

                // See if the letter exist as a palette item. If not just return.
                SS3FieldValue fieldValue = this.letters.containsKey(letter) ? this.letters.get(letter).getSS3FieldValue() : null;

                if (fieldValue == null)
                    return;

                // Get the current cursor position.
                int caretPosition = textField.getCaretPosition();
                // Get the current text in the field.
                StringBuilder currentText = new StringBuilder(textField.getText().substring(0, caretPosition).toUpperCase(Locale.ROOT));

                // Text after the caret is dropped when a bracketed label is inserted.
                if (fieldValue.getLabel().contains("/")) {
                    // Set the filter to null as we are setting an existing text and overriding the existing filters.
                    ((AbstractDocument) textField.getDocument()).setDocumentFilter(null);

                    // Add the typed character to an existing text.
                    currentText.append(String.format("<%s>", fieldValue.getLabel()));
                    textField.setText(currentText.toString());

                    // Add the filter back.
                    ((AbstractDocument) textField.getDocument()).setDocumentFilter(new NonNumericFilter());

                    deleteExtraChar = true;
                } else {
                    // In this case, the key that is typed is just one character so we do not need to remove the character afterwards.
                    deleteExtraChar = false;
                }

                // Consuming the press does not stop the keyTyped event. So a single-letter label
                // still enters the field as the typed key, uppercased by NonNumericFilter.
                e.consume();
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                // Directional keys are discarded so that they have no effect on the text field.
                e.consume();
            } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                try {
                    int caretPosition = textField.getCaretPosition();
                    //Get the current text in the field.
                    String textFieldText = textField.getText().toUpperCase(Locale.ROOT);
                    // At caret 0 this throws StringIndexOutOfBoundsException, which is swallowed
                    // so the normal backspace runs. The same happens when fewer than five
                    // characters precede a '>'. Example: "AB<C/D>" with caret 7 becomes "AB".
                    // Other characters are not consumed, and the default action deletes them one
                    // at a time.
                    char characterToBeRemoved = textFieldText.charAt(caretPosition - 1);

                    if (characterToBeRemoved == '>') {
                        // A handshape enclosed in < > is removed all at once: > and < plus three handshape characters.
                        String newText = textFieldText.substring(0, caretPosition - 5) + textFieldText.substring(caretPosition);

                        // Set the filter to null as we are setting an existing text and overriding the existing filters.
                        ((AbstractDocument) textField.getDocument()).setDocumentFilter(null);
                        textField.setText(newText);
                        // Add the filter back.
                        ((AbstractDocument) textField.getDocument()).setDocumentFilter(new NonNumericFilter());
                        e.consume();
                    }
                } catch (StringIndexOutOfBoundsException exception) {
                }
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // If we added the handshape for an input character then we want to remove the character and only keep the handshape
            // and allow the user to keep typing but not add the character to the text box.
            if (this.deleteExtraChar) {
                // Character 0 is a control character, which the text field's default typed-key
                // action does not insert.
                e.setKeyChar((char) 0);
                this.deleteExtraChar = false;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Rebuild the selected handshapes from the text field content.
            JTextField tf = (JTextField) e.getSource();

            // The shared image list and the selection panel are cleared and refilled on every key
            // release, including arrow and backspace keys.
            this.handShapeImages.clear();
            this.selectionPanel.getHandshapes().clear();
            this.selectionPanel.synchronizeWithFormBean();
            this.selectionPanel.revalidate();
            this.selectionPanel.repaint();

            SS3FieldValue obj;

            char[] c = tf.getText().toUpperCase(Locale.ROOT).toCharArray();

            for (int i = 0; i < c.length; i++) {
                char cc = c[i];

                if (Character.isLetter(cc)) {
                    String s = String.valueOf(cc);

                    obj = this.letters.containsKey(s.charAt(0)) ? this.letters.get(s.charAt(0)).getSS3FieldValue() : null;

                    if (obj != null)
                        this.selectionPanel.setItem(obj);
                } else if (c[i] == '<') {
                    try {
                        obj = this.letters.containsKey(c[i + 1]) ? this.letters.get(c[i + 1]).getSS3FieldValue() : null;
                    } catch (ArrayIndexOutOfBoundsException exception) {
                        continue;
                    }

                    if (obj != null)
                        this.selectionPanel.setItem(obj);

                    i = i + 4;
                }
            }
        }
    }

    /**
     * Uppercases inserted text and drops digits. replace accepts only text made wholly of ASCII
     * letters, including the empty string that deletions pass. Anything else, such as "<A/B>", is
     * discarded entirely. That is why every setText here first takes the filter off.
     */
    static class NonNumericFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            fb.insertString(offset, text.toUpperCase(Locale.ROOT).replaceAll("\\d", ""), attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
            if (text.matches("^[a-zA-Z]*$")) {
                fb.replace(offset, length, text.toUpperCase(Locale.ROOT).replaceAll("\\d", ""), attr);
            }
        }
    }
}
