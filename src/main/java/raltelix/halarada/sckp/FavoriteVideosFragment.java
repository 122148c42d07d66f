/*
 * Shows the saved favorite videos in a list and opens a detail screen for the tapped one.
 * onCreateView inflates the layout, opens the shared database manager and fills the list from the
 * favorites store. onResume reloads the list and rebuilds eight parallel string arrays, one entry
 * per favorite in list order. The click handler sends those arrays, with the tapped item's id, to
 * VideoDetail_Activity, so it depends on onResume having run after the last reload. onPause and
 * onDestroyView close the manager when it is still open.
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

import adapter.MediaListAdapter;
import app.favorites.FavoriteVideoDb;
import app.model.FavoriteVideo;
import util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideosFragment extends Fragment {
	ListView favoriteList;
	/**
	 * Loaded from favoriteStore in onCreateView and again in each onResume; positions in the list
	 * view index into it.
	 */
	List<FavoriteVideo> favorites;
	TextView emptyText;
	FavoriteVideoDb favoriteStore;
	MediaListAdapter favoriteAdapter; 
	FavoriteVideo selectedItem;
    private FavoriteVideoDb.FavoriteVideoDbManager dbManager;
    NetworkUtils helper;
	int selectedPosition = 0;	
	
	ArrayList<String> ids;
	ArrayList<String> names;
	ArrayList<String> images;
	ArrayList<String> descriptions;
	ArrayList<String> dates;
	ArrayList<String> links;
	ArrayList<String> playIds;
	ArrayList<String> types;
	
	/**
	 * Parallel arrays: index i of each one holds a field of favorites.get(i) as text. They stay
	 * null until onResume fills them, and onResume runs after onCreateView, before any click can
	 * arrive.
	 */
	String[] idArray;
	String[] nameArray;
	String[] imageArray;
	String[] descriptionArray;
	String[] dateArray;
	String[] linkArray;
	String[] playIdArray;
	String[] typeArray;
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.favvideos_activity, container, false);
		setHasOptionsMenu(true);
		favoriteList = (ListView) contentView.findViewById(R.id.lsv_newscatlistfav);
		emptyText = (TextView) contentView.findViewById(R.id.text_nofav);
		favoriteStore = new FavoriteVideoDb(getActivity());
	    // A single shared instance, opened here and closed in onPause and onDestroyView.
	    dbManager = FavoriteVideoDb.FavoriteVideoDbManager.INSTANCE;
	    dbManager.open(getActivity());
	    helper = new NetworkUtils(getActivity());
		favorites = favoriteStore.getAll();
		favoriteAdapter = new MediaListAdapter(getActivity(), R.layout.newscatlist_item, favorites);
		favoriteList.setAdapter(favoriteAdapter);
		// An empty list shows the no-favorites text; otherwise the text is hidden but still keeps
		// its layout space.
		if (favorites.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.INVISIBLE);
		}
		favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
		            selectedItem = favorites.get(position);
		            
		    		// The video id must parse as an int, or this line throws
		    		// NumberFormatException; the parsed value is sent as POSITION.
		    		int index = Integer.parseInt(selectedItem.getVideoId());
		            Intent i = new Intent(getActivity(), VideoDetail_Activity.class);
		            i.putExtra("POSITION", index);
		            // These are the arrays built in the latest onResume, in the same order as
		            // favorites.
		            i.putExtra("VID", idArray);
		            i.putExtra("VNAME", nameArray);
		            i.putExtra("VDESC",descriptionArray);
		            i.putExtra("VIMG", imageArray);
		            i.putExtra("VDATE", dateArray);
		            i.putExtra("VLINK", linkArray);
		            i.putExtra("VPLAYID", playIdArray);
		            i.putExtra("VTYPE", typeArray);
		            
		            startActivity(i);
					
			}
			
		});
		return contentView;
	}	
	
    @Override
    public void onDestroyView() {
        // Checking isClosed first skips a second close when onPause has already closed the
        // manager.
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
		// Rereads the store so that favorites changed while the fragment was paused appear, and a
		// new adapter replaces the old one.
		favorites = favoriteStore.getAll();
		favoriteAdapter = new MediaListAdapter(getActivity(), R.layout.newscatlist_item, favorites);
		favoriteList.setAdapter(favoriteAdapter);
		if (favorites.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.INVISIBLE);
		}
		ids = new ArrayList<String>();
        dates = new ArrayList<String>();
        descriptions = new ArrayList<String>();
        images = new ArrayList<String>();
        links = new ArrayList<String>();
        names = new ArrayList<String>();
        playIds = new ArrayList<String>();
        types = new ArrayList<String>();
        
        // Each array starts at length zero; toArray returns a new array sized to the list whenever
        // the list outgrows the array passed in.
        idArray = new String[ids.size()];
        dateArray = new String[dates.size()];
        descriptionArray = new String[descriptions.size()];
        imageArray = new String[images.size()];
        linkArray = new String[links.size()];
        nameArray = new String[names.size()];
        playIdArray = new String[playIds.size()];
        typeArray = new String[types.size()];
		// With three favorites, each array ends with length three, and index 1 of every array
		// comes from favorites.get(1).
		for(int i=0; i<favorites.size();i++){
			FavoriteVideo video = favorites.get(i);
			ids.add(video.getVideoId());
			idArray = ids.toArray(idArray);
			
			dates.add(String.valueOf(video.getVideoDate()));
			dateArray = dates.toArray(dateArray);
			
			descriptions.add(String.valueOf(video.getVideoDesc()));
			descriptionArray = descriptions.toArray(descriptionArray);
			
			images.add(String.valueOf(video.getVideoImage()));
			imageArray = images.toArray(imageArray);
			
			links.add(String.valueOf(video.getVideoLink()));
			linkArray = links.toArray(linkArray);
			
			names.add(String.valueOf(video.getVideoName()));
			nameArray = names.toArray(nameArray);
			
			playIds.add(String.valueOf(video.getVideoPlayId()));
			playIdArray = playIds.toArray(playIdArray);
			
			types.add(String.valueOf(video.getVideoType()));
			typeArray = types.toArray(typeArray);
		}
	}	
}
