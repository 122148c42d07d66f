/*
 * Covers screens that work from stored or local data: downloaded videos listed from
 * OfflineDbHelper, exam access by device id, a lesson's questions read from a local SQLite table,
 * the result screen, the subcourse picker, the feedback mail and the song player's controls. store
 * writes one media row straight into the offline table. press clicks a button repeatedly while
 * advancing the main looper, so seeks and label updates finish between presses. Each test sets up
 * the rows, preferences, device id or static fields it needs before starting its screen.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import raltelix.Services.AlertHelper;
import raltelix.model.MediaItem;
import raltelix.walkietalkie.OfflineDbHelper;

@RunWith(RobolectricTestRunner.class)
public class StoredJobsTest {

    /**
     * The file name is built from the title plus ".mp4", and the path is stored as given, whether
     * or not a file exists there.
     */
    static void store(String id, String title, String path) {
        MediaItem item = new MediaItem();
        item.setId(id);
        item.setTitle(title);
        item.setFileName(title + ".mp4");
        item.setFilepath(path);
        new OfflineDbHelper(RuntimeEnvironment.getApplication()).insert(item);
    }

    static int image(View button) {
        // Returns the resource id that the button's current image was created from, so icon state
        // can be compared with R.drawable ids.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadsPlayThePickedStoredFile() {
        store("7", "Festival", "/sdcard/festival.mp4");
        LeftMenusActivity menu = Jobs.start(LeftMenusActivity.class, null);
        Jobs.pick(menu, "Downloads");
        // The Downloads entry lists the stored titles in a dialog rather than on a new screen.
        AlertDialog downloads = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Festival", downloads.getListView().getAdapter().getItem(0));
        shadowOf(downloads).clickOnItem(0);
        // Clicking the dialog's first item opens the video player for that stored row.
        VideoPlayerMaterial player = Jobs.follow(menu, VideoPlayerMaterial.class);
        VideoView video = (VideoView) player.findViewById(R.id.youtube_view);
        // The stored path reaches the video view as a file URI.
        assertEquals("file:///sdcard/festival.mp4", shadowOf(video).getVideoURIString());
        // The prepared callback is fired by hand, and the player is expected to start the video
        // from it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // A "#" in the file's name is part of its path.
        String path = "/sdcard/festival #2.mp4";
        VideoView second = (VideoView) Jobs.start(VideoPlayerMaterial.class, new Intent().putExtra("videoid", path)).findViewById(R.id.youtube_view);
        // An unescaped "#" in a URI begins the fragment, so getPath returns the whole path only if
        // the player encodes it.
        assertEquals(path, Uri.parse(shadowOf(second).getVideoURIString()).getPath());
    }

    static void setDevice(String id) {
        // Reading the device id needs READ_PHONE_STATE, so the permission is granted before the
        // shadow's id is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(id);
    }

    @Test
    public void examsAreOnlyForTheListedDevices() {
        setDevice("356938035643809");
        // With the first id, both Exams and Lessons answer with a refusal toast.
        MainActivityQuest quest = Jobs.start(MainActivityQuest.class, null);
        quest.findViewById(R.id.btnExams).performClick();
        assertEquals("Sorry! You don't have access to Exams", ShadowToast.getTextOfLatestToast());
        quest.findViewById(R.id.btnLesson).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("You don't have access to Lessons"));

        // Clearing the refusals means a null latest toast proves the second device got no message
        // at all.
        ShadowToast.reset();
        setDevice("000000000000002");
        // A new screen is started after the id changes.
        quest = Jobs.start(MainActivityQuest.class, null);
        quest.findViewById(R.id.btnExams).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    static int answerColour(ListView answers, int row) {
        // Each answer row's text1 background shows how it was marked, read back as the drawable
        // resource it came from.
        return shadowOf(answers.getChildAt(row).findViewById(R.id.text1).getBackground()).getCreatedFromResId();
    }

    @Test
    public void questionsOfALessonAreMarkedAndCountedThenTheResultLeadsToTheMenu() {
        // Builds the questions table by hand in dbQuestions. The lesson column decides which rows
        // a quiz started for ptt-s1 or ptt-s2 sees.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("dbQuestions", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS tblquestions(questionId int, name VARCHAR(300), option1 VARCHAR(100),"
                + " option2 VARCHAR(100), option3 VARCHAR(100), option4 VARCHAR(100), answer varchar(100), lession varchar(100))");
        db.execSQL("INSERT INTO tblquestions VALUES (?,?,?,?,?,?,?,?)", new Object[]{1, "2 + 2 = ?", "3", "4", "5", "6", "4", "ptt-s1"});
        db.execSQL("INSERT INTO tblquestions VALUES (?,?,?,?,?,?,?,?)", new Object[]{2, "Capital of Gujarat?", "Surat", "Gandhinagar", "Rajkot", "Vadodara", "Gandhinagar", "ptt-s1"});
        db.execSQL("INSERT INTO tblquestions VALUES (?,?,?,?,?,?,?,?)", new Object[]{3, "5 x 3 = ?", "8", "15", "53", "2", "15", "ptt-s1"});
        // The ptt-s2 rows have only two options, and empty strings fill option3 and option4.
        db.execSQL("INSERT INTO tblquestions VALUES (?,?,?,?,?,?,?,?)", new Object[]{129, "Cash is an asset?", "Yes", "No", "", "", "Yes", "ptt-s2"});
        db.execSQL("INSERT INTO tblquestions VALUES (?,?,?,?,?,?,?,?)", new Object[]{130, "Rent is income?", "Yes", "No", "", "", "No", "ptt-s2"});
        db.close();

        QuestionAnswer quiz = Jobs.start(QuestionAnswer.class, new Intent().putExtra("lesson", "ptt-s1"));
        TextView question = (TextView) quiz.findViewById(R.id.txtQuestion), count = (TextView) quiz.findViewById(R.id.txtMarks);
        ListView answers = (ListView) quiz.findViewById(R.id.listAnswers);
        assertEquals("2 + 2 = ?", question.getText().toString());
        // The counter shows the current question number over 128.
        assertEquals("1/128", count.getText().toString());
        // Picking row 1, "4", which matches the answer column, marks that row green.
        answers.performItemClick(answers.getChildAt(1), 1, 1);
        assertEquals(R.drawable.listcolorgreen, answerColour(answers, 1));

        quiz.findViewById(R.id.btnNext).performClick();
        // The main looper is run until idle, so the work queued by Next has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Capital of Gujarat?", question.getText().toString());
        assertEquals("2/128", count.getText().toString());
        answers.performItemClick(answers.getChildAt(0), 0, 0);
        // A wrong pick marks the chosen row red and also marks the correct row green.
        assertEquals(R.drawable.listcolorred, answerColour(answers, 0));
        assertEquals(R.drawable.listcolorgreen, answerColour(answers, 1));

        quiz.findViewById(R.id.btnPrevious).performClick();
        // Previous from the second question returns to the first, and its counter goes back with
        // it.
        assertEquals("2 + 2 = ?", question.getText().toString());
        assertEquals("1/128", count.getText().toString());

        // Forward twice, back, forward, back: Previous shows the question before the current one.
        for (int button : new int[]{R.id.btnNext, R.id.btnNext, R.id.btnPrevious, R.id.btnNext, R.id.btnPrevious}) {
            quiz.findViewById(button).performClick();
        }
        assertEquals("Capital of Gujarat?", question.getText().toString());
        // Next on the lesson's last question stays on it.
        press(quiz, R.id.btnNext, 127);
        // Starting from the second question, 127 presses would reach 129, past 128, so the last
        // press lands on the end. That leaves 128/128 and the end-of-lesson toast.
        assertEquals("128/128", count.getText().toString());
        assertEquals("You reached the last question!", ShadowToast.getTextOfLatestToast());

        // In a later lesson, Previous at its start, Next, then Previous comes back to its first question.
        QuestionAnswer second = Jobs.start(QuestionAnswer.class, new Intent().putExtra("lesson", "ptt-s2"));
        for (int button : new int[]{R.id.btnPrevious, R.id.btnNext, R.id.btnPrevious}) {
            second.findViewById(button).performClick();
        }
        assertEquals("Cash is an asset?", ((TextView) second.findViewById(R.id.txtQuestion)).getText().toString());

        // totalMarks is a static field that the result screen reads, so it is set before the
        // screen starts.
        AlertHelper.totalMarks = 10;
        ResultActivity result = Jobs.start(ResultActivity.class, new Intent().putExtra("marks", "4")
                .putExtra("totalmarks", "5").putExtra("markscored", "8"));
        // Marks shows markscored over AlertHelper.totalMarks (8/10), while Correct shows marks
        // over the totalmarks extra (4/5).
        assertEquals("Marks : 8/10\nCorrect : 4/5", ((TextView) result.findViewById(R.id.txtResult)).getText().toString());
        result.findViewById(R.id.btnGoToMenu).performClick();
        assertEquals(LeftMenusActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectSubcourseStoresThePickedRowAndOpensTheMenu() throws Exception {
        Jobs.login(Jobs.MOBILE, Jobs.PASSWORD);
        StudentList subcourses = Jobs.start(StudentList.class, null);
        ListView list = (ListView) subcourses.findViewById(R.id.lvExams);
        // Rows are counted right after the start with no wait, so the list is already filled when
        // Jobs.start returns.
        assertEquals(2, list.getAdapter().getCount());
        Jobs.tap(list, 1);
        // Tapping row 1 writes the picked subcourse's name, batch, id and serial number into the
        // checkstatus preferences, then opens the menu.
        SharedPreferences status = subcourses.getSharedPreferences("checkstatus", 0);
        assertEquals("Maths - Evening", status.getString("subclass", null));
        assertEquals("Evening Batch", status.getString("Batch_Name", null));
        assertEquals("42", status.getString("Sub_Course_id", null));
        assertEquals("2", status.getString("srno", null));
        assertEquals(LeftMenusActivity.class.getName(), shadowOf(subcourses).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackMailsTheSixPreferences() {
        FeedbackActivity feedback = Jobs.start(FeedbackActivity.class, null);
        feedback.findViewById(R.id.txtSubmit).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        // The mail intent is aimed at one mail app's package rather than a chooser.
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body lists the six preferences one per line, and the first line ends with a space
        // before its break.
        assertEquals("Your Preferences \n1. MCQ \n2. Flipbook\n3. Audio \n4. Simulation\n5. Cloud Videos\n6. Customized Tests",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // With no mail app to take it, the user is told.
        shadowOf(feedback.getApplication()).checkActivities(true);
        feedback.findViewById(R.id.txtSubmit).performClick();
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // that nothing resolves, and the screen turns that into this toast.
        assertEquals("No mail app to send the feedback", ShadowToast.getTextOfLatestToast());
    }

    /** Presses the button, letting each seek finish and the position label catch up. */
    static void press(Activity player, int button, int times) {
        for (int i = 0; i < times; i++) {
            player.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    @Test
    public void songPlayerControls() {
        final List<DataSource> played = new ArrayList<DataSource>();
        // The provider runs for each source set on the player, so the last entry in played is the
        // song loaded most recently.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(30000, 0);
        });
        store("601", "Morning prayer", "/sdcard/song1.wav");
        store("602", "Festival song", "/sdcard/song2.wav");
        Jobs.goOffline();
        // Offline, the player lists the two stored songs, and tapping row 0 starts song1, the
        // first one stored.
        AndroidBuildingMusicPlayerActivity player = Jobs.start(AndroidBuildingMusicPlayerActivity.class, null);
        Jobs.tap((ListView) player.findViewById(R.id.lstSongs), 0);
        View play = player.findViewById(R.id.btnPlay);
        assertEquals(R.drawable.btn_pause, image(play));
        play.performClick();
        // Play toggles the icon: it flips to play when paused and back to pause when resumed.
        assertEquals(R.drawable.btn_play, image(play));

        TextView position = (TextView) player.findViewById(R.id.songCurrentDurationLabel);
        press(player, R.id.btnForward, 1);
        // Each Forward press seeks 5 s ahead.
        assertEquals("0:05", position.getText().toString());
        press(player, R.id.btnForward, 7);
        // Seven more presses would reach 40 s, but the song is 30 s long, so the position stops at
        // 0:30.
        assertEquals("0:30", position.getText().toString());
        press(player, R.id.btnBackward, 1);
        assertEquals("0:25", position.getText().toString());
        press(player, R.id.btnBackward, 7);
        // One Backward press gives 0:25, and seven more would go below zero, so the position stops
        // at 0:00.
        assertEquals("0:00", position.getText().toString());
        play.performClick();
        assertEquals(R.drawable.btn_pause, image(play));

        player.findViewById(R.id.btnPrevious).performClick();
        // Previous on the first song wraps to the last stored one, and Next from there wraps back
        // to the first.
        assertEquals(DataSource.toDataSource("/sdcard/song2.wav"), played.get(played.size() - 1));
        player.findViewById(R.id.btnNext).performClick();
        assertEquals(DataSource.toDataSource("/sdcard/song1.wav"), played.get(played.size() - 1));

        View repeat = player.findViewById(R.id.btnRepeat), shuffle = player.findViewById(R.id.btnShuffle);
        repeat.performClick();
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        // Repeat and shuffle exclude each other: turning shuffle on shows repeat as off, and
        // turning repeat on again shows shuffle as off.
        assertEquals(R.drawable.btn_repeat_focused, image(repeat));
        shuffle.performClick();
        assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_shuffle_focused, image(shuffle));
        assertEquals(R.drawable.btn_repeat, image(repeat));
        repeat.performClick();
        assertEquals(R.drawable.btn_shuffle, image(shuffle));
    }
}
