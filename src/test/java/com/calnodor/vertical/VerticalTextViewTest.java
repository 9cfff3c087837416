package com.calnodor.vertical;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.text.ViewUtils;

import static org.junit.Assert.assertTrue;

// The notice text as ViewUtils lays it out: each justified line is drawn a character at a time.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalTextViewTest {

    /** Each string the view draws, with the x it is drawn at (the last one for a repeated string). */
    private static Map<String, Float> draw(String text) {
        LinearLayout box = new LinearLayout(RuntimeEnvironment.getApplication());
        ViewUtils.addTextView(text, box);
        box.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        box.layout(0, 0, 300, box.getMeasuredHeight());
        final Map<String, Float> drawn = new LinkedHashMap<>();
        box.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                drawn.put(s, x);
            }
        });
        return drawn;
    }

    @Test
    public void aLineAfterTwoSpacesKeepsItsFirstCharacter() {
        assertTrue(draw("  X" + "yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy").containsKey("X"));
    }

    /** A paragraph that ends on the line before the last is not stretched to the full width. */
    @Test
    public void aParagraphEndingBeforeTheLastLineIsNotStretched() {
        assertTrue(draw("ab\ncdef").get("b") < 75);
    }

    /** A one-character line before a short last line leaves the last line on the view. */
    @Test
    public void aOneCharacterLineBeforeTheLastKeepsTheLastLineInTheView() {
        float x = draw("a\nbc").get("c");
        assertTrue(x > 0 && x < 300);
    }
}
