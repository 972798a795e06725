package com.obtelio.let2.file.json;

/**
 * Contract for elements that convert to and from JSONObject. A null result from toJSONObject means
 * the element holds only default values and may be left out.
 */
public interface IJSONObject
{
    /**
     * File suffix for stored JSON, including the leading dot.
     */
    public final static String JSON_FILE_EXTENSION = ".json";

    /**
     * Converts a element and all of its members to a {@link JSONObject}.
     * <p>
     * If an element has nothing but default values, {@code null} is returned.
     *
     * @return a {@link JSONObject} representing this element, or {@code null} if defaults only
     */
    JSONObject toJSONObject();

    /**
     * Converts a element and all of its members to a {@link JSONObject}.
     * <p>
     * If an element has nothing but default values, {@code null} is returned if asked.
     *
     * @param zeroIsNull if {@code true}, return {@code null} if the resulting JSON object would be empty
     * @return a {@link JSONObject} representing this element, or {@code null} if defaults only
     */
    JSONObject toJSONObject(final boolean zeroIsNull);

    /**
     * Populates this element's members from the information contained in {@code configData}.
     * <p>
     * Returns {@code true} if operation was successful. Any existing values of this configuration are not deleted and
     * are overwritten by the information from {@code configData}.
     *
     * @param configData
     *            {@link JSONObject} that contains the values of the fields to be set
     * @return {@code true} if successful
     */
    boolean fromJSONObject(final JSONObject configData);

}
