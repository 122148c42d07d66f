/*
 * Runs a quiz for one lesson. The lesson name from the Intent is mapped to a fixed range of
 * question IDs, and each question, its four options and its correct answer are read from
 * tblquestions in the app-private dbQuestions database. The options list is refilled in place by
 * loadQuestion and shown in the ListView through an ArrayAdapter, which is recreated after every
 * move. Next and Previous walk the IDs with the nextQuestionId counter and the answerHistory
 * stack, while pageNumber drives the "n/total" label. Tapping an option grades it once: the
 * answered flag blocks further grading until Next or Previous resets it to 0.
 */
package raltelix.halarada.sckp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Quiz screen that shows the questions of the selected lesson one by one.
 */
@SuppressWarnings("deprecation")
public class QuestionAnswer extends Activity implements AdapterView.OnItemClickListener {

    TextView questionText, marksText;
    String selectedAnswer, correctAnswer;
    ArrayAdapter<String> answerAdapter;
    ListView listAnswers;
    SQLiteDatabase database;
    Button previousButton, nextButton;
    List<String> answerOptions, lessonIds;
    List<Integer> answerHistory;
    /**
     * answered is a 0/1 flag for the shown question. lastQuestionId is one past the lesson's final
     * ID, and nextQuestionId is the next ID to hand out. selectedPosition starts at 8 and is set
     * to 5 after each tap.
     */
    int selectedPosition = 8, answered, correctCount,
            questionCount, currentId, firstQuestionId,
            lastQuestionId, pageNumber = 1, totalQuestions, nextQuestionId = 1;
    View selectedView;

    /**
     * Takes the next question ID and records it in the history.
     *
     * @param lsn
     *            Question IDs of the lesson (not used).
     * @return The question ID, or 0 on error.
     */
    private int takeNextQuestionId(List<String> lsn) {
        // Hands out the counter value, pushes it onto the history and advances the counter; the
        // list argument is ignored. If anything throws, 0 is returned.
        int nextId = 0;
        try {
            nextId = nextQuestionId;
            answerHistory.add(nextId);
            nextQuestionId++;

        } catch (Exception e) {
            Log.e("Error", e.toString());
            nextId = 0;
        }
        return nextId;
    }

    /**
     * Sets the default background on the first four answer rows.
     *
     */
    private void highlightAnswers() {
        // Resets the first four rows to the default background. setBackground exists only from API
        // 16, so older devices use setBackgroundDrawable. A missing row throws, is logged, and
        // ends the loop.
        for (int index = 0; index < 4; index++) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    listAnswers.getChildAt(index).setBackgroundDrawable(
                            getResources()
                                    .getDrawable(R.drawable.listcolor));
                }
                else
                {
                    listAnswers.getChildAt(index).setBackground(
                            getResources()
                                    .getDrawable(R.drawable.listcolor));
                }
            } catch (Exception e) {
                Log.e("ERROR",e.toString());
                break;
            }
        }
    }

    /**
     * Loads a Question from the Database.
     *
     * @param lsn
     *            Lesson Name
     * @param id
     *            Question ID
     */
    private void loadQuestion(String lsn, int id) {
        try {
            // A parameterized query keyed by lesson and question ID. Column 1 is the question,
            // columns 2 to 5 are the options, and column 6 is the correct answer text.
            String query = "SELECT * FROM tblquestions WHERE lession=? and questionId=?";
            Cursor cursor = database.rawQuery(query, new String[] { lsn, String.valueOf(id) });

            while (cursor.moveToNext()) {
                questionText.setText(cursor.getString(1));
                // The list is cleared before filling so it always holds exactly four options. If
                // no row matches, the previous question stays on screen.
                answerOptions.clear();
                answerOptions.add(cursor.getString(2));
                answerOptions.add(cursor.getString(3));
                answerOptions.add(cursor.getString(4));
                answerOptions.add(cursor.getString(5));
                correctAnswer = cursor.getString(6);
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Gets the view of the position specified.
     *
     * @param position
     * The Position.
     * @param listView
     * The list containing the rows.
     * @return View of the specific position in the ListView.
     */
    public View getChildView(int position, ListView listView) {
        // A ListView holds views only for visible rows, so the position is offset by the first
        // visible one; e.g. first 2 and three children give last 4, and position 3 maps to child
        // 1. Outside that range the adapter builds a new view that is not attached to the list.
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount() - 1;

        if(position >= first && position <= last) {
            return listView.getChildAt(position - first);
        }else {
            return listView.getAdapter().getView(position, null, listView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lessonquestion);
        questionText = (TextView) findViewById(R.id.txtQuestion);
        marksText = (TextView) findViewById(R.id.txtMarks);
        Intent iExtras = getIntent();
        final String lesson = iExtras.getStringExtra("lesson");
        listAnswers = (ListView) findViewById(R.id.listAnswers);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);

        TextView lsn = (TextView) findViewById(R.id.txtLesson);
        lsn.setText(lesson);
        database = openOrCreateDatabase("dbQuestions", MODE_PRIVATE, null);
        lessonIds = new ArrayList<String>();
        answerHistory = new ArrayList<Integer>();

        if (lessonIds.isEmpty()) {
            // Lesson codes are matched ignoring case: s1 covers IDs 1–128 (128), s2 129–239 (111),
            // s3 240–539 (300) and s4 540–805 (266).
            if (lesson.equalsIgnoreCase("ptt-s1")) {

                lessonIds.clear();
                for (int iterate = 1; iterate <= 128; iterate++) {
                    lessonIds.add(Integer.toString(iterate));
                }
            }
            if (lesson.equalsIgnoreCase("ptt-s2")) {
                lessonIds.clear();
                for (int iterate = 129; iterate <= 239; iterate++) {
                    lessonIds.add(Integer.toString(iterate));
                }
            }
            if (lesson.equalsIgnoreCase("ptt-s3")) {
                lessonIds.clear();
                for (int iterate = 240; iterate <= 539; iterate++) {
                    lessonIds.add(Integer.toString(iterate));
                }
            }
            if (lesson.equalsIgnoreCase("ptt-s4")) {
                lessonIds.clear();
                for (int iterate = 540; iterate <= 805; iterate++) {
                    lessonIds.add(Integer.toString(iterate));
                }
            }

        }
        questionCount = lessonIds.size();
        firstQuestionId = Integer.parseInt(lessonIds.get(0));
        // One past the final ID; e.g. for s3, 240 + 300 = 540.
        lastQuestionId = firstQuestionId + lessonIds.size();
        totalQuestions = lessonIds.size();
        // Seeding the counter with the first ID makes currentId the first question, the history
        // [first], and the counter first + 1.
        nextQuestionId = firstQuestionId;
        currentId = takeNextQuestionId(lessonIds);
        // Created before loadQuestion, which fills this same list that the adapter then wraps.
        answerOptions = new ArrayList<String>();
        loadQuestion(lesson, currentId);
        answerAdapter = new ArrayAdapter<String>(QuestionAnswer.this,
                R.layout.sampletextview, R.id.text1, answerOptions);
        listAnswers.setAdapter(answerAdapter);

        if (pageNumber == 1)
            marksText.setText("1/" + totalQuestions);

        listAnswers
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v,
                                            int position, long id) {
                        selectedPosition = position;
                        int p = selectedPosition;
                        selectedView = v;
                        selectedAnswer = answerOptions.get(position);

                        try {
                            // Grading happens only while answered is 0, so a second tap on the
                            // same question changes nothing.
                            if ((answered == 1) || (selectedPosition == 5)) {

                            } else {
                                answered = 1;

                                // The match ignores case. For a correct answer only the tapped
                                // row's text turns green.
                                if (selectedAnswer
                                        .equalsIgnoreCase(correctAnswer)) {
                                    correctCount++;
                                    View childSelection = getChildView(p, listAnswers);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                    {
                                        childSelection.findViewById(R.id.text1).setBackgroundDrawable(
                                                getResources().getDrawable(
                                                        R.drawable.listcolorgreen));
                                    }
                                    else
                                    {
                                        childSelection.findViewById(R.id.text1).setBackground(
                                                getResources().getDrawable(
                                                        R.drawable.listcolorgreen));
                                    }
                                } else {
                                    // falls back to the selected row when no option matches
                                    int correctAnswerSelection = p;
                                    // Finds the correct option's row; e.g. options {A,B,C,D},
                                    // correct "c", tap on row 0: row 0 turns red and row 2 green.
                                    for (int iterator = 0; iterator < 4; iterator++) {
                                        if (answerOptions.get(iterator).toString()
                                                .equalsIgnoreCase(correctAnswer)) {
                                            correctAnswerSelection = iterator;
                                            break;
                                        }
                                    }
                                    View childSelection = getChildView(p, listAnswers);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                    {
                                        childSelection.findViewById(R.id.text1).setBackgroundDrawable(
                                                getResources().getDrawable(
                                                        R.drawable.listcolorred));
                                    }
                                    else
                                    {
                                        childSelection.findViewById(R.id.text1).setBackground(getResources().getDrawable(
                                                        R.drawable.listcolorred));
                                    }

                                    View childCorrect = getChildView(correctAnswerSelection, listAnswers);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                    {
                                        childCorrect.findViewById(R.id.text1).setBackgroundDrawable(
                                                getResources().getDrawable(
                                                        R.drawable.listcolorgreen));
                                    }
                                    else
                                    {
                                        childCorrect.findViewById(R.id.text1).setBackground(
                                                getResources().getDrawable(
                                                        R.drawable.listcolorgreen));
                                    }
                                }
                            }
                            // After any tap, selectedPosition is left at 5.
                            p =5;
                            selectedPosition = p;
                        } catch (Exception e) {
                            Log.e("Error", e.toString());
                        }
                    }
                });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Next moves forward only while the counter is below lastQuestionId, one past
                    // the lesson's last ID; otherwise a toast is shown.
                    if (nextQuestionId < lastQuestionId) {
                        // Resets grading, takes the next ID, reloads the options and sets a new
                        // adapter so the list shows the refilled options. E.g. in s2 the counter
                        // reaches 240, which equals lastQuestionId, and the toast appears.
                        answered = 0;
                        int nextId = takeNextQuestionId(lessonIds);
                        loadQuestion(lesson, nextId);
                        pageNumber++;
                        marksText.setText(pageNumber + "/" + totalQuestions);
                        answerAdapter = new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.sampletextview, R.id.text1,
                                answerOptions);
                        listAnswers.setAdapter(answerAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "You reached the last question!",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    answered = 0;
                    int historyCount = answerHistory.size();
                    // With a single history entry there is nothing to go back to: the history is
                    // reset to the first ID, the counter to first + 1, and the label to 1.
                    if (historyCount == 1) {
                        Toast.makeText(
                                getApplicationContext(),
                                "You reached first question you attended!",
                                Toast.LENGTH_LONG).show();
                        marksText.setText("1/" + totalQuestions);
                        nextQuestionId = firstQuestionId + 1;
                        answerHistory.clear();
                        answerHistory.add(firstQuestionId);
                    } else {
                        // The entry before the last one in the history is the question shown
                        // before the current one; the current one leaves the history.
                        int previousQuestion = answerHistory
                                .get(historyCount - 2);
                        // The page number and the counter both drop by one; e.g. history
                        // [129,130,131] with counter 132 shows 130 and leaves [129,130] with
                        // counter 131.
                        answerHistory.remove(historyCount - 1);
                        loadQuestion(lesson, previousQuestion);
                        pageNumber--;
                        nextQuestionId--;
                        marksText.setText(pageNumber + "/" + totalQuestions);
                    }
                    // The adapter is rebuilt in both branches so the list reflects answerOptions.
                    answerAdapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.sampletextview,
                            R.id.text1, answerOptions);
                    listAnswers.setAdapter(answerAdapter);
                } catch (Exception e) {

                }
            }

        });
        // Runs once at the end of setup; a row that is not yet laid out ends the loop through its
        // catch.
        highlightAnswers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database opened in onCreate is closed with the activity.
        database.close();
    }

    /**
     * The interface method is empty; taps on options are handled by the anonymous listener set in
     * onCreate.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

}
