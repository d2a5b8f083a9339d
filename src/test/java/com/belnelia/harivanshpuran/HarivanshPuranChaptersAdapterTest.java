/*
 * Checks that HarivanshPuranChaptersAdapter builds rows showing each chapter's title and its view
 * count shortened by withSuffix, and that withSuffix switches to k and M from a thousand on.
 */
package com.belnelia.harivanshpuran;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HarivanshPuranChaptersAdapterTest {

    @Before
    public void setUp() {
        // Fixes the default locale so the expected strings such as "1.5 k" hold wherever the test
        // runs, whatever the machine's own decimal separator.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void rowsShowTitleAndShortViews() {
        // The ListView serves only as the parent and the Context source for the rows the adapter
        // inflates.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        HarivanshPuranChaptersAdapter adapter = new HarivanshPuranChaptersAdapter(list.getContext(), 0,
                new ArrayList<>(List.of(chapter("Chapter one", 999L), chapter("Chapter two", 1500L),
                chapter("Chapter three", null))));

        // Each getView gets a null convertView, so every row is newly built: 999 stays as is, 1500
        // becomes "1.5 k", and a null view count shows as 0.
        assertRow(adapter.getView(0, null, list), "Chapter one", "999 views");
        assertRow(adapter.getView(1, null, list), "Chapter two", "1.5 k views");
        assertRow(adapter.getView(2, null, list), "Chapter three", "0 views");
    }

    @Test
    public void withSuffixShortensFromAThousand() {
        assertEquals("999", HarivanshPuranChaptersAdapter.withSuffix(999));
        assertEquals("1.0 k", HarivanshPuranChaptersAdapter.withSuffix(1000));
        assertEquals("2.5 M", HarivanshPuranChaptersAdapter.withSuffix(2500000));
    }

    private static ChaptersList chapter(String title, Long views) {
        ChaptersList chapter = new ChaptersList();
        chapter.setTitle(title);
        chapter.setViews(views);
        return chapter;
    }

    private static void assertRow(View row, String title, String views) {
        assertEquals(title, ((TextView) row.findViewById(R.id.readStoryTitle)).getText().toString());
        assertEquals(views, ((TextView) row.findViewById(R.id.storyViews)).getText().toString());
    }
}
