/*
 * Keeps three working lists (handshapes, fingertip and palm orientations) that paint draws, plus
 * three caller-owned lists that synchronizeWithFormBean refills in place. The set, add, remove and
 * key-delete paths change the working lists and then mirror them. The update methods change only
 * what is shown. Each paint records every picture with its hit rectangle, and mouseClicked reads
 * those records to build the selection. keyReleased removes the selected pictures by identity,
 * tells the letters palette about the new handshape list and mirrors the result, so a click must
 * follow a paint before anything can be deleted.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureHandShapePanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.LettersPalette;
import edu.bu.signstream.grepresentation.listener.WeakFocusListener;
import edu.bu.signstream.grepresentation.listener.WeakKeyListener;
import edu.bu.signstream.grepresentation.listener.WeakMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * The handshapes, fingertip orientations and palm orientations chosen for one gesture hand, drawn
 * left to right as three groups. A click selects a picture (Ctrl-click adds to the selection);
 * Backspace, Delete or keypad decimal remove the selection. Every change is mirrored into the
 * three lists the caller gave.
 */
public class SelectedGestureHandshapesPanel extends SelectedPanel {

	private static final long serialVersionUID = 1L;

	/** Height every picture is drawn at. */
	private static final int IMAGE_HEIGHT = 40;

	/** Space between the three groups. */
	private static final int GROUP_GAP = 15;

	/**
	 * Coding scheme used by setItem to build a HandShapeImage from a picked value.
	 */
	private SS3CodingScheme cs;

	/**
	 * The working lists are separate objects from the caller's. Because of this, the update
	 * methods can change the display without touching the caller's data until
	 * synchronizeWithFormBean runs.
	 */
	private ArrayList<HandShapeImage> handshapes = new ArrayList<HandShapeImage>();
	private ArrayList<FingerTipImage> fingerTips = new ArrayList<FingerTipImage>();
	private ArrayList<PalmImage> palms = new ArrayList<PalmImage>();

	/** The caller's lists; synchronizeWithFormBean overwrites their contents. */
	private ArrayList<HandShapeImage> formBeanHandshapes;
	private ArrayList<FingerTipImage> formBeanFingerTips;
	private ArrayList<PalmImage> formBeanPalms;

	/** The pictures drawn at the last paint, each with its hit rectangle. */
	private ArrayList<Rectangle> drawnRectangles = new ArrayList<Rectangle>();
	/**
	 * drawnItems.get(i) is the picture whose border is drawnRectangles.get(i). Both lists are
	 * cleared and refilled together in paint, so their indices stay paired.
	 */
	private ArrayList<Object> drawnItems = new ArrayList<Object>();

	/** The selected pictures. */
	private ArrayList<Object> selectedItems = new ArrayList<Object>();

	/**
	 * Set only by the five-argument constructor, so it stays null with the one-argument one. clean
	 * sets it back to null.
	 */
	private GestureHandShapePanel hsPanel = null;

	/**
	 * Set through setLettersPalette. When present, it is given the handshape list after each
	 * removal so its text field follows the row.
	 */
	private LettersPalette lettersPalette = null;

	public SelectedGestureHandshapesPanel(SS3CodingScheme cs) {
		// Fresh empty targets, so synchronizeWithFormBean always has lists to write into even
		// though no caller holds them.
		formBeanHandshapes = new ArrayList<HandShapeImage>();
		formBeanFingerTips = new ArrayList<FingerTipImage>();
		formBeanPalms = new ArrayList<PalmImage>();
		init(cs);
	}

	/**
	 * Starts from the given lists and keeps them as the lists to mirror into.
	 */
	public SelectedGestureHandshapesPanel(ArrayList<HandShapeImage> hsImages, ArrayList<FingerTipImage> fingerTipImages,
			ArrayList<PalmImage> palmImages, SS3CodingScheme cs, GestureHandShapePanel hsPanel) {
		this.hsPanel = hsPanel;
		// The working lists start with copies of the contents, and the very same caller lists are
		// kept as mirror targets, so later edits here are written back into them in place.
		handshapes.addAll(hsImages);
		fingerTips.addAll(fingerTipImages);
		palms.addAll(palmImages);
		formBeanHandshapes = hsImages;
		formBeanFingerTips = fingerTipImages;
		formBeanPalms = palmImages;
		init(cs);
	}

	private void init(SS3CodingScheme cs) {
		this.cs = cs;
		// The panel is its own mouse, key and focus listener. Being focusable is what lets key
		// releases reach keyReleased after mouseClicked calls requestFocus.
		addMouseListener(new WeakMouseListener(this, this));
		setFocusable(true);
		addKeyListener(new WeakKeyListener(this, this));
		addFocusListener(new WeakFocusListener(this, this));
	}

	public void setLettersPalette(LettersPalette palette) {
		this.lettersPalette = palette;
	}

	public GestureHandShapePanel getGestureHandShapePanel() {
		return hsPanel;
	}

	/**
	 * Shows the given handshapes without touching the caller's lists.
	 */
	@Override
	public void update(ArrayList<HandShapeImage> hsImages) {
		// The copy is taken before clearing so that passing this panel's own list, as
		// getHandshapes returns it, does not empty the source: clear would otherwise run before
		// addAll read it.
		ArrayList<HandShapeImage> copy = new ArrayList<HandShapeImage>(hsImages);
		handshapes.clear();
		handshapes.addAll(copy);
		repaint();
	}

	public void updateOrientations(ArrayList<FingerTipImage> fingerTipImages) {
		// Copied first for the same reason as in update, so passing getFingerTipOrientationsImages
		// back in keeps its contents.
		ArrayList<FingerTipImage> copy = new ArrayList<FingerTipImage>(fingerTipImages);
		fingerTips.clear();
		fingerTips.addAll(copy);
		repaint();
	}

	public void updatePalmOrientations(ArrayList<PalmImage> palmImages) {
		ArrayList<PalmImage> copy = new ArrayList<PalmImage>(palmImages);
		palms.clear();
		palms.addAll(copy);
		repaint();
	}

	/**
	 * The live list of handshapes.
	 */
	@Override
	public ArrayList<HandShapeImage> getHandshapes() {
		// Returned without copying. Editing it changes what is drawn, but not the caller's lists
		// until the next synchronizeWithFormBean.
		return handshapes;
	}

	public ArrayList<FingerTipImage> getFingerTipOrientationsImages() {
		return fingerTips;
	}

	public ArrayList<PalmImage> getPalmOrientationsImages() {
		return palms;
	}

	@Override
	public void setHandshapes(ArrayList<HandShapeImage> hsImages) {
		// Unlike update, this mirrors into the caller's lists. It does not repaint.
		ArrayList<HandShapeImage> copy = new ArrayList<HandShapeImage>(hsImages);
		handshapes.clear();
		handshapes.addAll(copy);
		synchronizeWithFormBean();
	}

	public void setFingerTipOrientationsImages(ArrayList<FingerTipImage> fingerTipImages) {
		ArrayList<FingerTipImage> copy = new ArrayList<FingerTipImage>(fingerTipImages);
		fingerTips.clear();
		fingerTips.addAll(copy);
		synchronizeWithFormBean();
	}

	public void setPalmOrientationsImages(ArrayList<PalmImage> palmImages) {
		ArrayList<PalmImage> copy = new ArrayList<PalmImage>(palmImages);
		palms.clear();
		palms.addAll(copy);
		synchronizeWithFormBean();
	}

	public void setHandshapesAndOrientations(ArrayList<HandShapeImage> hsImages, ArrayList<FingerTipImage> fingerTipImages,
			ArrayList<PalmImage> palmImages) {
		// All three copies are made before any list is cleared, so any of this panel's own lists
		// may be passed in.
		ArrayList<HandShapeImage> hsCopy = new ArrayList<HandShapeImage>(hsImages);
		ArrayList<FingerTipImage> fingerTipCopy = new ArrayList<FingerTipImage>(fingerTipImages);
		ArrayList<PalmImage> palmCopy = new ArrayList<PalmImage>(palmImages);
		handshapes.clear();
		handshapes.addAll(hsCopy);
		fingerTips.clear();
		fingerTips.addAll(fingerTipCopy);
		palms.clear();
		palms.addAll(palmCopy);
		synchronizeWithFormBean();
	}

	public void addFingerTipOrientation(FingerTipImage image) {
		// Appended, so the new orientation is drawn rightmost in its group. paint recomputes the
		// preferred width on the repaint.
		fingerTips.add(image);
		synchronizeWithFormBean();
		repaint();
		revalidate();
	}

	public void addPalmOrientation(PalmImage image) {
		palms.add(image);
		synchronizeWithFormBean();
		repaint();
		revalidate();
	}

	/**
	 * A handshape picked in a palette.
	 */
	@Override
	public void setItem(Object obj) {
		// obj must be an SS3FieldValue; anything else throws ClassCastException. The new handshape
		// goes at the end of its group.
		SS3FieldValue value = (SS3FieldValue) obj;
		handshapes.add(new HandShapeImage(value, cs));
		synchronizeWithFormBean();
		repaint();
		revalidate();
	}

	/**
	 * The two-hand form does nothing on this panel.
	 */
	@Override
	public void setItem(Object obj, boolean bothHands) {
	}

	/**
	 * Empties all three groups, here and in the caller's lists.
	 */
	@Override
	public void removeAll() {
		handshapes.clear();
		fingerTips.clear();
		palms.clear();
		// The selection is emptied too, so a later key release cannot try to remove pictures that
		// are gone.
		selectedItems.clear();
		synchronizeWithFormBean();
		if (lettersPalette != null) {
			lettersPalette.synchronizeHandshapeWithTextField(handshapes);
		}
		repaint();
		revalidate();
	}

	/**
	 * Forgets the selection and the parent panel; the panel is not used again afterwards.
	 */
	@Override
	public void clean() {
		// Only the selection, paint records and references are dropped. The three groups and the
		// caller's lists keep their contents.
		selectedItems.clear();
		drawnRectangles.clear();
		drawnItems.clear();
		hsPanel = null;
		lettersPalette = null;
	}

	/**
	 * Copies the three groups into the caller's lists, in place.
	 */
	@Override
	public void synchronizeWithFormBean() {
		// Each caller list is cleared and refilled rather than replaced, so any reference the
		// caller already holds sees the new contents.
		ArrayList<HandShapeImage> hsCopy = new ArrayList<HandShapeImage>(handshapes);
		ArrayList<FingerTipImage> fingerTipCopy = new ArrayList<FingerTipImage>(fingerTips);
		ArrayList<PalmImage> palmCopy = new ArrayList<PalmImage>(palms);
		formBeanHandshapes.clear();
		formBeanHandshapes.addAll(hsCopy);
		formBeanFingerTips.clear();
		formBeanFingerTips.addAll(fingerTipCopy);
		formBeanPalms.clear();
		formBeanPalms.addAll(palmCopy);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Every rectangle is checked and the last hit is kept. Before the first paint there are no
		// rectangles, so nothing can be hit.
		Object item = null;
		for (int i = 0; i < drawnRectangles.size(); i++) {
			if (drawnRectangles.get(i).contains(e.getPoint())) {
				item = drawnItems.get(i);
			}
		}
		// A plain click first clears the selection. Clicking a picture then selects it alone, even
		// if it was already selected, and clicking empty space leaves nothing selected. With Ctrl
		// held, a click toggles only that picture.
		if (!e.isControlDown()) {
			selectedItems.clear();
		}
		if (item != null) {
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
			} else {
				selectedItems.add(item);
			}
		}
		// Focus is taken so that Backspace or Delete reaches keyReleased.
		requestFocus();
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Backspace, Delete or keypad decimal remove the selected pictures.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if ((keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_DECIMAL)
				&& !selectedItems.isEmpty()) {
			// Each selected object is removed from whichever group holds it. Trying all three
			// groups is harmless, because removeItem does nothing where the object is absent.
			for (Object item : selectedItems) {
				removeItem(handshapes, item);
				removeItem(fingerTips, item);
				removeItem(palms, item);
			}
			selectedItems.clear();
			// The palette is updated before the caller's lists are mirrored. Both see the same
			// handshape list.
			if (lettersPalette != null) {
				lettersPalette.synchronizeHandshapeWithTextField(handshapes);
			}
			synchronizeWithFormBean();
			repaint();
			revalidate();
		}
	}

	/**
	 * Removes that very object, not an equal one.
	 */
	private static void removeItem(ArrayList<?> list, Object item) {
		// Matching is by identity and stops at the first hit. If the same image object sits in a
		// list twice, only its first occurrence goes, and an equal but distinct image stays.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == item) {
				list.remove(i);
				return;
			}
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Losing focus drops the selection.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// Dropping the selection here means a Delete pressed after coming back to this panel
		// removes nothing until a new click.
		selectedItems.clear();
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// Cleared at the start of every paint, so hit tests reflect only the latest layout.
		drawnRectangles.clear();
		drawnItems.clear();
		g2d.setColor(Palette.BACKGROUND_COLOR);
		g2d.fillRect(0, 0, getWidth(), getHeight());

		// Pictures start at x = 5, and a GROUP_GAP comes before a group only when that group is
		// non-empty. For example, two handshapes 40 wide each end at x = 93; one fingertip is then
		// drawn at 108, and the next x is 152.
		int x = 5;
		for (HandShapeImage image : handshapes) {
			x = drawItem(g2d, image, image.getImage(), x);
		}
		if (!fingerTips.isEmpty()) {
			x += GROUP_GAP;
		}
		for (FingerTipImage image : fingerTips) {
			x = drawItem(g2d, image, image.getImage(), x);
		}
		if (!palms.isEmpty()) {
			x += GROUP_GAP;
		}
		for (PalmImage image : palms) {
			x = drawItem(g2d, image, image.getImage(), x);
		}

		// The preferred and minimum widths become the final x, and the height stays as it was, so
		// the row's width follows its contents after each paint.
		Dimension d = new Dimension(x, (int) getPreferredSize().getHeight());
		setPreferredSize(d);
		setMinimumSize(d);
	}

	/**
	 * Draws one picture scaled to the row height with a border, red when selected, and returns
	 * where the next one starts.
	 */
	private int drawItem(Graphics2D g2d, Object item, Image img, int x) {
		// The width keeps the aspect ratio at a 40-pixel height, with integer division. A 60×80
		// image gives 60*40/80 = 30, and the max keeps very thin images at least 1 wide. With a
		// null image or a zero height, only a 40×40 border is drawn, and it can still be clicked.
		int y = 5;
		int width = IMAGE_HEIGHT;
		if (img != null && img.getHeight(null) > 0) {
			width = Math.max(1, img.getWidth(null) * IMAGE_HEIGHT / img.getHeight(null));
			g2d.drawImage(img, x, y, width, IMAGE_HEIGHT, Color.WHITE, this);
		}
		// The border sits one pixel outside the picture on the left and top. The same rectangle is
		// the hit area.
		Rectangle r = new Rectangle(x - 1, y - 1, width + 1, IMAGE_HEIGHT + 1);
		g2d.setColor(selectedItems.contains(item) ? Color.RED : Color.BLACK);
		g2d.drawRect(r.x, r.y, r.width, r.height);
		drawnRectangles.add(r);
		drawnItems.add(item);
		// There is a 4-pixel gap before the next picture.
		return x + width + 4;
	}
}
