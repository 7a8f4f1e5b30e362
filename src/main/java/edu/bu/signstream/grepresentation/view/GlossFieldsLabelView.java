/*
 * Builds the left-hand label panel that lists a segment's gloss fields as a tree. The constructor
 * makes every child of the segment's gloss label object visible and adds its wrapper to the shared
 * FieldWrappersCollection, then calls initUI. initUI clears the panel and rebuilds a fresh tree
 * panel inside a scroll pane from the segment's current root label object. Vertical scrolling is
 * coupled with the owning GlossNRelatedView, which receives this pane's scroll values and can push
 * its own values or model here. The scroll setters need initUI to have run, because they use the
 * pane it creates.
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
 * Label panel that lists the gloss-related fields of a segment as a tree.
 * Its vertical scrolling is kept in step with the gloss view.
 * 
 */
public class GlossFieldsLabelView extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * initUI reads the gloss label object from this segment, so update(Segment) replaces it before
     * rebuilding.
     */
    private Segment segment;

    private LabelObject glossRelatedObj = null;

    private GlossNRelatedView glossFieldView = null;
    
    /**
     * Rebuilt by every initUI call and null before the first one, which is why repaint checks it.
     */
    private LabelViewGlossNRelatedFields glossRelated = null;

    private UtteranceView view = null;

    protected JScrollPane pictureScrollPane;
    
    /**
     * Shared with the owning view and its graphic representation; the constructor registers each
     * gloss field's wrapper here.
     */
    private FieldWrappersCollection fwc;


    /**
     * Initializes the Gloss label view assigned to a particular utterance.
     * 
     * @param segment
     *            The utterance this view is tied to.
     * @param utteranceView
     *            The particular utterance view event list this view corresponds
     *            to.
     */

    public GlossFieldsLabelView(Segment segment, UtteranceView utteranceView, GlossNRelatedView fieldView, FieldWrappersCollection fwc)
    {
        this.segment = segment;
        view = utteranceView;
        glossFieldView = fieldView;

        this.fwc = fwc;


        glossRelatedObj = segment.getRootLabelObject().getGlossLabelObject();

        //when created, we want to automatically select all fields!
        ArrayList<LabelObject> objs = glossRelatedObj.getAllChildren();
        // Each child is shown and its wrapper is registered, so the shared collection holds every
        // field this panel lists.
        for (LabelObject obj : objs)
        {
            obj.setVisible(true);
            fwc.addFieldWrapper(obj.getWrapper());
        }

        initUI();
    }

    public void deselect()
    {
        // Selection is cleared only while the tree panel's updating flag is false.
        if(!glossRelated.updating){
            glossRelated.getTree().clearSelection();
        }
    }

    /**
     * Walks the whole subtree depth-first, children before their parent. Only objects whose field
     * ID Constants.isStaticField accepts are made visible; every other object keeps its current
     * visibility.
     */
    private void setAllObjectsToVisible(ArrayList<LabelObject> objects) {
    	for(LabelObject obj : objects) {
    		if(!obj.getChildrenAsList().isEmpty())
    			setAllObjectsToVisible(obj.getChildrenAsList());
    		
    		if(Constants.isStaticField(obj.getFieldID()))
    			obj.setVisible(true);
    	}
    }
    
    /**
     * Switches to the new segment, forces static fields visible at every depth and rebuilds; other
     * fields keep their visibility.
     */
    public void update(Segment segment)
    {
        this.segment = segment;
        glossRelatedObj = segment.getRootLabelObject().getGlossLabelObject();
        ArrayList<LabelObject> childrenObjs = glossRelatedObj.getChildrenAsList();
        
        setAllObjectsToVisible(childrenObjs);

        initUI();
    }


    /**
     * Affects only direct children: an ID in the list shows that child and hides all others. For
     * example, with IDs [a] and children a and b, a is shown and b is hidden. Nothing is rebuilt
     * here; the change appears on a later update or initUI.
     */
    public void showSelectedGlossFields(ArrayList<String> slctFieldIDs){
    	ArrayList<LabelObject> objs = glossRelatedObj.getChildrenAsList();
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
     * Each call builds a new tree panel, so selection and expansion are not carried into the new
     * tree.
     */
    public void initUI()
    {
        removeAll();
        
        JTree oldTree = null;
        if(glossRelated!=null)
            oldTree = glossRelated.getTree();
        
        glossRelatedObj = segment.getRootLabelObject().getGlossLabelObject();
        glossRelated = new LabelViewGlossNRelatedFields(glossRelatedObj, segment, view, glossFieldView, fwc);

        pictureScrollPane = new JScrollPane(glossRelated, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        // we need to setup the scroll pane so
        // that it didn't show the scroll bar
        pictureScrollPane.getVerticalScrollBar().addAdjustmentListener(e -> glossFieldView.setVerticalScrollValue(e.getValue()));
        // With the bars at 0x0 the pane keeps working scroll models while taking no space; the
        // position is driven from the linked gloss view.
        pictureScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        pictureScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));

        // Gives the pane its preferred size right away, before the layout below places it.
        pictureScrollPane.setSize(pictureScrollPane.getPreferredSize());


        JPanel p = new JPanel();
        p.setBackground(UIPalette.getBackground());
        p.setPreferredSize(new Dimension(getWidth(), SegmentGraphReprUtil.axesBottomHeight));
        // The BorderLayout leaves a 1-pixel vertical gap between regions.
        setLayout(new BorderLayout(0, 1));
        add(pictureScrollPane, BorderLayout.CENTER);


        //expand all elements
        JTree newTree = glossRelated.getTree();
        // getRowCount is read again on every pass, and expanding a row adds rows below it. Newly
        // revealed children are therefore visited and expanded too, opening the whole tree.
        for (int j = 0; j < newTree.getRowCount(); j++){
            TreePath newPath = newTree.getPathForRow(j);
            Object newObj = newPath.getLastPathComponent();
            String label = newObj.toString().trim();
            expandTree(newTree, label);
        }

        ArrayList<LabelObject> visibleObj = glossRelatedObj.getVisibleObjects();

        for (int j = 0; j < newTree.getRowCount(); j++){
            TreePath newPath = newTree.getPathForRow(j);
            Object newObj = newPath.getLastPathComponent();
            String label = newObj.toString().trim();
            if (isVisibleObject(label, visibleObj) && !label.equals("rhshape") &&
                    !label.equals("lhshape")){
            }
        }
    }

    public GlossNRelatedView getGlossFieldView()
    {
        return glossFieldView;
    }

    public void newUpdate(LabelObject obj)
    {
        glossRelated.showNode(obj);
    }

    @Override
    public void repaint()
    {
        if (glossRelated != null)
            glossRelated.update();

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
     * Returns all GlossLabel objects that belong to this view
     * 
     * @return all GlossLabel objects that belong to this view
     */

    public ArrayList<LabelObject> getLabels()
    {

        return glossRelatedObj.getChildrenAsList();

    }

    public LabelObject getParentLabelObject()
    {
        return glossRelatedObj;
    }

    /**
     * Rebuilds from the current segment without changing any field's visibility.
     */
    public void update()
    {
        removeAll();
        initUI();
    }

    /** METHODS FOR THE TREE GLOSS FIELDS **/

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
     * Sharing one model makes this bar and the gloss view's bar move together.
     */
    public void setVerticalScrollModel(BoundedRangeModel model) {
        pictureScrollPane.getVerticalScrollBar().setModel(model);
    }

    /**
     * Fails if initUI has not yet created the scroll pane.
     */
    public void setVerticalScrollValue(int value) {
        pictureScrollPane.getVerticalScrollBar().setValue(value);
    }

}
