/*
 * Shows Wi-Fi scan results as RecyclerView rows and lets the user connect to or disconnect from a
 * network by tapping its row. Each row gets a round letter tile, a signal icon, and either a
 * connected label or the security type from securityLabel. Tapping a secured network that has no
 * saved configuration opens a password dialog that feeds connectToNetwork. Any other tap opens a
 * connect/disconnect dialog that goes to toggleNetwork, which enables or disables the saved
 * configuration and then asks the hosting AvailableWIFI screen to rescan after a delay. The
 * context, WifiManager and PreferenceStore are only assigned in createWifiViewHolder, so the
 * dialog and bind code rely on a row having been created first.
 */
package com.dorvero.bkb.wifi;

import Utils.CommonUtils;

import app.core.PreferenceStore;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.dorvero.bkb.AvailableWIFI;
import com.dorvero.bkb.R;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    /**
     * Taken from the parent view in createWifiViewHolder; refreshWifiList casts it to
     * AvailableWIFI.
     */
    private Context context;
    /**
     * Adapter positions index straight into this list, and isWepNetwork searches it by SSID.
     */
    private List<ScanResult> scanResults;
    /**
     * One round-shape builder, reused to make the letter tile for every row.
     */
    TextDrawable.IBuilder tileProvider;
    /**
     * May carry surrounding quotes, which are stripped before each comparison; null or empty means
     * no row is marked connected.
     */
    private String connectedSsid;
    ProgressBar progressBar;
    private PreferenceStore helper;
    /**
     * Assigned in createWifiViewHolder, not in the constructor.
     */
    WifiManager wifiManager;

    public WifiListAdapter(List<ScanResult> scanResults, String connectedSsid, ProgressBar mprogress) {
        this.scanResults = scanResults;
        this.tileProvider = TextDrawable.builder().beginConfig().endConfig().round();
        this.connectedSsid = connectedSsid;
        this.progressBar = mprogress;
    }

    public class WifiViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView wifiNameText;
        private AppCompatTextView statusText;
        private AppCompatImageView firstLetterIcon;
        private AppCompatImageView signalIcon;
        private AppCompatImageView statusIcon;
        private RelativeLayout backgroundLayout;
        private RelativeLayout speedButton;

        /**
         * Finds the row views by id in the wifi_adapter layout and attaches the tap handler that
         * chooses which dialog to show.
         */
        public WifiViewHolder(View itemView) {
            super(itemView);
            wifiNameText = (AppCompatTextView) itemView.findViewById(R.id.wifiName);
            statusText = (AppCompatTextView) itemView.findViewById(R.id.wifiTextStatus);
            speedButton = (RelativeLayout) itemView.findViewById(R.id.wifiSpeedBtn);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.backGround);
            firstLetterIcon = (AppCompatImageView) itemView.findViewById(R.id.wififirstLatter);
            statusIcon = (AppCompatImageView) itemView.findViewById(R.id.wifiImageStatus);
            signalIcon = (AppCompatImageView) itemView.findViewById(R.id.wifiSignal);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    ScanResult clickedItem = scanResults.get(position);
                    // Both sides are quote-stripped and compared ignoring case, so "\"Home\"" and
                    // "home" count as the connected network.
                    boolean connectionEstablished =
                            connectedSsid != null && connectedSsid.replace("\"", "").equalsIgnoreCase(clickedItem.SSID.replace("\"", ""));

                    // Secured networks without a saved configuration need a password first
                    if (!securityLabel(clickedItem.capabilities).equalsIgnoreCase("Open Network")) {
                        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
                        boolean isConfigured = false;

                        // Stops at the first saved configuration whose quote-stripped SSID matches
                        // ignoring case; with no saved configurations, isConfigured stays false.
                        for (WifiConfiguration config : configs) {
                            isConfigured = clickedItem.SSID.replace("\"", "").equalsIgnoreCase(config.SSID.replace("\"", ""));
                            if (isConfigured) break;
                        }

                        if (!isConfigured) {
                            showPasswordDialog(clickedItem.SSID.replace("\"", ""));
                            return;
                        }
                    }

                    // Reached by open networks and by secured networks that already have a saved
                    // configuration.
                    showConnectDialog(clickedItem, connectionEstablished);
                }
            });
        }
    }

    /**
     * Maps a capabilities string to one of three labels by substring search, with WPA checked
     * before WEP: "[WPA2-PSK-CCMP][ESS]" gives "Secure with WPA_WPA2", "[WEP][ESS]" gives "Secure
     * with WEP", and "[ESS]" gives "Open Network". The click handler and isWepNetwork compare
     * against these exact strings, so renaming a label changes those branches.
     */
    private String securityLabel(String description) {
        if (description.contains("WPA2") || description.contains("WPA")) {
            return "Secure with WPA_WPA2";
        } else if (description.contains("WEP")) {
            return "Secure with WEP";
        }
        return "Open Network";
    }

    /**
     * Buckets the RSSI level in dBm into four icons: above -50 is full, -59 to -50 is weak1, -69
     * to -60 is weak2, and -70 or lower is weak3. For example, -65 falls to weak2.
     */
    private void setSignalIcon(AppCompatImageView imageView, int signalStrength) {
        if (signalStrength > -50) {
            imageView.setImageResource(R.drawable.fullwifi);
        } else if (signalStrength > -60 && signalStrength <= -50) {
            imageView.setImageResource(R.drawable.weak1);
        } else if (signalStrength <= -60 && signalStrength > -70) {
            imageView.setImageResource(R.drawable.weak2);
        } else {
            imageView.setImageResource(R.drawable.weak3);
        }
    }

    /**
     * Finds saved configurations whose SSID equals the quoted name exactly and case-sensitively,
     * so "Home" matches only "\"Home\"". disconnect true disables the network; false enables it
     * and asks the system to connect.
     */
    private void toggleNetwork(String ssid, boolean disconnect) {
        // The spinner is hidden after 3000 ms whatever the outcome, since nothing here waits for
        // the connection result.
        progressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 3000);

        // Configured SSIDs are stored wrapped in quotes
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration config : configs) {
            if (config.SSID.equals("\"" + ssid + "\"")) {
                int networkId = config.networkId;
                if (disconnect) {
                    wifiManager.disableNetwork(networkId);
                } else {
                    wifiManager.enableNetwork(networkId, true);
                }
                // Called once for each matching configuration, so each match queues its own
                // delayed rescan.
                refreshWifiList();
            }
        }
    }

    /**
     * Waits 3000 ms and then calls startScan on the hosting activity, which requires the context
     * to be an AvailableWIFI.
     */
    private void refreshWifiList() {
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AvailableWIFI) context).startScan();
            }
        }, 3000);
    }

    private void showPasswordDialog(String wifiName) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alertBuilder.setTitle(wifiName);

        // The typed text is read only when the positive button is pressed.
        final AppCompatEditText passwordInput = new AppCompatEditText(context);
        passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        alertBuilder.setView(passwordInput);

        String connectText = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CONNECT), "CONNECT");
        alertBuilder.setPositiveButton(connectText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int i) {
                String enteredPassword = passwordInput.getText().toString();
                // WPA keys need at least 8 characters
                if (enteredPassword.length() > 7) {
                    connectToNetwork(wifiName, enteredPassword);
                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String cancelText = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CANCEL), "CANCEL");
        // Does nothing itself; the dialog closes on any button press.
        alertBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int i) {
            }
        });

        alertBuilder.show();
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor directly, so the count follows that list.
        return scanResults.size();
    }

    /**
     * Reassigns context, wifiManager and helper on every call; they are shared by all rows, so the
     * most recent parent's context is the one every dialog uses.
     */
    public WifiViewHolder createWifiViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        View wifiView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wifi_adapter, parent, false);
        WifiViewHolder holder = new WifiViewHolder(wifiView);
        helper = new PreferenceStore(context);
        return holder;
    }

    /**
     * The positive label reads DISCONNECT when the tapped network is the connected one and CONNECT
     * otherwise. The same flag then tells toggleNetwork whether to disable or enable the network.
     */
    public void showConnectDialog(ScanResult wifiNetwork, boolean isCurrentlyConnected) {
        String connectLabel = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CONNECT), "CONNECT");
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alertBuilder.setTitle("" + wifiNetwork.SSID.replace("\"", ""));

        String actionLabel = isCurrentlyConnected
                ? CommonUtils.getStringOrDefault(context.getResources().getString(R.string.DISCONNECT), "DISCONNECT")
                : connectLabel;

        alertBuilder.setPositiveButton(actionLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int i) {
                String networkName = wifiNetwork.SSID.replace("\"", "");
                toggleNetwork(networkName, isCurrentlyConnected);
            }
        });

        String cancelLabel = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CANCEL), "CANCEL");
        alertBuilder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int i) {
                d.dismiss();
            }
        });

        alertBuilder.show();
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, int position) {
        bindWifiItem(holder, position);
    }

    /**
     * The hint is set before the real name so the row shows a loading text if the name is empty.
     */
    public void bindWifiItem(WifiViewHolder holder, int position) {
        holder.wifiNameText.setHint(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.LOADING), "LOADING"));
        ScanResult currentItem = scanResults.get(position);

        ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        String networkName = currentItem.SSID;
        // ColorGenerator picks a colour from the SSID string, so the same network name gets the
        // same tile colour on every bind.
        int tileColor = colorGenerator.getColor(networkName);

        // Used as the tile letter when the SSID is null or empty, as for hidden networks.
        String firstLetter = "Z";
        if (!TextUtils.isEmpty(networkName)) {
            firstLetter = String.valueOf(networkName.charAt(0));
        }

        TextDrawable letterTile = tileProvider.build(firstLetter, tileColor);
        holder.firstLetterIcon.setImageDrawable(letterTile);
        holder.wifiNameText.setText(networkName);

        setSignalIcon(holder.signalIcon, currentItem.level);

        // Returning here skips the status icon, text and background, so those keep the layout
        // defaults or whatever the recycled row was last bound with.
        if (TextUtils.isEmpty(connectedSsid)) {
            return;
        }

        // Only connectedSsid is quote-stripped, and the raw scan SSID is compared to it ignoring
        // case.
        if (connectedSsid.replace("\"", "").equalsIgnoreCase(networkName)) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            String connectedLabel = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.CONNECTED), "CONNECTED");
            holder.statusText.setText(connectedLabel);
            holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.appBackgroun));
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.mdtp_white));
            holder.statusText.setText(securityLabel(currentItem.capabilities));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }
    }

    /**
     * Builds a fresh configuration with the SSID in quotes. WEP is chosen by looking the name up
     * in the current scan results; every other network gets a quoted WPA pre-shared key.
     */
    public void connectToNetwork(String networkName, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = String.format("\"%s\"", networkName);
        if (isWepNetwork(networkName)) {
            // WEP hex keys are given as they are; other WEP keys are quoted
            if (password.matches("[0-9A-Fa-f]+") && (password.length() == 10 || password.length() == 26)) {
                config.wepKeys[0] = password;
            } else {
                config.wepKeys[0] = String.format("\"%s\"", password);
            }
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = String.format("\"%s\"", password);
        }
        int newNetworkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the configuration is rejected, so the method stops without
        // changing the current connection.
        if (newNetworkId == -1) {
            return;
        }
        // Steps run in order: drop the current link, enable the new network (which asks the system
        // to connect to it), then reconnect.
        wifiManager.disconnect();
        wifiManager.enableNetwork(newNetworkId, true);
        wifiManager.reconnect();
    }

    /**
     * Uses the first scan result whose quote-stripped SSID equals the name exactly. Returns false
     * when no result matches, so an unknown name is treated as WPA.
     */
    private boolean isWepNetwork(String networkName) {
        for (ScanResult result : scanResults) {
            if (result.SSID.replace("\"", "").equals(networkName)) {
                return securityLabel(result.capabilities).equals("Secure with WEP");
            }
        }
        return false;
    }

    /**
     * Delegates so that all row creation and the shared-field setup happen in
     * createWifiViewHolder.
     */
    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWifiViewHolder(parent, viewType);
    }
}
