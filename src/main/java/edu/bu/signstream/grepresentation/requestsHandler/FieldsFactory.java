/*
 * Turns one annotation track into the on-screen wrapper that displays it. The track id is looked
 * up in the segment panel's database coding scheme, the field's type code is resolved, and a chain
 * of case-insensitive comparisons sends that code to one private builder. Each builder pairs a
 * field model, built from the track, panel and parent presentation field, with a wrapper that also
 * receives the time range, and several builders hide the wrapper before returning it. The public
 * entry point then stamps the resolved code onto the wrapper. No state is kept between calls, and
 * every call constructs new field and wrapper objects.
 */
package edu.bu.signstream.grepresentation.requestsHandler;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldType;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.apexField.ApexField;
import edu.bu.signstream.grepresentation.fields.apexField.ApexFieldWrapper;
import edu.bu.signstream.grepresentation.fields.customField.CustomIntervalField;
import edu.bu.signstream.grepresentation.fields.customField.CustomIntervalFieldWrapper;
import edu.bu.signstream.grepresentation.fields.customField.CustomPointField;
import edu.bu.signstream.grepresentation.fields.customField.CustomPointFieldWrapper;
import edu.bu.signstream.grepresentation.fields.customField.CustomSectionField;
import edu.bu.signstream.grepresentation.fields.customField.CustomSectionFieldWrapper;
import edu.bu.signstream.grepresentation.fields.domNdomField.DomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextField;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureField;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.domNdomField.GestureDomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyField;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeField;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationField;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationField;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.graphField.GraphField;
import edu.bu.signstream.grepresentation.fields.graphField.GraphFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeField;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsField;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsFieldWrapper;
import edu.bu.signstream.grepresentation.fields.lTranslationField.LiteralTranslationWrapper;
import edu.bu.signstream.grepresentation.fields.lTranslationField.LiteraltranslationField;
import edu.bu.signstream.grepresentation.fields.legacyGlossField.LegacyGlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.locationField.LocationField;
import edu.bu.signstream.grepresentation.fields.locationField.LocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.movementField.MovementField;
import edu.bu.signstream.grepresentation.fields.movementField.MovementFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.fields.orientationField.OrientationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.partOfSpeechField.PartOfSpeechField;
import edu.bu.signstream.grepresentation.fields.partOfSpeechField.PartOfSpeechFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.util.ArrayList;

/**
 * Holds no fields, so one instance can serve any number of calls; it exposes two public methods,
 * the scheme-driven createFieldWrapper and the direct createGraphWrapper.
 */
public class FieldsFactory {

    /**
     * Resolves the track's type code and returns the matching wrapper, or null when the code
     * matches none of the branches. Two preconditions hold because results are used without
     * checks: the scheme must hold a field whose id equals the track id, and the resolved code
     * must be non-null before equalsIgnoreCase is called on it.
     */
    public FieldWrapper createFieldWrapper(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange) {
        SS3CodingScheme dbScheme = segmentPanel.getSS3Database().getSS3CodingScheme();
        String id = track.getId();
        // The track id is used as the key of the field definition, so a track whose id is absent
        // from the scheme stops the method at field.getType() on the next line.
        SS3Field field = dbScheme.getField(id);
        // The field's own type string is treated as a key into the scheme's field types; when an
        // entry exists, it supplies the code that picks the wrapper.
        SS3FieldType ft = dbScheme.getFieldType(field.getType());

        // Example: a field whose type string has a field-type entry returning DLOC resolves to
        // DLOC, while a field typed CSTI with no entry keeps CSTI as its code.
        String type = null;
        if(ft != null)
            type = ft.getType();
        else
            type = field.getType();

        // Stays null when no branch matches, and that null is what the caller receives.
        FieldWrapper wrapper = null;

        // Every comparison ignores case, so gls and GLS take the same branch; all listed codes are
        // distinct, so each code can match at most one branch and the order of the tests does not
        // change the result.
        if(type.equalsIgnoreCase("GPH")){
            wrapper=  createGraphWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("NMN")){
            // NMN, NMNFRT and DHND/NHND all build a NonManualField and differ only in the wrapper
            // class placed around it.
            wrapper= createNonManualFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("NMNFRT")){
            wrapper= createNonManualFreeTextFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("GLS")||type.equalsIgnoreCase("DGLS")
                || type.equalsIgnoreCase("NGLS")){
            // All three gloss codes share one builder; only NGLS gets the colour step below, which
            // has to run after the wrapper exists because it walks the field's entities.
            wrapper = createGlossFieldWrapper(track, segmentPanel, parentField, timeRange);

            // for non-dominant hand glosses, take the colors from the track's stored entities
            if(type.equalsIgnoreCase("NGLS")) {
                // The raw list is cast element by element, so every entity in the gloss field must
                // be a ChainedEventsEntity or the cast fails.
                ArrayList set = wrapper.getField().getEntities();
                for(Object e1 : set) {
                    ChainedEventsEntity entity = (ChainedEventsEntity) e1;
                    ChainedEvent event = entity.getTextValue();
                    // Each displayed entity is matched to its stored SS3Entity by id; the track
                    // must hold an entity for every id, since the stored entity is dereferenced
                    // directly.
                    SS3Entity ent = track.getSS3Entity(entity.getID());
                    // A null stored colour leaves the event's current colour untouched, so only
                    // entities with an explicit stored colour are recoloured.
                    if(ent.getColor() != null) {
                        event.setColor(ent.getColor());
                    }
                }
            }

        }else if(type.equalsIgnoreCase("LGGLS")){
            // LGGLS reuses GlossField as its model but wraps it in LegacyGlossFieldWrapper, and it
            // never reaches the NGLS colour step.
            wrapper = createLegacyGlossFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("FRT")){
            // FRT and GFRT, further down, both reach this same free-text builder.
            wrapper= createFreeTextFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DHSH")||type.equalsIgnoreCase("NHSH")){
            // Each D/N pair of codes goes to one builder that receives only the track, panel,
            // parent and time range, with no separate argument for the hand.
            wrapper= createHandShapeFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DPOS")||type.equalsIgnoreCase("NPOS")){
            wrapper= createPartOfSpeechFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DTXT")||type.equalsIgnoreCase("NTXT")){
            wrapper= createLiteralTranslationFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DHSL")||type.equalsIgnoreCase("NHSL")){
            // DHSL/NHSL build the same LocationField and LocationFieldWrapper as DLOC/NLOC; only
            // the code stamped on the wrapper afterwards differs.
            wrapper= createHandShapeLocationFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DHSM")||type.equalsIgnoreCase("NHSM")){
            wrapper= createHandShapeMovementFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DHND")||type.equalsIgnoreCase("NHND")){
            // The dominant and non-dominant hand codes get the DomNdomHandFieldWrapper around a
            // NonManualField.
            wrapper= createDomNdomFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DHSSF")||type.equalsIgnoreCase("DHSNF")
            ||type.equalsIgnoreCase("NHSSF")||type.equalsIgnoreCase("NHSNF")
            ||type.equalsIgnoreCase("DHSBJ")||type.equalsIgnoreCase("NHSBJ")
            ||type.equalsIgnoreCase("DHSNJ")||type.equalsIgnoreCase("NHSNJ")
            ||type.equalsIgnoreCase("DHSSP")||type.equalsIgnoreCase("DHSTC")
            ||type.equalsIgnoreCase("NHSSP")||type.equalsIgnoreCase("NHSTC")){
            // Twelve joint-related codes, six starting with D and six with N, share the joints
            // builder.
            wrapper=createJointsFieldWrapper(track,segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DLOC") || type.equalsIgnoreCase("NLOC")){
            wrapper= createLocationFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DSGN") || type.equalsIgnoreCase("NSGN")){
            wrapper= createSignTypeFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DGES")||type.equalsIgnoreCase("NGES")){
            // Gesture codes build a GestureFieldWrapper; the builder returns the concrete type,
            // which is widened to FieldWrapper when it is assigned here.
            wrapper= createGestureFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DAPX")||type.equalsIgnoreCase("NAPX")){
            wrapper= createApexFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DGHS")||type.equalsIgnoreCase("NGHS")){
            wrapper= createGestureHandShapeFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DGHD")||type.equalsIgnoreCase("NGHD")){
            wrapper= createGestureDomNdomFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DFTORN")||type.equalsIgnoreCase("NFTORN")){
            // DFTORN/NFTORN and DHPO/NHPO call separate builders, but both construct a
            // GestureOrientationField inside a GestureOrientationFieldWrapper, so those codes
            // differ only in the stamped type.
            wrapper= createGestureOrientationFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DHPO")||type.equalsIgnoreCase("NHPO")){
            wrapper= createGesturePalmOrientationFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DGLOC")||type.equalsIgnoreCase("NGLOC")){
            wrapper= createGestureLocationFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("DGPT")||type.equalsIgnoreCase("NGPT")
            ||type.equalsIgnoreCase("DGCAT")||type.equalsIgnoreCase("NGCAT")){
            // Point and category codes, in both D and N forms, map to the gesture property
            // builder.
            wrapper= createGesturePropertyFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("GFRT")){
            // GFRT shares the free-text builder with FRT.
            wrapper= createFreeTextFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("CSTI") ){
            // The three custom codes come with no D/N pairs; each has its own field and wrapper
            // classes.
            wrapper= createCustomIntervalFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("CSTS") ){
            wrapper= createCustomSectionFieldWrapper(track, segmentPanel, parentField, timeRange);
        }else if(type.equalsIgnoreCase("CSTP") ){
            wrapper= createCustomPointFieldWrapper(track, segmentPanel, parentField, timeRange);
        }

        // The code is stamped exactly as resolved, keeping the scheme's case, so a field typed
        // nhsh yields a wrapper whose type is nhsh rather than NHSH.
        if(wrapper !=null){
            // For GPH this overwrites the constant set inside createGraphWrapper with the resolved
            // string, which equals GPH only up to case.
            wrapper.setType(type);
        }
        return wrapper;
    }

    //handshape location field creation
    private FieldWrapper createHandShapeLocationFieldWrapper(SS3Track track,
            SignStreamSegmentPanel segmentPanel, PresentationField parentField,
            TimeRange timeRange) {
        // Builds the location model for the hand-shape location codes; the wrapper starts hidden
        // and stays off screen until something else makes it visible.
        LocationField field = new LocationField(track, segmentPanel, parentField);
        LocationFieldWrapper wrapper = new LocationFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    //handshape orientation field creation
    private FieldWrapper createHandShapeOrientationFieldWrapper(SS3Track track,
            SignStreamSegmentPanel segmentPanel, PresentationField parentField,
            TimeRange timeRange) {
        HandShapeField field = new HandShapeField(track, segmentPanel, parentField);
        OrientationFieldWrapper wrapper = new OrientationFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    //handshape Movement field creation
    private FieldWrapper createHandShapeMovementFieldWrapper(SS3Track fieldTrack,
            SignStreamSegmentPanel segmentPanel, PresentationField parentField,
            TimeRange timeRange) {
        // Hidden on creation like the other hand-shape wrappers; fieldTrack plays the same role as
        // the track parameter elsewhere.
        MovementField field = new MovementField(fieldTrack, segmentPanel, parentField);
        MovementFieldWrapper wrapper = new MovementFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    //Creating a hand shape field wrapper
    private FieldWrapper createHandShapeFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        // The same HandShapeField model serves both hand-shape codes; the wrapper is returned
        // hidden.
        HandShapeField field = new HandShapeField(fieldTrack, segmentPanel,parentField);
        HandShapeFieldWrapper wrapper = new HandShapeFieldWrapper(field,segmentPanel,timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    /**
     * Gesture counterpart of the hand-shape builder: the same field-then-wrapper pattern with
     * gesture classes, returned hidden.
     */
    private FieldWrapper createGestureHandShapeFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GestureHandShapeField field = new GestureHandShapeField(fieldTrack, segmentPanel,parentField);
        GestureHandShapeFieldWrapper wrapper = new GestureHandShapeFieldWrapper(field,segmentPanel,timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    // POS field wrapper
    private FieldWrapper createPartOfSpeechFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        // The part-of-speech model and its wrapper serve DPOS and NPOS; the wrapper is hidden
        // before it is returned.
        PartOfSpeechField field = new PartOfSpeechField(fieldTrack, segmentPanel,parentField);
        PartOfSpeechFieldWrapper wrapper = new PartOfSpeechFieldWrapper(field,segmentPanel,timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    /**
     * Serves DTXT and NTXT; the literal translation wrapper is returned hidden.
     */
    private FieldWrapper createLiteralTranslationFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        LiteraltranslationField field=new LiteraltranslationField(fieldTrack, segmentPanel,parentField);
        LiteralTranslationWrapper wrapper= new LiteralTranslationWrapper(field,segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    // Location field wrapper
    private FieldWrapper createLocationFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        // Reached by DLOC and NLOC; it builds the same objects as the hand-shape location builder
        // above.
        LocationField field= new LocationField(fieldTrack, segmentPanel, parentField);
        LocationFieldWrapper wrapper = new LocationFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }


    /**
     * Serves DSGN and NSGN; the sign type wrapper is returned hidden like the other manual
     * builders.
     */
    private FieldWrapper createSignTypeFieldWrapper(SS3Track fieldTrack,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        SignTypeField field= new SignTypeField(fieldTrack, segmentPanel, parentField);
        SignTypeFieldWrapper wrapper = new SignTypeFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    /**
     * Serves DGLOC and NGLOC with the gesture-specific location classes, returned hidden.
     */
    private FieldWrapper createGestureLocationFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GestureLocationField field= new GestureLocationField(fieldTrack, segmentPanel, parentField);
        GestureLocationFieldWrapper wrapper = new GestureLocationFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }
    /**
     * One builder for four codes, DGPT, NGPT, DGCAT and NGCAT; the wrapper is returned hidden.
     */
    private FieldWrapper createGesturePropertyFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GesturePropertyField field= new GesturePropertyField(fieldTrack, segmentPanel, parentField);
        GesturePropertyFieldWrapper wrapper = new GesturePropertyFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    // Gesture orientation field wrapper
    private FieldWrapper createGestureOrientationFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        // Reached by DFTORN and NFTORN; the wrapper is hidden before it is returned.
        GestureOrientationField field= new GestureOrientationField(fieldTrack, segmentPanel, parentField);
        GestureOrientationFieldWrapper wrapper = new GestureOrientationFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }
    /**
     * Reached by DHPO and NHPO, yet it builds the same field and wrapper classes as the gesture
     * orientation builder just above.
     */
    private FieldWrapper createGesturePalmOrientationFieldWrapper(SS3Track fieldTrack, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GestureOrientationField field= new GestureOrientationField(fieldTrack, segmentPanel, parentField);
        GestureOrientationFieldWrapper wrapper = new GestureOrientationFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    /**
     * Public, so a graph wrapper can be built without the scheme lookup; called that way, it tags
     * the wrapper GPH and shows it, the only builder in this class that sets visibility to true.
     */
    public FieldWrapper createGraphWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GraphField field = new GraphField(track, segmentPanel, parentField);
        GraphFieldWrapper wrapper = new GraphFieldWrapper(field, segmentPanel, timeRange);
        // graph wrappers are always tagged with the graph type here
        wrapper.setType("GPH");

        wrapper.setVisible(true);
        return wrapper;
    }

    private FieldWrapper createJointsFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        // The joints model is shared by all twelve joint codes; the wrapper starts hidden.
        JointsField field = new JointsField(track, segmentPanel, parentField);
        JointsFieldWrapper wrapper = new JointsFieldWrapper(field, segmentPanel, timeRange);
        wrapper.setVisible(false);
        return wrapper;
    }

    /**
     * Does not call setVisible, so the wrapper keeps whatever visibility its constructor gives it;
     * the same holds for every builder from here to the end of the class.
     */
    private FieldWrapper createNonManualFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        NonManualField field = new NonManualField(track, segmentPanel, parentField);
        NonManualFieldWrapper wrapper = new NonManualFieldWrapper(field,segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Uses the same NonManualField model as the NMN builder, paired with the free-text wrapper
     * class.
     */
    private FieldWrapper createNonManualFreeTextFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        NonManualField field = new NonManualField(track, segmentPanel, parentField);
        NonManualFreeTextFieldWrapper wrapper = new NonManualFreeTextFieldWrapper(field,segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Returns the concrete GlossFieldWrapper type; the NGLS branch uses it only through getField()
     * to reach the entities.
     */
    private GlossFieldWrapper createGlossFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GlossField field=new GlossField(track, segmentPanel, parentField);
        GlossFieldWrapper wrapper=new GlossFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Builds the gesture model and wrapper; the return type is the concrete wrapper rather than
     * FieldWrapper.
     */
    private GestureFieldWrapper createGestureFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GestureField field=new GestureField(track, segmentPanel, parentField);
        GestureFieldWrapper wrapper=new GestureFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }
    /**
     * Serves DAPX and NAPX with the apex model and wrapper.
     */
    private FieldWrapper createApexFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        ApexField field=new ApexField(track, segmentPanel, parentField);
        ApexFieldWrapper wrapper=new ApexFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Shares GlossField with the ordinary gloss builder but pairs it with the legacy wrapper.
     */
    private FieldWrapper createLegacyGlossFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GlossField field=new GlossField(track, segmentPanel, parentField);
        LegacyGlossFieldWrapper wrapper=new LegacyGlossFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Hand dominance codes reuse NonManualField as their model, which ties them to the non-manual
     * field class rather than a hand-specific one.
     */
    private FieldWrapper createDomNdomFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        NonManualField field = new NonManualField(track, segmentPanel, parentField);
        DomNdomHandFieldWrapper wrapper = new DomNdomHandFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }
    /**
     * No field model is made here, unlike the other builders; the track and parent field go
     * straight to the wrapper constructor together with the time range.
     */
    private FieldWrapper createGestureDomNdomFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        GestureDomNdomHandFieldWrapper wrapper = new GestureDomNdomHandFieldWrapper(track, segmentPanel, parentField, timeRange);
        return wrapper;
    }

    /**
     * Shared by FRT and GFRT, so both codes get identical free-text objects and differ only in the
     * stamped type.
     */
    private FieldWrapper createFreeTextFieldWrapper(SS3Track track,SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange){
        FreeTextField field = new FreeTextField(track, segmentPanel, parentField);
        FreeTextFieldWrapper wrapper = new FreeTextFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Custom interval code CSTI: builds its own field class and wrapper, with no visibility
     * change.
     */
    private FieldWrapper createCustomIntervalFieldWrapper(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField,  TimeRange timeRange){
        CustomIntervalField field = new CustomIntervalField(track, segmentPanel, parentField);
        CustomIntervalFieldWrapper wrapper = new CustomIntervalFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Custom section code CSTS follows the same two-step pattern of field then wrapper.
     */
    private FieldWrapper createCustomSectionFieldWrapper(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField,  TimeRange timeRange){
        CustomSectionField field = new CustomSectionField(track, segmentPanel, parentField);
        CustomSectionFieldWrapper wrapper = new CustomSectionFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }

    /**
     * Custom point code CSTP ends the custom builders; like the others here, the wrapper is
     * returned without touching visibility.
     */
    private FieldWrapper createCustomPointFieldWrapper(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField,  TimeRange timeRange){
        CustomPointField field = new CustomPointField(track, segmentPanel, parentField);
        CustomPointFieldWrapper wrapper = new CustomPointFieldWrapper(field, segmentPanel, timeRange);
        return wrapper;
    }
}
