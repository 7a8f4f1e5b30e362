/*
 * Stores references to the menus and menu items of the menu bar as they are built, in three
 * groups: the collection, macro unit and segment menus. Each setter keeps the reference it is
 * given and replaces any earlier one. A field stays null until its setter is called, and no setter
 * checks its argument.
 */
package edu.bu.signstream.ui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Holds the menus and menu items of the main window's menu bar as they are built.
 */
public class MenuItemsCollection {

	/**
	 * The collection menu and its items, covering creating, opening (including legacy
	 * collections), closing and saving collections, and new and saved searches.
	 */
	private JMenu collectionMenu;
	private JMenuItem newCollectionItem;
	private JMenuItem openCollectionItem;
	private JMenuItem openLegacyItem;
	private JMenuItem closeCollectionItem;
	private JMenuItem saveCollectionItem;
	private JMenuItem saveAsCollectionItem;
	private JMenuItem newSearchCollectionItem;
	private JMenuItem savedSearchCollectionItem;

	/**
	 * The macro unit menu with its new and edit items.
	 */
	private JMenu macroUnitMenu;
	private JMenuItem newMacroUnitItem;
	private JMenuItem editMacroUnitItem;

	/**
	 * The segment menu, whose items act on segments and also rename participants.
	 */
	private JMenu segmentMenu;
	private JMenuItem newSegmentItem;
	private JMenuItem renameSegmentItem;
	private JMenuItem renameParticipantItem;
	private JMenuItem deleteSegmentItem;
	private JMenuItem setDefaultSegmentItem;

	/**
	 * Setters may be called in any order, because each one touches only its own field.
	 */
	public void setCollectionMenu(JMenu collectionMenu) {
		this.collectionMenu = collectionMenu;
	}

	public void setNewCollectionItem(JMenuItem newCollectionItem) {
		this.newCollectionItem = newCollectionItem;
	}

	public void setOpenCoolectionItem(JMenuItem openCollectionItem) {
		this.openCollectionItem = openCollectionItem;
	}

	public void setOpenLegacyItem(JMenuItem openLegacyItem) {
		this.openLegacyItem = openLegacyItem;
	}

	public void setCloseCollectionItem(JMenuItem closeCollectionItem) {
		this.closeCollectionItem = closeCollectionItem;
	}

	public void setSaveCollectionItem(JMenuItem saveCollectionItem) {
		this.saveCollectionItem = saveCollectionItem;
	}

	public void setSaveAsCollectionItem(JMenuItem saveAsCollectionItem) {
		this.saveAsCollectionItem = saveAsCollectionItem;
	}

	public void setNewSearchCollectionItem(JMenuItem newSearchCollectionItem) {
		this.newSearchCollectionItem = newSearchCollectionItem;
	}

	public void setSavedSearchCollectionItem(JMenuItem savedSearchCollectionItem) {
		this.savedSearchCollectionItem = savedSearchCollectionItem;
	}

	public void setMacroUnitMenu(JMenu macroUnitMenu) {
		this.macroUnitMenu = macroUnitMenu;
	}

	public void setNewMacroUnitItem(JMenuItem newMacroUnitItem) {
		this.newMacroUnitItem = newMacroUnitItem;
	}

	public void setEditMacroUnitItem(JMenuItem editMacroUnitItem) {
		this.editMacroUnitItem = editMacroUnitItem;
	}

	public void setSegmentMenu(JMenu segmentMenu) {
		this.segmentMenu = segmentMenu;
	}

	public void setNewSegmentItem(JMenuItem newSegmentItem) {
		this.newSegmentItem = newSegmentItem;
	}

	public void setRenameSegmentItem(JMenuItem renameSegmentItem) {
		this.renameSegmentItem = renameSegmentItem;
	}

	public void setRenameParticipantItem(JMenuItem renameParticipantItem) {
		this.renameParticipantItem = renameParticipantItem;
	}

	public void setDeleteSegmentItem(JMenuItem deleteSegmentItem) {
		this.deleteSegmentItem = deleteSegmentItem;
	}

	public void setSetDefaultSegmentItem(JMenuItem setDefaultSegmentItem) {
		this.setDefaultSegmentItem = setDefaultSegmentItem;
	}
}
