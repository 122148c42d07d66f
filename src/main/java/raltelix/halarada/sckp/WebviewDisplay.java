/*
 * Shows the page at the url extra in a WebView with zoom, JavaScript and a progress bar, offers
 * in-page search through the layout's search box and a Search menu item, and records a website
 * visit for the companyid extra. onCreate wires DisplayChromeClient, which feeds load progress to
 * updateProgress, and DisplayWebViewClient, which keeps link navigation inside this WebView. It
 * then loads the page and starts InsertAnalyticsTask. The task shows a blocking dialog and posts
 * the visit off the UI thread. When it finishes, it dismisses the dialog and shows the server's
 * text as an error unless it judged the reply a success.
 */
package raltelix.halarada.sckp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class WebviewDisplay extends ActionBarActivity {

    WebView webView;
    String lastSearch = "";
    ProgressBar progressBar;
    private EditText searchEdit, findEdit;
    private LinearLayout findLayout;
    private Button nextButton, closeButton;
    /**
     * Both are read from the intent in onCreate; companyId is also sent with the analytics
     * request.
     */
    String url = "", companyId = "";

    /**
     * Builds the find bar in code each time Search is chosen: a Next button, a Close button and a
     * field whose Enter key highlights matches in the WebView.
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
                // Emptying the container and searching for the empty string take down the bar and
                // its highlights; choosing Search rebuilds the bar.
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
                // Searches on Enter key-down only, so the matching key-up does not run the search
                // a second time.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    webView.findAll(findEdit.getText().toString());
                    // Hidden WebView API that shows the find highlight
                    try {
                        WebView.class.getMethod("setFindIsUp", Boolean.TYPE)
                                .invoke(webView, true);
                    } catch (Exception ignored) {

                    }
                    // Returning false lets the EditText still handle the key itself.
                    return false;
                }
                return false;
            }
        });

        findLayout.addView(findEdit);

    }
    /**
     * Called by DisplayChromeClient with values from 0 to 100; 35 shows the bar at 35 percent, and
     * 100 hides it with GONE so the page takes its space.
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
            // Steps back through pages visited inside the WebView before leaving the activity.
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
            // getSupportActionBar returns null when the theme has no action bar; the resulting
            // exception is ignored.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        url = getIntent().getStringExtra("url");
        companyId = getIntent().getStringExtra("companyid");
        webView = (WebView) findViewById(R.id.webView1);
        searchEdit = (EditText) findViewById(R.id.edtSearch);
        // Enable the zoom
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(true);
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            // DisplayChromeClient drives the progress bar and DisplayWebViewClient keeps followed
            // links in this view.
            webView.setWebChromeClient(new DisplayChromeClient());
            webView.setWebViewClient(new DisplayWebViewClient());
        } catch (Exception ignored) {
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        try {
            webView.loadUrl(url);
            // Starts the bar at 0; DisplayChromeClient then moves it forward as loading proceeds.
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
                // Every edit reruns the search over the whole page with the full current text; an
                // empty box searches for the empty string, as the Close button does.
                webView.findAll(searchEdit.getText().toString());

                try {
                    lastSearch = searchEdit.getText().toString();
                    WebView.class.getMethod("setFindIsUp", Boolean.TYPE)
                            .invoke(webView, true);
                } catch (Exception ignored) {

                }
            }
        });

        try {
            // Posts the visit once per onCreate; a failure to start the task is ignored.
            new InsertAnalyticsTask().execute();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item id 1 is the value that onOptionsItemSelected switches on.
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
        // Any other item is also reported as handled.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Posts one analytics record and decides from the reply whether to show an error; the fields
     * carry the reply from doInBackground to showResult on the UI thread.
     */
    class InsertAnalyticsTask extends AsyncTask<Void, Void, Void> implements
            AdapterView.OnItemClickListener {

        ProgressDialog progressDialog;

        /**
         * responseLength stays 0 when no reply was read, and a value of 0 suppresses the error
         * dialog.
         */
        int statusCode = 1, responseLength = 0;
        String result = "", response = "", spareText1 = "", spareText2 = "";

        @Override
        protected void onPreExecute() {

            // create your progress dialog
            progressDialog = new ProgressDialog(WebviewDisplay.this);

            // Built in onPreExecute because that runs on the UI thread; showResult dismisses it
            // once the post completes.
            progressDialog.setMessage("Please Wait for a moment");
            progressDialog.setIndeterminate(true);

            // make your dialog not cancelable when clicking outside of
            // the dialog window
            progressDialog.setCanceledOnTouchOutside(false);

            Drawable draw = getResources().getDrawable(R.drawable.custom_dialog);
            progressDialog.setIndeterminateDrawable(draw);

            // show the dialog to the user
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            InputStream is = null;

            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The user id comes from the checkstatus preferences; if UserId is absent, an
                // empty userid parameter is sent.
                SharedPreferences statusPreferences = getSharedPreferences("checkstatus", Context.MODE_PRIVATE);
                String userId = statusPreferences.getString("UserId", "");

                // website=1, with every other counter at 0, records this as a website visit for
                // companyId.
                String insertAnalyticsUrl = "http://analytics.example/api/insertanalytics.php?userid=" + userId + "&companyid=" + companyId + "&view=0&call=0&email=0&website=1&brochure=0";
                insertAnalyticsUrl.trim();
                // Only spaces are escaped, so ids containing spaces still form a valid request
                // line; other special characters pass through unchanged.
                insertAnalyticsUrl = insertAnalyticsUrl.replace(" ", "%20");
                HttpPost httppost = new HttpPost(insertAnalyticsUrl);
                is = httpClient.execute(httppost).getEntity().getContent();
            } catch (Exception e) {
                // On any request failure, is stays null, so building the reader below throws and
                // the response stays empty.
                Log.e("log_tag", "Error in http connection " + e.toString());
            }

            // try-with-resources closes the reader; a null stream makes the InputStreamReader
            // constructor throw, and the catch below handles it.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8)) {
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped, so the reply is joined into one string.
                    sb.append("" + line);
                }
                is.close();
                response = sb.toString();
                responseLength = response.length();
                result = response;
                responseLength = result.length();
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }

            // Only a reply longer than 150 characters is parsed. For example, a 200-character JSON
            // array whose first element is an object sets result to success, while a 40-character
            // error text stays as result and is shown in the dialog.
            if (responseLength > 150) {

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    // Throws JSONException when the first element is missing or is not an object,
                    // which leaves result as the raw reply.
                    jsonArray.getJSONObject(0);

                    result = "success";

                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }
            }
            return (null);
        }

        /**
         * Runs on the UI thread, called from onPostExecute.
         */
        protected void showResult(Void unused) {
            // Shows an error message unless the server reported success
            try {
                progressDialog.dismiss();
                // A reply containing success anywhere counts as success; an empty reply shows
                // nothing, so a failed connection raises no dialog.
                if (!result.contains("success") && responseLength > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(WebviewDisplay.this);
                    dialog.setMessage(result);
                    dialog.setTitle("Error!");
                    dialog.setPositiveButton("Okay", null);
                    dialog.setCancelable(true);
                    dialog.create().show();
                }
            } catch (Exception e) {
                // Any exception while dismissing the dialog or showing the alert falls back to
                // this toast.
                Toast.makeText(
                        WebviewDisplay.this,
                        "Please check your internet connection!",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> a, View v, int i, long id) {
        }

        @Override
        protected void onPostExecute(Void unused) {
            showResult(unused);
        }
    }

    private class DisplayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    private class DisplayChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Passes each progress step to updateProgress before the default handling runs.
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
