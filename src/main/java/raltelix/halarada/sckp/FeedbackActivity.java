/*
 * Builds a feedback email that lists six fixed preference labels, and opens a mail compose screen
 * with it when the submit text is tapped. onCreate registers the click handler first and fills the
 * preferences list afterwards. That order works because the handler reads the list only when
 * clicked, by which time onCreate has finished. Any failure inside the handler shows a toast
 * instead of crashing.
 */
package raltelix.halarada.sckp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FeedbackActivity extends ActionBarActivity
{
    /**
     * Pairs of an index and a display label, built in onCreate; the click handler reads entries 0
     * to 5 by position, so the list must hold at least six.
     */
    private ArrayList<android.support.v4.util.Pair<Long, String>> preferences;
    ArrayList<String> options = new ArrayList<String>();
    TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        submitView = (TextView) findViewById(R.id.txtSubmit);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Numbers each label in list order, giving text such as "Your Preferences \n1.
                    // MCQ \n2. Flipbook" and so on through item 6; labels with trailing spaces
                    // keep them.
                    String s = "Your Preferences \n1. " + preferences.get(0).second + "\n2. " + preferences.get(1).second + "\n3. " +
                            preferences.get(2).second + "\n4. " + preferences.get(3).second + "\n5. " + preferences.get(4).second + "\n6. " + preferences.get(5).second;

                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("plain/text");
                    // Targets one mail app's compose activity by package and class name; if it is
                    // absent, startActivity throws and the catch below tells the user.
                    sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                    sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback");
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);

                    startActivity(sendIntent);

                }catch (Exception e) {
                    Toast.makeText(FeedbackActivity.this, "No mail app to send the feedback", Toast.LENGTH_LONG).show();
                }
            }
        });

        this.preferences = new ArrayList<android.support.v4.util.Pair<Long, String>>();
        preferences.add(new android.support.v4.util.Pair<Long, String>(0L, "MCQ "));
        preferences.add(new android.support.v4.util.Pair<Long, String>(1L, "Flipbook"));
        preferences.add(new android.support.v4.util.Pair<Long, String>(2L, "Audio "));
        preferences.add(new android.support.v4.util.Pair<Long, String>(3L, "Simulation"));
        preferences.add(new android.support.v4.util.Pair<Long, String>(4L, "Cloud Videos"));
        preferences.add(new android.support.v4.util.Pair<Long, String>(5L, "Customized Tests"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
