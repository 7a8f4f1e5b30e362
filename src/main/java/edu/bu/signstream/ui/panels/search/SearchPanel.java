package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.files.FilesLocation;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.zip.ZipFile;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;

public class SearchPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel searchDomain = null;
	
	private JButton changeDomainButton = null;
	
	private JLabel searchQueryBuilderLabel = new JLabel("Query Builder: \n");
	
	private SearchQueryBuilderPanel searchQueryBuilderPanel = null;
	
	private JLabel searchQueryTextLabel = new JLabel("Query: \n");
	
	private JTextArea searchQueryTextPanel = null;
	
	private JButton clearButton = null;
	
	private JButton searchButton = null;
	
	private JButton returnOriginalState = null;
	
	private JSplitPane splitPane = null;
	
	private JList<String> resultsList = null;
	
	private JScrollPane resultsListScroller = null;
	
	private ResultsListSelectionListener resultsListSelectionListener = null;
	
	private JButton saveSearchButton = null;
	
	private JButton openSavedSearchButton = null;
	
	private SearchEngine searchEngine = null;
	
	public SearchSavedState originalSavedState;
	
	public SearchSavedState mostRecentSavedState;
	
	private HashMap<Integer, SearchSavedState> searchSavedStates;
	
	private String currentResultVisible = null;
	
	private int currentResultIndexVisible = -1;
	
	private SS3SignStreamApplication application;
	
	private SS3Database database;
	
	private final int CHANGE_DOMAIN = 10;
	
	private final int SEARCH= 20;
	
	private final int RETURN_ORIGINAL_STATE = 30;
	
	private final int CLEAR = 40;
	
	private final int SAVE_SEARCH = 50;
	
	private final int OPEN_SEARCH = 60;
		
	private final String SEARCH_FILE_EXTENSION = ".search";

	public SearchPanel(SS3SignStreamApplication application) {
		this.application = application;
		application.getSignStreamSegmentPanel().updateLoadedDatabase();
		if (application.getSignStreamSegmentPanel() != null && application.getSignStreamSegmentPanel().getSS3Database() != null) {
			database = (SS3Database) application.getSignStreamSegmentPanel().getSS3Database();
			// is there an utterance loaded? 
			if (application.getSignStreamSegmentPanel().isUtteranceLoaded()) {
				mostRecentSavedState = application.getSignStreamSegmentPanel().getUtteranceView().saveCurrentState();
				originalSavedState = application.getSignStreamSegmentPanel().getUtteranceView().saveCurrentState();
			}
		}
		searchEngine = new SearchEngine(database);	
		searchSavedStates = new HashMap<Integer, SearchSavedState>();

		createUI();
	}
	
	/**
	 * Creates the user interface of the search panel.
	 */
	private void createUI() {
		SignStreamSegmentPanel segmentPanel = application.getSignStreamSegmentPanel();
		if (segmentPanel == null || database == null) return;
		
		// Truncate text if preceded by SS3Database.tempDirectoryPrefix
		String dName = database.getDirectory();
		if (dName.startsWith(SS3Database.tempDirectoryPrefix)) {
			dName = dName.substring(SS3Database.tempDirectoryPrefix.length());
		}
		
		searchDomain = new JLabel("Search Domain: " + dName);
		
		changeDomainButton = new JButton("Change Search Domain");
		changeDomainButton.addActionListener(this);
		changeDomainButton.setActionCommand("" + CHANGE_DOMAIN);
		
		searchQueryBuilderPanel = new SearchQueryBuilderPanel(database);
		
		searchQueryTextPanel = new JTextArea();
		
		searchButton = new JButton("Perform Search");
		searchButton.addActionListener(this);
		searchButton.setActionCommand("" + SEARCH);
		
		clearButton = new JButton("Clear Search");
		clearButton.addActionListener(this);
		clearButton.setActionCommand("" + CLEAR);
		
		returnOriginalState = new JButton("Return to Original State");
		returnOriginalState.addActionListener(this);
		returnOriginalState.setActionCommand("" + RETURN_ORIGINAL_STATE);
		
		resultsList = new JList<String>();
		
		resultsListScroller = new JScrollPane(resultsList);
		resultsListScroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		resultsListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		resultsList.setDragEnabled(false);
		resultsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		resultsListSelectionListener = new ResultsListSelectionListener(this, resultsList);
		
		resultsList.getSelectionModel().addListSelectionListener(resultsListSelectionListener);
		JPanel top = new JPanel(), bottom = new JPanel();
		
		top.setLayout(new GridBagLayout());
		bottom.setLayout(new GridBagLayout());
		
		saveSearchButton = new JButton("Save Search");
		saveSearchButton.addActionListener(this);
		saveSearchButton.setActionCommand("" + SAVE_SEARCH);
		
		openSavedSearchButton = new JButton("Open Search");
		openSavedSearchButton.addActionListener(this);
		openSavedSearchButton.setActionCommand("" + OPEN_SEARCH);
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridy = 0;
		c.weightx = 1.0;
		c.gridwidth = 1;
		c.gridx = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		top.add(searchDomain, c);
		
		c.gridx = 1;
		c.anchor = GridBagConstraints.NORTHEAST;
		top.add(changeDomainButton, c);
		
		c.gridx = 2;
		c.anchor = GridBagConstraints.EAST;
		top.add(returnOriginalState, c);
		
		c.gridx = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		
		c.gridy++;
		JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
		sep.setPreferredSize(new Dimension(5, 5));
		top.add(sep, c);
		
		c.gridy++;
		top.add(searchQueryBuilderLabel, c);
		
		c.weighty = 0.8;
		c.gridy++;
		top.add(searchQueryBuilderPanel, c);
		c.weighty = 0;
		c.gridwidth = 1;
		
		c.gridy++;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		bottom.add(searchButton, c);
		
		c.gridx = 1;
		c.anchor = GridBagConstraints.CENTER;
		bottom.add(clearButton, c);
		
		c.gridx++;
		c.anchor = GridBagConstraints.EAST;
		bottom.add(saveSearchButton, c);
		
		c.gridx++;
		bottom.add(openSavedSearchButton, c);
		
		c.gridx = 0;
		c.gridy++;
		c.weighty = 0.2;
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 5;
		bottom.add(resultsListScroller, c);
		
		
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(top);
		splitPane.setBottomComponent(bottom);
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.add(splitPane);
		
	}
	
	/**
	 * Saves the state of the utterance that is currently displayed in the collection window of the application, 
	 * when a search result is selected for viewing/editing by the user.
	 */
	private void saveCurrentState() {
		UtteranceView utteranceView = (UtteranceView) application.getSignStreamSegmentPanel().getUtteranceView();
		if (utteranceView == null) return;
		SearchSavedState tempState = utteranceView.saveCurrentState();
		if (currentResultIndexVisible > -1) {
			searchSavedStates.put(currentResultIndexVisible, tempState);
 		}
	}
	
	/**
	 * 
	 * Reverts back to the state of the utterance that was provided. <br /><br />
	 * The input is a SearchSavedState object and contains required information to display the desired the utterance.
	 * @param searchSavedState A SearchSavedState object that contains all the required information to allow the UtteranceView to display the utterance in the desired state.
	 * 
	 */
	private void revertToSavedState(SearchSavedState searchSavedState) {
		application.getSignStreamSegmentPanel();
		searchSavedState.getDatabase();
		this.changeDomain(searchSavedState);
		UtteranceView utteranceView = (UtteranceView) application.getSignStreamSegmentPanel().getUtteranceView();
		if (utteranceView == null) return;
		utteranceView.parseSegmentStringAndReloadView(searchSavedState.getSegmentLabel(), 
				searchSavedState.getTemporalPartitionLabel(), 
				searchSavedState.getSelectedUtterance());
	}
	
	
	
	/**
	 * Display the utterance that has been selected by the user from the list of results in the collection window of the application.<br /><br /> 
	 * This method must be called only after a utterance that has been selected by the user is input. The method sets focus to the 
	 * specific utterance that has been selected by the user and also useful information is passed to it to help select the utterance 
	 * in the collection window.
	 */
	private void loadSearchResult() {
		SignStreamSegmentPanel panel = application.getSignStreamSegmentPanel();
		StringTokenizer tokSemicolon = new StringTokenizer(currentResultVisible, ";");
		String partitionLabel = tokSemicolon.nextToken();
		String segmentLabel = tokSemicolon.nextToken();
		String utteranceLabelAndGlosses = tokSemicolon.nextToken();
		StringTokenizer tokSpace = new StringTokenizer(utteranceLabelAndGlosses, " ");
		String utteranceLabel = tokSpace.nextToken();
		PresentationEventsEntity utterance = panel.getUtteranceView().getUtteranceFromString(partitionLabel, 
				segmentLabel, utteranceLabel);
		UtteranceView utteranceView = (UtteranceView) panel.getUtteranceView();
		if (utteranceView == null) return;
		utteranceView.parseSegmentStringAndReloadView(segmentLabel, partitionLabel, utteranceLabel);
		Time time = utterance.getStartTimeInfo();
 		panel.getUtteranceView().getSignStreamSegmentPanel().scroll(time);
 		panel.fitZoom(utterance.interval().duration());
 		SS3Singleton.getMediaPlayer().seek(time);
 		panel.getUtteranceView().showAllFields();
	}
	
	/**
	 * Search for the specified search query using the search tree represented by the root node. This method will only return a 
	 * list of SS3GlossWindowItems. The corresponding SS3GlossWindow object is not returned.
	 * @param searchTreeNode The search tree root node containing the tree of search entities which define the search query.
	 * @return a list of SS3GlossWindowItems that match the provided search query 
	 */
	private ArrayList<SS3GlossWindowItem> search(SearchTreeNode searchTreeNode) {
		return searchEngine.search(searchTreeNode);
	}
	
	/**
	 * Checks if given file is a valid ZIP file or not.
	 * @param file existing ZIP file 
	 * @return true if valid ZIP file. false otherwise
	 */
	private boolean isValidZipFile(File file) {
	    try {
	        ZipFile zipfile = new ZipFile(file);
	        zipfile.close();
	        return true;
	    } catch (Exception e) {
	    }
	    return false;
	}

	/**
	 * Is there a saved zip/collection file to revert/open back?
	 * Determines if a zip file of the given SS3Database object exists and is valid.
	 * @param database existing SS3 Databse object
	 * @return true if there is a valid zip/collection to open in database object. false otherwise
	 */
	private boolean doesCollectionExistForDatabase(SS3Database database) {
		// do not include the temp directory prefix
		String directoryPath = database.getParentDirectoryPath();
		String collectionName = database.getDirectory();
		if (collectionName.startsWith(SS3Database.tempDirectoryPrefix)) {
			collectionName = collectionName.substring(SS3Database.tempDirectoryPrefix.length());
		}
		File collectionPath = new File(directoryPath + File.separator + collectionName);
		if (collectionPath.exists() && isValidZipFile(collectionPath)) {
			return true;
		} else if (collectionPath.exists() && !isValidZipFile(collectionPath)) {
			return false;
		}
		return false;
	}

	/**
	 * Gets the first node below the root of the database navigation tree, or that node's first child
	 * if the child holds a String user object.
	 * @return the found tree node, or null if the tree has no root
	 */
	private DefaultMutableTreeNode getDBNavNode() {
		DefaultMutableTreeNode utterance = null;
		Object root = (Object) application.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree().getModel().getRoot();
		if (root == null) {
			return null;
		}
		utterance = (DefaultMutableTreeNode) root;
		int childCount = utterance.getChildCount();
		DefaultMutableTreeNode node = null;
		if (childCount > 0) {
			node = (DefaultMutableTreeNode) utterance.getChildAt(0);
			if (node.getChildCount() > 0) {
				DefaultMutableTreeNode dNode = (DefaultMutableTreeNode)node.getChildAt(0);
		        Object uo = dNode.getUserObject();
		        if (uo instanceof String) {
		        	node = dNode;
		        }
			}	
		}
	    return node;
	}

	/**
	 * Pop up Save As dialog box, if user wants to save given database collection object.
	 * @param database SS3 Database object
	 * @param save_type Save or Save As
	 * @return true if use selects options to save. false otherwise.
	 */
	private boolean forceSaveCollection(SS3Database database, int save_type) {
   		if (save_type != SS3SignStreamApplication.SAVE_AS && save_type != SS3SignStreamApplication.SAVE) return false;
		int result = 1;
		if (save_type == SS3SignStreamApplication.SAVE) {
			result = 0;
		} else {
			String forceSaveCollectionText = "This collection requires saving before proceeding before changing the search domain.\n\n" + "Would you like to save the collection now?";
			String forceSaveCollectionTitle = "Save Collection";
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.WARNING_MESSAGE;
			String[] options = new String[] { "Save", "Do Not Save" };
			try {
				result = JOptionPane.showOptionDialog(
							 this, 
							 forceSaveCollectionText,  
							 forceSaveCollectionTitle,
					         optionType, 
					         messageType, 
					         null,
					         options,
					         options[1]
					     );
			} catch (HeadlessException he) {
				SS3SignStreamApplication.logger.log(Level.INFO, he.getMessage());
			}
		}	
	    
		if (result == JOptionPane.YES_OPTION)
        {
			DefaultMutableTreeNode node = getDBNavNode();
		    if (node == null) {
		    	application.confirmationDialog("Save Collection Warning", "Collection not available");
		    	return false;
		    }
	        File savedFile = application.saveCollection(save_type);
	        if (savedFile == null) return false;
	        database.setDirectory(savedFile.getName());
	    	database.setParentDirectoryPath(savedFile.getParent() + File.separator);
			application.getSignStreamSegmentPanel().setSS3Database(database);
	        return true;
        }
     	return false;
	}
	
	/**
	 * Load the collection associated with the given database object. If no collection search settings defined, 
	 * load collection from an open window with opportunity for user to open collection from open dialog. 
	 * @param searchSavedState saved state whose database is opened, or null to let the user choose a collection
	 * @return false if opening the collection fails. true otherwise.
	 */
	private boolean changeDomain(SearchSavedState searchSavedState) {
		SS3Database optionalDatabase = null;
		if (searchSavedState != null) {
			optionalDatabase = searchSavedState.getDatabase();
		}
		SS3Database applicationDatabase = (SS3Database) application.getSignStreamSegmentPanel().getSS3Database();
		// if user does not have value set for database and no existing zip folder to associate to new database 
		// or local modification no zip folder saved yet
		if ((optionalDatabase == null && !doesCollectionExistForDatabase(applicationDatabase)) ||
				((SS3Singleton.getApplicationStateController()).isMediaAssociatedRequiredSaving()))  {
			boolean success = forceSaveCollection(applicationDatabase, SS3SignStreamApplication.SAVE_AS);
		 	if (!success) return true;
		}
		if (isInOriginalState() && searchSavedState == null && applicationDatabase.equals(this.database)) {
			String warningDialogText = "<html>You are about to open a new SignStream collection, keeping the search window active.<br><br>"
								   + "The search settings you have defined will remain unchanged.<br><br>"
								   + "You will be given the chance to save any local changes made to utterances before changing collections.<br>"
								   + "</html>";
			application.confirmationDialog("Search Warning", warningDialogText);
		}
		mostRecentSavedState = application.getSignStreamSegmentPanel().getUtteranceView().saveCurrentState();
		if (optionalDatabase != null) {
			database = optionalDatabase;
			boolean result = application.openCollectionForSearch(new File(database.getParentDirectoryPath() + File.separator + database.getDirectory()), this);
			if (!result) {
				return false;
			}
		} else {
			boolean result = application.openCollectionForSearch(null, this);
			if (!result) {
				return false;
			}
			
			database = (SS3Database) application.getSignStreamSegmentPanel().getSS3Database();
		}
		
		// Truncate text if preceded by SS3Database.tempDirectoryPrefix
		String dName = database.getDirectory();
		if (dName.startsWith(SS3Database.tempDirectoryPrefix)) {
			dName = dName.substring(SS3Database.tempDirectoryPrefix.length());
		}
		
		searchDomain.setText("Search Domain: " + dName);
		updateQueryBuilderPanel();
		application.getSignStreamSegmentPanel().getDbNavigationPanel().enterUtteranceView();
		Segment segment = application.getSignStreamSegmentPanel().getUtteranceView().getSegment();
		if (segment != null) {
			try{
				EventsEntity utterance = (EventsEntity) segment.getParentField().getEntities().get(0); 
				application.getSignStreamSegmentPanel().fitZoom(utterance.interval().duration());
			} catch (Exception e) {
			}
		}
		searchEngine = new SearchEngine(database);	
		clearResultPanel();
		return true;
		
	}
	
	/**
	 * Save the opened search tree to a serialized .search file
	 */
	public void saveSearch() {
	    
		SearchTreeNode root = (SearchTreeNode) this.getQueryBuilderPanelRootNode();
		
		try {
			SS3SignStreamApplication frame = SS3Singleton.getSignStreamApplication();
			JFileChooser fc = new JFileChooser();
	        fc.setDialogTitle("Save Search As...");
			fc.setFileFilter(new SavedSearchFileFilter());
			fc.setAcceptAllFileFilterUsed(false);
			FilesLocation lastLocation = SS3Singleton.getFilesLocation();
	        File lastOpened = new File(lastLocation.getLastOpenedDatabaseLocation());
			fc.setCurrentDirectory(lastOpened);

	        int result = fc.showSaveDialog(frame);
	        
	        if(result == JFileChooser.APPROVE_OPTION){   //The user has clicked the save button.
	            File selectedFile = fc.getSelectedFile();
	            if(selectedFile != null) {
	                String filePath = selectedFile.getAbsolutePath();
	                if(!filePath.endsWith(SEARCH_FILE_EXTENSION)) {
	                	filePath += SEARCH_FILE_EXTENSION;
	                }
	                
					try (FileOutputStream fos = new FileOutputStream(filePath);
							ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			            oos.writeObject(root);
					}
		            JOptionPane.showMessageDialog(frame, "Search saved successfully!");
	            }
	        }
		} catch(FileNotFoundException e){
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();	
		}
	}
	
	/**
	 * Open a saved search tree from a serialized .search file
	 */
	public void openSearch() {
		 
		SearchTreeNode savedSearchTreeNode = null;
		try {
			SS3SignStreamApplication frame = SS3Singleton.getSignStreamApplication();
			JFileChooser fc = new JFileChooser();
	        fc.setDialogTitle("Open Saved Search...");
			fc.setFileFilter(new SavedSearchFileFilter());
			fc.setAcceptAllFileFilterUsed(false);
			FilesLocation lastLocation = SS3Singleton.getFilesLocation();
	        File lastOpened = new File(lastLocation.getLastOpenedDatabaseLocation());
			fc.setCurrentDirectory(lastOpened);

	        int result = fc.showOpenDialog(frame);
	        
	        if(result == JFileChooser.APPROVE_OPTION){   //The user has clicked the open button.
	            File selectedFile = fc.getSelectedFile();
	            if(selectedFile != null) {
	            	try (FileInputStream fis = new FileInputStream(selectedFile);
	            			ObjectInputStream ois = new ObjectInputStream(fis)) {
	            		// Only the classes a saved search tree is made of are read.
	            		ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
	            				"edu.bu.signstream.ui.panels.search.*;javax.swing.tree.DefaultMutableTreeNode;java.util.Vector;java.lang.*;!*"));
					    savedSearchTreeNode = (SearchTreeNode) ois.readObject();
	            	}
					searchQueryBuilderPanel.loadSavedSearchTreeNode(savedSearchTreeNode);					
					clearResultPanel();
	            }
	        }
	    } catch(IOException i) {
	    	i.printStackTrace();
	        return;
	    } catch(ClassNotFoundException c) {
	    	System.out.println("SearchTreeNode class not found");
	        c.printStackTrace();
	        return;
	    }
	}
	
	/**
	 * Get root node of search query tree 
	 * @return search tree node
	 */
	public SearchTreeNode getQueryBuilderPanelRootNode() {
		return searchQueryBuilderPanel.getRootSearchTreeNode();
	}
	
	/**
	 * Updates the query builder panel for the current database
	 */
	public void updateQueryBuilderPanel() {
		searchQueryBuilderPanel.updateQuery(database);
	}
	
	/**
	 * Get the text of the search query text panel
	 * @return the query text
	 */
	public String getQueryTextPanelText() {
		return searchQueryTextPanel.getText();
	}
	
	/**
	 * Update result panel with the given list of matching database items (utterances).
	 * This function is used to return the list of items found as a result of a search to the user.
	 * @param resultItems
	 */
	
	private void updateResultPanel(ArrayList<SS3GlossWindowItem> resultItems) {
			
		ArrayList<String> utterances = new ArrayList<String>();
		for (int i = 0; i < resultItems.size(); i++) {
			SS3GlossWindowItem item = resultItems.get(i);
			
			SS3TemporalPartition partition = database.getSS3GlossWindow().getTemporalPartitionByLabel(item.getPartitionLabel());
			SS3GlossWindowSegment segment = partition.getTemporalPartitionSegmentByLabel(item.getSegmentLabel());
			String fieldID;
			if (segment.getParticipant() != null && !segment.getParticipant().isDominantHandRight()) {
				fieldID = "10001";
			} else {
				fieldID = "10000";
			}
			StringBuilder combinedTextLabels = new StringBuilder("  ");
			if (segment.getSS3StatementField(fieldID) != null) {
				ArrayList<SS3Entity> ss3Entities = segment.getSS3StatementField(fieldID).getSS3Entities();
				for (SS3Entity ss3Entity : ss3Entities) {
					
					if (ss3Entity.getParentEntityIDs() != null) {
						boolean partiallyWithinUtterance = false;
					    for (String parentEntityID : ss3Entity.getParentEntityIDs()) {
					    	if (item.getId().equalsIgnoreCase(parentEntityID)) {
					    		partiallyWithinUtterance = true;
					    	}
					    }
					    if (!partiallyWithinUtterance) {
					    	continue;
					    }
					}
					
					ArrayList<SS3Item> entItems = ss3Entity.getItems();
					for (SS3Item entItem : entItems) {
						if (entItem.isTextOnly()) {
							continue;
						}
						try {
							Integer id = Integer.valueOf(entItem.getId());
							if (Constants.PHASES_CODES.contains(id)) {
								// phase start/end that is not an event
								continue;
							}
						} catch (NumberFormatException e) {
							// ignore exception
						}
						combinedTextLabels.append(entItem.getText()).append(" ");
					}
				}
			}
			
		    String temporalPartitionLabel = item.getPartitionLabel();
		    String segmentLabel = item.getSegmentLabel();
		    String utteranceLabel = item.getLabel();
			
		    String combinedItemLabel = temporalPartitionLabel + ";" + 
		                               segmentLabel + ";" + 
		    						   utteranceLabel;
	    	utterances.add(combinedItemLabel + combinedTextLabels);
		}
		
		resultsList.setListData(Arrays.copyOf(utterances.toArray(), utterances.size(), String[].class));
		searchSavedStates.clear();
		setCurrentResultVisible(null);
		setCurrentResultIndexVisible(-1);
	}
	
	/**
	 * Performs a search based on the current query in the Query Builder panel. 
	 * Calls search(SearchTreeNode searchTreeNode), passing the root node of the search tree as the parameter.
	 */
	private void executeSearch() {
		
		SearchTreeNode root = getQueryBuilderPanelRootNode();
		updateResultPanel(search(root));
		
	}
	
	/**
	 * Clears the search results panel
	 */
	private void clearResultPanel() {
		updateResultPanel(new ArrayList<SS3GlossWindowItem>());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String str = e.getActionCommand();
	    switch(Integer.parseInt(str)) {
	    	case 10:
	    		boolean success = changeDomain(null);
			 	if (!success) {
			 		String errorText = "<html>There was an error opening this collection.<br>Please ensure the collection being opened is fully functional and is correctly associated with any required videos.<br><br>"
			  				 + "The original file will be displayed again, in the original state in which you left the search window.<br>"
							 + "The search settings you have defined will remain unchanged.</html>";
					application.confirmationDialog("Collection Error", errorText);
					revertToSavedState(mostRecentSavedState);
			 	}
			 	executeSearch();
				break;
	    	case 20:
	    		executeSearch();
				break;
				
	    	case 30:
	    		if (originalSavedState != null) {
	    			saveCurrentState();
	    			revertToSavedState(originalSavedState);
	    			resultsList.clearSelection();
					resultsList.setListData(new String[0]);
	    		}
	    		this.setCurrentResultVisible(null);
	    		this.setCurrentResultIndexVisible(-1);
	    		executeSearch();
	    		break;
	    		
	    	case 40:
	    		clearResultPanel();
				searchQueryBuilderPanel.getOuterSearchGroup().clear();
				break;
				
	    	case 50:
	    		saveSearch();
				break;
				
	    	case 60:
				openSearch();
				break;
	    }
	}
	
	public void setCurrentResultVisible(String currentResultVisible) {
		this.currentResultVisible = currentResultVisible;
	}
	
	public String getCurrentResultVisible() {
		return this.currentResultVisible;
	}
	
	public void setCurrentResultIndexVisible(int currentResultIndexVisible) {
		this.currentResultIndexVisible = currentResultIndexVisible;
	}
	
	public int getCurrentResultIndexVisible() {
		return this.currentResultIndexVisible;
	}
	
	public boolean isInOriginalState() {
		if (originalSavedState == null) return false;
		SS3Database savedStateDatabase = originalSavedState.getDatabase();
		return savedStateDatabase.equals(this.database);
	}
	
	
	
	private class ResultsListSelectionListener implements ListSelectionListener {
		
		private SearchPanel searchPanel = null;
		
		private JList resultsList = null;
		
		public ResultsListSelectionListener(SearchPanel searchPanel, JList resultsList) {
			this.searchPanel = searchPanel;
			this.resultsList = resultsList;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) return;
			ListSelectionModel resultsListSelectionModel = (ListSelectionModel)e.getSource();
			if (resultsListSelectionModel.isSelectionEmpty()) return;
			int resultsListIndex = resultsListSelectionModel.getMaxSelectionIndex();
			String resultsListString = (String)(resultsList.getModel().getElementAt(resultsListIndex));
			int currentIndexVisible = searchPanel.getCurrentResultIndexVisible();
			// skip reloading the result that is already shown
			if (resultsListIndex == currentIndexVisible) return;
			searchPanel.saveCurrentState();
			searchPanel.setCurrentResultIndexVisible(resultsListIndex);
			searchPanel.setCurrentResultVisible(resultsListString);
			searchPanel.loadSearchResult();
		}
		
	}
    class SavedSearchFileFilter extends FileFilter {
     	
     	String ext = SEARCH_FILE_EXTENSION;
 	    
 	    public SavedSearchFileFilter(){
 	        
 	    }

		@Override
		public boolean accept(File pathname) {
			if(pathname.getAbsolutePath().endsWith(ext)){
	            return true;
	        }
	        return false;
		}
 	    
	    @Override
	    public String getDescription(){
	        return "SignStream Search Files";
	    }
 	}
}
