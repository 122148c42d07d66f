/*
 * Runs the sign-in screen. A username and password are posted to a login endpoint on a background
 * task, and a JSON user record in the reply is saved to the "checkstatus" and "profile"
 * preferences and spread over static parallel lists before moving on to LeftMenusActivity. A
 * second task, started from the forgot-password dialog, posts a mobile number and an email and
 * shows the server's reply. Both tasks share the activity fields responseBody, responseLength and
 * progressDialog, and each overwrites them when it starts. Login, register and the auto-forward
 * for an already stored user are all gated on the "update" and "stopapp" preference flags both
 * reading "false".
 */
package raltelix.halarada.sckp;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import raltelix.Services.AlertHelper;
import raltelix.Services.ApiClient;
import raltelix.walkietalkie.Styletrieb;

/**
 * Handles the login and register clicks itself through OnClickListener; onClick tells them apart
 * by view id.
 */
public class LoginActivity extends ActionBarActivity implements OnClickListener{

    EditText usernameField;
    EditText passwordField;
    TextView forgotPasswordText;
    ProgressDialog progressDialog;
    Button loginButton;
    Button registerButton;

    /**
     * Copied from the fields on the UI thread just before LoginTask starts and read by its
     * background thread; the forgot-password click also overwrites mobile, and that value then
     * lands in the "imei" preference.
     */
    String mobile;
    String password;
    /**
     * Reset to 0 and "" at the start of each task's background work; responseLength stays 0 when
     * no body could be read, which onPostExecute treats as a connection problem.
     */
    int responseLength = 0;
    String responseBody = "";
    ArrayList<String> userList;
    ArrayList<String> pendingList = new ArrayList<String>();
    /**
     * Nine parallel lists filled by LoginTask with one entry per reply row that has a "subclass"
     * key, so index i of each list describes the same subcourse as index i of
     * Styletrieb.subclassList. Being static, they outlive this activity and are cleared only when
     * the next login reply is parsed.
     */
    public static ArrayList<String> attempts = new ArrayList<String>();
    public static ArrayList<String> batchNames = new ArrayList<String>();
    public static ArrayList<String> batchIds = new ArrayList<String>();
    public static ArrayList<String> courseNames = new ArrayList<String>();
    public static ArrayList<String> courseIds = new ArrayList<String>();
    public static ArrayList<String> enrollIds = new ArrayList<String>();
    public static ArrayList<String> subCourseNames = new ArrayList<String>();

    public static ArrayList<String> subCourseIds = new ArrayList<String>();
    public static ArrayList<String> serialNumbers = new ArrayList<String>();
    public static ArrayList<String> listV = new ArrayList<String>();
    public static ArrayList<String> listW = new ArrayList<String>();
    public static ArrayList<String> listX = new ArrayList<String>();
    public static ArrayList<String> listY = new ArrayList<String>();
    public static ArrayList<String> listZ = new ArrayList<String>();

    public static ArrayList<String> listUpperA = new ArrayList<String>();
    public static ArrayList<String> listUpperB = new ArrayList<String>();
    public static ArrayList<String> listUpperC = new ArrayList<String>();
    public static ArrayList<String> listUpperD = new ArrayList<String>();
    MaterialSpinner instituteSpinner;
    String extraText = "";
    /**
     * Holds the spinner choice with spaces and hyphens removed.
     */
    String selectedInstitute = "";
    String email;

    /**
     * Runs one login round trip: onPreExecute shows the progress dialog, doInBackground posts and
     * parses off the UI thread, and onPostExecute picks the outcome from result. An AsyncTask
     * instance can run only once, so each click creates a new one.
     */
    public class LoginTask extends AsyncTask<Void, Void, Void> implements android.widget.AdapterView.OnItemClickListener {
        /**
         * Starts empty and ends as the raw reply body, or as "success" once the JSON record has
         * been parsed and stored.
         */
        String result = "";
        int retryCount = 1;

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {

        }

        /**
         * Decides by substring on result: any "failed" shows an error alert; otherwise an empty
         * reply means no connection, "success" opens LeftMenusActivity with
         * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, and any other text is shown raw in a
         * toast. For example, the 14-character reply "Wrong password" is too short for JSON
         * parsing, so it stays in result and appears as the toast.
         */
        @Override
        protected void onPostExecute(Void text) {
            try {
                // The dialog was created in this task's onPreExecute, so the field is set by the
                // time this runs.
                progressDialog.dismiss();
                if (result.contains("failed")) {

                    AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                    adb.setMessage("Something went wrong!");
                    adb.setTitle("Signup Error");
                    adb.setPositiveButton("Okay", null);
                    adb.setCancelable(true);
                    AlertDialog ad = adb.create();
                    ad.show();
                } else {
                    if (responseLength > 0) {
                        if (result.contains("success")) {
                            Intent intent = new Intent(LoginActivity.this, LeftMenusActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection!", Toast.LENGTH_LONG).show();
                    }
                }


            } catch (Exception ex) {
                // Any exception here, including one from dismissing or showing a dialog, falls
                // back to the connection message.
                Toast.makeText(getApplicationContext(), "Please check your internet connection!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Kept in the shared field so onPostExecute can dismiss it; touches outside the dialog
            // do not close it, so it stays until the task ends.
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Please Wait for a moment");
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.custom_dialog);
            progressDialog.setIndeterminateDrawable(drawable);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Login Request Here
            responseBody = "";
            // Clearing both first means a failed read below leaves length 0 rather than the length
            // of an earlier reply.
            responseLength = 0;
            InputStream is = null;
            // http post
            try {
                HttpClient httpclient = new DefaultHttpClient();
                String url = "http://learning.example/app/api/login.php";
                HttpPost httppost = new HttpPost(url);
                // Mobile and password go form-encoded in the body, not in the URL.
                httppost.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("mobile", mobile),
                        new BasicNameValuePair("password", password)), "UTF-8"));
                // The form entity is encoded as UTF-8, while the reply below is decoded as
                // ISO-8859-1.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            } catch (Exception e) {
                // Only logged: is stays null, so building the reader below throws
                // NullPointerException into its own catch and responseLength remains 0.
                Log.e("log_tag", "Error in http connection " + e.toString());
            }

            //convert response to string
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8)) {
                // Lines are joined with no separator, so a multi-line reply becomes one string.
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "");
                }
                is.close();
                responseBody = sb.toString();
                // This length drives both the JSON parse below and the empty-reply check in
                // onPostExecute.
                responseLength = responseBody.length();

                result = responseBody;

            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
            }

            // A longer response carries the user record as a JSON array
            if (responseLength > 15) {

                // Only replies longer than 15 characters are tried as a JSON array; a non-JSON
                // reply throws here, is logged, and result keeps the raw body.
                try {
                    JSONArray jArray = new JSONArray(responseBody);
                    // The first element carries the account fields; every row, the first included,
                    // is scanned again below for subcourse data.
                    JSONObject json_data = jArray.getJSONObject(0);
                    userList = new ArrayList<String>();

                    SharedPreferences preferences = getSharedPreferences("checkstatus", Context.MODE_PRIVATE);
                    SharedPreferences.Editor sp = preferences.edit();
                    // clear drops every key of an earlier login before the new record is written;
                    // getString throws if any of these keys is missing, which abandons the parse
                    // before commit, so the stored preferences stay as they were.
                    sp.clear();
                    // The typed mobile number is stored under the key "imei".
                    sp.putString("imei", mobile);
                    sp.putString("Email", json_data.getString("Email"));
                    sp.putString("Status", json_data.getString("Status"));
                    sp.putString("RegistraionDate", json_data.getString("RegistraionDate"));
                    sp.putString("MasterId", json_data.getString("MasterId"));
                    sp.putString("Premium", json_data.getString("Premium"));
                    sp.putString("CompanyId", json_data.getString("CompanyId"));
                    sp.putString("UserId", json_data.getString("UserId"));
                    sp.putString("Username", json_data.getString("Username"));
                    sp.putString("MobileNumber", json_data.getString("MobileNumber"));
                    // commit writes synchronously and returns only when done; this runs on the
                    // background thread, not the UI thread.
                    sp.commit();
                    // Both "id" and "student_id" in the "profile" preferences receive the same
                    // UserId.
                    getSharedPreferences("profile", Context.MODE_PRIVATE).edit().putString("id", json_data.getString("UserId"))
                            .putString("student_id", json_data.getString("UserId")).commit();
                    // Each row is one subcourse of the user, with the keys StudentList stores.
                    String[] keys = {"attempt", "Batch_Name", "Batch_id", "CourseName", "Course_id", "ENROLL_ID", "Sub_CourseName", "Sub_Course_id", "srno"};
                    // lists.get(k) pairs with keys[k], so the two arrays must stay in the same
                    // order entry for entry; reordering one alone would put values into the wrong
                    // list.
                    List<ArrayList<String>> lists = Arrays.asList(attempts, batchNames, batchIds, courseNames, courseIds, enrollIds, subCourseNames, subCourseIds, serialNumbers);
                    // The subclass list is replaced by a new object, while the nine static lists
                    // are cleared in place, so the same list objects are reused.
                    Styletrieb.subclassList = new ArrayList<String>();
                    for (ArrayList<String> list : lists) list.clear();
                    for (int row = 0; row < jArray.length(); row++) {
                        JSONObject subcourse = jArray.getJSONObject(row);
                        // Rows without "subclass" are skipped for all ten lists, which keeps them
                        // the same length; for three rows of which one lacks the key, each list
                        // ends with two entries.
                        if (!subcourse.has("subclass")) continue;
                        Styletrieb.subclassList.add(subcourse.getString("subclass"));
                        // If a row has "subclass" but lacks one of the nine keys, getString throws
                        // partway through the row, so that row's value reaches only the lists
                        // before the missing key, and result is not set to "success".
                        for (int k = 0; k < keys.length; k++) lists.get(k).add(subcourse.getString(keys[k]));
                    }
                    // Reached only when the whole array parsed; the preferences above are already
                    // committed even when a later row fails.
                    result = "success";
                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                } catch (Exception e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }
            }

            return null;
        }

    }



    /**
     * Shows a full-width dialog with no title bar, holding user and email fields; its resend link
     * starts ForgotPasswordTask, whose onPostExecute closes this dialog after showing the reply.
     */
    public void showForgotPasswordDialog(String response) {
        Dialog forgot_password_dialog = new Dialog(LoginActivity.this);
        forgot_password_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgot_password_dialog.setContentView(R.layout.forgotpassword);
        forgot_password_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        forgot_password_dialog.setCancelable(true);
        forgot_password_dialog.show();

        final EditText user = (EditText) forgot_password_dialog.findViewById(R.id.user);
        final EditText email = (EditText) forgot_password_dialog.findViewById(R.id.email);
        RobotoTextView resend = (RobotoTextView) forgot_password_dialog.findViewById(R.id.resend);
        // A final copy, so the anonymous listener and the task declared inside it can dismiss the
        // dialog.
        final Dialog dialog = forgot_password_dialog;
        resend.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Also overwrites the activity field mobile, which doInBackground later stores
                // under "imei".
                mobile = user.getText().toString();
                new ForgotPasswordTask().execute();

            }

            // Declared inside the listener so it can read the dialog's user and email fields and
            // dismiss the dialog; it shares progressDialog, responseBody and responseLength with
            // LoginTask.
            class ForgotPasswordTask extends AsyncTask<Void, Void, Void> implements android.widget.AdapterView.OnItemClickListener {
                /**
                 * Ends as the raw reply, or as "success" after a JSON record was stored;
                 * onPostExecute shows whichever it holds.
                 */
                String text = "";
                int retryCount = 1;
                String mobileInput = "";
                String emailInput = "";

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {

                }

                @Override
                protected void onPostExecute(Void text) {
                    try {
                        progressDialog.dismiss();
                        AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                        // The Void parameter is also named text, so this.text is needed to reach
                        // the field that holds the reply.
                        adb.setMessage(this.text);
                        adb.setTitle("Response");
                        adb.setPositiveButton("Okay", null);
                        adb.setCancelable(true);
                        AlertDialog ad = adb.create();
                        ad.show();
                        // Runs only after the alert is shown; if anything above throws, the
                        // forgot-password dialog stays open and the reply goes to a toast instead.
                        dialog.dismiss();
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), this.text, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                protected void onPreExecute() {
                    // The field texts are read here on the UI thread, before doInBackground runs
                    // on another thread.
                    mobileInput = user.getText().toString();
                    emailInput = email.getText().toString();
                    progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Please Wait for a moment");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.custom_dialog);
                    progressDialog.setIndeterminateDrawable(drawable);
                    progressDialog.show();
                }

                @Override
                protected Void doInBackground(Void... v) {
                    responseBody = "";
                    // Same reset as in LoginTask; these are the activity's fields, so whichever
                    // task ran last decides their values.
                    responseLength = 0;
                    InputStream is = null;
                    // http post
                    try {
                        HttpClient httpclient = new DefaultHttpClient();
                        String url = "http://learning.example/app/api/forgot.php";
                        HttpPost httppost = new HttpPost(url);
                        httppost.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("email", emailInput),
                                new BasicNameValuePair("mobile", mobileInput)), "UTF-8"));
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity entity = response.getEntity();
                        is = entity.getContent();

                    } catch (Exception e) {
                        // As in LoginTask, a failed request leaves is null, and the conversion
                        // below ends in its catch with text still empty, so the alert then shows
                        // an empty message.
                        Log.e("log_tag", "Error in http connection " + e.toString());
                    }

                    //convert response to string
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8)) {
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "");
                        }
                        is.close();
                        responseBody = sb.toString();
                        responseLength = responseBody.length();
                        text = responseBody;


                    } catch (Exception e) {
                        Log.e("log_tag", "Error converting result " + e.toString());
                    }

                    // Only replies longer than 55 characters are parsed; only the "checkstatus"
                    // preferences are written, and the "profile" preferences and the subcourse
                    // lists are left as they were.
                    if (responseLength > 55) {

                        try {
                            JSONArray jArray = new JSONArray(responseBody);
                            JSONObject json_data = jArray.getJSONObject(0);
                            userList = new ArrayList<String>();

                            SharedPreferences preferences = getSharedPreferences("checkstatus", Context.MODE_PRIVATE);
                            SharedPreferences.Editor sp = preferences.edit();
                            sp.clear();
                            // Holds the mobile number set by the resend click from the same user
                            // field.
                            sp.putString("imei", mobile);
                            sp.putString("Email", json_data.getString("Email"));
                            sp.putString("Status", json_data.getString("Status"));
                            sp.putString("RegistraionDate", json_data.getString("RegistraionDate"));
                            sp.putString("MasterId", json_data.getString("MasterId"));
                            sp.putString("Premium", json_data.getString("Premium"));
                            sp.putString("CompanyId", json_data.getString("CompanyId"));
                            sp.putString("UserId", json_data.getString("UserId"));
                            sp.putString("Username", json_data.getString("Username"));
                            sp.putString("MobileNumber", json_data.getString("MobileNumber"));
                            sp.commit();
                            // The alert then reads "success" instead of the reply text.
                            text = "success";
                        } catch (JSONException e) {
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }

                    return null;
                }

            }



        });


    }

    /**
     * Both buttons pass the same gate: the "update" key in the "update" preferences and the "stop"
     * key in "stopapp" must each read "false", ignoring case, and a missing key counts as "false".
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login:
                String username = usernameField.getText().toString();
                // An empty username stops here; an empty password is still sent.
                if (!username.equalsIgnoreCase("")) {
                    try {
                        SharedPreferences preferences7 = getSharedPreferences("update", Context.MODE_PRIVATE);

                        String updatevalue = preferences7.getString("update", "false");
                        SharedPreferences preferences8 = getSharedPreferences("stopapp", Context.MODE_PRIVATE);
                        String stopvalue = preferences8.getString("stop", "false");
                        if (updatevalue.equalsIgnoreCase("false")) {
                            if (stopvalue.equalsIgnoreCase("false")) {
                                // Copied just before execute, so the background thread reads the
                                // values as they were at click time.
                                mobile = usernameField.getText().toString();
                                password = passwordField.getText().toString();
                                new LoginTask().execute();
                            } else {
                                Toast.makeText(this, "Your account has been deactivated. please contact support!", Toast.LENGTH_LONG).show();
                            }
                        } else
                        {
                            // AlertHelper.showAlert is called with a title, a message and this
                            // activity.
                            AlertHelper.showAlert("App Update","Please update app", this);
                        }
                    } catch (Exception ex) {
                        Log.e("Error", ex.toString());
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Username is Mandatory", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.register:
                try{
                    SharedPreferences preferences7 = getSharedPreferences("update", Context.MODE_PRIVATE);

                    String updatevalue = preferences7.getString("update", "false");
                    SharedPreferences preferences8 = getSharedPreferences("stopapp", Context.MODE_PRIVATE);
                    String stopvalue = preferences8.getString("stop", "false");
                    if (updatevalue.equalsIgnoreCase("false")) {
                        if (stopvalue.equalsIgnoreCase("false")) {
                            Intent i = new Intent(LoginActivity.this, RegisterOtherActivity.class);
                            startActivity(i);
                            // finish takes the login screen off the back stack, so going back from
                            // registration does not return here.
                            finish();
                        } else {
                            Toast.makeText(this, "Your account has been deactivated. please contact support!", Toast.LENGTH_LONG).show();
                        }
                    } else{
                        AlertHelper.showAlert("App Update","Please update app", this);
                    }
                }catch(Exception ex)
                {

                }

                break;
        }

    }

    /**
     * Wires the views, builds the hidden institute spinner, requests runtime permissions and
     * forwards an already stored user straight to LeftMenusActivity. Everything runs inside one
     * try, so a failure partway leaves the remaining steps undone and is only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
        setContentView(R.layout.activity_login_page_light);

        usernameField = (EditText) findViewById(R.id.user);
        passwordField = (EditText) findViewById(R.id.passwordin);

        forgotPasswordText = (TextView) findViewById(R.id.txtForgott);
        loginButton = (Button) findViewById(R.id.login);
        registerButton = (Button) findViewById(R.id.register);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        forgotPasswordText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog("");
            }

        });


        //Spinner
        instituteSpinner = (MaterialSpinner) findViewById(R.id.spinner);
        instituteSpinner.setBaseColor(getResources().getColor(R.color.white));
        instituteSpinner.setHighlightColor(getResources().getColor(R.color.main_color_500));

        ArrayList<String> schools = new ArrayList<String>();

        schools.add("MAPLE");        schools.add("Birch Coaching");
        schools.add("Cedar Classes");        schools.add("Elm Classes");
        schools.add("Future Path Centre");        schools.add("Oak Classes");
        schools.add("Pine Learning");        schools.add("Ledger Learning");
        schools.add("Maple Centre");        schools.add("Willow Finance Classes");
        schools.add("Maple Centre - East");        schools.add("Maple Centre - West");
        schools.add("ASPEN CLASSES");        schools.add("Maple Campus - Overseas");
        schools.add("Maple Campus - City");        schools.add("Spruce Classes");


        // Runtime permissions exist only from API 23; only WRITE_EXTERNAL_STORAGE is checked, and
        // if it is already granted the other three are not requested either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS,Manifest.permission.CALL_PHONE},
                        2);
            }
        }




        // Adapter for the institute spinner with its own item styling
        ArrayAdapter instituteSpinnerAdapter = new ArrayAdapter<String>(this,R.layout.my_spinner_dtyle, schools) {
            // Each dropdown row gets the tab background, the main colour and a height of 35 dp
            // converted to pixels through AlertHelper.dpToPx.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                view.setBackgroundResource(R.drawable.background_tab);

                ((TextView) view).setTextColor(getResources().getColorStateList(R.color.main_color_500));
                ((TextView) view).setHeight(AlertHelper.dpToPx(LoginActivity.this, 35));

                return view;
            }

            // The closed spinner shows the selection in white at text size 16, set on every call
            // because a recycled convertView may carry other styling.
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                ((TextView) v).setTextSize(16);
                ((TextView) v).setTextColor(getResources().getColorStateList(R.color.white));

                return v;
            }
        };
        // Apply the adapter to the spinner
        instituteSpinner.setAdapter(instituteSpinnerAdapter);
        instituteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Spaces and then hyphens are removed, so "A - B C" becomes "ABC".
                String school = instituteSpinner.getSelectedItem().toString();
                selectedInstitute = school;
                selectedInstitute = selectedInstitute.replace(" ", "");
                selectedInstitute = selectedInstitute.replace("-", "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Fully set up but hidden, so it takes no space in the layout.
        instituteSpinner.setVisibility(View.GONE);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        SharedPreferences preferences = getSharedPreferences("profile", Context.MODE_PRIVATE);
        SharedPreferences preferences1 = getSharedPreferences("checkstatus", Context.MODE_PRIVATE);
        SharedPreferences preferences2 = getSharedPreferences("stopapp", Context.MODE_PRIVATE);
        String stopvalue = preferences2.getString("stop", "false");
        // "abc" serves as the not-logged-in marker; any stored UserId other than "abc", in any
        // letter case, counts as logged in.
        String usrvalue = preferences1.getString("UserId", "abc");
        // Built from UserId, the literal "1" and Username: UserId "42" with Username "u7" gives
        // "421u7", and with nothing stored it is "abc1abc".
        ApiClient.selectedValue = usrvalue + "1" + preferences1.getString("Username", "abc");
        // A stored user id means the user is already logged in
        if (!usrvalue.equalsIgnoreCase("abc")) {
            SharedPreferences preferences7 = getSharedPreferences("update", Context.MODE_PRIVATE);

            try {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                String version = pInfo.versionName;
                // Defaults to the running version, so when no version is stored the two match and
                // nothing is cleared.
                String prefversion = preferences7.getString("version", version);
                if (!version.equalsIgnoreCase(prefversion)) {
                    SharedPreferences.Editor sps = preferences7.edit();
                    sps.clear();
                    // Clearing the "update" preferences on a version change removes the "update"
                    // key, so it reads as "false" below and the forward can go ahead.
                    sps.commit();

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String updatevalue = preferences7.getString("update", "false");
            if (updatevalue.equalsIgnoreCase("false")) {
                if (stopvalue.equalsIgnoreCase("false")) {

                    // The forward does not return early, so the account scan below still runs
                    // before the activity closes.
                    Intent intent = new Intent(this, LeftMenusActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Your account has been deactivated. please contact support!", Toast.LENGTH_LONG).show();
                }
            } else{
                AlertHelper.showAlert("App Update","Please update app", this);
            }
        }

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
        // Every account name is tested; when several match the email pattern, the last one is kept
        // in email.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                email = possibleEmail;
            }
        }
        }catch(Exception ex)
        {
            Log.e("Error", ex.toString());
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
