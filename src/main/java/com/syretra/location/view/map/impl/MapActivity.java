/*
 * Runs the tracker map screen. It adds a map fragment and a DetailPanel that both share, wires the
 * floating buttons, and acts as the view that the map presenter drives. The presenter calls
 * setUpMap, setMarkers, showSosDialog and updateDetailFragment, and each of these hands work to
 * the map fragment or the panel. A tracker picked from a button goes through selectTracker, which
 * asks the presenter for that tracker's marker and then focuses and selects it on the map. The
 * fragment and panel are built only on a fresh start; a restored instance opens the home screen
 * instead, so members that use mapFragment or detailPanel rely on that fresh path having run.
 */
package com.syretra.location.view.map.impl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.syretra.location.R;
import com.syretra.location.error.AlertType;
import com.syretra.location.error.HomeNavigator;
import com.syretra.location.error.TrackerErrorCode;
import com.syretra.location.tracker.TrackerEntity;
import com.syretra.location.ui.custom.CustomFabButton;
import com.syretra.location.ui.custom.CustomFabOption;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.syretra.location.utils.ActivityHelper;
import com.syretra.location.utils.CameraUtils;
import com.syretra.location.utils.MarkerFactory;
import com.syretra.location.utils.NetworkUtils;
import com.syretra.location.utils.SensorHelper;
import com.syretra.location.view.base.BaseMvpActivity;
import com.syretra.location.view.about.impl.AboutActivity;
import com.syretra.location.view.dialog.SosDialog;
import com.syretra.location.view.map.MapPresenter;
import com.syretra.location.view.map.MapView;
import com.syretra.location.view.map.detail.DetailPresenter;
import com.syretra.location.view.map.detail.impl.DetailFragment;

import java.util.HashMap;
import java.util.List;

/**
 * createView returns this activity through getMapView, so the presenter built by newPresenter
 * calls straight back into these methods.
 */
public class MapActivity extends BaseMvpActivity<MapView, MapPresenter> implements MapView{

    @BindView(R.id.place_menu)
    public FloatingActionMenu menuTrackers;

    @BindView(R.id.fab_refresh)
    public FloatingActionButton refreshTrackers;

    @BindView(R.id.fab_tracker)
    public FloatingActionButton fab_tracker;

    @BindView(R.id.fab_progress_call)
    public CustomFabButton fab_progress_call;


    /**
     * Both stay null unless onCreate ran with no saved state; addMarker, updateDetailFragment,
     * selectTracker and the click handlers read them without a null check, so they expect that
     * path.
     */
    private MapFragment mapFragment;
    private DetailPanel detailPanel;
    /**
     * Non-null from the moment showSosDialog builds a dialog until the dialog's confirm callback
     * returns, which resets it to null.
     */
    private SosDialog sosDialog =null;
    /**
     * Kept so showGpsDialog can skip building a second dialog while this one is on screen.
     */
    private AlertDialog gpsDialog = null;

    @Override
    protected MapView createView() {
        return getMapView();
    }

    @Override
    protected MapPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start builds the fragments and wires the buttons; the restored branch sends
        // the user home because mapFragment and detailPanel would be null there.
        if(savedInstanceState==null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            detailPanel = new DetailPanel();
            // The same DetailPanel goes to the map fragment, so marker taps there and tracker
            // picks here open, update and close one shared panel.
            mapFragment = MapFragment.newInstance((MapPresenter) getPresenter(), detailPanel);

            CustomFabOption fabOptions = (CustomFabOption) this.findViewById(R.id.fab_options);
            fabOptions.setButtonsMenu(R.menu.map);
            // One listener serves both option buttons and dispatches on the clicked view's id; any
            // other id does nothing.
            fabOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.faboptions_target_me:
                            clickToTargetMe();
                            break;
                        case R.id.faboptions_map:
                            clickToChangeMapMode(view);
                            break;
                        default:
                            break;
                    }
                }
            });

            refreshTrackers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickToRefresh(view);
                }
            });

            // Tracker buttons start hidden until updateTrackerButtons shows the single button or
            // the menu once the tracker list is known; the call button is INVISIBLE, so it keeps
            // its place in the layout.
            menuTrackers.setVisibility(View.GONE);
            fab_tracker.setVisibility(View.GONE);
            fab_progress_call.setVisibility(View.INVISIBLE);
            // disabling ripple
            fab_tracker.setColorRipple(0);
            transaction.add(R.id.map_container, mapFragment, "com.mapbox.map");
            transaction.commit();

            // The refresh message appears at once, before the presenter has handled the launch
            // intent.
            showInfo(getResources().getString(R.string.message_refresh_progress), Snackbar.LENGTH_LONG);

            // Fine location is requested before the launch intent goes to the presenter.
            requestLocationPermission();
            getPresenter().handleNewIntent(getIntent());

        }
        else
        {
            // the activity has been destroyed by the system and restored later
            HomeNavigator.openHome(this);
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the running activity goes to the presenter the same way the launch
        // intent does in onCreate.
        getPresenter().handleNewIntent(intent);
    }

    /**
     * Asks at runtime only on Android M and later, and only when NetworkUtils reports the fine
     * location permission missing; older versions request nothing here.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!NetworkUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34175);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored, which keeps the grantResults[0] reads below in range.
        if (grantResults.length > 0) {
            Log.d(MapActivity.class.getSimpleName(), "[onRequestPermissionsResult] requestCode:" + requestCode + ", grantResults:" + grantResults[0]);
            switch (requestCode) {
                // Only the compass request code is handled. When it is granted while the panel is
                // open and a tracker is selected, the accelerometer and magnetic field sensors are
                // registered for that tracker.
                case SensorHelper.REQUEST_LOCATION_COMPASS:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(detailPanel.detailVisible && getPresenter().getSelectedTracker()!=null){
                            SensorManager mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
                            SensorHelper.registerSensors(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), getPresenter().getSelectedTracker());
                        }else{
                            // Reached when the permission was granted but the panel is closed or
                            // no tracker is selected.
                            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * createPresenter and createView delegate to newPresenter and getMapView, so a subclass can
     * override these two to supply another presenter or view.
     */
    protected MapPresenter newPresenter() {
        return new MapPresenterImpl();
    }

    protected MapView getMapView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item is handled here, by opening the about screen; every other item
        // returns the superclass result.
        boolean result = false;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_action_info:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void setUpMap(){
        // Does nothing if onCreate has not created the map fragment.
        if (mapFragment == null) {
            return;
        }
        mapFragment.setUpMap();
        // After the map is set up, the tracker buttons are rebuilt from the presenter's current
        // list.
        updateTrackerButtons(presenter.getTrackers());
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        // Depends on the fragment's map being ready, because MapFragment.addMarker uses it
        // directly.
        return mapFragment.addMarker(markerOptions);
    }

    @Override
    public void setMarkers(HashMap<TrackerEntity, Marker> tracker_markers) {
        // Chooses one message from the presenter's trackers against the marker map. No trackers
        // gives an indefinite error, one tracker with no marker an indefinite no-signal error, and
        // a count mismatch a long error naming the trackers without a marker. Example: 3 trackers
        // and 2 markers gives the third message; 2 and 2 dismisses any snackbar. A null marker map
        // changes nothing.
        if(mapFragment!=null && tracker_markers != null) {
            List<TrackerEntity> trackers = presenter.getTrackers();
            if(trackers == null || trackers.isEmpty() ){
                showError(getString(R.string.error_updateBeacon_no_tracker), Snackbar.LENGTH_INDEFINITE,TrackerErrorCode.NO_TRACKER_FOUND);
            }else if(trackers.size()==1 && tracker_markers.isEmpty()){
                showError(getString(R.string.error_updateBeacon_the_tracker_have_no_signal), Snackbar.LENGTH_INDEFINITE, TrackerErrorCode.ONE_TRACKER_WITHOUT_POSITION);
            }
            else if(trackers.size()!=tracker_markers.size()){
                showError(getString(R.string.error_updateBeacon_one_tracker_have_no_signal, MarkerFactory.formatNoSignalNames(trackers, tracker_markers)), Snackbar.LENGTH_LONG, TrackerErrorCode.ONE_TRACKER_WITHOUT_POSITION);
            }else{
                dismissSnackbar();
            }

        }
    }

    @Override
    public boolean hasSosDialog() {
        // True while a dialog from showSosDialog is waiting for its result, whether or not it is
        // still visible.
        return sosDialog!=null;
    }

    @Override
    public void showSosDialog(final TrackerEntity tracker, final AlertType alertType) {
        Log.d(MapActivity.class.getSimpleName(), "[showSosDialog] tracker:" + tracker);
        // A new dialog is built only if none exists or the old one is no longer showing, so
        // repeated alerts never stack two visible dialogs.
        if(sosDialog==null || !sosDialog.isShowing()) {
            sosDialog = new SosDialog(this, tracker, new SosDialog.ConfirmCallback() {
                @Override
                public void onResult(boolean confirmed) {
                    // Cleared first so the next alert can open a fresh dialog.
                    sosDialog = null;
                    // Declining leaves a call button on screen that reopens this dialog for the
                    // same tracker and alert type.
                    if(!confirmed) {
                        bindCallButton(tracker, alertType);
                    }

                }
            },alertType);
            // The call button is hidden while the dialog is up and comes back only through
            // bindCallButton.
            fab_progress_call.hide();
            sosDialog.show();
        }
    }

    /**
     * Ties the progress call button to the tracker and shows it with a click that loops back into
     * showSosDialog, so a declined alert can be opened again.
     */
    private void bindCallButton(final TrackerEntity tracker,final AlertType alertType)
    {
        fab_progress_call.setTracker(tracker);

        View.OnClickListener callClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSosDialog(tracker, alertType);
            }
        };

        fab_progress_call.show(callClick);
    }

    @Override
    public void updateDetailFragment(TrackerEntity tracker) {
        Log.d(MapActivity.class.getSimpleName(), "[updateDetailFragment] tracker:" + tracker.getName());
        // Only an open panel is refreshed. It also receives the map's current user location, which
        // can be null before a fix, as clickToTargetMe also allows.
        if(detailPanel.isDetailOpen()) {
            detailPanel.updateTracker(tracker, mapFragment.getMap().getMyLocation());
        }
    }

    @Override
    public void showRefreshProgress() {
        showProgress(getResources().getString(R.string.message_refresh_progress));
    }

    @Override
    public void hideRefreshProgress() {
        hideProgress();
    }

    @Override
    public void showGpsDialog(){
        // Only a device whose GPS is off is asked to turn it on, and only once while asked.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || (gpsDialog != null && gpsDialog.isShowing())) {
            return;
        }
        // Not cancelable by back or an outside touch, so the user must pick either settings or
        // cancel.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.error_must_gps))
                .setCancelable(false).setPositiveButton(getResources().getString(R.string.error_enable_gps), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens the system location settings screen; the button also closes the dialog.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.message_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        gpsDialog = builder.create();
        gpsDialog.show();
    }



    /**
     * More than one tracker rebuilds the menu with one button per tracker, exactly one shows the
     * single button bound to it, and null hides both. An empty list changes nothing, and a
     * non-null list is skipped while the menu is open, so its buttons are not replaced while the
     * user is using it.
     */
    public void updateTrackerButtons(final List<TrackerEntity> trackers) {
        if (trackers != null && !menuTrackers.isOpened()) {
            if (trackers.size() > 1) {
                fab_tracker.setVisibility(View.GONE);
                menuTrackers.setVisibility(View.VISIBLE);
                // Old buttons are removed first, so repeated refreshes do not add duplicate
                // entries.
                menuTrackers.removeAllMenuButtons();
                for (final TrackerEntity tracker : trackers) {
                    menuTrackers.addMenuButton(createTrackerButton(tracker));
                }
            } else if (trackers.size() == 1) {
                fab_tracker.setVisibility(View.VISIBLE);
                menuTrackers.setVisibility(View.GONE);
                // The listener captures this list; a later call with a new list sets a new
                // listener bound to that list's first tracker.
                fab_tracker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTracker(trackers.get(0));
                    }
                });
            }
        } else if (trackers == null) {
            menuTrackers.setVisibility(View.GONE);
            fab_tracker.setVisibility(View.GONE);
        }
    }

    /**
     * Each button is styled through a themed wrapper context and labelled with the tracker name.
     * Its click closes the menu with animation and then selects its tracker.
     */
    private FloatingActionButton createTrackerButton(final TrackerEntity tracker) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.MenuButtonsSmall);
        FloatingActionButton tracker_button = new FloatingActionButton(contextThemeWrapper);
        tracker_button.setLabelText(tracker.getName());
        tracker_button.setImageResource(R.drawable.casquette_kids);
        tracker_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuTrackers.close(true);
                selectTracker(tracker);
            }
        });
        return tracker_button;
    }

    @Override
    public void onBackPressed(){
        // Back never finishes the screen directly: yes clears the session and finishes, and no
        // leaves everything as it was.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit_application_question);
        builder.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                ActivityHelper.clearSession(MapActivity.this.getContext());
                MapActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Sets the presenter's selection first, then asks it for that tracker's marker. With a marker,
     * the camera focuses the tracker and the marker is selected and opened in the panel through
     * the fragment; without one, a no-signal error names the tracker. A null tracker is ignored.
     */
    private void selectTracker(TrackerEntity tracker) {
        if (tracker != null) {
            presenter.showTracker(tracker);
            Marker marker = presenter.getSelectedMarker();
            if(marker!=null) {
                MarkerFactory.focusTracker(mapFragment.getMap(), tracker);
                mapFragment.getMap().selectMarker(marker);
                mapFragment.onMarkerSelected(marker);
            }else{
                showError(getString(R.string.error_updateBeacon_one_tracker_have_no_signal, tracker.getName()), Snackbar.LENGTH_LONG, TrackerErrorCode.ONE_TRACKER_WITHOUT_POSITION,true);
            }

        }
    }

    // button click Callback

    @OnClick(R.id.refresh_tracker) public void clickToRefresh(View view) {
        // Without a network only the connection-required message is shown and the markers are not
        // refreshed.
        if (NetworkUtils.isNetworkAvailable(this)) {
            presenter.refreshMarkers();
        } else {
            showConnectionRequired();
        }
    }

    /**
     * Also called from the options button listener set up in onCreate.
     */
    @OnClick(R.id.map_type_button) public void clickToChangeMapMode(View view) {
        CameraUtils.toggleMapType(this, mapFragment.getMap());
    }

    @OnClick(R.id.target_me_button) public void clickToTargetMe(){
        Location location = mapFragment.getMap().getMyLocation();
        if (location != null) {
            // Centers on the user's location at zoom 15; before a fix exists, only a short toast
            // is shown.
            mapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
        } else {
            Toast.makeText(this, getString(R.string.message_wait_location), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fades the single tracker button back in over 300 ms. With several trackers the menu is used
     * instead and nothing animates. Only alpha changes, not visibility.
     */
    private void showTrackerFab() {
        if(presenter.getTrackers().size() ==1) {
            fab_tracker.animate().alpha(1.0f).setDuration(300).setInterpolator(new DecelerateInterpolator());
        }
    }

    private void hideTrackerFab() {
        if(presenter.getTrackers().size() ==1) {
            fab_tracker.animate().alpha(0.0f).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Controls the detail area for the selected tracker and exposes it to MapFragment through
     * DetailPresenter. detailVisible is the open flag that both the fragment and
     * onRequestPermissionsResult read.
     */
    private class DetailPanel implements DetailPresenter {

        /**
         * Replaced by a new fragment on each showTracker; this first instance only serves calls
         * made before any tracker has been shown.
         */
        private DetailFragment detailFragment = new DetailFragment();
        private boolean detailVisible = false;

        @Override
        public boolean isDetailOpen() {
            return detailVisible;
        }

        @Override
        public void showTracker(TrackerEntity tracker, Location myLocation) {
            hideTrackerFab();
            // Each open builds a fresh fragment. The map's top padding is set to the fragment's
            // padding so the camera keeps room clear for the panel.
            detailFragment = DetailFragment.newInstance(tracker, myLocation);
            replaceFragment(R.id.tracker_detail_layout, detailFragment, "DetailFragment");
            detailVisible = true;
            mapFragment.getMap().setPadding(0, (int) mapFragment.getMapPadding(), 0, 0);
        }

        @Override
        public void closeDetail() {
            showTrackerFab();
            // The open flag stays true until the fade-out ends, so taps during the animation still
            // see an open panel. The fragment is removed and the padding reset only at that point.
            detailFragment.fadeOut().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeFragment(R.id.tracker_detail_layout, detailFragment, "EMPTY");
                    detailVisible = false;
                    mapFragment.getMap().setPadding(0, 0, 0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        @Override
        public TrackerEntity getTracker() {
            // Reads from the current fragment, so it returns the tracker most recently shown or
            // updated.
            return detailFragment.getTracker();
        }

        @Override
        public void updateTracker(TrackerEntity tracker, Location location) {
            detailFragment.setTracker(tracker, location);
        }

        @Override
        public boolean isFabExpanded() {
            return detailFragment.isToolbarExpanded();
        }

        @Override
        public void collapseToolbar() {
            detailFragment.collapseToolbar();
        }
    }
}
