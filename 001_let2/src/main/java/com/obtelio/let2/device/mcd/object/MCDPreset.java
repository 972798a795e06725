/*
 * Holds one named device preset: brightness values, segment on/off flags, pattern, rotation,
 * shutter, strobe and trigger settings, and converts it to and from a JSON object whose values are
 * all strings. toJSONObject writes most fields through ADataType.dataToString, but writes the
 * trigger through TriggerSetting.toParameter's compact hex code; fromJSONObject reads the same
 * keys back in the same way. Static helpers find a preset by name in a list, dispose every preset
 * in a list, and order presets by name.
 */
package com.obtelio.let2.device.mcd.object;

import com.obtelio.let2.file.json.IJSONObject;
import com.obtelio.let2.file.json.JSONObject;
import com.obtelio.let2.util.data.type.ADataType;

import java.util.Comparator;
import java.util.List;

/**
 * The Class MCDPreset.
 */
public class MCDPreset implements IJSONObject {
    
    /** The preset name. */
    public String presetName;
    
    /** The brightnesses. */
    public double[] brightnesses;
    
    /** The brightness mode. */
    public int brightnessMode;
    
    /** The segment states. */
    public boolean[] segmentStates;
    
    /** The segment pattern. */
    public int segmentPattern;
    
    /** The auto rotation state. */
    public int autoRotationState;
    
    /** The auto rotation speed_us. */
    public int autoRotationSpeed_us;
    
    /** The is shutter active. */
    public boolean isShutterActive;
    
    /** The is strobe active. */
    public boolean isStrobeActive;
    
    /** The strobe period_us. */
    public int strobePeriod_us;
    
    /** The strobe duty cycle_perc. */
    public double strobeDutyCycle_perc;
    
    /** The trigger setting. */
    public TriggerSetting triggerSetting;
    
    /** The trigger pause_us. */
    public int triggerPause_us;
    
    /**
     * Instantiates a new mCD preset.
     */
    public MCDPreset() {
        this.presetName = "N/A";
        // Both arrays start with eight entries, all 0.0 and false, and are written out whole
        // whatever their length.
        this.brightnesses = new double[8];
        this.brightnessMode = 0;
        this.segmentStates = new boolean[8];
        this.segmentPattern = 0;
        this.autoRotationState = 0;
        this.autoRotationSpeed_us = 10;
        this.isShutterActive = false;
        this.isStrobeActive = false;
        this.strobePeriod_us = 10;
        this.strobeDutyCycle_perc = 50.0;
        // The default trigger has state 0, one segment step, brightness 1.0, a 10 us pulse and
        // three auto rotation states of 0.
        this.triggerSetting = TriggerSetting.createDefaultTriggerSetting();
        this.triggerPause_us = 100;
    }

    /* (non-Javadoc)
     * @see com.obtelio.let2.file.json.IJSONObject#toJSONObject()
     */
    @Override
    public JSONObject toJSONObject() {
        return this.toJSONObject(false);
    }

    /* (non-Javadoc)
     * @see com.obtelio.let2.file.json.IJSONObject#toJSONObject(boolean)
     */
    @Override
    public JSONObject toJSONObject(boolean isCommented) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.add("presetName", ADataType.dataToString(this.presetName));
        jsonObject.add("brightnesses", ADataType.dataToString(this.brightnesses));
        jsonObject.add("brightnessMode", ADataType.dataToString(this.brightnessMode));
        jsonObject.add("segmentStates", ADataType.dataToString(this.segmentStates));
        jsonObject.add("segmentPattern", ADataType.dataToString(this.segmentPattern));
        jsonObject.add("autoRotationState", ADataType.dataToString(this.autoRotationState));
        jsonObject.add("autoRotationSpeed_us", ADataType.dataToString(this.autoRotationSpeed_us));
        jsonObject.add("isShutterActive", ADataType.dataToString(this.isShutterActive));
        jsonObject.add("isStrobeActive", ADataType.dataToString(this.isStrobeActive));
        jsonObject.add("strobePeriod_us", ADataType.dataToString(this.strobePeriod_us));
        jsonObject.add("strobeDutyCycle_perc", ADataType.dataToString(this.strobeDutyCycle_perc));
        // The trigger is a hex code: one digit for the state, then characters chosen by the state,
        // such as "000" for states 0, 1 and 4, or rotation, steps and a word-sized pulse in tens
        // of microseconds for state 7. A null trigger or a state outside 0 to 7 gives "".
        jsonObject.add("triggerSetting", TriggerSetting.toParameter(this.triggerSetting));
        jsonObject.add("triggerPause_us", ADataType.dataToString(this.triggerPause_us));
        return jsonObject;
    }

    /* (non-Javadoc)
     * @see com.obtelio.let2.file.json.IJSONObject#fromJSONObject(com.obtelio.let2.file.json.JSONObject)
     */
    @Override
    public boolean fromJSONObject(JSONObject jsonObject) {
        // Fields are assigned one by one, so if a later key is missing or fails to parse, the
        // fields already read keep their new values while the method returns false.
        try {
            this.presetName = (String) ADataType.dataFromString(jsonObject.getAsString("presetName"), ADataType.DATATYPE_STRING_SINGLE);        
            this.brightnesses = (double[]) ADataType.dataFromString(jsonObject.getAsString("brightnesses"), ADataType.DATATYPE_DOUBLE_ARRAY);
            // The cast result is unboxed, so a null from dataFromString throws a
            // NullPointerException, which the catch below turns into a false return.
            this.brightnessMode = (Integer) ADataType.dataFromString(jsonObject.getAsString("brightnessMode"), ADataType.DATATYPE_INT_SINGLE);
            this.segmentStates = (boolean[]) ADataType.dataFromString(jsonObject.getAsString("segmentStates"), ADataType.DATATYPE_BOOL_ARRAY);
            this.segmentPattern = (Integer) ADataType.dataFromString(jsonObject.getAsString("segmentPattern"), ADataType.DATATYPE_INT_SINGLE);
            this.autoRotationState = (Integer) ADataType.dataFromString(jsonObject.getAsString("autoRotationState"), ADataType.DATATYPE_INT_SINGLE);
            this.autoRotationSpeed_us = (Integer) ADataType.dataFromString(jsonObject.getAsString("autoRotationSpeed_us"), ADataType.DATATYPE_INT_SINGLE);
            this.isShutterActive = (Boolean) ADataType.dataFromString(jsonObject.getAsString("isShutterActive"), ADataType.DATATYPE_BOOL_SINGLE);
            this.isStrobeActive = (Boolean) ADataType.dataFromString(jsonObject.getAsString("isStrobeActive"), ADataType.DATATYPE_BOOL_SINGLE);
            this.strobePeriod_us = (Integer) ADataType.dataFromString(jsonObject.getAsString("strobePeriod_us"), ADataType.DATATYPE_INT_SINGLE);
            this.strobeDutyCycle_perc = (Double) ADataType.dataFromString(jsonObject.getAsString("strobeDutyCycle_perc"), ADataType.DATATYPE_DOUBLE_SINGLE);
            // fromParameter returns null instead of throwing on bad text, such as a rotation digit
            // other than 1 or 2 for state 2, so triggerSetting can become null while this method
            // still returns true.
            this.triggerSetting = TriggerSetting.fromParameter(jsonObject.getAsString("triggerSetting"));
            this.triggerPause_us = (Integer) ADataType.dataFromString(jsonObject.getAsString("triggerPause_us"), ADataType.DATATYPE_INT_SINGLE);
            // Reached only after all thirteen fields parsed and cast without an exception.
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return false;
    }

    /**
     * Dispose.
     */
    public void dispose() {
        // A disposed preset has a null name, so getFromList and SORTBY_NAME_ASC would throw on it
        // if it stayed in a list.
        this.presetName = null;
        this.brightnesses = null;
        this.segmentStates = null;
    }
    
    /**
     * Dispose list.
     *
     * @param dataList the data list
     */
    public static void disposeList(List<MCDPreset> dataList) {
        // A null list is ignored, and null entries are skipped; the list keeps its entries.
        if (dataList != null) {
            for (MCDPreset data : dataList) {
                if (data != null) {
                    data.dispose();
                    data = null;
                }
            }
        }
    }
    
    /**
     * Gets the from list.
     *
     * @param dataList the data list
     * @param presetName the preset name
     * @return the from list
     */
    public static MCDPreset getFromList(List<MCDPreset> dataList, String presetName) {
        if (dataList == null) {
            return null;
        }
        for (MCDPreset data : dataList) {
            if (data != null) {
                // An exact, case-sensitive match, and the first one wins if names repeat. A null
                // presetName argument never matches, so the method returns null.
                if (data.presetName.equals(presetName)) {
                    return data;
                }
            }
        }
        return null;
    }

    /** The Constant SORTBY_NAME_ASC. */
    public static Comparator<MCDPreset> SORTBY_NAME_ASC = new Comparator<MCDPreset>() {
        public int compare(MCDPreset e1, MCDPreset e2) {
          if (e1 != null && e2 != null) {
              // String.compareTo orders by character code, so "B" sorts before "a".
              return e1.presetName.compareTo(e2.presetName);
          } else {
              // A null argument counts as less than any preset, so null entries sort to the front,
              // and two nulls compare equal.
              if (e1 != null) {
                  return 1;
              } else
              if (e2 != null) {
                  return -1;
              }
              return 0;
          }
        }
    };
}
