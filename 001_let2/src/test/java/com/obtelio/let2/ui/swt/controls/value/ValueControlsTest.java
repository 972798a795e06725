/*
 * Each test builds a value control on the shared shell and finds its widgets by type and order or
 * buttons by label. It drives them as a user would: it sets widget state, then fires Selection or
 * MouseDown by hand, or relies on the Modify event that Text.setText sends. Results are read back
 * through getValue and through PropertyChangeEvents recorded as "old>new". Colours are compared as
 * RGB against the display's system colours, read once before all tests.
 */
package com.obtelio.let2.ui.swt.controls.value;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.device.mcd.object.gui.DutyCycleControl;
import com.obtelio.let2.device.mcd.object.gui.IntensityControl;
import com.obtelio.let2.device.mcd.object.gui.TimeControl;
import com.obtelio.let2.ui.swt.controls.SwtShellTest;
import com.obtelio.let2.ui.swt.controls.SwtTestSupport;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The value controls: user edits in their text fields, spinners, scales, buttons and colour
 * labels come back as values and value events; bad input is rejected and values are clamped.
 */
class ValueControlsTest extends SwtShellTest {

	private static RGB red, green, yellow;

	@BeforeAll
	static void readSystemColors() {
		red = swt.getDisplay().getSystemColor(SWT.COLOR_RED).getRGB();
		green = swt.getDisplay().getSystemColor(SWT.COLOR_GREEN).getRGB();
		yellow = swt.getDisplay().getSystemColor(SWT.COLOR_YELLOW).getRGB();
	}

	/** Direct children of a type, in order. */
	private static <T extends Control> List<T> children(Composite comp, Class<T> type) {
		// Order follows creation order, which the index-based picks in the tests rely on.
		return Arrays.stream(comp.getChildren()).filter(type::isInstance).map(type::cast).toList();
	}

	private static void select(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	private static Button button(Composite comp, String text) {
		return SwtTestSupport.find(comp, Button.class, b -> text.equals(b.getText()));
	}

	/**
	 * A "null>" prefix shows the control sends no old value with that event.
	 */
	private static List<String> recordChanges(PropertyComp comp, String prop) {
		List<String> fired = new ArrayList<>();
		comp.addPropertyChangeListener(prop, e -> fired.add(e.getOldValue() + ">" + e.getNewValue()));
		return fired;
	}

	@Test
	void textFieldsFireTheirValueAndRejectBadInput() {
		LabeledDoubleText gain = new LabeledDoubleText(shell, SWT.NONE, "Gain", 0, 10, 2, true);
		List<String> fired = recordChanges(gain, LabeledDoubleText.PROP_VALUE);
		Text text = children(gain, Text.class).get(0);
		// Text.setText fires Modify, which the control reacts to; 3,456 becomes 3.456 and rounds
		// to 3.46.
		text.setText("3,456"); // comma read as decimal point, rounded to two digits
		text.setText("abc"); // not a number: no event, value kept
		text.setText(""); // empty while typing: value kept
		assertEquals(3.46, gain.getValue());
		// 12 is above the maximum 10, so the value becomes 10.0; "abc" and "" gave no event, hence
		// only two entries.
		text.setText("12"); // clamped to the maximum
		assertEquals(List.of("null>3.46", "null>10.0"), fired);
		assertEquals(10.0, gain.getValue());

		LabeledLongText count = new LabeledLongText(shell, SWT.NONE, "Count", -5, 100, true);
		fired = recordChanges(count, LabeledLongText.PROP_VALUE);
		text = children(count, Text.class).get(0);
		text.setText("42");
		// "1.5" and "-" are refused, and the value stays 42.
		text.setText("1.5"); // no fractions
		text.setText("-"); // a lone sign
		assertEquals(42, count.getValue());
		// -50 is below the minimum -5 and is clamped to it.
		text.setText("-50"); // clamped to the minimum
		assertEquals(List.of("null>42", "null>-5"), fired);
		assertEquals(-5, count.getValue());
	}

	@Test
	void valueControlKeepsScaleSpinnerAndButtonsInStep() {
		ValueControl power = new ValueControl(shell, SWT.NONE, "Power", 0, 100, 0);
		List<String> fired = recordChanges(power, ValueControl.PROP_VALUE);
		Scale scale = children(power, Scale.class).get(0);
		Spinner spinner = children(power, Spinner.class).get(0);

		// At 100 the spinner shows 100 while the inverted scale sits at 0.
		select(button(power, "100%"));
		assertEquals(100, spinner.getSelection());
		assertEquals(0, scale.getSelection()); // the vertical scale is inverted: top is maximum
		// Scale 30 gives 100 − 30 = 70; the spinner at 25 later puts the scale at 100 − 25 = 75.
		scale.setSelection(30);
		select(scale);
		assertEquals(70, power.getValue());
		assertEquals(70, spinner.getSelection());
		spinner.setSelection(25);
		select(spinner);
		assertEquals(75, scale.getSelection());
		select(button(power, "50%"));
		select(button(power, "0%"));
		// Each step fires with the previous value as old value; the final 0 puts the inverted
		// scale at 100.
		assertEquals(List.of("0>100", "100>70", "70>25", "25>50", "50>0"), fired);
		assertEquals(0, power.getValue());
		assertEquals(100, scale.getSelection());
	}

	@Test
	void specialAndHorizontalControlsMapTheirWidgets() {
		// the test value button jumps to the test value, clamped to the range
		ValueControlSpecial led = new ValueControlSpecial(shell, SWT.NONE, "LED", 0, 255, 0, 300);
		List<String> fired = recordChanges(led, ValueControlSpecial.PROP_VALUE);
		select(button(led, "Test Value"));
		assertEquals(255, children(led, Spinner.class).get(0).getSelection());
		assertEquals(List.of("0>255"), fired);

		ValueControl_H level = new ValueControl_H(shell, SWT.NONE, 100, 0, 1000, 1);
		Scale scale = children(level, Scale.class).get(0);
		Spinner spinner = children(level, Spinner.class).get(0);
		scale.setSelection(300);
		select(scale);
		// Adding to the current selection also proves the spinner followed the scale to 300: 300 +
		// 150 = 450.
		spinner.setSelection(spinner.getSelection() + 150);
		select(spinner);
		assertEquals(450, scale.getSelection());
		assertEquals(450, level.getValue());

		// with a minimum above zero the scale position is still the value
		ValueControl_H offset = new ValueControl_H(shell, SWT.NONE, 100, 10, 1000, 0);
		scale = children(offset, Scale.class).get(0);
		scale.setSelection(1000);
		select(scale);
		assertEquals(1000, offset.getValue());
		assertEquals(1000, children(offset, Spinner.class).get(0).getSelection());
	}

	@Test
	void mcdSlidersReachTheirMaximum() {
		DutyCycleControl duty = new DutyCycleControl(shell, SWT.NONE);
		Scale scale = children(duty, Scale.class).get(0);
		// Scale position 100 reads back as 100.0 and puts the spinner at 100.
		scale.setSelection(100);
		select(scale);
		assertEquals(100.0, duty.getValue());
		assertEquals(100, children(duty, Spinner.class).get(0).getSelection());

		TimeControl period = new TimeControl(shell, SWT.NONE, 10);
		scale = children(period, Scale.class).get(0);
		scale.setSelection(655350);
		select(scale);
		assertEquals(655350, period.getValue());

		IntensityControl intensity = new IntensityControl(shell, SWT.NONE, 0, true);
		scale = children(intensity, Scale.class).get(0);
		// The scale's own maximum, whatever its raw number, reads back as 100.0.
		scale.setSelection(scale.getMaximum());
		select(scale);
		assertEquals(100.0, intensity.getValue());
	}

	@Test
	void radioButtonsReportTheClickedState() {
		Buttons4Radio radio = new Buttons4Radio(shell, SWT.NONE);
		List<String> fired = recordChanges(radio, Buttons4Radio.PROP_VALUE);
		List<Button> buttons = children(radio, Button.class);
		assertTrue(buttons.get(0).getSelection());

		// a click deselects one radio and selects another: both are notified, one event
		buttons.get(0).setSelection(false);
		buttons.get(2).setSelection(true);
		select(buttons.get(0));
		select(buttons.get(2));
		// Only one event: the deselected button fires nothing, and the new value 2 equals STATE_2.
		assertEquals(List.of("null>2"), fired);
		assertEquals(Buttons4Radio.STATE_2, radio.getValue());

		// Setting in code moves the radio mark without an event, so fired stays at one entry.
		assertTrue(radio.setValue(Buttons4Radio.STATE_3));
		assertTrue(buttons.get(3).getSelection() && !buttons.get(2).getSelection());
		// 4 is beyond the four states 0 to 3: refused, and STATE_3 is kept.
		assertFalse(radio.setValue(4));
		assertEquals(Buttons4Radio.STATE_3, radio.getValue());
		assertEquals(1, fired.size());
	}

	@Test
	void spinnerGroupsReportEachSpinner() {
		Labeled12Spinners channels = new Labeled12Spinners(shell, SWT.NONE, "Channels", 0, 100, 0, true);
		List<String> fired = recordChanges(channels, Labeled12Spinners.PROP_VALUE);
		List<Spinner> spinners = children(channels, Spinner.class);
		for (int i = 0; i < 12; i++) {
			// One Selection per spinner gives twelve events and values 1 to 12.
			spinners.get(i).setSelection(i + 1);
			select(spinners.get(i));
		}
		assertArrayEquals(IntStream.rangeClosed(1, 12).toArray(), channels.getValue());
		assertEquals(12, fired.size());
		// 500 is clamped to the maximum 100 and the call still returns true.
		assertTrue(channels.setValue(Labeled12Spinners.VAL_12, 500));
		assertEquals(100, channels.getValue(Labeled12Spinners.VAL_12));
		assertEquals(100, spinners.get(11).getSelection());
	}

	@Test
	void colourLabelsReadBackTheStatusTheyShow() {
		Labeled2ColorLabels pair = new Labeled2ColorLabels(shell, SWT.NONE, "Door", false);
		// The first Label is skipped; labels 1 and 2 are the two lamps.
		List<Label> lamps = children(pair, Label.class).subList(1, 3);
		pair.setValue(Labeled2ColorLabels.VAL_1, true);
		pair.setValue(Labeled2ColorLabels.VAL_2, 0);
		assertEquals(green, lamps.get(0).getBackground().getRGB());
		assertTrue(pair.getValueBool(Labeled2ColorLabels.VAL_1));
		// A boolean true reads back as int 1.
		assertEquals(1, pair.getValueInt(Labeled2ColorLabels.VAL_1));
		assertFalse(pair.getValueBool(Labeled2ColorLabels.VAL_2));

		// inverted: OK is shown red and still reads back as OK
		Labeled2ColorLabels inverted = new Labeled2ColorLabels(shell, SWT.NONE, "Fault", true);
		lamps = children(inverted, Label.class).subList(1, 3);
		// Inverted: int 1 is shown red yet reads back as 1 and true.
		inverted.setValue(Labeled2ColorLabels.VAL_2, 1);
		assertEquals(red, lamps.get(1).getBackground().getRGB());
		assertEquals(1, inverted.getValueInt(Labeled2ColorLabels.VAL_2));
		assertTrue(inverted.getValueBool(Labeled2ColorLabels.VAL_2));

		// a writable colour label toggles on each click; 2 is the undefined state
		ColorLabel lamp = new ColorLabel(shell, SWT.NONE, false, true);
		Label face = children(lamp, Label.class).get(0);
		face.notifyListeners(SWT.MouseDown, new Event());
		assertTrue(lamp.getValueBool());
		face.notifyListeners(SWT.MouseDown, new Event());
		assertEquals(0, lamp.getValueInt());
		// 2 is stored and read back unchanged.
		lamp.setValue(2);
		assertEquals(2, lamp.getValueInt());

		// an inverted colour label shows a boolean OK red too
		ColorLabel fault = new ColorLabel(shell, SWT.NONE, true);
		// The later true overrides 0, and the inverted label shows it red.
		fault.setValue(0);
		fault.setValue(true);
		assertEquals(red, children(fault, Label.class).get(0).getBackground().getRGB());
		assertTrue(fault.getValueBool());
	}

	@Test
	void connectionStatusLabelShowsTextAndColour() {
		// as MainPart shows the connection: waiting (yellow), failed (red), neutral
		StatusLabel status = new StatusLabel(shell, SWT.NONE, "");
		Label label = status.getStatusLabel();
		status.setStatus("Connect", StatusLabel.STATUS_INPUT);
		assertEquals(yellow, label.getBackground().getRGB());
		status.setStatus("No MC-D", StatusLabel.STATUS_ERR);
		assertEquals(red, label.getBackground().getRGB());
		// Without new text the last text stays, and the error colour is cleared.
		status.setStatus(StatusLabel.STATUS_NONE);
		assertEquals("No MC-D", label.getText());
		assertNotEquals(red, label.getBackground().getRGB());
	}
}
