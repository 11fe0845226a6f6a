/*
 * Static helpers for building strings and one arithmetic mapping, none of which keep any state.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.e.e.b_2;

import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    /**
     * Returns (base - begin) * end + start. For example, base 5, begin 1, end 2 and start 10 give
     * 4 * 2 + 10 = 18.
     */
    public static float lerp(float base, float begin, float end, float start) {
        return (base - begin) * end + start;
    }

    /**
     * Converts the duration to milliseconds before passing it on. For example, 2 SECONDS becomes
     * 2000.
     */
    public static b_2 createDuration(TimeUnit timeUnit, long duration, String description) {
        return b_2.a(description, timeUnit.toMillis(duration));
    }


    public static void appendSeparated(StringBuilder stringBuilder, String before, char charDelimiter, String after) {
        stringBuilder.append(before).append(charDelimiter).append(after);
    }

    /**
     * Appends a space and then the view's string form, its adapter, layout manager and context,
     * each with a label, and returns the whole builder content.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        return stringBuilder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter())
                .append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext()).toString();
    }

    /**
     * The Fragment is joined through string conversion, so a null Fragment becomes the text
     * "null".
     */
    public static String concatWithObject(String first, Fragment secondObj, String third) {
        return first + secondObj + third;
    }

    public static String concat2(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendTwo(StringBuilder stringBuilder, String first, String second) {
        return stringBuilder.append(first).append(second).toString();
    }

    /**
     * Appends the parser's current position description and then the suffix, and returns the whole
     * builder content.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String second) {
        return stringBuilder.append(xmlPullParser.getPositionDescription()).append(second).toString();
    }

    public static StringBuilder builder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderOf3(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
