/*
 * Shows one PDF with a sliding bottom bar for the page number and a share button. onCreate reads
 * the extras that startWithPath sets, resolves the file through AMFileInteractor.getPdf, loads it
 * into the PDFView at the requested page, and then builds the bar. Taps on the page toggle the bar
 * through showButtons and hideButtons, which run 200 ms slide animations and keep mButtonsVisible
 * in step. makeButtonsView has to run before the bar is shown, because it looks up mBottom and
 * mPageNumberView, which both animations use. The share button passes the file path to ShareHelper
 * only when the attachFile extra is true.
 */
package com.evnotra.wdr2016.modules.pdf.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.utils.ShareHelper;
import com.evnotra.wdr2016.common.utils.StaticHelper;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMPDFReference;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnClickListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

public class PdfViewerActivity extends AppCompatActivity {
    private String fileUrl;
    private RelativeLayout mBottom;
    /**
     * Flips as soon as a slide starts, not when it ends, so a second tap during the 200 ms
     * animation reverses it at once.
     */
    private boolean mButtonsVisible;
    private TextView mPageNumberView;
    private View mButtonsView;
    private TextView mInfoView;
    private String mDocName;
    private String filepath;
    /**
     * Defaults to true when the intent has no attachFile extra.
     */
    private boolean isAttach;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdf_view_layout);

        initActionBar();

        if (getIntent().getExtras() != null) {

            filepath = getIntent().getStringExtra("path");

            File file = AMFileInteractor.getInstance(this).getPdf(filepath);

            if (file == null) {
                finish();
                return;
            }

            // A missing extra gives page 1, and an explicit 0 is also raised to 1.
            int pageNumber = getIntent().getIntExtra("page", 1);
            if (pageNumber == 0) {
                pageNumber = 1;
            }

            mDocName = getIntent().getStringExtra("docname");
            fileUrl = getIntent().getStringExtra("url");
            isAttach = getIntent().getBooleanExtra("attachFile",true);
            PDFView pdfView = (PDFView) findViewById(R.id.pdf_view);
            pdfView.fromFile(file)
                    .defaultPage(pageNumber)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // Fills the one_page_of_count format with the current page and the
                            // total that the viewer reports.
                            mPageNumberView.setText(String.format(getString(R.string.one_page_of_count), page, pageCount));
                        }
                    })
                    .onClick(new OnClickListener() {
                        @Override
                        public void onClick(View page, MotionEvent e) {
                            if (!mButtonsVisible) {
                                showButtons();
                            } else {
                                hideButtons();
                            }
                        }
                    })
                    .load();
            // Runs after load is requested and leaves the bar, the page label and the info label
            // invisible until showButtons runs.
            makeButtonsView();

        }

        // mButtonsVisible starts false, so this slides the bar in on launch; in onCreate the bar
        // has not been laid out yet, so getHeight() is 0 and this first slide starts from the
        // resting position.
        showButtons();


    }

    private void showButtons() {
        if (!mButtonsVisible) {
            mButtonsVisible = true;
            // Slides up from one bar height below the resting position; the bar appears when the
            // slide starts and the page label only after it ends.
            Animation a = new TranslateAnimation(0.0f, 0.0f, mBottom.getHeight(), 0.0f);
            a.setDuration(200);
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    mPageNumberView.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    mBottom.setVisibility(View.VISIBLE);
                }
            });
            mBottom.startAnimation(a);
        }
    }

    private void hideButtons() {
        if (mButtonsVisible) {
            mButtonsVisible = false;
            // The reverse slide hides the page label first and makes the bar INVISIBLE, not GONE,
            // at the end, so the layout keeps its space.
            Animation a = new TranslateAnimation(0.0f, 0.0f, 0.0f, mBottom.getHeight());
            a.setDuration(200);
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    mBottom.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    mPageNumberView.setVisibility(View.INVISIBLE);
                }
            });
            mBottom.startAnimation(a);
        }
    }

    /**
     * Extras "path", "page", "url", "attachFile" and "docname" are the ones onCreate reads;
     * "docname" is also the toolbar title.
     */
    public static void startWithPath(Context context, AMPDFReference reference, int page) {
        Intent i = new Intent(context, PdfViewerActivity.class);
        i.putExtra("page", page);
        i.putExtra("doc", reference);
        i.putExtra("path", reference.getFilename());
        i.putExtra("linkhighlight", true);
        i.putExtra("idleenabled", false);
        i.putExtra("horizontalscrolling", true);
        i.putExtra("url", reference.getUrl());
        i.putExtra("attachFile", reference.isAttachFile());
        i.putExtra("docname", reference.getTitle());
        context.startActivity(i);
    }

    private void initActionBar() {
        StaticHelper.setPreviousActivityTintColorId(this);

        String title = getIntent().getStringExtra("docname");
        setTitle(title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout may lack a toolbar; the up arrow is only enabled when one is found and
        // installed as the action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void makeButtonsView() {

        mButtonsView = findViewById(R.id.lowerButtons);
        mBottom = (RelativeLayout) mButtonsView.findViewById(R.id.bottom);
        mPageNumberView = (TextView) mButtonsView.findViewById(R.id.pageNumber);
        mInfoView = (TextView) mButtonsView.findViewById(R.id.info);
        mPageNumberView.setVisibility(View.INVISIBLE);
        mInfoView.setVisibility(View.INVISIBLE);
        mBottom.setVisibility(View.INVISIBLE);

        ImageButton sendBtn = (ImageButton) mButtonsView.findViewById(R.id.upload_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper helper = new ShareHelper();
                // The short share text fills send_message with the document title and the type
                // "PDF".
                String message = String.format(getString(R.string.send_message), mDocName, "PDF");

                // HTML email body; %1$s takes the document title.
                String emailMessage = String.format("<html>I saw this in the World Development Report 2016 Android app and thought you would be interested in it:<br/><p><b>%1$s</b></p><p>---</p><p>Visit <a href=\"https://library.example/handle/10986/23347/\">https://library.example/handle/10986/23347</a> to view this in the World Development Report 2016 and to access all editions of the WDR.</p><p>Visit <a href=\"http://apps.publisher.example/\">http://apps.publisher.example/</a> for the full suite of Example Institute mobile applications.</p><p>&copy; 2016 Example Institute</p><p>**Disclaimer**<br/>Example Institute (publisher of the World Development Report 2016) and <a href=\"http://appmaker.example\">Appmaker Studio</a> are not responsible for the content of this email. Please note that neither the e-mail address nor name of the sender has been verified.</p></body></html>",mDocName);

                // When attaching, the relative PDF path and the title go to ShareHelper; otherwise
                // the shorter overload gets null in place of a file.
                if(isAttach){
                    helper.sharePDFMedia(PdfViewerActivity.this, message, emailMessage, mDocName, filepath,mDocName);
                }else{
                    helper.sharePDFMedia(PdfViewerActivity.this, message, emailMessage, mDocName, null);
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like back and closes this viewer; the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
