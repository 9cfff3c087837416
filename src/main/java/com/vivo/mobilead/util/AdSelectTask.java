/*
 * Collects ad responses from several sources and picks the one to show. The constructor sets a
 * countdown to the number of sources and seeds an error line for each source. Each onCandidate
 * call records a response, overwrites that source's line and decrements the countdown; the last
 * one cancels any pending main-handler post of this task and runs it at once. safelyRun acts only
 * once, guarded by the started flag. It picks an id by preferred order, then by lowest rank with a
 * weighted random draw, and delivers the SelectResult to the listener along with onSelected or
 * onError.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.ad.model.SelectItem;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.SelectResult;
import com.vivo.mobilead.parser.ConfigConstants;
import com.vivo.mobilead.util.thread.SafeRunnable;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class AdSelectTask<T> extends SafeRunnable implements AdListener {
    /**
     * Counts the sources still expected to answer; reaching zero triggers the selection.
     */
    private AtomicInteger remainingCount;
    /**
     * Holds responses in arrival order; the first one is the last-resort pick.
     */
    private List<SelectCandidate> candidates = new ArrayList<>(2);
    private HashMap<Integer, T> sourceMap;
    /**
     * Rank and weight for each source id, used by both weighted choices.
     */
    private HashMap<Integer, SelectItem> adInfoMap;
    /**
     * Starts true and is cleared by the first safelyRun, after which both safelyRun and
     * onCandidate do nothing.
     */
    private volatile boolean started = true;
    /**
     * errorMessage and errorCode hold defaults until a failed response overwrites them, so onError
     * reports the last failure to arrive.
     */
    private String errorMessage = StringDecoder.decode(new byte[]{}, 162);
    private int errorCode = 40213;
    private SelectResult result;
    private SelectListener listener;
    /**
     * One status line per source id, seeded as errors so that sources which never answer still
     * appear in the summary.
     */
    private HashMap<Integer, String> messages = new HashMap<>();
    /**
     * Set from the primary source's response; ids listed here win over the weighted choice,
     * earlier entries first.
     */
    private int[] preferredIds;// 首选id

    public AdSelectTask(HashMap<Integer, SelectItem> adInfoMap, HashMap<Integer, T> sourceMap, String primaryRequestId, String posId) {
        this.adInfoMap = adInfoMap;
        this.sourceMap = sourceMap;
        // The count comes from sourceMap, not adInfoMap; resetRemaining can replace it.
        remainingCount = new AtomicInteger(this.sourceMap.size());
        this.result = buildResult(primaryRequestId, posId); // 无论有没有选中，result都要返回的
        fillMessages(this.sourceMap);// 初始化填充错误详情
    }

    /**
     * Sets result.winnerId from adInfoMap alone, regardless of which sources answered: it finds
     * the lowest rank, then takes the single item with it or makes a weighted draw among tied
     * items. Example: weights 0.3 and 0.7 give nextInt(100); thresholds 0 to 30 pick the first
     * item and 31 to 99 the second. With several tied items of total weight 0, or an empty map,
     * the id stays -1.
     */
    private void selectWinner() {
        int highRank = 10000000;//定义最高优先级
        for(HashMap.Entry<Integer,SelectItem> item: adInfoMap.entrySet()) {
            if (highRank > item.getValue().rank) {
                highRank = item.getValue().rank;
            }
        }
        List<SelectItem> list = new ArrayList<>();
        float weight = 0;
        for (HashMap.Entry<Integer, SelectItem> entry : adInfoMap.entrySet()) {
            SelectItem item = entry.getValue();
            if(item.rank == highRank){
                weight += item.weight;
                list.add(item);
            }
        }
        int winnerId = -1;
        if(list.size() ==1)
        {
            winnerId = list.get(0).id;
        }else if(weight > 0){
            // Weights are scaled by 100 and truncated to int, so only two decimal places count.
            int threshold = new Random().nextInt((int) (weight * 100));
            int currWeight = 0;
            for (SelectItem item : list) {
                currWeight += (item.weight * 100);
                if (threshold <= currWeight) {
                    winnerId = item.id;
                    break;
                }
            }
        }
        result.winnerId = winnerId;
    }

    /**
     * Replaces the counter object, so decrements already made on the old one are not carried over;
     * call this before responses arrive.
     */
    public void resetRemaining(int size) {
        this.remainingCount = new AtomicInteger(size);
    }

    @Override
    public void safelyRun() {
        if (started) {
            // Cleared before any work, so a second run, from a pending handler post or from
            // onCandidate, does nothing.
            started = false;
            selectWinner();
            int id = resolveSelectedId();
            StringBuilder text = new StringBuilder();
            for (HashMap.Entry<Integer, String> entry : messages.entrySet()) {
                text.append(StringDecoder.decode(new byte[]{}, 226)).append(entry.getValue());
            }
            // Every line is preceded by a separator; replaceFirst treats its first argument as a
            // regular expression and removes only the first match.
            result.messageText = text.toString().replaceFirst(StringDecoder2.decode(new byte[]{39}, 11),
                    "");
            // When nothing was picked, the listener gets the result and then the last recorded
            // error.
            if (id == -1) {
                if (listener != null) {
                    listener.onResult(result);
                    listener.onError(errorCode, errorMessage);
                }
            } else {
                // selectedIdText is set even when the chosen response failed and selectedId is
                // cleared below.
                result.selectedIdText = String.valueOf(id);
                if (listener != null) {
                    for (SelectCandidate candidate : candidates) {
                        if (candidate.getId().equals(id)) {//成功的rsp广告
                            // The fallback in resolveSelectedId can choose a failed response; that
                            // case is reported as an error with selectedId set to -1.
                            if (candidate.isSuccess()) {
                                result.templateId = candidate.getTemplateId();
                                listener.onResult(result);
                                listener.onSelected(id);
                            } else {//失败的rsp广告
                                result.selectedId = -1;
                                listener.onResult(result);
                                listener.onError(errorCode, errorMessage);
                            }
                            break;
                        }
                    }
                }
            }
        }

    }

    private SelectResult buildResult(String primaryRequestId, String posId) {
        SelectResult result = new SelectResult();
        result.requestId = primaryRequestId;
        result.posId = posId;
        return result;
    }

    /**
     * Seeds every source with an error line carrying the initial errorMessage; onCandidate
     * overwrites the line when that source answers.
     */
    private void fillMessages(HashMap<Integer, T> sourceMap) {
        if (null != sourceMap) {
            for (HashMap.Entry<Integer, T> entry : sourceMap.entrySet()) {
                String item = entry.getKey() +
                        StringDecoder2.decode(new byte[]{-55}, 243) +
                        ConfigConstants.Messages.ERROR_TAG +
                        StringDecoder.decode(new byte[]{}, 200) +
                        errorMessage;
                messages.put(entry.getKey(), item);
            }
        }
    }

    /**
     * Works like selectWinner but considers only successful responses that have an adInfoMap
     * entry. It returns the single top-rank item directly, -1 when several items tie with total
     * weight 0 or nothing qualifies, and otherwise a weighted draw. Example: ranks 2, 1, 1 with
     * weights 0.5, 0.2, 0.2 keep the two rank-1 items, total 0.4, so the draw is nextInt(40): 0 to
     * 20 picks the first and 21 to 39 the second.
     */
    private int selectWeightedId(List<SelectCandidate> list) {
        if (null != list && list.size() > 0) {
            int highRank = Integer.MAX_VALUE;
            List<SelectItem> items = new ArrayList<>();
            for (SelectCandidate candidate : list) {
                SelectItem item = adInfoMap.get(candidate.getId());
                if (!candidate.isSuccess() || item == null) {
                    continue;
                }
                items.add(item);
                // A lower rank number means higher priority.
                highRank = highRank > item.rank ? item.rank : highRank;
            }
            if (items.size() > 0) {
                float weight = 0;
                List<SelectItem> list2 = new ArrayList<>();

                for (SelectItem item : items) {
                    if (item.rank == highRank) {
                        weight += item.weight;
                        list2.add(item);
                    }
                }

                if(list2.size() == 1){
                    return list2.get(0).id;
                }

                if (weight <= 0) {
                    return -1;
                }

                int threshold = new Random().nextInt((int) (weight * 100));
                int currWeight = 0;
                for (SelectItem item : list2) {
                    currWeight += (item.weight * 100);
                    if (threshold <= currWeight) {
                        return item.id;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Order of choice: the first id in preferredIds that has a successful response, then
     * selectWeightedId, then the first response received, whether it succeeded or not. With no
     * responses, result.selectedId keeps the value SelectResult started with.
     */
    private int resolveSelectedId() {
        int selectedId = -1;
        if (candidates.size() > 0) {
            if (preferredIds != null && preferredIds.length > 0) {
                for (int id : preferredIds) {
                    for (SelectCandidate candidate : candidates) {
                        if (candidate.isSuccess()) {
                            // Comparing an Integer with an int unboxes it, so this compares
                            // values.
                            if (candidate.getId() == id) {
                                selectedId = candidate.getId();
                                break;
                            }
                        }
                    }
                    if (selectedId != -1) {
                        break;
                    }
                }
            }

            if (selectedId != -1) {
                result.selectedId = selectedId;
            } else {
                result.selectedId = selectWeightedId(candidates);

                if (result.selectedId == -1) {
                    result.selectedId = candidates.get(0).getId();
                }
            }
        }
        return result.selectedId;
    }

    @Override
    public void onCandidate(SelectCandidate candidate) {
        // Responses that arrive after the selection has run are ignored.
        if (started) {
            // Only the primary source's response supplies preferred ids, source tag, source type
            // and request id; an empty tag or request id keeps the earlier value.
            if (candidate.getId().equals(ConfigConstants.AdConfig.PRIMARY_ID)) {
                this.preferredIds = candidate.getPreferredIds();
                if (!TextUtils.isEmpty(candidate.getSourceTag())) {
                    result.sourceTag = candidate.getSourceTag();
                }

                result.sourceType = candidate.getSourceType();

                if (!TextUtils.isEmpty(candidate.getRequestId())) {
                    result.requestId = candidate.getRequestId();
                }
            }
            String message;
            if (candidate.isSuccess()) {
                message = candidate.getId() +
                        StringDecoder.decode(new byte[]{}, 244) +
                        ConfigConstants.Messages.SUCCESS_TAG +
                        StringDecoder2.decode(new byte[]{69, 101}, 127);
            } else {
                errorMessage = candidate.getErrorMessage();
                errorCode = candidate.getErrorCode();
                message = candidate.getId() +
                        StringDecoder2.decode(new byte[]{-19}, 215) +
                        ConfigConstants.Messages.ERROR_TAG +
                        StringDecoder2.decode(new byte[]{111}, 85) +
                        candidate.getErrorMessage();
            }
            // codes collects every response's error code, success or not, joined in arrival order.
            if (TextUtils.isEmpty(result.codes)) {
                result.codes = String.valueOf(candidate.getErrorCode());
            } else {
                result.codes = result.codes +
                        StringDecoder.decode(new byte[]{}, 121) +
                        candidate.getErrorCode();
            }

            // Replaces the seeded error line for this id; a repeated id overwrites its line but is
            // still added to candidates and counted again.
            messages.put(candidate.getId(), message);
            candidates.add(candidate);
            int remaining = remainingCount.decrementAndGet();
            if (remaining == 0) {
                // Cancels any pending post of this task on the main-thread handler so it does not
                // run a second time from there.
                MainThreadDispatcher.getInstance().getHandler().removeCallbacks(this);
                run();
            }
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onSelected(Integer id);

        void onError(int errorCode, String errorMessage);

        void onResult(SelectResult result);
    }
}
