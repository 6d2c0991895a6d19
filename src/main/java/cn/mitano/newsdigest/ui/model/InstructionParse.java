/*
 * Turns server instruction items into a LiveData model. Each entry point first collapses the items
 * into an ordered map, where a later item replaces an earlier one with the same key. The parse
 * helpers then each look up their own key in that map and convert the item's payload into a typed
 * object by a Gson round trip. Info, images and days replace the matching parts of the model only
 * when present. Cards are merged into the existing table list by create, update and delete
 * operators, then sorted by publish time. parseInstruction patches a given model and appends an
 * extra "all" day entry, while parseInstructions builds a fresh model from a batch.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.DateFifterModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.LiveTopData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstructionParse {

    /**
     * Item type values; info, days and images also serve as map keys in removeDuplicate, so each
     * of those types keeps at most one item.
     */
    public static final String TYPE_INFO = "info";
    public static final String TYPE_DAYS = "days";
    public static final String TYPE_IMAGES = "images";
    public static final String TYPE_CARD = "card";

    /**
     * Operator codes, read only for card items in parseCards; any other value leaves the card map
     * unchanged.
     */
    public static final String OPERATOR_CREATE = "C";
    public static final String OPERATOR_UPDATE = "U";
    public static final String OPERATOR_DELETE = "D";

    /**
     * 根据返回坐标更新列表
     */
    public static LiveData parseInstruction(Instruction instruction, LiveData originLiveData, Context mContext) {
        // A null model is replaced by an empty one, so the returned model is never null and the
        // caller should keep the returned reference.
        if(originLiveData == null) {
            originLiveData = new LiveData();
        }
        // Later items of the same type or card id override earlier ones here, so each key is
        // applied once.
        Map<String, Instruction.InstructionItem> instructionItemMap = removeDuplicate(instruction);

        LiveTopData liveTopData = parseInfo(instructionItemMap);
        // The header is replaced only when an info item arrived; otherwise the previous one stays.
        if(liveTopData != null) {
            originLiveData.setInfo(liveTopData);
        }

        List<DateFifterModel> dayList = parseDays(instructionItemMap);
        if(dayList != null) {
            // The "all" entry goes at the end of the server's day list with origin -1. It is added
            // only when a days item arrived, because only then is the whole list replaced.
            DateFifterModel dateFifterModelAll = new DateFifterModel();
            dateFifterModelAll.setFormatTime(mContext.getString(R.string.text_all));
            dateFifterModelAll.setOrigin(-1);
            dayList.add(dateFifterModelAll);
            originLiveData.setDaysList(dayList);
        }


        // Makes sure a list holder exists before images and cards are written into it.
        if(originLiveData.getList() == null) {
            LiveListData liveListData = new LiveListData();
            originLiveData.setList(liveListData);
        }

        List<LiveListData.LiveItemData> images = parseImages(instructionItemMap);
        if(images != null) {
            originLiveData.getList().setImages(images);
        }

        // Cards are merged into the current table list rather than replacing it, so a delete can
        // remove a card kept from an earlier call.
        List<LiveListData.LiveItemData> tableList = parseCards(originLiveData.getList().getTablelist(), instructionItemMap);
        if(tableList != null) {
            originLiveData.getList().setTablelist(tableList);
        }

        return originLiveData;
    }
    /**
     * 根据返回坐标更新列表
     */
    public static LiveData parseInstructions(Instructions instructions) {
        // Starts from an empty model, so the result reflects only this batch; unlike
        // parseInstruction, no "all" day entry is appended.
        LiveData originLiveData = new LiveData();
        // Items from every instruction in the batch are flattened into one map, with later
        // instructions winning per key.
        Map<String, Instruction.InstructionItem> instructionItemMap = removeDuplicate(instructions);

        LiveTopData liveTopData = parseInfo(instructionItemMap);
        if(liveTopData != null) {
            originLiveData.setInfo(liveTopData);
        }

        List<DateFifterModel> dayList = parseDays(instructionItemMap);
        if(dayList != null) {
            originLiveData.setDaysList(dayList);
        }


        if(originLiveData.getList() == null) {
            LiveListData liveListData = new LiveListData();
            originLiveData.setList(liveListData);
        }

        List<LiveListData.LiveItemData> images = parseImages(instructionItemMap);
        if(images != null) {
            originLiveData.getList().setImages(images);
        }

        List<LiveListData.LiveItemData> tableList = parseCards(originLiveData.getList().getTablelist(), instructionItemMap);
        if(tableList != null) {
            originLiveData.getList().setTablelist(tableList);
        }

        return originLiveData;
    }


    /**
     * 统一更新坐标内容
     */
    private static List<LiveListData.LiveItemData> parseCards(List<LiveListData.LiveItemData> originTableList, Map<String, Instruction.InstructionItem> instructionItemMap) {
        // Walks every collapsed item but acts only on card items, in the insertion order kept by
        // the LinkedHashMap.
        Iterator<String> cardsIterator = instructionItemMap.keySet().iterator();
        List<LiveListData.LiveItemData> cardItems = new ArrayList<>();
        if(originTableList!= null) {
            cardItems.addAll(originTableList);
        }
        // Existing cards are indexed by id. A create or update with the same card id then replaces
        // that entry in its original position, and a delete removes it. If the original list
        // repeats an id, only the last of those cards survives.
        Map<String, LiveListData.LiveItemData> originTableListMap = new LinkedHashMap<>();
        for(int i=0;i<cardItems.size();i++) {
            originTableListMap.put(cardItems.get(i).getId(), cardItems.get(i));
        }

        Gson gson = new Gson();
        while (cardsIterator.hasNext()) {
            String key = cardsIterator.next();
            Instruction.InstructionItem item = instructionItemMap.get(key);
            // item.type is never null here, because removeDuplicate stores only items whose type
            // matched one of the four constants.
            if(item.type.equals(TYPE_CARD)) {
                // 执行card更新
                switch (item.operator) {
                    case OPERATOR_CREATE:
                        //新增信息
                        String cardJson = gson.toJson(item.card);
                        // The payload is serialised and parsed back into LiveItemData to get a
                        // typed card. The map key is item.cardId, not any id inside the payload.
                        originTableListMap.put(item.cardId, gson.fromJson(cardJson, LiveListData.LiveItemData.class));
                        break;
                    case OPERATOR_UPDATE:
                        //更新信息
                        String cardJsonUpdate = gson.toJson(item.card);
                        // Update does exactly what create does: the whole card is replaced, not
                        // merged field by field.
                        originTableListMap.put(item.cardId, gson.fromJson(cardJsonUpdate, LiveListData.LiveItemData.class));
                        break;
                    case OPERATOR_DELETE:
                        //删除信息
                        originTableListMap.remove(item.cardId);
                        break;
                }
            }
        }
        List<LiveListData.LiveItemData> resultList = new ArrayList<>(originTableListMap.values());
        // Sorts newest first by pubTime, comparing with > rather than subtracting so large values
        // cannot overflow. Equal times return 0 and keep map order, since Collections.sort is
        // stable. Example: pubTimes 5, 9, 7 come out as 9, 7, 5.
        Collections.sort(resultList, new Comparator<LiveListData.LiveItemData>() {
            @Override
            public int compare(LiveListData.LiveItemData lhs, LiveListData.LiveItemData rhs) {
                return  (rhs.getPubTime()> lhs.getPubTime())?1
                :((lhs.getPubTime()>rhs.getPubTime())?-1:0);
            }
        });
        return resultList;
    }


    /**
     * 更新轮播图
     */
    private static List<LiveListData.LiveItemData> parseImages(Map<String, Instruction.InstructionItem> instructionItemMap) {
        // Null means no images item arrived (a null payload also gives null), which tells the
        // caller to keep the current images. The TypeToken lets Gson rebuild a typed list from the
        // raw payload.
        List<LiveListData.LiveItemData> images = null;
        if(instructionItemMap.containsKey(TYPE_IMAGES)) {
            Instruction.InstructionItem item = instructionItemMap.get(TYPE_IMAGES);
            Gson gson = new Gson();
            String itemJson  = gson.toJson(item.images);
            images = gson.fromJson(itemJson, new TypeToken<List<LiveListData.LiveItemData>>() {
            }.getType());
        }
        return images;
    }


    /**
     * 更新日期列表
     */
    private static List<DateFifterModel> parseDays(Map<String, Instruction.InstructionItem> instructionItemMap) {
        // Same pattern as parseImages: null when there is no days item, otherwise a list newly
        // built by Gson that the caller may append to.
        List<DateFifterModel> days = null;
        if(instructionItemMap.containsKey(TYPE_DAYS)) {
            Instruction.InstructionItem item = instructionItemMap.get(TYPE_DAYS);
            Gson gson = new Gson();
            String itemJson  = gson.toJson(item.days);

            days = gson.fromJson(itemJson, new TypeToken<List<DateFifterModel>>() {
            }.getType());
        }
        return days;
    }


    /**
     * 更新树顶part
     */
    private static LiveTopData parseInfo(Map<String, Instruction.InstructionItem> instructionItemMap) {
        // Null when there is no info item; otherwise a LiveTopData rebuilt from the payload.
        LiveTopData info = null;
        if(instructionItemMap.containsKey(TYPE_INFO)) {
            Instruction.InstructionItem item = instructionItemMap.get(TYPE_INFO);
            Gson gson = new Gson();
            String itemJson  = gson.toJson(item.info);
            info = gson.fromJson(itemJson, LiveTopData.class);
        }
        return info;
    }

    /**
     * Info, images and days items are keyed by their type, cards by cardId, and any other type is
     * dropped. A null instruction or null item list gives an empty map.
     */
    private static Map<String, Instruction.InstructionItem> removeDuplicate(Instruction instruction) {
        Map<String, Instruction.InstructionItem> instructionItemMap = new LinkedHashMap<>();
        for(int i=0;instruction != null && instruction.items != null && i<instruction.items.size();i++) {
            Instruction.InstructionItem item = instruction.items.get(i);
            String type = item.type;
            if(TYPE_INFO.equals(type)) {
                instructionItemMap.put(TYPE_INFO, item);
            } else if(TYPE_IMAGES.equals(type)) {
                instructionItemMap.put(TYPE_IMAGES, item);
            } else if(TYPE_DAYS.equals(type)) {
                instructionItemMap.put(TYPE_DAYS, item);
            } else if(TYPE_CARD.equals(type)) {
                // Cards sharing a cardId collapse to the last one, whatever its operator; for
                // example, C then D for the same id leaves only the D.
                instructionItemMap.put(item.cardId, item);
            }
        }
        return instructionItemMap;
    }

    private static Map<String, Instruction.InstructionItem> removeDuplicate(Instructions instructions) {
        Map<String, Instruction.InstructionItem> instructionsItemMap = new LinkedHashMap<>();
        for(int i=0;instructions != null && instructions.result != null && i<instructions.result.size();i++) {
            Instruction instruction = instructions.result.get(i);
            Map<String, Instruction.InstructionItem> instructionItemMap = removeDuplicate(instruction);
            // putAll lets a later instruction in the result list override an earlier one's item
            // with the same key.
            instructionsItemMap.putAll(instructionItemMap);
        }
        return instructionsItemMap;
    }

}
