/*
 * Shows the stored status of one tracker in a card: last update, GPS validity, online state,
 * battery, GSM signal, address and distance from the user's location. It also offers buttons that
 * open the history screen, the compass or a Google Maps itinerary. The tracker and the user's
 * Location sit in fields set by newInstance or setTracker. The tracker's PositionEntity is looked
 * up by tracker id in onCreate, onResume and setTracker. updateLocation then redraws every value
 * from these fields, and it writes to the views only once the fragment is attached.
 */
package com.syretra.location.view.map.detail.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bowyer.app.fabtoolbar.FabToolbar;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.syretra.location.R;
import com.syretra.location.tracker.PositionEntity;
import com.syretra.location.tracker.TrackerEntity;
import com.github.clans.fab.FloatingActionButton;
import com.syretra.location.utils.CameraUtils;
import com.syretra.location.utils.DateUtils;
import com.syretra.location.utils.GeocoderUtils;
import com.syretra.location.utils.SensorHelper;
import com.syretra.location.view.history.impl.HistoryActivity;

import java.text.DecimalFormat;
import java.util.List;

/** Placer les détails des trackox */

public class DetailFragment extends Fragment {
    /**
     * These views and the fab are assigned by the binding class when ButterKnife.bind runs in
     * onCreateView, so they are null before that call.
     */
    @BindView(R.id.address_value)
    TextView address;
    @BindView(R.id.last_known_position_value)
    TextView lastUpdate;
    @BindView(R.id.satellite_label_value)
    TextView gpsState;
    @BindView(R.id.state_label_value)
    TextView trackerState;
    @BindView(R.id.distance_label_value)
    TextView distanceValue;
    @BindView(R.id.battery_label_value)
    TextView batteryValue;
    @BindView(R.id.network_label_value)
    TextView signalValue;
    @BindView(R.id.network_img_value)
    ImageView networkImg;
    @BindView(R.id.satellite_img_value)
    ImageView satelliteImg;
    @BindView(R.id.state_img_value)
    ImageView stateImg;
    @BindView(R.id.battery_img_value)
    ImageView batteryImg;
    @BindView(R.id.fabtoolbar)
    FabToolbar fabToolbar;
    @BindView(R.id.fragment_detail_cardview)
    CardView rootCardView;
    @BindView(R.id.fab_refresh)
    FloatingActionButton fab;
    /**
     * Kept from onCreateView so that fadeOut can animate the whole card.
     */
    private View rootView;
    /**
     * The tracker shown; while it is null, updateLocation stores the location but leaves every
     * view untouched.
     */
    private TrackerEntity tracker;
    /**
     * Stored position record of the tracker; when it is null, the update methods show placeholders
     * or keep the previous values.
     */
    private PositionEntity trackerStatus;
    /**
     * The user's device location, used for the distance and as the itinerary origin; when it is
     * null, the itinerary shows a toast and the distance is not redrawn.
     */
    private Location location;

    /** Instancier un nouveau fragment */
    public static DetailFragment newInstance(TrackerEntity trackerToShow, Location location) {
        // The fields are set directly on the new instance and are not put into a Bundle.
        DetailFragment fragment = new DetailFragment();
        fragment.tracker = trackerToShow;
        fragment.location = location;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the status before the view exists, so that the first redraw has data.
        loadTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_detail_tracker, container, false);
        // Binding must come before the next lines, which use fabToolbar, fab and rootCardView.
        ButterKnife.bind(this, rootView);
        // liaison entre fab et fabToolbar

        fabToolbar.setFab(fab);
        // A tap anywhere on the card closes an expanded toolbar and does nothing otherwise.
        rootCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseToolbar();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fab toggles: it closes the toolbar when it is expanded and expands it
                // otherwise.
                if (fabToolbar.isFabExpanded()) {
                    collapseToolbar();
                } else {
                    fabToolbar.expandFab();
                }
            }
        });

        return rootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // Uses the animation from the superclass, or falls back to loading the nextAnim resource.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // A nextAnim of 0 means no animation resource was given, so anim stays null.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (anim != null) {
            // The view is drawn on a hardware layer during the animation, and the layer is removed
            // when the animation ends.
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }
                public void onAnimationEnd(Animation animation) {
                    getView().setLayerType(View.LAYER_TYPE_NONE, null); 
                }
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return anim;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the status from storage on every resume and then redraws with the last stored
        // location.
        loadTracker();
        updateLocation(location);
    }

    private void loadTracker() {
        // With no tracker, the lookup is skipped and trackerStatus keeps its previous value.
        if (tracker != null)
            trackerStatus = PositionEntity.findByTrackerId(tracker.getTrackerId());
    }

    /** Vérifier si la toolbar est présentée*/
    public boolean isToolbarExpanded() {
        // Needs the view to have been created, because fabToolbar is bound in onCreateView.
        return fabToolbar.isFabExpanded();
    }

    /** Cacher la toolbar*/
    public void collapseToolbar() {
        if (fabToolbar.isFabExpanded()) {
            fabToolbar.contractFab();
        }
    }

    /** Mettre à jour les données de trackers */
    public void setTracker(TrackerEntity trackerToShow, Location location) {
        // A null tracker keeps the old trackerStatus, and the following updateLocation then draws
        // nothing.
        this.tracker = trackerToShow;
        if (trackerToShow != null) {
            trackerStatus = PositionEntity.findByTrackerId(trackerToShow.getTrackerId());
        }
        updateLocation(location);
    }

    /** Récupérer les données du tracker */
    public TrackerEntity getTracker() {
        return tracker;
    }

    /** Mettre à jour la localisation */
    public void updateLocation(Location location) {
        this.location = location;
        if (tracker != null) {
            // Redraws only while the fragment is attached, since getResources, getString and
            // getContext need an activity; the location is still stored, so onResume can redraw
            // later.
            if (isAdded()) {
                // A null or empty last update is shown as "-".
                if (tracker.getLastUpdate() != null && !tracker.getLastUpdate().equals("")) {
                    String lastUpdateText = DateUtils.formatDate(tracker.getLastUpdate(), getContext());
                    lastUpdate.setText(String.format(getResources().getString(R.string.beacon_detail_general_lastUpdate), lastUpdateText));
                } else {
                    lastUpdate.setText(String.format(getResources().getString(R.string.beacon_detail_general_lastUpdate), "-"));
                }

                // Order matters: updateTrackerState runs after updateGpsState and overwrites the
                // GPS text and icon with "not valid" when the tracker is offline.
                updateGpsState();
                updateTrackerState();
                updateBattery();
                // The pattern "#" formats the signal percentage as a whole number.
                updateSignal(new DecimalFormat("#"));
                updateAddress();
                updateDistance();
            }
        }
    }

    /** Ouvrir la page d'historique */
    @OnClick(R.id.history_button)
    void history() {
        // Does nothing without a tracker; otherwise it passes the tracker id under the extra key
        // "bundle_tracker_id".
        final Intent intent;
        if (tracker != null) {
            intent = new Intent(getActivity(), HistoryActivity.class);
            intent.putExtra("bundle_tracker_id", tracker.getTrackerId());
            startActivity(intent);
        }
    }

    /** Ouvrir la page Compass */
    @OnClick(R.id.compass_button)
    void compass() {
        Sensor compass;
        Sensor accelerometer;
        // getDefaultSensor returns null when the device lacks that sensor type; both values and
        // the tracker are passed on unchecked.
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        compass = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        SensorHelper.openCompass(getActivity(), accelerometer, compass, tracker);
    }

    /** Initier l'itinéraire */
    @OnClick(R.id.itinerary_button)
    void itinerary() {
        // Reverse-geocodes the user's position, then the tracker's stored position. It takes the
        // first address of each and opens Google Maps directions between them, and each failed
        // step shows its own toast and stops.
        if (location == null) {
            Toast.makeText(getContext(), getString(R.string.toast_no_location), Toast.LENGTH_LONG).show();
            return;
        }

        List<Address> originAddresses = GeocoderUtils.getAddresses(getContext(), new LatLng(location.getLatitude(), location.getLongitude()));
        if (originAddresses != null && !originAddresses.isEmpty()) {

            // A fresh lookup into a local variable that shadows the field, so the destination
            // reflects the stored position at the time of the tap.
            PositionEntity trackerStatus = PositionEntity.findByTrackerId(tracker.getTrackerId());
            if (trackerStatus == null) {
                Toast.makeText(getContext(), getString(R.string.toast_no_destination), Toast.LENGTH_LONG).show();
                return;
            }

            List<Address> destinationAddresses = GeocoderUtils.getAddresses(getContext(), new LatLng(trackerStatus.getLatitude(), trackerStatus.getLongitude()));
            if (destinationAddresses != null && !destinationAddresses.isEmpty()) {
                // si l'itinéraire est impossible
                if (GeocoderUtils.isItineraryImpossible(originAddresses, destinationAddresses)) {
                    Toast.makeText(getContext(), R.string.toast_itinerary_impossible, Toast.LENGTH_LONG).show();
                    return;
                }

                // Launch the app only if it is installed
                Address origin = originAddresses.get(0);
                Address destination = destinationAddresses.get(0);
                // setClassName pins the intent to the Google Maps app; if that app is absent,
                // startActivity throws ActivityNotFoundException, which is turned into a toast.
                try {
                    // Builds saddr and daddr as "lat,lng"; for example, an origin of 48.85, 2.35
                    // gives "saddr=48.85,2.35".
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://maps.google.com/maps?saddr=" + origin.getLatitude() + "," + origin.getLongitude() + "&daddr=" + destination.getLatitude() + "," + destination.getLongitude()));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), getString(R.string.error_gmaps_not_installed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_no_destination), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getContext(), getString(R.string.toast_no_location), Toast.LENGTH_LONG).show();
        }
    }

    /** Mettre à jour l'état du signal */
    private void updateSignal(DecimalFormat decimalFormat) {
        // A GSM value above 30 shows 100%; otherwise the value is scaled by 3.33 and rounded. For
        // example, 15 gives 49.95, shown as "50%", and 30 gives 99.9, shown as "100%".
        if (trackerStatus != null && trackerStatus.isOnline()) {
            if (trackerStatus.getGsm() > 30) {
                signalValue.setText("100%");
            } else {
                String gsmText = decimalFormat.format(trackerStatus.getGsm() * 3.33);
                signalValue.setText(gsmText + "%");
            }

            // The signal icon has five levels with thresholds 24, 18, 12 and 6; for example, a GSM
            // value of 20 picks graph4 and a value of 6 picks graph1.
            if (trackerStatus.getGsm() > 24) {
                networkImg.setImageResource(R.drawable.picto_historique_graph5);
            } else if (trackerStatus.getGsm() > 18) {
                networkImg.setImageResource(R.drawable.picto_historique_graph4);
            } else if (trackerStatus.getGsm() > 12) {
                networkImg.setImageResource(R.drawable.picto_historique_graph3);
            } else if (trackerStatus.getGsm() > 6) {
                networkImg.setImageResource(R.drawable.picto_historique_graph2);
            } else {
                networkImg.setImageResource(R.drawable.picto_historique_graph1);
            }
        } else {
            // With no status or an offline tracker, the signal shows "-" and the lowest icon.
            signalValue.setText("-");
            networkImg.setImageResource(R.drawable.picto_historique_graph1);
        }
    }

    /** Mettre à jour l'état du tracker  */
    private void updateTrackerState() {
        // Online requires a stored status with isOnline true; anything else shows the offline text
        // and icon and also forces the GPS views to "not valid".
        if (trackerStatus != null && trackerStatus.isOnline()) {
            trackerState.setText(getString(R.string.beacon_detail_general_beacon_online));
            stateImg.setImageResource(R.drawable.picto_connecte);


        } else {
            trackerState.setText(getString(R.string.beacon_detail_general_beacon_notOnline));
            stateImg.setImageResource(R.drawable.picto_deconnecte);
            gpsState.setText(getString(R.string.beacon_detail_general_gps_notValid));
            satelliteImg.setImageResource(R.drawable.picto_satellite_not_ok);
        }

    }

    /** Mettre à jour l'état du GPS */
    private void updateGpsState() {
        // GPS shows as valid only when a status exists and isValidSignal is true.
        if (trackerStatus != null && trackerStatus.isValidSignal()) {
            gpsState.setText(getString(R.string.beacon_detail_general_gps_valid));

            satelliteImg.setImageResource(R.drawable.picto_satellite_ok);
        } else {
            gpsState.setText(getString(R.string.beacon_detail_general_gps_notValid));
            satelliteImg.setImageResource(R.drawable.picto_satellite_not_ok);
        }
    }

    /** Mettre à jour l'état de la batterie */
    private void updateBattery() {
        // A battery level of 0 or a missing status leaves the battery views unchanged, so they
        // keep whatever they showed before.
        if (trackerStatus != null && trackerStatus.getBattery() != 0) {
            // batterie en pourcentage
            String batteryText = String.format(getResources().getString(R.string.beacon_detail_general_batteryValue), String.valueOf(trackerStatus.getBattery()));
            batteryValue.setText(batteryText);

            int lastBatteryLevel = trackerStatus.getBattery();

            // Above 66 shows lvl1, 34 to 66 shows lvl2, and 33 or less shows lvl3; for example, 50
            // picks lvl2.
            if (lastBatteryLevel > 66) {
                batteryImg.setImageResource(R.drawable.picto_battery_lvl1);
            } else if (lastBatteryLevel > 33) {
                batteryImg.setImageResource(R.drawable.picto_battery_lvl2);
            } else {
                batteryImg.setImageResource(R.drawable.picto_battery_lvl3);
            }
        }

    }

    /** Mettre à jour le statu de la distance  */
    public void updateDistance() {
        // Public and callable before the view is bound, hence the check on distanceValue; without
        // a location, nothing is redrawn.
        if (distanceValue != null && location != null) {
            // A latitude or longitude of exactly 0 is treated as unknown, for both the user and
            // the tracker, and shows "-".
            if (location.getLatitude() != 0 && location.getLongitude() != 0 && tracker != null && trackerStatus != null) {
                // position du tracker inconnue
                if (trackerStatus.getLatitude() == 0 || trackerStatus.getLongitude() == 0) {
                    distanceValue.setText("-");
                    return;
                }

                // The distance is computed and then formatted to text by CameraUtils using the
                // context.
                double distance = CameraUtils.distanceBetween(location.getLatitude(), location.getLongitude(), trackerStatus.getLatitude(),
                        trackerStatus.getLongitude());
                String distanceTxt = CameraUtils.formatDistance(getContext(), distance);
                distanceValue.setText(distanceTxt);
            } else {
                distanceValue.setText("-");
            }
        }
    }

    /** Prendre et modifier l'adresse */
    public void updateAddress() {
        // A missing status or address leaves the previous address text in place.
        String addr = trackerStatus == null ? null : trackerStatus.getAddress();
        if (addr != null && address != null) {
            address.setText(addr);
        }
    }

    /** Faire disparaitre le fragment */
    public Animation fadeOut() {
        // rootView must already exist; the returned animation has already been started on it.
        Animation animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        rootView.startAnimation(animationFadeOut);
        return animationFadeOut;
    }

}
