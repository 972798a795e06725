/*
 * Test dialog for content that grows and shrinks at run time. The scroll area holds an Add and a
 * Remove button in a two-column grid. Add appends a bordered label spanning both columns, Remove
 * disposes the newest one, and each then calls the inherited updateGUI. The button area offers OK
 * and Cancel, and both only close the dialog.
 */
package com.obtelio.let2.ui.swt.controls.dialog.test;

import com.obtelio.let2.ui.swt.controls.dialog.ADialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Implementation of a standard settings dialog to test layouting
 */
public class StdDialogTest extends ADialog {

	private Label	lblAdd;
	private Button	btnAdd;
	private Label	lblRemove;
	private Button	btnRemove;
	private Button	btnDecisionOK;
	private Button	btnDecisionCancel;

	/**
	 * Labels added so far, in creation order; the last element is always the newest, which Remove
	 * takes.
	 */
	private List<Label> lList = new ArrayList<>();

	public StdDialogTest(Shell parent) {
		super(parent, "Test");
		activateScrollSupport();
	}

	@Override
	protected void createScrollGUIChildren(final Composite main) {
		main.setLayout(new GridLayout(2, false));

		lblAdd = new Label(main, SWT.NONE);
		lblAdd.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblAdd.setText("Add:");

		btnAdd = new Button(main, SWT.PUSH);
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		btnAdd.setText("Add Label");
		btnAdd.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// main is captured from the enclosing method, so new labels join the scroll
				// content below the existing rows.
				Label l = new Label(main, SWT.BORDER);
				lList.add(l);
				// Numbered by the list size after adding: the first is New Label 1, and after
				// three adds and one remove the next add is named New Label 3 again.
				l.setText("New Label " + lList.size());
				l.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
				updateGUI();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		lblRemove = new Label(main, SWT.NONE);
		lblRemove.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblRemove.setText("Remove:");

		btnRemove = new Button(main, SWT.PUSH);
		btnRemove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		btnRemove.setText("Remove Label");
		btnRemove.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// An empty list makes Remove do nothing, so extra clicks have no effect.
				if (lList.isEmpty() == false) {
					Label l = lList.get(lList.size() - 1);
					if (l != null) {
						if (l.isDisposed() == false)
							l.dispose();
						l = null;
					}
					// The entry is removed even if its label was already disposed, which keeps the
					// list in step with the visible labels.
					lList.remove(lList.size() - 1);
					updateGUI();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	@Override
	protected int createGUIChildren(final Composite main) {
		btnDecisionOK = new Button(main, SWT.PUSH);
		btnDecisionOK.setText("OK");
		btnDecisionOK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnDecisionOK.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				StdDialogTest.this.close();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnDecisionCancel = new Button(main, SWT.PUSH);
		btnDecisionCancel.setText("Cancel");
		btnDecisionCancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnDecisionCancel.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				StdDialogTest.this.close();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Returns 2, matching the two buttons created here.
		return 2;
	}

}
