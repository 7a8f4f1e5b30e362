/*
 * Draws a small disclosure triangle for a FieldValueWrapper: it points right when collapsed and
 * down when expanded. Its state is read from, and written back to, the wrappers.
 */
package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.FieldValueWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class TriangleLabel extends JLabel {
	private boolean expanded;
	private final FieldValueWrapper wrapper;
	private final ArrayList<FieldValueWrapper> fieldValueWrappers;
	
	public TriangleLabel(FieldValueWrapper wrapper, ArrayList<FieldValueWrapper> fieldValueWrappers) {
		this.wrapper = wrapper;
		this.fieldValueWrappers = fieldValueWrappers;
		
		setBackground(UIPalette.getBackground());
		setPreferredSize(new Dimension(15, 30));
		// The starting state is copied from the wrapper, so the label matches the stored
		// expansion.
		expanded = wrapper.isExpanded();
		
		repaint();
		setBorder(BorderFactory.createLineBorder(Color.red));
	}
	
	/**
	 * Propagates to every wrapper in the list. The label's own wrapper changes only if it is in
	 * that list.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		
		for(FieldValueWrapper w : fieldValueWrappers)
			w.setExpanded(expanded);
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	/**
	 * Flips only the local flag. The wrapper is not touched and nothing is repainted.
	 */
	public void click() {
		expanded = !expanded ;
	}
	
	public void action() {
		// Toggles the wrapper first, then reads its state back, so the label and the wrapper
		// cannot disagree.
		wrapper.setExpanded(!wrapper.isExpanded());
	
		expanded = wrapper.isExpanded();
		repaint();
	}
	
	@Override
	public void paint(Graphics g) {
		// Paint is fully overridden, so only these three lines are drawn.
		if(!expanded) {
			g.drawLine(3, 3, 3, 12);
			g.drawLine(3, 3, 8, 8);
			g.drawLine(8, 8, 3, 13);
		}
		else {
			g.drawLine(3, 3, 13, 3);
			g.drawLine(3, 3, 8, 8);
			g.drawLine(8, 8, 13, 3);
		}
	}
}
