package com.obtelio.let2.ui.swt.controls.selection;

/**
 * represents an item in a table selection
 * see also TableSelection
 */
public class TableSelectionItem {

	protected int tableID;
	/**
	 * TableSelection identifies items only by this description; tableID plays no part there, and a
	 * change shows only after its tables are rebuilt.
	 */
	protected String description;
	
	public TableSelectionItem(int tableID, String description) {
		this.tableID = tableID;
		this.description = description;
	}
	
	/**
	 * get ID of table
	 * @return int
	 */
	public int getTableID() {
		return tableID;
	}
	
	/**
	 * set ID of table
	 * @param tableID
	 */
	public void setTableID(int tableID) {
		this.tableID = tableID;
	}
	
	/**
	 * get description of table
	 * @return
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * set description of table
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
