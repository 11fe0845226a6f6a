/*
 * Calls each TextHelper method once with small inputs and checks the exact value or string it
 * returns. Robolectric supplies the RecyclerView, the layout manager and the XML pull parser that
 * two of the helpers turn into text.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.e.e.b_2;

import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class TextHelperTest {

    @Test
    public void helpersGiveWhatTheirCommentsState() throws Exception {
        // Only the result 10 is pinned, with zero tolerance, so any change to the float arithmetic
        // of the formula fails here.
        assertEquals(10f, TextHelper.lerp(5, 2, 3, 1), 0f);

        // TimeUnit.SECONDS with 2 must come out as 2000 in the millis field. The description is
        // kept exactly as passed.
        b_2 duration = TextHelper.createDuration(TimeUnit.SECONDS, 2, "two seconds");
        assertEquals(2000L, duration.millis);
        assertEquals("two seconds", duration.description);

        StringBuilder separated = new StringBuilder("[");
        // The separator goes only between the two parts, and nothing is cleared or prefixed, so
        // the existing "[" stays first and gives "[a:b".
        TextHelper.appendSeparated(separated, "a", ':', "b");
        assertEquals("[a:b", separated.toString());

        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(layout);
        // The expected text shows the label followed by a space and the view itself. Then come the
        // adapter (null here, since none was set), the layout manager and the context, each after
        // a comma and a name.
        assertEquals("Inconsistency: " + recyclerView + ", adapter:null, layout:" + layout + ", context:" + recyclerView.getContext(),
                TextHelper.appendExceptionLabel(recyclerView, new StringBuilder("Inconsistency:")));

        // A null middle argument is written as the word "null", as StringBuilder.append(Object)
        // does, rather than being skipped.
        assertEquals("anullz", TextHelper.concatWithObject("a", null, "z"));
        assertEquals("ab", TextHelper.concat2("a", "b"));
        assertEquals("abc", TextHelper.concat3("a", "b", "c"));
        assertEquals("xab", TextHelper.appendTwo(new StringBuilder("x"), "a", "b"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next() moves the parser onto the <a/> start tag so it has a position to describe. Only
        // the start and end of the result are checked, since the parser itself words the position
        // text.
        parser.next();
        String described = TextHelper.appendPositionDescription(parser, new StringBuilder(), ": bad tag");
        assertTrue(described, described.startsWith(parser.getPositionDescription()) && described.endsWith(": bad tag"));

        // The returned builder already holds its argument, so later appends continue after it.
        assertEquals("ab!", TextHelper.builder("a").append("b!").toString());
        assertEquals("abc!", TextHelper.newBuilderOf3("a", "b", "c").append('!').toString());
    }
}
