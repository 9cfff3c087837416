/*
 * Parses JSON holding two parallel arrays, conditions and integer weights, and picks one condition
 * at random with probability proportional to its weight. It returns two integers read from that
 * condition as a Pair. Any failure, such as malformed JSON or mismatched arrays, is logged and
 * becomes the (-1, -1) sentinel, which is also returned for an empty list.
 */
package app.ads.weighting;

import android.util.Pair;

import java.util.Random;

import app.assets.loader.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class WeightedPicker {

    public static Pair<Integer, Integer> pickWeighted(String jsWeighted) {
        try {
            byte[] firstTag = new byte[]{84, 67, 108, 101, 69, 72, 69, 70, 98, 66, 112, 47, 77, 107, 69, 109,
                    99, 66, 108, 56, 67, 119, 61, 61, 10};
            Logger.logDebug(StringDecoder.decodeString(firstTag, 2), StringDecoder.decodeString(new byte[]{}, 80) + jsWeighted);

            JSONObject jsRoot = new JSONObject(jsWeighted);
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 224), StringDecoder2.decodeString(new byte[]{}, 6) + jsRoot);
            JSONArray conditions = jsRoot.optJSONArray(StringDecoder.decodeString(new byte[]{}, 125));
            JSONArray weights = jsRoot.optJSONArray(StringDecoder.decodeString(new byte[]{}, 151));

            // Each weight belongs to the condition at the same index, so differing lengths throw
            // and end in the catch with (-1, -1); a missing array makes optJSONArray return null,
            // which also lands there.
            if (weights.length() != conditions.length()) {
                throw new Exception(StringDecoder2.decodeString(new byte[]{}, 23));
            }

            if (conditions.length() == 0) {
                return new Pair<>(-1, -1);
            }

            if (conditions.length() == 1) {
                //only one selection , no need computing
                JSONObject target = conditions.getJSONObject(0);
                // A field missing from the condition defaults to -1, the same value as the failure
                // sentinel.
                int first = target.optInt(StringDecoder2.decodeString(new byte[]{}, 143), -1);
                int second = target.optInt(StringDecoder2.decodeString(new byte[]{}, 76), -1);
                return new Pair<>(first, second);
            }

            //1. find weight sum
            int weightSum = 0;
            // Weights are summed as given; a total of zero or less makes Random.nextInt throw, and
            // the catch below handles it as a failure.
            for (int i = 0; i < weights.length(); i++) {
                weightSum += weights.getInt(i);
            }

            //2. get random weight
            int pick = new Random().nextInt(weightSum);
            Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 31) + weightSum);
            byte[] pickTag = new byte[]{88, 106, 116, 77, 65, 109, 77, 88, 102, 103, 104, 116, 73, 70, 77, 48,
                    89, 103, 116, 117, 71, 81, 61, 61, 10};
            Logger.logDebug(StringDecoder.decodeString(pickTag, 16), StringDecoder.decodeString(new byte[]{}, 234) + pick);

            //3. get condition match random weight
            int sigmaWeight = 0;
            // The running total walks cumulative ranges: with weights [3, 1, 6] and sum 10, picks
            // 0 to 2 choose index 0, pick 3 chooses index 1, and picks 4 to 9 choose index 2. For
            // example, pick 5 passes totals 3 and 4 and matches at 10.
            for (int i = 0; i < weights.length(); i++) {
                sigmaWeight += weights.getInt(i);
                if (pick < sigmaWeight) {
                    JSONObject target = conditions.getJSONObject(i);
                    int first = target.optInt(StringDecoder2.decodeString(new byte[]{}, 79), -1);
                    int second = target.optInt(StringDecoder.decodeString(new byte[]{}, 35), -1);
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 128), StringDecoder2.decodeString(new byte[]{}, 7) + first);
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 56) + second);
                    Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 243), StringDecoder2.decodeString(new byte[]{}, 97) + i);
                    Logger.logDebug(StringDecoder2.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 40) + weights.getInt(i));
                    return new Pair<>(first, second);
                }
            }

        } catch (Exception e) {
            Logger.logError(StringDecoder.decodeString(new byte[]{}, 139), StringDecoder2.decodeString(new byte[]{}, 91) + e.getMessage(), e);
        }
        // Reached only through the catch, since the last running total equals weightSum, which
        // always exceeds pick.
        return new Pair<>(-1, -1);
    }

}
