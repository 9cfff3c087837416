/*
 * Checks the host app's real Android setup against a description of the required setup that is
 * bundled as an asset, and throws if they differ. doTask opens that asset, reads it into memory,
 * parses it with ManifestParser and loads the app's registered components with ComponentLoader. It
 * then runs the check methods in a fixed order. Each check appends messages to the shared errors
 * list. reportErrors then logs the joined list and throws IllegalArgumentException when the list
 * is not empty.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ComponentRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the SDK's bundled manifest description with the components, meta-data and
 * resources actually registered by the host app, and fails when they disagree.
 */
public class ConfigValidator extends SafetyTask {
    /**
     * Filled by every check method and read only by reportErrors; it is never cleared, so a second
     * doTask run on the same instance would report the earlier messages again.
     */
    private ArrayList<String> errors = new ArrayList<String>();
    /**
     * The application context is kept rather than the caller's, so the task holds no reference to
     * a shorter-lived context such as an activity.
     */
    private Context context;

    /**
     * Calls getApplicationContext on the argument, so a null context fails here with a
     * NullPointerException.
     */
    public ConfigValidator(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void doTask() {
        // Declared outside the try so the finally block can close whatever was opened, on every
        // return path.
        InputStream stream = null;
        try {
            try {
                // A failed open is only logged here; the null check below turns it into a
                // validation error.
                stream = context.getAssets().open(StringDecoder.decodeString(new byte[]{}, 34));
            } catch (IOException e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 182), e);
            }
            if (stream == null) {
                // Without the description asset nothing can be compared, so one error is recorded
                // and reportErrors throws at once.
                errors.add(StringDecoder2.decodeString(new byte[]{}, 240));
                reportErrors();
                return;
            }
            // The whole asset is buffered so the parser gets a ByteArrayInputStream rather than
            // the asset stream itself.
            byte[] bytes = null;
            try {
                bytes = readStream(stream);
            } catch (IOException e) {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 149), StringDecoder2.decodeString(new byte[]{}, 3), e);
            }
            if (bytes == null) {
                // A read failure is only logged before returning; reportErrors is not called on
                // this path, so no exception is thrown for it.
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 30), StringDecoder.decodeString(new byte[]{}, 240));
                return;
            }
            // A null result means the description could not be parsed; like the missing-asset
            // case, this ends validation with a single error.
            ManifestInfo manifestInfo = ManifestParser.parse(context, new ByteArrayInputStream(bytes));
            if (manifestInfo == null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 122));
                reportErrors();
                return;
            }
            // Provides the maps of activities, components, excluded components and meta-data that
            // the checks below compare against.
            ComponentRegistry registry = ComponentLoader.loadComponents(context);
            if (registry == null) {
                errors.add(StringDecoder2.decodeString(new byte[]{}, 189));
                reportErrors();
                return;
            }
            // Each check adds messages and none stops early, so one run reports every mismatch at
            // once. Only checkResources and checkOutwardConfig do not use the registry.
            checkComponents(manifestInfo, registry);
            checkExcluded(manifestInfo, registry);
            checkConflicts(manifestInfo, registry);
            checkRequiredItems(manifestInfo, registry);
            checkMetaData(manifestInfo, registry);
            checkOutwardConfig();
            checkResources(manifestInfo);
        } finally {
            // Closes the asset stream on every exit, including the early returns that throw from
            // reportErrors.
            FileUtils.closeQuietly(stream);
        }
        // Runs after the finally block, so the stream is already closed when a validation failure
        // is thrown.
        reportErrors();
    }

    /**
     * Builds one text from all collected messages, each followed by a separator. It always logs
     * that text at info level and throws only if at least one error was recorded.
     */
    private void reportErrors() {
        StringBuilder builder = new StringBuilder();
        for (String error : this.errors) {
            builder.append(error + StringDecoder.decodeString(new byte[]{}, 130));
        }
        // When no errors were collected, the builder is still empty, so a fixed placeholder text
        // is logged instead.
        if (TextUtils.isEmpty(builder.toString())) {
            builder.append(StringDecoder.decodeString(new byte[]{}, 92));
        }
        String message = StringDecoder2.decodeString(new byte[]{}, 224) + builder.toString() + StringDecoder2.decodeString(new byte[]{}, 97);
        LOG.i(StringDecoder2.decodeString(new byte[]{}, 97), message);
        if (!errors.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 40) + builder.toString() + StringDecoder2.decodeString(new byte[]{}, 14));
        }
    }

    /**
     * Every meta-data entry in the description must exist in the registry's Bundle with a
     * non-empty string. If the description gives a value, the strings must also be equal; an empty
     * described value only requires the entry to be present.
     */
    private void checkMetaData(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        ArrayList metaEntries = manifestInfo.getMetaEntries();
        Bundle metaData = componentRegistry.getMetaData();
        if (!metaEntries.isEmpty()) {
            // With no registered meta-data at all, each described entry is reported as missing
            // without looking at values.
            if (metaData == null) {
                Iterator it = metaEntries.iterator();
                while (it.hasNext()) {
                    errors.add(StringDecoder2.decodeString(new byte[]{}, 103) + ((MetaEntry) it.next()).getName());
                }
                return;
            }
            Iterator it2 = metaEntries.iterator();
            while (it2.hasNext()) {
                MetaEntry metaEntry = (MetaEntry) it2.next();
                String name = metaEntry.getName();
                String value = metaEntry.getValue();
                // getString gives back null for a missing key or a non-string value, and
                // TextUtils.isEmpty treats that the same as an empty string.
                String string = metaData.getString(name);
                if (TextUtils.isEmpty(string)) {
                    errors.add(StringDecoder2.decodeString(new byte[]{}, 125) + name);
                } else if (!TextUtils.isEmpty(value) && !value.equals(string)) {
                    errors.add(StringDecoder2.decodeString(new byte[]{}, 22) + name);
                }
            }
        }
    }

    /**
     * Reports each required component from the description whose name has no entry in the
     * registry's component map.
     */
    private void checkRequiredItems(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        Map components = componentRegistry.getComponents();
        Iterator it = manifestInfo.getRequiredComponents().iterator();
        while (it.hasNext()) {
            String name = ((ComponentInfo) it.next()).getName();
            if (((ComponentInfo) components.get(name)) == null) {
                errors.add(StringDecoder2.decodeString(new byte[]{}, 77) + name);
            }
        }
    }

    /**
     * The reverse of checkRequiredItems: a conflicting activity named in the description is an
     * error only if the app does register it.
     */
    private void checkConflicts(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        Map activities = componentRegistry.getActivities();
        Iterator it = manifestInfo.getConflictActivities().iterator();
        while (it.hasNext()) {
            String name = ((ActivityEntry) it.next()).getName();
            if (((ActivityEntry) activities.get(name)) != null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 235) + name);
            }
        }
    }

    /**
     * Looks up each excluded component of the description in the registry's excluded-components
     * map and reports every name found there.
     */
    private void checkExcluded(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        Map excludedComponents = componentRegistry.getExcludedComponents();
        Iterator it = manifestInfo.getExcludedComponents().iterator();
        while (it.hasNext()) {
            String name = ((ComponentInfo) it.next()).getName();
            if (((ComponentInfo) excludedComponents.get(name)) != null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 47) + name);
            }
        }
    }

    /**
     * Each described activity must be registered with the same priority and with matching intent
     * filters; described excluded activities must not be registered.
     */
    private void checkComponents(ManifestInfo manifestInfo, ComponentRegistry componentRegistry) {
        ArrayList activities = manifestInfo.getActivities();
        ArrayList excludedActivities = manifestInfo.getExcludedActivities();
        Map allActivities = componentRegistry.getAllActivities();
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            ActivityEntry activityEntry = (ActivityEntry) it.next();
            String name = activityEntry.getName();
            ActivityEntry activityEntry2 = (ActivityEntry) allActivities.get(name);
            if (activityEntry2 == null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 37) + name);
            } else if (activityEntry.getPriority() != activityEntry2.getPriority()) {
                errors.add(StringDecoder2.decodeString(new byte[]{}, 12) + name);
            } else {
                // Runs only when the activity exists and priorities agree, so each activity gets
                // at most one error from this loop.
                checkIntentFilterOverlap(activityEntry.getIntentFilters(), activityEntry2.getIntentFilters(), name);
            }
        }
        Iterator it2 = excludedActivities.iterator();
        while (it2.hasNext()) {
            String name2 = ((ActivityEntry) it2.next()).getName();
            if (((ActivityEntry) allActivities.get(name2)) != null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 248) + name2);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. Reads a second asset as JSON and walks three
     * nested levels, where each level is a string that itself holds JSON.
     */
    private void checkOutwardConfig() {
        if (MiitHelper.isOutward()) {
            InputStream stream = null;
            try {
                stream = context.getAssets().open(StringDecoder2.decodeString(new byte[]{}, 36));
                if (stream == null) {
                    errors.add(StringDecoder2.decodeString(new byte[]{}, 98));
                    return;
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without line breaks, which does not change the JSON being
                // parsed.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
                String string = JsonParser.getString(new JSONObject(stringBuilder.toString()), StringDecoder.decodeString(new byte[]{}, 204));
                if (!TextUtils.isEmpty(string)) {
                    String string1 = JsonParser.getString(new JSONObject(string), StringDecoder.decodeString(new byte[]{}, 140));
                    if (!TextUtils.isEmpty(string1)) {
                        String string2 = JsonParser.getString(new JSONObject(string1), StringDecoder2.decodeString(new byte[]{}, 255));
                        // Success is the only early return: the innermost value must be non-empty
                        // and differ from one fixed constant. Any missing level or a matching
                        // value falls through to the error below.
                        if (!TextUtils.isEmpty(string2) && !string2.equals(StringDecoder.decodeString(new byte[]{}, 142))) {
                            return;
                        }
                    }
                }
                errors.add(StringDecoder2.decodeString(new byte[]{}, 232));
            } catch (IOException e) {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 1), StringDecoder2.decodeString(new byte[]{}, 218), e);
                // An IOException with no stream means opening the asset failed, which is reported;
                // a failure while reading an opened stream is only logged.
                if (stream == null) {
                    errors.add(StringDecoder2.decodeString(new byte[]{}, 23));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged but adds no error, so validation passes for this check
                // in that case.
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 187), StringDecoder.decodeString(new byte[]{}, 12), e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Pairs described filters with registered ones using filtersMatch and reports the activity if
     * any filter on either side stays unpaired. For example, described [A, B] and registered [A']
     * with A matching A' leaves B unpaired, so one error is added. Two empty lists add no error.
     */
    private void checkIntentFilterOverlap(ArrayList<IntentFilter> manifestFilters, ArrayList<IntentFilter> registeredFilters, String name) {
        ArrayList unmatchedRegistered = new ArrayList();
        ArrayList unmatchedManifest = new ArrayList();
        int size = manifestFilters.size();
        int size2 = registeredFilters.size();
        if (size == 0) {
            unmatchedRegistered.addAll(registeredFilters);
        } else if (size2 == 0) {
            unmatchedManifest.addAll(manifestFilters);
        } else {
            unmatchedManifest.addAll(manifestFilters);
            unmatchedRegistered.addAll(registeredFilters);
            // Compares every described filter with every registered one. A registered filter may
            // match several described ones and is removed from the unmatched list each time.
            for (int i = 0; i < size; i++) {
                IntentFilter intentFilter = (IntentFilter) manifestFilters.get(i);
                boolean matched = false;
                for (int i2 = 0; i2 < size2; i2++) {
                    IntentFilter intentFilter2 = (IntentFilter) registeredFilters.get(i2);
                    if (filtersMatch(intentFilter, intentFilter2)) {
                        matched = true;
                        unmatchedRegistered.remove(intentFilter2);
                    }
                }
                if (matched) {
                    unmatchedManifest.remove(intentFilter);
                }
            }
        }
        if (unmatchedRegistered.size() > 0 || unmatchedManifest.size() > 0) {
            errors.add(StringDecoder.decodeString(new byte[]{}, 9) + name);
        }
    }

    /**
     * Two filters match only when actions, categories, schemes, authority hosts and paths all
     * agree under filterPartMatches, checked in that order and stopping at the first mismatch.
     */
    private boolean filtersMatch(IntentFilter intentFilter, IntentFilter intentFilter2) {
        if (!filterPartMatches(intentFilter, intentFilter2, 0)) {
            return false;
        }
        if (!filterPartMatches(intentFilter, intentFilter2, 1) || !filterPartMatches(intentFilter, intentFilter2, 2) || !filterPartMatches(intentFilter, intentFilter2, 3) || !filterPartMatches(intentFilter, intentFilter2, 4)) {
            return false;
        }
        return true;
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean filterPartMatches(IntentFilter intentFilter, IntentFilter intentFilter2, int part) {
        String value;
        String otherValue;
        int count;
        int otherCount;
        if (part == 0) {
            count = intentFilter.countActions();
            otherCount = intentFilter2.countActions();
        } else if (part == 1) {
            count = intentFilter.countCategories();
            otherCount = intentFilter2.countCategories();
        } else if (part == 2) {
            count = intentFilter.countDataSchemes();
            otherCount = intentFilter2.countDataSchemes();
        } else if (part == 3) {
            count = intentFilter.countDataAuthorities();
            otherCount = intentFilter2.countDataAuthorities();
        } else if (part == 4) {
            count = intentFilter.countDataPaths();
            otherCount = intentFilter2.countDataPaths();
        } else {
            // An unknown part gives counts of zero, so the loop below never runs and the method
            // returns true.
            count = 0;
            otherCount = 0;
        }
        if (count != otherCount) {
            return false;
        }
        for (int i2 = 0; i2 < count; i2++) {
            boolean found = false;
            for (int i3 = 0; i3 < otherCount; i3++) {
                if (part == 0) {
                    value = intentFilter.getAction(i2);
                    otherValue = intentFilter2.getAction(i3);
                } else if (part == 1) {
                    value = intentFilter.getCategory(i2);
                    otherValue = intentFilter2.getCategory(i3);
                } else if (part == 2) {
                    value = intentFilter.getDataScheme(i2);
                    otherValue = intentFilter2.getDataScheme(i3);
                } else if (part == 3) {
                    value = intentFilter.getDataAuthority(i2).getHost();
                    otherValue = intentFilter2.getDataAuthority(i3).getHost();
                } else if (part == 4) {
                    value = intentFilter.getDataPath(i2).getPath();
                    otherValue = intentFilter2.getDataPath(i3).getPath();
                } else {
                    otherValue = null;
                    value = null;
                }
                if (value.equals(otherValue)) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. It does not close the stream;
     * doTask does that in its finally block.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return output.toByteArray();
            }
            output.write(buffer, 0, read);
        }
    }

    /**
     * Walks three name lists from the description, each looked up under its own resource type in
     * the app's package. A name that resolves to an identifier greater than zero means the
     * resource exists, and it is reported.
     */
    private void checkResources(ManifestInfo manifestInfo) {
        ArrayList resourceNames = manifestInfo.getResourceNames();
        ArrayList otherResourceNames = manifestInfo.getOtherResourceNames();
        ArrayList extraResourceNames = manifestInfo.getExtraResourceNames();
        Iterator it = resourceNames.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            // getIdentifier gives back 0 when there is no such resource, which is why only
            // positive ids count.
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            if (resources.getIdentifier(name, StringDecoder.decodeString(new byte[]{}, 196), packageName) > 0) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 53) + name);
            }
        }
        it = otherResourceNames.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            if (resources.getIdentifier(name, StringDecoder2.decodeString(new byte[]{}, 90), packageName) > 0) {
                errors.add(StringDecoder2.decodeString(new byte[]{}, 203) + name);
            }
        }
        it = extraResourceNames.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            if (resources.getIdentifier(name, StringDecoder2.decodeString(new byte[]{}, 244), packageName) > 0) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 211) + name);
            }
        }
    }
}
