/*
 * Entry screen for recovered images: it lists the folders found by a scan in a two-column grid and
 * opens DImageView_ActivityUni for the tapped folder, passing its grid index as the "position"
 * extra. It stores the screen size in static fields that the image screen uses to size its
 * columns, and it shows a no-data message when ScanResults has no folder names. A banner ad is
 * loaded on start and kept in step with the activity lifecycle, and every third folder tap first
 * goes through an interstitial when one is ready.
 */
package lorrenex.app.datarecovery.images;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import lorrenex.app.datarecovery.R;

import unnamed.BaseActivity;
import unnamed.FolderGridAdapter;
import unnamed.ScanResults;

public class DMain_ActivityUni extends BaseActivity {
    /**
     * Pixel size of the default display, written on each onCreate and read by
     * DImageView_ActivityUni.
     */
    static int screenWidth, screenHeight;
    ImageView backButton;
    TextView noDataView;
    int selectedPosition;
    InterstitialAd interstitialAd;
    /**
     * Banner view from the layout; its lifecycle calls are forwarded in onPause, onResume and
     * onDestroy.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity_uni);
        loadInterstitial();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is made visible only after an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noDataView = findViewById(R.id.tv_no_data);
        // Stored before the grid is sized here and before any image screen can be opened from this
        // one.
        screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        screenHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        Log.d("DCIMfolder",
                Environment.getExternalStorageDirectory().getPath()
                        + "/PhotoRecovery_CD");
        GridView gridView = findViewById(R.id.gridView1);
        gridView.setColumnWidth(screenWidth / 2 - 10);

        // With no folder names, the grid is hidden and gets no adapter or click handler.
        if (ScanResults.folderNames.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            gridView.setAdapter(new FolderGridAdapter(this));
            // Empties the shared allImages list each time the folder grid is shown.
            ScanResults.allImages.clear();

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
                    selectedPosition = position;
                    // Only positions 0, 3, 6 and so on try the interstitial; position 5, for
                    // example, goes straight to the folder. Without a loaded ad, the folder also
                    // opens at once.
                    if (position % 3 == 0) {
                        if (interstitialAd.isLoaded()) {
                            // The intent is started from onAdClosed, so the folder opens after the
                            // ad is dismissed, and a new ad is loaded first.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    loadInterstitial();

                                    Intent myIntent = new Intent(
                                            DMain_ActivityUni.this,
                                            DImageView_ActivityUni.class);
                                    myIntent.putExtra("position", position);
                                    startActivity(myIntent);


                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent myIntent = new Intent(DMain_ActivityUni.this,
                                    DImageView_ActivityUni.class);
                            myIntent.putExtra("position", position);
                            startActivity(myIntent);
                        }
                    } else {
                        Intent myIntent = new Intent(DMain_ActivityUni.this,
                                DImageView_ActivityUni.class);
                        myIntent.putExtra("position", position);
                        startActivity(myIntent);
                    }

                }
            });


        } else {
            gridView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        System.gc();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // Guards against adView being null.
        if (adView != null) {
            adView.pause();
        }
        // The banner is paused before super.onPause, and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Released before super.onDestroy so the banner's resources go with the activity.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
