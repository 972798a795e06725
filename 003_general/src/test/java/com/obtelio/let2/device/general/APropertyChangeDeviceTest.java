/*
 * Checks that events reach listeners registered for one property name and listeners registered for
 * all properties. It also checks that removed listeners receive nothing. Each listener simply
 * collects its events in its own list.
 */
package com.obtelio.let2.device.general;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class APropertyChangeDeviceTest {

	/** Fires like the devices do: a null old value and the new state. */
	static class TestDevice extends APropertyChangeDevice {
		void status(Object value) { firePropertyChange(PROP_STATUS, null, value); }
		void other(Object value) { firePropertyChange("Other", null, value); }
	}

	private final TestDevice device = new TestDevice();
	private final List<PropertyChangeEvent> named = new ArrayList<>();
	private final List<PropertyChangeEvent> all = new ArrayList<>();
	/**
	 * Method references to List.add serve as the listeners, so each list records, in order, every
	 * event that listener received.
	 */
	private final PropertyChangeListener namedListener = named::add;
	private final PropertyChangeListener allListener = all::add;

	@Test
	void namedAndUnnamedListenersGetTheirEvents() {
		device.addPropertyChangeListener(IPropertyChangeDevice.PROP_STATUS, namedListener);
		device.addPropertyChangeListener(allListener);

		device.status("Connected");
		device.status("Connected"); // a null old value delivers a repeated state too
		device.other(1);

		// The named listener saw only the two status events; the unnamed one saw those two plus
		// the "Other" event.
		assertEquals(2, named.size());
		assertEquals(3, all.size());
		PropertyChangeEvent evt = named.get(0);
		assertSame(device, evt.getSource());
		assertEquals(IPropertyChangeDevice.PROP_STATUS, evt.getPropertyName());
		assertNull(evt.getOldValue());
		assertEquals("Connected", evt.getNewValue());
		assertEquals("Other", all.get(2).getPropertyName());
	}

	@Test
	void removedListenersGetNoMoreEvents() {
		device.addPropertyChangeListener(IPropertyChangeDevice.PROP_STATUS, namedListener);
		device.addPropertyChangeListener(allListener);
		// A named listener has to be removed under the same name it was added with; the unnamed
		// remove would not reach it.
		device.removePropertyChangeListener(IPropertyChangeDevice.PROP_STATUS, namedListener);
		device.removePropertyChangeListener(allListener);

		device.status("Connected");

		assertTrue(named.isEmpty());
		assertTrue(all.isEmpty());
	}
}
