/*
 * Starts the main screen, optionally storing favourite doc ids first, and reads the key messages,
 * sections and topics blocks on the first two pages of its pager. start() checks that six loaders
 * exist and waits until all three blocks on both pages have rows. rows() binds every adapter
 * position into a fresh holder, so items off screen are read too. Taps go to a block's first card
 * and return the intent the main screen started, which readingList turns into a reading screen
 * whose rows are then read.
 */
package com.evnotra.wdr2016;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.presenter.AMContainerLayoutAdapter;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.modules.keywords.user_interface.view.AMKeywordsListActivity;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.XHTMLWebViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Report and Graphics tabs' key messages, sections, topics and keywords blocks. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabsTest {
    private static final int KEY = R.id.key_messages_container, SECTIONS = R.id.section_container, TOPICS = R.id.topic_container;
    private ActivityController<AMMainActivity> ctrl;
    private AMMainActivity main;

    private void start(Integer... favourites) throws Exception {
        // Singletons are reset before the favourites are stored, so the ids go into a fresh store
        // that the new activity then reads.
        TestSupport.resetSingletons();
        for (Integer id : favourites) {
            LocalStorage.getInstance(RuntimeEnvironment.getApplication()).addFavoriteDoc(id);
        }
        ctrl = Robolectric.buildActivity(AMMainActivity.class).setup();
        main = ctrl.get();
        TestSupport.waitFor(() -> true);
        int loaders = 0;
        // Counts loaders with ids 0 to 299, which finds all six only if every block uses an id in
        // that range.
        for (int id = 0; id < 300; id++) {
            loaders += main.getSupportLoaderManager().getLoader(id) != null ? 1 : 0;
        }
        assertEquals("one loader for each of the six blocks", 6, loaders);
        TestSupport.waitFor(() -> {
            // The wait continues until every block on both pages has rows, since each block has
            // its own loader.
            for (int block : new int[]{KEY, SECTIONS, TOPICS}) {
                if (rows(0, block).isEmpty() || rows(1, block).isEmpty()) return false;
            }
            return true;
        });
    }

    private View page(int page) {
        // The tag follows the android:switcher:<pager id>:<position> form used by the support
        // FragmentPagerAdapter; a page with no fragment yet makes this line throw.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    /** The list of a block: its view, or the view with id pager inside it. */
    private RecyclerView list(int page, int block) {
        ViewGroup container = page(page).findViewById(block);
        View list = container.findViewById(R.id.pager);
        // Falls back to the container's first child, which must then be a RecyclerView or the cast
        // throws.
        return (RecyclerView) (list != null ? list : container.getChildAt(0));
    }

    private List<String> rows(int page, int block) {
        return rows(list(page, block));
    }

    /** The texts of every item of the list, bound by its adapter, whether on screen or not. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Each position gets a new holder of its own view type, so no binding can leave stale
            // text in another item's holder.
            RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(holder, i);
            texts.addAll(TestSupport.visibleTexts(holder.itemView));
        }
        return texts;
    }

    private Intent tap(int page, int block, int image) {
        // Only the first card of the block is tapped, so the returned intent belongs to its first
        // item; an image of 0 means the card itself is clicked.
        View item = list(page, block).getChildAt(0);
        (image == 0 ? item : item.findViewById(image)).performClick();
        TestSupport.waitFor(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    private List<String> readingList(Intent intent) {
        AMReadingActivity reading = Robolectric.buildActivity(AMReadingActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) reading.findViewById(R.id.pager);
        TestSupport.waitFor(() -> !rows(list).isEmpty());
        return rows(list);
    }

    @Test
    public void eachTabListsItsFilterAndASectionOpensItsReadingList() throws Exception {
        start();
        // The key messages differ between the two pages, showing that each page's block is queried
        // with its own filter.
        assertEquals(Arrays.asList("Introduction"), rows(0, KEY));
        assertEquals(Arrays.asList("Skills map"), rows(1, KEY));
        Intent section = tap(0, SECTIONS, R.id.bg_image);
        assertEquals("in_report", section.getStringExtra("filter"));
        assertEquals("Part 1: Overview", section.getStringExtra("title"));
        // The same section lists two articles on page 0 and only one on page 1.
        assertEquals(Arrays.asList("Introduction", "Growth of connections"), readingList(section));
        assertEquals(Arrays.asList("Growth of connections"), readingList(tap(1, SECTIONS, R.id.bg_image)));

        Intent message = tap(1, KEY, 0);
        assertEquals(XHTMLWebViewPagerActivity.class.getName(), message.getComponent().getClassName());
        // A key message opens the pager straight at its article instead of opening a reading list.
        assertEquals("6.xhtml", message.getStringExtra("extra_path"));
        assertEquals(Arrays.asList("Growth of connections", "Coverage by region"), readingList(tap(1, TOPICS, R.id.bg_image)));
        // The keywords block is found by its text, and on page 1 it opens the keywords list with
        // the in_data filter.
        TestSupport.findText(page(1), "Keywords").performClick();
        Intent keywords = shadowOf(main).getNextStartedActivity();
        assertEquals(AMKeywordsListActivity.class.getName(), keywords.getComponent().getClassName());
        assertEquals("in_data", keywords.getStringExtra("filter"));
        assertEquals("Keywords", keywords.getStringExtra("title"));
    }

    @Test
    public void blocksQueryTheirFilter() throws Exception {
        start();
        assertEquals(Arrays.asList("Overview", "Part 1: Overview", "Access", "Chapter 1: Access to services",
                "Skills", "Chapter 2: Skills and learning"), rows(0, SECTIONS));
        assertEquals(rows(0, SECTIONS), rows(1, SECTIONS));
        assertEquals(Arrays.asList("Connectivity", "3 articles", "No favourites", "Learning", "2 articles", "No favourites"), rows(0, TOPICS));
        assertEquals(Arrays.asList("Connectivity", "2 articles", "No favourites", "Learning", "3 articles", "No favourites"), rows(1, TOPICS));
        assertNotNull(((ImageView) list(0, TOPICS).getChildAt(0).findViewById(R.id.bg_image)).getDrawable());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledCardShowsNeitherTheImageNorTheTapOfItsLastItem() throws Exception {
        start();
        AMItem first = new AMItem(), second = new AMItem();
        // Both items are topic cards, so they share view type 0, but only the first one has an
        // image and a click listener.
        first.type = second.type = "topics";
        first.image = "topic_1.png";
        first.clickListener = v -> { };
        AMContainerLayoutAdapter cards = new AMContainerLayoutAdapter();
        cards.setItems(main, Arrays.asList(first, second));
        RecyclerView.Adapter adapter = cards;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(0, TOPICS), 0);
        adapter.bindViewHolder(holder, 0);
        // Binding position 1 into the holder that just showed position 0 is how a card gets
        // recycled; the image, the filter and the listener must all be cleared.
        adapter.bindViewHolder(holder, 1);
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.bg_image);
        assertNull(image.getDrawable());
        assertNull(image.getColorFilter());
        assertFalse(image.hasOnClickListeners());
    }

    @Test
    public void topicCountsTheFavouritesOfItsFilter() throws Exception {
        // Favourites 3, 4 and 6 give Connectivity two favourites on page 0 and give each topic one
        // favourite on page 1.
        start(3, 4, 6);
        assertEquals(Arrays.asList("Connectivity", "3 articles", "2 favourites", "Learning", "2 articles", "No favourites"), rows(0, TOPICS));
        assertEquals(Arrays.asList("Connectivity", "2 articles", "1 favourite", "Learning", "3 articles", "1 favourite"), rows(1, TOPICS));
        LocalStorage.getInstance(main).addFavoriteDoc(7);
        // Doc 7 is added while the screen is showing, and the pause and resume updates the counts:
        // index 5 is Learning's favourites line, which now reads 1 on page 0 and 2 on page 1.
        ctrl.pause().resume();
        assertEquals(Arrays.asList("1 favourite", "2 favourites"), Arrays.asList(rows(0, TOPICS).get(5), rows(1, TOPICS).get(5)));
    }
}
