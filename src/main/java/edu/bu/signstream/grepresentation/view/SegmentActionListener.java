package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Action listener class for segment combo boxes
 */
class SegmentActionListener implements ActionListener
{
    /** The parent segment control panel this listener is attached to */
    private SegmentControlPanel segmentControlPanel = null;
    
    /** The current segment view of the utterance */
    private SignStreamSegmentPanel segmentPanel = null;
    
    /**
     * The last accepted value. It is written back into the combo box when a selection is rejected,
     * and starts as the empty string.
     */
    private String currentValue = "";
    
    public SegmentActionListener(SegmentControlPanel segmentControlPanel)
    {
        this.segmentControlPanel = segmentControlPanel;
        segmentPanel = segmentControlPanel.getSignStreamSegmentPanel();
    }
    
    protected void setCurrentValue(String value)
    {
        currentValue = value;
    }
    
    /**
     * Handles the selection of an item from the Segment combo box.
     * 
     * If the selected tier of the selected temporal partition is not shown yet, it calls addUtterancePane() to add a
     * segmentTemplate to the panel's utteranceView; otherwise it resets the combo box to the current value.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String selectedTemporalPartitionName = (String) segmentControlPanel.getTemporalPartitionComboBox()
                .getSelectedItem();
        // The selected partition label must match a partition, otherwise partition is null and
        // line 232 throws.
        SS3TemporalPartition partition = segmentPanel.getSS3Database().getSS3GlossWindow()
                .getTemporalPartitionByLabel(selectedTemporalPartitionName);
        
        String selectedSegmentTierNameWithParticipant = (String) segmentControlPanel.getSegmentComboBox()
                .getSelectedItem();
        // Drops the participant prefix up to the first colon, e.g. "P1:Gloss" gives "Gloss". With
        // no colon, indexOf returns -1, so the substring starts at 0 and the whole string is kept.
        String selectedSegmentTierName = selectedSegmentTierNameWithParticipant
                .substring(selectedSegmentTierNameWithParticipant.indexOf(':') + 1);
        // Gloss window segments already shown in the utterance view. They are used to detect a
        // tier that is already displayed.
        Set<SS3GlossWindowSegment> selectedSegments = segmentPanel.getUtteranceView().getSegments().stream()
                .map(s -> s.getParentField().getSS3GlossWindowSegment()).collect(Collectors.toSet());
        // A non-null match means this tier of this partition is already on screen, so no new pane
        // is added.
        SS3GlossWindowSegment segment = partition.getTemporalPartitionSegments().stream()
                .filter(s -> s.getLabel().equals(selectedSegmentTierName) && selectedSegments.contains(s)).findFirst()
                .orElse(null);
        
        if (segment == null)
        {
            segmentPanel.getUtteranceView().addUtterancePane(segmentControlPanel.getSegment(),
                    selectedTemporalPartitionName, selectedSegmentTierName, null);
            setCurrentValue(selectedSegmentTierNameWithParticipant);
            
        }
        else
        {
            segmentControlPanel.getSegmentComboBox().setSelectedItem(currentValue);
            
        }
        
    }
    
}
