/*
 * Shows a list of articles as swipeable pages, one web-view fragment per article. The caller packs
 * a path, a start index and the article list into the intent. onCreate copies the list and, only
 * when a path is present, sets up the toolbar and pager. Each page change marks the shown article
 * read in two stores, updates the title and re-applies the font size on that page's fragment. The
 * adapter caches fragments by position so the page listener can reach the one the pager actually
 * holds.
 */
package com.evnotra.wdr2016.modules.xhtml.user_interface.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.logic.ReadStorage;
import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.model.AMArticlesList;
import com.evnotra.wdr2016.common.utils.StaticHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XHTMLWebViewPagerActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "extra_path";

    private static final String EXTRA_POSITION_START_WITH = "extra_position_start_with";

    private static final String EXTRA_DOCS = "docs";

    /**
     * Timestamps in milliseconds; startDocTime stays zero unless the pager opens at a non-zero
     * start position, and only then do page changes touch these times.
     */
    private long startDocTime = 0;
    private long endDocTime = 0;

    private ViewPager mViewPager;

    /**
     * Filled once in onCreate; the adapter counts pages by it and maps each page position to the
     * article at the same index.
     */
    private AMArticlesList mContentList = new AMArticlesList();

    /**
     * The article list is sent as a serializable extra, and startPosition is read back as a page
     * index.
     */
    public static void startWithContentIds(Context context, String path, Integer startPosition, AMArticlesList articles) {
        Intent intent = new Intent(context, XHTMLWebViewPagerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_POSITION_START_WITH, startPosition);
        intent.putExtra(EXTRA_DOCS, articles);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xhtml_web_view_pager);

        // The path only gates setup: without it the activity finishes and the pager is never
        // built.
        String initialPath = getIntent().getStringExtra(EXTRA_PATH);
        ArrayList<AMArticle> articles = (ArrayList<AMArticle>) getIntent().getSerializableExtra(EXTRA_DOCS);
        // The docs extra must be present; articles are copied in order so list index equals page
        // position.
        for(int i = 0; i < articles.size(); i++){
            mContentList.add(articles.get(i));
        }
        if (initialPath != null) {
            initActionBar();
            initViewPager();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Position of the most recently selected page; it stays at its default zero until the pager
     * reports a selection.
     */
    private int lastPos;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()){
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    private void initActionBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);

            StaticHelper.setPreviousActivityTintColorId(this);

            // Shows the up arrow that onOptionsItemSelected handles.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initViewPager(){

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        final ViewPagerAdapter viewPagerAdapter =
                new ViewPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(viewPagerAdapter);

        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // updatePageDependingUi reads the pager's current item, which is already
                        // the newly selected page here.
                        updatePageDependingUi();
                        lastPos = position;
                        AMArticle currentDoc = mContentList.get(position);

                        // The article is recorded here as well as through ReadStorage in
                        // updatePageDependingUi.
                        LocalStorage ls = LocalStorage.getInstance(XHTMLWebViewPagerActivity.this);
                        ls.addReadDoc(currentDoc.getId());

                        // Runs only once a non-zero start set startDocTime; each change then
                        // stamps endDocTime and, for position 1 or more, restarts startDocTime.
                        // Moving to page 0 sets endDocTime but keeps the old start.
                        if (startDocTime != 0) {
                            endDocTime = System.currentTimeMillis();

                            if (position - 1 >= 0 && mContentList.size() > position - 1) {
                                startDocTime = System.currentTimeMillis();
                            }
                        }
                        // getItem returns the fragment that the pager shows at this position,
                        // which instantiateItem records, restored ones included.
                        viewPagerAdapter.getItem(position).checkFontSize(XHTMLWebViewPagerActivity.this);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );

        // Defaults to zero when the extra is absent.
        int startPosition = getIntent().getIntExtra(EXTRA_POSITION_START_WITH, 0);

        // At zero the pager reports no selection, so the title and read flag are set directly. A
        // start of 3 in a list of 5 moves the pager, which reports page 3 through the listener. A
        // start at or past the size is ignored, and page 0 shows without this initial update.
        if (startPosition == 0) {
            updatePageDependingUi();
        } else if (startPosition < mContentList.size()) {
            mViewPager.setCurrentItem(startPosition);
            // Set after setCurrentItem, so the selection event for the start page itself skips the
            // timing branch.
            startDocTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stamps the end time as the activity is torn down.
        endDocTime = System.currentTimeMillis();
        if (lastPos >= 0 && mContentList.size()> lastPos) {
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter{

        /**
         * Weak references let fragments be collected; a collected entry is built anew.
         */
        private Map<Integer, WeakReference<XHTMLWebViewFragment>> fragments = new HashMap<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the cached fragment if it is still reachable. Otherwise it builds one from the
         * article's id plus ".xhtml" (id 42 gives "42.xhtml") and caches it. The activity also
         * calls this directly to reach the live page.
         */
        @Override
        public XHTMLWebViewFragment getItem(int position) {

            XHTMLWebViewFragment fragment = null;
            if (fragments.containsKey(position)) {
                fragment = fragments.get(position).get();
            }
            if (fragment == null) {
                fragment =
                        XHTMLWebViewFragment.initWithPath(mContentList.get(position).getId() + ".xhtml", mContentList.get(position));
                fragments.put(position, new WeakReference<>(fragment));
            }

            return fragment;
        }

        /**
         * Records whatever fragment the base class returns, including one the fragment manager
         * restored without calling getItem, so the map points at the fragment actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            XHTMLWebViewFragment fragment = (XHTMLWebViewFragment) super.instantiateItem(container, position);
            fragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        /**
         * The page count follows the article list, which this class changes only in onCreate.
         */
        @Override
        public int getCount() {
            return mContentList.size();
        }
    }

    /**
     * Uses the pager's current item rather than a passed position; mViewPager is null until
     * initViewPager runs.
     */
    private void updatePageDependingUi() {
        if (mContentList != null && mViewPager != null) {
            AMArticle actualContentItem = mContentList.get(mViewPager.getCurrentItem());

            ReadStorage.setRead(this, true, actualContentItem.getId());

            // Rebuilds the options menu for the newly shown article.
            supportInvalidateOptionsMenu();

            getSupportActionBar().setTitle(actualContentItem.getTitle());
        }
    }
}
