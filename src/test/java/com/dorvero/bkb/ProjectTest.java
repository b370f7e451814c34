/*
 * Drives the projects screen that the dashboard drawer opens, using real views under Robolectric
 * and the fake server held by the base class. Each dashboard test writes the preference values the
 * dashboard reads, opens the projects item, waits for the list fragment and then reads rows by
 * binding fresh view holders from the adapter. The add form, the edit dialog and the devices
 * screen are reached by clicking. Results are checked on screen and in the server's "projects"
 * table, which starts with a single project.
 */
package com.dorvero.bkb;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.bkb.Project.AddProject;
import com.dorvero.bkb.Project.DeviceDetailClass;
import com.dorvero.bkb.Project.GetAllProjectClass;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My projects (drawer MY_EARNINGS): the list, adding and editing a project, and the devices of its key. */
public class ProjectTest extends AppTestBase {
    /**
     * The number the seeded data treats as a network provider; the test using any other number
     * gets the not-provider state instead of the list.
     */
    private static final String PROVIDER = "9990002222";

    /**
     * The preferences are written before the build so the activity reads them during setup(),
     * which takes it through create, start and resume. performIdentifierAction then selects the
     * drawer item as a tap would. The controller is returned so a test can pause and resume this
     * same activity later.
     */
    private static ActivityController<DashboardActivity> dashboard(String number) {
        GlobleApplication.getPrefs().putBoolean("islangset", true);
        GlobleApplication.getPrefs().putBoolean("e_number", true);
        GlobleApplication.getPrefs().putBoolean("v_number", true);
        GlobleApplication.getPrefs().putString("p_number", number);
        GlobleApplication.getPrefs().putString("ctrid", "101");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        NavigationView drawer = controller.get().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_projects, 0);
        return controller;
    }

    private static RecyclerView list(DashboardActivity screen) throws Exception {
        // The drawer item swaps in the list fragment, so the RecyclerView is looked up only after
        // that fragment is the one in the container.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.containerFrame) instanceof GetAllProjectClass);
        return screen.findViewById(R.id.recyleProject);
    }

    /** The list's row at that position, as the list shows it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The holder is created and bound outside the RecyclerView's own layout, so any position
        // can be read, and each call reflects the adapter's data at that moment. Listeners the
        // adapter sets while binding are attached, so clicks on these views act as they would on
        // screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitForRows(RecyclerView list, int count) throws Exception {
        // Waits for an exact count: a list that settles at any other size never meets it.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private static void waitForSnackbar(Activity screen, String message) throws Exception {
        // Both checks are needed because the snackbar's text view does not exist until a snackbar
        // has been shown.
        idleUntil(() -> screen.findViewById(R.id.snackbar_text) != null
                && message.equals(text(screen.findViewById(R.id.snackbar_text), R.id.snackbar_text)));
    }

    @Test
    public void networkProviderSeesTheProjectsWithTheirKeysAndTheAddButton() throws Exception {
        DashboardActivity screen = dashboard(PROVIDER).get();
        RecyclerView list = list(screen);
        waitForRows(list, 1);
        View project = row(list, 0);
        assertEquals("Cafe screens", text(project, R.id.txtprojectName));
        assertEquals("5fd05b6454b50f4e8fdfdbc369deac48", text(project, R.id.txtAPiKey));
        assertEquals("ACTIVE", text(project, R.id.txtStatusP));
        // The status colour is checked as the resolved colour int: green for ACTIVE here, red for
        // INACTIVE in the edit test.
        assertEquals(screen.getResources().getColor(R.color.green), ((TextView) project.findViewById(R.id.txtStatusP)).getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnAddProject).getVisibility());
    }

    @Test
    public void anyoneElseGetsTheNotProviderMessageAndNoAddButton() throws Exception {
        DashboardActivity screen = dashboard("9990001111").get();
        list(screen);
        idleUntil(() -> screen.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        assertEquals("NOT_A_NETWORK_PROVIDER", text(screen, R.id.text_noData));
        assertEquals(View.GONE, screen.findViewById(R.id.btnAddProject).getVisibility());
        // The list itself is hidden, not merely empty.
        assertEquals(View.GONE, screen.findViewById(R.id.recyleProject).getVisibility());
    }

    /**
     * The overload for views read straight from the activity instead of from a bound row.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void addedProjectShowsInTheListWithItsIssuedKey() throws Exception {
        // The controller is kept so the dashboard can be paused and resumed after the form closes.
        ActivityController<DashboardActivity> controller = dashboard(PROVIDER);
        DashboardActivity screen = controller.get();
        RecyclerView list = list(screen);
        waitForRows(list, 1);
        screen.findViewById(R.id.btnAddProject).performClick();
        // The click only records the intent; the test checks its target and then launches the form
        // with it.
        Intent next = nextStarted();
        assertEquals(AddProject.class.getName(), next.getComponent().getClassName());
        AddProject form = launch(AddProject.class, next);
        ((EditText) form.findViewById(R.id.nameADProject)).setText("Mall screens");
        ((EditText) form.findViewById(R.id.domainADProject)).setText("mall.example");
        // State and city are chosen by their shown names; the server then holds their IDs,
        // asserted below as strings.
        pick(form.findViewById(R.id.stateAdProject), "Chandigarh");
        pick(form.findViewById(R.id.cityAdProject), "Chandigarh");
        form.findViewById(R.id.btnADDProject).performClick();
        // The form finishes on a successful save.
        idleUntil(form::isFinishing);

        // The second row is awaited only after pausing and resuming the dashboard, which the list
        // depends on to load again.
        controller.pause().resume();
        waitForRows(list, 2);
        JsonObject added = server.find("projects", "projectName", "Mall screens");
        assertEquals("mall.example", added.get("domain").getAsString());
        assertEquals("6", added.get("stateID").getAsString());
        assertEquals("594", added.get("cityID").getAsString());
        View project = row(list, 1);
        assertEquals("Mall screens", text(project, R.id.txtprojectName));
        assertEquals(added.get("apiKey").getAsString(), text(project, R.id.txtAPiKey));
        // The key is issued by the server, not typed in the form; the row shows it in full, 32
        // characters.
        assertEquals(32, text(project, R.id.txtAPiKey).length());
    }

    @Test
    public void projectWithoutItsPlaceIsRefusedAndTheFormStays() throws Exception {
        // Only the phone number is needed here: the form is launched on its own with no intent and
        // no dashboard.
        GlobleApplication.getPrefs().putString("p_number", PROVIDER);
        AddProject form = launch(AddProject.class, null);
        ((EditText) form.findViewById(R.id.nameADProject)).setText("Mall screens");
        ((EditText) form.findViewById(R.id.domainADProject)).setText("mall.example");
        form.findViewById(R.id.btnADDProject).performClick();
        // No state or city was picked, so the form must refuse with the fill-entries message.
        waitForSnackbar(form, "PLEASE_FILL_ENTRIES");
        assertFalse(form.isFinishing());
        // The table still holds only its one seeded project, so nothing was sent.
        assertEquals(1, server.table("projects").size());
    }

    @Test
    public void aRenamedOrDeactivatedProjectShowsSoAndADeletedOneIsGone() throws Exception {
        DashboardActivity screen = dashboard(PROVIDER).get();
        RecyclerView list = list(screen);
        waitForRows(list, 1);
        edit(list, "Cafe kiosks", "INACTIVE");

        // Both the count and the new status are awaited, since the row keeps its old text until
        // the list has its new data.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && "INACTIVE".equals(text(row(list, 0), R.id.txtStatusP)));
        View project = row(list, 0);
        assertEquals("Cafe kiosks", text(project, R.id.txtprojectName));
        assertEquals(screen.getResources().getColor(R.color.red), ((TextView) project.findViewById(R.id.txtStatusP)).getCurrentTextColor());
        // "1" is the seeded project's keyID in the server table.
        assertEquals("INACTIVE", server.find("projects", "keyID", "1").get("status").getAsString());

        // DELETE is chosen as a status in the same dialog; once the list is empty the empty-state
        // text is NO_DATA_FOUND, not the not-provider message.
        edit(list, "Cafe kiosks", "DELETE");
        idleUntil(() -> screen.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        assertEquals("NO_DATA_FOUND", text(screen, R.id.text_noData));
    }

    /** Saves the first project of the list under that name and status, through its edit dialog. */
    private static void edit(RecyclerView list, String name, String status) throws Exception {
        // Clearing the shadow's record keeps getLatestDialog from returning the dialog of an
        // earlier call, so the wait below sees only the one this click opens.
        ShadowDialog.reset();
        row(list, 0).findViewById(R.id.editProject).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nameDialog) != null);
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.nameDialog)).setText(name);
        // The status is chosen by its shown text, so "DELETE" is passed the same way as
        // "INACTIVE".
        pick(edit.findViewById(R.id.txtStatusDialog), status);
        edit.findViewById(R.id.saveDialog).performClick();
    }

    @Test
    public void devicesOfTheProjectsKeyAreListed() throws Exception {
        DashboardActivity screen = dashboard(PROVIDER).get();
        RecyclerView list = list(screen);
        waitForRows(list, 1);
        // Tapping the body of the row, not its edit icon, opens the devices of the project's key.
        row(list, 0).findViewById(R.id.layData).performClick();
        Intent next = nextStarted();
        assertEquals(DeviceDetailClass.class.getName(), next.getComponent().getClassName());
        DeviceDetailClass devices = launch(DeviceDetailClass.class, next);
        // The devices screen reuses the list id of the projects screen.
        RecyclerView deviceList = devices.findViewById(R.id.recyleProject);
        waitForRows(deviceList, 1);
        View device = row(deviceList, 0);
        assertEquals("Counter screen", text(device, R.id.txtDevName));
        assertEquals("Tab A7", text(device, R.id.txtDeviceDesc));
        assertEquals("a1b2c3d4e5f60718", text(device, R.id.txtDevAndroidKey));
        assertTrue(devices.findViewById(R.id.layoutNoData).getVisibility() != View.VISIBLE);
    }
}
