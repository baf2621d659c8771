/*
 * Wraps a Play Billing client for one in-app SKU and one subscription SKU. It exposes per-SKU
 * state and details through holder maps and a subscribed flag. The constructor registers both SKU
 * lists and passes itself to the client it creates. On a zero result, j queries subscription
 * details and then active subscription purchases; on a failure it retries with a growing delay.
 * Purchases delivered to k go through processPurchases, which records a token and time in
 * Opcon.txt, verifies signatures, updates SKU states and sends acknowledgements.
 * launchPurchaseFlow builds the buy request and starts the proxy activity, finishing
 * Braromex.instance when the launch does not end with code zero.
 */
package com.braromex.drawingwork;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.widget.c1_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.h_2;
import androidx.lifecycle.o_2;

import b1.e_2;
import b1.f_2;
import b1.g_2;
import b1.j_2;
import b1.k_2;
import b1.l_2;
import b1.q_2;
import b1.v_2;

import c1.i_2;
import c1.t_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import core.FileHandle;
import core.LiveEvent;
import core.PurchaseResponseListener;
import core.PurchasesQueryListener;
import core.Security;
import core.TimeUtil;
import core.Util;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BillingManager implements h_2, f_2, b1.c_2, g_2
{
    /**
     * States are published per SKU by updateSkuStates and setSkuState. PENDING comes from a raw
     * purchaseState of 4, and a purchased entry is split into two states by its acknowledged flag.
     */
    public enum SkuState
    {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * Declared as the a_2 type but built as b1.b_2 in the constructor; every use in this class
     * casts it back to b1.b_2.
     */
    public final android.support.v4.media.a_2 billingClient;
    public final List<String> inAppSkus;
    public final List<String> subscriptionSkus;
    /**
     * Static and bound to the main looper, so the retry task posted by scheduleRetry runs on the
     * main thread whatever thread schedules it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * SKUs whose purchases take the exempt acknowledgement path in processPurchases, which reports
     * through PurchaseResponseListener.b; it holds just "gas".
     */
    public final Set<String> exemptSkus;
    /**
     * When true, l stores the SKU of each delivered SkuDetails in Braromex.pendingSku; when false
     * it clears it. Nothing in this class changes it.
     */
    public boolean keepSelection =true;
    /**
     * Set true on a zero result in j and never reset here; resume relies on it to skip purchase
     * queries before a connection.
     */
    public boolean connected =false;
    /**
     * Has one entry per registered SKU; a lookup for any other SKU returns null, which
     * processPurchases, updateSkuStates and setSkuState treat as a reason to skip.
     */
    public final Map<String, o_2<SkuState>> skuStates = new HashMap<>();
    /**
     * Keys match skuStates; its holders are the anonymous subclass built in registerSkus, so their
     * f() can start a details refresh.
     */
    public final Map<String, o_2<SkuDetails>> skuDetailsData = new HashMap<>();
    /**
     * Guards exempt purchases against a second acknowledgement request while one is in flight; the
     * contains check depends on Purchase equality.
     */
    public final Set<Purchase> processingPurchases = new HashSet<Purchase>();

    public final LiveEvent<List<String>> productListData = new LiveEvent<>();
    public final LiveEvent<List<String>> subscriptionListData = new LiveEvent<>();
    /**
     * Set true when a purchase launch ends with code zero, and set false by k on every path except
     * a successful purchase list.
     */
    public final o_2<Boolean>subscribed =new o_2<>();
    /**
     * Delay in ms before the next reconnect attempt; doubled by scheduleRetry up to 900000 and
     * reset to 1000 on a zero result in j.
     */
    public long retryDelay = 1000;
    /**
     * Elapsed-realtime stamp of the last successful details fetch. Starting at minus four hours
     * lets the first refresh check pass at once: at elapsedRealtime 1000 the gap is 14,401,000 ms,
     * above the 14,400,000 threshold.
     */
    public long lastDetailsFetch = -4 * 60 * 60 * 1000;

    public BillingManager(final Activity mActivity)
    {
        Braromex.instance.billingStarted = true;
        // "gas" is both the in-app SKU and the only exempt SKU, so its purchases take the exempt
        // acknowledgement path.
        inAppSkus = Collections.singletonList("gas");
        subscriptionSkus = Collections.singletonList(
                Util.decode(new int[]{30905, 41932, 60932, 21683, 6323, 13811, 34270, 1054})
        );
        exemptSkus = new HashSet<>();
        exemptSkus.addAll(Collections.singletonList("gas"));
        billingClient = new b1.b_2(true, mActivity, this);
        ((b1.b_2) billingClient).n(this);

        // Registering both lists gives skuStates and skuDetailsData one entry per SKU. A SKU left
        // out here is ignored by state updates and by the details callback.
        registerSkus(inAppSkus);
        registerSkus(subscriptionSkus);
        subscribed.i(false);
    }

    /**
     * Starts a purchase for one registered SKU from its stored SkuDetails. When d() gives null the
     * method returns quietly. An unregistered SKU, or a launch that ends with a nonzero code,
     * finishes Braromex.instance. A zero final code sets subscribed true.
     */
    public void launchPurchaseFlow(Activity activity, String sku)
    {
        o_2<SkuDetails> skuDetailsLiveData = skuDetailsData.get(sku);
        if (null != skuDetailsLiveData)
        {
            SkuDetails skuDetails = skuDetailsLiveData.d();
            if (null == skuDetails) {
                return;
            }
            // The list holds exactly one entry here, so the empty check and the multi-item checks
            // below pass. Those checks reject null entries, mixed types or mixed package names
            // only when more than one item is listed.
            ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();
            skuDetailsParamsList.add(skuDetails);
            boolean hasDetails = !skuDetailsParamsList.isEmpty();
            if (!hasDetails) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (hasDetails) {
                if (skuDetailsParamsList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                if (skuDetailsParamsList.size() > 1) {
                    String type = skuDetailsParamsList.get(0).b();
                    int index = skuDetailsParamsList.size();
                    for (int i = 0; i < index; i++) {
                        SkuDetails skuDetailsParams = skuDetailsParamsList.get(i);
                        // Play-pass subscription types are excused from the same-type rule on
                        // either side of the comparison.
                        if (!type.equals("play_pass_subs") && !skuDetailsParams.b().equals("play_pass_subs") && !type.equals(skuDetailsParams.b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = skuDetailsParamsList.get(0).c();
                    index = skuDetailsParamsList.size();
                    for (int i = 0; i < index; i++) {
                        SkuDetails skuDetailsparams = skuDetailsParamsList.get(i);
                        if (!type.equals("play_pass_subs") && !skuDetailsparams.b().equals("play_pass_subs") && !packageName.equals(skuDetailsparams.c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
            }
            b1.d billingFlowParams = new b1.d();
            // a is true exactly when c() is non-empty. That alone makes hasExtraParams true
            // further down, so a SKU with a package name needs client.j or the launch fails with
            // q_2.h.
            billingFlowParams.a = hasDetails && !skuDetailsParamsList.get(0).c().isEmpty();
            billingFlowParams.b = null;
            billingFlowParams.c = null;
            int i = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
            boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
            if (i != 0 && hasExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            b1.d.b_2 updateParams = new b1.d.b_2();
            updateParams.a = null;
            updateParams.b = 0;
            billingFlowParams.d = updateParams;
            billingFlowParams.f = new ArrayList<>(skuDetailsParamsList);
            billingFlowParams.g = false;
            c1.h_2 defaultProducts = t_2.c;
            billingFlowParams.e = c1.b_2.f;
            b1.b_2 client = (b1.b_2) billingClient;
            e_2 invalidType;

            // Failures fall through to client.r(); a started flow or an error response skips it
            launched:
            {
                failed:
                {
                    // The guards run in order: connection, subscription support, extra params,
                    // multi-item, then product details. Each one picks a q_2 code and breaks to
                    // the shared client.r call.
                    if (!client.p()) {
                        invalidType = q_2.l;
                        break failed;
                    }
                    ArrayList<SkuDetails> skuDetailsParamsList2 = new ArrayList<>();
                    skuDetailsParamsList2.addAll(billingFlowParams.f);
                    t_2 productDetailsParamsList = billingFlowParams.e;
                    Iterator<SkuDetails> skuIterator = skuDetailsParamsList2.iterator();
                    SkuDetails skuDetails1 = skuIterator.hasNext() ? skuIterator.next() : null;

                    Iterator productIterator = productDetailsParamsList.iterator();
                    b1.d.a_2 productDetailsParams = (b1.d.a_2) (productIterator.hasNext() ? productIterator.next() : null);

                    if (skuDetails1 == null) {
                        Objects.requireNonNull(productDetailsParams);
                        throw null;
                    }
                    String skuId = skuDetails1.a();
                    String skuType = skuDetails1.b();
                    // A "subs" SKU needs client.h; for any other type this flag is not consulted.
                    if (skuType.equals("subs") && !client.h) {
                        i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                        invalidType = q_2.n;
                        break failed;
                    }
                    boolean hasExtraParams = billingFlowParams.b != null || billingFlowParams.c != null || billingFlowParams.d.b != 0 || billingFlowParams.a || billingFlowParams.g;
                    if (hasExtraParams && !client.j) {
                        i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                        invalidType = q_2.h;
                        break failed;
                    }
                    if (skuDetailsParamsList2.size() > 1 && !client.o) {
                        i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                        invalidType = q_2.o;
                        break failed;
                    }
                    if (!productDetailsParamsList.isEmpty() && !client.p) {
                        i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        invalidType = q_2.q;
                        break failed;
                    }
                    Callable requestCallable;
                    // With client.j set, the request is a b1.i_2 carrying a Bundle of extra fields
                    // and a chosen API version. Without it, a j_2 request is built from the SKU id
                    // and type alone.
                    if (client.j) {
                        boolean extendedApi = client.k;
                        boolean pendingPurchasesEnabled = client.q;
                        boolean alternativeBillingEnabled = client.r;
                        String libraryVersion = client.b;
                        int loggerConstant = i_2.a;
                        // The bundle gets a key only when its value is present. Android's
                        // TextUtils.isEmpty(null) returns true, so every key guarded by such a
                        // check is left out.
                        Bundle bundle = new Bundle();
                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                        // d.b was set to 0 above, so no prorationMode is sent.
                        int prorationMode = billingFlowParams.d.b;
                        if (prorationMode != 0) {
                            bundle.putInt("prorationMode", prorationMode);
                        }

                        if (!TextUtils.isEmpty(billingFlowParams.b)) {
                            bundle.putString("accountId", billingFlowParams.b);
                        }

                        if (!TextUtils.isEmpty(billingFlowParams.c)) {
                            bundle.putString("obfuscatedProfileId", billingFlowParams.c);
                        }

                        if (billingFlowParams.g) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }

                        if (!TextUtils.isEmpty(null)) {
                            ArrayList<String> skusToReplace = new ArrayList<>();
                            skusToReplace.add(null);

                            bundle.putStringArrayList("skusToReplace", skusToReplace);
                        }

                        if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                            bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                        }

                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }

                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("originalExternalTransactionId", null);
                        }

                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }

                        // Pending purchases are enabled in the request only when both client.k and
                        // client.q are set.
                        if (extendedApi && pendingPurchasesEnabled) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }

                        if (alternativeBillingEnabled) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        ArrayList<String> additionalSkus;
                        ArrayList<String> additionalSkuTypes;
                        if (!skuDetailsParamsList2.isEmpty()) {
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> offerIds = new ArrayList<>();
                            ArrayList<Integer> offerTypes = new ArrayList<>();
                            ArrayList<String> serializedDocids = new ArrayList<>();
                            boolean hasOfferIdToken = false;
                            boolean hasOfferId = false;
                            int hasOfferType = 0;
                            boolean hasSerializedDocid = false;

                            // Each SKU's raw JSON b is read, and the offer token falls back from
                            // offerIdToken to offer_id_token. Offer tokens, offer ids, offer types
                            // and docids get one entry per SKU, even when empty, so index i lines
                            // up across those four lists. skuDetailsTokens skips empty values, and
                            // each list is sent only if a flag shows some non-empty entry.
                            for (SkuDetails params : skuDetailsParamsList2) {
                                if (!params.b.optString("skuDetailsToken").isEmpty()) {
                                    skuDetailsTokens.add(params.b.optString("skuDetailsToken"));
                                }

                                String offerIdToken = params.b.optString("offerIdToken");
                                if (offerIdToken.isEmpty()) {
                                    offerIdToken = params.b.optString("offer_id_token");
                                }

                                String offerId = params.b.optString("offer_id");
                                int offerType = params.b.optInt("offer_type");
                                String serializedDocid = params.b.optString("serializedDocid");
                                offerIdTokens.add(offerIdToken);
                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                offerIds.add(offerId);
                                hasOfferId |= !TextUtils.isEmpty(offerId);
                                offerTypes.add(offerType);
                                // hasOfferType is an int flag OR-ed with 1 for any non-zero
                                // offer_type. For example, types [0, 2] give 1, so the type list
                                // is sent.
                                hasOfferType |= offerType != 0 ? 1 : 0;
                                hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                                serializedDocids.add(serializedDocid);
                            }

                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }

                            if (hasOfferIdToken) {
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            }

                            if (hasOfferId) {
                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                            }

                            if (hasOfferType != 0) {
                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                            }

                            if (hasSerializedDocid) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                            }

                            // The first SKU goes in the request itself and the rest go to
                            // additionalSkus. With three SKUs, entries 1 and 2 are listed with
                            // their types.
                            if (skuDetailsParamsList2.size() > 1) {
                                additionalSkus = new ArrayList<>(skuDetailsParamsList2.size() - 1);
                                additionalSkuTypes = new ArrayList<>(skuDetailsParamsList2.size() - 1);

                                for (int index = 1; index < skuDetailsParamsList2.size(); ++index) {
                                    additionalSkus.add(skuDetailsParamsList2.get(index).a());
                                    additionalSkuTypes.add(skuDetailsParamsList2.get(index).b());
                                }

                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                            additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();

                            if (productDetailsParamsList.size() > 0) {
                                Objects.requireNonNull((b1.d.a_2) productDetailsParamsList.get(0));
                                throw null;
                            }

                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);

                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }

                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }

                        // A bundle carrying offer id tokens needs client.m; otherwise the launch
                        // fails with q_2.p before any request is sent.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                            invalidType = q_2.p;
                            break failed;
                        }
                        int hasPackageName;
                        // hasPackageName feeds the API version choice. A non-empty c() is sent as
                        // skuPackageName and makes version 15 possible.
                        if (!TextUtils.isEmpty(skuDetails1.c())) {
                            bundle.putString("skuPackageName", skuDetails1.c());
                            hasPackageName = 1;
                        } else {
                            if (productDetailsParams != null) {
                                throw null;
                            }
                            hasPackageName = 0;
                        }

                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }

                        // The proxy package comes from the calling activity's intent. If that
                        // package is not installed, its version is recorded as "package not found"
                        // and the launch goes on.
                        Intent activityIntent = activity.getIntent();
                        if (activityIntent == null) {
                            i_2.f("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", proxyPackage);

                            try {
                                bundle.putString("proxyPackageVersion", client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }

                        int apiVersion;
                        // The highest supported version wins: 17 for a non-empty ProductDetails
                        // list, 15 when the SKU names a package and client.n is set, 9 when
                        // client.k is set, else 6. For example, client.n true with a package name
                        // and an empty product list gives 15.
                        if (client.p && !productDetailsParamsList.isEmpty()) {
                            apiVersion = 17;
                        } else if (client.n && hasPackageName != 0) {
                            apiVersion = 15;
                        } else if (client.k) {
                            apiVersion = 9;
                        } else {
                            apiVersion = 6;
                        }

                        requestCallable = new b1.i_2(client, apiVersion, skuId, skuType, billingFlowParams, bundle);
                    } else {
                        requestCallable = new j_2(client, skuId, skuType, 0);
                    }

                    // The request goes through client.u with 5000 and client.c, and get then waits
                    // up to 5000 ms. A timeout or cancellation maps to q_2.m and any other
                    // exception to q_2.l; both reach client.r.
                    Future future = client.u(requestCallable, 5000L, null, client.c);

                    try {
                        Bundle bundle2 = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = i_2.a(bundle2, "BillingClient");
                        String debugMessage = i_2.d(bundle2, "BillingClient");
                        // A nonzero response wraps its code and debug message in a new e_2 and
                        // reports it through client.r right here. It then skips the shared call,
                        // leaving that nonzero code for the check after the blocks.
                        if (responseCode != 0) {
                            i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            invalidType = new e_2();
                            invalidType.a = responseCode;
                            invalidType.b = debugMessage;
                            client.r(invalidType);
                            break launched;
                        }
                        // On success, the PendingIntent stored under BUY_INTENT is handed to
                        // ProxyBillingActivity, which is started from the caller's activity.
                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) bundle2.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent);
                    } catch (TimeoutException | CancellationException e) {
                        i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                        invalidType = q_2.m;
                        break failed;
                    } catch (Exception e) {
                        i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                        invalidType = q_2.l;
                        break failed;
                    }
                    // A started flow records q_2.k and skips client.r; the check below decides
                    // from its code a whether subscribed becomes true.
                    invalidType = q_2.k;
                    break launched;
                }
                client.r(invalidType);
            }

            // Code zero sets subscribed and returns. Any other code falls through to finish
            // Braromex.instance.
            if (invalidType.a == 0)
            {
                subscribed.j(true);
                return;
            }
            Context context = Braromex.appContext;
        }
        // Reached for an unregistered SKU or a nonzero launch code; a SKU whose d() was null
        // returned earlier.
        Braromex.instance.finish();
    }

    @Override
    public void j(e_2 billingResult)
    {
        int responseCode = billingResult.a;
        if (responseCode != 0)
        {
            scheduleRetry();
        } else
        {
            retryDelay = 1000;
            connected = true;
            querySubscriptionDetails();
            queryActivePurchases();
        }
    }

    @Override
    public void k(e_2 billingResult, List<Purchase> purchaseList)
    {
        int response = billingResult.a;
        switch (response)
        {
            case 0:
                if (purchaseList != null) {
                    processPurchases(purchaseList, null);
                    Braromex.pendingSku = null;
                    return;
                }
                break;
            case 1:
                Braromex.instance.statusMessage = Braromex.appContext.getString(R.string.MSG_NOPURCHASE);
                break;
            case 2:
                // Drop the stored purchase record once it is 364 days old
                File filepath = new File(Util.dataPath(Util.decode(Util.encodedDirName)) + "/files/plugins", "Opcon.txt");
                if (new File(filepath.toString()).exists())
                {
                    FileHandle optionenpath = Util.openFile(String.valueOf(filepath), "rt");
                    // The first readLine skips the token line that processPurchases wrote, so the
                    // second read gets the timestamp written after it.
                    String optionen = Util.readLine(optionenpath);
                    optionen = Util.readLine(optionenpath);
                    Util.closeFile(optionenpath);
                    // Age of the record in ms. For example, a record made 400 days ago gives
                    // 34,560,000,000, past the threshold, so the file is deleted and the billing
                    // message shown. A younger file leaves statusMessage as it is.
                    long CONTINUE_AFTER = TimeUtil.currentTime(null) - TimeUtil.parseTime(optionen);
                    if (CONTINUE_AFTER >= 31449600000L)
                    {
                        filepath.delete();
                        Braromex.instance.statusMessage = Braromex.appContext.getString(R.string.MSG_BILLING);
                    }
                } else
                {
                    Braromex.instance.statusMessage = Braromex.appContext.getString(R.string.MSG_BILLING);
                }
                break;
            case 5:
                Braromex.instance.statusMessage = Braromex.appContext.getString(R.string.MSG_BILLING);
                break;
            case 7:
                Braromex.pendingSku = null;
                break;
            default:
                break;
        }
        subscribed.j(false);
    }

    @Override
    public void l(e_2 billingResult, List<SkuDetails> list) {
        int response = billingResult.a;
        if (response == 0 && list != null && !list.isEmpty()) {
            for (final SkuDetails skuDetails : list)
            {
                final String sku = skuDetails.a();
                // Set a new SKU state to trigger LiveData
                o_2<SkuDetails> skuDetailsLiveData = skuDetailsData.get(sku);
                if (null != skuDetailsLiveData) {
                    skuDetailsLiveData.j(skuDetails);
                    Braromex.pendingSku = keepSelection ? sku : null;
                }
            }
        }
        if (response == 0)
        {
            lastDetailsFetch = SystemClock.elapsedRealtime();
        } else {
            lastDetailsFetch = -4 * 60 * 60 * 1000;
        }
    }

    /**
     * Walks each purchase: it writes Opcon.txt if missing, collects the purchase's registered
     * SKUs, then splits on purchase state. Pending purchases only update SKU states. Purchased
     * ones must pass an RSA signature check before their states are updated and an acknowledgement
     * is sent where needed. At the end, listed SKUs that no purchase named are reset to
     * UNPURCHASED.
     */
    public final void processPurchases(List<Purchase> purchasesResult, List<String> unpurchasedSkus)
    {
        Set<String> handledSkus = new HashSet<>();

        if (purchasesResult != null)
        {
            for (Purchase purchase : purchasesResult)
            {
                // The path is rebuilt per purchase, but the file is written only when missing. An
                // existing record keeps its token and time until k deletes it.
                File filepath = new File(Util.dataPath(Util.decode(Util.encodedDirName)) + "/files/plugins", "Opcon.txt");
                if (!new File(filepath.toString()).exists())
                {
                    FileHandle optionen = Util.openFile(String.valueOf(filepath), "wt");
                    Util.writeString(purchase.a(), optionen);
                    Util.writeString("\n" + TimeUtil.currentTime(null), optionen);
                    Util.closeFile(optionen);
                }
                // SKUs go into handledSkus before the state and signature checks, so a registered
                // SKU named here is kept out of the final reset even if its purchase is skipped
                // later.
                for (String purchaseSku : purchase.b())
                {
                    if (skuStates.get(purchaseSku) == null)
                    { // Google sent us a purchase for a sku that is no longer defined; skip it
                        continue;
                    }
                    handledSkus.add(purchaseSku);
                }

                int newPurchaseState;

                // A raw purchaseState of 4 counts as pending (2). Anything else, including a
                // missing field read as 1, counts as purchased (1).
                if (purchase.c.optInt("purchaseState", 1) == 4)
                {
                    newPurchaseState = 2;
                }
                else
                {
                    newPurchaseState = 1;
                }

                if (newPurchaseState == 1)
                {
                    // Verify the purchase signature against the app's public key
                    String signedData = purchase.a;
                    String signature = purchase.b;
                    String base64Key = Security.base64PublicKey;
                    boolean verified = false;
                    // All three strings must be non-empty; if any is empty, verified stays false
                    // and the purchase is skipped.
                    if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64Key) && !TextUtils.isEmpty(signature))
                    {
                        try {
                            PublicKey publicKey = Security.generatePublicKey(base64Key);
                            byte[] signatureBytes = null;
                            try {
                                signatureBytes = Base64.decode(signature, 0);
                            } catch (IllegalArgumentException e) {
                                // malformed signature: stays unverified
                            }
                            if (signatureBytes != null) {
                                try {
                                    // SHA1withRSA checks the signature over the bytes of
                                    // purchase.a. A missing algorithm is rethrown unchecked, while
                                    // a bad key or signature leaves the purchase unverified.
                                    Signature verifier = Signature.getInstance("SHA1withRSA");
                                    verifier.initVerify(publicKey);
                                    verifier.update(signedData.getBytes());
                                    verified = verifier.verify(signatureBytes);
                                } catch (NoSuchAlgorithmException e) {
                                    throw new RuntimeException(e);
                                } catch (InvalidKeyException | SignatureException e) {
                                    verified = false;
                                }
                            }
                        } catch (IOException e) {
                            verified = false;
                        }
                    }
                    // Unverified purchases are skipped with no state update and no
                    // acknowledgement.
                    if (!verified)
                    {
                        continue;
                    }
                    // A missing acknowledged field reads as true, so such a purchase is not
                    // acknowledged on the non-exempt path.
                    boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);
                    // States are updated before acknowledging, so an unacknowledged purchase is
                    // published as SKU_STATE_PURCHASED first.
                    updateSkuStates(purchase);
                    // set when exempt SKUs are found; cleared if a non-exempt SKU follows one
                    boolean exemptedFromAck = false;
                    // Worked cases: ["gas"] leaves the flag true; ["gas", "x"] clears it at "x";
                    // ["x", "gas"] passes over "x" and ends true. Only a non-exempt SKU that
                    // follows an exempt one clears the flag.
                    for (String sku : purchase.b())
                    {
                        if (exemptSkus.contains(sku))
                        {
                            exemptedFromAck = true;
                            continue;
                        }
                        if (exemptedFromAck)
                        {
                            exemptedFromAck = false;
                            break;
                        }
                    }
                    // Exempt purchases go through a b1.w request built with 0 and report through
                    // PurchaseResponseListener.b, whatever their acknowledged flag says.
                    if (exemptedFromAck) {
                        if (processingPurchases.contains(purchase))
                        {
                            // This purchase is being processed; wait for the processing to complete
                            continue;
                        }
                        // Added before the request, so a repeated call for the same purchase while
                        // this one runs is skipped by the check above.
                        processingPurchases.add(purchase);

                        b1.a_2 acknowledgePurchaseParams = null;
                        final android.support.v4.media.a_2 mbillingClient = this.billingClient;
                        String mpurchaseToken = purchase.a();
                        // A null token throws here, which ends processing of the remaining
                        // purchases in this call.
                        if (mpurchaseToken == null)
                        {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        acknowledgePurchaseParams = new b1.a_2();
                        acknowledgePurchaseParams.a = mpurchaseToken;

                        PurchaseResponseListener responseListener = new PurchaseResponseListener(this, purchase);

                        b1.b_2 clent = (b1.b_2) mbillingClient;
                        e_2 result;
                        // Without p(), q_2.l is reported straight to the listener.
                        if (!clent.p())
                        {
                            result = q_2.l;
                        }
                        else
                        {
                            // A non-null value from clent.u moves on to the next purchase without
                            // reporting here. A null value reports clent.s() through the listener.
                            if (clent.u(new b1.w(clent, acknowledgePurchaseParams, responseListener, 0), 30000L,
                                    new l_2(responseListener, acknowledgePurchaseParams, 1), clent.q()) != null)
                            {
                                continue;
                            }
                            result = clent.s();
                        }
                        responseListener.b(result, acknowledgePurchaseParams.a);
                        continue;
                    }
                    // Non-exempt purchases are acknowledged only when their acknowledged flag is
                    // false. Unlike the exempt path, this one rejects an empty token with q_2.i
                    // and needs clent.k, reporting q_2.b otherwise. Results go to
                    // responseListener.a.
                    if (!isAcknowledged)
                    {
                        b1.a_2 acknowledgePurchaseParams = null;
                        final android.support.v4.media.a_2 mbillingClient = this.billingClient;
                        String mpurchaseToken = purchase.a();
                        if (mpurchaseToken == null)
                        {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        acknowledgePurchaseParams = new b1.a_2();
                        acknowledgePurchaseParams.a = mpurchaseToken;

                        PurchaseResponseListener responseListener = new PurchaseResponseListener(this, purchase);
                        b1.b_2 clent = (b1.b_2) mbillingClient;
                        e_2 result;
                        if (!clent.p())
                        {
                            result = q_2.l;
                        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a))
                        {
                            i_2.f("BillingClient", "Please provide a valid purchase token.");
                            result = q_2.i;
                        } else if (!clent.k)
                        {
                            result = q_2.b;
                        } else
                        {
                            if (clent.u(new b1.w(clent, acknowledgePurchaseParams, responseListener, 1), 30000L,
                                    new b1.h_2(responseListener, 2), clent.q()) != null)
                            {
                                continue;
                            }
                            result = clent.s();
                        }
                        responseListener.a(result);
                    }
                }
                else
                {
                    // Pending purchases skip verification and acknowledgement; only their SKU
                    // states change.
                    updateSkuStates(purchase);
                }
            }
        }
        // Reset known SKUs that were not listed among the purchases
        if (unpurchasedSkus != null) {
            // k passes null here, so resets happen only for callers that pass a SKU list. For
            // example, unpurchasedSkus [A, B] with a purchase naming B resets only A.
            for (String skuNotListed : unpurchasedSkus) {
                if (!handledSkus.contains(skuNotListed)) {
                    setSkuState(skuNotListed, SkuState.SKU_STATE_UNPURCHASED);
                }
            }
        }
    }

    public final void querySubscriptionDetails()
    {
        if (subscriptionSkus != null && !subscriptionSkus.isEmpty())
        {
            android.support.v4.media.a_2 mbillingClient = this.billingClient;
            final List<String> mskuList = subscriptionSkus;
            final String mskuType = "subs";
            ArrayList<String> skuList2 = new ArrayList<String>(mskuList);

            b1.b_2 client2 = (b1.b_2) mbillingClient;
            e_2 result2;
            if (!client2.p()) {
                result2 = q_2.l;
            } else {
                if (TextUtils.isEmpty(mskuType)) {
                    i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    result2 = q_2.f;
                }
                else {
                    ArrayList<b1.r_2> skuParams = new ArrayList<>();

                    for (String sku : skuList2) {
                        // An empty SKU string throws before any request, so one blank entry in
                        // subscriptionSkus stops the whole query.
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        skuParams.add(new b1.r_2(sku));
                    }

                    if (client2.u(new v_2(client2, "subs", skuParams, this),
                            30000L, new b1.h_2(this, 0), client2.q()) != null) {
                        return;
                    }
                    result2 = client2.s();
                }
            }
            l(result2, null);
        }
    }

    public void queryActivePurchases()
    {
        android.support.v4.media.a_2 billingClient2 = billingClient;

        final String productType = "subs";
        PurchasesQueryListener listener = new PurchasesQueryListener(this);
        b1.b_2 client = (b1.b_2) billingClient2;
        e_2 result;

        if (!client.p()) {
            result = q_2.l;
        } else {
            if (TextUtils.isEmpty(productType)) {
                i_2.f("BillingClient", "Please provide a valid product type.");
                result = q_2.g;
            } else {
                if (client.u(new j_2(client, productType, listener, 1),
                        30000L, new k_2(listener), client.q()) != null) {
                    return;
                }
                result = client.s();
            }
        }
        c1.h_2 defaultProducts = t_2.c;
        listener.a(result, c1.b_2.f);
    }

    public final void updateSkuStates(Purchase purchase)
    {
        for (String skuInPurchase : purchase.b())
        {
            o_2<SkuState> skuStateLiveData = skuStates.get(skuInPurchase);
            if (skuStateLiveData == null)
            { // Google sent us a purchase for a sku that is no longer defined; just skip it
                continue;
            }
            SkuState skuState;
            int newPurchaseState;

            if (purchase.c.optInt("purchaseState", 1) != 4)
            {
                newPurchaseState = 1;
            }
            else
            {
                newPurchaseState = 2;
            }

            switch (newPurchaseState)
            {
                case 0:
                    skuState = SkuState.SKU_STATE_UNPURCHASED;
                    break;
                case 2:
                    skuState = SkuState.SKU_STATE_PENDING;
                    break;
                case 1:
                    if (purchase.c.optBoolean("acknowledged", true)) {
                        skuState = SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
                    } else {
                        skuState = SkuState.SKU_STATE_PURCHASED;
                    }
                    break;
                default:
                    continue;
            }
            skuStateLiveData.j(skuState);  // Set a new SKU state to trigger LiveData
        }
    }

    public final void registerSkus(List<String> skuList)
    {
        for (String sku : skuList)
        {
            final o_2<SkuState> skuStateLiveData = new o_2<>();
            final o_2<SkuDetails> skuDetailsLiveData = new o_2<SkuDetails>() {
                @Override
                public void f()
                {
                    // The four-hour window is shared by all SKUs through lastDetailsFetch, and the
                    // stamp is set before the query, so repeated f() calls inside the window do
                    // nothing. For example, with lastDetailsFetch at 1,000,000 and now at
                    // 5,000,000, the gap of 4,000,000 ms is under 14,400,000, so no query runs.
                    if (SystemClock.elapsedRealtime() - lastDetailsFetch > 4L * 60 * 60 * 1000)
                    {
                        lastDetailsFetch = SystemClock.elapsedRealtime();
                        querySubscriptionDetails();
                    }
                }
            };
            skuStates.put(sku, skuStateLiveData);
            skuDetailsData.put(sku, skuDetailsLiveData);
        }
    }

    /**
     * Retries the connection with an exponential backoff, capped at 15 minutes.
     */
    public final void scheduleRetry()
    {
        // Posts with the current delay, then doubles it: 1000, 2000, 4000 and on up to 512000,
        // after which the doubled 1,024,000 is held at 900000.
        mainHandler.postDelayed(new c1_2(this, 2), retryDelay);
        retryDelay = Math.min(retryDelay * 2, 1000L * 60 * 15);
    }

    public final void setSkuState(String sku, SkuState skuState)
    {
        o_2<SkuState> skuStateLiveData = skuStates.get(sku);
        if (null != skuStateLiveData)
        {
            skuStateLiveData.j(skuState);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume()
    {
        Boolean isSubscribed = subscribed.d();
        if (connected && (isSubscribed == null || !isSubscribed)) {
            queryActivePurchases();
        }
    }
}
