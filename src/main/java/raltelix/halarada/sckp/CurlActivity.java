/*
 * Horizontal page-flip viewer for one company's pages. onCreate wires a FlipView to a PageAdapter,
 * with this activity receiving page jumps, flips and over-flips, then starts InsertAnalyticsTask
 * to post one analytics hit. The company id from the "companyid" extra is kept in a field so the
 * task can put it in its request. onFlippedToPage asks the adapter for more pages as the reader
 * nears the end, up to a cap.
 */
package raltelix.halarada.sckp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class CurlActivity extends Activity implements PageAdapter.OnPageJumpListener, FlipView.OnFlipListener,FlipView.OnOverFlipListener {

    private FlipView mFlipView;
    private PageAdapter mAdapter;
    /**
     * Counts taps on the flip view and cycles between 0 and 1.
     */
    int clickCount=0;
    String companyId="";
    @Override
    public void onPageRequested(int page) {
        // The adapter reports a requested page, and the view flips to it.
        mFlipView.flipTo(page);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flip_image);
        Intent intent = getIntent();
        // This is read before the analytics task starts because the task's URL uses it. A missing
        // extra gives null, which string concatenation writes as "null".
        companyId=intent.getStringExtra("companyid");
        mFlipView = (FlipView) findViewById(R.id.flip_view);

        mAdapter = new PageAdapter(this);
        mAdapter.setPageJumpListener(this);

        mFlipView.setAdapter(mAdapter);
        mFlipView.setOnFlipListener(this);
        final ImageView touchImage=(ImageView)findViewById(R.id.imgTouchimage);
        mFlipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every second tap shows touchImage: tap 1 sets the count to 1, tap 2 resets it to
				// 0 and shows the image, and tap 3 starts over.
				if(clickCount==0){
					clickCount++;
				}else{
					clickCount=0;
					touchImage.setVisibility(View.VISIBLE);
				}
			}
		});
        mFlipView.setFlippingVertically(false);
        // Rubber-band over-flip lets the first and last pages stretch past their edge and spring
        // back.
        mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        mFlipView.setEmptyView(findViewById(R.id.empty_view));
        mFlipView.setOnOverFlipListener(this);
        // Exceptions from starting the task are swallowed so that a failed hit does not stop the
        // viewer.
        try{
        	new InsertAnalyticsTask().execute();	
        }catch(Exception ex){
        	
        }
    }

    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        Log.i("pageflip", "Page: " + position);
        // Fires within the last two pages while fewer than 30 exist. With 10 pages, positions 8
        // and 9 call refreshPages(5) and position 7 does not; from 30 pages on it never calls.
        if (position > mFlipView.getPageCount() - 3 && mFlipView.getPageCount() < 30) {
            mAdapter.refreshPages(5);
        }
    }
   class InsertAnalyticsTask extends AsyncTask<Void, Void, Void> implements AdapterView.OnItemClickListener
	{
	        ProgressDialog progressDialog;
	        int attempts = 1;
			String status="";
			String result ="";
			String url="";
			String catName="";
			int responseLength = 0;
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
			@Override
	        protected void onPreExecute() {
				// Shown from onPreExecute until onPostExecute, and outside taps do not close it.
				progressDialog = new ProgressDialog(CurlActivity.this);
            
                progressDialog.setMessage("Please Wait for a moment");
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                Drawable draw = getResources().getDrawable(
                        R.drawable.custom_dialog);
                progressDialog.setIndeterminateDrawable(draw);
	            progressDialog.show();
	            
	        }

	        @Override
	        protected Void doInBackground(Void... param) {

	            InputStream is = null;
	            try {
	                HttpClient httpclient = new DefaultHttpClient();
	        		// The user id comes from the "checkstatus" preferences and is empty when
	        		// absent. The flags record one brochure event, with zero views, calls, emails
	        		// and website visits.
	        		url="http://media.example/baalgeet/api/insertanalytics.php?userid="+getSharedPreferences("checkstatus", MODE_PRIVATE).getString("UserId", "")+"&companyid="+companyId+"&view=0&call=0&email=0&website=0&brochure=1";

	                url.trim();
	                // Spaces become %20 so the assembled text can be sent as a URL.
	                url= url.replace(" ", "%20");
	                HttpPost httppost = new HttpPost(url);
	                HttpResponse response = httpclient.execute(httppost);
	                HttpEntity entity = response.getEntity();
	                is = entity.getContent();

	            } catch (Exception e) {
	                // A failure anywhere in the connection is only logged and leaves is null.
	                Log.e("log_tag", "Error in http connection " + e.toString());

	            }
	            
	            // If is is still null, building the reader throws; the catch below takes that and
	            // result stays empty. Lines are decoded as ISO-8859-1 and joined with no
	            // separator.
	            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
	                        is, "iso-8859-1"), 8)) {
	                StringBuilder sb = new StringBuilder();
	                String line = null;
	                while ((line = reader.readLine()) != null) {
	                    sb.append(line + "");
	                }
	                is.close();
	                result = sb.toString();
	                responseLength = result.length();
	            
	                status = result;
		            responseLength = status.length();
	            } catch (Exception e) {
	                Log.e("log_tag", "Error converting result " + e.toString());
	            }
	            try{
	         	// Only a reply longer than 150 characters is parsed. If it is a JSON array with a
	         	// first object, status becomes "success"; otherwise status keeps the raw reply
	         	// text.
	         	if(responseLength>150){
	         		JSONArray jsonarray = new JSONArray(result);
		   	            JSONObject jsonobj = jsonarray.getJSONObject(0);
		   	            status = "success";
	         	}
		            
	            	}catch(JSONException e)
	            	{
	            		Log.e("log_tag", "Error parsing data " + e.toString());
	            		
	            	}
				return null;
	        }

	        protected void onPostExecute(Void v) {
	        	try{
	        		 // The dialog is dismissed first, and any exception in this block is ignored.
	        		 progressDialog.dismiss();
	        		 if (status.contains("success")) {
	     	            
	     	           }else if(responseLength>0){
	     	        	  
	     	           }
	        	}catch(Exception ex){
	        		
	        	}
	        	
	        }

	    }

	@Override
	public void onOverFlip(FlipView v, OverFlipMode overFlipMode,
			boolean overFlippingPrevious, float overFlipDistance,
			float flipDistancePerPage) {
		
	}
}
