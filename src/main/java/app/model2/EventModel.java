/*
 * Gson model for an event's ID and name strings and a long eventTime, all at Java defaults until
 * set.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class EventModel {
    @SerializedName("amcmttizobn")
    public String eventId;

    @SerializedName("mvamtkclhyAecqcmied")
    public String eventName;

    @SerializedName("mgaatecrhiIid")
    public long eventTime;
}
