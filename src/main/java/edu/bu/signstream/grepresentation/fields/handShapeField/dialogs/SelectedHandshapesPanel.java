/*
 * Draws a row of chosen handshape images, lets the user select some with the mouse and deletes
 * them from the keyboard. The selection is kept as clicked points rather than indexes. Each paint
 * rebuilds handshapePositionMap from each image's rectangle to its index, so the mouse and key
 * handlers resolve points against whatever the last paint drew. Changes made through setItem,
 * deletion, removeAll and setHandshapes are copied into formBeanImages by synchronizeWithFormBean.
 * Deletion and removeAll also pass the list to the letters palette when one is set.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.palettes.LettersPalette;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;
import edu.bu.signstream.grepresentation.listener.WeakFocusListener;
import edu.bu.signstream.grepresentation.listener.WeakKeyListener;
import edu.bu.signstream.grepresentation.listener.WeakMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectedHandshapesPanel extends SelectedPanel 
{
    private static final long serialVersionUID = 1L;
    private SS3CodingScheme cs;
    /**
     * Images are drawn left to right in this order, and positions in this list are the indexes
     * stored in handshapePositionMap.
     */
    private ArrayList<HandShapeImage> handshapes = new ArrayList<HandShapeImage>();
	/**
	 * The caller's own list from the constructor. synchronizeWithFormBean overwrites its contents
	 * with handshapes. The scheme-only constructor gives it a list of its own.
	 */
	private ArrayList<HandShapeImage> formBeanImages = null;
	
	/**
	 * Valid only for the layout of the last paint, since paint clears and refills it every time.
	 */
	private HashMap<Rectangle, String> handshapePositionMap = new HashMap<Rectangle, String>();
	
	/**
	 * Points, not indexes: an image counts as selected while its rectangle contains any of these
	 * points. The list is cleared on focus loss and after a deletion.
	 */
	private ArrayList<Point> clickedAtPoints = new ArrayList<Point>();

	private ParentPaletteInformationHelper handShapePanel = null;
	
	private LettersPalette lettersPalette = null;
	
	private WeakMouseListener weakMouseListener = null;
	private WeakKeyListener weakKeyListener = null;
	private WeakFocusListener weakFocusListener = null;
	
	public SelectedHandshapesPanel(SS3CodingScheme cs)
	{   
		formBeanImages = new ArrayList<HandShapeImage>();
		this.init(cs);
	}
    
    public SelectedHandshapesPanel(ArrayList<HandShapeImage> hsImages, SS3CodingScheme cs,
									ParentPaletteInformationHelper handShapePanel)
    {
    	this.handShapePanel = handShapePanel;
    	// Until the first change is mirrored, both lists hold the same images but are separate
    	// lists, so changes to one do not show in the other.
    	handshapes.addAll(hsImages);
    	formBeanImages = hsImages;
		this.init(cs);
    }
    
    /**
     * Replaces the drawn list only; formBeanImages and the letters palette are left as they are.
     */
    public void update(ArrayList<HandShapeImage> hsImages)
    {
    	handshapes.clear();
    	handshapes.addAll(hsImages);
    	repaint();
    }
    
    public void setLettersPalette(LettersPalette palette)
    {
    	this.lettersPalette = palette;
    }
    
    private void init(SS3CodingScheme cs)
    {
        this.cs = cs;
                
        weakMouseListener = new WeakMouseListener(this, this);
        addMouseListener(weakMouseListener);
        
        setFocusable(true);
        weakKeyListener = new WeakKeyListener(this, this);
        addKeyListener(weakKeyListener);
        weakFocusListener = new WeakFocusListener(this, this);
        addFocusListener(weakFocusListener);    	
    }
    
    /**
     * Removes the listeners and nulls the lists, so after this call the panel must not be painted
     * or given any event or item.
     */
    public void clean() {
        removeMouseListener(weakMouseListener);
        removeKeyListener(weakKeyListener);
        removeFocusListener(weakFocusListener);
        handshapes = null;
        formBeanImages = null;
        handshapePositionMap = null;
        clickedAtPoints = null;
        handShapePanel = null;
    }
        
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

	public void mouseClicked(MouseEvent e)
	{		
		if(e.isControlDown())//multiple selection
		{
			clickedAtPoints.add(e.getPoint());			
		}
		else if(e.isShiftDown())//block selection
		{
			// Shift-click adds the new point, then fills in the block between the first and the
			// latest point. For example, after a plain click on image 1 and a shift-click on image
			// 4, id1 is 1 and id2 is 4, and the top-left corners of images 2 and 3 are added.
			clickedAtPoints.add(e.getPoint());			
			
			if(clickedAtPoints.size()>=2)
			{
				Point point1 = clickedAtPoints.get(0);
				Point point2 = clickedAtPoints.get(clickedAtPoints.size()-1);
				
				// Swapping by x makes point1 the left end, so id1 comes out no larger than id2,
				// because images are laid out left to right.
				if(point1.x>point2.x)
				{
					Point point = point2;
					point2 = point1;
					point1 = point;
				}
				
				int id1=-1;
				int id2=-1;
				Iterator i = this.handshapePositionMap.entrySet().iterator();

				while(i.hasNext())
				{
					Map.Entry me = (Map.Entry) i.next();
					Rectangle rectangle = (Rectangle)me.getKey();

					if(rectangle==null)
						return;

					boolean containsPoint1 = rectangle.contains(point1);
					if(containsPoint1)
					{
						String value = (String)me.getValue();
						id1 = Integer.parseInt(value);
					}

					boolean containsPoint2 = rectangle.contains(point2);
					if(containsPoint2)
					{
						String value = (String)me.getValue();
						id2 = Integer.parseInt(value);
					}
				}

				// The range is filled only when both ends hit an image; each rectangle's corner
				// counts as inside it because Rectangle.contains includes the top-left edge.
				if(id1>-1 && id2>-1)
				{				
					this.clickedAtPoints.add(point1);
					Iterator iter = this.handshapePositionMap.entrySet().iterator();
					while(iter.hasNext())
					{
						Map.Entry map = (Map.Entry) iter.next();
						String value = (String)map.getValue();
						int id = Integer.parseInt(value);	
						
						if(id1<id && id<id2)
						{
							Rectangle rectangle = (Rectangle)map.getKey();                
							this.clickedAtPoints.add(rectangle.getLocation());
						}
							
					}
					this.clickedAtPoints.add(point2);				
				}
				else
				{
					// If just one end hit an image, that point is added again so it stays
					// selected.
					if(id1>-1)
						clickedAtPoints.add(point1);

					if(id2>-1)
						clickedAtPoints.add(point2);
				}
			}
		}
		else
		{
			// A plain click replaces the whole selection with this one point.
			this.clickedAtPoints.clear();
			this.clickedAtPoints.add(e.getPoint());
		}
		
		// Focus is needed so that keyReleased receives the delete keys.
		requestFocus();
		repaint();
	}
    
    public void keyTyped(KeyEvent e) 
    {
    }

    public void keyPressed(KeyEvent e) 
    {
    }

    public void keyReleased(KeyEvent e) 
    {
        int keyCode = e.getKeyCode();
        // Backspace, Delete and keypad decimal all delete the selected images.
        if(keyCode==KeyEvent.VK_BACK_SPACE || keyCode==KeyEvent.VK_DELETE || keyCode==KeyEvent.VK_DECIMAL)
        {
        	if(!clickedAtPoints.isEmpty())
        	{
                Iterator i = this.handshapePositionMap.entrySet().iterator();
                ArrayList<HandShapeImage> toRemove = new ArrayList<HandShapeImage>();
                
                while(i.hasNext())
                {
                    Map.Entry me = (Map.Entry) i.next();
                    Rectangle rectangle = (Rectangle)me.getKey();                
                                 
                    if(rectangle==null)
                        return;
                    
                    for(Point point:clickedAtPoints)
                    {
	                    boolean contains = rectangle.contains(point);
	                    if(contains)
	                    {
	                        String value = (String)me.getValue();
	                        // The index comes from the last paint, so it matches handshapes only
	                        // if the list has not changed since then.
	                        HandShapeImage image = (HandShapeImage)handshapes.get(Integer.parseInt(value));
	                        toRemove.add(image);
	                    }
                    }
                }
                // Removal waits until the scan is done so the indexes stay valid while images are
                // collected; ArrayList.remove(Object) takes out the first entry equal to each
                // image.
                for(HandShapeImage remove:toRemove){handshapes.remove(remove);}
                
                if(lettersPalette!=null)
                    lettersPalette.synchronizeHandshapeWithTextField(handshapes);
                
                synchronizeWithFormBean();
                clickedAtPoints.clear();
                repaint();
        	}
        }
    }

    public void setItem(Object obj) 
    {
    	SS3FieldValue value = (SS3FieldValue)obj;
        // The image file is read now, in the HandShapeImage constructor.
        handshapes.add(new HandShapeImage(value, cs));  
		synchronizeWithFormBean();
        repaint();
        revalidate();
    }
    public void paint(Graphics g) 
    {
        handshapePositionMap.clear();
        Graphics2D g2d = (Graphics2D) g;
        int x = 5;
        int y = 5;
        
        //clear the panel drawing
        g2d.setColor(Palette.BACKGROUND_COLOR);
        g2d.fillRect(0,0,(int)getWidth()+50, (int)getHeight());

        for(int i=0; i<handshapes.size(); i++) 
        {
        	HandShapeImage hsImage = handshapes.get(i);
            Image img = hsImage.getImage();

            // The border rectangle is one pixel larger than the image on each side, and clicks are
            // tested against that rectangle.
            int width = img.getWidth(null)+1;
            int height = img.getHeight(null)+1;
            
            g2d.setColor(Color.BLACK);
            g2d.drawRect(x-1, y-1, width, height);//draw handshape border
            g2d.drawImage(img, x, y, Color.WHITE, this);

            Rectangle r = new Rectangle(x-1, y-1, width, height);
            handshapePositionMap.put(r, ""+i);
            for(Point clickedAtPoint:clickedAtPoints)
            {
	            if(clickedAtPoint!=null && r.contains(clickedAtPoint)) 
	            {
	                g2d.setColor(Color.red);
	                g2d.drawRect(x-1, y-1, width, height);
	                g2d.setColor(Color.BLACK);
	            }
            }
            // Images are spaced three pixels apart; for two 40-pixel-wide images, x goes 5, 49,
            // 93, and 93 becomes the preferred width.
            x += width+3;
        }                
        // The width grows to fit all the images while the current preferred height is kept, so
        // layout can size the row to its content.
        Dimension d = new Dimension(x, (int)this.getPreferredSize().getHeight());
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }    
    
    /**
     * Overrides Container.removeAll: it empties the handshape list rather than removing child
     * components.
     */
    public void removeAll() 
    {
    	handshapes.removeAll(handshapes);
		synchronizeWithFormBean();
		if(lettersPalette!=null)
			lettersPalette.synchronizeHandshapeWithTextField(handshapes);
		repaint();
		revalidate();
 	}
    
    /**
     * Returns the live list, so changes made through it bypass synchronizeWithFormBean.
     */
    public ArrayList<HandShapeImage> getHandshapes()
    {
        return handshapes;
    }
    
	@Deprecated
	public void clearHandshapes() {
	    handshapes.clear();
	    synchronizeWithFormBean();
	}
    
    public void setHandshapes(ArrayList<HandShapeImage> handshapes)
    {
    	this.handshapes.clear();
    	this.handshapes.addAll(handshapes);
    	synchronizeWithFormBean();
    }
    
    public int getNumberOfHandShapes()
    {
    	return this.handshapes.size();
    }

	/**
	 * Requires formBeanImages to be non-null, which holds from either constructor until clean is
	 * called.
	 */
	public void synchronizeWithFormBean()
	{
		this.formBeanImages.clear();
		this.formBeanImages.addAll(this.handshapes);
	}

	public void setItem(Object obj, boolean bothHands){
		
	}

	public void focusGained( FocusEvent e ) {
	} 

	public void focusLost(FocusEvent e)
	{
		// Losing focus drops the selection, so a later delete key cannot remove images that were
		// chosen earlier.
		clickedAtPoints.clear();
		repaint();
		revalidate();
	}
}
