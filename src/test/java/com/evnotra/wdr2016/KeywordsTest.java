/*
 * Drives the keywords list screen under Robolectric. The tests open it from the main screen or
 * with a direct intent, switch its tabs, and open the reading list for a tapped keyword. The tab
 * helper clicks a tab title and waits until that tab's page shows exactly the expected texts, with
 * single-letter group headers placed before the keywords they start. Each test resets the app's
 * singletons first.
 */
package com.evnotra.wdr2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnotra.wdr2016.common.model.AMKeywords;
import com.evnotra.wdr2016.modules.keywords.user_interface.view.AMKeywordsListActivity;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;
import com.evnotra.wdr2016.modules.tabs.user_interface.presenter.AMPagerTabsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Native graphics and a 1000dp-tall screen give the lists a real layout with room for the rows
 * that the exact visibleTexts comparisons expect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class KeywordsTest {

    @Before
    public void reset() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * filter selects which keywords are listed, and title becomes the screen title, as the first
     * test checks for the intent the main screen sends.
     */
    private static Activity keywords(String filter) {
        Intent intent = new Intent().putExtra("filter", filter).putExtra("title", "Keywords");
        return Robolectric.buildActivity(AMKeywordsListActivity.class, intent).setup().get();
    }

    /** Taps the tab and returns its list once it shows the given texts. */
    private static RecyclerView tab(Activity activity, int index, List<String> texts) {
        // The activity's ViewPager and each page's list share the id pager. A search from the
        // activity finds the ViewPager because a view is matched before its descendants, while a
        // search from the page's view finds its list.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The tab is found by its on-screen title taken from the adapter, so the click goes
        // through the tab strip rather than setting the pager directly.
        TestSupport.findText(activity.getWindow().getDecorView(), pager.getAdapter().getPageTitle(index).toString()).performClick();
        assertEquals(index, pager.getCurrentItem());
        Fragment page = ((AMPagerTabsAdapter) pager.getAdapter()).getFragment(index);
        // The page's view can be null until its fragment is created, so that is checked before its
        // list is read.
        TestSupport.waitFor(() -> page.getView() != null
                && TestSupport.visibleTexts(page.getView().findViewById(R.id.pager)).equals(texts));
        return (RecyclerView) page.getView().findViewById(R.id.pager);
    }

    @Test
    public void keywordsBlockTabAndKeywordOpenReadingList() {
        Activity main = Robolectric.buildActivity(AMMainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.findText(screen, "Keywords") != null);
        TestSupport.findText(screen, "Keywords").performClick();
        Activity list = Robolectric.buildActivity(AMKeywordsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Keywords", list.getTitle().toString());

        // On the Concepts tab the B header is child 0, so child 1 is the Broadband row.
        RecyclerView concepts = tab(list, 1, asList("B", "Broadband", "E", "e-learning", "Energy", "Z", "Zoning"));
        concepts.getChildAt(1).performClick();

        // The tapped keyword travels as a serializable extra, with the in_report filter and its
        // name as the title. The reading screen then lists that keyword's two articles.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("in_report", intent.getStringExtra("filter"));
        assertEquals("Broadband", intent.getStringExtra("title"));
        assertEquals(1, ((AMKeywords) intent.getSerializableExtra("keyword")).getId());
        Activity reading = Robolectric.buildActivity(AMReadingActivity.class, intent).setup().get();
        View rows = reading.findViewById(R.id.pager);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(rows).equals(asList("Growth of connections", "Coverage by region")));
    }

    @Test
    public void allTabGroupsUnderUpperCaseLettersAndEmptyKeywordOpensNothing() {
        Activity activity = keywords("in_report");
        // Lower-case keywords such as e-learning are grouped under the upper-case letter E.
        RecyclerView all = tab(activity, 0, asList("B", "Broadband", "E", "e-learning", "Energy", "N", "Northland",
                "O", "Overview", "S", "Southern Region", "Z", "Zoning"));
        // Child 12 is Zoning, the last row, after its Z header at 11. A null next intent shows
        // that tapping it started no activity.
        all.getChildAt(12).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachTabListsItsKindOfTheFilter() {
        Activity activity = keywords("in_data");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(asList("All", "Concepts", "Countries", "Regions"), asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2), pager.getAdapter().getPageTitle(3)));
        // Under in_data, Energy and Zoning are absent, and each later tab holds only its own kind
        // of keyword together with the headers for those keywords.
        tab(activity, 0, asList("B", "Broadband", "E", "e-learning", "N", "Northland", "O", "Overview", "S", "Southern Region"));
        tab(activity, 1, asList("B", "Broadband", "E", "e-learning"));
        tab(activity, 2, asList("N", "Northland"));
        tab(activity, 3, asList("S", "Southern Region"));
    }
}
