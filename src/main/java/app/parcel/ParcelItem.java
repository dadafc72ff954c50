package app.parcel;

import android.os.Parcelable;

/**
 * Marker interface for parcelable objects.
 */
public interface ParcelItem extends Parcelable {

}
