/*
 * Shows the gesture properties of one gesture menu as a checkbox tree of categories and
 * properties, and moves checks between that tree and the property entities linked to the selected
 * gesture entity. The constructor fills a menu combo box, builds the tree from the coding scheme
 * through populateTree, and calls update(), which loads the current entity's properties into the
 * tree. Checked leaf paths are kept in selectedNodes, which the custom selection model, the
 * expansion listener, setSelections and the menu listener all change. setSelectedGestureProperties
 * writes that set back out, replacing the previous property entity with a top-level one plus one
 * dependent entity per category. updateGesturePropertyEntity runs at the start of both directions,
 * since it picks the operative gesture entity and the target field.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureCategory;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureMenu;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureMenuGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureProperty;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.CheckBoxNodeRenderer;
import edu.bu.signstream.grepresentation.view.GestureNRelatedView;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.time.Time;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as its own ActionListener for the expand and collapse buttons; the combo box reports menu
 * changes through an anonymous listener added in initializeMenuSelector.
 */
public class GesturePropertyPanel extends JPanel implements ItemListener, ActionListener {


    private GestureInfoPanel gestureInfoPanel = null;
    /**
     * The gesture entity whose properties are edited; updateGesturePropertyEntity sets it to
     * either the toolbar's selected entity or that entity's dependent gesture entity.
     */
    private GestureEventsEntity operativeGestureEntity = null;
    /**
     * Top-level property entity attached to operativeGestureEntity, or null when it has none; its
     * dependent entities hold the per-category selections.
     */
    private GesturePropertyEntity gesturePropertyEntity = null;

    private final JButton expandAllButton;
    private final JButton collapseAllButton;

    /**
     * Field ID of the gesture property label object that receives new entities; chosen in
     * updateGesturePropertyEntity.
     */
    private String currentGesturePropertyFieldID = null;
    private final JComboBox<String> gestureMenuSelector;

    private final JTree jTree;
    private String currentGestureMenuID;
    /**
     * Paths of checked nodes, kept alongside the tree's own selection so checks can be restored on
     * re-expansion and compared or written back; cleared on a menu change and by
     * clearSelectedPaths.
     */
    private final Set<TreePath> selectedNodes;


    /**
     * initializeMenuSelector runs first because it returns the default menu ID that populateTree
     * needs; the tree is built after it, and update() runs last so the operative entity and the
     * initial checks exist before the panel is used.
     */
    public GesturePropertyPanel(GestureInfoPanel gestureInfoPanel) {
        this.gestureInfoPanel = gestureInfoPanel;
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        gestureMenuSelector = new JComboBox<>();
        gestureMenuSelector.setName("gestureMenuSelector");
        selectedNodes = new HashSet<>();

        // top node
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("Gesture Categories");
        // fill the gesture menu selector and start with the default menu
        currentGestureMenuID = initializeMenuSelector();

        expandAllButton = new JButton("Expand All");
        collapseAllButton = new JButton("Collapse All");
        expandAllButton.setName("expandAllButton");
        collapseAllButton.setName("collapseAllButton");
        expandAllButton.addActionListener(this);
        collapseAllButton.addActionListener(this);
        expandAllButton.setEnabled(true);
        collapseAllButton.setEnabled(true);

        JPanel panelControllerContainer = new JPanel();
        panelControllerContainer.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        // Row 0 holds the combo box spanning both columns; row 1 puts the two buttons side by
        // side.
        c.gridx = 0; c.gridy = 0;
        c.gridwidth = 2;
        panelControllerContainer.add(gestureMenuSelector, c);
        c.gridwidth = 1;
        c.gridx = 0; c.gridy = 1;
        panelControllerContainer.add(expandAllButton, c);
        c.gridx = 1; c.gridy = 1;
        panelControllerContainer.add(collapseAllButton, c);
        this.add(panelControllerContainer);

        // populate with gesture data
        populateTree(top, currentGestureMenuID);
        // Make a tree list with the nodes
        jTree = new CheckBoxTree(top);
        // The custom model is installed before any listener is added or update() runs, so every
        // later selection goes through its leaf check and toggle logic.
        setJTreeSelectionModel(jTree);

        // Make the tree use the CheckBoxNodeRenderer to display boxes and labels
        CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
        jTree.setCellRenderer(renderer);
        jTree.addTreeWillExpandListener(new TreeWillExpandListener()
        {
            public void treeWillExpand( TreeExpansionEvent event ) throws ExpandVetoException
            {
                //Not used for this behaviour
            }

            // Collapses every descendant before the node itself collapses, so re-expanding the
            // node shows its subcategories folded rather than in their earlier expanded state.
            public void treeWillCollapse( TreeExpansionEvent event ) throws ExpandVetoException
            {
                TreePath path = event.getPath();

                DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode) path.getLastPathComponent();

                collapseChildren( node );
            }
        });
        // Listener to add already selected nodes to selection path when corresponding node
        // becomes a child of an expanding node
        jTree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                Enumeration<TreeNode> childNodes = ((DefaultMutableTreeNode) path.getLastPathComponent()).children();
                while (childNodes.hasMoreElements()) {
                    final DefaultMutableTreeNode node = (DefaultMutableTreeNode) childNodes.nextElement();
                    // Only direct children of the expanded node are checked; deeper checked nodes
                    // are restored when their own parents expand. The isPathSelected guard matters
                    // because addSelectionPath reaches the toggling addSelectionPaths, which would
                    // uncheck a path that is both selected and recorded.
                    if (selectedNodes.contains(new TreePath(node.getPath()))
                            && !jTree.isPathSelected(new TreePath(node.getPath()))) {
                        jTree.addSelectionPath(new TreePath(node.getPath()));
                    }
                }
            }
            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                event.getPath();
            }
        });
        // Expands all category paths once at start; a menu chosen later in the combo box gets a
        // fresh model that this call does not expand.
        expandNodes(jTree, new TreePath(top));

        // Add the scroll pane to this panel.
        JScrollPane treeView = new JScrollPane(jTree);
        treeView.setPreferredSize(new Dimension(500, 450));
        this.add(treeView);
        update();
    }


    /**
     * Recurses before collapsing each child, so the deepest paths collapse first.
     */
    private void collapseChildren(DefaultMutableTreeNode node) {
        for (int i = 0; i < node.getChildCount(); i++){
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            collapseChildren( child );
            jTree.collapsePath( new TreePath(child.getPath()));
        }

    }

    /**
     * Wraps DefaultTreeSelectionModel so that only leaf nodes can be selected and adding a path
     * toggles it. DefaultTreeSelectionModel.addSelectionPath passes its path on to
     * addSelectionPaths, so a single path is first filtered by the leaf check and then lands in
     * the toggling override.
     */
    private void setJTreeSelectionModel(JTree jTree) {
        jTree.setSelectionModel(new DefaultTreeSelectionModel() {

            public void addSelectionPath(TreePath path) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                // DefaultMutableTreeNode.isLeaf is true for any node without children, so a
                // category with no properties and no subcategories can still be selected here.
                if (! node.isLeaf()) return;
                super.addSelectionPath(path);
            }

            public void removeSelectionPath(TreePath path) {
                super.removeSelectionPath(path);
            }

            public void addSelectionPaths(TreePath[] paths) {
                if (paths != null) {
                    for (TreePath path: paths) {
                        TreePath[] toAdd = new TreePath[] { path };
                        // A path that is both selected and recorded is unselected and forgotten;
                        // any other path is selected and recorded. Example: adding an already
                        // checked property unchecks it, and adding it again rechecks it.
                        if (isPathSelected(path) && selectedNodes.contains(path)) {
                            removeSelectionPath(toAdd[0]);
                            selectedNodes.remove(path);
                        }
                        else {
                            super.addSelectionPaths(toAdd);
                            selectedNodes.add(path);
                        }
                    }
                }
            }
        });
    }


    /**
     * Fills the combo box with the names of the menus referenced by the gesture menu group keyed
     * "1", in ascending numeric order of their reference values, selects that group's default menu
     * and returns the default menu's ID.
     */
    private String initializeMenuSelector() {
        SS3CodingScheme dbScheme = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();
        HashMap<String, GestureMenuGroup> gestureMenuGroups = dbScheme.getGestureMenuGroupHashMap();
        HashMap<String, GestureMenu> gestureMenus = dbScheme.getGestureMenuHashMap();
        GestureMenuGroup defaultGestureMenuGroup = gestureMenuGroups.get("1");
        String defaultMenuID = defaultGestureMenuGroup.getDefaultGestureMenuReference();
        HashMap<String, String> gestureMenuReferences = defaultGestureMenuGroup.getGestureMenuReferences();
        ArrayList<String> menuOrderByIDs = new ArrayList<>();
        //Place in additional menus in order
        for (Map.Entry<String, String> gestureMenuReference : gestureMenuReferences.entrySet()) {
            String gestureMenuID = gestureMenuReference.getKey();
            String gestureMenuOrder = gestureMenuReference.getValue();
            addInOrder(menuOrderByIDs, gestureMenuOrder, gestureMenuID);
        }
        // This numeric sort on the reference values fixes the final order, e.g. references {A:"2",
        // B:"1"} list B's name before A's. A reference value that is not an integer throws
        // NumberFormatException.
        menuOrderByIDs.sort(Comparator.comparingInt(id -> Integer.parseInt(gestureMenuReferences.get(id))));
        for (String menuID : menuOrderByIDs) {
            GestureMenu gestureMenu = gestureMenus.get(menuID);
            gestureMenuSelector.addItem(gestureMenu.getName());
        }
        // The default is selected before the listener is added, so this call fires no event while
        // jTree is still unassigned.
        gestureMenuSelector.setSelectedItem(gestureMenus.get(defaultMenuID).getName());
        gestureMenuSelector.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Items are menu names, so the ID is recovered by scanning the menu map for a
                    // matching name; with duplicate names the first match in HashMap iteration
                    // order wins.
                    String selectedGestureMenu = (String) e.getItem();
                    // find gestureMenuID from hashmap by searching for name value
                    String gestureMenuID = null;
                    for (Map.Entry<String, GestureMenu> gestureMenuEntry : gestureMenus.entrySet()) {
                        if (gestureMenuEntry.getValue().getName().equals(selectedGestureMenu)) {
                            gestureMenuID = gestureMenuEntry.getKey();
                            currentGestureMenuID = gestureMenuID;
                            // clear selected paths when menu changed
                            selectedNodes.clear();
                            break;
                        }
                    }
                    // populate with gesture properties data for selected menu
                    DefaultMutableTreeNode top = new DefaultMutableTreeNode("Gesture Categories");
                    populateTree(top, gestureMenuID);
                    // A menu without categories leaves top a leaf, so the tree gets a null model,
                    // and update() then returns early.
                    if (!top.isLeaf()) {
                        jTree.setModel(new DefaultTreeModel(top));
                    }
                    else {
                        jTree.setModel(null);
                    }
                }
            }
        });
        return defaultMenuID;
    }


    /**
     * Inserts value before the first element whose parsed integer is greater than the parsed
     * comparator, or appends it when there is none; all of these strings must parse as integers.
     */
    private void addInOrder(ArrayList<String> list, String comparator, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(comparator) < Integer.parseInt(list.get(i))) {
                list.add(i, value);
                return;
            }
        }
        list.add(value);
    }


    /**
     * Expands in post-order, each child subtree first and then the parent path. JTree.expandPath
     * has no effect on a leaf, so only category paths change.
     */
    private void expandNodes(JTree tree, TreePath parent) {
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e=node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandNodes(tree, path);
            }
            tree.expandPath(parent);
        }
    }


    /**
     * Builds the category hierarchy of menuID under top. Categories are sorted by numeric order,
     * each is attached to the category whose ID equals its parent ID, or to top when it has none,
     * and each gets its properties as leaves sorted by order. Example: X (order 1, no parent) and
     * Y (order 2, parent X) give top, then X, then X's properties followed by Y.
     */
    private void populateTree(DefaultMutableTreeNode top, String menuID) {
        SS3CodingScheme dbScheme = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();
        HashMap<String, GestureCategory> gestureCategories =
                dbScheme.getGestureMenuHashMap().get(menuID).getGesturePropertyCategoryObject().getGestureCategories();

        // Step 1: Create a list of DefaultMutableTreeNodes for all GestureCategory objects
        ArrayList<DefaultMutableTreeNode> categoryNodes = new ArrayList<>();
        for (GestureCategory gc : gestureCategories.values()) {
            // Category nodes allow children; the property nodes made below do not.
            DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(gc, true);
            categoryNodes.add(categoryNode);
        }

        // Step 2: Order the list of DefaultMutableTreeNodes by the order value in GestureCategory
        categoryNodes.sort((o1, o2) -> {
            GestureCategory gc1 = (GestureCategory) o1.getUserObject();
            GestureCategory gc2 = (GestureCategory) o2.getUserObject();
            return Integer.compare(Integer.parseInt(gc1.getOrder()), Integer.parseInt(gc2.getOrder()));
        });

        // Step 3: Construct the tree structure based on parent category IDs
        for (DefaultMutableTreeNode categoryNode : categoryNodes) {
            GestureCategory gestureCategory = (GestureCategory) categoryNode.getUserObject();
            String parentID = gestureCategory.getParentCategoryId();
            // A parent ID that matches no category of this menu leaves the category unattached, so
            // neither it nor its properties appear in the tree.
            if (parentID != null && !parentID.isEmpty()) {
                // Find the parent node and add to it
                categoryNodes.stream()
                        .filter(node -> ((GestureCategory) node.getUserObject()).getId().equals(parentID))
                        .findFirst()
                        .ifPresent(parentNode -> parentNode.add(categoryNode));
            } else {
                // Top-level category
                top.add(categoryNode);
            }
            // Add child properties to the category node
            ArrayList<GestureProperty> gestureProperties = new ArrayList<>(gestureCategory.getGestureProperties().values());
            gestureProperties.sort(Comparator.comparingInt(o -> Integer.parseInt(o.getOrder())));
            for (GestureProperty gp : gestureProperties) {
                DefaultMutableTreeNode propertyNode = new DefaultMutableTreeNode(gp, false);
                categoryNode.add(propertyNode);
            }
        }
    }


    private void populateSelectedPaths(TreePath[] selectedPaths) {
        selectedNodes.addAll(Arrays.asList(selectedPaths));
    }


    /**
     * Clears only the recorded set, not the tree's own selection.
     */
    public void clearSelectedPaths() {
        selectedNodes.clear();
    }


    /**
     * Whether the checked properties differ from those of the property entity update() loaded.
     */
    public boolean isSelectionChanged() {
        // The stored set joins the top-level entity's properties and those of each dependent; with
        // a null entity it stays empty, so any check counts as a change.
        HashSet<GestureProperty> stored = new HashSet<>();
        if (gesturePropertyEntity != null) {
            stored.addAll(gesturePropertyEntity.getSelectedProperties());
            for (GesturePropertyEntity ent : gesturePropertyEntity.getDependentGesturePropertyEntities()) {
                stored.addAll(ent.getSelectedProperties());
            }
        }
        HashSet<GestureProperty> checked = new HashSet<>();
        // Each recorded path's last node is cast to GestureProperty.
        for (TreePath path : selectedNodes) {
            checked.add((GestureProperty) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
        }
        return !checked.equals(stored);
    }


    /**
     * Replaces the property entities of the operative gesture entity with ones built from
     * selectedNodes. Any old top-level entity is removed and unlinked first; then, if something is
     * checked, a new top-level entity goes into the property field's wrapper and one dependent
     * entity per category goes into the wrapper whose field values include that category's
     * properties. With nothing checked the old entities are only removed.
     */
    public void setSelectedGestureProperties() {
        TreePath[] selectedPaths = new TreePath[selectedNodes.size()];
        selectedPaths = selectedNodes.toArray(selectedPaths);
        GestureNRelatedView view = gestureInfoPanel.getGestureNRelatedView();
        ArrayList<GestureProperty> selectedProperties = new ArrayList<>();
        HashMap<GestureCategory, ArrayList<GestureProperty>> categoryPropertyMap = new HashMap<>();
        for (TreePath selectedPath : selectedPaths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
            GestureProperty property = (GestureProperty) node.getUserObject();
            selectedProperties.add(property);
            GestureCategory cat = property.getParentCategory();
            // Groups properties by parent category, e.g. three checked properties from two
            // categories give two map entries and so two dependent entities.
            categoryPropertyMap.putIfAbsent(cat, new ArrayList<>());
            categoryPropertyMap.get(cat).add(property);
        }
        // Read before updateGesturePropertyEntity runs, so this is the dependent of the entity
        // that held the old property entity.
        GestureEventsEntity depEntity = operativeGestureEntity.getDependentGestureEntity();
        if (gesturePropertyEntity != null) {
            // remove the existing gesture property entity before creating a new one
            gesturePropertyEntity.setSelectedProperty(null);
            gesturePropertyEntity.getField().deleteEntity(gesturePropertyEntity);
            operativeGestureEntity.setDependentPropertyEntity(null);
            if (depEntity != null) {//If previous gesture property entity assigned to dependent gestureEntity, wipe it
                depEntity.setDependentPropertyEntity(null);
            }
            gesturePropertyEntity = null;
        }
        // Re-resolves the operative entity and field ID from the current toolbar selection and
        // two-handed flag after the old entity is unlinked; the times below come from whichever
        // entity it picks.
        updateGesturePropertyEntity();
        Time startTimeInfo = operativeGestureEntity.getValueOrTextValueEvent().getStartTimeInfo();
        Time endTimeInfo = operativeGestureEntity.getValueOrTextValueEvent().getEndTimeInfo();
        if (!selectedProperties.isEmpty()) {
            LabelObject gestObj = view.getSegment().getRootLabelObject().getGestureLabelObject();//Get top level gesture label object
            // The top-level entity lives in the wrapper of the gesture label object's child whose
            // field ID is currentGesturePropertyFieldID.
            FieldWrapper topLevelWrapper = gestObj.getChildWithFieldID(currentGesturePropertyFieldID).getWrapper();//Get top level gesture property LO's wrapper
            GesturePropertyEvent topLevelEvent = new GesturePropertyEvent(topLevelWrapper.getSignStreamSegmentPanel(), startTimeInfo, endTimeInfo);
            gesturePropertyEntity = new GesturePropertyEntity(topLevelEvent, topLevelWrapper.getSignStreamSegmentPanel(), topLevelWrapper.getField());//Creates top level gesture property entity
            gesturePropertyEntity.setID(Util.getLongUniqueNumber());
            topLevelWrapper.addEventsEntity(gesturePropertyEntity);
            gesturePropertyEntity.updateParentEntity();
            // The link runs both ways: the property entity refers to the gesture entity, and the
            // gesture entity holds it as its dependent property entity.
            gesturePropertyEntity.setRefGestureEntity(operativeGestureEntity);
            operativeGestureEntity.setDependentPropertyEntity(gesturePropertyEntity);

            SS3CodingScheme dbScheme = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();

            // one dependent entity per category, placed in the wrapper whose field values contain the selected properties
            for (Map.Entry<GestureCategory, ArrayList<GestureProperty>> entry : categoryPropertyMap.entrySet()) {
                ArrayList<GestureProperty> gestureProperties = entry.getValue();
                // Starts from the top-level wrapper, which is kept when no child label object's
                // field values match.
                FieldWrapper wrapper = gestObj.getChildWithFieldID(currentGesturePropertyFieldID).getWrapper();
                ArrayList<LabelObject> labelObjectsWithWrappers = gestObj.getChildWithFieldID(currentGesturePropertyFieldID).getAllChildren();
                // break only leaves the innermost loop, so the scan goes on after a match; when
                // several children match, the last one in getAllChildren order supplies the
                // wrapper.
                for (LabelObject obj : labelObjectsWithWrappers) {
                    HashMap<String, SS3FieldValue> gesturePropertyFieldValues = dbScheme.getFieldValuesAsMap(obj.getFieldID());
                    //field values of this child, keyed by value id
                    for (String valueID : gesturePropertyFieldValues.keySet()) {
                        for (GestureProperty gestureProperty : gestureProperties) {
                            String gesturePropertyID = gestureProperty.getId();
                            if (valueID.equals(gesturePropertyID)) {
                                wrapper = obj.getWrapper();
                                break;
                            }
                        }
                    }
                }
                // The chosen wrapper must be a GesturePropertyFieldWrapper, otherwise this cast
                // throws ClassCastException.
                GesturePropertyFieldWrapper gesturePropertyFieldWrapper = (GesturePropertyFieldWrapper) wrapper;
                GesturePropertyEvent event = new GesturePropertyEvent(gesturePropertyFieldWrapper.getSignStreamSegmentPanel(), startTimeInfo, endTimeInfo);
                GesturePropertyEntity ent = new GesturePropertyEntity(event, gesturePropertyFieldWrapper.getSignStreamSegmentPanel(), gesturePropertyFieldWrapper.getField());
                ent.updateParentEntity();
                ent.setSelectedProperty(gestureProperties);
                ent.setID(Util.getLongUniqueNumber());
                gesturePropertyFieldWrapper.addEventsEntity(ent);
                // Each dependent records the top-level entity's ID and joins its dependent list,
                // which isSelectionChanged reads back.
                ent.setRefEntityId(gesturePropertyEntity.getID());
                gesturePropertyEntity.addDependentGesturePropertyEntity(ent);
            }

        }
    }


    /**
     * Picks the gesture entity to edit from the media toolbar's selected entity. For field "27002"
     * with two hands selected and a dependent gesture entity, the dependent is used with field
     * "27015"; for "27002" otherwise, the selected entity with "27016"; for any other field, the
     * selected entity with "27015". It then loads that entity's property entity, which may be
     * null.
     */
    public void updateGesturePropertyEntity() {
        // The toolbar's selected entity must be a GestureEventsEntity, or this cast throws
        // ClassCastException.
        GestureEventsEntity selectedEntity = (GestureEventsEntity) SS3Singleton.getMediaToolBar(null).selectedEntity();
        GestureEventsEntity depEntity = selectedEntity.getDependentGestureEntity();
        String selectedEntityGestureFieldID = selectedEntity.getField().getFieldID();

        boolean isNondom = selectedEntityGestureFieldID.equals("27002");
        boolean isTwoHanded = gestureInfoPanel.isTwoHandedSelected();
        currentGesturePropertyFieldID = "27015";
        if (isNondom) {
            if (isTwoHanded && depEntity != null) {
                operativeGestureEntity = depEntity;
            } else {
                operativeGestureEntity = selectedEntity;
                currentGesturePropertyFieldID = "27016";
            }
        } else {
            operativeGestureEntity = selectedEntity;
        }
        gesturePropertyEntity = operativeGestureEntity.getDependentGesturePropertyEntity();
    }


    /**
     * Syncs the tree with the current entity: clears the leaf selection, then checks each leaf
     * whose property the property entity contains. With a null model only the entity refresh
     * happens.
     */
    public void update() {
        updateGesturePropertyEntity();
        if (jTree.getModel() == null) {
            return;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) jTree.getModel().getRoot();
        // deselectAll clears only the tree's selection; selectedNodes keeps earlier entries unless
        // clearSelectedPaths or a menu change emptied it.
        deselectAll(root);
        if (gesturePropertyEntity != null) {
            setSelections(root);
        }
    }


    /**
     * Recurses into nodes with children and unselects every childless node, including an empty
     * category.
     */
    private void deselectAll(DefaultMutableTreeNode node) {
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
            if (childNode.getChildCount() > 0) {
                deselectAll(childNode);
            } else {
                TreePath path = new TreePath(childNode.getPath());
                jTree.removeSelectionPath(path);
            }
        }
    }


    /**
     * Walks like deselectAll, but childless category nodes are skipped by the instanceof check, so
     * only properties are checked.
     */
    private void setSelections(DefaultMutableTreeNode node) {
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
            if (childNode.getChildCount() > 0) {
                setSelections(childNode);
            } else if (!(childNode.getUserObject() instanceof GestureCategory)) {
                GestureProperty currProperty = (GestureProperty) childNode.getUserObject();
                if (gesturePropertyEntity.containsGestureProperty(currProperty)) {
                    TreePath path = new TreePath(childNode.getPath());
                    // The path is unselected after deselectAll, so the toggle logic in
                    // addSelectionPaths adds it rather than removing it.
                    selectedNodes.add(path);
                    jTree.addSelectionPath(path);
                }

            }
        }
    }


    /**
     * Returns the gesture property field ID picked by updateGesturePropertyEntity, not
     * currentGestureMenuID.
     */
    public String getCurrentGestureMenuID() {
        return currentGesturePropertyFieldID;
    }


    /**
     * Starts at row 1 so the root stays expanded. Collapsing a row hides its descendants' rows and
     * getRowCount is reread each pass, so the loop steps through the remaining top-level rows; the
     * treeWillCollapse listener folds nested categories as well.
     */
    private void collapseTree() {
        for (int i = 1; i < jTree.getRowCount(); i++) {
            jTree.collapseRow(i);
        }
    }


    /**
     * getRowCount is reread after each expansion, so rows revealed by expanding row i are reached
     * later in the same loop and the whole tree ends up expanded.
     */
    private void expandTree() {
        for (int i = 0; i < jTree.getRowCount(); i++) {
            jTree.expandRow(i);
        }
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Tells the two buttons apart by comparing the event source by identity.
        if (e.getSource() == expandAllButton) {
            expandTree();
        }
        else if (e.getSource() == collapseAllButton) {
            collapseTree();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {

    }
}
