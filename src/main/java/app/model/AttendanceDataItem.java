/*
 * Holds twelve optional strings for an attendance record, parsed from JSON keys such as "date",
 * "time", "full_address" and "img_url", and passes them between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and the nested creator reads
 * them back in that same order into the twelve-argument constructor. Adding or reordering a field
 * therefore means updating the constructors, both parcel methods, equals, hashCode and toString
 * together. Only five fields have getters, so the others are reached only through equals,
 * hashCode, toString and parceling.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttendanceDataItem implements Parcelable
{
    /**
     * Android looks up this public static field by the name CREATOR when rebuilding an item from a
     * Parcel, so the name must not change.
     */
    @NotNull
    public static final Parcelable.Creator<AttendanceDataItem> CREATOR = new AttendanceDataItemCreator();

    /**
     * Gson fills each field from the JSON key named in its annotation. If a key is absent, the
     * field keeps the null set by the no-argument constructor.
     */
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
        // 4095 is 2^12 - 1, which sets all twelve mask bits, so every field starts as null.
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

	/**
	 * Bit values 1, 2, 4 and so on up to 2048 each null out one argument, in parameter order. For
	 * example, mask 6 (2 + 4) nulls deleted and companyId and keeps the other ten. The marker is
	 * ignored.
	 */
	public AttendanceDataItem(String date, String deleted, String companyId, String userId, String addedBy, String remark, String id, String time, String purchaseCode, String fullAddress, String imgUrl, String type, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		this((mask & 1) != 0 ? null : date, (mask & 2) != 0 ? null : deleted, (mask & 4) != 0 ? null : companyId, (mask & 8) != 0 ? null : userId, (mask & 16) != 0 ? null : addedBy, (mask & 32) != 0 ? null : remark, (mask & 64) != 0 ? null : id, (mask & 128) != 0 ? null : time, (mask & 256) != 0 ? null : purchaseCode, (mask & 512) != 0 ? null : fullAddress, (mask & 1024) != 0 ? null : imgUrl, (mask & 2048) != 0 ? null : type);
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
        // Returns 0 because the item holds only strings and writes no file descriptors into the
        // parcel.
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
        // Fields are compared in declaration order with a null-aware check, and the method returns
        // false at the first mismatch. Two items whose fields are all null are equal. A null
        // argument or an object of another type fails the instanceof test above.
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
        // Each null field hashes to 0, so a null field and a field whose string hash is 0
        // contribute the same amount.
        int dateHash = (date == null) ? 0 : date.hashCode();
        final String deleted = this.deleted;
        int deletedHash;
        if (deleted == null)
        {
            deletedHash = 0;
        }
        else
        {
            deletedHash = deleted.hashCode();
        }
        final String companyId = this.companyId;
        int companyIdHash;
        if (companyId == null)
        {
            companyIdHash = 0;
        }
        else
        {
            companyIdHash = companyId.hashCode();
        }
        final String userId = this.userId;
        int userIdHash;
        if (userId == null)
        {
            userIdHash = 0;
        }
        else
        {
            userIdHash = userId.hashCode();
        }
        final String addedBy = this.addedBy;
        int addedByHash;
        if (addedBy == null)
        {
            addedByHash = 0;
        }
        else
        {
            addedByHash = addedBy.hashCode();
        }
        final String remark = this.remark;
        int remarkHash;
        if (remark == null)
        {
            remarkHash = 0;
        }
        else
        {
            remarkHash = remark.hashCode();
        }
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
        final String time = this.time;
        int timeHash;
        if (time == null)
        {
            timeHash = 0;
        }
        else
        {
            timeHash = time.hashCode();
        }
        final String purchaseCode = this.purchaseCode;
        int purchaseCodeHash;
        if (purchaseCode == null)
        {
            purchaseCodeHash = 0;
        }
        else
        {
            purchaseCodeHash = purchaseCode.hashCode();
        }
        final String fullAddress = this.fullAddress;
        int fullAddressHash;
        if (fullAddress == null)
        {
            fullAddressHash = 0;
        }
        else
        {
            fullAddressHash = fullAddress.hashCode();
        }
        final String imgUrl = this.imgUrl;
        int imgUrlHash;
        if (imgUrl == null)
        {
            imgUrlHash = 0;
        }
        else
        {
            imgUrlHash = imgUrl.hashCode();
        }
        final String type = this.type;
        int typeHash;
        if (type == null)
        {
            typeHash = 0;
        }
        else
        {
            typeHash = type.hashCode();
        }
        // Builds a base-31 polynomial in declaration order, and int overflow wraps silently. With
        // only type set to "a", the result is 97. With only imgUrl set to "a", it is 97 * 31 =
        // 3007. Field order therefore changes the hash, which must stay consistent with equals.
        return (((((((((((dateHash * 31 + deletedHash) * 31 + companyIdHash) * 31 + userIdHash) * 31 + addedByHash) * 31 + remarkHash) * 31 + idHash) * 31 + timeHash) * 31 + purchaseCodeHash) * 31 + fullAddressHash) * 31 + imgUrlHash) * 31 + typeHash);
    }

    @NotNull
    @Override
    public String toString()
    {
        // The labels for fullAddress and imgUrl use the JSON key spellings "full_address" and
        // "img_url", while the other labels use field names. Any code or search that reads this
        // text must expect both styles.
        return "AttendanceDataItem(date=" + date + ", deleted=" + deleted +
                ", companyId=" + companyId + ", userId=" + userId +
                ", addedBy=" + addedBy + ", remark=" + remark +
                ", id=" + id + ", time=" + time +
                ", purchaseCode=" + purchaseCode + ", " +
                "full_address=" + fullAddress + ", " +
                "img_url=" + imgUrl + ", type=" + type + ")";
    }

    @Override
    public void writeToParcel(@NotNull final Parcel parcel, final int flags)
    {
        // Throws before anything is written if parcel is null. The message names the parameter
        // "out".
        Intrinsics.checkNotNullParameter(parcel, "out");
        // This write order is the contract that createFromParcel depends on. Swapping two lines
        // here without the same change there would silently put values into the wrong fields.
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
            // The twelve reads run left to right, so the first fills date and the last fills type,
            // matching the writes. A null written for any field reads back as null.
            return new AttendanceDataItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @NotNull
        @Override
        public final AttendanceDataItem[] newArray(final int size) {
            // Returns an array of nulls of the requested size for the Parcel machinery to fill.
            return new AttendanceDataItem[size];
        }
    }
}
