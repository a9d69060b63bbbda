/*
 * Tracks how many pro cards the user can still spend, and the purchase history behind them. The
 * count lives in proCardTimes and is mirrored to preferences under PRO_CARD_TIMES. The refresh and
 * sync methods overwrite it from the billing query's procard entry, and consumeProCards lowers it
 * only after the server accepts a consume request. The history in records is read lazily from
 * proCard/proCardRecord.json under MediaUtil.externalDir, and every addRecord rewrites that whole
 * file.
 */
package com.velnoza.enhancefox.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import callback.BaseCallback;
import app.task4.FileUtil;
import app.task3.JsonFileUtil;

import com.velnoza.enhancefox.bean.ProCardRecord;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wechatpay.WxDataManager;
import com.velnoza.wechatpay.WxEnhanceFoxConsumeRequest;
import com.velnoza.wechatpay.WxEnhanceFoxOrderItem;
import com.velnoza.wechatpay.WxPostMan;
import com.velnoza.wechatpay.WxVipItem;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ProCardManager {
    /**
     * Created eagerly, but the field is public and not final, so getInstance rebuilds it if a
     * caller has set it to null.
     */
    public static ProCardManager instance = new ProCardManager();

    public static ProCardManager getInstance() {
        if (instance == null) {
            instance = new ProCardManager();
        }
        return instance;
    }

    /**
     * Remaining card count as last loaded, refreshed or reduced; it is 0 until one of those
     * methods runs.
     */
    public int proCardTimes;
    /**
     * Null until loadRecords runs, so code that reads it directly must call loadRecords or
     * addRecord first.
     */
    public List<ProCardRecord> records;

    /**
     * Appends in memory and then serializes the whole list over the JSON file, so each call
     * rewrites the file. If serialization fails, the error is only printed and the record stays in
     * memory but not on disk.
     */
    public void addRecord(ProCardRecord record){
        loadRecords();
        records.add(record);
        Log.d("resumeProCardRecord","addRecord: count"+records.size());
        try {
            String recordJson = JsonUtil.writeValueAsString(records);
            JsonFileUtil.writeTextFile(MediaUtil.externalDir + File.separator, "proCard/proCardRecord.json", recordJson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public int loadProCardTimes(){
        proCardTimes = SpUtil.getInt2("PRO_CARD_TIMES",0);
        return proCardTimes;
    }

    /**
     * Uses the WeChat union id when it is non-empty, otherwise the stored UserAccountID, with an
     * empty string when that is absent.
     */
    public String getUserId(){
        if (!TextUtils.isEmpty(WxDataManager.getInstance().getUserWeixinUnionId())) {
            return WxDataManager.getInstance().getUserWeixinUnionId();
        }
        return SpUtil.getString("UserAccountID", "");
    }

    /**
     * Loads only while records is null, so once the list exists, later changes to the file are not
     * reread; a missing file gives an empty list.
     */
    public final void loadRecords(){
        if(records==null){
            if(FileUtil.exists(MediaUtil.externalDir+File.separator+"proCard/proCardRecord.json")){
                records=JsonFileUtil.readEntityWithFallback(MediaUtil.externalDir + File.separator, "proCard/proCardRecord.json",
                        new TypeReference<List<ProCardRecord>>(){});
            }else{
                records = new ArrayList<>();
            }
        }
    }

    /**
     * An empty user id notifies the listener at once, and the purchase query below still runs.
     * When the query finishes, the listener fires once for an empty result and once for each
     * procard entry, whose expiredTime is cast to int and saved as the count.
     */
    public void refreshProCardTimes(RefreshListener listener){
        if(TextUtils.isEmpty(getUserId())){
            listener.onRefreshed();
        }
        WxBillingManager.getInstance().queryPurchase(new WxBillingManager.QueryPurchaseCallback() {
            @Override
            public void onQueryPurchaseFinished(List<WxVipItem> purchases) {
                if(purchases.size()==0){
                    listener.onRefreshed();
                }
                for (WxVipItem purchase : purchases) {
                    if(purchase.item.equals("procard")){
                        proCardTimes=(int)purchase.expiredTime;
                        SpUtil.putInt2("PRO_CARD_TIMES",proCardTimes);
                        listener.onRefreshed();
                    }
                }
            }
            @Override
            public void onQueryPurchaseFailed() {

            }
        });
    }

    /**
     * When the query finishes, the listener fires exactly once: either after the first procard
     * entry is stored, or with the count unchanged when there is none.
     */
    public void syncProCardTimes(RefreshListener listener){
        WxBillingManager.getInstance().queryPurchase(new WxBillingManager.QueryPurchaseCallback() {
            @Override
            public void onQueryPurchaseFinished(List<WxVipItem> purchases) {
                for (WxVipItem purchase : purchases) {
                    if(purchase.item.equals("procard")){
                        proCardTimes=(int)purchase.expiredTime;
                        SpUtil.putInt2("PRO_CARD_TIMES",proCardTimes);
                        Context context = ToastUtil.appContext;
                        listener.onRefreshed();
                        return;
                    }
                }
                Context context = ToastUtil.appContext;
                listener.onRefreshed();
            }

            @Override
            public void onQueryPurchaseFailed() {

            }
        });
    }

    public void syncProCardRecords(RefreshListener listener){
        WxBillingManager.getInstance().queryProCardPurchase(new WxBillingManager.QueryProCardPurchaseCallback() {
            // Clears the list, then appends each recognised order through addRecord, which
            // rewrites the JSON file per record. The final reverse flips the server order, so
            // orders A, B, C end up as C, B, A.
            @Override
            public void onQueryPurchaseFinished(List<WxEnhanceFoxOrderItem> purchases) {
                if(records!=null){
                    records.clear();
                }
                for (WxEnhanceFoxOrderItem purchase : purchases) {
                    ProCardRecord record = new ProCardRecord();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(purchase.buyTime);
                    // Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded, so
                    // the fifth day of the third month shows as year.3.5.
                    String date = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
                    record.setDate(date);
                    // totalFee is read as hundredths: "1990" gives 19.9 and prints after the
                    // fullwidth yen sign as 19.9, while "500" prints as 5.0. A non-numeric fee
                    // throws NumberFormatException out of the callback.
                    float price=Float.parseFloat(purchase.totalFee);
                    String priceStr="\uffe5"+(price/100);
                    record.setTotalPrice(priceStr);

                    // Each known goods id maps to a fixed count of 1, 5, 10, 20, 30 or 50; any
                    // other id is logged and left out of the history.
                    if(purchase.goodsId.equals("enhancefox_procard_1_bf3239dce31cb093")){
                        record.setCount(1);
                        addRecord(record);
                    }else if(purchase.goodsId.equals("enhancefox_procard_5_e1498b310c17fefa")){
                        record.setCount(5);
                        addRecord(record);
                    }else if(purchase.goodsId.equals("enhancefox_procard_10_38873d4cb7a42070")){
                        record.setCount(10);
                        addRecord(record);
                    }else if(purchase.goodsId.equals("enhancefox_procard_20_e3c28607c480b7e8")){
                        record.setCount(20);
                        addRecord(record);
                    }else if(purchase.goodsId.equals("enhancefox_procard_30_e4a58ac0821ebc56")){
                        record.setCount(30);
                        addRecord(record);
                    }else if(purchase.goodsId.equals("enhancefox_procard_50_c87c61a7aafa7d30")){
                        record.setCount(50);
                        addRecord(record);
                    }else{
                        Log.d("resumeProCardRecord","没有对应内购项");
                    }
                }
                if(records!=null){
                    Collections.reverse(records);
                }
                listener.onRefreshed();
            }

            @Override
            public void onQueryPurchaseFailed() {

            }
        });
    }

    /**
     * Only a reply with resultCode 0 and a non-empty data string subtracts cardCount, saves the
     * new count and calls back with data. Network failure, other codes and parse errors never
     * reach the callback.
     */
    public void consumeProCards(int cardCount,ConsumeCallback callback){
        Log.e("ProCardPurchaseManager", "useWxProCards: " + cardCount);
        Log.e("ProCardPurchaseManager", "test: 4444");
        WxEnhanceFoxConsumeRequest request = new WxEnhanceFoxConsumeRequest();
        request.deviceCode = WxDataManager.getInstance().getUserUUID();
        request.unionId = getUserId();
        request.count = cardCount;
        request.vipItem = "procard";
        WxPostMan.getInstance().postRequest("consume", request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ProCardPurchaseManager", "test: 5555");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("ProCardPurchaseManager", "test: 6666");
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            Log.e("ProCardPurchaseManager", "test: 7777 resultCode:  " + resultCode);
                            if (resultCode == 0) {
                                if (jsonObject.has("data")) {
                                    Log.e("ProCardPurchaseManager", "test: 8888 ");
                                    String data = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        Log.e("ProCardPurchaseManager", "test: 98888 ");
                                        proCardTimes-=cardCount;
                                        SpUtil.putInt2("PRO_CARD_TIMES",proCardTimes);
                                        callback.onConsumed(data);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface ConsumeCallback{
        void onConsumed(String data);
    }
    public interface RefreshListener extends BaseCallback {
        void onRefreshed();
    }

    /**
     * Declares no methods; RecordQueryCallback casts any non-null instance to
     * EnhanceVideoActivity.ProCardCheckListener.
     */
    public interface ProCardFailListener{

    }


}
