/*
 * Displays one fee record: the title, total and paid amounts arrive as intent extras and are shown
 * at once, then a network request fetches the record's bill-to text. loadFees checks connectivity,
 * shows a progress indicator and calls the fee service with the stored student id and the record
 * id. Each callback hides the indicator, so it does not stay up after a reply. The fetched result
 * is kept in the fees list and its source is shown in the bill-to field.
 */
package raltelix.halarada.sckp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import raltelix.Services.AlertHelper;
import raltelix.Services.ApiClient;
import raltelix.model.SourceList;
import util.NetworkUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeesDetails extends Activity {

    List<SourceList> fees = new ArrayList<>();
    TextView titleView, billToView, totalView, paidView;
    String recordId = "";
    ListView subjectsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_details);
        String title = getIntent().getStringExtra("title");
        String total = getIntent().getStringExtra("total");
        String paid = getIntent().getStringExtra("paid");
        // The record id from the caller identifies which fee record loadFees requests.
        recordId = getIntent().getStringExtra("id");

        titleView = (TextView) findViewById(R.id.actionbar1);
        titleView.setText(title);
        billToView = (TextView) findViewById(R.id.txtBillTo);
        totalView = (TextView) findViewById(R.id.txtTotal);
        totalView.setText(total);
        paidView = (TextView) findViewById(R.id.txtBillTo1);
        paidView.setText(paid);

        subjectsList = (ListView) findViewById(R.id.lstSubjects);
        loadFees();
    }

    private String getStudentId() {

        SharedPreferences pref = getSharedPreferences("profile", MODE_PRIVATE);
        // Falls back to "1" when no student id has been stored in the profile preferences.
        String sId = pref.getString("student_id","1");
        return sId;
    }

    private void loadFees() {

        // When offline only a warning is shown; no progress indicator or request starts, so the
        // screen keeps the intent values.
        if (!NetworkUtils.isNetworkConnected(this)) {

            AlertHelper.showAlert("Warning!", "No Internet Connection Available!",this);

        } else {

            AlertHelper.showProgress(this);

            ApiClient.getPrimaryService().Get_Fees(getStudentId(),recordId, new Callback<SourceList>() {
                @Override
                public void success(SourceList fees, Response response) {
                    AlertHelper.hideProgress();
                    // The callback parameter shadows the field of the same name, so the outer
                    // instance is named explicitly to reach the list.
                    FeesDetails.this.fees.add(fees);
                    billToView.setText(fees.getSource());
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure is logged and told; the fields keep their intent values.
                    AlertHelper.hideProgress();
                    AlertHelper.showMessage(FeesDetails.this, "Ooops! No data available");
                    error.printStackTrace();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exams_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
