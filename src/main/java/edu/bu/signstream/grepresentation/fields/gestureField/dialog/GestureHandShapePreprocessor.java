/*
 * Fills a HandShapeFormBean for the gesture entity currently selected in the media toolbar. It
 * finds the hand-shape type from that entity's dependents, decides whether the dominant and
 * non-dominant hand fields may be updated, and copies the coding scheme from the open database.
 * populateFormBean is the entry point; each private helper fetches the selected entity again
 * through SS3Singleton and looks up field wrappers by field code in the collection given to the
 * constructor. The selected entity must be a GestureEventsEntity, and setRightHandDominant must be
 * called before populateFormBean to affect the result.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.domNdomField.GestureDomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.DependentEntitiesManager;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntityTypes;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.util.ArrayList;

public class GestureHandShapePreprocessor {
	
	private FieldWrappersCollection fwc;
	/**
	 * Starts true; it matters only in isOneHandedRightSelected, where it decides the case in which
	 * both hand fields are updatable.
	 */
	private boolean rightHandDominant = true;

	public GestureHandShapePreprocessor(FieldWrappersCollection fwc) {
		this.fwc = fwc;
	}

	public void populateFormBean(HandShapeFormBean formBean) {
		char type = getSelectedHandShapeType();
		boolean rightHandFieldsUpdatable = isRightHandFieldUpdatable();
		boolean leftHandFieldsUpdatable = isLeftHandFieldUpdatable();
		boolean fingerspelledSelected = isFingerspelledSelected(type);
		boolean oneHandedSelected = isOneHandedSelected(type);
		boolean oneHandedRightSelected = isOneHandedRightSelected(leftHandFieldsUpdatable, rightHandFieldsUpdatable);
		SS3CodingScheme cs = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();
		formBean.setSS3CodingScheme(cs);
		formBean.setType(type);
		// Both right-hand flags get the same computed value, whatever the type.
		formBean.setFingerspelledR(oneHandedRightSelected);
		formBean.setFingerspelledSelected(fingerspelledSelected);
		formBean.setOneHandedR(oneHandedRightSelected);
		formBean.setOneHandedSelected(oneHandedSelected);
	}

	/**
	 * Trace: right updatable with right hand dominant gives true. Right updatable, right not
	 * dominant and left also updatable gives false. Right not updatable gives false whatever the
	 * other values are.
	 */
	private boolean isOneHandedRightSelected(boolean leftHandFieldsUpdatable, boolean rightHandFieldsUpdatable) {
		if (rightHandFieldsUpdatable) {
			if (rightHandDominant) {
				return true;
			} else {
				return !leftHandFieldsUpdatable;
			}
		} else {
			return false;
		}
	}

	/**
	 * True when the entity's own dependent hand entity, or the dependent hand entity of its
	 * dependent gesture, lies in the DGHD field, with IDs compared ignoring case. Otherwise it is
	 * true only if the DGHD field holds nothing in the entity's interval.
	 */
	private boolean isRightHandFieldUpdatable() {
		GestureEventsEntity glossEntity = (GestureEventsEntity) SS3Singleton.getMediaToolBar(null).selectedEntity();
		// The DGHD wrapper is dereferenced here and later cast to GestureDomNdomHandFieldWrapper
		// without checks, so it must be present in the collection and of that type.
		FieldWrapper rhWrapper = fwc.getFieldWrapper("DGHD");
		String rhID = rhWrapper.getField().getFieldID();


		// 1) Does gloss have a dependent hand domNdomField ?
		GestureChainedEventsEntity depHandEntity = glossEntity.getDependentHandEntity();
		if (depHandEntity != null) {
			String id = depHandEntity.getField().getFieldID();

			if (rhID.equalsIgnoreCase(id)) {
				return true;
			}
		}

		// 2) Does gloss's dependent gloss have a dependent hand domNdomField ?
		GestureEventsEntity depGlossEntity = glossEntity.getDependentGestureEntity();
		if (depGlossEntity != null) {
			GestureChainedEventsEntity depHandEntity1 = depGlossEntity.getDependentHandEntity();
			if (depHandEntity1 != null) {
				String id1 = depHandEntity1.getField().getFieldID();
				if (rhID.equalsIgnoreCase(id1)) {
					return true;
				}
			}
		}

		GestureDomNdomHandFieldWrapper rlhWrp = (GestureDomNdomHandFieldWrapper) rhWrapper;

		return rlhWrp.getField().isIntervalEmpty(glossEntity.interval());
	}

	/**
	 * Mirrors isRightHandFieldUpdatable using the NGHD field; the same requirements on the wrapper
	 * apply.
	 */
	private boolean isLeftHandFieldUpdatable() {
		GestureEventsEntity glossEntity = (GestureEventsEntity) SS3Singleton.getMediaToolBar(null).selectedEntity();
		FieldWrapper lhWrapper = fwc.getFieldWrapper("NGHD");
		String lhID = lhWrapper.getField().getFieldID();

		// 1) Does gloss have a dependent hand domNdomField ?
		GestureChainedEventsEntity depHandEntity = glossEntity
				.getDependentHandEntity();
		if (depHandEntity != null) {
			String id = depHandEntity.getField().getFieldID();

			if (lhID.equalsIgnoreCase(id)) {
				return true;
			}
		}

		// 2) Does gloss's dependent gloss have a dependent hand domNdomField ?
		GestureEventsEntity depGlossEntity = glossEntity
				.getDependentGestureEntity();
		if (depGlossEntity != null) {
			GestureChainedEventsEntity depHandEntity1 = depGlossEntity
					.getDependentHandEntity();
			if (depHandEntity1 != null) {
				String id1 = depHandEntity1.getField().getFieldID();
				if (lhID.equalsIgnoreCase(id1)) {
					return true;
				}
			}
		}


		GestureDomNdomHandFieldWrapper lhWrp = (GestureDomNdomHandFieldWrapper) lhWrapper;

		return lhWrp.getField().isIntervalEmpty(glossEntity.interval());
	}

	private boolean isFingerspelledSelected(char type)
	{
		return type == HandShapeEntityTypes.FINGERSPELLED;
	}
	
	private boolean isOneHandedSelected(char type)
	{
		return type == HandShapeEntityTypes.ONE_HANDED; 
	}
	
	/**
	 * Checks the DGHS field before NGHS, so when both hand-shape fields have an entity among the
	 * selected entity's dependents, the dominant one decides the type.
	 */
	private char getSelectedHandShapeType() {
		GestureEventsEntity entity = (GestureEventsEntity) SS3Singleton.getMediaToolBar(null).selectedEntity();
		ArrayList<EventsEntity> dEntities = entity.getDependentEntities();
		DependentEntitiesManager depMngr = new DependentEntitiesManager(dEntities);

		// First Check if a right hand domNdomField entity exists.
		GestureHandShapeFieldWrapper rHshWrp = (GestureHandShapeFieldWrapper) fwc.getFieldWrapper("DGHS");
		// Unlike the hand fields, a missing hand-shape wrapper is tolerated here and simply skips
		// that check.
		if (rHshWrp != null) {
			EventsEntity rEnt = depMngr
					.getEventsEntityWithFieldID(rHshWrp.getField().getFieldID());
			
			if(rEnt != null){
			// The found dependent entity is cast without a check, so an entity in this field must
			// be a GestureHandShapeEntity.
			GestureHandShapeEntity rHshEnt = ((GestureHandShapeEntity) rEnt);
			return rHshEnt.getHandShapeType();
			}
		}

		// Second Check if a left hand domNdomField entity exists.
		GestureHandShapeFieldWrapper lHshWrp = (GestureHandShapeFieldWrapper) fwc.getFieldWrapper("NGHS");
	    if (lHshWrp != null){
		EventsEntity lEnt = depMngr.getEventsEntityWithFieldID(lHshWrp.getField().getFieldID());
		
		if(lEnt != null){
			GestureHandShapeEntity lHshEnt = ((GestureHandShapeEntity) lEnt);
			return lHshEnt.getHandShapeType();
		}
	    }
	    // With no hand-shape entity on either hand the type defaults to one-handed, which makes
	    // isOneHandedSelected true in populateFormBean.
	    return HandShapeEntityTypes.ONE_HANDED;
	}

	public void setRightHandDominant(boolean rightHandDominant) {
		this.rightHandDominant = rightHandDominant;
	}
}
