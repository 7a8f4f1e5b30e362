package edu.bu.signstream.time;

import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Frames, nanoseconds and pixels of a 29.97 fps video range that starts 2 s into the media, as a
 * macro unit's range "1" is built.
 */
class TimeConversionTest {

	static final long START = 2_000_000_000L;
	static TimeUnit frames = new TimeUnit("Video0", "FRAMES", TimeUnit.Type.FRAME, 30000.0 / 1001);
	static TimeRange video = TimeRange.ABSOLUTE.subrange("1", "Video", frames, new Duration(2, TimeUnit.SECOND),
			new Duration(45, frames), 1);
	static CoordinateTimeConverter converter;

	/** Nanoseconds of frame n from the range start, rounded to the nearest. */
	static long ns(long n) {
		return Math.round(n * 1001 * 1e9 / 30000);
	}

	@BeforeAll
	static void scale() {
		converter = SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor();
		converter.resize(1100);
		converter.setTimeScale(30000, 1001, 45 * 1001);
	}

	@Test
	void framesAndNanosecondsRoundTripThroughTheRangeOffset() {
		for (long n = 0; n <= 45; n++) {
			Time t = video.time(n, frames);
			assertEquals(START + ns(n), t.absolute().value(), "frame " + n);
			assertEquals(n, t.absolute().in(video).value(), "frame " + n);
			assertEquals(n, TimeRange.ABSOLUTE.time(START + ns(n), TimeUnit.NANOSECOND).in(video).value());
		}
		assertEquals(START, video.start().absolute().value());
		assertEquals(video.start(), video.zero());
		assertEquals(START + ns(45), video.end().absolute().value());
		assertEquals(video.end(), video.time(45, frames));
		// before the range start: negative frames, not clamped
		assertEquals(-60, TimeRange.ABSOLUTE.zero().in(video).value());

		// half a frame rounds up with NEAREST and down with FLOOR; a hair past a frame stays in it
		Time half = TimeRange.ABSOLUTE.time(START + ns(7) + (ns(8) - ns(7)) / 2 + 1, TimeUnit.NANOSECOND);
		assertEquals(8, half.in(video).value());
		assertEquals(7, half.in(video, Rounding.FLOOR).value());
		assertEquals(7, TimeRange.ABSOLUTE.time(START + ns(7) + 1, TimeUnit.NANOSECOND).in(video, Rounding.FLOOR).value());

		// equal instants are equal keys whatever their units and ranges (the reader's start-time map)
		Map<Time, String> byStart = new HashMap<Time, String>();
		byStart.put(video.time(12, frames), "U1");
		assertEquals("U1", byStart.get(TimeRange.ABSOLUTE.time(START + ns(12), TimeUnit.NANOSECOND)));
	}

	@Test
	void intervalsCountTheirEndsOnlyWhenInclusive() {
		Interval range = video.interval();
		Time first = video.zero();
		Time end = video.time(45, frames);
		assertTrue(range.contains(first, Bound.INCLUSIVE));
		assertTrue(range.contains(end, Bound.INCLUSIVE));
		assertFalse(range.contains(first, Bound.EXCLUSIVE));
		assertFalse(range.contains(end, Bound.EXCLUSIVE));
		assertTrue(range.contains(video.time(1, frames), Bound.EXCLUSIVE));
		assertFalse(range.contains(video.time(-1, frames)));

		Interval a = video.time(0, frames).to(video.time(10, frames));
		Interval b = video.time(10, frames).to(video.time(20, frames));
		assertTrue(a.overlaps(b, Bound.INCLUSIVE));
		assertFalse(a.overlaps(b, Bound.EXCLUSIVE));
		assertTrue(a.overlaps(video.time(9, frames).to(video.time(20, frames)), Bound.EXCLUSIVE));

		// ends in different ranges and units: the duration is taken on the absolute times
		Interval mixed = video.time(3, frames).to(TimeRange.ABSOLUTE.time(START / 1_000_000 + 1000, TimeUnit.MILLISECOND));
		assertEquals(1_000_000_000L - ns(3), mixed.duration().as(TimeUnit.NANOSECOND, Rounding.NEAREST));
		Interval ms = mixed.convert(TimeUnit.MILLISECOND, Rounding.FLOOR);
		assertSame(video, ms.t0.range());
		assertEquals(100, ms.t0.value());

		// clamping keeps the bounds and converts into the clamped time's range
		assertEquals(45, video.time(50, frames).clamp(range).value());
		assertEquals(0, video.time(-5, frames).clamp(range).value());
		assertSame(video, video.time(50, frames).clamp(range).range());
		assertEquals(START, TimeRange.ABSOLUTE.zero().clamp(range).value());
	}

	@Test
	void durationsConvertAndCompareByLength() {
		Duration media = new Duration(45, frames);
		assertEquals(ns(45), media.convert(TimeUnit.NANOSECOND).value());
		assertEquals(45, new Duration(ns(45), TimeUnit.NANOSECOND).convert(frames).value());
		assertEquals(media, new Duration(ns(45), TimeUnit.NANOSECOND));
		assertTrue(media.greaterThan(new Duration(1, TimeUnit.SECOND)));
		assertFalse(new Duration(7, TimeUnit.SECOND).greaterThan(new Duration(7000, TimeUnit.MILLISECOND)));
		assertEquals(ns(10), video.time(15, frames).subtract(video.time(5, frames)).as(TimeUnit.NANOSECOND, Rounding.NEAREST));

		// one packet (timestep) of the media time scale is one frame
		assertEquals(1, Duration.ts(1001).convert(frames).value());
		assertEquals(video.time(6, frames), video.time(5, frames).add(Duration.ts(1001)));

		// spreading over size - 1 parts must not throw for a single event
		assertEquals(Long.MAX_VALUE, media.divide(0).value());
		assertEquals(0, Duration.ZERO.divide(0).value());
		assertEquals(23, media.divide(2.0).value());
	}

	@Test
	void zoomAndFitKeepFramesAndPixelsInStep() {
		// zoom 0 fits the whole media into the 1000 px the converter keeps of 1100
		converter.zoom(0);
		assertEquals(1000, new Duration(45, frames).as(TimeUnit.COORDINATE), 1e-6);
		// full zoom shows ten frames across
		converter.zoom(1);
		assertEquals(100, converter.frameWidth(), 1e-9);
		// a zoom read back is the value set, on the slider's logarithmic scale
		converter.zoom(0.3);
		assertEquals(0.3, converter.zoom(), 1e-9);
		assertTrue(converter.frameWidth() > 1000 / 45.0 && converter.frameWidth() < 100);

		Duration twenty = video.time(10, frames).to(video.time(30, frames)).duration();
		double fit = converter.getFit(twenty);
		converter.fit(twenty);
		assertEquals(fit, converter.zoom(), 1e-9);
		assertEquals(1000, twenty.as(TimeUnit.COORDINATE), 1e-3);
		// frame n sits at n frame widths, and the pixel maps back to the same frame
		for (long n = 0; n <= 45; n += 11) {
			Time t = video.time(n, frames);
			double x = (START / 1e9 + n * 1001 / 30000.0) * 30000 / 1001 * converter.frameWidth();
			assertEquals(Math.round(x), t.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST));
			assertEquals(n, TimeRange.ABSOLUTE.time(Math.round(x), TimeUnit.COORDINATE).in(video).value());
		}
	}
}
