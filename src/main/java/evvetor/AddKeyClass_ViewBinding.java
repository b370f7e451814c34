/*
 * Connects AddKeyClass's annotated fields to views found by id under a root view, and sends clicks
 * from the connect button and the back image to target.onClick. Each lookup is required, so a
 * missing or wrongly typed view fails at bind time and not later. The two clickable views are kept
 * in fields so unbind can remove their listeners. unbind clears every bound field and may be
 * called only once.
 */
package evvetor;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvero.bkb.R;

public class AddKeyClass_ViewBinding implements Unbinder {
    private AddKeyClass target;
    private View btnConnectView;
    private View imgBackKeyView;

    public AddKeyClass_ViewBinding(AddKeyClass target, View source) {
        this.target = target;
        target.editKey = Utils.findRequiredViewAsType(source, R.id.editKey, "field 'editKey'",
                AppCompatEditText.class);
        target.txtDevName = Utils.findRequiredViewAsType(source, R.id.txtDevName,
                "field 'txtDevName'", AppCompatEditText.class);
        // One local is reused for both clickable views; each is saved in its own field before the
        // local is overwritten.
        View view = Utils.findRequiredView(source, R.id.btnConnect, "field 'btnConnect' and method 'onClick'");
        target.btnConnect = Utils.castView(view, R.id.btnConnect,
                "field 'btnConnect'", Button.class);
        btnConnectView = view;
        // The debouncing listener drops a second click that follows too quickly, so a fast double
        // tap does not send the key twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.coordinateKey = Utils.findRequiredViewAsType(source, R.id.coordinateKey, "field 'coordinateKey'",
                CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.imgBackKey, "field 'imgBackKey' and method 'onClick'");
        target.imgBackKey = Utils.castView(view, R.id.imgBackKey, "field 'imgBackKey'",
                ImageView.class);
        imgBackKeyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.lngSetup = Utils.findRequiredViewAsType(
                source, R.id.lngSetup, "field 'lngSetup'", TextView.class);
        target.lngSetUPMSg = Utils.findRequiredViewAsType(source,
                R.id.lngSetUPMSg, "field 'lngSetUPMSg'", TextView.class);
    }

    @Override
    public void unbind() {
        AddKeyClass target = this.target;
        if (target != null) {
            // The target reference is cleared first, so a second unbind finds it null and throws
            // below.
            this.target = null;
            target.editKey = null;
            target.txtDevName = null;
            target.btnConnect = null;
            target.coordinateKey = null;
            target.imgBackKey = null;
            target.lngSetup = null;
            target.lngSetUPMSg = null;
            // Removing the listeners stops the views from calling into an activity whose fields
            // are now null.
            btnConnectView.setOnClickListener(null);
            btnConnectView = null;
            imgBackKeyView.setOnClickListener(null);
            imgBackKeyView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
