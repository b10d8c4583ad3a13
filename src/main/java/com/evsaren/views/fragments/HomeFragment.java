/*
 * Shows the home dashboard: a horizontal strip of up to three template categories and, below it,
 * one panel per category holding up to three of its templates. When the view is created it saves
 * the device's city and country to Preferences if location is allowed, asks for permission or a
 * settings change when needed, then asks HomeFragmentPresenter for categories. The presenter
 * answers through the HomeFragmentView callbacks: onCategoriesReceive stores the list and requests
 * templates, and onTemplatesReceive builds the panels. The categories field links those two
 * callbacks and decides how templates are grouped. Clicks on categories and templates either open
 * an activity or pass a fragment to the host through OnFragmentInteractionListener.
 */
package com.evsaren.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.evsaren.R;
import com.evsaren.adapters.DashboardTemplatesAdapter;
import com.evsaren.adapters.DashboardTemplatesCategoryAdapter;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.GpsTracker;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.HomeFragmentView;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.OnTemplateCategoryClickListener;
import com.evsaren.interfaces.OnTemplateClickListener;
import com.evsaren.interfaces.ScrollListener;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;
import com.evsaren.presenters.HomeFragmentPresenter;
import com.evsaren.views.activities.TemplateViewActivity;
import com.evsaren.views.activities.TemplatesByCategoryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements OnTemplateCategoryClickListener, OnTemplateClickListener,
        HomeFragmentView, SwipeRefreshLayout.OnRefreshListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvTemplateCategory)
    RecyclerView rvTemplateCategory;
    @BindView(R.id.tvByCategory)
    TextView tvByCategory;
    @BindView(R.id.srLayoutHome)
    SwipeRefreshLayout srLayoutHome;
    @BindView(R.id.layoutTemplateListContainer)
    LinearLayout layoutTemplateListContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.nsvMain)
    NestedScrollView nsvMain;
    @BindView(R.id.imgEnd)
    ImageView imgEnd;
    @BindView(R.id.imgSecondEnd)
    ImageView imgSecondEnd;
    /**
     * Full category list from the last onCategoriesReceive, null until then; setTemplateViews
     * groups templates by this list when present, otherwise by each template's own category name.
     */
    private List<TemplateCategory> categories;
    /**
     * Host activity used for navigation, set in onAttach only when the activity implements the
     * interface and cleared in onDetach; every use checks it for null.
     */
    private OnFragmentInteractionListener mListener;
    private Context context;
    private HomeFragmentPresenter homeFragmentPresenter;

    private ScrollListener scrollListener;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 11;
    /**
     * Built in onCreate, connected in onResume and disconnected in onPause; locationChecker sends
     * its settings request through it.
     */
    private GoogleApiClient mGoogleApiClient;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Views must be bound before the init steps below, because initViews and
        // getDashboardCategories use bound fields such as tvTitle and progressBar.
        ButterKnife.bind(this, view);

        // Order matters here: initPresenter must run before getDashboardCategories, which calls
        // into homeFragmentPresenter.
        initViews();
        initLocation();
        initPresenter();
        getDashboardCategories();
        return view;
    }

    private void initViews() {
        final Typeface typefaceBold = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typefaceBold);
        tvTitle.setText(context.getResources().getString(R.string.templates));
        tvByCategory.setTypeface(typefaceBold);
        srLayoutHome.setOnRefreshListener(this);
        srLayoutHome.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        imgEnd.setVisibility(View.GONE);
        imgSecondEnd.setVisibility(View.GONE);
    }

    /**
     * Saves city and country names to Preferences from a single GpsTracker fix, but only when
     * permission is held and a fix exists. Without permission it starts the permission request and
     * leaves Preferences unchanged. The settings check runs in both cases, and after a grant
     * onRequestPermissionsResult calls this method again.
     */
    private void initLocation() {
        if (isLocationPermitted()) {
            GpsTracker gpsTracker = new GpsTracker(context);
            Location location = gpsTracker.getLocation();
            if (location != null) {
                Preferences.getInstance().setCity(gpsTracker.getCityName(location.getLatitude(), location.getLongitude()));
                Preferences.getInstance().setCountry(gpsTracker.getCountryName(location.getLatitude(), location.getLongitude()));
            }
        }
        locationChecker(mGoogleApiClient, getActivity());
    }

    /**
     * Returns true below Android M, where permissions are granted at install time, and on M or
     * later when either fine or coarse location is granted. Only when both are denied does it
     * request both permissions and return false, so calling it can start a permission dialog.
     */
    private boolean isLocationPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_FINE_LOCATION);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Asks Play services whether the device settings meet a high-accuracy request that updates
     * every 30000 ms and at most every 5000 ms. If the status is RESOLUTION_REQUIRED, it shows the
     * system dialog on the given activity with request code 1000. Other status codes are ignored.
     * The method is static and uses only its arguments.
     */
    public static void locationChecker(GoogleApiClient mGoogleApiClient, final Activity activity) {

        LocationRequest mLocationRequestHighAccuracy =
                LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).
                        setInterval(30 * 1000)
                        .setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder mLocationSettingRequestBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy);
        mLocationSettingRequestBuilder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> locationResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingRequestBuilder.build());
        locationResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                locationSettingsResult.getLocationSettingsStates();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(activity, 1000);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                }
            }
        });

    }

    private void initPresenter() {
        homeFragmentPresenter = new HomeFragmentPresenter(this);
    }

    /**
     * Shows the progress bar and requests categories only when a network is available; offline,
     * nothing is requested and the progress bar is left as it was.
     */
    private void getDashboardCategories() {
        //get all categories and according to that load templates
        if (CommonHelper.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.VISIBLE);
            homeFragmentPresenter.getCategories(context, "", CommonHelper.getCountryCodeForServer(context));
        }
    }

    /**
     * Called from onCategoriesReceive, so on first load templates are requested only after
     * categories have arrived; it also does nothing without a network.
     */
    private void getDashboardTemplates(Context context, String countryCode) {
        if (CommonHelper.isNetworkAvailable(context)) {
            homeFragmentPresenter.getTemplates(context, countryCode);
        }
    }


    /**
     * Builds a new adapter on every call, so a refresh replaces the category strip instead of
     * updating the old adapter.
     */
    private void initTemplateCategoryListAdapter(List<TemplateCategory> templateCategoryList) {
        RecyclerView.LayoutManager layoutManager;
        DashboardTemplatesCategoryAdapter adapterTemplateCateory = new DashboardTemplatesCategoryAdapter(context, this);
        adapterTemplateCateory.setData(templateCategoryList);
        adapterTemplateCateory.notifyDataSetChanged();
        layoutManager = new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false);
        rvTemplateCategory.setLayoutManager(layoutManager);
        rvTemplateCategory.setAdapter(adapterTemplateCateory);
    }

    private void initTemplateAdapter(List<Template> templates) {
        RecyclerView.LayoutManager layoutManager;
        DashboardTemplatesAdapter adapterTemplate = new DashboardTemplatesAdapter(context, this);
        adapterTemplate.setData(templates);
        adapterTemplate.notifyDataSetChanged();
        layoutManager = new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false);
    }


    /**
     * Rebuilds the panel container from scratch. Templates are grouped into a LinkedHashMap so
     * panels keep a stable order, each group is sorted and cut to three, and one inflated panel is
     * added per key. Templates whose type is "exclusive", in any letter case, are left out in both
     * grouping modes.
     */
    private void setTemplateViews(List<Template> templateList) {
        layoutTemplateListContainer.removeAllViews();

        RecyclerView rvTemplates;
        ConstraintLayout layout;

        Map<String, List<Template>> templateHashMap = new LinkedHashMap<>();

        // With a category list, keys follow the list's order and every category gets an entry,
        // even an empty one, so a category without templates still gets a panel with only its
        // title. A template joins the category whose name matches its own, ignoring case. If two
        // categories share a name, put replaces the earlier list but the key keeps its first
        // position.
        if (categories != null) {
            for (int index = 0; index < categories.size(); index++) {

                Loggers.error("Cate===" + categories.get(index).getCategoryName());

                List<Template> templates = new ArrayList<>();
                for (int cIndex = 0; cIndex < templateList.size(); cIndex++) {
                    if (templateList.get(cIndex).getType() != null && templateList.get(cIndex).getType().equalsIgnoreCase("exclusive")) {
                        //Exclusive templates have not to show
                    } else if (categories.get(index).getCategoryName().equalsIgnoreCase(templateList.get(cIndex).getCategoryName())) {

                        //Get all templates with same category
                        templates.add(templateList.get(cIndex));
                    }
                }
                Loggers.error("Adding===" + categories.get(index).getCategoryName());

                templateHashMap.put(categories.get(index).getCategoryName(), templates);
            }
        } else {
            // Without a category list, keys appear in the order each category name is first seen;
            // for example, names A, B, A give keys A then B, with two templates under A.
            for (Template template : templateList) {
                //No categories: group templates by their category name
                if (template.getType() != null && template.getType().equalsIgnoreCase("exclusive")) {
                    //Exclusive templates have not to show
                } else {
                    if (templateHashMap.get(template.getCategoryName()) != null) {
                        templateHashMap.get(template.getCategoryName()).add(template);
                    } else {
                        List<Template> templates = new ArrayList<>();
                        templates.add(template);
                        templateHashMap.put(template.getCategoryName(), templates);
                    }
                }
            }

        }

        for (Object key : templateHashMap.keySet()) {

            layout = (ConstraintLayout) LayoutInflater.from(context)
                    .inflate(R.layout.layout_template_list_panel, null);

            TextView tvTemplateCategory = layout.findViewById(R.id.tvTemplateCategory);
            rvTemplates = layout.findViewById(R.id.rvTemplates);

            // Each key becomes one panel, titled with the trending_title string formatted with
            // that key.
            tvTemplateCategory.setText(context.getResources().getString(R.string.trending_title, key));
            tvTemplateCategory.setTypeface(CommonHelper.getAppFontMedium());

            DashboardTemplatesAdapter adapterTemplates = new DashboardTemplatesAdapter(context, this);
            if (templateHashMap.get(key) == null) {
                return;
            }

            //sort by topTrending
            Collections.sort(templateHashMap.get(key), new Comparator<Template>() {
                @Override
                public int compare(Template t1, Template t2) {
                    // Sorts ascending, so the smallest topTrending value comes first; the sort
                    // changes the list stored in the map.
                    return Integer.valueOf(t1.getTopTrending()).compareTo(t2.getTopTrending());
                }
            });


            // Only the first three templates are shown. For example, topTrending values 5, 1, 3, 2
            // are sorted to 1, 2, 3, 5 and the panel shows 1, 2, 3; subList is a view of the
            // sorted list.
            if (templateHashMap.get(key).size() > 3) {
                adapterTemplates.setData(templateHashMap.get(key).subList(0, 3));
            } else {
                adapterTemplates.setData(templateHashMap.get(key));
            }

            //set category of templates in adapter
            if (categories != null) {
                // The adapter's category is found by comparing each category id with getCategory
                // of the group's first template, not by name. If several categories match, the
                // last one set wins; if none match, no category is set.
                for (TemplateCategory category : categories) {
                    if (templateHashMap.get(key) != null && templateHashMap.get(key).size() > 0 && category.getId().equals(templateHashMap.get(key).get(0).getCategory())) {
                        adapterTemplates.setCategory(category);
                    }
                }
            }

            adapterTemplates.notifyDataSetChanged();
            rvTemplates.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvTemplates.setAdapter(adapterTemplates);
            // addView throws if the child already has a parent, so any existing parent gives up
            // the panel first.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            layoutTemplateListContainer.addView(layout);
        }
    }


    /**
     * Passes a new TemplatesFragment to the host; does nothing when no listener is attached.
     */
    @OnClick({R.id.imgEnd})
    public void onImgEndClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(TemplatesFragment.newInstance());
        }
    }

    /**
     * Passes this same fragment to the host instead of a new one.
     */
    @OnClick({R.id.imgSecondEnd})
    public void onImgSecondEndClick() {
        if (mListener != null) {
            mListener.onFragmentInteraction(this);
        }
    }

    /**
     * onAttach runs before onCreate, so context is already set when onCreate builds the Play
     * services client; each listener is kept only if the host implements its interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof ScrollListener) {
            scrollListener = (ScrollListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    /**
     * Connection, suspension and failure events from the client are received but not acted on.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * The client is connected on every resume and disconnected on every pause, so it stays
     * connected only while the fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGoogleApiClient.disconnect();
    }

    /**
     * A null category asks the host to show this fragment; any other category opens its template
     * list in TemplatesByCategoryActivity.
     */
    @Override
    public void onCategoryClick(TemplateCategory category) {
        if (category == null) {
            if (mListener != null) {
                mListener.onFragmentInteraction(this);
            }
        } else {
            startActivity(TemplatesByCategoryActivity.getIntentInstance(context, category));
        }
    }


    /**
     * The full list is kept for grouping while the strip shows at most three; for example, five
     * categories show only the first three. Templates are requested from here, so on first load
     * they arrive after categories and can be grouped by them.
     */
    @Override
    public void onCategoriesReceive(List<TemplateCategory> categories) {
        this.categories = categories;
        srLayoutHome.setRefreshing(false);

        if (categories.size() > 3) {
            initTemplateCategoryListAdapter(categories.subList(0, 3));
        } else {
            initTemplateCategoryListAdapter(categories);
        }

        //Now load templates.
        getDashboardTemplates(context, CommonHelper.getCountryCodeForServer(context));
    }

    @Override
    public void onTemplatesReceive(List<Template> templateList) {
        // Hides the progress bar and shows the refresh layout before rebuilding the panels.
        progressBar.setVisibility(View.GONE);
        srLayoutHome.setVisibility(View.VISIBLE);
        setTemplateViews(templateList);
    }

    @Override
    public void onErrorShow(String message) {
        // Stops both loading indicators, so a failed load or refresh does not leave a spinner
        // running.
        progressBar.setVisibility(View.GONE);
        srLayoutHome.setRefreshing(false);
        CommonHelper.shortSnackbarBuilder(context, message);
    }

    @Override
    public void onTemplateClick(Template template) {
        // A null template asks the host to show a new TemplatesFragment; any other template opens
        // in TemplateViewActivity.
        if (template == null) {
            if (mListener != null) {
                mListener.onFragmentInteraction(TemplatesFragment.newInstance());
            }
        } else {
            startActivity(TemplateViewActivity.getIntentInstance(context, template));
        }
    }

    @Override
    public void onShowMoreClick(TemplateCategory category) {
        startActivity(TemplatesByCategoryActivity.getIntentInstance(context, category));
    }

    /**
     * A swipe requests categories and templates at once, with no network check. Because
     * onCategoriesReceive also requests templates, one refresh can deliver templates twice. The
     * panels are rebuilt each time, using whatever categories are stored when the templates
     * arrive.
     */
    @Override
    public void onRefresh() {
        //get categories

        homeFragmentPresenter.getCategories(context, "", CommonHelper.getCountryCodeForServer(context));

        //get templates
        homeFragmentPresenter.getTemplates(context, CommonHelper.getCountryCodeForServer(context));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first result, for ACCESS_FINE_LOCATION, is checked, so granting coarse
            // location alone does not run initLocation again.
            case MY_PERMISSIONS_REQUEST_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                }
                break;
            }
        }
    }
}
