/*
 * Holds one row of parameter data: a name, minimum, value and maximum as strings plus an OK flag,
 * all set once in the constructor and read only through getters. The OK flag drives two derived
 * outputs, the status text from getParameterOKString and the highlight code from getStyleCode,
 * which ParameterDataViewer reads for every cell it draws. The FIELDS_ constants hold Z_NLS
 * strings that the viewer uses as column titles and as the OK or not-OK status text.
 */
package com.obtelio.let2.ui.swt.controls.parameter;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;

import java.util.ArrayList;
import java.util.List;

public class ParameterData {

	/**
	 * Shared list that ParameterDataViewer uses as its input until a caller supplies real data.
	 */
	public static final List<ParameterData> EMPTY_LIST = new ArrayList<>(0);
	
	private static String CONTENT_NONE = ""; //$NON-NLS-1$
	//------------------------------------------------------------------------------------------------------------------	
	
	private String parameterName = CONTENT_NONE;
	public static final String FIELDS_PARAMETERNAME		= Z_NLS.ParameterData_FIELDS_PARAMETERNAME;
	
	private String parameterMin = CONTENT_NONE;
	public static final String FIELDS_PARAMETERMIN		= Z_NLS.ParameterData_FIELDS_PARAMETERMIN;
			
	private String parameterValue = CONTENT_NONE;
	public static final String FIELDS_PARAMETERVALUE 	= Z_NLS.ParameterData_FIELDS_PARAMETERVALUE;
	
	private String parameterMax = CONTENT_NONE;	
	public static final String FIELDS_PARAMETERMAX 		= Z_NLS.ParameterData_FIELDS_PARAMETERMAX;
	
	/**
	 * The only state that is interpreted rather than displayed, because both getStyleCode and
	 * getParameterOKString branch on it.
	 */
	private boolean isParameterOK = false;
	
	public static final String FIELDS_PARAMETERSTATUS 	= Z_NLS.ParameterData_FIELDS_PARAMETERSTATUS;
	public static final String FIELDS_PARAMETERSTATUS_OK = Z_NLS.ParameterData_FIELDS_PARAMETERSTATUS_OK;
	public static final String FIELDS_PARAMETERSTATUS_NOK = Z_NLS.ParameterData_FIELDS_PARAMETERSTATUS_NOK;

	//------------------------------------------------------------------------------------------------------------------	
	public ParameterData(String parameterName, String parameterMin, String parameterValue, String parameterMax, boolean isParameterOK) {
		// Arguments are stored as given, with no null or range check, so the min, value and max
		// strings are never parsed or compared here.
		this.parameterName = parameterName;
		this.parameterMin = parameterMin;
		this.parameterValue = parameterValue;
		this.parameterMax = parameterMax;
		this.isParameterOK = isParameterOK;
	}
	//------------------------------------------------------------------------------------------------------------------	

	public String getParameterName() {
		return parameterName;
	}

	public String getParameterMin() {
		return parameterMin;
	}

	public String getParameterValue() {
		return parameterValue;
	}
	
	public String getParameterMax() {
		return parameterMax;
	}
	//------------------------------------------------------------------------------------------------------------------	

	/** -1 means no highlighting, otherwise the color code used for a parameter that is not OK */
	public int getStyleCode() {
		// The viewer compares the result against ColorLibrary.NONE, so an OK row yields NONE and
		// is drawn with the default background.
		if (isParameterOK) {
			return ColorLibrary.NONE;
		}
		// Any row whose flag is false gets RED_SOFT, which the viewer turns into an SWT color
		// through ColorLibrary.getColorSWT.
		return ColorLibrary.RED_SOFT;
	}
	//------------------------------------------------------------------------------------------------------------------	

	public boolean isParameterOK() {
		return isParameterOK;
	}
	
	public String getParameterOKString() {
		// Picks one of the two Z_NLS status strings, so the status column text always matches the
		// highlighting from getStyleCode.
		return isParameterOK ? FIELDS_PARAMETERSTATUS_OK : FIELDS_PARAMETERSTATUS_NOK;
	}
	//------------------------------------------------------------------------------------------------------------------	
}
