/*
 * Shows a full-screen pager of splash images fetched from the server, with a row of dots marking
 * the current page and a next button that either advances or opens LoginActivity. onCreate binds
 * the views, wires the buttons and then calls loadSplashData, whose callback fills imageUrls,
 * caches village names in ApiClient.cachedNames and only then attaches the adapter and page
 * listener. imageUrls is the shared state: its size sets the page count, the number of dots and
 * the point where the next button switches to opening the login screen.
 */
package raltelix.halarada.sckp;

import raltelix.Services.AlertHelper;
import raltelix.model.HomeConfig;
import raltelix.walkietalkie.Styletrieb;
import util.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Splashscreen extends Activity {

    // Declare Variables
    MediaPlayer mediaPlayer;
    private ViewPager pager;
    private ImageSlideAdapter adapter;
    private LinearLayout dotsLayout;
    private TextView[] dotViews;
    private int[] dotColors;
    private Button skipButton, nextButton;
    /**
     * Filled once from the splash response; stays empty until the request succeeds, so the pager
     * has no pages before that.
     */
    private List<String> imageUrls=new ArrayList<>();


    /**
     * Attached only after data has loaded, so it never fires while imageUrls is empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);

            // changing the next button text on the last page
            if (position == imageUrls.size() - 1) {
                // last page: show the start text
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                // still pages are left
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * finish() removes this screen from the back stack, so pressing back on the login screen does
     * not return here.
     */
    private void openLogin() {
        startActivity(new Intent(Splashscreen.this, LoginActivity.class));
        finish();
    }


    private int getNextPosition(int nextOffset) {
        return pager.getCurrentItem() + nextOffset;
    }

    /**
     * Rebuilds every dot from scratch on each call and colours only currentPosition;
     * currentPosition must be below imageUrls.size() whenever the list is non-empty.
     */
    private void updateDots(int currentPosition) {

        dotViews = new TextView[imageUrls.size()];

        int[] activeDotsColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveDotsColors = getResources().getIntArray(R.array.array_dot_inactive);

        // Without clearing, each page change would append another full set of dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(getResources().getColor(R.color.color_6));
            dotsLayout.addView(dotViews[i]);
        }

        // Guards the empty case at startup, when updateDots(0) runs before any URLs exist and no
        // dots are created.
        if (dotViews.length > 0) {
            dotViews[currentPosition].setTextColor(getResources().getColor(R.color.main_color_500));
        }
    }

    private void loadSplashData(String UserId){

        // Without a connection only an alert is shown and no request is made, so the pager stays
        // empty.
        if (
                !NetworkUtils.isNetworkConnected(this)) {

            AlertHelper.showAlert(

                    "Warning!",                         "No Internet Connection Available!",                        this);

        } else {

            AlertHelper.showProgress(this);

            SharedPreferences cs = getSharedPreferences("checkstatus", MODE_PRIVATE);
            // Falls back to "1" when no UserId has been stored in these preferences.
            String storedUserId = cs.getString("UserId", "1");

            raltelix.Services.ApiClient.getSecondaryService().GetSplashdata(                                    storedUserId,
                    new Callback() {

                        // Called from success() below after the response is cast to HomeConfig; it
                        // hides the progress shown before the request.
                        public void handleSplashData(HomeConfig responseObj,                                                 Response response) {

                            AlertHelper.hideProgress();

                            // An empty villages list shows a message and leaves the pager without
                            // pages; the next button then computes 0 + 1 = 1, which is not below
                            // size 0, so it opens login directly.
                            if(responseObj.getVillages().size()!=0){

                                // Replaces any earlier cached list, so names from a previous load
                                // are dropped.
                                raltelix.Services.ApiClient.cachedNames = new ArrayList<>();

                                try{

                                    // Only the first splash-images entry is used; errors are
                                    // swallowed, so the list may end up with fewer than two URLs.
                                    imageUrls.add(responseObj.getSplashImages().get(0).getImage1Url());
                                    imageUrls.add(responseObj.getSplashImages().get(0).getImage2Url());


                                } catch(Exception e){}


                                // Any exception while caching names is logged and skips the
                                // adapter setup that follows it.
                                try{ for(int i=0;i<responseObj.getVillages().size();i++){                                    raltelix.Services.ApiClient.cachedNames.add(responseObj.getVillages().get(i).getName());                                    }


                                    adapter = new ImageSlideAdapter();
                                    pager.setAdapter(adapter);
                                    pager.addOnPageChangeListener(pageChangeListener);

                                } catch(Exception ee){                                    Log.e("Error",ee.toString());                                }



                            } else{                                AlertHelper.showMessage(Splashscreen.this,"Oops! No data to display");                            }


                        }

                        @Override
                        public void failure(RetrofitError error) {

                            // A failed request leaves imageUrls empty and shows nothing to the
                            // user beyond hiding the progress.
                            AlertHelper.hideProgress();
                            error.printStackTrace();

                        }

                        @Override
                        public void success(Object arg0, Response arg1) {

                            handleSplashData((HomeConfig) arg0, arg1);

                        }

                    });

        }






    }

    private void setTransparentStatusBar(){
        // The status-bar colour API exists only from Lollipop on; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar, which the transparent colour set later
        // makes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        setContentView(R.layout.activity_welcome);

        // Any exception from starting the player is ignored, so startup continues.
        try{mediaPlayer.start();} catch(Exception e){}

        pager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);

        skipButton.setVisibility(View.GONE);


        dotColors = new int[]{};

        // Runs while imageUrls is still empty, so it only clears the dot container.
        updateDots(0);

        setTransparentStatusBar();


        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openLogin();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {

                // Advances one page while one exists; past the last page it opens login instead.
                int nextPos = getNextPosition(1);

                if (nextPos < imageUrls.size()) {
                    pager.setCurrentItem(nextPos);
                } else {
                    openLogin();
                }
            }
        });

        // Runs last so the views and listeners used by the callback are already set.
        loadSplashData("");

    }

    /**
     * Reads imageUrls directly, so the page count always reflects the list's current size.
     */
    public class ImageSlideAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        ImageLoader imageLoader=ImageLoader.getInstance();

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) Splashscreen.this.getSystemService(LAYOUT_INFLATER_SERVICE);

            View imageLayout = inflater.inflate(R.layout.welcome_slide1, container, false);

            TouchImageView imageView=(TouchImageView)imageLayout.findViewById(R.id.image);
            // The image is loaded asynchronously into the inflated view using the shared display
            // options.
            imageLoader.displayImage(imageUrls.get(position),imageView, Styletrieb.getDisplayOptions(Splashscreen.this));
            container.addView(imageLayout);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated view, as returned from instantiateItem.
            return view == object;

        }

    }


    @Override
    public void onDestroy(){
        // the player is never created here, so it may be null
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onDestroy();
    }
}
