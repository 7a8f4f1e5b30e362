/*
 * Each RegionSelectPanel on the stack shows one level, and only the top one is displayed. A pick
 * where result.isParent() is true and cont is set pushes a panel for that region, goBack pops one,
 * and any other pick goes to the LocationDisplayPanel and hides the dialog. The stack is seeded
 * from the location panel's region when the dialog is built, and reset reseeds it with only
 * top-level region "0".
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Modal dialog for choosing a region by stepping down through a stack of
 * RegionSelectPanels. The top of the dialog displays the name of the
 * region currently being shown.
 */

public class RegionSelectDialog extends JDialog {

	private LocationDisplayPanel locPanel;

	private JLabel topLevelNameLabel = new JLabel();
	
	private Stack<RegionSelectPanel> rspStack = new Stack<>();	
	public RegionSelectDialog(LocationDisplayPanel locPanel, String locationName) {
	    super(SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog(), true);
		this.locPanel = locPanel;

		setTitle(locationName + " location");
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		//push RegionSelectPanel for each successive initialRegion's parent
		GestureRegion currentRegion = locPanel.getRegion();

		//If no region is set, the only RegionSelectPanel that needs
        //to be displayed is the top-level one.
        if (!currentRegion.equals(GestureRegion.NONE)) {
            // Collects the chain from the chosen region up to the root: for region C under B under
            // root A, hierarchy is [C, B, A].
            ArrayList<GestureRegion> hierarchy = new ArrayList<>();
            while (currentRegion != null) {
                hierarchy.add(currentRegion);
                currentRegion = currentRegion.getParent();
            }

            System.out.println(hierarchy);

            // Index 0, the chosen region, gets no panel of its own; for [C, B, A] this pushes a
            // panel for A with B preselected, then one for B with C preselected, so B's level is
            // shown. The third argument is false only for the root panel.
            for (int i = hierarchy.size() - 1; i >= 1; --i) {
                RegionSelectPanel rsp = new RegionSelectPanel(hierarchy.get(i), this, i != hierarchy.size() - 1);
                GestureRegion child = hierarchy.get(i - 1);

                rsp.setDefaultRegion(child);
                rsp.selectRegion(child);
                rspStack.push(rsp);
            }
        } else {
            rspStack.push(new RegionSelectPanel(SS3Singleton.getGestureLocationConfig().getRegion("0"), this, false));
        }
			
		initUI();
	}

	private void initUI() {
		Font size18 = new Font(null,Font.PLAIN,18);
		// Cleared each time so that only the label and the current top panel are shown.
		this.getContentPane().removeAll();

		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		topLevelNameLabel.setText("Inside " + rspStack.peek().getRegion().getName());
		topLevelNameLabel.setFont(size18);
		topLevelNameLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(topLevelNameLabel);

		add(rspStack.peek());

		pack();
		validate();
		getContentPane().repaint();
	}

	/**
	 * The stack must hold more than one panel; popping the last one leaves initUI nothing to peek
	 * at, and it throws EmptyStackException.
	 */
	public void goBack() {
		rspStack.pop();
		initUI();
	}

	void selectedRegion(GestureRegion result, boolean cont) {
		// Moves one level down only when result.isParent() is true and cont is set; otherwise the
		// pick is final.
		if (result.isParent() && cont) {
			showNext(result);
		}
		else {
			locPanel.selectedRegion(result);
			setVisible(false);
		}
	}

	private void showNext(GestureRegion rc) {
		rspStack.push(new RegionSelectPanel(rc, this, true));
		initUI();
	}

	public void reset()
	{
		rspStack.clear();
		rspStack.push(new RegionSelectPanel(SS3Singleton.getGestureLocationConfig().getRegion("0"), this, false));
		initUI();
	}
}
