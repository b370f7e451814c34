/*
 * Lists the stored feed items from the local database, lets the user swipe rows away or clear them
 * all, and reloads when a "notifi" broadcast arrives. refreshList reads every item between open
 * and close calls. It then shows the empty state, or passes the items to setupViews, which binds
 * the button and recycler and hands the list to showFeed. showFeed builds a new adapter each time
 * and moves the single ItemTouchHelper onto it. clearAll deletes from the store, then runs
 * refreshList to redraw.
 */
package fragments;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import adapters.FeedAdapter;
import adapters.SwipeDeleteCallback;

import app.core.NotificationHelper;
import app.core.PreferenceStore;
import app.database.FeedItem;
import app.database.LocalStore;

import com.dorvero.bkb.R;
import com.dorvero.bkb.RegistrationIntentService;

import java.util.ArrayList;

/**
 * Shows the stored feed items with swipe-to-delete and a clear-all button, and reloads them
 * whenever a "notifi" broadcast (a new push) arrives.
 */
public class MessageFeedFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    View rootView;
    private PreferenceStore sessionPrefs;
    private RecyclerView feedRecycler;
    private FloatingActionButton deleteButton;
    private LinearLayout emptyStateLayout;
    private AppCompatTextView emptyMessageText;
    private LocalStore messageDatabase;
    /**
     * The one helper currently attached, kept so showFeed can detach it before attaching a new
     * one; otherwise each refresh would add another swipe handler to the same RecyclerView.
     */
    private ItemTouchHelper touchHelper;

    /**
     * Runs on every non-empty refresh, so the view lookups, layout manager and click listener are
     * set again each time.
     */
    private void setupViews(View view, ArrayList<FeedItem> notificationList) {

        deleteButton = (FloatingActionButton) view.findViewById(R.id.deleteFeed);
        feedRecycler = (RecyclerView) view.findViewById(R.id.feed_recycle);
        feedRecycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        feedRecycler.setLayoutManager(layoutManager);

        showFeed(notificationList);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClearInbox();
            }
        });

    }

    /**
     * Re-reads every notification on each "notifi" broadcast and replaces the shown adapter; the
     * database is opened and closed around each read.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception thrown while reloading is caught and ignored, leaving the list as
                // it was.
                refreshList();
            } catch (Exception e) {
            }
        }
    };

    /**
     * A new adapter is built on every call, and the swipe callback is bound to that same adapter
     * so swiped rows are removed from the list being shown; the previous swipe handling is detached.
     */
    private void showFeed(ArrayList<FeedItem> notificationList) {
        FeedAdapter feedAdapter = new FeedAdapter(getActivity(), notificationList);
        feedRecycler.setAdapter(feedAdapter);
        SwipeDeleteCallback callback = new SwipeDeleteCallback(getActivity(), feedAdapter);
        // attach the swipe handling to the list
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(feedRecycler);
    }

    private void confirmClearInbox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.YOU_WANT_TO_CLEAR_INBOX), "YOU_WANT_TO_CLEAR_INBOX"));
        // Only the button labelled CLEAR runs clearAll; dismissing the dialog any other way leaves
        // the store untouched.
        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CLEAR), "CLEAR"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAll();
            }
        });
        builder.show();

    }

    private void refreshList() {

        messageDatabase.open();
        ArrayList<FeedItem> notificationList = messageDatabase.getAllNotifications();
        messageDatabase.closeDatabase();

        // The empty branch only shows the empty-state layout and does not touch the recycler,
        // which is why clearAll sets the adapter to null first.
        if (notificationList.size() > 0) {
            emptyStateLayout.setVisibility(View.GONE);
            setupViews(rootView, notificationList);
        } else {
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void clearAll() {
        // A separate local store instance that shadows the field; it is opened and closed around
        // the delete.
        LocalStore messageDatabase = new LocalStore(getActivity());
        messageDatabase.open();
        messageDatabase.deleteNotifications(0, "all");
        messageDatabase.closeDatabase();
        // Blanks the list before rereading, so no old rows remain visible if the store now comes
        // back empty.
        feedRecycler.setAdapter(null);
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // Registered on the activity here and unregistered in onDestroy(); the two calls must stay paired.
        activity.registerReceiver(refreshReceiver, new IntentFilter("notifi"));
        rootView = inflater.inflate(R.layout.main_feed, container, false);
        messageDatabase = new LocalStore(activity);
        sessionPrefs = new PreferenceStore(activity);
        // When the stored "gcm_id" is "NA", the registration service is started. The list is still
        // drawn without waiting for that service.
        if (sessionPrefs.getString("gcm_id").equals("NA")) {
            activity.startService(new Intent(activity, RegistrationIntentService.class));
        }

        emptyStateLayout = (LinearLayout) rootView.findViewById(R.id.empty_state);
        emptyMessageText = (AppCompatTextView) rootView.findViewById(R.id.lngNoMsg);
        emptyMessageText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_MESSAGES_FOUND), "NO_MESSAGES_FOUND"));
        // The first load comes after emptyStateLayout is bound, because refreshList toggles its
        // visibility.
        refreshList();

        return rootView;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Handles the delete button the same way as the listener set in setupViews, by asking
            // for confirmation first.
            case R.id.deleteFeed:
                confirmClearInbox();
                break;
        }

    }

    @Override
    public void onResume() {
        NotificationHelper notificationHelper = new NotificationHelper(getActivity());
        // Cancels the shown notification with id 11 whenever the feed becomes visible.
        notificationHelper.cancelNotification(11);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView; both use the host activity.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
