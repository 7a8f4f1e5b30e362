package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;

/**
 * The ScrollBarView class is a panel that holds a filler panel on the left and a
 * horizontal scroll bar on the right, divided by a split pane
 */
public class ScrollBarView extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Horizontal scroll bar shown on the right of the split pane. It is null until createUI() runs
     * and is handed out by getJScrollBar().
     */
    protected JScrollBar pictureScrollBar;
    /** The parent panel that holds this ScrollBarView */
    private SignStreamSegmentPanel panel;
    /** The panel before the scrollBar */
    private JPanel buttonPanel = null;
    /** The SplitPane that divides the button panel from the scroll bar */
    private JSplitPane sp;
    
    /**
     * Public constructor to simply initialize the UI
     * 
     * @param panel
     *            The parent panel that holds this ScrollBarView
     */
    public ScrollBarView(SignStreamSegmentPanel panel)
    {
        this.panel = panel;
        createUI();
    }
    
    /**
     * Initializes the UI by adding both the button filler and the scrollbar
     */
    public void createUI()
    {
        // Lay out along the X axis. The split pane added at the end of createUI() is the only
        // child.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        sp = new JSplitPane();
        
        /* Create the 'filler' panel on the left */
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBackground(Palette.BACKGROUND_COLOR);
        
        // Preferred and minimum sizes are both set so the split pane cannot drag the divider
        // narrower than the label column width.
        buttonPanel.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH,
                SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
        buttonPanel.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH,
                SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
        
        JLabel buttonLabel = new JLabel("Field Visibility");
        buttonLabel.setFont(new java.awt.Font(buttonLabel.getFont().getName(), java.awt.Font.PLAIN, 12));
        
        /* Generate the button controls; each click toggles the display flag and updates icon and tooltip */
        JButton displaySelected = new JButton();
        ImageIcon iconChecked = SSResources.icon("checked.gif");
        ImageIcon iconUnchecked = SSResources.icon("unchecked.gif");
        
        displaySelected.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                // The panel is fetched from the application singleton at click time, not taken
                // from the constructor argument. The toggle therefore acts on whatever segment
                // panel the application holds when clicked.
                SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
                // The new state is the inverse of the panel's flag, not of the icon. The icon
                // stays correct only while nothing else changes that flag.
                boolean display = !panel.displaySelected();
                panel.setDisplaySelected(display);
                if (display)
                {
                    displaySelected.setIcon(iconChecked);
                    displaySelected.setToolTipText("Include Selected Fields in Visibility");
                }
                else
                {
                    displaySelected.setIcon(iconUnchecked);
                    displaySelected.setToolTipText("Ignore Selected Fields in Visibility");
                }
            }
            
        });
        
        setButtonLNF(displaySelected);
        // doClick() runs the listener synchronously. The first click flips the flag and the second
        // flips it back, so the flag ends unchanged. The button now shows the icon and tooltip for
        // the current flag instead of starting blank. setDisplaySelected is called twice as a side
        // effect.
        displaySelected.doClick();
        displaySelected.doClick();
        
        JButton displayAnnotated = new JButton();
        ImageIcon iconCheckedPurple = SSResources.icon("checked_purple.gif");
        ImageIcon iconUncheckedPurple = SSResources.icon("unchecked_purple.gif");
        
        displayAnnotated.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
                boolean display = !panel.displayAnnotated();
                panel.setDisplayAnnotated(display);
                if (display)
                {
                    displayAnnotated.setIcon(iconCheckedPurple);
                    displayAnnotated.setToolTipText("Include Annotated Fields in Visibility");
                }
                else
                {
                    displayAnnotated.setIcon(iconUncheckedPurple);
                    displayAnnotated.setToolTipText("Ignore Annotated Fields in Visibility");
                }
            }
            
        });
        
        setButtonLNF(displayAnnotated);
        // Same double click as above, so the annotated button starts with the icon and tooltip
        // that match the panel's current flag.
        displayAnnotated.doClick();
        displayAnnotated.doClick();
        
        buttonPanel.add(buttonLabel);
        buttonPanel.add(displaySelected);
        buttonPanel.add(displayAnnotated);
        
        /* Create the scroll bar */
        pictureScrollBar = new JScrollBar(Adjustable.HORIZONTAL);
        // The width matches the graph panel width and the height matches the filler panel, so both
        // halves of the split pane share one height.
        pictureScrollBar.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH,
                SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
        pictureScrollBar.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH,
                SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
        
        sp.setLeftComponent(buttonPanel);
        sp.setRightComponent(pictureScrollBar);
        this.add(sp);
    }
    
    /**
     * Changes the look and feel (size) of JButtons used for toggling the display of fields
     * 
     * @param btn
     *            The button to change
     */
    private void setButtonLNF(final JButton btn)
    {
        // Square 16 by 16 pixels, sized to fit the checkbox icons.
        Dimension size = new Dimension(16, 16);
        btn.setMaximumSize(size);
        btn.setPreferredSize(size);
        btn.setMinimumSize(size);
    }
    
    /**
     * 
     * @return the JScrollBar used for horizontal scrolling
     */
    public JScrollBar getJScrollBar()
    {
        return this.pictureScrollBar;
    }
    
    /**
     * 
     * @return the SplitPane that houses the buttonPanel and the scroll bar
     */
    public JSplitPane getSplitPane()
    {
        return sp;
    }
    
}
