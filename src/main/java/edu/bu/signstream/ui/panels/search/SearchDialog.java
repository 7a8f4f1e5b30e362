/*
 * Shows one SearchPanel in a resizable dialog owned by the window that SS3Singleton returns, and
 * hands the application object to the panel.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class SearchDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private SearchPanel searchPanel = null;
	
	public SearchDialog(final SS3SignStreamApplication application)
	{
		super(SS3Singleton.getSignStreamApplication(), "Search Window");
		
		searchPanel = new SearchPanel(application);
		
		setResizable(true);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(searchPanel, BorderLayout.CENTER);
		
		// Closing is left entirely to the listener below, which drops the panel reference and then
		// disposes the dialog; after that getSearchPanel returns null.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					searchPanel = null;
					
					SearchDialog.this.dispose();
				}
			});
		
		pack();
	}

	//-------------------------------------------------
	public SearchPanel getSearchPanel()
	{
		return searchPanel;
	}
}
