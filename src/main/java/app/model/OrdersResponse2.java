/*
 * Holds one order summary decoded from JSON, with all 19 fields kept as nullable Strings under
 * their @SerializedName keys, and passes it between Android components as a Parcelable. It follows
 * the same pattern as OrderItemResponse: a no-argument constructor that yields an all-null
 * instance, a full constructor, a mask constructor that nulls chosen arguments, and a creator that
 * reads the strings back in writeToParcel's order. equals and hashCode cover every field, so two
 * orders are equal only when all 19 values match, nulls included.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrdersResponse2 implements Parcelable {
    /**
     * The Parcelable machinery looks up this field by the name CREATOR, so it must keep that name
     * and must not be null.
     */
    @NotNull
    public static final Parcelable.Creator<OrdersResponse2> CREATOR = new OrdersResponseCreator();
    @SerializedName("company_id")
    @Nullable
    private final String companyId;
    @SerializedName("remark")
    @Nullable
    private final String remark;
    @SerializedName("cust_mobile")
    @Nullable
    private final String custMobile;
    @SerializedName("total_items")
    @Nullable
    private final String totalItems;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("ord_time")
    @Nullable
    private final String ordTime;
    @SerializedName("added_by")
    @Nullable
    private final String addedBy;
    @SerializedName("total_amount")
    @Nullable
    private final String totalAmount;
    @SerializedName("name")
    @Nullable
    private final String name;
    @SerializedName("cust_name")
    @Nullable
    private final String custName;
    /**
     * The JSON key id is stored in orderId, and toString prints it under the label id.
     */
    @SerializedName("id")
    @Nullable
    private final String orderId;
    @SerializedName("ord_date")
    @Nullable
    private final String ordDate;
    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;
    @SerializedName("customer_id")
    @Nullable
    private final String customerId;
    /**
     * Here the JSON key is spelled uniqe_code, while OrderItemResponse reads unique_code. Gson
     * maps a field only when its key matches the payload exactly, so this annotation must follow
     * whatever key the order JSON uses.
     */
    @SerializedName("uniqe_code")
    @Nullable
    private final String uniqueCode;
    @SerializedName("in_words")
    @Nullable
    private final String inWords;
    @SerializedName("days_message")
    @Nullable
    private final String daysMessage;
    @SerializedName("email")
    @Nullable
    private final String email;
    @SerializedName("status")
    @Nullable
    private final String status;

    public OrdersResponse2() {
        // Passes mask 524287, which is 0x7FFFF: 19 set bits, one for each field, so the mask
        // constructor nulls every argument and the new order has all fields null.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524287, null);
    }

    /**
     * Stores each argument as given and allows null for every field. The order of these parameters
     * fixes both the mask bit of each field and the order in which createFromParcel must read the
     * strings.
     */
    public OrdersResponse2(@Nullable String companyId, @Nullable String remark, @Nullable String custMobile, @Nullable String totalItems, @Nullable String deleted, @Nullable String ordTime, @Nullable String addedBy, @Nullable String totalAmount, @Nullable String name, @Nullable String custName, @Nullable String orderId, @Nullable String ordDate, @Nullable String purchaseCode, @Nullable String customerId, @Nullable String uniqueCode, @Nullable String inWords, @Nullable String daysMessage, @Nullable String email, @Nullable String status) {
        this.companyId = companyId;
        this.remark = remark;
        this.custMobile = custMobile;
        this.totalItems = totalItems;
        this.deleted = deleted;
        this.ordTime = ordTime;
        this.addedBy = addedBy;
        this.totalAmount = totalAmount;
        this.name = name;
        this.custName = custName;
        this.orderId = orderId;
        this.ordDate = ordDate;
        this.purchaseCode = purchaseCode;
        this.customerId = customerId;
        this.uniqueCode = uniqueCode;
        this.inWords = inWords;
        this.daysMessage = daysMessage;
        this.email = email;
        this.status = status;
    }

    // Each bit set in mask replaces the matching argument with null.
    public OrdersResponse2(String companyId, String remark, String custMobile, String totalItems, String deleted, String ordTime, String addedBy, String totalAmount, String name, String custName, String orderId, String ordDate, String purchaseCode, String customerId, String uniqueCode, String inWords, String daysMessage, String email, String status, int mask, DefaultConstructorMarker marker) {
        // Bit n belongs to the n-th parameter. For mask 0x40400, bits 10 and 18 are set, so
        // orderId and status become null while the other 17 arguments pass through. The marker
        // argument is never read.
        this((mask & 1) != 0 ? null : companyId, (mask & 2) != 0 ? null : remark, (mask & 4) != 0 ? null : custMobile, (mask & 8) != 0 ? null : totalItems, (mask & 0x10) != 0 ? null : deleted, (mask & 0x20) != 0 ? null : ordTime, (mask & 0x40) != 0 ? null : addedBy, (mask & 0x80) != 0 ? null : totalAmount, (mask & 0x100) != 0 ? null : name, (mask & 0x200) != 0 ? null : custName, (mask & 0x400) != 0 ? null : orderId, (mask & 0x800) != 0 ? null : ordDate, (mask & 0x1000) != 0 ? null : purchaseCode, (mask & 0x2000) != 0 ? null : customerId, (mask & 0x4000) != 0 ? null : uniqueCode, (mask & 0x8000) != 0 ? null : inWords, (mask & 0x10000) != 0 ? null : daysMessage, (mask & 0x20000) != 0 ? null : email, (mask & 0x40000) != 0 ? null : status);
    }

    /**
     * The getters hand back the stored string directly. A null means the field was null when the
     * order was built or decoded.
     */
    @Nullable
    public final String getCustMobile() {
        return this.custMobile;
    }

    @Nullable
    public final String getCustName() {
        return this.custName;
    }

    @Nullable
    public final String getCustomerId() {
        return this.customerId;
    }

    @Nullable
    public final String getDaysMessage() {
        return this.daysMessage;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Nullable
    public final String getInWords() {
        return this.inWords;
    }



    /**
     * Checks identity, then type, then all 19 fields in declaration order, and stops at the first
     * mismatch. A null other fails the instanceof test. Intrinsics.areEqual treats two nulls as
     * equal, so two all-null orders compare equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrdersResponse2)) {
            return false;
        }
        OrdersResponse2 that = (OrdersResponse2) other;
        if (!Intrinsics.areEqual(this.companyId, that.companyId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remark, that.remark)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.custMobile, that.custMobile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.totalItems, that.totalItems)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ordTime, that.ordTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedBy, that.addedBy)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.totalAmount, that.totalAmount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.custName, that.custName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orderId, that.orderId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ordDate, that.ordDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchaseCode, that.purchaseCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customerId, that.customerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uniqueCode, that.uniqueCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inWords, that.inWords)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.daysMessage, that.daysMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, that.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, that.status)) {
            return false;
        }
        return true;
    }

    @Nullable
    public final String getOrdDate() {
        return this.ordDate;
    }

    @Nullable
    public final String getOrdTime() {
        return this.ordTime;
    }

    @Nullable
    public final String getRemark() {
        return this.remark;
    }

    /**
     * Uses the same fold as equals' field order: h = (h + fieldHash) * 31, with null counting as 0
     * and overflow wrapping. The last field, status, is added without the final multiply. Example:
     * if status is the only non-null field, every earlier partial result is 0 and the hash is
     * exactly status.hashCode(). An all-null order hashes to 0.
     */
    @Override
    public int hashCode() {
        String companyId = this.companyId;
        int result2 = (companyId != null ? companyId.hashCode() : 0) * 31;
        String remark = this.remark;
        int result3 = (result2 + (remark != null ? remark.hashCode() : 0)) * 31;
        String custMobile = this.custMobile;
        int result4 = (result3 + (custMobile != null ? custMobile.hashCode() : 0)) * 31;
        String totalItems = this.totalItems;
        int result5 = (result4 + (totalItems != null ? totalItems.hashCode() : 0)) * 31;
        String deleted = this.deleted;
        int result6 = (result5 + (deleted != null ? deleted.hashCode() : 0)) * 31;
        String ordTime = this.ordTime;
        int result7 = (result6 + (ordTime != null ? ordTime.hashCode() : 0)) * 31;
        String addedBy = this.addedBy;
        int result8 = (result7 + (addedBy != null ? addedBy.hashCode() : 0)) * 31;
        String totalAmount = this.totalAmount;
        int result9 = (result8 + (totalAmount != null ? totalAmount.hashCode() : 0)) * 31;
        String name = this.name;
        int result10 = (result9 + (name != null ? name.hashCode() : 0)) * 31;
        String custName = this.custName;
        int result11 = (result10 + (custName != null ? custName.hashCode() : 0)) * 31;
        String orderId = this.orderId;
        int result12 = (result11 + (orderId != null ? orderId.hashCode() : 0)) * 31;
        String ordDate = this.ordDate;
        int result13 = (result12 + (ordDate != null ? ordDate.hashCode() : 0)) * 31;
        String purchaseCode = this.purchaseCode;
        int result14 = (result13 + (purchaseCode != null ? purchaseCode.hashCode() : 0)) * 31;
        String customerId = this.customerId;
        int result15 = (result14 + (customerId != null ? customerId.hashCode() : 0)) * 31;
        String uniqueCode = this.uniqueCode;
        int result16 = (result15 + (uniqueCode != null ? uniqueCode.hashCode() : 0)) * 31;
        String inWords = this.inWords;
        int result17 = (result16 + (inWords != null ? inWords.hashCode() : 0)) * 31;
        String daysMessage = this.daysMessage;
        int result18 = (result17 + (daysMessage != null ? daysMessage.hashCode() : 0)) * 31;
        String email = this.email;
        int result19 = (result18 + (email != null ? email.hashCode() : 0)) * 31;
        String status = this.status;
        return result19 + (status != null ? status.hashCode() : 0);
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    @Nullable
    public final String getTotalAmount() {
        return this.totalAmount;
    }

    @Nullable
    public final String getTotalItems() {
        return this.totalItems;
    }

    @Nullable
    public final String getUniqueCode() {
        return this.uniqueCode;
    }

    @Override
    @NotNull
    public String toString() {
        // The text starts with OrdersAppResponseItem rather than this class name. The labels id,
        // uniqeCode, in_words and days_message differ from the field names they print, so searches
        // through logged output should use those labels. Null fields appear as the word null.
        return "OrdersAppResponseItem(companyId=" + this.companyId + ", remark=" + this.remark + ", custMobile=" + this.custMobile + ", totalItems=" + this.totalItems + ", deleted=" + this.deleted + ", ordTime=" + this.ordTime + ", addedBy=" + this.addedBy + ", totalAmount=" + this.totalAmount + ", name=" + this.name + ", custName=" + this.custName + ", id=" + this.orderId + ", ordDate=" + this.ordDate + ", purchaseCode=" + this.purchaseCode + ", customerId=" + this.customerId + ", uniqeCode=" + this.uniqueCode + ", in_words=" + this.inWords + ", days_message=" + this.daysMessage + ", email=" + this.email + ", status=" + this.status + ")";
    }


    /**
     * Writes the 19 fields in constructor-parameter order, and null values survive the round trip
     * through writeString and readString. Any change to this order must be matched in
     * createFromParcel, or every later value lands in the wrong field. The flags argument is
     * ignored.
     */
    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        // Throws an exception naming the parameter out if the parcel is null, before any field is
        // written.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.companyId);
        out.writeString(this.remark);
        out.writeString(this.custMobile);
        out.writeString(this.totalItems);
        out.writeString(this.deleted);
        out.writeString(this.ordTime);
        out.writeString(this.addedBy);
        out.writeString(this.totalAmount);
        out.writeString(this.name);
        out.writeString(this.custName);
        out.writeString(this.orderId);
        out.writeString(this.ordDate);
        out.writeString(this.purchaseCode);
        out.writeString(this.customerId);
        out.writeString(this.uniqueCode);
        out.writeString(this.inWords);
        out.writeString(this.daysMessage);
        out.writeString(this.email);
        out.writeString(this.status);
    }

    /**
     * Rebuilds orders from a parcel and creates typed arrays. CREATOR holds the single instance
     * used.
     */
    public static final class OrdersResponseCreator implements Parcelable.Creator<OrdersResponse2> {

        @Override
        @NotNull
        public final OrdersResponse2 createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so the 19 readString calls read the parcel in
            // write order: the first fills companyId and the last fills status.
            return new OrdersResponse2(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final OrdersResponse2[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new OrdersResponse2[size];
        }
    }
}
