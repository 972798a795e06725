/*
 * Manual run-through of MsgBox with different button sets, icons and optional content. Each box is
 * built on one shell, given a message and opened, and its selection is printed through
 * MsgBox.rCodeToString. The last two boxes also attach a list of random strings as content under a
 * caption. The display is disposed once all boxes have run.
 */
package com.obtelio.let2.ui.swt.controls.dialog.test;

import com.obtelio.let2.ui.swt.controls.dialog.MsgBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TestMsgBox {

	public static void main(String[] args) {

		Display display = new Display();
		Shell shell = new Shell(display);

		MsgBox mBox = null;

		// Platform line separator, so longMsg breaks into nine lines of the same text.
		String NL = System.getProperty("line.separator");
		String longMsg = "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL + "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL
				+ "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL + "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL
				+ "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL + "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL
				+ "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL + "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd" + NL
				+ "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjd";
		// One long line with no separator, to show a message with no line breaks at all.
		String longMsg2 = "hhhhhhhhhhhhhhhhsdsjkdksdjskdjsdkskjdsdddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd";

		// Two-argument form: no button or icon constant is given.
		mBox = new MsgBox(shell, "None");
		mBox.setMessage(longMsg);
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		mBox = new MsgBox(shell, "Button Only", MsgBox.B_YES_NO);
		mBox.setMessage(longMsg2);
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		mBox = new MsgBox(shell, "Button Only", MsgBox.B_OK, MsgBox.ICON_WARNING);
		mBox.setMessage("Warning");
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		mBox = new MsgBox(shell, "Button Only", MsgBox.B_OK_CANCEL, MsgBox.ICON_ERROR);
		mBox.setMessage("Error");
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		mBox = new MsgBox(shell, "Button Only", MsgBox.B_YES_NO, MsgBox.ICON_QUESTION);
		mBox.setMessage("Question");
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		mBox = new MsgBox(shell, "Button Only", MsgBox.B_RETRY_CANCEL, MsgBox.ICON_WORKING);
		mBox.setMessage("Working");
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		List<String> content = new ArrayList<String>();

		Random r = new Random();

		// 50 entries of 50 random bytes each, decoded with the platform default charset, so the
		// strings hold arbitrary characters.
		for (int i = 0; i < 50; i++) {
			byte[] sByte = new byte[50];
			r.nextBytes(sByte);
			content.add(new String(sByte));
		}

		mBox = new MsgBox(shell, "Content", MsgBox.B_ABORT_RETRY_CANCEL, MsgBox.ICON_QUESTION);
		mBox.setMessage(longMsg);
		mBox.setContent(content, "Random Content");
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		content = new ArrayList<String>();

		// A second list of only 5 entries, against the 50 above, to compare small and large
		// content.
		for (int i = 0; i < 5; i++) {
			byte[] sByte = new byte[50];
			r.nextBytes(sByte);
			content.add(new String(sByte));
		}

		mBox = new MsgBox(shell, "Content", MsgBox.B_OK, MsgBox.ICON_QUESTION);
		mBox.setMessage("Content");
		mBox.setContent(content, "Random Content");
		mBox.open();
		System.out.println(MsgBox.rCodeToString(mBox.getSelection()));

		display.dispose();
	}
}
