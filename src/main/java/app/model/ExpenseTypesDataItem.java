/*
 * Holds one expense type entry made of three nullable strings mapped from JSON keys, and can be
 * passed between Android components as a Parcelable. writeToParcel and the nested Creator write
 * and read the three fields in the same order, and equals and hashCode cover all of them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpenseTypesDataItem implements Parcelable {

    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("id")
    @Nullable
    private final String itemId;
    @SerializedName("expense_type_title")
    @Nullable
    private final String expenseTypeTitle;

    @NotNull
    public static final Parcelable.Creator<ExpenseTypesDataItem> CREATOR = new Creator();

    public ExpenseTypesDataItem() {
        // Mask 7 sets bits 1, 2 and 4, so all three arguments take their null default.
        this(null, null, null, 7, null);
    }

    public ExpenseTypesDataItem(String deleted, String itemId, String expenseTypeTitle) {
        this.deleted = deleted;
        this.itemId = itemId;
        this.expenseTypeTitle = expenseTypeTitle;
    }

    // Each set bit in the mask replaces the matching argument with its default (null)
    public ExpenseTypesDataItem(String deleted, String itemId, String expenseTypeTitle, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // deleted uses bit 1, itemId bit 2 and expenseTypeTitle bit 4; for example, mask 5 nulls
        // deleted and expenseTypeTitle and keeps only itemId.
        this((mask & 1) != 0 ? null : deleted, (mask & 2) != 0 ? null : itemId, (mask & 4) != 0 ? null : expenseTypeTitle);
    }

    @Nullable
    public final String getExpenseTypeTitle() {
        return this.expenseTypeTitle;
    }

    @Nullable
    public final String getItemId() {
        return this.itemId;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExpenseTypesDataItem)) {
            return false;
        }
        ExpenseTypesDataItem expenseTypesDataItem = (ExpenseTypesDataItem) obj;
        // Null-safe comparison of all three fields, including deleted, which has no getter.
        return Intrinsics.areEqual(this.deleted, expenseTypesDataItem.deleted) && Intrinsics.areEqual(this.itemId, expenseTypesDataItem.itemId) && Intrinsics.areEqual(this.expenseTypeTitle, expenseTypesDataItem.expenseTypeTitle);
    }


    @Override
    public int hashCode() {
        String deleted = this.deleted;
        int expenseTypeTitleHash = 0;
        // Example: deleted = "0" with the other two fields null gives 48 * 31 * 31 = 46128,
        // because "0".hashCode() is 48 and null fields add 0.
        int hashCode = (deleted == null ? 0 : deleted.hashCode()) * 31;
        String itemId = this.itemId;
        int hashCode2 = (hashCode + (itemId == null ? 0 : itemId.hashCode())) * 31;
        String expenseTypeTitle = this.expenseTypeTitle;
        if (expenseTypeTitle != null) {
            expenseTypeTitleHash = expenseTypeTitle.hashCode();
        }
        // The last field is added without a final multiply by 31.
        return hashCode2 + expenseTypeTitleHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "ExpenseTypesDataItem(deleted=" + this.deleted + ", id=" + this.itemId + ", expenseTypeTitle=" + this.expenseTypeTitle + ')';
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The order must match the readString calls in createFromParcel, or the values land in the
        // wrong fields without any error.
        parcel.writeString(this.deleted);
        parcel.writeString(this.itemId);
        parcel.writeString(this.expenseTypeTitle);
    }

    public static final class Creator implements Parcelable.Creator<ExpenseTypesDataItem> {
        @Override
        @NotNull
        public final ExpenseTypesDataItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in write order (deleted, itemId, expenseTypeTitle); a null that was written
            // comes back as null.
            return new ExpenseTypesDataItem(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final ExpenseTypesDataItem[] newArray(int size) {
            return new ExpenseTypesDataItem[size];
        }
    }
}
