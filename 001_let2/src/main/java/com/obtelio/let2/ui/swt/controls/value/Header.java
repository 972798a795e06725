package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.util.FontUtil;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Composite for creating a dynamic header.
 */
public class Header extends Composite {
	
	/** indicates an unused value */
	public static final int FONT_SIZE_NONE = -1;

	/** usage of the smaller font (size 6) */
	public static final int FONT_SIZE_6 = 100;
	
	/** default (size 8) */
	public static final int FONT_SIZE_8 = 200;
	
	/** usage of the bigger font (size 10) */
	public static final int FONT_SIZE_10 = 300;

	/** biggest in range (size 12) */
	public static final int FONT_SIZE_12 = 400;

	/** shared font library (GUI element) */
	private FontUtil font;

	/** label */
	protected Label lblHeader;

	/**
	 * Just for easier handling of most common default styles.
	 * @param parent Caller.
	 * @param style Style bits for the Composite.
	 * @param label Name (can contain &amp;).
	 */
	public Header(Composite parent, int style, String label) {
		super(parent, style);
		init(parent, style, SWT.NONE, label);
	}
	
	/**
	 * Constructor, doing the initialisation.
	 * @param parent Caller.
	 * @param style Style bits for the Composite.
	 * @param subStyle Style bits for label.
	 * @param label Name (can contain &amp;).
	 */
	public Header(Composite parent, int style, int subStyle, String label) {
		super(parent, style);
		init(parent, style, subStyle, label);
	}

	/**
	 * Initialisation.
	 * @param parent Caller.
	 * @param style Style bits of the Composite.
	 * @param subStyle Style bits for label.
	 * @param label Name (can contain &amp;).
	 */
	private void init(Composite parent, int style, int subStyle, String label) {
		setLayout(new GridLayout(1, false));
		// get UI helper
		font = FontUtil.getInstance(parent.getDisplay());
		// header (GUI element)
		lblHeader = new Label(this, subStyle);
		lblHeader.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The default is 8pt bold. The font belongs to the shared registry, so it must not be
		// disposed through this label.
		lblHeader.setFont(font.get(FontUtil.FONT_ARIAL_8_BOLD));
		// Each & is doubled so it shows literally instead of marking a mnemonic.
		lblHeader.setText(GUIUtils.duplicateAndForLabels(label));
	}
	
	/**
	 * Public setter for a new name.
	 * @param label Name (can contain &amp;).
	 */
	public void setLabel(String label) {
		lblHeader.setText(GUIUtils.duplicateAndForLabels(label));
	}
	
	/**
	 * Public setter for the size.
	 * @param size Font size (see {@link #FONT_SIZE_NONE}).
	 */
	public void setSize(int size) {
		// This one-argument overload changes only the font; setSize(int, int) still resizes the
		// control. Only the four FONT_SIZE codes act; those are codes, not points (FONT_SIZE_10 is
		// 300). FONT_SIZE_NONE and any other value are ignored.
		if (checkSize(size)) {
			switch (size) {
			case Header.FONT_SIZE_6 :
				lblHeader.setFont(font.get(FontUtil.FONT_ARIAL_6_BOLD));
				break;
			case Header.FONT_SIZE_8 :
				lblHeader.setFont(font.get(FontUtil.FONT_ARIAL_8_BOLD));
				break;
			case Header.FONT_SIZE_10 :
				lblHeader.setFont(font.get(FontUtil.FONT_ARIAL_10_BOLD));
				break;
			case Header.FONT_SIZE_12 :
				lblHeader.setFont(font.get(FontUtil.FONT_ARIAL_12_BOLD));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Check bounds.
	 * @param size Font size (see {@link #FONT_SIZE_NONE}).
	 * @return false, if out of bounds.
	 */
	private boolean checkSize(int size) {
		switch (size) {
		case Header.FONT_SIZE_6 :
		case Header.FONT_SIZE_8 :
		case Header.FONT_SIZE_10 :
		case Header.FONT_SIZE_12 :
			return true;
		default:
			break;
		}
		return false;
	}

    /**
     * Only the label changes; super.setEnabled is not called, so the composite keeps its own
     * enabled state.
     */
    @Override
	public void setEnabled(boolean isActive) {
    	lblHeader.setEnabled(isActive);
    }
}
