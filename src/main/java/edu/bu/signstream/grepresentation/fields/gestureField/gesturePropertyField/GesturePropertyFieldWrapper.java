/*
 * Wraps a gesture-property field for the segment panel. Added entities are passed straight to the
 * wrapped field, and no other handler does anything. contains returns false for every Y, and every
 * mouse, highlight and unselect handler has an empty body, so the wrapper takes no part in
 * interaction.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

public class GesturePropertyFieldWrapper extends FieldWrapper {

    public GesturePropertyFieldWrapper(Field field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
        super(field, segmentPanel, timeRange);
    }

    @Override
    public void highlight(boolean highlight, String refID) {

    }

    @Override
    public void addEventsEntity(EventsEntity entity) {
        // Goes to the wrapped field, so the ClassCastException rule of
        // GesturePropertyField.addEventsEntity applies here too.
        this.field.addEventsEntity(entity);
    }

    @Override
    public boolean contains(int Y) {
        // No Y position ever counts as inside this wrapper.
        return false;
    }

    @Override
    public void mouseClicked(Point point, JPanel panel) {

    }

    @Override
    public void mouseClickedAlt(Point point) {

    }

    @Override
    public void mousePressedAlt(Point point, JPanel panel) {

    }

    @Override
    public void mouseRightClicked(Point point) {

    }

    @Override
    public void mouseLeftClicked(Point point) {

    }

    @Override
    public void mouseReleased(Point point, JPanel panel) {

    }

    @Override
    public void mouseHoldReleased(Point point, JPanel panel) {

    }

    @Override
    public void mouseDblLeftClicked(Point point, JPanel panel) {

    }

    @Override
    public void mouseDblRightClicked(Point point, JPanel panel) {

    }

    @Override
    public void mouseMoved(Point point, JPanel panel) {

    }

    @Override
    public void mouseDragged(Point point, JPanel panel) {

    }

    @Override
    public void unselectAll() {

    }
}
