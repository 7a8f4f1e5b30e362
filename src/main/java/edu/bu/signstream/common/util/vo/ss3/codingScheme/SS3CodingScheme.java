/*
 * Holds one coding scheme: its fields keyed by ID, the field types, images, panels, view modes,
 * palette and gesture menus, and value collections, plus a cache of the fields sorted by their
 * order attribute. Readers get fields either from the map, in hash order, or through
 * getSortedFields, which rebuilds the cache only when it is empty. addField and setFields empty
 * the cache, while addFieldAndOrder, removeField and moveFieldOrderTo renumber order attributes
 * and then resort. The load*Groups methods bucket the sorted fields by each field's group string
 * into named FieldsGroup objects.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureMenu;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureMenuGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureProperty;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeItem;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplates;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSPaletteItemGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteMenu;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.view.LabelObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 This class represents a SignStream coding scheme.
 */
public class SS3CodingScheme
{
    /**
     * Null until setID is called; shallowCloneCodingScheme gives the clone a fresh numeric ID and
     * records this scheme's ID as the clone's super ID.
     */
    private String               ID = null;
    private String               superCodingSchemeID = null;
    private String       ssVersion;
    private String       dbVersion;
    private ArrayList     cSchemeRef = new ArrayList();
    private ArrayList     prtRef = new ArrayList();
    private ArrayList     authors = new ArrayList();
    // HashMap stores all SS fields that belong to this coding scheme
    private HashMap<String, SS3Field> fields = new HashMap<String, SS3Field>();

    // ArrayList of fields ordered by Order attribute of fields; cached so that
    // HashMap.values() does not have to be sorted every time
    private ArrayList<SS3Field> sortedFields = new ArrayList<>();

    /**
     * Null until setHandShapeTemplates is called; nothing in this class reads it.
     */
    private CSHandShapeTemplates handShapeTemplates = null;
    // This is an array of the PaletteMenu
    private ArrayList<PaletteMenu> paletteMenus = new ArrayList<>();
    // This is an array of the selected Field IDs
    private ArrayList     defaultSegment = new ArrayList();

    /**
     * Null until setValueCollections is called, so both value-collection lookups need it set
     * first.
     */
    private ValueCollections vCollections;

    /**
     * Gray until either setColor overload replaces it.
     */
    private Color         color = Color.GRAY;

    /**
     * Character codes published for other classes; nothing in this class reads them.
     */
    public static char NON_DOMINANT = 'N';
    public static char DOMINANT = 'D';
    public static char FINGERSPELLING = 'L';

    // These are HashMaps of SS3FieldTypes
    // key = type name, value = fieldType
    private HashMap       fTypes = new HashMap();
    // This is an HashMap of Images
    // key = image name, value = image
    private HashMap       imgs = new HashMap();

    // Panels and view modes; the lists and maps are unmodifiable.
    private List<Panel> panels = List.of();
    /**
     * Built in setPanels from the same list as panels and keyed by each panel's id, so panel(id)
     * is a map lookup.
     */
    private Map<String, Panel> panelsMap = Collections.unmodifiableMap(new HashMap<>());
    private ViewMode defaultViewMode;
    private List<ViewMode> viewModes = List.of();
    private Map<String, ViewMode> viewModesMap = Collections.unmodifiableMap(new HashMap<>());

    /**
     * Never null; toString reads the display name from it.
     */
    private CSUtilityInformation utilityInfo = new CSUtilityInformation();
    //array of groups of fields
    private ArrayList<FieldsGroup> fieldsGroup = new ArrayList<>();

    // Gesture menus, properties and menu groups, keyed by ID.
    private HashMap<String, GestureMenu> gestureMenuHashMap;
    /**
     * These three gesture maps stay null until their setters run, and the getters return them as
     * is.
     */
    private HashMap<String, GestureProperty> gesturePropertyHashMap;
    private HashMap<String, GestureMenuGroup> gestureMenuGroupHashMap;

    /**
     * Searches only the groups that loadNonManualGroups last built, matching fieldID against each
     * group's ID without regard to case; it returns null when nothing matches or no groups are
     * loaded yet.
     */
    public FieldsGroup getDependentNonmanualFieldsGroup(String fieldID){
        int count = fieldsGroup.size();
        for(int i=0;i<count;i++){
            FieldsGroup fg = fieldsGroup.get(i);
            String id = fg.getID();
            if(fieldID.equalsIgnoreCase(id)){
                return fg;
            }
        }
        return null;
    }
    /**
     * Rebuilds the shared fieldsGroup list and returns that same list, so later calls, including
     * those made by addFieldAndOrder, change what earlier callers hold.
     */
    public ArrayList<FieldsGroup> loadNonManualGroups()
    {
        // Clearing first keeps repeated calls from stacking duplicate groups.
        fieldsGroup.clear();
        FieldsGroup headFG = new FieldsGroup("Head",0);
        FieldsGroup faceFG = new FieldsGroup("Face",1);
        FieldsGroup bodyFG = new FieldsGroup("Body",2);
        FieldsGroup grmFG = new FieldsGroup("Grammatical",3);

        // Walking the sorted list puts each group's IDs in order-attribute order.
        List<SS3Field> fields = getSortedFields();
        fields.stream().forEach(field -> {
                String group = field.getGroup();
                // Fields with no group are skipped, as are groups that match none of the four
                // names below.
                if (group == null || group.trim().length() < 0)
                {
                    return;
                }
                if (group.equalsIgnoreCase("FACE"))
                {
                    faceFG.addFieldID(field.getId());
                }
                else if (group.equalsIgnoreCase("HEAD"))
                {
                    headFG.addFieldID(field.getId());
                }
                else if (group.equalsIgnoreCase("BODY"))
                {
                    bodyFG.addFieldID(field.getId());
                }
                else if (group.equalsIgnoreCase("GRAMMATICAL"))
                {
                    grmFG.addFieldID(field.getId());
                }
        });

        // Fixed list order Head, Face, Body, Grammatical matches the indexes given to the
        // constructors above; addFieldAndOrder relies on this order.
        fieldsGroup.add(headFG);
        fieldsGroup.add(faceFG);
        fieldsGroup.add(bodyFG);
        fieldsGroup.add(grmFG);

        return fieldsGroup;
    }

    /**
     * Collects the IDs of every field whose group is MANUAL, compared without regard to case, into
     * one group named Manual and returns it in a new one-element list; the shared fieldsGroup list
     * is not touched.
     */
    public ArrayList<FieldsGroup> loadGlossFieldGroups(){

        ArrayList<String> manualGlossFieldIDs = new ArrayList<>();

        List<SS3Field> sortedFields = this.getSortedFields();
        for(SS3Field field : sortedFields) {
            String group = field.getGroup();
            // Each field is expected to have a group here, since getGroup's result is dereferenced
            // without a null check.
            if (group.equalsIgnoreCase("MANUAL")) {
                manualGlossFieldIDs.add(field.getId());
            }
        }

        FieldsGroup manualGlossFieldGroup = new FieldsGroup("Manual", 0);

        for (String id : manualGlossFieldIDs) {
            manualGlossFieldGroup.addFieldID(id);
        }

        ArrayList<FieldsGroup> list = new ArrayList<>();
        list.add(manualGlossFieldGroup);

        return list;
    }

    /**
     * Splits the sorted fields into a Speech group and a Generic group by case-insensitive group
     * name and returns both in a new list, Speech first; addFieldAndOrder appends this list after
     * the non-manual groups.
     */
    public ArrayList<FieldsGroup> loadCustomFieldGroups(){
        FieldsGroup speechGroup = new FieldsGroup("Speech", 0);
        FieldsGroup genericGroup = new FieldsGroup("Generic", 1);

        this.getSortedFields().stream().forEach(f -> {

            if (f.getGroup().equalsIgnoreCase("SPEECH")){
                speechGroup.addFieldID(f.getId());
            }else if (f.getGroup().equalsIgnoreCase("GENERIC")){
                genericGroup.addFieldID(f.getId());
            }

        });

        ArrayList<FieldsGroup> list = new ArrayList<>();
        list.add(speechGroup);
        list.add(genericGroup);

        return list;
    }

    /**
     * Sorts the fields into three groups by group name (GESTURE, DOM_GESTURE_CATEGORY,
     * NDOM_GESTURE_CATEGORY), keeping order-attribute order within each; the groups are returned
     * in that fixed order even when empty.
     */
    public ArrayList<FieldsGroup> loadGestureFieldGroups(){

        ArrayList<FieldsGroup> list = new ArrayList<>();
        FieldsGroup gestureFieldGroup = new FieldsGroup("Gesture", 0);
        FieldsGroup domGestCatFieldGroup = new FieldsGroup("Dom Gesture Categories", 1);
        FieldsGroup ndomGestCatFieldGroup = new FieldsGroup("Ndom Gesture Categories", 2);

        ArrayList<String> gestureFieldIDs = new ArrayList<>();
        ArrayList<String> domGestCatFieldIDs = new ArrayList<>();
        ArrayList<String> ndomGestCatFieldIDs = new ArrayList<>();

        List<SS3Field> sortedFields = this.getSortedFields();
        for(SS3Field field : sortedFields){

            String group = field.getGroup();

            if(group.equalsIgnoreCase("GESTURE")){
                gestureFieldIDs.add(field.getId());
            }
            else if(group.equalsIgnoreCase("DOM_GESTURE_CATEGORY")){
                domGestCatFieldIDs.add(field.getId());
            }
            else if(group.equalsIgnoreCase("NDOM_GESTURE_CATEGORY")){
                ndomGestCatFieldIDs.add(field.getId());
            }
        }

        for(String id : gestureFieldIDs){
            gestureFieldGroup.addFieldID(id);
        }
        for(String id : domGestCatFieldIDs){
            domGestCatFieldGroup.addFieldID(id);
        }
        for(String id : ndomGestCatFieldIDs){
            ndomGestCatFieldGroup.addFieldID(id);
        }

        list.add(gestureFieldGroup);
        list.add(domGestCatFieldGroup);
        list.add(ndomGestCatFieldGroup);

        return list;
    }

    /**
     * Iterates the unsorted field map, so the IDs in the Graph group follow hash order rather than
     * the order attribute.
     */
    public FieldsGroup loadGphFieldGroup()
    {
        FieldsGroup graphFieldGroup = new FieldsGroup("Graph",0);

        // Blank or null group strings are skipped before the case-insensitive GPH match.
        Set keys = fields.keySet();
        Iterator it = keys.iterator();
        String key;

        while (it.hasNext()) {
            key = (String) it.next();
            SS3Field field = (SS3Field) fields.get(key);
            String group  = field.getGroup();
            if(group == null || group.trim().length() < 1)
                continue;
            if(group.equalsIgnoreCase("GPH"))
                graphFieldGroup.addFieldID(field.getId());
        }

        return graphFieldGroup;
    }

    /**
     * Copies only the fields, each through cloneField; types, images, panels, view modes, menus
     * and other settings of the new scheme keep their defaults.
     */
    public SS3CodingScheme shallowCloneCodingScheme()
    {
        SS3CodingScheme cs = new SS3CodingScheme();
        // The string conversion of Util.getLongUniqueNumber becomes the clone's ID.
        cs.setID("" + Util.getLongUniqueNumber());

        // The link back to this scheme is kept so the clone can be traced to its source.
        cs.setSuperCodingSchemeID(this.getID());

        // Loop through all fields of coding scheme to clone
        Set set = fields.keySet();
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            String key = (String)it.next();
            Object object = fields.get(key);
            SS3Field field = (SS3Field)object;
            // addField is used rather than addFieldAndOrder, so each clone keeps its source's
            // order attribute and the clone's sorted cache is rebuilt on first use.
            SS3Field nField = field.cloneField();
            // Add cloned field to new cloned coding scheme
            cs.addField(nField);
        }

        return cs;
    }

    // Get corresponding values of a field
    public ArrayList<SS3FieldValue> getCorrespondingFieldValues(ArrayList<CSPaletteItemGroup> itemGroups,
                                                                       String fieldType)
    {
        // Resolves the field through the first one of the given type; a field of that type must
        // exist, because its values are read right away.
        String fieldID = getFieldID(fieldType);
        SS3Field field = getField(fieldID);
        HashMap<String, SS3FieldValue> values = field.getValues();

        ArrayList<SS3FieldValue> selectedValues = new ArrayList<>();

        // For loop each group of the item lists
        for(CSPaletteItemGroup itemGroup : itemGroups )
        {
            // for loop for each individual items of the group
            for (CSHandShapeItem item : itemGroup.getItems())
            {
                String itemID = item.getId();

                SS3FieldValue value = values.get(itemID);
                if(value != null)
                {
                    value.setCSHandShapeItem(item);
                    selectedValues.add(value);
                }
            }
        }

        return selectedValues;
    }

    // Get corresponding images
    public ArrayList getCorrespondingImages(ArrayList items)
    {
        // The result has one entry per input item, in input order, and an entry is null where no
        // image is registered under the item's ID.
        ArrayList images = new ArrayList();

        // for loop each of the given items
        for(int i=0; i< items.size(); i++)
        {
            // Every element must be a HandShapeImgItem, or the cast throws ClassCastException.
            HandShapeImgItem item = (HandShapeImgItem)items.get(i);

            SS3FieldTypeImg image = getImage(item.getId());

            images.add(image);
        }

        return images;
    }

    public String getSignStreamVersion()
    {
        return this.ssVersion;
    }

    public void setSignStreamVersion(String ssVersion)
    {
        this.ssVersion = ssVersion;
    }

    public String getDbVersion()
    {
        return this.dbVersion;
    }

    public void setDbVersion(String dbVersion)
    {
        this.dbVersion = dbVersion;
    }

    public void setValueCollections(ValueCollections vCollections)
    {
        this.vCollections = vCollections;
    }

    public ValueCollections getValueCollections()
    {
        return this.vCollections;
    }

    /**
     * Delegates to the value collections set through setValueCollections, so that must be called
     * first.
     */
    public ValueCollection getValueCollection(String cID)
    {
        return vCollections.getValueCollection(cID);
    }

    /**
     * The collection cID must exist, because its value is looked up without a null check.
     */
    public SS3FieldValue getValueCollectionSS3FieldValue(String cID,
                                                                String vID)
    {
        // Get ValueCollection
        ValueCollection vCol = vCollections.getValueCollection(cID);

        // Return the SS3FiedValue from ValueCollection
        return vCol.getValue(vID);
    }

    /**
     * Keeps fields whose registered field type has dependency type D, compared without regard to
     * case; a field whose type has no entry in the type map is left out.
     */
    public HashMap<String, SS3Field> getDependentRootFields()
    {
		HashMap<String, SS3Field> ht = new HashMap<String, SS3Field>();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		String key;

		while (it.hasNext())
		{
			key   = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field = (SS3Field)obj;

			String type = field.getType();
			SS3FieldType fType = getFieldType(type);
			String indType = "D";
			if(fType != null && indType.equalsIgnoreCase(fType.getDepType()))
			{
				ht.put(field.getId(), field);
			}
		}

		return ht;
	}

// Get independent fields of a coding scheme
	public HashMap getIndependentFields()
	{
		// Mirrors getDependentRootFields with dependency type I, keyed by field ID.
		HashMap ht = new HashMap();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		String key;

		while (it.hasNext())
		{
			key   = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field = (SS3Field)obj;

			String type = field.getType();
			SS3FieldType fType = getFieldType(type);
			String indType = "I";
			if(fType != null && indType.equalsIgnoreCase(fType.getDepType()))
			{
				ht.put(field.getId(), field);
			}
		}
		return ht;
	}

    /**
     * Matches the field type without regard to case and returns the hits in hash order of the
     * field map.
     */
    public ArrayList<SS3Field> getFields(String dType)
    {
        ArrayList<SS3Field> list = new ArrayList<>();
        Set<String> keys = fields.keySet();
        Iterator<String> it = keys.iterator();
        String key;

        while (it.hasNext())
        {
            key   = it.next();
            Object obj = fields.get(key);
            SS3Field field = (SS3Field)obj;
            String type = field.getType();
            if(type.equalsIgnoreCase(dType))
            {
                list.add(field);
            }
        }
        return list;
    }

    /**
     * Concatenates the single-type results in argument order, so a type given twice yields its
     * fields twice; a call with one argument resolves to the overload above.
     */
    public ArrayList<SS3Field> getFields(String... dTypes)
    {
        ArrayList<SS3Field> results = new ArrayList<>();
        for(String type : dTypes)
        {
            results.addAll(getFields(type));
        }
        return results;
    }

    /**
     * This getter and the three below each return the ID of a field found by a fixed type code
     * through getFieldID.
     */
    public String getLeftHandFieldID()
    {
        return getFieldID("NHND");
    }

    public String getRightHandFieldID()
    {
        return getFieldID("DHND");
    }

    public String getLeftHandShapeFieldID()
    {
        return getFieldID("NHSH");
    }

    public String getRightHandShapeFieldID()
    {
        return getFieldID("DHSH");
    }

    /**
     * Returns the first field, in hash iteration order, whose type matches cType without regard to
     * case, or null if none does; when several fields share a type, which one is returned is not
     * fixed.
     */
    public String getFieldID(String cType)
    {
        Set<String> keys = fields.keySet();

        for (String key :keys)
        {
            SS3Field field = (SS3Field) fields.get(key);
            String type = field.getType();
            // Stops at the first hit instead of checking for more fields of the same type.
            if(type.equalsIgnoreCase(cType)){
                return field.getId();
            }
        }
        return null;
    }

    // Get dependent fields of a dependent root field
    public ArrayList<SS3Field> getDependentFields(String fieldID)
    {
        // The field must exist and its type must be registered through addFieldType, since both
        // lookups are dereferenced directly.
        ArrayList<SS3Field> list = new ArrayList<>();
        SS3Field field = getField(fieldID);
        String type = field.getType();
        // The root's field type lists the child types it contains; every field whose type appears
        // there is returned.
        SS3FieldType fType = (SS3FieldType) fTypes.get(type);
        ArrayList<SS3FieldType> types = fType.containsFields();
        Set<String> keys = fields.keySet();
        Iterator<String> it = keys.iterator();
        String key;

        while (it.hasNext())
        {
            key   = it.next();
            Object obj = fields.get(key);
            SS3Field fld = (SS3Field)obj;
            String t = fld.getType();

            // A field is added once for each matching entry, so a type listed twice in the
            // contained types yields that field twice.
            for (int j=0;j<types.size();j++)
            {
                SS3FieldType ft = types.get(j);
                String tp = ft.getType();
                if(tp.equalsIgnoreCase(t))
                {
                    list.add(fld);
                }
            }
        }
        return list;
    }

    /**
     * Keyed by the image's ID; a later image with the same ID replaces the earlier one.
     */
    public void addImage(SS3FieldTypeImg img)
    {
        this.imgs.put(img.getId(), img);
    }

    public SS3FieldTypeImg getImage(String id)
    {
        return (SS3FieldTypeImg) this.imgs.get(id);
    }

    /**
     * The list is wrapped as a read-only view, so later changes to the caller's list show through
     * panels() but not through panel(id).
     */
    public void setPanels(List<Panel> panels)
    {
        this.panels = Collections.unmodifiableList(panels);
        // Collectors.toUnmodifiableMap throws IllegalStateException if two panels share an id, and
        // NullPointerException on a null id.
        this.panelsMap = panels.stream().collect(Collectors.toUnmodifiableMap(p -> p.id, p -> p));
    }

    public List<Panel> panels() { return this.panels; }
    public Panel panel(String id) { return this.panelsMap.get(id); }

    public ViewMode getDefaultViewMode() { return this.defaultViewMode; }
    public void setDefaultViewMode(ViewMode mode) { this.defaultViewMode = mode; }

    /**
     * Same view-plus-map pattern as setPanels, keyed by ViewMode.getId with the same duplicate and
     * null rules; the default view mode is set separately.
     */
    public void setViewModes(List<ViewMode> modes)
    {
        this.viewModes = Collections.unmodifiableList(modes);
        this.viewModesMap = modes.stream().collect(Collectors.toUnmodifiableMap(ViewMode::getId, m -> m));
    }

    public List<ViewMode> viewModes() { return this.viewModes; }
    public ViewMode viewMode(String id) { return this.viewModesMap.get(id); }

    /**
     * Returns null for an unknown ID.
     */
    public SS3Field getField(String fieldID)
    {
        return (SS3Field)this.fields.get(fieldID);
    }

    /**
     * Builds a new map keyed by value ID from the field's value list, where a later value with a
     * repeated ID overwrites an earlier one, and returns null, not an empty map, when the field is
     * unknown.
     */
    public HashMap<String, SS3FieldValue> getFieldValuesAsMap(String fieldID)
    {
        SS3Field field = fields.get(fieldID);
        HashMap<String, SS3FieldValue> fieldValues = new HashMap<>();
        if (field != null) {
            for (SS3FieldValue val : field.getValuesAsList()) {
                fieldValues.put(val.getId(), val);
            }
            return fieldValues;
        }
        else
        {
            return null;
        }
    }

    /**
     * The field must exist, since its value lookup runs without a null check.
     */
    public SS3FieldValue getFieldsMapSS3FieldValue(String fieldID,
                                                          String valueID)
    {
        SS3Field field = getField(fieldID);
        return field.getFieldValue(valueID);
    }

    public SS3FieldType getFieldType(String id)
    {
        return (SS3FieldType) fTypes.get(id);
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Color getColor()
    {
        return this.color;
    }

    /**
     * The hex string is turned into a Color by Util.hexString2Color and replaces the current
     * color.
     */
    public void setColor(String clr)
    {
        color = Util.hexString2Color(clr);
    }

    /**
     * Returns the field's value list, so the field ID must exist.
     */
    public ArrayList getFieldImg(String fieldID)
    {
        SS3Field field = getField(fieldID);
        return field.getValuesAsList();
    }

    /**
     * Keyed by the type's name; this map feeds getFieldType, getDependentFields and the dependency
     * filters above.
     */
    public void addFieldType(SS3FieldType type)
    {
        fTypes.put(type.getType(), type);
    }

    /**
     * Traverse all coding scheme fields and return maximum order value
     *
     * @return order value, field attribute
     */
    public int getMaxOrderAcrossAllFields()
    {
        // Starting at -1 means an empty scheme reports -1, and any real order, even 0, replaces
        // it.
        int maxOrder = -1;

        if (fields.size() > 0)
        {
            for (SS3Field field : fields.values())
            {
                int order = field.getOrder();

                if(order > maxOrder)
                {
                    maxOrder = order;
                }
            }
        }

        return maxOrder;
    }

    /**
     * Add field to coding scheme and, for non-manual and custom groups, place its order
     * right after the last field of its group. Fields with a higher order are shifted by one.
     *
     * @param field
     */
    public void addFieldAndOrder(SS3Field field)
    {
    	// The field goes into the map before any group search, and it stays there even when one of
    	// the early returns below skips the reordering.
    	fields.put(field.getId(), field);

    	ArrayList<FieldsGroup> groups = new ArrayList<>();
        
    	final String groupStr = field.getGroup();
    		
    	// Group names are compared case-sensitively here, so a group such as lowercase face falls
    	// to the else branch and gets no new order.
    	if(groupStr.equals("HEAD") ||
    	   groupStr.equals("FACE") ||
		   groupStr.equals("BODY") ||
    	   groupStr.equals("GRAMMATICAL"))
    	{
    		// A non-manual field is placed relative to the four groups Head, Face, Body and
    		// Grammatical, in that order.
    		groups = loadNonManualGroups();
    	}

    	else if(groupStr.equals("SPEECH") ||
    	   		groupStr.equals("GENERIC"))
    	{
    	    // Custom fields are searched after all the non-manual groups, so a Speech field lands
    	    // after the last non-manual field when no Speech field has a higher order.
    	    groups = new ArrayList<>(loadNonManualGroups());
    	    groups.addAll(loadCustomFieldGroups());
    	}
    	else
    	{
    	    return;
    	}
        // find last field that satisfy the same group condition. The highest order is next to that field
        SS3Field fieldWithHighestOrder = null;
    	// Only orders above 1 count, so a field is moved only if some field before or in its group
    	// has an order of at least 2.
    	int highestOrder = 1;

        outerLoop:
        for(FieldsGroup group : groups)
        {
            for(String fieldID : group.getFieldIDs())
            {
                SS3Field currentField = fields.get(fieldID);
                int currentOrder = currentField.getOrder();

                if(currentOrder > highestOrder)
                {
                    highestOrder = currentOrder;
                    fieldWithHighestOrder = currentField;
                }
            }
            // Search stops after the field's own group. For example, with Head orders 1 and 2 and
            // Face orders 3 and 4, a new FACE field stops here with highestOrder 4.
            if(group.getGroupName().toUpperCase().equals(groupStr))
            {
                break outerLoop;
            }
        }

        if(fieldWithHighestOrder == null)
        {
            // no field up to the matching group has an order above 1
            return;
        }

        // Continuing the example, Body order 5 and Grammatical order 6 shift to 6 and 7, leaving 5
        // free.
        for (SS3Field currentField : fields.values())
        {
            final int currentOrder = currentField.getOrder();
            if(currentOrder > highestOrder)
            {
                currentField.setOrder(currentOrder + 1);
            }
        }
        // In the example, the new field gets order 5, just after the last Face field.
        field.setOrder(highestOrder + 1);

        // The sorted cache is rebuilt so getSortedFields shows the new numbering.
        resortFields();
    }

    /**
     * Add field to coding scheme without setting the field's order.
     *
     * @param field
     */
    public void addField(SS3Field field)
    {
    	// Emptying the cache makes getSortedFields rebuild it on next use, because the new field's
    	// order is taken as is.
    	fields.put(field.getId(), field);
    	sortedFields = new ArrayList<>();
    }

    /**
     * Remove field from coding scheme. Update order attributes of other fields that had
     * order higher than this field.
     *
     * @param field
     */
    public void removeField(SS3Field field)
    {
    	// Removal is by ID, while the renumbering below uses the order of the object passed in.
    	fields.remove(field.getId());

    	// Every later field moves down by one to close the gap. For example, removing order 2 from
    	// orders 1, 2, 3, 4 leaves 1, 2, 3.
    	final int order = field.getOrder();
    	for (SS3Field currentField : fields.values())
    	{
            final int currentOrder = currentField.getOrder();
            if(currentOrder > order)
            {
                currentField.setOrder(currentOrder - 1);
            }
    	}

        // Resorting keeps the cache in step after the map and the orders change.
        resortFields();
    }

    /**
     * Moves fromField to toField's position in the sorted cache and renumbers the affected span;
     * it returns false when either field is not in the cache or both are the same field, since the
     * else-if never sets toIndex for a single match.
     */
    public boolean moveFieldOrderTo(SS3Field fromField, SS3Field toField)
    {
        int fromIndex = -1;
        int toIndex = -1;

        // Uses the cached sorted list as it stands and matches IDs case-sensitively.
        for(int i = 0; i < this.sortedFields.size(); i++)
        {
            SS3Field field = this.sortedFields.get(i);
            String fieldID = field.getId();
            if(fieldID.equals(fromField.getId()))
            {
                fromIndex = i;
            }
            else if(fieldID.equals(toField.getId()))
            {
                toIndex = i;
            }
        }

        if (fromIndex != -1 && toIndex != -1)
        {
            // remove and place field from source to target index
            SS3Field removedField = this.sortedFields.remove(fromIndex);
            // Because the list is one shorter after the removal, inserting at toIndex puts the
            // moved field after the target when moving down and before it when moving up.
            this.sortedFields.add(toIndex, removedField);

            // update order attributes of the range of fields between [beginField, endField]
            int beginIndex = fromIndex;
            int endIndex = toIndex;

            // The renumbered span runs from the lower to the higher of the two indexes, inclusive.
            if(toIndex < fromIndex)
            {
                beginIndex = toIndex;
                endIndex = fromIndex;
            }

            // For example, with A, B, C, D at orders 1 to 4, moving A to C gives B, C, A, D;
            // indexes 0 to 2 become 1, 2 and 3, and D keeps 4.
            plusOneBetweenSortedIndices(beginIndex, endIndex);
            resortFields();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Set order attributes of field of range given by [begin index, end index] as
     * value of order of previous field range + 1. If index is 0, then the order is one.
     *
     * @param beginIndex sorted field begin range
     * @param endIndex sorted field end range, inclusive
     */
    private void plusOneBetweenSortedIndices(int beginIndex, int endIndex)
    {
        // Each order is set from the entry before it, which has already been renumbered, so the
        // span ends up consecutive after whatever order sits just before it.
        for(int i = beginIndex; i <= endIndex; i++)
        {
            final SS3Field field = this.sortedFields.get(i);
            final int order;

            // The first position has no predecessor and restarts at 1.
            if(i == 0)
            {
                order = 1;
            }
            else
            {
                final SS3Field prevField = this.sortedFields.get(i - 1);
                order = prevField.getOrder() + 1;
            }

            field.setOrder(order);
        }
    }

    /**
     * Resort the fields according to order attributes and store the result in {@link #sortedFields}.
     */
    private void resortFields()
    {
        // The sort uses SS3Field's natural ordering, so SS3Field must be Comparable or the sort
        // throws ClassCastException; the result replaces the cache rather than filling it.
        this.sortedFields = (ArrayList<SS3Field>)this.fields.values()
                .stream().sorted().collect(Collectors.toList());
    }

    /**
     * Sort the given list of {@link LabelObject}s by order of
     * fields in this coding scheme; LabelObjects without a field in this coding scheme
     * are sorted to the end of the list.
     *
     * @param orderList list of label objects
     */
    public void sortLabelObjectList(List<LabelObject> orderList)
    {
        // Compute order of fields in this coding scheme
        final ArrayList<SS3Field> fieldOrderList = getSortedFields();

        // Sort list by comparing field index of objects
        Collections.sort(orderList, new Comparator<LabelObject>()
        {
            // Each label's rank is its field's index in the sorted fields, and an unknown field
            // gets Integer.MAX_VALUE; Collections.sort is stable, so labels with equal rank keep
            // their input order.
            @Override
            public int compare(LabelObject o1, LabelObject o2)
            {
                SS3Field field1 = getField(o1.getFieldID());
                SS3Field field2 = getField(o2.getFieldID());

                // indexOf scans the list, so each comparison costs time linear in the number of
                // fields.
                int idx1 = fieldOrderList.indexOf(field1);
                if(idx1 == -1)
                {
                    idx1 = Integer.MAX_VALUE;
                }
                int idx2 = fieldOrderList.indexOf(field2);
                if(idx2 == -1)
                {
                    idx2 = Integer.MAX_VALUE;
                }
                return idx1 - idx2;
            }
        });
    }

    /**
     * Sort the given list of {@link FieldWrapper}s by order of
     * fields in this coding scheme; FieldWrappers without a field in this coding scheme
     * are sorted to the end of the list.
     *
     * @param orderList list of field wrapper objects
     */
    public void sortFieldWrapperList(List<FieldWrapper> orderList)
    {
        // Compute order of fields in this coding scheme
        final ArrayList<SS3Field> fieldOrderList = getSortedFields();

        // Sort list by comparing field index of objects
        Collections.sort(orderList, new Comparator<FieldWrapper>()
        {
            // Same ranking as sortLabelObjectList, with the field ID read through the wrapper's
            // field.
            @Override
            public int compare(FieldWrapper o1, FieldWrapper o2)
            {
                // Each wrapper must hold a field, since getField() is dereferenced directly.
                SS3Field field1 = getField(o1.getField().getFieldID());
                SS3Field field2 = getField(o2.getField().getFieldID());

                int idx1 = fieldOrderList.indexOf(field1);
                if(idx1 == -1)
                {
                    idx1 = Integer.MAX_VALUE;
                }
                int idx2 = fieldOrderList.indexOf(field2);
                if(idx2 == -1)
                {
                    idx2 = Integer.MAX_VALUE;
                }
                return idx1 - idx2;
            }
        });
    }

    /**
     * Returns the stored list itself, so a caller's edits change this scheme.
     */
    public ArrayList getAuthors()
    {
        return this.authors;
    }

    public void setAuthors(ArrayList list)
    {
        this.authors = list;
    }

    /**
     * Returns the live map, and the sorted cache does not notice edits made through it.
     */
    public HashMap<String, SS3Field> getFields() { return this.fields; }

    /**
     * Get fields sorted according to order attributes stored in the SS3Field objects.
     *
     * @return sorted list of fields
     */
    public ArrayList<SS3Field> getSortedFields()
    {
        // The cache is rebuilt here only when it is empty. addField and setFields empty it; a
        // change made straight through getFields() shows only after the next resort.
        if(this.sortedFields.isEmpty())
        {
            // Rebuilds the cache from the map's current order attributes.
            resortFields();
        }
        return this.sortedFields;
    }

    /**
     * The raw map replaces the field map outright, and emptying the cache forces a fresh sort on
     * next use.
     */
    public void setFields(HashMap map)
    {
        fields = map;
        sortedFields = new ArrayList<>();
    }

    public ArrayList getParticipantRef()
    {
            return prtRef;
    }

    public void setParticipantRef(ArrayList list)
    {
            prtRef = list;
    }

    public ArrayList getCodingSchemeRef()
    {
        return cSchemeRef;
    }

    public void setCodingSchemeRef(ArrayList list)
    {
        cSchemeRef = list;
    }

    @Override
    public String toString()
    {
        // The name comes from the utility information, with a fixed fallback when it is unset.
        String name = utilityInfo.getCodingSchemeName();
        if(name == null)
        {
            name  = "Coding Schema";
        }

        return name;
    }

    public ArrayList getDefaultSegment()
    {
        return defaultSegment;
    }

    public void setDefaultSegment(ArrayList list)
    {
        defaultSegment = list;
    }

    /**
     * Appends without a duplicate check, so the same ID can appear twice in the default segment.
     */
    public void addFieldIDToDfltSegment(String fieldID)
    {
        defaultSegment.add(fieldID);
    }

    public CSUtilityInformation getCSUtilityInformation()
    {
        return utilityInfo;
    }

    /**
     * Returns null until an ID is set.
     */
    public String getID()
    {
        return this.ID;
    }

    public void setID(String id)
    {
        this.ID = id;
    }

    /**
     * Set on clones by shallowCloneCodingScheme to the source scheme's ID.
     */
    public String getSuperCodingSchemeID() { return this.superCodingSchemeID; }
    public void setSuperCodingSchemeID(String superCodingSchemeID) { this.superCodingSchemeID = superCodingSchemeID; }

    /**
     * These template and palette accessors store and return the objects as given, without copying.
     */
    public CSHandShapeTemplates getHandShapeTemplates() {
        return handShapeTemplates;
    }
    public ArrayList<PaletteMenu> getPaletteMenus(){
        return paletteMenus;
    }

    public void setHandShapeTemplates(CSHandShapeTemplates item){
        handShapeTemplates = item;
    }
    public void setPaletteMenus(ArrayList<PaletteMenu> menus){
        paletteMenus = menus;
    }

    /**
     * The gesture setters replace the map reference and keep no copy, so later changes to the
     * caller's map show here.
     */
    public void setGestureMenus(HashMap<String, GestureMenu> items){
        gestureMenuHashMap = items;
    }

    public void setGestureProperties(HashMap<String, GestureProperty> items){
        gesturePropertyHashMap = items;
    }

    public void setGestureMenuGroups(HashMap<String, GestureMenuGroup> items){
        gestureMenuGroupHashMap = items;
    }

    public HashMap<String, GestureMenuGroup> getGestureMenuGroupHashMap(){
        return this.gestureMenuGroupHashMap;
    }

    public HashMap<String, GestureProperty> getGesturePropertyHashMap(){
        return this.gesturePropertyHashMap;
    }

    public HashMap<String, GestureMenu> getGestureMenuHashMap(){
        return this.gestureMenuHashMap;
    }
}
