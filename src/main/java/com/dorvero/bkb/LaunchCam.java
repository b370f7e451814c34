/*
 * Screen that collects the two sides of an identity document and uploads them as one image. A tap
 * on the front or back view opens a camera or gallery chooser. The chosen picture goes through a
 * 3:2 crop, is scaled so its longer side is 700 pixels and lands in frontBitmap or backBitmap,
 * depending on pendingFront. The save button needs both sides: the first press shows a
 * side-by-side preview and relabels the button, and the next press combines them again and uploads
 * a JPEG with the saved p_number.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceStore;

import com.dorvero.bkb.PojoClasses.HeaderData;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import Progressbar.ProgressDialog2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class LaunchCam extends AppCompatActivity implements View.OnClickListener {

    //region Variable Declaration
    private AppCompatImageView frontProofView, backProofView, combinedView;
    private AppCompatButton saveButton;
    private TextView idProofTitle, idProofMessage;
    /**
     * pendingFront picks which slot the next crop fills, and readyToUpload turns the save button
     * from preview into upload after the first successful combine.
     */
    private boolean pendingFront = false, readyToUpload = false;
    /**
     * Each side is filled at most once, because its view is made unclickable after its picture
     * arrives.
     */
    private Bitmap frontBitmap = null, backBitmap = null;
    /**
     * The last cropped and scaled picture, kept only until onActivityResult copies it into a side
     * slot.
     */
    private Bitmap pickedBitmap;
    /**
     * Holds this activity for resource lookups inside listeners and callbacks.
     */
    private Activity activity;
    private ProgressDialog2 progressDialog;
    //endregion

    //region C o m b i n e I m a g e s
    private Bitmap combineImages(Bitmap c, Bitmap s) {
        // Places c at the left edge and s directly to its right. Width is always the sum of the
        // two widths, and height comes from whichever bitmap is wider, with s taking ties.
        // Example: two 700x466 sides give a 1400x466 image, using s's height.
        Bitmap cs = null;
        int width, height = 0;

        if (c.getWidth() > s.getWidth()) {
            width = c.getWidth() + s.getWidth();
            height = c.getHeight();
        } else {
            width = c.getWidth() + s.getWidth();
            height = s.getHeight();
        }

        // ARGB_8888 takes four bytes per pixel, so the 1400x466 example needs about 2.6 MB.
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, c.getWidth(), 0f, null);

        // also write the combined image to the app cache
        String tmpImg = String.valueOf(System.currentTimeMillis()) + ".png";


        // Also writes a PNG copy, named with the current milliseconds, to the app cache
        // directory. A failed write is only logged, and the bitmap is still returned.
        OutputStream os = null;
        try {
            os = new FileOutputStream(getCacheDir() + File.separator + tmpImg);
            cs.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            Log.e("combineImages", "problem combining images", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e("combineImages", "problem closing stream", e);
                }
            }
        }
        return cs;
    }
    //endregion

    //region S a v e B i t m a p T o F i l e
    private void saveBitmapToFile(Bitmap bitmap) {
        // Keeps a JPEG copy at quality 60 in the app cache directory, named with the current
        // milliseconds. Failures are only printed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory first and then written to the file in a single
        // call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        File sd = getCacheDir();


        File destination = new File(sd, System.currentTimeMillis() + ".jpg");

        FileOutputStream fo = null;
        try {
            // createNewFile does nothing if the name already exists, and the FileOutputStream then
            // overwrites that file.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(out.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    //endregion

    //region U p l o a d I D P r o o f
    private void uploadIdProof(Bitmap bitmap) {
        progressDialog.show(false);
        PreferenceStore prefs = new PreferenceStore(this);
        TypedFile typedFile = toTypedFile(bitmap);
        GlobleApplication globVar = getAppInstance();

        // Sends the JPEG file, the saved p_number and the fixed value "2"; the result is handled
        // in the callback below.
        GlobleApplication.getApiService().uploadSign(typedFile, prefs.getString("p_number"), "2", new Callback<HeaderData>() {
            public void handleUploadResponse(HeaderData info, Response response) {
                progressDialog.hide();
                String msg = "";
                // Code 1001 starts ProfileIntentService, toasts success and closes the screen.
                // Code 2003 toasts the server's message and shows the unverified dialog. Any other
                // code toasts the network error text. The progress dialog is hidden first in every
                // case.
                if (info.getCode() == 1001) {
                    startService(new Intent(LaunchCam.this, ProfileIntentService.class));
                    msg = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.SUCCESSFULLY_UPLOADED), "SUCCESSFULLY_UPLOADED");
                    finish();
                } else if (info.getCode() == 2003) {
                    msg = "" + info.getMessage();
                    progressDialog.showUnverifiedDialog();
                } else {
                    msg = CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR");
                }
                Toast.makeText(LaunchCam.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure hides the dialog and shows the same network error text as an
                // unknown reply code.
                progressDialog.hide();
                Toast.makeText(LaunchCam.this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.NETWORK_ERROR), "NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(HeaderData info, Response response) {
                handleUploadResponse(info, response);
            }
        });

    }
    //endregion

    //region T o T y p e d F i l e
    private TypedFile toTypedFile(Bitmap bitmap) {
        FileOutputStream fOut = null;
        // The file sits in a fixed IDProof folder in the cache under a fixed name, so each upload
        // overwrites the previous file.
        File tempFile = new File(this.getCacheDir(), "IDProof");
        if (!tempFile.exists()) {
            tempFile.mkdir();
        }
        tempFile = new File(tempFile, "ID_avatar.jpg");
        try {
            fOut = new FileOutputStream(tempFile);
            // Quality is 100 here, against 60 for the cache copy in saveBitmapToFile. A failed
            // write is only logged, and the TypedFile is still built from the same path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (IOException ex) {
            Log.e("***", "Failed to convert image to JPEG", ex);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ex) {
                    Log.e("****", "Failed to close output stream", ex);
                }
            }
        }

        // The file is sent as application/octet-stream rather than as an image type.
        TypedFile typedFile = new TypedFile("application/octet-stream", tempFile);
        return typedFile;
    }
    //endregion

    //region A p p l y L o c a l i z e d T e x t
    private void applyLocalizedText() {
        // Each label passes the resource string and its key name to
        // CommonUtils.getStringOrDefault, the same pattern used for every user-visible text on
        // this screen.
        idProofTitle.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ID_PROOF), "ID_PROOF"));
        idProofMessage.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ID_PROOF_MUST_CONTAIN_YOUT_PHOTO), "ID_PROOF_MUST_CONTAIN_YOUT_PHOTO"));
        saveButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.COMBINE_DOCUMENT), "COMBINE_DOCUMENT"));
    }
    //endregion

    //region I n i t   V i e w s
    private void initViews() {
        frontProofView = (AppCompatImageView) findViewById(R.id.frontproof);
        backProofView = (AppCompatImageView) findViewById(R.id.backproof);
        combinedView = (AppCompatImageView) findViewById(R.id.combine);
        saveButton = (AppCompatButton) findViewById(R.id.saveid);
        frontProofView.setOnClickListener(this);
        backProofView.setOnClickListener(this);
        combinedView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The back arrow closes the screen without uploading anything.
        ImageView backBtn = (ImageView) findViewById(R.id.backHome);
        idProofMessage = (TextView) findViewById(R.id.lngIdMsg);
        idProofTitle = (TextView) findViewById(R.id.lngIDProof);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // localization
        applyLocalizedText();
    }
    //endregion

    //region G e t   A p p   I n s t a n c e
    private GlobleApplication getAppInstance() {
        return (GlobleApplication) getApplication();
    }
    //endregion

    //region R e q u e s t   I m a g e   S o u r c e
    private void requestImageSource() {
        // Below KitKat the method returns without showing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Permissions are requested only when all three are denied; if any one is granted, the
            // chooser opens directly. Request code 1 is matched in onRequestPermissionsResult,
            // which calls this method again once all three are granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                // The tapped option is matched back by string comparison, so the labels built here
                // and in onClick must resolve to the same text.
                final CharSequence[] options = {CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CAMERA), "CAMERA"), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GALLERY), "GALLERY"), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL), "CANCEL")};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD_PHOTO), "ADD_PHOTO"));
                builder.setItems(options, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        if (options[item]
                                .equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CAMERA), "CAMERA"))) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera app is told to write img.jpg at the root of external
                            // storage. onActivityResult reads that same path when the result
                            // carries no Uri. Request codes 1 and 2 pair with the branches there.
                            intent.putExtra(
                                    android.provider.MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory()
                                            + File.separator + "img.jpg")));
                            startActivityForResult(intent, 1);
                        } else if (options[item]
                                .equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.GALLERY), "GALLERY"))) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, 2);
                        } else if (options[item]
                                .equals(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CANCEL), "CANCEL"))) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        }
    }
    //endregion

    //region S c a l e B i t m a p
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        // Keeps the aspect ratio and sets the longer side to wantedWidth, with fractions truncated
        // by the int casts. Example with 700: 1500x1000 has ratio 1.5 and becomes 700x466,
        // 1000x1500 becomes 466x700, and a square becomes 700x700.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float aspRatio = w / (float) h;

        if (aspRatio > 1) {
            h = (int) (wantedWidth / aspRatio);
        } else {
            h = wantedWidth;
            wantedWidth = (int) (wantedWidth * aspRatio);
        }

        return Bitmap.createScaledBitmap(bitmap, wantedWidth, h, true);
    }
    //endregion

    //region O n   A c t i v i t y   R e s u l t
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the camera, the gallery or the crop screen are dropped
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A camera app that fills the EXTRA_OUTPUT file may return no data Uri, so that
                // file path is the fallback source for the crop.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg");
                try {
                    (data != null && data.getData() != null
                            ? CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON)
                            : CropImage.activity(Uri.fromFile(f)).setGuidelines(CropImageView.Guidelines.ON)).setAspectRatio(3, 2)
                            .start(this);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEVICE_NOTSUPPORT_CROP),
                            "DEVICE_NOTSUPPORT_CROP"), Toast.LENGTH_SHORT).show();
                }
            }

            if (requestCode == 2) {
                try {
                    // getPickImageResultUri reads the picked image's Uri from the returned intent.
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(3, 2)
                            .start(this);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.DEVICE_NOTSUPPORT_CROP),
                            "DEVICE_NOTSUPPORT_CROP"), Toast.LENGTH_SHORT).show();
                }
            }

            // result of the crop screen
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The crop screens started above report back under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {

                    Uri resultUri = result.getUri();
                    try {
                        // If loading or scaling throws, the method returns and neither side slot
                        // changes.
                        pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                        // The cache copy is made from the full-size crop, before scaling to 700.
                        saveBitmapToFile(pickedBitmap); // save the cropped bitmap
                        pickedBitmap = scaleBitmap(pickedBitmap, 700);
                    } catch (Exception ex) {
                        return;
                    }

                    // The front branch clears pendingFront after filling its slot, and the back
                    // branch leaves the flag as it is.
                    if (pendingFront == true) {
                        frontProofView.setImageBitmap(pickedBitmap);
                        frontBitmap = pickedBitmap;
                        // Disabling the click stops a second pick for this side.
                        frontProofView.setClickable(false);
                        pendingFront = false;
                    } else {
                        backProofView.setImageBitmap(pickedBitmap);
                        backBitmap = pickedBitmap;
                        backProofView.setClickable(false);
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
    }
    //endregion

    //region O n   C l i c k
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A front tap sets pendingFront and a back tap clears it; both open the same chooser.
            case R.id.frontproof:
                pendingFront = true;
                requestImageSource();
                break;
            case R.id.backproof:
                pendingFront = false;
                requestImageSource();
                break;
            case R.id.saveid:
                // readyToUpload is set only after a preview with both sides present, so this
                // branch has both bitmaps.
                if (readyToUpload) {
                    Bitmap finalBitmap = combineImages(frontBitmap, backBitmap);
                    uploadIdProof(finalBitmap);
                } else {
                    if (frontBitmap != null && backBitmap != null) {
                        combinedView.setVisibility(View.VISIBLE);
                        saveButton.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.UPLOAD), "UPLOAD"));
                        // The preview combine writes a PNG cache copy, and the later upload press
                        // combines again and writes another.
                        Bitmap finalBitmap = combineImages(frontBitmap, backBitmap);
                        combinedView.setImageBitmap(finalBitmap);
                        readyToUpload = true;
                    } else {
                        Toast.makeText(getApplicationContext(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.CAPTURE_BOTH_IMAGE),
                                "CAPTURE_BOTH_IMAGE"), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
    //endregion

    //region O n   C r e a t e
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_proof_layout);
        activity = this;
        // progressDialog must exist before any upload starts, and initViews must follow
        // setContentView because it looks up views in that layout.
        progressDialog = new ProgressDialog2(this);
        initViews();
    }
    //endregion

    //region O n   R e q u e s t   P e r m i s s i o n s   R e s u l t
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                requestImageSource();
            }
        }

    }
    //endregion

    //region O n   R e s u m e
    @Override
    protected void onResume() {
        // The shared flag stays true while this screen is between onResume and onStop.
        CommonUtils.initialized = true;
        super.onResume();
    }
    //endregion

    //region O n   S t o p
    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
    //endregion

}
