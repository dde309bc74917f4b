/*
 * Immutable holder for one expense record whose thirteen String fields are filled from the JSON
 * keys named in the @SerializedName annotations, and which can be passed between Android
 * components as a Parcelable. Every field is a nullable String, including date, time and amount,
 * so any parsing into numbers or dates happens outside this class. writeToParcel and the nested
 * Creator must agree on field order. equals and hashCode both cover all thirteen fields, so two
 * items with the same values compare and hash alike.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpenseDataItem implements Parcelable {

    /**
     * Gson matches the quoted key, not the Java field name, so a field can be renamed freely, but
     * changing the quoted string stops that JSON value from reaching the field.
     */
    @SerializedName("date")
    @Nullable
    private final String date;
    @SerializedName("amount")
    @Nullable
    private final String amount;
    @SerializedName("expense_type")
    @Nullable
    private final String expenseType;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("company_id")
    @Nullable
    private final String companyId;
    @SerializedName("staff_id")
    @Nullable
    private final String staffId;
    @SerializedName("remark")
    @Nullable
    private final String remark;
    /**
     * Filled from the JSON key id; toString also prints it as id rather than itemId.
     */
    @SerializedName("id")
    @Nullable
    private final String itemId;
    @SerializedName("time")
    @Nullable
    private final String time;
    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;
    @SerializedName("expense_type_title")
    @Nullable
    private final String expenseTypeTitle;
    @SerializedName("img_url")
    @Nullable
    private final String imgUrl;
    @SerializedName("status")
    @Nullable
    private final String status;

    /**
     * Android's Parcel code looks up this static field by the exact name CREATOR to rebuild
     * instances, so it must stay public, static and named CREATOR.
     */
    @NotNull
    public static final Parcelable.Creator<ExpenseDataItem> CREATOR = new Creator();


    public ExpenseDataItem() {
        // 8191 is 2^13 − 1, so all thirteen low bits are set and every argument is replaced by its
        // default; the nulls passed here are ignored in favour of those defaults, which are also
        // null.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, 8191, null);
    }

    /**
     * Stores each value as given with no checks, so empty strings and nulls are both kept as they
     * are.
     */
    public ExpenseDataItem(String date, String amount, String expenseType, String deleted, String companyId, String staffId, String remark, String itemId, String time, String purchaseCode, String expenseTypeTitle, String imgUrl, String status) {
        this.date = date;
        this.amount = amount;
        this.expenseType = expenseType;
        this.deleted = deleted;
        this.companyId = companyId;
        this.staffId = staffId;
        this.remark = remark;
        this.itemId = itemId;
        this.time = time;
        this.purchaseCode = purchaseCode;
        this.expenseTypeTitle = expenseTypeTitle;
        this.imgUrl = imgUrl;
        this.status = status;
    }


    // Each set bit in the mask replaces the matching argument with its default (null)
    public ExpenseDataItem(String date, String amount, String expenseType, String deleted, String companyId, String staffId, String remark, String itemId, String time, String purchaseCode, String expenseTypeTitle, String imgUrl, String status, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bit values run in parameter order, from 1 for date up to 4096 for status. For example,
        // mask 6 (2 + 4) nulls amount and expenseType and keeps the other eleven. The status test
        // is written with == 0 and its branches swapped, which gives the same result as the other
        // tests.
        this((mask & 1) != 0 ? null : date, (mask & 2) != 0 ? null : amount, (mask & 4) != 0 ? null : expenseType, (mask & 8) != 0 ? null : deleted, (mask & 16) != 0 ? null : companyId, (mask & 32) != 0 ? null : staffId, (mask & 64) != 0 ? null : remark, (mask & 128) != 0 ? null : itemId, (mask & 256) != 0 ? null : time, (mask & 512) != 0 ? null : purchaseCode, (mask & 1024) != 0 ? null : expenseTypeTitle, (mask & 2048) != 0 ? null : imgUrl, (mask & 4096) == 0 ? status : null);
    }

    @Nullable
    public final String getAmount() {
        return this.amount;
    }

    @Nullable
    public final String getDate() {
        return this.date;
    }

    @Nullable
    public final String getExpenseType() {
        return this.expenseType;
    }

    @Nullable
    public final String getExpenseTypeTitle() {
        return this.expenseTypeTitle;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Nullable
    public final String getItemId() {
        return this.itemId;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here without a separate
        // check.
        if (!(obj instanceof ExpenseDataItem)) {
            return false;
        }
        ExpenseDataItem expenseDataItem = (ExpenseDataItem) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. An item with a
        // null remark is therefore unequal to one with an empty remark. This also compares fields
        // that have no getter, such as deleted, staffId and time.
        return Intrinsics.areEqual(this.date, expenseDataItem.date) && Intrinsics.areEqual(this.amount, expenseDataItem.amount) && Intrinsics.areEqual(this.expenseType, expenseDataItem.expenseType) && Intrinsics.areEqual(this.deleted, expenseDataItem.deleted) && Intrinsics.areEqual(this.companyId, expenseDataItem.companyId) && Intrinsics.areEqual(this.staffId, expenseDataItem.staffId) && Intrinsics.areEqual(this.remark, expenseDataItem.remark) && Intrinsics.areEqual(this.itemId, expenseDataItem.itemId) && Intrinsics.areEqual(this.time, expenseDataItem.time) && Intrinsics.areEqual(this.purchaseCode, expenseDataItem.purchaseCode) && Intrinsics.areEqual(this.expenseTypeTitle, expenseDataItem.expenseTypeTitle) && Intrinsics.areEqual(this.imgUrl, expenseDataItem.imgUrl) && Intrinsics.areEqual(this.status, expenseDataItem.status);
    }

    @Nullable
    public final String getImgUrl() {
        return this.imgUrl;
    }

    @Nullable
    public final String getRemark() {
        return this.remark;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        String date = this.date;
        // Stays 0 when status is null, matching the 0 that a null contributes for every other
        // field.
        int statusHash = 0;
        // Each step adds one field's hash (0 for null) and multiplies by 31, starting from 0; int
        // overflow wraps silently. Example: if only status = "1" is set, every earlier term is 0
        // and the result is "1".hashCode() = 49.
        int hashCode = (date == null ? 0 : date.hashCode()) * 31;
        String amount = this.amount;
        int hashCode2 = (hashCode + (amount == null ? 0 : amount.hashCode())) * 31;
        String expenseType = this.expenseType;
        int hashCode3 = (hashCode2 + (expenseType == null ? 0 : expenseType.hashCode())) * 31;
        String deleted = this.deleted;
        int hashCode4 = (hashCode3 + (deleted == null ? 0 : deleted.hashCode())) * 31;
        String companyId = this.companyId;
        int hashCode5 = (hashCode4 + (companyId == null ? 0 : companyId.hashCode())) * 31;
        String staffId = this.staffId;
        int hashCode6 = (hashCode5 + (staffId == null ? 0 : staffId.hashCode())) * 31;
        String remark = this.remark;
        int hashCode7 = (hashCode6 + (remark == null ? 0 : remark.hashCode())) * 31;
        String itemId = this.itemId;
        int hashCode8 = (hashCode7 + (itemId == null ? 0 : itemId.hashCode())) * 31;
        String time = this.time;
        int hashCode9 = (hashCode8 + (time == null ? 0 : time.hashCode())) * 31;
        String purchaseCode = this.purchaseCode;
        int hashCode10 = (hashCode9 + (purchaseCode == null ? 0 : purchaseCode.hashCode())) * 31;
        String expenseTypeTitle = this.expenseTypeTitle;
        int hashCode11 = (hashCode10 + (expenseTypeTitle == null ? 0 : expenseTypeTitle.hashCode())) * 31;
        String imgUrl = this.imgUrl;
        int hashCode12 = (hashCode11 + (imgUrl == null ? 0 : imgUrl.hashCode())) * 31;
        String status = this.status;
        if (status != null) {
            statusHash = status.hashCode();
        }
        // The last field is added without a final multiply by 31.
        return hashCode12 + statusHash;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints every field; itemId appears as id and imgUrl as img_url.
        return "ExpenseDataItem(date=" + this.date + ", amount=" + this.amount + ", expenseType=" + this.expenseType + ", deleted=" + this.deleted + ", companyId=" + this.companyId + ", staffId=" + this.staffId + ", remark=" + this.remark + ", id=" + this.itemId + ", time=" + this.time + ", purchaseCode=" + this.purchaseCode + ", expenseTypeTitle=" + this.expenseTypeTitle + ", img_url=" + this.imgUrl + ", status=" + this.status + ')';
    }


    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Throws before anything is written if the parcel is null.
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The write order here must equal the read order in createFromParcel. Because every value
        // is a String, swapping two lines in only one of them would shift values into the wrong
        // fields without any error. Parcel.writeString accepts null and readString returns it as
        // null.
        parcel.writeString(this.date);
        parcel.writeString(this.amount);
        parcel.writeString(this.expenseType);
        parcel.writeString(this.deleted);
        parcel.writeString(this.companyId);
        parcel.writeString(this.staffId);
        parcel.writeString(this.remark);
        parcel.writeString(this.itemId);
        parcel.writeString(this.time);
        parcel.writeString(this.purchaseCode);
        parcel.writeString(this.expenseTypeTitle);
        parcel.writeString(this.imgUrl);
        parcel.writeString(this.status);
    }

    public static final class Creator implements Parcelable.Creator<ExpenseDataItem> {
        @Override
        @NotNull
        public final ExpenseDataItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the thirteen readString calls consume the
            // parcel in the order writeToParcel wrote it, from date through status.
            return new ExpenseDataItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final ExpenseDataItem[] newArray(int size) {
            // Returns an array of the requested length in which every slot is null.
            return new ExpenseDataItem[size];
        }
    }
}
