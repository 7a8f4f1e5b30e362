/*
 * Fills a HandShapeFormBean from the gloss currently selected in the media toolbar and from the
 * field wrappers given to the constructor. populateFormBean first reads the handshape type from
 * the gloss's dependent entities on the DHSH or NHSH field. It then decides, for the DHND and NHND
 * hand fields, whether each can be updated, and combines those answers with the rightHandDominant
 * flag into the one-handed-right value. Each helper fetches the selected entity again, so a
 * GlossChainedEventsEntity must be selected while populateFormBean runs, and setRightHandDominant
 * must be called before it if the default of true is not wanted.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.domNdomField.DomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.DependentEntitiesManager;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntityTypes;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.util.ArrayList;

public class HandShapePreprocessor
{
    private FieldWrappersCollection fwc;
    /**
     * Defaults to true; only isOneHandedRightSelected reads it, so changing it affects later
     * populateFormBean calls only.
     */
    private boolean rightHandDominant = true;

    public HandShapePreprocessor (FieldWrappersCollection fwc)
    {
        this.fwc = fwc;
    }

    public void populateFormBean (HandShapeFormBean formBean)
    {
        // The type and both updatability flags are computed before anything is written to the
        // bean, so every setter below works from the same snapshot of the selected gloss.
        char type = getSelectedHandShapeType ();
        boolean rightHandFieldsUpdatable = isRightHandFieldUpdatable ();
        boolean leftHandFieldsUpdatable = isLeftHandFieldUpdatable ();
        
        boolean fingerspelledSelected = isFingerspelledSelected (type);
        boolean oneHandedSelected = isOneHandedSelected (type);
        //
        // Right handed handshape
        //
        boolean oneHandedRightSelected = isOneHandedRightSelected (
            leftHandFieldsUpdatable, rightHandFieldsUpdatable);

        SS3CodingScheme dbScheme = SS3Singleton.getSignStreamApplication ().
            getSignStreamSegmentPanel ().getSS3Database ().getSS3CodingScheme ();

        formBean.setSS3CodingScheme (dbScheme);
        formBean.setType (type);
        formBean.setFingerspelledR (oneHandedRightSelected);
        formBean.setFingerspelledSelected (fingerspelledSelected);
        formBean.setOneHandedR (oneHandedRightSelected);
        formBean.setOneHandedSelected (oneHandedSelected);
    }

    /**
     * Returns false whenever the right hand field cannot be updated, and true when it can and the
     * right hand is dominant. With a left dominant hand it is true only if the left field cannot
     * be updated: for example, left dominant with both fields updatable gives false, while left
     * dominant with only the right field updatable gives true.
     */
    private boolean isOneHandedRightSelected (
        boolean leftHandFieldsUpdatable, boolean rightHandFieldsUpdatable)
    {
        if (rightHandFieldsUpdatable) {
            if (rightHandDominant) {
                return true;
            }
            else {
                return !leftHandFieldsUpdatable;
            }
        }
        else {
            return false;
        }
    }

    /**
     * True if the DHND field is the field of the gloss's own dependent hand entity, or of the
     * dependent hand entity of its dependent gloss, with IDs compared ignoring case. Otherwise the
     * result is whether the DHND field has no events over the gloss's interval. The wrapper must
     * exist and be a DomNdomHandFieldWrapper, or the lookup or cast below throws.
     */
    private boolean isRightHandFieldUpdatable ()
    {
        GlossChainedEventsEntity glossEntity = (GlossChainedEventsEntity)
            SS3Singleton.getMediaToolBar (null).selectedEntity ();
        FieldWrapper rhWrapper = fwc.getFieldWrapper ("DHND");
        String rhID = rhWrapper.getField ().getFieldID ();

        ChainedEventsEntity depHandEntity = glossEntity.getDependentHandEntity ();
        if (depHandEntity != null) {
            String id = depHandEntity.getField ().getFieldID ();
            if (rhID.equalsIgnoreCase (id)) {
                return true;
            }
        }
        GlossChainedEventsEntity depGlossEntity = glossEntity.getDependentGlossEntity ();
        if (depGlossEntity != null) {
            ChainedEventsEntity depHandEntity1 = depGlossEntity.getDependentHandEntity ();
            if (depHandEntity1 != null) {
                String id1 = depHandEntity1.getField ().getFieldID ();
                if (rhID.equalsIgnoreCase (id1)) {
                    return true;
                }
            }
        }

        DomNdomHandFieldWrapper rlhWrp = (DomNdomHandFieldWrapper) rhWrapper;
        return rlhWrp.getField ().isIntervalEmpty (glossEntity.interval ());
    }
    
    /**
     * Same three checks as isRightHandFieldUpdatable, applied to the NHND wrapper instead of DHND.
     */
    private boolean isLeftHandFieldUpdatable ()
    {
        GlossChainedEventsEntity glossEntity = (GlossChainedEventsEntity)
            SS3Singleton.getMediaToolBar (null).selectedEntity ();
        FieldWrapper lhWrapper = fwc.getFieldWrapper ("NHND");
        String lhID = lhWrapper.getField ().getFieldID ();

        ChainedEventsEntity depHandEntity = glossEntity.getDependentHandEntity ();
        if (depHandEntity != null) {
            String id = depHandEntity.getField ().getFieldID ();
            if (lhID.equalsIgnoreCase (id)) {
                return true;
            }
        }
        GlossChainedEventsEntity depGlossEntity = glossEntity.getDependentGlossEntity ();
        if (depGlossEntity != null) {
            ChainedEventsEntity depHandEntity1 = depGlossEntity.getDependentHandEntity ();
            if (depHandEntity1 != null) {
                String id1 = depHandEntity1.getField ().getFieldID ();
                if (lhID.equalsIgnoreCase (id1)) {
                    return true;
                }
            }
        }

        DomNdomHandFieldWrapper lhWrp = (DomNdomHandFieldWrapper) lhWrapper;
        return lhWrp.getField ().isIntervalEmpty (glossEntity.interval ());
    }

    private boolean isFingerspelledSelected (char type)
    {
        return (type == HandShapeEntityTypes.FINGERSPELLED);
    }

    private boolean isOneHandedSelected (char type)
    {
        return (type == HandShapeEntityTypes.ONE_HANDED);
    }

    /**
     * Takes the type from the first dependent entity of the selected gloss that sits on the DHSH
     * field, or failing that on the NHSH field. A matching entity must be a HandShapeEntity.
     */
    private char getSelectedHandShapeType ()
    {
        // The cast requires the toolbar's current selection to be a gloss entity; any other
        // selection throws ClassCastException.
        GlossChainedEventsEntity entity = (GlossChainedEventsEntity)
            SS3Singleton.getMediaToolBar (null).selectedEntity ();
        ArrayList<EventsEntity> dEntities = entity.getDependentEntities ();
        DependentEntitiesManager depMngr = new DependentEntitiesManager (dEntities);
        HandShapeFieldWrapper rHshWrp = (HandShapeFieldWrapper)
                fwc.getFieldWrapper ("DHSH");
        // A missing DHSH wrapper is skipped rather than treated as an error, so the search falls
        // through to NHSH.
        if (rHshWrp != null) {
            EventsEntity rEnt = depMngr.getEventsEntityWithFieldID (
                rHshWrp.getField ().getFieldID ());
            if (rEnt != null) {
                HandShapeEntity rHshEnt = (HandShapeEntity) rEnt;
                return rHshEnt.getHandShapeType ();
            }
        }
        // Reached only when there is no DHSH wrapper or no dependent entity on it, so a DHSH match
        // always takes precedence over an NHSH one.
        HandShapeFieldWrapper lHshWrp = (HandShapeFieldWrapper)
                fwc.getFieldWrapper ("NHSH");
        if (lHshWrp != null) {
            EventsEntity lEnt = depMngr.getEventsEntityWithFieldID (
                lHshWrp.getField ().getFieldID ());
            if (lEnt != null) {
                HandShapeEntity lHshEnt = (HandShapeEntity) lEnt;
                return lHshEnt.getHandShapeType ();
            }
        }
        //
        // This is a default value.
        //
        return HandShapeEntityTypes.ONE_HANDED;
    }
    
    /**
     * Only stores the flag; populateFormBean must be called again for the bean to reflect it.
     */
    public void setRightHandDominant (boolean rightHandDominant)
    {
        this.rightHandDominant = rightHandDominant;
    }
}
