package raltelix.halarada.sckp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import raltelix.model.MediaItem;
import raltelix.walkietalkie.OfflineDbHelper;
import util.NetworkUtils;

public class AndroidBuildingMusicPlayerActivity extends Activity implements
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	// Media Player
	private MediaPlayer mp;
	// Handler to update UI timer, progress bar etc,.
	private Handler monitorHandler = new Handler();
	private SeekBar progressBar;
	private TextView titleView, currentDurationLabel, totalDurationLabel;
	private ImageButton playButton, forwardButton, backwardButton, nextButton,
			previousButton, playlistButton, repeatButton, shuffleButton;
	// Offline Database for our app
	OfflineDbHelper songDatabase;

	String currentFileName = "";
	File audioFile;

	MediaItem currentSong;

	ListView playlistView;
	// Utilities declarations for converting seekbar progress
	private ProgressUtils timeFormatter;
	// Fwd and bwd in milliseconds
	private int forwardMs = 5000, backwardMs = 5000;
	// Playlist and flags
	private int currentIndex = 0;
	private boolean shuffleEnabled = false, repeatEnabled = false;
	// Playlist
	private ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
	// AdView
	AdView adView;

	// Updates the duration labels and the progress bar every 100 ms
	private Runnable progressRunnable = new Runnable() {
		// The runnable reposts itself only after every step succeeds. Any exception ends the loop
		// until startProgressUpdates is called again.
		public void run() {
			try {
				long totalDuration = mp.getDuration();
				long currentDuration = mp.getCurrentPosition();

				totalDurationLabel.setText(""
						+ timeFormatter.formatDuration(totalDuration));
				currentDurationLabel.setText(""
						+ timeFormatter.formatDuration(currentDuration));

				int progress = timeFormatter.percentOf(
						currentDuration, totalDuration);
				progressBar.setProgress(progress);
				monitorHandler.postDelayed(this, 100);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Every call posts another chain of the runnable. The chains are only removed in the seek bar
	 * touch callbacks, so two calls run two update loops.
	 */
	public void startProgressUpdates() {
		monitorHandler.postDelayed(progressRunnable, 100);
	}

	/**
	 * Plays currentSong, not the song at songIndex, which is never read, so callers must set
	 * currentSong first. A song of the online list that is not stored yet has no filepath: it is
	 * downloaded first, and DownloadAudioTask plays it when done. reset() is needed because
	 * MediaPlayer only accepts a new data source in the idle state. prepare() blocks the UI thread
	 * until the file is ready. On any caught exception the button and progress bar are left
	 * unchanged and no updates start.
	 */
	public void playSong(int songIndex) {
		if (currentSong.getFilepath().length() == 0) {
			currentFileName = currentSong.getFileName();
			new DownloadAudioTask().execute(currentSong.getServerpath());
			return;
		}
		try {
			mp.reset();
			mp.setDataSource(currentSong.getFilepath());
			mp.prepare();
			mp.start();
			titleView.setText(currentSong.getTitle());
			playButton.setImageResource(R.drawable.btn_pause);
			progressBar.setProgress(0);
			// A max of 100 makes the bar a percentage. The update loop and onStopTrackingTouch
			// convert to and from milliseconds on this scale.
			progressBar.setMax(100);

			startProgressUpdates();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 is taken to mean a song was picked, and data must then carry a
		// "songIndex" extra. requestCode is not checked.
		if (resultCode == 100) {
			currentIndex = data.getExtras().getInt("songIndex");
			// The index is one of PlayListActivity's list, the stored songs.
			currentSong = songDatabase.getAll().get(currentIndex);
			playSong(currentIndex);
		}
	}

	/**
	 * On Song Playing completed if repeat is ON play same song again if shuffle
	 * is ON play the following song
	 * */
	@Override
	public void onCompletion(MediaPlayer player) {

		// Repeat is checked first. The repeat and shuffle buttons each clear the other flag, so at
		// most one is on.
		if (repeatEnabled) {
			playSong(currentIndex);
		} else if (songs.isEmpty()) {
			// An empty playlist has no song to go to.
			return;
		} else if (shuffleEnabled) {

			// Picks any song of the list at random.
			currentIndex = new Random().nextInt(songs.size());
			currentSong = songs.get(currentIndex);
			playSong(currentIndex);
		} else {
			// no repeat or shuffle ON - play next song
			if (currentIndex < (songs.size() - 1)) {
				// currentSong must be set before playSong, since playSong reads only currentSong.
				currentSong = songs.get(currentIndex + 1);
				playSong(currentIndex + 1);
				currentIndex = currentIndex + 1;
			} else {
				// play first song
				currentSong = songs.get(0);
				playSong(0);
				currentIndex = 0;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		songDatabase = new OfflineDbHelper(this);

		// All player buttons
		playButton = (ImageButton) findViewById(R.id.btnPlay);

		forwardButton = (ImageButton) findViewById(R.id.btnForward);
		backwardButton = (ImageButton) findViewById(R.id.btnBackward);
		playlistView = (ListView) findViewById(R.id.lstSongs);
		nextButton = (ImageButton) findViewById(R.id.btnNext);
		previousButton = (ImageButton) findViewById(R.id.btnPrevious);
		playlistButton = (ImageButton) findViewById(R.id.btnPlaylist);
		repeatButton = (ImageButton) findViewById(R.id.btnRepeat);
		shuffleButton = (ImageButton) findViewById(R.id.btnShuffle);

		progressBar = (SeekBar) findViewById(R.id.songProgressBar);
		titleView = (TextView) findViewById(R.id.songTitle);
		currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

		try {
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {

		}

		// Mediaplayer
		mp = new MediaPlayer();

		timeFormatter = new ProgressUtils();

		// Listeners
		progressBar.setOnSeekBarChangeListener(this); // Important
		// Completion drives auto-advance. The seek bar listener pauses and resumes the updates.
		mp.setOnCompletionListener(this); // Important

		/**
		 * Play button click event plays a song and changes button to pause
		 * image pauses a song and changes button to play image
		 * */
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// check for already playing
				if (mp.isPlaying()) {
					if (mp != null) {
						mp.pause();
						// Changing button image to play button
						playButton.setImageResource(R.drawable.btn_play);
					}
				} else {
					// Resume song
					if (mp != null) {
						mp.start();
						// Changing button image to pause button
						playButton.setImageResource(R.drawable.btn_pause);
					}
				}

			}
		});

		/**
		 * Forward button click event Forwards song specified seconds
		 * */
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// get current song position
				int currentPosition = mp.getCurrentPosition();
				// check if seekForward time is lesser than song duration
				if (currentPosition + forwardMs <= mp.getDuration()) {
					// forward song
					mp.seekTo(currentPosition + forwardMs);
				} else {
					// forward to end position
					mp.seekTo(mp.getDuration());
				}
			}
		});

		/**
		 * Backward button click event Backward song to specified seconds
		 * */
		backwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// get current song position
				int currentPosition = mp.getCurrentPosition();
				// check if seekBackward time is greater than 0 sec
				if (currentPosition - backwardMs >= 0) {
					// backward song
					mp.seekTo(currentPosition - backwardMs);
				} else {
					// backward to starting position
					mp.seekTo(0);
				}

			}
		});

		/**
		 * Next button click event Plays next song by taking currentSongIndex +
		 * 1
		 * */
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty playlist has no song to go to.
				if (songs.isEmpty()) {
					return;
				}
				// check if next song is there or not
				if (currentIndex < (songs.size() - 1)) {
					currentSong = songs.get(currentIndex + 1);
					playSong(currentIndex + 1);
					currentIndex = currentIndex + 1;
				} else {
					// play first song
					currentSong = songs.get(0);
					playSong(0);
					currentIndex = 0;
				}

			}
		});

		/**
		 * Back button click event Plays previous song by currentIndex - 1
		 * */
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (songs.isEmpty()) {
					return;
				}
				// Wraps to the last song when at index 0.
				if (currentIndex > 0) {
					currentSong = songs.get(currentIndex - 1);
					playSong(currentIndex - 1);
					currentIndex = currentIndex - 1;
				} else {
					// play last song
					currentSong = songs.get(songs.size() - 1);
					playSong(songs.size() - 1);
					currentIndex = songs.size() - 1;
				}

			}
		});

		/**
		 * Button Click event for Repeat button Enables repeat flag to true
		 * */
		repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (repeatEnabled) {
					repeatEnabled = false;
					Toast.makeText(getApplicationContext(), "Repeat is OFF",
							Toast.LENGTH_SHORT).show();
					repeatButton.setImageResource(R.drawable.btn_repeat);
				} else {
					repeatEnabled = true;
					Toast.makeText(getApplicationContext(), "Repeat is ON",
							Toast.LENGTH_SHORT).show();
					// make shuffle to false
					shuffleEnabled = false;
					repeatButton.setImageResource(R.drawable.btn_repeat_focused);
					shuffleButton.setImageResource(R.drawable.btn_shuffle);
				}
			}
		});

		/**
		 * Button Click event for Shuffle button Enables shuffle flag to true
		 * */
		shuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (shuffleEnabled) {
					shuffleEnabled = false;
					Toast.makeText(getApplicationContext(), "Shuffle is OFF",
							Toast.LENGTH_SHORT).show();
					shuffleButton.setImageResource(R.drawable.btn_shuffle);
				} else {
					shuffleEnabled = true;
					Toast.makeText(getApplicationContext(), "Shuffle is ON",
							Toast.LENGTH_SHORT).show();
					// make repeat to false
					repeatEnabled = false;
					shuffleButton
							.setImageResource(R.drawable.btn_shuffle_focused);
					repeatButton.setImageResource(R.drawable.btn_repeat);
				}
			}
		});

		/**
		 * Button Click event for Play list click event Launches list activity
		 * which displays list of songs
		 * */
		playlistButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),
						PlayListActivity.class);
				// Request code 100. The reply is handled in onActivityResult.
				startActivityForResult(i, 100);
			}
		});

		// Online, songs is replaced when PlaylistLoadTask finishes. Offline, the stored items are
		// listed directly.
		if (NetworkUtils.isNetworkConnected(AndroidBuildingMusicPlayerActivity.this)) {
			PlaylistLoadTask fetchPlaylistTask = new PlaylistLoadTask();

			fetchPlaylistTask.execute("http://music.example/baalgeet/api/halradu");

		} else {
			songs = songDatabase.getAll();
			ArrayList<String> items = new ArrayList<String>();
			for (int i = 0; i < songs.size(); i++) {
				items.add(songs.get(i).getTitle());
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, items);
			playlistView.setAdapter(adapter);

			playlistView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							currentIndex = position;
							// The lookup by server id decides between playing a local file and
							// downloading. A stored record replaces currentSong so that its saved
							// filepath is played.
							ArrayList<MediaItem> found = songDatabase
									.getByServerId(songs.get(position).getId());
							currentSong = songs.get(position);
							// Set before any download, because DownloadAudioTask names the target
							// file from currentFileName.
							currentFileName = currentSong.getFileName();
							if (found.size() > 0) {
								// Play from Local File
								currentSong = found.get(0);
								currentFileName = currentSong.getFileName();
								playSong(position);
							} else {
								try {
									// Download First
									new DownloadAudioTask()
											.execute(songs.get(position)
													.getServerpath());
								} catch (Exception e) {

								}
							}
						}
					});

		}

	}

	/**
	 * Background Async task that loads the playlist from the server and binds
	 * it to the list view
	 * */
	private class PlaylistLoadTask extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared first so that a reload does not append to the previous list.
			songs.clear();

			loadingDialog = new ProgressDialog(
					AndroidBuildingMusicPlayerActivity.this);
			loadingDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// Making a http request to the API
			return NetworkUtils.fetchUrlContent(params[0]);

		}

		/**
		 * After completing background task fill the playlist from the response
		 * **/
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismiss the current loading dialog
			loadingDialog.dismiss();

			// A null or empty response leaves songs empty and no item click listener set.
			if (result == null || result.length() == 0) {
				Toast.makeText(AndroidBuildingMusicPlayerActivity.this,
						"No data found!!", Toast.LENGTH_LONG).show();

			} else {

				// Try to parse playlist
				try {
					// Expects a top-level JSON array of objects with "id", "title" and
					// "file_name". A missing key throws JSONException, which abandons the rest of
					// the parse and leaves the adapter unset.
					JSONArray songsArray = new JSONArray(result);
					ArrayList<String> items = new ArrayList<String>();
					for (int i = 0; i < songsArray.length(); i++) {

						JSONObject obj = songsArray.getJSONObject(i);

						MediaItem song = new MediaItem();
						song.setId(obj.getString("id"));
						song.setTitle(obj.getString("title"));
						items.add(obj.getString("title"));
						song.setFileName(obj.getString("file_name"));
						// An empty filepath means the song has not been downloaded. It is
						// overwritten below if a stored copy exists.
						song.setFilepath("");

						// Remote file location
						song.setServerpath("http://music.example/baalgeet/uploads/halradu/"
								+ obj.getString("file_name"));

						// Use the local path if the song was already downloaded
						try {
							// A database failure is ignored, and the song stays remote-only.
							ArrayList<MediaItem> found = songDatabase
									.getByServerId(obj.getString("id"));
							if (found.size() > 0) {
								song.setFilepath(found.get(0).getFilepath());
							}
						} catch (Exception e) {

						}

						// songs and items are appended in the same order, so a list position is
						// also an index into songs.
						songs.add(song);
					}

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							AndroidBuildingMusicPlayerActivity.this,
							android.R.layout.simple_list_item_1, items);
					playlistView.setAdapter(adapter);
					playlistView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									currentIndex = position;
									ArrayList<MediaItem> found = songDatabase
											.getByServerId(songs.get(position)
													.getId());
									currentSong = songs.get(position);
									currentFileName = currentSong.getFileName();
									if (found.size() > 0) {
										// Play from Local File
										currentSong = found.get(0);
										currentFileName = currentSong
												.getFileName();
										playSong(position);
									} else {
										// Download First
										new DownloadAudioTask()
												.execute(songs.get(position)
														.getServerpath());
									}
								}
							});

				} catch (JSONException ex) {
					// A malformed playlist keeps none of its songs, and says so.
					songs.clear();
					Toast.makeText(AndroidBuildingMusicPlayerActivity.this,
							"No data found!!", Toast.LENGTH_LONG).show();
					ex.printStackTrace();
				}
			}

			// Shown after every load, including failed ones.
			Toast.makeText(
					AndroidBuildingMusicPlayerActivity.this,
					"Je halaradu game ena par click karo,Tyar bad tame tene play kari sakaso",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After release the player cannot be used again.
		mp.release();

		if (adView != null)
			adView.destroy();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null)
			adView.resume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops updates during a drag so the runnable doesn't move the thumb under the user's
		// finger.
		monitorHandler.removeCallbacks(progressRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Removed again because playSong may have restarted the loop while the thumb was being
		// dragged.
		monitorHandler.removeCallbacks(progressRunnable);

		int totalDuration = mp.getDuration();
		int currentPosition = timeFormatter.scaleByPercent(
				seekBar.getProgress(), totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);

		// update progress position
		startProgressUpdates();
	}

	public class DownloadAudioTask extends AsyncTask<String, Integer, String> {
		ProgressDialog progressDialog;
		int attempts = 0;
		String label = "";

		@Override
		protected String doInBackground(String... sUrl) {
			return downloadFile(sUrl);
		}

		protected void onPostExecute(String result) {
			finishDownload(result);
		}

		/**
		 * Called via onProgressUpdate, so it runs on the UI thread.
		 */
		protected void updateProgress(Integer... progress) {
			super.onProgressUpdate(progress);
			progressDialog.setProgress(progress[0]);
		}

		/**
		 * Runs on the UI thread after the download, with null once the file is complete and the
		 * error otherwise. The inserted record carries the local filepath, so later lookups by
		 * server id find the file.
		 */
		protected void finishDownload(String result) {
			super.onPostExecute(result);

			try {

				// The dialog may already have been cancelled by the error path in downloadFile.
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				// A failed download saves nothing, so the song is downloaded again next time.
				if (result != null) {
					Toast.makeText(AndroidBuildingMusicPlayerActivity.this,
							"Audio download failed!", Toast.LENGTH_LONG).show();
					return;
				}
				// Save
				try {

					OfflineDbHelper offlineDb = new OfflineDbHelper(
							AndroidBuildingMusicPlayerActivity.this);
					new SimpleDateFormat("yyyy/MM/dd").format(new Date());

					offlineDb.insert(currentSong);

				} catch (Exception e) {

				}

				Toast.makeText(AndroidBuildingMusicPlayerActivity.this,
						"Audio downloaded!", Toast.LENGTH_LONG).show();
				playSong(0);

			} catch (Exception ex) {
				Log.e("Error", ex.toString());
			}
		}

		protected void onProgressUpdate(Integer... progress) {
			updateProgress(progress);
		}

		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(
					AndroidBuildingMusicPlayerActivity.this);

			progressDialog.setTitle("Progress!");
			progressDialog.setMessage("Downloading, Please Wait!");
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Show the ProgressDialog on this thread
			progressDialog.show();
		}

		protected String downloadFile(String... sUrl) {
			try {
				// Only spaces are percent-encoded, and every other character passes through
				// unchanged.
				sUrl[0] = sUrl[0].replace(" ", "%20");
				URL url = new URL(Uri.parse(sUrl[0]).toString().trim());
				URLConnection connection = url.openConnection();
				connection.connect();

				// getDir creates the directory if needed, in app-private storage.
				File directory = new ContextWrapper(
						AndroidBuildingMusicPlayerActivity.this).getDir(
						"imageDir", Context.MODE_PRIVATE);

				if (!directory.mkdir()) {
					directory.mkdir();
				}

				// Target file for the download
				audioFile = new File(directory, currentFileName);
				// Rejects names that resolve outside the directory, such as "../x". The trailing
				// separator also rejects a sibling such as "imageDir2". An empty currentFileName
				// resolves to the directory itself and is rejected too.
				if (!audioFile.getCanonicalPath().startsWith(
						directory.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid file name: "
							+ currentFileName);
				}

				// this will be useful to display download percentage
				// might be -1: server did not report the length
				int fileLength = connection.getContentLength();
				connection.getContentType();

				// download the file, closing both streams however the copy ends
				try (InputStream input = new BufferedInputStream(url.openStream());
						// Copy contents
						OutputStream output = new FileOutputStream(audioFile.getPath()
								.toString())) {

					// Copies in 1 KB chunks and publishes progress after each one. For example, with
					// fileLength 2048, after the first chunk total is 1024 and 1024 * 100 / 2048 = 50.
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						publishProgress((int) (total * 100 / fileLength));
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();
				}

				// The local path is recorded on currentSong once the copy is complete.
				// finishDownload then stores it in the database.
				currentSong.setFilepath(audioFile.getAbsolutePath());
			} catch (Exception e) {
				// Any exception closes the dialog and returns the error, so nothing is saved.
				progressDialog.cancel();
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				return e.toString();
			}
			return null;
		}

	}

}
