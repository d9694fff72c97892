/*
 * Gathers install-source, network-location, device and app details and posts them as query
 * parameters to the monitor backend. kirimDataApp starts a chain of calls. The install-referrer
 * lookup always hands on to the ipinfo.io lookup, and only a successful lookup leads on to
 * SendDataToServer. The instance fields are shared state: the asynchronous callbacks fill them,
 * and they are read only at send time, so SendDataToServer depends on GetIpInfoData having run
 * first. kirimDataApp and getAppName also write static values in StaticConstant.
 */
package com.brarelix.house.ads.server;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.helper.PrefAds;
import com.brarelix.house.ads.helper.UserUniqueID;
import com.brarelix.house.ads.listener.apiRest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class MonitorApp {
    /**
     * SendDataToServer casts this to Activity, so posting needs an Activity context or it fails
     * with ClassCastException.
     */
    private final Context context;
    private String Os;
    private String Device;
    private String Ip;
    private String City;
    private String Region;
    private String Country;
    private String Isp;
    private String Location;
    private String AppVersion;
    private String PackageName;
    private String UniqueID;
    /**
     * The literal text "null" is the default and is sent as is when no referrer branch overwrites
     * it, for example on the default response code.
     */
    private String SumberInstall = "null";

    public MonitorApp(Context context) {
        this.context = context;
    }

    /**
     * Launch count kept in int preference Constant_Pref.APP_LAUNCH, sent as a decimal string.
     */
    private String GetAppLaunch() {
        return String.valueOf(PrefAds.getIntPref(context, Constant_Pref.APP_LAUNCH));
    }


    /**
     * Every outcome ends with OnFinish(true), so a missing referrer never stops the chain; only
     * the text in SumberInstall differs. The connection is ended once setup has answered, so no
     * later disconnect finishes a second time.
     */
    private void GetInstallSource(final CallBackServerRequest callBackReq) {
        // Each call builds a new client. The listener writes SumberInstall before it calls back,
        // so the value is set by the time GetIpInfoData starts.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // Stores the raw referrer string exactly as the Play install referrer
                            // service returns it.
                            SumberInstall = response.getInstallReferrer();
                            callBackReq.OnFinish(true);
                        } catch (RemoteException e) {
                            // SumberInstall keeps its earlier value here and the chain still goes
                            // on.
                            Timber.e(e);
                            callBackReq.OnFinish(true);
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        SumberInstall = "Referrer not supported.";
                        callBackReq.OnFinish(true);
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        SumberInstall = "Referrer not available.";
                        callBackReq.OnFinish(true);
                        break;
                    // Response codes not handled above leave SumberInstall unchanged.
                    default:
                        callBackReq.OnFinish(true);
                        break;
                }
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Overwrites any earlier referrer text and reports success, which starts the IP
                // lookup.
                SumberInstall = "Referrer error (Disconnected).";
                callBackReq.OnFinish(true);
            }
        });
    }
    /**
     * Builds its own Retrofit with a default OkHttp client, so ServerRequest's interceptors, cache
     * and shared instance play no part here. It reports false on a network, HTTP or JSON failure,
     * and on success it also fills the device and app fields.
     */
    private void GetIpInfoData(final CallBackServerRequest callBackReq){
        Retrofit retrofitIpInfo = new Retrofit.Builder()
                .baseUrl(ServerRequest.backend("https://ipinfo.io"))
                .build();
        apiRest api = retrofitIpInfo.create(apiRest.class);
        api.getResultAppDataAsJSON(ServerRequest.backend("https://ipinfo.io") + "/json")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Retrofit gives a null body for non-2xx responses, so this throws;
                            // the outer catch then reports false.
                            String result=response.body().string();
                            if (result != null) {
                               try{
                                   JSONObject reader = new JSONObject(result);
                                   // All six location fields are reset first, so a key missing
                                   // from this response is sent as "null" rather than as a value
                                   // left over from an earlier run on the same instance.
                                   Ip="null";
                                   City="null";
                                   Region="null";
                                   Country="null";
                                   Location="null";
                                   Isp="null";
                                   // For example, a reply holding only "ip" and "city" leaves
                                   // Region, Country, Location and Isp as "null".
                                   if(reader.has("ip"))
                                       Ip=reader.getString("ip");
                                   if(reader.has("city"))
                                       City=reader.getString("city");
                                   if(reader.has("region"))
                                       Region=reader.getString("region");
                                   if(reader.has("country"))
                                       Country=reader.getString("country");
                                   if(reader.has("loc"))
                                       Location=reader.getString("loc");
                                   // The "org" key feeds the isp parameter.
                                   if(reader.has("org"))
                                       Isp=reader.getString("org");
                                   Device=getDeviceName();
                                   Os=String.valueOf(Build.VERSION.SDK_INT);
                                   AppVersion=getVersionName();
                                   // The return value is dropped; the call is made for its side
                                   // effect of setting StaticConstant.appName, which
                                   // SendDataToServer sends as name_app.
                                   getAppName();
                                   PackageName=context.getPackageName();
                                   UniqueID=UserUniqueID.id(context);
                                   // Reached only after every field is set, so the post that
                                   // follows never sees half-filled device data.
                                   callBackReq.OnFinish(true);
                               }catch (JSONException jsone){
                                   AnalisticController.SendError("Monitor",jsone);
                                   callBackReq.OnFinish(false);
                               }
                            }
                        } catch (Exception e) {
                            AnalisticController.SendError("Monitor", e);
                            callBackReq.OnFinish(false);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call ,Throwable t) {
                        AnalisticController.SendError("Monitor", t);
                        callBackReq.OnFinish(false);
                    }
                });

    }
    /**
     * Copies the current field values into query parameters and sends them once, without retrying.
     * A failure is only reported and logged.
     */
    private void SendDataToServer(){
        Map<String, String> dataApi = new HashMap<>();
        dataApi.put("ip", this.Ip);
        dataApi.put("kota", this.City);
        dataApi.put("region", this.Region);
        dataApi.put("negara", this.Country);
        dataApi.put("device", this.Device);
        dataApi.put("os", this.Os);
        dataApi.put("app_version",this.AppVersion);
        dataApi.put("loc", this.Location);
        dataApi.put("isp", this.Isp);
        dataApi.put("serial",this.UniqueID);
        // Read from the static field, which getAppName set during GetIpInfoData.
        dataApi.put("name_app",StaticConstant.appName);
        dataApi.put("package_name",this.PackageName);
        dataApi.put("referer",this.SumberInstall);
        // The launch count is read at send time, not when the chain starts.
        dataApi.put("app_launch",GetAppLaunch());
        Timber.d(dataApi.toString());

        // Uses the shared cached Retrofit from ServerRequest, so the base URL and interceptors
        // chosen when it was first built apply here.
        ServerRequest.getClient((Activity) this.context).create(apiRest.class)
                .postDataApp(dataApi)
                .enqueue(new Callback<ResponseBody>() {
                    // Retrofit calls this for any HTTP response, including error status codes, and
                    // the code only logs it.
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Timber.d("Post to server ok.");
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        AnalisticController.SendError("Monitor",t);
                        Timber.e("Post to server error.");
                    }
                });
    }
    /**
     * Public entry point. The static device name and version code are set at once, then the
     * referrer lookup, the IP lookup and the post run in that order. The outer status is not
     * checked because GetInstallSource only ever passes true, so the IP lookup always runs.
     */
    public void kirimDataApp(){
        StaticConstant.deviceName = getDeviceName();
        StaticConstant.versionCodeApp=getVersionCode();
        GetInstallSource(new CallBackServerRequest() {
            @Override
            public void OnFinish(boolean status) {
                GetIpInfoData(new CallBackServerRequest() {
                    @Override
                    public void OnFinish(boolean status) {
                        // Only a successful IP lookup leads to a post.
                        if(status)
                            SendDataToServer();
                    }
                });
            }
        });

    }
    /**
     * Upper-cases only the first character, so "acme" becomes "Acme" and "ACME" stays as it is.
     * Null, empty input or any exception gives "".
     */
    private String capitalize(String s) {
        try{
            if (s == null || s.length() == 0) {
                return "";
            }
            char first = s.charAt(0);
            return Character.isUpperCase(first) ? s : Character.toUpperCase(first) + s.substring(1);
        }catch (Exception e){
            Timber.e(e);
            return "";
        }

    }
    /**
     * Stores the app's label in StaticConstant.appName and returns it. On any failure both become
     * "NULL".
     */
    private String getAppName() {
        try{
            return StaticConstant.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }catch (Exception e){
            Timber.e(e);
            StaticConstant.appName = "NULL";
            return "NULL";
        }
    }
    private String getDeviceName() {
        try{
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Avoids repeating the maker's name. Manufacturer "acme" with model "Acme X1" gives
            // "Acme X1", while model "X1" gives "Acme X1" through the else branch.
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        }catch (Exception e){
            Timber.e(e);
            return "NULL";
        }

    }
    /**
     * Returns "NULL" if the package lookup fails.
     */
    private String getVersionName() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return  pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            return "NULL";
        }
    }
    /**
     * Returns -1 if the package lookup fails; kirimDataApp stores the result in
     * StaticConstant.versionCodeApp.
     */
    private int getVersionCode() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            return -1;
        }
    }
}
