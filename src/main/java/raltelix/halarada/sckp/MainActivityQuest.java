/*
 * Opens a private SQLite database of questions, makes sure its table exists, and wires the exam
 * and lesson buttons to check the device ID against three fixed IDs. The device ID is read once in
 * onCreate, and the database stays open until onDestroy closes it.
 */
package raltelix.halarada.sckp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class MainActivityQuest extends ActionBarActivity {

    Button examsButton, lessonsButton;
    SQLiteDatabase database;
    /**
     * The three IDs the buttons compare against, ignoring case.
     */
    String imeiOne="000000000000001";
    String imeiTwo="000000000000002";
    String imeiThree="000000000000003";
    String deviceId=" ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_quest);

        examsButton=(Button)findViewById(R.id.btnExams);
        lessonsButton=(Button)findViewById(R.id.btnLesson);

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Read once here; if getDeviceId returns null, the comparisons in the click handlers
        // throw, and the exception is only logged, with no toast shown.
        deviceId = tm.getDeviceId();


        database = openOrCreateDatabase("dbQuestions", MODE_PRIVATE, null);
        // IF NOT EXISTS lets this run on every start without failing once the table exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS tblquestions(" +
                "questionId int ," +
                "name VARCHAR(300)," +
                "option1 VARCHAR(100)," +
                "option2 VARCHAR(100)," +
                "option3 VARCHAR(100)," +
                "option4 VARCHAR(100)," +
                "answer varchar(100)," +
                "lession varchar(100));");

        try {
            Cursor c = database.rawQuery ("SELECT count(*) FROM tblquestions", null);
            c.moveToFirst ();
            c.getInt (0);
            c.close();
        } catch (Exception ex) {
            Log.e("jhj", ex.toString());
        }


        examsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // Only the listed devices have access
                    if(deviceId.equalsIgnoreCase(imeiOne) || deviceId.equalsIgnoreCase(imeiTwo) || deviceId.equalsIgnoreCase(imeiThree))
                    {
                    }
                    else {
                        // Shown only when the ID matches none of the three.
                        Toast.makeText(getApplicationContext(), "Sorry! You don't have access to Exams", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                        Log.e("Error",e.toString());
                }
            }
        });

        lessonsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    if(deviceId.equalsIgnoreCase(imeiOne) || deviceId.equalsIgnoreCase(imeiTwo) || deviceId.equalsIgnoreCase(imeiThree))
                    {
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Sorr! You don't have access to Lessons", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Log.e("Error",e.toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with openOrCreateDatabase in onCreate, so the handle lives exactly as long as the
        // activity.
        database.close();
    }

}
