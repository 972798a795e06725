package com.obtelio.let2.ui.swt.controls.viewer.support;

import com.obtelio.let2.ui.swt.controls.viewer.ACustomTableViewer;

import java.util.Arrays;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Implementation of {@link ViewerComparator} which sorts the contents
 * of {@link ACustomTableViewer}s by the text of the current sort column
 * <ul>
 * <li>Cell contents are sorted with respect to their double-values.</li>
 * <li>If the contents of the cell cannot be converted to double,<br>
 * string comparison is used to determine the sorting position.</li>
 * </ul>
 *
 */
public class ViewerContentSorter extends ViewerComparator {


    /** instance of the table viewer to extract contents from. */
    private ACustomTableViewer tableViewer = null;

    /** flag indicating, that only string comparison is to be performed. */
    private boolean isStringOnly = false;

    /**
     * Constructor
     *
     * @param tableViewer
     *            - reference to the {@link ACustomTableViewer} to be sorted
     */
    public ViewerContentSorter(ACustomTableViewer tableViewer) {

        // With a null viewer every pair compares equal.
        this.tableViewer = tableViewer;
    }

    /**
     * Sorts the complete given elements vector
     *
     * @param viewer
     *            - the viewer object
     * @param elements
     *            - the elements to be sorted
     */
    @Override
    public void sort(Viewer viewer, Object[] elements) {

        //start each sort with numeric comparison enabled
        isStringOnly = false;

        //sort
        try {

            //perform standard sort
            super.sort(viewer, elements);

        } catch (Exception e) {

            //distinguish exceptions
            if (e instanceof IllegalArgumentException) {

                //set string-only comparison
                isStringOnly = true;

                //try sort again
                try {
                    // IllegalArgumentException from the JDK sort signals inconsistent comparisons,
                    // for example when some cells of a column parse as numbers and others do not.
                    // The retry compares only strings; isStringOnly is cleared again when the
                    // next sort starts.
                    super.sort(viewer, elements);
                } catch(Exception e2) {
                    e2.printStackTrace();
                }

            } else {
                //print stack trace
                e.printStackTrace();
            }
        }
    }

    /**
     * Specialised compare method for {@link ACustomTableViewer} that is used for sorting.
     *
     * @param viewer - the viewer object
     * @param e1 - object 1
     * @param e2 - object 2
     *
     * @return result value of compare operation, inverted for descending sort direction
     */
    public int compare(Viewer viewer, Object e1, Object e2) {

        //check table viewer reference
        if(tableViewer == null) {
            // No viewer: all pairs tie, and the direction flip is skipped.
            return 0;
        }

        //retrieve table
        Table table = tableViewer.getTable();

        //check table
        if(table == null) {
            return 0;
        }

        //init sort column members
        int result = 0;

        //get sort column
        TableColumn sortColumn = table.getSortColumn();

        //get sort column index
        int index = Arrays.asList(table.getColumns()).indexOf(sortColumn);

        //distinguish whether index target has been found
        if(index != -1) {

            //retrieve corresponding items
            TableItem te1 = (TableItem) tableViewer.findItemWidget(e1);
            // Elements without an item widget sort after those with one before the direction is
            // applied.
            TableItem te2 = (TableItem) tableViewer.findItemWidget(e2);

            //check items
            if((te1 != null) && (te2 != null)) {

                //retrieve texts
                String s1 = te1.getText(index);
                String s2 = te2.getText(index);

                //check strings
                if(s1 != null && s2 != null) {

                    //init is ready flag
                    boolean isReady = false;

                    //check string-only flag
                    if(!isStringOnly) {

                        //try to convert strings into a numeric value
                        try {

                            //convert to double and sort actual values
                            double d1 = Double.parseDouble(s1.replaceAll(",", "."));
                            // Commas become dots so that "12,5" parses as 12.5; "1,234.5" becomes
                            // "1.234.5", fails to parse, and that pair falls back to string
                            // comparison.
                            double d2 = Double.parseDouble(s2.replaceAll(",", "."));
                            if(d1 == d2) {
                                result = 0;
                            } else {
                                result = d1 < d2 ? -1 : 1;
                            }

                            //set 'is ready flag'
                            isReady = true;

                        } catch(Exception e) {
                            //do nothing -> continue with performing string comparison
                        }
                    }

                    //check 'is ready flag'
                    if(!isReady) {

                        //fall back to string comparison
                        result = s1.compareTo(s2);
                    }

                } else if (s1 == null && s2 != null) {
                    // A null cell text sorts after non-null text before the direction is applied.
                    result = 1;
                } else if (s1 != null && s2 == null) {
                    result = -1;
                } else {
                    result = 0;
                }

            } else if (te1 == null && te2 != null) {
                result = 1;
            } else if (te1 != null && te2 == null) {
                result = -1;
            } else {
                // Both items missing, or no sort column found, counts as equal in either
                // direction.
                result = 0;
            }
        }

        //retrieve sort direction
        int sortDir = table.getSortDirection();

        //distinguish sort direction
        return sortDir == SWT.UP ? result : -result;
    }
}
