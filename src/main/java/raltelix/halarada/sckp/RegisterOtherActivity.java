/*
 * Collects a sign-up form, checks it on the device and posts it to a registration endpoint in the
 * background. onCreate binds the views, fills the blood-group and gender spinners, points both
 * autocomplete fields at ApiClient.cachedNames and prefills the email box from the device
 * accounts. onClick validates the input, copies every value into the activity's fields and only
 * then starts RegisterTask, which reads those fields off the UI thread. The task writes response,
 * responseLength and message, and onPostExecute turns them into a dialog or a toast, so the fields
 * must be set before execute and left alone while the task runs.
 */
package raltelix.halarada.sckp;

import raltelix.Services.ApiClient;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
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

public class RegisterOtherActivity extends ActionBarActivity implements View.OnClickListener {
	
		EditText usernameField;
		EditText mobileNumberField;
		EditText passwordField;
		EditText emailField;
		EditText confirmPasswordField;
		EditText workField;
		RobotoTextView registerButton;
		
		String username;
		String password;
		String mobileNumber;
		String email;
	    String imei;
	    String residence;
	    String village;
	    /**
	     * donor and gender start with defaults, but onClick overwrites both before every request.
	     */
	    String masterCategory = "";
	    String bloodGroup;
	    String donor = "No";
	    String gender = "NA";
	    ProgressDialog progressDialog;
	    /**
	     * Reset by the task before each request and read in onPostExecute, where 0 means no
	     * readable reply came back.
	     */
	    int responseLength = 0;
	    String response = "";
	    String work = "";

	    MaterialSpinner bloodGroupSpinner;
	    MaterialSpinner genderSpinner;
	    
	    AutoCompleteTextView villageField;
	    AutoCompleteTextView residenceCityField;
	    CheckBox donorCheckBox;
	    
	    ArrayList<String> dataList;
	    ArrayList<String> cities = new ArrayList<String>();
	    ArrayList<String> genders = new ArrayList<String>();
	    ArrayList<String> bloodGroups = new ArrayList<String>();
	    
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		
			// Any exception while binding or filling the views is logged and ends onCreate early,
			// so the device-id and email lookups below are skipped.
			try {
			setContentView(R.layout.activity_register_light);
			
			// The view ids do not match the field names: usernameField is the view with id email,
			// passwordField is edtcity and emailField is edtContactNumber, so check the layout
			// before renaming anything.
			usernameField = (EditText)findViewById(R.id.email);
			mobileNumberField = (EditText)findViewById(R.id.edtcontact);
			passwordField = (EditText)findViewById(R.id.edtcity);
			emailField = (EditText)findViewById(R.id.edtContactNumber);
			confirmPasswordField = (EditText)findViewById(R.id.edtConfirmPassword);
			workField = (EditText)findViewById(R.id.edtWork);
			registerButton = (RobotoTextView)findViewById(R.id.btnRegister);
			
			bloodGroupSpinner = (MaterialSpinner)findViewById(R.id.spinner);
			villageField = (AutoCompleteTextView)findViewById(R.id.actVillage);
			residenceCityField = (AutoCompleteTextView)findViewById(R.id.actcity);
			genderSpinner = (MaterialSpinner)findViewById(R.id.spinnerGender);
			donorCheckBox = (CheckBox)findViewById(R.id.chkDonor);
			
			bloodGroupSpinner.setBaseColor(getResources().getColor(R.color.main_color_500));
			bloodGroupSpinner.setHighlightColor(getResources().getColor(R.color.material_orange_500));
			genderSpinner.setBaseColor(getResources().getColor(R.color.main_color_500));
			genderSpinner.setHighlightColor(getResources().getColor(R.color.material_orange_500));
			
			genders.add("Male");
			genders.add("Female");
			
			cities.add("Ahmedabad");
			cities.add("Kadi");
			cities.add("Kalol");
			cities.add("Vinchhan");
			
			bloodGroups.add("o - Positive");
			bloodGroups.add("o - Negative");
			bloodGroups.add("A - Positive");
			bloodGroups.add("A - Negative");
			bloodGroups.add("B - Positive");
			bloodGroups.add("B - Negative");
			bloodGroups.add("AB - Positive");
			bloodGroups.add("AB - Negative");
			
			// Both autocomplete fields suggest from the same ApiClient.cachedNames list, as it
			// stands when onCreate runs.
			ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item,ApiClient.cachedNames);
			residenceCityField.setAdapter(cityAdapter);
			ArrayAdapter<String> villageAdapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item,ApiClient.cachedNames);
			villageField.setAdapter(villageAdapter);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, bloodGroups);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bloodGroupSpinner.setAdapter(dataAdapter);
			ArrayAdapter<String> gDataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, genders);
			gDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			genderSpinner.setAdapter(gDataAdapter);
			genderSpinner.setSelection(1);
			registerButton.setText("Register");
			registerButton.setOnClickListener(this);
			
		} catch (Exception e) {
			Log.e("Error", e.toString());
			return;
		}	
			
			// Any exception here, for example from a null phone service, is swallowed and leaves
			// imei null; onClick later replaces imei with the mobile number anyway.
			try {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);

	        imei = telephonyManager.getDeviceId();
			} catch (Exception ignored) {
				
			}

			try {
	        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
	        // The loop does not stop at the first match, so when several account names look like
	        // email addresses the last one is kept; with none, email stays null.
	        for (Account account : accounts) {
	            if (emailPattern.matcher(account.name).matches()) {
	            	 email = account.name;
	            }
	        }
	        
	        emailField.setText(email);
			} catch (Exception ignored) {
				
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
			// The switch has no cases, so every menu item is passed on to the superclass.
			switch (item.getItemId()) {
			
			}
			return super.onOptionsItemSelected(item);
		}
		
		/**
		 * Runs one registration request: onPreExecute shows a blocking spinner, doInBackground
		 * posts the form and reduces the reply to message, and onPostExecute chooses what the user
		 * sees. An AsyncTask instance can execute only once, so onClick creates a new one per
		 * attempt.
		 */
		public class RegisterTask extends AsyncTask<Void, Void, Void> implements AdapterView.OnItemClickListener { 
	    int attempts = 1;
	    String message = "";
	    
	    @Override 
	    protected void onPreExecute() {
	    	// Stored in the activity field so onPostExecute can dismiss it; a touch outside the
	    	// dialog does not close it.
	    	progressDialog = new ProgressDialog(RegisterOtherActivity.this);
			progressDialog.setMessage("Please Wait for a moment");
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.custom_dialog);
		    progressDialog.setIndeterminateDrawable(drawable);
			progressDialog.show();
	    } 
	     
	    @Override 
	    protected Void doInBackground(Void... params) {
	        // Cleared first so text from an earlier attempt cannot carry into this one.
	        response = "";
	        responseLength = 0;
	        InputStream is = null; 

		      try{
		    	// If building or executing the request throws, the error is logged and is stays
		    	// null.
		    	HttpClient httpclient = new DefaultHttpClient();
	    		String urlString = "http://backend.example/baalgeet/api/registration.php";
	    		HttpPost httppost = new HttpPost(urlString);
	    		// The fields go form-encoded in the body, not in the URL.
	    		httppost.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("Email", email),
	    							new BasicNameValuePair("Username", username),
	    							new BasicNameValuePair("imei", imei),
	    							new BasicNameValuePair("MobileNumber", mobileNumber),
	    							new BasicNameValuePair("imei", imei),
	    							new BasicNameValuePair("Mastercategory", masterCategory),
	    							new BasicNameValuePair("BloodGroup", bloodGroup),
	    							new BasicNameValuePair("Donor", donor),
	    							new BasicNameValuePair("Village", village),
	    							new BasicNameValuePair("Residence", residence),
	    							new BasicNameValuePair("Password", password),
	    							new BasicNameValuePair("Work", work),
	    							new BasicNameValuePair("Gender", gender)), "UTF-8"));
		    	// This local HttpResponse hides the activity's String response only inside this
		    	// try block; the text assigned further down goes to the field.
		    	HttpResponse response = httpclient.execute(httppost);
		        HttpEntity entity = response.getEntity();
		        is = entity.getContent();
		     } catch(Exception e){
		        	Log.e("log_tag", "Error in http connection "+e.toString());
		     }
		        //convert response to string
		     try (BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8)) {
		            // If is is null because the request failed, opening the reader above throws,
		            // the catch below logs it, and response stays empty with responseLength 0.
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		            // readLine drops line breaks and the lines are joined with nothing between
		            // them, so a two-line reply a and b becomes ab.
		            while ((line = reader.readLine()) != null) {
		                sb.append(line + "");
		            }
		            is.close();

		            response = sb.toString();
	                responseLength = response.length();

	               // Until the JSON check below succeeds, the raw reply text is what onPostExecute
	               // searches and shows.
	               message = response;
		        } catch(Exception e){
		            Log.e("log_tag", "Error converting result "+e.toString());
		        }

		       		try{
			        	// Only replies longer than 15 characters are parsed; a 12-character reply,
			        	// for example, keeps its raw text as message. A longer reply swaps message
			        	// for the fixed success text only if it parses as a JSON array with an
			        	// object at index 0; otherwise the exception is logged and message keeps
			        	// the raw text.
			        	if (responseLength > 15) {
					   	 JSONArray jArray = new JSONArray(response);
						JSONObject json_data = jArray.getJSONObject(0);
			        	dataList = new ArrayList<String>();
			        	message = "User successfully registered to Example Community!";
			        	}
			        } catch(JSONException e){
			            Log.e("log_tag", "Error parsing data "+e.toString());
			        } catch (Exception e) {
			        	Log.e("log_tag", "Error parsing data "+e.toString());
			        }
		        
	        return null; 
	    } 
	     
	    @Override 
	    protected void onPostExecute(Void result) { 
	        // The checks run in order: a message containing "failed" gives an error dialog, then
	        // an empty reply gives the connection toast, and anything else is shown as a toast of
	        // message itself.
	        try {
	        	
	        	progressDialog.dismiss();
	        	
	        if (message.contains("failed")) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(RegisterOtherActivity.this);
				builder.setMessage("Something went wrong!");
				builder.setTitle("Signup Error");
				builder.setPositiveButton("Okay", null);
				builder.setCancelable(true);
				builder.create().show();
	        	return;
	        }
	        
	     	// Reached after a failed request: message is still "" then, so the failed check above
	     	// did not match.
	     	if (responseLength <= 0) {
			Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection!", Toast.LENGTH_LONG);
	     	toast.show();
	     	return;
	     	}

	        // Both branches show message; they differ only in the context passed to the toast.
	        if (message.contains("success")) {
	        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
	     	toast.show();
	        } else {
	        	Toast toast = Toast.makeText(RegisterOtherActivity.this, message, Toast.LENGTH_LONG);
	         	toast.show();
	        }
	        
	     } catch (Exception e) {
	     	// Any exception while dismissing the dialog or showing the result is reported as a
	     	// connection problem.
	     	Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection!", Toast.LENGTH_LONG);
	     	toast.show();
	     } 
	    } 

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		} 
	} 

		@Override
		public void onClick(View view) {
			// Checks run in order: username and mobile number must be non-empty, the mobile number
			// must be exactly 10 characters long, and the password must equal its confirmation;
			// the other fields may be empty.
			switch (view.getId()) {
	        case R.id.btnRegister:
	        	if (usernameField.getText().toString().isEmpty() || mobileNumberField.getText().toString().isEmpty()) {
	        		Toast toast = Toast.makeText(getApplicationContext(), "All fields are mandatory", Toast.LENGTH_LONG);
		     	toast.show();
	        	} else {
	        		// Only the length is checked here, so 12345, with length 5, is rejected with
	        		// the contact-number toast.
	        		if (mobileNumberField.getText().toString().length() == 10) { 
	        			// Any exception while reading the form is logged, and no request is sent.
	        			try {
		     		username = usernameField.getText().toString();
		     		password = passwordField.getText().toString();
		     		mobileNumber = mobileNumberField.getText().toString();
		     		email = emailField.getText().toString();
		    		// The device id read in onCreate is replaced here, so the request sends the
		    		// mobile number in the imei fields.
		    		imei = mobileNumber;
		     		residence = residenceCityField.getText().toString();
		     		village = villageField.getText().toString();
		     		bloodGroup = bloodGroupSpinner.getSelectedItem().toString();
		     		gender = genderSpinner.getSelectedItem().toString();
		     		work = workField.getText().toString();
		     		
		     		if (donorCheckBox.isChecked()) {
		     			donor = "Yes";
		     		} else {
		     			donor = "No";
		     		}

		     		// The fields above are already overwritten even when this check fails; the
		     		// next tap reads them again.
		     		if (password.equals(confirmPasswordField.getText().toString())) { 
		     			// A fresh task on every tap, since one instance cannot be executed twice.
		     			RegisterTask task = new RegisterTask();
			     		task.execute();
		     		
		     		} else {
		     			Toast toast = Toast.makeText(this, "Password and Confirm Password should be same", Toast.LENGTH_LONG);
			     		toast.show();
		     		}

		     		} catch(Exception e) {
		     			Log.e("Error", e.toString());
		     		}
	        		} else {
	        			Toast toast = Toast.makeText(getApplicationContext(), "Enter valid contact number", Toast.LENGTH_LONG);
			     		toast.show();
	        		}
	        		}
	        		break;
			}		
		}
	}
