/*
 * Binds annotated fields of a subclass to an Android SharedPreferences file, loading stored values
 * into the fields and writing field values back. The file name comes from the nearest PrefFile
 * annotation in the subclass chain, optionally joined with a constructor suffix. readAll must run
 * before apply or commit: it builds the key-to-field map by reflection, records each field's
 * current value as its default, and loads stored values. Until then the write path has no map and
 * does nothing. Strings in the encrypt group are encrypted with AesCipher on write and decrypted
 * on read, and one lock serialises reads and writes.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.AesCipher;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

@SuppressWarnings("unchecked")
public abstract class AnnotatedPrefs {

  /**
   * Type codes returned by getClassType and kept in each FieldBinding; they pick the
   * SharedPreferences getter in read and the editor setter in write.
   */
  private static final int TYPE_Un_know = 0;
  private static final int TYPE_String = 1;
  private static final int TYPE_boolean = 2;
  private static final int TYPE_short = 3;
  private static final int TYPE_int = 4;
  private static final int TYPE_long = 5;
  private static final int TYPE_float = 6;
  private static final int TYPE_StringSet = 7;

  /**
   * Group numbers for PrefField.group; only GROUP_ENCRYPT changes how a value is stored, while
   * GROUP_ALL serves as the selector meaning every binding in apply and commit.
   */
  public static final int GROUP_ENCRYPT = 1;
  private static final int GROUP_PRIORITY = 0;
  private static final int GROUP_ALL = -1;

  private String mFileName;
  private SharedPreferences mPreference;
  /**
   * Set after the first full pass of readAll; once true, later readAll calls return without
   * touching the file again.
   */
  private boolean mFetchDefaultValue;

  /**
   * Preference key to field binding, built lazily by readAll; while it is null, update returns no
   * editor, so apply writes nothing and commit returns false.
   */
  private Map<String, FieldBinding> mKeyValues;
  /**
   * Guards the bindings so reads and writes from different threads do not interleave.
   */
  private final Object mLock = new Object();
  private static final String TAG = null;

  public Context mContext;

  /**
   * Leaves the file name and preferences unset; only the two-argument constructor opens a file.
   */
  public AnnotatedPrefs() {
  }

  public void apply() {
    apply(GROUP_ALL);
  }

  public boolean commit() {
    return commit(GROUP_ALL);
  }

  /**
   * Uses resetDefVal true, so on the first read the fields' current values become the defaults.
   */
  public AnnotatedPrefs readAll() {
    return readAll(true);
  }

  /**
   * The file name is the entry name, a fixed joining string and the suffix when both are present,
   * otherwise whichever of the two is non-empty; with neither it throws IllegalAccessError.
   */
  public AnnotatedPrefs(Context context, String suffix) {
    this.mContext = context;
    mFetchDefaultValue = false;
    String prefsEntryName = getEntryName();
    if (!TextUtils.isEmpty(suffix)) {
      if (!TextUtils.isEmpty(prefsEntryName)) {
        mFileName = prefsEntryName + StringDecoder.decode(new byte[]{}, 215) + suffix;
      } else {
        mFileName = suffix;
      }
    } else {
      mFileName = prefsEntryName;
    }
    if (TextUtils.isEmpty(mFileName)) {
      throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, 174));
    }
    // MODE_PRIVATE restricts the file to the calling app.
    mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
  }


  /**
   * Get class field type declared.
   *
   * @param cls field declare type
   * @return field declare type int representation
   */
  private int getClassType(Class<?> cls) {
    // Only exact declared types match, so a boxed Integer or a HashSet field is rejected with
    // IllegalArgumentException, which propagates out of initKeyParams and readAll.
    if (cls == String.class) {
      return TYPE_String;
    } else if (cls == boolean.class) {
      return TYPE_boolean;
    } else if (cls == short.class) {
      return TYPE_short;
    } else if (cls == int.class) {
      return TYPE_int;
    } else if (cls == long.class) {
      return TYPE_long;
    } else if (cls == float.class) {
      return TYPE_float;
    } else if (cls == Set.class) {
      return TYPE_StringSet;
    } else {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 31) + cls.getName());
    }
  }

  /**
   * Get preference entry name, which file that user want save there key-value.
   *
   * @return preference edit name
   */
  private String getEntryName() {
    // Walks from the runtime class up to, but not including, this base class, so the annotation on
    // the most derived class wins; with none the empty result leaves the constructor to rely on
    // the suffix.
    Class cls = getClass();
    while ((cls != null) && (cls != AnnotatedPrefs.class)) {
      if (cls.isAnnotationPresent(PrefFile.class)) {
        PrefFile item = (PrefFile) cls.getAnnotation(PrefFile.class);
        if (item != null) {
          return item.value();
        }
      }
      cls = cls.getSuperclass();
    }
    return "";
  }

  /**
   * Init key-value params, from class declare annotation. This is a reflection.
   *
   * @return all annotationed field's information
   */
  private Map<String, FieldBinding> initKeyParams() {
    // Collects fields from every class between the runtime class and this base; fields whose
    // PrefField value is empty stay unbound.
    Class cls = getClass();
    Map<String, FieldBinding> keyParams = new HashMap<>();
    while ((cls != null) && (cls != AnnotatedPrefs.class)) {
      Field[] fields = cls.getDeclaredFields();
      for (Field item : fields) {
        if (item.isAnnotationPresent(PrefField.class)) {
          PrefField paramAnnotation = item.getAnnotation(PrefField.class);
          String filter = paramAnnotation.value();
          int group = paramAnnotation.group();
          if (!TextUtils.isEmpty(filter)) {
            // The same key on two fields, even in different classes of the hierarchy, throws
            // instead of letting one binding replace the other.
            if (keyParams.containsKey(filter)) {
              throw new IllegalArgumentException(
                  StringDecoder2.decode(new byte[]{}, 228) + filter + StringDecoder.decode(new byte[]{}, 120));
            }
            int typeIndex = getClassType(item.getType());
            // The default starts as null and is captured from the field by readAll.
            keyParams.put(filter, new FieldBinding(group, item, typeIndex, null));
          }
        }
      }
      cls = cls.getSuperclass();
    }
    return keyParams;
  }

  /**
   * read from file
   *
   * @param key to be read value
   * @param type the record's type
   * @param defValue default value
   * @return the stored value for key, or null for an unknown type
   */
  private Object read(String key, int type, Object defValue) {
    // Each value is fetched with the field's captured default, which SharedPreferences returns
    // when the key is absent.
    Object res = null;
    switch (type) {
      case TYPE_Un_know:
        break;
      case TYPE_String:
        res = mPreference.getString(key, (String) defValue);
        break;
      case TYPE_boolean:
        res = mPreference.getBoolean(key, (Boolean) defValue);
        break;
      case TYPE_short:
        // Shorts are stored with putInt in write and narrowed back here, so values written by
        // write read back unchanged.
        res = (short) mPreference.getInt(key, (Short) defValue);
        break;
      case TYPE_float:
        res = mPreference.getFloat(key, (Float) defValue);
        break;
      case TYPE_int:
        // An int field whose key holds a long makes getInt throw ClassCastException; the fallback
        // reads with getLong, widening an Integer or Long default and using 0 otherwise.
        try {
          final int ret = mPreference.getInt(key, (Integer) defValue);
          res = ret;
        } catch (ClassCastException e) {
          // the value may have been stored as a long
          if (Logger.verboseEnabled)
            Logger.info(StringDecoder.decode(new byte[]{}, 226),
                StringDecoder2.decode(new byte[]{}, 117) + key + StringDecoder.decode(new byte[]{}, 106) + type, e);
          long lValue = 0l;
          if (defValue instanceof Integer) {
            lValue = (long) ((Integer) defValue);
          } else if (defValue instanceof Long) {
            lValue = (Long) defValue;
          }
          final long ret = mPreference.getLong(key, lValue);
          res = ret;
        }
        break;
      case TYPE_long:
        // Mirror of the int case: a long field whose key holds an int is read with getInt, a Long
        // default being narrowed to int, for example 4294967297L becomes 1.
        try {
          final long ret = mPreference.getLong(key, (Long) defValue);
          res = ret;
        } catch (ClassCastException e) {
          // the value may have been stored as an int
          if (Logger.verboseEnabled) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 129),
                StringDecoder2.decode(new byte[]{}, 97) + key + StringDecoder2.decode(new byte[]{}, 233) + type,
                e);
          }
          int iValue = 0;
          if (defValue instanceof Long) {
            iValue = (int) ((Long) defValue).longValue();
          } else if (defValue instanceof Integer) {
            iValue = (Integer) defValue;
          }
          final int ret = mPreference.getInt(key, iValue);
          res = ret;
        }
        break;
      case TYPE_StringSet:
        res = mPreference.getStringSet(key, (Set<String>) defValue);
        break;
      default:
        break;
    }
    return res;
  }

  /**
   * get pref field value of current object
   *
   * @param f current field
   * @return pref field value of the correspond prop
   */
  private Object get(Field f) {
    // A failed reflective read yields null, indistinguishable from a field that holds null.
    Object res = null;
    try {
      f.setAccessible(true);
      res = f.get(this);
    } catch (Throwable t) {
    }
    return res;
  }

  /**
   * set prop value to current object
   *
   * @param f the field
   * @param value value
   */
  private void set(Field f, Object value) {
    // setAccessible lets private subclass fields be written; any failure is swallowed and the
    // field keeps its value.
    try {
      f.setAccessible(true);
      f.set(this, value);
    } catch (Throwable t) {
    }
  }

  /**
   * Builds a readable dump of the bound fields; the simple form leaves out keys and file name.
   *
   * @param simple is simple or not
   */
  private String toStringInner(boolean simple) {
    // Values are read live from the fields in the HashMap's unspecified order; before readAll the
    // map is null and only the opening and closing text is produced.
    StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 166));
    if (mKeyValues != null) {
      Iterator itr = mKeyValues.entrySet().iterator();
      while (itr.hasNext()) {
        Map.Entry entry = (Map.Entry) itr.next();
        String key = (String) entry.getKey();
        FieldBinding props = (FieldBinding) entry.getValue();
        sb.append(FieldBinding.getField(props).getName());
        // The simple form drops the preference key after each field name.
        if (!simple) {
          sb.append(StringDecoder.decode(new byte[]{}, 37)).append(key);
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 117));
        Object val = get(FieldBinding.getField(props));
        if (!(val instanceof Set)) {
          sb.append(val);
        } else {
          sb.append(((Set) val).toString());
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 169));
      }
    }
    sb.append(StringDecoder2.decode(new byte[]{}, 221));
    if (!simple) {
      sb.append(StringDecoder2.decode(new byte[]{}, 255));
      sb.append(mFileName);
      sb.append(StringDecoder.decode(new byte[]{}, 90));
    }
    return sb.toString();
  }

  /**
   * Puts the field values of a group into an editor, encrypting string fields of the encrypt group.
   *
   * @param group group to write, or GROUP_ALL
   * @return the filled editor, or null if no values have been read yet
   */
  private SharedPreferences.Editor update(int group) {
    // A new editor is filled on each call; nothing reaches the file until the caller applies or
    // commits it.
    if (mKeyValues != null) {
      SharedPreferences.Editor editor = mPreference.edit();
      Iterator itr = mKeyValues.entrySet().iterator();
      while (itr.hasNext()) {
        Map.Entry entry = (Map.Entry) itr.next();
        String key = (String) entry.getKey();
        FieldBinding props = (FieldBinding) entry.getValue();
        // With GROUP_ALL every binding is written; otherwise only bindings of exactly that group.
        if ((group != GROUP_ALL) && (FieldBinding.getGroup(props) != group)) {
          continue;
        }
        Object val = get(FieldBinding.getField(props));
        if (val != null
            && FieldBinding.getGroup(props) == GROUP_ENCRYPT
            && FieldBinding.getType(props) == TYPE_String) {
          // Empty encrypt-group strings are skipped, keeping whatever value the file already
          // holds; a null string still reaches write, and putString with null removes the key.
          if (TextUtils.isEmpty((String) val)) {
            continue;
          }
          try {
            val = AesCipher.encrypt((String) val, StringDecoder2.decode(new byte[]{}, 57),
                StringDecoder.decode(new byte[]{}, 126));
          } catch (Exception e) {
            if (Logger.verboseEnabled) {
              Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 202),
                  StringDecoder2.decode(new byte[]{}, 241) + FieldBinding.getField(props)
                  .getName(), e);
            }
            // An encryption failure skips the key, so its stored ciphertext stays as it was.
            continue;
          }
        }
        write(editor, key, FieldBinding.getType(props), val);
      }
      return editor;
    }
    return null;
  }

  /**
   * write key-value type style object to file
   *
   * @param editor file copy
   * @param key key
   * @param type type
   * @param val value
   */
  private void write(SharedPreferences.Editor editor, String key, int type, Object val) {
    // The casts unbox the field value to the type code's primitive; shorts widen to int for
    // putInt.
    switch (type) {
      case TYPE_Un_know:
        break;
      case TYPE_String:
        editor.putString(key, (String) val);
        break;
      case TYPE_boolean:
        editor.putBoolean(key, (boolean) val);
        break;
      case TYPE_short:
        editor.putInt(key, (short) val);
        break;
      case TYPE_float:
        editor.putFloat(key, (float) val);
        break;
      case TYPE_int:
        editor.putInt(key, (int) val);
        break;
      case TYPE_long:
        editor.putLong(key, (long) val);
        break;
      case TYPE_StringSet:
        editor.putStringSet(key, (Set<String>) val);
        break;
      default:
        break;
    }
  }

  /**
   * apply queues the disk write without waiting for it, while commit writes synchronously and
   * reports the outcome.
   */
  public void apply(int group) {
    synchronized (mLock) {
      SharedPreferences.Editor editor = update(group);
      if (editor != null) {
        editor.apply();
      }
    }
  }

  /**
   * Returns false both when the write fails and when readAll has not yet built the bindings.
   */
  public boolean commit(int group) {
    synchronized (mLock) {
      SharedPreferences.Editor editor = update(group);
      if (editor != null) {
        return editor.commit();
      } else {
        return false;
      }
    }
  }

  /**
   * read all values from preference file
   *
   * @param resetDefVal whether the current field values become the defaults (they do while none is kept)
   * @return return current obj's encapsulator
   */
  public AnnotatedPrefs readAll(boolean resetDefVal) {
    synchronized (mLock) {
      // Bindings are built once and reused by every later read, write and toString.
      if (mKeyValues == null) {
        mKeyValues = initKeyParams();
      }
      if (!mFetchDefaultValue) {
        Iterator itr = mKeyValues.entrySet().iterator();
        while (itr.hasNext()) {
          Map.Entry entry = (Map.Entry) itr.next();
          String key = (String) entry.getKey();
          FieldBinding props = (FieldBinding) entry.getValue();
          // With resetDefVal false a default already captured is kept; with true the current field
          // value replaces it, which only matters on the first pass since mFetchDefaultValue then
          // blocks further reads.
          if (resetDefVal || FieldBinding.getValue(props) == null) {
            FieldBinding.setValue(props, get(FieldBinding.getField(props)));
          }
          Object result =
              read(key, FieldBinding.getType(props), FieldBinding.getValue(props));
          // For a missing String key getString returns the default object itself, so this identity
          // check skips decrypting a plain default; only a distinct stored value of an
          // encrypt-group string is decrypted.
          if (result != null && result != FieldBinding.getValue(props)) {
            if (FieldBinding.getGroup(props) == GROUP_ENCRYPT
                && FieldBinding.getType(props) == TYPE_String) {
              try {
                result = AesCipher.decrypt((String) result, StringDecoder.decode(new byte[]{}, 185),
                    StringDecoder2.decode(new byte[]{}, 249));
              } catch (Exception e) {
                if (Logger.verboseEnabled) {
                  Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 28),
                      StringDecoder2.decode(new byte[]{}, 81) + FieldBinding.getField(props)
                      .getName(), e);
                }
                // On decrypt failure the field keeps its current value and the loop moves on to
                // the next key.
                continue;
              }
            }
          }
          set(FieldBinding.getField(props), result);
        }
        // Reached only after the loop completes, so an exception thrown while reading leaves it
        // false and a later call reads again.
        mFetchDefaultValue = true;
      }
    }
    return this;
  }


  /**
   * Per-key record of the bound field, its group, its type code and the default captured by
   * readAll; only the default changes after construction, through the static accessors the outer
   * class uses.
   */
  public static class FieldBinding {
    private final int group;
    private final Field field;
    private final int type;
    private Object value;

    private static Object setValue(FieldBinding props, Object props1) {
      props.value = props1;
      return props1;
    }

    private static Object getValue(FieldBinding props) {
      return props.value;
    }

    private static Field getField(FieldBinding props) {
      return props.field;
    }

    private static int getType(FieldBinding props) {
      return props.type;
    }

    private static int getGroup(FieldBinding props) {
      return props.group;
    }


    private FieldBinding(int group, Field field, int type, Object value) {
      this.group = group;
      this.field = field;
      this.type = type;
      this.value = value;
    }
  }


  /**
   * Marks a field for storage under the given key; an empty key leaves it unbound, and group
   * defaults to the plain group while GROUP_ENCRYPT makes String values stored encrypted.
   */
  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PrefField {
    String value() default "";

    int group() default GROUP_PRIORITY;
  }


  /**
   * Names the preferences file; the constructor takes it from the most derived annotated class.
   */
  @Target(ElementType.TYPE)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PrefFile {

    String value() default "";
  }


  /**
   * The full form includes each preference key and the file name.
   */
  @Override
  public String toString() {
    return toStringInner(false);
  }

  public String toSimpleString() {
    return toStringInner(true);
  }

}
