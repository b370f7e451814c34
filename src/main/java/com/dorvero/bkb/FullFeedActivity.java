/*
 * Shows one image full screen and saves it to external storage on a long press. onCreate builds
 * the image URL from the "imurl" and "bus" extras, asks for write permission, and loads the image
 * with Glide behind a blocking progress dialog. A long press starts ImageSaveTask, which downloads
 * the same URL again as a full-size bitmap off the main thread and passes it to saveBitmap to be
 * written as a JPEG. The load and the save share the progressDialog field. onResume and onStop
 * toggle the shared CommonUtils.initialized flag.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class FullFeedActivity extends AppCompatActivity {
    private AppCompatImageView fullImageView,demoImageView;
    private ProgressDialog progressDialog;
    /**
     * fullUrl is set once in onCreate and read again by ImageSaveTask, so the display and the save
     * use the same address.
     */
    private String imageUrl,fullUrl;
    private boolean isBusiness;
    /**
     * The request code 17 sent with this request is the one checked in onRequestPermissionsResult.
     */
    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullfeed_activity);
        activity=this;
        Intent intent=getIntent();
        imageUrl=intent.getStringExtra("imurl");
        // "bus" defaults to false, so the image is treated as a server path unless the launching
        // intent sets it.
        isBusiness=intent.getBooleanExtra("bus",false);
        // The request does not wait for an answer, so loading starts immediately whether or not
        // access is granted.
        ActivityCompat.requestPermissions(this, permissions, 17);
        progressDialog=new ProgressDialog(this,R.style.StyledDialog);
        progressDialog.setProgressStyle(android.R.style.Widget_SeekBar);
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so the user waits until Glide reports success or
        // failure, both of which dismiss it.
        progressDialog.show();
        fullImageView=(AppCompatImageView)findViewById(R.id.img_fullfeed);
        demoImageView=(AppCompatImageView)findViewById(R.id.demo);
        // Business images come as a full URL, feed images as a path on the server
        fullUrl = isBusiness?imageUrl:GlobleApplication.mediaUrl(imageUrl);
        Glide.with(this).load(fullUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        fullImageView.setImageDrawable(resource.getCurrent());
                        progressDialog.dismiss();
                        // Returning true tells Glide the resource has been handled here, which is
                        // why the drawable is set by hand above instead of by into().
                        return true;
                    }
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressDialog.dismiss();
                        finish();
                        // Returning false lets Glide handle the error as usual, though the
                        // activity is already finishing.
                        return false;
                    }
                })
                .placeholder(R.drawable.ic_fesibal)
                .into(fullImageView);
        fullImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ImageSaveTask imageSaveTask=new ImageSaveTask();
                imageSaveTask.execute();
                return true;
            }
        });
    }


    public boolean saveBitmap(Bitmap bitmap) {
        // The file name is the current local time to the second, so two saves within the same
        // second target the same file. In that case createNewFile returns false and the stream
        // overwrites the existing file.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = sdf.format(now);
        File imageFile;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bitmap is compressed to JPEG at quality 80 in memory first, and the bytes are
            // then written in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            imageFile = new File(Environment.getExternalStorageDirectory()+File.separator + formattedDate + ".jpg");
            imageFile.createNewFile();
            FileOutputStream fout = new FileOutputStream(imageFile);
            try {
                fout.write(bytes.toByteArray());
            } finally {
                // The finally block closes the stream even when the write throws, and the outer
                // catch then turns that error into false.
                fout.close();
            }
        } catch (Exception e) {
            // Any failure lands here and returns false, including a null bitmap from a failed
            // download, which makes compress throw.
            e.printStackTrace();
            return false;
        }
        return true;
    }
    class ImageSaveTask extends AsyncTask<Bitmap,Void,Bitmap>{

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // The bitmap stays null if the download is interrupted or fails, and saveBitmap then
            // reports an error.
            Bitmap remoteBitmap = null;
            try {
                // Glide's get() blocks until the bitmap arrives, which is why this runs in the
                // background. SIZE_ORIGINAL keeps the source dimensions.
                remoteBitmap = Glide.with(FullFeedActivity.this)
                        .load(fullUrl)
                        .asBitmap().into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return remoteBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            String message;
            // Dismisses the dialog opened in onPreExecute, whatever the save result.
            progressDialog.dismiss();
            if(saveBitmap(bmp)){
                message=CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.IMAGE_SAVED),"IMAGE_SAVED");
            }else{
                message=CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ERROR_SAVINGIMAGE),"ERROR_SAVINGIMAGE");
            }
            Toast.makeText(FullFeedActivity.this,message,Toast.LENGTH_SHORT).show();
            super.onPostExecute(bmp);
        }

        @Override
        protected void onPreExecute() {
            // A new dialog replaces the one left in the field from the initial load, and it is
            // shown for the duration of the save.
            progressDialog=new ProgressDialog(FullFeedActivity.this, R.style.StyledDialog);
            progressDialog.setProgressStyle(android.R.style.Widget_SeekBar);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 17: {
                // Granted access needs no action. Only a refusal, or an empty result such as from
                // a cancelled request, shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getApplicationContext(), CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.PERMISSION_DENIED),"PERMISSION_DENIED"),Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        CommonUtils.initialized = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        CommonUtils.initialized = false;
        super.onStop();
    }
}
