package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;

/**
 * Small class to store what state this segment template was in so it can be switched back to
 */
public class SegmentTemplateState
{
    /**
     * Captured once at construction. Later changes to the template's view mode do not show here.
     */
    public final ViewMode       viewMode;
    public final PresentationEventsEntity selectedUtterance;
    
    public SegmentTemplateState(SegmentTemplate template)
    {
        this.viewMode = template.getViewMode();
        // Read from the control panel directly, because its return value is assignable to
        // PresentationEventsEntity. SegmentTemplate.getSelectedUtterance() returns the wider
        // EventsEntity type.
        this.selectedUtterance = template.getSegmentControlPanel().getSelectedUtterance();
    }
    
    public SegmentTemplateState(ViewMode viewMode, PresentationEventsEntity selectedUtterance)
    {
        this.viewMode = viewMode;
        this.selectedUtterance = selectedUtterance;
    }
    
}
