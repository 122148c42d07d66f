/*
 * Shows a quiz result passed in through Intent extras and gives a way back to the menu. onCreate
 * reads the score strings, builds one text from them and AlertHelper.totalMarks, and wires three
 * buttons, of which only the menu button acts.
 */
package raltelix.halarada.sckp;

import raltelix.Services.AlertHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ResultActivity extends Activity {

	CustomFontsTextViewDemi goToExamsButton;
	CustomFontsTextViewDemi goToLessonButton;
	CustomFontsTextViewDemi goToMenuButton;
	TextView resultText;
	String lesson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		goToExamsButton = (CustomFontsTextViewDemi) findViewById(R.id.btnGoToExams);
		goToLessonButton = (CustomFontsTextViewDemi) findViewById(R.id.btnGoToLesson);
		resultText = (TextView) findViewById(R.id.txtResult);
		goToMenuButton = (CustomFontsTextViewDemi) findViewById(R.id.btnGoToMenu);

		Intent i = getIntent();

		// getStringExtra returns null for a missing key, so an absent extra is printed as null.
		String correctAnswers = i.getStringExtra("marks");
		String totalQuestions = i.getStringExtra("totalmarks");
		String numericalResult = i.getStringExtra("markscored"); 
		lesson = i.getStringExtra("lesson");

		// With extras markscored 8, marks 4 and totalmarks 5 the text reads Marks : 8/ followed by
		// AlertHelper.totalMarks, then Correct : 4/5 on a second line.
		resultText.setText("Marks : " +numericalResult + "/" +
		 AlertHelper.totalMarks + 
		 "\nCorrect : " + correctAnswers + "/" 
		 + totalQuestions);


		goToExamsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		goToLessonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		goToMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent appInfo = new Intent(getApplicationContext(),
						LeftMenusActivity.class);
				startActivity(appInfo);
				// Finishing takes this screen off the back stack, so Back from the menu does not
				// return to the result.
				finish();

			}
		});

	}

}
