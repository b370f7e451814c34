/*
 * Feeds a RecyclerView with one row per PdgetProject and handles each row's edit and open actions.
 * onCreateViewHolder inflates project_itemnew into a MYviewholder, and onBindViewHolder fills it
 * from the list entry at that position. Tapping the edit icon opens a dialog whose status field
 * opens a second picker over a fixed list. Saving sends the name, status and key id with the
 * session's "p_number" value, and a 1001 reply makes the host reload its projects. Tapping the row
 * body starts DeviceDetailClass for that project.
 */
package com.dorvero.bkb.Project;

import Progressbar.ProgressDialog2;

import Utils.CommonUtils;

import app.core.PreferenceStore;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import adapters.StatusAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.PojoClasses.PdgetProject;
import com.dorvero.bkb.PojoClasses.PojoEditProject;
import com.dorvero.bkb.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdapterProject extends RecyclerView.Adapter
{
    /**
     * Read by position and not copied, so the row count and contents follow whatever the caller
     * keeps in this list.
     */
    private List<PdgetProject> projects;
    /**
     * Supplies the context, resources, activity launching and the loadProjects reload that the
     * adapter uses.
     */
    private GetAllProjectClass host;
    private PreferenceStore session;
    private ProgressDialog2 progress;
    /**
     * Fixed picker choices; their order is the picker's row order, so position 0 is ACTIVE and
     * position 2 is DELETE.
     */
    private List<String> statuses;

    public AdapterProject(List<PdgetProject> p, GetAllProjectClass h)
    {
        this.projects = p;
        this.host = h;
        session = new PreferenceStore(h.getHostActivity());
        progress = new ProgressDialog2(h.getContext());
        statuses = new ArrayList<>();
        statuses.add("ACTIVE");
        statuses.add("INACTIVE");
        statuses.add("DELETE");
    }

    /**
     * Shows the status choices in the listbusinesstype layout and writes the tapped one into
     * statusView. The click listener is set after builder.show() so that it can dismiss that
     * dialog instance.
     */
    private void showStatusPicker(final TextView statusView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        View pickerView = LayoutInflater.from(host.getContext()).inflate(R.layout.listbusinesstype, null);
        builder.setView(pickerView);
        ListView listView = (ListView) pickerView.findViewById(R.id.listviewa);
        StatusAdapter adapter = new StatusAdapter(host.getContext(), statuses);
        listView.setAdapter(adapter);
        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // pos indexes statuses directly because StatusAdapter was built from the same
                // list; for example, tapping the third row yields DELETE.
                String selected = statuses.get(pos);
                statusView.setText(selected);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the edit dialog with translated labels and the current name, and keeps keyID for the
     * save call. The status field starts with only a hint, so saving without picking a status
     * sends an empty status string.
     */
    private void showEditDialog(String projectName, final String keyID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        View dialogView = LayoutInflater.from(host.getContext()).inflate(R.layout.dialogproject, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        final TextView nameDialog = (TextView) dialogView.findViewById(R.id.nameDialog);
        final TextView statusDialog = (TextView) dialogView.findViewById(R.id.txtStatusDialog);
        TextView notNow = (TextView) dialogView.findViewById(R.id.notNow);
        TextView saveDialog = (TextView) dialogView.findViewById(R.id.saveDialog);
        TextView lngEdit = (TextView) dialogView.findViewById(R.id.lngEditProject);
        TextView lngPname = (TextView) dialogView.findViewById(R.id.lngPname);
        TextView lngStatus = (TextView) dialogView.findViewById(R.id.lngStatus);
        lngEdit.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.EDIT_PROJECT), "EDIT_PROJECT"));
        lngPname.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.PROJECT_NAME), "PROJECT_NAME"));
        lngStatus.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.STATUS), "STATUS"));
        notNow.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.NOT_NOW), "NOT_NOW"));
        saveDialog.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.SAVE), "SAVE"));
        statusDialog.setHint(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.SELECT_STATUS), "SELECT_STATUS"));
        nameDialog.setHint(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.PROJECT_NAME), "PROJECT_NAME"));
        nameDialog.setText(projectName);
        // The picker opens over this dialog and fills statusDialog in place; this dialog stays
        // open underneath.
        statusDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPicker(statusDialog);
            }
        });
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        saveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read at tap time, so the edited name and the latest picked status
                // are sent. The dialog closes at once without waiting for the server reply.
                editProject(nameDialog.getText().toString(), statusDialog.getText().toString(), keyID);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void editProject(String projectName, String status, String keyId) {
        // The raw Retrofit Callback delivers an untyped body, so success casts it and passes it to
        // handleEditResponse, where the real handling is done.
        GlobleApplication.getAdNetService().editProject(
                session.getString("p_number"), projectName, status, keyId,
                new Callback() {
                    public void handleEditResponse(PojoEditProject edit, retrofit.client.Response response) {
                        // Only code 1001 reloads the host's list and shows the translated
                        // confirmation. Any other code shows the server message, and +"" turns a
                        // null message into the text "null".
                        if (edit.getCode() == 1001)
                        {
                            host.loadProjects();
                            Toast.makeText(host.getContext(), CommonUtils.getStringOrDefault(host.getResources().getString(R.string.PROJECT_UPDATED), "PROJECT_UPDATED"), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(host.getContext(),edit.getMessage()+"",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // A transport or HTTP failure only shows the translated error toast; the
                        // list is not reloaded.
                        Toast.makeText(host.getContext(), CommonUtils.getStringOrDefault(host.getResources().getString(R.string.ERROR), "ERROR"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(Object o, Response response) {
                        // The body must be a PojoEditProject, or this cast throws
                        // ClassCastException.
                        PojoEditProject edit = (PojoEditProject) o;
                        handleEditResponse(edit, response);
                    }
                });
    }
    @Override
    public int getItemCount() {
        // Null entries are counted as well; bindProject leaves such a row's views as they were.
        return projects.size();
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself. viewType is not used because
     * there is only one row layout.
     */
    public MYviewholder inflateHolder(ViewGroup vg, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(vg.getContext());
        View v = inflater.inflate(R.layout.project_itemnew, vg, false);
        MYviewholder hold = new MYviewholder(v);
        return hold;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        // The cast holds because onCreateViewHolder creates only MYviewholder instances.
        bindProject((AdapterProject.MYviewholder) hold, position);

    }
    /**
     * Holders are recycled, so the listeners and the status colour are set again on every bind.
     * This keeps a reused row from acting on, or coloured like, the project it showed before.
     */
    public void bindProject(MYviewholder holder, int position) {
        final PdgetProject project = projects.get(position);
        if (project != null)
        {
            holder.lngDKey.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.DEVICE_KEY), "DEVICE_KEY"));
            holder.lngDomain.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.DOMAIN), "DOMAIN"));
            holder.lngWebsite.setText(CommonUtils.getStringOrDefault(host.getResources().getString(R.string.WEBSITE), "WEBSITE"));

            holder.txtAddress.setText(project.getAddress());
            holder.txtAPiKey.setText(project.getApiKey());
            holder.txtBusinessName.setText(project.getBusinessName());
            holder.txtprojectName.setText(project.getProjectName());
            holder.txtWebsite.setText(project.getWebsite());
            holder.txtdomain.setText(project.getDomain());
            // Each bind replaces the listener with one capturing this row's project, so a recycled
            // holder edits the project it now shows.
            holder.editProject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(project.getProjectName(), project.getKeyID());
                }
            });
            holder.layData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(host.getContext(), DeviceDetailClass.class);
                    // The detail screen receives the project's key id under the extra name "key", as
                    // editProject sends it.
                    i.putExtra("key", project.getKeyID());
                    host.startActivity(i);
                }
            });
            // The match ignores case, so "active" also shows green, and any other value, INACTIVE
            // and DELETE included, shows red. getStatus must not be null here.
            if (project.getStatus().equalsIgnoreCase("ACTIVE")) {
                holder.txtStatusP.setTextColor(host.getResources().getColor(R.color.green));
            } else {
                holder.txtStatusP.setTextColor(host.getResources().getColor(R.color.red));

            }
            holder.txtStatusP.setText(project.getStatus());
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        return inflateHolder(vg, i);
    }

    /**
     * The fields are package-private so that AdapterProject$MYviewholder_ViewBinding, in the same
     * package, can assign them.
     */
    public class MYviewholder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.lngDKey)
        TextView lngDKey;
        @BindView(R.id.txtContact)
        TextView txtContact;
        @BindView(R.id.txtdomain)
        TextView txtdomain;
        @BindView(R.id.txtAddress)
        TextView txtAddress;
        @BindView(R.id.txtBusinessName)
        TextView txtBusinessName;
        @BindView(R.id.txtAPiKey)
        TextView txtAPiKey;
        @BindView(R.id.txtprojectName)
        TextView txtprojectName;
        @BindView(R.id.txtWebsite)
        TextView txtWebsite;
        @BindView(R.id.editProject)
        ImageView editProject;
        @BindView(R.id.lngWebsite)
        TextView lngWebsite;
        @BindView(R.id.lngDomain)
        TextView lngDomain;
        @BindView(R.id.layData)
        LinearLayout layData;
        @BindView(R.id.txtStatusP)
        TextView txtStatusP;

        public MYviewholder(View v)
        {
            super(v);
            // Taps on the root view go to the empty onClick below; the row's actions come from the
            // editProject and layData listeners set in bindProject.
            v.setOnClickListener(this);
            // The annotated fields stay null until this line runs.
            ButterKnife.bind(this, v);
        }
        @Override
        public void onClick(View view) {

        }
    }

}
