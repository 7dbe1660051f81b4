/*
 * Checks how TouchView turns raw touches into gesture callbacks. Before each test, a view is built
 * with a generated 10 x 10 puzzle, laid out at 100 x 100 pixels and drawn once. A listener then
 * records every callback as a string in heard. The tests send MotionEvents through
 * GameScreen.touch and compare the whole recorded list, so a missing event or an extra one fails
 * just the same.
 */
package com.garvonor.wordsearch;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.MotionEvent;

import com.garvonor.wordsearch.arithmetic.Dictionary;
import com.garvonor.wordsearch.arithmetic.Generator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** TouchView's gesture rules on a 100 x 100 board: cells of 10 x 10 pixels. */
@RunWith(RobolectricTestRunner.class)
public class TouchViewTest {
    /**
     * Coordinates are cell indices joined with no separator, so cell (1, 1) to cell (5, 1) reads
     * "twice 11-51"; this reads unambiguously only because indices stay within 0 to 9.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The value onTappedTwice returns; a test may change it partway through to switch between a
     * rejected pair and an accepted one.
     */
    private boolean secondTapAnswers = false;
    private TouchView view;

    @Before
    public void board() throws Exception {
        view = new TouchView(RuntimeEnvironment.getApplication(), null);
        view.setPuzzle(Generator.getInstance().generatePuzzle(
                Dictionary.newInstance(RuntimeEnvironment.getApplication(), "dict/en.txt", w -> w.length() <= 10), 10, 1));
        view.layout(0, 0, 100, 100);
        GameScreen.draw(view);
        view.setOnGestureListener(new TouchView.OnGestureListener() {
            public void onDragging(Point start, Point position) {
                heard.add("drag " + start.x + start.y + "-" + position.x + position.y);
            }

            public void onDragReleased(Point start, Point end) {
                heard.add("release " + start.x + start.y + "-" + end.x + end.y);
            }

            public void onTapped(Point position) {
                heard.add("tap " + position.x + position.y);
            }

            public boolean onTappedTwice(Point first, Point last) {
                heard.add("twice " + first.x + first.y + "-" + last.x + last.y);
                return secondTapAnswers;
            }

            public void onCanceled() {
                heard.add("cancel");
            }
        });
        view.setTouchable(true);
    }

    private void touch(int action, float x, float y) {
        GameScreen.touch(view, action, x, y);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aTapThenASecondTapMakeAPairUntilOneIsAnAnswer() {
        // Pixels map to cells by dividing by 10: (15, 15) is cell (1, 1) and (55, 15) is cell (5,
        // 1). A rejected pair is followed by "tap 51", so the second tap starts the next pair.
        // After an accepted pair there is no "tap 71", and (95, 95) comes as a fresh single tap.
        tap(15, 15);
        tap(55, 15);
        secondTapAnswers = true;
        tap(75, 15);
        tap(95, 95);
        assertEquals(List.of("tap 11", "twice 11-51", "tap 51", "twice 51-71", "tap 99"), heard);
    }

    @Test
    public void aMoveWithinOneCellIsATapAndEachNewCellADrag() {
        // The down, the move to (18, 14) and the up at (19, 19) all stay in cell (1, 1), so only a
        // tap is heard.
        touch(MotionEvent.ACTION_DOWN, 11, 11);
        touch(MotionEvent.ACTION_MOVE, 18, 14);
        touch(MotionEvent.ACTION_UP, 19, 19);
        touch(MotionEvent.ACTION_DOWN, 15, 15);
        touch(MotionEvent.ACTION_MOVE, 25, 15);
        // (28, 15) is still cell (2, 1), so no drag is reported; only the move into cell (3, 1)
        // is.
        touch(MotionEvent.ACTION_MOVE, 28, 15);
        touch(MotionEvent.ACTION_MOVE, 35, 15);
        touch(MotionEvent.ACTION_CANCEL, 35, 15);
        // After the cancel, this up brings no release, as the expected list ends with "cancel".
        touch(MotionEvent.ACTION_UP, 35, 15);
        assertEquals(List.of("tap 11", "drag 11-21", "drag 11-31", "cancel"), heard);
    }
}
