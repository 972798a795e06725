package com.obtelio.let2.ui.swt.controls.viewer.support;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * ViewerPageSupport: the arrow buttons, the page field and the page size combo report the user's
 * page changes; page views that do not fit are refused and typed pages out of range reverted.
 */
class ViewerPageSupportTest extends SwtShellTest {


	@Test
	void userPageChangesAreReportedWithinThePageCount() {
		ViewerPageSupport pages = new ViewerPageSupport(shell, SWT.NONE);
		List<String> fired = new ArrayList<>();
		pages.addPropertyChangeListener(e -> fired.add(e.getPropertyName() + "=" + e.getNewValue()));

		// the viewer's own update fires nothing
		assertTrue(pages.updatePageView(95, 4, 1, 25));
		Text page = SwtTestSupport.find(pages, Text.class, t -> true);
		assertNotNull(SwtTestSupport.find(pages, Label.class, l -> "/ 4".equals(l.getText())));
		List<Button> arrows = Arrays.stream(pages.getChildren()).filter(Button.class::isInstance)
				.map(Button.class::cast).toList(); // first, back, forward, last
		for (int arrow : new int[] { 2, 3, 2, 1, 0, 1 })
			arrows.get(arrow).notifyListeners(SWT.Selection, new Event());
		assertEquals(1, pages.getCurPage());
		assertEquals("1", page.getText());

		// a typed page outside 1..4 is reverted; Return commits a page
		page.setText("9");
		assertEquals("1", page.getText());
		page.setText("3");
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		page.notifyListeners(SWT.Traverse, enter);

		Combo pageSize = SwtTestSupport.find(pages, Combo.class, c -> true);
		pageSize.select(Arrays.asList(pageSize.getItems()).indexOf("50"));
		pageSize.notifyListeners(SWT.Selection, new Event());

		assertEquals(List.of("PageChange=2", "PageChange=4", "PageChange=3", "PageChange=1", "PageChange=3",
				"PageSetting=50"), fired);

		// views that do not fit are refused and change nothing
		assertFalse(pages.updatePageView(95, 4, 5, 25));
		assertFalse(pages.updatePageView(95, 4, 2, 30));
		assertFalse(pages.updatePageView(-1, 4, 2, 25));
		assertEquals(3, pages.getCurPage());
		assertEquals(50, pages.getCurPageSetting());

		// closing the shell releases the arrow icons
		Image first = arrows.get(0).getImage();
		shell.dispose();
		assertTrue(first.isDisposed());
	}
}
