/*
 * Drives the dominant gesture row, field 27001, through the shared support helpers and reads the
 * stored track back as text rows. The tests check that a closed label editor leaves no label, that
 * a typed and anchored gesture lands in the track, and what the gesture's popup phase items add or
 * remove. The two tests work at frames 20–40 and 100–120 of the same row, so their gestures do not
 * overlap.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import static edu.bu.signstream.grepresentation.fields.gestureField.GestureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(120)
class GestureAnnotationTest {

	@BeforeAll
	static void open() throws Exception {
		start();
	}

	@Test
	void gestureFromTypedTextMakesEntityAndPhasesInTrack() throws Exception {
		// At 40 ms a frame, frames 20–40 are 800–1600 ms, which is where the assertions look for
		// the '5-point' item. The post-stroke hold item, id 700002 with empty text, must start at
		// 1600 ms and end before 1700 ms.
		List<String> rows = onEdt(() -> {
			// a label editor closed without typing leaves no label
			GestureFieldWrapper gw = (GestureFieldWrapper) wrapper("27001");
			GestureEnteredText entered = gw.getGestureField().getGestureEventsEntityCollection().getEnteredText();
			int labels = entered.getTexts().size();
			gw.mouseDblLeftClicked(new Point(x(frame(60)), 10), template().getSpeechView());
			hidePopups();
			assertEquals(labels, entered.getTexts().size());
			GestureEventsEntity e = createGesture("5-point", 20, 40);
			assertEquals("27001", e.getField().getFieldID());
			phaseMenu(e, "Add Post-Stroke Hold");
			return track("27001");
		});
		assertEquals(1, rows.size(), rows.toString());
		String row = rows.get(0);
		assertTrue(row.contains("u=1:"), row);
		assertTrue(row.contains("'5-point'") && row.contains(" 800-1600]"), row);
		assertTrue(row.matches(".*\\[700002 '' .* 1600-16\\d\\d\\]"), row);
	}

	@Test
	void addingThenDeletingPreparationLeavesGestureAsBefore() throws Exception {
		onEdt(() -> {
			// Frames 100–120 start at 4000 ms, so the added preparation item, id 700000, must end
			// at 4000 ms and start in the 3900s. The gesture's own start moves earlier, and
			// deleting the preparation must restore both the rows and frame(100).
			GestureEventsEntity e = createGesture("beat", 100, 120);
			List<String> before = track("27001");
			phaseMenu(e, "Add Preparation");
			List<String> withPrep = track("27001");
			assertTrue(withPrep.toString().matches(".*\\[700000 '' .* 39\\d\\d-4000\\].*"), withPrep.toString());
			assertTrue(e.getStartTimeInfo().lessThan(frame(100)));
			phaseMenu(e, "Delete Preparation");
			assertEquals(before, track("27001"));
			assertEquals(frame(100), e.getStartTimeInfo());
			return null;
		});
	}
}
