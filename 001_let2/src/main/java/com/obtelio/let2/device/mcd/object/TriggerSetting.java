package com.obtelio.let2.device.mcd.object;

import com.obtelio.let2.device.mcd.commands.MCDCommands;
import com.obtelio.let2.device.mcd.util.MCDUtil;
import com.obtelio.let2.util.data.type.TypeUtil;
import com.obtelio.let2.util.data.value.ValueUtil;

/**
 * The Class TriggerSetting.
 */
public class TriggerSetting {
    
    /** The trigger state. */
    private int triggerState;
    
    /** The trigger rotation state. */
    private int triggerRotationState;
    
    /** The trigger segment steps. */
    private int triggerSegmentSteps;
    
    /** The trigger brightness. */
    private double triggerBrightness;
    
    /** The trigger pulse duration_us. */
    private int triggerPulseDuration_us;
    
    /** The trigger auto rotation states. */
    private int[] triggerAutoRotationStates;
    
    /**
     * Instantiates a new trigger setting.
     */
    private TriggerSetting() {
        // These defaults are used only by fromParameter, which then sets just the fields its state
        // needs. Segment steps start at 0 here but at 1 in createDefaultTriggerSetting.
        this.triggerState = 0;
        this.triggerRotationState = 0;
        this.triggerSegmentSteps = 0;
        this.triggerBrightness = 1.0;
        this.triggerPulseDuration_us = 10;
        this.triggerAutoRotationStates = new int[3];
    }

    /**
     * Instantiates a new trigger setting.
     *
     * @param triggerState the trigger state
     * @param triggerRotationState the trigger rotation state
     * @param triggerSegmentSteps the trigger segment steps
     * @param triggerBrightness the trigger brightness
     * @param triggerPulseDuration_us the trigger pulse duration_us
     * @param triggerAutoRotationStates the trigger auto rotation states
     */
    private TriggerSetting(int triggerState, int triggerRotationState, int triggerSegmentSteps, double triggerBrightness, int triggerPulseDuration_us, int[] triggerAutoRotationStates) {
        this.triggerState = triggerState;
        this.triggerRotationState = triggerRotationState;
        this.triggerSegmentSteps = triggerSegmentSteps;
        this.triggerBrightness = triggerBrightness;
        this.triggerPulseDuration_us = triggerPulseDuration_us;
        // The array reference is kept as given, so later writes by the caller to that array show
        // through here.
        this.triggerAutoRotationStates = triggerAutoRotationStates;
    }
    
    /**
     * Creates the default trigger setting.
     *
     * @return the trigger setting
     */
    public static TriggerSetting createDefaultTriggerSetting() {
        return new TriggerSetting(
                0,
                0,
                1,
                1.0,
                10,
                new int[3]); 
    }
    
    /**
     * Creates the trigger setting.
     *
     * @param triggerState the i trigger state
     * @param triggerRotationState the i trigger rotation state
     * @param triggerSegmentSteps the i trigger segment steps
     * @param triggerBrightness the i trigger brightness
     * @param triggerPulseDuration_us the trigger pulse duration_us
     * @param triggerAutoRotationStates the trigger auto rotation states
     * @return the trigger setting
     */
    public static TriggerSetting createTriggerSetting(int triggerState, int triggerRotationState, int triggerSegmentSteps, double triggerBrightness, int triggerPulseDuration_us, int[] triggerAutoRotationStates) {
        // Only the trigger state is checked. The other values are stored unvalidated, unlike the
        // ranges fromParameter enforces.
        if (!MCDUtil.isTriggerStateValid(triggerState)) {
            return null;
        }
        return new TriggerSetting(
                triggerState,
                triggerRotationState,
                triggerSegmentSteps,
                triggerBrightness,
                triggerPulseDuration_us,
                triggerAutoRotationStates); 
    }
    
    /**
     * Gets the trigger state.
     *
     * @return the trigger state
     */
    public int getTriggerState() {
        return this.triggerState;
    }
    
    /**
     * Sets the trigger state.
     *
     * @param triggerState the i trigger state
     * @return true, if successful
     */
    protected boolean setTriggerState(int triggerState) {
        if (!MCDUtil.isTriggerStateValid(triggerState)) {
            return false;
        }
        this.triggerState = triggerState;
        return true;
    }
    
    /**
     * Gets the trigger rotation state.
     *
     * @return the trigger rotation state
     */
    public int getTriggerRotationState() {
        return this.triggerRotationState;
    }
    
    /**
     * Sets the trigger rotation state.
     *
     * @param triggerRotationState the new trigger rotation state
     */
    protected void setTriggerRotationState(int triggerRotationState) {
        this.triggerRotationState = triggerRotationState;
    }
    
    /**
     * Gets the trigger segment steps.
     *
     * @return the trigger segment steps
     */
    public int getTriggerSegmentSteps() {
        return this.triggerSegmentSteps;
    }
    
    /**
     * Sets the trigger segment steps.
     *
     * @param triggerSegmentSteps the new trigger segment steps
     */
    protected void setTriggerSegmentSteps(int triggerSegmentSteps) {
        this.triggerSegmentSteps = triggerSegmentSteps;
    }
    
    /**
     * Gets the trigger brightness.
     *
     * @return the trigger brightness
     */
    public double getTriggerBrightness() {
        return this.triggerBrightness;
    }
    
    /**
     * Sets the trigger brightness.
     *
     * @param triggerBrightness the new trigger brightness
     */
    protected void setTriggerBrightness(double triggerBrightness) {
        this.triggerBrightness = triggerBrightness;
    }
    
    /**
     * Gets the trigger pulse duration_us.
     *
     * @return the trigger pulse duration_us
     */
    public int getTriggerPulseDuration_us() {
        return this.triggerPulseDuration_us;
    }
    
    /**
     * Sets the trigger pulse duration_us.
     *
     * @param triggerPulseDuration_us the new trigger pulse duration_us
     */
    protected void setTriggerPulseDuration_us(int triggerPulseDuration_us) {
        this.triggerPulseDuration_us = triggerPulseDuration_us;
    }
    
    /**
     * Gets the trigger auto rotation states.
     *
     * @return the trigger auto rotation states
     */
    public int[] getTriggerAutoRotationStates() {
        return TypeUtil.intArrayCopy(this.triggerAutoRotationStates);
    }
    
    /**
     * Sets the trigger auto rotation states.
     *
     * @param triggerAutoRotationStates the i trigger auto rotation states
     * @return true, if successful
     */
    protected boolean setTriggerAutoRotationStates(int[] triggerAutoRotationStates) {
        return TypeUtil.intArrayCopy(triggerAutoRotationStates, this.triggerAutoRotationStates);
    }
    
    /**
     * To parameter.
     *
     * @param triggerSetting the trigger setting
     * @return the string
     */
    public static String toParameter(TriggerSetting triggerSetting) {
        // Layout: one hex digit for the state, then three state-specific characters; state 7 also
        // appends a word-sized hex pulse count. fromParameter parses exactly this layout, so the
        // two must change together.
        if (triggerSetting == null) {
            return "";
        }
        String sParam = "";
        // Keeps only the second character of the byte's hex text, one digit per field.
        // fromParameter reads each field back as a single hex digit, so values must lie in 0 to F.
        sParam += TypeUtil.intToHexString(triggerSetting.getTriggerState(), TypeUtil.TYPE_BYTE).toUpperCase().substring(1, 2);
        // States outside 0 to 7 fall to default and yield "", which fromParameter turns into null.
        switch (triggerSetting.getTriggerState()) {
            case 0:
            case 1:
            case 4:
                sParam += "000";
                break;
            case 2:
                sParam += "0";
                sParam += TypeUtil.intToHexString(triggerSetting.getTriggerRotationState(), TypeUtil.TYPE_BYTE).toUpperCase().substring(1, 2);
                sParam += TypeUtil.intToHexString(triggerSetting.getTriggerSegmentSteps(), TypeUtil.TYPE_BYTE).toUpperCase().substring(1, 2);
                break;
            case 3:
                int[] iAutoRotationStates = triggerSetting.getTriggerAutoRotationStates();
                // One digit per auto rotation state. With the three-element array this fills
                // exactly the three characters fromParameter reads.
                for (int idx = 0; idx < iAutoRotationStates.length; idx++) {
                    sParam += TypeUtil.intToHexString(iAutoRotationStates[idx], TypeUtil.TYPE_BYTE).toUpperCase().substring(1, 2);
                }
                break;
            case 5:
            case 6:
                // Three characters of the encoded percentage follow the state digit. fromParameter
                // hands the same three back to perc1DigitFromParameter.
                sParam += MCDCommands.perc1DigitToParameter(triggerSetting.getTriggerBrightness()).substring(1, 4);
                break;
            case 7:
                sParam += "0";
                sParam += TypeUtil.intToHexString(triggerSetting.getTriggerRotationState(), TypeUtil.TYPE_BYTE).toUpperCase().substring(1, 2);
                sParam += TypeUtil.intToHexString(triggerSetting.getTriggerSegmentSteps(), TypeUtil.TYPE_BYTE).toUpperCase().substring(1, 2);
                // The pulse duration is sent in units of 10 µs using integer division. For
                // example, 255 µs is sent as 25 and reads back as 250 µs.
                sParam += TypeUtil.intToHexString(triggerSetting.getTriggerPulseDuration_us() / 10, TypeUtil.TYPE_WORD).toUpperCase();
                break;
            default:
                return "";
        }
        return sParam;
    }
    
    /**
     * From parameter.
     *
     * @param sTriggerSetting the s trigger setting
     * @return the trigger setting
     */
    public static TriggerSetting fromParameter(String sTriggerSetting) {
        // Malformed input, whether null, too short or containing a non-hex digit, throws here and
        // is returned as null, like every rejected range.
        try {
            TriggerSetting triggerSetting = new TriggerSetting();
            int iTriggerState = Integer.parseInt(sTriggerSetting.substring(0, 1), 16);
            // States that MCDUtil refuses are rejected before any further character is read.
            if (!triggerSetting.setTriggerState(iTriggerState)) {
                return null;
            }
            int iRotationState;
            double brightnessStep;
            switch (iTriggerState) {
                case 0:
                case 1:
                case 4:
                    // States that carry no data need exactly "000" after the state digit; any
                    // longer or shorter text is rejected.
                    if (!sTriggerSetting.substring(1).equals("000")) {
                        return null;
                    }
                    break;
                case 2:
                    // State 2 accepts rotation 1 or 2 and steps 1 to 7, while state 7 below also
                    // accepts 0 for both. Characters after the fourth are ignored here.
                    if (!sTriggerSetting.substring(1, 2).equals("0")) {
                        return null;
                    }
                    iRotationState = Integer.parseInt(sTriggerSetting.substring(2, 3), 16);
                    switch (iRotationState) {
                        case 1:
                        case 2:
                            triggerSetting.setTriggerRotationState(iRotationState);
                            break;
                        default:
                            return null;
                    }
                    int  iSegmentSteps = Integer.parseInt(sTriggerSetting.substring(3, 4), 16);
                    if ((iSegmentSteps < 1) || (iSegmentSteps > 7)) {
                        return null;
                    }
                    triggerSetting.setTriggerSegmentSteps(iSegmentSteps);
                    break;
                case 3:
                    // Each of the three digits must be 0, 1 or 2; any trailing characters are
                    // ignored.
                    int[] iAutoRotationStates = new int[3];
                    iAutoRotationStates[0] = Integer.parseInt(sTriggerSetting.substring(1, 2), 16);
                    iAutoRotationStates[1] = Integer.parseInt(sTriggerSetting.substring(2, 3), 16);
                    iAutoRotationStates[2] = Integer.parseInt(sTriggerSetting.substring(3, 4), 16);
                    for (int idx = 0; idx < iAutoRotationStates.length; idx++) {
                        switch (iAutoRotationStates[idx]) {
                            case 0:
                            case 1:
                            case 2:
                                break;
                            default:
                                return null;
                        }
                    }
                    triggerSetting.setTriggerAutoRotationStates(iAutoRotationStates);
                    break;
                case 5:
                case 6:
                    brightnessStep = MCDCommands.perc1DigitFromParameter(sTriggerSetting.substring(1, 4));
                    if (!ValueUtil.isInTolerance(0.1, 100.0, brightnessStep)) {                        
                        return null;
                    }
                    triggerSetting.setTriggerBrightness(brightnessStep);
                    break;
                case 7:
                    if (!sTriggerSetting.substring(1, 2).equals("0")) {
                        return null;
                    }
                    iRotationState = Integer.parseInt(sTriggerSetting.substring(2, 3), 16);
                    switch (iRotationState) {
                        case 0:
                        case 1:
                        case 2:
                            triggerSetting.setTriggerRotationState(iRotationState);
                            break;
                        default:
                            return null;
                    }
                    iSegmentSteps = Integer.parseInt(sTriggerSetting.substring(3, 4), 16);
                    if ((iSegmentSteps < 0) || (iSegmentSteps > 7)) {
                        return null;
                    }
                    triggerSetting.setTriggerSegmentSteps(iSegmentSteps);
                    // Everything after the fourth character is the pulse count in hex, 1 to 65535,
                    // stored times ten. For example, "0019" gives 25, stored as 250 µs. An empty
                    // remainder makes parseInt throw, which yields null.
                    int iPulseDuration = Integer.parseInt(sTriggerSetting.substring(4), 16);
                    if ((iPulseDuration < 1) || (iPulseDuration > 65535)) {
                        return null;
                    }
                    triggerSetting.setTriggerPulseDuration_us(iPulseDuration * 10);
                    break;
                default:
                    return null;
            }                   
            return triggerSetting;
        } catch (Exception e) {
            return null;
        }
    }
}
