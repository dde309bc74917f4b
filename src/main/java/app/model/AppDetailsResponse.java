/*
 * Holds two optional strings read from the JSON keys "skip_btn" and "id", and passes them between
 * Android components as a Parcelable. writeToParcel writes skipBtn then id, and the nested creator
 * reads them back in that same order, so the two methods must change together. equals, hashCode
 * and toString each cover both fields, and null is a valid value for either field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppDetailsResponse implements Parcelable
{
    /**
     * Android finds the creator through a public static field named CREATOR when unparceling, so
     * this name and these modifiers must stay.
     */
    @NotNull
    public static final Parcelable.Creator<AppDetailsResponse> CREATOR = new AppDetailsResponseCreator();

    @SerializedName("skip_btn")
    @Nullable
    private final String skipBtn;

    @SerializedName("id")
    @Nullable
    private final String id;

    public AppDetailsResponse()
    {
        // Mask 3 sets bits 1 and 2, so the mask constructor stores null in both fields.
        this(null, null, 3, null);
    }

    public AppDetailsResponse(@Nullable final String skipBtn, @Nullable final String id)
    {
        this.skipBtn = skipBtn;
        this.id = id;
    }

	/**
	 * A set bit replaces its argument with null: bit 1 replaces skipBtn and bit 2 replaces id. The
	 * marker argument is ignored.
	 */
	public AppDetailsResponse(String skipBtn, String id, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		this((mask & 1) != 0 ? null : skipBtn, (mask & 2) != 0 ? null : id);
	}

	@Nullable
    public final String getSkipBtn()
    {
        return skipBtn;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(@Nullable final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof AppDetailsResponse))
        {
            return false;
        }
        final AppDetailsResponse appDetailsResponse = (AppDetailsResponse) o;
        if (!Intrinsics.areEqual(skipBtn, appDetailsResponse.skipBtn))
        {
            return false;
        }
        if (!Intrinsics.areEqual(id, appDetailsResponse.id))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int skipBtnHash = (skipBtn == null) ? 0 : skipBtn.hashCode();
        final String id = this.id;
        int idHash;
        if (id == null)
        {
            idHash = 0;
        }
        else
        {
            idHash = id.hashCode();
        }
        // A null field contributes 0. For example, skipBtn null and id "a" give 0 * 31 + 97 = 97.
        return (skipBtnHash * 31 + idHash);
    }

    @NotNull
    @Override
    public String toString()
    {
        return "AppDetailsResponse(skipBtn=" + skipBtn + ", id=" + id + ")";
    }

    @Override
    public void writeToParcel(@NotNull final Parcel parcel, final int flags)
    {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(skipBtn);
        parcel.writeString(id);
    }

    public static final class AppDetailsResponseCreator implements Parcelable.Creator<AppDetailsResponse>
    {
        @NotNull
        @Override
        public final AppDetailsResponse createFromParcel(@NotNull final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the first read fills skipBtn and the
            // second fills id, matching the write order. A null written by writeString reads back
            // as null.
            return new AppDetailsResponse(parcel.readString(), parcel.readString());
        }

        @NotNull
        @Override
        public final AppDetailsResponse[] newArray(final int size) {
            return new AppDetailsResponse[size];
        }
    }
}
