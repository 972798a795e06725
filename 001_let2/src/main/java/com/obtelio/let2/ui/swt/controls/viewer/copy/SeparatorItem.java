package com.obtelio.let2.ui.swt.controls.viewer.copy;

import com.obtelio.let2.ui.swt.controls.Z_NLS;

/**
 * Fixed separator choices keyed by an int ID: name is the localized label shown in the combo, and
 * value is the separator text itself.
 */
public class SeparatorItem
{
    /**
     * the ID to identify the SeparatorItem
     */
    public static final int ID_NONE = -1;
    private static final String ID_NONE_NAME  = "";
    private static final String ID_NONE_VALUE = "";
    public static final int ID_SEMICOLON = 10;
    private static final String ID_SEMICOLON_NAME  = Z_NLS.SeparatorItem_Semicolon;
    private static final String ID_SEMICOLON_VALUE = ";";
    public static final int ID_TAB = 20;
    private static final String ID_TAB_NAME  = Z_NLS.SeparatorItem_Tabulator;
    private static final String ID_TAB_VALUE = "\t";

    /**
     * the ID to identify the SeparatorItem
     */
    private int id = ID_NONE;
    /**
     * some name, if needed
     */
    private String name = ID_NONE_NAME;
    /**
     * the related value
     */
    private String value = ID_NONE_VALUE;

    // constructor
    public SeparatorItem(int id)
    {
        initialize(id);
    }

    /**
     * initializes the SeparatorItem
     * @param id
     */
    private void initialize(int id)
    {
        this.id = id;

        switch(this.id)
        {
        case ID_SEMICOLON:
            this.name = ID_SEMICOLON_NAME;
            this.value = ID_SEMICOLON_VALUE;
            break;
        case ID_TAB:
            this.name = ID_TAB_NAME;
            this.value = ID_TAB_VALUE;
            break;
        // Any other ID gets an empty name and value but keeps the given ID, so getID() can differ
        // from ID_NONE.
        default:
            this.name = ID_NONE_NAME;
            this.value = ID_NONE_VALUE;
            break;
        }
    }

    /**
     * get the ID
     * @return
     */
    public int getID()
    {
        return this.id;
    }

    /**
     * get the name
     * @return
     */
    public String getName()
    {
        return this.name;
    }
    /**
     * get the value
     * @return
     */
    public String getValue()
    {
        return this.value;
    }

}
