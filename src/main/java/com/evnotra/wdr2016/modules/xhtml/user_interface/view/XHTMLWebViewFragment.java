package com.evnotra.wdr2016.modules.xhtml.user_interface.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.logic.FavoriteStorage;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.utils.AMDialogHelper;
import com.evnotra.wdr2016.common.utils.MailHandler;
import com.evnotra.wdr2016.common.utils.ShareHelper;
import com.evnotra.wdr2016.common.utils.SharedPreferencesHelper;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMPDFReference;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;
import com.evnotra.wdr2016.modules.pdf.view.PdfViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class XHTMLWebViewFragment extends Fragment {
    /**
     * Bundle keys that initWithPath writes and onViewCreated reads back.
     */
    private static final String ARG_PARAM_PATH = "extra_path";
    private static final String ARG_PARAM_ARTICLE = "extra_article";
    private static final String ARG_PARAM_CONTENT_ID = "extra_content_id";

    /**
     * Stays null until onViewCreated runs with arguments, which is why checkFontSize and
     * notifyChangeSize test it before use.
     */
    private WebView mWebview = null;

    private AMFileInteractor dataInteractor;
    private AMArticle article;
    /**
     * Set in onViewCreated and read by onCreateOptionsMenu to decide whether the open-PDF item is
     * shown.
     */
    private MenuState mState;

    public enum MenuState {
        SHOW_ALL,
        HIDE_PDF
    }

    /**
     * Made visible when loading starts and hidden by the WebViewClient's onPageFinished.
     */
    private View progressView;

    /**
     * The path is later passed as-is to AMFileInteractor.loadXhtml, and the article is stored with
     * putSerializable, so it travels in the bundle rather than by reference.
     */
    public static XHTMLWebViewFragment initWithPath(String path, AMArticle article) {
        XHTMLWebViewFragment fragment = new XHTMLWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_PATH, path);
        args.putSerializable(ARG_PARAM_ARTICLE, article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and none of the menu listeners
        // get installed.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xhtml_web_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All setup depends on the arguments, so without them the WebView is left unconfigured and
        // mWebview stays null.
        if (getArguments() != null) {
            progressView = view.findViewById(R.id.progress_indicator);
            progressView.setVisibility(View.VISIBLE);
            SharedPreferencesHelper sharedPreferences = new SharedPreferencesHelper(getActivity());
            // Falls back to the small_font_size dimension, truncated to whole pixels, when no size
            // has been saved yet.
            int fontSize = sharedPreferences.getIntData(
                    "font_size", getResources().getDimensionPixelOffset(R.dimen.small_font_size));
            dataInteractor = AMFileInteractor.getInstance(getActivity());
            String path = getArguments().getString(ARG_PARAM_PATH);
            article = (AMArticle) getArguments().getSerializable(ARG_PARAM_ARTICLE);

            // An article without a PDF reference hides the PDF item, and the menu is invalidated
            // so it is rebuilt with that state. A null article goes to SHOW_ALL.
            if (article != null && article.getReference() == null) {
                mState = MenuState.HIDE_PDF;
                getActivity().supportInvalidateOptionsMenu();
            } else {
                mState = MenuState.SHOW_ALL;
            }

            //	Load the HTML file into the web view and display it

            mWebview = (WebView) view.findViewById(R.id.web_view);
            // Zoom is disabled and wide viewport is off, and single-column layout makes text
            // reflow to the screen width instead of being scaled.
            mWebview.getSettings().setSupportZoom(false);
            mWebview.getSettings().setBuiltInZoomControls(false);
            mWebview.getSettings().setUseWideViewPort(false);
            mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // setDisplayZoomControls and setLayerType exist only from API 11, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebview.getSettings().setDisplayZoomControls(false);
                mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // This minimum font size is the value the font dialog later changes through
            // notifyChangeSize.
            mWebview.getSettings().setMinimumFontSize(fontSize);
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.setScrollContainer(false);
            // Clearing the cache, including disk files, makes resources be requested again and
            // pass through shouldInterceptRequest instead of coming from an earlier load.
            mWebview.clearCache(true);
            mWebview.setHorizontalScrollBarEnabled(false);
            // When loadXhtml returns null, nothing is loaded into the view.
            byte[] data = dataInteractor.loadXhtml(path);
            if (data != null) {
                String strData = new String(data, Charset.forName("UTF-8"));
                mWebview.loadDataWithBaseURL("assets://xhtml/", strData, "text/html", "UTF-8", "about:blank");
            }

            mWebview.setWebViewClient(new WebViewClient() {

                // Kept as a field so the click listeners inside displayBottomDialog can dismiss
                // it. Each call to displayBottomDialog replaces it.
                Dialog mBottomSheetDialog;

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                    WebResourceResponse webResourceResponse = null;
                    if (url.startsWith("assets://xhtml") && url.contains(".")) {
                        String filename = url.replaceAll("assets://xhtml/", "");
                        webResourceResponse = getWebResourceResponseFromStorage(filename);
                    } else {
                        webResourceResponse = super.shouldInterceptRequest(view, url);
                    }
                    return webResourceResponse;
                }

                // Returns null when the file cannot be loaded or is a PDF, which leaves the
                // request to the WebView's default handling. The MIME type is picked by substring;
                // anything that is not a PNG/JPG image, CSS or PDF gets the type its extension
                // names, or JavaScript when the extension is unknown.
                private WebResourceResponse getWebResourceResponseFromStorage(final String filename) {
                    WebResourceResponse webResourceResponse = null;
                    byte[] data = dataInteractor.loadXhtml(filename);
                    if (data != null) {
                        // Matching uses contains, so a name like "a.png.js" counts as an image. A
                        // mixed-case extension such as ".Jpg" misses these checks and reaches the
                        // lowercase guess below.
                        if (filename.contains(".png") || filename.contains(".jpg") || filename.contains(".jpeg") || filename.contains(".PNG") || filename.contains(".JPG")) {
                            webResourceResponse = getUtf8EncodedWebResourceResponse("image/*", new ByteArrayInputStream(data));
                        } else if (filename.contains(".css")) {
                            webResourceResponse = getUtf8EncodedWebResourceResponse("text/css", new ByteArrayInputStream(data));
                        } else if (!filename.contains(".pdf")) {
                            // The name is lowercased before guessing, and an unrecognised
                            // extension gives null, which selects text/javascript.
                            String mime = URLConnection.guessContentTypeFromName(filename.toLowerCase());
                            webResourceResponse = getUtf8EncodedWebResourceResponse(mime != null ? mime : "text/javascript", new ByteArrayInputStream(data));
                        }
                    }
                    return webResourceResponse;
                }


                // Every stored resource, images included, is labelled with UTF-8 as its encoding.
                private WebResourceResponse getUtf8EncodedWebResourceResponse(String mime, InputStream data) {
                    return new WebResourceResponse(mime, "UTF-8", data);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Checks run in order and the first substring match wins, so a URL containing
                    // both "figure:" and "mailto:" is treated as a figure. Every branch ends in
                    // returning true, so the WebView never navigates by itself. Malformed figure
                    // or rawdata links are silently ignored.
                    if (url.contains("figure:")) {
                        String[] components = url.split("&");

                        // The first "&"-separated part must be exactly "figure:". openFigureView
                        // then reads parts 6 to 8, so a figure link needs at least nine parts.
                        if (components.length > 8 && components[0].equals("figure:"))
                            openFigureView(components);
                    } else if (url.contains("rawdata:")) {
                        // Example: "rawdata:&t1.csv&Table 1" gives three parts and opens the CSV
                        // screen directly. Five parts show a sheet that offers two files.
                        String[] components = url.split("&");


                            // Same rule as figures: the first part must be exactly "rawdata:".
                            // openCVSView reads parts 1 and 2, so at least three parts are
                            // needed.
                            if (components.length > 2 && components[0].equals("rawdata:"))
                            openCVSView(components);
                    } else if (url.contains("mailto:")) {
                        // Passes the URL with its "mailto:" prefix removed, along with two empty
                        // strings.
                        MailHandler.mailTo(getActivity(), url.replace("mailto:", ""), "", "");
                    } else if (url.contains("tel:")) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        callToPhone(url);

                    } else if (url.endsWith(".mp4")) {
                        // Only URLs ending exactly in ".mp4" are handed to an external video
                        // player.
                        openVideoView(url);
                    } else if (url.contains("bit") && url.contains("WDR")) {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } else {
                        openWebView(url);
                    }
                    return true;
                }

                // The file is read from "datafiles/" plus the second part. Any part count other
                // than 3 or 5, such as 4, does nothing.
                private void openCVSView(final String[] components) {
                    final String path = "datafiles/" + components[1];
                    final String fileName = components[1];
                    final String title = components[2];

                    if (components.length == 3) {
                        Intent intent = new Intent(getActivity(), CVSActivity.class);
                        intent.putExtra(getString(R.string.path_key), path);
                        intent.putExtra(getString(R.string.filename_key), fileName);
                        intent.putExtra(getString(R.string.title_key), title);
                        startActivity(intent);
                    } else if (components.length == 5) {

                        final String fileName2 = components[3];
                        final String title2 = components[4];

                        displayBottomDialog(title, fileName, title2, fileName2);
                    }
                }

                // Dereferences article for its title and citation, so an article must have been
                // passed in the arguments. Title and message extras are added only when non-empty.
                private void openFigureView(final String[] components) {
                    String imgTitle = components[6];
                    String imgMsg = components[7];
                    String imgPath = components[8];

                    Intent intent = new Intent(getActivity(), FiguresActivity.class);

                    intent.putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_PATHS, new ArrayList<>(Arrays.asList(imgPath.replace("assets://xhtml/", ""))));

                    if (imgTitle != null && imgTitle.length() > 0)
                        intent.putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_TITLES, new ArrayList<>(Collections.singletonList(imgTitle)));

                    if (imgMsg != null && imgMsg.length() > 0)
                        intent.putStringArrayListExtra(FiguresActivity.EXTRA_FIGURE_MESSAGE, new ArrayList<>(Collections.singletonList(imgMsg)));

                    intent.putExtra(FiguresActivity.EXTRA_ARTICLE_TITLE, article.getTitle());
                    intent.putExtra(FiguresActivity.EXTRA_CITATION, article.getCitation());
                    getActivity().startActivity(intent);
                }

                private void openVideoView(final String url) {
                    Intent videoIntent = new Intent(
                            Intent.ACTION_VIEW);
                    videoIntent.setDataAndType(Uri.parse(url), "video/*");

                    // Here, view is the fragment's root view captured from onViewCreated, not a
                    // WebView parameter. Its context starts the player.
                    view.getContext().startActivity(videoIntent);
                }

                private void openWebView(final String url) {
                    Intent webViewIntent = new Intent(getActivity(),
                            WebViewActivity.class);
                    // The full link URL is passed under path_key, which is the same key the CSV
                    // screens use for their file path.
                    webViewIntent.putExtra(getString(R.string.path_key), url);
                    startActivity(webViewIntent);
                }

                private void callToPhone(final String url) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                    // The base implementation forwards to the String overload above, so the
                    // storage lookup still runs on platforms that call this version.
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }

                private void displayBottomDialog(final String title, final String filename, final String title2, final String filename2) {
                    // Guards against the fragment being detached when the link is tapped.
                    if (getActivity() != null) {
                        final String path = "datafiles/" + filename;
                        final String path2 = "datafiles/" + filename2;
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_sheet, null);

                        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);

                        mBottomSheetDialog.setContentView(view);
                        mBottomSheetDialog.setCancelable(true);
                        // The width and height are set after setContentView and the dialog is
                        // anchored to the bottom, so it appears as a full-width sheet.
                        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                        mBottomSheetDialog.show();

                        // The rows show file names, not titles. The titles are only passed on to
                        // the CSV screen.
                        TextView txv1 = (TextView) mBottomSheetDialog.findViewById(R.id.textView1);
                        txv1.setText(filename);

                        TextView txv2 = (TextView) mBottomSheetDialog.findViewById(R.id.textView2);
                        txv2.setText(filename2);

                        mBottomSheetDialog.findViewById(R.id.add_text_note).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), CVSActivity.class);
                                intent.putExtra(getString(R.string.path_key), path);
                                intent.putExtra(getString(R.string.filename_key), filename);
                                intent.putExtra(getString(R.string.title_key), title);
                                // Dismisses the sheet before leaving, so it is not still showing
                                // when the user comes back.
                                mBottomSheetDialog.dismiss();
                                startActivity(intent);
                            }
                        });

                        mBottomSheetDialog.findViewById(R.id.add_audio_note).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), CVSActivity.class);
                                intent.putExtra(getString(R.string.path_key), path2);
                                intent.putExtra(getString(R.string.filename_key), filename2);
                                intent.putExtra(getString(R.string.title_key), title2);
                                mBottomSheetDialog.dismiss();
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs again after each supportInvalidateOptionsMenu, for example after a favorite toggle,
        // so the listeners and icons are rebuilt every time.
        inflater.inflate(R.menu.xhtml_activity_menu, menu);
        MenuItem openPdfItem = menu.findItem(R.id.action_open_pdf);

        if (mState.equals(MenuState.HIDE_PDF))
            openPdfItem.setVisible(false);
        else if (openPdfItem != null) {
            openPdfItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Opens the PDF viewer at the page stored in the reference. Returning false
                    // leaves the click unconsumed, so the normal options-item handling still runs.
                    if (article.getReference() != null) {
                        AMPDFReference reference = article.getReference();
                        PdfViewerActivity.startWithPath(getActivity(), reference, reference.getPage());
                    }
                    return false;
                }
            });
        }

        MenuItem fontSizeItem = menu.findItem(R.id.action_font_size);
        if (fontSizeItem != null) {
            fontSizeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    Dialog alert = AMDialogHelper.getInfoAlertDialog(getActivity(),
                            getString(R.string.font_size_lbl), null, R.layout.font_layout, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, null);

                    alert.show();

                    // Preselects the radio button whose size matches the saved one. When none
                    // matches, the small button stays checked.
                    int fontSize = new SharedPreferencesHelper(getActivity()).getIntData("font_size");
                    int id = R.id.small_font_btn;

                    if (fontSize == FontSize.getInstance(getActivity(), FontSize.SMALL).getSize())
                        id = R.id.small_font_btn;
                    else if (fontSize == FontSize.getInstance(getActivity(), FontSize.NORMAL).getSize())
                        id = R.id.normal_font_btn;
                    else if (fontSize == FontSize.getInstance(getActivity(), FontSize.LARGE).getSize())
                        id = R.id.large_font_btn;

                    ((RadioGroup) alert.findViewById(R.id.fonts_group)).check(id);
                    ((RadioGroup) alert.findViewById(R.id.fonts_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            // Each selection applies and saves the size at once. The dialog's
                            // button only dismisses it.
                            int size = 0;
                            switch (checkedId) {
                                case R.id.small_font_btn:
                                    size = FontSize.getInstance(getActivity(), FontSize.SMALL).getSize();
                                    break;
                                case R.id.normal_font_btn:
                                    size = FontSize.getInstance(getActivity(), FontSize.NORMAL).getSize();
                                    break;
                                case R.id.large_font_btn:
                                    size = FontSize.getInstance(getActivity(), FontSize.LARGE).getSize();
                                    break;
                            }
                            notifyChangeSize(size);
                        }
                    });
                    return false;
                }
            });
        }
        MenuItem send = menu.findItem(R.id.action_send);
        if (send != null) {
            send.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (getActivity() != null) {
                        // The citation falls back to an empty string when absent. In the message,
                        // %1$s is the title and %2$s the citation, while both link arguments are
                        // empty strings.
                        String title = article.getTitle();
                        String citation = "";

                        if (article.getCitation() != null)
                            citation = article.getCitation().toString();
                        ShareHelper shareHelper = new ShareHelper();
                        // The subject is the send_article format filled with the section's short
                        // title and then the article title.
                        String shortTitle = String.format(getString(R.string.send_article), article.getSection().getShort_title(), title);
                        String message = String.format("<html>I saw this in the Example Report 2016 Android app and thought you would be interested in it:<br/><p><b>%1$s</b></p><p><i>%2$s</i></p><p><a href=\"%3$s\">%4$s</a></p><p>---</p><p>Visit <a href=\"https://reports.example/handle/10986/23347/\">https://reports.example/handle/10986/23347</a> to view this in the Example Report 2016 and to access all editions of the Example Report.</p><p>Visit <a href=\"http://mobile.example/\">http://mobile.example/</a> for the full suite of Example Institution mobile applications.</p><p>&copy; 2016 Example Institution</p><p>**Disclaimer**<br/>Example Institution (publisher of the Example Report 2016) and <a href=\"http://studio.example\">Example Studio</a> are not responsible for the content of this email. Please note that neither the e-mail address nor name of the sender has been verified.</p></body></html>",
                                title, citation, "", "");
                        shareHelper.shareText(getActivity(), shortTitle, message, title);
                    }
                    return false;
                }
            });
        }

        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        if (favoriteItem != null) {
            // The star state is read once while the menu is built. A click stores the opposite
            // value and invalidates the menu, which re-reads the state and swaps the icon.
            final boolean isStarred = LocalStorage.getInstance(getActivity()).isFavorite(article.getId());
            favoriteItem.setIcon(isStarred ? R.drawable.star_favorited_icon : R.drawable.star_not_selected_icon);
            favoriteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    FavoriteStorage.setFavorite(getActivity(), !isStarred, article);
                    getActivity().supportInvalidateOptionsMenu();
                    return false;
                }
            });
        }
    }

    /**
     * getInstance writes the pixel size from a dimension resource into the shared enum constant
     * and returns that same constant. getSize therefore returns 0 until getInstance has run for
     * that constant, and the size is the same pixel unit stored in preferences and passed to
     * setMinimumFontSize.
     */
    public enum FontSize {
        SMALL, NORMAL, LARGE;
        private int size = 0;

        public static FontSize getInstance(Context context, FontSize fontSize) {
            switch (fontSize) {

                case SMALL:
                    fontSize.size = context.getResources().getDimensionPixelSize(R.dimen.small_font_size);
                    break;
                case NORMAL:
                    fontSize.size = context.getResources().getDimensionPixelSize(R.dimen.normal_font_size);
                    break;
                case LARGE:
                    fontSize.size = context.getResources().getDimensionPixelSize(R.dimen.large_font_size);
                    break;
            }
            return fontSize;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * Re-reads the saved size with the same default as onViewCreated and applies it. It leaves the
     * view untouched while mWebview is null.
     */
    public void checkFontSize(Context context) {
        SharedPreferencesHelper sharedPreferences = new SharedPreferencesHelper(context);
        int fontSize = sharedPreferences.getIntData("font_size", context.getResources().getDimensionPixelOffset(R.dimen.small_font_size));
        if (mWebview != null)
            mWebview.getSettings().setMinimumFontSize(fontSize);
    }

    /**
     * The size is applied to the view first, then saved, so later calls to onViewCreated and
     * checkFontSize use the new value.
     */
    private void notifyChangeSize(int size) {

        if (mWebview != null)
            mWebview.getSettings().setMinimumFontSize(size);
        new SharedPreferencesHelper(getActivity()).saveData("font_size", size);
    }
}
