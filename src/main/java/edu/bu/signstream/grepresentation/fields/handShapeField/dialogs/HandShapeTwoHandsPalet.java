/*
 * Lets the user pick handshapes from a grid of icon buttons and choose whether each pick applies
 * to the selected hand or to both hands. Each button's action command is its value's id, and hm
 * maps that id back to the value. A click therefore becomes hsClient.setItem(value, bothHands),
 * using the radio state at the moment of the click.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapesImageManager;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class HandShapeTwoHandsPalet extends JPanel implements ActionListener {

	private HandShapePalletClient hsClient;
	/**
	 * Keys are value ids as strings; if two values share an id, the later one wins and both
	 * buttons report it.
	 */
	private HashMap hm = new HashMap();
	private JRadioButton selectedEntity = new JRadioButton("Selected hand");
	private JRadioButton bothEntities = new JRadioButton("Both hands");

	private SS3CodingScheme scheme;
	
	public HandShapeTwoHandsPalet(ArrayList handshapes, HandShapePalletClient hsClient, SS3CodingScheme scheme)
	{	
		this.hsClient = hsClient;
		this.scheme = scheme;
		
		JPanel northPanel = createNorthPanel();
		JPanel centerPanel = createPanel(handshapes);
		
        setLayout(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
	}
	
	private JPanel createNorthPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0,3));
		
		panel.add(new JLabel("Add Handshape to: "));
		panel.add(selectedEntity);
		panel.add(bothEntities);
		
		// Grouping makes the two radio buttons exclusive, and "Selected hand" starts selected, so
		// a pick goes to one hand unless the user switches.
		ButtonGroup grp = new ButtonGroup();
		selectedEntity.setSelected(true);
		grp.add(selectedEntity);
		grp.add(bothEntities);
		
		return panel;
	}

	private JPanel createPanel(ArrayList handshapes) 
	{
		JPanel panel = new JPanel();
		// Ten columns and as many rows as needed; for example, 23 handshapes fill three rows, and
		// the last row holds three buttons.
		panel.setLayout(new GridLayout(0,10));
		
		HandShapesImageManager imageManager = SS3Singleton.getHandShapesImageManager();

		for(int i=0;i<handshapes.size(); i++)
		{
			Object obj = handshapes.get(i);
			SS3FieldValue value = (SS3FieldValue) obj;

			String iid = value.getIid();
			SS3FieldTypeImg img = scheme.getImage(iid);
			
			hm.put(value.getId(), value);
			
			Icon icon = imageManager.getImageIcon(img.getPath());
			// The button is two pixels wider and taller than its icon, and the same size is set as
			// preferred and maximum.
			Dimension d = new Dimension(icon.getIconWidth()+2, icon.getIconHeight()+2);
			
			JButton button = new JButton();
			button.setIcon(icon);
			button.setActionCommand(value.getId());
			
			button.setPreferredSize(d);
			button.setMaximumSize(d);
			button.setMaximumSize(d);
			
			button.setToolTipText(value.getLabel());
			panel.add(button);
			
			button.addActionListener(this);
		}
		return panel;
	}

	public void actionPerformed(ActionEvent ae) 
	{
		String str = ae.getActionCommand();
		SS3FieldValue value = (SS3FieldValue) hm.get(str);
		hsClient.setItem(value, bothEntities.isSelected());
		
	}

}
