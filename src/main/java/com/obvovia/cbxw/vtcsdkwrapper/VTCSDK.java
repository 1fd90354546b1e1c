/*
 * Bridges Unity scripts to the VTCid SDK for login, card payment, Facebook invites and logout, and
 * reports results back to Unity as JSON strings. initSDK fills an InitModel with the partner
 * credentials, environment, activity and a result callback, initializes the SDK and caches its
 * instance in vtcid. loginSDK and pay get an Intent from the SDK, each with its own callback, and
 * start it on Unity's current activity. When resultCode is -1, each callback rereads the account
 * for login and payment results and sends accountId, accountName and accessToken, or
 * {"result":"failed"}, to Unity through sendMsgToUnityPlayer. A login or payment result must have
 * stored an account in the static accountModel before pay() can go ahead.
 */
package com.obvovia.cbxw.vtcsdkwrapper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.InitModel;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All entry points and state are static, so the account stored by any callback is the one later
 * calls to pay() see.
 */
public final class VTCSDK
{
    /**
     * Log tag used only by sendMsgToUnityPlayer; the invite branches log under their own tag.
     */
    private final static String TAG = "VTC SDK";

    /**
     * Passed unchanged to InitModel.setEnvironment in initSDK, so changing it changes the
     * environment the SDK is initialized for.
     */
    private final static int env = 0; //Environment Setting

    //Partner id and private key for the VTC SDK
    final static String partnerId = "YOUR_PARTNER_ID";
    /**
     * Both credentials are read only in initSDK, where they are copied into the InitModel.
     */
    final static String privateKey = "YOUR_PRIVATE_KEY";

    //VTC SDK object
    static VTCid vtcid;

    //Account information
    private static AccountModel accountModel;

    /**
     * Must run before inviteFacebook, logout, pay or any callback runs, because those read the
     * vtcid field that only this method assigns; calling them earlier dereferences null.
     */
    public static void initSDK()
    {
        //Initialize parameters for SDK
        InitModel initModel = new InitModel();
        initModel.setPartnerId(partnerId);
        initModel.setPrivateKey(privateKey);
        initModel.setFacebookId("");
        initModel.setEnvironment(env);
        initModel.setPlayNow(false);
        // Results are acted on per request code only when resultCode is -1; a resultCode of 0 just
        // shows dataJson in a toast, and any other resultCode is dropped.
        initModel.setIvtCid(new IVTCid() {
            @Override
            public void requestResult(int requestCode,
                                              int resultCode, String dataJson) {
                // Here Unity receives no message for this code; only pay()'s callback also reports
                // a failed OnPayResult when resultCode is 0.
                if(resultCode == 0){
                    Toast.makeText(getCurrentActivity(), dataJson, Toast.LENGTH_LONG).show();
                }
                if(resultCode == -1){
                    switch(requestCode)
                    {
                        // Both the login and payment branches reread the account and overwrite
                        // accountModel even when it comes back null, so after a failed read pay()
                        // fails until the next login.
                        case 1:
                            //Login result
                            accountModel = vtcid.getAccount();
                            // With accountId 42, account "player" and token "t1", Unity's
                            // OnLoginResult receives a JSON object whose accountId is 42,
                            // accountName is "player" and accessToken is "t1"; a null account
                            // sends {"result":"failed"} instead.
                            if (accountModel != null) {
                                int accountId = accountModel.getAccountId();
                                String account = accountModel.getAccount();
                                String accessToken = accountModel.getAccessToken();

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("accountId", accountId);
                                    jsonObject.put("accountName", account);
                                    jsonObject.put("accessToken", accessToken);
                                    sendMsgToUnityPlayer("OnLoginResult", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendMsgToUnityPlayer("OnLoginResult", "{\"result\":\"failed\"}");
                                }
                            } else {
                                sendMsgToUnityPlayer("OnLoginResult", "{\"result\":\"failed\"}");
                            }
                        break;
                        // Same reply shape as the login case, but delivered to OnPayResult.
                        case 5:
                            //Payment result
                            accountModel = vtcid.getAccount();
                            if (accountModel != null) {
                                int accountId = accountModel.getAccountId();
                                String account = accountModel.getAccount();
                                String accessToken = accountModel.getAccessToken();

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("accountId", accountId);
                                    jsonObject.put("accountName", account);
                                    jsonObject.put("accessToken", accessToken);
                                    sendMsgToUnityPlayer("OnPayResult", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                                }
                            } else {
                                sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                            }
                        break;
                        case 16:
                            VTCid.getInstance().getEnhanceModel();
                        break;
                        case 18:
                            //Forward the Facebook invite result to Unity
                            try{
                                // The text is parsed and serialised again, so Unity gets it only
                                // if dataJson is a valid JSON object; on a parse error no
                                // OnInviteFacebook message is sent at all.
                                JSONObject fData = new JSONObject(dataJson);
                                Log.v("UnityVtc", fData.toString());
                                sendMsgToUnityPlayer("OnInviteFacebook", fData.toString());
                            }catch(Exception ex){
                                //Malformed result is ignored
                            }

                        break;
                    }
                }
            }
        });
        // The activity is captured once, when initSDK runs, from whatever Unity's current activity
        // is at that moment.
        initModel.setActivity(getCurrentActivity());
        VTCid.initWithAppID(initModel);
        // Caches the instance that the callbacks, inviteFacebook and logout reach through vtcid.
        vtcid = VTCid.getInstance();
    }

    public static void inviteFacebook(){
        // Goes through the cached vtcid, so initSDK must have run first.
        vtcid.inviteFacebook(getCurrentActivity(), 50, true);
    }

    public static void loginSDK()
    {
        // login() gets its own callback, whose branches repeat initSDK's handling; the SDK only
        // builds the Intent, and nothing is shown until startActivity below launches it.
        Intent intent = VTCid.getInstance().login(new IVTCid() {

            @Override
            public void requestResult(int requestCode,
                                              int resultCode, String dataJson) {
                if(resultCode == 0){
                    Toast.makeText(getCurrentActivity(), dataJson, Toast.LENGTH_LONG).show();
                }
                if(resultCode == -1){
                    switch(requestCode)
                    {
                        case 1:
                            //Login result
                            accountModel = vtcid.getAccount();
                            if (accountModel != null) {
                                int accountId = accountModel.getAccountId();
                                String account = accountModel.getAccount();
                                String accessToken = accountModel.getAccessToken();

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("accountId", accountId);
                                    jsonObject.put("accountName", account);
                                    jsonObject.put("accessToken", accessToken);
                                    sendMsgToUnityPlayer("OnLoginResult", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendMsgToUnityPlayer("OnLoginResult", "{\"result\":\"failed\"}");
                                }
                            } else {
                                sendMsgToUnityPlayer("OnLoginResult", "{\"result\":\"failed\"}");
                            }
                            break;
                        case 5:
                            //Payment result
                            accountModel = vtcid.getAccount();
                            if (accountModel != null) {
                                int accountId = accountModel.getAccountId();
                                String account = accountModel.getAccount();
                                String accessToken = accountModel.getAccessToken();

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("accountId", accountId);
                                    jsonObject.put("accountName", account);
                                    jsonObject.put("accessToken", accessToken);
                                    sendMsgToUnityPlayer("OnPayResult", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                                }
                            } else {
                                sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                            }
                            break;
                        case 16:
                            VTCid.getInstance().getEnhanceModel();
                            break;
                        case 18:
                            //Forward the Facebook invite result to Unity
                            try{
                                JSONObject fData = new JSONObject(dataJson);
                                Log.v("UnityVtc", fData.toString());
                                sendMsgToUnityPlayer("OnInviteFacebook", fData.toString());
                            }catch(Exception ex){
                                //Malformed result is ignored
                            }

                            break;
                    }
                }
            }
        }, getCurrentActivity(), 3);
        getCurrentActivity().startActivity(intent);
    }

    /**
     * Repeats the request-code handling of the anonymous callbacks; as a non-static inner class,
     * an instance can only be created through an enclosing VTCSDK instance.
     */
    public class VTCidListener implements IVTCid {

        @Override
        public void requestResult(int requestCode, int resultCode, String dataJson) {
            if(resultCode == 0){
                Toast.makeText(getCurrentActivity(), dataJson, Toast.LENGTH_LONG).show();
            }
            if(resultCode == -1){
                switch(requestCode)
                {
                    case 1:
                        //Login result
                        accountModel = vtcid.getAccount();
                        if (accountModel != null) {
                            int accountId = accountModel.getAccountId();
                            String account = accountModel.getAccount();
                            String accessToken = accountModel.getAccessToken();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("accountId", accountId);
                                jsonObject.put("accountName", account);
                                jsonObject.put("accessToken", accessToken);
                                sendMsgToUnityPlayer("OnLoginResult", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendMsgToUnityPlayer("OnLoginResult", "{\"result\":\"failed\"}");
                            }
                        } else {
                            sendMsgToUnityPlayer("OnLoginResult", "{\"result\":\"failed\"}");
                        }
                        break;
                    case 5:
                        //Payment result
                        accountModel = vtcid.getAccount();
                        if (accountModel != null) {
                            int accountId = accountModel.getAccountId();
                            String account = accountModel.getAccount();
                            String accessToken = accountModel.getAccessToken();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("accountId", accountId);
                                jsonObject.put("accountName", account);
                                jsonObject.put("accessToken", accessToken);
                                sendMsgToUnityPlayer("OnPayResult", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                            }
                        } else {
                            sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                        }
                        break;
                    case 16:
                        VTCid.getInstance().getEnhanceModel();
                        break;
                    case 18:
                        //Forward the Facebook invite result to Unity
                        try{
                            JSONObject fData = new JSONObject(dataJson);
                            Log.v("UnityVtc", fData.toString());
                            sendMsgToUnityPlayer("OnInviteFacebook", fData.toString());
                        }catch(Exception ex){
                            //Malformed result is ignored
                        }

                        break;
                }
            }
        }
    }

    public static void logout(){
        // Only asks the SDK to log out; accountModel keeps the last stored account, so pay() still
        // passes its null check afterwards.
        vtcid.logout();
    }

    /**
     * Reads accountModel once for the null check and again for the account id handed to the SDK,
     * then starts the returned Intent on Unity's current activity.
     */
    public static void pay()
    {
        // The payment request needs the account stored by a login or payment result; without one
        // the payment fails at once.
        if (accountModel == null) {
            sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
            return;
        }
        // The account id is read from accountModel at the moment of this call, after the null
        // check above has passed.
        Intent intent = VTCid.getInstance().paymentByCard(new IVTCid() {

            @Override
            public void requestResult(int requestCode,
                                              int resultCode, String dataJson) {
                // Unlike the other callbacks, a resultCode of 0 here both shows the toast and
                // reports a failed OnPayResult, so Unity hears back in that case too.
                if(resultCode == 0){
                    Toast.makeText(getCurrentActivity(), dataJson, Toast.LENGTH_LONG).show();
                    sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                }else if(resultCode == -1){

                    // Only request codes 5 and 18 are handled, as two separate checks; any other
                    // code is ignored even when resultCode is -1.
                    if(requestCode == 5){
                        // This overwrites the stored account, so a null read here also makes the
                        // next pay() fail at its null check.
                        accountModel = vtcid.getAccount();
                        if (accountModel != null) {
                            int accountId = accountModel.getAccountId();
                            String account = accountModel.getAccount();
                            String accessToken = accountModel.getAccessToken();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("accountId", accountId);
                                jsonObject.put("accountName", account);
                                jsonObject.put("accessToken", accessToken);
                                sendMsgToUnityPlayer("OnPayResult", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                            }
                        } else {
                            sendMsgToUnityPlayer("OnPayResult", "{\"result\":\"failed\"}");
                        }
                    }
                    // Invite results reaching this callback are parsed and forwarded the same way
                    // as in the other callbacks.
                    if(requestCode == 18){
                        try{
                            JSONObject fData = new JSONObject(dataJson);
                            Log.v("UnityVtc", fData.toString());
                            sendMsgToUnityPlayer("OnInviteFacebook", fData.toString());
                        }catch(Exception ex){
                            //Malformed result is ignored
                        }

                    }

                }
            }
        }, "", accountModel.getAccountId(), getCurrentActivity());
        getCurrentActivity().startActivity(intent);
    }

    /**
     * Every toast, SDK call and startActivity in this class takes its activity from this static
     * Unity field.
     */
    static Activity getCurrentActivity(){
        return UnityPlayer.currentActivity;
    }

    /**
     * functionName names the method to call on the Unity object; parameter is passed as its single
     * string argument.
     */
    static void sendMsgToUnityPlayer(String functionName, String parameter){
        Log.v(TAG, "sendmsg to unitPlayer" + functionName);
        // UnitySendMessage calls the method named functionName on the Unity GameObject named
        // "VTCPlatform", so that object's name and its OnLoginResult, OnPayResult and
        // OnInviteFacebook methods must match these strings.
        UnityPlayer.UnitySendMessage("VTCPlatform", functionName, parameter);
    }
}
