package edu.bu.signstream.grepresentation.requestsHandler;

import edu.bu.signstream.common.graph.Graph;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.GraphFileRow;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.apexField.ApexChainedApexEvent;
import edu.bu.signstream.grepresentation.fields.apexField.ApexChainedApexEventsEntity;
import edu.bu.signstream.grepresentation.fields.apexField.ApexFieldWrapper;
import edu.bu.signstream.grepresentation.fields.apexField.ChainedApexEvent;
import edu.bu.signstream.grepresentation.fields.apexField.ChainedApexEventsCollection;
import edu.bu.signstream.grepresentation.fields.domNdomField.DomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntityCollection;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationInfo;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationObject;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationType;
import edu.bu.signstream.grepresentation.fields.gestureField.domNdomField.GestureDomNdomHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntityCollection;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationInfo;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.Region;
import edu.bu.signstream.grepresentation.fields.graphField.GraphFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEvent;
import edu.bu.signstream.grepresentation.fields.locationField.LocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignType;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEvent;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeFieldWrapper;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.RootLabelObject;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.geom.Line2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * This class converts {@code SS3Field} objects, which belong to the database, to the ones that belong to the GUI.
 * 
 * It also, and most importantly, takes care of the dependencies between fields.
 * 
 */
public class RequestHandler {

    /**
     * Supplies tracks by field ID, the graph list and the selected participants. It is captured
     * once in init, while the coding scheme and the permanent field lists are read through
     * segmentPanel.getSS3Database() at the time of each call.
     */
    private SS3Database database;
    /**
     * The owning panel. Every entity and event created in this class is constructed with it, and
     * the convert-and-add methods insert their results into its segment list.
     */
    private SignStreamSegmentPanel segmentPanel;
    /**
     * Turns an SS3Track into the concrete FieldWrapper subclass for that field. It is created anew
     * on each init call.
     */
    private FieldsFactory factory;

    /**
     * Has to run before any other public method, since segmentPanel, factory and database start
     * out null. Without it, the first getSegments or getTrack call throws a NullPointerException.
     */
    public void init(SignStreamSegmentPanel segmentPanel) {
        this.segmentPanel = segmentPanel;
        factory = new FieldsFactory();
        // Captured here and not re-read, so track lookups keep using this database object until
        // init is called again.
        database = segmentPanel.getSS3Database();

    }

    /**
     * Appends whatever convertItemsToSegment returns to the end of the panel's list, with no check
     * for whether that segment is already in the list.
     */
    public Segment convertMultipleItemsAndAddToSegmentPanel(SS3GlossWindowSegment segmentTier, PresentationField parentField) {
        Segment segment = convertItemsToSegment(segmentTier, parentField);
        segmentPanel.getSegments().add(segment);
        return segment;
    }

    /**
     * An index from 0 to size inclusive is accepted; size appends at the end. With three segments,
     * index 3 appends and index 4 or -1 leaves the list unchanged, yet the built segment is still
     * returned.
     */
    public Segment convertMultipleItemsAndAddToSegmentPanelAtIndex(SS3GlossWindowSegment segmentTier, PresentationField parentField, int indexToInsert) {
        Segment segment = convertItemsToSegment(segmentTier, parentField);
        if (indexToInsert > -1 && indexToInsert <= segmentPanel.getSegments().size()) {
            segmentPanel.getSegments().add(indexToInsert, segment);
        }
        return segment;
    }

    /**
     * Reuses a segment whose parent field equals parentField and returns it untouched. Only when
     * there is no match does it build the label tree and a new Segment that holds every wrapper of
     * that tree.
     */
    public Segment convertItemsToSegment(SS3GlossWindowSegment segmentTier, PresentationField parentField) {
        ArrayList<Segment> segmentsList = segmentPanel.getSegments();

        // When an utterance view exists, its segment list is the one tested for emptiness before
        // the search.
        if (segmentPanel.getUtteranceView() != null) {
            segmentsList = segmentPanel.getUtteranceView().getSegments();
        }

        if (!segmentsList.isEmpty()) {
            for (Segment seg : segmentPanel.getSegments()) {

                // The first segment whose parent field is equal wins. It is returned as is,
                // without its field wrappers being rebuilt.
                if (seg.getParentField().equals(parentField)) {
                    return seg;
                }

            }
        }

        // The tree has to exist first, because the segment receives both the root and every
        // wrapper hung under it.
        RootLabelObject root = getCodingSchemaAsTreeNode(segmentTier, parentField);

        Segment segment = new Segment(segmentPanel, parentField, segmentTier.getID());
        // View data manager and view mode come from the parent field's own segment tier, not from
        // the segmentTier argument.
        segment.setViewDataManager(parentField.getSS3GlossWindowSegment().getViewDataManager());
        segment.setViewMode(parentField.getSS3GlossWindowSegment().getViewMode());
        // The tier's gloss window items are handed to the segment before the root is set.
        segment.setSS3GlossWindowItems(segmentTier.getSS3GlossWindowItems());
        segment.setRootLabelObject(root);
        // getAllLabelObjects walks the whole tree, so nested labels such as hand shapes under
        // hands also get their wrappers registered with the segment.
        for (LabelObject obj : root.getAllLabelObjects()) {
            segment.addFieldWrapper(obj.getWrapper());
        }

        return segment;
    }

    /**
     * Builds the fields in a fixed order: graph, non-manual, custom, gloss with its manual fields,
     * then gesture with its related fields. Each linking pass runs only after every wrapper it
     * reads has been created. setGlossAndRelated can add hand entities that setDependency later
     * judges, so the two must stay in this order.
     */
    private RootLabelObject getCodingSchemaAsTreeNode(SS3GlossWindowSegment segmentTier, PresentationField parentField) {
        RootLabelObject root = new RootLabelObject();
        // The five category labels have an empty ID and label. They act only as parents for
        // addField and are exposed through the root's setters.
        LabelObject nonManObject = new LabelObject("", "");
        LabelObject glossNRelatedObject = new LabelObject("", "");
        LabelObject graphObject = new LabelObject("", "");
        LabelObject gestureObject = new LabelObject("", "");
        LabelObject customObject = new LabelObject("", "");
        root.setNonManuelLabelObject(nonManObject);
        root.setGlossLabelObject(glossNRelatedObject);
        root.setGraphLabelObject(graphObject);
        root.setGestureLabelObject(gestureObject);
        root.setCustomLabelObject(customObject);

        SS3CodingScheme dbSchema = segmentPanel.getSS3Database().getSS3CodingScheme();
        // Indexes the tier's statement fields by ID so each field can look up its own time range.
        // Collectors.toMap throws IllegalStateException if two statement fields share an ID.
        Map<String, SS3StatementField> statementFields = segmentTier.getStatementFields().stream().collect(Collectors.toMap(f -> f.getId(), f -> f));
        // Graph fields are the coding scheme fields listed under the code "GPH". Graph file rows
        // are matched against them below.
        List<SS3Field> graphFields = dbSchema.getFields("GPH");
        for (Graph graph : database.getGraphs()) {
            // A graph whose file is missing on disk yields no wrapper at all, so its rows never
            // reach the segment.
            if (!new File(graph.uri()).exists()) {
                // skip graph with non-existent file
                continue;
            }

            // skip graph that is not associated with any selected participant
            if (database.getSelectedParticipants().stream().noneMatch(p -> graph.id().equals(p.getGraphFileID()))) {
                continue;
            }

            // Reads the whole file into rows grouped by the field ID found in each row.
            Map<String, List<GraphFileRow>> fields = parseGraphFileToRawFormat(graph);
            // extend the graph range to its latest row time
            Time max = fields.values().stream().flatMap(Collection::stream).map(r -> r.time).max(Time::compareTo).orElse(graph.range().start());
            // The duration is written back through graph.range(), the same call whose result is
            // later passed to addField for this graph's wrappers.
            graph.range().duration(max.subtract(graph.range().start()));

            // File field IDs and coding scheme IDs are compared trimmed and case-insensitively.
            // IDs with no matching scheme field are dropped. Because each graph gets its own
            // wrappers, one field ID found in two graph files produces two labels.
            for (Map.Entry<String, List<GraphFileRow>> entry : fields.entrySet()) {
                String id = entry.getKey();
                List<GraphFileRow> rows = entry.getValue();
                for (SS3Field gf : graphFields) {
                    if (gf.getId().trim().equalsIgnoreCase(id.trim())) {
                        // addField makes a label visible only when its track has entities, but
                        // graph data comes from the file rather than the track. That is why
                        // visibility is forced on here.
                        LabelObject label = addField(gf, graphObject, false, segmentTier, parentField, graph.range());
                        label.setVisible(true);

                        // The factory has to return a GraphFieldWrapper for these fields for this
                        // cast to hold. The file's rows and the graph ID are attached after
                        // creation.
                        GraphFieldWrapper wrapper = (GraphFieldWrapper) label.getWrapper();
                        wrapper.setRawGraphList(rows);
                        wrapper.setGraphFileID(graph.id());

                        // Stops at the first matching scheme field, so one row group feeds at most
                        // one wrapper.
                        break;
                    }
                }
            }
        }

        // Non-manual fields come from the codes "NMN" and "NMNFRT". Each defaults to the video
        // time range unless its statement field carries a range of its own.
        ArrayList<SS3Field> nmFields = dbSchema.getFields("NMN", "NMNFRT");

        for (SS3Field nmField : nmFields) {
            TimeRange range = SS3Singleton.getVideoTimeRange();
            SS3StatementField stmt = statementFields.get(nmField.getId());
            if (stmt != null && stmt.getTimeRange() != null) {
                range = stmt.getTimeRange();
            }
            addField(nmField, nonManObject, false, segmentTier, parentField, range);
        }

        ArrayList<SS3Field> customFields = dbSchema.getFields("CSTI", "CSTP", "CSTS");

        for (SS3Field customField : customFields) {
            // Custom fields prefer the audio time range and fall back to the video range when no
            // audio range is set. A statement field's own range still overrides either one.
            TimeRange range = SS3Singleton.getAudioTimeRange() != null ? SS3Singleton.getAudioTimeRange() : SS3Singleton.getVideoTimeRange();
            SS3StatementField stmt = statementFields.get(customField.getId());
            if (stmt != null && stmt.getTimeRange() != null) {
                range = stmt.getTimeRange();
            }
            addField(customField, customObject, false, segmentTier, parentField, range);
        }

        // Each of these lookups first maps a code to a field ID and then fetches the field. If the
        // scheme lacks the code, the field is null and addField returns null.
        SS3Field domGlsField = dbSchema.getField(dbSchema.getFieldID("DGLS"));
        SS3Field ndomGlsField = dbSchema.getField(dbSchema.getFieldID("NGLS"));

        // Both gloss labels must exist. A null from addField here makes the getWrapper calls below
        // throw.
        LabelObject domGlsObj = addField(domGlsField, glossNRelatedObject, false, segmentTier, parentField);
        LabelObject ndomGlsObj = addField(ndomGlsField, glossNRelatedObject, false, segmentTier, parentField);

        GlossFieldWrapper domGlsWrapper = (GlossFieldWrapper) domGlsObj.getWrapper();
        GlossFieldWrapper ndomGlsWrapper = (GlossFieldWrapper) ndomGlsObj.getWrapper();

        if (domGlsWrapper != null && ndomGlsWrapper != null) {
            GlossField glsField = (GlossField) domGlsWrapper.getField();
            GlossChainedEventsEntityCollection collection = glsField.getGlossChainedEventsEntityCollection();
            ArrayList<GlossChainedEventsEntity> glsEntities = collection.getEntities();

            // Pairs each dom gloss entity with the ndom entity named by its dependent gloss ID and
            // links the two both ways. IDs that name no ndom entity leave the dom gloss unpaired.
            for (GlossChainedEventsEntity cEntity : glsEntities) {
                String entID = cEntity.getDependentGlossEntityID();
                GlossField glsFld = ndomGlsWrapper.getGlossField();
                GlossChainedEventsEntityCollection glsCollection = glsFld.getGlossChainedEventsEntityCollection();
                GlossChainedEventsEntity ndEntity = glsCollection.getEntity(entID);
                if (ndEntity != null) {
                    cEntity.setDependentGlossEntity(ndEntity);
                    ndEntity.setDependentGlossEntity(cEntity);
                }
            }
        }

        // The manual fields are looked up the same way, by code and then by ID. They are created
        // under the gloss category so that they share its label node.
        SS3Field domHField = dbSchema.getField(dbSchema.getFieldID("DHND"));
        SS3Field domHShapeField = dbSchema.getField(dbSchema.getFieldID("DHSH"));
        SS3Field domLocField = dbSchema.getField(dbSchema.getFieldID("DLOC"));
        SS3Field domSignTypeField = dbSchema.getField(dbSchema.getFieldID("DSGN"));
        SS3Field ndomHField = dbSchema.getField(dbSchema.getFieldID("NHND"));
        SS3Field ndomHShapeField = dbSchema.getField(dbSchema.getFieldID("NHSH"));
        SS3Field ndomLocField = dbSchema.getField(dbSchema.getFieldID("NLOC"));
        SS3Field ndomSignTypeField = dbSchema.getField(dbSchema.getFieldID("NSGN"));

        // Hand shape labels are nested under their hand labels, and their wrappers are registered
        // as dependents of the hand wrapper (addDependentWrapper true). The dom hand shape gets
        // TimeRange.ABSOLUTE, while the ndom hand shape uses the video range of the shorter
        // overload.
        LabelObject domHObj = addField(domHField, glossNRelatedObject, false, segmentTier, parentField);
        LabelObject domHShapeObj = addField(domHShapeField, domHObj, true, segmentTier, parentField, TimeRange.ABSOLUTE);
        LabelObject ndomHObj = addField(ndomHField, glossNRelatedObject, false, segmentTier, parentField);
        LabelObject ndomHShapeObj = addField(ndomHShapeField, ndomHObj, true, segmentTier, parentField);
        LabelObject domLocLabelObj = addField(domLocField, glossNRelatedObject, false, segmentTier, parentField);
        LabelObject ndomLocLabelObj = addField(ndomLocField, glossNRelatedObject, false, segmentTier, parentField);
        LabelObject domSignTypeLabelObj = addField(domSignTypeField, glossNRelatedObject, false, segmentTier, parentField);
        LabelObject ndomSignTypeLabelObj = addField(ndomSignTypeField, glossNRelatedObject, false, segmentTier, parentField);

        // These labels replace the label or name taken from the scheme field.
        domHObj.setLabel("dom hand");
        domHShapeObj.setLabel("dom hshape");
        ndomHObj.setLabel("ndom hand");
        ndomHShapeObj.setLabel("ndom hshape");
        domLocLabelObj.setLabel("dom loc");
        ndomLocLabelObj.setLabel("ndom loc");
        domSignTypeLabelObj.setLabel("dom sign type");
        ndomSignTypeLabelObj.setLabel("ndom sign type");

        DomNdomHandFieldWrapper domHWrapper = (DomNdomHandFieldWrapper) domHObj.getWrapper();
        HandShapeFieldWrapper domHsWrapper = (HandShapeFieldWrapper) domHShapeObj.getWrapper();
        DomNdomHandFieldWrapper ndomHWrapper = (DomNdomHandFieldWrapper) ndomHObj.getWrapper();
        HandShapeFieldWrapper ndomHsWrapper = (HandShapeFieldWrapper) ndomHShapeObj.getWrapper();
        LocationFieldWrapper domLocationWrp = (LocationFieldWrapper) domLocLabelObj.getWrapper();
        LocationFieldWrapper ndomLocationWrp = (LocationFieldWrapper) ndomLocLabelObj.getWrapper();
        SignTypeFieldWrapper domSignTypeWrp = (SignTypeFieldWrapper) domSignTypeLabelObj.getWrapper();
        SignTypeFieldWrapper ndomSignTypeWrp = (SignTypeFieldWrapper) ndomSignTypeLabelObj.getWrapper();

        // The dom side runs first, then the ndom side. Each call resolves its gloss entities'
        // partners in the other gloss wrapper and links them to its own side's hand, hand shape,
        // location and sign type wrappers.
        setGlossAndRelated(domGlsWrapper, ndomGlsWrapper, domHWrapper, domHsWrapper, domLocationWrp, domSignTypeWrp);
        setGlossAndRelated(ndomGlsWrapper, domGlsWrapper, ndomHWrapper, ndomHsWrapper, ndomLocationWrp, ndomSignTypeWrp);

        // This field is fetched by the ID "30000" directly rather than through a code, and it
        // takes part in no linking pass.
        SS3Field etField = dbSchema.getField("30000");
        addField(etField, glossNRelatedObject, false, segmentTier, parentField);

        // Runs after setGlossAndRelated, so hand entities that were added from tracks or
        // synthesized there are already present. They can then be kept or pruned by the hand shape
        // pass.
        setDependency(domGlsWrapper, ndomGlsWrapper, domHWrapper, ndomHWrapper, domHsWrapper, ndomHsWrapper);

        SS3Field domGesField = dbSchema.getField(dbSchema.getFieldID("DGES"));
        SS3Field ndomGesField = dbSchema.getField(dbSchema.getFieldID("NGES"));

        // The gesture wrappers hang under the gesture category. Their related fields below are
        // looked up by code in the same way as the gloss side.
        LabelObject domGesObj = addField(domGesField, gestureObject, false, segmentTier, parentField);
        LabelObject ndomGesObj = addField(ndomGesField, gestureObject, false, segmentTier, parentField);

        GestureFieldWrapper domGesWrapper = (GestureFieldWrapper) domGesObj.getWrapper();
        GestureFieldWrapper ndomGesWrapper = (GestureFieldWrapper) ndomGesObj.getWrapper();

        SS3Field domGestureApexField = dbSchema.getField(dbSchema.getFieldID("DAPX"));
        SS3Field domGestureHField = dbSchema.getField(dbSchema.getFieldID("DGHD"));
        SS3Field domGestureHShapeField = dbSchema.getField(dbSchema.getFieldID("DGHS"));
        SS3Field domGestureFingerTipOrientField = dbSchema.getField(dbSchema.getFieldID("DFTORN"));
        SS3Field domGesturePropertyField = dbSchema.getField(dbSchema.getFieldID("DGPT"));
        SS3Field ndomGestureApexField = dbSchema.getField(dbSchema.getFieldID("NAPX"));
        SS3Field domGestureLocField = dbSchema.getField(dbSchema.getFieldID("DGLOC"));
        SS3Field ndomGestureHField = dbSchema.getField(dbSchema.getFieldID("NGHD"));
        SS3Field ndomGestureHShapeField = dbSchema.getField(dbSchema.getFieldID("NGHS"));
        SS3Field ndomGestureFingerTipOrientField = dbSchema.getField(dbSchema.getFieldID("NFTORN"));
        SS3Field ndomGesturePropertyField = dbSchema.getField(dbSchema.getFieldID("NGPT"));
        SS3Field ndomGestureLocField = dbSchema.getField(dbSchema.getFieldID("NGLOC"));
        SS3Field domGesturePalmOrientationField = dbSchema.getField(dbSchema.getFieldID("DHPO"));
        SS3Field ndomGesturePalmOrientationField = dbSchema.getField(dbSchema.getFieldID("NHPO"));

        // The dom gesture hand shape, finger tip orientation and palm orientation labels nest
        // under the dom gesture hand with TimeRange.ABSOLUTE. The matching ndom ones nest under
        // the ndom gesture hand with the video range.
        LabelObject domGestureApexObj = addField(domGestureApexField, gestureObject, false, segmentTier, parentField);
        LabelObject ndomGestureApexObj = addField(ndomGestureApexField, gestureObject, false, segmentTier, parentField);
        LabelObject domGestureHObj = addField(domGestureHField, gestureObject, false, segmentTier, parentField);
        LabelObject domGestureHShapeObj = addField(domGestureHShapeField, domGestureHObj, true, segmentTier, parentField, TimeRange.ABSOLUTE);
        LabelObject domGestureFingerTipOrientObj = addField(domGestureFingerTipOrientField, domGestureHObj, true, segmentTier, parentField, TimeRange.ABSOLUTE);
        LabelObject domGesturePalmOrientationObj = addField(domGesturePalmOrientationField, domGestureHObj, true, segmentTier, parentField, TimeRange.ABSOLUTE);
        LabelObject ndomGestureHObj = addField(ndomGestureHField, gestureObject, false, segmentTier, parentField);
        LabelObject ndomGestureHShapeObj = addField(ndomGestureHShapeField, ndomGestureHObj, true, segmentTier, parentField);
        LabelObject ndomGestureFingerTipOrientObj = addField(ndomGestureFingerTipOrientField, ndomGestureHObj, true, segmentTier, parentField);
        LabelObject ndomGesturePalmOrientationObj = addField(ndomGesturePalmOrientationField, ndomGestureHObj, true, segmentTier, parentField);
        LabelObject domGestureLocLabelObj = addField(domGestureLocField, gestureObject, false, segmentTier, parentField);
        LabelObject ndomGestureLocLabelObj = addField(ndomGestureLocField, gestureObject, false, segmentTier, parentField);
        LabelObject domGesturePropertyLabelObj = addField(domGesturePropertyField, gestureObject, false, segmentTier, parentField);
        LabelObject ndomGesturePropertyLabelObj = addField(ndomGesturePropertyField, gestureObject, false, segmentTier, parentField);

        // Property category fields are sorted by ascending order value before being added, so the
        // children under the property label follow that order. Each category label is nested under
        // the property label as a dependent wrapper.
        ArrayList<SS3Field> domGesturePropertyCategoryFields = dbSchema.getFields("DGCAT");
        domGesturePropertyCategoryFields.sort((f1, f2) -> {
            Integer aid = f1.getOrder();
            Integer bid = f2.getOrder();
            return aid.compareTo(bid);
        });
        ArrayList<LabelObject> domGesturePropertyCategoryLabelObjects = new ArrayList<>();
        for (SS3Field gesturePropertyCategoryField : domGesturePropertyCategoryFields) {
            LabelObject obj = addField(gesturePropertyCategoryField, domGesturePropertyLabelObj, true, segmentTier, parentField);
            domGesturePropertyCategoryLabelObjects.add(obj);
        }

        // The ndom categories are built in the same way and kept in their own list for the
        // property linking in setDependencies.
        ArrayList<SS3Field> ndomGesturePropertyCategoryFields = dbSchema.getFields("NGCAT");
        ndomGesturePropertyCategoryFields.sort((f1, f2) -> {
            Integer aid = f1.getOrder();
            Integer bid = f2.getOrder();
            return aid.compareTo(bid);
        });
        ArrayList<LabelObject> ndomGesturePropertyCategoryLabelObjects = new ArrayList<>();
        for (SS3Field gesturePropertyCategoryField : ndomGesturePropertyCategoryFields) {
            LabelObject obj = addField(gesturePropertyCategoryField, ndomGesturePropertyLabelObj, true, segmentTier, parentField);
            ndomGesturePropertyCategoryLabelObjects.add(obj);
        }

        // Each cast assumes the factory returns the wrapper subclass that matches the field. A
        // different wrapper type throws ClassCastException here.
        ApexFieldWrapper domApexWrapper = (ApexFieldWrapper) domGestureApexObj.getWrapper();
        ApexFieldWrapper ndomApexWrapper = (ApexFieldWrapper) ndomGestureApexObj.getWrapper();
        GestureDomNdomHandFieldWrapper domGestureHWrapper = (GestureDomNdomHandFieldWrapper) domGestureHObj.getWrapper();
        GestureHandShapeFieldWrapper domGestureHsWrapper = (GestureHandShapeFieldWrapper) domGestureHShapeObj.getWrapper();
        GestureOrientationFieldWrapper domGestureOrientFingerTipWrapper = (GestureOrientationFieldWrapper) domGestureFingerTipOrientObj.getWrapper();
        GestureOrientationFieldWrapper domGesturePalmOrientWrapper = (GestureOrientationFieldWrapper) domGesturePalmOrientationObj.getWrapper();
        GestureDomNdomHandFieldWrapper ndomGestureHWrapper = (GestureDomNdomHandFieldWrapper) ndomGestureHObj.getWrapper();
        GestureHandShapeFieldWrapper ndomGestureHsWrapper = (GestureHandShapeFieldWrapper) ndomGestureHShapeObj.getWrapper();
        GestureOrientationFieldWrapper ndomGestureOrientFingerTipWrapper = (GestureOrientationFieldWrapper) ndomGestureFingerTipOrientObj.getWrapper();
        GestureOrientationFieldWrapper ndomGesturePalmOrientWrapper = (GestureOrientationFieldWrapper) ndomGesturePalmOrientationObj.getWrapper();
        GestureLocationFieldWrapper domGestureLocationWrapper = (GestureLocationFieldWrapper) domGestureLocLabelObj.getWrapper();
        GestureLocationFieldWrapper ndomGestureLocationWrapper = (GestureLocationFieldWrapper) ndomGestureLocLabelObj.getWrapper();
        GesturePropertyFieldWrapper domGesturePropertyWrp = (GesturePropertyFieldWrapper) domGesturePropertyLabelObj.getWrapper();
        GesturePropertyFieldWrapper ndomGesturePropertyWrp = (GesturePropertyFieldWrapper) ndomGesturePropertyLabelObj.getWrapper();

        // Dom first, then ndom, as on the gloss side. The category label lists let each property
        // entity collect its category entities.
        setGestureAndRelated(domGesWrapper, ndomGesWrapper, domApexWrapper, domGestureHWrapper, domGestureHsWrapper, domGestureOrientFingerTipWrapper, domGesturePalmOrientWrapper, domGestureLocationWrapper, domGesturePropertyWrp, domGesturePropertyCategoryLabelObjects);
        setGestureAndRelated(ndomGesWrapper, domGesWrapper, ndomApexWrapper, ndomGestureHWrapper, ndomGestureHsWrapper, ndomGestureOrientFingerTipWrapper, ndomGesturePalmOrientWrapper, ndomGestureLocationWrapper, ndomGesturePropertyWrp, ndomGesturePropertyCategoryLabelObjects);

        // Hand, hand shape and orientation pruning and the ndom-to-dom gesture pairing run after
        // all gesture entities have been linked above.
        setDependency(domGesWrapper, ndomGesWrapper, domGestureHWrapper, ndomGestureHWrapper, domGestureHsWrapper, ndomGestureHsWrapper, domGestureOrientFingerTipWrapper, ndomGestureOrientFingerTipWrapper, domGesturePalmOrientWrapper, ndomGesturePalmOrientWrapper);

        return root;
    }

    /**
     * For each gloss in glsWrp1, the partner gloss in glsWrp2 is resolved first, because the
     * location and sign type steps in setDependencies read that partner. If the first wrapper's
     * collection is null, nothing is linked.
     */
    private void setGlossAndRelated(GlossFieldWrapper glsWrp1, GlossFieldWrapper glsWrp2, DomNdomHandFieldWrapper handWrp, HandShapeFieldWrapper handShapeWrp, LocationFieldWrapper locationWrp, SignTypeFieldWrapper signTypeWrp) {
        GlossChainedEventsEntityCollection glsCollection = glsWrp1.getGlossField().getGlossChainedEventsEntityCollection();
        if (glsCollection != null) {
            ArrayList<GlossChainedEventsEntity> handGlosses = glsCollection.getEntities();
            for (GlossChainedEventsEntity gloss : handGlosses) {

                setDependentGlossEntity(gloss, glsWrp2);
                setDependencies(gloss, glsWrp1.getGlossField().getFieldID(), handWrp, handShapeWrp, locationWrp, signTypeWrp);
            }
        }
    }

    /**
     * The gesture analogue of setGlossAndRelated. The signTypeWrp parameter here is the gesture
     * property wrapper, and the category labels are passed through for property linking.
     */
    private void setGestureAndRelated(GestureFieldWrapper gestWrp1, GestureFieldWrapper gestWrp2, ApexFieldWrapper apexFieldWrp, GestureDomNdomHandFieldWrapper handWrp, GestureHandShapeFieldWrapper handShapeWrp, GestureOrientationFieldWrapper orientationFingerTipWrp, GestureOrientationFieldWrapper palmOrientationWrp, GestureLocationFieldWrapper locationWrp, GesturePropertyFieldWrapper signTypeWrp, ArrayList<LabelObject> gesturePropertyCategoryLabelObjects){
        GestureEventsEntityCollection gestCollection = gestWrp1.getGestureField().getGestureEventsEntityCollection();
        if (gestCollection != null) {
            ArrayList<GestureEventsEntity> gestureEvents = gestCollection.getEntities();
            for(GestureEventsEntity gestureEvent : gestureEvents) {
                setDependentGestureEntity(gestureEvent, gestWrp2);
                setDependencies(gestureEvent, gestWrp1.getGestureField().getFieldID(), apexFieldWrp, handWrp, handShapeWrp, orientationFingerTipWrp, palmOrientationWrp, locationWrp, signTypeWrp, gesturePropertyCategoryLabelObjects);
            }
        }
    }

    /**
     * Resolves the gloss's four dependent IDs independently; any ID that is null or empty is
     * skipped. The hand is found in the wrapper, rebuilt from the database track, or synthesized
     * from the gloss. A hand shape is only looked up and never synthesized. Location and sign type
     * are only looked up, and a missing one clears the reference.
     */
    private void setDependencies(GlossChainedEventsEntity gloss, String glossFieldID, DomNdomHandFieldWrapper handWrp, HandShapeFieldWrapper handShapeWrp, LocationFieldWrapper locationWrp, SignTypeFieldWrapper signTypeWrp) {
        String depHandID = gloss.getDependentHandEntityID();
        String depHandShapeID = gloss.getDependentHandShapeEntityID();
        String depLocationID = gloss.getDependentLocationEntityID();
        String depSignTypeID = gloss.getDependentSignTypeEntityID();

        if (depHandID != null && !depHandID.isEmpty()) {
            // An existing hand entity gets the gloss ID as its ref ID, which lets getGlossEntity
            // find the gloss again from the hand.
            EventsEntity hndEnt = handWrp.getField().getEntity(depHandID);
            if (hndEnt != null) {
                ChainedEventsEntity hndEntity = (ChainedEventsEntity) hndEnt;
                hndEnt.setRefEntityId(gloss.getID());
                gloss.setDependentHandEntity(hndEntity);
            } else {
                String fieldID = handWrp.getField().getFieldID();
                // This track lookup takes only the field ID, unlike addField, which also passes
                // the segment tier. A null track would throw at the getSS3Entity call.
                SS3Track hndTrack = database.getTrack(fieldID);
                ChainedEventsEntity handEntity = null;
                
                SS3Entity handSS3Entity = hndTrack.getSS3Entity(depHandID);
                if (handSS3Entity != null) {
                    handEntity = createTrackEntity(handSS3Entity, handWrp.getField());
                }

                // The synthesized hand gets its text from cloneGlossChainedEvent applied to the
                // gloss's text value event, which must be a GlossChainedEvent for the cast to
                // hold.
                if (handEntity == null) {
                    ChainedEventsCollection collection = new ChainedEventsCollection();
                    GlossChainedEvent glossTextValueEvent = (GlossChainedEvent) gloss.getTextValue();
                    collection.setTextValueEvent(glossTextValueEvent.cloneGlossChainedEvent());

                    handEntity = new ChainedEventsEntity(collection, segmentPanel, handWrp.getField());
                    // The hand keeps the ID that the gloss already refers to, so later lookups by
                    // that ID find it.
                    handEntity.setID(depHandID);
                    handEntity.setField(handWrp.getField());
                    handEntity.updateParentEntity();

                    // The new hand copies the gloss's lock flag and spans the same start and end
                    // times as the gloss.
                    boolean isLockedGlossPhonAlignments = gloss.isLockedGlossPhonAlignments();
                    handEntity.setLockedGlossPhonAlignments(isLockedGlossPhonAlignments);
                    handEntity.setStartTimeInfo(gloss.getStartTimeInfo());
                    handEntity.setEndTimeInfo(gloss.getEndTimeInfo());
                }
                // Whether rebuilt or synthesized, the hand is added to the wrapper and pointed
                // back at the gloss.
                handWrp.addEventsEntity(handEntity);
                handEntity.setRefEntityId(gloss.getID());
                gloss.setDependentHandEntity(handEntity);
            }
        }

        // A hand shape points at the gloss's hand through the dependent hand ID, and at null if no
        // hand entity was resolved. Resolving the hand first is what makes this check meaningful.
        if (depHandShapeID != null && !depHandShapeID.isEmpty()) {
            EventsEntity hndShapeEnt = handShapeWrp.getHandShapeField().getEntity(depHandShapeID);
            if (hndShapeEnt != null) {

                HandShapeEntity hndShapeEntity = (HandShapeEntity) hndShapeEnt;
                hndShapeEntity.setRefEntityId((gloss.getDependentHandEntity() != null) ? gloss.getDependentHandEntityID() : null);
                gloss.setDependentHandShapeEntity(hndShapeEntity);

            } else {
                String fieldID =  handShapeWrp.getField().getFieldID();
                SS3Track handShapeTrack =database.getTrack(fieldID);
                HandShapeEntity handShapeEntity = null;
                
                SS3Entity handShapeSS3Entity = handShapeTrack.getSS3Entity(depHandShapeID);
                if (handShapeSS3Entity != null) {
                    handShapeEntity = new HandShapeEntity(fieldID,  handShapeSS3Entity,  segmentPanel, handShapeWrp.getHandShapeField());
                    handShapeEntity.setField(handShapeWrp.getField());
                    handShapeEntity.setID(handShapeSS3Entity.getID());
                    // The track's ref ID is set here and then replaced at the step below, once the
                    // entity is linked.
                    handShapeEntity.setRefEntityId(handShapeSS3Entity.getRefEntityId());
                    handShapeEntity.updateParentEntity();
                }

                // If neither the wrapper nor the track holds the hand shape, the gloss keeps its
                // ID but gets no hand shape entity.
                if (handShapeEntity != null) {
                    handShapeWrp.addEventsEntity(handShapeEntity);
                    handShapeEntity.setRefEntityId((gloss.getDependentHandEntity() != null) ? gloss.getDependentHandEntityID() : null);
                    gloss.setDependentHandShapeEntity(handShapeEntity);
                }
            }
        }

        // For every configured location type, the region of the first event of that type is
        // collected, so later events of the same type are ignored. An entity whose events give no
        // region is deleted from the field.
        if (depLocationID != null && !depLocationID.isEmpty()) {
            LocationEntity locEntity = (LocationEntity) locationWrp.getField().getEntity(depLocationID);
            if (locEntity != null) {
                HashMap<LocationType, Region> locations = new HashMap<>();
                for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {

                    for (LocationEvent event : locEntity.getEvents()) {
                        if (event.getLocationType().equals(locationType)) {
                            locations.put(locationType, event.getLocation());
                            break;
                        }

                    }
                }

                LocationInfo parsedInfo = new LocationInfo(locations);
                if (parsedInfo.isEmpty()) {
                    locationWrp.getField().deleteEntity(locEntity);
                } else {
                    gloss.getGlossEntityProperties().setLocationInfo(parsedInfo);
                    gloss.setDependentLocationEntity(locEntity);
                    GlossChainedEventsEntity depGlsEntity = gloss.getDependentGlossEntity();
                    // When the gloss field ID is "10000", the location refers to the gloss itself.
                    // Otherwise it refers to the partner gloss if there is one, and to the gloss
                    // if there is not. For example, an entity from another field with a resolved
                    // partner refers to the partner.
                    if (glossFieldID.equals("10000")) {
                        locEntity.setRefGlossEntity(gloss);
                    } else if (depGlsEntity != null) {
                        locEntity.setRefGlossEntity(depGlsEntity);
                    } else {
                        locEntity.setRefGlossEntity(gloss);
                    }
                    // The location entity's times are overwritten with the gloss's times, keeping
                    // the two aligned.
                    locEntity.setStartTimeInfo(gloss.getStartTimeInfo());
                    locEntity.setEndTimeInfo(gloss.getEndTimeInfo());
                }
            } else {
                // A location ID that names no entity is cleared on the gloss.
                gloss.setDependentLocationEntityID(null);
            }
        }

        // Sign type linking chooses its referenced gloss by the same rule as location.
        if (depSignTypeID != null && !depSignTypeID.isEmpty()) {
            SignTypeEntity signTypeEntity = (SignTypeEntity) signTypeWrp.getField().getEntity(depSignTypeID);
            if (signTypeEntity != null) {
                gloss.setDependentSignTypeEntity(signTypeEntity);
                GlossChainedEventsEntity depGlsEntity = gloss.getDependentGlossEntity();
                if (glossFieldID.equals("10000")) {
                    signTypeEntity.setRefGlossEntity(gloss);
                } else if (depGlsEntity != null) {
                    signTypeEntity.setRefGlossEntity(depGlsEntity);
                } else {
                    signTypeEntity.setRefGlossEntity(gloss);
                }
                // Sign type and name sign flag are recomputed from the gloss, replacing whatever
                // the entity held.
                signTypeEntity.getEvent().setSignType(SignType.getSignTypeFromGloss(gloss));
                signTypeEntity.getEvent().setNameSign(gloss.getGlossEntityProperties().isNameSign());
            } else {
                // A sign type ID that names no entity leaves the gloss with a null sign type
                // entity.
                gloss.setDependentSignTypeEntity(null);
            }
        }
    }

    /**
     * Resolves six dependent IDs of a gesture; each is skipped when it is null or empty. Palm
     * orientation is not handled here; it is linked later in setOneHandDependency. Apex and hand
     * can be rebuilt from tracks or synthesized, hand shape and finger tip orientation can be
     * rebuilt from tracks only, and location and property are only looked up.
     */
    private void setDependencies(GestureEventsEntity gest, String glossFieldID, ApexFieldWrapper apexFieldWrp, GestureDomNdomHandFieldWrapper handWrp, GestureHandShapeFieldWrapper handShapeWrp, GestureOrientationFieldWrapper orientationFingerTipWrp, GestureOrientationFieldWrapper palmOrientationWrp, GestureLocationFieldWrapper locationWrp, GesturePropertyFieldWrapper signTypeWrp, ArrayList<LabelObject> gesturePropertyCategoryLabelObjects) {
        String depApexID = gest.getDependentApexEntityID();
        String depHandID = gest.getDependentHandEntityID();
        String depHandShapeID = gest.getDependentHandShapeEntityID();
        String depOrientationFingerTipID = gest.getDependentOrientationFingerTipEntityID();
        String depLocationID = gest.getDependentLocationEntityID();
        String depSignTypeID = gest.getDependentPropertyEntityID();

        if (depApexID != null && !depApexID.isEmpty()) {
            EventsEntity apexEnt = apexFieldWrp.getField().getEntity(depApexID);
            if (apexEnt != null) {
                ApexChainedApexEventsEntity apexEntity = (ApexChainedApexEventsEntity) apexEnt;
                // An existing apex gets the gesture ID as its ref ID, pointing it back at the
                // gesture.
                apexEnt.setRefEntityId(gest.getID());
                gest.setDependentApexEntity(apexEntity);
            } else {
                String fieldID = apexFieldWrp.getField().getFieldID();
                SS3Track apexTrack = database.getTrack(fieldID);
                ApexChainedApexEventsEntity apexEntity = null;
                
                // Without a matching track entity, a default apex is synthesized below.
                SS3Entity apexSS3Entity = apexTrack.getSS3Entity(depApexID);
                if (apexSS3Entity != null) {
                    apexEntity = createTrackApexEntity(apexSS3Entity, apexFieldWrp.getField());
                }
                
                if (apexEntity == null) {
                    ChainedApexEventsCollection collection = new ChainedApexEventsCollection();
                    // Event for a TextEvent entity
                    ApexChainedApexEvent textValueEvent = new ApexChainedApexEvent(segmentPanel);
                    // Set default text value. 'apex'
                    textValueEvent.setText("apex");

                    collection.setTextValueEvent(textValueEvent);

                    apexEntity = new ApexChainedApexEventsEntity (collection, segmentPanel, handWrp.getField());
                    apexEntity.setID(depApexID);
                    apexEntity.setField(apexFieldWrp.getField());
                    apexEntity.updateParentEntity();

                    // The synthesized apex takes the gesture's lock flag.
                    boolean isLockedGesturePhonAlignments = gest.isLockedGesturePhonAlignments();
                    apexEntity.setLockedApexPhonAlignments(isLockedGesturePhonAlignments);
                    
                    // Calculate time frame for apex
                    Time start = gest.getValueOrTextValueEvent().getStartTimeInfo();
                    Time end = gest.getValueOrTextValueEvent().getEndTimeInfo();
                    
                    // Apex entity should contain middle half frames of gesture
                    Duration quarter = end.distance(start).divide(4.0);

                    apexEntity.setStartTimeInfo(start.add(quarter));
                    apexEntity.setEndTimeInfo(end.subtract(quarter));
                }
                
                // Whether found, rebuilt or synthesized, the apex is added to the apex wrapper and
                // linked to the gesture.
                apexFieldWrp.addEventsEntity(apexEntity);
                apexEntity.setRefEntityId(gest.getID());
                gest.setDependentApexEntity(apexEntity);
            }
        }
        if (depHandID != null && !depHandID.isEmpty()) {
            // The gesture hand follows the gloss hand path: lookup in the wrapper first, then the
            // track, then synthesis.
            EventsEntity hndEnt = handWrp.getField().getEntity(depHandID);
            if (hndEnt != null) {
                GestureChainedEventsEntity hndEntity = (GestureChainedEventsEntity) hndEnt;
                hndEnt.setRefEntityId(gest.getID());
                gest.setDependentHandEntity(hndEntity);
            } else {
                String fieldID = handWrp.getField().getFieldID();
                SS3Track hndTrack = database.getTrack(fieldID);
                GestureChainedEventsEntity handEntity = null;

                SS3Entity handSS3Entity = hndTrack.getSS3Entity(depHandID);
                if (handSS3Entity != null) {
                    handEntity = createGestureHandTrackEntity(handSS3Entity, handWrp.getField());
                }

                // The synthesized hand gets cloneGestureEvent of the gesture's text value event,
                // which must be a GestureEvent, and copies the gesture's lock flag and times.
                if (handEntity == null) {
                    GestureChainedEventsCollection collection = new GestureChainedEventsCollection();
                    // Event for a TextEvent entity
                    GestureEvent gestTextValueEvent = (GestureEvent) gest.getTextValue();
                    // Adding the same text to the collection
                    collection.setTextValueEvent(gestTextValueEvent.cloneGestureEvent());

                    handEntity = new GestureChainedEventsEntity(collection, segmentPanel, handWrp.getField());
                    handEntity.setID(depHandID);
                    handEntity.setField(handWrp.getField());
                    handEntity.updateParentEntity();

                    boolean isLockedGesturePhonAlignments = gest.isLockedGesturePhonAlignments();
                    handEntity.setLockedGesturePhonAlignments(isLockedGesturePhonAlignments);
                    handEntity.setStartTimeInfo(gest.getStartTimeInfo());
                    handEntity.setEndTimeInfo(gest.getEndTimeInfo());
                }
                handWrp.addEventsEntity(handEntity);
                handEntity.setRefEntityId(gest.getID());
                gest.setDependentHandEntity(handEntity);
            }
        }
        // Beyond the gloss version, the hand shape also gets a direct back reference to the
        // gesture through setRefGestureEntity.
        if (depHandShapeID != null && !depHandShapeID.isEmpty()) {
            EventsEntity hndShapeEnt = handShapeWrp.getGestureHandShapeField().getEntity(depHandShapeID);
            if (hndShapeEnt != null) {

                GestureHandShapeEntity hndShapeEntity = (GestureHandShapeEntity) hndShapeEnt;
                hndShapeEntity.setRefEntityId((gest.getDependentHandEntity() != null) ? gest.getDependentHandEntityID() : null);
                gest.setDependentHandShapeEntity(hndShapeEntity);
                hndShapeEntity.setRefGestureEntity(gest);

            } else {
                String fieldID = handShapeWrp.getField().getFieldID();
                SS3Track handShapeTrack = database.getTrack(fieldID);
                GestureHandShapeEntity handShapeEntity = null;
                
                SS3Entity handShapeSS3Entity = handShapeTrack.getSS3Entity(depHandShapeID);
                if (handShapeSS3Entity != null) {
                    handShapeEntity = new GestureHandShapeEntity(fieldID,  handShapeSS3Entity,  segmentPanel, handShapeWrp.getGestureHandShapeField());
                    handShapeEntity.setField(handShapeWrp.getField());
                    handShapeEntity.setID(handShapeSS3Entity.getID());
                    handShapeEntity.setRefEntityId(handShapeSS3Entity.getRefEntityId());
                    handShapeEntity.updateParentEntity();
                }
                
                if (handShapeEntity != null) {
                    handShapeWrp.addEventsEntity(handShapeEntity);
                    handShapeEntity.setRefEntityId((gest.getDependentHandEntity() != null) ? gest.getDependentHandEntityID() : null);
                    gest.setDependentHandShapeEntity(handShapeEntity);
                    handShapeEntity.setRefGestureEntity(gest);
                }
            }
        }
        // Finger tip orientation is resolved like the hand shape. It refers to the gesture's hand
        // through the hand ID and to the gesture itself.
        if (depOrientationFingerTipID != null && !depOrientationFingerTipID.isEmpty()) {
            EventsEntity orientationFingerTipEnt = orientationFingerTipWrp.getGestureOrientationField().getEntity(depOrientationFingerTipID);
            if (orientationFingerTipEnt != null) {

                GestureOrientationEntity orientationFingerTipEntity = (GestureOrientationEntity) orientationFingerTipEnt;
                orientationFingerTipEntity.setRefEntityId((gest.getDependentHandEntity() != null) ? gest.getDependentHandEntityID() : null);
                gest.setDependentOrientationFingerTipEntity(orientationFingerTipEntity);
                orientationFingerTipEntity.setRefGestureEntity(gest);
                GestureOrientationEntity entity = (GestureOrientationEntity) orientationFingerTipEnt;

            } else {
                String fieldID = orientationFingerTipWrp.getField().getFieldID();
                SS3Track orientationTrack = database.getTrack(fieldID);
                GestureOrientationEntity orientationEntity = null;
                SS3Entity orientationSS3Entity = orientationTrack.getSS3Entity(depOrientationFingerTipID);
                if (orientationSS3Entity != null) {
                    orientationEntity = new GestureOrientationEntity(fieldID,  orientationSS3Entity, segmentPanel, orientationFingerTipWrp.getGestureOrientationField());
                    orientationEntity.setField(orientationFingerTipWrp.getField());
                    orientationEntity.setID(orientationSS3Entity.getID());
                    orientationEntity.setRefEntityId(orientationSS3Entity.getRefEntityId());
                    orientationEntity.updateParentEntity();
                }
                
                if (orientationEntity != null) {
                    orientationFingerTipWrp.addEventsEntity(orientationEntity);
                    orientationEntity.setRefEntityId((gest.getDependentHandEntity() != null) ? gest.getDependentHandEntityID() : null);
                    gest.setDependentOrientationFingerTipEntity(orientationEntity);
                    orientationEntity.setRefGestureEntity(gest);
                }
            }
        }
        if (depLocationID != null && !depLocationID.isEmpty()) {
            GestureLocationEntity locEntity = (GestureLocationEntity) locationWrp.getField().getEntity(depLocationID);
            if (locEntity != null) {
                HashMap<GestureLocationType, GestureLocationObject> locations = new HashMap<>();
                // Each configured gesture location type keeps the first matching event's location
                // together with its contralateral flag. An entity that yields nothing is deleted
                // from its field.
                for (GestureLocationType locationType : SS3Singleton.getGestureLocationConfig().getLocationTypes()) {

                    for (GestureLocationEvent event : locEntity.getEvents()) {
                        if (event.getLocationType().equals(locationType)) {
                            locations.put(locationType, new GestureLocationObject(event.getGestureLocation(), event.getIsContralateral()));
                            break;
                        }
                    }
                }

                GestureLocationInfo parsedInfo = new GestureLocationInfo(locations);
                if (parsedInfo.isEmpty()) {
                    locationWrp.getField().deleteEntity(locEntity);
                } else {
                    gest.getGestureEntityProperties().setLocationInfo(parsedInfo);
                    gest.setDependentLocationEntity(locEntity);
                    // Unlike gloss locations, a gesture location always refers to the gesture
                    // itself, and its times are overwritten with the gesture's times.
                    locEntity.setRefGestureEntity(gest);
                    locEntity.setStartTimeInfo(gest.getStartTimeInfo());
                    locEntity.setEndTimeInfo(gest.getEndTimeInfo());
                }
            } else {
                gest.setDependentLocationEntityID(null);
            }
        }
        // After linking the property entity, every entity in each category label's field whose ref
        // ID equals the property's ID (ignoring case) is added as a dependent property. A null ref
        // ID never matches.
        if (depSignTypeID != null && !depSignTypeID.isEmpty()) {
            GesturePropertyEntity signTypeEntity = (GesturePropertyEntity) signTypeWrp.getField().getEntity(depSignTypeID);
            if (signTypeEntity != null) {
                gest.setDependentPropertyEntity(signTypeEntity);
                signTypeEntity.setRefGestureEntity(gest);
                if (gesturePropertyCategoryLabelObjects != null && !gesturePropertyCategoryLabelObjects.isEmpty()) {
                    String gesturePropertyID = signTypeEntity.getID();
                    for (LabelObject labelObject : gesturePropertyCategoryLabelObjects) {
                        ArrayList<EventsEntity> entities = labelObject.getWrapper().getField().getEntities();
                        for (EventsEntity entity : entities) {
                            String entityRefID = entity.getRefEntityId();
                            if (gesturePropertyID.equalsIgnoreCase(entityRefID)) {
                                // Each matching category entity must be a GesturePropertyEntity,
                                // or this cast throws.
                                signTypeEntity.addDependentGesturePropertyEntity((GesturePropertyEntity) entity);
                            }
                        }
                    }
                }
                
            } else {
                // A property ID that names no entity leaves the gesture with a null property
                // entity.
                gest.setDependentPropertyEntity(null);
            }
        }
    }

    /**
     * Rebuilds a hand entity from a database entity by sorting each item into a slot by its item
     * ID: 500000 onset, 500003 offset, 500001 initial hold, 500002 final hold. Any other item
     * becomes a text value event for the field IDs 10501 and 10502, and a value event for all
     * other fields. If two items share a slot, the setter is called for each one in list order.
     */
    private ChainedEventsEntity createTrackEntity(SS3Entity entity, Field field) {
        String fieldID = field.getFieldID();
        ChainedEventsCollection collection = new ChainedEventsCollection();
        ArrayList<SS3Item> items = entity.getItemsAsList();
        for (SS3Item item : items) {
            String id = item.getId();
            if (id.equalsIgnoreCase("500000")) {
                collection.setOnsetEvent(new ChainedEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("500003")) {
                collection.setOffsetEvent(new ChainedEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("500001")) {
                collection.setInitialHoldEvent(new ChainedEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("500002")) {
                collection.setFinalHoldEvent(new ChainedEvent(item, segmentPanel));
            } else if (fieldID.equalsIgnoreCase("10501")
                || fieldID.equalsIgnoreCase("10502")) {
                collection.setTextValueEvent(new GlossChainedEvent(item, segmentPanel));
            } else {
                collection.setValueEvent(new ChainedEvent(item, segmentPanel));
            }
        }
        // ID, ref ID and lock flag are carried over from the database entity. The parent is
        // updated once the field is set.
        ChainedEventsEntity cEntity = new ChainedEventsEntity(collection, segmentPanel, field);
        cEntity.setID(entity.getID());
        cEntity.setField(field);
        cEntity.setRefEntityId(entity.getRefEntityId());
        cEntity.updateParentEntity();
        boolean isLockedGlossPhonAlignments = entity.isLockedGlossPhoneAlignments();
        cEntity.setLockedGlossPhonAlignments(isLockedGlossPhonAlignments);
        return cEntity;
    }

    /**
     * Rebuilds a gesture hand entity by item ID: 700000 preparation, 700003 retraction, 700001
     * prestroke hold, 700002 poststroke hold, 700004 relaxed. Every other item becomes the text
     * value event.
     */
    private GestureChainedEventsEntity createGestureHandTrackEntity(SS3Entity entity, Field field) {
        String fieldID = field.getFieldID();
        GestureChainedEventsCollection collection = new GestureChainedEventsCollection();
        ArrayList<SS3Item> items = entity.getItemsAsList();
        for (SS3Item item : items) {
            String id = item.getId();
            if (id.equalsIgnoreCase("700000")) {
                collection.setPreparationEvent(new GestureChainedEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("700003")) {
                collection.setRetractionEvent(new GestureChainedEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("700001")) {
                collection.setPrestrokeHoldEvent(new GestureChainedEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("700002")) {
                collection.setPoststrokeHoldEvent(new GestureChainedEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("700004")) {
                collection.setRelaxedEvent(new GestureChainedEvent(item, segmentPanel));
            } else {
                collection.setTextValueEvent(new GestureEvent(item, segmentPanel));
            }
        }

        // The new entity keeps the database entity's ID, ref ID and lock flag.
        GestureChainedEventsEntity cEntity = new GestureChainedEventsEntity(collection, segmentPanel, field);
        cEntity.setID(entity.getID());
        cEntity.setField(field);
        cEntity.setRefEntityId(entity.getRefEntityId());
        cEntity.updateParentEntity();
        boolean isLockedGesturePhonAlignments = entity.isLockedGesturePhoneAlignments();
        cEntity.setLockedGesturePhonAlignments(isLockedGesturePhonAlignments);

        return cEntity;
    }

    /**
     * Rebuilds an apex entity by item ID: 800000 onset, 800003 offset, 800001 initial hold, 800002
     * final hold. Other items become a text value event for the field IDs 27003 and 27004, and a
     * value event otherwise.
     */
    private ApexChainedApexEventsEntity createTrackApexEntity(SS3Entity entity, Field field) {
        String fieldID = field.getFieldID();
        ChainedApexEventsCollection collection = new ChainedApexEventsCollection();
        ArrayList<SS3Item> items = entity.getItemsAsList();
        for (SS3Item item : items) {
            String id = item.getId();
            if (id.equalsIgnoreCase("800000")) {
                collection.setOnsetEvent(new ChainedApexEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("800003")) {
                collection.setOffsetEvent(new ChainedApexEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("800001")) {
                collection.setInitialHoldEvent(new ChainedApexEvent(item, segmentPanel));
            } else if (id.equalsIgnoreCase("800002")) {
                collection.setFinalHoldEvent(new ChainedApexEvent(item, segmentPanel));
            } else if (fieldID.equalsIgnoreCase("27003")
                    || fieldID.equalsIgnoreCase("27004")) {
                collection.setTextValueEvent(new ApexChainedApexEvent(item, segmentPanel));
            } else {
                collection.setValueEvent(new ChainedApexEvent(item, segmentPanel));
            }
        }
        
        ApexChainedApexEventsEntity cEntity = new ApexChainedApexEventsEntity(collection, segmentPanel, field);
        cEntity.setID(entity.getID());
        cEntity.setField(field);
        cEntity.setRefEntityId(entity.getRefEntityId());
        cEntity.updateParentEntity();
        boolean isLockedGesturePhonAlignments = entity.isLockedGesturePhoneAlignments();
        // The apex lock is taken from the database entity's gesture lock flag.
        cEntity.setLockedApexPhonAlignments(isLockedGesturePhonAlignments);

        return cEntity;
    }

    /**
     * Links only one way, from entity to partner. An unresolved or empty ID leaves the entity
     * unchanged. The reverse link comes from the pairing loop in getCodingSchemaAsTreeNode and
     * from setDependency.
     */
    private void setDependentGlossEntity(GlossChainedEventsEntity entity, GlossFieldWrapper glsWrp) {
        String id = entity.getDependentGlossEntityID();
        if (id != null && !id.isEmpty()) {
            EventsEntity ndEntity = glsWrp.getGlossField().getEntity(id);
            if (ndEntity != null) {
                GlossChainedEventsEntity dependentGlossEntity = (GlossChainedEventsEntity) ndEntity;
                entity.setDependentGlossEntity(dependentGlossEntity);
            }

        }
    }

    /**
     * The gesture counterpart of setDependentGlossEntity. It is also one-way and has no effect
     * when the ID is missing or unresolved.
     */
    private void setDependentGestureEntity(GestureEventsEntity entity, GestureFieldWrapper gestWrp){
        String id = entity.getDependentGestureEntityID();
        if(id != null && !id.isEmpty()){
            EventsEntity ndEntity = gestWrp.getGestureField().getEntity(id);
            if(ndEntity != null){
                GestureEventsEntity dependentGestureEntity = (GestureEventsEntity) ndEntity;
                entity.setDependentGestureEntity(dependentGestureEntity);
            }
        }
    }

    /**
     * Returns null for a null field, so callers that use the result directly require the field to
     * exist. Otherwise it creates the label under the parent, builds the wrapper from the field's
     * track in this tier with the given time range, sets visibility, and records three levels of
     * permanent visibility: per gloss window item, per tier and global.
     */
    private LabelObject addField(SS3Field field, LabelObject parent, boolean addDependentWrapper, SS3GlossWindowSegment segmentTier, PresentationField parentField, TimeRange timeRange) {
        if (field != null) {
            LabelObject obj = new LabelObject(parent, field.getId(), field.getLabelOrName());

            SS3Track track = database.getTrack(field.getId(), segmentTier);
            FieldWrapper wrapper = factory.createFieldWrapper(track, segmentPanel, parentField, timeRange);

            // A field whose track has no entities starts hidden; the graph branch above forces its
            // labels visible afterwards.
            boolean isVisible = !track.getEntities().isEmpty();
            obj.setVisible(isVisible);
            wrapper.setVisible(isVisible);
            // The label is told about each item that lists the field as permanently visible, in
            // item order, so with several such items the last one is set last.
            for (SS3GlossWindowItem u : segmentTier.getSS3GlossWindowItems()) {
                if (u.getPermanentVisibleFieldIDs().contains(field.getId())) {
                    obj.setUtterancePermanentlyVisible(u);
                }
            }

            if (segmentTier.getPermanentFieldIDs().contains(field.getId())) {
                obj.setPermanentlyVisibleAcrossSegmentTier(true);
            }
            if (segmentPanel.getSS3Database().getSS3GlossWindow().getPermanentFieldIDs().contains(field.getId())) {
                obj.setPermanentlyVisibleGlobally(true);
            }

            // The field color from the database is applied to the view field.
            wrapper.getField().setColor(field.getColor()); // set field color which came from SS3Database

            // With addDependentWrapper true the parent label must already have a wrapper. The
            // category labels built at the start of the tree have none, so only nested labels use
            // true.
            if (addDependentWrapper) {
                parent.getWrapper().addDependentWrapper(wrapper);
            }
            obj.setWrapper(wrapper);
            parent.addChild(obj);
            return obj;
        }
        return null;
    }

    @Deprecated
    private LabelObject addField(SS3Field field, LabelObject parent, boolean addDependentWrapper, SS3GlossWindowSegment segmentTier, PresentationField parentField) {
        // Uses the video time range for every field that goes through this overload.
        return addField(field, parent, addDependentWrapper, segmentTier, parentField, SS3Singleton.getVideoTimeRange());
    }

    /**
     * Reads the whole file first, then parses each line. A row is kept only if it has exactly four
     * columns, in the order time, field ID, field name, value, and each column has exactly one
     * colon separating a key from a value. Keys are not checked; only the part after the colon is
     * used. Rows are grouped by field ID and keep file order within each group.
     */
    private Map<String, List<GraphFileRow>> parseGraphFileToRawFormat(Graph graph) {
        Map<String, List<GraphFileRow>> graphMap = new HashMap<>();
        String rowFieldID = null, rowFieldName = null;
        double rowTimeValue = 0, rowFieldValue = 0;
        List<String[]> lines = new ArrayList<>();
        BufferedReader readerBuff = null;
        try {
            readerBuff = new BufferedReader(new FileReader(Paths.get(graph.uri()).toAbsolutePath().toString()));
            String str = "";
            while ((str = readerBuff.readLine()) != null) {
                // split on commas that are outside double quotes
                String[] splitLine = str.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
                lines.add(splitLine);
            }
        } catch (IOException e) {
            // A read error is logged, and any lines read before the error are still parsed below.
            SS3SignStreamApplication.logger.log(Level.INFO, "File Read Error");
        }

        for (String[] line : lines) {
            if (line.length != 4) continue;
            String[] timeAttr = line[0].split(":");
            // A time such as "time: 00:01" splits into three parts and the row is skipped.
            if (timeAttr.length != 2) continue;
            String timeValue = (timeAttr[1] != null) ? timeAttr[1].trim() : "";
            String[] fieldIDAttr = line[1].split(":");
            if (fieldIDAttr.length != 2) continue;
            String[] fieldNameAttr = line[2].split(":");
            if (fieldNameAttr.length != 2) continue;
            String[] fieldValueAttr = line[3].split(":");
            if (fieldValueAttr.length != 2) continue;
            try {
                // A non-numeric time or value throws NumberFormatException; the row is logged and
                // skipped, and the other rows still parse.
                rowTimeValue = Double.parseDouble(timeValue);
                rowFieldID = fieldIDAttr[1].trim();
                rowFieldName = fieldNameAttr[1].trim();
                rowFieldValue = Double.parseDouble(fieldValueAttr[1].trim());
                // The file time is multiplied by 1e6 and taken as nanoseconds, so 1.25 becomes
                // 1,250,000 ns, that is 1.25 ms, before the graph's range turns it into a Time.
                Time time = graph.range().time(Math.round(rowTimeValue * 1e6), TimeUnit.NANOSECOND);
                GraphFileRow row = new GraphFileRow(time, rowFieldValue,rowFieldID, rowFieldName);
                // The first row of a field ID creates its list; later rows are appended to the
                // same list.
                if (graphMap.get(rowFieldID)==null){
                    List<GraphFileRow> rows = new ArrayList<>();
                    graphMap.put(rowFieldID, rows);
                }
                List<GraphFileRow> rows = graphMap.get(rowFieldID);
                rows.add(row);
            } catch (NumberFormatException e) {
                SS3SignStreamApplication.logger.log(Level.INFO, e.getMessage());
            }
        }

        // The reader is closed only after parsing, whether or not reading failed.
        try {
            if (readerBuff != null) {
                readerBuff.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return graphMap;
    }

    /**
     * Links hand shape entities to their hand and gloss entities, creating a
     * hand entity from the gloss where none is found, and removes hand shape
     * and hand entities that could not be linked.
     */
    private void setOneHandDependency(GlossFieldWrapper glsWrp, DomNdomHandFieldWrapper hndWrp, HandShapeFieldWrapper hsWrp) {
        // Hand entities are kept only when some hand shape resolves to them. With no hand shapes,
        // validHndEntities stays empty and every hand entity on the field is removed. Pruning
        // removes entries from the lists returned by getEntities.
        ArrayList hsEntities = hsWrp.getHandShapeField().getEntities();
        ArrayList hnEntities = hndWrp.getField().getEntities();
        ArrayList<HandShapeEntity> validHsEntities = new ArrayList();
        ArrayList<ChainedEventsEntity> validHndEntities = new ArrayList();
        for (Object hsObject : hsEntities) {
            HandShapeEntity hsEntity = (HandShapeEntity) hsObject;
            // First tries the hand shape's hand and then that hand's gloss. Only when either is
            // missing does it fall back to a gloss that overlaps the hand shape in time.
            ChainedEventsEntity hndEntity = getHandEntity(hsEntity, hndWrp);
            GlossChainedEventsEntity glsEntity = getGlossEntity(hndEntity, glsWrp);
            if (hndEntity != null && glsEntity != null) {
                validHsEntities.add(hsEntity);
                validHndEntities.add(hndEntity);
                setDependencies(glsEntity, hndEntity, hsEntity);
            } else {
                glsEntity = getGlossEntity(hsEntity, glsWrp.getGlossField().getGlossChainedEventsEntityCollection());
                if (glsEntity != null) {
                    // The overlapping gloss is cloned into a new hand entity on the hand field, so
                    // the hand shape still ends up with a hand.
                    hndEntity = glsEntity.clone(hndWrp.getField().getFieldID());
                    hndWrp.getField().addEventsEntity(hndEntity);
                    setDependencies(glsEntity, hndEntity, hsEntity);
                    validHsEntities.add(hsEntity);
                    validHndEntities.add(hndEntity);
                }
            }
        }
        // Hand shapes that matched neither a hand nor an overlapping gloss are removed.
        if (validHsEntities.size() < hsEntities.size()) {
            ArrayList<HandShapeEntity> delHsEntities = new ArrayList();
            for (Object hsEntity1 : hsEntities) {
                HandShapeEntity hsEntity = (HandShapeEntity) hsEntity1;
                if (!validHsEntities.contains(hsEntity)) {
                    delHsEntities.add(hsEntity);
                }
            }
            for (HandShapeEntity del : delHsEntities) {
                hsEntities.remove(del);
            }
        }
        // containsAll and contains compare by equals, so any hand not reached from some hand shape
        // is removed.
        if (!validHndEntities.containsAll(hnEntities)) {
            ArrayList<ChainedEventsEntity> delHndEntities = new ArrayList();
            for (Object hnEntity : hnEntities) {
                ChainedEventsEntity hEntity = (ChainedEventsEntity) hnEntity;
                if (!validHndEntities.contains(hEntity)) {
                    delHndEntities.add(hEntity);
                }
            }
            for (ChainedEventsEntity del : delHndEntities) {
                hnEntities.remove(del);
            }
        }
    }

    /**
     * A hand entity on the hand row holding a copy of the gesture's events; gest.clone would keep
     * the gesture's row and class, so the hand would report and save as a gesture.
     */
    private GestureChainedEventsEntity cloneAsHandEntity(GestureEventsEntity gest, Field handField) {
        // The collection is cloned through cloneGestureChainedEventsCollection and bound to the
        // hand field. No ID is set here, and the caller adds the entity to the field.
        GestureChainedEventsEntity hand = new GestureChainedEventsEntity(gest.getGestureChainedEventsCollection().cloneGestureChainedEventsCollection(), segmentPanel, handField);
        hand.updateParentEntity();
        return hand;
    }

    /**
     * Links hand shape, finger tip orientation and palm orientation entities
     * to their hand and gesture entities, creating a hand entity from the
     * gesture where none is found, and removes entities that could not be
     * linked.
     */
    private void setOneHandDependency(GestureFieldWrapper gestWrp, GestureDomNdomHandFieldWrapper hndWrp, GestureHandShapeFieldWrapper hsWrp, GestureOrientationFieldWrapper ornFingerTipWrp, GestureOrientationFieldWrapper palmWrp) {
        // Three passes run over hand shapes, finger tip orientations and palm orientations. All
        // three share validHndEntities, so a hand is kept if any of its children resolves to it.
        // Each orientation pass collects gesture, hand and orientation in three parallel lists,
        // links them in bulk, and then prunes whatever was not resolved.
        ArrayList<GestureHandShapeEntity> hsEntities = hsWrp.getGestureHandShapeField().getEntities();
        ArrayList<GestureOrientationEntity> ornFingerTipEntities = ornFingerTipWrp.getGestureOrientationField().getEntities();
        ArrayList<GestureOrientationEntity> palmEntities = palmWrp.getGestureOrientationField().getEntities();

        ArrayList hnEntities = hndWrp.getField().getEntities();
        ArrayList<GestureHandShapeEntity> validHsEntities = new ArrayList();
        ArrayList<GestureOrientationEntity> validOrnFingerTipEntities = new ArrayList();
        ArrayList<GestureChainedEventsEntity> validHndEntities = new ArrayList();
        ArrayList<GestureOrientationEntity> validOrnPalmEntities = new ArrayList();

        ArrayList<GestureEventsEntity> gestureEventsEntities = new ArrayList<>();
        ArrayList<GestureChainedEventsEntity> gestureChainedEventsEntities = new ArrayList<>();
        ArrayList<GestureOrientationEntity> gestureOrientationEntities = new ArrayList<>();

        for (Object hsObject : hsEntities) {
            GestureHandShapeEntity hsEntity = (GestureHandShapeEntity) hsObject;
            GestureChainedEventsEntity hndEntity = getHandEntity(hsEntity, hndWrp);
            GestureEventsEntity gestEntity = getGestureEntity(hndEntity, gestWrp);
            if (hndEntity != null && gestEntity != null) {
                validHsEntities.add(hsEntity);
                validHndEntities.add(hndEntity);
                // Hand shapes are linked immediately, unlike orientations, which are gathered for
                // the bulk call.
                setDependencies(gestEntity, hndEntity, hsEntity);
            } else {
                gestEntity = getGestureEntity(hsEntity, gestWrp.getGestureField().getGestureEventsEntityCollection());
                if (gestEntity != null) {
                    // The fallback creates a hand from the overlapping gesture and adds it to the
                    // hand field before linking, so later passes can find it by lookup.
                    hndEntity = cloneAsHandEntity(gestEntity, hndWrp.getField());
                    hndWrp.getField().addEventsEntity(hndEntity);
                    setDependencies(gestEntity, hndEntity, hsEntity);
                    validHsEntities.add(hsEntity);
                    validHndEntities.add(hndEntity);
                }
            }
        }

        for (GestureOrientationEntity ornFingerTipEntity : ornFingerTipEntities) {
            GestureChainedEventsEntity hndEntity = getHandEntity(ornFingerTipEntity, hndWrp);
            GestureEventsEntity gestEntity = getGestureEntity(hndEntity, gestWrp);
            if (hndEntity != null && gestEntity != null) {
                validOrnFingerTipEntities.add(ornFingerTipEntity);
                validHndEntities.add(hndEntity);

                // The three additions happen together so that index x in each list refers to the
                // same resolved triple.
                gestureEventsEntities.add(gestEntity);
                gestureChainedEventsEntities.add(hndEntity);
                gestureOrientationEntities.add(ornFingerTipEntity);
            } else {
                gestEntity = getGestureEntity(ornFingerTipEntity, gestWrp.getGestureField().getGestureEventsEntityCollection());
                if (gestEntity != null) {
                    hndEntity = cloneAsHandEntity(gestEntity, hndWrp.getField());
                    hndWrp.getField().addEventsEntity(hndEntity);

                    gestureEventsEntities.add(gestEntity);
                    gestureChainedEventsEntities.add(hndEntity);
                    gestureOrientationEntities.add(ornFingerTipEntity);
                    validOrnFingerTipEntities.add(ornFingerTipEntity);
                    validHndEntities.add(hndEntity);
                }
            }
        }
        // false selects the finger tip slot of each gesture.
        setDependencies(gestureEventsEntities, gestureChainedEventsEntities, gestureOrientationEntities, false);
        // The lists are cleared before the palm pass so its triples start again at index 0.
        gestureEventsEntities.clear();
        gestureChainedEventsEntities.clear();
        gestureOrientationEntities.clear();

        for (GestureOrientationEntity palmEntity : palmEntities) {
            GestureChainedEventsEntity hndEntity = getHandEntity(palmEntity, hndWrp);
            GestureEventsEntity gestEntity = getGestureEntity(hndEntity, gestWrp);
            if (hndEntity != null && gestEntity != null) {
                validOrnPalmEntities.add(palmEntity);
                validHndEntities.add(hndEntity);

                gestureEventsEntities.add(gestEntity);
                gestureChainedEventsEntities.add(hndEntity);
                gestureOrientationEntities.add(palmEntity);
            } else {
                gestEntity = getGestureEntity(palmEntity, gestWrp.getGestureField().getGestureEventsEntityCollection());
                if (gestEntity != null) {
                    hndEntity = cloneAsHandEntity(gestEntity, hndWrp.getField());
                    hndWrp.getField().addEventsEntity(hndEntity);

                    gestureEventsEntities.add(gestEntity);
                    gestureChainedEventsEntities.add(hndEntity);
                    gestureOrientationEntities.add(palmEntity);
                    validOrnPalmEntities.add(palmEntity);
                    validHndEntities.add(hndEntity);
                }
            }
        }
        // true selects the palm orientation slot.
        setDependencies(gestureEventsEntities, gestureChainedEventsEntities, gestureOrientationEntities, true);
        
        // Unresolved hand shapes are removed from the list returned by getEntities.
        if (validHsEntities.size() < hsEntities.size()) {
            ArrayList<GestureHandShapeEntity> delHsEntities = new ArrayList<>();
            for (Object hsEntity1 : hsEntities) {
                GestureHandShapeEntity hsEntity = (GestureHandShapeEntity) hsEntity1;
                if (!validHsEntities.contains(hsEntity)) {
                    delHsEntities.add(hsEntity);
                }
            }
            for (GestureHandShapeEntity del : delHsEntities) {
                hsEntities.remove(del);
            }
        }
        
        // Unresolved finger tip orientations are removed in the same way.
        if (validOrnFingerTipEntities.size() < ornFingerTipEntities.size()) {
            ArrayList<GestureOrientationEntity> delOrnFingerTipEntities = new ArrayList<>();
            for (Object ornFingerTipEntity1 : ornFingerTipEntities) {
                GestureOrientationEntity ornFingerTipEntity = (GestureOrientationEntity) ornFingerTipEntity1;
                if (!validOrnFingerTipEntities.contains(ornFingerTipEntity)) {
                    delOrnFingerTipEntities.add(ornFingerTipEntity);
                }
            }
            for (GestureOrientationEntity del : delOrnFingerTipEntities) {
                ornFingerTipEntities.remove(del);
            }
        }
        
        // A hand reached by none of the three passes is removed.
        if (!validHndEntities.containsAll(hnEntities)) {
            ArrayList<GestureChainedEventsEntity> delHndEntities = new ArrayList();
            for (Object hnEntity : hnEntities) {
                GestureChainedEventsEntity hEntity = (GestureChainedEventsEntity) hnEntity;
                if (!validHndEntities.contains(hEntity)) {
                    delHndEntities.add(hEntity);
                }
            }
            for (GestureChainedEventsEntity del : delHndEntities) {
                hnEntities.remove(del);
            }
        }
        
        // Palm orientations that reached no hand or gesture are removed last.
        if (validOrnPalmEntities.size() < palmEntities.size()) {
            ArrayList<GestureOrientationEntity> delOrnPalmEntities = new ArrayList();
            for (GestureOrientationEntity palmEntity : palmEntities) {
                if (!validOrnPalmEntities.contains(palmEntity)) {
                    delOrnPalmEntities.add(palmEntity);
                }
            }
            for (GestureOrientationEntity del : delOrnPalmEntities) {
                palmEntities.remove(del);
            }
        }
    }

    /**
     * Prunes and links each hand side against its own gloss, then pairs each ndom gloss with the
     * dom gloss named by its ref ID. It links both ways, which can replace a partner set earlier
     * from the dependent gloss ID.
     */
    private void setDependency(GlossFieldWrapper glsWrp, GlossFieldWrapper ndGlsWrp, DomNdomHandFieldWrapper rightHandWrp, DomNdomHandFieldWrapper leftHandWrp, HandShapeFieldWrapper rightHandShapeWrp, HandShapeFieldWrapper leftHandShapeWrp) {
        setOneHandDependency(glsWrp, rightHandWrp, rightHandShapeWrp);
        setOneHandDependency(ndGlsWrp, leftHandWrp, leftHandShapeWrp);
        GlossChainedEventsEntityCollection glsColl = glsWrp.getGlossField().getGlossChainedEventsEntityCollection();
        GlossChainedEventsEntityCollection ndGlsColl = ndGlsWrp.getGlossField().getGlossChainedEventsEntityCollection();
        ArrayList<GlossChainedEventsEntity> ndGlss = ndGlsColl.getEntities();
        // An ndom gloss whose ref ID names no dom gloss keeps any partner it already had.
        for (GlossChainedEventsEntity gls : ndGlss) {
            String refID = gls.getRefEntityId();
            GlossChainedEventsEntity nGls = (GlossChainedEventsEntity) glsColl.getEntity(refID);
            if (nGls != null) {
                gls.setDependentGlossEntity(nGls);
                nGls.setDependentGlossEntity(gls);
            } else {
                gls.getText();
            }
        }
    }

    /**
     * The gesture analogue: both sides are pruned and linked, then each ndom gesture is paired
     * with the dom gesture named by its ref ID, both ways.
     */
    private void setDependency(GestureFieldWrapper gestWrp, GestureFieldWrapper ndGestWrp, GestureDomNdomHandFieldWrapper rightHandWrp, GestureDomNdomHandFieldWrapper leftHandWrp, GestureHandShapeFieldWrapper rightHandShapeWrp, GestureHandShapeFieldWrapper leftHandShapeWrp, GestureOrientationFieldWrapper rightHandOrientationFingerTipWrp, GestureOrientationFieldWrapper leftHandOrientationFingerTipWrp, GestureOrientationFieldWrapper rightPalmOrientationWrp,GestureOrientationFieldWrapper leftPalmOrientationWrp) {
        setOneHandDependency(gestWrp, rightHandWrp, rightHandShapeWrp, rightHandOrientationFingerTipWrp, rightPalmOrientationWrp);
        setOneHandDependency(ndGestWrp, leftHandWrp, leftHandShapeWrp, leftHandOrientationFingerTipWrp, leftPalmOrientationWrp);
        GestureEventsEntityCollection gestColl = gestWrp.getGestureField().getGestureEventsEntityCollection();
        GestureEventsEntityCollection ndGestColl = ndGestWrp.getGestureField().getGestureEventsEntityCollection();
        ArrayList<GestureEventsEntity> ndGests = ndGestColl.getEntities();
        for(GestureEventsEntity gest : ndGests){
            String refID = gest.getRefEntityId();
            GestureEventsEntity nGest = (GestureEventsEntity) gestColl.getEntity(refID);
            if(nGest != null){
                gest.setDependentGestureEntity(nGest);
                nGest.setDependentGestureEntity(gest);
            } else{
                gest.getText();
            }
        }
    }
    
    /**
     * Every dom gloss without a sign type gets a new one, and its partner gets the same entity. An
     * ndom gloss gets one only when it has neither a partner nor a sign type, so paired ndom
     * glosses rely on the dom side.
     */
    private void addSignTypeDependencies(GlossFieldWrapper dGlsWrapper, GlossFieldWrapper ndGlsWrapper, SignTypeFieldWrapper dSignTypeFieldWrapper, SignTypeFieldWrapper ndSignTypeFieldWrapper){
        SignTypeField dSignTypeField = (SignTypeField) dSignTypeFieldWrapper.getField();
        SignTypeField ndSignTypeField = (SignTypeField) ndSignTypeFieldWrapper.getField();
        
        ArrayList glossEntities = dGlsWrapper.getGlossField().getEntities();
        for(Object obj : glossEntities){
            GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) obj;
            if(glsEntity.getDependentSignTypeEntity() == null){
                SignTypeEntity newEntity = getSignTypeEntity(glsEntity, dSignTypeField);
                glsEntity.setDependentSignTypeEntity(newEntity);
                newEntity.setRefGlossEntity(glsEntity);
                GlossChainedEventsEntity depGlsEntity = glsEntity.getDependentGlossEntity();
                if(depGlsEntity != null)
                    depGlsEntity.setDependentSignTypeEntity(newEntity);
            }
        }
        ArrayList ndGlossEntities = ndGlsWrapper.getGlossField().getEntities();
        for(Object obj : ndGlossEntities){
            GlossChainedEventsEntity ndGlsEntity = (GlossChainedEventsEntity) obj;
            if(ndGlsEntity.getDependentGlossEntity() == null && ndGlsEntity.getDependentSignTypeEntity() == null){
                SignTypeEntity newEntity = getSignTypeEntity(ndGlsEntity, ndSignTypeField);
                ndGlsEntity.setDependentSignTypeEntity(newEntity);
                newEntity.setRefGlossEntity(ndGlsEntity);
            }
        }
    }
    
    /**
     * The new event spans the gloss's start and end times and derives its sign type and name sign
     * flag from the gloss. The entity gets a fresh unique ID and is added to the field before it
     * is returned.
     */
    private SignTypeEntity getSignTypeEntity(GlossChainedEventsEntity glsEntity, SignTypeField signTypeField){
        SignTypeEvent newEvent = new SignTypeEvent(segmentPanel, glsEntity.getStartTimeInfo(), glsEntity.getEndTimeInfo());
        newEvent.setSignType(SignType.getSignTypeFromGloss(glsEntity));
        newEvent.setNameSign(glsEntity.getGlossEntityProperties().isNameSign());
        SignTypeEntity newEntity = new SignTypeEntity(newEvent, segmentPanel, signTypeField);
        newEntity.setID(Util.getLongUniqueNumber());
        newEntity.updateParentEntity();
        signTypeField.addEventsEntity(newEntity);
        return newEntity;
    }

    /**
     * Tries the hand shape's ref ID first. Next it tries the hand at the midpoint of the hand
     * shape's coordinates: start 120 and end 180 give 150. Last it scans for a hand with exactly
     * equal start and end times; because the scan doesn't stop early, the last equal hand wins.
     * isValid accepts every pair, so any hand found is returned.
     */
    private ChainedEventsEntity getHandEntity(HandShapeEntity handShapeEntity, DomNdomHandFieldWrapper handWrp) {
        String refHandID = handShapeEntity.getRefEntityId();
        EventsEntity entity = null;
        if (refHandID != null) {
            entity = handWrp.getField().getEntity(refHandID);
        }
        if (entity == null) {
            double startCoordinate = handShapeEntity.getStartTimeCoordinate();
            double endCoordinate = handShapeEntity.getEndTimeCoordinate();
            double midCoordinate = startCoordinate + (endCoordinate - startCoordinate) / 2;
            entity = handWrp.getField().getEntityAt(midCoordinate);
        }
        if (entity == null) {
            ArrayList list = handWrp.getField().getEntities();
            for (int i = 0; i < list.size(); i++) {
                EventsEntity ent = (EventsEntity) list.get(i);
                Time startTimeInfo = ent.getStartTimeInfo();
                Time endTimeInfo = ent.getEndTimeInfo();
                Time hsStartTimeInfo = handShapeEntity.getStartTimeInfo();
                Time hsEndTimeInfo = handShapeEntity.getEndTimeInfo();
                if (startTimeInfo.equals(hsStartTimeInfo)
                        && endTimeInfo.equals(hsEndTimeInfo)) {
                    entity = ent;
                }
            }
        }
        if (entity != null && isValid(handShapeEntity, entity)) {
            return (ChainedEventsEntity) entity;
        }
        return null;
    }
    
    /**
     * Same three lookups for a gesture hand shape: ref ID, then the midpoint coordinate, then an
     * exact time match. The result is cast to GestureChainedEventsEntity.
     */
    private GestureChainedEventsEntity getHandEntity(GestureHandShapeEntity handShapeEntity, GestureDomNdomHandFieldWrapper handWrp) {
        String refHandID = handShapeEntity.getRefEntityId();
        EventsEntity entity = null;
        if (refHandID != null) {
            entity = handWrp.getField().getEntity(refHandID);
        }
        if (entity == null) {
            double startCoordinate = handShapeEntity.getStartTimeCoordinate();
            double endCoordinate = handShapeEntity.getEndTimeCoordinate();
            double midCoordinate = startCoordinate + (endCoordinate - startCoordinate) / 2;
            entity = handWrp.getField().getEntityAt(midCoordinate);
        }
        if (entity == null) {
            ArrayList list = handWrp.getField().getEntities();
            for (int i = 0; i < list.size(); i++) {
                EventsEntity ent = (EventsEntity) list.get(i);
                Time startTimeInfo = ent.getStartTimeInfo();
                Time endTimeInfo = ent.getEndTimeInfo();
                Time hsStartTimeInfo = handShapeEntity.getStartTimeInfo();
                Time hsEndTimeInfo = handShapeEntity.getEndTimeInfo();
                if (startTimeInfo.equals(hsStartTimeInfo)
                        && endTimeInfo.equals(hsEndTimeInfo)) {
                    entity = ent;
                }
            }
        }
        if (entity != null && isValid(handShapeEntity, entity)) {
            return (GestureChainedEventsEntity) entity;
        }
        return null;
    }
    
    /**
     * Same three lookups for a finger tip or palm orientation entity; an exact match needs both
     * its start and end times to equal the hand's.
     */
    private GestureChainedEventsEntity getHandEntity(GestureOrientationEntity orientationEntity, GestureDomNdomHandFieldWrapper handWrp) {
        String refHandID = orientationEntity.getRefEntityId();
        EventsEntity entity = null;
        if (refHandID != null) {
            entity = handWrp.getField().getEntity(refHandID);
        }
        if (entity == null) {
            double startCoordinate = orientationEntity.getStartTimeCoordinate();
            double endCoordinate = orientationEntity.getEndTimeCoordinate();
            double midCoordinate = startCoordinate + (endCoordinate - startCoordinate) / 2;
            entity = handWrp.getField().getEntityAt(midCoordinate);
        }
        if (entity == null) {
            ArrayList list = handWrp.getField().getEntities();
            for (int i = 0; i < list.size(); i++) {
                EventsEntity ent = (EventsEntity) list.get(i);
                Time startTimeInfo = ent.getStartTimeInfo();
                Time endTimeInfo = ent.getEndTimeInfo();
                Time ornStartTimeInfo = orientationEntity.getStartTimeInfo();
                Time ornEndTimeInfo = orientationEntity.getEndTimeInfo();
                if (startTimeInfo.equals(ornStartTimeInfo) && endTimeInfo.equals(ornEndTimeInfo)) {
                    entity = ent;
                }
            }
        }
        if (entity != null && isValid(orientationEntity, entity)) {
            return (GestureChainedEventsEntity) entity;
        }
        return null;
    }

    /**
     * Returns true for any pair, so the final check in each lookup passes whenever the candidate
     * is non-null.
     */
    private boolean isValid(EventsEntity entity1, EventsEntity entity2) {
        return true;
    }

    /**
     * Has a side effect: entries that are null or lack a start or end time are deleted from the
     * collection before searching. Among the glosses left, the last one whose span meets the
     * entity's span is returned. For a hand shape from 1.0 to 2.0, with glosses at 0.5 to 1.2 and
     * 1.8 to 3.0, the second gloss is returned.
     */
    private GlossChainedEventsEntity getGlossEntity(EventsEntity hsEntity, GlossChainedEventsEntityCollection glsColl) {
        double hsStartTime = hsEntity.getStartTimeInfo().doubleValue();
        double hsEndTime = hsEntity.getEndTimeInfo().doubleValue();
        Line2D domLine = new Line2D.Double(hsStartTime, 0, hsEndTime, 0);
        ArrayList<GlossChainedEventsEntity> glosses = glsColl.getEntities();
        GlossChainedEventsEntity entity = null;
        ArrayList<GlossChainedEventsEntity> entitiesToDelete = new ArrayList<>();
        for (GlossChainedEventsEntity gloss : glosses) {
            if (gloss != null && gloss.getStartTimeInfo() != null && gloss.getEndTimeInfo() != null) {
                continue;
            }
            entitiesToDelete.add(gloss);
        }
        for (GlossChainedEventsEntity toDelete : entitiesToDelete)
            glsColl.deleteEntity(toDelete);

        for (GlossChainedEventsEntity gloss : glosses) {
            double startMovieTime = gloss.getStartTimeInfo().doubleValue();
            double endMovieTime = gloss.getEndTimeInfo().doubleValue();
            double w = endMovieTime - startMovieTime;
            // The gloss becomes a rectangle with its time span as width and height 1, tested
            // against the entity's span drawn as a line at height 0.
            if (domLine.intersects(startMovieTime, 0, w, 1)) {
                entity = gloss;
            }
        }
        return entity;
    }

    /**
     * The gesture counterpart: it deletes gestures without full times, then returns the last
     * gesture whose span meets the entity's span.
     */
    private GestureEventsEntity getGestureEntity(EventsEntity depEntity, GestureEventsEntityCollection gestColl){
        double depStartTime = depEntity.getStartTimeInfo().doubleValue();
        double depEndTime = depEntity.getEndTimeInfo().doubleValue();
        Line2D domLine  = new Line2D.Double(depStartTime, 0, depEndTime, 0);
        ArrayList<GestureEventsEntity> glosses = gestColl.getEntities();
        GestureEventsEntity entity = null;
        ArrayList<GestureEventsEntity> entitiesToDelete = new ArrayList<>();
        for(GestureEventsEntity gloss : glosses){
            if(gloss != null && gloss.getStartTimeInfo() != null && gloss.getEndTimeInfo() != null){
                continue;
            }
            entitiesToDelete.add(gloss);
        }
        for(GestureEventsEntity toDelete : entitiesToDelete)
            gestColl.deleteEntity(toDelete);
        for(GestureEventsEntity gloss : glosses){
            double startMovieTime = gloss.getStartTimeInfo().doubleValue();
            double endMovieTime = gloss.getEndTimeInfo().doubleValue();
            double w = endMovieTime - startMovieTime;
            if(domLine.intersects(startMovieTime, 0, w, 1)){
                entity = gloss;
            }
        }
        return entity;
    }

    /**
     * A null hand returns null. Otherwise it looks up the gloss by the hand's ref ID, then the
     * gloss at the start coordinate of the hand's value event, and finally by time overlap, which
     * can delete glosses that lack times.
     */
    private GlossChainedEventsEntity getGlossEntity(ChainedEventsEntity handEntity, GlossFieldWrapper glsFieldWrapper) {
        if (handEntity == null) {
            return null;
        }
        GlossChainedEventsEntityCollection coll = glsFieldWrapper.getGlossField().getGlossChainedEventsEntityCollection();
        GlossChainedEventsEntity entity = (GlossChainedEventsEntity) coll.getEntity(handEntity.getRefEntityId());
        if (entity == null) {
            entity = (GlossChainedEventsEntity) coll.getEntity(handEntity.getRefEntityId());
        }
        if (entity == null) {
            EventsEntity ent = (EventsEntity) glsFieldWrapper.getGlossField().getEntityAt(handEntity.getValueOrTextValueEvent().getStartTimeCoordinate());
            if (ent != null) {
                entity = (GlossChainedEventsEntity) ent;
            }
        }
        if (entity == null) {
            entity = getGlossEntity(handEntity, coll);
        }
        if (isValid(handEntity, entity)) {
            return entity;
        }
        return null;
    }

    /**
     * The same order for gestures: ref ID, then the gesture at the hand value event's start
     * coordinate, then overlap.
     */
    private GestureEventsEntity getGestureEntity(GestureChainedEventsEntity handEntity, GestureFieldWrapper gestFieldWrapper) {
        if(handEntity == null)
            return null;
        GestureEventsEntityCollection coll = gestFieldWrapper.getGestureField().getGestureEventsEntityCollection();
        GestureEventsEntity entity = (GestureEventsEntity) coll.getEntity(handEntity.getRefEntityId());
        if(entity == null)
            entity = (GestureEventsEntity) coll.getEntity(handEntity.getRefEntityId());
        if(entity == null){
            EventsEntity ent = (EventsEntity) gestFieldWrapper.getGestureField().getEntityAt(handEntity.getValueOrTextValueEvent().getStartTimeCoordinate());
            if(ent != null)
                entity = (GestureEventsEntity) ent;
        }
        if(entity == null){
            entity = getGestureEntity(handEntity, coll);
        }
        if(isValid(handEntity, entity)){
            return entity;
        }
        return null;
    }

    /**
     * Hand and hand shape are always linked. Hand text and times are aligned only when the gloss's
     * alignments are locked. The hand value event then starts at the initial hold's start if there
     * is one, else at the value's start, and ends at the final hold's end, else the value's end.
     * With an initial hold from 1.0 to 1.2, a value from 1.2 to 2.0 and no final hold, the hand
     * value runs from 1.0 to 2.0.
     */
    private void setDependencies(GlossChainedEventsEntity glsEntity, ChainedEventsEntity handEntity, HandShapeEntity handShapeEntity) {
        glsEntity.setDependentHandEntity(handEntity);
        glsEntity.setDependentHandShapeEntity(handShapeEntity);
        if (!glsEntity.isLockedGlossPhonAlignments()) {
            return;
        }
        Event value = glsEntity.getValueOrTextValueEvent();
        ChainedEvent initialHold = (ChainedEvent) glsEntity.getInitialHold();
        ChainedEvent finalHold = (ChainedEvent) glsEntity.getFinalHold();
        Event hndValue = handEntity.getValueOrTextValueEvent();
        // The hand's value event must be a ChainedEvent for the text copy to work.
        ChainedEvent hndText = (ChainedEvent) handEntity.getValueOrTextValueEvent();
        hndText.setText(glsEntity.getText());
        Time valueStartTimeInfo = value.getStartTimeInfo();
        Time valueEndTimeInfo = value.getEndTimeInfo();
        if (initialHold != null) {
            Time initialHoldStartTimeInfo = initialHold.getStartTimeInfo();
            hndValue.setStartTimeInfo(initialHoldStartTimeInfo);
            // The gloss's holds are passed to the hand through cloneChainedEvent, not as the
            // gloss's own event objects.
            handEntity.setInitialHoldEvent(initialHold.cloneChainedEvent());
        } else {
            hndValue.setStartTimeInfo(valueStartTimeInfo);
        }
        if (finalHold != null) {
            Time finalHoldEndTimeInfo = finalHold.getEndTimeInfo();
            hndValue.setEndTimeInfo(finalHoldEndTimeInfo);
            handEntity.setFinalHoldEvent(finalHold.cloneChainedEvent());
        } else {
            hndValue.setEndTimeInfo(valueEndTimeInfo);
        }

    }

    /**
     * Links hand and hand shape to the gesture and points the hand shape back at it. It copies the
     * gesture's text into the hand's value event, which must be a GestureChainedEvent, whatever
     * the lock flag. No hand times are changed here.
     */
    private void setDependencies(GestureEventsEntity gestEntity, GestureChainedEventsEntity handEntity, GestureHandShapeEntity handShapeEntity){
        gestEntity.setDependentHandEntity(handEntity);
        gestEntity.setDependentHandShapeEntity(handShapeEntity);
        handShapeEntity.setRefGestureEntity(gestEntity);
        Event value = gestEntity.getValueOrTextValueEvent();
        Event hndValue = handEntity.getValueOrTextValueEvent();
        GestureChainedEvent hndText = (GestureChainedEvent) handEntity.getValueOrTextValueEvent();
        hndText.setText(gestEntity.getText());
        Time valueStartTimeInfo = value.getStartTimeInfo();
        Time valueEndTimeInfo = value.getEndTimeInfo();
    }

    /**
     * The three lists are aligned by index, as filled in setOneHandDependency. The flag chooses
     * between the palm and finger tip slots, and the hand's value text is set to the gesture's
     * text. The gesture and hand lists must hold at least as many entries as the orientation list,
     * or get throws IndexOutOfBoundsException.
     */
    private void setDependencies(ArrayList<GestureEventsEntity> gestEntity, ArrayList<GestureChainedEventsEntity> handEntity, ArrayList<GestureOrientationEntity> orientationEntity, boolean isPalmOrientation){
        for(int x = 0; x < orientationEntity.size(); x++){
            if(isPalmOrientation){
                gestEntity.get(x).setDependentOrientationPalmEntity(orientationEntity.get(x));
                orientationEntity.get(x).setRefGestureEntity(gestEntity.get(x));
            } else{
                gestEntity.get(x).setDependentOrientationFingerTipEntity(orientationEntity.get(x));
                orientationEntity.get(x).setRefGestureEntity(gestEntity.get(x));

            }
            GestureChainedEvent hndText = (GestureChainedEvent) handEntity.get(x).getValueOrTextValueEvent();
            hndText.setText(gestEntity.get(x).getText());
        }

    }

}
