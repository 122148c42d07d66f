/*
 * Lists ENTRIES in a ListView and routes each tap by the entry's label. Plain entries start their
 * screen directly, while Fees, Committee, Audio, Brochure and Website first call the server
 * through ApiClient. Each of those calls shows a progress dialog and shares one failure handler.
 * Fetched lists are offered through choose, and a pick starts the detail screen with extras taken
 * from the picked row. Values the next screen needs travel in Intent extras and in static fields
 * of AppConstants and AlertHelper.
 */
package raltelix.halarada.sckp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import raltelix.Services.AlertHelper;
import raltelix.Services.ApiClient;
import raltelix.model.CommitteeItem;
import raltelix.model.MediaItem;
import raltelix.walkietalkie.OfflineDbHelper;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import util.AppConstants;

/**
 * The main menu: one entry per screen, and a field for the words the four searches look for.
 * Entries backed by the server first fetch what their screen needs and offer it as a list.
 */
public class LeftMenusActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * List positions follow this order, and the labels double as the switch keys in onItemClick,
     * so renaming an entry means changing its case too; Brochure and Website have no case and
     * reach the default branch.
     */
    static final String[] ENTRIES = {"Select Subcourse", "Attendance", "Fees", "Exams", "Feedback",
            "Favorites", "Committee", "News", "Videos", "Search News", "Search Videos",
            "Search Galleries", "Search Channels", "Songs", "Downloads", "Audio", "Brochure", "Website"};

    EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_menus);
        searchField = (EditText) findViewById(R.id.edtSearch);
        ListView menuList = (ListView) findViewById(R.id.lstMenu);
        menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ENTRIES));
        menuList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The search text is stored on every tap, not only for the search entries, so a search
        // screen sees the field as it was when the entry was picked.
        AppConstants.searchQuery = searchField.getText().toString();
        // Switching on the label rather than the position lets entries be reordered without
        // touching this code.
        switch (ENTRIES[position]) {
            case "Select Subcourse": open(StudentList.class); break;
            case "Attendance": open(AttendenceActivity.class); break;
            case "Fees": showFees(); break;
            case "Exams": open(MainActivityQuest.class); break;
            case "Feedback": open(FeedbackActivity.class); break;
            case "Favorites": open(FavMain_Activity.class); break;
            case "Committee": showCommittee(); break;
            case "News":
                // The news list is opened with category 1 and its title already set in
                // AppConstants, whereas Videos below passes its id as an Intent extra.
                AppConstants.categoryId = "1";
                AppConstants.categoryTitle = "News";
                open(NewsCatList_Activity.class);
                break;
            case "Videos":
                AppConstants.categoryTitle = "Videos";
                startActivity(new Intent(this, VideoCatList_Activity.class).putExtra("id", "1"));
                break;
            case "Search News": open(SearchNews_Activity.class); break;
            case "Search Videos": open(SearchVideos_Activity.class); break;
            case "Search Galleries": open(SearchGalleriesFragment.class); break;
            case "Search Channels": open(SearchChannelListFragment.class); break;
            case "Songs": open(AndroidBuildingMusicPlayerActivity.class); break;
            case "Downloads": showDownloads(); break;
            case "Audio": showAudio(); break;
            // Only Brochure and Website arrive here; any other label without a case would open the
            // website as well.
            default: showCompany(ENTRIES[position].equals("Brochure"));
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    private String studentId() {
        // Returns an empty string when no student id has been saved, and that empty id is still
        // sent to the server.
        return getSharedPreferences("profile", MODE_PRIVATE).getString("student_id", "");
    }

    /** Offers the titles as a list; a pick runs onPick with the picked index. */
    private void choose(String title, List<String> titles, DialogInterface.OnClickListener onPick) {
        // The which index a pick reports is the position in titles, and every caller builds titles
        // in the order of its source, so the index points straight back into that source.
        new AlertDialog.Builder(this).setTitle(title)
                .setItems(titles.toArray(new String[titles.size()]), onPick).show();
    }

    /**
     * Subclasses supply only success; every failed request ends the same way, by closing the
     * progress dialog and showing a toast.
     */
    private abstract class MenuCallback<T> implements Callback<T> {
        @Override
        public void failure(RetrofitError error) {
            AlertHelper.hideProgress();
            AlertHelper.showMessage(LeftMenusActivity.this, "Ooops! No data available");
        }
    }

    private void showFees() {
        // The progress dialog opens before the request, and the first step in success or failure
        // closes it.
        AlertHelper.showProgress(this);
        ApiClient.getPrimaryService().Fee_Overview(studentId(), new MenuCallback<Object[]>() {
            @Override
            public void success(final Object[] invoices, Response response) {
                AlertHelper.hideProgress();
                List<String> titles = new ArrayList<String>();
                for (Object invoice : invoices) {
                    // Each invoice is read as a map; a missing title becomes the text null through
                    // String.valueOf.
                    titles.add(String.valueOf(((Map<?, ?>) invoice).get("title")));
                }
                choose("Fees", titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<?, ?> invoice = (Map<?, ?>) invoices[which];
                        Intent intent = new Intent(LeftMenusActivity.this, FeesDetails.class);
                        // The four fields are copied as strings under their own key names, so
                        // FeesDetails receives extras named title, total, paid and id; an absent
                        // key is passed as the text null.
                        for (String key : new String[]{"title", "total", "paid", "id"}) {
                            intent.putExtra(key, String.valueOf(invoice.get(key)));
                        }
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void showCommittee() {
        AlertHelper.showProgress(this);
        ApiClient.getPrimaryService().Getcommitee(new MenuCallback<CommitteeItem[]>() {
            @Override
            public void success(CommitteeItem[] members, Response response) {
                AlertHelper.hideProgress();
                // The members are shown through ListingAdapter with the committee_item row, and no
                // click listener is attached to the rows.
                new AlertDialog.Builder(LeftMenusActivity.this).setTitle("Committee")
                        .setAdapter(new ListingAdapter(LeftMenusActivity.this, R.layout.committee_item,
                                Arrays.asList(members)), null).show();
            }
        });
    }

    private void showDownloads() {
        // Downloads come from the local store, so there is no progress dialog and no network call;
        // with nothing stored, the dialog opens with an empty list.
        final ArrayList<MediaItem> stored = new OfflineDbHelper(this).getAll();
        List<String> titles = new ArrayList<String>();
        for (MediaItem item : stored) {
            titles.add(item.getTitle());
        }
        choose("Downloads", titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored file path is passed under the extra name videoid.
                startActivity(new Intent(LeftMenusActivity.this, VideoPlayerMaterial.class)
                        .putExtra("videoid", stored.get(which).getFilepath()));
            }
        });
    }

    private void showAudio() {
        AlertHelper.showProgress(this);
        ApiClient.getPrimaryService().GetAudio(studentId(), new MenuCallback<Object>() {
            @Override
            public void success(Object result, Response response) {
                AlertHelper.hideProgress();
                // The answer is read as a list of maps holding title and path; the path goes to
                // AudioPlayer as audioPath.
                final List<?> items = (List<?>) result;
                List<String> titles = new ArrayList<String>();
                for (Object item : items) {
                    titles.add(String.valueOf(((Map<?, ?>) item).get("title")));
                }
                choose("Audio", titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(LeftMenusActivity.this, AudioPlayer.class)
                                .putExtra("audioPath", String.valueOf(((Map<?, ?>) items.get(which)).get("path"))));
                    }
                });
            }
        });
    }

    /** Opens the company's brochure pages in CurlActivity, or else its website in WebviewDisplay. */
    private void showCompany(final boolean brochure) {
        // The master and company ids come from saved preferences and are empty strings when
        // absent.
        SharedPreferences status = getSharedPreferences("checkstatus", MODE_PRIVATE);
        final String companyId = status.getString("CompanyId", "");
        AlertHelper.showProgress(this);
        ApiClient.getPrimaryService().getMainData(status.getString("MasterId", ""), companyId, new MenuCallback<Object>() {
            @Override
            public void success(Object result, Response response) {
                AlertHelper.hideProgress();
                Map<?, ?> company = (Map<?, ?>) result;
                Intent intent;
                if (brochure) {
                    // The shared list is cleared before it is filled, so pages from an earlier
                    // brochure do not stay behind; CurlActivity reads the list after this start.
                    AlertHelper.pageImageUrls.clear();
                    for (Object page : (List<?>) company.get("pages")) {
                        AlertHelper.pageImageUrls.add(String.valueOf(page));
                    }
                    intent = new Intent(LeftMenusActivity.this, CurlActivity.class);
                } else {
                    intent = new Intent(LeftMenusActivity.this, WebviewDisplay.class)
                            .putExtra("url", String.valueOf(company.get("website")));
                }
                // Both targets receive the company id under the extra companyid.
                startActivity(intent.putExtra("companyid", companyId));
            }
        });
    }
}
