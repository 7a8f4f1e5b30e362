/*
 * Shows a dialog with a fixed tree of sample utterances drawn as check boxes, grouped as temporal
 * partition, then segments, then utterance entries, each with its own starting checked state.
 * initDialog wraps NamedVector groups of CheckBoxNode leaves into a JTree, expands every row, and
 * installs the check box renderer and editor. It then packs the dialog around a scroll pane
 * holding the tree. main builds the same tree in a standalone frame.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;

/**
 * Show the window to turn off and turn on the views of the segment
 *
 */
public class ShowSegmentsDialog extends JDialog
{
    public ShowSegmentsDialog()
    {
        // Uses the application window from SS3Singleton as the dialog's owner.
        super(SS3Singleton.getSignStreamApplication(), "Select utterances");
        initDialog();
    }
    
    // Initialization
    public void initDialog()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        // Create nodes
        CheckBoxNode[] MacroUnit1TP1Segment1 = { new CheckBoxNode("John buy house1", true),
                new CheckBoxNode("John buy house2", true) };
                
        CheckBoxNode[] MacroUnit1TP1Segment2 = { new CheckBoxNode("John buy house by Marry", true),
                new CheckBoxNode("John buy house by Andrew", false) };
        
        // Each NamedVector pairs a label with its children; the vectors nest to form the tree
        // levels.
        Vector tpr1s1 = new NamedVector("Segment 1", MacroUnit1TP1Segment1);
        
        Vector tpr1s2 = new NamedVector("Segment 2", MacroUnit1TP1Segment2);
        
        Object[] rootNodes = { tpr1s1, tpr1s2 };
        
        Vector rootVector = new NamedVector("Temporal Partition 1", rootNodes);
        
        Object[] rootRootNodes = { rootVector };
        
        Vector rootRootVector = new NamedVector("MacroUnit1", rootRootNodes);
        
        // A JTree built from a Vector puts the vector's elements under a hidden root, so the first
        // visible row is "Temporal Partition 1", not "MacroUnit1".
        JTree tree = new JTree(rootRootVector);
        
        // expand all the rows
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            // getRowCount() is read again on each pass and grows as rows open, so nested rows are
            // reached. Row 0 opens to show Segment 1 and 2, i=1 opens Segment 1 and adds two
            // leaves, and the loop ends at 7 rows.
            tree.expandRow(i);
        }
        CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
        
        int fontSize = 12;
        int fontStyle = Font.PLAIN;
        String fontFamily = "Times-Roman";
        
        Font font = new Font(fontFamily, fontStyle, fontSize);
        tree.setFont(font);
        
        tree.setCellRenderer(renderer);
        tree.setCellEditor(new CheckBoxNodeEditor(tree));
        // Cells pass through CheckBoxNodeEditor only because the tree is editable.
        tree.setEditable(true);
        
        JScrollPane scrollPane = new JScrollPane(tree);
        // Repaints the whole viewport on every scroll instead of copying already painted pixels.
        scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        
        panel.add(scrollPane, BorderLayout.CENTER);
        
        // pack() sizes the dialog from this preferred size, which is the scroll pane's.
        panel.setPreferredSize(scrollPane.getPreferredSize());
        
        Container contentPane = getContentPane();
        // The 50-pixel gaps do not show, because only the center region is filled.
        contentPane.setLayout(new BorderLayout(50, 50));
        contentPane.add(panel, BorderLayout.CENTER);
        pack();
    }
    
    // Standalone demo of the check box tree
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("CheckBox Tree");
        
        // Create nodes
        CheckBoxNode[] MacroUnit1TP1Segment1 = { new CheckBoxNode("John buy house1", true),
                new CheckBoxNode("John buy house2", true) };
                
        CheckBoxNode[] MacroUnit1TP1Segment2 = { new CheckBoxNode("John buy house by Marry", true),
                new CheckBoxNode("John buy house by Andrew", false) };
        
        Vector tpr1s1 = new NamedVector("Segment 1", MacroUnit1TP1Segment1);
        
        Vector tpr1s2 = new NamedVector("Segment 2", MacroUnit1TP1Segment2);
        
        Object[] rootNodes = { tpr1s1, tpr1s2 };
        
        Vector rootVector = new NamedVector("Temporal Partition 1", rootNodes);
        
        Object[] rootRootNodes = { rootVector };
        
        Vector rootRootVector = new NamedVector("MacroUnit1", rootRootNodes);
        
        JTree tree = new JTree(rootRootVector);
        
        // expand all the rows
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            tree.expandRow(i);
        }
        
        CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
        
        int fontSize = 12;
        int fontStyle = Font.PLAIN;
        String fontFamily = "Times-Roman";
        
        Font font = new Font(fontFamily, fontStyle, fontSize);
        tree.setFont(font);
        
        tree.setCellRenderer(renderer);
        tree.setCellEditor(new CheckBoxNodeEditor(tree));
        tree.setEditable(true);
        
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        
        frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
        // The frame gets a fixed 300 by 150 size instead of being packed.
        frame.setSize(300, 150);
        frame.setVisible(true);
    }
}
