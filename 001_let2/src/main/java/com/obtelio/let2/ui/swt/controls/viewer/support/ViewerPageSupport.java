package com.obtelio.let2.ui.swt.controls.viewer.support;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.util.data.value.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * Implementation of a control with buttons for various navigation functions for
 * a page-based viewer and a combo box with page settings such as number of
 * entries per page
 * </p>
 * <p>
 * The class fires custom PropertyEvents, with the following property names:<br>
 * <b>PROP_PAGE_CHANGE</b> for a page turn triggered by a user (property type:
 * Integer, object value: new page number)<br>
 * <b>PROP_PAGE_SETTING</b> for a change in page setting as selected by the user
 * (property type: Integer, object value: new page setting)
 * <p>
 * <p>
 * Other than these property change events, no other functions may be triggered
 * externally, then via the public functions described below.
 * </p>
 *
 */
public class ViewerPageSupport extends PropertyComp {

	// custom propertyEvent names
	/**
	 * custom event: page changed from an external event
	 */
	public static final String PROP_PAGE_CHANGE = "PageChange";
	/**
	 * custom event: page setting changed from an external event
	 */
	public static final String PROP_PAGE_SETTING = "PageSetting";

	// driving icon geometry
	private static final int IMG_WIDTH = 20;
	private static final int IMG_HEIGHT = 20;

	// control height
	private static final int LBL_HEIGHT = 16;

	// tot entries label
	private Label lblTotalEntries;
	private int totalEntries = 0;
	// left image button
	private Button btnLeft;
	/**
	 * Field initialisers run after super(parent, style) returns, so getShell() already resolves
	 * through the parent. They also run before initPageSettingList and init(), so the images exist
	 * before the buttons are built.
	 */
	private Image imgLeft = getIconImage(ICON_LEFT);
	// left2 image button
	private Button btnLeft2;
	private Image imgLeft2 = getIconImage(ICON_LEFT2);
	// cur page label
	private Text txtCurPage;
	private int lastValidPage = 0;
	private boolean isProgrammaticUpdate = false;
	private Label lblPageCount;
	private int curPage = 1;
	private int pageCount = 1;
	// right image button
	private Button btnRight;
	private Image imgRight = getIconImage(ICON_RIGHT);
	// right2 image button
	private Button btnRight2;
	private Image imgRight2 = getIconImage(ICON_RIGHT2);
	// page setting label
	private Label lblPageSetting;
	private Combo comPageSetting;
	private int curPageSetting = DEFAULT_PAGE_SETTING;
	private List<Integer> pageSettingList = new ArrayList<Integer>();
	/**
	 * return code for {@link #pageSettingFromString(String)} in case of an
	 * invalid string
	 */
	public static final int PAGE_SETTING_INVALID = 0;
	/**
	 * return code for {@link #pageSettingFromString(String)} for a page setting
	 * for all items in the viewer
	 */
	public static final int PAGE_SETTING_ALL = -1;
	/**
	 * string representation of viewer page entries setting (0: invalid; -1:
	 * viewer has all entries on one page)
	 */
	private static final String SPAGE_SETTING_ALL = Z_NLS.ViewerPageSupport_SPAGE_SETTING_ALL;
	/**
	 * default page setting
	 */
	public static final int DEFAULT_PAGE_SETTING = 25;
	/**
	 * navigation icon code for a left arrow
	 */
	private static final int ICON_LEFT = 0;
	/**
	 * navigation icon code for a left2 arrow
	 */
	private static final int ICON_LEFT2 = 1;
	/**
	 * navigation icon code for a right arrow
	 */
	private static final int ICON_RIGHT = 2;
	/**
	 * navigation icon code for a right2 arrow
	 */
	private static final int ICON_RIGHT2 = 3;

	/**
	 * Initialises the list of page setting to initOptions. If this list is empty
	 * a default is initialised.
	 * 
	 * @param initOptions a list of page entries option to initialise the pagination component with. 
	 */
	private void initPageSettingList(List<Integer> initOptions) {
		this.pageSettingList.clear();

		// Entries are copied, so later changes to the caller's list do not reach this control.
		// Order and duplicates are kept, and null or empty input falls through to the defaults
		// below.
		if (initOptions != null && !initOptions.isEmpty()) {
			this.pageSettingList.addAll(initOptions);
		}
		
		if (this.pageSettingList.isEmpty()) {
			this.pageSettingList.add(Integer.valueOf(10));
			this.pageSettingList.add(Integer.valueOf(25));
			this.pageSettingList.add(Integer.valueOf(50));
			this.pageSettingList.add(Integer.valueOf(100));
			this.pageSettingList.add(Integer.valueOf(250));
			this.pageSettingList.add(Integer.valueOf(500));
			this.pageSettingList.add(Integer.valueOf(1000));
			this.pageSettingList.add(Integer.valueOf(PAGE_SETTING_ALL));
		}
	}

	/**
	 * Constructor with a default page setting list.
	 * 
	 * @param parent the parent composite to attach this control to
	 * @param style mandatory style bits for parent layouts
	 */
	public ViewerPageSupport(Composite parent, int style) {
		super(parent, style);

		// Passing null selects the default setting list.
		initPageSettingList(null);

		// initialise GUI
		init();
	}

	/**
	 * Constructor with a custom page setting list.
	 * 
	 * @param parent the parent composite to attach this control to
	 * @param style mandatory style bits for parent layouts
	 * @param pageSettingList a list of page entries option to initialise the pagination component with.
	 * 			If the list is empty a default page setting list is initialised.  
	 */
	public ViewerPageSupport(Composite parent, int style, List<Integer> pageSettingList) {
		super(parent, style);

		initPageSettingList(pageSettingList);

		// initialise GUI
		init();
	}

	/**
	 * initialise all subcontrols
	 */
	private void init() {
		// default layout für dieses Control
		setLayout(new GridLayout(9, false));
		// dispose() is not called when a parent is disposed, so the icons are also released here.
		addDisposeListener(e -> {
			disposeIconImage(imgLeft);
			disposeIconImage(imgLeft2);
			disposeIconImage(imgRight);
			disposeIconImage(imgRight2);
		});

		// left2 button
		btnLeft2 = new Button(this, SWT.PUSH);
		// Children are added in display order and fill the nine GridLayout columns of a single
		// row: left2, left, page field, page count, right, right2, setting label, combo, total
		// label.
		btnLeft2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		((GridData) btnLeft2.getLayoutData()).widthHint = IMG_WIDTH;
		((GridData) btnLeft2.getLayoutData()).heightHint = IMG_HEIGHT;
		btnLeft2.setImage(imgLeft2);
		btnLeft2.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// This jumps to page 1. No event fires if the current page is already 1.
				updatePage(1);
			}
		});

		// left button
		btnLeft = new Button(this, SWT.PUSH);
		btnLeft.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		((GridData) btnLeft.getLayoutData()).widthHint = IMG_WIDTH;
		((GridData) btnLeft.getLayoutData()).heightHint = IMG_HEIGHT;
		btnLeft.setImage(imgLeft);
		btnLeft.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// This steps back one page and stays at 1 on the first page.
				if (curPage > 1) {
					updatePage(curPage - 1);
				}
			}
		});

		// cur page label
		txtCurPage = new Text(this, SWT.RIGHT);
		txtCurPage.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		((GridData) txtCurPage.getLayoutData()).widthHint = 60;
		((GridData) txtCurPage.getLayoutData()).heightHint = LBL_HEIGHT;
		// here: verify input
		txtCurPage.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				if (!isProgrammaticUpdate) {
					if (e.text == null) {
						e.doit = true;
					} else {
						String sInput = e.text;
						if (sInput.isEmpty()) {
							e.doit = true;
						} else {
							try {
								Integer.parseInt(sInput);
								e.doit = true;
							} catch (Exception ex) {
								e.doit = false;
							}
						}
						// remember last correct page number
						if (e.doit) {
							try {
								// e.text holds only the inserted fragment, and getText() still
								// returns the text before this change. That older value is kept as
								// the value to restore if the result leaves the page range.
								lastValidPage = Integer.parseInt(txtCurPage.getText());
							} catch (Exception ex) {
								// ignore
							}
						}
					}
				}
			}
		});
		// validate input for value limits
		txtCurPage.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Empty text is allowed while typing. Only a parsed number outside the range
				// triggers a revert.
				if (!isProgrammaticUpdate && GUIUtils.isValid(txtCurPage) && !txtCurPage.getText().isEmpty()) {
					try {
						// verify valid range
						int newPage = Integer.parseInt(txtCurPage.getText());
						if (!ValueUtil.isInTolerance(1, pageCount, newPage)) {
							// isProgrammaticUpdate is set around the revert so that this setText does
							// not re-enter the range check. Typing alone never fires
							// PROP_PAGE_CHANGE; only the Return key commits a page.
							isProgrammaticUpdate = true;
							txtCurPage.setText(Integer.toString(lastValidPage));
							isProgrammaticUpdate = false;
						}
					} catch (Exception ex) {
						// ignore
					}
				}
			}
		});
		// check for return key
		txtCurPage.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				// Empty text is ignored. updatePage also accepts numbers outside 1..pageCount if
				// they reach here.
				if (e.detail == SWT.TRAVERSE_RETURN && GUIUtils.isValid(txtCurPage) && !txtCurPage.getText().isEmpty()) {
					try {
						int newPage = Integer.parseInt(txtCurPage.getText());
						updatePage(newPage);
					} catch (Exception ex) {
						// ignore
					}
				}
			}
		});

		// total pages label
		lblPageCount = new Label(this, SWT.NONE | SWT.LEFT);
		lblPageCount.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		((GridData) lblPageCount.getLayoutData()).widthHint = 60;
		((GridData) lblPageCount.getLayoutData()).heightHint = LBL_HEIGHT;
		// The field takes the label background so that the editable page number blends into the "/
		// n" label next to it.
		txtCurPage.setBackground(lblPageCount.getBackground());
		// This must run after lblPageCount exists, since updatePageLabel skips widgets that are not
		// valid. At this point it shows the initial "1" and "/ 1".
		updatePageLabel();

		// right button
		btnRight = new Button(this, SWT.PUSH);
		btnRight.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		((GridData) btnRight.getLayoutData()).widthHint = IMG_WIDTH;
		((GridData) btnRight.getLayoutData()).heightHint = IMG_HEIGHT;
		btnRight.setImage(imgRight);
		btnRight.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// This steps forward one page and stays at pageCount on the last page.
				if (curPage < pageCount) {
					updatePage(curPage + 1);
				}
			}
		});

		// right2 button
		btnRight2 = new Button(this, SWT.PUSH);
		btnRight2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		((GridData) btnRight2.getLayoutData()).widthHint = IMG_WIDTH;
		((GridData) btnRight2.getLayoutData()).heightHint = IMG_HEIGHT;
		btnRight2.setImage(imgRight2);
		btnRight2.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				updatePage(pageCount);
			}
		});

		// page setting label
		lblPageSetting = new Label(this, SWT.NONE | SWT.LEFT);
		lblPageSetting.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		((GridData) lblPageSetting.getLayoutData()).heightHint = LBL_HEIGHT;
		lblPageSetting.setText(Z_NLS.ViewerPageSupport_lblPageSetting);

		// page setting combo box
		comPageSetting = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		comPageSetting.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		((GridData) comPageSetting.getLayoutData()).heightHint = LBL_HEIGHT;
		// setup the page setting collection
		for (int idx = 0; idx < pageSettingList.size(); idx++) {
			comPageSetting.add(pageSettingToString(pageSettingList.get(idx)));
		}
		// select default value and strings
		curPageSetting = pageSettingList.get(0);
		// The initial setting is the first list entry, not DEFAULT_PAGE_SETTING, so with the
		// default list the combo starts at 10. The list is never empty here because
		// initPageSettingList refills it.
		comPageSetting.setText(pageSettingToString(curPageSetting));
		comPageSetting.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent evt) {
				// check for changing page setting - accept only positive and vlid integers
				if (GUIUtils.isValid(comPageSetting)) {
					int newPageSetting = pageSettingFromString(comPageSetting.getText());
					// The combo is READ_ONLY, so its text is always one of the strings added from
					// pageSettingList. The event fires only when the setting actually changes.
					if (newPageSetting != PAGE_SETTING_INVALID && newPageSetting != curPageSetting) {
						curPageSetting = newPageSetting;
						firePropertyChange(PROP_PAGE_SETTING, null, curPageSetting);
					}
				}
			}
		});

		// total entries label
		lblTotalEntries = new Label(this, SWT.NONE | SWT.LEFT);
		lblTotalEntries.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		((GridData) lblTotalEntries.getLayoutData()).heightHint = LBL_HEIGHT;

		// initial total entries text
		updateTotalLabel(false);
	}

	/**
	 * representation of page settings to a string
	 * 
	 * @param pageSetting
	 *            positive: number of entries per page; 0: invalid; -1: viewer
	 *            uses all items on a single page
	 */
	private String pageSettingToString(int pageSetting) {
		if (pageSetting == PAGE_SETTING_ALL) {
			return SPAGE_SETTING_ALL;
		} else {
			return Integer.toString(pageSetting);
		}
	}

	/**
	 * reverse to {@link #pageSettingToString(int)}
	 * 
	 * @return === 0: invalid; > 0: number of entries per page; -1: viewer uses
	 *         all items on a single page
	 */
	private int pageSettingFromString(String sPageSetting) {
		int pageSetting = PAGE_SETTING_INVALID;
		// The "all" text is checked first because it is not numeric. Any other unparsable text
		// maps to PAGE_SETTING_INVALID (0), and a 0 entry in a custom list could therefore never
		// be selected.
		if (SPAGE_SETTING_ALL.equals(sPageSetting)) {
			pageSetting = PAGE_SETTING_ALL;
		} else {
			try {
				pageSetting = Integer.parseInt(sPageSetting);
			} catch (Exception e) {
				// ok could be ignored... returns 0
				e.printStackTrace();
				pageSetting = PAGE_SETTING_INVALID;
			}
		}
		return pageSetting;
	}

	/**
	 * update page view and settings in this control
	 *
	 * @param totalEntries
	 *            total numbers of items on all pages; if <0 return false
	 * @param pageCount
	 *            number of pages currently available (>0) if <1 return false
	 * @param page
	 *            current page (1, 2, 3, ...); if out of bounds return false
	 * @param pageSetting
	 *            currently present page setting (> 0: # of entries per page; -1:
	 *            all entries of viewer on a single page)
	 * @return true if successful
	 */
	public boolean updatePageView(int totalEntries, int pageCount, int page, int pageSetting) {
		// first verify input
		if (totalEntries < 0) {
			return false;
		}
		if (pageCount < 1) {
			return false;
		}
		if (page < 1 || page > pageCount) {
			return false;
		}
		// The int is boxed for contains(), so only values present in the combo list are accepted,
		// including PAGE_SETTING_ALL when listed. Any failed check leaves all state unchanged.
		if (!pageSettingList.contains(pageSetting)) {
			return false;
		}

		// ok now update view, total entries first
		boolean isRefreshLayout = false;
		// A relayout is needed only when the count grows, because the longer label text may need
		// more width. For example, going from 99 to 100 entries adds a digit.
		if (this.totalEntries < totalEntries) {
			isRefreshLayout = true;
		}
		this.totalEntries = totalEntries;
		updateTotalLabel(isRefreshLayout);

		// page setting second
		curPageSetting = pageSetting;
		if (GUIUtils.isValid(comPageSetting)) {
			comPageSetting.setText(pageSettingToString(curPageSetting));
		}

		// last check cur page and update view
		this.pageCount = pageCount;
		// reset cur page to ensure update and set to show correct page
		curPage = 0;
		// curPage was zeroed just above, so newPage always differs and the text field and "/ n"
		// label are redrawn with the new pageCount. setPage passes false, so an external update
		// fires no PROP_PAGE_CHANGE.
		setPage(page);

		return true;

	}

	/**
	 * set page on external demand; no refresh page yes/no event will be fired
	 */
	public void setPage(int newPage) {
		checkPageUpdate(newPage, false);
	}

	/**
	 * update of current page number; if necessary fire page change event
	 *
	 * @param newPage
	 *            new current page
	 */
	private void updatePage(int newPage) {
		checkPageUpdate(newPage, true);
	}
	
	public int getCurPage() {
		return this.curPage;
	}
	
	public int getPageCount() {
		return this.pageCount;
	}
	
	public int getCurPageSetting() {
		return this.curPageSetting;
	}
	
	public int getTotalEntries() {
		return this.totalEntries;
	}

	/**
	 * update of current page number; if necessary fire page change event
	 *
	 * @param newPage
	 *            new current page
	 * @param isInternal
	 *            fire page change event
	 */
	private void checkPageUpdate(int newPage, boolean isInternal) {
		if (newPage != curPage) {
			curPage = newPage;
			if (isInternal) {
				// The event is fired before the labels are redrawn, and getCurPage() already
				// returns the new page inside listeners. Re-selecting the current page fires
				// nothing.
				firePropertyChange(PROP_PAGE_CHANGE, null, curPage);
			}

			// update page label
			updatePageLabel();
		}
	}

	/**
	 * update widgets after new number of pages etc. known
	 */
	private void updatePageLabel() {
		// current page text field
		if (GUIUtils.isValid(txtCurPage)) {
			// isProgrammaticUpdate marks this setText as programmatic. The verify and modify
			// listeners then skip it, so a programmatic value is neither rejected nor treated as
			// the last good page.
			isProgrammaticUpdate = true;
			txtCurPage.setText(Integer.toString(curPage));
			isProgrammaticUpdate = false;
		}
		// total page label
		if (GUIUtils.isValid(lblPageCount)) {
			lblPageCount.setText("/ " + pageCount);
		}
	}

	/**
	 * update widgets after number of total entries known
	 *
	 * @param isRefreshLayout
	 *            indicate if total entries changed from low to high, thus could
	 *            lead to new viewer scrollbars etc.
	 */
	private void updateTotalLabel(boolean isRefreshLayout) {
		if (GUIUtils.isValid(lblTotalEntries)) {
			// The localized prefix is followed directly by the raw count, for example prefix +
			// "250".
			lblTotalEntries.setText(Z_NLS.ViewerPageSupport_lblTotalEntries + totalEntries);
			if (isRefreshLayout) {
				layout(true, true);
			}
		}
	}

	/**
	 * overriding dispose to dispose icons
	 */
	@Override
	public void dispose() {
		// The images belong to this control. The dispose listener set in init() releases them
		// during super.dispose(); the calls below then find them released.
		super.dispose();

		disposeIconImage(imgLeft);
		disposeIconImage(imgLeft2);
		disposeIconImage(imgRight);
		disposeIconImage(imgRight2);

	}

	private Image getIconImage(int iCode) {
		String iconName;
		switch (iCode) {
		case ICON_LEFT:
			iconName = "icons/arrows/arrowLeft_16.png";
			break;
		case ICON_LEFT2:
			iconName = "icons/arrows/arrowLeft2_16.png";
			break;
		case ICON_RIGHT:
			iconName = "icons/arrows/arrowRight_16.png";
			break;
		case ICON_RIGHT2:
			iconName = "icons/arrows/arrowRight2_16.png";
			break;
		default:
			return null;
		}
		Image imgIcon = null;
		try {
			// The first attempt treats iconName as a file path. Any failure falls through to the
			// class loader stream below.
			imgIcon = new Image(getShell().getDisplay(), iconName);
		} catch (Exception e) {
			// nothing to do
		}
		if (imgIcon == null) {
			// try with resource as stream:
			try {
				imgIcon = new Image(getShell().getDisplay(), ViewerPageSupport.class.getClassLoader().getResourceAsStream(iconName));

			} catch (Exception e) {
				// nothing to do
			}
		}
		// This may be null when both attempts fail. The buttons then show no image, and
		// disposeIconImage skips the null.
		return imgIcon;
	}

	private void disposeIconImage(Image img) {
		if (img != null) {
			// The isDisposed check keeps a second call from failing on an image that was already
			// released.
			if (!img.isDisposed()) {
				img.dispose();
			}
			img = null;
		}
	}

}
