/*
 * Lists the user's saved news items from FavoriteNewsDb, shows an empty-state label when there are
 * none, and opens NewsDetail_Activity for a tapped item. onCreateView opens the shared
 * FavoriteNewsDbManager, loads the list and wires the click handler. onResume reloads the list and
 * rebuilds the parallel string arrays that the click handler sends as extras. onPause and
 * onDestroyView close the manager if it is still open. The arrays are filled only in onResume, so
 * the click handler relies on onResume having run after view creation, which the fragment
 * lifecycle ensures.
 */
package raltelix.halarada.sckp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import adapter.CategoryListAdapter;
import app.favorites.FavoriteNews;
import app.favorites.FavoriteNewsDb;
import util.NetworkUtils;

public class FavoriteNewsFragment extends Fragment {

    NetworkUtils networkHelper;
    FavoriteNewsDb favoritesDb;
    List<FavoriteNews> favorites;
    ListView listView;

    private FavoriteNewsDb.FavoriteNewsDbManager dbManager;
    CategoryListAdapter adapter;
    FavoriteNews selectedItem;
    int selectedIndex = 0;
    TextView emptyText;
    /**
     * Per-field lists built in onResume and their array copies; index i of every array describes
     * favorites.get(i).
     */
    ArrayList<String> ids, headings, images, descriptions, dates;
    String newsIds[], newsHeadings[], newsImages[], newsDescriptions[], newsDates[];


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.favnews_activity, container,
                false);
        setHasOptionsMenu(true);

        listView = (ListView) rootView.findViewById(R.id.lsv_newscatlistfav);

        emptyText = (TextView) rootView.findViewById(R.id.text_nofav);

        favoritesDb = new FavoriteNewsDb(this.getActivity());
        dbManager = FavoriteNewsDb.FavoriteNewsDbManager.INSTANCE;


        //open the database with the context
        dbManager.open(this.getActivity());

        networkHelper = new NetworkUtils(this.getActivity());

        // Loaded here for the first adapter; onResume reloads and replaces both, so favorites
        // changed on another screen appear on return.
        favorites = favoritesDb.getAll();

        adapter = new CategoryListAdapter(this.getActivity(), R.layout.newscatlist_item, favorites);
        listView.setAdapter(adapter);
        // An empty database shows the no-favourites label; INVISIBLE rather than GONE keeps the
        // label's layout space.
        if (favorites.size() == 0)
            emptyText.setVisibility(View.VISIBLE);
        else {
            emptyText.setVisibility(View.INVISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = favorites.get(position);
                // The stored news id string is parsed and sent as the POSITION extra; a
                // non-numeric id throws NumberFormatException at this point.
                int index = Integer.parseInt(selectedItem.getNewsId());

                Intent intent = new Intent(getActivity(), NewsDetail_Activity.class);
                intent.putExtra("POSITION", index);
                // These arrays come from the last onResume, so they follow the same order as the
                // favorites list the adapter shows.
                intent.putExtra("CATEGORY_ITEM_NEWSID", newsIds);
                intent.putExtra("CATEGORY_ITEM_NEWSIMAGE", newsImages);
                intent.putExtra("CATEGORY_ITEM_NEWSHEADING", newsHeadings);
                intent.putExtra("CATEGORY_ITEM_NEWSDESCRI", newsDescriptions);
                intent.putExtra("CATEGORY_ITEM_NEWSDATE", newsDates);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Guarded so that a manager already closed in onPause is not closed a second time.
        if (!dbManager.isClosed()) {
            dbManager.close();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!dbManager.isClosed()) {
            dbManager.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        favorites = favoritesDb.getAll();
        // A new adapter over the reloaded list keeps the rows on screen and the favorites field
        // read by the click handler the same list.
        adapter = new CategoryListAdapter(this.getActivity(), R.layout.newscatlist_item, favorites);
        listView.setAdapter(adapter);
        if (favorites.size() == 0)
            emptyText.setVisibility(View.VISIBLE);
        else {
            emptyText.setVisibility(View.INVISIBLE);
        }

        ids = new ArrayList<String>();
        headings = new ArrayList<String>();
        images = new ArrayList<String>();
        descriptions = new ArrayList<String>();
        dates = new ArrayList<String>();


        // Zero-length seeds: the lists are still empty, so toArray allocates a fresh, correctly
        // sized array whenever a list outgrows its array.
        newsIds = new String[ids.size()];


        newsHeadings = new String[headings.size()];

        newsImages = new String[images.size()];

        newsDescriptions = new String[descriptions.size()];

        newsDates = new String[dates.size()];

        for (int i = 0; i < favorites.size(); i++) {
            FavoriteNews item = favorites.get(i);
            ids.add(item.getNewsId());
            // toArray reallocates on each pass; with three favorites newsIds grows from length 0
            // to 1, 2 and then 3, ending with all ids in list order.
            newsIds = ids.toArray(newsIds);

            headings.add(String.valueOf(item.getNewsHeading()));
            newsHeadings = headings.toArray(newsHeadings);

            images.add(String.valueOf(item.getNewsImage()));
            newsImages = images.toArray(newsImages);

            descriptions.add(String.valueOf(item.getNewsDesc()));
            newsDescriptions = descriptions.toArray(newsDescriptions);

            dates.add(String.valueOf(item.getNewsDate()));
            newsDates = dates.toArray(newsDates);

        }

    }
}
