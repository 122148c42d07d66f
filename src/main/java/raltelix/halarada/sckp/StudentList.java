/*
 * Lists subcourse names and, when a row is tapped, saves that row's enrollment details to shared
 * preferences before moving to the main menu screen. Row position i indexes
 * Styletrieb.subclassList and each parallel list in LoginActivity alike, so all of them must have
 * the same order and hold at least i + 1 items. After saving, LeftMenusActivity starts in a fresh
 * task and this screen finishes.
 */
package raltelix.halarada.sckp;

import raltelix.walkietalkie.Styletrieb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StudentList extends Activity {

    ListView listView;
    TextView titleView;

    List<Object> entries=new ArrayList<>();
    List<String> subclassNames=new ArrayList<>();
    List<String> attemptNames=new ArrayList<>();

    List<Object> extraEntries =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_exams);

        listView=(ListView)findViewById(R.id.lvExams);
        titleView=(TextView)findViewById(R.id.textTitle);
        titleView.setText("Select Subcourse");


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                Intent intent=new Intent(StudentList.this,LeftMenusActivity.class);


                SharedPreferences cs = getSharedPreferences("checkstatus", MODE_PRIVATE);
                SharedPreferences.Editor editor = cs.edit();
                // Clearing removes every key in "checkstatus", including UserId, which
                // Splashscreen reads with a default of "1" when absent.
                editor.clear();
                editor.putString("subclass",Styletrieb.subclassList.get(position));
                editor.putString("attempt",LoginActivity.attempts.get(position));
                editor.putString("Batch_Name",LoginActivity.batchNames.get(position));
                editor.putString("Batch_id",LoginActivity.batchIds.get(position));
                editor.putString("CourseName",LoginActivity.courseNames.get(position));
                editor.putString("Course_id",LoginActivity.courseIds.get(position));
                editor.putString("ENROLL_ID",LoginActivity.enrollIds.get(position));
                editor.putString("Sub_CourseName",LoginActivity.subCourseNames.get(position));
                editor.putString("Sub_Course_id",LoginActivity.subCourseIds.get(position));
                editor.putString("srno",LoginActivity.serialNumbers.get(position));
                // commit() writes synchronously, so the values are stored before the next activity
                // starts and reads them.
                editor.commit();



                // Clears the task so back from the menu does not return to this list or the login
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();



            }});



        // Uses the same list that onItemClick indexes, so row positions match the saved entries.
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getApplicationContext(),R.layout.sammplelistitem,R.id.tv,Styletrieb.subclassList);

        listView.setAdapter(adapter);

    }


}
