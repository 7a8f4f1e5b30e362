package edu.bu.signstream.common.util;

import edu.bu.signstream.common.util.vo.CustomPanelResizeEvent;
import edu.bu.signstream.common.util.vo.CustomPanelResizeListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JPanel;

/* This class is to be used in place of a JSplitPane. This class is simpler and more customizable than a JSplitPane.
       A master panel holds a variable number of panels stacked vertically, separated by draggable dividers. This gives the user the
       ability to resize the panels in specific ways. */

public class CustomPanelizedSplitPane extends JPanel
{
    // Data members
    private ArrayList<Double> panelRatios; // Note that each ratio represents the ratio of the height of the panel to the height of the master and not normalized ratios
    /**
     * panels[i] sits directly above dividers[i], so there is always one divider fewer than panels.
     */
    private ArrayList<JPanel> panels;
    private ArrayList<JPanel> dividers;
    public static final int DIVIDER_SIZE = 5;
    /**
     * This is the smallest pixel height a drag may leave a panel, and it is used for the pane's
     * minimum height.
     */
    public static final int MIN_PANEL_SIZE = 50;

    private final ArrayList<CustomPanelResizeListener> resizeListeners = new ArrayList<CustomPanelResizeListener>();

    /**
     * Both lists are stored without copying, and normalizeRatios rewrites the caller's ratio list
     * in place.
     */
    public CustomPanelizedSplitPane(ArrayList<JPanel> panels, ArrayList<Double> panelRatios)
    {
        // With a null layout, positions come only from setBounds in resizeComponents.
        super.setLayout(null);
        this.panels = panels;
        this.panelRatios = panelRatios;
        // This must run before resizeComponents, which multiplies each ratio by the pane height.
        normalizeRatios();
        dividers = new ArrayList<JPanel>();

        // Create all of the dividers for each panel. Except for the last panel
        for (int i = 0; i < panels.size() - 1; i++)
        {
            // Divider i captures index i, and its drags move space between panel i and the panels
            // below it.
            dividers.add(createDivider(this, i));
        }
        // Add all of the panels to this panel 
        for (JPanel panel : panels)
        {
            add(panel);
        }
        // Add all of the dividers to this panel
        for (JPanel divider : dividers)
        {
            add(divider);
        }
        // When the panel size is changed this method needs to be called
        super.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                resizeComponents();
            }
        });
        resizeComponents();
    }

    // Ratios given as percentages (greater than one) are converted to fractions
    private void normalizeRatios()
    {
        for (int x = 0; x < panelRatios.size(); x++)
        {
            // Values above 1 are read as percentages, so 40 becomes 0.4. Exactly 1 stays as a
            // full-height fraction, and 1.5 becomes 0.015.
            if (panelRatios.get(x) > 1)
            {
                panelRatios.set(x, panelRatios.get(x) / 100);
            }

        }
    }

    // Normalize the panel ratios if for some reason the panels no longer fit the resize rules.
    private void revalidateRatios()
    {
        // Revalidate panel ratios to ensure that each panel is at its minimum height. If there is extra space, then increase the size of the panels as much as
        //possible
        int height = super.getHeight();
        double minimumHeightRatio = (double) MIN_PANEL_SIZE / (double) height;

        // Store a copy of panel ratios so that it can be restored
        ArrayList<Double> panelRatios = new ArrayList<Double>(this.panelRatios);

        // See if we can revalidate panel ratios
        boolean canRevalidate = false;
        for (Double ratio : this.panelRatios) {
            if (ratio > minimumHeightRatio) {
                canRevalidate = true;
                break;
            }
        }
        if (!canRevalidate) {
            return;
        }

        // Now we need to ensure that these are all at the minimum height
        double totalAdded = 0;
        for (int x = 0; x < this.panelRatios.size(); x++)
        {
            if(this.panelRatios.get(x) < minimumHeightRatio)
            {
                double difference = minimumHeightRatio - this.panelRatios.get(x);
                this.panelRatios.set(x, minimumHeightRatio);
                totalAdded += difference;
                System.out.println("Difference: " + difference + " | Minimum Height Ratio: " + minimumHeightRatio + 
                " | Panel Ratio: " + this.panelRatios.get(x) + " | Outer Panel Height: " + height);
            }
        }

        // Now take the added space back from the panels that are above their minimum height
        for (int x = 0; x < this.panelRatios.size(); x++)
        {
            if (this.panelRatios.get(x) > minimumHeightRatio && totalAdded > 0)
            {
                double difference = Math.min(totalAdded, this.panelRatios.get(x) - minimumHeightRatio);
                this.panelRatios.set(x, this.panelRatios.get(x) - difference);
                totalAdded -= difference;
            }
        }

        // If we still have remaining space, then we should revert all changes
        if (totalAdded > 0)
        {
            this.panelRatios = panelRatios;
        }
    }

    private JPanel createDivider(JPanel outerPanel, int index)
    {
        JPanel divider = new JPanel();
        divider.setBackground(new Color(211, 211, 211));
        divider.setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
        // Add resize mouse motion listener to the divider
        divider.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseDragged(MouseEvent e)
            {
                // Get the mouse cursor position
                int mouseY = e.getYOnScreen() + DIVIDER_SIZE;
                // Get the y coordinate of the outer panel so that we can calculate how much has to be added or removed to the panel ratios
                int frameY = outerPanel.getLocationOnScreen().y;
                // Calculate the previous height of the panels before the dragging
                double accumulatedHeight = 0;
                for (int i = 0; i < index; i++)
                {
                    // Sums the pixel heights of the panels above this divider, plus one divider
                    // for each of them.
                    accumulatedHeight += (panelRatios.get(i) * outerPanel.getHeight()) + DIVIDER_SIZE;
                }
                // Example: height 500, index 1, panel 0 ratio 0.3, so 155 px lie above. A cursor
                // 305 px down gives (305 - 155) / 500 = 0.3.
                double newPanelRatio = ((double) (mouseY - frameY) - accumulatedHeight) / (double) outerPanel.getHeight();
                // Calculate the difference between the new panel ratio and the old panel ratio
                double difference = newPanelRatio - panelRatios.get(index);
                // Check to see if the resize of this method causes any panel to exceed its max or in violation of the minimum size
                if(! isResizeValid(outerPanel, index, difference))
                {
                    // Push the neighbouring panels instead
                    pushPanels(outerPanel, difference);
                }
                else
                {
                    panelRatios.set(index, panelRatios.get(index) + difference);
    
                    // Take the difference from the panels below this divider
                    double remainingDiff = difference;
                    // The loop ends early only when remainingDiff reaches exactly zero.
                    for (int i = index + 1; i < panelRatios.size() && remainingDiff != 0; i++)
                    {
                        double panelHeight = panels.get(i).getHeight();
                        // Determine how much the panel has to be resized so that its change does not go beyond its minimum height
                        double potentialChange = Math.min(remainingDiff, outerPanel.getHeight() -  ((double) panelHeight / (double) outerPanel.getHeight()));
                        // This is clamped so that a lower panel never gives up more than its
                        // height above MIN_PANEL_SIZE.
                        if ((panelHeight - (potentialChange * outerPanel.getHeight())) < MIN_PANEL_SIZE)
                        {
                            potentialChange = (panelHeight - (double) MIN_PANEL_SIZE)/ (double) outerPanel.getHeight();
                        }
                        panelRatios.set(i, panelRatios.get(i) - potentialChange);
                        remainingDiff -= potentialChange;
                    }
    
                }
                // Resize the components
                resizeComponents();
                // Notify the listeners
                fireResizeEvent();
            }

            // A negative difference shrinks panels above, nearest first, and gives the space to
            // panel index+1. A positive one shrinks panels below and gives it to panel index. Zero
            // changes nothing.
            private void pushPanels(JPanel outerPanel, double difference)
            {
                // If the difference is negative, then the upper panels' sizes will need to be decreased and the lower panels will have to be increased and pushed forward
                double accumulatedDifference = difference;
                if (difference < 0)
                {
                    // Go through each of the panels above this panel and shift the ratio up on the difference if they do not exceed their minimum height
                    for (int i = index - 1; i >= 0 && accumulatedDifference < 0; i--)
                    {
                        // Determine how much the upper panel has to be scaled down so that its divider stays at the correct y coordinate
                        double potentialChange = Math.min(-accumulatedDifference, ((double) (panels.get(i).getHeight() - MIN_PANEL_SIZE) / (double) outerPanel.getHeight()));
                        // Stop once the top panel would shrink to its minimum height
                        if (i == 0 && (panels.get(i).getHeight() - (potentialChange * outerPanel.getHeight()))<= MIN_PANEL_SIZE)
                        {
                            // Returning skips the relayout here, but mouseDragged still calls
                            // resizeComponents afterwards.
                            return;
                        }
                        accumulatedDifference += potentialChange;

                        panelRatios.set(i, panelRatios.get(i) - potentialChange);
                        panelRatios.set(index + 1, panelRatios.get(index + 1) + potentialChange);
                    }

                    // Resize the components
                    resizeComponents();
                }
                else if (difference > 0)
                {
                    // If the difference is positive, then the panel above the divider grows and the lower panels are pushed back
                    for (int i = index + 1; i < panelRatios.size() && accumulatedDifference > 0; i++)
                    {
                        // Determine how much the lower panel has to be scaled down
                        double potentialChange = Math.min(accumulatedDifference, ((double) (panels.get(i).getHeight() - MIN_PANEL_SIZE) / (double) outerPanel.getHeight()));
                        // Stop once the last panel has reached its minimum height
                        if (i == panelRatios.size() - 1 && (outerPanel.getHeight() - dividers.get(dividers.size() - 1).getY()) <= MIN_PANEL_SIZE)
                        {
                            return;
                        }
                        accumulatedDifference -= potentialChange;

                        panelRatios.set(i, panelRatios.get(i) - potentialChange);
                        panelRatios.set(index, panelRatios.get(index) + potentialChange);
                    }

                    // Resize the components
                    resizeComponents();
                }
            }
        });
                
        return divider;
    }

    private boolean isResizeValid(JPanel outerPanel, int dividerIndex, double difference)
    {
        double differenceSize = difference * outerPanel.getHeight();
        // Only the two panels next to the divider are checked, using their current pixel heights
        // rather than their ratios.
        boolean upperValid = panels.get(dividerIndex).getHeight() + differenceSize >= MIN_PANEL_SIZE;
        boolean lowerValid = panels.get(dividerIndex + 1).getHeight() - differenceSize >= MIN_PANEL_SIZE;

        return upperValid && lowerValid;
    }

    public void resizeComponents()
    {
        // If the panels and dividers are empty, then do nothing
        if (panels.isEmpty()) {
            return;
        }

        int frameHeight = getHeight();
        int frameWidth = getWidth();

        // If the frame is less than the minimum size, then set it to the minimum size
        int minimumHeight = (panels.size() * MIN_PANEL_SIZE) + ((panels.size() - 1) * DIVIDER_SIZE);
        frameHeight = getHeight() < minimumHeight ? minimumHeight : frameHeight;
        super.setPreferredSize(new Dimension(frameWidth, frameHeight));
        // After this the pane is at least the minimum height, and the getHeight() calls below use
        // that size.
        super.setSize(super.getPreferredSize());

        // Resize all components
        // Spread the divider size evenly across the panels; the remainder goes to the last panel
        int extraSpacePerPanel = DIVIDER_SIZE / panels.size();
        int remainder = DIVIDER_SIZE % panels.size();
        int lastPos = 0;
        for (int i = 0; i < panels.size(); i++)
        {
            // Truncation to int drops fractional pixels, so any slack collects at the bottom.
            int panelHeight = (int) (panelRatios.get(i) * super.getHeight());
            // Every panel gives up the divider's height; the bottom panel also gets the remainder
            if (i < dividers.size())
            {
                panelHeight -= DIVIDER_SIZE;
                
            }
            else
            {
                panelHeight += remainder - DIVIDER_SIZE;
            }
            panelHeight += extraSpacePerPanel;
            // The width of the panels are the same
            panels.get(i).setBounds(0, lastPos, frameWidth, panelHeight);
            lastPos += panelHeight;
            if (i < dividers.size())
            {
                dividers.get(i).setBounds(0, lastPos, frameWidth, DIVIDER_SIZE);
                lastPos += DIVIDER_SIZE;
            }
        }

        // Recall revalidate and repaint methods on all panels
        for (JPanel panel : panels)
        {
            panel.revalidate();
            panel.repaint();
        }

        // Make sure to recall the methods on this outer JPanel as well
        super.revalidate();
        super.repaint();
    }

    public void setPanels(ArrayList<JPanel> panels, ArrayList<Double> panelRatios)
    {
        this.panels = panels;
        this.panelRatios = panelRatios;
        normalizeRatios();
        // removeAll detaches the old panels and dividers from the container before the new ones
        // are added.
        dividers.clear();
        super.removeAll();
        
        dividers = new ArrayList<JPanel>();

        // Create all of the dividers for each panel. Except for the last panel
        for (int i = 0; i < panels.size() - 1; i++)
        {
            dividers.add(createDivider(this, i));
        }
        // Add all of the panels to this panel 
        for (JPanel panel : panels)
        {
            super.add(panel);
        }
        // Add all of the dividers to this panel
        for (JPanel divider : dividers) 
        {
            super.add(divider);
        }

        resizeComponents();
        System.gc();
    }

    // Registers a listener that is notified when a divider is dragged
    public void addResizeListener(CustomPanelResizeListener listener)
    {
        resizeListeners.add(listener);
    }

    public void removeResizeListener(CustomPanelResizeListener listener)
    {
        resizeListeners.remove(listener);
    }

    /**
     * Fired only from divider drags, not when the pane itself is resized.
     */
    protected void fireResizeEvent()
    {
        CustomPanelResizeEvent event = new CustomPanelResizeEvent(this);
        for (CustomPanelResizeListener listener : resizeListeners)
        {
            listener.customPanelResized(event);
        }
    }

    public ArrayList<Double> getPanelRatios()
    {
        // Returns the live list. Edits take effect on the next resizeComponents.
        return panelRatios;
    }
    
    public ArrayList<JPanel> getPanels()
    {
        return panels;
    }
}
