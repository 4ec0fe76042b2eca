/*
 * Checks the bundled WDR.db asset and the code that reads it, under Robolectric. It covers copying
 * the database into app storage, loading a cursor off the main thread, mapping joined rows to
 * model objects, storing favourites and read marks, and parsing the quick-links data. Each test
 * builds a fresh helper through helper(), runs raw SQL with query(), and compares the results with
 * the fixed contents of the bundled data. Asset images are only checked to exist, by opening and
 * closing them. setUp resets the app's singletons before every test.
 */
package com.evnotra.wdr2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.evnotra.wdr2016.common.db.AMDatabaseTool;
import com.evnotra.wdr2016.common.db.SQLiteCursorLoader;
import com.evnotra.wdr2016.common.logic.FavoriteStorage;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.logic.ReadStorage;
import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.model.AMKeywords;
import com.evnotra.wdr2016.common.model.AMMultimedia;
import com.evnotra.wdr2016.common.model.AMSections.SectionType;
import com.evnotra.wdr2016.common.model.AMTopics;
import com.evnotra.wdr2016.common.sqliteasset.SQLiteAssetHelper;
import com.evnotra.wdr2016.modules.main.application_logic.interactor.AMQuickLinksInteractor;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMPDFReference;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLink;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLinkList;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMainActivity;
import com.evnotra.wdr2016.modules.report.user_interface.presenter.AMTopicsImageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BundledDataTest {
    /**
     * Both content and sections have an id column, so c.id is also exposed as identifier to give
     * the content row's own id an unambiguous name. The inner join drops content rows that have no
     * matching section.
     */
    private static final String JOIN = "SELECT *, c.id as identifier FROM content c inner join sections s on c.section_id = s.id";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * A new helper is built on every call, so each query below goes through the asset-copy step
     * again. This is what lets the second test delete the file and see it restored.
     */
    private SQLiteAssetHelper helper() {
        return AMDatabaseTool.createDatabaseHelperFromAsset(ctx, "WDR.db");
    }

    /**
     * Arguments bind to the ? placeholders as strings, which is why ids are passed as "1" and "7".
     */
    private Cursor query(String sql, String... args) {
        return helper().getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * AssetManager.open throws when the asset is missing, so this call is an existence check that
     * fails the test. The stream is closed at once because its bytes are not needed.
     */
    private void asset(String name) throws Exception {
        ctx.getAssets().open(name).close();
    }

    @Test
    public void startCopiesTheDatabaseAndTheTabsShowJoinedRows() {
        // The file is checked before any activity is built, so the copy must already exist once
        // the application has started.
        assertTrue(ctx.getDatabasePath("WDR.db").isFile());
        View screen = Robolectric.buildActivity(AMMainActivity.class).setup().get().getWindow().getDecorView();
        // The three texts come from rows of the joined content, so seeing them shows the tabs
        // loaded those rows from the copied file.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(screen).containsAll(
                asList("Introduction", "Skills map", "Part 1: Overview")));
    }

    @Test
    public void laterOpensReuseTheCopyAndAMissingCopyIsMadeAgain() {
        // The change is written through one helper and read back through another. Seeing it shows
        // the second open reused the existing copy instead of copying the asset over it.
        helper().getWritableDatabase().execSQL("UPDATE topics SET title = ? WHERE id = ?", new Object[]{"Changed", 1});
        Cursor c = query("SELECT title FROM topics WHERE id = ?", "1");
        c.moveToFirst();
        assertEquals("Changed", c.getString(0));
        // With the file deleted, the next open must copy the asset again, so the title returns to
        // its bundled value.
        ctx.deleteDatabase("WDR.db");
        c = query("SELECT title FROM topics WHERE id = ?", "1");
        c.moveToFirst();
        assertEquals("Connectivity", c.getString(0));
    }

    @Test
    public void loaderQueriesOffTheMainThreadAndResetClosesTheCursor() {
        Thread[] worker = new Thread[1];
        Cursor[] got = new Cursor[1];
        // The anonymous subclass only records which thread runs loadInBackground and then
        // delegates, so the real query still runs.
        SQLiteCursorLoader loader = new SQLiteCursorLoader(ctx, helper(), JOIN + " WHERE c.id = ?", new String[]{"7"}) {
            @Override
            public Cursor loadInBackground() {
                worker[0] = Thread.currentThread();
                return super.loadInBackground();
            }
        };
        // One-element arrays let the lambdas store results that the test thread reads afterwards.
        loader.registerListener(0, (l, cursor) -> got[0] = cursor);
        loader.startLoading();
        TestSupport.waitFor(() -> got[0] != null);
        // The loader must run the query on a thread other than the test's own.
        assertNotSame(Thread.currentThread(), worker[0]);
        assertTrue(got[0].moveToFirst());
        AMArticle article = AMArticle.initWithCursor(got[0]);
        assertEquals("People's skills survey", article.getTitle());
        assertEquals("Sample Report, pp. 7-8", article.getCitation().toString());
        // reset() must close the cursor it delivered; the last assertion checks this on the same
        // object.
        loader.reset();
        assertTrue(got[0].isClosed());
    }

    @Test
    public void rowsMapToModelsByNameAndTheirImagesExist() throws Exception {
        List<Object> kinds = new ArrayList<>();
        List<Object> sections = new ArrayList<>();
        // Ordering by content id fixes the row order the lists below are compared against. The
        // whole kinds list is compared, so the join must yield exactly eight rows.
        Cursor c = query(JOIN + " ORDER BY c.id");
        while (c.moveToNext()) {
            AMArticle a = AMArticle.initWithCursor(c);
            kinds.add(a.getIconName());
            // A row without a citation records null instead of a section type; the third expected
            // entry is such a row.
            sections.add(a.getCitation() == null ? null : a.getSection().getType());
            asset(a.getIconName() + ".png");
            asset(a.getSection().getIcon_name() + ".png");
        }
        assertEquals(asList("Text Icon White", "Figure Icon", "Box Icon", "Table Icon", "Photo Icon", "Map Icon",
                "Text Icon White", "Figure Icon"), kinds);
        assertEquals(asList(SectionType.PART, SectionType.PART, null, SectionType.CHAPTER), sections.subList(0, 4));
        // kinds is cleared here but not before the topics loop, so topic counts are appended after
        // the keyword types.
        kinds.clear();
        c = query("SELECT * FROM keywords ORDER BY id");
        while (c.moveToNext()) {
            kinds.add(AMKeywords.initWithCursor(c).getType());
        }
        assertEquals(asList(AMKeywords.KeywordType.CONCEPT, AMKeywords.KeywordType.COUNTRY,
                AMKeywords.KeywordType.SECTION, AMKeywords.KeywordType.REGION), kinds.subList(0, 4));
        // For subList(7, 9) to hold topic counts, the keywords table must have seven rows, which
        // leaves indices 7 and 8 to the first two topics. Each count is written as reports/data,
        // so 3 reports and 2 data items give "3/2".
        c = query("SELECT * FROM topics ORDER BY id");
        while (c.moveToNext()) {
            AMTopics t = AMTopics.initWithCursor(c);
            kinds.add(t.getReport_count() + "/" + t.getData_count());
            // Topic images are named by imageById from the topic id, not by a column of the row.
            asset(AMTopicsImageHelper.imageById(t.getId()));
        }
        assertEquals(asList("3/2", "2/3"), kinds.subList(7, 9));
        c = query("SELECT * FROM multimedia ORDER BY id");
        c.moveToFirst();
        AMMultimedia m = AMMultimedia.initWithCursor(c);
        assertEquals("Sample video media1 https://youtu.example.com/watch?v=abc",
                m.getTitle() + " " + m.getImage_name() + " " + m.getUrl());
        // A do-while is used because the cursor already sits on the first row; a while loop over
        // moveToNext would skip that row.
        do {
            asset(AMMultimedia.initWithCursor(c).getImage_name() + ".png");
        } while (c.moveToNext());
        asset("Star.png");
    }

    @Test
    public void favouritesAndReadMarksSurviveANewInstanceOnceEach() throws Exception {
        AMArticle article = new AMArticle(7, "t", "b", "s");
        // Each favourite and read mark is set twice, so the one-element lists below show that a
        // repeated add is stored only once.
        FavoriteStorage.setFavorite(ctx, true, article);
        FavoriteStorage.setFavorite(ctx, true, article);
        FavoriteStorage.setFavoriteMedia(ctx, true, 2);
        FavoriteStorage.setFavoritePage(ctx, true, 5);
        ReadStorage.setRead(ctx, true, 3);
        ReadStorage.setRead(ctx, true, 3);
        // Resetting before getInstance sends the reads through a new LocalStorage instance. The
        // lists must therefore come from what was persisted, not from the instance the setters
        // used.
        TestSupport.resetSingletons();
        LocalStorage storage = LocalStorage.getInstance(ctx);
        assertEquals(asList(asList(7), asList(2), asList(5), asList(3)), asList(storage.getFavorites(),
                storage.getFavoritesMedia(), storage.getFavoritesPages(), storage.getReads()));
        // Removing the favourite empties its list. setRead with false leaves the read mark for 3
        // in place, as the last assertion expects.
        FavoriteStorage.setFavorite(ctx, false, article);
        ReadStorage.setRead(ctx, false, 3);
        TestSupport.resetSingletons();
        assertEquals(Collections.emptyList(), LocalStorage.getInstance(ctx).getFavorites());
        assertTrue(LocalStorage.getInstance(ctx).isRead(3));
    }

    @Test
    public void quickLinksParseWithNestedChildrenAReferenceAndAUrl() throws Exception {
        AMQuickLinkList links = new AMQuickLinksInteractor(ctx).getQuickLinks();
        // Three top-level links are expected, in order: a group with children, a PDF reference and
        // a plain URL.
        assertEquals(3, links.size());
        AMQuickLinkList children = links.get(0).getChildren();
        asset(children.get(0).getIcon() + ".png");
        // Index 3 of the first link's children is itself a group, and its first child is the data
        // portal link.
        assertEquals("Data portal", children.get(3).getChildren().get(0).getTitle());
        AMPDFReference ref = links.get(1).getReference();
        Cursor c = query(JOIN);
        c.moveToFirst();
        // The quick link points at the same PDF file as the first joined content row, at page 3,
        // with attachFile set.
        assertEquals(AMArticle.initWithCursor(c).getReference().getFilename(), ref.getFilename());
        assertEquals(3, ref.getPage());
        assertTrue(ref.isAttachFile());
        assertEquals("https://www.example.org/", links.get(2).getUrl());
        // A round trip through Java serialization checks that a link keeps its nested children and
        // their references; the copy's grandchild still reports page 4.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(links.get(0));
        AMQuickLink copy = (AMQuickLink) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(4, copy.getChildren().get(3).getChildren().get(1).getReference().getPage());
    }
}
