/*
 * Builds Course3Detail objects by hand and checks how the current unit maps into the list the
 * course map shows, with and without a leading ceremony unit.
 */
package cn.gallelia.framework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The course map puts a ceremony unit in front of the units before the course starts; the map must
 * still open at the detail's current unit.
 */
public class Course3DetailTest {

    private static Course3Unit unit(long id) {
        Course3Unit unit = new Course3Unit();
        unit.setId(id);
        return unit;
    }

    @Test
    public void currentUnitIsFoundAfterTheCeremonyUnit() {
        Course3Detail detail = new Course3Detail();
        detail.setUnits(Arrays.asList(unit(11), unit(12), unit(13)));
        detail.setCurrentUnitIndex(1);
        detail.setCourseStarted(false);

        List<Course3Unit> shown = new ArrayList<>();
        assertTrue(detail.hasCeremony());
        shown.add(Course3Unit.newCeremonyUnit(3, "2026-01-01", "https://assistant.example", "https://video.example/c.mp4"));
        shown.addAll(detail.getDisplayedUnits());

        // With a ceremony first, unit 12 at index 1 moves to position 2; assertSame requires the
        // displayed list to hold the same unit objects, not copies.
        assertSame(detail.getCurrentUnit(), shown.get(2));
        assertEquals(2, detail.getCurrentUnitIndex(shown));
    }

    @Test
    public void startedCourseHasNoCeremonyAndBadIndexFallsBackToFirst() {
        Course3Detail detail = new Course3Detail();
        detail.setUnits(Arrays.asList(unit(1), unit(2)));
        detail.setCourseStarted(true);
        // Index 5 is past the two units, so getCurrentUnit gives null and the lookup in the
        // displayed list falls back to position 0.
        detail.setCurrentUnitIndex(5);

        assertEquals(false, detail.hasCeremony());
        assertEquals(null, detail.getCurrentUnit());
        assertEquals(0, detail.getCurrentUnitIndex(detail.getDisplayedUnits()));
    }
}
