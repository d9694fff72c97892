/*
 * Connects an Android app to a remote monitoring server and runs its startup dialogs. The
 * constructor saves an encrypted hex form of the package name under "1acId" and creates a Play
 * review manager. loadRequestDataServer fetches app data and passes it to savePrefJson, which
 * spreads it into preferences through JsonUtils. Only then does it request the ad list, which
 * needs the ID_APP value that parsing stored. The dialog methods share the ONLY_ONE_DIALOG_SHOW
 * preference as a gate and use one handler to show each dialog one second later. release clears
 * that handler and the callback, so it has to be the last call.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.helper.JsonUtils;
import com.brarelix.house.ads.helper.MCrypt;
import com.brarelix.house.ads.helper.PrefAds;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.apiRest;
import com.brarelix.house.ads.server.ServerRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class InitBuild {

	private final Context instance;
	private final ReviewManager manager;
	private final int showRateCount = 2;
	/**
	 * Set through setmOnSuksesLoadData and nulled by release, so a load that finishes after
	 * release calls nothing.
	 */
	private onSuksesLoadData mOnSuksesLoadData;
	private final String paketApk;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so every
	 * delayed dialog runs on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * loadRequestDataServer casts the context to Activity, so an instance built from any other
	 * kind of context must not call it.
	 */
	public InitBuild(Context context) {


		instance = context;
		paketApk = instance.getPackageName();


		// Has to follow the paketApk assignment, because savePrefs encrypts that field.
		savePrefs();
		
		manager = ReviewManagerFactory.create(context);

		
	}

	
	
	/**
	 * Requests the ad list for the stored app id. On an OK result it saves the raw JSON under
	 * DATAJSON_LISTADS and then calls InitCustomAds.setModelList.
	 */
	private void loadRequestDataListAds(Activity activity) {
		
		// No request is sent until DataApp parsing has stored ID_APP, which is why
		// loadRequestDataServer calls this only after savePrefJson.
		if (PrefAds.getStringPref(instance, Constant_Pref.ID_APP) == null) return;
		
		String urlBuilder = "/V4_MonitorApp/api/api.php?req=ListAds2"+"&id_apk="+PrefAds.getStringPref(instance, Constant_Pref.ID_APP);

		// cat_ext carries the encrypted package hex from savePrefs and is left off if that value
		// was never saved.
		if (PrefAds.getStringPref(instance,"1acId")!= null) urlBuilder += "&cat_ext="+PrefAds.getStringPref(instance,"1acId");
		

		// Enqueued asynchronously. Both callbacks report problems to analytics and never rethrow
		// into the caller.
		ServerRequest.getClient(activity).create(apiRest.class).getResultAppDataAsJSON(urlBuilder).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					String resultData;
					if (response.isSuccessful()) {
						try {
							// A null body or a read error throws here and is reported by the inner
							// catch, so nothing is saved.
							resultData = response.body().string();

							if (JsonUtils.get_isResultOK(resultData)) {
								
								AnalisticController.SendCustomEvent("InitBuild", "RequestListAds_ok");

								
								PrefAds.saveStringPref(instance, Constant_Pref.DATAJSON_LISTADS, resultData);
								
								InitCustomAds.setModelList(instance);
								
							}

						} catch (Exception e) {
							AnalisticController.SendError("InitBuild",e);
						}

					}

				} catch (Exception e) {
					AnalisticController.SendError("InitBuild",e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

				// Network failures are only reported. No retry is scheduled.
				AnalisticController.SendError("InitBuild", t);
			}
		});
	
	}
	
	private String readRawTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);

		StringBuilder sb = new StringBuilder();

		String line;
		while (true) {
			try {
				if ((line = buffreader.readLine()) == null) break;
			} catch (IOException e) {
				return null;
			}
			sb.append(line);
		}

		return sb.toString();
	}
	
	
	private String readTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int i;

		try {
			byte[] buf = new byte[1024];
			while (true) {
				if ((i = inputStream.read(buf)) == -1) {
					break;
				}
				byteArrayOutputStream.write(buf, 0, i);
			}

			byteArrayOutputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}

		return byteArrayOutputStream.toString();
	}

	/**
	 * Encrypts the package name with MCrypt and stores it as hex under "1acId", the value both
	 * request URLs append as cat_ext. If encryption throws, the old stored value is left
	 * unchanged.
	 */
	private void savePrefs() {
		
		String id = null;
		MCrypt mCrypt = new MCrypt();
		
		try {
			id = MCrypt.bytesToHex(mCrypt.encrypt(paketApk));
		} catch (Exception e) {
			Timber.e(e);
		}
		
		if (id != null) PrefAds.saveStringPref(instance, "1acId", id);

	}
	
	
	public void ShowToastInfo(Context ctx,String info) {
		Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Shows a non-cancelable "deactivated" dialog, but only while the "mmm14" flag is true and
	 * "mmm2" holds a non-blank target.
	 */
	public void checkAppAntiBadai(final Activity activity) {

		//cek simpan pengecekan
		if (!PrefAds.getBooleanPref(activity.getApplicationContext(), "mmm14")) return;

		String packetBadai = PrefAds.getStringPref(activity, "mmm2");
		if (packetBadai == null) return;
		// A blank target such as "   " is rejected here because trim() leaves it empty.
		if (packetBadai.trim().isEmpty()) return;

		// The flag is cleared before posting, so a second call within the one-second delay cannot
		// queue another dialog.
		PrefAds.saveBooleanPref(activity.getApplicationContext(), "mmm14", false);

		handler.postDelayed(() -> {
			// If the activity is closing when the delay ends, the dialog is skipped, and the
			// cleared flag means it is not retried.
			if (activity.isFinishing()) return;

			final LayoutInflater mInflater = LayoutInflater.from(activity);

			AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, R.style.InvitationDialog);
			mBuilder.setTitle(null);

			View mView = mInflater.inflate(R.layout.dialog_badas, null, false);
			final Button btnUpdate = mView.findViewById(R.id.btnUpdate);
			TextView mTextView = mView.findViewById(R.id.tvContent);
			String info = "This app/game has been deactivate" + "\r\n" +
					"Please install the new version.";
			mTextView.setText(info);

			mBuilder.setCancelable(false);
			mBuilder.setView(mView);

			final AlertDialog mAlertDialog = mBuilder.create();

			try {
				mAlertDialog.show();


				btnUpdate.setOnClickListener(v -> {

					if (packetBadai.trim().startsWith("http")) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packetBadai)));
					} else {
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + packetBadai)));
						} catch (android.content.ActivityNotFoundException anfe) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + packetBadai)));
						}
					}


					// Runs right after startActivity, so the process ends whichever page opened.
					// The dialog is not cancelable, and this button is the only listener set here.
					System.exit(0);


				});


			} catch (Exception e) {
				Timber.e(e);
			}

		}, 1000);
	}
	

	/**
	 * Shows an update dialog when the server's version code is higher than the app's. For example,
	 * app 12 and server 14 shows it, while a server value of 14 or lower, or zero and below on
	 * either side, returns early.
	 */
	public void checkAppUpdateVersion(final Activity activity) {

		//cek simpan pengecekan
		if (!PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW)) return;

		if (StaticConstant.versionCodeApp <= 0) return;

		final int codeUpdate = JsonUtils.get_uppdateVersion(activity);

		if (codeUpdate <= 0) return;

		if (StaticConstant.versionCodeApp >= codeUpdate) return;

		// The gate closes only after every check has passed, so a call that returns early leaves
		// the other dialogs free to show.
		PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);

		handler.postDelayed(new Runnable() {

			public void run() {
				if (activity.isFinishing()) return;


				final LayoutInflater mInflater = LayoutInflater.from(activity);

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, R.style.InvitationDialog);
				mBuilder.setTitle(null);

				View mView = mInflater.inflate(R.layout.dialog_update, null, false);
				final Button btnUpdate = mView.findViewById(R.id.btnUpdate);
				final Button btnCancel = mView.findViewById(R.id.btnCancel);
				TextView mTextView = mView.findViewById(R.id.tvContent);
				String info = "This app/game has new update " + "\r\n" +
						"Please update the version " + codeUpdate;
				mTextView.setText(info);

				mBuilder.setCancelable(false);
				mBuilder.setView(mView);

				final AlertDialog mAlertDialog = mBuilder.create();

				try {
					mAlertDialog.show();

					// Logs an event named after the target code, for example "14_Aktif" for
					// version 14.
					AnalisticController.SendCustomEvent("App Update", codeUpdate + "_Aktif");


					// Update opens the store through Utils.OpenMyApp and dismisses. Cancel only
					// dismisses. Either way the gate stays false.
					btnUpdate.setOnClickListener(v -> {
						Utils.OpenMyApp(activity);

						mAlertDialog.dismiss();

					});

					btnCancel.setOnClickListener(v -> mAlertDialog.dismiss());


				} catch (Exception e) {
					Timber.e(e);
				}

			}
		}, 1000);
	}
	
	/**
	 * Fetches DataApp for this package, stores it through savePrefJson, then chains the ad list
	 * request and the success callback.
	 */
	public void loadRequestDataServer() {
		
		AnalisticController.SendCustomEvent("InitBuild", "RequestData");


		String urlBuilder = "/V4_MonitorApp/api/api.php?req=DataApp&comApk="+paketApk;

		if (PrefAds.getStringPref(instance,"1acId")!= null) urlBuilder += "&cat_ext="+PrefAds.getStringPref(instance,"1acId");

		// The cast throws ClassCastException when the instance was built with a non-Activity
		// context. That happens before any request is sent.
		ServerRequest.getClient((Activity) instance).create(apiRest.class).getResultAppDataAsJSON(urlBuilder).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					String resultData;
					if (response.isSuccessful()) {
						try {
							resultData = response.body().string();

							if (JsonUtils.get_isResultOK(resultData)) {
								
								AnalisticController.SendCustomEvent("InitBuild", "RequestData_ok");

								
								// Only the data part of the response is saved, and savePrefJson
								// drops it when it is null or very short.
								String resultDataString = JsonUtils.get_isResultData(resultData);
								savePrefJson(instance, resultDataString);

								// Runs after savePrefJson, so any ID_APP value that parsing stores
								// is already there, since the list request returns early without
								// it.
								loadRequestDataListAds((Activity) instance);


								// PREF_DATA_SUCCES is cleared by InitServer at each launch, so onSukses
								// fires on the first successful load of every launch.
								if (mOnSuksesLoadData !=null && !PrefAds.getBooleanPref(instance, Constant_Pref.PREF_DATA_SUCCES)) mOnSuksesLoadData.onSukses();

								// Set after the callback, so later successful loads in the same
								// launch do not call onSukses again.
								PrefAds.saveBooleanPref(instance, Constant_Pref.PREF_DATA_SUCCES, true);

								
							}

						} catch (Exception e) {
							AnalisticController.SendError("InitBuild",e);
						}

					}

				} catch (Exception e) {
					AnalisticController.SendError("InitGuild", e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				AnalisticController.SendError("InitBuild", t);
			}
		});
		
	}


	/**
	 * handler becomes null here, so calling any delayed dialog method after release throws. A
	 * review request still pending then skips its fallback dialog.
	 */
	public void release() {

		mOnSuksesLoadData = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * Ignores null input and strings of five characters or fewer, so "{}" or "[]" leaves every
	 * preference untouched.
	 */
	public static void savePrefJson(Context instance, String resultDataJSON) {
		
		if (resultDataJSON == null) return;
		
		if (resultDataJSON.length() <= 5) return;

		// The first three parsers get the JSON text. The later ones get only the context, so this
		// order is kept.
		JsonUtils.get_idApk(instance,resultDataJSON);

		JsonUtils.get_BadaiAktip_AndGetComAPk(instance,resultDataJSON);

		JsonUtils.get_JsonadsData(instance,resultDataJSON);

		JsonUtils.get_setDelayAds(instance);
		JsonUtils.get_isTrackerAds(instance);
		JsonUtils.get_SetTestAds(instance);
		JsonUtils.get_set_ID_App_Admob(instance);
		JsonUtils.get_setDataAdsModul(instance);
		JsonUtils.get_setAnalyticsModul(instance);

		// Copies the stored ID_APP into a static field. It stays null if parsing did not store an
		// id.
		StaticConstant.ID_APP = PrefAds.getStringPref(instance,Constant_Pref.ID_APP);

	}

	public void setmOnSuksesLoadData(onSuksesLoadData mOnSuksesLoadData) {
		this.mOnSuksesLoadData = mOnSuksesLoadData;
	}

	/**
	 * Single no-argument callback that loadRequestDataServer fires on the first successful load of
	 * a launch.
	 */
	public interface onSuksesLoadData {
		public void onSukses();
	}

	/**
	 * An odd APP_LAUNCH count skips the prompt, so a count of 3 returns and a count of 4 may show it.
	 * Once IS_FIVE_START is set, no rating prompt appears again.
	 */
	public void showRateUsDialog(final Activity activity) {
		//cek simpan pengecekan
		if (!PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW)) return;

		//skip on odd counts
		if (PrefAds.getIntPref(activity.getApplicationContext(), Constant_Pref.APP_LAUNCH) % 2 > 0) return;


		if (PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START)) return;

		// The gate closes before the delay, so two calls in a row cannot schedule two dialogs.
		PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);

		handler.postDelayed(() -> {
			if (activity.isFinishing()) return;

			final LayoutInflater mInflater = LayoutInflater.from(activity);

			AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, R.style.InvitationDialog);
			mBuilder.setTitle(null);

			View mView = mInflater.inflate(R.layout.dialog_rate, null, false);
			final RatingBar ratingBar = mView.findViewById(R.id.ratingBar);
			// Starting at zero means any change comes from the user. The listener then treats 4.0
			// and up as a positive rating.
			ratingBar.setRating(0);

			mBuilder.setCancelable(false);
			mBuilder.setView(mView);

			final AlertDialog mAlertDialog = mBuilder.create();

			try {
				mAlertDialog.show();


				ratingBar.setOnRatingBarChangeListener((ratingBarView, rating, fromUser) -> {

					// Only 4 or 5 stars open the store and set IS_FIVE_START. Lower ratings just
					// dismiss, so the prompt can come back later.
					if (rating >= 4) {
						Utils.OpenMyApp(activity);

						PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START, true);
					} else {
						Toast.makeText(activity.getApplicationContext(), "Thanks for your rating", Toast.LENGTH_SHORT).show();
					}

					mAlertDialog.dismiss();
				});

				// Closing does not set IS_FIVE_START, so the prompt can return on a later even
				// launch count.
				mView.findViewById(R.id.closerate).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});


			} catch (Exception e) {
				Timber.tag("Error dialog rate").e(e);
			}

		}, 1000);

	}

	/*** Google Rate App*/
	public void showRateUsDialogGoogle(final Activity activity) {
		//cek simpan pengecekan
		if (!PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW)) return;

		//skip on odd counts
		if (PrefAds.getIntPref(activity.getApplicationContext(), Constant_Pref.APP_LAUNCH) % 2 > 0) return;

		if (PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START)) return;

		PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);

		//Launch the Play Store dialog
		manager.requestReviewFlow().addOnCompleteListener(request -> {
			// A failed request falls back to the in-app rating dialog, but only while the handler
			// still exists, that is, before release.
			if (request.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = request.getResult();
				// The review API doesn't report whether a review was actually shown, so IS_FIVE_START
				// isn't set here and later prompts stay possible.
				Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
				// The flow result is ignored, since it completes the same way whether or not a
				// review was shown.
				flow.addOnCompleteListener(task -> {

				});
			} else if (handler != null) {
				// The fallback dialog doesn't check ONLY_ONE_DIALOG_SHOW, so it still shows even
				// though the gate was just closed.
				showRateUsDialogOnGame(activity);
			}
		});

	}

	/**
	 * Uses the same gate, even-count rule and IS_FIVE_START check as showRateUsDialogGoogle, with
	 * the same fallback to showRateUsDialogOnGame when the review request fails.
	 */
	public void showRateUsDialogOnGameGoogle(final Activity activity) {
		//cek simpan pengecekan
		if (!PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW)) return;

		//skip on odd counts
		if (PrefAds.getIntPref(activity.getApplicationContext(), Constant_Pref.APP_LAUNCH) % 2 > 0) return;

		if (PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START)) return;

		PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);

		//Launch the Play Store dialog
		manager.requestReviewFlow().addOnCompleteListener(request -> {
			if (request.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = request.getResult();
				Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
				flow.addOnCompleteListener(task -> {

				});
			} else if (handler != null) {
				showRateUsDialogOnGame(activity);
			}
		});

	}

	/**
	 * Skips the ONLY_ONE_DIALOG_SHOW gate and the odd-count rule and checks only IS_FIVE_START,
	 * but it still closes the gate for the other dialogs.
	 */
	public void showRateUsForceGame(final Activity activity) {


		if (PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START)) return;

		PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);

		//Launch the Play Store dialog
		manager.requestReviewFlow().addOnCompleteListener(request -> {
			// On success only the Play review flow runs. IS_FIVE_START stays unset, so this can
			// run again.
			if (request.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = request.getResult();
				Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
				flow.addOnCompleteListener(task -> {

				});
			} else if (handler != null) {
				showRateUsDialogOnGame(activity);
			}
		});

	}

	/**
	 * Also bypasses ONLY_ONE_DIALOG_SHOW, which is what lets the fallbacks from the Google flows
	 * show after they have closed the gate.
	 */
	public void showRateUsDialogOnGame(final Activity activity) {

		if (PrefAds.getBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START)) return;

		PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);

		// Posts with a one-second delay like the other dialogs, and the isFinishing check below
		// drops it if the activity is closing.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (activity.isFinishing()) return;

				LayoutInflater mInflater = LayoutInflater.from(activity);

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, R.style.InvitationDialog);
				mBuilder.setTitle(null);

				View mView = mInflater.inflate(R.layout.dialog_rate, null, false);
				final RatingBar ratingBar = mView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);

				mBuilder.setCancelable(false);
				mBuilder.setView(mView);

				final AlertDialog mAlertDialog = mBuilder.create();

				try {
					mAlertDialog.show();


					ratingBar.setOnRatingBarChangeListener((ratingBarView, rating, fromUser) -> {

						if (rating >= 4) {
							String packet = paketApk;
							if (packet.trim().startsWith("http")) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packet)));
							} else {
								try {
									activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=" + packet)));
								} catch (ActivityNotFoundException anfe) {
									activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("https://play.google.com/store/apps/details?id=" + packet)));
								}
							}
							// Saved after the store is opened, so every rating method returns
							// early from now on.
							PrefAds.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START, true);
						} else {
							// Lower ratings only show a long toast, leaving IS_FIVE_START unset so
							// the prompt can show again.
							Toast.makeText(activity.getApplicationContext(), "Thanks for your rating", Toast.LENGTH_LONG).show();
						}

						mAlertDialog.dismiss();
					});

					mView.findViewById(R.id.closerate).setOnClickListener(v -> mAlertDialog.dismiss());


				} catch (Exception e) {
					Timber.tag("Error dialog rate").e(e);
				}

			}
		}, 1000);

	}
}
