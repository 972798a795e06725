package com.obtelio.let2.ui.swt.controls.dialog.nls;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.dialog.ADialog;
import com.obtelio.let2.ui.swt.controls.dialog.DialogUtil;
import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;
import com.obtelio.let2.ui.swt.controls.value.Header;
import com.obtelio.let2.util.nls.locale.LocaleEntry;
import com.obtelio.let2.util.nls.service.NLS_Support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog To Select The Currently Used Language
 *
 */
public class LanguageDialog extends ADialog {

	/** List Of SUpported Locales **/
	private List<LocaleEntry>	supportedLocaleList	= new ArrayList<>();
	/** The currently Active Locale **/
	private LocaleEntry			activeLocale		= null;
	/** The Selected New Locale **/
	private LocaleEntry			newLocale			= null;
	/** If The Selected Language Is Different From The Active One **/
	private boolean				isLanguageChange	= false;
	/** If The Program Needs To Be Restarted To Change The Language **/
	private boolean				isRestart			= false;

	private Header				header;
	private Label				lblLanguage;
	private Combo				comLanguage;
	private Button				btnOK;
	private Button				btnCancel;

	/**
	 * @param parent
	 *            shell
	 */
	public LanguageDialog(Shell parent) {
		super(parent, Z_NLS.LanguageDialog_header, true, false);
		activateScrollSupport();
	}

	/**
	 * Sets The List Of Locales To The Language DropDown Box
	 *
	 */
	public void setSupportedLocales(List<Integer> supportedLocaleList) {
		// A null list leaves the previous entries untouched. Otherwise the list is replaced. Codes
		// that NLS_Support does not support are skipped, and duplicate entries are added only
		// once.
		if (supportedLocaleList != null) {
			this.supportedLocaleList.clear();
			for (int localeCode : supportedLocaleList) {
				if (NLS_Support.isLocaleSupported(localeCode)) {
					LocaleEntry entry = NLS_Support.getInstance().getLocale(localeCode);
					if (!this.supportedLocaleList.contains(entry))
						this.supportedLocaleList.add(entry);
				}
			}
		}
	}

	@Override
	protected void createScrollGUIChildren(Composite main) {
		main.setLayout(new GridLayout(2, false));

		// Get The Currently Active Locale
		activeLocale = NLS_Support.getInstance().getActiveLocale();
		// Starting from the active locale means OK without any selection reports no change.
		newLocale = activeLocale;
		// The active locale is always offered, even if the caller did not list it, so the combo
		// can preselect it.
		if (!supportedLocaleList.contains(activeLocale))
			supportedLocaleList.add(activeLocale);
		// The sort must come before the combo is filled. The selection listener maps the combo
		// index straight to this list, so both must keep the same order.
		Collections.sort(supportedLocaleList, LocaleEntry.SORT_BY_NAME);

		header = new Header(main, SWT.NONE, this.getText());
		header.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 1));
		header.setSize(300);

		lblLanguage = new Label(main, SWT.NONE);
		lblLanguage.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblLanguage.setText(Z_NLS.LanguageDialog_lblLanguage);

		comLanguage = new Combo(main, SWT.DROP_DOWN | SWT.READ_ONLY);
		comLanguage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		comLanguage.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// An index of -1 means nothing is selected, and newLocale is left as it was.
				if (comLanguage.getSelectionIndex() != -1)
					newLocale = supportedLocaleList.get(comLanguage.getSelectionIndex());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// Add The Supported Locales To The Combo Box
		comLanguage.removeAll();
		int selIdx = -1;
		for (int idx = 0; idx < supportedLocaleList.size(); idx++) {
			// The combo index must equal the list index.
			comLanguage.add(supportedLocaleList.get(idx).getLocaleName(), idx);
			if (supportedLocaleList.get(idx).equals(activeLocale))
				selIdx = idx;
		}
		if (selIdx != -1)
			comLanguage.select(selIdx);

	}

	@Override
	protected int createGUIChildren(Composite main) {

		btnOK = new Button(main, SWT.PUSH);
		btnOK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnOK.setText(Z_NLS.LanguageDialog_btnOK);
		btnOK.addSelectionListener(okListener);

		btnCancel = new Button(main, SWT.PUSH);
		btnCancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnCancel.setText(Z_NLS.LanguageDialog_btnCancel);
		btnCancel.addSelectionListener(cancelListener);

		btnOK.setFocus();

		return 2;
	}

	private SelectionListener	okListener			= new SelectionListener() {
														@Override
														public void widgetSelected(SelectionEvent e) {
															isLanguageChange = isChange();
															close();
														}

														@Override
														public void widgetDefaultSelected(SelectionEvent e) {
														}
													};

	private SelectionListener	cancelListener		= new SelectionListener() {
														@Override
														public void widgetSelected(SelectionEvent e) {
															isLanguageChange = false;
															close();
														}

														@Override
														public void widgetDefaultSelected(SelectionEvent e) {
														}
													};

	@Override
	protected void onEnter() {
		// Enter acts like OK unless the Cancel button has focus.
		isLanguageChange = isChange();
		if (btnCancel.isFocusControl())
			isLanguageChange = false;
		close();
	}

	/**
	 * Returns True If The Selected Language Is A Different One Than The Active One,
	 * Otherwise False
	 */
	private boolean isChange() {
		// Locales are compared by code, not by entry identity.
		if (activeLocale.getLocaleCode() != newLocale.getLocaleCode())
			return true;
		return false;
	}

	@Override
	public void close() {
		// Only a confirmed change calls setActiveLocale, and its result decides whether the
		// restart prompt appears. Cancel leaves isRestart false.
		if (isLanguageChange)
			isRestart = NLS_Support.getInstance().setActiveLocale(newLocale.getLocaleCode());
		// After The Language Has Been Changed Restart Is Needed, This Will Show A Prompt
		if (isRestart) {
			// Show The Prompt
			DialogUtil.showInfoDialog(ScreenUtil.getSafeMonitor(getShell()), getShell(), Z_NLS.LanguageDialog_restart, true, DEF_AUDIO_GAIN);
		}
		// The prompt is shown before the dialog closes.
		super.close();
	}

	/**
	 * Returns If The Program Needs To Be Restarted To Change The Language
	 * 
	 * @return isRestart
	 */
	public boolean isRestart() {
		// This is meaningful only after close() has run.
		return isRestart;
	}
}
