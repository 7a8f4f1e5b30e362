/*
 * Builds the left-hand label panel that lists a segment's gesture fields as a tree. The
 * constructor makes every child of the segment's gesture label object visible and adds its wrapper
 * to the shared FieldWrappersCollection, then calls initUI. initUI clears the panel and rebuilds a
 * fresh tree panel inside a scroll pane from the segment's current root label object. Vertical
 * scrolling is coupled with the owning GestureNRelatedView: this pane forwards scroll values to
 * that view, and that view can push values or share its scroll model back. The scroll setters need
 * initUI to have run, because they use the pane it creates.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.tree.TreePath;

/**
 * Label panel that lists the gesture-related fields of a segment as a tree.
 * Its vertical scrolling is kept in step with the gesture view.
 * 
 */
public class GestureFieldsLabelView extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * initUI reads the gesture label object from this segment, so update(Segment) replaces it
     * before rebuilding.
     */
    private Segment segment;

    private LabelObject gestureRelatedObj = null;

    private GestureNRelatedView gestureFieldView = null;
    
    /**
     * Rebuilt by every initUI call and null before the first one, which is why repaint checks it.
     */
    private LabelViewGestureNRelatedFields gestureRelated = null;

    private UtteranceView view = null;

    protected JScrollPane pictureScrollPane;
    
    /**
     * Shared with the owning view and its graphic representation; the constructor registers each
     * gesture field's wrapper here.
     */
    private FieldWrappersCollection fwc;


    /**
     * Initializes the Gesture label view assigned to a particular utterance.
     * 
     * @param segment
     *            The utterance this view is tied to.
     */

    public GestureFieldsLabelView(Segment segment, UtteranceView utteranceView, GestureNRelatedView fieldView, FieldWrappersCollection fwc)
    {
        this.segment = segment;
        view = utteranceView;
        gestureFieldView = fieldView;

        this.fwc = fwc;

        gestureRelatedObj = segment.getRootLabelObject().getGestureLabelObject();

        //put all children in the FIELD WRAPPER COLLECTION
        ArrayList<LabelObject> children = gestureRelatedObj.getAllChildren();
        // Each child is shown and its wrapper is registered, so the shared collection holds every
        // field this panel lists.
        for (LabelObject obj : children)
        {
            obj.setVisible(true);
            fwc.addFieldWrapper(obj.getWrapper());
        }
        initUI();
    }

    public void deselect()
    {
        // Selection is cleared only while the tree panel's updating flag is false.
        if(!gestureRelated.updating){
            gestureRelated.getTree().clearSelection();
        }
    }

    /**
     * Switches to the new segment and keeps objects that are already visible visible. It forces
     * static fields (those Constants.isStaticField accepts) visible and then rebuilds, so hidden
     * non-static fields stay hidden.
     */
    public void update(Segment segment)
    {
        this.segment = segment;
        gestureRelatedObj = segment.getRootLabelObject().getGestureLabelObject();
        ArrayList<LabelObject> visibleObjs = gestureRelatedObj.getVisibleObjects();
        for(LabelObject obj : visibleObjs)
        {
        	obj.setVisible(true);
        }
        ArrayList<LabelObject> childrenObjs = gestureRelatedObj.getChildrenAsList();
        for(LabelObject obj : childrenObjs) {
        	if(Constants.isStaticField(obj.getFieldID()))
        		obj.setVisible(true);
        }

        initUI();
    }


    /**
     * Affects only direct children: an ID in the list shows that child and hides all others. For
     * example, with IDs [a] and children a and b, a is shown and b is hidden. Nothing is rebuilt
     * here; the change appears on a later update or initUI.
     */
    public void showSelectedGestureFields(ArrayList<String> slctFieldIDs){
    	ArrayList<LabelObject> objs = gestureRelatedObj.getChildrenAsList();
    	for(LabelObject obj : objs){
    		if(slctFieldIDs.contains(obj.getFieldID())){
    			obj.setVisible(true);
    		}
    		else{
    			obj.setVisible(false);
    		}
    	}
    }


    /**
     * Each call discards the previous tree panel, so tree state such as selection or expansion is
     * not carried over from the old tree.
     */
    public void initUI()
    {
        removeAll();

        gestureRelatedObj = segment.getRootLabelObject().getGestureLabelObject();
        gestureRelated = new LabelViewGestureNRelatedFields(gestureRelatedObj, segment, view, gestureFieldView, fwc);


        pictureScrollPane = new JScrollPane(gestureRelated, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        // we need to setup the scroll pane so
        // that it didn't show the scroll bar
        pictureScrollPane.getVerticalScrollBar().addAdjustmentListener(e -> gestureFieldView.setVerticalScrollValue(e.getValue()));

        // Instead of removing the method we just shrink it to be of 0 size so users don't know it exits 

        // but we need the scroll pane to have set its self up properly
        // to move the different components
        pictureScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        // With both bars sized 0x0 the pane keeps its scrolling models while taking no space; the
        // position is driven from the linked gesture view.
        pictureScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
        JPanel p = new JPanel();
        p.setBackground(UIPalette.getBackground());
        p.setPreferredSize(new Dimension(getWidth(), SegmentGraphReprUtil.axesBottomHeight));
        // The BorderLayout leaves a 1-pixel vertical gap between regions.
        setLayout(new BorderLayout(0, 1));
        add(pictureScrollPane, BorderLayout.CENTER);

        //expand all elements
        JTree newTree = gestureRelated.getTree();
        // getRowCount is read again on every pass, and expanding a row adds rows below it. Newly
        // revealed children are therefore visited and expanded too, opening the whole tree.
        for (int j = 0; j < newTree.getRowCount(); j++){
            TreePath newPath = newTree.getPathForRow(j);
            Object newObj = newPath.getLastPathComponent();
            String label = newObj.toString().trim();
            expandTree(newTree, label);
        }

        ArrayList<LabelObject> visibleObj = gestureRelatedObj.getVisibleObjects();

        for (int j = 0; j < newTree.getRowCount(); j++){
            TreePath newPath = newTree.getPathForRow(j);
            Object newObj = newPath.getLastPathComponent();
            String label = newObj.toString().trim();
            if (isVisibleObject(label, visibleObj) && !label.equals("rhshape") &&
                    !label.equals("lhshape")){
            }
        }
    }

    public GestureNRelatedView getGestureFieldView()
    {
        return gestureFieldView;
    }

    public void newUpdate(LabelObject obj)
    {
        gestureRelated.showNode(obj);
    }

    @Override
    public void repaint()
    {
        if (gestureRelated != null)
            gestureRelated.update();

    }

    /**
     * Keeps the current preferred width, so a 150x300 panel given 500 becomes 150x500.
     */
    public void setPreferredHeight(int ph){
        int size = getPreferredSize().width;
        setPreferredSize(new Dimension(size,ph));
    }

    public void setPreferredWidth(int pw){
        int size = getPreferredSize().height;
        setPreferredSize(new Dimension(pw,size));
    }


    /**
     * Returns all GestureLabel objects that belong to this view
     * 
     * @return all GestureLabel objects that belong to this view
     */

    public ArrayList<LabelObject> getLabels()
    {

        return gestureRelatedObj.getChildrenAsList();

    }

    public LabelObject getParentLabelObject()
    {
        return gestureRelatedObj;
    }

    /**
     * Rebuilds from the current segment without changing any field's visibility.
     */
    public void update()
    {
        removeAll();
        initUI();
    }

    /** METHODS FOR THE TREE GESUTRE FIELDS **/

    private boolean isVisibleObject(String label, ArrayList<LabelObject> visibleObj){
        // Matches on label text only; the first equal label returns true, and an empty list gives
        // false.
        for (LabelObject obj : visibleObj){
            if (label.equals(obj.getLabel())){
                return true;
            }
        }
        return false;
    }

    /**
     * Expands by path instead of by row index, stopping at the first row whose trimmed label
     * matches.
     */
    private void expandTreeLeaf(JTree tree, String label){
        for (int i = 0; i < tree.getRowCount(); i++){
            TreePath path = tree.getPathForRow(i);
            Object obj = path.getLastPathComponent();
            String treeLabel = obj.toString().trim();
            if (treeLabel.equals(label)){
                tree.expandPath(path);
                return;
            }
        }
    }

    /**
     * Expands the first row whose trimmed string form equals the label. Later rows with the same
     * label are not expanded by this search.
     */
    private void expandTree(JTree tree, String label){
        for (int i = 0; i < tree.getRowCount(); i++){
            TreePath path = tree.getPathForRow(i);
            Object obj = path.getLastPathComponent();
            String treeLabel = obj.toString().trim();
            if (treeLabel.equals(label)){
                tree.expandRow(i);
                return;
            }
        }
    }

    public JScrollPane getJScrollPane(){
        return pictureScrollPane;
    }

    /**
     * Sharing one model makes this bar and the gesture view's bar move together.
     */
    public void setVerticalScrollModel(BoundedRangeModel model) {
        pictureScrollPane.getVerticalScrollBar().setModel(model);
    }

    public void setVerticalScrollValue(int value) {
        pictureScrollPane.getVerticalScrollBar().setValue(value);
    }

}
