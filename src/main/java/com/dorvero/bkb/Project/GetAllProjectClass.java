/*
 * Fragment listing the projects of the user whose number is stored under "p_number". On every
 * resume it first calls checkNetProvider. Code 1001 loads the projects through getProject with
 * "DEVICE" as the second argument and shows the add button; code 2002 shows the server's message
 * in the no-data panel and hides the add button. loadProjects keeps the last successful list in
 * projects, and both of its callback paths end in showProjects. showProjects either sets an
 * AdapterProject on the list or shows the no-data text, and the add button opens AddProject.
 */
package com.dorvero.bkb.Project;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;
import Utils.SnackbarHelper;

import app.core.PreferenceStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdgetProject;
import com.dorvero.bkb.PojoClasses.PhgetProject;
import com.dorvero.bkb.PojoClasses.PojoCheckNetwrkPro;
import com.dorvero.bkb.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAllProjectClass extends Fragment{
    private PreferenceStore prefs;
    private ProgressDialog2 progressBar;
    private SnackbarHelper messageHelper;
    private Activity activity;
    /**
     * Last list received with code 1001. It is kept across resumes, so a failed reload redraws the
     * previous list.
     */
    private List<PdgetProject> projects;
    @BindView(R.id.recyleProject)
    RecyclerView recyleProject;
    @BindView(R.id.btnAddProject)
    FloatingActionButton btnAddProject;
    @BindView(R.id.coordinateProject)
    CoordinatorLayout coordinateProject;
    @BindView(R.id.layoutNoData)
    LinearLayout layoutNoData;
    @BindView(R.id.text_noData)
    AppCompatTextView text_noData;
    @BindView(R.id.imgNoData)
    AppCompatImageView imgNoData;
    @BindView(R.id.toolbarText)
    AppCompatTextView toolbarText;
    @BindView(R.id.layoutRcyle)
    RelativeLayout layoutRcyle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.recycle_project, container, false);
        // Views must be bound before the next lines use recyleProject and toolbarText.
        ButterKnife.bind(this, view);
        // activity is set only here, so it is null until onCreateView has run. Every later helper,
        // resource lookup and adapter depends on it.
        activity = getActivity();
        messageHelper = new SnackbarHelper();
        progressBar = new ProgressDialog2(activity);
        prefs = new PreferenceStore(activity);
        recyleProject.setLayoutManager(new LinearLayoutManager(activity));
        toolbarText.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PROJECT),"PROJECT"));
        return view;
    }

    /**
     * Returns the activity captured in onCreateView, or null before that method has run.
     */
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-checks the provider before loading, so returning from AddProject reloads
        // the list.
        checkProvider();
    }


    private void checkProvider() {
        GlobleApplication.getApiService().checkNetProvider(prefs.getString("p_number"), new Callback<PojoCheckNetwrkPro>() {
            @Override
            public void success(PojoCheckNetwrkPro pojoCheckNetwrkPro, Response response) {
                int code = pojoCheckNetwrkPro.getCode();
                // Only 1001 and 2002 change the screen; any other code leaves it as it was. No
                // progress dialog is shown for this check.
                if (code == 1001) {
                    loadProjects();
                    // The button is made visible right after the project request starts, before
                    // the projects arrive.
                    btnAddProject.setVisibility(View.VISIBLE);
                } else if (code == 2002) {
                    recyleProject.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                    text_noData.setText(pojoCheckNetwrkPro.getMessage());
                    btnAddProject.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    public void loadProjects() {

        progressBar.show(false);
        // Uses the same stored number as the provider check. The dialog stays up until one of the
        // callbacks hides it.
        GlobleApplication.getAdNetService().getProject(prefs.getString("p_number"), "DEVICE", new Callback<PhgetProject>() {
            @Override
            public void success(PhgetProject phgetProject, Response response) {
                progressBar.hide();
                // Only code 1001 replaces the list. Any other code shows the server's message in a
                // snackbar and keeps the previous list.
                if (phgetProject.getCode() == 1001) {
                    projects = phgetProject.getData();
                } else {
                   messageHelper.showSnackbar(coordinateProject,phgetProject.getMessage());
                }
                showProjects();

            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.hide();
                // On a request failure the list is redrawn from its existing contents before the
                // generic ERROR snackbar is shown.
                showProjects();
               messageHelper.showSnackbar(coordinateProject,CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR),"ERROR"));
            }
        });

    }

    /**
     * Null and empty lists both lead to the no-data panel. For example, a first load that fails
     * leaves projects null, so NO_DATA_FOUND is shown.
     */
    private void showProjects(){
        //show projects
        if (projects != null && projects.size() > 0) {

            recyleProject.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);

            // The adapter receives the fragment itself, not the activity, and shares the projects
            // list rather than a copy.
            AdapterProject adpterProject = new AdapterProject(projects, this);
            recyleProject.setAdapter(adpterProject);

        } else {
            recyleProject.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            text_noData.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NO_DATA_FOUND),"NO_DATA_FOUND"));
        }
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btnAddProject})
    public void onClick(View view) {
        switch (view.getId()) {

            // btnAddProject is the only view routed to this method.
            case R.id.btnAddProject:
                Intent addPro = new Intent(activity, AddProject.class);
                startActivity(addPro);
                // Called right after startActivity so that the up and down animations apply to
                // this transition.
                activity.overridePendingTransition(R.anim.up, R.anim.down);
                break;
        }
    }
}
