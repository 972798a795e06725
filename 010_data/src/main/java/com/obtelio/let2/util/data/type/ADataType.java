/*
 * Converts values between Java objects and a flat text form chosen by integer type codes. Scalars
 * become one token, arrays and lists become tokens joined by "!", strings are escaped through
 * ParsingUtil, dates go through TimeUtil, and byte buffers map byte for byte through ISO-8859-1.
 * dataToString picks the encoding from the value's runtime class, while dataFromString picks the
 * decoding from the type code and returns null on any failure. The double helpers and the string
 * tolerance check decode through dataFromString, the statistics method switches on the same type
 * codes, and getSafeFloatingPointString feeds every floating-point parse. All members are static
 * and keep no state, so calls need no particular order.
 */
package com.obtelio.let2.util.data.type;

import com.obtelio.let2.util.data.parse.ParsingUtil;
import com.obtelio.let2.util.data.value.ValueUtil;
import com.obtelio.let2.util.time.TimeUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to handle encoding and decoding of data values to and from strings.
 * Single variables are strings which can be decoded to integer, double, ...
 * Array and/or list variables are encoded with 'EXCLAMATION_MARK (!)' as separator.
 */
public abstract class ADataType {


    /** String dummy for content none. */
    public static final String CONTENT_NONE                = "";
    /** String dummy for content not available. */
    public static final String CONTENT_NA                  = "N/A";


    /** Integer dummy for unknown data type. */
    public static final int DATATYPE_UNKNOWN               = -1;
    /** Integer dummy for data type None. */
    public static final int DATATYPE_NONE                  = 0;
    /** Integer dummy for data type boolean 'single'. Format: false, true. */
    public static final int DATATYPE_BOOL_SINGLE           = 100;
    /** Integer dummy for data type boolean 'array'. e.g. 'false!true!false!false'. */
    public static final int DATATYPE_BOOL_ARRAY            = 110;
    /** Integer dummy for data type boolean 'arraylist'. e.g. 'false!true!false!false'. */
    public static final int DATATYPE_BOOL_ARRAYLIST        = 120;
    /** Integer dummy for data type integer 'single'. e.g. '1234567890'. */
    public static final int DATATYPE_INT_SINGLE            = 200;
    /** Integer dummy for data type integer 'array'. e.g. '20!234!-567!567!0'. */
    public static final int DATATYPE_INT_ARRAY             = 210;
    /** Integer dummy for data type integer 'arraylist'. e.g. '20!234!-567!567!0'. */
    public static final int DATATYPE_INT_ARRAYLIST         = 220;
    /** Integer dummy for data type long 'single'. e.g. '1234567890'. */
    public static final int DATATYPE_LONG_SINGLE           = 300;
    /** Integer dummy for data type long 'array'. e.g. '20!234!-567!567!0'. */
    public static final int DATATYPE_LONG_ARRAY            = 310;
    /** Integer dummy for data type long 'arraylist'. e.g. '20!234!-567!567!0'. */
    public static final int DATATYPE_LONG_ARRAYLIST        = 320;
    /** Integer dummy for data type float 'single'. e.g. '1234567890.0'. */
    public static final int DATATYPE_FLOAT_SINGLE          = 401;
    /** Integer dummy for data type float 'array'. e.g. '20.0!234.0!-567.0!567.0!0.0'. */
    public static final int DATATYPE_FLOAT_ARRAY           = 411;
    /** Integer dummy for data type float 'arraylist'. e.g. '20.0!234.0!-567.0!567.0!0.0'. */
    public static final int DATATYPE_FLOAT_ARRAYLIST       = 421;
    /** Integer dummy for data type double 'single'. e.g. '1234567890.0'. */
    public static final int DATATYPE_DOUBLE_SINGLE         = 400;
    /** Integer dummy for data type double 'array'. e.g. '20.0!234.0!-567.0!567.0!0.0'. */
    public static final int DATATYPE_DOUBLE_ARRAY          = 410;
    /** Integer dummy for data type double 'arraylist'. e.g. '20.0!234.0!-567.0!567.0!0.0'. */
    public static final int DATATYPE_DOUBLE_ARRAYLIST      = 420;
    /** Integer dummy for data type string 'single'. */
    public static final int DATATYPE_STRING_SINGLE         = 500;
    /** Integer dummy for data type string 'array'. e.g. 'OK!FAILED'. */
    public static final int DATATYPE_STRING_ARRAY          = 510;
    /** Integer dummy for data type string 'arraylist'. e.g. 'OK!FAILED'. */
    public static final int DATATYPE_STRING_ARRAYLIST      = 520;
    /** Integer dummy for data type date 'single'. */
    public static final int DATATYPE_DATE_SINGLE           = 600;

    /** Integer dummy for data type byte buffer. */
    public static final int DATATYPE_BYTEBUF               = 1000;



    /**
     * Check if a data type is valid.
     *
     * @param pDatatype         Data type
     * @return                  Validity
     */
    public static boolean isDataTypeValid(int pDatatype) {
        // Membership test over the twenty concrete type codes. DATATYPE_NONE, DATATYPE_UNKNOWN and
        // any other int reach default and give false, so 0 or 430 are rejected while 401 (float
        // single) is accepted.
        switch(pDatatype) {
            case DATATYPE_BOOL_SINGLE:
            case DATATYPE_BOOL_ARRAY:
            case DATATYPE_BOOL_ARRAYLIST:
            case DATATYPE_INT_SINGLE:
            case DATATYPE_INT_ARRAY:
            case DATATYPE_INT_ARRAYLIST:
            case DATATYPE_LONG_SINGLE:
            case DATATYPE_LONG_ARRAY:
            case DATATYPE_LONG_ARRAYLIST:
            case DATATYPE_DOUBLE_SINGLE:
            case DATATYPE_FLOAT_SINGLE:
            case DATATYPE_DOUBLE_ARRAY:
            case DATATYPE_FLOAT_ARRAY:
            case DATATYPE_DOUBLE_ARRAYLIST:
            case DATATYPE_FLOAT_ARRAYLIST:
            case DATATYPE_STRING_SINGLE:
            case DATATYPE_STRING_ARRAY:
            case DATATYPE_STRING_ARRAYLIST:
            case DATATYPE_DATE_SINGLE:
            case DATATYPE_BYTEBUF:
                return true;
            default:
                return false;
        }
    }


    /**
     * String from object.
     *
     * @param pData     Data as object
     * @return          String
     */
    public static String dataToString(Object pData) {

        // Dispatches on the runtime class of pData, so no type code is passed in. A null argument
        // matches no instanceof test and ends at CONTENT_NONE, as does any class not listed here,
        // such as a char[] or a Map.
        if(pData instanceof Boolean) {
            return Boolean.toString((boolean)pData);
        }
        else if(pData instanceof boolean[]) {
            // Elements are joined with "!" and the separator goes only between elements, so
            // {true,false} gives "true!false" and an empty array gives "", the same text as
            // CONTENT_NONE.
            String s = "";
            boolean[] bA = (boolean[])pData;
            for(int idx=0; idx<bA.length; idx++) {
                s += Boolean.toString(bA[idx]);
                if(idx < (bA.length-1)) {
                    s += "!";
                }
            }
            return s;
        }
        else if(pData instanceof Integer) {
            return Integer.toString((int)pData);
        }
        else if(pData instanceof int[]) {
            // Same join as the boolean array: {20,-567,0} gives "20!-567!0".
            String s = "";
            int[] iA = (int[])pData;
            for(int idx=0; idx<iA.length; idx++) {
                s += Integer.toString(iA[idx]);
                if(idx < (iA.length-1)) {
                    s += "!";
                }
            }
            return s;
        }
        else if(pData instanceof Long) {
            return Long.toString((long)pData);
        }
        else if(pData instanceof long[]) {
            String s = "";
            long[] lA = (long[])pData;
            for(int idx=0; idx<lA.length; idx++) {
                s += Long.toString(lA[idx]);
                if(idx < (lA.length-1)) {
                    s += "!";
                }
            }
            return s;
        }
        else if(pData instanceof Float) {
            // Float.toString and Double.toString switch to exponent form such as "1.0E10" for
            // large or small magnitudes, and the parse methods used by dataFromString accept that
            // form back.
            return Float.toString((float)pData);
        }
        else if(pData instanceof float[]) {
            String s = "";
            float[] fA = (float[])pData;
            for(int idx=0; idx<fA.length; idx++) {
                s += Float.toString(fA[idx]);
                if(idx < (fA.length-1)) {
                    s += "!";
                }
            }
            return s;
        }
        else if(pData instanceof Double) {
            return Double.toString((double)pData);
        }
        else if(pData instanceof double[]) {
            String s = "";
            double[] dA = (double[])pData;
            for(int idx=0; idx<dA.length; idx++) {
                s += Double.toString(dA[idx]);
                if(idx < (dA.length-1)) {
                    s += "!";
                }
            }
            return s;
        }
        else if(pData instanceof String) {
            // dataFromString undoes a single string by calling restoreSpecialCharacters and then
            // restoreNewLinesSpecial on it.
            return ParsingUtil.replaceNewLinesSpecial(
                    ParsingUtil.replaceSpecialCharacters((String)pData));
        }
        else if(pData instanceof String[]) {
            String s = "";
            String[] sA = (String[])pData;
            for(int idx=0; idx<sA.length; idx++) {
                // Each element is escaped on its own before the "!" is appended, so the separators
                // added here never pass through the escape calls.
                s += ParsingUtil.replaceNewLinesSpecial(
                        ParsingUtil.replaceSpecialCharacters(sA[idx]));
                if(idx < (sA.length-1)) {
                    s += "!";
                }
            }
            return s;
        }
        else if(pData instanceof Date) {
            // Read back by TimeUtil.parseDateFileString when decoding DATATYPE_DATE_SINGLE.
            return TimeUtil.getDateFileString((Date)pData);
        }
        else if(pData instanceof ByteBuffer) {
            // The backing array up to the limit is decoded as ISO-8859-1, which maps every byte to
            // one character. dataFromString encodes with the same charset.
            return new String(((ByteBuffer)pData).array(), 0, ((ByteBuffer)pData).limit(),
                    StandardCharsets.ISO_8859_1);
        }
        else if(pData instanceof List<?> && ! ((List<?>)pData).isEmpty()) {

            // The list's type is taken from element 0 only, and the whole list is then cast to
            // that element type. Empty lists never get here because of the isEmpty test, so get(0)
            // cannot fail. Lists whose first element is null or of an unhandled class fall through
            // to CONTENT_NONE.
            if(((List<?>)pData).get(0) instanceof Boolean) {
                String s = "";
                @SuppressWarnings("unchecked")
                List<Boolean> bList = (List<Boolean>)pData;
                for(int idx=0; idx<bList.size(); idx++) {
                    // The Boolean is auto-unboxed, so a null element after index 0 throws
                    // NullPointerException, which this method does not catch.
                    s += Boolean.toString(bList.get(idx));
                    if(idx < (bList.size()-1)) {
                        s += "!";
                    }
                }
                return s;
            }
            else if(((List<?>)pData).get(0) instanceof Integer) {
                String s = "";
                @SuppressWarnings("unchecked")
                List<Integer> iList = (List<Integer>)pData;
                for(int idx=0; idx<iList.size(); idx++) {
                    s += Integer.toString(iList.get(idx));
                    if(idx < (iList.size()-1)) {
                        s += "!";
                    }
                }
                return s;
            }
            else if(((List<?>)pData).get(0) instanceof Long) {
                String s = "";
                @SuppressWarnings("unchecked")
                List<Long> lList = (List<Long>)pData;
                for(int idx=0; idx<lList.size(); idx++) {
                    s += Long.toString(lList.get(idx));
                    if(idx < (lList.size()-1)) {
                        s += "!";
                    }
                }
                return s;
            }
            else if(((List<?>)pData).get(0) instanceof Float) {
                String s = "";
                @SuppressWarnings("unchecked")
                List<Float> fList = (List<Float>)pData;
                for(int idx=0; idx<fList.size(); idx++) {
                    s += Float.toString(fList.get(idx));
                    if(idx < (fList.size()-1)) {
                        s += "!";
                    }
                }
                return s;
            }
            else if(((List<?>)pData).get(0) instanceof Double) {
                String s = "";
                @SuppressWarnings("unchecked")
                List<Double> dList = (List<Double>)pData;
                for(int idx=0; idx<dList.size(); idx++) {
                    s += Double.toString(dList.get(idx));
                    if(idx < (dList.size()-1)) {
                        s += "!";
                    }
                }
                return s;
            }
            else if(((List<?>)pData).get(0) instanceof String) {
                // String lists escape each element the way the String[] branch does, so
                // ["OK","FAILED"] gives "OK!FAILED".
                String s = "";
                @SuppressWarnings("unchecked")
                List<String> sList = (List<String>)pData;
                for(int idx=0; idx<sList.size(); idx++) {
                    s += ParsingUtil.replaceNewLinesSpecial(
                            ParsingUtil.replaceSpecialCharacters(sList.get(idx)));
                    if(idx < (sList.size()-1)) {
                        s += "!";
                    }
                }
                return s;
            }
        }

        // Reached for null, unhandled classes, empty lists, and lists whose first element type has
        // no branch.
        return CONTENT_NONE;
    }


    /**
     * Object from string.
     *
     * @param pData         Data string
     * @param pDataType     Datatype of data string
     * @return              Data as object
     */
    public static Object dataFromString(String pData, int pDataType) {

        /* Catch exception of all parsing and data conversions */
        try {
            // The decoding follows the supplied code, not the content. The surrounding try turns
            // every parse failure into null, including a NullPointerException from a null pData in
            // the splitting branches, so a null result looks the same for a failed parse and for
            // an unknown code.
            switch(pDataType) {

                /* Boolean types */
                case DATATYPE_BOOL_SINGLE:
                    // Boolean.parseBoolean never throws. It returns true only for "true" in any
                    // letter case, and false for everything else, including null, "1" and "yes".
                    return Boolean.parseBoolean(pData);

                case DATATYPE_BOOL_ARRAY: {
                    // split with "!" drops trailing empty fields, so "true!false!" gives two
                    // elements. "" gives one empty field, which decodes here as a single false.
                    String[] splitBA = pData.split("!");
                    boolean[] bA = new boolean[splitBA.length];
                    for(int idx=0; idx<splitBA.length; idx++) {
                        bA[idx] = Boolean.parseBoolean(splitBA[idx]);
                    }
                    return bA;
                }

                case DATATYPE_BOOL_ARRAYLIST: {
                    String[] splitBAL = pData.split("!");
                    // The list grows from capacity 0 as fields are added and ends with one entry
                    // per split field.
                    List<Boolean> bList = new ArrayList<>(0);
                    for(String s : splitBAL) {
                        bList.add(Boolean.parseBoolean(s));
                    }
                    return bList;
                }

                /* Integer types */
                case DATATYPE_INT_SINGLE:
                    // Integer.parseInt throws NumberFormatException for null, "", "1.0" or values
                    // outside the int range such as "2147483648", and the catch below maps that to
                    // null.
                    return Integer.parseInt(pData);

                case DATATYPE_INT_ARRAY: {
                    // One bad field fails the whole array: "20!x!5" throws on "x" and the method
                    // returns null, not a partial array. "" also gives null, because parseInt("")
                    // throws. "!" splits into zero fields and gives an empty array.
                    String[] splitIA = pData.split("!");
                    int[] iA = new int[splitIA.length];
                    for(int idx=0; idx<splitIA.length; idx++) {
                        iA[idx] = Integer.parseInt(splitIA[idx]);
                    }
                    return iA;
                }

                case DATATYPE_INT_ARRAYLIST: {
                    String[] splitIAL = pData.split("!");
                    // A bad field discards the partly filled list through the catch, just as in
                    // the array branch.
                    List<Integer> iList = new ArrayList<>(0);
                    for(String s : splitIAL) {
                        iList.add(Integer.parseInt(s));
                    }
                    return iList;
                }

                /* Long types */
                case DATATYPE_LONG_SINGLE:
                    // Accepts values beyond the int range, so "1234567890123" parses here but
                    // gives null under DATATYPE_INT_SINGLE.
                    return Long.parseLong(pData);

                case DATATYPE_LONG_ARRAY: {
                    String[] splitLA = pData.split("!");
                    long[] lA = new long[splitLA.length];
                    for(int idx=0; idx<splitLA.length; idx++) {
                        lA[idx] = Long.parseLong(splitLA[idx]);
                    }
                    return lA;
                }

                case DATATYPE_LONG_ARRAYLIST: {
                    String[] splitLAL = pData.split("!");
                    List<Long> lList = new ArrayList<>(0);
                    for(String s : splitLAL) {
                        lList.add(Long.parseLong(s));
                    }
                    return lList;
                }

                /* Floating point types */
                case DATATYPE_DOUBLE_SINGLE:
                    // Commas become points first, so "3,5" parses as 3.5. Double.parseDouble also
                    // accepts "1.0E10", "NaN", "Infinity" and surrounding whitespace.
                    return Double.parseDouble(getSafeFloatingPointString(pData));

                case DATATYPE_FLOAT_SINGLE:
                    // Float.parseFloat rounds to float precision, so "0.1" becomes the nearest
                    // float, not the double 0.1.
                    return Float.parseFloat(getSafeFloatingPointString(pData));

                case DATATYPE_DOUBLE_ARRAY: {
                    // Each field is comma-normalised on its own, which works because "!" and not
                    // "," separates fields: "1,5!2,5" gives {1.5, 2.5}.
                    String[] splitDA = pData.split("!");
                    double[] dA = new double[splitDA.length];
                    for(int idx=0; idx<splitDA.length; idx++) {
                        dA[idx] = Double.parseDouble(getSafeFloatingPointString(splitDA[idx]));
                    }
                    return dA;
                }

                case DATATYPE_FLOAT_ARRAY: {
                    String[] splitFA = pData.split("!");
                    float[] fA = new float[splitFA.length];
                    for(int idx=0; idx<splitFA.length; idx++) {
                        fA[idx] = Float.parseFloat(getSafeFloatingPointString(splitFA[idx]));
                    }
                    return fA;
                }

                case DATATYPE_DOUBLE_ARRAYLIST: {
                    // Same per-field comma handling as the arrays, so "0,5!1" gives [0.5, 1.0].
                    String[] splitDAL = pData.split("!");
                    List<Double> dList = new ArrayList<>(0);
                    for(String s : splitDAL) {
                        dList.add(Double.parseDouble(getSafeFloatingPointString(s)));
                    }
                    return dList;
                }

                case DATATYPE_FLOAT_ARRAYLIST: {
                    String[] splitFAL = pData.split("!");
                    List<Float> fList = new ArrayList<>(0);
                    for(String s : splitFAL) {
                        fList.add(Float.parseFloat(getSafeFloatingPointString(s)));
                    }
                    return fList;
                }

                /* String types */
                case DATATYPE_STRING_SINGLE: {
                    // The text is not split, so a "!" left in pData stays inside the single
                    // result.
                    return ParsingUtil.restoreNewLinesSpecial(
                            ParsingUtil.restoreSpecialCharacters(pData));
                }

                case DATATYPE_STRING_ARRAY: {
                    // Splitting happens before unescaping, so only "!" characters still present in
                    // the encoded text act as separators: "OK!FAILED" gives {"OK","FAILED"}.
                    String[] splitSA = pData.split("!");
                    String[] sA = new String[splitSA.length];
                    for(int idx=0; idx<splitSA.length; idx++) {
                        sA[idx] = ParsingUtil.restoreNewLinesSpecial(
                                ParsingUtil.restoreSpecialCharacters(splitSA[idx]));
                    }
                    return sA;
                }

                case DATATYPE_STRING_ARRAYLIST: {
                    String[] splitSAL = pData.split("!");
                    List<String> sList = new ArrayList<>(0);
                    for(String s : splitSAL) {
                        sList.add(ParsingUtil.restoreNewLinesSpecial(
                                ParsingUtil.restoreSpecialCharacters(s)));
                    }
                    return sList;
                }

                /* Date type */
                case DATATYPE_DATE_SINGLE:
                    // Whatever TimeUtil.parseDateFileString returns is the result, and anything it
                    // throws becomes null through the catch.
                    return TimeUtil.parseDateFileString(pData);

                /* Binary types */
                case DATATYPE_BYTEBUF:
                    // Uses ISO-8859-1, the same charset dataToString uses for byte buffers.
                    return ByteBuffer.wrap(pData.getBytes(StandardCharsets.ISO_8859_1));

                /* Unknown data type */
                default:
                    // DATATYPE_NONE, DATATYPE_UNKNOWN and any unlisted code end here with null,
                    // without throwing.
                    return null;
            }
        }
        catch(Exception pe) {
            // parsing or conversion exception -> null
        }

        // Reached only after an exception was caught inside the switch.
        return null;
    }


    /**
     * Double list from string.
     *
     * @param pData     Data string
     * @param pDataType Datatype of data string
     * @return          List of doubles
     */
    public static List<Double> dataFromStringAsDoubleArrayList(String pData, int pDataType) {

        // The returned list is never null. Decode failures and non-numeric types give an empty
        // list, scalars give one element, and arrays or lists give one entry per element.
        List<Double> dValueList = new ArrayList<>();

        // Decoding goes through dataFromString, so its comma handling and null-on-failure rules
        // apply: ("1!0!5", DATATYPE_INT_ARRAY) becomes [1.0, 0.0, 5.0], and ("1!x",
        // DATATYPE_INT_ARRAY) becomes [].
        Object oData = dataFromString(pData, pDataType);

        if(oData instanceof Boolean) {
            // Booleans map to 1.0 for true and 0.0 for false, so a boolean array "true!false"
            // gives [1.0, 0.0].
            dValueList.add(((boolean)oData) ? 1.0d : 0.0d);
        }
        else if(oData instanceof boolean[]) {

            boolean[] bA = (boolean[])oData;
            for(int idx=0; idx<bA.length; idx++) {
                dValueList.add((bA[idx]) ? 1.0d : 0.0d);
            }
            return dValueList;

        }
        else if(oData instanceof Integer) {
            dValueList.add((double)(int)oData);
        }
        else if(oData instanceof int[]) {

            int[] iA = (int[])oData;
            for(int idx=0; idx<iA.length; idx++) {
                dValueList.add((double)iA[idx]);
            }
            return dValueList;

        }
        else if(oData instanceof Long) {
            // A long above 2^53 in magnitude may be rounded when converted to double.
            dValueList.add((double)(long)oData);
        }
        else if(oData instanceof long[]) {

            long[] lA = (long[])oData;
            for(int idx=0; idx<lA.length; idx++) {
                dValueList.add((double)lA[idx]);
            }
            return dValueList;

        }
        else if(oData instanceof Float) {
            // Widening keeps the float's exact binary value, so 0.1f becomes 0.10000000149011612,
            // not 0.1.
            dValueList.add((double)(float)oData);
        }
        else if(oData instanceof float[]) {

            float[] fA = (float[])oData;
            for(int idx=0; idx<fA.length; idx++) {
                dValueList.add((double)fA[idx]);
            }
            return dValueList;

        }
        else if(oData instanceof Double) {
            dValueList.add((Double)oData);
        }
        else if(oData instanceof double[]) {

            double[] dA = (double[])oData;
            for(int idx=0; idx<dA.length; idx++) {
                dValueList.add(dA[idx]);
            }
            return dValueList;

        }
        else if(oData instanceof String || oData instanceof String[] || oData instanceof Date ||
                oData instanceof ByteBuffer) {
            // no double representation
        }
        else if(oData instanceof List<?> && ! ((List<?>)oData).isEmpty()) {

            // dataFromString builds each list with a single element type, so testing element 0
            // chooses the right cast. An empty list, such as the one "!" decodes to, skips this
            // block and returns the empty result.
            if(((List<?>)oData).get(0) instanceof Boolean) {

                @SuppressWarnings("unchecked")
                List<Boolean> bList = (List<Boolean>)oData;
                for(int idx=0; idx<bList.size(); idx++) {
                    dValueList.add((bList.get(idx) ? 1.0d : 0.0d));
                }
                return dValueList;

            }
            else if(((List<?>)oData).get(0) instanceof Integer) {

                @SuppressWarnings("unchecked")
                List<Integer> iList = (List<Integer>)oData;
                for(int idx=0; idx<iList.size(); idx++) {
                    dValueList.add((double)iList.get(idx));
                }
                return dValueList;

            }
            else if(((List<?>)oData).get(0) instanceof Long) {

                @SuppressWarnings("unchecked")
                List<Long> lList = (List<Long>)oData;
                for(int idx=0; idx<lList.size(); idx++) {
                    dValueList.add((double)lList.get(idx));
                }
                return dValueList;

            }
            else if(((List<?>)oData).get(0) instanceof Float) {

                @SuppressWarnings("unchecked")
                List<Float> fList = (List<Float>)oData;
                for(int idx=0; idx<fList.size(); idx++) {
                    dValueList.add((double)fList.get(idx));
                }
                return dValueList;

            }
            else if(((List<?>)oData).get(0) instanceof Double) {

                @SuppressWarnings("unchecked")
                List<Double> dList = (List<Double>)oData;
                // The Double list is appended with addAll. This branch and the scalar branches
                // fall through to the final return of the same list.
                dValueList.addAll(dList);

            }
            else if(((List<?>)oData).get(0) instanceof String) {
                // no double representation
            }
        }

        return dValueList;
    }


    /**
     * Double from string.
     *
     * @param pData     Data string
     * @param pDataType Datatype of data string
     * @return          Data as double
     */
    public static double dataFromStringAsDouble(String pData, int pDataType) {

        // Only scalar types give a number. Arrays, lists, strings, dates, byte buffers, unknown
        // codes and decode failures all end at NaN. Examples: ("2,5", DATATYPE_DOUBLE_SINGLE)
        // gives 2.5, ("true", DATATYPE_BOOL_SINGLE) gives 1.0, and ("1!2", DATATYPE_INT_ARRAY)
        // gives NaN.
        Object oData = dataFromString(pData, pDataType);

        if(oData instanceof Boolean) {
            return ((boolean)oData) ? 1.0d : 0.0d;
        }
        else if(oData instanceof boolean[]) {
            // no single representation
        }
        else if(oData instanceof Integer) {
            return (double)(int)oData;
        }
        else if(oData instanceof int[]) {
            // no single representation
        }
        else if(oData instanceof Long) {
            return (double)(long)oData;
        }
        else if(oData instanceof long[]) {
            // no single representation
        }
        else if(oData instanceof Float) {
            return (double)(float)oData;
        }
        else if(oData instanceof float[]) {
            // no single representation
        }
        else if(oData instanceof Double) {
            // A decoded "NaN" also returns NaN here, so a NaN from this method does not by itself
            // show that the input was non-numeric.
            return (Double)oData;
        }
        else if(oData instanceof double[]) {
            // no single representation
        }
        else if(oData instanceof String || oData instanceof String[] ||
                oData instanceof Date || oData instanceof ByteBuffer) {
            // no single representation
        }
        else if(oData instanceof List<?> && ! ((List<?>)oData).isEmpty()) {

            // Every list branch is empty, so lists reach the NaN return just as arrays do.
            if(((List<?>)oData).get(0) instanceof Boolean) {
                // no single representation
            }
            else if(((List<?>)oData).get(0) instanceof Integer) {
                // no single representation
            }
            else if(((List<?>)oData).get(0) instanceof Long) {
                // no single representation
            }
            else if(((List<?>)oData).get(0) instanceof Float) {
                // no single representation
            }
            else if(((List<?>)oData).get(0) instanceof Double) {
                // no single representation
            }
            else if(((List<?>)oData).get(0) instanceof String) {
                // no single representation
            }
        }

        return Double.NaN;
    }


    /**
     * Data array size from string.
     *
     * @param pData     Data string
     * @return          Data array size like split() from String class
     */
    public static int dataArraySizeFromString(String pData) {

        // Counts fields the way dataFromString splits them, except that null and "" give 0 here
        // while "".split("!") yields one field. "a!b" gives 2, "a!!b" gives 3 with an empty middle
        // field, "a!b!" gives 2 because trailing empties are dropped, and "!" gives 0.
        try {
            if(pData == null) {
                return 0;
            }
            if(pData.isEmpty()) {
                return 0;
            }

            return pData.split("!").length;
        }
        catch(Exception pe) {
            // parsing exception -> 0
        }

        return 0;
    }


    /**
     * Copy of a data type.
     *
     * @param pData     Data as object
     * @return          Data copy as object
     */
    public static Object dataCopy(Object pData) {

        // The copy follows the runtime class of pData; null, empty lists and unhandled classes
        // return null. The wrapper constructors create new objects, unlike valueOf, which may
        // return shared cached instances.
        if(pData instanceof Boolean) {
            return new Boolean((boolean)pData);
        }
        else if(pData instanceof boolean[]) {
            // Each boxed value is unboxed straight back into the new array, so the result is a
            // plain copy of the same length, and writes to it do not reach the source.
            boolean[] bA = (boolean[])pData;
            boolean[] bACopy = new boolean[bA.length];
            for(int idx=0; idx<bA.length; idx++) {
                bACopy[idx] = new Boolean(bA[idx]);
            }
            return bACopy;
        }
        else if(pData instanceof Integer) {
            return new Integer((int)pData);
        }
        else if(pData instanceof int[]) {
            int[] iA = (int[])pData;
            int[] iACopy = new int[iA.length];
            for(int idx=0; idx<iA.length; idx++) {
                iACopy[idx] = new Integer(iA[idx]);
            }
            return iACopy;
        }
        else if(pData instanceof Long) {
            return new Long((long)pData);
        }
        else if(pData instanceof long[]) {
            long[] lA = (long[])pData;
            long[] lACopy = new long[lA.length];
            for(int idx=0; idx<lA.length; idx++) {
                lACopy[idx] = new Long(lA[idx]);
            }
            return lACopy;
        }
        else if(pData instanceof Float) {
            return new Float((float)pData);
        }
        else if(pData instanceof float[]) {
            float[] fA = (float[])pData;
            float[] fACopy = new float[fA.length];
            for(int idx=0; idx<fA.length; idx++) {
                fACopy[idx] = new Float(fA[idx]);
            }
            return fACopy;
        }
        else if(pData instanceof Double) {
            return new Double((double)pData);
        }
        else if(pData instanceof double[]) {
            double[] dA = (double[])pData;
            double[] dACopy = new double[dA.length];
            for(int idx=0; idx<dA.length; idx++) {
                dACopy[idx] = new Double(dA[idx]);
            }
            return dACopy;
        }
        else if(pData instanceof String) {
            // new String gives a distinct object with the same characters. A null element in a
            // String[] or List<String> makes new String throw NullPointerException, which is not
            // caught here.
            return new String((String)pData);
        }
        else if(pData instanceof String[]) {
            String[] sA = (String[])pData;
            String[] sACopy = new String[sA.length];
            for(int idx=0; idx<sA.length; idx++) {
                sACopy[idx] = new String(sA[idx]);
            }
            return sACopy;
        }
        else if(pData instanceof Date) {
            // Copying through getTime keeps the millisecond value, so a later setTime on either
            // Date leaves the other unchanged.
            return new Date(((Date)pData).getTime());
        }
        else if(pData instanceof ByteBuffer) {
            // The copy gets its own backing array holding the whole content, and keeps the
            // source's position and limit. Direct buffers are copied the same way.
            ByteBuffer src = (ByteBuffer)pData;
            // duplicate shares the source's bytes but has its own position and limit, so clearing
            // it exposes the full capacity without moving the source's markers. clear only resets
            // markers and erases no bytes.
            ByteBuffer dup = src.duplicate();
            dup.clear();
            ByteBuffer copy = ByteBuffer.allocate(src.capacity());
            // After put, the copy's position equals its capacity. The next two calls restore the
            // source's limit and then its position, which never exceeds that limit, so both
            // succeed. The source's mark and byte order are not carried over.
            copy.put(dup);
            copy.limit(src.limit());
            copy.position(src.position());
            return copy;
        }
        else if(pData instanceof List<?> && ! ((List<?>)pData).isEmpty()) {

            // As in dataToString, the element type comes from element 0. The copy is a new
            // ArrayList, so it can be changed independently of the source. An empty source list
            // returns null, not an empty copy.
            if(((List<?>)pData).get(0) instanceof Boolean) {

                @SuppressWarnings("unchecked")
                List<Boolean> bList = (List<Boolean>)pData;
                List<Boolean> bListCopy = new ArrayList<>();
                for(int idx=0; idx<bList.size(); idx++) {
                    // A null element after index 0 fails the unboxing for new Boolean and throws
                    // NullPointerException.
                    bListCopy.add(new Boolean(bList.get(idx)));
                }
                return bListCopy;

            }
            else if(((List<?>)pData).get(0) instanceof Integer) {

                @SuppressWarnings("unchecked")
                List<Integer> iList = (List<Integer>)pData;
                List<Integer> iListCopy = new ArrayList<>();
                for(int idx=0; idx<iList.size(); idx++) {
                    iListCopy.add(new Integer(iList.get(idx)));
                }
                return iListCopy;

            }
            else if(((List<?>)pData).get(0) instanceof Long) {

                @SuppressWarnings("unchecked")
                List<Long> lList = (List<Long>)pData;
                List<Long> lListCopy = new ArrayList<>();
                for(int idx=0; idx<lList.size(); idx++) {
                    lListCopy.add(new Long(lList.get(idx)));
                }
                return lListCopy;

            }
            else if(((List<?>)pData).get(0) instanceof Float) {

                @SuppressWarnings("unchecked")
                List<Float> fList = (List<Float>)pData;
                List<Float> fListCopy = new ArrayList<>();
                for(int idx=0; idx<fList.size(); idx++) {
                    fListCopy.add(new Float(fList.get(idx)));
                }
                return fListCopy;

            }
            else if(((List<?>)pData).get(0) instanceof Double) {

                @SuppressWarnings("unchecked")
                List<Double> dList = (List<Double>)pData;
                List<Double> dListCopy = new ArrayList<>();
                for(int idx=0; idx<dList.size(); idx++) {
                    dListCopy.add(new Double(dList.get(idx)));
                }
                return dListCopy;

            }
            else if(((List<?>)pData).get(0) instanceof String) {

                @SuppressWarnings("unchecked")
                List<String> sList = (List<String>)pData;
                List<String> sListCopy = new ArrayList<>();
                for(int idx=0; idx<sList.size(); idx++) {
                    sListCopy.add(new String(sList.get(idx)));
                }
                return sListCopy;

            }
        }

        // Null, empty lists, lists with a null or unhandled first element, and unlisted classes
        // all end here.
        return null;
    }


    /**
     * Check if the specified value is inside a min max tolerance band.
     *
     * @param pDataType     Datatype of values
     * @param pValue        Value to test (as string)
     * @param pValueMin     Tolerance value min (as string)
     * @param pValueMax     Tolerance value max (as string)
     * @return              Check result
     */
    public static boolean isDataInTolerance(int pDataType,
                                            String pValue,
                                            String pValueMin,
                                            String pValueMax) {

        // All three strings are decoded with the same type code before the object overload runs. A
        // failed decode yields null, which then fails the primitive cast there and gives false.
        return isDataInTolerance(pDataType,
                                 dataFromString(pValue, pDataType),
                                 dataFromString(pValueMin, pDataType),
                                 dataFromString(pValueMax, pDataType));
    }


    /**
     * Check if the specified value is inside a min max tolerance band.
     *
     * @param pDataType     Datatype of values
     * @param pValue        Value to test (as object)
     * @param pValueMin     Tolerance value min (as object)
     * @param pValueMax     Tolerance value max (as object)
     * @return              Check result
     */
    public static boolean isDataInTolerance(int pDataType,
                                            Object pValue,
                                            Object pValueMin,
                                            Object pValueMax) {

        // catch cast exception
        try {
            // Each scalar case casts the Object arguments straight to the primitive, so they must
            // already be boxed in the matching wrapper. An Integer passed with
            // DATATYPE_LONG_SINGLE throws ClassCastException and a null throws
            // NullPointerException; both are caught below and give false.
            switch(pDataType) {
                case DATATYPE_BOOL_SINGLE:
                    // Only pValueMin and pValue are passed to the two-argument ValueUtil overload,
                    // so pValueMax is not read for booleans.
                    return ValueUtil.isInTolerance((boolean)pValueMin, (boolean)pValue);
                case DATATYPE_BOOL_ARRAY:
                    // Every non-scalar code returns false directly. Codes outside the switch, such
                    // as DATATYPE_UNKNOWN, leave it and reach the final false.
                    return false; // no single representation
                case DATATYPE_BOOL_ARRAYLIST:
                    return false; // no single representation
                case DATATYPE_INT_SINGLE:
                    return ValueUtil.isInTolerance((int)pValueMin, (int)pValueMax, (int)pValue);
                case DATATYPE_INT_ARRAY:
                    return false; // no single representation
                case DATATYPE_INT_ARRAYLIST:
                    return false; // no single representation
                case DATATYPE_LONG_SINGLE:
                    return ValueUtil.isInTolerance((long)pValueMin, (long)pValueMax, (long)pValue);
                case DATATYPE_LONG_ARRAY:
                    return false; // no single representation
                case DATATYPE_LONG_ARRAYLIST:
                    return false; // no single representation
                case DATATYPE_DOUBLE_SINGLE:
                    return ValueUtil.isInTolerance((double)pValueMin, (double)pValueMax, (double)pValue);
                case DATATYPE_FLOAT_SINGLE:
                    return ValueUtil.isInTolerance((float)pValueMin, (float)pValueMax, (float)pValue);
                case DATATYPE_DOUBLE_ARRAY:
                    return false; // no single representation
                case DATATYPE_FLOAT_ARRAY:
                    return false; // no single representation
                case DATATYPE_DOUBLE_ARRAYLIST:
                    return false; // no single representation
                case DATATYPE_FLOAT_ARRAYLIST:
                    return false; // no single representation
                case DATATYPE_STRING_SINGLE:
                    return false; // no single representation
                case DATATYPE_STRING_ARRAY:
                    return false; // no single representation
                case DATATYPE_STRING_ARRAYLIST:
                    return false; // no single representation
                case DATATYPE_DATE_SINGLE:
                    return false; // no single representation
                case DATATYPE_BYTEBUF:
                    return false; // no single representation
            }
        }
        catch(Exception pe) {
            // The stack trace is printed to standard error and nothing propagates, so false covers
            // both a value outside the band and a comparison that could not be made.
            pe.printStackTrace();
        }

        return false;
    }


    /**
     * Get the supplied values as tolerance term string.
     *
     * @param     pValueMin         Min value
     * @param     pValueMax         Max value
     * @param     pValue            Test value
     * @param     pDecimals         Decimals of print string
     * @param     pIsValueValid     Valid for test value
     * @param     pUnit             Unit to be appended directly (left out if null)
     *
     * @return                    Tolerance string (e.g. 'min <= value <= max' followed by unit)
     */
    public static String getValueToleranceString(double pValueMin,
                                                 double pValueMax,
                                                 double pValue,
                                                 int pDecimals,
                                                 boolean pIsValueValid,
                                                 String pUnit) {
        // Numbers are formatted by ValueUtil.doubleToString with pDecimals. When pIsValueValid is
        // false, the middle slot shows CONTENT_NA, giving "<min> <= N/A <= <max>".
        String s = "";
        s += ValueUtil.doubleToString(pValueMin, pDecimals);
        s += " " + "<=" + " ";
        if(pIsValueValid) {
            s += ValueUtil.doubleToString(pValue, pDecimals);
        } else {
            s += CONTENT_NA;
        }
        s += " " + "<=" + " ";
        s += ValueUtil.doubleToString(pValueMax, pDecimals);
        // A null unit is skipped. Any other unit sticks directly to the max value, so "V" gives
        // "<max>V", and a separating space must be part of pUnit.
        if(pUnit != null) {
            s += pUnit;
        }
        return s;
    }


    /**
     * Replace decimal separation comma by decimal point.
     *
     * @param sInput    String which has to be checked for decimal separation comma.
     * @return          Same string if no issue found otherwise
     *                  with replaced decimal separation comma.
     */
    public static String getSafeFloatingPointString(String sInput) {

        // Every comma becomes a point, with no locale handling. "3,14" becomes "3.14", but
        // "1.234,5" becomes "1.234.5", which the parse methods reject, so dataFromString then
        // returns null. A null argument throws NullPointerException here.
        if(sInput.contains(",")) {
            return sInput.replace(",", ".");
        }
        else {
            return sInput;
        }
    }


    /**
     * Get the min, mean and max values from the specified list of values.
     * In addition the accuracy for values of type double or float is returned.
     * All datatypes are returned as double (min, mean, max, accuracy[only floating point]).
     *
     * @param pValueDataType     Datatype of values
     * @param pValueList         Value list
     *
     * @return                   Array of double (size 4) if no error otherwise null
     */
    public static double[] getMinMeanMaxFromList(int pValueDataType,
                                                 List<Object> pValueList) {
        // Fills {min, mean, max, accuracy} for the four scalar numeric codes only. Every other
        // code breaks out of the switch and returns null. So does any exception, for example from
        // a null list, a null element, or an element whose boxed class does not match the code.
        try {
            double[] dMinMeanMax = new double[4];
            // The flags let the first element seed min and max, so no sentinel value is needed.
            // Both are set on the same first iteration.
            boolean isMinInit = true;
            boolean isMaxInit = true;
            double dSum = 0.0d;

            // compare/test values datatype
            switch(pValueDataType) {
                // Booleans, all array and list codes, strings, dates, byte buffers and
                // DATATYPE_UNKNOWN break out here and reach the null return.
                case DATATYPE_BOOL_SINGLE:
                case DATATYPE_BOOL_ARRAY:
                case DATATYPE_BOOL_ARRAYLIST:
                    break;

                case DATATYPE_INT_SINGLE:
                    for(int idx=0; idx<pValueList.size(); idx++) {
                        // Casting an Object to int requires an Integer element. A Long in the list
                        // throws ClassCastException and the whole result becomes null.
                        int iValue = (int)pValueList.get(idx);

                        if(isMinInit) {
                            dMinMeanMax[0] = iValue;
                            isMinInit = false;
                        }
                        else {
                            // The stored min is a double, but it holds an int exactly, so casting
                            // it back to int compares without loss.
                            if(iValue < (int)dMinMeanMax[0]) {
                                dMinMeanMax[0] = iValue;
                            }
                        }
                        if(isMaxInit) {
                            dMinMeanMax[2] = iValue;
                            isMaxInit = false;
                        }
                        else {
                            if(iValue > (int)dMinMeanMax[2]) {
                                dMinMeanMax[2] = iValue;
                            }
                        }
                        dSum += ((double)iValue);
                    }
                    // With an empty list the loop never runs: min and max stay 0.0 and the mean is
                    // 0.0/0.0 = NaN, yet the array is still returned. For [3, -1, 7] the result is
                    // min -1.0, mean 9/3 = 3.0, max 7.0 and accuracy 0.0.
                    dMinMeanMax[1] = dSum / ((double)pValueList.size());
                    dMinMeanMax[3] = 0.0d;
                    return dMinMeanMax;

                case DATATYPE_INT_ARRAY:
                case DATATYPE_INT_ARRAYLIST:
                    break;

                case DATATYPE_LONG_SINGLE:
                    for(int idx=0; idx<pValueList.size(); idx++) {
                        // Casting an Object to long requires a Long element. An Integer in the
                        // list throws ClassCastException and the result is null.
                        long lValue = (long)pValueList.get(idx);

                        if(isMinInit) {
                            dMinMeanMax[0] = lValue;
                            isMinInit = false;
                        }
                        else {
                            // Longs are held as double, so values above 2^53 in magnitude may be
                            // rounded when stored and then compared after casting back to long.
                            if(lValue < (long)dMinMeanMax[0]) {
                                dMinMeanMax[0] = lValue;
                            }
                        }
                        if(isMaxInit) {
                            dMinMeanMax[2] = lValue;
                            isMaxInit = false;
                        }
                        else {
                            if(lValue > (long)dMinMeanMax[2]) {
                                dMinMeanMax[2] = lValue;
                            }
                        }
                        dSum += ((double)lValue);
                    }
                    dMinMeanMax[1] = dSum / ((double)pValueList.size());
                    dMinMeanMax[3] = 0.0d;
                    return dMinMeanMax;

                case DATATYPE_LONG_ARRAY:
                case DATATYPE_LONG_ARRAYLIST:
                    break;

                case DATATYPE_DOUBLE_SINGLE:
                    for(int idx=0; idx<pValueList.size(); idx++) {
                        // Casting an Object to double requires a Double element. A Float under
                        // DATATYPE_DOUBLE_SINGLE throws ClassCastException and the result is null.
                        double dValue = (double)pValueList.get(idx);

                        /* value accuracy (in digits behind decimal point) */
                        try {
                            // Accuracy counts the characters after the point in Double.toString.
                            // The regex "\\." is escaped because a bare "." matches any character.
                            // 1.5 gives 1 digit, 2.25 gives 2, and 3.0 prints as "3.0" and gives
                            // 1.
                            String sValue = Double.toString(dValue);
                            String[] sValueS = sValue.split("\\."); // 0=value, 1=digits
                            int digits = sValueS[sValueS.length-1].length();
                            // dMinMeanMax[3] starts at 0.0 from the array default and only grows,
                            // so it ends as the largest digit count in the list: [1.5, 2.25, 3.0]
                            // gives 2.
                            if(digits > dMinMeanMax[3]) {
                                dMinMeanMax[3] = digits;
                            }
                        }
                        catch(Exception pe) {
                            // A failure in the digit count is printed and skipped, so min, max and
                            // sum still take that value.
                            pe.printStackTrace();
                        }

                        if(isMinInit) {
                            dMinMeanMax[0] = dValue;
                            isMinInit = false;
                        }
                        else {
                            if(dValue < dMinMeanMax[0]) {
                                dMinMeanMax[0] = dValue;
                            }
                        }
                        if(isMaxInit) {
                            dMinMeanMax[2] = dValue;
                            isMaxInit = false;
                        }
                        else {
                            if(dValue > dMinMeanMax[2]) {
                                dMinMeanMax[2] = dValue;
                            }
                        }
                        dSum += dValue;
                    }
                    // For [1.5, 2.25, 3.0] the sum is 6.75 and the mean 2.25, with min 1.5 and max
                    // 3.0. The accuracy keeps the value found in the loop.
                    dMinMeanMax[1] = dSum / ((double)pValueList.size());
                    return dMinMeanMax;

                case DATATYPE_FLOAT_SINGLE:
                    // The reset writes the same 0.0 the new array already holds.
                    dMinMeanMax[3] = 0.0d;
                    for(int idx=0; idx<pValueList.size(); idx++) {
                        // A Double element under DATATYPE_FLOAT_SINGLE throws ClassCastException
                        // and the whole result becomes null.
                        float fValue = (float)pValueList.get(idx);

                        /* value accuracy (in digits behind decimal point) */
                        try {
                            // Float.toString prints only as many digits as the float needs, so
                            // 0.1f counts as 1 digit, although its double widening has many more.
                            String sValue = Float.toString(fValue);
                            String[] sValueS = sValue.split("\\."); // 0=value, 1=digits
                            int digits = sValueS[sValueS.length-1].length();
                            if(digits > dMinMeanMax[3]) {
                                dMinMeanMax[3] = digits;
                            }
                        }
                        catch(Exception pe) {
                            pe.printStackTrace();
                        }

                        if(isMinInit) {
                            dMinMeanMax[0] = fValue;
                            isMinInit = false;
                        }
                        else {
                            // The stored value came from a float, so casting it back to float is
                            // exact and the comparison runs in float precision.
                            if(fValue < (float)dMinMeanMax[0]) {
                                dMinMeanMax[0] = fValue;
                            }
                        }
                        if(isMaxInit) {
                            dMinMeanMax[2] = fValue;
                            isMaxInit = false;
                        }
                        else {
                            if(fValue > (float)dMinMeanMax[2]) {
                                dMinMeanMax[2] = fValue;
                            }
                        }
                        // The sum is kept as a double, so the mean divides the widened float
                        // values in double arithmetic.
                        dSum += (double)fValue;
                    }
                    dMinMeanMax[1] = dSum / ((double)pValueList.size());
                    return dMinMeanMax;

                case DATATYPE_DOUBLE_ARRAY:
                case DATATYPE_DOUBLE_ARRAYLIST:
                    break;

                case DATATYPE_FLOAT_ARRAY:
                case DATATYPE_FLOAT_ARRAYLIST:
                    break;

                case DATATYPE_STRING_SINGLE:
                case DATATYPE_STRING_ARRAY:
                case DATATYPE_STRING_ARRAYLIST:
                    break;

                case DATATYPE_DATE_SINGLE:
                    break;

                case DATATYPE_BYTEBUF:
                    break;

                case DATATYPE_UNKNOWN:
                    break;
            }
        }
        catch(Exception pe) {
            // The exception is printed and swallowed, and the method then returns null, as it does
            // for codes it cannot compare.
            pe.printStackTrace();
        }

        // return null if datatype cannot be compared
        return null;
    }





}
