/*
 * Schedules wake-up alarms that fire ReservationAlarmReceiver at a news item's publish time, and
 * keeps a map of reserved items keyed by article id. startNewNotice schedules an alarm and records
 * the item. saveToSharedPreferences writes the map as JSON, and startAll reloads it, drops expired
 * items and reschedules the rest. The map and request counter live in a lazily created shared
 * instance reached through getInstance.
 */
package cn.mitano.newsdigest.ui.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import cn.mitano.newsdigest.net.receiver.ReservationAlarmReceiver;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.AlarmInfoSharedPre;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ReservationAlarmUtil {
    private static ReservationAlarmUtil reservationAlarmUtil;
    /**
     * Incremented before each alarm so each PendingIntent gets a distinct request code; it starts
     * at 0 in every new instance.
     */
    public int requestCode=0;
    private Map<String, NewsListData.NewsItemData> map;
    public static ReservationAlarmUtil  getInstance(){
        if(reservationAlarmUtil==null){
            reservationAlarmUtil=new ReservationAlarmUtil();
        }
        return reservationAlarmUtil;
    }
    public ReservationAlarmUtil(){
        requestCode =0;
        map=new HashMap<>();
    }
    public void start(Context context, NewsListData.NewsItemData newsItemData){
        Log.e("tag","startNewNotice2");
        requestCode++;
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReservationAlarmReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsItemData", newsItemData);
        bundle.putInt("requestCode", requestCode);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.e("tag", "triggerAtTime1=" + System.currentTimeMillis());
        Log.e("tag", "triggerAtTime2=" + SystemClock.elapsedRealtime());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getPubTime is in seconds and is multiplied as a long, so 1500 s becomes 1,500,000 ms
            // of wall-clock time. setExact is used from API 19 on, where plain set may be
            // deferred.
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, newsItemData.getPubTime()*1000l, pendIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, newsItemData.getPubTime()*1000l, pendIntent);
        }
    }
    /**
     * Reserving the same article id again replaces its map entry, but the earlier alarm stays
     * scheduled under its own request code.
     */
    public void startNewNotice(Context context, NewsListData.NewsItemData newsItemData){
        start(context,newsItemData);
        map.put(newsItemData.getArticleId(),newsItemData);
    }
    /**
     * Cancelling matches on request code and target component; extras play no part in the match,
     * so this bare Intent finds the alarm started with that code.
     */
    public void stop(Context context,int requestCode){
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReservationAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }
    /**
     * Only forgets the reservation; the alarm is not cancelled.
     */
    public void removeAlarm(String articleId){
        if(map.containsKey(articleId)){
            map.remove(articleId);
        }
    }
    public void startAll(Context context){
        try{
            String jsonStr=AlarmInfoSharedPre.getAlarmJsonStr(context);
            if(!StringUtil.isEmpty(jsonStr)){
                Gson gson=new Gson();
                // Clearing first drops any in-memory entry that is not in the saved JSON.
                map.clear();
                Map<String,NewsListData.NewsItemData> saved=gson.fromJson(jsonStr,new TypeToken<Map<String,NewsListData.NewsItemData>>(){}.getType());
                map.putAll(saved);
                // iterate over a copy, since expired entries are removed from the map
                for(Map.Entry<String,NewsListData.NewsItemData> entry:new HashMap<>(map).entrySet()){
                    // A pubTime of 100 s means 100000 ms; if the current time is later, the entry
                    // is dropped instead of rescheduled.
                    if(System.currentTimeMillis()>entry.getValue().getPubTime()*1000l){
                        removeAlarm(entry.getKey());
                    }else{
                        startNewNotice(context,entry.getValue());
                    }
                }
            }
        }catch (Exception e){

        }
    }
    /**
     * An empty map is stored as an empty string, which startAll treats as nothing to restore.
     */
    public void saveToSharedPreferences(Context context){
        if(map.size()==0){
            AlarmInfoSharedPre.saveAlarmJsonStr(context, "");
        }else{
            Gson gson=new Gson();
            String jsonStr=gson.toJson(map,Map.class);
            AlarmInfoSharedPre.saveAlarmJsonStr(context, jsonStr);
        }
    }
    public boolean hasReservation(String articleId){
        return map.containsKey(articleId);
    }
}
