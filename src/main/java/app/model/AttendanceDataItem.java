package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attendance record read from JSON. Every field, including date, time and deleted, is kept as a
 * raw string and may be null.
 */
public final class AttendanceDataItem implements Parcelable
{
    @NotNull
    public static final Parcelable.Creator<AttendanceDataItem> CREATOR = new AttendanceDataItemCreator();

    @SerializedName("date")
    @Nullable
    private final String date;

    @SerializedName("deleted")
    @Nullable
    private final String deleted;

    @SerializedName("company_id")
    @Nullable
    private final String companyId;

    @SerializedName("user_id")
    @Nullable
    private final String userId;

    @SerializedName("added_by")
    @Nullable
    private final String addedBy;

    @SerializedName("remark")
    @Nullable
    private final String remark;

    @SerializedName("id")
    @Nullable
    private final String id;

    @SerializedName("time")
    @Nullable
    private final String time;

    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;

    @SerializedName("full_address")
    @Nullable
    private final String fullAddress;

    @SerializedName("img_url")
    @Nullable
    private final String imgUrl;

    @SerializedName("type")
    @Nullable
    private final String type;

    public AttendanceDataItem()
    {
        // Mask 4095 is 2^12 - 1, so all twelve bits are set and every field defaults to null.
        this(null, null, null, null, null, null, null, null, null,
                null, null, null, 4095, null);
    }

    public AttendanceDataItem(final String date, final String deleted, final String companyId,
                              final String userId, final String addedBy, final String remark,
                              final String id, final String time, final String purchaseCode,
                              final String fullAddress, final String imgUrl, final String type)
    {
        this.date = date;
        this.deleted = deleted;
        this.companyId = companyId;
        this.userId = userId;
        this.addedBy = addedBy;
        this.remark = remark;
        this.id = id;
        this.time = time;
        this.purchaseCode = purchaseCode;
        this.fullAddress = fullAddress;
        this.imgUrl = imgUrl;
        this.type = type;
    }

	public AttendanceDataItem(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, int i, DefaultConstructorMarker defaultConstructorMarker) {
		// Bit k of the mask, from 1 up to 2048, picks the null default for the (k+1)th argument.
		// Adding a field means giving it the next bit and raising the 4095 in the no-argument
		// constructor.
		this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4, (i & 16) != 0 ? null : str5, (i & 32) != 0 ? null : str6, (i & 64) != 0 ? null : str7, (i & 128) != 0 ? null : str8, (i & 256) != 0 ? null : str9, (i & 512) != 0 ? null : str10, (i & 1024) != 0 ? null : str11, (i & 2048) != 0 ? null : str12);
	}

	@Nullable
    public final String getFullAddress()
    {
        return fullAddress;
    }

    @Nullable
    public final String getId()
    {
        return id;
    }

    @Nullable
    public final String getImgUrl()
    {
        return imgUrl;
    }

    @Nullable
    public final String getTime()
    {
        return time;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Nullable
    public final String getType()
    {
        return type;
    }

    @Override
    public boolean equals(@Nullable final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof AttendanceDataItem))
        {
            return false;
        }
        final AttendanceDataItem attendanceDataItem = (AttendanceDataItem) o;
        // Compares all twelve fields with null-safe equality, so two items with only null fields
        // are equal; this matches hashCode, which also uses every field.
        if (!Intrinsics.areEqual(date, attendanceDataItem.date))
        {
            return false;
        }
        if (!Intrinsics.areEqual(deleted, attendanceDataItem.deleted))
        {
            return false;
        }
        if (!Intrinsics.areEqual(companyId, attendanceDataItem.companyId))
        {
            return false;
        }
        if (!Intrinsics.areEqual(userId, attendanceDataItem.userId))
        {
            return false;
        }
        if (!Intrinsics.areEqual(addedBy, attendanceDataItem.addedBy))
        {
            return false;
        }
        if (!Intrinsics.areEqual(remark, attendanceDataItem.remark))
        {
            return false;
        }
        if (!Intrinsics.areEqual(id, attendanceDataItem.id))
        {
            return false;
        }
        if (!Intrinsics.areEqual(time, attendanceDataItem.time))
        {
            return false;
        }
        if (!Intrinsics.areEqual(purchaseCode, attendanceDataItem.purchaseCode))
        {
            return false;
        }
        if (!Intrinsics.areEqual(fullAddress, attendanceDataItem.fullAddress))
        {
            return false;
        }
        if (!Intrinsics.areEqual(imgUrl, attendanceDataItem.imgUrl))
        {
            return false;
        }
        if (!Intrinsics.areEqual(type, attendanceDataItem.type))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int n = (date == null) ? 0 : date.hashCode();
        final String deleted = this.deleted;
        int hashCode;
        if (deleted == null)
        {
            hashCode = 0;
        }
        else
        {
            hashCode = deleted.hashCode();
        }
        final String companyId = this.companyId;
        int hashCode2;
        if (companyId == null)
        {
            hashCode2 = 0;
        }
        else
        {
            hashCode2 = companyId.hashCode();
        }
        final String userId = this.userId;
        int hashCode3;
        if (userId == null)
        {
            hashCode3 = 0;
        }
        else
        {
            hashCode3 = userId.hashCode();
        }
        final String addedBy = this.addedBy;
        int hashCode4;
        if (addedBy == null)
        {
            hashCode4 = 0;
        }
        else
        {
            hashCode4 = addedBy.hashCode();
        }
        final String remark = this.remark;
        int hashCode5;
        if (remark == null)
        {
            hashCode5 = 0;
        }
        else
        {
            hashCode5 = remark.hashCode();
        }
        final String id = this.id;
        int hashCode6;
        if (id == null)
        {
            hashCode6 = 0;
        }
        else
        {
            hashCode6 = id.hashCode();
        }
        final String time = this.time;
        int hashCode7;
        if (time == null)
        {
            hashCode7 = 0;
        }
        else
        {
            hashCode7 = time.hashCode();
        }
        final String purchaseCode = this.purchaseCode;
        int hashCode8;
        if (purchaseCode == null)
        {
            hashCode8 = 0;
        }
        else
        {
            hashCode8 = purchaseCode.hashCode();
        }
        final String fullAddress = this.fullAddress;
        int hashCode9;
        if (fullAddress == null)
        {
            hashCode9 = 0;
        }
        else
        {
            hashCode9 = fullAddress.hashCode();
        }
        final String imgUrl = this.imgUrl;
        int hashCode10;
        if (imgUrl == null)
        {
            hashCode10 = 0;
        }
        else
        {
            hashCode10 = imgUrl.hashCode();
        }
        final String type = this.type;
        int hashCode11;
        if (type == null)
        {
            hashCode11 = 0;
        }
        else
        {
            hashCode11 = type.hashCode();
        }
        // Folds the twelve field hashes in declaration order with multiplier 31, with null
        // counting as 0. Int overflow wraps and is harmless. Two fields: a null date and a null
        // deleted give 0 * 31 + 0 = 0.
        return (((((((((((n * 31 + hashCode) * 31 + hashCode2) * 31 + hashCode3) * 31 + hashCode4) * 31 + hashCode5) * 31 + hashCode6) * 31 + hashCode7) * 31 + hashCode8) * 31 + hashCode9) * 31 + hashCode10) * 31 + hashCode11);
    }

    @NotNull
    @Override
    public String toString()
    {
        // Labels fullAddress and imgUrl with their JSON key names, unlike the other fields, so
        // text searches on this output must use those spellings.
        return "AttendanceDataItem(date=" + date + ", deleted=" + deleted +
                ", companyId=" + companyId + ", userId=" + userId +
                ", addedBy=" + addedBy + ", remark=" + remark +
                ", id=" + id + ", time=" + time +
                ", purchaseCode=" + purchaseCode + ", " +
                "full_address=" + fullAddress + ", " +
                "img_url=" + imgUrl + ", type=" + type + ")";
    }

    @Override
    public void writeToParcel(@NotNull final Parcel parcel, final int n)
    {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // These twelve writes must stay in the same order as the twelve readString calls in
        // createFromParcel, because values are matched by position only.
        parcel.writeString(date);
        parcel.writeString(deleted);
        parcel.writeString(companyId);
        parcel.writeString(userId);
        parcel.writeString(addedBy);
        parcel.writeString(remark);
        parcel.writeString(id);
        parcel.writeString(time);
        parcel.writeString(purchaseCode);
        parcel.writeString(fullAddress);
        parcel.writeString(imgUrl);
        parcel.writeString(type);
    }

    public static final class AttendanceDataItemCreator implements Parcelable.Creator<AttendanceDataItem>
    {
        @NotNull
        @Override
        public final AttendanceDataItem createFromParcel(@NotNull final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The arguments are read left to right in constructor order, which is the same as the
            // write order. Reordering constructor parameters without updating writeToParcel would
            // silently swap fields.
            return new AttendanceDataItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @NotNull
        @Override
        public final AttendanceDataItem[] newArray(final int size) {
            return new AttendanceDataItem[size];
        }
    }
}
