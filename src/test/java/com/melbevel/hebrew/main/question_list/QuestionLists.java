package com.melbevel.hebrew.main.question_list;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.main.MainTabBarActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// What the question-list tests read off a tab: its fragment, the titles its list holds, a row and its colour,
// and a finger swiping a row.
abstract class QuestionLists extends ServerTestBase {

    static Fragment fragment(MainTabBarActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // The titles of the question rows, in list order (all of them, not only those on screen)
    static List<String> titles(QuestionListProcessor processor) {
        List<String> titles = new ArrayList<>();
        // Reads the processor's rows, so off-screen questions count too; cells of other types are
        // skipped.
        for (QuestionListCellInfo info : processor.mRowsData) {
            if (info.mType == QuestionListCellInfo.Type.Question) {
                titles.add(info.mQuestion.title);
            }
        }
        return titles;
    }

    // The list row (the cell's whole view) that shows this title
    static View row(MainTabBarActivity main, String title) {
        // The title must be in a row that is currently laid out.
        View view = findText(main.findViewById(R.id.recyclerView), title);
        // Climbs from the text view up to the list's direct child, which is the whole cell.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static int background(View row) {
        // Only a plain colour background can be read; any other drawable fails the cast.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    // A finger drags the row across the list to the right and lets go
    static void swipeRight(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a tenth of the width each, 10 ms apart. With a 1000 px list, x goes
            // 110, 210 … 1010.
            x = 10 + i * list.getWidth() / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the swipe's animation and callbacks run before the test checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
