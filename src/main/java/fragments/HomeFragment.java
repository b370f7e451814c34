/*
 * Shows the user's Wi-Fi coupons with a live countdown for the running one, data usage and limit
 * figures, a rotating banner of ads, and a bottom sheet that offers an ad to watch or coupons to
 * buy. Coupon data flows from loadActiveCoupons through updateCouponList, which rewrites the local
 * store and starts a CouponTimer for the first ACTIVE coupon, into refreshCouponList, which lists
 * the non-active coupons from that store. A tap on a listed coupon passes location checks and up
 * to three dialogs before handleCouponTap and startCoupon ask the server to start it, and both a
 * successful start and a finished timer reload the list. Tapping View Ad runs fetchZone, then
 * loadAd, then either the video player or an in-app ad dialog timed by SkipAdTimer, ending in
 * startClaimAdService. Many steps share state through PreferenceStore keys such as "ssid",
 * "start_coupon" and "bpermision", and through the static hostActivity.
 */
package fragments;

import Progressbar.ProgressDialog2;

import Utils.AlarmScheduler;
import Utils.CommonUtils;
import Utils.ConnectivityMonitor;
import Utils.CountdownTimer;
import Utils.DateHelper;
import Utils.DeviceInfo;
import Utils.MyTextView;

import Views.AutoScrollViewPager;

import adapters.CouponAdapter;
import adapters.PromoPagerAdapter;
import adapters.ReorderCallback;

import app.core.NotificationHelper;
import app.core.PreferenceStore;
import app.database.Coupon2;
import app.database.LocalStore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.dorvero.bkb.AvailableWIFI;
import com.dorvero.bkb.ClaimAdService;
import com.dorvero.bkb.CouponPckClass;
import com.dorvero.bkb.DashboardActivity;
import com.dorvero.bkb.GetSSID;
import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.GtLocation;
import com.dorvero.bkb.PlayerActivity;
import com.dorvero.bkb.PojoClasses.AdData;
import com.dorvero.bkb.PojoClasses.AdGroupHeader;
import com.dorvero.bkb.PojoClasses.AdHeader;
import com.dorvero.bkb.PojoClasses.Coupon;
import com.dorvero.bkb.PojoClasses.CouponHeader;
import com.dorvero.bkb.PojoClasses.HeaderData;
import com.dorvero.bkb.PojoClasses.PdGetZone;
import com.dorvero.bkb.PojoClasses.PhGetZone;
import com.dorvero.bkb.PojoClasses.SllData;
import com.dorvero.bkb.ShowTimerClass;
import com.dorvero.bkb.media.VideoSamples.VideoAdParams;
import com.dorvero.bkb.contactReader.GetAllContacts;
import com.dorvero.bkb.reciver.IpReporter;

import java.util.ArrayList;
import java.util.List;

import dalsavex.DalsavexService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A support-library fragment whose view must be created before any other method runs, because
 * almost every method reads the views, helpers and hostActivity that onCreateView assigns.
 */
public class HomeFragment extends android.support.v4.app.Fragment {

    /**
     * Posts and cancels notifications by integer id; this class passes 3 for the near-expiry
     * alert, 4 for the running-coupon notices and 5 for the finished-coupon notice, and
     * finishCoupon cancels id 4.
     */
    NotificationHelper notifier;
    /**
     * Static, so every instance shares it and it holds whichever activity the most recent
     * onCreateView stored; dialogs, services, resources and receiver registration all go through
     * it.
     */
    private static Activity hostActivity;

    private TextView dashboardTimerText, dataLimitLabel, dataUsageLabel,
            dataUsageText, dataLimitText, timerText, tapPurchaseText,
            tapGetCouponsText, tapViewAdText, couponNameTitle, viewAdTitle,
            purchaseCouponTitle, warningText, couponNameInput;

    /**
     * Holds at most one timer: startCouponTimer and startTimerFromTimes cancel the previous one
     * before assigning a new one, and cancelCouponTimer sets the field back to null.
     */
    CouponTimer couponTimer;
    private PreferenceStore prefs;
    private RecyclerView couponRecycler;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The ACTIVE coupon chosen by updateCouponList; it stays null until one arrives and is passed
     * to ShowTimerClass as the "pojo" extra.
     */
    private Coupon activeCoupon;
    private ProgressDialog2 progressHelper;
    /**
     * Each use below brackets its calls with open() and closeDatabase(), so the store is opened
     * per operation rather than kept open for the fragment's life.
     */
    private LocalStore couponDb;
    /**
     * Banner ads from the last sliding-ad reply with code 1001; null until then, and a failed
     * reply or another code keeps whatever list was there before.
     */
    private List<AdData> adList;
    private ConnectivityMonitor connectivityMonitor;
    private RelativeLayout centerPanel;
    private RelativeLayout mainTimerLayout, bottomIndicator;
    private DeviceInfo connectionHelper;
    private AutoScrollViewPager adViewPager;
    private CardView adCard;
    private CouponAdapter couponAdapter;
    private android.support.v7.widget.helper.ItemTouchHelper touchHelper;
    private AppBarLayout appBarLayout;
    private CardView viewAdButton, purchaseButton;
    private ImageView menuBottomIcon;
    private BottomSheetBehavior bottomSheet;
    private View bottomSheetView;
    /**
     * adDuration is the ad length in seconds, set in showAdDialog; elapsedSeconds is written by
     * SkipAdTimer.onTick, and startClaimAdService reports the difference of the two.
     */
    private int elapsedSeconds, adDuration = 0;
    /**
     * Both are set to the same log key in showAdDialog and sent to ClaimAdService as the "adID"
     * and "key" extras.
     */
    private String adKey, adLogKey;
    /**
     * The non-active coupons loaded by refreshCouponList; the item click handler picks from it by
     * recycler position, so it must be the list the adapter shows.
     */
    private List<Coupon2> coupons;
    /**
     * Once true, updateCouponList ignores further ACTIVE coupons and leaves the running timer
     * alone; only onResume, the autoStart broadcast and the OK button of showErrorDialog set it
     * back to false.
     */
    private boolean hasActiveCoupon = false; // Tracks if active coupon exists
    /**
     * Set only by triggerAlarmIfDue and never cleared in this class, so one instance posts the
     * near-expiry alert at most once.
     */
    private boolean alarmTriggered = false;
    /**
     * Time left as of the latest tick, 0 before the first one; the timer screen receives it as the
     * "dur" extra.
     */
    private long remainingMillis = 0;

    public HomeFragment() {
    }

    /**
     * Builds the view and wires helpers, receivers, views and listeners. hostActivity must be set
     * first because every helper and each receiver registration uses it. The listeners run only
     * later, on user action or broadcast, by which time all view fields are assigned. It ends by
     * starting the banner-ad request; the coupon list itself loads in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(com.dorvero.bkb.R.layout.fragment_home_2, container, false);
        hostActivity = getActivity();
        notifier = new NotificationHelper(hostActivity);

        // Each receiver registered here is unregistered in onDestroy(), so keep the two lists in step.
        hostActivity.registerReceiver(ssidReceiver, new IntentFilter("ssid"));
        hostActivity.registerReceiver(autoStartReceiver, new IntentFilter("autoStart"));
        hostActivity.registerReceiver(couponReceiver, new IntentFilter("coupon"));

        // Helpers are built once per view; loadAd and startCoupon later replace progressHelper
        // with a fresh dialog for each request.
        connectivityMonitor = new ConnectivityMonitor(hostActivity);
        progressHelper = new ProgressDialog2(hostActivity);
        connectionHelper = new DeviceInfo(hostActivity);
        couponDb = new LocalStore(hostActivity);
        prefs = new PreferenceStore(hostActivity.getApplicationContext());

        appBarLayout = (AppBarLayout) view.findViewById(com.dorvero.bkb.R.id.app_bar);
        couponRecycler = (RecyclerView) view.findViewById(com.dorvero.bkb.R.id.homeRecycle_view);
        // Clears the recycler's margins; setViewMargins does nothing when its layout params carry
        // no margins.
        setViewMargins(couponRecycler, 0, 0, 0, 0);
        bottomSheetView = view.findViewById(com.dorvero.bkb.R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the sheet view is a
        // child of a CoordinatorLayout and has a bottom-sheet behavior set in the layout.
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        bottomIndicator = (RelativeLayout) view.findViewById(com.dorvero.bkb.R.id.bottomIndicator);
        menuBottomIcon = (ImageView) view.findViewById(com.dorvero.bkb.R.id.imgMenuBottom);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(com.dorvero.bkb.R.id.swipe);

        bottomIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any state other than collapsed, including dragging or settling, counts as open,
                // so the tap then collapses the sheet.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Only state changes matter here; slide progress is ignored.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // Expanding the sheet is one of the three places that re-enable the View Ad card
                // after its click handler disabled it, with loadAd and showAdDialog, so after a
                // failed ad request the card stays off until the sheet opens again.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    menuBottomIcon.setImageResource(com.dorvero.bkb.R.drawable.ic_cross);
                    viewAdButton.setEnabled(true);
                    viewAdButton.setClickable(true);
                } else {
                    // Exceptions here are swallowed, so a failed icon change cannot escape the
                    // state callback.
                    try {
                        menuBottomIcon.setImageResource(com.dorvero.bkb.R.drawable.ic_menubottom);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Assigned after the sheet callback is registered; the callback reads it only when the
        // sheet later changes state.
        viewAdButton = (CardView) view.findViewById(com.dorvero.bkb.R.id.btnViewAd);
        purchaseButton = (CardView) view.findViewById(com.dorvero.bkb.R.id.btnPurchase);
        centerPanel = (RelativeLayout) view.findViewById(com.dorvero.bkb.R.id.centerPanel);
        dashboardTimerText = (TextView) view.findViewById(com.dorvero.bkb.R.id.timerDashboard);
        timerText = (TextView) view.findViewById(com.dorvero.bkb.R.id.timer);
        mainTimerLayout = (RelativeLayout) view.findViewById(com.dorvero.bkb.R.id.mainTimer);
        adViewPager = (AutoScrollViewPager) view.findViewById(com.dorvero.bkb.R.id.dashboard_viewpager);
        adCard = (CardView) view.findViewById(com.dorvero.bkb.R.id.card);
        dataLimitText = (TextView) view.findViewById(com.dorvero.bkb.R.id.txtDataLimit);
        dataUsageText = (TextView) view.findViewById(com.dorvero.bkb.R.id.txtDataUsage);
        dataLimitLabel = (TextView) view.findViewById(com.dorvero.bkb.R.id.txtDataL);
        dataUsageLabel = (TextView) view.findViewById(com.dorvero.bkb.R.id.txtDataU);
        tapPurchaseText = (TextView) view.findViewById(com.dorvero.bkb.R.id.lngTapPurchase);
        tapGetCouponsText = (TextView) view.findViewById(com.dorvero.bkb.R.id.lngTapGetCoupons);
        tapViewAdText = (TextView) view.findViewById(com.dorvero.bkb.R.id.lngTapViewAD);
        couponNameTitle = (TextView) view.findViewById(com.dorvero.bkb.R.id.titleCouponName);
        viewAdTitle = (TextView) view.findViewById(com.dorvero.bkb.R.id.titleViewAD);
        purchaseCouponTitle = (TextView) view.findViewById(com.dorvero.bkb.R.id.titlePurchaseCoupon);
        warningText = (TextView) view.findViewById(com.dorvero.bkb.R.id.warningText);
        couponNameInput = (TextView) view.findViewById(com.dorvero.bkb.R.id.editCouponName);

        viewAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card is disabled before the request chain starts so further taps are ignored
                // while the zone and ad requests run.
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                viewAdButton.setEnabled(false);
                viewAdButton.setClickable(false);

                v.setEnabled(false);
                // fetchZone returns at once; the zone and ad replies arrive later in Retrofit
                // callbacks, which decide what is shown.
                fetchZone();
                prefs.putBoolean("isviewad", false);
            }
        });
        // Opens the coupon-package screen; nothing here waits for a result, and the list is
        // reloaded on the next onResume.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(hostActivity, CouponPckClass.class);
                HomeFragment.this.startActivity(in);
            }
        });

        // RecyclerItemClickListener reports the adapter position of the touched row, which the
        // handler uses as an index into coupons.
        couponRecycler.addOnItemTouchListener(new RecyclerItemClickListener(hostActivity,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, final int position) {

                        // From API 23 a tap needs fine location; without it TedPermission asks and
                        // the tap is dropped, because permissionListener does nothing on grant, so
                        // the user has to tap again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] list = {Manifest.permission.ACCESS_FINE_LOCATION};
                            if (!com.gun0912.tedpermission.TedPermission.isGranted(hostActivity, list)) {
                                com.gun0912.tedpermission.TedPermission.with(HomeFragment.this.getContext())
                                        .setPermissionListener(permissionListener)
                                        .setDeniedMessage("If you reject permission,you can not start coupon\n\nPlease turn on permissions at [Setting] > [Permission]")
                                        .setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                                        .check();
                                return;
                            } else {
                                // From API 26 location services must also be on; otherwise a GPS
                                // dialog appears and this tap is dropped as well.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (!io.nlopez.smartlocation.SmartLocation.with(hostActivity).location().state().locationServicesEnabled()) {
                                        CommonUtils.showGpsDialog(hostActivity);
                                        return;
                                    }
                                }
                            }
                        }
                        // Collapsed before any dialog so the sheet does not cover it.
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                        // Taps do nothing while the list is null or empty, as after
                        // refreshCouponList found no non-active coupons.
                        if (coupons != null && coupons.size() > 0) {

                            final Coupon2 coupon = coupons.get(position);

                            // The help dialog appears only while "dontshow" is true and the device
                            // is online; its Don't Show Again button writes false, after which
                            // taps go straight to showChooseDialog.
                            if (prefs.getBoolean("dontshow") == true && DeviceInfo.isOnline(hostActivity)) {
                                showHelpDialog(coupon, position);
                                return;
                            }
                            showChooseDialog(coupon, position);
                        }
                    }
                }));

        // "home" stays true while this view exists and is set back to false in onDestroy().
        prefs.putBoolean("home", true);
        // Passes the active coupon and the last tick's time left, so the opened screen starts from
        // that value; before any tick it gets 0, and a null coupon if none is active.
        mainTimerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ShowTimerClass.class);
                in.putExtra("pojo", activeCoupon);
                in.putExtra("dur", remainingMillis);
                HomeFragment.this.startActivity(in);
            }
        });
        // The coupon-name field only shows a coming-soon alert on tap.
        couponNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showAlert(hostActivity, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.COMING_SOON), "COMING_SOON"));
            }
        });
        // Plays a bounce-in animation on the countdown and shows a zero time until
        // updateCouponList or a timer tick replaces it.
        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.BounceInUp).playOn(dashboardTimerText);
        dashboardTimerText.setText("00:00");
        // The spinner is stopped at once; the reload itself completes later in loadActiveCoupons'
        // callback.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadActiveCoupons();
                swipeRefresh.setRefreshing(false);
            }
        });
        // Banner ads load once per created view, not on every resume.
        loadBannerAds();
        return view;
    }

    /**
     * Both callbacks are empty, so a grant from the dialog in the item click handler only takes
     * effect on the user's next tap.
     */
    com.gun0912.tedpermission.PermissionListener permissionListener = new com.gun0912.tedpermission.PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
        }
    };

    /**
     * Clears hasActiveCoupon before reloading, so the reply's first ACTIVE coupon restarts the
     * countdown even while one is running.
     */
    BroadcastReceiver autoStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hasActiveCoupon = false;
            loadActiveCoupons();
        }
    };

    /**
     * Reloads coupons but keeps hasActiveCoupon, so a running countdown is not restarted by this
     * broadcast.
     */
    BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadActiveCoupons();
        }
    };

    /**
     * Same reload as couponReceiver, triggered by the "ssid" action.
     */
    BroadcastReceiver ssidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadActiveCoupons();
        }
    };

    /**
     * Counts down the active coupon: each tick rewrites the dashboard time, its unit header and
     * the floating bubble and may fire the near-expiry alert once; the finish hides the bubble and
     * resets the dashboard through finishCoupon.
     */
    public class CouponTimer extends CountdownTimer {

        /**
         * Building a timer already has side effects, before start is called. It may show the
         * bubble, and it sets "start_coupon" to true.
         */
        CouponTimer(long durationMillis, long intervalMillis) {
            super(durationMillis, intervalMillis);

            // The bubble is shown only when both "bpermision" and "btime" are true and
            // GlobleApplication does not report it as already shown.
            if (prefs.getBoolean("bpermision") && prefs.getBoolean("btime")) {
                if (!GlobleApplication.bubbleShown) {
                    GlobleApplication.getInstance().showBubble();
                }
            }
            prefs.putBoolean("start_coupon", true);
        }

        /**
         * Treats the argument as the time left and splits it into whole days and the hour, minute
         * and second within the day. For 93,784,000 ms: 93,784 s, 1,563 min, 26 h and 1 day, so
         * the parts are 1 day, hour 2, minute 3 and second 4, each passed through padTwoDigits for
         * the dashboard.
         */
        @SuppressLint("SetTextI18n")
        @TargetApi(16)
        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            long remainingSeconds = millisUntilFinished / 1000;
            long remainingMinutes = remainingSeconds / 60;
            long remainingHours = remainingMinutes / 60;
            long remainingDays = remainingHours / 24;
            int displaySecond = (int) remainingSeconds % 60;
            int displayMinute = (int) remainingMinutes % 60;
            long displayHour = remainingHours % 24;

            // The alarm check runs only on the last day and stops once the alert has fired.
            if (!alarmTriggered && remainingDays == 0) {
                triggerAlarmIfDue(displayMinute, displayHour);
            }

            // The format shrinks as time runs down: four fields while days remain, three while
            // hours remain, and only minutes and seconds in the last hour; timerText gets the
            // matching unit names.
            if (remainingDays > 0) {
                dashboardTimerText.setText(CommonUtils.padTwoDigits((int) remainingDays) + ":" + CommonUtils.padTwoDigits((int) displayHour)
                        + ":" + CommonUtils.padTwoDigits(displayMinute) + ":" + CommonUtils.padTwoDigits(displaySecond));
                timerText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.DD), "DD") + ":"
                        + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.HH), "HH") + ":"
                        + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.MM), "MM") + ":"
                        + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.SS), "SS"));
            } else if (displayHour > 0) {
                dashboardTimerText.setText(CommonUtils.padTwoDigits((int) displayHour) + ":" + CommonUtils.padTwoDigits(displayMinute) + ":"
                        + CommonUtils.padTwoDigits(displaySecond));
                timerText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.HH), "HH") + ":" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.MM), "MM") + ":"
                        + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.SS), "SS"));
            } else {
                dashboardTimerText.setText(CommonUtils.padTwoDigits(displayMinute) + ":" + CommonUtils.padTwoDigits(displaySecond));
                timerText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.MM), "MM") + ":" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.SS), "SS"));
            }

            // The test uses the hour within the day, so anything under 3 minutes on the last day
            // turns red, as does 1 day, 0 h and 2 min left.
            if (displayMinute <= 2 && displayHour <= 0) {
                dashboardTimerText.setTextColor(hostActivity.getResources().getColor(com.dorvero.bkb.R.color.red));
            } else {
                dashboardTimerText.setTextColor(hostActivity.getResources().getColor(com.dorvero.bkb.R.color.primary_text));
            }

            // The bubble text is built by hand: with days left "days:hour" unpadded, in the last
            // hour "MM:SS", otherwise "hour:MM", so 2 h 5 min 9 s shows "2:05". Any exception is
            // swallowed so a bubble error cannot escape onTick.
            try {
                TextView bubbleTimerView = GlobleApplication.getTimeView();
                if (bubbleTimerView != null) {
                    String displaySec = displaySecond < 10 ? ("0" + displaySecond) : ("" + displaySecond);
                    String displayMin = displayMinute < 10 ? ("0" + displayMinute) : ("" + displayMinute);
                    String displayHrMin = remainingDays > 0 ? ("" + remainingDays + ":" + displayHour) :
                            (remainingHours <= 0 ? (displayMin + ":" + displaySec) : ("" + displayHour + ":" + displayMin));
                    bubbleTimerView.setText(displayHrMin);
                    bubbleTimerView.setTextColor(hostActivity.getResources().getColor(com.dorvero.bkb.R.color.mdtp_white));
                    if (displayMinute <= 2 && displayHour <= 0) {
                        GlobleApplication.getBubbleView().setBackground(hostActivity.getResources().getDrawable(com.dorvero.bkb.R.drawable.chat_end));
                    } else {
                        GlobleApplication.getBubbleView().setBackground(hostActivity.getResources().getDrawable(com.dorvero.bkb.R.drawable.chat_back));
                    }
                }
            } catch (Exception e) {
            }
        }

        @TargetApi(16)
        @Override
        public void onFinish() {

            // Bubble cleanup and the "start_coupon" reset happen here only when "bpermision" is
            // set; finishCoupon runs afterwards in every case and clears "start_coupon" itself.
            if (prefs.getBoolean("bpermision")) {
                TextView bubbleTimerView = GlobleApplication.getTimeView();
                prefs.putBoolean("start_coupon", false);
                GlobleApplication globalApp = (GlobleApplication) hostActivity.getApplication();
                try {
                    globalApp.hideBubble();
                } catch (Exception e) {
                }
                // With "isautostart" on, the bubble shows WAIT and coupons reload at once;
                // otherwise it shows FINISH.
                if (prefs.getBoolean("isautostart")) {
                    if (bubbleTimerView != null)
                        bubbleTimerView.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.WAIT), "WAIT"));
                    loadActiveCoupons();
                } else if (bubbleTimerView != null) {
                    bubbleTimerView.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.FINISH), "FINISH"));
                }
            }
            // Runs whether or not the bubble branch ran, so the dashboard is always reset and the
            // list reloaded when the countdown ends.
            finishCoupon();
        }
    }

    /**
     * Callers below invoke it and discard the result before using static getters on
     * GlobleApplication; the cast throws ClassCastException if the application is another class.
     */
    public GlobleApplication getAppInstance() {
        return (GlobleApplication) hostActivity.getApplication();
    }

    /**
     * Handles only request code 200, the one startLocationService uses: if the first permission,
     * fine location, was granted it starts GtLocation, otherwise it shows a toast. Other codes go
     * to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hostActivity.startService(new Intent(hostActivity, GtLocation.class));
                } else {
                    Toast.makeText(hostActivity, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.GPS_DENIED), "GPS_DENIED"), Toast.LENGTH_SHORT).show();
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the system location settings; used when the help dialog finds GPS off.
     */
    public void openLocationSettings() {
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Checks only the GPS provider, so network-based location alone counts as off.
     */
    public boolean isGpsEnabled() {
        LocationManager mgr = (LocationManager) hostActivity.getSystemService(Context.LOCATION_SERVICE);
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * From API 23 it asks for both location permissions only when neither is granted; holding
     * either one starts GtLocation directly. The answer to the request arrives in
     * onRequestPermissionsResult with code 200.
     */
    public void startLocationService() {
        if (Build.VERSION.SDK_INT > 22) {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && android.support.v4.app.ActivityCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
            } else {
                hostActivity.startService(new Intent(hostActivity, GtLocation.class));
            }
        } else {
            hostActivity.startService(new Intent(hostActivity, GtLocation.class));
        }
    }

    /**
     * Collapses the bottom sheet whenever the fragment leaves the screen, so it comes back
     * collapsed.
     */
    @Override
    public void onStop() {
        super.onStop();
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Refreshes labels, then reloads from the server when connected or shows the locally stored
     * list when not.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyLabels();
        if (connectivityMonitor.isConnected()) {
            loadActiveCoupons();
        } else {
            refreshCouponList();
        }
        // Runs after loadActiveCoupons has only sent its request; the reply arrives later, sees
        // false and restarts the countdown from the server's first ACTIVE coupon.
        hasActiveCoupon = false;
        updateViewVisibility();
    }

    /**
     * Unregisters the three receivers registered in onCreateView; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hostActivity.unregisterReceiver(autoStartReceiver);
        hostActivity.unregisterReceiver(ssidReceiver);
        hostActivity.unregisterReceiver(couponReceiver);
        prefs.putBoolean("home", false);
    }

    /**
     * Fires in the last hour when "is_alarm" is on and the minute left equals the stored
     * "al_time": with "al_time" 5 it posts on the first tick showing between 5:59 and 5:00 left.
     * The alert uses notification id 3.
     */
    private void triggerAlarmIfDue(int displayMinute, long displayHour) {
        if (prefs.getBoolean("is_alarm") && prefs.getInt("al_time") == displayMinute && displayHour == 0) {
            alarmTriggered = true;
            notifier.showNotification(DashboardActivity.class,
                    CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.BKB_COUPON_TIME_ALERT), "BKB_COUPON_TIME_ALERT"),
                    CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.COUPON_IS_NEAR_TO_FINISH), "COUPON_IS_NEAR_TO_FINISH"),
                    com.dorvero.bkb.R.drawable.ic_alarm, 3, true);
        }
    }

    /**
     * Cancelling first keeps a single timer ticking.
     */
    private void startCouponTimer(long duration) {
        cancelCouponTimer();
        couponTimer = new CouponTimer(duration, 1000);
        couponTimer.start();
        // Schedule the alarm one minute before the coupon expires
        scheduleExpiry(duration - 60000L);
    }

    /**
     * Does nothing when no timer exists; afterwards couponTimer is null, so a repeated call also
     * does nothing.
     */
    void cancelCouponTimer() {
        if (couponTimer != null) {
            couponTimer.cancel();
            couponTimer = null;
        }
    }

    /**
     * Applies margins only when the view's layout params support them, then requests a layout pass
     * so the change is drawn.
     */
    private void setViewMargins(View v, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams s = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            s.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            v.requestLayout();
        }
    }

    // Converts a byte count into the largest fitting unit and shows that unit in the usage label
    private double convertDataUnit(double bytesLimit) {
        // Picks the unit by powers of 1024 and labels it: 0 and anything under 1024, negatives
        // included, stay bytes; 1,536 becomes 1.5 KB; 5,242,880 becomes 5 MB. NaN fails every
        // test, so it returns 0 and leaves the label unchanged.
        double convertedValue = 0;

        if (bytesLimit == 0) {
            setUsageLabel("(" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.BYTES), "BYTES") + ")");
            convertedValue = bytesLimit;
        } else if (bytesLimit < 1024d) {
            setUsageLabel("(" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.BYTES), "BYTES") + ")");
            convertedValue = bytesLimit;
        } else if (bytesLimit >= 1024d && bytesLimit < 1024d * 1024d) {
            setUsageLabel("(" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.KB), "KB") + ")");
            convertedValue = bytesLimit / 1024d;
        } else if (bytesLimit >= 1024d * 1024d && bytesLimit < 1024d * 1024d * 1024d) {
            setUsageLabel("(" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.MB), "MB") + ")");
            convertedValue = bytesLimit / (1024d * 1024d);
        } else if (bytesLimit >= 1024d * 1024d * 1024d) {
            setUsageLabel("(" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.GB), "GB") + ")");
            convertedValue = bytesLimit / (1024d * 1024d * 1024d);
        }

        return convertedValue;
    }

    /**
     * Writes to the data-limit label, not the usage label: the CHECK_USAGE text, a space, then the
     * unit in brackets.
     */
    private void setUsageLabel(String unit) {
        dataLimitLabel.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CHECK_USAGE), "CHECK_USAGE") + " " + unit);
    }


    /**
     * The dialog cannot be cancelled, so one of its three buttons must be pressed; every path ends
     * in showChooseDialog except Improve with GPS off, which opens location settings and drops the
     * tap.
     */
    private void showHelpDialog(final Coupon2 coupon, final int position) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(hostActivity, com.dorvero.bkb.R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.HELP_US_TO_IMPROVE), "HELP_US_TO_IMPROVE"));
        alertDialogBuilder.setMessage(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.HELP_BKB_TO_IMPROVE_SERVICE), "HELP_BKB_TO_IMPROVE_SERVICE"));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.IMPROVE), "IMPROVE"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();

                // With GPS on, GtLocation is started before the choose dialog opens.
                if (!isGpsEnabled()) {
                    Toast.makeText(hostActivity, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.PLEASE_TURN_ON_GPS), "PLEASE_TURN_ON_GPS"), Toast.LENGTH_SHORT).show();
                    openLocationSettings();
                } else {
                    HomeFragment.this.startLocationService();
                    HomeFragment.this.showChooseDialog(coupon, position);
                }
            }
        });
        alertDialogBuilder.setNegativeButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CANCEL_CAP), "CANCEL_CAP"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
                HomeFragment.this.showChooseDialog(coupon, position);
            }
        });
        alertDialogBuilder.setNeutralButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.DONT_SHOW_AGAIN), "DONT_SHOW_AGAIN"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                // Writing false stops the item click handler from showing this dialog on later
                // taps.
                prefs.putBoolean("dontshow", false);
                paramDialogInterface.dismiss();
                HomeFragment.this.showChooseDialog(coupon, position);
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Offers to start or gift the coupon. The dialog is shown first and its inflated views are
     * adjusted afterwards, which still takes effect because those views belong to the shown
     * dialog.
     */
    private void showChooseDialog(final Coupon2 coupon, final int position) {

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(hostActivity);
        LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.dorvero.bkb.R.layout.choose_dialog, null);
        alertDialogBuilder.setView(v);

        View centerD = v.findViewById(com.dorvero.bkb.R.id.centerD);
        AppCompatTextView dlabel = (AppCompatTextView) v.findViewById(com.dorvero.bkb.R.id.dlabel);
        RelativeLayout start = (RelativeLayout) v.findViewById(com.dorvero.bkb.R.id.start_coupon_btn);
        RelativeLayout gift = (RelativeLayout) v.findViewById(com.dorvero.bkb.R.id.gift_coupon_btn);
        AppCompatTextView start_coupon = (AppCompatTextView) v.findViewById(com.dorvero.bkb.R.id.start_coupon_name);
        AppCompatTextView txtStart = (AppCompatTextView) v.findViewById(com.dorvero.bkb.R.id.txtStart);
        AppCompatTextView txtGift = (AppCompatTextView) v.findViewById(com.dorvero.bkb.R.id.lngGIFt);
        MyTextView lngChooseActn = (MyTextView) v.findViewById(com.dorvero.bkb.R.id.lngChooseActn);
        dlabel.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.SELECT_OPTION_TO_START_OR_GIFT), "SELECT_OPTION_TO_START_OR_GIFT"));
        txtGift.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.GIFT), "GIFT"));
        final android.support.v7.app.AlertDialog dialog = alertDialogBuilder.show();

        // Offer type "G" hides the gift option and centerD, leaving only start, and changes the
        // prompt text.
        if (coupon.getOfferType().equals("G")) {
            gift.setVisibility(View.GONE);
            centerD.setVisibility(View.GONE);
            dlabel.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.HI_PLEASE_TAP_TO_START_COUPON), "HI_PLEASE_TAP_TO_START_COUPON"));
        }
        // IDLE coupons are offered as Resume; every other status is offered as Start.
        if (coupon.getStatus().equalsIgnoreCase("IDLE")) {
            txtStart.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.RESUME), "RESUME"));
        } else {
            txtStart.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.START), "START"));
        }

        lngChooseActn.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CHOOSE_ACTION), "CHOOSE_ACTION"));
        start_coupon.setText(coupon.getName());

        start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // startService returns before GetSSID runs, so the check below reads whatever SSID
                // list is already stored.
                hostActivity.startService(new Intent(hostActivity, GetSSID.class));
                new IpReporter(hostActivity).updateIp();

                // Starting needs at least one stored SSID and a live connection; otherwise the
                // out-of-network dialog appears. Both paths dismiss the choose dialog.
                if (prefs.getStringSet("ssidlist").size() > 0 && DeviceInfo.isOnline(hostActivity)) {
                    handleCouponTap(coupon, position);
                } else {
                    showOutOfNetworkDialog();
                }
                dialog.dismiss();
            }
        });
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftDialog(coupon);
                dialog.dismiss();
            }
        });
    }

    /**
     * Gifting continues in the contact picker; the coupon reaches it only by name in the "coupon"
     * extra.
     */
    private void showGiftDialog(final Coupon2 coupon) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(hostActivity, com.dorvero.bkb.R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.GIFT_COUPON_HEAD), "GIFT_COUPON_HEAD"));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.YOUCAN_ONLYGIFT_TOREGISTERED_NUMBER), "YOUCAN_ONLYGIFT_TOREGISTERED_NUMBER"));
        alertDialogBuilder.setPositiveButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.OK), "OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Intent intent = new Intent(HomeFragment.hostActivity, GetAllContacts.class);
                intent.putExtra("coupon", coupon.getName());
                HomeFragment.hostActivity.startActivity(intent);
                paramDialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CANCEL_CAP), "CANCEL_CAP"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Decides from the coupon's SSID and status and the current "ssid". A coupon without SSID
     * starts only when the current hotspot's stored record is PUBLIC. On the coupon's own hotspot,
     * ACTIVE just shows the bubble, NEW or IDLE start it, other statuses do nothing. On another
     * hotspot, ACTIVE clears the bubble flags and NEW or IDLE show an alert. A coupon without SSID
     * on a non-public hotspot does nothing.
     */
    private void handleCouponTap(Coupon2 coupon, int position) {

        // A null result sends a coupon without SSID to the else branch, where neither SSID test
        // matches, so the tap does nothing.
        couponDb.open();
        SllData sll_data = couponDb.findSsid(prefs.getString("ssid"));
        couponDb.closeDatabase();
        String coupon_ssid = coupon.getSsID();
        boolean ssid_set_state = coupon_ssid == null;

        if (ssid_set_state && sll_data != null && "PUBLIC".equalsIgnoreCase(sll_data.getPrivacyType())) {
            // Public hotspot - start
            startCoupon(coupon, position, "0");
        } else {
            // Comparison is exact and case-sensitive here.
            if (coupon_ssid != null && coupon_ssid.equals(prefs.getString("ssid"))) {
                if (coupon.getStatus().equalsIgnoreCase("ACTIVE")) {
                    if (prefs.getBoolean("bpermision") && prefs.getBoolean("btime")) {
                        if (!GlobleApplication.bubbleShown) {
                            GlobleApplication.getInstance().showBubble();
                        }
                    }
                    return;
                }
                // Only NEW and IDLE reach the server from this branch.
                if (coupon.getStatus().equalsIgnoreCase("NEW") || coupon.getStatus().equalsIgnoreCase("IDLE")) {
                    startCoupon(coupon, position, "0");
                }
            } else if (coupon_ssid != null && !coupon_ssid.equals(prefs.getString("ssid"))) {
                if (coupon.getStatus().equalsIgnoreCase("ACTIVE")) {
                    // Coupon belongs to a different ssid
                    prefs.putBoolean("bpermision", false);
                    prefs.putBoolean("btime", false);
                    return;
                }
                if (coupon.getStatus().equalsIgnoreCase("NEW")) {
                    CommonUtils.showAlert(hostActivity, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.COUPON_NOT_START_ONTHIS_HOTSPOT), "COUPON_NOT_START_ONTHIS_HOTSPOT"));
                    return;
                }
                if (coupon.getStatus().equalsIgnoreCase("IDLE")) {
                    CommonUtils.showAlert(hostActivity, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.YOUCANNOT_RESUME_COUPON_ONTHIS_HOTSPOT), "YOUCANNOT_RESUME_COUPON_ONTHIS_HOTSPOT"));
                }
            }
        }
    }

    /**
     * Asks the server to start the coupon, sending the phone number, coupon name, MAC address,
     * device id, the flag star and the current SSID; star is "0" from handleCouponTap and "1" from
     * the retry in showErrorDialog.
     */
    private void startCoupon(final Coupon2 coupon, final int position, final String star) {
        // A fresh progress dialog per request; both callbacks hide whichever dialog the field
        // holds when they run.
        progressHelper = new ProgressDialog2(hostActivity);
        progressHelper.show(false);
        getAppInstance();
        GlobleApplication.getApiService().startInternet(prefs.getString("p_number"),
                coupon.getName(), connectionHelper.getMacAddress(), connectionHelper.getDeviceId(), star, prefs.getString
                        ("ssid"), new Callback<HeaderData>() {
                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(hostActivity,
                                        CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.NETWORK_ERROR), "NETWORK_ERROR"),
                                        Toast.LENGTH_SHORT).show();
                                progressHelper.hide();
                            }

                            @Override
                            public void success(HeaderData pojo, Response response) {

                                progressHelper.hide();
                                // On code 1001 the coupon has started: the local copy is deleted,
                                // "fixtime" and "start_coupon" are stored, the list reloads from
                                // the server and the tapped row leaves the adapter at once, before
                                // the reload replies.
                                if (pojo.getCode() == 1001) {
                                    // Show notification
                                    if (prefs.getBoolean("startc"))
                                        notifier.showNotification(DashboardActivity.class, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.WIFI_CONNECTED), "WIFI_CONNECTED"), CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.COUPON_IS_RUNNING), "COUPON_IS_RUNNING"), com.dorvero.bkb.R.drawable.ic_notif, 4, false);

                                    // Deleting by name removes the started coupon from the local
                                    // list until the server reply rewrites the store.
                                    couponDb.open();
                                    couponDb.deleteCoupon(coupon.getName());
                                    couponDb.closeDatabase();
                                    notifier.showNotification(DashboardActivity.class, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.WIFI_CONNECTED), "WIFI_CONNECTED"), CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.COUPON_IS_ACTIVATED), "COUPON_IS_ACTIVATED"), com.dorvero.bkb.R.drawable.ic_notif, 4, false);
                                    // Integer.parseInt throws NumberFormatException for a
                                    // non-numeric duration; this callback does not catch it, so
                                    // the steps below would not run.
                                    prefs.putInt("fixtime", Integer.parseInt(coupon.getDuration()));
                                    prefs.putBoolean("start_coupon", true);
                                    loadActiveCoupons();
                                    // Uses the position from the original tap, so it assumes the
                                    // adapter's rows have not shifted since then.
                                    couponAdapter.removeItem(position);
                                    // Usage above 100 is capped, so 130 shows "100 %".
                                    if (Integer.parseInt(coupon.getLastDataUsagesNotify()) > 100) {
                                        dataUsageText.setText("100" + " " + "%");
                                    } else {
                                        dataUsageText.setText(coupon.getLastDataUsagesNotify() + "%");
                                    }
                                    // A limit of "0" shows the unlimited text; otherwise 2,097,152
                                    // bytes shows as 2 with the label set to MB, after rounding to
                                    // 3 places by CommonUtils.roundTo.
                                    if (coupon.getDataLimit().equals("0")) {
                                        dataLimitText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.UNLIMITED_DATA), "UNLIMITED_DATA"));
                                    } else {
                                        double bytesLimit = convertDataUnit(Double.parseDouble(coupon.getDataLimit()));
                                        dataLimitText.setText("" + CommonUtils.roundTo(bytesLimit, 3));
                                    }
                                } else if (pojo.getCode() == 3001) {
                                    showErrorDialog(pojo.getMessage(), coupon, position);
                                } else {
                                    Toast.makeText(hostActivity, "" + pojo.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    /**
     * OK clears hasActiveCoupon so the reply's ACTIVE coupon restarts the countdown, then resends
     * the start request with star "1"; Cancel closes the dialog without a request.
     */
    private void showErrorDialog(String msg, final Coupon2 coupon, final int position) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(hostActivity);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.OK), "OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                hasActiveCoupon = false;
                startCoupon(coupon, position, "1");
            }
        });
        alertDialogBuilder.setNegativeButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CANCEL), "CANCEL"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Passes the delay unchanged to AlarmScheduler; startCouponTimer gives it the duration less
     * one minute.
     */
    private void scheduleExpiry(long delayMillis) {
        AlarmScheduler alarmHelper = new AlarmScheduler(hostActivity);
        alarmHelper.scheduleAlarm(delayMillis, 1, false);
    }

    /**
     * Restarts the countdown from the gap between the two times; a gap of 5 seconds or less
     * finishes the coupon at once. Unlike startCouponTimer it schedules no expiry alarm.
     */
    private void startTimerFromTimes(String coupon_deactivate_time, String curr_time) {

        long diffMillis = 0;
        DateHelper helper = new DateHelper();
        diffMillis = helper.getMillisBetween(coupon_deactivate_time, curr_time);
        long min = 5000;
        // With 4,000 ms left the coupon finishes now; with 6,000 ms a 6-second timer starts.
        if (diffMillis > min) {
            cancelCouponTimer();
            couponTimer = new CouponTimer(diffMillis, 1000);
            couponTimer.start();
        } else {
            finishCoupon();
        }
    }

    /**
     * A null list leaves the local store untouched and just redisplays it; any non-null list, even
     * an empty one, wipes the store and reinserts every coupon in order, ACTIVE ones included. The
     * first ACTIVE coupon seen while hasActiveCoupon is false drives the countdown and dashboard;
     * later ones are only stored.
     */
    private void updateCouponList(List<Coupon> latest_coupon_list) {
        if (latest_coupon_list != null) {

            couponDb.open();
            // The wipe happens before the loop, so an empty list leaves an empty store and
            // refreshCouponList then finds nothing to show.
            couponDb.deleteAllCoupons();
            couponDb.closeDatabase();
            int count = latest_coupon_list.size();
            for (int x = 0; x < count; x++) {
                Coupon coupons = latest_coupon_list.get(x);
                if (!hasActiveCoupon && coupons.getStatus().equals("ACTIVE")) {

                    activeCoupon = coupons;
                    // startCouponTimer runs for every chosen coupon; on the matching hotspot
                    // startTimerFromTimes below cancels that timer and starts another from the
                    // same two times, so the timer constructor's side effects happen twice.
                    long ms = DateHelper.getMillisBetween(coupons.getExpireTime(), coupons.getCurrenttime());
                    startCouponTimer(ms);
                    prefs.putInt("fixtime", Integer.parseInt(coupons.getDuration()));
                    String coupon_ssid = coupons.getSsID();

                    // On another hotspot the timer keeps running but its panel is hidden.
                    if (prefs.getString("ssid").equalsIgnoreCase(coupon_ssid)) {
                        mainTimerLayout.setVisibility(View.VISIBLE);
                        startTimerFromTimes(coupons.getExpireTime(), coupons.getCurrenttime());
                    } else {
                        mainTimerLayout.setVisibility(View.INVISIBLE);
                    }
                    // Shows the raw "fixtime" value until the timer's next tick rewrites the text.
                    dashboardTimerText.setText("" + prefs.getInt("fixtime"));
                    if (Integer.parseInt(coupons.getLastDataUsagesNotify()) > 100) {
                        dataUsageText.setText("100" + " " + "%");
                    } else {
                        dataUsageText.setText(coupons.getLastDataUsagesNotify() + " " + "%");
                    }
                    if (coupons.getDatalimit().equals("0")) {
                        dataLimitText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.UNLIMITED_DATA), "UNLIMITED_DATA"));
                    } else {
                        double bytesLimit = convertDataUnit(Double.parseDouble(coupons.getDatalimit()));
                        dataLimitText.setText("" + CommonUtils.roundTo(bytesLimit, 3));
                    }
                    hasActiveCoupon = true;

                }

                // Each coupon opens and closes the store for its own insert, and the loop index x
                // is stored with it as a string.
                couponDb.open();
                couponDb.insertCoupon(coupons.getCouponID(), coupons.getOfferType(), coupons.getShortCode(), coupons.getDuration(), coupons.getReferID(), coupons.getCouponCode(), coupons.getCouponVailidUpto(), coupons.getStartTime(), coupons.getExpireTime(), coupons.getCreatedAt(), "" + x, coupons.getStatus(), coupons.getName(), coupons.getMobileNumber(), coupons.getDatalimit(), coupons.getPaymentType(), coupons.getParentID(), coupons.getPrivacyType(), coupons.getMainssDeviceID(), coupons.getIsDataComulative(), coupons.getIsTimeComulative(), coupons.getIsAllowOverride(), coupons.getSsID(), coupons.getSsDeviceID(), coupons.getLastDataUsagesNotify());
                couponDb.closeDatabase();
            }
        }
        // Detaching the adapter before refreshCouponList drops the old rows; any exception during
        // the redisplay is swallowed.
        try {
            couponRecycler.setAdapter(null);
            refreshCouponList();
        } catch (Exception e) {
        }

    }

    /**
     * Reapplied on each resume so the labels follow the current resources; getStringOrDefault
     * receives the resource text and the key name as fallback.
     */
    private void applyLabels() {

        tapPurchaseText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.TAP_ON_PURCHASE_COUPON), "TAP_ON_PURCHASE_COUPON"));
        tapGetCouponsText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.TAP_TO_GET_COUPONS), "TAP_TO_GET_COUPONS"));
        tapViewAdText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.VIEW_AD_DESC), "VIEW_AD_DESC"));
        couponNameTitle.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.GET_COUPON), "GET_COUPON"));
        viewAdTitle.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.VIEW_AD), "VIEW_AD"));
        purchaseCouponTitle.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.PURCHASE_COUPON), "PURCHASE_COUPON"));
        warningText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.NO_COUPON_LEFT_SLIDEUP), "NO_COUPON_LEFT_SLIDEUP"));
        dataLimitLabel.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CHECK_USAGE), "CHECK_USAGE"));
        dataUsageLabel.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.DATA_USAGE), "DATA_USAGE"));
        couponNameInput.setHint(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.ENTER_COUPON_NAME), "ENTER_COUPON_NAME"));
    }

    /**
     * Online always shows Purchase, and the View Ad card then depends on the current SSID's stored
     * record: PUBLIC shows it, another privacy type hides it, and no record leaves it as it was.
     * Offline hides Purchase and shows View Ad.
     */
    private void updateViewVisibility() {

        couponDb.open();
        SllData sll_data = couponDb.findSsid(prefs.getString("ssid"));
        couponDb.closeDatabase();

        if (DeviceInfo.isOnline(hostActivity)) {
            purchaseButton.setVisibility(View.VISIBLE);
            if (sll_data == null || sll_data.getContentUrl() == "") {
                return;
            }
            if (sll_data.getPrivacyType() != null && sll_data.getPrivacyType().equalsIgnoreCase("PUBLIC")) {
                viewAdButton.setVisibility(View.VISIBLE);
            } else {
                viewAdButton.setVisibility(View.GONE);
            }
        } else {
            purchaseButton.setVisibility(View.GONE);
            viewAdButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the countdown display: cancels the running-coupon notification, posts the finished one
     * when "stopc" is on, clears "start_coupon", zeroes time, limit and usage, and reloads. The
     * reload restarts a countdown only if hasActiveCoupon was cleared since the last ACTIVE coupon
     * was taken.
     */
    private void finishCoupon() {
        notifier.cancelNotification(4);
        if (prefs.getBoolean("stopc")) {
            notifier.showNotification(DashboardActivity.class, hostActivity.getResources().getString(com.dorvero.bkb.R.string.app_name) + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.WIFI_COUPON_FINISHED), "WIFI_COUPON_FINISHED"), CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.TAP_TO_START_NEW_COUPON), "TAP_TO_START_NEW_COUPON"), com.dorvero.bkb.R.drawable.ic_notif, 5, true);
        }
        prefs.putBoolean("start_coupon", false);
        timerText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.TIMEUP), "TIMEUP"));
        dashboardTimerText.setText("00:00:00");
        timerText.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.HH), "HH") + ":" + CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.MM), "MM"));
        dataLimitText.setText("0");
        dataLimitLabel.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CHECK_USAGE), "CHECK_USAGE"));
        dataUsageText.setText("0 %");
        loadActiveCoupons();
    }

    /**
     * Fetches every coupon for this phone and device, sorted by the stored "shortby" value, while
     * DashboardActivity's global progress bar shows; the reply decides through updateCouponList
     * what happens to the local store.
     */
    private void loadActiveCoupons() {

        DashboardActivity.getGlobalProgressBar().setVisibility(View.VISIBLE);
        DeviceInfo deviceInfo = new DeviceInfo(hostActivity);
        getAppInstance();
        GlobleApplication.getApiService().getActiveCoupons(prefs.getString("p_number"), "ALL", deviceInfo.getDeviceId(), prefs.getString("shortby"), new Callback<CouponHeader>() {
                    @Override
                    public void success(CouponHeader pojo, Response response) {

                        DashboardActivity.getGlobalProgressBar().setVisibility(View.GONE);
                        // The progress bar is hidden before the code is read, so it goes away for
                        // every reply.
                        int code = pojo.getCode();

                        // 1001 replaces the store with the server list; 2002 empties it; 2003
                        // shows the unverified dialog and changes nothing; any other code passes
                        // null, so the stored list is just redisplayed.
                        if (code == 1001) {
                            List<Coupon> latest_coupon_list = pojo.getData();
                            updateCouponList(latest_coupon_list);
                        } else if (code == 2002) {
                            List<Coupon> latest_coupon_list = new ArrayList<>();
                            updateCouponList(latest_coupon_list);
                        } else if (code == 2003) {
                            progressHelper.showUnverifiedDialog();
                        } else {
                            List<Coupon> latest_coupon_list = null;
                            updateCouponList(latest_coupon_list);
                        }
                    }

                    // A network failure also passes null, so offline users keep their stored
                    // coupons.
                    @Override
                    public void failure(RetrofitError error) {
                        DashboardActivity.getGlobalProgressBar().setVisibility(View.GONE);
                        List<Coupon> latest_coupon_list = null;
                        updateCouponList(latest_coupon_list);
                    }
                }

        );

    }

    /**
     * Closing before opening ensures the read starts from a freshly opened store; the list read
     * here feeds both the adapter and the click handler.
     */
    private void refreshCouponList() {
        couponDb.closeDatabase();
        couponDb.open();
        coupons = couponDb.getNonActiveCoupons();
        couponDb.closeDatabase();

        // With coupons, each call builds a new adapter, layout manager and drag helper. With none
        // and a coupon running, the rows are cleared. With none and no coupon running, the views
        // keep their current state, center panel included.
        if (coupons.size() > 0) {
            centerPanel.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.VISIBLE);
            couponAdapter = new CouponAdapter(hostActivity, coupons);

            couponRecycler.setAdapter(couponAdapter);
            couponRecycler.setLayoutManager(new LinearLayoutManager(hostActivity));
            ReorderCallback callback = new ReorderCallback(couponAdapter);
            // One drag helper at a time: an earlier one would move the earlier adapter's rows.
            if (touchHelper != null) touchHelper.attachToRecyclerView(null);
            (touchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback)).attachToRecyclerView(couponRecycler);
        } else if (prefs.getBoolean("start_coupon")) {
            // This adapter is kept in couponAdapter but not attached to the recycler.
            couponAdapter = new CouponAdapter(hostActivity, coupons);
            couponRecycler.setAdapter(null);
            couponRecycler.setLayoutManager(new LinearLayoutManager(hostActivity));
        }
    }

    /**
     * Looks up the zone of the current SSID and passes its id to loadAd; a failed call, another
     * code or empty data all load an ad with an empty zone id.
     */
    private void fetchZone() {

        getAppInstance();
        final DalsavexService service = GlobleApplication.getApiService();
        final PreferenceStore zonePrefs = new PreferenceStore(hostActivity);
        service.getZone(zonePrefs.getString("ssid"), new Callback<PhGetZone>() {
            @Override
            public void failure(RetrofitError error) {
                loadAd("");
            }

            @Override
            public void success(PhGetZone pojo, Response response) {

                int code = pojo.getCode();

                if (code == 1001 && !pojo.getData().isEmpty()) {

                    List<PdGetZone> data = pojo.getData();
                    // Only the first zone is used; its coordinates are stored under "latzone" and
                    // "lngzone" before the ad request.
                    String id = data.get(0).getZoneID();
                    zonePrefs.putString("latzone", data.get(0).getLat());
                    zonePrefs.putString("lngzone", data.get(0).getLong());
                    loadAd(id);
                } else {
                    loadAd("");
                }


            }
        });
    }

    /**
     * Times an ad shown by showAdDialog: it shows the seconds until Skip is allowed, enables Skip
     * once the minimum has been watched, and on finish closes the dialog and claims the ad.
     */
    private class SkipAdTimer extends CountDownTimer {
        Button skipButton;
        /**
         * Both values are in seconds.
         */
        int minDurationSeconds, skipAtSeconds;

        public SkipAdTimer(long duration, long interval, int minDuration, Button b, android.support.v7.app.AlertDialog d) {
            super(duration, interval);
            minDurationSeconds = minDuration;
            // Computed at construction, so adDuration must already hold this ad's length, as
            // showAdDialog ensures. With a 30-second ad and a 10-second minimum, skipAtSeconds is
            // 20.
            skipAtSeconds = adDuration - minDurationSeconds;
            skipButton = b;
        }

        /**
         * Runs only when the timer is not cancelled, since the Skip button cancels it before
         * claiming.
         */
        public void onFinish() {
            skipButton.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.SKIP), "SKIP"));
            // Dismisses the dialog that adDialog holds when the timer ends.
            adDialog.dismiss();
            startClaimAdService();
        }

        public void onTick(long millisUntilFinished) {
            // Holds the remaining whole seconds, not the time watched. With 29,400 ms
            // left it is 29.
            elapsedSeconds = (int) (millisUntilFinished / 1000);
            // With 30 s and a 10-second minimum, 29 left shows 9, 20 left shows 0, and at 19 left
            // the test below passes and Skip becomes active, after about 11 seconds of viewing.
            skipButton.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.SKIP_AD_IN), "SKIP_AD_IN") + " " + (elapsedSeconds - skipAtSeconds));

            if (skipAtSeconds > elapsedSeconds) {
                skipButton.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.SKIP), "SKIP"));
                skipButton.setEnabled(true);
            }
        }
    }

    /**
     * Reports a watched INNER ad to ClaimAdService with the seconds watched and the two keys set
     * in showAdDialog.
     */
    private void startClaimAdService() {
        DashboardActivity.getGlobalProgressBar().setVisibility(View.VISIBLE);
        Intent ad_intent = new Intent(hostActivity, ClaimAdService.class);
        ad_intent.putExtra("adType", "INNER");
        // Java evaluates left to right, so the subtraction happens before the concatenation: 30 -
        // 19 + "" gives "11", the seconds watched. On a natural finish elapsedSeconds keeps the
        // last tick's value.
        ad_intent.putExtra("adTime", adDuration - elapsedSeconds + "");
        ad_intent.putExtra("adID", adLogKey + "");
        ad_intent.putExtra("key", adKey);
        hostActivity.startService(ad_intent);
    }

    /**
     * Shown when a coupon start finds no stored SSID or no connection; Wi-Fi Settings opens
     * AvailableWIFI, Cancel just closes.
     */
    private void showOutOfNetworkDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(hostActivity);
        alertDialogBuilder.setTitle(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.OUT_OF_BKB_NETWORK), "OUT_OF_BKB_NETWORK"));
        alertDialogBuilder.setMessage(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.PLEASE_CONNECT_BKB_FROM_WIFI), "PLEASE_CONNECT_BKB_FROM_WIFI"));
        alertDialogBuilder.setNegativeButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CANCEL), "CANCEL"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setPositiveButton(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.WIFI_SETTINGS), "WIFI_SETTINGS"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Intent intent = new Intent(HomeFragment.hostActivity, AvailableWIFI.class);
                HomeFragment.this.startActivity(intent);
                paramDialogInterface.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Requests banner ads for the stored zone and coordinates; an empty "zoneid" is sent as "0".
     * The reply updates adList only on code 1001 and then sets the card's visibility.
     */
    private void loadBannerAds() {

        PreferenceStore pref_HomeActivity = new PreferenceStore(hostActivity);
        String zoneID = prefs.getString("zoneid").equalsIgnoreCase("") ? "0" : prefs.getString("zoneid");
        getAppInstance();
        GlobleApplication.getAdNetService().getSlidingAd("YOUR_AD_API_KEY", "BANNERCOUPON", "" + pref_HomeActivity.getDouble("lat"), "" + pref_HomeActivity.getDouble("lng"), zoneID, "BANNERCOUPON", "1", new Callback<AdGroupHeader>() {
            @Override
            public void failure(RetrofitError error) {
                // On failure the card shows any list from an earlier reply and is hidden if there
                // is none.
                updateBannerVisibility();
            }

            @Override
            public void success(AdGroupHeader pojo, Response response) {

                try {
                    int code = pojo.getCode();
                    if (code == 1001) {
                        adCard.setVisibility(View.VISIBLE);
                        adList = pojo.getData();
                    }
                    updateBannerVisibility();
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * A non-empty list shows the card and auto-scrolls its pages: cycling, 5,000 ms between pages,
     * first move after 1,000 ms, stopping when touched, with a scroll duration factor of 10.
     * Otherwise the card is hidden.
     */
    private void updateBannerVisibility() {
        if (adList != null && adList.size() > 0) {
            adCard.setVisibility(View.VISIBLE);
            adViewPager.setAdapter(new PromoPagerAdapter(hostActivity, adList));
            final PromoPagerAdapter myAdapter = new PromoPagerAdapter(hostActivity, adList);
            adViewPager.setAdapter(myAdapter);
            adViewPager.setBorderAnimation(false);
            adViewPager.setCycle(true);
            adViewPager.setInterval(5000);
            adViewPager.startAutoScroll(1000);
            adViewPager.setStopScrollWhenTouch(true);
            adViewPager.setAutoScrollDurationFactor(10d);
            return;
        }
        adCard.setVisibility(View.GONE);
    }

    /**
     * The ad dialog on screen; the Skip button and SkipAdTimer.onFinish dismiss through this
     * field, and showAdDialog assigns it before either content path starts the timer.
     */
    android.support.v7.app.AlertDialog adDialog = null;

    /**
     * Requests one INNER ad for the zone and routes by type: VIDEO opens PlayerActivity, HTML and
     * IMAGE open showAdDialog with 1 and 0, and other types show nothing. Any exception in the
     * success path, including parse errors inside showAdDialog, is swallowed.
     */
    private void loadAd(String zoneId) {
        progressHelper = new ProgressDialog2(hostActivity);
        progressHelper.show(false);
        Toast.makeText(hostActivity, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.PLEASE_WAIT_PROCESS_REQUEST), "PLEASE_WAIT_PROCESS_REQUEST"), Toast.LENGTH_SHORT).show();
        getAppInstance();
        GlobleApplication.getAdNetService().getAd("YOUR_AD_API_KEY", "INNER", zoneId, "INNER", new Callback<AdHeader>() {
            @Override
            public void failure(RetrofitError error) {
                progressHelper.hide();
                // On failure the View Ad card stays disabled until the bottom sheet expands again.
                Toast.makeText(hostActivity, CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(AdHeader pojo, Response response) {

                progressHelper.hide();
                DashboardActivity.getGlobalProgressBar().setVisibility(View.GONE);
                try {
                    int code = pojo.getCode();
                    if (code == 1001) {
                        AdData data = pojo.getData();
                        String adType = data.getAdType();
                        if (adType.equals("VIDEO")) {
                            // The video reaches PlayerActivity as a data URI plus extras; the
                            // minimum and full durations are passed on as received.
                            VideoAdParams params = new VideoAdParams(data.getLogKey(), data.getAdUrl(), 3);
                            Intent startIntent = new Intent(hostActivity, PlayerActivity.class).setData(Uri.parse(params.url))
                                    .putExtra("content_id", params.contentId)
                                    .putExtra("content_type", params.contentType)
                                    .putExtra("provider", params.provider)
                                    .putExtra("ad_id", data.getLogKey())
                                    .putExtra("ad_min_duration", data.getMinDuration())
                                    .putExtra("ad_duration", data.getDuration());
                            HomeFragment.this.startActivity(startIntent);
                            viewAdButton.setEnabled(true);
                        } else if (adType.equals("HTML")) {
                            showAdDialog(1, data);
                        } else if (adType.equals("IMAGE")) {
                            showAdDialog(0, data);
                        }
                    } else {
                        // 2003 shows the unverified dialog; any other code shows the server
                        // message as a toast.
                        if (pojo.getCode() == 2003) {
                            ProgressDialog2 p = new ProgressDialog2(hostActivity);
                            p.showUnverifiedDialog();
                        } else {
                            Toast.makeText(hostActivity, "" + pojo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * s selects the content: 0 loads an image and 1 an HTML page. The log key and duration are
     * stored in fields for startClaimAdService, and a non-numeric duration or minimum throws
     * NumberFormatException before any dialog is shown.
     */
    private void showAdDialog(final int s, final AdData data) {
        adLogKey = data.getLogKey();
        adKey = data.getLogKey();
        adDuration = Integer.parseInt(data.getDuration());
        // Fullscreen and not cancelable, so only Skip or the finished timer closes it.
        final android.support.v7.app.AlertDialog.Builder ad_dialog_builder = new android.support.v7.app.AlertDialog.Builder(hostActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ad_dialog_builder.setCustomTitle((View) null);
        ad_dialog_builder.setCancelable(false);
        View adView = LayoutInflater.from(hostActivity).inflate(com.dorvero.bkb.R.layout.dialog_ad, null);
        ad_dialog_builder.setView(adView);
        final Button btnSkipAd = (Button) adView.findViewById(com.dorvero.bkb.R.id.skipText);
        AppCompatTextView call = (AppCompatTextView) adView.findViewById(com.dorvero.bkb.R.id.call);
        AppCompatTextView visitSite = (AppCompatTextView) adView.findViewById(com.dorvero.bkb.R.id.visitSite);

        btnSkipAd.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.LOADING), "LOADING"));
        call.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.CONTACT_US), "CONTACT_US"));
        visitSite.setText(CommonUtils.getStringOrDefault(hostActivity.getResources().getString(com.dorvero.bkb.R.string.VISIT_SITE), "VISIT_SITE"));

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = data.getSaleContact();
                // ACTION_DIAL opens the dialer with the number filled in and places no call; an
                // empty number does nothing.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                    HomeFragment.this.startActivity(intent);
                }
            }
        });

        // The website goes through openUrl, which adds a scheme when missing.
        visitSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(data.getWebsite());
            }
        });

        // This instance is started from the image listener or the page listener below, and Skip
        // taps cancel it.
        final SkipAdTimer skipTimer = new SkipAdTimer(adDuration * 1000, 1000, Integer.parseInt(data.getMinDuration()), btnSkipAd, adDialog);
        // Disabled until onTick enables it once the minimum has been watched.
        btnSkipAd.setEnabled(false);
        btnSkipAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipTimer.cancel();
                adDialog.dismiss();
                startClaimAdService();
            }
        });

        // For images the dialog appears first and the countdown starts when Glide reports the
        // image ready or failed, so a broken image still counts down. Returning false leaves
        // Glide's own handling of the result in place.
        if (s == 0) {

            ImageView image = (ImageView) adView.findViewById(com.dorvero.bkb.R.id.adImage);
            image.setVisibility(View.VISIBLE);
            adDialog = ad_dialog_builder.show();
            Glide.with(hostActivity)
                    .load(data.getAdUrl())
                    .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            skipTimer.start();
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            skipTimer.start();
                            return false;
                        }
                    })
                    .into(image);

        } else if (s == 1) {

            WebView web = (WebView) adView.findViewById(com.dorvero.bkb.R.id.adWeb);
            web.setVisibility(View.VISIBLE);
            web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setUseWideViewPort(true);
            web.getSettings().setLoadWithOverviewMode(true);
            web.loadUrl(data.getAdUrl());
            // A one-element array lets the anonymous client change a flag held in an effectively
            // final local.
            final boolean[] adShown = {false};
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps followed links inside the ad's WebView instead of handing them to
                    // another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // onPageFinished can fire more than once, such as after redirects or link
                    // taps, so the dialog opens and the timer starts only for the first finished
                    // page; if no page ever finishes, the dialog never appears.
                    if (adShown[0]) {
                        return;
                    }
                    adShown[0] = true;
                    adDialog = ad_dialog_builder.show();
                    skipTimer.start();
                }
            });


        }
        // Runs right away, before an HTML ad's dialog has appeared.
        viewAdButton.setEnabled(true);
    }

    private void openUrl(String url) {

        if (url != null && url.length() > 2) {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception ex) {

            }
        }
    }
}
