/*
 * Builds the panel for one segment: a left pane that stacks the field toggle buttons above the
 * segment's control panel, and on the right a CustomPanelizedSplitPane holding four field views
 * (custom, gloss, gesture and non-manual). The order and starting sizes of those views come from
 * the ViewDataManager's list. Resizing the split pane writes the new ratios back into that manager
 * as percentages, so the manager is both the source and the store of the layout.
 * setViewDataManager swaps the manager and refills the pane from it, update swaps the segment
 * shown in every view, and selectTemplate makes this the only selected template in the utterance
 * view.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.CustomPanelizedSplitPane;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Panel showing one segment: its controls on the left and its field views on the right.
 */
public class SegmentTemplate extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /** The current segment view of the utterance */
    private SignStreamSegmentPanel segmentPanel = null;
    
    /** The Segment instance associated to this segment panel */
    private Segment segment = null;
    
    /** The control panel of this segment (window controls, temporal partitions, etc.) */
    private SegmentControlPanel controlPanel = null;
    
    /**
     * Non-manual view; it is built with references to the other three views.
     */
    private NonmanualFieldsView nonmanView = null;
    
    private CustomFieldsView customView = null;
    
    private GlossNRelatedView signView = null;
    
    private GestureNRelatedView speechView = null;
    
    /** The FieldsButtonPanel that holds the toggle buttons for each linear view */
    private NonManualFieldsButtonPanel fieldsButtonPanel = null;
    
    /**
     * Maps each view's getPanelID() to the view, so view data entries, which name panels by ID,
     * can be resolved to components.
     */
    private HashMap<String, SSBasicPanel> panels;
    
    private ViewMode viewMode;
    
    /**
     * Supplies the order and percentages of the views. The resize listener reads this field each
     * time it fires, so after setViewDataManager it writes into the new manager.
     */
    private ViewDataManager viewDataManager;
    
    private final JPanel leftHandPane; // group the non manual fields buttons and segment control panel into one pane.
    private final CustomPanelizedSplitPane customPanelizedSplitPane; //the pane that surrounds the panels in the segment template.
    
    /**
     * Shared GridBag constraints. Each add in the constructor mutates this one object, so a later
     * cell inherits every setting an earlier cell left unchanged.
     */
    private GridBagConstraints c = new GridBagConstraints();
    
    /** Indicates whether this segment is hidden */
    private boolean isHidden = false;
    
    /** Indicates whether this segment is selected or not */
    private boolean selected = false;
    
    private JSplitPane sp;
    
    /** Constructor */
    public SegmentTemplate(Segment segment, UtteranceView view, final SignStreamSegmentPanel segmentPanel,
            PresentationField parentField, ViewMode viewMode, ViewDataManager viewDataManager)
    {
        this.segmentPanel = segmentPanel;
        this.segment = segment;
        this.viewMode = viewMode;
        this.viewDataManager = viewDataManager;
        
        // Created first because CustomFieldsView and NonmanualFieldsView take the control panel as
        // an argument.
        controlPanel = new SegmentControlPanel(view, segmentPanel, segment, this);
        
        customView = new CustomFieldsView(segment, segmentPanel, controlPanel, parentField, "1");
        signView = new GlossNRelatedView(segment, segmentPanel, view, parentField, "2");
        speechView = new GestureNRelatedView(segment, segmentPanel, view, parentField, "3");
        
        // Built last because it takes signView, customView and speechView, which must already
        // exist.
        nonmanView = new NonmanualFieldsView(segment, segmentPanel, controlPanel, signView, customView, speechView,
                parentField, "0");
        
        // The map must be filled before initializeCustomPanelizedSplitPane runs, since that method
        // looks views up by ID.
        panels = new HashMap<>();
        panels.put(customView.getPanelID(), customView);
        panels.put(signView.getPanelID(), signView);
        panels.put(speechView.getPanelID(), speechView);
        panels.put(nonmanView.getPanelID(), nonmanView);
        
        // The panel has not been laid out yet, so getHeight() returns 0 here; these sizes fix only
        // the width at UTTERANCE_VIEW_LEFT_PANEL_WIDTH.
        controlPanel.setPreferredSize(
                new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH, getHeight()));
        controlPanel.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH, getHeight()));
        
        customPanelizedSplitPane = initializeCustomPanelizedSplitPane();
        customPanelizedSplitPane.setPreferredSize(
                new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH
                        + SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH, (int) getHeight() / 2));
        // store the new panel ratios as percentages in the view data when the panels are resized
        customPanelizedSplitPane.addResizeListener(event ->
        {
            // Each ratio is multiplied by 100 below, so a panel holding ratio 0.25 gets a stored
            // percentage of 25.0.
            ArrayList<Double> panelRatios = customPanelizedSplitPane.getPanelRatios();
            ArrayList<JPanel> panels = customPanelizedSplitPane.getPanels();
            
            ViewDataManager currentViewDataManager = this.viewDataManager;
            
            // Ratios and panels are paired by index, so a length mismatch is logged at SEVERE and
            // thrown instead of writing wrong percentages.
            if (panels.size() != panelRatios.size())
            {
                SS3SignStreamApplication.logger.log(Level.SEVERE, "Panel size list and panel ratio size do not match");
                throw new RuntimeException("Panel size list and panel ratio size do not match");
            }
            else
            {
                for (int x = 0; x < panelRatios.size(); ++x)
                {
                    // Only SSBasicPanel entries carry an ID to look up view data by; any other
                    // JPanel is skipped.
                    if (panels.get(x) instanceof SSBasicPanel)
                    {
                        currentViewDataManager.getViewData(((SSBasicPanel) panels.get(x)).getID())
                                .setPanelPercentage(panelRatios.get(x) * 100);
                    }
                }
            }
            
        });
        
        controlPanel.setBackground(Palette.BACKGROUND_COLOR);
        controlPanel.getTop().setBackground(Palette.BACKGROUND_COLOR);
        setBackground(Palette.BACKGROUND_COLOR);
        setBorder(BorderFactory.createLineBorder(Color.BLACK));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Receives the label views of the non-manual and custom views and the whole gloss and
        // gesture views, so its buttons can toggle them.
        fieldsButtonPanel = new NonManualFieldsButtonPanel(segmentPanel, nonmanView.getLabelView(), signView, speechView, customView.getLabelView());
        sp = new JSplitPane();
        
        //Various transformations to enable the segment control panel to be laid out the way we want it to.
        //We put the non manual fields buttons panel above the segment control panel so the same segment control panel stuff can be gotten to while also the nmf buttons.
        //Segment template needs to have the fieldsButtonPanel and also the customPanelizedSplitPane
        leftHandPane = new JPanel();
        leftHandPane.setLayout(new GridBagLayout());
        c.gridy = 0;
        c.weightx = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Row 0 fills horizontally while weighty is still 0, so the button panel keeps its
        // preferred height.
        leftHandPane.add(fieldsButtonPanel, c);
        // Row 1 inherits weightx 1 and gridwidth 1, and weighty 1 with BOTH makes the control
        // panel take all remaining space.
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridy += 1;
        leftHandPane.add(controlPanel, c);
        leftHandPane.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH, this.getHeight()));
        leftHandPane.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH, this.getHeight()));
        sp.setLeftComponent(leftHandPane);
        sp.setRightComponent(customPanelizedSplitPane);
        add(sp);
        
        // Hands the manager to the gloss window segment; setViewDataManager repeats this so both
        // keep pointing at the same manager.
        getSegment().getParentField().getSS3GlossWindowSegment().setViewDataManager(this.viewDataManager);
    }
    
    /**
     * Builds the panel and ratio lists in view data order and passes the stored percentages as
     * they are. An ID missing from the panels map would put null into the list.
     */
    private CustomPanelizedSplitPane initializeCustomPanelizedSplitPane()
    {
        ArrayList<Double> panelRatios = new ArrayList<>();
        ArrayList<JPanel> panels = new ArrayList<>();
        
        for (ViewData viewData : viewDataManager.getViewDataList())
        {
            panelRatios.add(viewData.getPanelPercentage());
            JPanel panelToAdd = (JPanel) this.panels.get(viewData.getPanelID());
            panelToAdd.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH
                    + SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH, (int) getHeight() / 2));
            
            panels.add(panelToAdd);
        }
        return new CustomPanelizedSplitPane(panels, panelRatios);
    }

    /**
     * Queues layout and repaint, then forces this panel and the split pane to their preferred
     * sizes and asks the pane to resize its children.
     */
    public void resizePanel()
    {
        super.revalidate();
        super.repaint();
        this.setSize(this.getPreferredSize());
        customPanelizedSplitPane.setSize(customPanelizedSplitPane.getPreferredSize());
        customPanelizedSplitPane.resizeComponents();
        
    }
    
    @SuppressWarnings("unused")
    private int viewCount()
    {
        return viewDataManager.getViewDataList().size();
    }
    
    /**
     * Replaces the manager and reorders the views to match its list.
     */
    public void setViewDataManager(ViewDataManager viewDataManager)
    {
        this.viewDataManager = viewDataManager;
        
        ArrayList<JPanel> panels = new ArrayList<>();
        ArrayList<Double> panelRatios = new ArrayList<>();
        for (ViewData viewData : this.viewDataManager.getViewDataList())
        {
            panels.add((JPanel) this.panels.get(viewData.getPanelID()));
            panelRatios.add(viewData.getPanelPercentage());
        }
        
        // Refills the existing pane rather than building a new one, so the resize listener
        // registered in the constructor stays attached.
        customPanelizedSplitPane.setPanels(panels, panelRatios);
        getSegment().getParentField().getSS3GlossWindowSegment().setViewDataManager(this.viewDataManager);
    }
    
    /**
     * Checks whether this segment is hidden
     * @return isHidden
     */
    public boolean isHidden()
    {
        return this.isHidden;
    }
    
    /**
     * Selects this segment and unselects all others
     */
    public void selectTemplate()
    {
        // Clears every template first, so this one ends up the only selected template before the
        // panes are re-rendered and resized.
        segmentPanel.getUtteranceView().unselectAllSegmentTemplates();
        this.selected = true;
        segmentPanel.getUtteranceView().renderSegmentTemplatePanes();
        this.resizePanel();
    }
    
    /**
     * Checks whether this segment is selected
     * @return isSelected
     */
    public boolean isSelected()
    {
        return this.selected;
    }
    
    public void unselect()
    {
        this.selected = false;
    }
    
    /**
     * Updates this instance of SegmentTemplate with the newly added segment
     * 
     * @param segment
     *            The newly added segment
     */
    public void update(Segment segment)
    {
        // The field is set first so getSegment() returns the new segment while each view updates.
        // The media toolbar label is deselected only after all views have switched.
        this.segment = segment;
        controlPanel.update(segment);
        nonmanView.update(segment);
        signView.update(segment);
        speechView.update(segment);
        customView.update(segment);
        SS3Singleton.getMediaToolBar().deselectLabel();
    }
    
    public Segment getSegment()
    {
        return segment;
    }
    
    public String getPartitionLabel()
    {
        // Walks segment, parent field and temporal partition to the partition's label.
        return getSegment().getParentField().getTemporalPartition().getLabel();
    }

    public String getTierLabel()
    {
        // Tier label comes from the parent field's gloss window segment.
        return getSegment().getParentField().getSS3GlossWindowSegment().getLabel();    
    }
    
    public SegmentControlPanel getSegmentControlPanel()
    {
        return controlPanel;
    }
    
    public NonmanualFieldsView getNonmanView()
    {
        return nonmanView;
    }
    
    public CustomFieldsView getCustomView()
    {
        return customView;
    }
    
    public GlossNRelatedView getSignView()
    {
        return signView;
    }
    
    public GestureNRelatedView getSpeechView()
    {
        return speechView;
    }
    
    public ViewDataManager getViewDataManager()
    {
        return viewDataManager;
    }
    
    public JSplitPane getSplitPane()
    {
        return sp;
    }
    
    public EventsEntity getSelectedUtterance()
    {
        // Both selection getters delegate to the control panel, which owns the utterance
        // selection.
        return getSegmentControlPanel().getSelectedUtterance();
    }
    
    public int getSelectedUtteranceIndex()
    {
        return getSegmentControlPanel().getSelectedUtteranceIndex();
    }

    /**
     * @return the viewMode
     */
    public ViewMode getViewMode()
    {
        return viewMode;
    }

    /**
     * @param viewMode the viewMode to set
     */
    public void setViewMode(ViewMode viewMode)
    {
        this.viewMode = viewMode;
    }
    
    public CustomPanelizedSplitPane getCustomPanelizedSplitPane()
    {
        return customPanelizedSplitPane;
    }
    
    public NonManualFieldsButtonPanel getButtonPanel()
    {
        return fieldsButtonPanel;
    }
    
}
