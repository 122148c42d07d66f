/*
 * Shows the page at the url extra in a WebView with zoom, JavaScript and a load progress bar, and
 * offers in-page search through the layout's search box or a find bar opened from the Search menu
 * item. It reuses the activity_webview_display layout, so it depends on the same view ids.
 * InquiryChromeClient passes load progress to updateProgress, and InquiryWebViewClient keeps
 * followed links inside the WebView. Before loading the page, it marks the file at
 * AppConstants.cachePath readable by its owner.
 */
package raltelix.halarada.sckp;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

public class WebviewInquiry extends ActionBarActivity {

    WebView webView;
    String lastSearch = "";
    ProgressBar progressBar;
    private EditText searchEdit, findEdit;
    private LinearLayout findLayout;
    private Button nextButton, closeButton;

    /**
     * Rebuilds the find bar inside layoutId from scratch: Next, Close and a search field, all
     * created in code.
     */
    public void showFindBar() {
        findLayout = (LinearLayout) findViewById(R.id.layoutId);
        // Choosing Search again builds the bar afresh instead of adding a second one.
        findLayout.removeAllViews();
        nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setBackgroundColor(getResources().getColor(R.color.main_color_500));
        nextButton.setTextColor(getResources().getColor(R.color.white));
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // true moves forward to the next match of the most recent findAll.
                webView.findNext(true);
            }
        });

        findLayout.addView(nextButton);

        closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setBackgroundColor(getResources().getColor(R.color.main_color_500));
        closeButton.setTextColor(getResources().getColor(R.color.white));
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the bar's views and searching for the empty string close the bar and
                // drop its highlights.
                findLayout.removeAllViews();
                webView.findAll("");
            }
        });

        findLayout.addView(closeButton);

        findEdit = new EditText(this);
        findEdit.setMinEms(30);
        findEdit.setSingleLine(true);
        findEdit.setHint("Search");
        findEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on Enter key-down only, so each press runs one search.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    webView.findAll(findEdit.getText().toString());
                    // Hidden WebView API that shows the find highlight
                    try {
                        WebView.class.getMethod("setFindIsUp", Boolean.TYPE)
                                .invoke(webView, true);
                    } catch (Exception ignored) {

                    }
                    // false leaves the key to the EditText's own handling.
                    return false;
                }
                return false;
            }
        });

        findLayout.addView(findEdit);

    }
    /**
     * Receives 0 to 100 from InquiryChromeClient; any value below 100 keeps the bar visible, and
     * 100 removes it from the layout.
     */
    public void updateProgress(final int progress) {
        progressBar.setProgress(progress);
        if(progress == 100) {
            progressBar.setVisibility(View.GONE);
      } else {
            progressBar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onBackPressed() {

        try {
            // Page history inside the WebView is used up before the activity finishes.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_display);
        try {
            // Throws when the theme provides no action bar; the exception is ignored and the
            // screen opens without one.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        webView = (WebView) findViewById(R.id.webView1);
        searchEdit = (EditText) findViewById(R.id.edtSearch);
        // Read before the clients are set; it is loaded only after the WebView is configured.
        String url = getIntent().getStringExtra("url");
        File file = new File(AppConstants.cachePath);
        // The one-argument form grants read permission to the owner only.
        file.setReadable(true);
        // Enable the zoom
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(true);
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            // InquiryChromeClient updates the progress bar, and InquiryWebViewClient keeps
            // navigation in this WebView.
            webView.setWebChromeClient(new InquiryChromeClient());
            webView.setWebViewClient(new InquiryWebViewClient());
        } catch (Exception ignored) {
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        try {
            webView.loadUrl(url);
            // Reset to 0 once loading starts, so the bar tracks this page from the beginning.
            progressBar.setProgress(0);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit searches the page again for the box's full current text.
                webView.findAll(searchEdit.getText().toString());

                try {
                    lastSearch = searchEdit.getText().toString();
                    WebView.class.getMethod("setFindIsUp", Boolean.TYPE)
                            .invoke(webView, true);
                } catch (Exception ignored) {

                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The Search item uses id 1, which onOptionsItemSelected matches to open the find bar.
        menu.add(0, 1, 0, "Search");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showFindBar();

                return true;
        }
        // Unknown items are reported as handled too.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }


    private class InquiryChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Updates the bar first, then lets WebChromeClient do its default work.
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
    private class InquiryWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Handling the load here and returning true stops WebView from passing the link to
            // another app.
            view.loadUrl(url);
            return true;
        }
    }



}
