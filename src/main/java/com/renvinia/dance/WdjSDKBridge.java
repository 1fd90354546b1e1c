/*
 * Static bridge between Unity and the pay SDK's account and payment modules: doLogin and doPay
 * start the SDK calls, and each callback forwards its outcome with UnitySendMessage to the
 * "WandouSDK" game object, using a method name per outcome. The account and payment objects are
 * created once when the class loads, and PayConfig is initialised lazily on the first call that
 * finds isInited false, so Unity need not call init itself.
 */
package com.renvinia.dance;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.wandoujia.sdk.plugin.paydef.LoginCallBack;
import com.wandoujia.sdk.plugin.paydef.PayCallBack;
import com.wandoujia.sdk.plugin.paydef.User;
import com.wandoujia.sdk.plugin.paydef.WandouAccount;
import com.wandoujia.sdk.plugin.paydef.WandouOrder;
import com.wandoujia.sdk.plugin.paydef.WandouPay;
import com.wandoujia.sdk.plugin.paysdkimpl.PayConfig;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouAccountImpl;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouPayImpl;

public final class WdjSDKBridge {
    private static final String TAG = "Unity";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECRET = "YOUR_SECRET_KEY";
    private static WandouAccount account = new WandouAccountImpl();
    private static WandouPay payment = new WandouPayImpl();
    /**
     * Set by init; doLogin and doPay check it so that PayConfig.init runs only once.
     */
    private static Boolean isInited = false;

    public static void init(Context ctx) {
        isInited = true;
        PayConfig.init(ctx, APP_ID, SECRET);
    }

    // 调用账号模块登录，onSuccess 传回登录账号的用户信息
    public static void doLogin(final Context ctx) {
        if (!isInited) {
            init(ctx);
        }

        Log.w(TAG, "doLogin!");
        account.doLogin(ctx, new LoginCallBack() {
            public void onSuccess(User user, int type) {
                Log.v(TAG, "login wan dou jia success");
                // Unity receives the user as its toString text.
                UnityPlayer.UnitySendMessage("WandouSDK", "OnLoginSuccess", user.toString());
            }

            public void onError(int returnCode, String info) {
                Log.v(TAG, "Login failed " + info);
                UnityPlayer.UnitySendMessage("WandouSDK", "OnLoginFailed", info);
            }
        });
    }

    // 调用支付模块，WandouOrder作为参数，记录产品信息和订单信息
    // subject:游戏或产品名称 body:商品的描述信息或备注 total_fee:订单总金额,单位为分 out_trade_no:订单编号
    public static void doPay(final Context ctx, String subject, String desc, float amount, String order_no) {
        if (!isInited) {
            init(ctx);
        }

        // Converts to the smallest currency unit in double precision and rounds, so 9.99 becomes
        // 999 rather than a truncated 998.
        Long money = Math.round(amount * 100d);
        WandouOrder order = new WandouOrder(subject, desc, money);
        order.setOut_trade_no(order_no);

        payment.pay(ctx, order, new PayCallBack() {
            public void onSuccess(User user, WandouOrder order) {
                Log.w(TAG, "on pay Success:" + order);
                // Success and failure both send the order JSON; Unity tells them apart by the
                // method name.
                UnityPlayer.UnitySendMessage("WandouSDK", "OnPaySuccess", order.toJSONString());
            }
            public void onError(User user, WandouOrder order) {
                Log.w(TAG, "onError:" + order);
                UnityPlayer.UnitySendMessage("WandouSDK", "OnPayFailed", order.toJSONString());
            }
        });
    }
}
