package com.lorriria.game.module_pay.google;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorriria.game.library_base.utils.ToastUtil;
import com.lorriria.game.library_base.widget.MyAlertDialog;
import com.lorriria.game.library_common.utils.PhoneUtils;
import com.lorriria.game.module_pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc :   google billing 核心api调用
 */
public class GoogleBillingManager implements PurchasesUpdatedListener, ConsumeResponseListener {
    /**
     * google商店的包名(只支持gp商店支付)
     */
    private static final String GOOGLE_PACKET_NAME = "com.android.vending";
    /**
     * Response code that checkBillReady returns for local failures (store missing or client not
     * ready); isBillResultSuccess treats it like any other non-OK code.
     */
    private static final int SELF_DEFINE_ERROR = 10000;

    /**
     * Set by initialize and used for resources, toasts and launching the purchase flow, so
     * initialize must run before any readiness check.
     */
    private Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * Caller listeners that receive results this object gets from the billing client; while one is
     * null, the matching results are dropped.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener;
    private ConsumeResponseListener mConsumeResponseListener;

    public interface InitializeCallback {
        void onResult(BillingResult billingResult);

    }

    /**
     * 设置购物监听(即支付结果监听)
     *
     * @param listener
     */
    public void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    /**
     * 设置消耗监听
     *
     * @param listener
     */
    public void setConsumeResponseListener(ConsumeResponseListener listener) {
        mConsumeResponseListener = listener;
    }

    /**
     * 初始化BillingManager
     *
     * @param activity
     * @param listener
     */
    public void initialize(Activity activity, InitializeCallback listener) {
        mActivity = activity;
        // This object is registered as the purchases listener, so every purchase result passes
        // through onPurchasesUpdated to the caller's listener.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().
                setListener(this).build();
        // The connection is asynchronous: until setup finishes with OK, isReady is false and
        // checkBillReady reports SELF_DEFINE_ERROR. The disconnect callback does nothing, so a
        // lost connection is not re-established here.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (!isBillResultSuccess(billingResult)) {
                    Log.e(GoogleBillingManager.this.getClass().getSimpleName(), billingResult.getDebugMessage());
                }
                if (listener != null) {
                    listener.onResult(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * 查询所有购买
     *
     * @param listener
     * @param showTip 是否弹出异常提示
     */
    public Purchase.PurchasesResult queryAllPurchases(QueryPurchaseCallback listener, boolean showTip) {
        // Returns null when not ready. Otherwise it returns a fresh queryPurchases result right
        // away, while product details for each purchase load asynchronously; with no purchases the
        // listener never fires.
        BillingResult result = checkBillReady(showTip);
        if (isBillResultSuccess(result)) {
            Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult != null && purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0) {
                List<PurchaseBean> beans = new ArrayList<>();
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    // Each lookup adds one bean when its reply arrives, in arrival order; with
                    // three purchases the listener fires once, after the third reply. An empty or
                    // failed lookup still adds a bean, just without price and title.
                    querySkuDetailsAsync(purchase.getSku(), (r, skuDetailsList) -> {
                        beans.add(billPurchaseToBean(purchase, skuDetailsList != null && skuDetailsList.size() > 0 ? skuDetailsList.get(0) : null));
                        if (beans.size() == purchasesResult.getPurchasesList().size() && listener != null) {
                            listener.onResult(beans);
                        }
                    });
                }
            }
            return mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
        return null;
    }

    public interface QueryPurchaseCallback {
        void onResult(List<PurchaseBean> pendingPurchases);
    }

    /**
     * 消耗所有购买历史
     *
     * @param listener
     * @param showTip 是否弹出异常提示
     */
    public BillingResult consumeAllAsync(ConsumeCallback listener, boolean showTip) {
        // Passes each purchase that is PURCHASED and not yet acknowledged to listener one at a
        // time; the caller decides what to do with it, e.g. call consumeAsync.
        queryAllPurchases(pendingPurchases -> {
            for (PurchaseBean pendingPurchase : pendingPurchases) {
                if (!pendingPurchase.isAcknowledged() && pendingPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (listener != null) {
                        listener.onResult(pendingPurchase);
                    }
                }
            }
        }, showTip);
        // The return value is a new readiness check without tips, not the outcome of the
        // asynchronous query.
        return checkBillReady(false);
    }

    /**
     * 查询商品及信息(商品id从google开发者后台维护)
     *
     * @param skuId
     * @param listener
     */
    public void querySkuDetailsAsync(String skuId, SkuDetailsResponseListener listener) {
        // Always checks with tips enabled, so a not-ready store shows a toast even when the outer
        // caller passed showTip false; when not ready, listener is never called.
        BillingResult result = checkBillReady(true);
        if (isBillResultSuccess(result)) {//商店可以购买
            List<String> skuList = new ArrayList<>();
            skuList.add(skuId);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(), listener);
        }
    }

    /**
     * 查询商品及信息并购买
     */
    public void querySkuDetailsAndPurchaseAsync(String skuId, String obfuscatedAccountId, String obfuscatedProfileId) {
        querySkuDetailsAsync(skuId, (billingResult, skuDetailsList) -> {
            // Only the first returned product is bought; a non-OK result or an empty list shows a
            // failure toast with "code=Q" plus the response code, e.g. code=Q3 for response 3.
            if (isBillResultSuccess(billingResult) && skuDetailsList.size() > 0) {
                launchPurchaseFlow(skuDetailsList.get(0), obfuscatedAccountId, obfuscatedProfileId);
            } else {
                ToastUtil.showMsg(mActivity, mActivity.getResources().getString(R.string.google_pay_fail)
                        + "(code=Q" + billingResult.getResponseCode() + ")");
            }
        });
    }

    /**
     * 调用系统google商店购买界面
     *
     * @param skuDetails
     */
    private void launchPurchaseFlow(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        try {
            BillingResult result = checkBillReady(true);
            if (isBillResultSuccess(result)) {
                // The code returned by launchBillingFlow is read and discarded; the actual outcome
                // arrives later in onPurchasesUpdated. Exceptions are printed and swallowed, so
                // the caller gets no signal.
                mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(obfuscatedAccountId)
                                .setObfuscatedProfileId(obfuscatedProfileId)
                                .setSkuDetails(skuDetails).build())
                        .getResponseCode();//回调监听状态(onPurchasesUpdated)
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ConsumeCallback {
        void onResult(PurchaseBean bean);
    }

    /**
     * 消耗某个商品
     *
     * @param purchaseBean
     */
    public void consumeAsync(PurchaseBean purchaseBean) {
        // Checks isReady directly instead of checkBillReady, so a missing store shows the same
        // init-failure toast; mBillingClient must already exist, and the result arrives in
        // onConsumeResponse.
        if (mBillingClient.isReady()) {
            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            consumeParams.setPurchaseToken(purchaseBean.getPurchaseToken());
            mBillingClient.consumeAsync(consumeParams.build(), this);
        } else {
            ToastUtil.showMsg(mActivity, mActivity.getResources().getString(R.string.google_init_failure));
        }
    }

    /**
     * 购买结果回调
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Forwards unchanged; purchases that arrive while no listener is set are lost.
        if (mPurchasesUpdatedListener != null)
            mPurchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
    }

    /**
     * 商品消耗结果
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (mConsumeResponseListener != null)
            mConsumeResponseListener.onConsumeResponse(billingResult, purchaseToken);
    }

    /**
     * Both this and destroy require initialize to have created mBillingClient.
     */
    public BillingResult isFeatureSupported(String featureType) {
        return mBillingClient.isFeatureSupported(featureType);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        mBillingClient.endConnection();
    }

    /**
     * 查询购买历史
     */
    public void queryPurchaseHistoryAsync() {
        if (mBillingClient.isReady()) {
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (r, purchaseHistoryRecords) -> {
                if (isBillResultSuccess(r) && purchaseHistoryRecords != null) {
                    for (PurchaseHistoryRecord purchase : purchaseHistoryRecords) {
                    }
                }
            });
        } else {
            ToastUtil.showMsg(mActivity, mActivity.getResources().getString(R.string.google_init_failure));
        }
    }

    /**
     * 检查商店状态
     */
    private BillingResult checkBillReady(boolean showTip) {
        // The store installation check comes first, then client readiness; passing both yields an
        // OK result with an empty debug message.
        if (!isInstallGoogleStore(mActivity)) {
            String msg = mActivity.getResources().getString(R.string.google_not_install);
            if (showTip) {
                ToastUtil.showMsg(mActivity, msg);
            }
            return createBillResult(SELF_DEFINE_ERROR, msg);
        } else if (mBillingClient == null || !mBillingClient.isReady()) {
            String msg = mActivity.getResources().getString(R.string.google_init_failure);
            if (showTip) {
                ToastUtil.showMsg(mActivity, msg);
            }
            return createBillResult(SELF_DEFINE_ERROR, msg);
        }
        return createBillResult(BillingClient.BillingResponseCode.OK, "");
    }

    private BillingResult createBillResult(int responseCode, String debugMsg) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMsg).build();
    }

    /**
     * Only OK counts as success, so codes such as ITEM_ALREADY_OWNED or USER_CANCELED are treated
     * as failures.
     */
    public boolean isBillResultSuccess(BillingResult billingResult) {
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * 是否已安装google商店
     *
     * @return
     */
    public static boolean isInstallGoogleStore(Activity activity) {
        // Looks for the Play Store package through PhoneUtils.checkApkExist.
        return PhoneUtils.checkApkExist(activity, GOOGLE_PACKET_NAME);
    }

    /**
     * 打开google商店设置界面
     *
     * @param activity
     */
    public static void openGoogleStoreSetting(Activity activity) {
        // Shows a tip dialog whose negative button opens the system app-details settings page for
        // the Play Store package; a failure to start that activity is only printed.
        new MyAlertDialog(activity).builder()
                .setTitle(activity.getResources().getString(R.string.modo_tip_text))
                .setMsg(activity.getResources().getString(R.string.google_tip_setting))
                .setNegativeButton(activity.getResources().getString(R.string.define), v -> {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", GOOGLE_PACKET_NAME, null));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
    }

    /**
     * @param skuDetails 可以为空，为空时不填充商品信息
     * @return
     */
    public PurchaseBean billPurchaseToBean(Purchase purchase, SkuDetails skuDetails) {
        // Copies the Purchase fields one by one and stores the Purchase's hashCode. Currency, the
        // formatted price string from getPrice and the title are filled only when skuDetails is
        // given, so order_amount holds display text, not a number.
        PurchaseBean bean = new PurchaseBean();
        bean.setOrderId(purchase.getOrderId());
        bean.setAcknowledged(purchase.isAcknowledged());
        bean.setAutoRenewing(purchase.isAutoRenewing());
        bean.setOriginalJson(purchase.getOriginalJson());
        bean.setPackageName(purchase.getPackageName());
        bean.setSignature(purchase.getSignature());
        bean.setPurchaseState(purchase.getPurchaseState());
        bean.setPurchaseTime(purchase.getPurchaseTime());
        bean.setPurchaseToken(purchase.getPurchaseToken());
        bean.setSku(purchase.getSku());
        bean.setHashCode(purchase.hashCode());
        if (skuDetails != null) {
            bean.setCurrency(skuDetails.getPriceCurrencyCode());
            bean.setOrder_amount(skuDetails.getPrice());
            bean.setOrder_name(skuDetails.getTitle());
        }
        bean.setAccountIdentifiers(purchase.getAccountIdentifiers());
        return bean;
    }
}
