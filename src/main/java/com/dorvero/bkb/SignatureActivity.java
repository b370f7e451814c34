/*
 * Lets the user draw a signature, confirms it in a dialog, then compresses the drawing to a JPEG
 * in the app cache and uploads it through the application's API service together with the stored
 * "p_number" preference. Control runs from the save button through showSaveDialog to
 * uploadSignature. The upload callback records the outcome in the "oks" preference flag, and on
 * code 1001 it also starts ProfileIntentService and closes the screen. The back button and the
 * save dialog's exit button both finish without uploading. CommonUtils.initialized is set in
 * onResume and cleared in onStop.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import Views.SignaturePad;

import Progressbar.ProgressDialog2;

import app.core.PreferenceStore;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvero.bkb.PojoClasses.HeaderData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SignatureActivity extends AppCompatActivity {

	private SignaturePad signaturePad;
	private AppCompatTextView saveButton,clearButton,nameHintText;
	private Activity activity;
	private ImageView backButton;
	private PreferenceStore prefs;
	private ProgressDialog2 progressDialog;
	
	
	/**
	 * Writes the bitmap to IDProof/sign_avatar.jpg under the cache directory at JPEG quality 20,
	 * so each upload overwrites the previous file. It then wraps the file for a multipart upload.
	 * An IOException is only logged, and the TypedFile is returned whether or not the write
	 * succeeded.
	 */
	private TypedFile toJpegFile(Bitmap bitmap){
		File directory = new File(getCacheDir(),"IDProof");
		// A single mkdir is enough here because the parent is getCacheDir(), which already exists.
		if(!directory.exists()) directory.mkdir();
		File imgFile = new File(directory,"sign_avatar.jpg");
		FileOutputStream output=null;
		try{
			output = new FileOutputStream(imgFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, output);
			output.flush();
		}catch(IOException e)
		{
			Log.e("***", "Failed to convert image to JPEG",e); 	
		}finally{
			// Closing in finally releases the stream even when compress or flush throws; a failure
			// to close is logged on its own.
			if(output!=null)
			{
				try {
					output.close();
				} catch (IOException e) {
					Log.e("****", "Failed to close output stream",e);
				}
			}
		}
		return new TypedFile("application/octet-stream",imgFile);
	}
	
	/**
	 * The positive button finishes the activity and drops the drawing, while the negative button
	 * only dismisses the dialog so the user can keep drawing.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.DO_YOU_WANT_TOEXIT), "DO_YOU_WANT_TOEXIT"));
		builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.YOUR_SIGN_WILL_NOT_SAVE), "YOUR_SIGN_WILL_NOT_SAVE"));
		builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.EXIT), "EXIT"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.DISMISS), "DISMISS"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	private GlobleApplication getGlobalApp(){
		return (GlobleApplication)getApplication();
	}
	
	/**
	 * The bitmap is captured by the SAVE listener and passed to uploadSignature; the negative
	 * button, labelled EXIT, closes the screen without uploading.
	 */
	void showSaveDialog(final Bitmap bitmap){
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setMessage(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.SAVE_YOUR_NAME), "SAVE_YOUR_NAME"));
        builder.setPositiveButton(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.SAVE), "SAVE"),
                new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					uploadSignature(bitmap);	
					dialog.dismiss();
					}
				});

        builder.setNegativeButton(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.EXIT), "EXIT"),
                new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		
		builder.show();
	}
	
	/**
	 * The JPEG is written on the calling thread before the request is queued, and the third
	 * argument is the literal "3". Every callback path hides the progress dialog created here.
	 */
	void uploadSignature(Bitmap bitmap){
		progressDialog = new ProgressDialog2(this);
		progressDialog.show(false);
		getGlobalApp().getApiService().uploadSign(toJpegFile(bitmap), prefs.getString("p_number"), 3+"", new Callback<HeaderData>() {
			
			@Override
			public void success(HeaderData data, Response response) {
				handleResponse(data, response);	
			}
			
			@Override
			public void failure(RetrofitError error) {
				// A failed request clears "oks" before the network error toast is shown.
				prefs.putBoolean("oks", false);
				progressDialog.hide();
				Toast.makeText(SignatureActivity.this, CommonUtils
						.getStringOrDefault(
								activity.getResources()
										.getString(
												R.string.NETWORK_ERROR),
								"NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
			}
			
			private void handleResponse(HeaderData data, Response response) {
				progressDialog.hide();
				String msg="";
				// Code 1001 is success: it sets "oks", starts ProfileIntentService and finishes
				// this screen.
				if(data.getCode()==1001){
					msg=CommonUtils
							.getStringOrDefault(
									activity.getResources().getString(
											R.string.SUCCESSFULLY_UPLOADED),
									"SUCCESSFULLY_UPLOADED");
					prefs.putBoolean("oks", true);
					activity.startService(new Intent(activity, ProfileIntentService.class));
					finish();
				}
				else if (data.getCode() == 2003) {
					msg = data.getMessage()+"";
					progressDialog.showUnverifiedDialog();
				} else {
					// Any other code clears "oks" and appends the code to the error text, so code
					// 500 shows the network error string followed by "500".
					prefs.putBoolean("oks", false);
					msg = CommonUtils.getStringOrDefault(
							activity.getResources().getString(R.string.NETWORK_ERROR),
							"NETWORK_ERROR")+data.getCode();
				}
				Toast.makeText(SignatureActivity.this,msg,Toast.LENGTH_SHORT).show();

			}
		});
	}
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_header_line);
		activity = this;
		signaturePad = (SignaturePad) findViewById(R.id.mySignPad);
		saveButton = (AppCompatTextView) findViewById(R.id.saveSign);
		clearButton = (AppCompatTextView) findViewById(R.id.clearsign);
		backButton = (ImageView) findViewById(R.id.signBack);
		nameHintText=(AppCompatTextView)findViewById(R.id.lngWriteName);
		prefs = new PreferenceStore(this);
		
		saveButton.setText(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.SAVE), "SAVE"));
		
		
		clearButton.setText(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.CLEAR), "CLEAR"));
		
		
		
		nameHintText.setText(CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.WRITE_YOUR_NAME), "WRITE_YOUR_NAME"));
		
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				Bitmap sign = signaturePad.getSignatureBitmap();
				// A null bitmap shows the draw-first toast instead of opening the save dialog.
				if (sign != null) {
					showSaveDialog(sign);
				} else {
					Toast.makeText(
							SignatureActivity.this,
							CommonUtils
									.getStringOrDefault(
											activity.getResources().getString(
													R.string.PLEASE_DRAW_SIGN_FIRST),
											"PLEASE_DRAW_SIGN_FIRST"),
											Toast.LENGTH_SHORT).show();
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				signaturePad.clear();

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showExitDialog();
			}
		});
		
		Toast.makeText(this, CommonUtils.getStringOrDefault(activity.getResources()
				.getString(R.string.DRAW_YOUR_SIGN_HERE), "DRAW_YOUR_SIGN_HERE"), Toast.LENGTH_SHORT).show();

	}
	
	@Override
	protected void onResume() {
		// The flag is set before super.onResume and cleared before super.onStop, so it is true
		// only while the activity is between those callbacks.
		CommonUtils.initialized = true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		CommonUtils.initialized = false;
		super.onStop();
	}
}
