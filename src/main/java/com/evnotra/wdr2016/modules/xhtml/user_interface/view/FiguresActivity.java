/*
 * Shows one or more figure images in a swipeable pager, with a title and caption for each page,
 * and shares the page on screen. onCreate sets up the toolbar and the page-change listener, then
 * reads the figure paths and other extras from the intent. It decodes the images off the main
 * thread with SafeAsyncTask. When decoding ends, the progress indicator is hidden and a
 * FiguresPagerAdapter is attached. Each page selection rereads the title and message lists from
 * the intent and refreshes the action bar title and the caption. The title and message fields set
 * there are what the send item shares.
 */
package com.evnotra.wdr2016.modules.xhtml.user_interface.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.model.AMCitation;
import com.evnotra.wdr2016.common.utils.ShareHelper;
import com.evnotra.wdr2016.common.utils.StaticHelper;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;
import com.evnotra.wdr2016.modules.xhtml.user_interface.presenter.FiguresPagerAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import roboguice.util.SafeAsyncTask;

public class FiguresActivity extends AppCompatActivity {

    /**
     * Intent extra keys; the title and message lists run parallel to the path list and are matched
     * to pages by index.
     */
    public static String EXTRA_FIGURE_START_WITH = "figure_start_with";
    public static String EXTRA_FIGURE_PATHS = "figure_path";
    public static String EXTRA_FIGURE_TITLES = "figure_title";
    public static String EXTRA_FIGURE_MESSAGE = "figure_message";
    public static String EXTRA_ARTICLE_TITLE = "article_title";
    public static String EXTRA_CITATION = "citation";

    private FiguresViewPager mViewPager;
    private AMCitation citation;
    private String articleTitle;
    private ArrayList<String> paths;
    private String title;
    private String message;
    private ArrayList<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_figures);
        initActionBar();

        // Must run before createViewPagerAdapter, whose setCurrentItem relies on this listener to
        // refresh the title and caption.
        initViewPagerLogic();

        citation = (AMCitation) getIntent().getSerializableExtra(EXTRA_CITATION);
        articleTitle = getIntent().getStringExtra(EXTRA_ARTICLE_TITLE);
        paths = getIntent().getStringArrayListExtra(EXTRA_FIGURE_PATHS);
        messages = getIntent().getStringArrayListExtra(EXTRA_FIGURE_MESSAGE);

        // Without paths nothing is decoded, and the progress indicator stays visible.
        if (paths != null) {
            initViewPagerContentByPaths(paths);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void initViewPagerContentByPaths(ArrayList<String> paths) {

        new SafeAsyncTask<ArrayList<Bitmap>>() {
           @Override
           public ArrayList<Bitmap> call() throws Exception {
               ArrayList<Bitmap> bitmaps = new ArrayList<>();

               try {
                   if (paths != null) {


                       for (String path : paths) {
                           if (!TextUtils.isEmpty(path)) {
                               // Each non-empty path is opened through AMFileInteractor; empty
                               // paths and paths that give no stream add no page.
                               InputStream stream = AMFileInteractor.getInstance(FiguresActivity.this).getXhtmlFile(path);

                               if (stream != null) {
                                   // decodeStream can return null for data it cannot decode, and
                                   // that null is added to the list.
                                   bitmaps.add(BitmapFactory.decodeStream(stream));
                                   stream.close();
                               }
                           }
                       }
                   }
               } catch (Exception ex) {
                   // An exception ends the loop, but the bitmaps decoded before it are still
                   // returned, so the pager shows only those.
                   ex.printStackTrace();
               }

               return bitmaps;
           }

           @Override
           public void onSuccess(ArrayList<Bitmap> bitmaps) {
               // The indicator is hidden whatever was decoded; an empty list gives an adapter with
               // no pages.
               findViewById(R.id.progress_indicator).setVisibility(View.GONE);

               if (bitmaps != null) {
                   createViewPagerAdapter(bitmaps);
               }
           }
       }.execute();

    }


    private void createViewPagerAdapter(List<Bitmap> bitmaps) {
        FiguresPagerAdapter figuresPagerAdapter = new FiguresPagerAdapter(this, bitmaps);
        mViewPager.setAdapter(figuresPagerAdapter);

        // A start index at or beyond the page count skips both branches below, so no title or
        // caption is set.
        int startPosition = getIntent().getIntExtra(EXTRA_FIGURE_START_WITH, 0);

        if (startPosition < bitmaps.size()) {
            // The page-selected callback doesn't fire for the initial page, so refresh it directly.
            if(startPosition == 0){
                refreshUiWithPageIndex(0);
            }else{
                // With three pages and a start index of 2, page 2 is selected and the listener
                // calls refreshUiWithPageIndex(2).
                mViewPager.setCurrentItem(startPosition);
            }
        }
    }

    private void refreshUiWithPageIndex(int index) {
        ArrayList<String> titles = getIntent().getStringArrayListExtra(EXTRA_FIGURE_TITLES);
        ArrayList<String> messages = getIntent().getStringArrayListExtra(EXTRA_FIGURE_MESSAGE);

        // A missing list, or an index past a list's end, gives no title or message for that page;
        // Uri.decode turns percent escapes back into characters, so "Fig%201" becomes "Fig 1".
        title = (titles != null && titles.size() > index) ? titles.get(index) : null;
        title = Uri.decode(title);
        message = (messages != null && messages.size() > index) ? messages.get(index) : null;
        message = Uri.decode(message);

        getSupportActionBar().setTitle(title != null ? title : getString(R.string.figures_activity_title));
        TextView captionTitle = (TextView) findViewById(R.id.caption);
        captionTitle.setTextColor(Color.parseColor(StaticHelper.getPreviousActivityTintColor()));
        captionTitle.setText(message);
        // The caption container is hidden only when the page has no message.
        findViewById(R.id.caption_container).setVisibility(message != null ? View.VISIBLE : View.GONE);
    }

    private void initViewPagerLogic() {
        mViewPager = (FiguresViewPager) findViewById(R.id.view_pager);
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    refreshUiWithPageIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            StaticHelper.setPreviousActivityTintColorId(this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.figure_activity_menu, menu);
        MenuItem sendItem = menu.findItem(R.id.action_send);
        // findItem's result is used directly, so the menu resource must contain the send item.
        sendItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShareHelper helper = new ShareHelper();
                // With title "Fig 1" and message "Growth" this gives "Fig 1: Growth"; a null field
                // is joined in as the text "null".
                String emailTitle = title + ": " + message;
                String shareMessage = String.format(getString(R.string.send_figure), emailTitle);
                String emailMessage = String.format("<html>I saw this in the Sample Annual Review Android app and thought you would be interested in it:<br/><p><b>%1$s</b></p><p><i>%2$s</i></p><p><a href=\"%3$s\">%4$s</a></p><p>---</p><p>Visit <a href=\"https://library.example/review/\">https://library.example/review</a> to view this in the Sample Annual Review and to access all editions of the SAR.</p><p>Visit <a href=\"http://mobile.institute.example/\">http://mobile.institute.example/</a> for the full suite of Example Institute mobile applications.</p><p>&copy; 2016 Example Institute</p><p>**Disclaimer**<br/>Example Institute (publisher of the Sample Annual Review) and <a href=\"http://studio.example\">Example Studio</a> are not responsible for the content of this email. Please note that neither the e-mail address nor name of the sender has been verified.</p></body></html>",
                        emailTitle, "", "", "");
                // Shares the figure of the page on screen.
                helper.shareImageMedia(FiguresActivity.this, shareMessage, emailMessage, emailTitle, paths.get(mViewPager.getCurrentItem()), title);
                return false;
            }
        });
        return true;
    }
}
