/*
 * Holds one table column's index, display name and visibility flag, and offers a comparator that
 * orders settings by ascending index. Only the visibility can change after construction.
 */
package com.obtelio.let2.ui.swt.controls.viewer.menu;

import java.util.Comparator;

public class ColumnSetting {

    private int		columnIdx 	= -1;
    private String	columnName	= "";
    private boolean 	isVisible 	= true;
    
    public ColumnSetting(int columnIdx, String columnName, boolean isVisible){
	this.columnIdx = columnIdx;
	this.columnName = columnName;
	this.isVisible = isVisible;
    }
      
    public int getColumnIdx(){
	return this.columnIdx;
    }
    
    public String getColumnName(){
	return this.columnName;
    }
    
    public boolean isVisible(){
	return this.isVisible;
    }
    
    public void setVisible( boolean isVisible){
	this.isVisible = isVisible;
    }
    
  /**
   * Orders by columnIdx ascending, with null before any non-null: indices 3 and 1 give 1, so 1
   * sorts first, and (setting, null) gives 1, so null sorts first.
   */
  public static Comparator<ColumnSetting> SORTBYINDEX_UP = new Comparator<ColumnSetting>(){
	@Override
	public int compare(ColumnSetting e1, ColumnSetting e2) {
	    if (e1 != null && e2 != null) {
		if (e1.getColumnIdx() > e2.getColumnIdx()){
		    return 1;
		}else if (e1.getColumnIdx() < e2.getColumnIdx()){
		    return -1;
		}else {
		    return 0;
		}
	    } else if (e1 != null) {
		return 1;
	    } else if (e2 != null) {
		return -1;
	    } else {
		return 0;
	    }
	}
	
    };

}
