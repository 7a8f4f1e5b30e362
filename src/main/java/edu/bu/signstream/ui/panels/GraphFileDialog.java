/*
 * Modal dialog, owned by the macro-unit dialog, that attaches, replaces or detaches the graph file
 * of one participant. The label shows the name of the current graph, or "None". Select opens a
 * file chooser rooted at SSResources.rootPath and registers a new Graph with the macro-unit panel.
 * Clear removes the graph. Both update the participant's graph ID and both labels. Every button,
 * Cancel included, hides the dialog afterwards.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.graph.Graph;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.panels.newDatabase.CreateUpdateMacroUnit;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphFileDialog extends JDialog implements ActionListener {

	private JLabel title = new JLabel("Change Graph File:");
	private JLabel filename = null; 

	private JButton selectBtn = new JButton("Select");
	/**
	 * Cancel gets no command of its own, so Swing reports its text "Cancel". That matches neither
	 * constant, and actionPerformed only hides the dialog.
	 */
	private static final String SELECT = "SELECT";
	
	private JButton clearBtn = new JButton("Clear");
	private static final String CLEAR = "CLEAR";
	
	private JButton cancelBtn = new JButton("Cancel");
	
	private ParticipantView participantView;
	private SS3Database db;
	private CreateUpdateMacroUnit cumuPanel;
	
	public GraphFileDialog(ParticipantView participantView) {
		// The macro-unit dialog must already exist, since it serves as the owner here and supplies
		// cumuPanel below.
		super(SS3Singleton.getSignStreamApplication().getMacroUnitDialog(), true);
		
		this.participantView = participantView;
		this.db = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database();
		this.cumuPanel = SS3Singleton.getSignStreamApplication().getMacroUnitDialog().getMacroUnitPanel();
		
		selectBtn.setActionCommand(SELECT);
		clearBtn.setActionCommand(CLEAR);
		
		selectBtn.addActionListener(this);
		clearBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		
		this.initUI();
	}

	private void initUI() {
		this.setMinimumSize(new Dimension(300, 150));
		
		String graphFileID = participantView.getParticipant().getGraphFileID();
		// A non-null ID is looked up in cumuPanel, so it must name a graph that panel still holds.
		this.filename = new JLabel(graphFileID == null ? "None" : cumuPanel.getGraph(graphFileID).name());
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(this.selectBtn);
		buttonPanel.add(this.clearBtn);
		buttonPanel.add(this.cancelBtn);
		
		this.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 1, 1, 1);
		
		c.gridx = 0;
		c.gridy = 0;
		this.add(title, c);
		
		c.gridy = 1;
		this.add(filename, c);
		
		c.gridy = 2;
		this.add(buttonPanel, c);
		
		this.pack();
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		SS3Participant participant = participantView.getParticipant();
		
		String s = event.getActionCommand();
		
		if( SELECT.equals(s) ) {
			
			File graphFile = UserInterfaceUtil.selectFile(
					SS3Singleton.getSignStreamApplication(), 
					new File(SSResources.rootPath), 
					null, 
					UserInterfaceUtil.GRAPH_FILES_FILTER, 
					"Locate Graph File");
			
			// A null file means the chooser was dismissed, so nothing changes.
			if(graphFile != null) {
				// Unregisters the participant's previous graph before its ID is overwritten.
				if(participant.getGraphFileID() != null) {
					cumuPanel.removeGraph(participant.getGraphFileID());
				}
				
				String name = graphFile.getName();
				URI uri = graphFile.toURI();
				// Builds a nanosecond sub-range of the absolute range, labelled with the file
				// name, for the new graph.
				TimeRange range = TimeRange.ABSOLUTE.subrange("Graph " + name, 
						TimeUnit.NANOSECOND, 
						Duration.ZERO, 
						Duration.ZERO, 
						10000000L);
				
				Graph graph = new Graph(name, uri, range);
				
				cumuPanel.addGraph(graph);
				// The participant stores only the graph's ID. initUI later resolves the name
				// through cumuPanel.getGraph.
				participant.setGraphFileID(graph.id());
				participantView.setGraphFileLblText(name);
				this.filename.setText(graphFile.getName());
			}
			
		} else if( CLEAR.equals(s) ) {
			// Clearing when no graph is set changes nothing.
			if( participant.getGraphFileID() != null) {
				cumuPanel.removeGraph(participant.getGraphFileID());
				participant.setGraphFileID(null);
				this.filename.setText("None");
				participantView.setGraphFileLblText("None");		
			}
		}
		// Runs for every command, so the dialog closes after each button press.
		this.setVisible(false);
	}
}
