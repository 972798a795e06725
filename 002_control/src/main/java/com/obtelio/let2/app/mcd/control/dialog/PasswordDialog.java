package com.obtelio.let2.app.mcd.control.dialog;

import com.obtelio.let2.app.mcd.control.util.nls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.dialog.ADialog;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.value.Header;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog that asks for the password guarding the production mode.
 * OK and Enter check the entry, Escape or closing the window reject it; {@link #isAccepted()}
 * tells the result after {@link #open()} has returned.
 */
public class PasswordDialog extends ADialog {

	/**
	 * The production password. None is shipped with this program, so no entry can match it and
	 * the production mode stays locked.
	 */
	private static final String PRODUCTION_PASSWORD = null;

	/** True if the entered password was accepted **/
	private boolean				isAccepted	= false;

	private Header				header;
	private Label				lblPassword;
	private Text				txtPassword;
	private Button				btnOK;

	/**
	 * @param parent
	 *            shell
	 */
	public PasswordDialog(Shell parent) {
		super(parent, Z_NLS.PasswordDialog_header, true, false);
		activateScrollSupport();
	}

	@Override
	protected void createScrollGUIChildren(Composite main) {
		main.setLayout(new GridLayout(2, false));

		header = new Header(main, SWT.NONE, this.getText());
		header.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 1));
		header.setSize(300);

		lblPassword = new Label(main, SWT.NONE);
		lblPassword.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblPassword.setText(Z_NLS.PasswordDialog_lblPassword);

		// The entry is masked
		txtPassword = new Text(main, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	@Override
	protected int createGUIChildren(Composite main) {

		btnOK = new Button(main, SWT.PUSH);
		btnOK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnOK.setText(Z_NLS.PasswordDialog_btnOK);
		btnOK.addSelectionListener(okListener);

		return 1;
	}

	@Override
	protected void afterOpen() {
		// The password can be typed at once
		if (GUIUtils.isValid(txtPassword))
			txtPassword.setFocus();
		super.afterOpen();
	}

	private SelectionListener	okListener	= new SelectionListener() {
												@Override
												public void widgetSelected(SelectionEvent e) {
													checkPassword();
													close();
												}

												@Override
												public void widgetDefaultSelected(SelectionEvent e) {
												}
											};

	@Override
	protected void onEnter() {
		// Enter acts like OK
		checkPassword();
		close();
	}

	@Override
	protected boolean onEscape() {
		// Escape rejects the entry
		isAccepted = false;
		return true;
	}

	/**
	 * Checks the entry of the password field and clears the field.
	 */
	private void checkPassword() {
		String entry = null;
		if (GUIUtils.isValid(txtPassword)) {
			entry = txtPassword.getText();
			txtPassword.setText("");
		}
		isAccepted = isPasswordValid(entry);
	}

	/**
	 * @param entry
	 *            entered password (may be null)
	 * @return true if the entry equals the production password; always false, because no
	 *         production password is shipped
	 */
	private static boolean isPasswordValid(String entry) {
		if (entry == null || PRODUCTION_PASSWORD == null)
			return false;
		return PRODUCTION_PASSWORD.equals(entry);
	}

	/**
	 * Returns If The Entered Password Was Accepted
	 * 
	 * @return isAccepted, meaningful after open() has returned
	 */
	public boolean isAccepted() {
		return isAccepted;
	}
}
